/*
 * Collects profile data (nickname, sex, invite code) and an avatar image and sends them to the
 * server. The save button posts the text fields through submitInfo and closes the screen on code
 * 0, while skip closes it at once. Tapping the avatar opens an action sheet: index 0 asks for
 * camera permission and then takes a photo into a timestamped file, and index 1 opens the gallery.
 * onActivityResult adds the chosen image's path to photoPaths and calls uploadAvatar. uploadAvatar
 * writes the newest path into the upload directory as a re-encoded JPEG through copy2File and
 * compressImage, shows it in the avatar view, and sends it as a multipart part.
 */
package com.raltetix.news.zsluancheng.activity.register;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.AppPaths;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseActivity;
import com.raltetix.news.zsluancheng.bean.BaseBean;
import com.raltetix.news.zsluancheng.bean.mine.ApplyResult;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.CameraHelper;
import com.raltetix.news.zsluancheng.util.FileUtil;
import com.raltetix.news.zsluancheng.util.PermissionUtil;
import com.raltetix.news.zsluancheng.weiget.ToastUtil;
import com.raltetix.news.zsluancheng.weiget.payment.InputDialog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 账户设置界面
 */
public class SettingZhanghu extends BaseActivity {

    /**
     * Appended to a timestamp or a UUID to name every image file this screen writes.
     */
    private static final String IMAGE_FILE_SUFFIX = "Image.jpg";
    /**
     * Used both as the action sheet index for the camera and as the permission request code
     * checked in onRequestPermissionsResult.
     */
    private static final int DEFAULT_FLAG = 0;
    private ImageView avatarView;// 头像
    private EditText nickNameEdit;// 昵称
    private EditText inviteCodeEdit;// 邀请码
    private RadioGroup sexGroup;// 性别选择
    /**
     * Sent as Sex. It starts at 1 and only the radio group listener changes it, so it stays 1 if
     * the selection never changes.
     */
    private int sex = 1;// 性别(1为男性，0为女性)
    private RadioButton maleRadio;// 男单选按钮
    private RadioButton femaleRadio;// 女单选按钮
    private Button saveButton;// 保存按钮
    private LinearLayout skipLayout;// 跳过
    private FrameLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_zhanghu);
        initStatueBarColor(R.id.title_bg, themeColor, false);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleBar = (FrameLayout) findViewById(R.id.title_bg);
        titleBar.setBackgroundColor(Color.parseColor(themeColor));

        avatarView = (ImageView) findViewById(R.id.pic_take);
        avatarView.setOnClickListener(clickListener);

        nickNameEdit = (EditText) findViewById(R.id.nick_name);
        inviteCodeEdit = (EditText) findViewById(R.id.code);
        sexGroup = (RadioGroup) findViewById(R.id.check_sex);
        maleRadio = (RadioButton) findViewById(R.id.check_nan);
        femaleRadio = (RadioButton) findViewById(R.id.check_nv);
        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(clickListener);
        skipLayout = (LinearLayout) findViewById(R.id.skip);
        skipLayout.setOnClickListener(clickListener);

        TextView skiptext = (TextView) findViewById(R.id.skip_text);
        ImageView skipImg = (ImageView) findViewById(R.id.skip_img);

        skiptext.setTextColor(Color.parseColor(themeColor));
        skipImg.setColorFilter(Color.parseColor(themeColor));
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each checked id maps to one value; an id matching neither button leaves sex as
                // it was.
                if (checkedId == R.id.check_nan) {
                    sex = 1;
                }
                if (checkedId == R.id.check_nv) {
                    sex = 0;
                }

            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pic_take:// 选择头像
                    showPhotoDialog();
                    break;
                case R.id.save:
                    // The nickname and invite code are not validated, so empty strings are sent as
                    // they are.
                    String userNickName = nickNameEdit.getText().toString()
                            .trim();
                    String inviteCode = inviteCodeEdit.getText().toString().trim();
                    // The button stays disabled with the committing text until the update reply or
                    // error restores it.
                    saveButton.setText(getStringInnerText(R.string.commiting));
                    saveButton.setClickable(false);
                    submitInfo(userNickName, sex, inviteCode);
                    break;
                case R.id.skip:
                    finish();
                    break;
            }
        }
    };

    /**
     * 提交资料
     */
    private void submitInfo(String userNickName, int sex, String inviteCode) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("User_RealName", userNickName);
        paramsMap.put("Sex", sex);
        paramsMap.put("UserInviteCode", inviteCode);

        // Here the session token travels in the URL query rather than in the parameter map.
        ApiClient.getInstance(this).getApiService().updateUser(
                "https://service.example/api/User/Update?token="
                        + UserManager.getInstance().getSessionId(), paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<BaseBean<Object>>() {
                    @Override
                    public void onSuccess(BaseBean<Object> jsonResult) {
                        // Any non-null reply shows its message, but only code 0 closes the screen;
                        // the button is restored on every success callback, including a null
                        // reply.
                        if (jsonResult != null) {
                            ToastUtil.makeText(SettingZhanghu.this, jsonResult.getMessage())
                                    .show();
                            if (jsonResult.getCode() == 0) {
                                SettingZhanghu.this.finish();
                            }
                        }
                        saveButton.setText(R.string.finish);
                        saveButton.setClickable(true);
                    }

                    @Override
                    protected void onError(Throwable t, boolean netWorkError) throws Exception {
                        saveButton.setText(R.string.finish);
                        saveButton.setClickable(true);
                    }
                }));
    }

    /**
     * 拍照还是本地相册选择
     */
    private void showPhotoDialog() {
        new InputDialog.Builder(this)
                .setListener(new InputDialog.ActionSheetListener() {
                    @Override
                    public void onItemClick(int btnIndex, String text) {
                        // The camera route reaches takePhoto either through the onGranted callback
                        // or through onRequestPermissionsResult for request code DEFAULT_FLAG.
                        if (btnIndex == DEFAULT_FLAG) {
                            PermissionUtil
                                    .requestPermissions(SettingZhanghu.this, DEFAULT_FLAG, new PermissionUtil.PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            takePhoto();
                                        }
                                    }, PermissionUtil.CAMERA_PERMISSIONS);
                        }
                        if (btnIndex == 1) {
                            // Gallery route; the literal 123 equals PICK_REQUEST_CODE, which
                            // onActivityResult checks.
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 123);
                        }
                    }
                })
                .create(SettingZhanghu.this, (ArrayList) null)
                .show();
    }

    /**
     * 去拍照
     */
    private void takePhoto() {
        // photoCount starts at 0. Below 2, a file named after the current time in milliseconds is
        // created under AppPaths.photoDir; for example, a time of 12345 gives 12345Image.jpg.
        if (photoCount < 2) {
            photoFile = new File(AppPaths.photoDir, System.currentTimeMillis()
                    + IMAGE_FILE_SUFFIX);
            // From API 24, passing a file: URI to another app throws FileUriExposedException, so
            // the capture goes through CameraHelper.openCamera with the path. Older versions pass
            // Uri.fromFile directly as EXTRA_OUTPUT.
            if (Build.VERSION.SDK_INT >= 24) {
                CameraHelper.openCamera(this,
                        photoFile.getAbsolutePath(), CAPTURE_REQUEST_CODE);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoUri = Uri.fromFile(photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, CAPTURE_REQUEST_CODE);
            }
        } else {
            ToastUtil.makeText(this, R.string.need_sc).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0], the first requested permission, is checked; a denial shows a
        // toast. Other request codes go to the superclass.
        if (requestCode == DEFAULT_FLAG) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                ToastUtil.makeText(SettingZhanghu.this, R.string.permission_camera_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private Uri photoUri;// 照片地址
    /**
     * Set by takePhoto and read in onActivityResult when the capture returns, so the activity must
     * still hold it at that point.
     */
    private File photoFile;// 照片文件
    private ProgressDialog progressDialog;// 进度条
    private int photoCount = 0;// 照片的数量
    private final int PICK_REQUEST_CODE = 123;// 相册选取的标记
    private final int CAPTURE_REQUEST_CODE = 321;// 拍照选取的标记
    /**
     * Gathers image paths. uploadAvatar uses only the last entry, and a successful upload reply
     * that carries a message clears the list.
     */
    private ArrayList<String> photoPaths = new ArrayList<String>();// 照片地址列表

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 拍照返回
        if (CAPTURE_REQUEST_CODE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // The camera wrote into photoFile, so its path is recorded and uploaded; a
                // cancelled capture leaves the list unchanged.
                photoPaths.add(photoFile.getPath());
                uploadAvatar();
            }
        }
        // 相册选取返回
        if (PICK_REQUEST_CODE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Uri uriPath = data.getData();
                String photoName = UUID.randomUUID().toString();
                String filePath = null;
                // A file URI gives the path directly; a content URI is resolved by reading the
                // DATA column of the first row returned by the query. Any other scheme leaves
                // filePath null.
                if ("file".equals(uriPath.getScheme())) {
                    filePath = uriPath.getPath();
                } else if ("content".equals(uriPath.getScheme())) {
                    Cursor cursor = getContentResolver().query(uriPath,
                            null, null, null, null);
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        filePath = cursor.getString(columnIndex);
                    }

                }
                // The picked image is copied into photoDir under a UUID name, and that copy's path
                // is recorded. When no path was found nothing is added, and uploadAvatar then
                // works on whatever photoPaths already holds.
                if (filePath != null) {
                    File file = new File(AppPaths.photoDir, photoName
                            + IMAGE_FILE_SUFFIX);
                    FileUtil.copyFile(new File(filePath), file);
                    photoPaths.add(file.getPath());
                }
                uploadAvatar();
            }
        }

    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        File file = null;
        // An upload file is produced only when uploadDir exists, already contains at least one
        // file and photoPaths is non-empty; otherwise file stays null, and a failure toast ends
        // the method.
        if (photoPaths != null && new File(AppPaths.uploadDir).exists()) {
            int size = new File(AppPaths.uploadDir).listFiles().length;
            if (size > 0 && photoPaths != null && photoPaths.size() > 0) {
                try {
                    String photoName = UUID.randomUUID().toString();// 随机生成一个文件名

                    // The newest path is compressed into a new UUID-named file in uploadDir and
                    // also decoded at full size for display in the avatar view.
                    file = new File(AppPaths.uploadDir, photoName + IMAGE_FILE_SUFFIX);
                    copy2File(new File(photoPaths.get(photoPaths.size() - 1)), file);
                    Bitmap bitmap = getLoacalBitmap(photoPaths.get(photoPaths.size() - 1));// 根据Path读取资源图片
                    avatarView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        if (file == null) {
            ToastUtil.makeText(SettingZhanghu.this, R.string.upload_fail).show();
            return;
        }
        // The dialog cannot be dismissed by touching outside it; only the upload callbacks dismiss
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.cancel();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.being_submitted));
        progressDialog.show();

        Map<String, Object> paramsMap = new HashMap<>();
        // The compressed file goes as a single multipart part named pictures, carrying its UUID
        // file name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("pictures", file.getName(), requestFile);
        String url = "https://service.example/api/User/UploadUserAvatar?Token=" + UserManager.getInstance().getSessionId();
        ApiClient.getInstance(this).getApiService().uploadAvatar(url, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(this, new ResultCallback<ApplyResult>() {
                    @Override
                    public void onSuccess(ApplyResult jsonResult) {
                        // photoPaths is cleared and the dialog dismissed only when the reply
                        // carries a message.
                        if (jsonResult != null
                                && jsonResult.getMessage() != null) {
                            ToastUtil.makeText(SettingZhanghu.this,
                                    jsonResult.getMessage()).show();
                            photoPaths.clear();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable t, boolean netWorkError) throws Exception {
                        // On failure the photo list is kept, so a later upload still picks up the
                        // same last path.
                        ToastUtil.makeText(SettingZhanghu.this,
                                R.string.upload_fail).show();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }));
    }

    /**
     * 加载本地图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Decodes the whole file at full resolution; a missing file gives null, and decodeStream
        // also returns null for data it cannot decode.
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据某路径的文件复制成一个新的文件
     */
    public boolean copy2File(File originalFile, File newFile) {
        // Returns false when the source is missing or any step throws. The bytes written come from
        // compressImage rather than a raw copy, so the new file is a JPEG re-encoding; when
        // compressImage returns null an empty file is still created and true is returned.
        boolean isSuccess = true;
        if (originalFile.exists() == false) {
            return false;
        }

        BufferedOutputStream outBuff = null;
        try {

            // Creates the destination directory chain before the output stream is opened.
            newFile.getParentFile().mkdirs();
            newFile.createNewFile();

            outBuff = new BufferedOutputStream(new FileOutputStream(newFile));
            byte[] buff = compressImage(originalFile);
            if (buff != null) {
                outBuff.write(buff);
            }

            // 刷新此缓冲的输出流
            outBuff.flush();
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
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

        return isSuccess;
    }

    /**
     * 压缩图片
     */
    private byte[] compressImage(File file) {
        // Files over 150 KB are scaled so that the pixel area shrinks by the size ratio and then
        // encoded at quality 50; smaller files are encoded at quality 70 without scaling.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String imagePath = file.getPath();
        Bitmap bitmap = decodeBitmap(imagePath, null);
        byte[] bitmapBytes = null;

        // Integer division by 1024, so a file needs at least 151 KB (154624 bytes) to be scaled.
        long i = file.length() / 1024;
        if (i > 150) {
            // Dividing each side by sqrt(j) divides the area by j. For example, a 600 KB file
            // gives j = 4 and sqrt(j) = 2, so a 2000x1500 image becomes 1000x750, a quarter of the
            // pixels.
            double j = i / 150.0;
            try {
                Bitmap zoomedBitmap = zoomImage(bitmap,
                        bitmap.getWidth() / Math.sqrt(j),
                        bitmap.getHeight() / Math.sqrt(j));
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }
                zoomedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                if (zoomedBitmap != null) {
                    zoomedBitmap.recycle();
                }

                bitmapBytes = baos.toByteArray();

            } catch (OutOfMemoryError e) {
                // If scaling runs out of memory, the code falls back to encoding the original
                // bitmap at quality 70.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                if (bitmap != null) {
                    bitmap.recycle();
                    bitmap = null;
                }

                bitmapBytes = baos.toByteArray();
            }

        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            bitmapBytes = baos.toByteArray();
        }
        return bitmapBytes;
    }

    /**
     * With null opts, a missing path returns null and decoding starts at inSampleSize 1. At most
     * two attempts are made: an OutOfMemoryError doubles inSampleSize (1 to 2, halving each side)
     * and retries, and if the second attempt also fails the method returns null. A
     * FileNotFoundException returns null at once.
     */
    private Bitmap decodeBitmap(String pathName, BitmapFactory.Options opts) {
        BitmapFactory.Options newOpts;
        if (opts == null) {
            if (pathName == null || !(new File(pathName)).exists()) {
                return null;
            }
            newOpts = new BitmapFactory.Options();
            newOpts.inSampleSize = 1;
        } else {
            newOpts = opts;
        }
        Bitmap bm = null;
        FileInputStream fis = null;
        // 内存不足时加大采样率重试
        for (int i = 0; i < 2; i++) {
            try {
                fis = new FileInputStream(pathName);
                bm = BitmapFactory.decodeStream(fis, null, newOpts);
            } catch (OutOfMemoryError me) {
                me.printStackTrace();
                newOpts.inSampleSize = newOpts.inSampleSize * 2;
                try {
                    fis.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
                continue;
            } catch (FileNotFoundException e) {
                return bm;
            }
            try {
                fis.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
            return bm;
        }
        return bm;
    }

    /**
     * 按指定宽高缩放图片
     */
    public Bitmap zoomImage(Bitmap bm, double newWidth, double newHeight) {
        // Each scale factor is target size over current size, e.g. 1000/2000 = 0.5. createBitmap
        // with filter true applies the matrix with bilinear filtering and leaves bm for the caller
        // to recycle.
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        return newbm;
    }

}
