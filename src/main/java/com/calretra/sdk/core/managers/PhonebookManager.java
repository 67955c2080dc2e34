package com.calretra.sdk.core.managers;

import com.calretra.sdk.core.interfaces.PhonebookInterface;
import com.calretra.sdk.model.customer.Phone;

/**
 * Manages phonebook of a customer.
 */
public interface PhonebookManager {

    /**
     * Retrieves an array of phones stored in the phonebook.
     *
     * @param phonebookInterface Interface used to return result of invoked method.
     */
    void get(final PhonebookInterface phonebookInterface);

    /**
     * Updates a phone stored in the phonebook.
     *
     * @param phone              Phone representation.
     * @param phonebookInterface Interface used to return result of invoked method.
     */
    void update(Phone phone, final PhonebookInterface phonebookInterface);

    /**
     * Adds a new phone to the phonebook.
     *
     * @param phone              Phone representation.
     * @param phonebookInterface Interface used to return result of invoked method.
     */
    void create(Phone phone, final PhonebookInterface phonebookInterface);

    /**
     * Deletes a phone stored in the phonebook.
     *
     * @param phone              Phone representation.
     * @param phonebookInterface Interface used to return result of invoked method.
     */
    void delete(Phone phone, final PhonebookInterface phonebookInterface);
}
