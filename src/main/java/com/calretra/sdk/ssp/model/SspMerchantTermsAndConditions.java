/*
 * Holds three document links parsed from one JSON object: terms and conditions, privacy policy and
 * company information. jsonToEntity reads each with optString, so an absent key becomes an empty
 * string. Setters are private, so the values cannot change after parsing. There is no conversion
 * back to JSON.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.logger.RezLog;

import org.json.JSONObject;

/**
 * The implicit public constructor leaves all three URLs null; only jsonToEntity fills them.
 */
public class SspMerchantTermsAndConditions {

    private static final String TAG = SspMerchantTermsAndConditions.class.getSimpleName();

    private String termsAndConditionsUrl;
    private String privacyPolicyUrl;
    private String companyInformationUrl;

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }
    public String getCompanyInformationUrl() {
        return companyInformationUrl;
    }
    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    private void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    private void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    private void setCompanyInformationUrl(String companyInformationUrl) {
        this.companyInformationUrl = companyInformationUrl;
    }

    /**
     * Returns null for null input. Otherwise each field is read independently, so a partial object
     * still yields an instance with empty strings for the missing links.
     */
    public static SspMerchantTermsAndConditions jsonToEntity(JSONObject jsonObject) {
        try {
            if (jsonObject == null) {
                return null;
            }

            SspMerchantTermsAndConditions sspMerchantTermsAndConditions = new SspMerchantTermsAndConditions();
            sspMerchantTermsAndConditions.setTermsAndConditionsUrl(jsonObject.optString(FieldNames.TERMS_AND_CONDITIONS_URL));
            sspMerchantTermsAndConditions.setPrivacyPolicyUrl(jsonObject.optString(FieldNames.PRIVACY_POLICY_URL));
            sspMerchantTermsAndConditions.setCompanyInformationUrl(jsonObject.optString(FieldNames.COMPANY_INFORMATION_URL));
            return sspMerchantTermsAndConditions;
        } catch (Exception e) {
            RezLog.e(TAG, e.toString());
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SspMerchantTermsAndConditions)) {
            return false;
        }

        SspMerchantTermsAndConditions that = (SspMerchantTermsAndConditions) o;

        // Compares all three links through their getters, in the same order the hash combines
        // them.
        if (!getTermsAndConditionsUrl().equals(that.getTermsAndConditionsUrl())) {
            return false;
        }
        if (!getPrivacyPolicyUrl().equals(that.getPrivacyPolicyUrl())) {
            return false;
        }
        return getCompanyInformationUrl().equals(that.getCompanyInformationUrl());
    }

    @Override
    public int hashCode() {
        // Combines the three link hashes with the usual multiplier of 31, consistent with equals.
        int result = getTermsAndConditionsUrl().hashCode();
        result = 31 * result + getPrivacyPolicyUrl().hashCode();
        result = 31 * result + getCompanyInformationUrl().hashCode();
        return result;
    }

    static class FieldNames {
        static final String TERMS_AND_CONDITIONS_URL = "termsAndConditionsUrl";
        static final String PRIVACY_POLICY_URL = "privacyPolicyUrl";
        static final String COMPANY_INFORMATION_URL = "companyInformationUrl";
    }
}
