/*
 * Preference key under which MerchantProviderImpl saves the merchant JSON.
 */
package com.calretra.demo.content.mall

const val MERCHANTS = "merchants"
