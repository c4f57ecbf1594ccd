/*
 * Screen where the user writes a text note for one volunteer activity, optionally attaches up to
 * nine recompressed photos or a single video, and publishes it with the current session id. The
 * inner grid adapter shows mediaPaths plus an add cell. The flags isVideo, hasMedia and isAudio
 * decide which attachments are still allowed and how each cell looks. Capture and picking go
 * through startActivityForResult, and onActivityResult appends the resulting paths. On send, a
 * text-only note goes straight to submitDiary; otherwise uploadToQiniu fetches an upload token and
 * uploads each file, and the shared completion handler calls submitDiary once every upload has
 * finished without failure, passing the uploaded keys as JSON.
 */
package com.raltetix.news.zsluancheng.activity.volunteer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.FileProvider;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.AppPaths;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.mine.ImageViewPagerActivity;
import com.raltetix.news.zsluancheng.bean.mine.GetQiniuTokenResult;
import com.raltetix.news.zsluancheng.bean.volunteer.Addmodify;
import com.raltetix.news.zsluancheng.bean.volunteer.ReleaseParam;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.DensityUtil;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.CameraHelper;
import com.raltetix.news.zsluancheng.util.ImageEngineFilter;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.ImageSizeFilter;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.PermissionUtil;
import com.raltetix.news.zsluancheng.util.AudioPlayer;
import com.raltetix.news.zsluancheng.weiget.RecordVoiceButton;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.google.gson.Gson;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description: 添加日志
 */
