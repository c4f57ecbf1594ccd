// Stand-in for com.totyu.lib DownloadParameter (vendor library, not served by any registry): temp and save paths of a download.
package com.totyu.lib.communication.data;

public class DownloadParameter {
    private String mTempFilePath;
    private String mSaveFilePath;

    public String getTempFilePath() {
        return mTempFilePath;
    }

    public void setTempFilePath(String tempFilePath) {
        mTempFilePath = tempFilePath;
    }

    public String getSaveFilePath() {
        return mSaveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        mSaveFilePath = saveFilePath;
    }
}
