/*
 * Two customer profile titles, each holding its abbreviated display text in value.
 */
package com.calretra.demo.content.usersettings

enum class CustomerProfileTitle(val value: String) {
    MR(value = "Mr."),
    MS(value = "Ms.");
}
