/*
 * Supplies the In-the-area tabs to a view pager, with one page fragment per entry of its fixed
 * page list.
 */
package com.calretra.in_the_area_ssp

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.calretra.base.R
import com.calretra.in_the_area_ssp.page.InTheAreaPageFragment

class InTheAreaPagerAdapter(
    val context: Context,
    fm: FragmentManager
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The list has one entry, so the pager shows one proximity tab, and position can only be 0.
     */
    private val items = listOf(
        InTheAreaPage(
            context.getString(R.string.in_the_area),
            InTheAreaPageType.PROXIMITY
        )
    )

    override fun getItem(position: Int): InTheAreaPageFragment {
        return InTheAreaPageFragment.newInstance(items[position].type)
    }

    override fun getCount(): Int = items.size

    override fun getPageTitle(position: Int): CharSequence = items[position].title
}
