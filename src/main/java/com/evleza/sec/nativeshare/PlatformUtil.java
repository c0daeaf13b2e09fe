/*
 * Opens WeChat's share screens directly by component name. Text goes to the chat screen as it is.
 * An image is first written as a PNG into the app cache and handed over as a FileProvider content
 * Uri. Every intent is built by wechatIntent, and the share methods never check for WeChat
 * themselves, so startActivity throws ActivityNotFoundException when it is absent; callers ask
 * isInstallApp first.
 */
package com.evleza.sec.nativeshare;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PlatformUtil {
    private static final String TAG = "PlatformUtil";
    private static final String WECHAT = "com.tencent.mm";

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so the
     * catch is the false branch; flags 0 asks for no extra details.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareWechatText(Context context, String text) {
        Intent intent = wechatIntent("com.tencent.mm.ui.tools.ShareImgUI", "text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(intent);
    }

    /**
     * Writes the bitmap to the app's cache and sends it to WeChat: to Moments when isCircle,
     * else to a chat. The file goes as a FileProvider Uri, since Android 7 refuses file:// Uris.
     */
    public static void shareImageToWechat(Bitmap bitmap, Context context, String content, boolean isCircle) {
        // The name is fixed, so each image share overwrites the last one; the file must lie under
        // a path the FileProvider declares, or getUriForFile below throws
        // IllegalArgumentException.
        File file = new File(context.getCacheDir(), "share/share.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "图片保存失败", e);
            // After a failed write nothing is started and the caller is not told; only the log
            // keeps the error.
            return;
        }
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = wechatIntent(isCircle ? "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                : "com.tencent.mm.ui.tools.ShareImgUI", "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra("Kdescription", content);
        // Lets WeChat read the content Uri, which is private to this app.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static Intent wechatIntent(String activity, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(WECHAT, activity));
        intent.setType(type);
        // The module may hold the application's context, which starts activities only in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
