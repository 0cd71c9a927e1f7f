/*
 * Robolectric tests for the ad plumbing: DownloadUtil against a local HTTP server, the daily count
 * and click gates driven by the switch file, and splash and interstitial flows on the huawei and
 * xiaomi channels. Helpers write the switch file into the app folder and rerun
 * Application.onCreate so that it is read again. Another helper waits on the download thread with
 * a latch, and a third counts log lines under the "xcf" tag. tearDown resets the statics that the
 * tests change.
 */
package com.lorreza.luxmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.huawei.hms.ads.AdParam;
import com.lorreza.luxmeter.ad.AdClickControl;
import com.lorreza.luxmeter.ad.AdCountControl;
import com.lorreza.luxmeter.ad.AdShowFileUtil;
import com.lorreza.luxmeter.ui.MainActivity;
import com.lorreza.luxmeter.ui.SplashActivity;
import com.lorreza.luxmeter.util.DownloadUtil;
import com.lorreza.luxmeter.util.UiUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void tearDown() {
        AdShowFileUtil.isShow = null;
        TTAdSdk.fillForTest = false;
        AdParam.fillForTest = false;
    }

    /**
     * Downloads through DownloadUtil and waits for its answer: the file, or the failure.
     */
    private Object download(String url, File dir, List<Integer> progress) throws InterruptedException {
        // The listener runs on DownloadUtil's thread; the latch blocks the test until the final
        // callback, and countDown before await returns makes the writes to result and progress
        // visible here.
        CountDownLatch done = new CountDownLatch(1);
        // A one-slot array, because the anonymous listener can only capture effectively final
        // locals; it ends up holding a File on success or the Exception on failure.
        Object[] result = new Object[1];
        new DownloadUtil().download(url, dir.getPath(), "switch.txt", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                result[0] = file;
                done.countDown();
            }

            @Override
            public void onDownloading(int percent) {
                progress.add(percent);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                result[0] = e;
                done.countDown();
            }
        });
        // Fails the test instead of hanging when no final callback comes within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void downloadWritesTheFileOrReportsTheFailure() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/switch.txt", exchange -> {
            byte[] body = "1\n".getBytes(StandardCharsets.UTF_8);
            // Sending the exact length of 2 bytes gives the client a content length, so progress
            // is reported: 2 * 100 / 2 = 100 on the last chunk.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        File dir = Files.createTempDirectory("download").toFile();
        try {
            List<Integer> progress = new ArrayList<>();
            File file = (File) download(base + "/switch.txt", dir, progress);
            assertEquals("1\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            assertEquals(100, (int) progress.get(progress.size() - 1));

            // No context is registered for this path, so the server answers 404 and DownloadUtil
            // reports its IOException.
            assertTrue(download(base + "/missing.txt", dir, progress) instanceof IOException);
        } finally {
            server.stop(0);
        }
    }

    private Activity activity() {
        // Any activity will do, since both gates ignore their Activity argument.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes the given text as the ad control file in the app's external folder.
     */
    private void writeSwitch(String value) throws IOException {
        try (FileWriter writer = new FileWriter(new File(UiUtil.getSdPath(Myapp.mContext), AdShowFileUtil.AD_CONTROL_FILENAME))) {
            writer.write(value);
        }
        // the app reads the switch when it starts
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void gatesFollowTheSwitchTheDailyCountAndAClick() throws IOException {
        Activity activity = activity();
        AdCountControl count = AdCountControl.get();
        // Before any switch is read isShow is null, and "1".equals(null) is false.
        assertFalse(count.isLoadAd(activity));
        writeSwitch("0");
        assertFalse(count.isLoadAd(activity));
        // The test expects "1\n" to open the gate just as "1" would.
        writeSwitch("1\n");
        assertTrue(count.isLoadAd(activity));

        // Five shows reach MAX_COUNT of 5: the fifth check still passes at a count of 4, then the
        // count becomes 5 and the gate closes.
        for (int i = 0; i < 5; i++) {
            assertTrue(count.isLoadAd(activity));
            count.getNetTime(activity);
        }
        assertFalse(count.isLoadAd(activity));
        // Backdating the stored day makes getTodayCount return 0, so the gate reopens without the
        // count being touched.
        Myapp.mSettings.edit().putString("ad_show_day", "2000-01-01").commit();
        assertTrue(count.isLoadAd(activity));

        AdClickControl click = AdClickControl.get();
        assertTrue(click.isLoadAd(activity));
        // A click recorded today closes the click gate until the stored day differs from today.
        click.getNetTime(activity);
        assertFalse(click.isLoadAd(activity));
        Myapp.mSettings.edit().putString("ad_click_day", "2000-01-01").commit();
        assertTrue(click.isLoadAd(activity));
    }

    private void assertStarted(Activity activity, Class<?> next) {
        // getNextStartedActivity removes the recorded intent and returns null when nothing was
        // started, which fails here with a NullPointerException.
        assertEquals(next.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void huaweiSplashAdShowsUntilDismissed() throws IOException {
        writeSwitch("1");
        AdParam.fillForTest = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The test expects a filled HW splash ad to hold the splash past the 3000 ms SPLASH_DELAY
        // and to count as one shown ad.
        AppStart.idle(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(1, Myapp.mSettings.getInt("ad_show_count", 0));
        // After the further idle call the splash is expected to have handed over to MainActivity.
        AppStart.idle(2000);
        assertStarted(splash, MainActivity.class);
    }

    @Test
    public void csjSplashAdShowsItsViewUntilClosed() throws IOException {
        // The CSJ path runs only off the huawei channel, so the channel is switched before the
        // activity is built.
        AppStart.setChannel("xiaomi");
        writeSwitch("1");
        TTAdSdk.fillForTest = true;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Right after setup the ad view is expected inside splash_container, with the skip text
        // hidden and a toast saying the ad closes by itself.
        AppStart.idle(0);
        ViewGroup container = splash.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splash_skip).getVisibility());
        assertEquals("Ad: it closes by itself", ShadowToast.getTextOfLatestToast());
        // Nothing is expected to start after idle(4000); the start comes only after the further
        // idle(1000).
        AppStart.idle(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        AppStart.idle(1000);
        assertStarted(splash, MainActivity.class);
    }

    private int logCount(String message) {
        // Counts messages under the "xcf" tag by prefix, so any trailing detail in a message does
        // not matter.
        return (int) ShadowLog.getLogsForTag("xcf").stream().filter(log -> log.msg.startsWith(message)).count();
    }

    @Test
    public void interstitialShowsAndStepsTheSharedCount() throws IOException {
        writeSwitch("1");
        AdParam.fillForTest = true;
        // adcount is a counter kept apart from ad_show_count; a close of the HW interstitial is
        // expected to raise it from 7 to 8.
        Myapp.mSettings.edit().putInt("adcount", 7).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppStart.idle(0);
        assertEquals(1, logCount("----hw---onAdClosed-----"));
        assertEquals(8, Myapp.mSettings.getInt("adcount", 0));

        AppStart.setChannel("xiaomi");
        TTAdSdk.fillForTest = true;
        // On the xiaomi channel a show at 51 is expected to reset adcount to 0.
        Myapp.mSettings.edit().putInt("adcount", 51).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppStart.idle(0);
        assertEquals(1, logCount("--------onAdShow--------"));
        assertEquals(0, Myapp.mSettings.getInt("adcount", -1));
        // Both shows in this test are counted, since the preferences persist across the two
        // activities.
        assertEquals(2, Myapp.mSettings.getInt("ad_show_count", 0));
    }

    @Test
    public void failingCsjLoadRetriesTheOtherSlotOnce() throws IOException {
        AppStart.setChannel("xiaomi");
        writeSwitch("1");
        // With TTAdSdk.fillForTest left false, two onError lines mean the other slot was tried
        // once and not again.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppStart.idle(0);
        assertEquals(2, logCount("--------onError--------"));
    }
}
