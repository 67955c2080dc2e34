/*
 * Sets up the header of the address form: it picks the title text, shows the delete button only
 * when editing, and forwards close and delete clicks to an optional listener. This one object
 * listens to both buttons, so onClick tells them apart by reference.
 */
package com.calretra.demo.content.addressbook

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.calretra.base.R
import com.calretra.base.databinding.FragmentAddAddressFullBinding

class AddAddressView(
    binding: FragmentAddAddressFullBinding,
    editMode: Boolean
) : View.OnClickListener {
    private val title: TextView = binding.addressTitle
    private val deleteBtn: ImageButton = binding.addressDelete
    private val closeBtn: ImageButton = binding.addressClose

    var addAddressListener: AddAddressListener? = null

    init {
        title.setText(if (editMode) R.string.edit_address else R.string.add_address)
        deleteBtn.visibility = if (editMode) {
            View.VISIBLE
        } else {
            View.GONE
        }
        closeBtn.setOnClickListener(this)
        // In add mode the delete button is both hidden and given no listener.
        if (editMode) {
            deleteBtn.setOnClickListener(this)
        }
    }

    override fun onClick(view: View?) {
        // When addAddressListener is null, clicks are silently dropped.
        if (view === deleteBtn) {
            addAddressListener?.onDeleteBtnClick()
        } else if (view === closeBtn) {
            addAddressListener?.onCloseBtnClick()
        }
    }

    interface AddAddressListener {
        fun onDeleteBtnClick()
        fun onCloseBtnClick()
    }
}
