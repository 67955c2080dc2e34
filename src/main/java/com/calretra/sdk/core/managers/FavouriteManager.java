/*
 * Lists, reads, creates, updates and deletes the customer's favourites over HTTP, and reports each
 * outcome asynchronously to a FavouriteInterface. getAll and create use the favourites collection
 * URL, while get, update and delete append a favourite id to it; both kinds come from the helper
 * built once in the constructor. Every handler checks the listener for null first, so passing null
 * still sends the request but drops its result. Success needs an OK status and, for every method
 * but delete, a body that parses; anything else goes to onError.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.api.ResponseHandler;
import com.calretra.sdk.core.interfaces.FavouriteInterface;
import com.calretra.sdk.core.utils.ErrorUtils;
import com.calretra.sdk.model.customer.Favourite;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

import java.io.IOException;
import java.util.List;

/**
 * Manages shop customer favourites.
 */
public final class FavouriteManager extends CoreManager {

    /**
     * Holds the partner and entity ids read at construction, so every URL this manager builds
     * refers to that customer.
     */
    private final FavouriteManagerUrlHelper urlHelper;

    public FavouriteManager(HttpClient httpClient, PartnerSettings partnerSettings, CustomerSettings customerSettings) {
        super(httpClient, partnerSettings, customerSettings);
        urlHelper = new FavouriteManagerUrlHelper(partnerSettings.getPartnerId(), customerSettings.getEntityId());
    }

    /**
     * Get all customer favourites.
     *
     * @param favouriteInterface Interface used to return result of invoked method.
     */
    public void getAll(final FavouriteInterface favouriteInterface) {
        String url = urlHelper.getAllFavouritesV1Url();
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                // A null listener is accepted: the request has already gone out, and nothing is
                // reported, not even failures.
                if (favouriteInterface != null) {
                    if (HttpClient.isStatusCodeOk(response)) {
                        // Parses the array form of the body. If it cannot be turned into a list
                        // (null), the OK response is still reported as an error.
                        List<Favourite> favourites = Favourite.jsonArrayToList(
                                response.getResponseJsonArray());
                        if (favourites != null) {
                            favouriteInterface.onFavouriteGetAllSuccess(favourites);
                        } else {
                            favouriteInterface.onError(ErrorUtils.make(response));
                        }
                    } else {
                        favouriteInterface.onError(ErrorUtils.make(response));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Network-level failures follow the same null-listener rule as responses.
                if (favouriteInterface != null) {
                    favouriteInterface.onError(ErrorUtils.make(e));
                }
            }
        });
    }

    /**
     * Get specific customer favourite.
     *
     * @param favouriteId        Given favourite Id.
     * @param favouriteInterface Interface used to return result of invoked method.
     */
    public void get(String favouriteId, final FavouriteInterface favouriteInterface) {
        // Uri.Builder.appendPath encodes favouriteId as one path segment, so an id containing '/'
        // stays a single segment and cannot add path levels.
        String url = urlHelper.getFavouriteV1Url(favouriteId);
        httpClient.httpGet(url, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (favouriteInterface != null) {
                    if (HttpClient.isStatusCodeOk(response)) {
                        Favourite favourite = Favourite.jsonToEntity(response.getResponseJson());
                        if (favourite != null) {
                            favouriteInterface.onFavouriteGetSuccess(favourite);
                        } else {
                            favouriteInterface.onError(ErrorUtils.make(response));
                        }
                    } else {
                        favouriteInterface.onError(ErrorUtils.make(response));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (favouriteInterface != null) {
                    favouriteInterface.onError(ErrorUtils.make(e));
                }
            }
        });
    }

    /**
     * Update a favourite of this customer.
     *
     * @param favourite          Favourite representation.
     * @param favouriteInterface Interface used to return result of invoked method.
     */
    public void update(Favourite favourite, final FavouriteInterface favouriteInterface) {
        // The item URL takes its id from the object being sent, so the favourite must already
        // carry the id of an existing favourite.
        String url = urlHelper.getFavouriteV1Url(favourite.getId());
        httpClient.httpPut(url, favourite.entityToJson(), new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (favouriteInterface != null) {
                    if (HttpClient.isStatusCodeOk(response)) {
                        // This local shadows the parameter: the listener receives the copy parsed
                        // from the response, not the object that was sent.
                        Favourite favourite = Favourite.jsonToEntity(response.getResponseJson());
                        if (favourite != null) {
                            favouriteInterface.onFavouriteUpdateSuccess(favourite);
                        } else {
                            favouriteInterface.onError(ErrorUtils.make(response));
                        }
                    } else {
                        favouriteInterface.onError(ErrorUtils.make(response));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (favouriteInterface != null) {
                    favouriteInterface.onError(ErrorUtils.make(e));
                }
            }
        });
    }

    /**
     * Create a favourite for this customer.
     *
     * @param favourite          Favourite representation.
     * @param favouriteInterface Interface used to return result of invoked method.
     */
    public void create(Favourite favourite, final FavouriteInterface favouriteInterface) {
        // Creation posts to the collection URL rather than an item URL. The new favourite, as
        // parsed from the response, is what the listener gets.
        String url = urlHelper.getAllFavouritesV1Url();
        httpClient.httpPost(url, favourite.entityToJson(), new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (favouriteInterface != null) {
                    if (HttpClient.isStatusCodeOk(response)) {
                        Favourite favourite = Favourite.jsonToEntity(response.getResponseJson());
                        if (favourite != null) {
                            favouriteInterface.onFavouriteCreateSuccess(favourite);
                        } else {
                            favouriteInterface.onError(ErrorUtils.make(response));
                        }
                    } else {
                        favouriteInterface.onError(ErrorUtils.make(response));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (favouriteInterface != null) {
                    favouriteInterface.onError(ErrorUtils.make(e));
                }
            }
        });
    }

    /**
     * Delete customer's favourite.
     *
     * @param favourite          Favourite representation.
     * @param favouriteInterface Interface used to return result of invoked method.
     */
    public void delete(Favourite favourite, final FavouriteInterface favouriteInterface) {
        String url = urlHelper.getFavouriteV1Url(favourite.getId());
        // No body is sent with the delete. On success the raw response is handed back because
        // there is no entity to parse, so only the status decides the outcome.
        httpClient.httpDelete(url, null, new ResponseHandler() {
            @Override
            public void onResponse(HttpResponse response) {
                if (favouriteInterface != null) {
                    if (HttpClient.isStatusCodeOk(response)) {
                        favouriteInterface.onFavouriteDeleteSuccess(response);
                    } else {
                        favouriteInterface.onError(ErrorUtils.make(response));
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (favouriteInterface != null) {
                    favouriteInterface.onError(ErrorUtils.make(e));
                }
            }
        });
    }
}
