package com.obvizo.v2.core.data.content;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Tells observers that the favourites changed. The value is the id of the item last added or
 * removed ("" before any change, so a new observer is called at once and shows the stored state).
 */
public final class FavoritesManager {

    private static final MutableLiveData<String> FAVORITE_UPDATE = new MutableLiveData<>("");

    private FavoritesManager() {
    }

    public static LiveData<String> getFavoriteUpdateLiveData() {
        return FAVORITE_UPDATE;
    }

    static void notifyFavoriteUpdated(String itemId) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            FAVORITE_UPDATE.setValue(itemId);
        } else {
            FAVORITE_UPDATE.postValue(itemId);
        }
    }
}
