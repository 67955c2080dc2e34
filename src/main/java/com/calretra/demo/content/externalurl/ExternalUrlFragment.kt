/*
 * Shows a URL in an embedded web view while the host activity's toolbar is adjusted, and closes
 * through the activity's navigator. getInstance stores the URL in the arguments, and onCreateView
 * loads it, wires the close button and hides the toolbar back button. An info banner slides up out
 * of view ten seconds after the view is built and is then dropped from layout.
 */
package com.calretra.demo.content.externalurl

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calretra.base.databinding.FragmentExternalUrlBinding
import com.calretra.common.extensions.isPDFResource
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.common.HasNavigator
import com.calretra.demo.content.toolbar.ToolbarController
import timber.log.Timber
import java.util.HashMap

class ExternalUrlFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentExternalUrlBinding.inflate(inflater, container, false)
        binding.root.tag = TAG

        arguments?.let { bundle ->
            bundle.getString(ARG_URL)?.let { urlString ->
                Timber.d("url: $urlString")
                val url = Uri.parse(urlString)
                val extraHeaders = HashMap<String, String>()
                // For a Uri that isPDFResource accepts, the full URL is percent-encoded into the
                // url query parameter of an embedded viewer page; any other URL loads unchanged.
                val googleDriveUrl =
                    if (url.isPDFResource()) String.format("https://drive.google.com/viewerng/viewer?embedded=true&url=%s", Uri.encode(url.toString())) else null
                binding.webview.loadUrl(googleDriveUrl ?: urlString, extraHeaders)
            }
        }

        // Closing works only when the activity implements HasNavigator and its loginNavigator is a
        // ContentScreenNavigator; otherwise only the toolbar call runs.
        binding.closeWebview.setOnClickListener {
            (activity as? ToolbarController)?.switchToolbarAnimation(false)
            (activity as? HasNavigator)?.run {
                (loginNavigator as? ContentScreenNavigator)?.onBackPressed()
            }
        }

        (activity as? ToolbarController)?.run {
            setToolbarBackButtonVisible(false)
            switchToolbarAnimation(false)
        }

        // The delay is in milliseconds, so 10000 means 10 s.
        binding.externalUrlInfo.postDelayed({
            // Moving the banner up by its own height puts it fully above its start; setting it
            // GONE at the end frees its layout space.
            binding.externalUrlInfo
                .animate()
                .translationY(-binding.externalUrlInfo.height.toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        binding.externalUrlInfo.visibility = View.GONE
                    }
                })
        }, 10000)

        return binding.root
    }

    companion object {
        private const val ARG_URL = "url"

        val TAG = ExternalUrlFragment::class.java.simpleName

        @JvmStatic
        fun getInstance(url: String): ExternalUrlFragment {
            val args = Bundle()
            args.putString(ARG_URL, url)
            val fragment = ExternalUrlFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
