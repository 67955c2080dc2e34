/*
 * Holds one shared integer code for card scan requests.
 */
package com.calretra.demo.utilities;

public interface CardIOConstants {
    int CARD_SCAN_REQUEST_CODE = 13013;
}
