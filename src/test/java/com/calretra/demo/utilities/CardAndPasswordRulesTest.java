/*
 * Checks card brand detection from a full number or from its first digits, the CVV length looked
 * up by brand name, and the password validator's eight-character minimum. These are plain JUnit
 * tests with no Android runtime.
 */
package com.calretra.demo.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardAndPasswordRulesTest {

    @Test
    public void cardBrandComesFromTheIssuerPrefixAndTheNumberLength() {
        assertEquals(CardBrand.VISA, CardBrand.detect("4111111111111111"));
        assertEquals(CardBrand.AMERICAN_EXPRESS, CardBrand.detect("378282246310005"));
        assertEquals(CardBrand.MASTERCARD, CardBrand.detect("2223003122003222"));
        assertEquals(CardBrand.CHINA_UNION_PAY, CardBrand.detect("6212345678901232"));
        // a prefix alone is not a whole number
        assertEquals(CardBrand.UNKNOWN, CardBrand.detect("4111"));
        // early detection names a brand only once the digits fix it
        assertEquals(CardBrand.UNKNOWN, CardBrand.earlyDetect("5"));
        // A single "5" is not enough, but "53" settles on MASTERCARD. Likewise "35" stays UNKNOWN
        // until "3530" gives JCB.
        assertEquals(CardBrand.MASTERCARD, CardBrand.earlyDetect("53"));
        assertEquals(CardBrand.UNKNOWN, CardBrand.earlyDetect("35"));
        assertEquals(CardBrand.JCB, CardBrand.earlyDetect("3530"));
        // The lookup takes the enum constant's name as a string, and any name it does not match
        // gets 3.
        assertEquals(4, CardBrand.getCardCvvLength("AMERICAN_EXPRESS"));
        assertEquals(3, CardBrand.getCardCvvLength("no such brand"));
    }

    @Test
    public void passwordNeedsEightCharacters() {
        PasswordValidator validator = PasswordValidator.getInstance();
        // null is refused rather than throwing. Seven characters fail and eight pass, so exactly 8
        // is enough.
        assertFalse(validator.isValid(null));
        assertFalse(validator.isValid("1234567"));
        assertTrue(validator.isValid("12345678"));
    }
}
