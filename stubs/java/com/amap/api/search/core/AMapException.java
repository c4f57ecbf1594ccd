// Stand-in for the old AMap search SDK (com.amap.api.search, not served by Maven Central): its checked search error.
package com.amap.api.search.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
