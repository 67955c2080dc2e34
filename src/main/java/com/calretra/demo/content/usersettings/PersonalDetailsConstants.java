/*
 * Groups one fragment tag string and three argument key strings as public static constants.
 */
package com.calretra.demo.content.usersettings;

public class PersonalDetailsConstants {

    public static final String TAG = "PersonalDetailsFragment";
    public static final String ARG_FORCE_DETAILS = "force.details";
    public static final String ARG_FROM_GUEST_BROWSING = "from.guest.browsing";
    public static final String ARG_MOBILE_VERIFIED = "mobile.verified";

}
