/*
 * Memberless singleton; every reference to GuestLoginEvent is the same instance.
 */
package com.calretra.demo.content.sspact

object GuestLoginEvent
