/*
 * Points an address-book helper at the regioncodes file for its state data.
 */
package com.calretra.demo.utilities;

import com.calretra.demo.content.addressbook.AddressBookManagerHelper;

public class CountryLoader {

    public static void init(AddressBookManagerHelper addressBookManagerHelper) {

        addressBookManagerHelper.setStatesFilename("regioncodes");
    }
}
