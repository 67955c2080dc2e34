/*
 * Shows a screen with a single button that opens a URL in an external browser. getInstance stores
 * the URL in the fragment arguments, and onCreateView reads it back to wire the button's click to
 * openLinkInBrowser.
 */
package com.calretra.demo.content.externalurl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.calretra.base.R
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.utilities.openLinkInBrowser
import timber.log.Timber

class BrowserUrlFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_browser_url, container, false)

        // With no arguments or no URL string, the button gets no listener, so tapping it does
        // nothing.
        arguments?.let { bundle ->
            bundle.getString(ARG_URL)?.let { url ->
                Timber.tag(TAG).d("url: $url")
                view.findViewById<Button>(R.id.open_browser)!!
                    .setOnClickListener {
                        // The activity is looked up only at click time, so the fragment must still
                        // be attached when tapped.
                        openLinkInBrowser(url, requireActivity())
                    }
            }
        }

        return view
    }

    companion object {
        private const val ARG_URL = "url"

        val TAG = BrowserUrlFragment::class.java.simpleName

        @JvmStatic
        fun getInstance(url: String): BrowserUrlFragment {
            val args = Bundle()
            args.putString(ARG_URL, url)
            val fragment = BrowserUrlFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
