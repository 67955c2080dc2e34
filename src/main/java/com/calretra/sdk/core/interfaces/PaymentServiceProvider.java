/*
 * Groups the wallet, address book, cart and phonebook manager factories behind one provider
 * object.
 */
package com.calretra.sdk.core.interfaces;

public interface PaymentServiceProvider {
    IWalletManagerFactory getWalletManagerFactory();
    IAddressbookManagerFactory getAddressbookManagerFactory();
    ICartManagerFactory getCartManagerFactory();
    IPhonebookManagerFactory getPhonebookManagerFactory();
}
