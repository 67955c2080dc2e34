/*
 * Shows the first onboarding page from a static layout. Once the view exists, it hands clicks on
 * the next button to the enclosing TutorialFragment's tutorialButtonHandler, so the parent decides
 * what comes next.
 */
package com.calretra.demo.content.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.calretra.base.R

class OnBoardingFragment : Fragment() {

    companion object {
        const val TAG: String = "OnBoardingFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_on_boarding, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireParentFragment() as TutorialFragment?)?.let { parent ->
            val nextButton: Button = view.findViewById(R.id.tutorial_btn_next)
            // The listener keeps the parent captured above, so every click calls onNext on that
            // same handler.
            nextButton.setOnClickListener {
                parent.tutorialButtonHandler.onNext()
            }
        }
    }
}
