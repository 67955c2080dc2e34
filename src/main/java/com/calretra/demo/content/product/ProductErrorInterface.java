/*
 * Callback through which product code reports an out-of-stock condition.
 */
package com.calretra.demo.content.product;

public interface ProductErrorInterface {

    void onOutOfStock();
}
