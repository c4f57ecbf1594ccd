// Stand-in for the old AMap search SDK (com.amap.api.search, not served by Maven Central): geocoding.
// There is no AMap search service here, so a name is never found.
package com.amap.api.search.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.search.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Geocoder {
    public Geocoder(Context context) {
    }

    public List<Address> getFromLocationName(String locationName, int maxResults) throws AMapException {
        return new ArrayList<>();
    }
}
