/*
 * Collects three photos for a company verification (ID card front, ID card back and business
 * license) on top of the company details passed in by the previous screen, uploads them to Qiniu
 * cloud storage, then posts the whole record as JSON. A tap on one of the three image areas sets
 * imageType, which decides where the next camera shot or gallery pick is stored and previewed. The
 * next button checks that all three paths are set and fetches an upload token and domain.
 * uploadFile and uploadCompletionHandler then send the images one at a time, driven by uploadStep.
 * After the third upload, submitAuthentication builds the photo URLs from domain plus key and
 * sends the record.
 */
package com.raltetix.news.zsluancheng.recruit.activity.enterprise;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zsluancheng.AppConfig;
import com.raltetix.news.zsluancheng.AppPaths;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.mine.GetQiniuTokenResult;
import com.raltetix.news.zsluancheng.recruit.bean.EnterAuthBean;
import com.raltetix.news.zsluancheng.recruit.bean.RecruitBaseBean;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.AppManager;
import com.raltetix.news.zsluancheng.util.CameraHelper;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.LogUtil2;
import com.raltetix.news.zsluancheng.util.PermissionUtil;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class EnterAuthSecondActivity extends BaseActivity implements View.OnClickListener {
    private TextView nextButton;
    private LinearLayout licenseLayout;
    private LinearLayout idFrontLayout;
    private LinearLayout idBackLayout;
    private ImageView licenseImage;
    private ImageView idFrontImage;
    private ImageView idBackImage;
    /**
     * Equals the request code 0 passed to PermissionUtil.request, so the system permission result
     * for that call is handled in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 0;
    /**
     * Which image the next camera or gallery result belongs to: 1 ID front, 2 ID back, 3 license,
     * 0 before any area has been tapped.
     */
    private int imageType = 0;
    private final int PICK_IMAGE_REQUEST = 123;
    private final int CAPTURE_IMAGE_REQUEST = 321;
    private final static String FRONT_FILE_NAME = "front.jpg";
    private final static String BACK_FILE_NAME = "back.jpg";
    /**
     * Each suffix is appended to a millisecond prefix when a camera file is created, and its role
     * decides which path the shot fills.
     */
    private final static String LICENSE_FILE_NAME = "lincense.jpg";
    private Dialog progressDialog;
    private String frontPath;
    private String backPath;
    private String licensePath;
    private String frontKey;
    private String backKey;
    private String licenseKey;
    /**
     * Target file of the pending camera capture; onActivityResult reads it back after the camera
     * returns, because the camera writes there instead of returning data.
     */
    private File photoFile;
    /**
     * Which upload is in flight: 1 front, 2 back, 3 license; it is set to 0 after a failed upload.
     */
    private int uploadStep;
    /**
     * Both come from the token request; domain is put in front of each object key to form the
     * photo URLs that are submitted.
     */
    private String domain, uploadToken;
    /**
     * Carries the fields from the previous screen plus the three photo URLs, and is serialized
     * whole as the request body.
     */
    private EnterAuthBean authBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_second_auth);
        initStatueBarColor(R.id.title_bg, "#fafafa", true);
        AppManager.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        // Copies the extras sent by the previous screen into authBean; the integer IDs fall back
        // to -1 when an extra is missing.
        authBean = new EnterAuthBean();
        Intent intent = getIntent();
        authBean.setCompanyName(intent.getStringExtra("company"));
        authBean.setCompanyIndustryID(intent.getIntExtra("industryId", -1));
        authBean.setCompanyIndustryName(intent.getStringExtra("industry"));
        authBean.setTeamSizeID(intent.getIntExtra("scaleId", -1));
        authBean.setTeamSize(intent.getStringExtra("scale"));
        authBean.setCompanyNatureID(intent.getIntExtra("natureId", -1));
        authBean.setCompanyNatureName(intent.getStringExtra("nature"));
        authBean.setCompanyAddress(intent.getStringExtra("address"));
        authBean.setTel(intent.getStringExtra("phone"));
        authBean.setIntroduction(intent.getStringExtra("detail"));
        findViewById(R.id.tv_title_back).setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.tv_go_next);
        licenseLayout = (LinearLayout) findViewById(R.id.ll_license);
        idFrontLayout = (LinearLayout) findViewById(R.id.ll_id_front);
        idBackLayout = (LinearLayout) findViewById(R.id.ll_id_back);
        licenseImage = (ImageView) findViewById(R.id.iv_license);
        idFrontImage = (ImageView) findViewById(R.id.iv_id_front);
        idBackImage = (ImageView) findViewById(R.id.iv_id_back);
        nextButton.setOnClickListener(this);
        licenseLayout.setOnClickListener(this);
        idFrontLayout.setOnClickListener(this);
        idBackLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back:
                finish();
                break;
            case R.id.ll_license:
                showImageSourceDialog();
                // showImageSourceDialog only shows the sheet and returns, so imageType is already
                // set by the time the user picks a source.
                imageType = 3;
                break;
            case R.id.ll_id_front:
                showImageSourceDialog();
                imageType = 1;
                break;
            case R.id.ll_id_back:
                showImageSourceDialog();
                imageType = 2;
                break;
            case R.id.tv_go_next:
                detectionInfo();
                break;

        }
    }

    private void showImageSourceDialog() {
        InputDialog.Builder builder = new InputDialog.Builder(this);
        InputDialog dialog = builder.setActionSheetListener(new InputDialog.ActionSheetListener() {
            @Override
            public void onItemSelected(int what, String result) {
                if (what == 0) {
                    // Option 0 is the camera: the camera permissions are requested first, and
                    // openCamera runs only once they are granted.
                    PermissionUtil.request(EnterAuthSecondActivity.this, 0, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            openCamera();
                        }
                    }, PermissionUtil.CAMERA_PERMISSIONS);

                }
                // Option 1 opens the system gallery limited to images; the chosen item comes back
                // under PICK_IMAGE_REQUEST.
                if (what == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PICK_IMAGE_REQUEST);
                }
            }
        }).createActionSheet(this, null);
        dialog.show();
    }

    private void openCamera() {
        // The name starts with the current milliseconds, e.g. "<millis>front.jpg", so repeated
        // shots of the same area never overwrite each other. With imageType 0, photoFile keeps its
        // previous value.
        if (imageType == 1)
            photoFile = new File(AppPaths.IMAGE_DIR, System.currentTimeMillis() + FRONT_FILE_NAME);
        else if (imageType == 2)
            photoFile = new File(AppPaths.IMAGE_DIR, System.currentTimeMillis() + BACK_FILE_NAME);
        else if (imageType == 3)
            photoFile = new File(AppPaths.IMAGE_DIR, System.currentTimeMillis() + LICENSE_FILE_NAME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            CameraHelper.takePhoto(this, photoFile.getAbsolutePath(), CAPTURE_IMAGE_REQUEST);
        } else {
            Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            localIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(localIntent, CAPTURE_IMAGE_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera wrote straight into photoFile, so data is not read; the path is stored for
        // the area chosen by imageType and previewed.
        if (CAPTURE_IMAGE_REQUEST == requestCode && RESULT_OK == resultCode) {
            if (imageType == 1) {
                frontPath = photoFile.getPath();
                ImageLoader.load(frontPath, idFrontImage, 0, 0, false);
            } else if (imageType == 2) {
                backPath = photoFile.getPath();
                ImageLoader.load(backPath, idBackImage, 0, 0, false);
            } else if (imageType == 3) {
                licensePath = photoFile.getPath();
                ImageLoader.load(licensePath, licenseImage, 0, 0, false);
            }
            // The broadcast lets the media scanner index the new photo so it appears in the
            // gallery.
            Uri localUri = Uri.fromFile(photoFile);
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            sendBroadcast(localIntent);
        }
        if (PICK_IMAGE_REQUEST == requestCode && RESULT_OK == resultCode) {
            // A file URI already carries the path; a content URI is resolved to a file path
            // through the MediaStore DATA column. With any other scheme, or an empty cursor, the
            // path stays null, and detectionInfo later rejects that image.
            Uri uri = data.getData();
            String selectedImagePath = null;
            if ("file".equals(uri.getScheme())) {
                selectedImagePath = uri.getPath();
            } else if ("content".equals(uri.getScheme())) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    selectedImagePath = cursor.getString(columnIndex);
                }
            }
            if (imageType == 1) {
                frontPath = selectedImagePath;
                ImageLoader.load(frontPath, idFrontImage, 0, 0, false);
            } else if (imageType == 2) {
                backPath = selectedImagePath;
                ImageLoader.load(backPath, idBackImage, 0, 0, false);
            } else if (imageType == 3) {
                licensePath = selectedImagePath;
                ImageLoader.load(licensePath, licenseImage, 0, 0, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request code is handled here: a grant opens the camera, and a denial
        // shows a toast.
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtil.error(this, R.string.permission_camera_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Checks front, back and license in that order and stops at the first missing one with its own
     * hint, so each tap shows at most one hint.
     */
    public void detectionInfo() {
        if (TextUtils.isEmpty(frontPath)) {
            ToastUtil.normal(this, R.string.recruit_idcard_front).show();
            return;
        }
        if (TextUtils.isEmpty(backPath)) {
            ToastUtil.normal(this, R.string.recruit_idcard_back).show();
            return;
        }
        if (TextUtils.isEmpty(licensePath)) {
            ToastUtil.normal(this, R.string.recruit_license).show();
            return;
        }
        requestQiniuInfo();
    }

    private void requestQiniuInfo() {
        // The loading dialog is created once and reused; it stays up across the token request, all
        // three uploads and the final submit.
        if (progressDialog == null)
            progressDialog = new InputDialog.Builder(this).createLoadingDialog(this);
        progressDialog.show();
        HashMap<String, Object> params = new HashMap<>();
        String url = "https://news.example//api/Article/GetQiniuInfo?NewsPaperGroupId=" + Integer.parseInt("8646") + "&Token=" + UserManager.getInstance().getSessionId();
        ApiClient.getInstance(this).getNewsApi().getQiniuInfo(url, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RequestSubscriber(this, new ResultCallback<GetQiniuTokenResult>() {
            @Override
            public void onSuccess(GetQiniuTokenResult result) {
                // On success, each object key is built from the user's phone, a fixed segment, a
                // timestamp, a role word and the file's extension, and the upload chain starts at
                // step 1. Each path must contain a dot; for example "/img/a.jpg" gives the suffix
                // ".jpg".
                if (result != null) {
                    if (result.isResult()) {
                        uploadToken = result.getToken();
                        domain = result.getDomain();
                        Log.e("Test", "qiniu--->" + domain);
                        String suffix = frontPath.substring(frontPath.lastIndexOf("."));
                        frontKey = UserManager.getInstance().getTel() + ".8646." + createTimestamp() + "front" + suffix;
                        suffix = backPath.substring(backPath.lastIndexOf("."));
                        backKey = UserManager.getInstance().getTel() + ".8646." + createTimestamp() + "back" + suffix;
                        suffix = licensePath.substring(licensePath.lastIndexOf("."));
                        licenseKey = UserManager.getInstance().getTel() + ".8646." + createTimestamp() + "license" + suffix;
                        uploadStep = 1;
                        uploadFile();
                    } else {
                        // The server refused the token request, so the flow stops here with its
                        // message and nothing is uploaded.
                        progressDialog.dismiss();
                        ToastUtil.error(EnterAuthSecondActivity.this, result.getMessage()).show();
                    }
                } else {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                }

            }

            @Override
            protected void onFailure(Throwable t, boolean networkError) throws Exception {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }));
    }

    /**
     * Runs after each upload. A success advances uploadStep and starts the next file, so the
     * uploads run strictly one after another, and the third success triggers the submit. A failure
     * resets uploadStep to 0 and only closes the dialog; the next tap fetches a new token and
     * restarts at step 1.
     */
    UpCompletionHandler uploadCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject res) {
            LogUtil2.debug("qiniu", key + ",\r\n " + info + ",\r\n " + res);
            if (info.isOK()) {
                if (uploadStep == 1) {
                    uploadStep = 2;
                    uploadFile();
                } else if (uploadStep == 2) {
                    uploadStep = 3;
                    uploadFile();
                } else if (uploadStep == 3) {
                    submitAuthentication();
                }
            } else {
                uploadStep = 0;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    };

    /**
     * Builds a new upload manager on each call, with the zone detected automatically and the
     * configuration passed through AppConfig.upload. It then sends the file chosen by uploadStep
     * under its key, using the shared token.
     */
    private void uploadFile() {
        UploadManager uploadManager;
        Configuration config;
        File file;
        String key = "";
        // 指定上传区域
        AutoZone autoZone = new AutoZone();
        config = AppConfig.upload(new Configuration.Builder()
                .zone(autoZone))
                .build();
        uploadManager = new UploadManager(config);
        if (uploadStep == 1) {
            file = new File(frontPath);
            key = frontKey;
        } else if (uploadStep == 2) {
            file = new File(backPath);
            key = backKey;
        } else if (uploadStep == 3) {
            file = new File(licensePath);
            key = licenseKey;
        } else {
            file = null;
        }
        // The progress handler only logs; the completion handler drives the next step.
        uploadManager.put(file, key, uploadToken,
                uploadCompletionHandler, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                LogUtil2.debug("qiniu", key + ": " + percent);
                            }
                        }, null));
    }

    /**
     * Formats the current time with the pattern below; it is called once per key, so keys built
     * within the same second share the same timestamp.
     */
    private String createTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssMM");
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    private void submitAuthentication() {
        String url = "https://hiring.example/api/Hiring/SaveCompanyRealNameAttestation?Token=" + UserManager.getInstance().getSessionId() + "&AuthorizationCode=YOUR_AUTHORIZATION_CODE";
        // Each photo URL is the domain string followed directly by the object key under which that
        // image was uploaded.
        authBean.setPositivePhotos(domain + frontKey);
        authBean.setPhotoNegative(domain + backKey);
        authBean.setBusinessLicensePhotoPositive(domain + licenseKey);
        Log.e("Test", domain + licenseKey);
        // Gson serializes the entire authBean, company details and photo URLs together, as the
        // UTF-8 JSON body.
        RequestBody postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(authBean));
        ApiClient.getInstance(this).getRecruitApi().postJson(url, postBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<RecruitBaseBean<Object>>() {
                    @Override
                    public void onSuccess(RecruitBaseBean<Object> result) {
                        progressDialog.dismiss();
                        // Code 0 means accepted. finishAll then closes the activities registered
                        // with AppManager, including this one and EnterpriseAuthActivity, before
                        // the result screen opens with result 0.
                        if (result.getCode() == 0) {
                            AppManager.getInstance().finishAll();
                            Intent intent = new Intent(EnterAuthSecondActivity.this, CertificationResultActivity.class);
                            intent.putExtra("result", 0);
                            startActivity(intent);
                        } else
                            ToastUtil.error(EnterAuthSecondActivity.this, result.getMessage()).show();
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean networkError) throws Exception {
                        Log.e("Test", "d---->"+t.getMessage());
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Network errors get the generic bad-network text; any other failure gets
                        // the submit-error hint.
                        if (networkError)
                            Toast.makeText(EnterAuthSecondActivity.this, getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
                        else {
                            ToastUtil.normal(EnterAuthSecondActivity.this, R.string.recruit_personal_info_submit_error).show();
                        }
                    }
                }));
    }


}
