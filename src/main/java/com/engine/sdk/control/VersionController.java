/*
 * Initializes the analytics and ad SDKs and runs an app self-update flow. init copies app and
 * device details into AppConfig before configuring analytics and the ad SDK. checkVersion sends
 * the cached access token and type to the version endpoint, caches the token, type and news URL
 * from the reply, and shows an update dialog when a download URL is present. Confirming the dialog
 * downloads the APK into the external cache directory. The file is installed only when its signing
 * certificates match those of the running package.
 */
package com.engine.sdk.control;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.engine.sdk.R;
import com.c.a.ads.SdkInitializer;
import com.engine.sdk.model.VersionResponse;
import com.engine.sdk.config.AppConfig;
import com.engine.sdk.data.manager.VersionDataManager;
import com.c.a.util.AdLog;
import com.c.a.util.AppUtils;
import com.c.a.util.DownloadUtil;
import com.c.a.util.PrefsUtils;
import com.c.a.util.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.util.Arrays;

public class VersionController {


    /**
     * Must run before the first checkVersion call, because the VersionDataManager singleton reads
     * AppConfig into its common request parameters only once, when first-use creation builds its
     * client.
     */
    public static void init(Context context, String from, boolean isProductEnv, String adAppId, String umengAppKey, String adCodeId) {
        AdLog.setLogEnabled(isProductEnv);
        // Runs before UMConfigure.init because the channel passed there is AppConfig.from, which
        // applyConfig sets.
        applyConfig(context, from);
        UMConfigure.init(context, umengAppKey, AppConfig.from, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(isProductEnv);
        SdkInitializer.init(context, adAppId, adCodeId);
    }
    private static void applyConfig(Context context, String from) {
        AppConfig.from = from;
        // Numbers are stored as text, so version code 12 becomes "12". A null version name becomes
        // the text "null".
        AppConfig.version = AppUtils.getVersionCode(context) + "";
        AppConfig.versionName = AppUtils.getVersionName(context) + "";
        AppConfig.height = AppUtils.getScreenHeight(context) + "";
        AppConfig.width = AppUtils.getScreenWidth(context) + "";
        AppConfig.uuid=AppUtils.getDeviceId(context);
        AdLog.d("SdkCore", "from=" + AppConfig.from);
        AdLog.d("SdkCore", "uuid=" + AppConfig.uuid);
        AdLog.d("SdkCore", "VERSION=" + AppConfig.version);
        AdLog.d("SdkCore", "VERSION_NAME=" + AppConfig.versionName);
        AdLog.d("SdkCore", "WIDTH=" + AppConfig.width);
        AdLog.d("SdkCore", "HEIGHT=" + AppConfig.height);
    }


    public static void checkVersion(final Context context) {
        // Token and type fall back to "" and 0 when nothing is cached yet, as on the very first
        // check.
        String accesstoken = PrefsUtils.getString(context, "accesstokencache", "");
        int accesstype = PrefsUtils.getInt(context, "accesstypecache", 0);
        VersionDataManager.getInstance().requestVersion(context, accesstoken, accesstype, new Observer<VersionResponse.VersionData>() {

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(VersionResponse.VersionData data) {
                onVersionData(data);
            }

            // Each reply overwrites the caches, so the next check sends the token the server
            // returned. A null data throws here and is swallowed, which skips the dialog.
            public void onVersionData(VersionResponse.VersionData data) {
                try {
                    PrefsUtils.putString(context, "accesstokencache", data.getAccessToken());
                    PrefsUtils.putInt(context, "accesstypecache", data.getAccessType());
                    PrefsUtils.putString(context, "newsurlcache", data.getNewsUrl());
                    showUpdateDialog(context, data);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged: no dialog is shown and the caches stay unchanged.
                // Network errors reach this point only after the retries in RetrofitClient are
                // used up.
                try {
                    AdLog.d("SdkCore", "versionControl,nError:" + e.toString());
                } catch (Exception ex) {
                }
            }


            @Override
            public void onComplete() {
            }
        });
    }


    private static void showUpdateDialog(final Context context, final VersionResponse.VersionData data) {
        try {
            // The dialog needs a live Activity, so any other context, or a finishing Activity,
            // ends the flow silently.
            if (context == null||!(context instanceof Activity)||(context instanceof Activity && ((Activity) context).isFinishing())) return;
            // Without a download URL no update is offered.
            if (data == null || data.getVersionInfo() == null || data.getVersionInfo().getVerUrl() == null) return;
            AdLog.d("SdkCore", "showVersionMessage:" + new Gson().toJson(data));
            String cancelText = "";
            // force "0" adds a cancel button, and any other number leaves cancelText empty. A null
            // or non-numeric force throws NumberFormatException, which the outer catch swallows,
            // so no dialog appears.
            if (Integer.valueOf(data.getVersionInfo().getForce()) == 0) {
                cancelText = context.getString(R.string.str_cancel);
            }

            String defaultMessage = context.getString(R.string.str_versioninfo);
            // Falls back to the default text when the server message is null or empty.
            String message = (data.getVersionInfo().getMessage() == null || data.getVersionInfo().getMessage().equals("")) ? defaultMessage : data.getVersionInfo().getMessage();
            UIUtils.showConfirmDialog(context, context.getString(R.string.str_newversion), message, context.getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The file name is the current time in milliseconds plus ".apk", for
                        // example 1234567890123.apk, so repeated downloads do not overwrite each
                        // other.
                        UIUtils.showDownloadDialog(context, data.getVersionInfo().getVerUrl(),
                                context.getExternalCacheDir().toString(), System.currentTimeMillis() + ".apk",
                                context.getString(R.string.str_downloading), new DownloadUtil.DownloadCallback() {
                                    @Override
                                    public void onSuccess(File file) {
                                        try {
                                            AdLog.d("SdkCore", "onDownloadSuccess,file=" + file.getAbsolutePath());
                                            // A file that fails the check is deleted and the same
                                            // failure dialog as a failed download is shown, so it
                                            // is never installed.
                                            if (!hasSameSignatures(context, file.getAbsolutePath())) {
                                                AdLog.d("SdkCore", "apk signature mismatch");
                                                file.delete();
                                                UIUtils.showConfirmDialog(context, context.getString(R.string.str_information), context.getString(R.string.str_download_fail), null, null, null, null);
                                                return;
                                            }
                                            AppUtils.installApk(context, file.getAbsolutePath());
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception e) {
                                        UIUtils.showConfirmDialog(context, context.getString(R.string.str_information), context.getString(R.string.str_download_fail), null, null, null, null);
                                    }
                                });
                    } catch (Exception e) {
                        // No download started, for example with no external cache dir.
                        UIUtils.showConfirmDialog(context, context.getString(R.string.str_information), context.getString(R.string.str_download_fail), null, null, null, null);
                    }
                }
            }, cancelText, null);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when the archive carries at least one signature and the installed
     * package's signature array equals it element by element, in the same order. Any exception,
     * such as an unreadable file, yields false.
     */
    private static boolean hasSameSignatures(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (Exception e) {
            return false;
        }
    }

}
