package com.calretra.demo

const val TAG = "BaseApp"

/**
 * 1024 * 1024 = 1,048,576 bytes. As an Int, 2048 * ONE_MB would overflow, which is why it is a
 * Long.
 */
private const val ONE_MB = 1024L * 1024L
