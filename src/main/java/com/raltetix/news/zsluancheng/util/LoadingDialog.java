/*
 * Shows two kinds of popup over a page. show() puts a centred loading popup with the stored
 * message over rootView and returns it for the caller to dismiss. show(id, …) opens a list popup
 * under an anchor view and reveals a mask. It calls the listener's onOpen with a rotation
 * animation, onItemSelected on a tap, and onClose with the reverse rotation whenever the popup is
 * dismissed. Item names may be any type and are shown through String.valueOf.
 */
package com.raltetix.news.zsluancheng.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;

import java.util.List;

/**
 * 页面上的弹出层：
 * show() 在页面中央显示"加载中"提示，返回弹出窗以便关闭；
 * show(id, …) 在筛选按钮下方弹出下拉菜单，打开、关闭、选中时回调 DropMenuListener（箭头旋转动画随回调给出）。
 */
public class LoadingDialog<T> {

    public interface DropMenuListener {
        void onOpen(RotateAnimation animation, int id);

        void onClose(RotateAnimation animation, int id);

        void onItemSelected(int id, int position);
    }

    /**
     * The context inflates every layout, rootView is only the parent the loading popup is centred
     * on, and message is only used by show().
     */
    private Context context;
    private View rootView;
    private String message;
    private DropMenuListener dropMenuListener;

    public LoadingDialog(Context context, View rootView, String message) {
        this.context = context;
        this.rootView = rootView;
        this.message = message;
    }

    /**
     * Must be set before the drop-down show is called, because that method calls the listener
     * without a null check.
     */
    public void setDropMenuListener(DropMenuListener listener) {
        this.dropMenuListener = listener;
    }

    /**
     * 显示加载提示
     */
    public PopupWindow show() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_loading, null);
        ((TextView) view.findViewById(R.id.loading_text)).setText(message);
        // The popup is not focusable and has no dismiss listener, so closing it is left to the
        // caller through the returned window.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        return popupWindow;
    }

    /**
     * 显示下拉菜单
     *
     * @param id       菜单编号，回调时原样带回
     * @param selected 当前选中项
     * @param names    菜单项
     * @param icons    菜单项图标地址（与菜单项的末尾对齐，如首项"全部"无图标）
     * @param maskView 菜单打开时显示的遮罩
     * @param anchor   菜单显示在其下方
     */
    public void show(final int id, int selected, List<T> names, List<String> icons, final View maskView, View anchor) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_drop_menu, null);
        ListView listView = (ListView) view.findViewById(R.id.drop_menu_list);
        listView.setAdapter(new MenuAdapter(names, icons, selected));
        // The last argument makes the popup focusable, so it takes key and touch focus while open.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background plus outside-touchable lets a tap outside the menu dismiss it, which then
        // runs the dismiss listener.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                // The selection is reported before dismissing, so listeners see onItemSelected and
                // then onClose.
                dropMenuListener.onItemSelected(id, position);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the menu ends here, so the mask is always hidden again and
                // onClose is always called.
                maskView.setVisibility(View.GONE);
                dropMenuListener.onClose(rotate(180f, 360f), id);
            }
        });
        // The mask is shown and onOpen called before the popup appears under the anchor.
        maskView.setVisibility(View.VISIBLE);
        dropMenuListener.onOpen(rotate(0f, 180f), id);
        popupWindow.showAsDropDown(anchor);
    }

    private RotateAnimation rotate(float from, float to) {
        // Rotation pivots on the view's centre over 200 ms, and fillAfter keeps the final angle: 0
        // to 180 on open, 180 to 360 on close, so an arrow ends back where it started.
        RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Adapter for the drop-down list: one row per name, highlighting the selected position and
     * showing an icon where one is aligned to that row.
     */
    private class MenuAdapter extends BaseAdapter {
        private List<T> names;
        private List<String> icons;
        private int selected;

        MenuAdapter(List<T> names, List<String> icons, int selected) {
            this.names = names;
            this.icons = icons;
            this.selected = selected;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_drop_menu, parent, false);
            }
            TextView nameText = (TextView) convertView.findViewById(R.id.drop_menu_name);
            // String.valueOf allows any name type, and a null entry shows as "null".
            nameText.setText(String.valueOf(names.get(position)));
            // The selected row uses the theme colour from the user settings, parsed by
            // Color.parseColor; every other row uses a fixed colour.
            nameText.setTextColor(position == selected ? Color.parseColor(UserManager.getSettings().getThemeColor()) : 0xff333333);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.drop_menu_icon);
            // Icons are aligned to the end of the names: with 5 names and 4 icons the offset is 1,
            // so row 0 has no icon and row 1 uses icons[0].
            int iconIndex = position - (names.size() - icons.size());
            if (iconIndex >= 0 && !TextUtils.isEmpty(icons.get(iconIndex))) {
                iconView.setVisibility(View.VISIBLE);
                // ImageLoader remembers the latest address per view, so a recycled row does not
                // show an icon loaded for an earlier row.
                ImageLoader.loadImage(icons.get(iconIndex), iconView, R.mipmap.default_image, 0, true);
            } else {
                iconView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
