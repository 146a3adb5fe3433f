/*
 * Writes user attributes to the local cache as RxJava Completables: saveAttributes bulk-inserts a
 * list through UserAttributesDbHelper, and clearAttributes deletes stored rows through
 * UserAttributeCacheManager. Neither touches the database until the returned Completable is
 * subscribed.
 */
package com.instabug.library.network.attributes;

import com.instabug.library.datasource.base.DataSource;
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributeCacheManager;
import com.instabug.library.internal.storage.cache.db.userAttribute.UserAttributesDbHelper;
import com.instabug.library.model.UserAttribute;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

class UserAttributesLocalStore extends DataSource<UserAttribute, String> {
    public Completable saveAttributes(List<UserAttribute> attributes) {
        return Observable.just(attributes)
                .flatMapCompletable(new Function<List<UserAttribute>, CompletableSource>() {
                    @Override
                    public CompletableSource apply(List<UserAttribute> list) throws Exception {
                        // The insert runs inside the mapping function, so an exception it throws
                        // becomes the Completable's error; on success an already-completed
                        // Completable is returned.
                        UserAttributesDbHelper.insertBulk(list);
                        return Completable.complete();
                    }
                });
    }

    public Completable clearAttributes() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // The delete runs synchronously on subscription and completion is signalled only
                // after it returns, which lets callers chain a save strictly after it.
                UserAttributeCacheManager.deleteAll(1);
                emitter.onComplete();
            }
        });
    }

}
