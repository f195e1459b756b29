/*
 * Dialog and unit helpers: a confirm dialog whose buttons are each optional, and a spinner that
 * cannot be dismissed by the user, shown for the length of a DownloadUtil download.
 */
package com.c.a.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.io.File;

public class UIUtils {

    public static int convertPxToDp(Context context, int px) {
        // Adding 0.5 before truncating rounds to the nearest dp for positive px: at density 3.0,
        // 100 px gives 33.83 and so 33, while 101 px gives 34.17 and so 34.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A button whose text is null or empty is left out.
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         String confirmText, DialogInterface.OnClickListener confirmListener,
                                         String cancelText, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (!TextUtils.isEmpty(confirmText)) {
            builder.setPositiveButton(confirmText, confirmListener);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        // The dialog is not returned, so callers react only through the two listeners.
        builder.show();
    }

    /**
     * Shows a progress dialog while the file downloads, dismisses it when the download ends, then
     * hands the outcome to callback.
     */
    public static void showDownloadDialog(Context context, String url, String dir, String fileName,
                                          String title, final DownloadUtil.DownloadCallback callback) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        // Indeterminate and not cancelable, so only the end of the download closes it.
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        DownloadUtil.download(url, dir, fileName, new DownloadUtil.DownloadCallback() {
            @Override
            public void onSuccess(File file) {
                // DownloadUtil delivers on the main thread, so the dialog can be dismissed here
                // directly.
                dialog.dismiss();
                callback.onSuccess(file);
            }

            @Override
            public void onFailure(Exception e) {
                dialog.dismiss();
                callback.onFailure(e);
            }
        });
    }
}
