/*
 * Builds the V1 favourite URLs from the base helper's builder. The collection URL ends in a
 * "favourite" segment, and the item URL adds the given id after it as one more encoded segment;
 * for example, id abc gives .../favourite/abc.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.ApiVersion;

public class FavouriteManagerUrlHelper extends CoreUrlHelper {

    private static final String FAVOURITE = "favourite";

    FavouriteManagerUrlHelper(String partnerId, String entityId) {
        super(partnerId, entityId);
    }

    public String getAllFavouritesV1Url() {
        return prepareUriBuilder(ApiVersion.V1)
                .appendPath(FAVOURITE)
                .build()
                .toString();
    }

    public String getFavouriteV1Url(String favouriteId) {
        return prepareUriBuilder(ApiVersion.V1)
                .appendPath(FAVOURITE)
                .appendPath(favouriteId)
                .build()
                .toString();
    }
}
