/*
 * Downloads a remote image into Glide's download-only cache and, once the file is on disk, decodes
 * it to a bitmap and passes it with the caption and circle flag to
 * PlatformUtil.shareImageToWechat. A failed download shows a long toast instead of sharing.
 */
package com.evleza.sec.nativeshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class GlideUtil {


    public static void  saveImgToLocal(final Context context, String imgUrl, final String content, final boolean isCircle) {
        // preload() starts the request with no view to draw into, so the listener is the only
        // place the downloaded file is used.
        Glide.with(context).downloadOnly().load(imgUrl).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                Log.e("GlideUtil","下载失败");
                Toast.makeText(context, "图片下载失败", Toast.LENGTH_LONG).show();
                // Returning false in both callbacks leaves Glide's normal handling of the result
                // in place.
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                Log.e("GlideUtil","下载成功");
                String filePath = resource.getAbsolutePath();
                Bitmap bmp=BitmapFactory.decodeFile(filePath);
                PlatformUtil.shareImageToWechat(bmp, context,content,isCircle);
                return  false;

            }
        }).preload();
    }
}
