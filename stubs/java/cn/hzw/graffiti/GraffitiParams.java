// Stand-in for Graffiti's GraffitiParams (cn.hzw.graffiti, JitPack only, not served by Maven Central):
// the options handed to the drawing screen (image to draw on, paint size), passed in an Intent.
package cn.hzw.graffiti;

import android.os.Parcel;
import android.os.Parcelable;

public class GraffitiParams implements Parcelable {
    public String mImagePath;
    public float mPaintSize = -1;

    public GraffitiParams() {
    }

    protected GraffitiParams(Parcel in) {
        mImagePath = in.readString();
        mPaintSize = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImagePath);
        dest.writeFloat(mPaintSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GraffitiParams> CREATOR = new Creator<GraffitiParams>() {
        @Override
        public GraffitiParams createFromParcel(Parcel in) {
            return new GraffitiParams(in);
        }

        @Override
        public GraffitiParams[] newArray(int size) {
            return new GraffitiParams[size];
        }
    };
}
