package com.calretra.demo.utilities;

import androidx.annotation.DrawableRes;

import com.calretra.base.R;

/**
 * Card brands, told apart by the issuer prefix of the card number (IIN ranges). Each brand has the
 * number lengths it issues, its CVV length and its icon; UNKNOWN has no icon (0) and a 3-digit CVV.
 */
public enum CardBrand {
    VISA(3, R.drawable.ic_card_visa, new int[]{13, 16, 19}, "4"),
    MASTERCARD(3, R.drawable.ic_card_mastercard, new int[]{16}, "51-55", "2221-2720"),
    AMERICAN_EXPRESS(4, R.drawable.ic_card_amex, new int[]{15}, "34", "37"),
    DISCOVER(3, R.drawable.ic_card_discover, new int[]{16, 19}, "6011", "644-649", "65"),
    DINERS_CLUB(3, R.drawable.ic_card_diners_club, new int[]{14, 16, 19}, "300-305", "36", "38-39"),
    JCB(3, R.drawable.ic_card_jcb, new int[]{16, 17, 18, 19}, "3528-3589"),
    CHINA_UNION_PAY(3, R.drawable.ic_card_union_pay, new int[]{16, 17, 18, 19}, "62", "81"),
    MAESTRO(3, R.drawable.ic_card_maestro, new int[]{12, 13, 14, 15, 16, 17, 18, 19}, "50", "56-58", "63", "67"),
    UNKNOWN(3, 0, new int[]{});

    private final int cvvLength;
    @DrawableRes
    private final int drawableId;
    private final int[] lengths;
    private final String[] prefixRanges;

    CardBrand(int cvvLength, int drawableId, int[] lengths, String... prefixRanges) {
        this.cvvLength = cvvLength;
        this.drawableId = drawableId;
        this.lengths = lengths;
        this.prefixRanges = prefixRanges;
    }

    public int getCvvLength() {
        return cvvLength;
    }

    /**
     * The brand of a whole card number: its prefix must match and its length be one the brand
     * issues, else UNKNOWN.
     */
    public static CardBrand detect(String number) {
        CardBrand brand = earlyDetect(number);
        if (brand != UNKNOWN) {
            for (int length : brand.lengths) {
                if (number.length() == length) {
                    return brand;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * The brand from the first digits typed so far: "4" is VISA, "37" AMERICAN_EXPRESS; UNKNOWN
     * while the digits could still belong to more than one range, or when they match none.
     */
    public static CardBrand earlyDetect(String number) {
        if (number == null || number.isEmpty() || !number.chars().allMatch(Character::isDigit)) {
            return UNKNOWN;
        }
        for (CardBrand brand : values()) {
            if (brand.matchesPrefix(number)) {
                return brand;
            }
        }
        return UNKNOWN;
    }

    /**
     * The brand of a stored name such as "VISA"; an unknown name throws IllegalArgumentException.
     */
    public static CardBrand getCardBrandByName(String name) {
        return valueOf(name);
    }

    /**
     * The icon of a stored brand name; 0 for an unknown or missing name.
     */
    @DrawableRes
    public static int getCardBrandDrawableId(String name) {
        return byNameOrUnknown(name).drawableId;
    }

    /**
     * The CVV length of a stored brand name; 3 for an unknown or missing name.
     */
    public static int getCardCvvLength(String name) {
        return byNameOrUnknown(name).cvvLength;
    }

    private static CardBrand byNameOrUnknown(String name) {
        if (name == null) {
            return UNKNOWN;
        }
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }

    /**
     * True when some range holds every number starting with these digits, or the digits start
     * with a number of a range.
     */
    private boolean matchesPrefix(String number) {
        for (String range : prefixRanges) {
            String[] bounds = range.split("-");
            String low = bounds[0];
            String high = bounds.length > 1 ? bounds[1] : low;
            int width = low.length();
            if (number.length() >= width) {
                int head = Integer.parseInt(number.substring(0, width));
                if (head >= Integer.parseInt(low) && head <= Integer.parseInt(high)) {
                    return true;
                }
            } else {
                // The typed digits must fix the range: every completion of them falls inside it.
                int typed = number.length();
                int min = Integer.parseInt(number + "0".repeat(width - typed));
                int max = Integer.parseInt(number + "9".repeat(width - typed));
                if (min >= Integer.parseInt(low) && max <= Integer.parseInt(high)) {
                    return true;
                }
            }
        }
        return false;
    }
}
