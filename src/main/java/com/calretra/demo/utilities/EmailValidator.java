/*
 * Singleton email validator: init must be called with app resources before getInstance, which
 * throws otherwise. isValid rejects empty text and pattern mismatches, then checks the domain
 * against the raw tlds resource.
 */
package com.calretra.demo.utilities;

import android.content.res.Resources;
import android.text.TextUtils;

import com.calretra.base.R;
import com.calretra.common.validator.BaseValidator;

import java.io.InputStream;

import timber.log.Timber;

public class EmailValidator implements BaseValidator<String> {

    private static EmailValidator instance;
    private static Resources appResources;

    public static EmailValidator getInstance() {
        if(instance == null)
            throw  new RuntimeException("You mast call init(appResources) with a valid appResources to get a instance of EmailValidator");
        return instance;
    }

    public static void init(Resources resources) {
        appResources = resources;
        // Each init call replaces the shared instance and resources.
        instance = new EmailValidator();
    }

    @Override
    public boolean isValid(String email) {

        if(TextUtils.isEmpty(email))
            return false;

        if (!EmailUtils.matchEmailPattern(email))
            return false;

        InputStream is = null;

        try {
            is = appResources.openRawResource(R.raw.tlds);
            // hasValidTld closes the stream through its reader; finally closes it again.
            return EmailUtils.hasValidTld(email, is);
        } catch (Exception e) {
            // without a readable TLD list the address is accepted
            Timber.e(e, "TLDs file not found or contains errors, no TLD validation done");
            e.printStackTrace();
            return true;
        } finally {
            try {
                // If opening the resource failed, the stream is still null here, and the resulting
                // exception is caught and logged.
                is.close();
            } catch (Exception e) {
                Timber.e(e, "Error closing TLDs file");
                e.printStackTrace();
            }
        }
    }
}
