/*
 * Fetches user attributes from the backend and keeps sync bookkeeping in a PreferencesCache: last
 * sync time, TTL and hash. fetchIfDue sends the request only when more than the TTL has passed
 * since the last sync. fetchAttributes records the sync time for any status below 400, then, for a
 * 200 only, stores the If-Match header as the hash, parses the body, stores the TTL and emits the
 * attributes. buildRequest reads that stored hash into the next request.
 */
package com.instabug.library.network.attributes;

import com.instabug.library.datasource.base.DataSource;
import com.instabug.library.datasource.preferences.PreferencesCache;
import com.instabug.library.model.UserAttribute;
import com.instabug.library.model.UserAttributesResponse;
import com.instabug.library.network.INetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;
import com.instabug.library.util.TaskDebouncer;
import com.instabug.library.util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class UserAttributesRepository extends DataSource<List<UserAttribute>, Request> {
    private final PreferencesCache cache;
    private final INetworkManager networkManager;

    /**
     * Wraps every fetch; built with a 2000 ms interval, two seconds converted to milliseconds.
     */
    private final TaskDebouncer debouncer;

    UserAttributesRepository(INetworkManager networkManager, PreferencesCache cache) {
        debouncer = new TaskDebouncer(TimeUnit.SECONDS.toMillis(2));
        this.cache = cache;
        this.networkManager = networkManager;
    }

    Request buildRequest(String appToken, String uuid, String email) {
        return UserAttributesRequests.buildRequest(appToken, uuid, email, getHash());
    }

    public Observable<List<UserAttribute>> fetchAttributes(Request request) {
        // fetchIfDue runs when fetchAttributes is called, so the due check uses the time of that
        // call, not of subscription.
        return debouncer.debounce(fetchIfDue(request))
                .filter(requestResponse -> requestResponse.getResponseCode() < 400
                )
                .doOnNext(new Consumer<RequestResponse>() {
                    @Override
                    public void accept(RequestResponse response) throws Exception {
                        // Any status below 400, a 304 included, counts as a completed sync and
                        // restarts the TTL window; 400 and above are dropped before here, leaving
                        // the last sync time unchanged and the stream empty.
                        setLastSync(TimeUtils.currentTimeMillis());
                    }
                })
                .filter(requestResponse -> requestResponse.getResponseCode() == 200)

                .doOnNext(new Consumer<RequestResponse>() {
                    @Override
                    public void accept(RequestResponse response) throws Exception {
                        // Only 200 responses reach this step; the hash stored here is sent back by
                        // buildRequest on the next request.
                        String hash = (String) response.getHeaders().get("If-Match");
                        setHash(hash);
                    }
                })
                /* at this point we already have a 200 response */
                .map(new Function<RequestResponse, String>() {
                    @Override
                    public String apply(RequestResponse response) throws Exception {
                        return UserAttributesRequests.extractBody(response);
                    }
                }).map(new Function<String, UserAttributesResponse>() {
                    @Override
                    public UserAttributesResponse apply(String body) throws Exception {
                        return UserAttributesRequests.parseAttributes(body);
                    }
                }).doOnNext(new Consumer<UserAttributesResponse>() {
                    @Override
                    public void accept(UserAttributesResponse attributes) throws Exception {
                        // The server's TTL is in seconds; a TTL of 60 is stored as 60000 ms for
                        // isSyncDue.
                        long ttl = TimeUnit.SECONDS.toMillis(attributes.getTtl());
                        setTtl(ttl);
                    }
                }).map(new Function<UserAttributesResponse, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(UserAttributesResponse attributes) throws Exception {
                        return attributes.getAttributes();
                    }
                }).map(new Function<Map<String, String>, List<UserAttribute>>() {
                    @Override
                    public List<UserAttribute> apply(Map<String, String> attributes) throws Exception {
                        return UserAttributesRequests.toAttributeList(attributes);
                    }
                });

    }


    void setTtl(long ttlInMilli) {
        cache.putLong("key_user_attrs_ttl", ttlInMilli);
    }

    Observable<RequestResponse> fetchIfDue(Request request) {
        // When not due, the empty Observable makes the whole fetchAttributes chain complete
        // without a network call or emission.
        if (isSyncDue(TimeUtils.currentTimeMillis())) {
            return networkManager.doRequest(request);
        } else {
            return Observable.empty();
        }
    }

    long getTtl() {
        return cache.getLong("key_user_attrs_ttl");
    }

    void setHash(String hash) {
        cache.putString("key_user_attrs_hash", hash);
    }

    String getHash() {
        return cache.getString("key_user_attrs_hash");
    }

    // a sync is due once more than the TTL has passed since the last sync
    boolean isSyncDue(long timeInMillis) {
        // Strictly greater: with last sync 1000 and TTL 60000, a time of 61000 gives 60000 and is
        // not due, while 61001 is.
        return timeInMillis - getLastSync() > getTtl();
    }

    void setLastSync(long timeInMillis) {
        cache.putLong("key_user_attrs_last_sync", timeInMillis);
    }

    long getLastSync() {
        return cache.getLong("key_user_attrs_last_sync");
    }
}
