/*
 * Runs a tip-submission form that collects name, phone, topic, address, zip code and body text,
 * plus up to eight photos or a single video. On create it restores the name and phone saved by the
 * last successful submission, attaches this activity as focus and text listener to every field,
 * and fetches the user's default address to prefill address and zip code. Attachment paths live in
 * photoPaths, which the nested grid adapter reads directly together with isVideo; onActivityResult
 * appends camera, album and video results there and removes entries deleted from the preview
 * screen. Submitting checks network, required fields, phone format and login; a video is first
 * uploaded to Qiniu with a fetched token and GetInteractiveContentTask then sends its key, while
 * photos travel as multipart parts. After a non-null response it writes a local record, saves name
 * and phone to preferences, clears the form and finishes.
 */
package com.raltetix.news.zsluancheng.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.content.FileProvider;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.AppPaths;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.login.LoginActivity;
import com.raltetix.news.zsluancheng.bean.dao.DisposeNewsDao;
import com.raltetix.news.zsluancheng.bean.dao.NewsPhotoDao;
import com.raltetix.news.zsluancheng.bean.mine.ApplyResult;
import com.raltetix.news.zsluancheng.bean.mine.GetQiniuTokenResult;
import com.raltetix.news.zsluancheng.bean.news.DisposeNewsContent;
import com.raltetix.news.zsluancheng.bean.news.NewsPhoto;
import com.raltetix.news.zsluancheng.bean.shop.QueryAddressResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestPartUtil;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.CameraHelper;
import com.raltetix.news.zsluancheng.util.DensityUtil;
import com.raltetix.news.zsluancheng.util.ImageEngineFilter;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.ImageSizeFilter;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.NetworkUtil;
import com.raltetix.news.zsluancheng.util.PermissionUtil;
import com.raltetix.news.zsluancheng.db.DatabaseHelper;
import com.raltetix.news.zsluancheng.weiget.DefineEditText;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;
import com.raltetix.news.zsluancheng.weiget.payment.SingleClickListener;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 在线互动——我要报料
 */
public class YiWuInteractiveActivity extends BaseActivity  implements TextWatcher, View.OnFocusChangeListener{
    /**
     * capturedCount is what openCamera compares against six; both counters are set back to zero
     * after a successful submission.
     */
    private int capturedCount =0,pickedCount =0;
    private String artId, mapId;
    /**
     * Local file paths of the attachments in display order; the grid adapter, the "(n/8)" label
     * and the multipart body all read it, and once a video result is accepted it also holds the
     * video path.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> preiewPaths = new ArrayList<>();
    /**
     * Created anew on each submit click and dismissed by whichever callback ends the request
     * chain, success or failure.
     */
    private Dialog loadingDialog;
    private DefineEditText contentEditText;
    private EditText nameEditText, topicEditText, phoneEditText, addressEditText, codeEditText;
    private TextView countnum;
    private GridView listView;
    private PhotoGridAdapter photoAdapter;
    private FrameLayout mlinearLayout, rootView;
    private int selectCount = 0,albumCount = 0;
    private static final int INITIAL_INDEX = 0;
    /**
     * Lives inside loadingDialog; looked up right after that dialog is created so the Qiniu
     * progress handler can write the percentage into it.
     */
    private TextView uploadPercent;
    /**
     * Request codes passed to startActivityForResult; onActivityResult also handles a literal 5
     * used for the image preview screen.
     */
    private final int REQUEST_ALBUM = 123, REQUEST_CAMERA = 321, REQUEST_VIDEO = 456;
    private String venueSignSerUrl;

    private ImageView finishImageView,historyImageView;
    //“提交”按钮
    private Button submitBtn;
    private HorizontalScrollView horizontalScrollView;
    private String url = "http://portal.newsapp.example:9008";
    private String mStringAuthor, mStringPhone;
    private String id;
    private volatile DatabaseHelper helper;
    private int pendingCount;


    private Uri photoUri;
    /**
     * Set by openCamera before the camera is launched and read back when the REQUEST_CAMERA result
     * arrives, so it must not be replaced between those two steps.
     */
    private File photoFile;
    /**
     * Appended to a timestamp (camera) or a UUID (album copy) to name files inside
     * AppPaths.PHOTO_DIR.
     */
    private static final String IMAGE_FILE_SUFFIX = "Image.jpg";
    private TextView nameTextView,phoneTextView,topicTextView,addressTextView,codeTextView,contentTextView;
    private int mRealSzieW = 0;


    /**
     * isVideo switches the grid to a single cell and routes submission through the Qiniu upload;
     * hasMedia is set on camera results and cleared whenever the list becomes empty.
     */
    private  boolean isVideo = false, hasMedia = false;
    /**
     * Object key of the uploaded video; built once the upload token arrives and sent as the
     * QiniuFileKey part of the form.
     */
    private String videoKey = "";
    /**
     * Absolute path of the chosen video, used for the upload and for the FileProvider Uri when
     * viewing it.
     */
    private String videoPath = null;



