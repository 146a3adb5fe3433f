/*
 * Static helpers for the user-attributes call: building the GET request with the stored hash in an
 * If-Match header plus token, uuid and email parameters, parsing a response body into a
 * UserAttributesResponse, and converting its key/value map into UserAttribute objects.
 */
package com.instabug.library.network.attributes;

import com.instabug.library.model.UserAttribute;
import com.instabug.library.model.UserAttributesResponse;
import com.instabug.library.network.NetworkManager;
import com.instabug.library.network.Request;
import com.instabug.library.network.RequestResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

final class UserAttributesRequests {
    static Request buildRequest(String appToken, String uuid, String email, String hash) {
        final Request request = new Request(Request.Endpoint.USER_ATTRIBUTES, NetworkManager.RequestType.NORMAL)
                .setRequestMethod(Request.RequestMethod.Get)
                .addHeader(new Request.RequestParameter("If-Match", hash))

                .addParameter("application_token", appToken)
                .addParameter("uuid", uuid)
                .addParameter("email", email);
        return request;
    }

    /**
     * Yields one UserAttribute per map entry, in the map's iteration order; an empty map gives an
     * empty list.
     */
    static List<UserAttribute> toAttributeList(Map<String, String> attributes) {
        List<UserAttribute> list = new ArrayList<>();
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            list.add(
                    new UserAttribute.Builder(attribute.getKey(), attribute.getValue())
                            .build()
            );
        }
        return list;
    }

    static String extractBody(RequestResponse response) {
        // A null response or a null body falls back to an empty JSON object, so parsing still gets
        // a string.
        return  response == null || response.getResponseBody() == null?
                "{}":
                (String) response.getResponseBody();
    }

    /**
     * fromJson fills the object in place; a JSONException from it propagates to the caller, which
     * in the repository's pipeline becomes a stream error.
     */
    static UserAttributesResponse parseAttributes(String body) throws JSONException {
        final UserAttributesResponse attributes = new UserAttributesResponse();
        attributes.fromJson(body);

        return attributes;
    }
}
