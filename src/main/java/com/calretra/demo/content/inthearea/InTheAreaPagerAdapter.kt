/*
 * Supplies the area screen's tabs from a fixed list of pages, creating each page fragment from its
 * type and labelling it with its title.
 */
package com.calretra.demo.content.inthearea

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.calretra.base.R
import com.calretra.demo.content.inthearea.page.InTheAreaPageFragment

class InTheAreaPagerAdapter(
    val context: Context,
    fm: FragmentManager
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val items: List<InTheAreaPage> = listOf(
        InTheAreaPage(context.getString(R.string.in_the_area), InTheAreaPageType.PROXIMITY)
    )

    override fun getItem(position: Int): InTheAreaPageFragment {
        return InTheAreaPageFragment.newInstance(items[position].type)
    }

    override fun getCount(): Int = items.size

    override fun getPageTitle(position: Int): CharSequence? = items[position].title
}
