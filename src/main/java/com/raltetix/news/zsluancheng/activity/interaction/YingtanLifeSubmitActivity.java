/*
 * Builds and sends a form for posting a local-life listing with a title, service category,
 * location, contact name, phone, description and picked images. The category list is fetched when
 * the screen opens and offered in a bottom dialog. The location comes back from
 * LocationSelectActivity and image paths come back from PhotoPicker, both through
 * onActivityResult. Tapping submit copies the trimmed view text into fields and checks them in a
 * fixed order. Only after that does submit() send a multipart request with the text parts and one
 * part per image. A debounced watcher on the title strips characters other than letters and
 * Chinese characters.
 */
package com.raltetix.news.zsluancheng.activity.interaction;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.activity.base.BaseNewActivity;
import com.raltetix.news.zsluancheng.adapter.ImageGridAdapter;
import com.raltetix.news.zsluancheng.bean.interaction.LifeClassifyResult;
import com.raltetix.news.zsluancheng.bean.interaction.YingtanSubmitResult;
import com.raltetix.news.zsluancheng.bean.mine.LifeClassify;
import com.raltetix.news.zsluancheng.requestnet.RequestCallback;
import com.raltetix.news.zsluancheng.requestnet.RequestClient;
import com.raltetix.news.zsluancheng.requestnet.RequestObserver;
import com.raltetix.news.zsluancheng.requestnet.RequestPartUtil;
import com.raltetix.news.zsluancheng.util.DensityUtil;
import com.raltetix.news.zsluancheng.util.KeyboardUtil;
import com.raltetix.news.zsluancheng.util.PhotoPicker;
import com.raltetix.news.zsluancheng.weiget.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class YingtanLifeSubmitActivity extends BaseNewActivity {
    /**
     * Request code for the location picker; onActivityResult reads coordinates only when the
     * returned result code also equals this value.
     */
    private static final int LOCATION_REQUEST_CODE = 2;
    private TextView classifyView;
    private LinearLayout classifyLayout;
    private EditText titleEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private TextView numberText;
    private TextView submitButton;
    private TextView locationText;
    private RelativeLayout locationLayout;

    /**
     * These are filled from the views each time submit is tapped, before validation, and submit()
     * reads them to build the request.
     */
    private String title;
    private String classifyName;
    /**
     * Stays 0 until a category is chosen in the dialog; the dialog adapter highlights the row
     * whose idx equals it.
     */
    private int classifyId;
    private String address;
    /**
     * Both stay 0.0 until a location result arrives; they are handed to the picker on the next
     * open and posted as GPS_Y and GPS_X.
     */
    private double latitude;
    private double longitude;
    private String contactName;
    private String phone;
    private String detail;

    private PhotoPicker imagePicker;
    /**
     * Local file paths of picked images, shared with imageAdapter, so each add or removal here is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private GridView imageGrid;
    private ImageGridAdapter imageAdapter;
    /**
     * Filled by loadClassify and read by the category dialog; while it is empty, tapping the
     * category row only shows a toast.
     */
    private ArrayList<LifeClassify> classifyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_life_submit_activity);
        initStatueBarColor(R.id.top_view, "#ffffff", true, 0.2f);
        initViews();
        // The category fetch starts at creation so the list is normally ready before the user
        // opens the dialog.
        loadClassify();
    }

    private void initViews() {
        TextView backText = (TextView) findViewById(R.id.back);
        backText.setOnClickListener(clickListener);

        classifyLayout = (LinearLayout) findViewById(R.id.ll_classify);
        classifyLayout.setOnClickListener(clickListener);
        classifyView = (TextView) findViewById(R.id.tv_classify);

        titleEdit = (EditText) findViewById(R.id.et_title);
        titleEdit.addTextChangedListener(titleWatcher);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        detailEdit = (EditText) findViewById(R.id.et_detail);
        numberText = (TextView) findViewById(R.id.text_number);
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so leading and trailing spaces are not counted; 1000 is
                // only display text and no length cap is applied here.
                String inputText = detailEdit.getText().toString().trim();
                numberText.setText(inputText.length() + " / 1000");
            }
        });

        submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(clickListener);
        submitButton.setBackgroundColor(Color.parseColor(themeColor));
        locationText = (TextView) findViewById(R.id.tv_location);

        locationLayout = (RelativeLayout) findViewById(R.id.linear_location);
        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current coordinates go to the picker so it can start from the last choice;
                // before any choice both are 0.0.
                Intent locationIntent = new Intent(YingtanLifeSubmitActivity.this, LocationSelectActivity.class);
                Bundle extras = new Bundle();
                extras.putDouble("latitude", latitude);
                extras.putDouble("longitude", longitude);
                locationIntent.putExtras(extras);
                startActivityForResult(locationIntent, LOCATION_REQUEST_CODE);
            }
        });

        imagePicker = new PhotoPicker(this);
        imageGrid = (GridView) findViewById(R.id.gridview_addimg);
        imageGrid.setNumColumns(5);
        ViewGroup.LayoutParams layoutParams = imageGrid.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        int screenWidthPx = dm.widthPixels;
        // The grid gets five columns, each a quarter of the screen width less 20dp; e.g. a 1080px
        // screen where dip2px returns 60 gives (1020 / 4) * 5 = 1275px, with integer division.
        layoutParams.width = ((screenWidthPx - DensityUtil.dip2px(YingtanLifeSubmitActivity.this, 20)) / 4) * 5;
        imageAdapter = new ImageGridAdapter(this, imagePaths, imagePicker, 5);
        imageGrid.setAdapter(imageAdapter);

        imageAdapter.setOnDeleteListener(new ImageGridAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removing by the tapped position keeps imagePaths and the grid cells in step.
                imagePaths.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * One listener serves back, the category row and submit, dispatching on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    YingtanLifeSubmitActivity.this.finish();
                    if (KeyboardUtil.isKeyboardShown(YingtanLifeSubmitActivity.this)) {
                        KeyboardUtil.hideKeyboard(YingtanLifeSubmitActivity.this, getCurrentFocus());
                    }
                    break;
                case R.id.ll_classify:
                    if (classifyList != null && classifyList.size() > 0) {
                        LayoutInflater inflater = getLayoutInflater();
                        final View layout = inflater.inflate(R.layout.yingtan_life_classify_dialog, null);
                        // A new dialog and adapter are built on every tap, so the highlight always
                        // reflects the current classifyId.
                        final Dialog dialog = new Dialog(YingtanLifeSubmitActivity.this, R.style.MyDialog);
                        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        Window w = dialog.getWindow();
                        w.setWindowAnimations(R.style.main_menu_animstyle);
                        WindowManager.LayoutParams lp = w.getAttributes();
                        lp.x = 0;
                        // A y offset of the full display height, together with full width, pushes
                        // the dialog toward the bottom of the screen.
                        lp.y = YingtanLifeSubmitActivity.this.getWindowManager().getDefaultDisplay().getHeight();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        dialog.onWindowAttributesChanged(lp);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.show();

                        ListView listView = (ListView) layout.findViewById(R.id.listview);
                        final LifeClassifyAdapter adapter = new LifeClassifyAdapter();
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The item comes from classifyList through the adapter; the id and
                                // label are updated and the list redrawn before the dialog closes.
                                LifeClassify classify = (LifeClassify) parent.getItemAtPosition(position);
                                if (classify != null) {
                                    classifyId = classify.getIdx();
                                    classifyView.setText(classify.getName());
                                }
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });

                    } else {
                        CustomToast.makeText(YingtanLifeSubmitActivity.this, R.string.no_service_type_to_choose).show();
                    }
                    break;
                case R.id.submit:
                    // The trimmed values are stored in fields because submit() reads them rather
                    // than the views.
                    title = titleEdit.getText().toString().trim();
                    classifyName = classifyView.getText().toString().trim();
                    address = locationText.getText().toString().trim();
                    contactName = nameEdit.getText().toString().trim();
                    phone = phoneEdit.getText().toString().trim();
                    detail = detailEdit.getText().toString().trim();

                    // Checks run in order and the first failure shows its toast and returns; e.g.
                    // a title "abc" has length 3 and gets fill_in_title_tip, while 4 to 30
                    // characters pass.
                    if (title.length() == 0) {
                        CustomToast.makeText(YingtanLifeSubmitActivity.this, R.string.fill_in_title).show();
                        return;
                    } else if (title.length() < 4 || title.length() > 30) {
                        CustomToast.makeText(YingtanLifeSubmitActivity.this, R.string.fill_in_title_tip).show();
                        return;
                    } else if (classifyName.equals(getString(R.string.new_please_choose)) || classifyName.length() == 0) {
                        CustomToast.makeText(YingtanLifeSubmitActivity.this, R.string.select_service_type).show();
                        return;
                    } else if (address.equals(getString(R.string.new_location)) || address.length() == 0) {
                        CustomToast.makeText(YingtanLifeSubmitActivity.this, R.string.fill_address).show();
                        return;
                    } else if (contactName.length() == 0) {
                        CustomToast.makeText(YingtanLifeSubmitActivity.this, R.string.fill_in_contacts).show();
                        return;
                    } else if (phone.length() == 0) {
                        CustomToast.makeText(YingtanLifeSubmitActivity.this, R.string.fill_in_contact_phone).show();
                        return;
                    } else if (detail.length() == 0) {
                        CustomToast.makeText(YingtanLifeSubmitActivity.this, R.string.fill_in_description).show();
                        return;
                    }

                    // The request is sent only when isLogin() returns true; otherwise the tap ends
                    // here after validation.
                    if (isLogin()) {
                        submit();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reads classifyList directly, so it must be used only after the list has data, which the
     * click handler checks.
     */
    private class LifeClassifyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return classifyList.size();
        }

        @Override
        public Object getItem(int position) {
            return classifyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(YingtanLifeSubmitActivity.this).inflate(R.layout.yingtan_item_text,
                        null);
                holder.itemText = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The row matching the current selection is drawn in the theme color and all others in
            // the default text color.
            if (classifyId == classifyList.get(position).getIdx()) {
                holder.itemText.setTextColor(Color.parseColor(themeColor));
            } else {
                holder.itemText.setTextColor(ContextCompat.getColor(YingtanLifeSubmitActivity.this, R.color.color_343f47));
            }
            holder.itemText.setText(classifyList.get(position).getName());

            return convertView;
        }

        private class ViewHolder {
            TextView itemText;
        }
    }


    private String filteredTitle;
    /**
     * Holds the last Editable seen by the watcher; the runnable reads it about a second later.
     */
    private Editable titleEditable;
    TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit cancels the pending check and schedules a new one 1000 ms later, so the
            // check runs once typing pauses for a second; empty text schedules nothing.
            titleEditable = s;
            if (checkInputRunnable != null) {
                handler.removeCallbacks(checkInputRunnable);
            }
            if (!TextUtils.isEmpty(s.toString())) {
                handler.postDelayed(checkInputRunnable, 1000);
            }
        }
    };

    private Handler handler = new Handler();
    private Runnable checkInputRunnable = new Runnable() {
        @Override
        public void run() {
            String inputString = titleEditable.toString();
            String inputChineseOrLetter = "[a-zA-Z|\u4e00-\u9fa5]+";
            Pattern p = Pattern.compile(inputChineseOrLetter);
            Matcher chineseOrLetterMatcher = p.matcher(inputString.toString());
            // When the whole title is not made of allowed characters, the others are removed; e.g.
            // "ab1c" becomes "abc" and a toast explains why.
            boolean b = chineseOrLetterMatcher.matches();
            if (!b) {
                filteredTitle = inputString.replaceAll("[^(a-zA-Z\\u4E00-\\u9FA5)]+", "");
                // The watcher is detached around replace() so this edit does not schedule another
                // check, and reattached afterward.
                titleEdit.removeTextChangedListener(titleWatcher);
                titleEditable.replace(0, titleEditable.length(), filteredTitle.trim());
                CustomToast.makeText(YingtanLifeSubmitActivity.this, R.string.input_only_chinese_chars_and_letters).show();
                titleEdit.addTextChangedListener(titleWatcher);
            }
        }
    };

    /**
     * 手机号验证
     *
     * @param str
     * @return 验证通过返回true
     */
    public static boolean isCellphone(String str) {
        // Matches an entire 11-digit string starting with 1, then one of 3, 4, 5, 7 or 8, then
        // nine digits; e.g. "13800000000" passes and "12800000000" fails.
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        p = Pattern.compile("[1][34578]\\d{9}"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }

    private void submit() {
        // The button is disabled so repeated taps cannot send duplicates; both the success and
        // error paths re-enable it and restore its label.
        submitButton.setEnabled(false);
        submitButton.setText(R.string.commiting);

        List<MultipartBody.Part> multipartBodyParts = new ArrayList<>();
        // Text fields go first as simple form parts; the coordinates are sent with longitude as
        // GPS_X and latitude as GPS_Y.
        multipartBodyParts.add(RequestPartUtil.createPart("Nid", "8646"));
        multipartBodyParts.add(RequestPartUtil.createPart("UserIdx", UserManager.getInstance().getUserId()));
        multipartBodyParts.add(RequestPartUtil.createPart("ClassifyId", classifyId));
        multipartBodyParts.add(RequestPartUtil.createPart("Address", address));
        multipartBodyParts.add(RequestPartUtil.createPart("Detail", detail));
        multipartBodyParts.add(RequestPartUtil.createPart("Phone", phone));
        multipartBodyParts.add(RequestPartUtil.createPart("Title", title));
        multipartBodyParts.add(RequestPartUtil.createPart("PostUserName", contactName));
        multipartBodyParts.add(RequestPartUtil.createPart("GPS_X", longitude));
        multipartBodyParts.add(RequestPartUtil.createPart("GPS_Y", latitude));

        File file;
        RequestBody photoRequestBody;
        // Each image becomes one part sent as application/octet-stream, using the file name as
        // both the form field name and the file name.
        for (int i = 0; i < imagePaths.size(); i++) {
            file = new File(imagePaths.get(i));
            photoRequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            multipartBodyParts.add(MultipartBody.Part.createFormData(file.getName(), file.getName(), photoRequestBody));
        }

        // The session id from UserManager is appended as the token query parameter.
        String url = "https://cms.newsapp.example/api/ClassifiedAds/LifePepsiPost?token="
                + UserManager.getInstance().getSessionId();
        RequestClient.getInstance(this).getApi().postLifeSubmit(url, multipartBodyParts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver(YingtanLifeSubmitActivity.this, new RequestCallback<YingtanSubmitResult>() {
                    @Override
                    public void onSuccess(YingtanSubmitResult yingtanSubmitResult) {
                        if (yingtanSubmitResult != null) {
                            // Code 0 closes the screen; the server message is shown whatever the
                            // code, and the button reset still runs after finish().
                            if (yingtanSubmitResult.getCode() == 0) {
                                finish();
                            }
                            CustomToast.makeText(YingtanLifeSubmitActivity.this, yingtanSubmitResult.getMessage()).show();
                        }
                        submitButton.setEnabled(true);
                        submitButton.setText(R.string.release);
                    }

                    @Override
                    protected void onError(Throwable t, boolean connectError) throws Exception {
                        // On failure the button is restored so the user can retry with the same
                        // form contents.
                        submitButton.setEnabled(true);
                        submitButton.setText(R.string.release);
                        CustomToast.makeText(YingtanLifeSubmitActivity.this, R.string.submit_failed).show();
                    }
                }));
    }

    private void loadClassify() {
        // Query parameters for the category lookup, passed to queryLifeClassify as a map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("MenuTypeInClassify", 3);
        params.put("NewsPaperCodeIdx", "8646");
        params.put("cityID", 0);
        params.put("isHiddenUrl", 1);

        RequestClient.getInstance(this).getApi().queryLifeClassify("https://cms.newsapp.example/api/Merchant/QueryClassify", params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new RequestObserver(this, new RequestCallback<LifeClassifyResult>() {
                    @Override
                    public void onSuccess(LifeClassifyResult lifeClassifyResult) {
                        // The list is cleared before refilling so a repeated load does not
                        // duplicate rows; a null or empty result leaves it empty.
                        classifyList.clear();
                        if (lifeClassifyResult != null && lifeClassifyResult.size() != 0) {
                            classifyList.addAll(lifeClassifyResult);
                        }
                    }

                    @Override
                    protected void onError(Throwable t, boolean connectError) throws Exception {

                    }
                }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is handled as the camera permission: a first grant opens the camera, a
        // denial or empty result shows a toast, and any other code goes to the superclass.
        if (requestCode == 0) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker.openCamera();
            } else {
                CustomToast.makeText(this, R.string.permission_camera_unusable).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the picker first, and only a non-null, non-empty path is
        // appended to the image list.
        String imagePath = imagePicker.getResultPath(requestCode, resultCode, data);
        if (imagePath != null && imagePath.length() != 0) {
            imagePaths.add(imagePath);
            imageAdapter.notifyDataSetChanged();
        }

        // A location result needs both the request and result codes to be 2; setting the label
        // replaces the placeholder that the submit check rejects.
        if (requestCode == LOCATION_REQUEST_CODE
                && resultCode == LOCATION_REQUEST_CODE) {
            latitude = data.getDoubleExtra("latitude", 0.0);
            longitude = data.getDoubleExtra("longitude", 0.0);
            String address = data.getStringExtra("address");
            locationText.setText(address);
        }
    }
}
