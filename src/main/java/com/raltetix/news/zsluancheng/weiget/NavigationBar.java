/*
 * A horizontal tab bar built from an ordered list of Item entries. getItem may be called before or
 * after addItem. It grows the list with entries that copy the previous entry's colours but have no
 * text, and addItem fills the first textless entry or appends a new one. build creates one
 * equal-width tab (icon above label) for each entry up to the first textless one. It styles all
 * tabs as unselected, then marks the first as selected without notifying the listener. Clicks go
 * through select, which restyles the old and new tabs and reports the unselected tab before the
 * selected one.
 */
package com.raltetix.news.zsluancheng.weiget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.util.DensityUtil;
import com.raltetix.news.zsluancheng.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 横排的导航页签：addItem 加页签（名称、未选中 / 选中图标），build 后显示并选中第一个；
 * getItem(i) 可设第 i 个页签的选中 / 未选中背景色和文字色，之后加的页签沿用前一个页签的颜色。
 */
public class NavigationBar extends LinearLayout {

    public interface OnNavigationItemListener {
        void onItemSelected(int position);

        void onItemUnselected(int position);
    }

    /**
     * Colours are strings parsed with Color.parseColor when a tab is styled, so they must be in a
     * form it accepts, such as "#rrggbb".
     */
    public static class Item {
        private String text;
        private String normalImage;
        private String selectedImage;
        private String selectedColor = "#ffffff";
        private String normalColor = "#ffffff";
        private String textSelectedColor = "#333333";
        private String textNormalColor = "#999999";

        public Item setSelectedColor(String color) {
            selectedColor = color;
            return this;
        }

        public Item setNormalColor(String color) {
            normalColor = color;
            return this;
        }

        public Item setTextSelectedColor(String color) {
            textSelectedColor = color;
            return this;
        }

        public Item setTextNormalColor(String color) {
            textNormalColor = color;
            return this;
        }

        /**
         * Copies only the four colours; text and images stay null, so the copy counts as unfilled.
         */
        private Item copyStyle() {
            Item item = new Item();
            item.selectedColor = selectedColor;
            item.normalColor = normalColor;
            item.textSelectedColor = textSelectedColor;
            item.textNormalColor = textNormalColor;
            return item;
        }
    }

    private final List<Item> items = new ArrayList<>();
    private OnNavigationItemListener listener;
    /**
     * -1 means no tab is selected, which is the state before build and when no tabs were built.
     */
    private int selected = -1;

    public NavigationBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Item getItem(int position) {
        // Example: with two items, getItem(4) appends three entries, each copying the colours of
        // the one before, and returns the last.
        while (items.size() <= position) {
            items.add(items.isEmpty() ? new Item() : items.get(items.size() - 1).copyStyle());
        }
        return items.get(position);
    }

    public void setOnNavigationItemListener(OnNavigationItemListener listener) {
        this.listener = listener;
    }

    public NavigationBar addItem(String text, String normalImage, String selectedImage) {
        Item item = null;
        for (Item each : items) {
            // The first textless entry is reused, so colours set through getItem in advance apply
            // to the next tab added.
            if (each.text == null) {
                item = each;
                break;
            }
        }
        if (item == null) {
            // A new entry takes the colours of the last one, or the defaults when the list is
            // empty.
            item = items.isEmpty() ? new Item() : items.get(items.size() - 1).copyStyle();
            items.add(item);
        }
        item.text = text;
        item.normalImage = normalImage;
        item.selectedImage = selectedImage;
        return this;
    }

    /** 按已加的页签生成页签视图，选中第一个 */
    public void build() {
        removeAllViews();
        selected = -1;
        // Stops at the first entry without text, so child view i always matches item i, which
        // style relies on.
        for (int i = 0; i < items.size() && items.get(i).text != null; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            int padding = DensityUtil.dip2px(getContext(), 6);
            tab.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(getContext());
            int size = DensityUtil.dip2px(getContext(), 24);
            tab.addView(icon, new LayoutParams(size, size));
            TextView name = new TextView(getContext());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            name.setGravity(Gravity.CENTER);
            name.setText(items.get(i).text);
            tab.addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            // Width 0 with weight 1 splits the bar evenly between the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            style(i, false);
        }
        if (getChildCount() > 0) {
            selected = 0;
            // The first selection styles tab 0 directly instead of going through select, so
            // listeners receive no callback.
            style(0, true);
        }
    }

    private void select(int position) {
        // Tapping the tab that is already selected does nothing and sends no callbacks.
        if (position == selected) {
            return;
        }
        int old = selected;
        selected = position;
        if (old >= 0) {
            style(old, false);
            if (listener != null) {
                listener.onItemUnselected(old);
            }
        }
        style(position, true);
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    private void style(int position, boolean isSelected) {
        Item item = items.get(position);
        // The tabs are children in item order. Inside a tab, child 0 is the icon and child 1 is
        // the label, as build adds them.
        LinearLayout tab = (LinearLayout) getChildAt(position);
        tab.setBackgroundColor(Color.parseColor(isSelected ? item.selectedColor : item.normalColor));
        ((TextView) tab.getChildAt(1)).setTextColor(Color.parseColor(isSelected ? item.textSelectedColor : item.textNormalColor));
        ImageLoader.load(isSelected ? item.selectedImage : item.normalImage, (ImageView) tab.getChildAt(0), R.mipmap.default_image, 0, true);
    }
}
