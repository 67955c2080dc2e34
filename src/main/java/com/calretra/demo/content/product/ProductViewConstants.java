/*
 * Shared alpha values for enabled, disabled and buy-slider product views.
 */
package com.calretra.demo.content.product;

public interface ProductViewConstants {

    float PRODUCT_ENABLED = 1.0f;
    float PRODUCT_DISABLED = 0.4f;

    float BUY_SLIDER_ALPHA = 0.7f;
}
