// Stand-in for Matisse (com.zhihu.matisse, not served by Maven Central): "original" check box callback of Matisse's own
// picker screen; the system picker used by this stand-in never calls it.
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
