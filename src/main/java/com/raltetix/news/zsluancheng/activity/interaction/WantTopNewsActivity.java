/*
 * Lets a signed-in user write and submit a news tip. A tip has a title, name, phone and body text,
 * plus either several images or one video, and an unsent tip can be kept as a JSON draft stored
 * per user. restoreDraft and initViews fill the form at start. The grid adapter draws photoList
 * and sends taps to the picker sheet, the image viewer or the media dialog; their results come
 * back through onActivityResult, which updates photoList and the hasImage/hasVideo/hasAudio flags.
 * submitNews checks the input. For a video it first gets a Qiniu upload token and uploads the
 * file, and then GetInteractiveContentTask posts the multipart article and records the tip locally
 * through the DAOs.
 */
package com.raltetix.news.zsluancheng.activity.interaction;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.support.v4.content.FileProvider;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.AppPaths;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.activity.mine.ImageViewPagerActivity;
import com.raltetix.news.zsluancheng.bean.dao.DisposeNewsDao;
import com.raltetix.news.zsluancheng.bean.dao.NewsPhotoDao;
import com.raltetix.news.zsluancheng.bean.interaction.WantInteractionParam;
import com.raltetix.news.zsluancheng.bean.mine.ApplyResult;
import com.raltetix.news.zsluancheng.bean.mine.GetQiniuTokenResult;
import com.raltetix.news.zsluancheng.bean.news.DisposeNewsContent;
import com.raltetix.news.zsluancheng.bean.news.NewsPhoto;
import com.raltetix.news.zsluancheng.bean.sp.SpTopNewsBean;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestPartUtil;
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
import com.raltetix.news.zsluancheng.util.sp.SpUtil;
import com.raltetix.news.zsluancheng.weiget.DefineGirdView;
import com.raltetix.news.zsluancheng.weiget.RecordVoiceButton;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.google.gson.Gson;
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
import java.net.SocketException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * The activity itself handles clicks on the toolbar back arrow and the send button. The grid tiles
 * set their own listeners inside ImageAdapter.getView.
 */
