/*
 * A kind of resolved content; ResolvedContent reads getType and toJson once each.
 */
package com.calretra.sdk.resolver;

import org.json.JSONObject;

public interface ContentType {

    String getType();

    JSONObject toJson();
}
