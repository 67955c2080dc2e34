/*
 * Returns the first non-loopback address of the requested family, in interface enumeration order,
 * as text. IPv6 results lose any zone suffix and are upper-cased. If no address matches or
 * enumeration throws, the result is an empty string.
 */
package com.calretra.demo.utilities

import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

fun getIPAddress(useIPv4: Boolean): String {
    try {
        val interfaces: List<NetworkInterface> =
            Collections.list(NetworkInterface.getNetworkInterfaces())
        for (intf in interfaces) {
            val addrs: List<InetAddress> = Collections.list(intf.inetAddresses)
            for (addr in addrs) {
                if (!addr.isLoopbackAddress) {
                    val sAddr = addr.hostAddress
                    val isIPv4 = sAddr.indexOf(':') < 0
                    if (useIPv4) {
                        if (isIPv4) return sAddr
                    } else {
                        if (!isIPv4) {
                            val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                            // For example, "fe80::1%wlan0" becomes "FE80::1".
                            return if (delim < 0) sAddr.uppercase(Locale.ROOT) else sAddr.substring(
                                0,
                                delim
                            ).uppercase(Locale.ROOT)
                        }
                    }
                }
            }
        }
    } catch (ignored: Exception) {
    } // exceptions are ignored
    // Reached when no address matches or when an exception was swallowed above.
    return ""
}