public class DiaryOfActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Appended to generated names (a timestamp for camera shots, a random UUID for gallery
     * copies), so every locally stored photo ends in Image.jpg.
     */
    private static final String IMAGE_FILE_SUFFIX = "Image.jpg";

    /**
     * Id of the activity the note belongs to, read from the VolunteerActivityId extra; it is 0
     * when the extra is absent, and it is sent in the publish URL.
     */
    private int volunteerActivityId;
    private EditText contentEditText;
    private GridView gridView;
    private Dialog loadingDialog;
    /**
     * Trimmed note text captured when send is tapped; submitDiary reads this field rather than the
     * EditText, so the note holds the text as it was at the moment of sending.
     */
    private String content;

    //判断添加的文件是不是视频
    private boolean isVideo = false;
    /**
     * Set when the single attachment is an audio recording; like isVideo, it makes the grid show
     * exactly one cell and blocks further attachments.
     */
    private boolean isAudio = false;
    /**
     * True once at least one photo has been added from the camera or the gallery; choosing a video
     * does not set it, and a true value blocks choosing a video.
     */
    private boolean hasMedia = false;
    /**
     * Local file paths of the attachments in display and upload order; grid positions map directly
     * onto indexes of this list.
     */
    private ArrayList<String> mediaPaths = new ArrayList<>();
    /**
     * Path of the single video or audio file; showDialog opens or plays it, and the video upload
     * reads it.
     */
    private String mediaPath = null;
    private ImageAdapter imageAdapter;
    private AudioPlayer audioPlayer;
    /**
     * Target file for the camera shot; takePhoto assigns it before launching the camera and
     * onActivityResult reads it back, so it must keep its value until the result arrives.
     */
    private File imageFile;
    private Uri imageUri;
    /**
     * Request codes that route results in onActivityResult; the image viewer uses the separate
     * literal 5.
     */
    private final int REQUEST_PICK_IMAGE = 123;
    private final int REQUEST_CAMERA = 321;
    private final int REQUEST_PICK_VIDEO = 456; //视频
    private final static int TYPE_NONE = 0;
    /**
     * Cell count the adapter returns when one video or audio occupies the grid.
     */
    private final static int TYPE_ONE = 1;
    /**
     * Camera shots are allowed only while this is below 10.
     */
    private int photoCount = 0;
    private int audioCount = 0;

    /**
     * Entries sent as ApplyPersonNoteFiles, one per uploaded file, each holding the upload key and
     * a file type (1 for photos, 2 for video).
     */
    private List<ReleaseParam.ReleasePicVid> releasePics = new ArrayList<>();
    /**
     * Key of the most recent upload; the video completion path reads it to build its entry, so it
     * must not change between starting and finishing a video upload.
     */
    private String uploadUrl = "";
    //图片和视频需先把图片上传七牛云
    private int uploadedCount = 0;
    /**
     * Set by any failed upload in the batch; it stops the automatic submit and makes the next send
     * re-upload every photo.
     */
    private boolean uploadFailed = false;


    /**
     * Sets the layout, colors the title bar with the theme color and reads the activity id before
     * wiring the views; the layout must be in place before the title views can be looked up.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_of);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        volunteerActivityId = getIntent().getIntExtra("VolunteerActivityId", 0);
        initViews();
        initData();
    }

    private void initData() {

    }

    /**
     * Hooks the back and send buttons to onClick and attaches the adapter, which starts with a
     * single add cell because mediaPaths is empty.
     */
    private void initViews() {
        findViewById(R.id.mode_byback).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this); //发送
        contentEditText = (EditText) findViewById(R.id.et_text);
        gridView = (GridView) findViewById(R.id.gridView);
        imageAdapter = new ImageAdapter(this);
        gridView.setAdapter(imageAdapter);
    }

    /**
     * Back closes the screen without setting a result; send validates the text and then starts
     * either a direct publish or the upload chain.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode_byback:
                finish();
                break;
            case R.id.tv_send: //发送按钮
                content = contentEditText.getText().toString().trim();
                // Empty or whitespace-only text stops here, so no dialog is shown and nothing is
                // sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.makeText(this, R.string.content_cannot_empty).show();
                    return;
                }
                // The loading dialog is shown before any request and is dismissed only in the
                // callbacks of submitDiary, uploadToQiniu or a failed upload, so each send path
                // must end in one of them.
                loadingDialog = new InputDialog.Builder(this).createLoadingDialog(this);
                loadingDialog.show();
                // With no attachments, releasePics is left as it is and the note is published
                // directly.
                if (!TextUtils.isEmpty(content) && mediaPaths.size() == 0) {
                    submitDiary();
                } else {
                    //拿到返回的视频或者图片的地址后,上传
                    if (isVideo) {
                        //调用接口获取七牛Token
                        uploadToQiniu();
                    } else if (hasMedia) {
                        uploadToQiniu();
                    }
                }
                break;
            default:
        }
    }

    /**
     * Publishes the note with the text from content and the entries from releasePics serialized to
     * JSON; the session id, activity id and type travel in the query string. The request runs on
     * the io scheduler and the result is handled on the main thread, so the callbacks can touch
     * the dialog and finish the activity.
     */
    private void submitDiary() {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("NoteType", 1);
        params.put("Title", "");
        params.put("Detail", content);
        params.put("ApplyPersonNoteFiles", changeJson(releasePics));
        ApiClient.getInstance(this).getApiService().publishApplyPersonNote("https://cmsapi.example/api/VolunteerActivity/ApplyPersonNotePublish?Token=" +
                UserManager.getInstance().getSessionId() + "&VolunteerActivityId=" + volunteerActivityId + "&type=1", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<Addmodify>() {
                    @Override
                    public void onSuccess(Addmodify message) {
                        if (message != null) {
                            System.out.println(message.getMessage());
                            // Success is recognized only when the server message equals the
                            // publish_success string text exactly; the screen then returns result
                            // code 335 to its caller and closes.
                            if (getString(R.string.publish_success).equals(message.getMessage())) {
                                loadingDialog.dismiss();
                                ToastUtil.makeText(DiaryOfActivity.this, R.string.publish_success).show();
                                Intent intent = new Intent();
                                setResult(335, intent);
                                finish();
                            } else if (getString(R.string.content_cannot_empty).equals(message.getMessage())) {
                                ToastUtil.makeText(DiaryOfActivity.this, R.string.content_cannot_empty).show();
                                loadingDialog.dismiss();
                            } else {
                                loadingDialog.dismiss();
                            }
                        } else {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isCall) throws Exception {
                        loadingDialog.dismiss();
                        ToastUtil.makeErrorText(DiaryOfActivity.this, R.string.err_service).show();
                    }
                }));
    }


    /**
     * Handles each camera, gallery and video result only when it is RESULT_OK; the image viewer
     * result is recognized by request code and result code both being 5.
     */
    @Override
    protected void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        //拍照
        if (REQUEST_CAMERA == requestCode && Activity.RESULT_OK == resultCode) {
            // The camera wrote to imageFile directly, so the photo is added as captured, without
            // the recompression applied to gallery picks.
            mediaPaths.add(imageFile.getPath());
            imageAdapter.notifyDataSetChanged();
            hasMedia = true;
            //通知系统相册更新
            Uri uri = Uri.fromFile(imageFile);
            // Asks the media scanner to index the new file so it appears in the system gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
        //相册
        if (REQUEST_PICK_IMAGE == requestCode && Activity.RESULT_OK == resultCode) {
            // Each picked file is re-encoded into a new UUID-named copy in the app image folder,
            // and the copy's path is the one shown and uploaded, so the picked originals are only
            // read.
            for (String path : Matisse.obtainPathResult(data)) {
                if (!TextUtils.isEmpty(path)) {
                    String newFileName = UUID.randomUUID().toString();
                    File newFile = new File(AppPaths.IMAGE_DIR, newFileName + IMAGE_FILE_SUFFIX);
                    copy2File(new File(path), newFile);
                    mediaPaths.add(newFile.getPath());
                    imageAdapter.notifyDataSetChanged();
                    hasMedia = true;
                }
            }
        }
        //视频
        if (REQUEST_PICK_VIDEO == requestCode && Activity.RESULT_OK == resultCode) {
            // data.getData() supplies the chosen video's URI for both request styles set up in
            // showMediaChooser.
            Uri videoUri = data.getData();
            String video = null;
            String token = UUID.randomUUID().toString();
            int size = 0;
            // A file URI gives the path directly and skips the size lookup, so size stays 0 and
            // always passes the limit below.
            if ("file".equals(videoUri.getScheme())) {
                video = videoUri.getPath();
            } else if ("content".equals(videoUri.getScheme())) {
                ContentResolver contentResolver = this.getContentResolver();
                // For a content URI the path and byte size come from the MediaStore DATA and SIZE
                // columns; any exception in this block shows the choose_video_file toast and
                // leaves video null.
                Cursor cursor = contentResolver.query(videoUri, null, null, null, null);
                try {
                    cursor.moveToFirst();
                    if (cursor.moveToFirst()) {
                        video = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        // 获取视频大小
                        size = Integer.parseInt(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))) / 1024 / 1024 + 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeText(this, R.string.choose_video_file).show();
                } finally {
                    cursor.close();
                }
            }
            // Videos above 300 by that measure are refused; an accepted one becomes an entry in
            // mediaPaths and switches the grid to its single-cell video mode.
            if (size <= 300) {
                if (null != video) {
                    this.mediaPath = video;
                    isVideo = true;
                    mediaPaths.add(mediaPath);
                    imageAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.makeText(this, R.string.please_upload_video_file).show();
            }
        }
        // Result from ImageViewPagerActivity, opened by tapping a photo: the mPosition extra (0 if
        // absent) names the entry to remove, and an emptied list resets all media flags so any
        // attachment type is allowed again.
        if (requestCode == 5 && resultCode == 5) {
            int position = data.getIntExtra("mPosition", 0);
            mediaPaths.remove(position);
            imageAdapter.notifyDataSetChanged();
            if( mediaPaths.size() == 0){
                hasMedia = false;
                isVideo = false;
                isAudio = false;
            }
        }
    }


    /** 拷贝文件。*/
    public boolean copy2File( File fromFile,  File toFile) {
        // Despite the name, the target receives a JPEG re-encoding of the source from
        // compressToBytes; it returns false when the source is missing or any exception is thrown,
        // and true after flushing even if no bytes were produced.
        if (!fromFile.exists()) {
            return false;
        }
        BufferedOutputStream writer = null;
        try {
            // Creates the target folder and file before opening the stream, so the copy works even
            // when the image folder does not exist yet.
            toFile.getParentFile().mkdirs();
            toFile.createNewFile();
            writer = new BufferedOutputStream(new FileOutputStream(toFile));
            byte[] bytes = compressToBytes(fromFile);
            if (bytes != null) {
                writer.write(bytes);
            }
            writer.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including after the success return.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    //图片压缩

    private byte[] compressToBytes( File originFile) {
        // Decodes the whole source, then aims at roughly 150 KB by shrinking the pixel count in
        // proportion to the file size before JPEG encoding at quality 70.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap originBitmap = decodeBitmap(originFile.getPath(), null);
        long originSize = originFile.length();
        originSize = originSize / 1024;
        // Only files over 150 KB are scaled: a 600 KB file gives scale 4, each side is divided by
        // sqrt(4) = 2, so a 4000x3000 image becomes 2000x1500 with a quarter of the pixels.
        if (originSize > 150) {
            double scale = originSize;
            scale = scale / (double) 150;
            try {
                Bitmap zoomedBitmap = zoomImage(originBitmap, originBitmap.getWidth() / Math.sqrt(scale), originBitmap.getHeight() / Math.sqrt(scale));
                // The full-size bitmap is released as soon as the scaled copy exists, so both
                // large bitmaps are not held while encoding.
                if (originBitmap != null) {
                    originBitmap.recycle();
                    originBitmap = null;
                }
                zoomedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
                if (zoomedBitmap != null) {
                    zoomedBitmap.recycle();
                }
                return os.toByteArray();
            } catch (OutOfMemoryError e) {
                // 内存不足时按原图压缩
            }
        }
        // Files of 150 KB or less, and sources whose scaling ran out of memory, are encoded from
        // the original bitmap at the same quality 70.
        originBitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
        if (originBitmap != null) {
            originBitmap.recycle();
            originBitmap = null;
        }
        return os.toByteArray();
    }

    /**
     * Scales a bitmap to the requested size with separate horizontal and vertical factors on a
     * Matrix; with filtering on, createBitmap produces a bitmap of about newWidth by newHeight.
     */
    public  Bitmap zoomImage( Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Decodes a file to a bitmap, retrying at half resolution when memory runs out. When the
     * caller passes no options, a null path or missing file returns null and decoding starts at
     * full size; options passed by the caller skip those checks.
     */
    private Bitmap decodeBitmap( String photoPath,  BitmapFactory.Options opts) {
        Bitmap bitmap = null;
        if (opts == null) {
            if (photoPath == null) {
                return null;
            }
            File file = new File(photoPath);
            if (!file.exists()) {
                return null;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
        }
        FileInputStream stream = null;
        try {
            // Two attempts: with default options inSampleSize goes from 1 to 2, so the retry
            // decodes a quarter of the pixels; if both attempts fail, the loop ends and null is
            // returned.
            for (int i = 0; i < 2; i++) {
                try {
                    stream = new FileInputStream(photoPath);
                    bitmap = BitmapFactory.decodeStream(stream, null, opts);
                    try {
                        stream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    return bitmap;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    opts.inSampleSize *= 2;
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    continue;
                }
            }
        } catch (FileNotFoundException e) {
            // A file that cannot be opened yields null rather than an exception.
            return bitmap;
        }
        return bitmap;
    }

    /**
     * Holds the views of one grid cell; getView builds a new one on every call, so it only groups
     * the lookups for that call.
     */
    static class ViewHolder {
        ImageView ivPic, addIcon, playIcon;
        RelativeLayout closeLayout;
        TextView audioTime;
    }

    //弹出框选择删除或者查看
    public void showDialog() {
        // Menu for the single video or audio attachment: the message text follows isAudio first,
        // then isVideo, and stays empty if neither is set.
        String video = "";
        if (isAudio) {
            video = getString(R.string.audio_operation);
        } else if (isVideo) {
            video = getString(R.string.video_operation);
        }
        new InputDialog.Builder(this)
                .setMessage(video)
                .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick( DialogInterface dialog,  int which) {
                        // Delete wipes every attachment and all flags together, since a video or
                        // audio is the only attachment when this menu is shown.
                        dialog.dismiss();
                        mediaPaths.clear();
                        imageAdapter.notifyDataSetChanged();
                        isVideo = false;
                        hasMedia = false;
                        isAudio = false;
                        mediaPath = null;

                    }
                })
                .setPositiveButton(R.string.see, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick( DialogInterface dialog,  int which) {
                        if (isVideo) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Opens the video in an external player through a FileProvider URI
                            // under the authority of the package name plus .provider, granting the
                            // receiving app read access.
                            intent.setDataAndType(FileProvider.getUriForFile(DiaryOfActivity.this, getPackageName() + ".provider", new File(mediaPath)), "video/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                            dialog.dismiss();
                        } else if (isAudio) {
                            //只有在点击删除后置空
                            if (null != mediaPath && !"".equals(mediaPath)) {
                               audioPlayer.play(mediaPath);
                            }
                            dialog.dismiss();
                        }
                    }

                })
                .create(this)
                .show();

    }

    /**
     * Offers three sources by menu index: 0 takes a photo once PHOTO_PERMISSIONS are granted, 1
     * opens the gallery picker limited to the free slots, 2 picks a video unless photos are
     * already attached.
     */
    private void showMediaChooser() {
        ArrayList<String> menu = new ArrayList<String>();
        menu.add(getString(R.string.take_photo));
        menu.add(getString(R.string.new_upload_pictures));
        menu.add(getString(R.string.upload_video));

        new InputDialog.Builder(this)
                .setOnSheetItemClickListener(new InputDialog.ActionSheetListener() {
                    @Override
                    public void onItemClick( int index,  String text) {
                        if (index == 0) {
                            PermissionUtil.requestPermission(DiaryOfActivity.this, 0, new PermissionUtil.PermissionCallback() {

                                @Override
                                public void onGranted() {
                                    takePhoto();
                                }
                            }, PermissionUtil.PHOTO_PERMISSIONS);

                        }
                        if (index == 1) {
                            openPicker(mediaPaths.size());
                        }
                        if (index == 2) {
                            if (hasMedia) {
                                ToastUtil.makeText(DiaryOfActivity.this, R.string.cannot_upload_pic_and_video_together).show();
                            } else {
                                String model = Build.MODEL;
                                LogUtil2.log("release", model);
                                Intent intent = new Intent();
                                if (model.equals("M57AC")) {
                                    intent.setType("video/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                } else {
                                    intent.setAction(Intent.ACTION_PICK);
                                    intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                }
                                startActivityForResult(intent, REQUEST_PICK_VIDEO);
                            }
                        }
                    }
                })
                .createActionSheet(this, menu)
                .show();
    }

    /**
     * Creates a timestamp-named target file and starts the camera writing into it; from Android N
     * on, the path goes through CameraHelper, while older releases pass a file URI as EXTRA_OUTPUT
     * directly.
     */
    private void takePhoto() {
        if (photoCount < 10) {
            imageFile = new File(AppPaths.IMAGE_DIR, System.currentTimeMillis() + IMAGE_FILE_SUFFIX);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                CameraHelper.openCamera(DiaryOfActivity.this, imageFile.getAbsolutePath(), REQUEST_CAMERA);
            } else {
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imageUri = Uri.fromFile(imageFile);
                // 指定图片输出地址
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(imageCaptureIntent, REQUEST_CAMERA);
            }
        } else {
            ToastUtil.makeText(DiaryOfActivity.this, R.string.max_photo_numbers).show();
        }
    }

    //删除压缩包
    private void deleteZipFile() {
        // Removes the file at ARCHIVE_PATH with .zip appended; File.delete returns false without
        // throwing when the file is absent.
        String path = AppPaths.ARCHIVE_PATH;
        File file = new File(path + ".zip");
        file.delete();
    }

    /**
     * Serializes the entries with Gson; an empty list yields [], so a text-only note still sends a
     * valid JSON array.
     */
    public String changeJson(List<ReleaseParam.ReleasePicVid> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }

    //调用接口获取七牛Token
    private void uploadToQiniu() {
        // Requests an upload token with NewsPaperGroupId 8646 and the session id in the URL and an
        // empty parameter map; its success handler starts the uploads whose completions then drive
        // submitDiary.
        Map<String, Object> params = new HashMap<String, Object>();
        String uri = "https://cmsweb.example//api/Article/GetQiniuInfo?NewsPaperGroupId=" + Integer.parseInt("8646") + "&Token=" + UserManager.getInstance().getSessionId();
        ApiClient.getInstance(this).getApiService().getQiniuInfo(uri, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<GetQiniuTokenResult>() {
                    @Override
                    public void onSuccess(GetQiniuTokenResult getQiniuTokenResult) {
                        if (getQiniuTokenResult != null) {
                            // A false result or a null body ends the send: the dialog is dismissed
                            // and, for a false result, the server message is shown.
                            if (getQiniuTokenResult.isResult()) {
                                String qiniuToken = getQiniuTokenResult.getToken();
                                if (isVideo) {
                                    // The video key joins the value of getTel(), 8646 and a
                                    // timestamp with dots and ends in .mp4; it is kept in
                                    // uploadUrl for the completion handler.
                                    uploadUrl = UserManager.getInstance().getTel() + "." + "8646" + "." + createFileName() + ".mp4";
                                    File uploadFile = new File(mediaPath);
                                    upLoadFileToQiniu(uploadFile, uploadUrl, qiniuToken);
                                } else {
                                    System.out.println(uploadedCount);
                                    // When an earlier send uploaded every photo without failure
                                    // but the publish call did not succeed, the stored releasePics
                                    // are reused and the note is published without uploading
                                    // again.
                                    if (uploadedCount >= mediaPaths.size() && !uploadFailed) {
                                        submitDiary();
                                    } else {
                                        // Otherwise the batch restarts from scratch: counters and
                                        // entries are reset so results of an earlier failed batch
                                        // cannot count toward this one.
                                        uploadedCount = 0;
                                        uploadFailed = false;
                                        releasePics.clear();
                                        for (int i = 0; i < mediaPaths.size(); i++) {
                                            // The index suffix keeps keys within one batch
                                            // distinct even though createFileName repeats within
                                            // the same second; entries are added in list order, so
                                            // releasePics follows mediaPaths no matter which
                                            // upload finishes first.
                                            uploadUrl = UserManager.getInstance().getTel() + "." + "8646" + "." + createFileName() + String.valueOf(i) + ".amr";
                                            ReleaseParam.ReleasePicVid releasePic = new ReleaseParam.ReleasePicVid();
                                            releasePic.setFileType(1);
                                            releasePic.setImageUrl(uploadUrl);
                                            releasePics.add(releasePic);
                                            File uploadFile = new File(mediaPaths.get(i));
                                            upLoadFileToQiniu(uploadFile, uploadUrl, qiniuToken);
                                        }
                                    }
                                }
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.makeText(DiaryOfActivity.this, getQiniuTokenResult.getMessage()).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isCall) throws Exception {
                        loadingDialog.dismiss();
                        ToastUtil.makeErrorText(DiaryOfActivity.this, R.string.err_service).show();
                    }
                }));
    }

    // 以当前时间生成文件名
    private String createFileName() {

        // Formats the current time into a 16-character string with one-second resolution; calls
        // within the same second return the same text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssMM");

        String name = sdf.format(new Date(System.currentTimeMillis()));

        return name;

    }

    /**
     * Uploads one file under the given key with the token, building a new UploadManager whose
     * configuration picks the zone automatically and is passed through AppConfig.upload. The
     * shared completionHandler receives the outcome, and progress is only logged.
     */
    public void upLoadFileToQiniu( File file,  final String imageKey,  final String qiniuServerToken) {
        AutoZone z = new AutoZone();
        Configuration config = AppConfig.upload(new Configuration.Builder().zone(z)).build();
        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(file, imageKey, qiniuServerToken,
                completionHandler,
                new UploadOptions(null, null, false, new UpProgressHandler() {
                    public void progress( String key,  double percent) {
                       LogUtil2.log("qiniu", key + ": " + percent);
                    }
                }, null));
    }

    /**
     * Shared by every upload, it counts each finished upload, successful or not, so a photo batch
     * is done when the count reaches mediaPaths.size().
     */
    UpCompletionHandler completionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            LogUtil2.log("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            if (info.isOK()) {
                uploadedCount++;
                // A video is the only upload of its send, so its success adds a type 2 entry under
                // uploadUrl and publishes at once.
                if (isVideo) {
                    ReleaseParam.ReleasePicVid releasePic = new ReleaseParam.ReleasePicVid();
                    releasePic.setFileType(2);
                    releasePic.setImageUrl(uploadUrl);
                    releasePics.add(releasePic);
                    submitDiary();
                } else if (hasMedia) {
                    // Photos publish only after the last one reports back and none failed: with
                    // three photos the third success triggers submitDiary, but a single failure
                    // keeps it from firing for that batch.
                    if (uploadedCount >= mediaPaths.size() && !uploadFailed) {
                        submitDiary();
                    }
                }
            } else {
                // A failure still counts toward the total and marks the batch as failed; the
                // dialog is dismissed so the user can send again, which restarts the whole batch.
                uploadedCount++;
                uploadFailed = true;
                loadingDialog.dismiss();
                String message = info.error;
                System.out.println(message);
                ToastUtil.makeText(DiaryOfActivity.this, info.error).show();
            }
        }
    };

    /**
     * Opens the Matisse gallery for images only, with numbered selection and room for 9 minus the
     * attachments already present: with 3 attached, 6 more can be chosen. Results come back under
     * REQUEST_PICK_IMAGE.
     */
    private void openPicker( int nums) {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(9 - nums)
                .spanCount(4)
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(this.getResources().getDimensionPixelSize(R.dimen.dp_100))
                .restrictOrientation( -1)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngineFilter())
                .forResult(REQUEST_PICK_IMAGE);
    }


    /**
     * Renders mediaPaths as a grid of square cells, appending an add cell while fewer than nine
     * items are attached; it reads the activity's media flags to choose between photo, video and
     * audio cells.
     */
    private class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter( Context c) {
            context = c;
        }

        /**
         * A single video or audio fills exactly one cell; photos show their count plus the add
         * cell, capped at 9, so 4 photos give 5 cells and 9 photos give 9 with no add cell.
         */
        @Override
        public int getCount() {
            if (isVideo) {
                return TYPE_ONE;
            } else if (isAudio) {
                return TYPE_ONE;
            } else if (mediaPaths.size() >= 9) {
                return 9;
            }

            return mediaPaths.size() + 1;
        }

        @Override
        public Object getItem( int position) {
            return mediaPaths.get(position);
        }

        @Override
        public long getItemId( int position) {
            return position;
        }

        /**
         * Inflates a new cell for every position without reusing convertView, sizes it, then sets
         * it up either as the add cell or as a media cell.
         */
        @Override
        public View getView( final int position,  View convertView,  ViewGroup parent) {
            final ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(DiaryOfActivity.this).inflate(R.layout.yanbianitem_add_img, null);
            holder.addIcon = (ImageView) convertView.findViewById(R.id.imgadd);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.closeLayout = (RelativeLayout) convertView.findViewById( R.id.iv_close);
            holder.playIcon = (ImageView)  convertView.findViewById( R.id.imgplay);
            holder.audioTime = (TextView)  convertView.findViewById( R.id.tv_audiotime);
            DisplayMetrics dm2 = new DisplayMetrics();
            int mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Three columns share the screen width less 70 dp: if 70 dp converts to 210 px on a
            // 1080-pixel-wide screen, each cell is 290 px square.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams((mScreenWidth-DensityUtil.dip2px(context,70))/3,
                    (mScreenWidth-DensityUtil.dip2px(context,70))/3);
            convertView.setLayoutParams(params);

            //最后一个位置显示添加按钮
            if (mediaPaths.size() < 9 && position == mediaPaths.size()) {
                // On the add cell, the play icon is hidden explicitly only when the grid holds no
                // media yet.
                if (mediaPaths.size() == 0) {
                    holder.playIcon.setVisibility(View.INVISIBLE);
                }
                holder.closeLayout.setVisibility(View.INVISIBLE);
                holder.ivPic.setVisibility(View.INVISIBLE);
                holder.addIcon.setVisibility(View.VISIBLE);
                holder.audioTime.setVisibility(View.GONE);
                holder.addIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View v) {
                        // The limits are checked again on tap: a lone video or audio blocks new
                        // attachments, and nine items stop the chooser.
                        if (isVideo) {
                            ToastUtil.makeText(DiaryOfActivity.this, R.string.just_upload_one_video).show();
                        } else if (isAudio) {
                            ToastUtil.makeText(DiaryOfActivity.this, R.string.just_upload_one_audio).show();
                        } else {
                            if (mediaPaths.size() < 9) {
                                showMediaChooser();
                            } else {
                                ToastUtil.makeText(DiaryOfActivity.this, R.string.most_upload_nine_pictures).show();
                            }
                        }
                    }
                });
            } else {
                holder.addIcon.setVisibility(View.INVISIBLE);
                holder.closeLayout.setVisibility(View.VISIBLE);
                holder.ivPic.setVisibility(View.VISIBLE);
                holder.closeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View v) {
                        // position was captured when this cell was built; notifyDataSetChanged
                        // rebuilds every cell, so later taps use the updated positions.
                        mediaPaths.remove(position);
                        ImageAdapter.this.notifyDataSetChanged();
                        // 停止语音播放
                        if (isAudio && audioPlayer != null) {
                            audioPlayer.stop();
                        }
                        // Emptying the list resets all flags so any attachment type can be chosen
                        // again.
                        if (mediaPaths.size() == 0) {
                            hasMedia = false;
                            isVideo = false;
                            isAudio = false;
                        }
                    }
                });
                if (isVideo) {
                    try {
                        // The thumbnail is a frame read from the video file; if reading fails, the
                        // entry is removed, isVideo is cleared and the user is asked to choose a
                        // video file.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(mediaPaths.get(position));
                        Bitmap bitmap = retriever.getFrameAtTime();
                        holder.ivPic.setImageBitmap(bitmap);
                    } catch( Exception e) {
                        mediaPaths.remove(position);
                        notifyDataSetChanged();
                        ToastUtil.makeText(DiaryOfActivity.this, R.string.choose_video_file).show();
                        isVideo = false;
                    }

                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.playIcon.setImageResource(R.mipmap.videoplay);
                    holder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick( View v) {
                            showDialog();
                        }
                    });

                } else if(isAudio){
                    holder.ivPic.setVisibility(View.GONE);
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.playIcon.setImageResource(R.mipmap.audioplay);
                    holder.audioTime.setVisibility(View.VISIBLE);
                    // The shown duration comes from the static RecordVoiceButton.recordDuration,
                    // not from the file at mediaPath.
                    String time = DeviceUtil.formatDuration(RecordVoiceButton.recordDuration);
                    holder.audioTime.setText(time);
                    holder.playIcon.setColorFilter(Color.parseColor(themeColor));
                    holder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick( View v) {
                            showDialog();
                        }
                    });
                }else {
                    ImageLoader.loadImage("file://" + mediaPaths.get(position), holder.ivPic, R.mipmap.default_image, 2, true);
                }
            }
            // Tapping a picture opens the viewer only when hasMedia is true, so a video thumbnail
            // does not react; the viewer returns through request code 5, where onActivityResult
            // removes the entry at the returned position.
            holder.ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v) {
                    if (hasMedia) {
                        Intent intent = new Intent(DiaryOfActivity.this, ImageViewPagerActivity.class);
                        intent.putExtra("imgPath", mediaPaths.get(position));
                        intent.putExtra("mPosition", position);
                        startActivityForResult(intent, 5);
                    }
                }
            });
            return convertView;
        }
    }
}
