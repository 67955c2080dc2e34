/*
 * Defines three address form options: China, Taiwan and reference.
 */
package com.calretra.demo.utilities

enum class AddressFormOption {
    CHINA, TAIWAN, REFERENCE
}
