/*
 * Supplies a fixed list of four cards, each made of an image, a title and a description taken from
 * one row of RES. getView reads the three resource ids of a row by index into a freshly inflated
 * item layout. The image in each card is sized from the screen width.
 */
package com.lorreza.luxmeter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreza.luxmeter.Myapp;
import com.lorreza.luxmeter.R;
import com.lorreza.luxmeter.util.UiUtil;

public class LoupeAdapter extends BaseAdapter {
    /**
     * Column order in each row matters: index 0 is a drawable for setImageResource, and indexes 1
     * and 2 are string resources passed to setText.
     */
    private int RES[][] = new int[][]{
            {R.drawable.luxmeter2, R.string.luxmeter1, R.string.luxmeter1_des},
            {R.drawable.luxmeter2, R.string.luxmeter2, R.string.luxmeter2_des},
            {R.drawable.luxmeter4, R.string.luxmeter4, R.string.luxmeter4_des},
            {R.drawable.luxmeter3, R.string.luxmeter3, R.string.luxmeter3_des}
    };
    LayoutInflater inflater;
    int width;

    public LoupeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Card image width is half of the screen width less 36dp; for example, on a 1080 px screen
        // where dp2px returns 108, (1080 - 108) / 2 = 486.
        width = (Myapp.getmSWidth() - UiUtil.dp2px(context,36)) / 2;
    }

    @Override
    public int getCount() {
        return RES.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole three-id row for the position, not a single resource id.
        return RES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the passed convertView is not reused and every
        // card is sized and filled from scratch.
        convertView = inflater.inflate(R.layout.luxmeter_item_layout, null);
        ImageView image=convertView.findViewById(R.id.luxmeter_item_bg);
        TextView title=convertView.findViewById(R.id.luxmeter_item_title);
        TextView des=convertView.findViewById(R.id.luxmeter_item_des);

        image.getLayoutParams().width=width;
        // Height keeps a 278:481 ratio to the width; at 486 wide, 486 * 278 / 481 = 280 after
        // integer division.
        image.getLayoutParams().height=width*278/481;

        image.setImageResource(RES[position][0]);
        title.setText(RES[position][1]);
        des.setText(RES[position][2]);
        return convertView;
    }
}
