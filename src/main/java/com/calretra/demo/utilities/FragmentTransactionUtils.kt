/*
 * Shorthand FragmentTransaction extensions that apply the shared slide animations or replace the
 * content_fragment container's fragment, optionally under a tag, returning the transaction for
 * chaining.
 */
package com.calretra.demo.utilities

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.calretra.base.R

inline fun FragmentTransaction.withSlideInAnimation() =
    setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top)


inline fun FragmentTransaction.replaceWith(fragment: Fragment) =
    replace(R.id.content_fragment, fragment)

inline fun FragmentTransaction.replaceWith(fragment: Fragment, tag: String) =
    replace(R.id.content_fragment, fragment, tag)
