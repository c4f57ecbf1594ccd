/*
 * Downloads an APK from the URL in the start intent, shows the percentage in a foreground
 * notification, and hands the file to the system installer only when its package name and signing
 * certificates match this app. onStartCommand stores the URL and calls startDownload, which first
 * puts the service in the foreground and then queues a Retrofit call. That call's OkHttp client
 * replaces each response body with ProgressResponseBody. The DownloadCallback's onProgress drives
 * the notification. On success or failure the callback removes the notification and calls
 * stopSelf. From Android O onward, installing may first need the user to allow unknown sources, so
 * the file path is saved to shared preferences.
 */
package com.raltetix.news.zsluancheng.requestnet.download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.raltetix.news.zsluancheng.AheadNews2Application;
import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.util.LogUtil2;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

public class DownLoadService extends Service {

    private NotificationCompat.Builder notificationBuilder;
    private Context context;
    private Activity activity;
    private Retrofit.Builder retrofitBuilder;
    /**
     * Request code passed to startActivityForResult when the unknown-sources settings screen is
     * opened.
     */
    private int requestCode=85;

    /**
     * Root of external storage with a trailing separator; passed together with fileName to
     * DownloadCallback as the download target.
     */
    private String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator;
    private String fileName = "update.apk";
    private NotificationManager notificationManager;
    /**
     * Last percentage reported; updateProgress redraws only when the new value is higher than this
     * one.
     */
    private int lastProgress = 0;
    private int maxProgressValue = 1000;
    /**
     * Kept across starts: a start intent without a "url" extra downloads the previous URL again,
     * or the empty string on the first start.
     */
    private String url="";
    /**
     * Used both as the foreground notification id and as the argument to every stopSelf call.
     */
    private int notificationId = 1;

    public DownLoadService() {
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Must be set before startDownload, because startForegroundNotification reads context for
        // the system service and the builder.
        context = this;

        if(intent!=null && intent.hasExtra("url")){
            url=intent.getStringExtra("url");
        }
        startDownload(url);
        return super.onStartCommand(intent, flags, startId);
    }


    private void startDownload(String url) {
        // The notification and its builder must exist before the request is queued, since
        // onProgress calls updateProgress, which modifies notificationBuilder.
        startForegroundNotification();
        // The builder is kept in a field and reused on later starts, and every call applies the
        // base URL, client and factories again before building.
        if (retrofitBuilder == null) {
            retrofitBuilder = new Retrofit.Builder();
        }
        // Retrofit requires a base URL, but download takes its whole address through @Url, so an
        // absolute url replaces this one and a relative one is resolved against it.
        retrofitBuilder.baseUrl("http://www.news-portal.example")
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        Retrofit retrofit = retrofitBuilder.build();
        Call<ResponseBody> call = retrofit.create(DownloadApi.class).download(url);
        call.enqueue(new DownloadCallback(downloadDir, fileName) {
            @Override
            public void onSuccess(File file) {
                Log.e("retrofit-down","down-success" );
                removeNotification();
                // The signature check decides the outcome: a mismatched or unreadable file is
                // deleted instead of installed.
                if (isSignedAsThisApp(file)) {
                    installApk(file);
                } else {
                    LogUtil2.error("retrofit-down", "apk signature mismatch");
                    file.delete();
                }
                stopSelf(notificationId);
            }

            @Override
            public void onProgress(long downloadProgress, long total) {
                LogUtil2.error("retrofit-down",downloadProgress+"----"+total);
                // Integer division truncates, e.g. 512000 of 2048000 bytes gives 25.
                updateProgress((downloadProgress * 100 / total));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
              LogUtil2.error("retrofit-down","down_fail:"+t.getMessage()+t.getLocalizedMessage());
                removeNotification();
                stopSelf(notificationId);
            }
        });
    }


