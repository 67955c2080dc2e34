package com.calretra.sdk.core.utils;

/**
 * enum to hold the 3 different torch modes (On, Off, Auto)
 */
public enum TorchMode {
    /**
     * Torch On
     */
    ON,

    /**
     * Torch off
     */
    OFF,

    /**
     * Torch controlled automatically
     */
    AUTO;

}
