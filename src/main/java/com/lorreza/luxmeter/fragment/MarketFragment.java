/*
 * Lets the user pick one of several screen-pick backgrounds and turn the floating `FloatService`
 * on and off. The grid choice is stored in `Myapp.mSettings` under `SELECT_POS` (default 1) and
 * passed to the adapter. The open button's label follows the static `FloatService.isStart` flag.
 * It is set when the view is built, on each click, and whenever a `BROAD_STR` broadcast arrives
 * while the view exists. Starting the service and the switch image both depend on the overlay
 * permission, which is re-checked 800 ms after each resume.
 */
package com.lorreza.luxmeter.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.luxmeter.Myapp;
import com.lorreza.luxmeter.R;
import com.lorreza.luxmeter.adapter.MarketAdapter;
import com.lorreza.luxmeter.screenpick.FloatService;
import com.lorreza.luxmeter.util.AccessibilityUtil;
import com.lorreza.luxmeter.util.XiaomiOverlayPermissionUtil;
import com.umeng.analytics.MobclickAgent;

public class MarketFragment extends BaseFragment implements View.OnClickListener {

    TextView open;

    /**
     * Used both as the receiver's filter action and as the equality check inside `onReceive`.
     */
    public static final String BROAD_STR = "com.lorreza.luxmeter";
    /**
     * Keeps the button label in step with service state changes made elsewhere. It reads the
     * static `isStart` flag, not any intent extras.
     */
    BroadcastReceiver myReciver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mcontext, Intent intent) {
            if (BROAD_STR.equals(intent.getAction())) {
                if(FloatService.isStart){
                    open.setText(R.string.close_btn_str);
                }else{
                    open.setText(R.string.open_btn_str);
                }
            }

        }
    };
    /**
     * The default of 1 matches `getSelectPos`. It is replaced by the stored value in
     * `onCreateView` before the adapter is built.
     */
    private int selectPos = 1;

    public static final String SELECT_POS = "select_pos";

    /**
     * Ten background drawables, indexed 0 to 9.
     */
    public static final int[] LOUPE_MARKET = {R.drawable.screen_pick_bg,
            R.drawable.screen_pick_bg1, R.drawable.screen_pick_bg2,
            R.drawable.screen_pick_bg3, R.drawable.screen_pick_bg4,
            R.drawable.screen_pick_bg5, R.drawable.screen_pick_bg6,
            R.drawable.screen_pick_bg7, R.drawable.screen_pick_bg8,
            R.drawable.screen_pick_bg9};

    public static int getSelectPos(){
        // Returns the stored grid position, or 1 when none has been saved yet.
        return Myapp.mSettings.getInt(SELECT_POS,1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // `setXuanfuOpen` uses `slipbtn`, which `initView` assigns, so it depends on
        // `onCreateView` having already run.
        setXuanfuOpen();
        MobclickAgent.onPageStart("MarketFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MarketFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market_layout, container, false);
        selectPos = getSelectPos();
        IntentFilter filter = new IntentFilter(BROAD_STR);
        // Registered each time the view is created, and unregistered when it is destroyed.
        context.registerReceiver(myReciver, filter);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the registration in `onCreateView`. Unregistering a receiver that is not
        // registered throws `IllegalArgumentException`, so the two calls must stay paired.
        context.unregisterReceiver(myReciver);
    }

    private void initView(View view) {
        ImageView bgview = view.findViewById(R.id.top_bg);
        bgview.getLayoutParams().width = Myapp.getmSWidth();
        bgview.getLayoutParams().height = Myapp.getmSWidth()*462/1080;

        view.findViewById(R.id.xuanfu_layout).setOnClickListener(this);

        slipbtn = view.findViewById(R.id.slipbtn);
        open = view.findViewById(R.id.open);


        open.setOnClickListener(this);

        if(FloatService.isStart){
            open.setText(R.string.close_btn_str);
        }else{
            open.setText(R.string.open_btn_str);
        }

        GridView market_grid = view.findViewById(R.id.market_grid);
        final MarketAdapter marketAdapter = new MarketAdapter(context, selectPos);
        market_grid.setAdapter(marketAdapter);
        market_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                // `commit` writes synchronously on the UI thread. The raw grid position is stored,
                // so it is exactly what `getSelectPos` returns on the next view creation.
                Myapp.mSettings.edit().putInt(SELECT_POS, position).commit();
                marketAdapter.setSelectPos(position);
            }
        });
    }


    ImageView slipbtn;

    private void setXuanfuOpen() {
        // The permission check runs 800 ms after resume, so the switch image shows the permission
        // state at that moment.
        slipbtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AccessibilityUtil.checkOverlaysPermission(context)) {
                    slipbtn.setImageResource(R.drawable.change_on);
                } else {
                    slipbtn.setImageResource(R.drawable.change_off);
                }
            }
        }, 800);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.xuanfu_layout:
                // Without overlay permission this opens the settings screen. The cast requires
                // `context` to be an Activity.
                if (!AccessibilityUtil.checkOverlaysPermission(context)) {
                    XiaomiOverlayPermissionUtil.openOverlayPermissionSettings((Activity) context);
                } else {
                    Toast.makeText(context, R.string.have_xuanfu, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.open:
                if (AccessibilityUtil.checkOverlaysPermission(context)) {
                    if(!FloatService.isStart){
                        Intent intent = new Intent(context, FloatService.class);

                        // From Android O the service is started with `startForegroundService`,
                        // which obliges it to call `startForeground` within the system's time
                        // limit.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(intent);
                        } else {
                            context.startService(intent);
                        }
                        // The label is set from the intended state right away instead of waiting
                        // on the service. A later `BROAD_STR` broadcast sets it again from
                        // `isStart`.
                        open.setText(R.string.close_btn_str);
                    }else{
                        Intent intent = new Intent(context, FloatService.class);
                        context.stopService(intent);
                        open.setText(R.string.open_btn_str);
                    }

                } else {
                    // Without overlay permission the service is neither started nor stopped; only
                    // the toast is shown.
                    Toast.makeText(context, R.string.xuanfu_jiepin, Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

}
