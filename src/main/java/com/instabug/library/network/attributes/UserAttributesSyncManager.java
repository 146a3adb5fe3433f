/*
 * Entry point for attribute sync. create wires a NetworkManager and a PreferencesCache named
 * "instabug" into a repository, pairs it with a local store and wraps both in a
 * UserAttributesSync. syncAttributes checks that the user is identified and that the
 * BE_USER_ATTRIBUTES experimental feature is available, then passes the app token, uuid and email
 * to the syncer.
 */
package com.instabug.library.network.attributes;

import android.content.Context;

import com.instabug.library.Feature;
import com.instabug.library.Instabug;
import com.instabug.library.core.InstabugCore;
import com.instabug.library.datasource.preferences.PreferencesCache;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.user.UserManager;

import io.reactivex.Completable;

public class UserAttributesSyncManager {
    private final UserAttributesSync syncer;

    UserAttributesSyncManager(UserAttributesSync syncer) {
        this.syncer = syncer;
    }

    public static UserAttributesSyncManager create(final Context context) {
        final NetworkManager networkManager = new NetworkManager();
        final PreferencesCache cache = new PreferencesCache(context, "instabug");

        /* setup a repository and local store */
        final UserAttributesRepository repository = new UserAttributesRepository(networkManager, cache);
        final UserAttributesLocalStore localStore = new UserAttributesLocalStore();

        /* setup a syncer, and its manager */
        final UserAttributesSync sync = new UserAttributesSync(repository, localStore);
        final UserAttributesSyncManager manager = new UserAttributesSyncManager(sync);

        /* finally, return manager */
        return manager;
    }

    public Completable syncAttributes() {
        // The checks run in this order, so an unidentified user gets the identification error even
        // when the feature is also off; either failure comes back as an error Completable, not a
        // thrown exception.
        if (!isUserIdentified()) {
            return Completable.error(new UserAttributesSyncException("current user is not identified"));
        }

        if (!isSyncFeatureEnabled()) {
            return Completable.error(new UserAttributesSyncException("sync feature is not available"));
        }

        /* at this point we have all fail proof checks applied */
        final String appToken = Instabug.getAppToken();
        // Token, uuid and email are read on every call, so each sync uses whichever user is
        // current at that moment.
        final String uuid = UserManager.getUuid();
        final String email = UserManager.getEmail();

        return syncer.sync(appToken, uuid, email);
    }

    boolean isSyncFeatureEnabled() {
        return InstabugCore.isExperimentalFeatureAvailable(Feature.BE_USER_ATTRIBUTES);
    }

    boolean isUserIdentified() {
        return UserManager.isIdentified();
    }
}
