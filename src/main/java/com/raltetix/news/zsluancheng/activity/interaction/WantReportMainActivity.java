/*
 * Lets the user compose a report with name, phone, text, a chosen location and either up to nine
 * pictures or one video, then publishes it. A draft is kept per user as Gson JSON in preferences:
 * it is restored in onCreate and saved or cleared when the user leaves. On send, the form is
 * checked. A text-only report is posted at once. Otherwise a Qiniu upload token is fetched, every
 * attached file is uploaded, and the shared completion handler posts the report once the uploads
 * are counted done. The grid adapter, the activity-result handler and the upload callbacks all
 * read and change the same selectedPaths list, the isVideo/hasImage/isAudio mode flags,
 * uploadedCount and interactionList.
 */
package com.raltetix.news.zsluancheng.activity.interaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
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
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.AppPaths;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.activity.mine.ImageViewPagerActivity;
import com.raltetix.news.zsluancheng.bean.interaction.WantInteractionParam;
import com.raltetix.news.zsluancheng.bean.mine.GetQiniuTokenResult;
import com.raltetix.news.zsluancheng.bean.mine.WantInteractionBean;
import com.raltetix.news.zsluancheng.bean.sp.SpReportBean;
import com.raltetix.news.zsluancheng.fragment.mine.MyShowFragment;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.PermissionUtil;
import com.raltetix.news.zsluancheng.util.DeviceUtil;
import com.raltetix.news.zsluancheng.util.AudioPlayer;
import com.raltetix.news.zsluancheng.util.CameraHelper;
import com.raltetix.news.zsluancheng.util.DensityUtil;
import com.raltetix.news.zsluancheng.util.FileUtil;
import com.raltetix.news.zsluancheng.util.ImageSizeFilter;
import com.raltetix.news.zsluancheng.util.ImageEngineFilter;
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
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 填写姓名、电话、内容及图片或视频并提交报料
 */

