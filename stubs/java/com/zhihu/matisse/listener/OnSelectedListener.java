// Stand-in for Matisse (com.zhihu.matisse, not served by Maven Central): selection change callback of Matisse's own
// picker screen; the system picker used by this stand-in never calls it.
package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
