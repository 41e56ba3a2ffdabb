/*
 * Lists second-hand Goods entries, each row showing the poster's head picture, name, creation
 * date, title, price and type, plus a non-scrolling grid of the item's pictures. getView binds the
 * row fields and gives the grid a new GirdViewAdapter built from the item's picture URLs on every
 * call. Each grid cell loads its URL through the shared ImageLoader. Tapping any cell opens
 * ImagePagerActivity with the grid's whole URL list as the "image_urls" extra. Both adapters reuse
 * views through holder objects kept in view tags.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.zsmartcc.sc.ImagePagerActivity;
import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.resp.Goods;
import com.welvitor.zsmartcc.widget.NoscrollbarGridView;

import java.util.ArrayList;
import java.util.List;

public class SecondHandAdapter extends BaseAdapter {

    private List<Goods> data;
    private Context mContext;

    public SecondHandAdapter(Context mContext, List<Goods> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, but getItem and getView assume a non-null list.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SecondHandViewHolder mHolder = null;

        // A new row inflates item_sec_hand_list and caches its seven child views; a recycled row
        // takes its holder from the tag, and every field is set again below.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sec_hand_list, null, false);

            mHolder = new SecondHandViewHolder();

            mHolder.image = (ImageView) view.findViewById(R.id.head_iv);
            mHolder.userName = (TextView) view.findViewById(R.id.userName);
            mHolder.createDate = (TextView) view.findViewById(R.id.create_date);
            mHolder.desc = (TextView) view.findViewById(R.id.desc);
            mHolder.price = (TextView) view.findViewById(R.id.price);
            mHolder.type_name = (TextView) view.findViewById(R.id.type_name);
            mHolder.gv = (NoscrollbarGridView) view.findViewById(R.id.gv_image);
            view.setTag(mHolder);
        } else {
            mHolder = (SecondHandViewHolder) view.getTag();
        }

        mHolder.userName.setText(data.get(position).getCreateBy());
        mHolder.createDate.setText(data.get(position).getCreateDate());
        mHolder.desc.setText(data.get(position).getTitle());
        // The price gets a full-width yen sign in front of it, so a price of 20 shows as ￥20.
        mHolder.price.setText("￥" + data.get(position).getPrice());
        mHolder.type_name.setText(data.get(position).getTypeName());

        String url = data.get(position).getHeadPic();
        // The head drawable stands in while loading, for an empty URL and on failure. Caching in
        // memory and on disc lets rows that scroll back in reuse bitmaps, and RGB_565 halves the
        // bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.head)
                .showImageForEmptyUri(R.drawable.head)
                .showImageOnFail(R.drawable.head)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(
                        Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance()
                .displayImage(url, mHolder.image, options);

        // The cast needs getPics to return an ArrayList; null passes the cast and gives an empty
        // grid. A new adapter on each bind replaces the one a recycled row held, so the grid shows
        // this item's pictures.
        GirdViewAdapter gvAdapter = new GirdViewAdapter((ArrayList<String>) data.get(position)
                                                                                .getPics(),
                                                        mContext);
        mHolder.gv.setAdapter(gvAdapter);

        return view;
    }

    private class SecondHandViewHolder {
        public ImageView image;
        public TextView userName;
        public TextView createDate;
        public TextView desc;
        public TextView price;
        public TextView type_name;
        public NoscrollbarGridView gv;
    }

    /**
     * Holds the single image view of a grid cell, kept in the cell's tag.
     */
    private class GridViewHolder {
        public ImageView iv;
    }


    /**
     * This is an inner class so that the click handler can reach the outer adapter's mContext; the
     * constructor receives that same context as gvContext.
     */
    class GirdViewAdapter extends BaseAdapter {
        private ArrayList<String> gvList;
        private Context gvContext;

        public GirdViewAdapter(ArrayList<String> gvList, Context gvContext) {
            this.gvList = gvList;
            this.gvContext = gvContext;
        }

        @Override
        public int getCount() {
            return gvList == null ? 0 : gvList.size();
        }

        @Override
        public Object getItem(int position) {
            // Unlike the outer adapter, this returns null for a null list instead of throwing.
            return gvList != null ? gvList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder hv = null;
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(gvContext).inflate(R.layout.photowall_item, null, false);

                hv = new GridViewHolder();

                hv.iv = (ImageView) convertView.findViewById(R.id.scaleImg);

                convertView.setTag(hv);
            } else {
                hv = (GridViewHolder) convertView.getTag();
            }

            String url = gvList.get(position);
            // These options match the row's, except that empty_photo stands in for missing or
            // failed pictures.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.empty_photo)
                    .showImageForEmptyUri(R.drawable.empty_photo)
                    .showImageOnFail(R.drawable.empty_photo)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .bitmapConfig(
                            Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance()
                    .displayImage(url, hv.iv, options);

            // A fresh listener is set on every bind. It passes no position, so every cell hands
            // the pager the same full list.
            hv.iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //放大显示图片的ViewPager
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    // toArray fills a new array sized to the list, so the pager receives every URL
                    // in grid order.
                    String[] urls = gvList.toArray(new String[gvList.size()]);
                    intent.putExtra("image_urls",
                                    urls);
                    mContext.startActivity(intent);
                }
            });
            return convertView;
        }

    }
}
