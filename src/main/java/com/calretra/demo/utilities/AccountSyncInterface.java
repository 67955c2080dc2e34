/*
 * Declares one operation that synchronizes a profile and returns text.
 */
package com.calretra.demo.utilities;

public interface AccountSyncInterface {
    String synchronizeProfile();
}
