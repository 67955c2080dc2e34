/*
 * Notified of a created session with its client, session and push-token identifiers; it has no
 * error callback.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.CalretraSession;

public interface CalretraSessionListener {
    void onSessionCreated(CalretraSession calretraSession, String clientId, String sessionId, String pushRegistrationToken);
}
