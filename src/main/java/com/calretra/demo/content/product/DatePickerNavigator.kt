/*
 * Contract for showing a date picker from a Calendar, title and Serializable, a condition-based
 * picker from a PageBuildingBlock, and removing either.
 */
package com.calretra.demo.content.product

import com.calretra.sdk.ssp.model.PageBuildingBlock
import java.io.Serializable
import java.util.Calendar

interface DatePickerNavigator {

    fun setDatePickerFragment(calendar: Calendar, title: String, serializable: Serializable)

    fun setDatePickerWithDateConditionsFragment(pageBuildingBlock: PageBuildingBlock)

    fun removeDatePickerFragment()
}
