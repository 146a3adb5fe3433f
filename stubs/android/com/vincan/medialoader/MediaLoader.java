// Stand-in for com.vincan.medialoader.MediaLoader (medialoader 1.0.0, jcenter only, not served by any registry here).
// The library plays media through a local caching proxy server; without that server the proxy URL is the URL itself,
// so the media is streamed straight from its source.
package com.vincan.medialoader;

import android.content.Context;

public final class MediaLoader {
    private static MediaLoader instance;

    private MediaLoader() {
    }

    /**
     * The context argument is ignored here, while the library uses it to set up its cache and its
     * local proxy server.
     */
    public static synchronized MediaLoader getInstance(Context context) {
        if (instance == null) instance = new MediaLoader();
        return instance;
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
