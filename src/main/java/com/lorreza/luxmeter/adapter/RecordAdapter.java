/*
 * Shows saved lux measurement records as two-part cards with min, max and average readings, a
 * start time, a save time and a delete button. getView sizes and looks up a card's child views
 * once per inflated view, caches them in a ViewHolder tag, and refills the text on every call from
 * the list entry at that position. Pressing delete removes the record from the Room database and
 * from the same list object the caller passed in, then refreshes the list.
 */
package com.lorreza.luxmeter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreza.luxmeter.Myapp;
import com.lorreza.luxmeter.R;
import com.lorreza.luxmeter.db.DatabaseFactory;
import com.lorreza.luxmeter.db.Luxinfo;
import com.lorreza.luxmeter.util.UiUtil;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter {
    private ArrayList<Luxinfo> luxinfos = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public RecordAdapter(Context context, ArrayList<Luxinfo> luxinfos) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.luxinfos = luxinfos;
        // Card width is half of the screen width less 30dp; for example, (1080 - 90) / 2 = 495
        // when dp2px returns 90.
        width = (Myapp.getmSWidth() - UiUtil.dp2px(context,30)) / 2;
    }

    @Override
    public int getCount() {
        return luxinfos.size();
    }

    @Override
    public Object getItem(int position) {
        return luxinfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private  int width;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a newly inflated row is sized and searched for its children; a recycled row reuses
        // its cached holder, and the sizes set here stay on it.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lux_item_layout, null);
            viewHolder.top_root = convertView.findViewById(R.id.top_root);
            viewHolder.top_root.getLayoutParams().width = width;
            // Both parts keep fixed ratios to the width: at 495 wide, 495 * 104 / 480 = 107 for
            // the top and 495 * 389 / 480 = 401 for the bottom, after integer division.
            viewHolder.top_root.getLayoutParams().height = width * 104 / 480;

            viewHolder.bottom_root = convertView.findViewById(R.id.bottom_root);
            viewHolder.bottom_root.getLayoutParams().width = width;
            viewHolder.bottom_root.getLayoutParams().height = width * 389 / 480;

            viewHolder.min_content = convertView.findViewById(R.id.min_content);
            viewHolder.max_content = convertView.findViewById(R.id.max_content);
            viewHolder.average_content = convertView.findViewById(R.id.average_content);

            viewHolder.record_time_start = convertView.findViewById(R.id.record_time_start);


            viewHolder.save_time = convertView.findViewById(R.id.save_time);

            viewHolder.lux_record_delete = convertView.findViewById(R.id.lux_record_delete);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Text is reset on every call, recycled or not, because a reused view still shows the
        // record of its previous position.
        viewHolder.min_content.setText(context.getResources().getString(R.string.str_min_title, luxinfos.get(position).getLuxmin()));
        viewHolder.max_content.setText(context.getResources().getString(R.string.str_max_title, luxinfos.get(position).getLuxmax()));
        viewHolder.average_content.setText(context.getResources().getString(R.string.str_average_title, luxinfos.get(position).getLuxaverage()));
        viewHolder.record_time_start.setText(context.getResources().getString(R.string.str_start_time, UiUtil.formatDate1(luxinfos.get(position).getStarttime())));
        viewHolder.save_time.setText(UiUtil.formatDate2(luxinfos.get(position).getSavetime()));
        // A new listener bound to this position replaces the one left from the view's previous
        // position.
        viewHolder.lux_record_delete.setOnClickListener(new MyListener(position));
        return convertView;
    }

    class MyListener implements View.OnClickListener {
        int position;

        MyListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The bounds check drops a click whose captured position is now past the end of the
            // list, for example after earlier removals shrank it.
            if (luxinfos != null && position < luxinfos.size()) {
                // The database row is deleted first (matched by uid), then the list entry at the
                // same index. notifyDataSetChanged then rebinds visible rows, so their delete
                // listeners get current positions.
                DatabaseFactory.get(context).getLuxinfoDao().delete(luxinfos.get(position));
                luxinfos.remove(position);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Child views looked up once per inflated row and kept in that row's tag.
     */
    class ViewHolder {
        RelativeLayout top_root;
        RelativeLayout bottom_root;
        TextView min_content;
        TextView max_content;
        TextView average_content;
        TextView record_time_start;
        TextView save_time;
        ImageView lux_record_delete;
    }
}
