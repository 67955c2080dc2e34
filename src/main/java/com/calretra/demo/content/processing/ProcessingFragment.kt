/*
 * Shows a processing screen with an optional title and body. getInstance packs both strings into
 * the fragment's argument Bundle, and onCreateView reads them back and makes each text view
 * visible only when its string is present. onBackPressed returns true for every back press.
 */
package com.calretra.demo.content.processing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.calretra.common.R
import com.calretra.demo.content.base.BaseFragment

class ProcessingFragment : BaseFragment() {

    companion object {
        private const val ARG_MESSAGE_TITLE = "message.title"
        private const val ARG_MESSAGE_BODY = "message.body"

        const val TAG = "ProcessingFragment"

        /**
         * A null title or body is stored as null, and onCreateView then leaves that text view with
         * the visibility its layout gives it.
         */
        fun getInstance(messageTitle: String?, messageBody: String?) =
            ProcessingFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MESSAGE_TITLE, messageTitle)
                    putString(ARG_MESSAGE_BODY, messageBody)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_processing, container, false)
        view.tag = TAG
        // requireArguments throws if the fragment was created without an arguments Bundle, for
        // example without going through getInstance.
        val arguments = requireArguments()
        arguments.getString(ARG_MESSAGE_TITLE)?.let {
            // The !! throws if fragment_processing has no view with this id.
            view.findViewById<AppCompatTextView>(R.id.message_title)!!.visibility = View.VISIBLE
            view.findViewById<AppCompatTextView>(R.id.message_title)!!.text = it
        }
        arguments.getString(ARG_MESSAGE_BODY)?.let {
            view.findViewById<AppCompatTextView>(R.id.message_body)!!.visibility = View.VISIBLE
            view.findViewById<AppCompatTextView>(R.id.message_body)!!.text = it
        }

        return view
    }

    override fun onBackPressed() = true
}
