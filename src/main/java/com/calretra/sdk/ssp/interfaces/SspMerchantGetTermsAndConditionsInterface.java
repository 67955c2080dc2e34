package com.calretra.sdk.ssp.interfaces;

import com.calretra.sdk.core.interfaces.ErrorInterface;
import com.calretra.sdk.ssp.model.SspMerchantTermsAndConditions;

/**
 * Callback for a merchant's terms and conditions; errors arrive through ErrorInterface.
 */
public interface SspMerchantGetTermsAndConditionsInterface extends ErrorInterface{
    /**
     * Returns merchant's terms and conditions object
     * @param tnc terms and conditions object
     */
    void onSuccessGetMerchantTermsAndConditions(SspMerchantTermsAndConditions tnc);
}
