// Stand-in for the old AMap search SDK (com.amap.api.search, not served by Maven Central): route planning.
// There is no AMap search service here, so no route is ever found.
package com.amap.api.search.route;

import android.content.Context;

import com.amap.api.search.core.AMapException;
import com.amap.api.search.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class Route {
    public static class FromAndTo {
        public final LatLonPoint mFrom;
        public final LatLonPoint mTo;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            mFrom = from;
            mTo = to;
        }
    }

    public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode) throws AMapException {
        return new ArrayList<>();
    }
}