public class WantReportMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index of the "upload pictures" entry in the action sheet built by showSelectDialog; the
     * entries must be added in the order these indices expect.
     */
    private static final int CHOICE_UPLOAD_PICTURE = 1;
    /**
     * Index of the "take photo" entry; indices 2 (record video) and 3 (pick video) are compared as
     * literals in showSelectDialog.
     */
    private static final int CHOICE_TAKE_PHOTO = 0;
    /**
     * Request code for LocationSelectActivity; onActivityResult accepts the result only when the
     * result code is also 2.
     */
    private static final int LOCATION_REQUEST_CODE = 2;
    /**
     * The three request codes below are routed in onActivityResult; request code 5, used for
     * ImageViewPagerActivity, is written as a literal instead.
     */
    private final int REQUEST_PICK_IMAGE = 123;//选择上传照片
    private final int REQUEST_TAKE_PHOTO = 321;//拍照
    private final int REQUEST_PICK_VIDEO = 456;//选择上传视频

    /**
     * Created anew on every send; each success and failure branch of the token fetch, the uploads
     * and the publish call dismisses it.
     */
    private Dialog loadingDialog;
    private DefineGirdView gridView;
    /**
     * Mode flags: isVideo allows only one grid cell holding the video, and hasImage blocks
     * choosing a video. When the list empties, all flags are reset so either kind can be chosen
     * again.
     */
    private boolean isVideo = false, isAudio = false;
    private boolean hasImage = false;
    private String qiniuDomain;
    /**
     * Local file paths shown in the grid and uploaded on send; in video mode it holds the single
     * entry equal to videoPath. restoreDraft replaces the whole list with the draft's list.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();//选择的图片和视频

    /**
     * Path of the chosen video, read by the upload path and by the "see" action in showDialog;
     * restored from the first draft entry when the draft is in video mode.
     */
    private String videoPath = null;
    private AudioPlayer audioPlayer;
    /**
     * takePhoto allows a capture only while this is below 10.
     */
    private int photoCount = 0;//上传图片的张数

    ImageAdapter imageAdapter;
    /**
     * Appended to a timestamp or UUID to name image files under AppPaths.IMAGE_DIR.
     */
    private static final String IMAGE_FILE_SUFFIX = "Image.jpg";
    /**
     * Where the camera writes the full-size shot; takePhoto must set it before the
     * REQUEST_TAKE_PHOTO result arrives, because onActivityResult reads it to make the compressed
     * copy.
     */
    private File cameraImageFile;

    /**
     * Enforced by contentWatcher, which cuts any longer text back to this many characters.
     */
    private static final int MAX_CONTENT_LENGTH = 2000;//最大的字数

    public AMapLocationClient mlocationClient;
    /**
     * Set by the first successful location fix or by the location picker's result, then sent as
     * lng/lat; both stay 0.0 if neither has happened.
     */
    private double longitude, latitude;//位置经纬度
    public AMapLocationClientOption mLocationOption = null;

    private EditText nameEditText, phoneEditText, contentEditText;
    private TextView locationTextView;
    /**
     * One entry per uploaded file, holding its type and public URL; cleared at each send and
     * serialized into the "files" field by submitReport.
     */
    private List<WantInteractionParam.Interaction> interactionList = new ArrayList<>();
    /**
     * Key of the most recently started upload; the video completion path builds its URL from this,
     * so it must still hold the video's key when that upload finishes.
     */
    private String remoteFileName = "";
    private Uri cameraImageUri;
    /**
     * Takes the first fix whose error code is 0, stores its coordinates and stops the client, so
     * the periodic updates set up in initLocation end after one success; after an error the client
     * keeps running and tries again at the next interval.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    amapLocation.getLocationType();
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    amapLocation.getAccuracy();
                    String address = amapLocation.getAddress();
                    System.out.println(address);
                    amapLocation.getCountry();
                    amapLocation.getProvince();
                    amapLocation.getCity();
                    amapLocation.getDistrict();
                    amapLocation.getStreet();
                    amapLocation.getStreetNum();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);
                    // Stopping here keeps later fixes from overwriting coordinates the user may
                    // then pick in LocationSelectActivity.
                    mlocationClient.stopLocation();
                } else {
                    //定位失败，输出错误码和错误信息
                    LogUtil2.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                }
            }
        }
    };
    /**
     * The next three are trimmed copies of the form taken when send is pressed; submitReport reads
     * them later, after any uploads, so edits made during an upload do not change the payload.
     */
    private String reportName;
    private String reportPhone;
    private String reportContent;
    /**
     * The next three hold draft values; they default to "" so initViews skips setText when there
     * is no draft.
     */
    private String nameCache = "";
    private String phoneCache = "";
    private String contentCache = "";
    private SharedPreferences preferences;
    /**
     * Address text from the draft or from the location picker; sent as "address" and saved in the
     * draft, and it may be null if neither supplied one.
     */
    private String locationStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_report_main);
        // Must run before initViews: the edit texts are filled from the caches it sets, and the
        // adapter created there reads selectedPaths and isVideo.
        restoreDraft();
        initViews();
        // Starts locating immediately so coordinates are likely available by the time the user
        // sends or opens the picker.
        initLocation();
    }

    /**
     * Reads the JSON saved under key "myReport" in a preference space named by the user id. An
     * empty string, which the discard paths write, means there is no draft and every field keeps
     * its default.
     */
    private void restoreDraft() {
        //用于存放用户输入的内容
        String spReportJson = SpUtil.getString(UserManager.getInstance().getUserId() + "", "myReport");
        if (!TextUtils.isEmpty(spReportJson)) {
            Gson gson = new Gson();
            SpReportBean spReport = gson.fromJson(spReportJson, SpReportBean.class);
            hasImage = spReport.getImage();
            isVideo = spReport.getVideo();
            selectedPaths = spReport.getPhotoList();
            // A draft in video mode stores the video as the only list entry, so its path is taken
            // back from position 0.
            if (isVideo && selectedPaths != null && !selectedPaths.isEmpty()) {
                videoPath = selectedPaths.get(0);
            }
            locationStr = spReport.getLocationStr();
            nameCache = spReport.getNameStr();
            phoneCache = spReport.getPhoneStr();
            contentCache = spReport.getContentStr();
        }
    }

    private void initViews() {
        findViewById(R.id.mode_byback).setOnClickListener(this);
        nameEditText = (EditText) findViewById(R.id.et_name);
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        contentEditText = (EditText) findViewById(R.id.et_content);
        locationTextView = (TextView) findViewById(R.id.tv_location);
        LinearLayout ll_bottom_tip = (LinearLayout) findViewById(R.id.ll_bottom_tip);
        initStatueBarColor(R.id.title_bg, "#ffffff", true, 0.2f);

        locationTextView.setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);

        gridView = (DefineGirdView) findViewById(R.id.gridView);
        imageAdapter = new ImageAdapter(this);
        gridView.setAdapter(imageAdapter);

        if ("8673 ".equals("8646")) {
            ll_bottom_tip.setVisibility(View.VISIBLE);
        } else {
            ll_bottom_tip.setVisibility(View.GONE);
        }
        // Pre-fills the account's phone number; a non-empty draft phone set below replaces it.
        String phoneNum = UserManager.getInstance().getTel();
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneEditText.setText(phoneNum);
        }

        // The watcher is attached before the draft content is restored, so an over-long draft is
        // cut to MAX_CONTENT_LENGTH by the same rule as typed text.
        contentEditText.addTextChangedListener(contentWatcher);
        if (!TextUtils.isEmpty(nameCache)) {
            nameEditText.setText(nameCache);
        }
        if (!TextUtils.isEmpty(phoneCache)) {
            phoneEditText.setText(phoneCache);
        }
        if (!TextUtils.isEmpty(contentCache)) {
            contentEditText.setText(contentCache);
        }
    }

    /**
     * Builds a high-accuracy client with a 2000 ms interval. The listener is attached before
     * startLocation so the first fix is not missed; onDestroy stops and releases the client.
     */
    private void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(locationListener);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(2000L);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
    }

    @Override
    public void onClick(View v) {
        // Handles the toolbar back button, the location row and the send button.
        switch (v.getId()) {
            case R.id.mode_byback:
                // Same rule as onBackPressed: the save-draft dialog appears only if there is an
                // attachment or any trimmed field is non-empty, and otherwise the screen just
                // closes.
                if (selectedPaths.size() > 0
                        || !TextUtils.isEmpty(contentEditText.getText().toString().trim())
                        || !TextUtils.isEmpty(nameEditText.getText().toString().trim())
                        || !TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                    // Confirm writes the current form as the user's draft. Cancel overwrites it
                    // with "", which restoreDraft treats as no draft. Both hide the keyboard and
                    // finish.
                    new InputDialog.Builder(this).setMessage(R.string.is_save_to_drafts)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //用于存放用户输入的内容
                                    SpReportBean myReport = new SpReportBean();
                                    myReport.setContentStr(contentEditText.getText().toString().trim());
                                    myReport.setImage(hasImage);
                                    // Gson serializes the list a few lines below, so the saved
                                    // JSON holds the paths as they are at that moment.
                                    myReport.setPhotoList(selectedPaths);
                                    myReport.setVideo(isVideo);
                                    myReport.setLocationStr(locationStr);
                                    myReport.setNameStr(nameEditText.getText().toString().trim());
                                    myReport.setPhoneStr(phoneEditText.getText().toString().trim());

                                    Gson gson = new Gson();
                                    String report = gson.toJson(myReport);
                                    SpUtil.putString(UserManager.getInstance().getUserId() + "", "myReport", report);
                                    dialog.dismiss();
                                    hintKeyBoard();
                                    finish();
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SpUtil.putString(UserManager.getInstance().getUserId() + "", "myReport", "");
                            dialog.dismiss();
                            hintKeyBoard();
                            finish();
                        }
                    }).create(this).show();
                } else {
                    hintKeyBoard();
                    finish();
                }
                break;
            case R.id.tv_location:
                // Passes the current coordinates so the picker can start from them; the picker's
                // choice comes back through onActivityResult under LOCATION_REQUEST_CODE.
                Intent intent = new Intent(WantReportMainActivity.this, LocationSelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", latitude);
                bundle.putDouble("longitude", longitude);
                intent.putExtras(bundle);
                startActivityForResult(intent, LOCATION_REQUEST_CODE);
                break;
            case R.id.tv_send:
                // Checks run in order: name and phone present, then content or at least one
                // attachment, then phone format. For example, name "A", phone "123" and content
                // "x" pass the first two checks and fail the regex.
                reportName = nameEditText.getText().toString().trim();
                reportPhone = phoneEditText.getText().toString().trim();
                reportContent = contentEditText.getText().toString().trim();
                if (TextUtils.isEmpty(reportName) || TextUtils.isEmpty(reportPhone)) {
                    ToastUtil.makeText(WantReportMainActivity.this, R.string.name_or_phone_cannot_empty).show();
                    return;
                }
                if (TextUtils.isEmpty(reportContent) && selectedPaths.size() == 0) {
                    ToastUtil.makeText(WantReportMainActivity.this, R.string.content_cannot_empty).show();
                    return;
                }
                if (!isChinaPhoneLegal(reportPhone)) {
                    ToastUtil.makeText(WantReportMainActivity.this, R.string.input_correct_phone).show();
                    return;
                }
                loadingDialog = new InputDialog.Builder(this).createLoadingDialog(this);
                loadingDialog.show();
                // Resetting the counter and clearing the list before each attempt keeps a retry
                // after a failed upload from reusing old counts or duplicate file entries.
                uploadedCount = 0;
                interactionList.clear();
                // Text with no attachment is posted without fetching a token. Because of the check
                // above, the else branch is only reached with at least one attachment, whether or
                // not there is text.
                if (!TextUtils.isEmpty(reportContent) && selectedPaths.size() == 0) {
                    submitReport();
                } else {
                    uploadFiles();
                }
                break;
        }
    }

    /**
     * Posts the report as a JSON body holding name, phone, content, coordinates, address and
     * files. It is called directly for text-only reports and from the upload callbacks once every
     * file is on Qiniu.
     */
    private void submitReport() {
        String requestUrl = "https://plugsapi.publisher.example/api/Report/ReportPublish?Token=" + UserManager.getInstance().getSessionId() + "&AuthorizationCode=YOUR_AUTHORIZATION_CODE";
        String files = changeJson(interactionList);
        System.out.println(files);
        JSONObject json = new JSONObject();
        try {
            json.put("name", reportName);
            json.put("tel", reportPhone);
            json.put("content", reportContent);
            json.put("lng", longitude);
            json.put("lat", latitude);
            json.put("address", locationStr);
            // put with a String stores the Gson array as one string value, so the server gets
            // "files" as JSON-encoded text rather than a nested array.
            json.put("files", changeJson(interactionList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);

        // The request runs on the io scheduler and the callback on the main thread, so the dialog,
        // toasts and finish are used from the UI thread.
        ApiClient.getInstance(this).getService().publishReport(requestUrl, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new RequestSubscriber(this, new ResultCallback<WantInteractionBean>() {

                    @Override
                    public void onSuccess(WantInteractionBean result) {
                        if (result != null) {
                            loadingDialog.dismiss();
                            // Code 0 means success: the draft is cleared, the server message is
                            // shown, and the screen finishes with result -1, the value of
                            // Activity.RESULT_OK.
                            if (result.getCode() == 0) {
                                SpUtil.putString(UserManager.getInstance().getUserId() + "", "myReport", "");
                                ToastUtil.makeText(WantReportMainActivity.this, result.getMessage()).show();
                                Intent myReportIntent2 = new Intent(WantReportMainActivity.this, MyShowFragment.class);
                                setResult(-1, myReportIntent2);
                                finish();
                            } else {
                                // On a non-zero code the form stays filled and the dialog is gone,
                                // so the user can press send again.
                                ToastUtil.makeText(WantReportMainActivity.this, result.getMessage()).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    protected void onError(Throwable e, boolean flag) throws Exception {
                        // Only the dialog is closed here; the form is left as it was for a retry.
                        loadingDialog.dismiss();
                    }
                }));

    }

    /**
     * Gson turns the list into a JSON array of objects; an empty list gives "[]".
     */
    public String changeJson(List<WantInteractionParam.Interaction> introductionList) {
        Gson gson = new Gson();
        String json = gson.toJson(introductionList);
        return json;
    }


    /**
     * 获取七牛上传凭证后上传文件，无待传文件时直接提交
     */
    private void uploadFiles() {
        // Asks the server for a Qiniu upload token and the public domain, then uploads the
        // attachments with that token. The publish call happens in qiniuCompletionHandler once the
        // uploads are counted complete.
        HashMap<String, Object> requestMap = new HashMap<>();

        int newsPaperGroupId = Integer.parseInt("8646");

        String requestUrl = "https://cmswebv38.publisher.example//api/Article/GetQiniuInfo?NewsPaperGroupId=" + newsPaperGroupId + "&Token=" + UserManager.getInstance().getSessionId();
        ApiClient.getInstance(this).getService()
                .getQiniuInfo(requestUrl, requestMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new RequestSubscriber(this, new ResultCallback<GetQiniuTokenResult>() {

                    @Override
                    public void onSuccess(GetQiniuTokenResult result) {
                        if (result != null) {
                            if (result.isResult()) {
                                String uploadToken = result.getToken();
                                qiniuDomain = result.getDomain();
                                // Video mode uploads the single file under a ".mp4" key; its
                                // interaction entry with file type 2 is added by the completion
                                // handler, not here.
                                if (isVideo) {
                                    remoteFileName = UserManager.getInstance().getTel() + ".8646." + createTimestamp() + ".mp4";
                                    File file = new File(videoPath);
                                    upLoadFileToQiniu(file, remoteFileName, uploadToken);
                                } else {
                                    System.out.println(uploadedCount);
                                    if (uploadedCount >= selectedPaths.size()) {
                                        submitReport();
                                    } else {
                                        // Each picture gets a key built from the account phone, a
                                        // constant part, a timestamp and its index, so keys stay
                                        // distinct within one batch even when the timestamp
                                        // repeats. Its type-1 entry is added before its upload
                                        // starts, so interactionList follows the order of
                                        // selectedPaths. All uploads run side by side with one
                                        // token.
                                        for (int i = 0; i < selectedPaths.size(); i++) {
                                            remoteFileName = UserManager.getInstance().getTel() + ".8646." + createTimestamp() + String.valueOf(i) + ".amr";
                                            WantInteractionParam.Interaction interaction = new WantInteractionParam.Interaction();
                                            interaction.setFileType(1);
                                            interaction.setUrl(qiniuDomain + remoteFileName);
                                            interactionList.add(interaction);
                                            upLoadFileToQiniu(new File(selectedPaths.get(i)), remoteFileName, uploadToken);
                                        }
                                    }
                                }
                            } else {
                                // The server refused to give a token: the dialog is closed and its
                                // message is shown, and nothing is uploaded.
                                loadingDialog.dismiss();
                                ToastUtil.makeText(WantReportMainActivity.this, result.getMessage()).show();
                            }
                        } else {
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    protected void onError(Throwable e, boolean flag) throws Exception {
                        loadingDialog.dismiss();
                    }
                }));
    }

    /**
     * Builds the time part of the remote keys from the current local time, with no separators.
     */
    private String createTimestamp() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssMM");
        Date date = new Date(System.currentTimeMillis());
        return df.format(date);
    }

    /**
     * Number of uploads that succeeded in the current send; it is reset in onClick and compared
     * with selectedPaths.size() to decide when to publish.
     */
    private int uploadedCount = 0;

    /**
     * 上传文件到七牛云
     */
    public void upLoadFileToQiniu(File file, String remoteFileName, String qiniuUploadToken) {
        AutoZone config = new AutoZone();
        Configuration configuration = AppConfig.upload(new Configuration.Builder()
                .zone(config)).build();
        UploadManager uploadManager = new UploadManager(configuration);
        uploadManager.put(file, remoteFileName, qiniuUploadToken,
                qiniuCompletionHandler,
                new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                LogUtil2.i("qiniu", key + ": " + percent);
                            }
                        }, null));
    }

    /**
     * Called once per finished upload. Video mode publishes after its one success. Image mode
     * publishes only when the success count reaches the number of paths: with three pictures, the
     * first two completions do nothing and the third publishes. A failure closes the dialog and
     * shows the error, so the count never reaches the total and the user must send again.
     */
    UpCompletionHandler qiniuCompletionHandler = new UpCompletionHandler() {
        public void complete(String key, ResponseInfo info,
                             JSONObject res) {
            LogUtil2.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            if (info.isOK()) {
                uploadedCount++;
                if (isVideo) {
                    WantInteractionParam.Interaction interaction = new WantInteractionParam.Interaction();
                    interaction.setFileType(2);
                    interaction.setUrl(qiniuDomain + remoteFileName);
                    interactionList.add(interaction);
                    submitReport();
                } else if (hasImage && uploadedCount >= selectedPaths.size()) {
                    submitReport();
                }
            } else {
                loadingDialog.dismiss();
                String error = info.error;
                System.out.println(error);
                ToastUtil.makeText(WantReportMainActivity.this, info.error).show();
            }
        }
    };

    /**
     * Each request code is checked on its own; every accepted result adds to selectedPaths or
     * changes it, then refreshes the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_TAKE_PHOTO == requestCode) {
            if (Activity.RESULT_OK == resultCode) {

                // The shot is compressed into a new UUID-named file in IMAGE_DIR, and that copy,
                // not the camera's file, is what the grid shows and what gets uploaded.
                String imageName = UUID.randomUUID().toString();
                File imageFile = new File(AppPaths.IMAGE_DIR, imageName + IMAGE_FILE_SUFFIX);
                copy2File(new File(cameraImageFile.getPath()), imageFile);

                selectedPaths.add(imageFile.getPath());
                imageAdapter.notifyDataSetChanged();
                hasImage = true;

                //通知图片库更新
                Uri localUri = Uri.fromFile(cameraImageFile);
                Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                sendBroadcast(localIntent);
            }
        }
        if (REQUEST_PICK_IMAGE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Matisse returns file paths for the checked images; empty entries are skipped,
                // and every kept path turns on image mode.
                List<String> strings = Matisse.obtainPathResult(data);
                for (String s : strings) {
                    if (!TextUtils.isEmpty(s)) {
                        selectedPaths.add(s);
                        imageAdapter.notifyDataSetChanged();
                        hasImage = true;
                    }
                }
            }
        }
        if (REQUEST_PICK_VIDEO == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // A file URI gives the path directly. A content URI is looked up in MediaStore for
                // its DATA path and SIZE. The size becomes whole MiB, rounded down, plus 1:
                // 5,000,000 bytes gives 4 + 1 = 5. The file-URI path leaves the size at 0, so it
                // always passes the limit below.
                Uri mediaUri = data.getData();
                String imageName = UUID.randomUUID().toString();
                String videoFilePath = null;
                int mediaSize = 0;
                if ("file".equals(mediaUri.getScheme())) {
                    videoFilePath = mediaUri.getPath();
                } else if ("content".equals(mediaUri.getScheme())) {
                    ContentResolver contentResolver = getContentResolver();
                    Cursor cursor = contentResolver.query(mediaUri, null, null, null, null);
                    cursor.moveToFirst();
                    if (cursor.moveToFirst()) {
                        videoFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        mediaSize = Integer.parseInt(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))) / 1024 / 1024 + 1;
                    }
                    cursor.close();
                }
                // A 300 MiB file (314,572,800 bytes) gives 300 + 1 = 301 and is rejected, so the
                // largest accepted size is just under 300 MiB. If no path was found, nothing is
                // added and no message is shown.
                if (mediaSize <= 300) {
                    if (videoFilePath != null) {
                        videoPath = videoFilePath;
                        isVideo = true;
                        selectedPaths.add(videoPath);
                        imageAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.makeText(WantReportMainActivity.this, R.string.please_upload_video_file).show();
                }
            }
        }
        // ImageViewPagerActivity returns code 5 with the position to delete (0 if the extra is
        // missing); once the list is empty, every mode flag is cleared.
        if (requestCode == 5 && resultCode == 5) {
            int mPosition = data.getIntExtra("mPosition", 0);
            selectedPaths.remove(mPosition);
            imageAdapter.notifyDataSetChanged();
            if (selectedPaths.size() == 0) {
                hasImage = false;
                isVideo = false;
                isAudio = false;
            }
        }
        // The location picker answers with result code 2 and the chosen coordinates and address,
        // which replace the automatic fix.
        if (requestCode == LOCATION_REQUEST_CODE && resultCode == 2) {
            latitude = data.getDoubleExtra("latitude", 0.0);
            longitude = data.getDoubleExtra("longitude", 0.0);
            locationStr = data.getStringExtra("address");
            locationTextView.setText(locationStr);
        }
    }

    /**
     * Action dialog for the video or audio cell. Delete drops the attachment and clears every mode
     * flag and the video path. See opens the video through the app's FileProvider with a read
     * grant, or plays the audio file.
     */
    public void showDialog() {
        String choice_type = "";
        if (isAudio) {
            choice_type = WantReportMainActivity.this.getString(R.string.audio_operation);
        } else if (isVideo) {
            choice_type = WantReportMainActivity.this.getString(R.string.video_operation);
        }
        new InputDialog.Builder(this).setTitle(choice_type).setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                selectedPaths.clear();
                imageAdapter.notifyDataSetChanged();
                isVideo = false;
                hasImage = false;
                isAudio = false;
                videoPath = null;
            }
        }).setPositiveButton(R.string.see, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isVideo) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri videoPathUri = FileProvider.getUriForFile(WantReportMainActivity.this, getPackageName() + ".provider", new File(videoPath));
                    intent.setDataAndType(videoPathUri, "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                    dialog.dismiss();
                } else if (isAudio) {
                    if (videoPath != null && !"".equals(videoPath)) {
                        audioPlayer.play(videoPath);
                    }
                    dialog.dismiss();
                }
            }
        }).create(this).show();
    }

    /**
     * Grid of attachments. It shows one cell in video or audio mode. Otherwise it shows the paths
     * plus a trailing add cell, capped at 9. Examples: 0 paths give one add cell; 4 paths give 5
     * cells; 8 paths give 9 cells, the last being the add cell; 9 paths give 9 cells and no add
     * cell.
     */
    private class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            if (isVideo) {
                return 1;
            }
            if (isAudio) {
                return 1;
            }
            if (selectedPaths.size() >= 9) {
                return 9;
            } else {
                return selectedPaths.size() + 1;
            }
        }

        public Object getItem(int position) {
            return selectedPaths.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh view for every position, with no recycling. Each cell is square, with
         * side (screenWidth − 70 dp) / 3. On a 1080 px wide screen where 70 dp is 210 px, that is
         * (1080 − 210) / 3 = 290 px.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder = new ItemViewHolder();
            View view = LayoutInflater.from(WantReportMainActivity.this).inflate(R.layout.yanbianitem_add_img, null);
            itemViewHolder.addIcon = (ImageView) view.findViewById(R.id.imgadd);
            itemViewHolder.picImage = (ImageView) view.findViewById(R.id.iv_pic);
            itemViewHolder.closeLayout = (RelativeLayout) view.findViewById(R.id.iv_close);
            itemViewHolder.playIcon = (ImageView) view.findViewById(R.id.imgplay);
            itemViewHolder.audioTimeText = (TextView) view.findViewById(R.id.tv_audiotime);
            DisplayMetrics dm = new DisplayMetrics();
            dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            view.setLayoutParams(new AbsListView.LayoutParams((screenWidth - DensityUtil.dip2px(context, 70.0F)) / 3, (screenWidth - DensityUtil.dip2px(context, 70.0F)) / 3));

            // The add cell is the position just past the last path, and only while fewer than nine
            // are chosen; in video mode getCount leaves it out.
            if (selectedPaths.size() < 9 && position == selectedPaths.size()) {
                if (selectedPaths.size() == 0) {
                    itemViewHolder.playIcon.setVisibility(View.INVISIBLE);
                }
                itemViewHolder.closeLayout.setVisibility(View.INVISIBLE);
                itemViewHolder.picImage.setVisibility(View.INVISIBLE);
                itemViewHolder.addIcon.setVisibility(View.VISIBLE);
                itemViewHolder.audioTimeText.setVisibility(View.GONE);
                // The add cell refuses more media in video or audio mode or at nine pictures;
                // otherwise it opens the source chooser.
                itemViewHolder.addIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isVideo) {
                            ToastUtil.makeText(WantReportMainActivity.this, R.string.just_upload_one_video).show();
                        } else if (isAudio) {
                            ToastUtil.makeText(WantReportMainActivity.this, R.string.just_upload_one_audio).show();
                        } else if (selectedPaths.size() < 9) {
                            showSelectDialog();
                        } else {
                            ToastUtil.makeText(WantReportMainActivity.this, R.string.most_upload_nine_pictures).show();
                        }
                    }
                });
            } else {
                itemViewHolder.addIcon.setVisibility(View.INVISIBLE);
                itemViewHolder.closeLayout.setVisibility(View.VISIBLE);
                itemViewHolder.picImage.setVisibility(View.VISIBLE);
                // The close button removes the path at the position bound here and rebuilds the
                // grid; removing the last item clears every mode flag.
                itemViewHolder.closeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPaths.remove(position);
                        notifyDataSetChanged();
                        if (isAudio) {
                            if (audioPlayer != null) {
                                audioPlayer.stop();
                            }
                        }
                        if (selectedPaths.size() == 0) {
                            hasImage = false;
                            isVideo = false;
                            isAudio = false;
                        }
                    }
                });
                // The thumbnail is the video's first available frame. If the retriever cannot read
                // the file, the entry is removed, video mode is turned off and the user is asked
                // to pick a valid video.
                if (isVideo) {
                    Bitmap bitmap;
                    try {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(selectedPaths.get(position));
                        bitmap = media.getFrameAtTime();
                        itemViewHolder.picImage.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        selectedPaths.remove(position);
                        this.notifyDataSetChanged();
                        ToastUtil.makeText(WantReportMainActivity.this, R.string.choose_video_file).show();
                        isVideo = false;
                    }
                    itemViewHolder.playIcon.setVisibility(View.VISIBLE);
                    itemViewHolder.playIcon.setImageResource(R.mipmap.videoplay);
                    itemViewHolder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog();
                        }
                    });
                } else if (isAudio) {
                    itemViewHolder.picImage.setVisibility(View.GONE);
                    itemViewHolder.playIcon.setVisibility(View.VISIBLE);
                    itemViewHolder.playIcon.setImageResource(R.mipmap.audioplay);
                    itemViewHolder.audioTimeText.setVisibility(View.VISIBLE);
                    // The duration label comes from the static recordTime of RecordVoiceButton,
                    // not from the file, and the icon is tinted with themeColor.
                    String audioDuration = DeviceUtil.formatTime(RecordVoiceButton.recordTime);
                    itemViewHolder.audioTimeText.setText(audioDuration);
                    itemViewHolder.playIcon.setColorFilter(Color.parseColor(themeColor));
                    itemViewHolder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog();
                        }
                    });
                } else {
                    String imagePath = "file://" + selectedPaths.get(position);
                    ImageLoader.loadImage(imagePath, itemViewHolder.picImage, R.mipmap.default_image, 2, true);
                }
            }
            // Tapping a picture opens the viewer only in image mode; the viewer may answer with
            // request code 5 and a position to delete.
            itemViewHolder.picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasImage) {
                        Intent intent = new Intent(WantReportMainActivity.this, ImageViewPagerActivity.class);
                        intent.putExtra("imgPath", selectedPaths.get(position));
                        intent.putExtra("mPosition", position);
                        startActivityForResult(intent, 5);
                    }
                }
            });
            return view;
        }
    }

    /**
     * Offers four sources in this order: take photo, pick pictures, record video, pick video.
     * Their positions are the indices tested below.
     */
    private void showSelectDialog() {
        ArrayList<String> actionListMap = new ArrayList<>();
        actionListMap.add(getString(R.string.take_photo));
        actionListMap.add(getString(R.string.new_upload_pictures));
        actionListMap.add(getString(R.string.take_camera));
        actionListMap.add(getString(R.string.upload_video));

        new InputDialog.Builder(this).setActionSheetListener(new InputDialog.ActionSheetListener() {
            @Override
            public void onItemSelected(int index, String key) {
                if (index == CHOICE_TAKE_PHOTO) {
                    // The camera is opened only after the camera permissions are granted.
                    PermissionUtil.requestPermissions(WantReportMainActivity.this, 0,
                            new PermissionUtil.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    takePhoto();
                                }
                            }, PermissionUtil.CAMERA_PERMISSIONS);
                }
                if (index == CHOICE_UPLOAD_PICTURE) {
                    // Passes the current count so the picker allows only the remaining slots out
                    // of nine.
                    showImagePicker(selectedPaths.size());
                }
                // Recording goes through ACTION_VIDEO_CAPTURE and returns under
                // REQUEST_PICK_VIDEO, the same as picking; it starts only if some app can handle
                // the intent.
                if (index == 2) {
                    if (hasImage) {
                        ToastUtil.makeText(WantReportMainActivity.this, R.string.cannot_upload_pic_and_video_together).show();
                    } else {
                        PermissionUtil.requestPermissions(WantReportMainActivity.this, 0,
                                new PermissionUtil.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                        if (intent.resolveActivity(getPackageManager()) != null) {
                                            startActivityForResult(intent, REQUEST_PICK_VIDEO);
                                        }
                                    }
                                }, PermissionUtil.CAMERA_PERMISSIONS);
                    }
                }
                if (index == 3) {
                    if (hasImage) {
                        ToastUtil.makeText(WantReportMainActivity.this, R.string.cannot_upload_pic_and_video_together).show();
                    } else {
                        String str = android.os.Build.MODEL;
                        LogUtil2.i("release", str);
                        Intent intent = new Intent();
                        if (str.equals("M57AC")) {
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
        }).createActionSheet(this, actionListMap).show();
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Android N and later do not allow plain file URIs to be handed to other apps, so
        // CameraHelper starts the camera there. Older versions pass a file URI as EXTRA_OUTPUT,
        // and the shot is written to cameraImageFile.
        if (photoCount < 10) {
            //保存原始照片
            cameraImageFile = new File(AppPaths.IMAGE_DIR, System.currentTimeMillis() + IMAGE_FILE_SUFFIX);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                CameraHelper.startCamera(this, cameraImageFile.getAbsolutePath(), REQUEST_TAKE_PHOTO);
            } else {
                Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraImageUri = Uri.fromFile(cameraImageFile);
                photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                startActivityForResult(photoIntent, REQUEST_TAKE_PHOTO);
            }
        } else {
            ToastUtil.makeText(WantReportMainActivity.this, R.string.max_nine_photo_numbers).show();
        }
    }

    /**
     * 压缩源图片后写入目标文件，成功返回true
     */
    public boolean copy2File(File src, File dest) {
        // Returns false if the source is missing or any step throws. Otherwise it creates the
        // parent directories and the target file and writes the compressed JPEG bytes.
        if (!src.exists()) {
            return false;
        }

        BufferedOutputStream os = null;
        try {
            dest.getParentFile().mkdirs();
            dest.createNewFile();
            os = new BufferedOutputStream(new FileOutputStream(dest));

            // 写数据
            byte data[] = compressImage(src);
            if (data != null) {
                os.write(data);
            }
            os.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Decodes the file. If the file is over 150 KB, each side is divided by the square root of
     * size/150, so the pixel count shrinks by that ratio: a 600 KB, 4000×3000 photo has ratio 4
     * and becomes 2000×1500. The result is JPEG at quality 70. If scaling runs out of memory, the
     * original bitmap is compressed instead.
     */
    private byte[] compressImage(File srcFile) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap srcBitmap = decodeSampledBitmap(srcFile.getPath(), null);

        long currentSize = srcFile.length() / 1024;
        // 大于150K时按比例缩小
        if (currentSize > 150) {
            double ratio = currentSize / 150.0;
            try {
                //计算缩放比
                double eweimaWidth = srcBitmap.getWidth() / Math.sqrt(ratio);
                double eweimaHeight = srcBitmap.getHeight() / Math.sqrt(ratio);
                Bitmap optimizedBitmap = FileUtil.scaleBitmap(srcBitmap, eweimaWidth, eweimaHeight);
                if (srcBitmap != null) {
                    srcBitmap.recycle();
                    srcBitmap = null;
                }
                optimizedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
                optimizedBitmap.recycle();
                optimizedBitmap = null;
                return byteArrayOutputStream.toByteArray();
            } catch (OutOfMemoryError e) {
                // 内存不足时直接压缩原图
            }
        }
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        srcBitmap.recycle();
        srcBitmap = null;
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * With null options it returns null for a missing path and otherwise starts at sample size 1.
     * It makes at most two decode attempts and doubles the sample size after an OutOfMemoryError,
     * so the second try decodes at half width and height. After two failures it returns null.
     */
    private Bitmap decodeSampledBitmap(String srcPath, BitmapFactory.Options options) {
        if (options == null) {
            // 若不存在就返回
            if (srcPath == null || !(new File(srcPath).exists())) {
                return null;
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = 1;
        }

        Bitmap resultBitmap = null;
        for (int i = 0; i < 2; ++i) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(srcPath);
                resultBitmap = BitmapFactory.decodeStream(is, null, options);
                return resultBitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                options.inSampleSize *= 2;
            } catch (FileNotFoundException e) {
                return resultBitmap;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return resultBitmap;
    }

    /**
     * Holds the five views of one grid cell; a new holder is filled on every getView call.
     */
    static class ItemViewHolder {
        ImageView picImage;
        ImageView playIcon;
        RelativeLayout closeLayout;
        ImageView addIcon;
        TextView audioTimeText;
    }

    /**
     * 验证手机格式
     */
    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // 验证中国大陆手机号码
        String regExp = "^((13[0-9])|(15[^4])|(166)|(17[0-8])|(18[0-9])|(19[8-9])|(147)|(145))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 检测内容改变事件
     */
    TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil2.i("onTextChanged", s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil2.i("beforeTextChanged", s.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            LogUtil2.i("afterTextChanged", editable.toString());
            if (editable.length() > MAX_CONTENT_LENGTH) {
                editable.delete(MAX_CONTENT_LENGTH, editable.length());
                ToastUtil.makeText(WantReportMainActivity.this, R.string.content_in_five_hundred).show();
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Hides the keyboard and stops and releases the location client so it does not keep
        // reporting after the screen is gone.
        super.onDestroy();
        hintKeyBoard();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void hintKeyBoard() {
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {// getCurrentFocus()为当前的焦点控件
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    private void showImagePicker(int selectedCount) {

        // Opens Matisse for images only, with numbered selection and no in-picker camera. It
        // limits the choice to 9 minus the pictures already chosen and locks to portrait
        // (orientation value 1). The listeners only log, and the chosen paths arrive in
        // onActivityResult under REQUEST_PICK_IMAGE.
        Matisse.from(WantReportMainActivity.this)
                // 选择 mimeType
                .choose(MimeType.ofImage(), true)
                .countable(true)
                .capture(false)
                // 内容授权
                .captureStrategy(new CaptureStrategy(true, "com.raltetix.news.zsluancheng.provider"))
                // 最大可选数
                .maxSelectable(9 - selectedCount)
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_100))
                .restrictOrientation(1)
                // 图片缩放比例
                .thumbnailScale(0.85f)
                .imageEngine(new ImageEngineFilter())
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(@NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                        LogUtil2.e("onSelected", "onSelected: pathList=" + pathList);
                    }
                })
                .originalEnable(true)
                .maxOriginalSize(10 - selectedCount)
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {
                        LogUtil2.e("isChecked", "onCheck: isChecked=" + isChecked);
                    }
                })
                .spanCount(4)
                .autoHideToolbarOnSingleTap(true)
                .originalEnable(false)
                .forResult(REQUEST_PICK_IMAGE);
    }


    @Override
    public void onBackPressed() {
        if (selectedPaths.size() > 0
                || !TextUtils.isEmpty(contentEditText.getText().toString().trim())
                || !TextUtils.isEmpty(nameEditText.getText().toString().trim())
                || !TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
            new InputDialog.Builder(this).setMessage(R.string.is_save_to_drafts)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //用于存放用户输入的内容
                            SpReportBean myReport = new SpReportBean();
                            myReport.setContentStr(contentEditText.getText().toString().trim());
                            myReport.setImage(hasImage);
                            myReport.setPhotoList(selectedPaths);
                            myReport.setVideo(isVideo);
                            myReport.setLocationStr(locationStr);
                            myReport.setNameStr(nameEditText.getText().toString().trim());
                            myReport.setPhoneStr(phoneEditText.getText().toString().trim());

                            Gson gson = new Gson();
                            String report = gson.toJson(myReport);
                            SpUtil.putString(UserManager.getInstance().getUserId() + "", "myReport", report);
                            dialog.dismiss();
                            hintKeyBoard();
                            finish();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SpUtil.putString(UserManager.getInstance().getUserId() + "", "myReport", "");
                    dialog.dismiss();
                    hintKeyBoard();
                    finish();
                }
            }).create(this).show();
        } else {
            super.onBackPressed();
        }
    }
}
