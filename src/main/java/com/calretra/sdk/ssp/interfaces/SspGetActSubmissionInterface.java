/*
 * Callback for fetching act submission history, delivered as one ActSubmissionHistoryObject on
 * success, with errors through ErrorInterface.
 */
package com.calretra.sdk.ssp.interfaces;

import com.calretra.sdk.core.interfaces.ErrorInterface;
import com.calretra.sdk.ssp.model.ActSubmissionHistoryObject;

public interface SspGetActSubmissionInterface extends ErrorInterface{
    void onGetSspActSubmissionsSuccess(ActSubmissionHistoryObject actSubmissionHistory);
}
