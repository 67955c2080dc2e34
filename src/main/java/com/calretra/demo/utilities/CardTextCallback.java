/*
 * Supplies expected card and CVV lengths and receives card-brand detection events.
 */
package com.calretra.demo.utilities;

public interface CardTextCallback {
    int getEstimatedCardLength();

    int getEstimatedCvvLength();

    void onCardBrandEarlyDetect(CardBrand cardBrand);

    void onCardBrandInputEnd();
}
