package com.ixrarel.utils;

import android.net.Uri;

import java.util.Map;

/**
 * URL helpers for the request layer.
 */
public class NetworkUtils {
    /** "?k1=v1&k2=v2" with the values encoded, or "" for no parameters. */
    public static String buildUrlQueryParams(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The first entry gets '?', later ones '&', in the map's iteration order; e.g. {"a":
            // "x y"} gives "?a=x%20y".
            query.append(query.length() == 0 ? '?' : '&')
                    .append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
        }
        return query.toString();
    }
}
