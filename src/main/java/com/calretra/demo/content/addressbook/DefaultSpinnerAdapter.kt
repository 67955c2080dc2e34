/*
 * ArrayAdapter for spinners that uses one layout for the closed selection and another for dropdown
 * rows, writing each item's text into spinner_item_name.
 */
package com.calretra.demo.content.addressbook

import android.content.Context
import android.widget.ArrayAdapter
import com.calretra.base.R

class DefaultSpinnerAdapter<T>(context: Context) : ArrayAdapter<T>(
    context,
    R.layout.item_spinner_default_selected,
    R.id.spinner_item_name
) {
    init {
        setDropDownViewResource(R.layout.item_spinner_default)
    }
}
