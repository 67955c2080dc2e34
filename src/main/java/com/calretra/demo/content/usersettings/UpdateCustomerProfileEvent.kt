/*
 * Marker object posted once a profile update succeeds.
 */
package com.calretra.demo.content.usersettings

object UpdateCustomerProfileEvent
