// Stand-in for Matisse (com.zhihu.matisse, not served by Maven Central): the picker options; forResult opens the
// system picker for the chosen mime types. Options that only shape Matisse's own screen are accepted and kept aside.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {
    private final Matisse mMatisse;
    private final Set<MimeType> mMimeTypes;
    private int mMaxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        mMimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        // Any value is kept here, while Matisse rejects values below one with an
        // IllegalArgumentException; above one, the system picker only turns on multiple selection
        // and does not cap how many items are picked, as Matisse does.
        mMaxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator spanCount(int spanCount) {
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator maxOriginalSize(int size) {
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    public SelectionCreator setOnSelectedListener(OnSelectedListener listener) {
        return this;
    }

    public SelectionCreator setOnCheckedListener(OnCheckedListener listener) {
        return this;
    }

    public void forResult(int requestCode) {
        List<String> types = new ArrayList<>();
        boolean allImages = true;
        for (MimeType type : mMimeTypes) {
            types.add(type.toString());
            allImages &= type.toString().startsWith("image/");
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(allImages ? "image/*" : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
        mMatisse.mActivity.startActivityForResult(intent, requestCode);
    }
}
