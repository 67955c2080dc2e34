/*
 * Opens and closes overlay fragments (a plain date picker, a condition-based date picker and a
 * custom web view) in the host fragment's child fragment manager. Each set method first checks
 * canPerformTransaction. It then replaces whatever occupies fragment_dialog_frame, using
 * slide-in-from-bottom and slide-out-to-top animations, and commits, so the frame holds one
 * overlay at a time. Both remove methods delegate to removeChildFragment from
 * BaseFragmentNavigator.
 */
package com.calretra.demo.content.product

import com.calretra.base.R
import com.calretra.demo.content.base.BaseFragment
import com.calretra.demo.content.common.BaseFragmentNavigator
import com.calretra.demo.content.login.CustomWebviewFragment
import com.calretra.demo.content.sspact.DatePickerWithDateConditionsFragment
import com.calretra.sdk.ssp.model.PageBuildingBlock
import java.io.Serializable
import java.util.Calendar

open class ActNavigator(fragment: BaseFragment) : BaseFragmentNavigator(fragment), DatePickerNavigator, CustomWebviewNavigator {

    /**
     * Calls the CustomWebviewNavigator default, which forwards to the two-argument overload below
     * with isNested set to false.
     */
    override fun setCustomWebviewFragment(url: String) {
        super<CustomWebviewNavigator>.setCustomWebviewFragment(url)
    }

    override fun setDatePickerFragment(calendar: Calendar, title: String, serializable: Serializable) {
        // When canPerformTransaction returns false, the request is dropped without any signal to
        // the caller.
        if (canPerformTransaction()) {
            val year = calendar[Calendar.YEAR]
            // Calendar.MONTH is zero-based, so a March date passes 2 to DatePickerFragment.
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]
            fragment
                .childFragmentManager
                .beginTransaction()
                .apply {
                    setCustomAnimations(
                        R.anim.slide_in_bottom,
                        R.anim.slide_out_top
                    )
                    // replace removes any fragment already in fragment_dialog_frame, so opening
                    // the picker while the web view is shown swaps the one for the other.
                    replace(
                        R.id.fragment_dialog_frame,
                        DatePickerFragment.getInstance(year, month, day, title, serializable)
                    )
                    // commit schedules the transaction, so the new fragment is attached on a later
                    // main-thread pass rather than before this method returns.
                    commit()
                }
        }
    }

    override fun setDatePickerWithDateConditionsFragment(pageBuildingBlock: PageBuildingBlock) {
        if (canPerformTransaction()) {
            fragment
                .childFragmentManager
                .beginTransaction()
                .apply {
                    setCustomAnimations(
                        R.anim.slide_in_bottom,
                        R.anim.slide_out_top
                    )
                    replace(
                        R.id.fragment_dialog_frame,
                        DatePickerWithDateConditionsFragment.getInstance(pageBuildingBlock)
                    )
                    commit()
                }
        }
    }

    override fun removeDatePickerFragment() {
        removeChildFragment()
    }

    override fun setCustomWebviewFragment(url: String, isNested: Boolean) {
        if (canPerformTransaction()) {
            fragment
                .childFragmentManager
                .beginTransaction()
                .apply {
                    setCustomAnimations(
                        R.anim.slide_in_bottom,
                        R.anim.slide_out_top
                    )
                    replace(
                        R.id.fragment_dialog_frame,
                        CustomWebviewFragment.getInstance(url, isNested)
                    )
                    commit()
                }
        }
    }

    override fun removeCustomWebviewFragment() {
        removeChildFragment()
    }
}
