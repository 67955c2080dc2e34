/*
 * Fragment and MenuBuilder helpers that pick and inflate the more-screen menu by user state, show
 * or hide the account header, and test whether a menu holds an item.
 */
package com.calretra.demo.content.more

import android.view.MenuInflater
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.fragment.app.Fragment
import com.calretra.base.R
import com.calretra.common.dataprovider.UserState
import com.calretra.demo.content.helper.UserHelper

fun Fragment.inflateMenu(menuRes: Int): MenuBuilder {
    val menu = MenuBuilder(context)
    MenuInflater(context).inflate(menuRes, menu)
    return menu
}

fun Fragment.getMenuResIDByIsGuest(): Int {
    // Only REGULAR users get the full menu; every other user state gets the guest menu.
    return if (UserHelper.isUser(UserState.REGULAR)) R.menu.more_menu else R.menu.more_menu_guest
}

fun Fragment.checkAndSetVisibilityForHeaderMyAccount(headerLayout: View) {
    if (UserHelper.isUser(UserState.REGULAR)) headerLayout.visibility = View.VISIBLE else headerLayout.visibility = View.GONE
}

fun MenuBuilder.hasItem(itemId: Int) = findItem(itemId) != null
