/*
 * Tabbed main screen. onCreate adds the four page fragments once into one container, reusing any
 * that the fragment manager restored, and the radio group's checked button decides which page
 * showTab leaves visible. On start it loads an interstitial: the HW one on the "huawei" channel
 * and the DY one elsewhere. Only the DY one is kept, so that onDestroy can release it. Permission
 * answers are forwarded to the first page.
 */
package com.lorreza.luxmeter.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorreza.luxmeter.R;
import com.lorreza.luxmeter.ad.DYInteractionAd;
import com.lorreza.luxmeter.ad.HWInterstitialAd;
import com.lorreza.luxmeter.fragment.LoupeFragment;
import com.lorreza.luxmeter.fragment.MarketFragment;
import com.lorreza.luxmeter.fragment.MyFragment;
import com.lorreza.luxmeter.fragment.RecordFragment;
import com.lorreza.luxmeter.util.UiUtil;

/**
 * Holds the four pages as tabs: lux meter, records, floating meter and my page.
 */
public class MainActivity extends Activity {
    /**
     * New instances on every creation; onCreate swaps in restored fragments, so afterwards each
     * entry is the fragment actually attached.
     */
    private Fragment[] fragments = {new LoupeFragment(), new RecordFragment(), new MarketFragment(), new MyFragment()};
    private DYInteractionAd dyInteractionAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager brings back the pages it had; only new ones are added.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // The tag "tab" + index ties each slot to its fragment across recreation.
            Fragment restored = getFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
            } else {
                transaction.add(R.id.main_content, fragments[i], "tab" + i);
            }
        }
        transaction.commit();

        RadioGroup tabs = findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The index comes from the button's position in the group, so the button order
                // must match the fragments array.
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        ((RadioButton) tabs.getChildAt(0)).setChecked(true);

        // getChannelName may return null; putting the constant first makes that count as a
        // non-huawei channel.
        if ("huawei".equals(UiUtil.getChannelName(this))) {
            new HWInterstitialAd().loadAd(this);
        } else {
            dyInteractionAd = new DYInteractionAd();
            dyInteractionAd.loadAd(this);
        }
    }

    /**
     * Shows one page; its setUserVisibleHint(true) lets it refresh, as the records page does.
     */
    private void showTab(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            // Hiding every page, the target included, and then showing the target leaves exactly
            // one page visible, whatever was shown before.
            transaction.hide(fragment);
        }
        transaction.show(fragments[index]).commit();
        fragments[index].setUserVisibleHint(true);
    }

    /**
     * LoupeFragment asks for the storage permission through this activity; the answer goes back
     * to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only index 0 receives the answer, whatever the request code.
        fragments[0].onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null on the huawei channel, where no ad object is kept.
        if (dyInteractionAd != null) {
            dyInteractionAd.destroyAd();
        }
    }
}
