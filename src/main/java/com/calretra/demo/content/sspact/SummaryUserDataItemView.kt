/*
 * Shows a submitter's first name, last name, email and phone in four TextViews from its own
 * inflated layout. Construction inflates the layout and caches the views. After that each setter
 * writes one text on its own, in any order.
 */
package com.calretra.demo.content.sspact

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.calretra.base.R

class SummaryUserDataItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var userFirstName: TextView
    private lateinit var userLastName: TextView
    private lateinit var userEmail: TextView
    private lateinit var userPhone: TextView


    init {
        prepareViews()
    }

    private fun prepareViews() {
        // Inflating with this as root attaches the layout's views to this LinearLayout, so the
        // findViewById calls below search them.
        inflate(context, R.layout.item_summary_user_data, this)
        // Each lookup uses !!, so a missing id throws during construction instead of leaving a
        // lateinit field unset.
        userFirstName = findViewById<TextView>(R.id.summary_user_data_item_first_name)!!
        userLastName = findViewById<TextView>(R.id.summary_user_data_item_last_name)!!
        userEmail = findViewById<TextView>(R.id.summary_user_data_item_email)!!
        userPhone = findViewById<TextView>(R.id.summary_user_data_item_phone)!!
    }

    fun setUserFirstName(userFirstName: String) {
        this.userFirstName.text = userFirstName
    }

    fun setUserLastName(userLastName: String) {
        this.userLastName.text = userLastName
    }

    fun setUserEmail(userEmail: String) {
        this.userEmail.text = userEmail
    }

    fun setUserPhone(userPhone: String) {
        this.userPhone.text = userPhone
    }

}
