/*
 * Shows the details of one SspAct: getInstance packs the act into the arguments, and onCreateView
 * reads it back, loads its first image with Picasso, fills the title, subtitle and description
 * views and turns on the toolbar back button.
 */
package com.calretra.demo.content.information

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calretra.base.databinding.FragmentInformationBinding
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.utilities.getPlaceholderUri
import com.calretra.demo.utilities.getSspActFromArgs
import com.calretra.demo.utilities.toBundle
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspActImage
import com.squareup.picasso.Picasso

class InformationFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentInformationBinding.inflate(inflater, container, false)
        val view = binding.root
        view.tag = TAG
        // With no arguments, or arguments that yield no act, the views keep their inflated
        // content, but the back button is still shown.
        arguments?.let {
            val sspAct = it.getSspActFromArgs()
            sspAct?.let { act ->
                Picasso.get().load(getImageUrl(act.images)).into(binding.informationImage)
                binding.informationTitle.text = act.title
                binding.informationDescriptionShort.text = act.subtitle
                binding.informationDescriptionLong.text = act.description
            }
        }

        setToolbarBackButtonVisible(true)

        return view
    }

    /**
     * Uses the URL of the first info entry of the first image; an empty list at either level or a
     * null URL falls back to the placeholder URI.
     */
    private fun getImageUrl(images: List<SspActImage>): String {
        return images.firstOrNull()?.imagesInfo?.firstOrNull()?.imageUrl ?: getPlaceholderUri().toString()
    }

    companion object {
        private const val TAG = "InformationFragment"

        @JvmStatic
        fun getInstance(sspAct: SspAct?): InformationFragment {
            val fragment = InformationFragment()
            // A null act leaves arguments null, so onCreateView fills nothing.
            fragment.arguments = sspAct?.toBundle()

            return fragment
        }
    }
}
