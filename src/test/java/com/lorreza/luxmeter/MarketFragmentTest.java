/*
 * Tests the page behind the third tab: the switch for the overlay permission, opening and closing
 * the FloatService floating meter, picking a skin from the grid, and the page's receiver for
 * MarketFragment.BROAD_STR. setUp builds MainActivity with a light sensor added, and showMarket
 * clicks the tab and keeps the activity and its open label. After a recreate(), controller.get()
 * returns a new activity and the old views are gone, so showMarket has to run again. Each test
 * sets the permission state with ShadowSettings.setCanDrawOverlays before the page reads it.
 */
package com.lorreza.luxmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorreza.luxmeter.fragment.MarketFragment;
import com.lorreza.luxmeter.screenpick.FloatService;
import com.lorreza.luxmeter.ui.MainActivity;
import com.lorreza.luxmeter.view.LuxmeterViewTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private TextView open;

    @Before
    public void setUp() {
        AppStart.addLightSensor();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        showMarket();
    }

    private void showMarket() {
        main = controller.get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).getChildAt(2).performClick();
        open = main.findViewById(R.id.open);
    }

    /**
     * Returns the resource id that the drawable was built from, so icons are compared by resource
     * and not by pixels.
     */
    private int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void switchAndTapFollowThePermission() {
        // The permission is denied before recreate(), so the rebuilt page reads the denied state
        // while it is being created.
        ShadowSettings.setCanDrawOverlays(false);
        controller.recreate();
        showMarket();
        ImageView slipbtn = main.findViewById(R.id.slipbtn);
        // Advances the main looper 800 ms so that work posted with a delay has run before the
        // switch image is checked.
        AppStart.idle(800);
        assertEquals(R.drawable.change_off, drawableOf(slipbtn));
        // Tapping the row while denied opens the system overlay-permission screen for this app's
        // package.
        main.findViewById(R.id.xuanfu_layout).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.lorreza.luxmeter", settings.getDataString());
        // Opening the meter without the permission only shows a toast and starts no service.
        main.findViewById(R.id.open).performClick();
        assertEquals("Allow the overlay permission first", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // A pause and resume is enough for the switch to show on, so the page checks the
        // permission again when it resumes.
        controller.pause().resume();
        AppStart.idle(800);
        assertEquals(R.drawable.change_on, drawableOf(slipbtn));
        // Once the permission is granted, tapping the row only shows a toast and opens no settings
        // screen.
        main.findViewById(R.id.xuanfu_layout).performClick();
        assertEquals("Overlay permission is granted", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void openShowsTheFloatingMeterAndCloseStopsIt() {
        ShadowSettings.setCanDrawOverlays(true);
        assertEquals("Open floating meter", open.getText().toString());
        // Robolectric only records the service intent, so the test builds FloatService itself from
        // the recorded intent.
        open.performClick();
        assertEquals("Close floating meter", open.getText().toString());
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(FloatService.class.getName(), start.getComponent().getClassName());

        ServiceController<FloatService> service = Robolectric.buildService(FloatService.class, start).create();
        AppStart.idle(0);
        assertTrue(FloatService.isStart);
        WindowManager windowManager = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = windows(windowManager);
        // The floating meter is the last view added to the window manager, and its background is
        // the skin at MarketFragment.getSelectPos().
        LuxmeterViewTable table = (LuxmeterViewTable) windows.get(windows.size() - 1);
        assertEquals(MarketFragment.LOUPE_MARKET[MarketFragment.getSelectPos()], shadowOf(table.getBackground()).getCreatedFromResId());
        AppStart.sendLux(640.4f);
        // 640.4 lux shows as 640.
        assertEquals(640, table.getLux());

        // the service stopping by itself: its broadcast puts the label back
        service.destroy();
        // idle(0) lets the broadcast sent by the destroyed service reach the page and reset its
        // label.
        AppStart.idle(0);
        assertFalse(FloatService.isStart);
        assertFalse(windows(windowManager).contains(table));
        assertEquals("Open floating meter", open.getText().toString());
        // Once the service is gone, the removed table no longer gets readings and stays at 640.
        AppStart.sendLux(100);
        assertEquals(640, table.getLux());

        open.performClick();
        service = Robolectric.buildService(FloatService.class, shadowOf(main).getNextStartedService()).create();
        open.performClick();
        assertEquals(FloatService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        assertEquals("Open floating meter", open.getText().toString());
        service.destroy();
    }

    private static List<View> windows(WindowManager windowManager) {
        // Reads the list of views that Robolectric's window manager shadow holds.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    @Test
    public void skinTapMovesTheUsingLabelAndIsKept() {
        GridView grid = main.findViewById(R.id.market_grid);
        // The grid holds 10 skins. Tapping position 3 selects it, shows the "using" mark on item 3
        // and hides it on the others, here item 1.
        assertEquals(10, grid.getAdapter().getCount());
        grid.performItemClick(null, 3, 3);
        assertEquals(3, MarketFragment.getSelectPos());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(3, null, grid).findViewById(R.id.market_using).getVisibility());
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.market_using).getVisibility());

        // The selection still holds after recreate(), so it is kept outside the activity.
        controller.recreate();
        showMarket();
        GridView again = main.findViewById(R.id.market_grid);
        assertEquals(View.VISIBLE, again.getAdapter().getView(3, null, again).findViewById(R.id.market_using).getVisibility());
    }

    @Test
    public void recreatedPageKeepsOneReceiverAndDropsItWithTheActivity() {
        Fragment page = main.getFragmentManager().findFragmentByTag("tab2");
        // Detaching and attaching rebuilds the page's view, yet one receiver must stay registered,
        // and none may be left once the activity is destroyed.
        main.getFragmentManager().beginTransaction().detach(page).commitNow();
        main.getFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(1, receivers());
        controller.pause().stop().destroy();
        assertEquals(0, receivers());
    }

    private int receivers() {
        // Counts the receivers registered on the application that match an intent with the page's
        // broadcast action.
        return shadowOf(main.getApplication()).getReceiversForIntent(new Intent(MarketFragment.BROAD_STR)).size();
    }
}
