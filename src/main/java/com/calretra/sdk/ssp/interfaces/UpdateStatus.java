/*
 * States of an update request: ignored, started, or finished with success or error.
 */
package com.calretra.sdk.ssp.interfaces;

public enum UpdateStatus {
    UPDATE_REQUEST_IGNORED,
    UPDATE_REQUEST_STARTED,
    UPDATE_REQUEST_FINISHED_WITH_SUCCESS,
    UPDATE_REQUEST_FINISHED_WITH_ERROR
}
