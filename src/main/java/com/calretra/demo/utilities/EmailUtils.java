/*
 * Validates email addresses in two steps: a match against Android's built-in address pattern, and
 * a lookup of the address's top-level domain in a one-entry-per-line UTF-8 list where lines
 * starting with # are skipped.
 */
package com.calretra.demo.utilities;

import android.util.Patterns;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class EmailUtils {

    public static boolean matchEmailPattern(@NonNull String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private static String getEmailTLD(@NonNull String email) {

        String[] parts = email.toUpperCase(Locale.ROOT).split("\\.");
        int len = parts.length;
        return parts[len - 1];

    }

    public static boolean hasValidTld(@NonNull String email, InputStream is) throws IOException {

        String tld = getEmailTLD(email);
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader (is, "UTF-8"));
            String line;

            while ((line = reader.readLine()) != null) {
                // lines starting with '#' are comments
                if (line.startsWith("#"))
                    continue;
                // Matching is exact and case-sensitive, so list entries must be upper case.
                if (tld.equals(line)) {
                    return true;
                }
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return false;
    }
}
