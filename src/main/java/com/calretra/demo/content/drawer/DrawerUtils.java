/*
 * Builds the ordered drawer option list, with remote config flags deciding whether FAQ, mall and
 * payment methods appear and where FAQ sits. With every flag off the list has 11 entries: scan,
 * break, my activity, break, address book, settings, FAQ, tutorial, break, legal, sign out. With
 * all flags on it has 13 entries: FAQ moves up to follow scan, mall comes next, and payment
 * methods precedes address book.
 */
package com.calretra.demo.content.drawer;

import com.calretra.base.R;
import com.calretra.config.RemoteConfigHelper;

import java.util.ArrayList;
import java.util.List;

class DrawerUtils {

    /**
     * Sentinels stored in DrawerOption's drawable slot. DRAWER_NO_OPTION shares -1 with
     * DRAWER_BREAK but is only compared against title ids, so the two never meet.
     */
    static final int DRAWER_BREAK = -1;
    static final int DRAWER_NO_OPTION = -1;
    static final int DRAWER_SIGN_OUT = 0;

    /**
     * String resource ids serve as option identifiers, so DrawerAdapter can both display an option
     * and recognise it from one id.
     */
    static final int OPTION_SCAN = R.string.menu_option_scan_and_listen;
    static final int OPTION_FAQ = R.string.menu_option_faq;
    static final int OPTION_MALL = R.string.menu_option_mall;
    static final int OPTION_MY_ACTIVITY = R.string.menu_option_my_activity;
    static final int OPTION_PAYMENT_METHODS = R.string.menu_option_payment_methods;
    static final int OPTION_ADDRESS_BOOK = R.string.menu_option_address_book;
    static final int OPTION_SETTINGS = R.string.menu_option_settings;
    static final int OPTION_TUTORIAL = R.string.menu_option_tutorial;
    static final int OPTION_LEGAL = R.string.menu_option_legal;
    static final int OPTION_SIGN_OUT = R.string.menu_option_sign_out;

    static List<DrawerOption> assembleDrawerOptionsList() {
        List<DrawerOption> drawerOptions = new ArrayList<>();

        drawerOptions.add(new DrawerOption(R.drawable.ic_drawer_scan_and_listen, OPTION_SCAN));

        if(RemoteConfigHelper.INSTANCE.is("menu_item_faq_move_to_top")) {
            drawerOptions.add(new DrawerOption(R.drawable.ic_drawer_faq, OPTION_FAQ));
        }

        if(RemoteConfigHelper.INSTANCE.is("menu_item_mall_enabled")) {
            drawerOptions.add(new DrawerOption(R.drawable.ic_drawer_mall, OPTION_MALL));
        }

        drawerOptions.add(new DrawerOption(DRAWER_BREAK, R.string.menu_option_break));

        drawerOptions.add(new DrawerOption(R.drawable.ic_drawer_my_activity, OPTION_MY_ACTIVITY));

        drawerOptions.add(new DrawerOption(DRAWER_BREAK, R.string.menu_option_break));

        if(RemoteConfigHelper.INSTANCE.is("menu_item_payment_methods_enabled")) {
            drawerOptions.add(new DrawerOption(R.drawable.ic_drawer_payment_methods, OPTION_PAYMENT_METHODS));
        }
        drawerOptions.add(new DrawerOption(R.drawable.ic_drawer_address_book, OPTION_ADDRESS_BOOK));
        drawerOptions.add(new DrawerOption(R.drawable.ic_drawer_settings, OPTION_SETTINGS));

        // This negated check adds FAQ here exactly when it was not added at the top, provided the
        // flag reads the same both times.
        if(!RemoteConfigHelper.INSTANCE.is("menu_item_faq_move_to_top")) {
            drawerOptions.add(new DrawerOption(R.drawable.ic_drawer_faq, OPTION_FAQ));
        }
        drawerOptions.add(new DrawerOption(R.drawable.ic_drawer_tutorial, OPTION_TUTORIAL));
        drawerOptions.add(new DrawerOption(DRAWER_BREAK, R.string.menu_option_break));
        drawerOptions.add(new DrawerOption(R.drawable.ic_drawer_legal, OPTION_LEGAL));
        drawerOptions.add(new DrawerOption(DRAWER_SIGN_OUT, OPTION_SIGN_OUT));

        return drawerOptions;
    }
}