    /**
     * Returns true only when the archive parses, carries at least one signature, declares this
     * app's package name, and its set of signatures equals the installed app's set. Order does not
     * matter because both sides are compared as sets. A missing file, an unparsable archive or a
     * failed lookup all give false.
     */
    private boolean isSignedAsThisApp(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean canRequestInstall(Context mContext){
        // A null context counts as no permission, which sends installApk down the settings path.
        if(mContext==null){
            return false;
        }
        boolean b = mContext.getPackageManager().canRequestPackageInstalls();
        return b;
    }

    /**
     * 安装应用
     */
    private void installApk(File file) {

        // On O and later, starting an install from this app requires its unknown-sources
        // permission, so that permission is checked first.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            boolean b=canRequestInstall(AheadNews2Application.getInstance().mainActivity);
            if(!b){
                // Stores the APK path under PREF_KEY_INSTALL_APK_UIL before the settings screen
                // opens and the service stops.
                SharedPreferences sp = context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
                SharedPreferences.Editor sharedPreferencesEditor =sp.edit();
                sharedPreferencesEditor.putString("PREF_KEY_INSTALL_APK_UIL",file.getAbsolutePath());
                // commit writes synchronously, so the path is on disk before
                // requestInstallPermission runs.
                sharedPreferencesEditor.commit();
                requestInstallPermission(AheadNews2Application.getInstance().mainActivity);
            }else{
                startInstallIntent(file);
            }
        }else {
            startInstallIntent(file);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void requestInstallPermission(Context context) {

        if (context == null) return;
        // The package name comes from the service's own context field; the parameter is used only
        // to launch the settings screen and must be an Activity, or the cast below throws
        // ClassCastException.
        Uri uri = Uri.parse("package:" + this.context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);

        ((Activity) context).startActivityForResult(intent, requestCode);
        stopSelf(notificationId);
    }
    private void startInstallIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri downloadedApk = FileProvider.getUriForFile(getApplicationContext(),
                    getApplication().getPackageName() + ".provider",
                    file);
            intent.setDataAndType(downloadedApk,
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // Launched through the main activity held by the application object, not through the
        // service.
        AheadNews2Application.getInstance().mainActivity.startActivity(intent);
    }

    /**
     * 创建HttpClient
     */
    private OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10 * 1000,  TimeUnit.SECONDS);
        builder.addInterceptor(new ApiClient.ServerInterceptor());
        // Registered after ServerInterceptor, so it wraps the response that the rest of the chain
        // returns and only its body is swapped.
        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new
                                ProgressResponseBody(originalResponse))
                        .build();
            }
        });
        return builder.build();
    }

    public interface DownloadApi {
        @GET
        Call<ResponseBody> download(@Url String url);
    }




    /**------------创建前台进程---------**/
    public void startForegroundNotification() {
        // Relies on context already being set in onStartCommand.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ONE_ID = "1";
        // Notification channels exist only from O; on older versions the builder's channel id "1"
        // is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationId = 1;
            createNotificationChannel(CHANNEL_ONE_ID, notificationManager);
        }
        notificationBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ONE_ID)
                        .setSmallIcon(R.mipmap.icon_launcher)
                        .setContentText("0%")
                        .setContentTitle(getApplicationContext().getString(R.string.app_name))
                        .setProgress(100, 0, false);
        // Posts the notification and moves the service to the foreground under notificationId.
        startForeground(notificationId, notificationBuilder.build());
    }

    /**
     * 在实现8.0的设备上要求进行此项工作（否则会报错）
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel(String CHANNEL_ONE_ID, NotificationManager mManager) {

        String CHANNEL_ONE_NAME = getString(R.string.app_name);
        // Calling createNotificationChannel again with the same id on later downloads is allowed
        // and updates the existing channel. IMPORTANCE_LOW keeps progress updates silent.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        notificationChannel.setShowBadge(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationChannel.setBypassDnd(false);
        mManager.createNotificationChannel(notificationChannel);

    }


    public void updateProgress(long progress) {
        // Only a rise is drawn, but lastProgress is overwritten either way. For example, 41
        // followed by 40 draws nothing and lowers the baseline to 40.
        if (lastProgress < progress) {
            notificationBuilder.setContentText(progress + "%");
            notificationBuilder.setProgress(100, (int) progress, false);
            // Calling startForeground again with the same id updates the shown notification in
            // place.
            startForeground(notificationId, notificationBuilder.build());
        }
        this.lastProgress = (int) progress;
    }

    public void removeNotification() {
        // true also removes the notification, not just the foreground state.
        stopForeground(true);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the foreground notification even when the service is destroyed before a callback
        // ran.
        stopForeground(true);
    }

}
