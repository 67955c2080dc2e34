package com.calretra.sdk;

/**
 * Used by the trigger manager instead of host verification when set on the builder.
 */
public interface UrlVerificator {
    /**
     * This method checks if given url is valid.
     *
     * @param url url to check
     * @return whether the url is valid
     */
    boolean isValid(String url);
}
