/*
 * Holds one global client; it must be set before first read.
 */
package com.calretra.rxp.client

object RXPClientProvider {
    lateinit var client: RXPClientInterface
}
