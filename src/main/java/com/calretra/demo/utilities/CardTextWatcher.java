/*
 * Drives card entry fields as the user types. For each edited field, chosen by its view id, it
 * reports an early card-brand guess, widens the fourth number field, moves focus on once the field
 * reaches its expected length, or regroups one long number field into space-separated blocks of
 * four. The length saved in beforeTextChanged lets afterTextChanged tell a deletion from an
 * insertion. Without the optional callback only the fixed-length focus moves run, with a CVV
 * length of 3.
 */
package com.calretra.demo.utilities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.calretra.base.R;

public class CardTextWatcher implements TextWatcher {

    private final String TAG = "CardTextWatcher";
    private final EditText currentEtv;
    private final EditText nextEtv;
    private final CardTextCallback cardTextCallback;
    private int previousLength;
    private boolean backSpace;

    public CardTextWatcher(EditText currentEtv, EditText nextEtv, CardTextCallback cardTextCallback) {
        this.currentEtv = currentEtv;
        this.nextEtv = nextEtv;
        this.cardTextCallback = cardTextCallback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int id = currentEtv.getId();
        int len = s.length();
        String txt = s.toString();

        if (id == R.id.card_field_number_1 && cardTextCallback != null) {
            if (TextUtils.isDigitsOnly(txt)) {
                cardTextCallback.onCardBrandEarlyDetect(CardBrand.earlyDetect(txt));
            }
        }

        if (id == R.id.card_field_number_4 && cardTextCallback != null) {
            // Width is the base dimension minus four digit widths plus one digit width per
            // expected character, e.g. base 200px, digit 10px and expected 3 give 160 + 30 =
            // 190px.
            float textSize = currentEtv.getPaint().measureText("0");
            float initSize = currentEtv.getResources().getDimensionPixelSize(R.dimen.card_field_number_width) - 4 * textSize;
            float expectSize = initSize + (textSize * cardTextCallback.getEstimatedCardLength());
            currentEtv.setWidth((int) expectSize);
        }

        int cvvlen = 3;
        if (cardTextCallback != null) {
            cvvlen = cardTextCallback.getEstimatedCvvLength();
        }
        // Number fields 1 to 3 advance at 4 characters, expiry fields at 2 and the CVV field at
        // the callback's CVV length.
        if ((len == 4 && (id == R.id.card_field_number_1 || id == R.id.card_field_number_2 || id == R.id.card_field_number_3))
                || (len == cvvlen && id == R.id.card_field_cvv)
                || (len == 2 && (id == R.id.card_field_expires_month || id == R.id.card_field_expires_year))) {
            nextEtv.requestFocus();
        }
        if (id == R.id.card_field_number_4 && cardTextCallback != null && len == cardTextCallback.getEstimatedCardLength()) {
            nextEtv.requestFocus();
            cardTextCallback.onCardBrandInputEnd();
        }

        if (id == R.id.card_field_long && cardTextCallback != null && len > 0) {
            int selectIndex = currentEtv.getSelectionStart();
            String text = txt.replaceAll(" ", "");
            // A text shorter than before means a deletion, which is regrouped while keeping the
            // cursor within the new text.
            backSpace = previousLength > s.length();
            if (backSpace) {
                String str = convertToCardNumberFormat(text);
                currentEtv.setText(str);
                if (selectIndex > str.length()) {
                    selectIndex = str.length();
                }
                currentEtv.setSelection(selectIndex);
            } else {
                if (!isCardNumberFormat(txt)) {
                    String str = convertToCardNumberFormat(txt.replaceAll(" ", ""));
                    boolean selectLast = false;
                    // A cursor at the end stays at the end after regrouping, e.g. typing 5 after
                    // 1234 gives 1234 5 with the cursor at 6; a cursor elsewhere on a multiple of
                    // 5 sits where a space goes and is stepped past it.
                    if (selectIndex == txt.length()) {
                        selectLast = true;
                    }
                    if (!selectLast && selectIndex % 5 == 0) {
                        selectIndex++;
                    }
                    currentEtv.setText(str);
                    currentEtv.setSelection(selectLast ? str.length() : selectIndex);
                }
                // Brand guessing uses at most six digits; nineteen digits completes the number.
                if (text.length() < 7) {
                    cardTextCallback.onCardBrandEarlyDetect(CardBrand.earlyDetect(text));
                } else if (text.length() == 19) {
                    nextEtv.requestFocus();
                }
            }
        }
    }


    private static String convertToCardNumberFormat(String txt) {
        // Inserts a space after every four characters except at the end, e.g. 123456789 becomes
        // 1234 5678 9 and 1234 stays 1234.
        return txt.replaceAll(".{4}(?!$)", "$0" + ' ');
    }

    /**
     * Spaced text fails when a non-space sits at index 4, 9, 14 or 19; unspaced text passes only
     * up to four characters, e.g. 1234 5 passes and 12345 fails.
     */
    private boolean isCardNumberFormat(String cardNumber) {
        if (cardNumber.contains(" ")) {
            for (int i = 0; i < cardNumber.length(); i++) {
                if (cardNumber.charAt(i) == ' ') {
                    continue;
                }
                if (i == 4 || i == 9 || i == 14 || i == 19) {
                    return false;
                }
            }
            return true;
        }
        return cardNumber.length() <= 4;
    }
}