    public YiWuInteractiveActivity(){
        super();
    }
    @Override
    public void onBackPressed() {
        // The exit animation is applied after finish() so it replaces the default transition for
        // this close.
        finish();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);

    }
    /**
     * 初始化控件
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yiwuinteractive);
        // Values saved by the last successful submission; both must be read before findViews
        // copies them into the name and phone fields, and default to empty strings.
        mStringAuthor = settings.getString("mStringAuthor", "");
        mStringPhone = settings.getString("mStringPhone", "");
        initStatueBarColor(R.id.title_bg,themeColor,false);
        // findViews runs first because setupViews attaches listeners to views it looks up;
        // loadDefaultAddress later writes into the address fields, so it comes last.
        findViews();
        setupViews();
        setTitle(R.string.news_story);
        clearCache();
        initData();
    }

    private void initData(){
        loadDefaultAddress();
    }

    /**
     * 加载默认地址
     */
    private void loadDefaultAddress() {
        // Session token plus a request for only the default address, first page of up to fifteen
        // entries.
        Map<String, Object> map = new HashMap<>();
        map.put("Token", UserManager.getInstance().getSessionId());
        map.put("IsOnlyDefault", true);
        map.put("Page",1);
        map.put("PageSize",15);
        // The request runs on the io scheduler and the callback on the main thread, which lets
        // onSuccess set EditText contents directly.
        ApiClient.getInstance(this).getApiService().queryAddress("https://cmsapi.newsapp.example/api/User/QueryAddress", map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this,new ResultCallback<QueryAddressResult>() {
                    @Override
                    public void onSuccess(QueryAddressResult reusult) {
                        // Connectivity is checked only after a response arrives; when offline the
                        // fields are left untouched and a bad-network toast is shown.
                        if (!NetworkUtil.isConnected(YiWuInteractiveActivity.this)) {
                            ToastUtil.makeToast(YiWuInteractiveActivity.this, R.string.bad_net).show();
                            return;
                        }

                        if (reusult != null && reusult.getCode() == 0) {
                            if (reusult.getData()!=null){
                                List<QueryAddressResult.Data.Redata> datas = reusult.getData().getData();
                                // Only the first returned entry fills the address and zip code; an
                                // empty list prompts the user to type an address instead.
                                if (datas.size() > 0) {
                                    //只加载一条
                                    addressEditText.setText(datas.get(0).getAddress());
                                    codeEditText.setText(datas.get(0).getZipCode());
                                }else {
                                    ToastUtil.makeToast(YiWuInteractiveActivity.this, R.string.input_address).show();
                                }
                            }
                        }

                    }

                    @Override
                    protected void onError(Throwable throwable, boolean m) throws Exception {
                    }
                }));

    }


    /**
     * 初始化控件
     */
    public void findViews(){
        finishImageView = (ImageView) findViewById(R.id.interactive_finish);
        submitBtn = (Button) findViewById(R.id.interactive_submit);
        contentEditText = (DefineEditText) findViewById(R.id.input_story_content_hid);
        nameEditText = (EditText) findViewById(R.id.input_name);
        phoneEditText = (EditText) findViewById(R.id.phone_number);
        //将清除恢复
        nameEditText.setText(mStringAuthor);
        phoneEditText.setText(mStringPhone);

        topicEditText = (EditText) findViewById(R.id.input_topic);
        addressEditText = (EditText) findViewById(R.id.input_address);
        codeEditText = (EditText) findViewById(R.id.input_code);
        countnum = (TextView) findViewById(R.id.textcheck);
        nameTextView = (TextView) findViewById(R.id.text_name);
        phoneTextView = (TextView) findViewById(R.id.text_number);
        topicTextView = (TextView) findViewById(R.id.text_topic);
        addressTextView = (TextView) findViewById(R.id.text_address);
        codeTextView = (TextView) findViewById(R.id.text_code);
        contentTextView = (TextView) findViewById(R.id.text_hid);

        historyImageView = (ImageView) findViewById(R.id.history);
        historyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Viewing history needs a non-empty session id; without one the user is sent to
                // the login screen.
                if (UserManager.getInstance().getSessionId()!=null && UserManager.getInstance().getSessionId().length() > 0){
                    Intent intent_history = new Intent(YiWuInteractiveActivity.this, HeadLineHistoryActivity.class);
                    startActivity(intent_history);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }else {
                    Intent intentLogin = new Intent();
                    intentLogin.setClass(YiWuInteractiveActivity.this, LoginActivity.class);
                    startActivity(intentLogin);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            }
        });


        // Initial state: the name label in the theme color, the other five labels in the normal
        // gray.
        highlightLabel(nameTextView,phoneTextView,topicTextView,contentTextView,addressTextView,codeTextView);
        // The activity itself is the focus listener for all six fields, dispatching by view id in
        // onFocusChange.
        contentEditText.setOnFocusChangeListener(this);
        nameEditText.setOnFocusChangeListener(this);
        topicEditText.setOnFocusChangeListener(this);
        addressEditText.setOnFocusChangeListener(this);
        codeEditText.setOnFocusChangeListener(this);
        phoneEditText.setOnFocusChangeListener(this);

        // Each edit reruns isFormFilled through onTextChanged to recolor the submit button, and
        // afterTextChanged clears whitespace-only text.
        contentEditText.addTextChangedListener(this);
        nameEditText.addTextChangedListener(this);
        topicEditText.addTextChangedListener(this);
        addressEditText.addTextChangedListener(this);
        codeEditText.addTextChangedListener(this);
        phoneEditText.addTextChangedListener(this);

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.srcollview);
        listView = (GridView) findViewById(R.id.gridView);
    }
    private void setupViews(){
        mlinearLayout = (FrameLayout) findViewById(R.id.title_bg);
        mlinearLayout.setBackgroundColor(Color.parseColor(this.themeColor));

        finishImageView.setOnClickListener(backClickListener);
        submitBtn.setOnClickListener(submitClickListener);

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        DisplayMetrics metric = new DisplayMetrics();
        metric = getResources().getDisplayMetrics();
        mRealSzieW = metric.widthPixels;
        // Grid width is eight cells of (screen width − 40dp) / 4 so all eight fit in the
        // horizontal scroll view; for example 1080 px wide at density 3 gives (1080 − 120) / 4 × 8
        // = 1920 px, with the division done before the multiply.
        params.width = (mRealSzieW - DensityUtil.dip2px(this, 40.0F)) / 4 * 8;
        photoAdapter = new PhotoGridAdapter(this);
        listView.setAdapter(photoAdapter);
        rootView = (FrameLayout) getWindow().findViewById(android.R.id.content);

    }

    /**
     * 显示提示
     */
    private void showToast(int resId) {
        ToastUtil.makeToast(this, resId).show();
    }

    private View.OnClickListener backClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            //隐藏键盘
            InputMethodManager imm = (InputMethodManager) YiWuInteractiveActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            finish();
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        }
    };

    private View.OnClickListener submitClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            try {
                // Checks run in this order: network, required fields together with phone format,
                // then login; CameraHelper.isNetworkAvailable can throw SocketException, which is
                // only printed, with no toast.
                if (CameraHelper.isNetworkAvailable(YiWuInteractiveActivity.this)) {
                    if (isFormFilled() && isCellphone(phoneEditText.getText().toString())) {
                        if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0)//已经登陆
                        {
                            InputDialog.Builder builder = new InputDialog.Builder(YiWuInteractiveActivity.this);

                            // A fresh upload dialog per submission; uploadPercent must be looked
                            // up from it before uploadVideo starts, since the progress handler
                            // writes into that view.
                            loadingDialog = builder.createUploadDialog(YiWuInteractiveActivity.this);
                            uploadPercent = (TextView) loadingDialog.findViewById(R.id.uploadPercent);

                            loadingDialog.show();
                            // A video goes token, then Qiniu upload, then form submission; photos
                            // go straight to the form submission, which carries the files itself.
                            if (isVideo) {
                                uploadVideo(new File(videoPath));
                            } else {
                               GetInteractiveContentTask();
                            }
                        } else {
                            Intent intentLogin = new Intent();
                            intentLogin.setClass(YiWuInteractiveActivity.this, LoginActivity.class);
                            startActivity(intentLogin);
                            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        }
                    } else {
                        // When validation fails, only the first problem found in this order is
                        // reported: name, phone, address, phone format, topic, content; the zip
                        // code is never required.
                        if (nameEditText.getText().length() == 0 || nameEditText.getText() == null) {
                            showToast(R.string.input_name);
                        } else if (phoneEditText.getText().length() == 0 || phoneEditText.getText() == null) {
                            showToast(R.string.input_phone_number);
                        } else if (addressEditText.getText().length() == 0 || addressEditText.getText() == null) {
                            showToast(R.string.input_address);
                        } else if (!isCellphone(phoneEditText.getText().toString())) {
                             showToast(R.string.error_phone_number);
                        }else if (topicEditText.getText().length() == 0 || topicEditText.getText() == null) {
                           ToastUtil.makeToast(YiWuInteractiveActivity.this,R.string.input_story_topic).show();
                        } else if (contentEditText.getText().length() == 0 || contentEditText.getText() == null) {
                            ToastUtil.makeToast(YiWuInteractiveActivity.this,R.string.input_complete).show();
                        }

                    }
                } else {
                    ToastUtil.makeToast(YiWuInteractiveActivity.this, R.string.err_network).show();
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 判断是否填充完整
     */
    private boolean isFormFilled() {
        // Content, phone, topic, name and address must all be non-blank after trimming; the zip
        // code is optional. Used both to gate submission and to color the submit button.
        if (contentEditText.getText() != null
                && phoneEditText.getText() != null
                && topicEditText.getText() != null
                && nameEditText.getText() != null
                && addressEditText.getText() != null
                && !contentEditText.getText().toString().trim().equals("")
                && !phoneEditText.getText().toString().trim().equals("")
                && !topicEditText.getText().toString().trim().equals("")
                && !nameEditText.getText().toString().trim().equals("")
                && !addressEditText.getText().toString().trim().equals("")) {
            return true;
        }
        return false;
    }
    /**
     * Identifier shared by the NewsPhoto rows and the DisposeNewsContent row of one submission;
     * regenerated on every call.
     */
    private String submitUuid;

    /**
     * 在线互动表单提交
     */
    public void GetInteractiveContentTask()  {
        // Content and topic are final because the success callback stores them in the local
        // record.
        final String content = contentEditText.getText().toString().trim();
        final String topic = topicEditText.getText().toString().trim();
        String address = addressEditText.getText().toString().trim();
        String zipCode = codeEditText.getText().toString().trim();
        String tel = phoneEditText.getText().toString().trim();
        String name = nameEditText.getText().toString().trim();

        Map<String, Object> params =  new HashMap<String, Object>() ;
        //Multipart
        Map<String, RequestBody> photos = new HashMap<String, RequestBody>();
        submitUuid = UUID.randomUUID().toString();
        if (photoPaths != null){
            NewsPhotoDao newsPhotoDao = null;
            try {
                // Each non-null entry of photoPaths, which in video mode is the video file, is
                // saved as a NewsPhoto row keyed by submitUuid before the request goes out, so
                // these rows exist whatever the server answers.
                newsPhotoDao = new NewsPhotoDao(this.getHelper());
            } catch (SQLException e) {
                e.printStackTrace();
            }

            for (int i = 0; i < photoPaths.size(); i++){
                if (photoPaths.get(i) == null){
                    continue;
                }
                NewsPhoto newsPhoto = new NewsPhoto();
                newsPhoto.setPhotoUid(submitUuid);
                newsPhoto.setImageSrc(photoPaths.get(i));
                try {
                    newsPhotoDao.createOrUpdate(newsPhoto);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }

        // Captured before the request, so the local record carries the time of submission rather
        // than the time of the response.
        final String lastTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
        List<MultipartBody.Part> body = new ArrayList<>();


        // Form text fields, each built as a part by RequestPartUtil; Nid is a fixed value and Uid
        // comes from the logged-in user.
        body.add(RequestPartUtil.createPart("Nid", "8646"));
        body.add(RequestPartUtil.createPart("UserName", name));
        body.add(RequestPartUtil.createPart("Tel", tel));
        body.add(RequestPartUtil.createPart("Subject", topic));
        body.add(RequestPartUtil.createPart("Detail", content));
        body.add(RequestPartUtil.createPart("Address", address));
        body.add(RequestPartUtil.createPart("ZipCode", zipCode));
        body.add(RequestPartUtil.createPart("Uid", String.valueOf(UserManager.getInstance().getUserId())));

        // For a video only the Qiniu key is sent, because the file is already uploaded; for photos
        // each file becomes an octet-stream part whose field name and filename are both the file
        // name.
        if (isVideo){
            body.add(RequestPartUtil.createPart("QiniuFileKey", videoKey));
        }else {
                // Photo parts, followed by an empty QiniuFileKey part, are added only when
                // PHOTO_DIR exists and is non-empty and photoPaths has entries; otherwise the form
                // goes out with text fields only.
                if (new File(AppPaths.PHOTO_DIR).exists()){
                    if (new File(AppPaths.PHOTO_DIR).listFiles().length > 0) {
                        if (photoPaths != null && photoPaths.size() > 0) {
                            for(int i = 0 ; i < photoPaths.size(); i ++){
                                File file = new File(photoPaths.get(i));
                                RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                                body.add(MultipartBody.Part.createFormData(file.getName(), file.getName(), fileBody));
                            }
                            body.add(RequestPartUtil.createPart("QiniuFileKey", ""));
                        }
                    }
                }
        }

        // Sends the multipart form; the result is delivered on the main thread so the callbacks
        // can update views.
        ApiClient.getInstance(this).getApiService().applyArticle("https://cmsweb.newsapp.example//api/Article/ApplyArticle", body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this,new ResultCallback<ApplyResult>() {
                    @Override
                    public void onSuccess(ApplyResult apply) {
                        // Any non-null ApplyResult counts as success; none of its fields are
                        // inspected.
                        if (apply != null){
                            loadingDialog.dismiss();
                                try {
                                    // Local record of the submission under the same submitUuid as
                                    // the photo rows; database errors are printed and do not stop
                                    // the reset below.
                                    DisposeNewsDao newsDao = new DisposeNewsDao(YiWuInteractiveActivity.this.getHelper());
                                    DisposeNewsContent newsContent = new DisposeNewsContent();
                                    newsContent.setContent(content);
                                    newsContent.setTitle(topic);
                                    newsContent.setId(submitUuid);
                                    newsContent.setPublishDateTime(lastTime);
                                    newsDao.createOrUpdate(newsContent);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }


                            // Name and phone are saved before the fields are cleared so the next
                            // opening of this screen can prefill them; commit() writes
                            // synchronously.
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("mStringAuthor", String.valueOf(nameEditText.getText()));
                            editor.putString("mStringPhone", String.valueOf(phoneEditText.getText()));
                            editor.commit();
                            nameEditText.setText("");
                            phoneEditText.setText("");
                            addressEditText.setText("");
                            codeEditText.setText("");
                            ToastUtil.makeToast(YiWuInteractiveActivity.this, R.string.submission_success).show();


                            // Clears every field, counter and list, scrolls the grid back and
                            // refreshes the adapter; statements after finish() still run, because
                            // finish() only schedules the activity to close.
                            topicEditText.setText("");
                            addressEditText.setText("");
                            codeEditText.setText("");
                            contentEditText.setText("");
                            selectCount=0;capturedCount=0;albumCount=0;pickedCount=0;
                            id = null;
                            pendingCount=0;
                            preiewPaths.clear();
                            photoPaths.clear();
                            horizontalScrollView.smoothScrollTo(0,0);
                            photoAdapter.notifyDataSetChanged();
                            finish();
                            isVideo = false ;
                            hasMedia = false;
                            countnum.setText(R.string.uplode_img_video);
                        }else {
                            // A null result is a failure: the dialog is dismissed and the form
                            // kept as entered so the user can retry.
                            ToastUtil.makeToast(YiWuInteractiveActivity.this, R.string.submit_failed).show();
                            id = null;
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean m) throws Exception {
                        // Network or parsing errors end the same way as a null result, with the
                        // form left intact.
                        id = null;
                        loadingDialog.dismiss();
                        ToastUtil.makeToast(YiWuInteractiveActivity.this, R.string.submit_failed).show();
                    }
                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. The captured photo's path is appended and the media scanner
        // broadcast makes the new file visible to gallery apps.
        if (REQUEST_CAMERA == requestCode && -1 == resultCode) {
            photoPaths.add(photoFile.getPath());
            photoAdapter.notifyDataSetChanged();
            countnum.setText("(" + photoPaths.size() + "/8)");
            hasMedia = true;
            Uri localUri = Uri.fromFile(photoFile);
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            sendBroadcast(localIntent);
        }


        // Each picked image is recompressed into a new UUID-named file in PHOTO_DIR by copy2File,
        // and that copy's path, not the original, is appended.
        if (REQUEST_ALBUM == requestCode && -1 == resultCode) {
            List<String> pathList = Matisse.obtainPathResult(data);
            for (String path : pathList) {

                if (!TextUtils.isEmpty(path)) {
                    String fileName = UUID.randomUUID().toString();
                    File news_file = new File(AppPaths.PHOTO_DIR, fileName + IMAGE_FILE_SUFFIX);
                    this.copy2File(new File(path), news_file);
                    photoPaths.add(news_file.getPath());
                    photoAdapter.notifyDataSetChanged();
                    countnum.setText("(" + photoPaths.size() + "/8)");

                }
            }

        }

        if (REQUEST_VIDEO == requestCode && -1 == resultCode) {
            Uri uri = data.getData();
            String fileName = UUID.randomUUID().toString();
            String path = null;
            int size = 0;
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                ContentResolver contentResolver = this.getContentResolver();
                Cursor cursor = contentResolver.query(uri,
                        null, null, null, null);
                cursor.moveToFirst();
                if (cursor.moveToFirst()) {
                    int nameIdx = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    path = cursor.getString(nameIdx);
                    int sizeIdx = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                    String sizeStr = cursor.getString(sizeIdx);
                    // Size in whole megabytes plus one: 5,000,000 bytes gives 4882 KB, then 4 MB,
                    // then 5; an exact 1,048,576 bytes still gives 2.
                    size = Integer.parseInt(sizeStr) / 1024 / 1024 + 1 ;
                }
                cursor.close();
            }
                if (size > 300){
                    ToastUtil.makeToast(this, R.string.please_upload_video_file).show();
                }else {
                    if (path != null) {
                        videoPath = path;
                        isVideo = true;
                        photoPaths.add(videoPath);
                        photoAdapter.notifyDataSetChanged();
                        countnum.setText("(" + photoPaths.size() + "/8)");
                    }
                }

        }
        // Request and result code 5 come from ImageViewPagerActivity and remove the entry at
        // mPosition (default 0), handled the same way as the grid's delete button.
        if (requestCode == 5 && resultCode == 5) {
            int position = data.getIntExtra("mPosition",0);
            photoPaths.remove(position);
            photoAdapter.notifyDataSetChanged();
            if(photoPaths.size() == 0){
                hasMedia = false;
                isVideo = false;
                countnum.setText(R.string.uplode_img_yivideo);
            }else {
                countnum.setText("(" + photoPaths.size() + "/8)");
            }
        }
    }

    /**
     * 判断是否为手机号
     * @param text
     * @return
     */
    public static boolean isCellphone(String text) {
        // Eleven digits, first 1, second one of 3, 5, 7 or 8; matches() requires the whole string,
        // so "13000000000" passes while "12000000000" or any number with a prefix or spaces fails.
        Pattern p = Pattern.compile("[1][3578]\\d{9}");
        Matcher m = p.matcher(text);
        return m.matches();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取InputMethodManager，隐藏软键盘
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
        // onTouchEvent only receives touches no child view consumed, so tapping empty space on
        // ACTION_DOWN dismisses the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    private void clearCache() {
        // Removes the leftover zip at TEMP_PATH; delete() just returns false when it is missing.
        File zip = new File(AppPaths.TEMP_PATH + ".zip");
        zip.delete();
    }
    /**
     * 拷贝文件
     *
     * @param src
     * @param dst
     * @return
     */
    public boolean copy2File(File src, File dst) {

        // Returns false without creating dst when the source is missing. The destination receives
        // re-encoded JPEG bytes from compressToBytes, not a byte-for-byte copy; any exception
        // returns false.
        if (!src.exists()) {
            return false;
        }
        BufferedOutputStream bos = null;
        try {
            dst.getParentFile().mkdirs();
            dst.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(dst));
            byte[] bytes = compressToBytes(src);
            if (bytes != null) {
                bos.write(bytes);
            }
            bos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }
    /**
     * 压缩图片，超过150K时按比例缩小
     *
     * @param file 图片文件
     * @return
     */
    private byte[] compressToBytes(File file) {

        // Files over 150 KB are scaled so pixel count drops by size / 150: a 600 KB file gives
        // rate 4, each side divided by √4 = 2, so 4000×3000 becomes 2000×1500, then encoded as
        // JPEG at quality 70.
        double quality = 70;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap image = decodeBitmap(file.getPath(), null);
        long size = file.length()/1024;
        if (size > 150) {
            try {
                double rate = size / (quality + 80D);
                // The size is a long but quality is a double, so the rate is computed in floating
                // point and fractional rates like 1.6 still shrink the image.
                Bitmap scaledBitmap = zoomImage(image,(image.getWidth() / Math.sqrt(rate)),(image.getHeight() /Math.sqrt(rate)));
                if (image != null) {
                    image.recycle();
                    image = null;
                }
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, (int) quality, baos);
                if (scaledBitmap != null) {
                    scaledBitmap.recycle();
                    scaledBitmap = null;
                }
                return baos.toByteArray();
            } catch (OutOfMemoryError e) {
            }
        }

        // Reached for files of 150 KB or less, or when scaling ran out of memory; the decoded
        // image is re-encoded at quality 70 without resizing.
        image.compress(Bitmap.CompressFormat.JPEG, (int) quality, baos);
        if (image != null) {
            image.recycle();
            image = null;
        }
        return baos.toByteArray();
    }

    /**
     * 按目标宽高缩放图片
     * @param bitmap
     * @param w
     * @param h
     * @return
     */
    public Bitmap zoomImage(Bitmap bitmap, double w, double h) {
        // 开始缩放
        float width = bitmap.getWidth();
        // Scale factors are target size over current size for each axis, so passing each side
        // divided by √rate shrinks both sides by the same factor; filtering is on for smoother
        // output.
        float height = bitmap.getHeight();

        // 创建操作图片是用的matrix对象
        Matrix matrix = new Matrix();

        // 计算宽高缩放率
        float scaleWidth = (float) w / width;
        float scaleHeight = (float) h / height;

        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);

        // 返回新图片
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }
    /**
     * With null options the file must exist and decoding starts at inSampleSize 1. At most two
     * attempts are made: an OutOfMemoryError doubles inSampleSize (1 to 2) and retries, and a
     * second one leaves the result null. Options passed in by a caller are modified in place.
     */
    private Bitmap decodeBitmap(String path, BitmapFactory.Options opts) {
        BitmapFactory.Options sampleOpts;
        if (opts == null) {
            if (path == null || !new File(path).exists()) {
                return null;
            }
            sampleOpts = new BitmapFactory.Options();
            sampleOpts.inSampleSize = 1;
        } else {
            sampleOpts = opts;
        }
        Bitmap bitmap = null;
        FileInputStream fis = null;
        for (int i = 0; i < 2; i++) {
            try {
                fis = new FileInputStream(path);
                bitmap = BitmapFactory.decodeStream(fis, null, sampleOpts);
            } catch (FileNotFoundException e) {
                // A missing file returns whatever was decoded so far, which is null on the first
                // attempt.
                return bitmap;
            } catch (OutOfMemoryError e) {
                // 内存不足时加大采样率重试
                e.printStackTrace();
                sampleOpts.inSampleSize *= 2;
                try {
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                continue;
            }
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        return bitmap;
    }


    private void showPickerDialog() {
        // Item 0 opens the camera after a permission request with code 0, which is the code
        // onRequestPermissionsResult matches; item 1 opens the album limited by the current
        // attachment count.
        new InputDialog.Builder(this).setActionSheetListener(new InputDialog.ActionSheetListener() {
            @Override
            public void onItemClick(int which, String txt) {
                if (which == 0) {
                    PermissionUtil.requestPermission(YiWuInteractiveActivity.this, 0,
                            new PermissionUtil.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    openCamera();
                                }
                            }, PermissionUtil.CAMERA_PERMISSIONS);
                }
                if (which == 1) {
                    openImagePicker(photoPaths.size());
                }

            }
        }).createActionSheet(this, null).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first grant result decides whether the camera opens; other request codes go to
        // the superclass.
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtil.makeToast(this, R.string.permission_camera_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void openCamera() {
        // Refuses once capturedCount reaches six. The file is named with the current millisecond
        // time plus the suffix in PHOTO_DIR.
        if (capturedCount < 6) {
            photoFile = new File(AppPaths.PHOTO_DIR,
                    System.currentTimeMillis() + IMAGE_FILE_SUFFIX);

            if (Build.VERSION.SDK_INT >= 24) {
                CameraHelper.takePicture(this,
                        photoFile.getAbsolutePath(), REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoUri = Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        } else {
            ToastUtil.makeToast(YiWuInteractiveActivity.this, R.string.max_photo_numbers)
                    .show();
        }
    }

    /**
     * 点击视频出现弹窗，查看或删除
     */
    public void showDialog(){
        // Delete clears the whole list, since in video mode it holds only the video, and resets
        // both flags and videoPath. View opens the file through FileProvider with authority
        // packageName + ".provider" and a read grant, so an outside player can open it.
        new InputDialog.Builder(this)
                .setTitle(R.string.video_operation)
                .setNegativeButton(R.string.delete,new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        photoPaths.clear();
                        photoAdapter.notifyDataSetChanged();
                        isVideo = false;
                        hasMedia = false;
                        videoPath = null;

                    }
                }).setPositiveButton(R.string.see,new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setDataAndType(FileProvider.getUriForFile(YiWuInteractiveActivity.this, getPackageName() + ".provider", new File(videoPath)), "video/*");
                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(it);
            }
        }).create(this).show();

    }
    /**
     * 获取七牛上传凭证，成功后上传视频
     * @param file
     */
    private void uploadVideo(final File file) {
        HashMap<String, Object> params = new HashMap<>();
        // The group id parsed from a fixed string and the session token are sent in the query
        // string; the params map stays empty.
        String urlToken = "https://cmsweb.newsapp.example//api/Article/GetQiniuInfo" +
                "?NewsPaperGroupId="+
                Integer.parseInt("8646") +"&Token="
                + UserManager.getInstance().getSessionId();

        ApiClient.getInstance(this).getApiService().getQiniuInfo(urlToken, params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this,new ResultCallback<GetQiniuTokenResult>() {
                    @Override
                    public void onSuccess(GetQiniuTokenResult uploadToken) {
                        if (uploadToken != null){
                            // A positive result builds the key and starts the upload; otherwise
                            // the dialog is dismissed and the server's message is shown.
                            if (uploadToken.isResult()){
                                String token = uploadToken.getToken();
                                // Key format is the user's tel, the fixed id, the timestamp from
                                // buildVideoKey and ".mp4", joined by dots; the same value is
                                // later sent as QiniuFileKey.
                                videoKey = UserManager.getInstance().getTel() +"."+ "8646" +"." +  buildVideoKey() +".mp4";
                                upLoadFileToQiniu(file,videoKey,token);
                            }else {
                                loadingDialog.dismiss();
                                ToastUtil.makeToast(YiWuInteractiveActivity.this,uploadToken.getMessage()).show();
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable throwable, boolean m) throws Exception {
                    }
                }));
    }

    /**
     * 视频上传完成后的回调
     */
    UpCompletionHandler uploadCompletion = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            LogUtil2.log("qiniu", key + ",\r\n " + info + ",\r\n " + response);
            if (info.statusCode == 200) {
               GetInteractiveContentTask();
            } else {
                loadingDialog.dismiss();
                ToastUtil.makeToast(YiWuInteractiveActivity.this, info.error).show();
            }
        }
    };

    /**
     * 上传视频到七牛云
     * @param file 视频文件
     * @param key 文件key
     * @param token  返回的token
     */
    public void upLoadFileToQiniu(File file,String key ,String token){
        // A new UploadManager per upload, configured by AppConfig.upload on a fresh builder.
        UploadManager uploadManager = new UploadManager(AppConfig.upload(new Configuration.Builder()).build());
        uploadManager.put(file, key, token, uploadCompletion, new UploadOptions(null,
                null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        LogUtil2.log("qiniu", key + ": " + percent);
                        // Percent runs from 0 to 1 and is truncated to an integer, so 0.437 is
                        // shown as "43%".
                        uploadPercent.setText((int)(percent * 100) + "%");
                    }
                }, null));

    }

    /**
     * 视频key中的时间部分
     */
    private String buildVideoKey() {
        // Digit-only timestamp from the local clock with one-second resolution, so two keys built
        // in the same second by the same user repeat.
        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssMM");
        return simpleDateFormat.format(now);
    }


    /**
     * The first label gets the theme color and the other five gray; callers pass all six labels so
     * no previously highlighted label keeps its color.
     */
    private void highlightLabel(TextView bigText,TextView normal1,TextView normal2,
                                TextView normal3,TextView normal4,TextView normal5){
        bigText.setTextColor(Color.parseColor(themeColor));
        normal1.setTextColor(getResources().getColor(R.color.color_3b3b3b));
        normal2.setTextColor(getResources().getColor(R.color.color_3b3b3b));
        normal3.setTextColor(getResources().getColor(R.color.color_3b3b3b));
        normal4.setTextColor(getResources().getColor(R.color.color_3b3b3b));
        normal5.setTextColor(getResources().getColor(R.color.color_3b3b3b));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gain repaints labels; focus loss does nothing, because the next field to gain
        // focus repaints all six.
        switch (v.getId()){
            case R.id.input_name:
                if (hasFocus){
                    highlightLabel(nameTextView,contentTextView,phoneTextView,topicTextView,addressTextView,codeTextView);
                }
                break;
            //手机号
            case R.id.phone_number:
                if (hasFocus){
                    highlightLabel(phoneTextView,nameTextView,contentTextView,topicTextView,addressTextView,codeTextView);
                }
                break;
            //主题
            case R.id.input_topic:
                if (hasFocus){
                    highlightLabel(topicTextView,nameTextView,phoneTextView,contentTextView,addressTextView,codeTextView);
                }
                break;
            case R.id.input_address:
                if (hasFocus){
                    highlightLabel(addressTextView,codeTextView,topicTextView,nameTextView,phoneTextView,contentTextView);
                }
                break;
            case R.id.input_code:
                if (hasFocus){
                    highlightLabel(codeTextView,addressTextView,phoneTextView,nameTextView,contentTextView,topicTextView);
                }
                break;
            case R.id.input_story_content_hid:
                if (hasFocus){
                    highlightLabel(contentTextView,nameTextView,phoneTextView,topicTextView,addressTextView,codeTextView);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 提交按钮重新设置颜色
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The cast requires the button's background to be a GradientDrawable. Theme color when all
        // required fields are filled, light gray otherwise; the button stays clickable either way
        // and the click handler reports what is missing.
        if(isFormFilled()){
            GradientDrawable bgshape = (GradientDrawable)submitBtn.getBackground();
            bgshape.setColor((Color.parseColor(themeColor)));
        }else{
            GradientDrawable bgshape = (GradientDrawable)submitBtn.getBackground();
            bgshape.setColor(Color.parseColor("#d3d3d3"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text is cleared, so an empty field cannot start with spaces; clear()
        // fires the watcher again with empty text, which does not clear again.
        if(s.toString().trim().equals("")){
            s.clear();
        }
    }

    /**
     * Images only, with numbered selection, four columns and the given ImageSizeFilter; with three
     * attachments already present up to five more can be picked, and results return under
     * REQUEST_ALBUM.
     */
    private void openImagePicker(int selectCount) {
        Matisse.from(YiWuInteractiveActivity.this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .maxSelectable(8 - selectCount)
                .spanCount(4)
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_100)).restrictOrientation(-1)
                .thumbnailScale(0.85f).imageEngine(new ImageEngineFilter())
                .forResult(REQUEST_ALBUM);
    }

    /**
     * Rebuilt on every getView call; it is not stored as the view tag.
     */
    static class ViewHolder {
        ImageView pic, delImg, playImg, addImg;
    }
    /**
     * 图片网格适配器
     */
    private class PhotoGridAdapter extends BaseAdapter {
        private Context mContext;
        public PhotoGridAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            // Video mode shows a single cell. Otherwise one cell per path plus a trailing add
            // cell, capped at eight with no add cell once full: three photos give four cells,
            // eight photos give eight.
            if (isVideo){
                return 1;
            }
            if (photoPaths.size() >= 8) {
                return 8;
            } else {
                return photoPaths.size() + 1;
            }
        }
        @Override
        public Object getItem(int position) {
            // Returns the attachment path for a position; the trailing add cell has no entry in
            // photoPaths.
            return photoPaths.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final  int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every position; convertView is not reused.
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(YiWuInteractiveActivity.this ).inflate(R.layout.item_add_img, null);
            holder.addImg = (ImageView) convertView.findViewById(R.id.imgadd);
            holder.pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.delImg = (ImageView) convertView.findViewById(R.id.iv_close);
            holder.playImg = (ImageView) convertView.findViewById(R.id.imgplay);
            DisplayMetrics metric = new DisplayMetrics();
            metric = mContext.getResources().getDisplayMetrics();
            int width = metric.widthPixels;
            // Square cells sized (screen width − 60dp) / 4 on each side.
            convertView.setLayoutParams(new AbsListView.LayoutParams((width - DensityUtil.dip2px(this.mContext, 60.0F)) / 4, (width - DensityUtil.dip2px(this.mContext, 60.0F)) / 4));
            // The add cell sits at index photoPaths.size() while fewer than eight are attached; in
            // video mode the count is one and position 0 is below the size of 1, so the video cell
            // is drawn instead.
            if (photoPaths.size() < 8 && position == photoPaths.size()) {
                // The play icon is hidden only when nothing is attached yet.
                if (photoPaths.size() == 0){
                    holder.playImg.setVisibility(View.INVISIBLE);
                }
                holder.delImg.setVisibility(View.INVISIBLE);
                holder.pic.setVisibility(View.INVISIBLE);
                holder.addImg.setVisibility(View.VISIBLE);
                holder.addImg.setColorFilter(Color.parseColor(themeColor));
                holder.addImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeats the video and eight-item limits at click time, since the state
                        // may change after this cell was bound.
                        if (isVideo){
                            ToastUtil.makeToast(YiWuInteractiveActivity.this, R.string.just_upload_one_video).show();
                        }else {
                            if (photoPaths.size() < 8) {
                                showPickerDialog();
                            }else {
                                ToastUtil.makeToast(YiWuInteractiveActivity.this, R.string.most_upload_eight_pictures).show();
                            }
                        }

                    }
                });
            } else {
                holder.addImg.setVisibility(View.INVISIBLE);
                holder.delImg.setVisibility(View.VISIBLE);
                holder.pic.setVisibility(View.VISIBLE);
                holder.delImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when this cell was bound;
                        // notifyDataSetChanged rebinds every cell so later positions are
                        // refreshed. An empty list resets both flags and the label.
                        photoPaths.remove(position);
                        PhotoGridAdapter.this.notifyDataSetChanged();
                        if(photoPaths.size() == 0){
                            hasMedia = false;
                            isVideo = false;
                            countnum.setText(R.string.uplode_img_yivideo);
                        }else {
                            countnum.setText("(" + photoPaths.size() + "/8)");
                        }
                    }
                });

                // The thumbnail is the video's first frame from MediaMetadataRetriever; if that
                // fails the entry is removed, a toast asks for a video file and video mode is
                // cleared.
                if(isVideo){
                    try{
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(photoPaths.get(position));
                        Bitmap bitmap = media.getFrameAtTime();
                        holder.pic.setImageBitmap(bitmap);
                        }catch (Exception e){
                        photoPaths.remove(position);
                        notifyDataSetChanged();
                        ToastUtil.makeToast(YiWuInteractiveActivity.this, R.string.choose_video_file).show();
                        isVideo = false;
                       }
                    holder.playImg.setVisibility(View.VISIBLE);
                    holder.playImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            YiWuInteractiveActivity.this.showDialog();
                        }
                    });
                }

                else {
                    ImageLoader.loadImage("file://" + photoPaths.get(position), holder.pic, R.mipmap.default_image, 2, true);
                }
            }
            // Tapping a photo opens the preview with its path and position under request code 5,
            // whose result deletes that index in onActivityResult; in video mode taps on the
            // picture do nothing and the play icon opens showDialog instead.
            holder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isVideo){
                        Intent intent = new Intent(YiWuInteractiveActivity.this, ImageViewPagerActivity.class);
                        intent.putExtra("imgPath", photoPaths.get(position));
                        intent.putExtra("mPosition", position);
                        YiWuInteractiveActivity.this.startActivityForResult(intent,5);
                    }

                }
            });

            return convertView;
        }
    }


}
