/*
 * Shows the first location-permission rationale and passes OK and No presses to the tutorial
 * button handler of its parent fragment. The layout depends on the device language: extra text
 * rows appear for English, and an image appears for any other language. Clicks do nothing when the
 * parent is not a TutorialFragment.
 */
package com.calretra.demo.content.permission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.calretra.base.R
import com.calretra.base.databinding.FragmentLocationPermissionRationaleBinding
import com.calretra.demo.content.tutorial.TutorialFragment
import java.util.Locale

class LocationPermissionRationaleFragment : Fragment(), View.OnClickListener {

    lateinit var binding: FragmentLocationPermissionRationaleBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentLocationPermissionRationaleBinding.inflate(inflater, container, false)

        binding.locationPermissionButtonNo.setOnClickListener(this)
        binding.locationPermissionButtonOk.setOnClickListener(this)

        // Only language codes are compared, so any English region, such as en_GB or en_US, counts
        // as English.
        val isEnglish: Boolean = Locale.getDefault().language == Locale.ENGLISH.language

        binding.locationPermissionRationale4.isVisible = isEnglish
        binding.locationPermissionRationale5.isVisible = isEnglish
        // Uses the same flag, so exactly one choice shows: English shows rows 4 and 5 and hides
        // the image, and any other language shows only the image.
        binding.locationPermissionImage.isGone = isEnglish

        return binding.root
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.location_permission_button_ok -> {

                // requireParentFragment throws IllegalStateException if this fragment is not
                // nested inside another fragment.
                val parentFragment = requireParentFragment()
                if (parentFragment is TutorialFragment) {
                    parentFragment.getTutorialButtonHandler()?.onGiveLocationAccess()
                }
            }

            R.id.location_permission_button_no -> {

                val parentFragment = requireParentFragment()
                if (parentFragment is TutorialFragment) {
                    parentFragment.getTutorialButtonHandler()?.onNext()
                }
            }
        }
    }
}
