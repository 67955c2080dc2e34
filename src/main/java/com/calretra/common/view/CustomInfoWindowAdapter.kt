/*
 * Inflates the shared custom info window layout and puts the given title into its title text view,
 * for subclasses to reuse.
 */
package com.calretra.common.view

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.calretra.common.R

abstract class CustomInfoWindowAdapter(private val layoutInflater: LayoutInflater) {

    fun getInfoWindow(title: String): View {
        // With a null parent the inflated view is returned unattached.
        val view = layoutInflater.inflate(R.layout.custom_info_window, null)
        view.findViewById<TextView>(R.id.info_window_title)!!.text = title
        return view
    }
}
