/*
 * Callback that receives the decoded text of a successful barcode scan.
 */
package com.calretra.demo.content.topup

interface TagScanListener {
        fun onBarcodeScanSuccess(value: String)
    }
