/*
 * Drives ShareModule.share with JSON options and checks the WeChat intents it starts, the toasts
 * it shows and, for images, that the content Uri it sends really opens. WeChat counts as installed
 * once a PackageInfo for its package is added to the shadow package manager; without it share only
 * shows a toast. Remote images come from a local JDK HttpServer and arrive asynchronously, so
 * those checks poll the main looper first. Started intents are taken from a queue one at a time,
 * so each check sees the oldest one not yet checked.
 */
package com.evleza.sec.nativeshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShareModule module = new ShareModule();

    @Before
    public void createModule() {
        // share reaches the Android context through this instance, as the host would have set it.
        module.mUniSDKInstance = new UniSDKInstance(app);
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8 by 8 blank bitmap compressed to PNG gives real image bytes both for the picked file
        // and for the server.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private Intent nextStarted() {
        // Removes the intent from Robolectric's queue and gives null when none is left, which the
        // assertNull checks rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertSentImage(String activity, String caption) throws Exception {
        Intent sent = nextStarted();
        assertEquals("com.tencent.mm.ui.tools." + activity, sent.getComponent().getClassName());
        assertEquals("image/*", sent.getType());
        assertEquals(caption, sent.getStringExtra(Intent.EXTRA_TEXT));
        // Without this grant WeChat could not open the content Uri.
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // read returns -1 on an empty stream, so one byte proves the Uri resolves to a file with
        // content.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertTrue(in.read() >= 0);
        }
    }

    /** Runs the main looper until Glide's download has shared the image or shown a toast. */
    private void awaitDownload() throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds. It stops early on any toast, so it only
        // works while no earlier toast was shown in the test. peek leaves the intent queued for
        // assertSentImage.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0
                && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void withoutWeChatOnlyAToastShows() {
        module.share(JSONObject.parseObject("{\"text\":\"hi\"}"));
        assertEquals("您需要安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    /** One test, as FileProvider keeps for good the first cache folder that it sees. */
    @Test
    public void imagesAreSavedAndSentToWeChat() throws Exception {
        installWeChat();
        byte[] image = png();
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(image);
        }
        JSONObject options = new JSONObject();
        options.put("imagePath", picked.getPath());
        options.put("text", "look");
        options.put("url", "https://example.com");
        // Type 2 must reach the Moments screen (ShareToTimeLineUI) and type 1, below, the chat
        // screen; the url is not part of the checked caption.
        options.put("type", 2);
        module.share(options);
        assertSentImage("ShareToTimeLineUI", "look");

        options.put("type", 1);
        module.share(options);
        assertSentImage("ShareImgUI", "look");

        // Port 0 lets the system pick a free port, read back below through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            module.share(JSONObject.parseObject("{\"imageUrl\":\"" + base + "/a.png\",\"text\":\"pic\"}"));
            awaitDownload();
            assertSentImage("ShareImgUI", "pic");

            // No context is registered for this path, so the server answers 404; the module must
            // then show its failure toast and start nothing.
            module.share(JSONObject.parseObject("{\"imageUrl\":\"" + base + "/missing.png\"}"));
            awaitDownload();
            assertEquals("图片下载失败", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted());
        } finally {
            // Stops at once, even after a failed assertion, so the port is freed.
            server.stop(0);
        }
    }

    @Test
    public void textAndUrlGoAsOneMessageAndNothingGivenSharesNothing() {
        installWeChat();
        module.share(JSONObject.parseObject("{\"text\":\"read this\",\"url\":\"https://example.com/a\"}"));
        Intent sent = nextStarted();
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", sent.getComponent().getClassName());
        assertEquals("text/plain", sent.getType());
        // Text and url are joined with a newline; each one alone is sent unchanged, as the next
        // two calls check.
        assertEquals("read this\nhttps://example.com/a", sent.getStringExtra(Intent.EXTRA_TEXT));
        module.share(JSONObject.parseObject("{\"text\":\"read this\"}"));
        assertEquals("read this", nextStarted().getStringExtra(Intent.EXTRA_TEXT));
        module.share(JSONObject.parseObject("{\"url\":\"https://example.com/a\"}"));
        assertEquals("https://example.com/a", nextStarted().getStringExtra(Intent.EXTRA_TEXT));

        // Even with WeChat installed, empty options must start nothing and show no toast.
        module.share(new JSONObject());
        assertNull(nextStarted());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
