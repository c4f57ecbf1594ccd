/*
 * Lets a signed-in user compose a post from text, up to nine images or one video, and a location,
 * then publish it to the server. Start-up restores a per-user draft from preferences, starts a
 * one-shot location fix, and builds the image grid, whose adapter reads the shared mediaPaths list
 * and the isVideo, hasImages and isAudio flags to decide what each cell shows. Picking, capturing,
 * editing, viewing and location choice all come back through onActivityResult, which appends,
 * replaces or removes entries in mediaPaths. Sending either publishes text at once or first
 * fetches an upload token and uploads every file, letting the shared completion handler count
 * finished uploads before publishInteraction posts the JSON body. Leaving with text or media
 * pending offers to save the work as a draft or discard it.
 */
package com.raltetix.news.zsluancheng.activity.interaction;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import cn.hzw.graffiti.GraffitiParams;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.AppPaths;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.mine.ImageViewPagerActivity;
import com.raltetix.news.zsluancheng.bean.interaction.WantInteractionParam;
import com.raltetix.news.zsluancheng.bean.mine.GetQiniuTokenResult;
import com.raltetix.news.zsluancheng.bean.mine.WantInteractionBean;
import com.raltetix.news.zsluancheng.bean.sp.SpMyShowBean;
import com.raltetix.news.zsluancheng.fragment.mine.MyShowFragment;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.AudioPlayer;
import com.raltetix.news.zsluancheng.util.CameraHelper;
import com.raltetix.news.zsluancheng.util.DensityUtil;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.FileUtil;
import com.raltetix.news.zsluancheng.util.ImageEngineFilter;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.ImageSizeFilter;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.PermissionUtil;
import com.raltetix.news.zsluancheng.util.ThreadPoolUtil;
import com.raltetix.news.zsluancheng.util.sp.SpUtil;
import com.raltetix.news.zsluancheng.weiget.DefineGirdView;
import com.raltetix.news.zsluancheng.weiget.RecordVoiceButton;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class WantInteractionActivity extends BaseActivity implements View.OnClickListener {

    private DefineGirdView imageGridView;
    private GridImageAdapter imageAdapter;
    private EditText contentEditText;
    /**
     * True once a video path is in mediaPaths; the adapter then shows a single cell, and
     * uploadMedia uploads only mediaPath instead of looping over the list.
     */
    private boolean isVideo = false;
    /**
     * True when mediaPaths holds images; it gates deleting local files after publish or removal,
     * opening the full-size viewer, and picking a stored video.
     */
    private boolean hasImages = false;
    private TextView locationView;
    private TextView titleView;
    private LinearLayout bottomTipLayout;
    /**
     * Request code handed to PermissionUtil for both the photo and the video capture permission
     * requests.
     */
    private static final int ACTION_TAKE_PHOTO = 0;
    private static final int ACTION_PICK_PHOTO = 1;
    /**
     * Appended to a UUID or a millisecond timestamp to name local image files under
     * AppPaths.savePath.
     */
    private static final String IMAGE_FILE_SUFFIX = "Image.jpg";
    /**
     * Target of the camera; takePhoto sets it before starting the camera, and the
     * REQUEST_TAKE_PHOTO result reads its path back.
     */
    private File photoFile;
    private Uri photoUri;
    /**
     * Ordered local paths of the chosen media; the grid cell at each index shows the path at that
     * index, and drafts store this list as it stands.
     */
    private ArrayList<String> mediaPaths = new ArrayList<>();
    private final int REQUEST_PICK_IMAGES = 123;
    private final int REQUEST_TAKE_PHOTO = 321;
    private final int REQUEST_CAPTURE_VIDEO = 456;
    private final int REQUEST_PICK_VIDEO = 654;
    /**
     * Largest number of characters kept in the text field; afterTextChanged trims anything beyond
     * it.
     */
    private static final int MAX_CONTENT_LENGTH = 2000;
    private int photoCount = 0;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient;
    /**
     * Coordinates from the location fix or the location picker; sent as lat and lng when
     * publishing and passed to the picker as its start point. Both stay 0 until one of them sets a
     * value.
     */
    private double latitude;
    private double longitude;
    /**
     * Address text sent with the post and saved in drafts; set by the location picker or restored
     * from a draft.
     */
    private String locationStr = "";
    /**
     * Used both as the request code and as the result code the location picker must return.
     */
    private static final int REQUEST_LOCATION_SELECT = 2;
    private SharedPreferences preferences;
    /**
     * Trimmed text captured when Send is pressed; publishInteraction reads this copy, not the live
     * field.
     */
    private String content;
    /**
     * File entries for the current send, cleared at each Send and serialized into the files field
     * of the publish body.
     */
    private List<WantInteractionParam.Interaction> interactions = new ArrayList<>();
    //视频或音频的参数
    private String remoteFileName = "";
    /**
     * URL prefix returned with the upload token; joined with each upload key to form the file URL
     * stored in an entry.
     */
    private String qiniuDomain;
    /**
     * Set for a picked or captured video, and restored from a draft whose list holds exactly one
     * video path.
     */
    private String mediaPath = null;//用于记住音视频的路径。
    private String contentStr = "";
    /**
     * Created on each Send; closed when the token request or an upload fails or when the publish
     * request returns.
     */
    private Dialog loadingDialog;
    /**
     * Index of the image sent to the graffiti editor; the edited file replaces the path at this
     * index.
     */
    private int editPosition = 0;
    private AudioPlayer audioPlayer;
    private boolean isAudio = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: loadDraft fills mediaPaths and contentStr before initViews builds
        // the adapter and sets the text, so the first layout already shows the draft.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_interaction);
        loadDraft();
        initViews();
        initLocation();
    }

    /**
     * Reads the draft that the back handlers save as JSON under the user id with the name myshow;
     * an empty string, written on discard or after a successful publish, means there is no draft.
     */
    private void loadDraft() {
        String uid = UserManager.getInstance().getUserId() + "";
        String spMyShow = SpUtil.getString(uid, "myshow");
        if (!TextUtils.isEmpty(spMyShow)) {
            SpMyShowBean spMyShowBean = new Gson().fromJson(spMyShow, SpMyShowBean.class);
            hasImages = spMyShowBean.getImage();
            isVideo = spMyShowBean.getVideo();
            mediaPaths = spMyShowBean.getPhotoList();
            locationStr = spMyShowBean.getLocationStr();
            contentStr = spMyShowBean.getContentStr();
            // A video draft is usable for upload only when its list has exactly one path, which
            // becomes the file uploadMedia sends.
            if (isVideo && mediaPaths.size() == 1) {
                mediaPath = mediaPaths.get(0);
            }
        }
    }

    private void initViews() {
        findViewById(R.id.mode_byback).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        contentEditText = (EditText) findViewById(R.id.et_text);
        titleView = (TextView) findViewById(R.id.title_mode);
        bottomTipLayout = (LinearLayout) findViewById(R.id.ll_bottom_tip);
        if ("8673 ".equals("8646") || "8679".equals("8646")) {
            titleView.setText(getString(R.string.my_show));
            bottomTipLayout.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(getString(R.string.want_interaction));
            bottomTipLayout.setVisibility(View.GONE);
        }
        locationView = (TextView) findViewById(R.id.tv_location);
        initStatueBarColor(R.id.title_bg, "#ffffff", true, 0.2f);
        locationView.setOnClickListener(this);
        imageGridView = (DefineGirdView) findViewById(R.id.gridView);
        imageAdapter = new GridImageAdapter(this);
        imageGridView.setAdapter(imageAdapter);
        // Draft text is set before the watcher is added, so the watcher does not run for it.
        if (!TextUtils.isEmpty(contentStr)) {
            contentEditText.setText(contentStr);
        }
        contentEditText.addTextChangedListener(textWatcher);
    }

    /**
     * Keeps the content within the limit in place. Deleting from the Editable inside
     * afterTextChanged triggers the watcher again, and that second pass finds the length at the
     * limit and stops.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil2.debug("onTextChanged", s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil2.debug("beforeTextChanged", s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil2.debug("afterTextChanged", s.toString());
            // Example: pasting text that brings the length to 2050 deletes characters 2000 to
            // 2049, keeps the first 2000 and shows a toast.
            if (s.length() > MAX_CONTENT_LENGTH) {//最大上传长度为2000
                s.delete(MAX_CONTENT_LENGTH, s.length());
                ToastUtil.makeText(WantInteractionActivity.this, R.string.content_in_five_hundred).show();
            }
        }
    };

    /**
     * Requests high-accuracy updates every 2000 ms; the listener stops them after the first fix
     * with error code zero, so only one good fix is used.
     */
    private void initLocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(locationListener);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000L);
        mlocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mlocationClient.startLocation();
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

            // Only an error code of zero updates latitude and longitude; failures are logged and
            // updates go on until a good fix arrives or onDestroy stops the client.
            if (null != aMapLocation) {
                //解析定位结果
                if (aMapLocation.getErrorCode() == 0) {
                    aMapLocation.getLocationType();
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
                    aMapLocation.getAccuracy();
                    String address = aMapLocation.getAddress();
                    System.out.println(address);
                    aMapLocation.getCountry();
                    aMapLocation.getProvince();
                    aMapLocation.getCity();
                    aMapLocation.getDistrict();
                    aMapLocation.getStreet();
                    aMapLocation.getStreetNum();
                    long time = aMapLocation.getTime();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(time);
                    df.format(date);
                    // Stopping here makes this a one-shot fix; after it, coordinates change only
                    // through the location picker.
                    mlocationClient.stopLocation();
                } else {
                    LogUtil2.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Counts finished uploads of the current send, successful or not; Send resets it to zero.
     */
    int uploadedCount = 0;
    /**
     * Set by any failed upload so that later successes in the same send do not publish.
     */
    private boolean uploadFailed = false;
    /**
     * Shared completion callback for every upload started by upLoadFileToQiniu. For a video each
     * success adds a type 2 entry built from the current remoteFileName and publishes at once. For
     * images the type 1 entries were already added by uploadMedia, so this only counts and
     * publishes when every file has completed and none failed. Example: three images all succeed,
     * the count reaches 3 on the last callback and publishing runs once.
     */
    UpCompletionHandler uploadHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            LogUtil2.debug("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            if (info.isOK()) {
                uploadedCount++;
                if (isVideo) {//视频只要上传一次即可
                    WantInteractionParam.Interaction interaction = new WantInteractionParam.Interaction();
                    interaction.setFileType(2);
                    interaction.setUrl(qiniuDomain + remoteFileName);
                    interactions.add(interaction);
                    publishInteraction();
                } else if (hasImages && !uploadFailed && uploadedCount >= mediaPaths.size()) {
                    publishInteraction();
                }
            } else {
                // A failure still counts toward the total, but the flag keeps the image branch
                // from publishing, and the loading dialog closes with the error text shown.
                uploadedCount++;
                uploadFailed = true;
                loadingDialog.dismiss();
                System.out.println(info.error);
                ToastUtil.makeText(WantInteractionActivity.this, info.error).show();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode_byback:
                // Same prompt as onBackPressed: confirm stores the trimmed text, paths, flags and
                // address as JSON under the user id; cancel overwrites the draft with an empty
                // string so loadDraft skips it. Both then hide the keyboard and close the screen.
                if (mediaPaths.size() > 0 || !TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                    new InputDialog.Builder(this)
                            .setTitle(R.string.is_save_to_drafts)
                            .setPositiveButton(R.string.confirm, (dialog, which) -> {
                                SpMyShowBean spMyShowBean = new SpMyShowBean();
                                spMyShowBean.setContentStr(contentEditText.getText().toString().trim());
                                spMyShowBean.setImage(hasImages);
                                spMyShowBean.setPhotoList(mediaPaths);
                                spMyShowBean.setVideo(isVideo);
                                spMyShowBean.setLocationStr(locationStr);
                                Gson gson = new Gson();
                                String json = gson.toJson(spMyShowBean);
                                String uid = UserManager.getInstance().getUserId() + "";
                                SpUtil.putString(uid, "myshow", json);
                                dialog.dismiss();
                                hintKeyBoard();
                                finish();
                            })
                            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                String uid = UserManager.getInstance().getUserId() + "";
                                SpUtil.putString(uid, "myshow", "");
                                dialog.dismiss();
                                hintKeyBoard();
                                finish();
                            })
                            .create(this)
                            .show();
                } else {
                    hintKeyBoard();
                    finish();
                }
                break;
            case R.id.tv_location:
                // Opens the location picker at the current coordinates; its result must come back
                // with REQUEST_LOCATION_SELECT as both request and result code.
                Intent intent1 = new Intent(this, LocationSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", latitude);
                bundle.putDouble("longitude", longitude);
                intent1.putExtras(bundle);
                startActivityForResult(intent1, REQUEST_LOCATION_SELECT);
                break;
            case R.id.tv_send:
                content = contentEditText.getText().toString().trim();
                // Sending needs some text or at least one media path; otherwise only a toast is
                // shown.
                if (TextUtils.isEmpty(content) && mediaPaths.size() == 0) {
                    ToastUtil.makeText(this, R.string.content_cannot_empty).show();
                } else {
                    loadingDialog = new InputDialog.Builder(this).createLoadingDialog(this);
                    loadingDialog.show();
                    // Resetting the counters and the entry list keeps a retry from reusing an
                    // earlier attempt's counts or file entries.
                    uploadedCount = 0;
                    uploadFailed = false;
                    interactions.clear();
                    // Text-only posts skip the token request and publish with an empty files list;
                    // anything with media goes through uploadMedia first.
                    if (!TextUtils.isEmpty(content) && mediaPaths.size() == 0) {
                        publishInteraction();
                    } else {
                        uploadMedia();
                    }
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch that adds or removes a path calls notifyDataSetChanged, so the grid
        // recounts its cells from mediaPaths and the flags.
        if (REQUEST_PICK_VIDEO == requestCode) {
            // -1 is Activity.RESULT_OK.
            if (-1 == resultCode) {
                // 从sd卡取
                Uri selectedVideoUri = data.getData();
                mediaPath = selectedVideoUri.getPath();
                isVideo = true;
                mediaPaths.add(mediaPath);
                imageAdapter.notifyDataSetChanged();
            }
        }

        if (REQUEST_TAKE_PHOTO == requestCode) {//拍照结果
            if (-1 == resultCode) {
                // The camera wrote its image to the photoFile chosen by takePhoto, so that path is
                // added as is.
                mediaPaths.add(photoFile.getPath());
                imageAdapter.notifyDataSetChanged();
                hasImages = true;

                Uri contentUri = Uri.fromFile(photoFile);
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                //通知系统扫描这个图片，否则系统不会主动扫描
                sendBroadcast(mediaScanIntent);
            }
        }
        if (REQUEST_PICK_IMAGES == requestCode) {//支持多选结果
            if (-1 == resultCode) {
                // Each picked image is recompressed into a new UUID-named file under
                // AppPaths.savePath and the copy's path is stored, so later deletion after publish
                // or removal works on the copy and not on the picked original.
                List<String> uris = Matisse.obtainPathResult(data);
                for (String str : uris) {
                    if (!TextUtils.isEmpty(str)) {
                        String id = UUID.randomUUID().toString();
                        File copyFile = new File(AppPaths.savePath, id + IMAGE_FILE_SUFFIX);
                        copy2File(new File(str), copyFile);
                        mediaPaths.add(copyFile.getPath());
                        imageAdapter.notifyDataSetChanged();
                        hasImages = true;
                    }
                }
            }
        }
        // Both the record-video option and the stored-video option of the picker return here. A
        // file URI is used as a path directly; a content URI is looked up in the media store for
        // its file path and its size in bytes.
        if (REQUEST_CAPTURE_VIDEO == requestCode) {
            if (-1 == resultCode) {
                Uri videoUri = data.getData();
                UUID.randomUUID().toString();
                String videoPath = null;
                int fileSizeInMb = 0;
                if ("file".equals(videoUri.getScheme())) {//文件管理器
                    videoPath = videoUri.getPath();
                } else if ("content".equals(videoUri.getScheme())) {
                    Cursor cursor = getContentResolver().query(videoUri, null, null, null, null);
                    try {
                        cursor.moveToFirst();
                        if (cursor.moveToFirst()) {
                            videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                            String fileSize = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                            // The size is rounded up to whole megabytes by adding one after
                            // integer division: 5,000,000 bytes gives 4882 KB, then 4 MB, plus one
                            // is 5.
                            int fileSizeInKb = Integer.parseInt(fileSize) / 1024;
                            fileSizeInMb = fileSizeInKb / 1024 + 1;
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    } finally {
                        cursor.close();
                    }
                }

                // Videos above 300 MB are refused with a toast. A file URI never gets a size, so
                // its value stays 0 and passes this check.
                if (fileSizeInMb <= 300) {
                    // A null path, from another URI scheme, an empty cursor or an exception while
                    // reading it, adds nothing.
                    if (videoPath != null) {
                        mediaPath = videoPath;
                        isVideo = true;
                        mediaPaths.add(mediaPath);
                        imageAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.makeText(this, R.string.please_upload_video_file).show();
                }
            }
        }

        // Request 5 is the full-size image viewer started from the grid; its result code 5 carries
        // the index to remove. The local file is deleted only for images, and removing the last
        // entry resets all media flags so any media kind can be chosen again.
        if ((requestCode == 5) && (resultCode == 5)) {
            int mPosition = data.getIntExtra("mPosition", 0);
            if (hasImages) {
                deleteMediaFile(mediaPaths.get(mPosition));
            }
            mediaPaths.remove(mPosition);
            imageAdapter.notifyDataSetChanged();
            if (mediaPaths.size() == 0) {
                hasImages = false;
                isVideo = false;
                isAudio = false;
            }

        }

        // Both codes must match; the picker's coordinates replace the location fix and its address
        // replaces locationStr and the label text.
        if (requestCode == REQUEST_LOCATION_SELECT && resultCode == REQUEST_LOCATION_SELECT) {
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            String address = data.getStringExtra("address");
            locationStr = address;
            locationView.setText(address);
        }
        //编辑照片
        if (requestCode == 101) {
            // Result of the graffiti editor, started with request code 101 from a cell's edit
            // button.
            if (data == null) {
                return;
            }

            // The saved file replaces the entry at editPosition in place, keeping the list order;
            // an empty path leaves the list untouched.
            if (resultCode == RESULT_OK) {
                String savePath = data.getStringExtra("key_image_path");
                if (TextUtils.isEmpty(savePath)) {
                    return;
                } else {
                    if (mediaPaths != null && imageAdapter != null) {
                        mediaPaths.remove(editPosition);
                        mediaPaths.add(editPosition, savePath);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            } else if (resultCode == -111) {
                Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            }
        }

    }


    //音视频的删除与查看
    public void showDialog() {
        // The message depends on the media kind; with neither audio nor video set it stays empty.
        String text = "";
        if (isAudio) {
            text = getString(R.string.audio_operation);
        } else if (isVideo) {
            text = getString(R.string.video_operation);
        }


        new InputDialog.Builder(this)
                .setMessage(text)
                .setNegativeButton(R.string.delete, (dialog, which) -> {
                    // Delete clears every path and flag and forgets mediaPath, so the grid returns
                    // to a single add cell.
                    dialog.dismiss();
                    mediaPaths.clear();
                    imageAdapter.notifyDataSetChanged();
                    isVideo = false;
                    hasImages = false;
                    isAudio = false;
                    mediaPath = null;
                })
                .setPositiveButton(R.string.see, (dialog, which) -> {
                    // Video opens in an outside player through a FileProvider URI with a read
                    // grant; the authority is the package name plus .provider, which the
                    // FileProvider library requires to match a provider declared by the app.
                    if (isVideo) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(FileProvider.getUriForFile(WantInteractionActivity.this, getPackageName() + ".provider", new File(mediaPath)), "video/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                        dialog.dismiss();
                    } else if (isAudio) {
                        if (mediaPath != null && !"".equals(mediaPath)) {
                            audioPlayer.play(mediaPath);
                        }
                        dialog.dismiss();
                    }
                })
                .create(this)
                .show();
    }

    /**
     * Holds one cell's views; getView fills a new one on every call.
     */
    static class ViewHolder {
        ImageView addImageView;
        ImageView photoView;
        TextView editPicView;
        ImageView playIcon;
        RelativeLayout closeLayout;
        TextView audioTimeView;
    }

    /**
     * Shows mediaPaths as square cells, with a trailing add cell while fewer than nine images are
     * present.
     */
    private class GridImageAdapter extends BaseAdapter {
        private Context context;

        public GridImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A video or audio post shows a single cell; nine or more images show nine cells and
            // no add cell; otherwise there is one cell per path plus the add cell. Example: four
            // images give five cells, the last being the add cell.
            if (isVideo) {
                return 1;
            } else if (isAudio) {
                return 1;
            } else if (mediaPaths.size() >= 9) {
                return 9;
            }
            return mediaPaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return mediaPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every position rather than reusing convertView, so each
            // call sets every visibility and listener from scratch.
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(WantInteractionActivity.this).inflate(R.layout.yanbianitem_add_img, null);
            holder.addImageView = (ImageView) convertView.findViewById(R.id.imgadd);
            holder.photoView = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.editPicView = (TextView) convertView.findViewById(R.id.txt_edit_pic);
            holder.closeLayout = (RelativeLayout) convertView.findViewById(R.id.iv_close);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.imgplay);
            holder.audioTimeView = (TextView) convertView.findViewById(R.id.tv_audiotime);
            //计算ImageView的宽度
            DisplayMetrics dm = new DisplayMetrics();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // Each cell is square with a side of one third of the screen width less 70 dp.
            // Example: on a 1080 px wide screen, if dpToPx gives 210 px for 70 dp, each side is
            // (1080 - 210) / 3 = 290 px.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    (screenWidth - DensityUtil.dpToPx(context, 70)) / 3, (screenWidth - DensityUtil.dpToPx(context, 70)) / 3));

            // The add cell is the position just past the last path, and it exists only while fewer
            // than nine paths are held.
            if (mediaPaths.size() < 9 && position == mediaPaths.size()) {
                if (mediaPaths.size() == 0) {
                    holder.playIcon.setVisibility(View.INVISIBLE);
                }
                holder.closeLayout.setVisibility(View.INVISIBLE);
                holder.photoView.setVisibility(View.INVISIBLE);
                holder.editPicView.setVisibility(View.GONE);
                holder.addImageView.setVisibility(View.VISIBLE);
                holder.audioTimeView.setVisibility(View.GONE);
                holder.addImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add cell checks the limits again on click: only one video or audio
                        // file, and at most nine images.
                        if (isVideo) {
                            ToastUtil.makeText(WantInteractionActivity.this, R.string.just_upload_one_video).show();
                        } else if (isAudio) {//音频属于视频文件，显示一样。
                            ToastUtil.makeText(WantInteractionActivity.this, R.string.just_upload_one_audio).show();
                        } else if (mediaPaths.size() < 9) {
                            showMediaPicker();
                        } else {
                            ToastUtil.makeText(WantInteractionActivity.this, R.string.most_upload_nine_pictures).show();
                        }
                    }
                });

            } else {
                holder.addImageView.setVisibility(View.INVISIBLE);
                holder.closeLayout.setVisibility(View.VISIBLE);
                holder.photoView.setVisibility(View.VISIBLE);
                holder.editPicView.setVisibility(View.VISIBLE);

                holder.closeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing a cell deletes the local file only for images; emptying the
                        // list resets all flags so any media kind can be picked next.
                        if (hasImages) {
                            deleteMediaFile(mediaPaths.get(position));
                        }
                        // position was captured when this view was built; notifyDataSetChanged
                        // rebuilds every cell, so the captured indexes match the shortened list
                        // again.
                        mediaPaths.remove(position);
                        GridImageAdapter.this.notifyDataSetChanged();
                        if (isAudio) {
                            if (audioPlayer != null) {
                                audioPlayer.stop();
                            }
                        }
                        if (mediaPaths.size() == 0) {
                            hasImages = false;
                            isVideo = false;
                            isAudio = false;
                        }
                    }
                });

                // The first frame serves as the thumbnail; if the retriever cannot read the path,
                // the entry is dropped, the video flag is cleared and a toast asks for a video
                // file.
                if (isVideo) {
                    try {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        /**
                         * 根据文件路径获取缩略图
                         */
                        media.setDataSource(mediaPaths.get(position));
                        /**
                         * 获得该视频的第一帧截图
                         */
                        Bitmap bm = media.getFrameAtTime();
                        holder.photoView.setImageBitmap(bm);

                    } catch (Exception e) {//报错了，说明不是视频。
                        mediaPaths.remove(position);
                        this.notifyDataSetChanged();
                        ToastUtil.makeText(WantInteractionActivity.this, R.string.choose_video_file).show();
                        isVideo = false;
                    }

                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.playIcon.setImageResource(R.mipmap.videoplay);
                    holder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog();
                        }
                    });

                } else if (isAudio) {//音频
                    holder.photoView.setVisibility(View.GONE);
                    holder.editPicView.setVisibility(View.GONE);
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.playIcon.setImageResource(R.mipmap.audioplay);
                    holder.audioTimeView.setVisibility(View.VISIBLE);
                    // The shown duration comes from RecordVoiceButton's static recordTime, not
                    // from the file itself.
                    String duration = DeviceUtil.formatDuration(RecordVoiceButton.recordTime);
                    holder.audioTimeView.setText(duration);
                    holder.playIcon.setColorFilter(Color.parseColor(themeColor));
                    holder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog();
                        }
                    });
                } else {
                    // Images load from their local path as a file URI, with a default image until
                    // loading finishes.
                    ImageLoader.displayImage("file://" + mediaPaths.get(position), holder.photoView, R.mipmap.default_image,
                            2, true);
                }
            }
            //查看大图
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only images open the viewer; it receives the path and index and can return
                    // result 5 with mPosition to remove that item in onActivityResult.
                    if (hasImages) {
                        Intent intent = new Intent(WantInteractionActivity.this, ImageViewPagerActivity.class);
                        intent.putExtra("imgPath", mediaPaths.get(position));
                        intent.putExtra("mPosition", position);
                        startActivityForResult(intent, 5);
                    }
                }
            });

            holder.editPicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Remembered so that the result for request 101 replaces this same slot.
                    editPosition = position;
                    GraffitiParams params = new GraffitiParams();
                    params.mImagePath = mediaPaths.get(position);
                    params.mPaintSize = 20f;
                    NewsGraffitiActivity.startActivityForResult(WantInteractionActivity.this, params, 101);
                }
            });
            return convertView;
        }
    }

    private void showMediaPicker() {
        // Action sheet item indexes are: 0 take a photo, 1 pick images, 2 record a video, 3 choose
        // a stored video.
        ArrayList<String> strArray = new ArrayList<>();
        strArray.add(getString(R.string.take_photo));
        strArray.add(getString(R.string.new_upload_pictures));
        strArray.add(getString(R.string.take_camera));
        strArray.add(getString(R.string.upload_video));

        new InputDialog.Builder(this)
                .setOnItemClickListener(new InputDialog.ActionSheetListener() {
                    @Override
                    public void onItemClick(int postion, String text) {
                        if (postion == 0) {
                            // Camera actions run only after PermissionUtil reports the media
                            // permissions as granted.
                            PermissionUtil.requestPermission(WantInteractionActivity.this, ACTION_TAKE_PHOTO, new PermissionUtil.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    takePhoto();
                                }
                            }, PermissionUtil.MEDIA_PERMISSIONS);
                        }
                        if (postion == 1) {
                            // Passes the current count so the picker offers only the remaining
                            // slots out of nine.
                            openMatisse(mediaPaths.size());
                        }
                        if (postion == 2) {
                            PermissionUtil.requestPermission(WantInteractionActivity.this, ACTION_TAKE_PHOTO, new PermissionUtil.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                    // The capture intent starts only if some app can handle it;
                                    // otherwise nothing happens.
                                    if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
                                        startActivityForResult(takeVideoIntent, REQUEST_CAPTURE_VIDEO);
                                    }
                                }
                            }, PermissionUtil.MEDIA_PERMISSIONS);
                        }
                        if (postion == 3) {
                            // A stored video cannot be added to a post that already holds images.
                            if (hasImages) {
                                ToastUtil.makeText(WantInteractionActivity.this, R.string.cannot_upload_pic_and_video_together).show();
                            } else {
                                Intent intent;
                                String phoneBrand = Build.MODEL;
                                LogUtil2.debug("release", phoneBrand);
                                intent = new Intent();
                                // One device model gets ACTION_GET_CONTENT with a video MIME type;
                                // every other model gets ACTION_PICK on the external video store.
                                if (phoneBrand.equals("M57AC")) {
                                    intent.setType("video/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                } else {
                                    intent.setAction(Intent.ACTION_PICK);
                                    intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                }
                                // The result goes to the capture request code, so a chosen video
                                // is resolved and size-checked the same way as a recorded one.
                                startActivityForResult(intent, REQUEST_CAPTURE_VIDEO);
                            }
                        }
                    }
                })
                .createActionSheet(WantInteractionActivity.this, strArray)
                .show();
    }

    private void takePhoto() {
        // The output file is named by the current time in milliseconds. From Android 7.0 the
        // camera is started through CameraHelper with the file path; older versions pass a file
        // URI as EXTRA_OUTPUT, which those versions still allow.
        if (photoCount < 10) {
            photoFile = new File(AppPaths.savePath, System.currentTimeMillis() + IMAGE_FILE_SUFFIX);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                CameraHelper.startCamera(WantInteractionActivity.this, photoFile.getAbsolutePath(), REQUEST_TAKE_PHOTO);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoUri = Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            }
        } else {
            ToastUtil.makeText(this, R.string.max_photo_numbers).show();
        }
    }

    /**
     * Writes a recompressed JPEG of oldFile into targetFile, creating parent folders first.
     * Returns false when the source is missing or any step throws, and true after the bytes are
     * written and flushed; the stream, once opened, is closed in every case.
     */
    public boolean copy2File(File oldFile, File targetFile) {
        if (!oldFile.exists()) {
            return false;
        }
        BufferedOutputStream outBuff = null;
        try {
            targetFile.getParentFile().mkdirs();
            targetFile.createNewFile();
            // 新建文件输出流并对它进行缓冲
            outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));
            byte[] bytesScaled = compressImage(oldFile);
            if (bytesScaled != null) {
                outBuff.write(bytesScaled);
            }
            // 刷新此缓冲的输出流
            outBuff.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            if (outBuff != null) {
                try {
                    outBuff.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private byte[] compressImage(File oldFile) {
        // Files above 150 KB are scaled in both dimensions by the square root of size over 150, so
        // the pixel count shrinks by that ratio, then encoded as JPEG at quality 70. Example: a
        // 600 KB file gives sqrt(4) = 2, so a 4000 by 3000 image becomes 2000 by 1500. Smaller
        // files are re-encoded unscaled at the same quality.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap scaledBitmap = null;
        Bitmap originBitmap = decodeBitmap(oldFile.getPath(), null);
        // length / 1024 is integer division, so size is whole kilobytes: 153,700 bytes gives 150
        // KB, which is not above the threshold and is not scaled.
        double size = oldFile.length() / 1024;//对比的数据，KB
        double zoomSize = 150;
        if (size > zoomSize) {//大于150KB
            try {
                scaledBitmap = FileUtil.zoomBitmap(originBitmap, originBitmap.getWidth() / Math.sqrt(size / zoomSize),
                        originBitmap.getHeight() / Math.sqrt(size / zoomSize));
                if (originBitmap != null) {
                    originBitmap.recycle();
                    originBitmap = null;
                }
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                if (scaledBitmap != null) {
                    scaledBitmap.recycle();
                }
                return baos.toByteArray();
            } catch (OutOfMemoryError e) {

            }
        }
        originBitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        if (originBitmap != null) {
            originBitmap.recycle();
        }
        return baos.toByteArray();
    }


    /**
     * With no options given, a null or missing path returns null and decoding starts at full
     * resolution. On out of memory inSampleSize doubles, so the second try decodes at half width
     * and height; if both tries fail the result is null. Options passed in by a caller are changed
     * in place by that doubling.
     */
    private Bitmap decodeBitmap(String filePath, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (options == null) {
            if (filePath == null || new File(filePath).exists() != true) {
                return null;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = 1;
        }
        FileInputStream inputStream = null;
        // 内存不足时加大采样率重试一次
        for (int i = 0; i < 2; ++i) {
            try {
                inputStream = new FileInputStream(filePath);
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                return bitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                options.inSampleSize = options.inSampleSize * 2;
            } catch (FileNotFoundException e) {
                return null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return bitmap;
    }

    private void publishInteraction() {
        // Builds a body of the captured text, coordinates, address and file entries, posts it on
        // the IO scheduler and handles the reply on the main thread. The files value is put as the
        // string Gson produces, so it appears inside the body as a quoted string, not as a nested
        // array.
        String url = "https://api.example/api/Interaction/InteractionPublish?Token=" + UserManager.getInstance().getSessionId()
                + "&AuthorizationCode=YOUR_AUTHORIZATION_CODE";
        String json = changeJson(interactions);
        System.out.println(json);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            jsonObject.put("lng", longitude);
            jsonObject.put("lat", latitude);
            jsonObject.put("address", locationStr);
            jsonObject.put("files", changeJson(interactions));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                s);
        ApiClient.getInstance(this).getApiService().postInteraction(url, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<WantInteractionBean>() {
                    @Override
                    public void onSuccess(WantInteractionBean wantInteractionBean) {
                        // Only code 0 counts as published: local image files are deleted, the
                        // draft is cleared, the server message is shown and the screen closes with
                        // RESULT_OK. Any other code only closes the loading dialog, leaving the
                        // post on screen for another try.
                        if (wantInteractionBean != null) {
                            loadingDialog.dismiss();
                            if (wantInteractionBean.getCode() == 0) {
                                if (hasImages) {
                                    for (String mediaPath : mediaPaths) {
                                        deleteMediaFile(mediaPath);
                                    }
                                }
                                String uid = UserManager.getInstance().getUserId() + "";
                                SpUtil.putString(uid, "myshow", "");
                                ToastUtil.makeText(WantInteractionActivity.this, wantInteractionBean.getMessage()).show();
                                Intent intent = new Intent(WantInteractionActivity.this, MyShowFragment.class);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
                        loadingDialog.dismiss();
                    }
                }));
    }

    public String changeJson(List<WantInteractionParam.Interaction> interactions) {
        // Serializes the entries with Gson; an empty list gives [].
        Gson gson = new Gson();
        return gson.toJson(interactions);
    }

    private void uploadMedia() {//上传音视频文件，还有图片文件。
        // Every upload of this send uses the one token and domain returned here; nothing uploads
        // until this request succeeds.
        HashMap<String, Object> map = new HashMap<>();
        String url = "https://cms.example//api/Article/GetQiniuInfo?NewsPaperGroupId=" + Integer.parseInt("8646")
                + "&Token=" + UserManager.getInstance().getSessionId();
        ApiClient.getInstance(this).getApiService().getQiniuInfo(url, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<GetQiniuTokenResult>() {
                    @Override
                    public void onSuccess(GetQiniuTokenResult getQiniuTokenResult) {
                        if (getQiniuTokenResult != null) {
                            if (getQiniuTokenResult.isResult()) {
                                String token = getQiniuTokenResult.getToken();
                                qiniuDomain = getQiniuTokenResult.getDomain();
                                // A video uploads only the file in mediaPath under a key ending in
                                // .mp4; its file entry is added by the completion handler, not
                                // here.
                                if (isVideo) {//视频
                                    remoteFileName = UserManager.getInstance().getTel() + ".8646." + currentTimeString() + ".mp4";
                                    File test = new File(mediaPath);
                                    upLoadFileToQiniu(test, remoteFileName, token);
                                } else {
                                    System.out.println(uploadedCount);
                                    if (uploadedCount >= mediaPaths.size()) {
                                        publishInteraction();
                                    } else {//上传音/图片文件，上传一次上传一个文件。
                                        // Image entries are added in list order before their
                                        // uploads finish, so files lists every image in order even
                                        // when completions arrive out of order. Each key adds the
                                        // loop index after the timestamp, so keys made within the
                                        // same second still differ.
                                        for (int i = 0; i < mediaPaths.size(); i++) {
                                            remoteFileName = UserManager.getInstance().getTel() + ".8646." + currentTimeString() + String.valueOf(i) + ".amr";
                                            WantInteractionParam.Interaction interaction = new WantInteractionParam.Interaction();
                                            interaction.setFileType(1);
                                            interaction.setUrl(qiniuDomain + remoteFileName);
                                            interactions.add(interaction);
                                            File test = new File(mediaPaths.get(i));
                                            upLoadFileToQiniu(test, remoteFileName, token);

                                        }
                                    }
                                }
                            } else {
                                // A refused token request ends the send and shows the server's
                                // message.
                                loadingDialog.dismiss();
                                ToastUtil.makeText(WantInteractionActivity.this, getQiniuTokenResult.getMessage()).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
                        loadingDialog.dismiss();
                    }
                }));

    }

    private String currentTimeString() {
        // Timestamp text used inside upload keys, formatted in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssMM");
        long currentTime = System.currentTimeMillis();
        String dateString = formatter.format(new Date(currentTime));
        return dateString;
    }

    public void upLoadFileToQiniu(File file, String key, String token) {
        // A new UploadManager is built on each call with automatic zone selection and whatever
        // AppConfig.upload adds to the builder.
        AutoZone autoZone = new AutoZone();//默认自动分配机房，服务器
        Configuration config = AppConfig.upload(new Configuration.Builder().zone(autoZone)).build();
        UploadManager uploadManager = new UploadManager(config);
        //上传时的可选项
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        LogUtil2.debug("qiniu", key + ": " + percent);
                    }
                }, null);
        // Progress is only logged; the outcome goes to the shared uploadHandler, which does the
        // counting and publishing.
        uploadManager.put(file, key, token, uploadHandler, uploadOptions);
    }

    /**
     * 打开图片选择器
     *
     * @param times 已选择的数量
     */
    private void openMatisse(int times) {
        // Images only, with numbered selection and at most 9 minus times choices; results come
        // back as REQUEST_PICK_IMAGES and are copied in onActivityResult. Example: with 3 images
        // already chosen, up to 6 more can be selected.
        Matisse.from(WantInteractionActivity.this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(9 - times)
                .spanCount(4)
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_100))
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngineFilter())
                .forResult(REQUEST_PICK_IMAGES);
    }

    private void deleteMediaFile(String path) {
        // Deletes on a pool thread so the main thread is not blocked; any exception is swallowed,
        // so a failed delete stays silent.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.deleteFile(path);
                } catch (Exception e) {

                }
            }
        };
        ThreadPoolUtil.getInstance().execute(runnable);
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the location client, which may still be running if no good fix ever
        // arrived.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same draft prompt as the title bar's back button; with no text and no media it falls
        // through to the default back behaviour and leaves any saved draft as it was.
        if (mediaPaths.size() > 0 || !TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
            new InputDialog.Builder(this)
                    .setTitle(R.string.is_save_to_drafts)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        SpMyShowBean spMyShowBean = new SpMyShowBean();
                        spMyShowBean.setContentStr(contentEditText.getText().toString().trim());
                        spMyShowBean.setImage(hasImages);
                        spMyShowBean.setPhotoList(mediaPaths);
                        spMyShowBean.setVideo(isVideo);
                        spMyShowBean.setLocationStr(locationStr);
                        Gson gson = new Gson();
                        String json = gson.toJson(spMyShowBean);
                        String uid = UserManager.getInstance().getUserId() + "";
                        SpUtil.putString(uid, "myshow", json);
                        dialog.dismiss();
                        hintKeyBoard();
                        finish();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        String uid = UserManager.getInstance().getUserId() + "";
                        SpUtil.putString(uid, "myshow", "");
                        dialog.dismiss();
                        hintKeyBoard();
                        finish();
                    })
                    .create(this)
                    .show();
        } else {
            super.onBackPressed();
        }
    }
}
