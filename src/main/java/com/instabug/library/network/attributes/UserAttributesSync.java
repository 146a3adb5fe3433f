/*
 * Coordinates one user-attribute sync: it builds a request through the repository, fetches
 * attributes, stamps each with the user's uuid, an unsynced flag and a state, then replaces the
 * local store's contents by clearing and saving in sequence. If the fetch emits nothing, as when
 * no sync is due or the response is not a 200, the local store is left as it is and the returned
 * Completable simply completes.
 */
package com.instabug.library.network.attributes;

import com.instabug.library.model.UserAttribute;
import com.instabug.library.network.Request;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

class UserAttributesSync {
    private final UserAttributesLocalStore localStore;
    private final UserAttributesRepository repository;

    UserAttributesSync(UserAttributesRepository repository,
                       UserAttributesLocalStore localStore) {
        this.repository = repository;
        this.localStore = localStore;
    }

    Completable sync(String appToken,
                     final String uuid,
                     String email) {
        return Observable.just(repository.buildRequest(appToken, uuid, email))
                .flatMap(new Function<Request, ObservableSource<List<UserAttribute>>>() {
                    @Override
                    public ObservableSource<List<UserAttribute>> apply(Request request) throws Exception {
                        return repository.fetchAttributes(request);
                    }
                })
                .map(new Function<List<UserAttribute>, List<UserAttribute>>() {
                    @Override
                    public List<UserAttribute> apply(List<UserAttribute> attributes) throws Exception {
                        // Each fetched attribute is marked not synced, tagged with the requesting
                        // user's uuid and given state 1 before storage.
                        return prepareAttributes(attributes, uuid, /* synced */ false, 1);
                    }
                })
                .flatMapCompletable(new Function<List<UserAttribute>, CompletableSource>() {
                    @Override
                    public CompletableSource apply(List<UserAttribute> attributes) throws Exception {
                        // concatArray subscribes to the save only after the clear completes, so
                        // old rows are gone before new ones are written; an error in the clear
                        // means the save never runs.
                        return Completable.concatArray(
                                localStore.clearAttributes(),
                                localStore.saveAttributes(attributes)
                        );
                    }
                });
    }


    /**
     * Returns one rebuilt attribute per input, in input order, each carrying the given synced
     * flag, uuid and state; an empty input gives an empty list.
     */
    List<UserAttribute> prepareAttributes(List<UserAttribute> attributes, String uuid,
                                          boolean synced, int currentState) {
        final List<UserAttribute> converted = new ArrayList<>();

        for (UserAttribute attribute : attributes) {
            converted.add(
                    attribute.toBuilder()
                            .setSynced(synced)
                            .setUuid(uuid)
                            .setState(currentState)
                            .build()
            );
        }

        return converted;
    }
}
