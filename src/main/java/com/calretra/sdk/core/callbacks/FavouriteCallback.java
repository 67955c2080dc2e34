/*
 * Gives every favourite callback an empty body so a listener subclass overrides only what it uses;
 * unhandled results and errors are dropped.
 */
package com.calretra.sdk.core.callbacks;

import com.calretra.sdk.core.interfaces.FavouriteInterface;
import com.calretra.sdk.model.customer.Favourite;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;

import java.util.List;

public abstract class FavouriteCallback implements FavouriteInterface {

    @Override
    public void onError(CalretraError error) {
    }

    @Override
    public void onFavouriteGetAllSuccess(List<Favourite> favourites) {
    }

    @Override
    public void onFavouriteGetSuccess(Favourite favourite) {

    }

    @Override
    public void onFavouriteCreateSuccess(Favourite favourite) {
    }

    @Override
    public void onFavouriteUpdateSuccess(Favourite favourite) {
    }

    /**
     * Deletion reports the raw HttpResponse rather than a Favourite.
     */
    @Override
    public void onFavouriteDeleteSuccess(HttpResponse response) {
    }
}
