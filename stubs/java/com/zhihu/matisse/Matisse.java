// Stand-in for Matisse (com.zhihu.matisse, not served by Maven Central): from(activity).choose(...)...forResult(code)
// opens the system picker (Intent.ACTION_GET_CONTENT with the chosen mime types) for result;
// obtainResult/obtainPathResult return exactly the items the result Intent carries.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    /** Result extras of the real Matisse screen; read too when a result Intent carries them. */
    private static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    private static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private static Context sAppContext;
    final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
        sAppContext = activity.getApplicationContext();
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        List<Uri> extra = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        if (extra != null) {
            uris.addAll(extra);
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    public static List<String> obtainPathResult(Intent data) {
        if (data != null && data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH) != null) {
            return new ArrayList<>(data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH));
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            paths.add(pathOf(uri));
        }
        return paths;
    }

    /** The file path behind a file: or media content: Uri; the Uri itself when no path can be found. */
    private static String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (sAppContext != null) {
            try (Cursor c = sAppContext.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst() && !c.isNull(0)) {
                    return c.getString(0);
                }
            } catch (RuntimeException ignored) {
                // not a media Uri
            }
        }
        String path = uri.getPath();
        return path != null && new File(path).exists() ? path : uri.toString();
    }
}
