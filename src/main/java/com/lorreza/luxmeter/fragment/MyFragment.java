/*
 * Builds the "my" page: a header sized from the screen width, a version label, four icon-and-label
 * rows, and a toggle that shows or hides the recommendation row. The rows and the toggle all send
 * their clicks to this fragment's onClick. It dispatches on the view id to open the web,
 * recommendation or feedback screens, or to flip the stored recommendation preference. setShowRec
 * is the only method that syncs the toggle text and the row visibility with that preference. The
 * resume and pause hooks mark the start and end of the page for analytics.
 */
package com.lorreza.luxmeter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.luxmeter.Myapp;
import com.lorreza.luxmeter.R;
import com.lorreza.luxmeter.ui.AppRecommend;
import com.lorreza.luxmeter.ui.FeedbackActivity;
import com.lorreza.luxmeter.ui.SimpleWebView;
import com.lorreza.luxmeter.util.RecommendUtil;
import com.lorreza.luxmeter.util.UiUtil;
import com.umeng.analytics.MobclickAgent;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept as fields because setShowRec changes them again after every toggle, not only while
     * initView runs.
     */
    private View recommend_layout;
    private ImageView line5;
    private TextView show_dismiss_rec;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_layout, container, false);

        initView(view);
        return view;
    }

    private void initView(View rootView) {
        View my_top_root = rootView.findViewById(R.id.my_top_root);
        // The header spans the full screen width, and its height keeps a 1080:441 ratio. The width
        // is multiplied before dividing so integer division loses little; for example, a width of
        // 720 gives 720*441/1080 = 294.
        my_top_root.getLayoutParams().width=Myapp.getmSWidth();

        my_top_root.getLayoutParams().height=Myapp.getmSWidth()*441/1080;


        TextView my_version = rootView.findViewById(R.id.my_version);
        my_version.setText("V"+Myapp.getAppVersionName());

        // Each row layout must contain children with the ids image and text, which setImageText
        // fills.
        setImageText(rootView, R.id.protoco_layout, R.drawable.icon_protoco, R.string.str_protoco);
        setImageText(rootView, R.id.secret_layout, R.drawable.icon_secret, R.string.str_secret);
        setImageText(rootView, R.id.recommend_layout, R.drawable.icon_recommmend, R.string.str_recommend);
        setImageText(rootView, R.id.feedback_layout, R.drawable.icon_feedback, R.string.str_feedback);

        recommend_layout = rootView.findViewById(R.id.recommend_layout);
        line5 = rootView.findViewById(R.id.line5);
        show_dismiss_rec = rootView.findViewById(R.id.show_dismiss_rec);
        show_dismiss_rec.setOnClickListener(this);

        // Passing false suppresses the toast, so opening the page applies the saved state
        // silently.
        setShowRec(false);
    }

    private void setShowRec(boolean isFirst) {
        RecommendUtil.setCsjRecommend();
        // The toggle label always offers the opposite of the current state: it reads "dismiss"
        // while the row is shown and "show" while it is hidden.
        if (RecommendUtil.isShowRecommend()) {
            show_dismiss_rec.setText(R.string.dismiss_rec);
            recommend_layout.setVisibility(View.VISIBLE);
            line5.setVisibility(View.VISIBLE);
            if (isFirst) {
                Toast.makeText(context, R.string.show_rec_toast, Toast.LENGTH_SHORT).show();
            }
        } else {
            show_dismiss_rec.setText(R.string.show_rec);
            recommend_layout.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
            if (isFirst) {
                Toast.makeText(context, R.string.dismiss_rec_toast, Toast.LENGTH_SHORT).show();
            }
        }

        // Runs after the preference branch and overrides it: on any other channel, the row and its
        // divider stay hidden whatever the preference is, while the toggle text still follows the
        // preference.
        if (!"huawei".equals(UiUtil.getChannelName(context))) {
            recommend_layout.setVisibility(View.GONE);
            line5.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one reusable row with an icon and a label and makes this fragment its click listener,
     * so onClick receives the row root's id.
     */
    private void setImageText(View rootView, int id, int imageid, int textid) {
        View item_root = rootView.findViewById(id);
        item_root.setOnClickListener(this);
        ImageView image = item_root.findViewById(R.id.image);
        image.setImageResource(imageid);

        TextView text = item_root.findViewById(R.id.text);
        text.setText(textid);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action.
        switch (v.getId()) {
            case R.id.protoco_layout:
                // Both document rows open the same web view screen and differ only in the url
                // extra that screen reads.
                Intent intent = new Intent(context, SimpleWebView.class);
                intent.putExtra("url", "http://docs.example/ql/luxmeter_user_opao.html");
                startActivity(intent);
                break;
            case R.id.secret_layout:
                Intent intent1 = new Intent(context, SimpleWebView.class);
                intent1.putExtra("url", "http://docs.example/ql/luxmeter_secret_opao.html");
                startActivity(intent1);
                break;
            case R.id.recommend_layout:
                startActivity(new Intent(context, AppRecommend.class));
                break;
            case R.id.feedback_layout:
                startActivity(new Intent(context, FeedbackActivity.class));
                break;
            case R.id.show_dismiss_rec:
                // The preference is flipped first, then the view is refreshed with isFirst set to
                // true so the toast reports the new state.
                RecommendUtil.setShowRecommend(!RecommendUtil.isShowRecommend());
                setShowRec(true);
                break;

        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause must use the same name so the analytics
        // agent can pair them.
        MobclickAgent.onPageStart("MyFragment"); //统计页面
    }



    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFragment");
    }
}
