// Stand-in for com.totyu.lib DensityUtils (vendor library, not served by any registry): dp to pixels.
package com.totyu.lib.util;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }
}
