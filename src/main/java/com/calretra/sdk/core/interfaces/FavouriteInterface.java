/*
 * Callbacks for favourites, shaped like the address book and wallet callbacks. Single-item results
 * are a Favourite, get-all delivers a list, and delete delivers the raw HttpResponse.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.customer.Favourite;
import com.calretra.sdk.model.network.HttpResponse;

import java.util.List;

public interface FavouriteInterface extends ErrorInterface {
    void onFavouriteCreateSuccess(Favourite object);
    void onFavouriteUpdateSuccess(Favourite object);
    void onFavouriteGetSuccess(Favourite object);
    void onFavouriteGetAllSuccess(List<Favourite> list);
    void onFavouriteDeleteSuccess(HttpResponse object);
}
