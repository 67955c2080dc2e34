/*
 * Builds a settings row by inflating item_settings_option into itself and exposing its switch. The
 * title, switch description, on and off labels and description each come from an optional XML
 * attribute. Each text view is made visible only when its attribute is set. Switch changes are
 * forwarded to the nullable listener property.
 */
package com.calretra.demo.content.usersettings

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.calretra.base.R

class SettingsOptionView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val switch: SwitchCompat

    init {
        inflate(context, R.layout.item_settings_option, this)
        // The !! fails at construction if the layout has no switch with this id.
        switch = findViewById(R.id.item_settings_option_switch)!!
        // Every row uses the same switch id, so the switch does not save or restore its own state.
        switch.isSaveEnabled = false
        // The lambda reads listener on every change, so a listener assigned after construction
        // still receives events.
        switch.setOnCheckedChangeListener { buttonView, isChecked ->
            listener?.onCheckedChanged(buttonView, isChecked)
        }
        // A view built from code without attrs keeps the layout's default visibility for every
        // optional text.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingsOptionView)
            val title = typedArray.getString(R.styleable.SettingsOptionView_title)
            title?.let { findViewById<TextView>(R.id.item_settings_option_title)!!.apply { isVisible = true; text = title } }

            val switchDesc = typedArray.getString(R.styleable.SettingsOptionView_switch_desc)
            switchDesc?.let { findViewById<TextView>(R.id.item_settings_option_switch_desc)!!.apply { isVisible = true; text = switchDesc } }

            val switchLabelOn = typedArray.getString(R.styleable.SettingsOptionView_switch_label_on)
            switchLabelOn?.let { findViewById<TextView>(R.id.item_settings_option_switch_label_on)!!.apply { isVisible = true; text = switchLabelOn } }

            val switchLabelOff = typedArray.getString(R.styleable.SettingsOptionView_switch_label_off)
            switchLabelOff?.let { findViewById<TextView>(R.id.item_settings_option_switch_label_off)!!.apply { isVisible = true; text = switchLabelOff } }

            val description = typedArray.getString(R.styleable.SettingsOptionView_description)
            description?.let { findViewById<TextView>(R.id.item_settings_option_description)!!.apply { isVisible = true; text = description } }

            // The TypedArray is recycled only after all five strings have been read from it.
            typedArray.recycle()
        }
    }

    /**
     * This initialiser runs after the init block. That is harmless because the forwarding lambda
     * only reads listener on later check changes.
     */
    var listener: CompoundButton.OnCheckedChangeListener? = null

    /**
     * A CompoundButton fires its checked-change listener when the state actually changes, so this
     * setter also reaches listener.
     */
    fun setChecked(value: Boolean) {
        switch.isChecked = value
    }

    fun isChecked() = switch.isChecked
}
