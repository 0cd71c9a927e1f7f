/*
 * Shows the images listed in MarketFragment.LOUPE_MARKET as square tiles and marks the tile at
 * selectPos by making its market_using label visible. setSelectPos moves the mark and calls
 * notifyDataSetChanged, so every visible tile is rebound and only the new position shows the
 * label. The tile size is computed once in the constructor from the screen width.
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
import com.lorreza.luxmeter.fragment.MarketFragment;
import com.lorreza.luxmeter.util.UiUtil;

public class MarketAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private int selectPos;
    private int size;

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    public MarketAdapter(Context context, int selectPos) {
        inflater = LayoutInflater.from(context);
        this.selectPos = selectPos;
        // Tile side is half of the screen width less 30dp; for example, (1080 - 90) / 2 = 495 when
        // dp2px returns 90. The same value is used for width and height, so tiles are square.
        size = (Myapp.getmSWidth() - UiUtil.dp2px(context,30)) / 2;
    }

    @Override
    public int getCount() {
        return MarketFragment.LOUPE_MARKET.length;
    }

    @Override
    public Object getItem(int position) {
        return MarketFragment.LOUPE_MARKET[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated fresh on every call, so the tile never carries a previous position's label
        // state or size.
        convertView = inflater.inflate(R.layout.market_item_layout, null);
        ImageView iconim = convertView.findViewById(R.id.market_item_iv);
        // The label container is raised after the image, so inside a shared parent it ends up
        // drawn on top of the image.
        iconim.bringToFront();
        iconim.setImageResource(MarketFragment.LOUPE_MARKET[position]);
        iconim.getLayoutParams().width = size;
        iconim.getLayoutParams().height = size;
        convertView.findViewById(R.id.market_using_root).bringToFront();
        TextView usingText = convertView.findViewById(R.id.market_using);
        // INVISIBLE rather than GONE keeps the label's space, so selected and unselected tiles lay
        // out the same.
        if (position == selectPos) {
            usingText.setVisibility(View.VISIBLE);
        } else {
            usingText.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
