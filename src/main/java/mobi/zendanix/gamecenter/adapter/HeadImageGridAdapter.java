/*
 * Grid for picking one image from a list of GameImage entries. A single selected path is compared
 * with each image URL to tint its cell, and a click listener changes that path and moves the
 * highlight. After the user's choice, getImageChoosed returns the entry whose URL matches the
 * path. It extends BaseAdapter directly, so it has its own inflater and image options.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.SquareLayout;
import mobi.zendanix.gamecenter.object.GameImage;
import mobi.zendanix.gamecenter.util.AppSet;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class HeadImageGridAdapter extends BaseAdapter {

    private List<GameImage> mData;
    private LayoutInflater mInflater;
    private int mLayout;

    private DisplayImageOptions options;

    /**
     * Null until the first click, so before any click no cell is highlighted and getImageChoosed
     * returns null.
     */
    private String selectPath;

    /**
     * The last cell highlighted by a click, remembered so the next click can reset it to white
     * without redrawing the grid.
     */
    private SquareLayout itemLayoutLast;

    /**
     * One listener instance serves every cell; it tells cells apart through the view it receives.
     */
    ItemOnClickListener itemOnClickListener = new ItemOnClickListener();

    public HeadImageGridAdapter(Context context, List<GameImage> data,
                                int layout) {
        this.mData = data;
        this.mLayout = layout;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        options = new DisplayImageOptions();
        options.showImageOnLoading(R.drawable.loading_small);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers get the selected image from getImageChoosed
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 布局文件主要是一个ImageView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItems item;
        GameImage gameImage = mData.get(position);

        if (null == convertView) {
            item = new ViewItems();
            // Inflated with no parent, so the item layout receives no layout params from the grid.
            convertView = mInflater.inflate(mLayout, null);
            item.imageView = (FadeImageView) convertView.findViewById(R.id.image);
            item.itemLayout = (SquareLayout) convertView.findViewById(R.id.item_layout);
            item.itemLayout.setOnClickListener(itemOnClickListener);
            convertView.setTag(item);
        } else {
            item = (ViewItems) convertView.getTag();
        }
        Context context = item.imageView.getContext();
        // If the no-picture setting is on, every cell shows the loading drawable and no image is
        // loaded.
        if (AppSet.getInstance(context).ifNoPic()) {
            item.imageView.setImageResource(R.drawable.loading_small);
        } else {
            DebugSetting.toLog("HeadImageGridAdapter "+gameImage.getUrl());
            ImageLoader.getInstance().displayImage(gameImage.getUrl(), item.imageView, options);
        }
        // The background is set on both branches, so a recycled cell never keeps the highlight of
        // the position it showed before.
        if (gameImage.getUrl().equals(selectPath)) {
            item.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.new_orange1));
        } else {
            item.itemLayout.setBackgroundColor(context.getResources().getColor(R.color.um_white));
        }
        return convertView;

    }

    public static class ViewItems {
        public FadeImageView imageView;
        public SquareLayout itemLayout;
    }

    /**
     * A linear scan that returns the first entry whose URL equals the selected path. It returns
     * null if nothing is selected or no URL matches.
     */
    public GameImage getImageChoosed() {
        GameImage image = null;
        for (GameImage gameImage : mData) {
            if (gameImage.getUrl().equals(selectPath)) {
                image = gameImage;
                break;
            }
        }
        return image;
    }

    /**
     * Moves the selection: it saves the path, clears the previous cell, then highlights the
     * clicked cell.
     */
    class ItemOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ImageView imageView = (ImageView) v.findViewById(R.id.image);
            // The path is read from the image view's tag, not from mData. It sets the path that
            // getView and getImageChoosed compare against the image URLs.
            String path = (String) imageView.getTag();
            selectPath = path;
            if (null != itemLayoutLast) {
                itemLayoutLast.setBackgroundColor(v.getContext().getResources().getColor(R.color.um_white));
            }
            // Looked up inside the clicked view, which is the item layout that carries this
            // listener.
            itemLayoutLast = (SquareLayout) v.findViewById(R.id.item_layout);
            itemLayoutLast.setBackgroundColor(v.getContext().getResources().getColor(R.color.new_orange1));
        }
    }
}