public class WantTopNewsActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEdit;
    private EditText titleEdit;
    private EditText contentEdit;
    private EditText phoneEdit;

    /**
     * Trimmed copies of the four inputs. Both submitNews and GetInteractiveContentTask read them
     * again before use, because the second can run later from the Qiniu callback.
     */
    private String titleText;
    private String nameText;
    private String phoneText;
    private String contentText;

    private DefineGirdView photoGridView;

    /**
     * Has two uses: it is the number of decode attempts in decodeBitmapSafely, and it is the
     * sample value passed to ImageLoader.display for grid thumbnails.
     */
    private static final int sampleSize = 2;
    /**
     * The most characters contentWatcher lets the body field hold before it cuts the rest.
     */
    private static final int maxContentLength = 2000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cameraFile is restored before anything else. The activity can be recreated while the
        // camera app is in front, and the REQUEST_PICK_PHOTOS result then needs
        // cameraFile.getPath() to find the captured image.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        setContentView(R.layout.activity_want_top_news);
        // restoreDraft must run before initViews. It replaces photoList before the adapter is
        // built, and it fills the draft fields that initViews copies into the edit texts.
        restoreDraft();
        initViews();
        initExtra();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path string is saved. The key "cameraFile" must match the one onCreate reads
        // back.
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getPath());
        }
    }

    /**
     * InputDialog builds a new one on each submit. The token, upload and post callbacks dismiss it
     * when they finish with a result or a failure.
     */
    private Dialog loadingDialog;
    /**
     * Holds local file paths shown in the grid. In video mode it holds the single video path. It
     * is stored into the draft JSON as it is and read back by restoreDraft.
     */
    private ArrayList<String> photoList = new ArrayList<>();
    private AudioPlayer audioPlayer;
    /**
     * Path of the attached video. submitNews opens it as the file to upload, and showDialog views
     * it or plays it as audio.
     */
    private String videoPath = null;
    /**
     * Mode flags. The pick results set hasImage or hasVideo, and any removal that empties
     * photoList clears all three. The picker refuses a video while hasImage is set, and the add
     * tile refuses more media while hasVideo or hasAudio is set.
     */
    private boolean hasVideo = false;
    private boolean hasAudio = false;
    private boolean hasImage = false;
    private String phoneStr;
    /**
     * The text view inside the loading dialog that Qiniu upload progress writes to. It is looked
     * up again each time submitNews builds the dialog.
     */
    private TextView uploadPercentView;

    /**
     * Reads the draft JSON stored under the current user id and the key myTopNews. An empty string
     * means there is no draft; the discard button and a successful post both write one.
     */
    private void restoreDraft() {
        Object o = SpUtil.getString(UserManager.getInstance().getUserId() + "", "myTopNews");
        if (!TextUtils.isEmpty((String) o)) {
            SpTopNewsBean tp = new Gson().fromJson((String) o, SpTopNewsBean.class);
            hasImage = tp.getImage();
            hasVideo = tp.getVideo();
            photoList = tp.getPhotoList();
            draftName = tp.getNameStr();
            draftPhone = tp.getPhoneStr();
            draftContent = tp.getContentStr();
            draftTitle = tp.getTitleStr();
            // In video mode the list has one entry, the video path. Copying it into videoPath lets
            // a restored draft be sent, since submitNews opens videoPath for the upload.
            if (hasVideo && photoList.size() == 1) {
                videoPath = photoList.get(0);
            }
        }
    }

    private ScrollView scrollView;

    private void initViews() {
        findViewById(R.id.mode_byback).setOnClickListener(this);
        scrollView = findViewById(R.id.scrollView);
        nameEdit = (EditText) findViewById(R.id.et_name);
        titleEdit = (EditText) findViewById(R.id.et_title);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        contentEdit = (EditText) findViewById(R.id.et_content);
        initStatueBarColor(R.id.title_bg, "#ffffff", true, 0.2f);
        sendButton = findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        photoGridView = findViewById(R.id.gridView);
        imageAdapter = new ImageAdapter(this);
        photoGridView.setAdapter(imageAdapter);
        // The account phone is filled in first, so a non-empty draft phone set further down
        // replaces it.
        final String tel = UserManager.getInstance().getTel();
        if (!TextUtils.isEmpty(tel)) {
            phoneEdit.setText(tel);
        }
        contentEdit.addTextChangedListener(contentWatcher);
        if (!TextUtils.isEmpty(draftName)) {
            nameEdit.setText(draftName);
        }
        if (!TextUtils.isEmpty(draftPhone)) {
            phoneEdit.setText(draftPhone);
        }
        if (!TextUtils.isEmpty(draftContent)) {
            contentEdit.setText(draftContent);
        }
        if (!TextUtils.isEmpty(draftTitle)) {
            titleEdit.setText(draftTitle);
        }
    }

    /**
     * Cuts the body in afterTextChanged. For example, pasting up to 2050 characters deletes
     * characters 2000 to 2049 and shows a toast. The deletion fires afterTextChanged again, but
     * the length is then exactly 2000, so it does nothing the second time.
     */
    TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil2.d("beforeTextChanged", s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil2.d("onTextChanged", s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil2.d("afterTextChanged", s.toString());
            if (s.length() > maxContentLength) {
                s.delete(maxContentLength, s.length());
                ToastUtil.makeText(WantTopNewsActivity.this, R.string.content_in_five_hundred).show();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                submitNews();
                break;
            case R.id.mode_byback:
                // Asks about saving only when media is attached or any trimmed field is non-empty;
                // otherwise the screen closes at once. onBackPressed repeats the same logic for
                // the system back key.
                if (photoList.size() > 0 || !TextUtils.isEmpty(contentEdit.getText().toString().trim()) ||
                        !TextUtils.isEmpty(nameEdit.getText().toString().trim()) ||
                        !TextUtils.isEmpty(phoneEdit.getText().toString().trim()) ||
                        !TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
                    new InputDialog.Builder(this)
                            .setMessage(R.string.is_save_to_drafts)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Confirm turns the current fields, mode flags and photoList
                                    // into the per-user draft that restoreDraft reads on the next
                                    // visit.
                                    SpTopNewsBean spTopNewsBean = new SpTopNewsBean();
                                    spTopNewsBean.setContentStr(contentEdit.getText().toString().trim());
                                    spTopNewsBean.setImage(hasImage);
                                    spTopNewsBean.setPhotoList(photoList);
                                    spTopNewsBean.setVideo(hasVideo);
                                    spTopNewsBean.setNameStr(nameEdit.getText().toString().trim());
                                    spTopNewsBean.setPhoneStr(phoneEdit.getText().toString().trim());
                                    spTopNewsBean.setTitleStr(titleEdit.getText().toString().trim());
                                    String json = new Gson().toJson(spTopNewsBean);
                                    SpUtil.putString(UserManager.getInstance().getUserId() + "", "myTopNews", json);
                                    dialogInterface.dismiss();
                                    hintKeyBoard();
                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Cancel writes an empty string over the draft, which
                                    // restoreDraft treats as no draft, so the next visit starts
                                    // blank.
                                    SpUtil.putString(UserManager.getInstance().getUserId() + "", "myTopNews", "");
                                    dialogInterface.dismiss();
                                    hintKeyBoard();
                                    finish();
                                }
                            })
                            .create(this)
                            .show();
                } else {
                    super.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set only on the camera path for versions before 24, as the EXTRA_OUTPUT target.
     */
    private Uri cameraUri;
    private File cameraFile;

    /**
     * Suffix added after a UUID or a millisecond timestamp to name image files in
     * AppPaths.UPLOAD_DIR.
     */
    private static final String IMAGE_FILE_NAME = "Image.jpg";

    private void submitNews() {
        titleText = titleEdit.getText().toString().trim();
        nameText = nameEdit.getText().toString().trim();
        phoneText = phoneEdit.getText().toString().trim();
        contentText = contentEdit.getText().toString().trim();

        // The checks run in this order: title, then name and phone, then content, then phone
        // format. The first one that fails shows its toast and returns, so one tap shows at most
        // one message.
        if (TextUtils.isEmpty(titleText)) {
            ToastUtil.makeText(this, R.string.title_cannot_empty).show();
            return;
        }
        if (TextUtils.isEmpty(nameText) || TextUtils.isEmpty(phoneText)) {
            ToastUtil.makeText(this, R.string.name_or_phone_cannot_empty).show();
            return;
        }
        if (TextUtils.isEmpty(contentText)) {
            ToastUtil.makeText(this, R.string.content_cannot_empty).show();
            return;
        }
        if (!isChinaPhoneLegal(phoneText)) {
            ToastUtil.makeText(this, R.string.input_correct_phone).show();
            return;
        }
        try {
            // isNetworkAvailable declares SocketException, which the catch below only prints. In
            // that case no dialog or toast is shown.
            if (CameraHelper.isNetworkAvailable(this)) {
                // If the session id is null or empty, LoginActivity opens instead. The activity
                // stays open with its fields, so the user can tap send again after logging in.
                if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
                    loadingDialog = new InputDialog.Builder(this).createLoadingDialog(this);
                    uploadPercentView = loadingDialog.findViewById(R.id.uploadPercent);
                    loadingDialog.show();
                    // A video goes to Qiniu first, and its completion handler then calls
                    // GetInteractiveContentTask. Text and images are posted directly.
                    if (hasVideo) {
                        File file = new File(videoPath);
                        uploadVideo(file);
                    } else
                        GetInteractiveContentTask();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            } else {
                ToastUtil.makeText(this, R.string.err_network).show();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

    }

    /**
     * A new UUID for each post. It ties the NewsPhoto rows written before the request to the
     * DisposeNewsContent row saved on success.
     */
    private String photoUid;

    public void GetInteractiveContentTask() {
        titleText = titleEdit.getText().toString().trim();
        nameText = nameEdit.getText().toString().trim();
        phoneText = phoneEdit.getText().toString().trim();
        contentText = contentEdit.getText().toString().trim();
        // content and title are captured as final locals for the success callback, which runs
        // after the request returns.
        final String content = contentText;
        final String title = titleText;
        Map<String, String> params = new HashMap<>();
        Map<String, File> fileMap = new HashMap<>();
        photoUid = UUID.randomUUID().toString();
        // Each non-null path in photoList is stored as a NewsPhoto row under photoUid before the
        // request is sent.
        if (photoList != null) {
            NewsPhotoDao newsPhotoDao = null;
            try {
                newsPhotoDao = new NewsPhotoDao(getHelper());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < photoList.size(); i++) {
                if (photoList.get(i) != null) {
                    NewsPhoto newsPhoto = new NewsPhoto();
                    newsPhoto.setPhotoUid(photoUid);
                    newsPhoto.setImageSrc(photoList.get(i));
                    try {
                        newsPhotoDao.createOrUpdate(newsPhoto);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Taken at send time, so the saved local record shows when the tip was posted, not when
        // the server answered.
        final String publishTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());

        List<MultipartBody.Part> parts = new ArrayList<>();
        // Text fields go as plain form parts. Address and ZipCode are sent empty, and Nid carries
        // the same fixed number used in the Qiniu token request and file key.
        parts.add(RequestPartUtil.createPart("Nid", "8646"));
        parts.add(RequestPartUtil.createPart("UserName", nameText));
        parts.add(RequestPartUtil.createPart("Tel", phoneText));
        parts.add(RequestPartUtil.createPart("Subject", titleText));
        parts.add(RequestPartUtil.createPart("Detail", contentText));
        parts.add(RequestPartUtil.createPart("Address", ""));
        parts.add(RequestPartUtil.createPart("ZipCode", ""));
        parts.add(RequestPartUtil.createPart("Uid", String.valueOf(UserManager.getInstance().getUserId())));
        // A video is sent by its Qiniu key, which uploadVideo set, rather than as an attached
        // file.
        if (hasVideo) {
            parts.add(RequestPartUtil.createPart("QiniuFileKey", qiniuFileKey));
        } else {
            // Images are attached only when the upload directory exists, has files, and photoList
            // is non-empty. Each one becomes an octet-stream part whose field name and file name
            // are both its file name, such as a UUID followed by Image.jpg.
            if (new File(AppPaths.UPLOAD_DIR).exists() && new File(AppPaths.UPLOAD_DIR).listFiles().length > 0) {
                if (photoList != null && photoList.size() > 0) {
                    for (int i = 0; i < photoList.size(); i++) {
                        File file = new File(photoList.get(i));
                        RequestBody photo = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                        parts.add(MultipartBody.Part.createFormData(file.getName(), file.getName(), photo));
                    }
                    parts.add(RequestPartUtil.createPart("QiniuFileKey", ""));
                }
            }
        }
        // The request runs on the IO scheduler and the callbacks run on the main thread, so the
        // callbacks can change views and dismiss the dialog directly.
        ApiClient.getInstance(this).getApi().postMultipart("https://news-cms.example/" + "/api/Article/ApplyArticle", parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<ApplyResult>() {
                    @Override
                    public void onSuccess(ApplyResult applyResult) {
                        // A null result is treated as a failed submit, with the same toast
                        // onFailure shows.
                        if (applyResult != null) {
                            loadingDialog.dismiss();
                            try {
                                // Saves the sent tip locally under photoUid, the same id its
                                // NewsPhoto rows carry.
                                DisposeNewsDao disposeNewsDao = new DisposeNewsDao(getHelper());
                                DisposeNewsContent disposeNewsContent = new DisposeNewsContent();
                                disposeNewsContent.setContent(content);
                                disposeNewsContent.setTitle(title);
                                disposeNewsContent.setId(photoUid);
                                disposeNewsContent.setPublishDateTime(publishTime);
                                disposeNewsDao.createOrUpdate(disposeNewsContent);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            // Saves the author name and phone in the settings preferences before
                            // the fields are cleared, since the next lines empty them.
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("mStringAuthor", String.valueOf(nameEdit.getText()));
                            editor.putString("mStringPhone", String.valueOf(phoneEdit.getText()));
                            editor.commit();

                            nameEdit.setText("");
                            phoneEdit.setText("");
                            titleEdit.setText("");
                            contentEdit.setText("");
                            ToastUtil.makeText(WantTopNewsActivity.this, R.string.publish_success).show();
                            LogUtil2.i("topnew", applyResult.getMessage() + (sendCount++));
                            // Resets the counter, clears the stored draft so the next visit starts
                            // empty, empties the grid and scrolls to the top, then closes the
                            // screen.
                            photoCount = 0;
                            SpUtil.putString(UserManager.getInstance().getUserId() + "", "myTopNews", "");
                            photoList.clear();
                            scrollView.smoothScrollTo(0, 0);
                            imageAdapter.notifyDataSetChanged();
                            finish();
                            hasVideo = false;
                            hasImage = false;
                        } else {
                            ToastUtil.makeText(WantTopNewsActivity.this, R.string.submit_failed).show();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        loadingDialog.dismiss();
                        ToastUtil.makeText(WantTopNewsActivity.this, R.string.submit_failed).show();
                    }
                }));
    }

    private int sendCount = 0;

    /**
     * Turns the list into a JSON array string with a new Gson instance.
     */
    public String changeJson(List<WantInteractionParam.Interaction> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    private void uploadVideo(final File file) {
        HashMap<String, Object> params = new HashMap<>();
        // Asks for a Qiniu upload token for the fixed number; the session id goes in the Token
        // query parameter.
        String url = "https://news-cms.example/" + "/api/Article/GetQiniuInfo?"
                + "NewsPaperGroupId=" + Integer.parseInt("8646") + "&Token=" + UserManager.getInstance().getSessionId();
        ApiClient.getInstance(this).getApi().get(url, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<GetQiniuTokenResult>() {
                    @Override
                    public void onSuccess(GetQiniuTokenResult result) {
                        if (result != null) {
                            // When the result is successful, the key is built as the account
                            // phone, the fixed number and a timestamp joined by dots, ending in
                            // .mp4. It is stored in qiniuFileKey because GetInteractiveContentTask
                            // sends it later.
                            if (result.isResult()) {
                                String uploadToken = result.getToken();
                                qiniuFileKey = UserManager.getInstance().getTel() + "." + 8646 + "." + currentTimeStamp() + ".mp4";
                                upLoadFileToQiniu(file, qiniuFileKey, uploadToken);
                            } else {
                                loadingDialog.dismiss();
                                ToastUtil.makeText(WantTopNewsActivity.this, result.getMessage()).show();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetworkError) throws Exception {
                        loadingDialog.dismiss();
                        ToastUtil.makeText(WantTopNewsActivity.this, R.string.submit_failed).show();
                    }
                }));
    }

    /**
     * Called when the Qiniu upload ends. Status 200 continues to the article post. Any other
     * status closes the dialog and shows the library's error text.
     */
    UpCompletionHandler qiniuCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            LogUtil2.d("qiniu", key + ",\r\n " + info + ",\r\n " + response);

            if (info.statusCode == 200) {
                GetInteractiveContentTask();
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeText(WantTopNewsActivity.this, info.error).show();
            }
        }
    };

    /**
     * Builds an UploadManager from the configuration as adjusted by AppConfig.upload and uploads
     * file under key. Progress comes as a fraction and is shown as a whole percent: 0.456 becomes
     * 45% because the int cast drops the fraction.
     */
    public void upLoadFileToQiniu(File file, String key, String uploadToken) {

        UploadManager uploadManager = new UploadManager(AppConfig.upload(new Configuration.Builder()).build());
        uploadManager.put(file, key, uploadToken,
                qiniuCompletionHandler,
                new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                LogUtil2.d("qiniu", key + ": " + percent);
                                uploadPercentView.setText((int) (percent * 100) + "%");
                            }
                        }, null));
    }

    // Timestamp used in the uploaded video key
    private String currentTimeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmssMM").format(new Date(System.currentTimeMillis()));
    }

    /**
     * Compared with 10 in takePhoto and set back to 0 after a successful post.
     */
    private int photoCount = 0;

    private int uploadCount = 0;

    private static final int REQUEST_CODE_NONE = 0;
    private static final int RESULT_CODE_DEFAULT = 1;
    /**
     * REQUEST_PICK_PHOTOS is the code takePhoto uses for the camera capture, and
     * REQUEST_CAMERA_PHOTO is the code openMatisse uses for the gallery picker. The image viewer
     * uses the literal 5 instead.
     */
    private final int REQUEST_CAMERA_PHOTO = 123;
    private final int REQUEST_PICK_PHOTOS = 321;
    private final int REQUEST_PICK_VIDEO = 456;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: the image captured at cameraFile is compressed into a new UUID-named copy
        // in the upload directory, and the copy's path is added to the list. Then a media scan
        // broadcast is sent for the original capture file.
        if (REQUEST_PICK_PHOTOS == requestCode && RESULT_OK == resultCode) {
            String uuid = UUID.randomUUID().toString();
            File tempFile = new File(AppPaths.UPLOAD_DIR, uuid + IMAGE_FILE_NAME);
            copy2File(new File(cameraFile.getPath()), tempFile);
            photoList.add(tempFile.getPath());
            imageAdapter.notifyDataSetChanged();

            hasImage = true;

            Uri localUri = Uri.fromFile(cameraFile);
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            this.sendBroadcast(localIntent);
        }

        if (REQUEST_CAMERA_PHOTO == requestCode && RESULT_OK == resultCode) {
            // Gallery result: each non-empty path from Matisse is compressed into its own
            // UUID-named copy. This way the upload directory holds the files
            // GetInteractiveContentTask attaches.
            List<String> strings = Matisse.obtainPathResult(data);
            for (String target : strings) {
                if (!TextUtils.isEmpty(target)) {
                    String uuid = UUID.randomUUID().toString();//随机生成一个名字
                    File tempFile = new File(AppPaths.UPLOAD_DIR, uuid + IMAGE_FILE_NAME);
                    copy2File(new File(target), tempFile);
                    photoList.add(tempFile.getPath());
                    imageAdapter.notifyDataSetChanged();

                    hasImage = true;
                }
            }
        }

        if (REQUEST_PICK_VIDEO == requestCode && RESULT_OK == resultCode) {
            // Video result: a file URI gives its path directly. A content URI is queried for its
            // DATA and SIZE columns from the first row.
            Uri uri = data.getData();

            String uuid = UUID.randomUUID().toString();
            String filePath = null;
            int duration = 0;
            if ("file".equals(uri.getScheme())) {
                filePath = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
                cursor.moveToFirst();
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    // SIZE is turned into whole megabytes plus one; for example, 52428800 bytes
                    // gives 50 + 1 = 51. The check below lets values up to 300 through. A file URI
                    // leaves the value at 0, so it always passes.
                    duration = Integer.parseInt(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))) / 1024 / 1024 + 1;
                }
                cursor.close();
            }
            if (duration <= 300) {
                // If no path was found, nothing is added and the mode stays as it was.
                if (null != filePath) {
                    videoPath = filePath;
                    hasVideo = true;
                    photoList.add(videoPath);
                    imageAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.makeText(this, R.string.please_upload_video_file).show();
            }
        }

        // Result from ImageViewPagerActivity: result code 5 removes the entry at mPosition, with 0
        // used when the extra is missing. Once the list is empty, all three mode flags reset.
        if (requestCode == 5 && resultCode == 5) {
            int mPosition = data.getIntExtra("mPosition", 0);
            photoList.remove(mPosition);
            imageAdapter.notifyDataSetChanged();
            if (photoList.size() == 0) {
                hasImage = false;
                hasVideo = false;
                hasAudio = false;
            }
        }
    }

    //显示播放和删除功能的dialog,或显示播放功能的dialog
    public void showDialog() {
        // The title depends on the mode; audio is checked before video. With neither set, the
        // title stays empty.
        String msg = "";
        if (hasAudio) {
            msg = getString(R.string.audio_operation);
        } else if (hasVideo) {
            msg = getString(R.string.video_operation);
        }

        new InputDialog.Builder(this)
                .setTitle(msg)
                .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete clears every attachment and resets the mode and videoPath. The
                        // dialog is only opened from a single video or audio tile, so that tile is
                        // all the list holds.
                        dialog.dismiss();
                        photoList.clear();
                        imageAdapter.notifyDataSetChanged();
                        hasVideo = false;
                        hasImage = false;
                        hasAudio = false;
                        videoPath = null;
                    }
                })
                .setPositiveButton(R.string.see, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A video opens in an outside viewer through a FileProvider URI with the
                        // authority packageName.provider. The read-permission flag lets that
                        // viewer open the content URI.
                        if (hasVideo) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(FileProvider.getUriForFile(WantTopNewsActivity.this, getPackageName() + ".provider", new File(videoPath)), "video/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(intent);
                            dialog.dismiss();
                        } else if (hasAudio) {
                            // Audio plays from videoPath only when it is non-empty.
                            if (videoPath != null && !"".equals(videoPath)) {
                                audioPlayer.play(videoPath);
                            }
                            dialog.dismiss();
                        }

                    }
                })
                .create(this)
                .show();

    }

    /**
     * The sheet reports which entry was tapped by position, 0 to 3, in the order the entries are
     * added here: take photo, pick pictures, record video, pick video.
     */
    private void showPickDialog() {
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add(getString(R.string.take_photo));
        stringList.add(getString(R.string.new_upload_pictures));
        stringList.add(getString(R.string.take_camera));
        stringList.add(getString(R.string.upload_video));
        new InputDialog.Builder(this).setActionSheetListener(new InputDialog.ActionSheetListener() {
            @Override
            public void onItemClick(int position, String name) {
                if (position == 0) {
                    // The camera permission is requested first, and takePhoto runs only from
                    // onGranted.
                    PermissionUtil.requestPermission(WantTopNewsActivity.this, REQUEST_CODE_NONE, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            takePhoto();
                        }
                    }, PermissionUtil.CAMERA_PERMISSIONS);
                }
                if (position == 1) {
                    // The current list size is passed so the picker only allows as many images as
                    // there are free slots.
                    openMatisse(photoList.size());
                }
                if (position == 2) {
                    PermissionUtil.requestPermission(WantTopNewsActivity.this, REQUEST_CODE_NONE, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // A recorded video comes back under REQUEST_PICK_VIDEO like a picked
                            // one. The intent is started only if some app can handle it.
                            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(intent, REQUEST_PICK_VIDEO);
                            }
                        }
                    }, PermissionUtil.CAMERA_PERMISSIONS);
                }
                if (position == 3) {
                    // Images and a video cannot be mixed, so picking a video is refused while
                    // hasImage is set.
                    if (hasImage) {
                        ToastUtil.makeText(WantTopNewsActivity.this, R.string.cannot_upload_pic_and_video_together).show();
                    } else {
                        //选取视频
                        String release = android.os.Build.MODEL;
                        LogUtil2.d("release", release);
                        if (release.equals("M57AC")) {
                            Intent intent = new Intent();
                            intent.setType("video/*"); // 选择视频
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(intent, REQUEST_PICK_VIDEO);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_PICK);
                            intent.setData(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, REQUEST_PICK_VIDEO);
                        }
                    }
                }
            }
        }).createActionSheet(WantTopNewsActivity.this, stringList).show();
    }

    /**
     * The capture target is a file in the upload directory named by the current millisecond time.
     * It is kept in cameraFile for onActivityResult and onSaveInstanceState. API 24 and above goes
     * through CameraHelper.openCamera; older versions pass a file URI as EXTRA_OUTPUT.
     */
    private void takePhoto() {
        if (photoCount < 10) {
            cameraFile = new File(AppPaths.UPLOAD_DIR, System.currentTimeMillis() + IMAGE_FILE_NAME);
            if (Build.VERSION.SDK_INT >= 24) {
                CameraHelper.openCamera(this, cameraFile.getAbsolutePath(), REQUEST_PICK_PHOTOS);
            } else {
                // 跳转到系统照相机
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraUri = Uri.fromFile(cameraFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startActivityForResult(cameraIntent, REQUEST_PICK_PHOTOS);
            }
        } else {
            ToastUtil.makeText(this, R.string.max_photo_numbers).show();
        }
    }

    // Writes a compressed copy of the source image to the target file
    public boolean copy2File(File sourcefile, File targetFile) {
        // Returns false, and creates no target file, when the source does not exist.
        if (!sourcefile.exists()) {
            return false;
        }
        BufferedOutputStream outBuff = null;
        try {
            // Parent directories and the target file are created first. If compression returns
            // null, an empty target file is still left behind and true is returned.
            targetFile.getParentFile().mkdirs();
            targetFile.createNewFile();
            outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));
            byte[] data = compressImageBytes(sourcefile);
            if (data != null) {
                outBuff.write(data);
            }
            outBuff.flush();
            return true;
        } catch (Exception e) {
            // Any exception, including I/O errors, is printed and reported as false. The finally
            // block still closes the stream if it was opened.
            e.printStackTrace();
            return false;
        } finally {
            if (outBuff != null) {
                try {
                    outBuff.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Files over 150 KB are shrunk so the pixel count drops by the size ratio. For example, a 600
     * KB file gives scale 4, each side is divided by sqrt(4) = 2, and a 2000x1500 image becomes
     * 1000x750. The result is encoded as JPEG at quality 70.
     */
    private byte[] compressImageBytes(File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitmap = decodeBitmapSafely(file.getPath(), null);
        long bSize;
        bSize = file.length() / 1024;

        if (bSize > 150) {
            double scale = bSize / (double) 150;
            try {
                Bitmap scaled = FileUtil.scaleBitmap(bitmap, bitmap.getWidth() / Math.sqrt(scale), bitmap
                        .getHeight() / Math.sqrt(scale));
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                scaled.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                if (scaled != null) {
                    scaled.recycle();
                }
                return baos.toByteArray();
            } catch (OutOfMemoryError e) {
                // fall back to the unscaled bitmap
            }
        }
        // Files of 150 KB or less, and the out-of-memory case above, are re-encoded at quality 70
        // without resizing.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        if (bitmap != null) {
            bitmap.recycle();
        }
        byte[] byteArray = baos.toByteArray();
        return byteArray;
    }

    /**
     * With null options, a missing path returns null and decoding starts at full size. Up to
     * sampleSize attempts are made, and each OutOfMemoryError doubles inSampleSize, so the second
     * try decodes at half the width and height. A missing file stops the loop at once, and null
     * comes back if no attempt succeeds.
     */
    private Bitmap decodeBitmapSafely(String path,
                                      BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (options == null) {
            if (path == null || !new File(path).exists()) {
                return null;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = 1;
        }

        FileInputStream f = null;
        for (int i = 0; i < sampleSize; i++) {
            try {
                f = new FileInputStream(path);
                bitmap = BitmapFactory
                        .decodeStream(f, null, options);

                break;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                options.inSampleSize *= 2;
            } catch (FileNotFoundException e) {
                break;
            } finally {
                if (f != null) {
                    try {
                        f.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * 验证手机格式
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // 验证中国手机号
        String regExp = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147,145))\\d{8}$";
        // Matches the whole string: one of the listed prefixes followed by exactly eight digits.
        // For example, 13812345678 passes through 13[0-9], while 15412345678 fails because 15[^4]
        // excludes 154. A leading +86 or any spaces also fail.
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hintKeyBoard();
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view has a window
     * token. The draft dialogs call it just before finish, and onDestroy calls it again.
     */
    @Override
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Opens the image-only gallery picker with countable selection, allowing up to 9 minus the
     * given count. For example, 4 images already listed leave 5 selectable. Results come back
     * under REQUEST_CAMERA_PHOTO.
     */
    private void openMatisse(int photoCount) {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(9 - photoCount)
                .spanCount(4)
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_100))
                .restrictOrientation(-1)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngineFilter())
                .forResult(REQUEST_CAMERA_PHOTO);
    }

    private void initExtra() {

    }

    /**
     * Gives the system back key the same save-or-discard choice as the toolbar arrow in onClick.
     * With nothing entered or attached, it falls through to the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (photoList.size() > 0 || !TextUtils.isEmpty(contentEdit.getText().toString().trim()) ||
                !TextUtils.isEmpty(nameEdit.getText().toString().trim()) ||
                !TextUtils.isEmpty(phoneEdit.getText().toString().trim()) ||
                !TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            new InputDialog.Builder(this)
                    .setMessage(R.string.is_save_to_drafts)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            SpTopNewsBean spTopNewsBean = new SpTopNewsBean();
                            spTopNewsBean.setContentStr(contentEdit.getText().toString().trim());
                            spTopNewsBean.setImage(hasImage);
                            spTopNewsBean.setPhotoList(photoList);
                            spTopNewsBean.setVideo(hasVideo);
                            spTopNewsBean.setNameStr(nameEdit.getText().toString().trim());
                            spTopNewsBean.setPhoneStr(phoneEdit.getText().toString().trim());
                            spTopNewsBean.setTitleStr(titleEdit.getText().toString().trim());
                            String json = new Gson().toJson(spTopNewsBean);
                            SpUtil.putString(UserManager.getInstance().getUserId() + "", "myTopNews", json);
                            dialogInterface.dismiss();
                            hintKeyBoard();
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            SpUtil.putString(UserManager.getInstance().getUserId() + "", "myTopNews", "");
                            dialogInterface.dismiss();
                            hintKeyBoard();
                            finish();
                        }
                    })
                    .create(this)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Grid adapter built in initViews. Code that changes photoList calls notifyDataSetChanged on
     * it so the tiles redraw.
     */
    private ImageAdapter imageAdapter;
    private TextView sendButton;
    /**
     * Empty until restoreDraft fills them from the stored draft. initViews copies only the
     * non-empty ones into the edit texts.
     */
    private String draftName = "";
    private String draftPhone = "";
    private String draftContent = "";
    private String draftTitle = "";
    private List<WantInteractionParam.Interaction> interactions = new ArrayList<>();
    /**
     * Set in uploadVideo once a token arrives, and read by GetInteractiveContentTask in video
     * mode. It stays empty for image posts.
     */
    private String qiniuFileKey = "";

    /**
     * Draws photoList as square tiles with a trailing add tile, or as a single tile in video or
     * audio mode.
     */
    private class ImageAdapter extends BaseAdapter {

        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        /**
         * Video or audio mode shows one tile. Otherwise one extra cell holds the add tile until
         * nine entries are listed: 3 photos give 4 cells, and 9 or more give 9 cells with no add
         * tile.
         */
        @Override
        public int getCount() {
            if (hasVideo) {
                return 1;
            } else if (hasAudio) {
                return 1;
            }
            if (photoList.size() >= 9) {
                return 9;
            }
            return photoList.size() + 1;
        }

        /**
         * Indexes photoList directly. The add tile's position equals the list size, so it has no
         * item of its own.
         */
        @Override
        public Object getItem(int position) {
            return photoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item layout is inflated on every call, and the holder is filled from that
            // layout.
            ViewHolder holder = new ViewHolder();
            View itemView = LayoutInflater.from(WantTopNewsActivity.this).inflate(R.layout.yanbianitem_add_img, null);
            holder.addIcon = (ImageView) itemView.findViewById(R.id.imgadd);
            holder.imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
            holder.rootLayout = (RelativeLayout) itemView.findViewById(R.id.iv_close);
            holder.playIcon = (ImageView) itemView.findViewById(R.id.imgplay);
            holder.durationText = (TextView) itemView.findViewById(R.id.tv_audiotime);
            DisplayMetrics dm = new DisplayMetrics();
            dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            // Each tile is square, with a side of one third of the screen width minus 70dp. For
            // example, if dp2px gives 210 for 70dp, a 1080-pixel-wide screen gets 290-pixel tiles.
            itemView.setLayoutParams(new AbsListView.LayoutParams((screenWidth - DensityUtil.dp2px(context, 70f)) / 3, (screenWidth - DensityUtil.dp2px(context, 70f)) / 3));

            // The add tile is the cell at position photoList.size(), and it appears only while
            // fewer than nine entries are listed.
            if (photoList.size() < 9 && position == photoList.size()) {
                if (photoList.size() == 0) {
                    holder.playIcon.setVisibility(View.INVISIBLE);
                }
                holder.rootLayout.setVisibility(View.INVISIBLE);
                holder.imageView.setVisibility(View.INVISIBLE);
                holder.addIcon.setVisibility(View.VISIBLE);
                holder.durationText.setVisibility(View.GONE);
                holder.addIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the add tile is refused in video or audio mode, so at most one
                        // such file can be attached.
                        if (hasVideo) {
                            ToastUtil.makeText(WantTopNewsActivity.this, R.string.just_upload_one_video).show();
                        } else if (hasAudio) {
                            ToastUtil.makeText(WantTopNewsActivity.this, R.string.just_upload_one_audio).show();
                        } else if (photoList.size() < 9) {
                            showPickDialog();
                        } else {
                            ToastUtil.makeText(WantTopNewsActivity.this, R.string.most_upload_nine_pictures).show();
                        }
                    }
                });
            } else {
                // Media tile: the close layout removes this tile's entry by its position.
                holder.addIcon.setVisibility(View.INVISIBLE);
                holder.rootLayout.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photoList.remove(position);
                        notifyDataSetChanged();

                        if (hasAudio && audioPlayer != null) {
                            audioPlayer.stop();
                        }
                        // When the removal empties the list, all three mode flags reset so either
                        // kind of media can be picked again.
                        if (photoList.size() == 0) {
                            hasImage = false;
                            hasVideo = false;
                            hasAudio = false;
                        }
                    }
                });
                // In video mode, a frame taken with MediaMetadataRetriever becomes the thumbnail.
                // If the path can't be read, the entry is dropped, video mode is cleared and a
                // toast asks for a video file.
                if (hasVideo) {
                    try {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(photoList.get(position));
                        Bitmap b = media.getFrameAtTime();
                        holder.imageView.setImageBitmap(b);
                    } catch (Exception e) {
                        photoList.remove(position);
                        notifyDataSetChanged();
                        ToastUtil.makeText(WantTopNewsActivity.this, R.string.choose_video_file).show();
                        hasVideo = false;
                    }
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.playIcon.setImageResource(R.mipmap.videoplay);
                    holder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDialog();
                        }
                    });
                } else if (hasAudio) {
                    holder.imageView.setVisibility(View.GONE);
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.playIcon.setImageResource(R.mipmap.audioplay);
                    holder.durationText.setVisibility(View.VISIBLE);
                    // An audio tile shows RecordVoiceButton.recordDuration formatted by
                    // DeviceUtil, and tints the play icon with themeColor.
                    long end = RecordVoiceButton.recordDuration;
                    String duration = DeviceUtil.formatDuration(end);
                    holder.durationText.setText(duration);
                    holder.playIcon.setColorFilter(Color.parseColor(themeColor));
                    holder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog();
                        }
                    });
                } else {
                    ImageLoader.display("file://" + photoList.get(position), holder.imageView, R.mipmap.default_image, sampleSize, true);
                }
            }
            // An image tap opens ImageViewPagerActivity with the path and position under request
            // code 5. Its result code 5 removes that entry in onActivityResult. The tap does
            // nothing unless hasImage is set.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasImage) {
                        Intent intent = new Intent(WantTopNewsActivity.this, ImageViewPagerActivity.class);
                        intent.putExtra("imgPath", photoList.get(position));
                        intent.putExtra("mPosition", position);
                        startActivityForResult(intent, 5);
                    }
                }
            });
            return itemView;
        }
    }

    /**
     * Holds the child views of one tile; getView fills a new one on each call.
     */
    static class ViewHolder {
        ImageView imageView;
        RelativeLayout rootLayout;
        ImageView addIcon;
        ImageView playIcon;
        TextView durationText;
    }
}
