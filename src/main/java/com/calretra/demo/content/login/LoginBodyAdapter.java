/*
 * Supplies the two pages of the login pager: page 0 is LoginFragmentGetStarted and page 1 is
 * LoginFragmentPasswordReset. Instances are created lazily and cached in an array. getFragments
 * first refreshes that cache from the fragment manager, so it returns the fragments the manager
 * actually holds, such as restored ones.
 */
package com.calretra.demo.content.login;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class LoginBodyAdapter extends FragmentPagerAdapter {

    private static final String TAG = "LoginBodyAdapter";

    private static final int FRAGMENTS_SIZE = 2;

    private final FragmentManager fragmentManager;

    /**
     * This is the per-position cache, and its slots stay null until they are filled.
     */
    private final Fragment[] fragments;

    LoginBodyAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        fragments = new Fragment[FRAGMENTS_SIZE];
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 gets LoginFragmentGetStarted. A position outside 0 to 1 throws
        // ArrayIndexOutOfBoundsException at this array access.
        if (fragments[position] == null) {
            if (position != 1) {
                fragments[position] = new LoginFragmentGetStarted();
            } else {
                fragments[position] = new LoginFragmentPasswordReset();
            }
        }

        return fragments[position];
    }

    Fragment[] getFragments() {
        // If the manager holds several fragments of one type, the last one in its list wins. Slots
        // with no match keep their earlier value, which may be null.
        for (Fragment fragment: fragmentManager.getFragments()) {
            if (fragment instanceof LoginFragmentGetStarted) {
                fragments[0] = fragment;

                continue;
            }

            if (fragment instanceof LoginFragmentPasswordReset) {
                fragments[1] = fragment;
            }
        }

        return fragments;
    }

    @Override
    public int getCount() {
        return FRAGMENTS_SIZE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page title is empty.
        return "";
    }
}
