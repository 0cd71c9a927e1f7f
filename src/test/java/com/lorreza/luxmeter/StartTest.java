/*
 * Checks start-up: the launcher path reaches MainActivity, where each of the four tabs shows
 * exactly one fragment of its own class. It also checks that the splash's skip button moves on at
 * once and cancels its timed start. The last test checks that the analytics SDK is set up from the
 * manifest's key and channel before any page reports to it.
 */
package com.lorreza.luxmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorreza.luxmeter.fragment.LoupeFragment;
import com.lorreza.luxmeter.fragment.MarketFragment;
import com.lorreza.luxmeter.fragment.MyFragment;
import com.lorreza.luxmeter.fragment.RecordFragment;
import com.lorreza.luxmeter.ui.MainActivity;
import com.lorreza.luxmeter.ui.SplashActivity;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesMainActivityWithFourTabs() {
        Activity main = AppStart.launch();
        assertTrue(main instanceof MainActivity);
        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        assertEquals(4, tabs.getChildCount());
        Class<?>[] pages = {LoupeFragment.class, RecordFragment.class, MarketFragment.class, MyFragment.class};
        // Checking each tab in turn must leave exactly one fragment not hidden, and it must be of
        // the class at the same index in pages.
        for (int i = 0; i < 4; i++) {
            ((RadioButton) tabs.getChildAt(i)).setChecked(true);
            AppStart.idle(0);
            List<Fragment> shown = main.getFragmentManager().getFragments().stream()
                    .filter(fragment -> !fragment.isHidden()).collect(Collectors.toList());
            assertEquals(1, shown.size());
            assertTrue(pages[i].isInstance(shown.get(0)));
        }
    }

    @Test
    public void skipMovesOnAtOnce() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Skip starts MainActivity and finishes the splash at once. Idling past the 4000 ms wait
        // must then start nothing more.
        splash.findViewById(R.id.splash_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        AppStart.idle(4000);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void pageAnalyticsStartWithTheManifestKey() {
        // Logging is turned on so the SDK writes the lines that the final check scans. The key
        // goes into the meta-data before onCreate() runs again, because that is where the setup
        // reads it.
        UMConfigure.setLogEnabled(true);
        AppStart.setMetaData("UMENG_APPKEY", "test0000000000000000key0");
        RuntimeEnvironment.getApplication().onCreate();
        Activity main = AppStart.launch();
        ((RadioButton) ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(1)).setChecked(true);
        AppStart.idle(0);
        assertTrue(UMConfigure.getInitStatus());
        assertEquals("test0000000000000000key0", UMConfigure.sAppkey);
        // The channel equals the UMENG_CHANNEL value that the manifest ships with.
        assertEquals("huawei", UMConfigure.sChannel);
        // No page call to the analytics agent may log "can not be called", so no page reports
        // before the setup has run.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().noneMatch(log -> log.msg.contains("can not be called")));
    }
}
