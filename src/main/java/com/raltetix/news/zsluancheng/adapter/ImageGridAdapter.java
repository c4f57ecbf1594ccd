/*
 * Shows picked local image paths in a grid, each cell with a delete button, plus one trailing add
 * cell while fewer than maxCount paths are held. Tapping delete only reports the cell position to
 * the listener; the adapter never removes anything itself. Tapping the add cell opens the photo
 * picker. The paths list is shared by reference and read on every call, so whoever changes it must
 * call notifyDataSetChanged for the grid to redraw.
 */
package com.raltetix.news.zsluancheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.PhotoPicker;

import java.util.List;

/**
 * 待上传图片的网格：已选图片（角上可删除），未满最多张数时末尾是“添加”格，点它拍照或从相册选择。
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> paths;
    private final PhotoPicker picker;
    private final int maxCount;
    private OnDeleteListener deleteListener;

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    public ImageGridAdapter(Context context, List<String> paths, PhotoPicker picker, int maxCount) {
        this.context = context;
        this.paths = paths;
        this.picker = picker;
        this.maxCount = maxCount;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public int getCount() {
        // Example: maxCount 9 with 4 paths gives 5 cells, the last being the add cell; with 9
        // paths there are 9 cells and no add cell.
        return paths.size() < maxCount ? paths.size() + 1 : paths.size();
    }

    @Override
    public String getItem(int position) {
        // The add cell has no path, so it yields null.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.grid_image);
        View delete = convertView.findViewById(R.id.grid_delete);
        if (position < paths.size()) {
            delete.setVisibility(View.VISIBLE);
            ImageLoader.load("file://" + paths.get(position), image, R.mipmap.default_image, 2, true);
            // A recycled view may have been the add cell and still carry the picker listener, so
            // it is cleared here.
            image.setOnClickListener(null);
            // Rebuilt on every bind so the delete button of a reused cell reports that cell's
            // current position.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(position);
                    }
                }
            });
        } else {
            // The add cell hides the delete button; any delete listener left from an earlier bind
            // stays attached but cannot be tapped while hidden.
            delete.setVisibility(View.GONE);
            image.setImageResource(R.mipmap.icon_add_image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picker.show();
                }
            });
        }
        return convertView;
    }
}
