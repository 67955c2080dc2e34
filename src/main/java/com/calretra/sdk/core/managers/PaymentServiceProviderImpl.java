/*
 * Supplies the SDK with one factory each for wallet, phonebook, address book and cart managers.
 * All four are created in the no-argument constructor and held in final fields, so each getter
 * returns the same factory instance for the lifetime of this provider. Nothing here takes a client
 * or settings; those are passed when a factory is asked for a manager, as PhonebookManagerFactory
 * shows.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.core.interfaces.IAddressbookManagerFactory;
import com.calretra.sdk.core.interfaces.ICartManagerFactory;
import com.calretra.sdk.core.interfaces.IPhonebookManagerFactory;
import com.calretra.sdk.core.interfaces.IWalletManagerFactory;
import com.calretra.sdk.core.interfaces.PaymentServiceProvider;

public class PaymentServiceProviderImpl implements PaymentServiceProvider {

    private final IWalletManagerFactory walletManagerFactory;
    private final IPhonebookManagerFactory phonebookManagerFactory;
    private final IAddressbookManagerFactory addressbookManagerFactory;
    private final ICartManagerFactory cartManagerFactory;

    public PaymentServiceProviderImpl() {
        this.walletManagerFactory = new WalletManagerFactory();
        this.phonebookManagerFactory = new PhonebookManagerFactory();
        this.addressbookManagerFactory = new AddressbookManagerFactory();
        this.cartManagerFactory = new CartManagerFactory();
    }

    @Override
    public IWalletManagerFactory getWalletManagerFactory() {
        return walletManagerFactory;
    }

    @Override
    public IPhonebookManagerFactory getPhonebookManagerFactory() {
        return this.phonebookManagerFactory;
    }

    @Override
    public IAddressbookManagerFactory getAddressbookManagerFactory() {
        return this.addressbookManagerFactory;
    }

    @Override
    public ICartManagerFactory getCartManagerFactory() {
        return this.cartManagerFactory;
    }
}
