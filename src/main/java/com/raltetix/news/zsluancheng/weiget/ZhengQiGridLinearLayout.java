/*
 * Builds a grid of service links, each with an icon, a name and a subscribe toggle, and passes
 * item taps and toggles to the host. setServices replaces all children with one inflated grid
 * backed by an adapter over the list kept in services. The item click handler, the adapter and the
 * network callbacks all index that shared list by position. A toggle first asks the LoginListener;
 * temporary users then get a bind dialog, while others send an add or remove follow request. On a
 * positive result the entry's follow flag and the button's stroke, text colour and label are
 * updated in place.
 */
package com.raltetix.news.zsluancheng.weiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.UserManager;
import com.raltetix.news.zsluancheng.bean.FollowResult;
import com.raltetix.news.zsluancheng.bean.news.ServiceLink;
import com.raltetix.news.zsluancheng.requestnet.ApiClient;
import com.raltetix.news.zsluancheng.requestnet.RequestSubscriber;
import com.raltetix.news.zsluancheng.requestnet.ResultCallback;
import com.raltetix.news.zsluancheng.util.ImageLoader;
import com.raltetix.news.zsluancheng.util.PreferenceUtil;
import com.raltetix.news.zsluancheng.weiget.payment.BindUidDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ZhengQiGridLinearLayout extends LinearLayout {
    /**
     * Used for the API client, the request subscribers and the bind dialog; the dialog casts it to
     * Activity, so the view must be created with an Activity context.
     */
    private Context context;
    /**
     * Shared by the adapter, the item click handler and the follow callbacks; setServices replaces
     * it on each call.
     */
    List<ServiceLink> services;
    /**
     * Optional; grid taps are ignored while it is null.
     */
    private ServiceClickListener itemClickListener;
    /**
     * Must be set before any subscribe button is tapped; its answer decides whether a follow
     * request is sent.
     */
    private LoginListener loginListener;

    public interface ServiceClickListener {
        void onServiceClick(ServiceLink service, int pos);
    }

    public void setZhengQiListener(ServiceClickListener listener) {
        itemClickListener = listener;
    }

    public void setLoginListener(LoginListener listener){
        loginListener= listener;
    }

    public interface LoginListener {
        /**
         * Return true to let the follow toggle go ahead; false drops the tap.
         */
        boolean checkLogin(int servieId, int pos);
    }

    public ZhengQiGridLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public ZhengQiGridLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ZhengQiGridLinearLayout(Context context) {
        super(context);
        this.context = context;
    }

    public void setServices(List<ServiceLink> servies, String title) {
        // Clears the previous grid so repeated calls replace it instead of stacking grids.
        removeAllViews();
        View linearLayout = createGridView(servies, title);
        addView(linearLayout,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }

    private View createGridView(List<ServiceLink> servies, String title) {
        View convertView = View.inflate(getContext(),R.layout.sortgridevery,null);
        DefineGirdView mGridView = (DefineGirdView)  convertView.findViewById(R.id.ser_gridview);
        // Stored in the field because the click listener reads services when a tap happens, so it
        // must hold the same list the adapter shows.
        services = servies;
        ServiceAdapter mGridAdapter = new ServiceAdapter(services);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into services because the adapter serves that same
                // list.
                if (itemClickListener != null)
                    itemClickListener.onServiceClick(services.get(position), position);
            }
        });
        mGridView.setAdapter(mGridAdapter);
        return convertView;
    }



    private class ServiceAdapter extends BaseAdapter {
        private List<ServiceLink> items;

        public ServiceAdapter(List<ServiceLink> servies) {
            items = servies;
        }

        @Override
        public int getCount() {
            // The list given at construction must not be null; its size is the cell count.
            return items.size();
        }

        public ServiceLink getServiceLink(int postion) {
            return items.get(postion);
        }

        @Override
        public Object getItem(int position) {

            return getServiceLink(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Cells are recycled: a new cell inflates and caches its child views in a ViewHolder
            // tag, and a reused one reads them back. Everything below must therefore reset every
            // part of the cell it depends on.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.eveygird_item, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.service_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.service_name);
                holder.followButton = (TextView) convertView.findViewById(R.id.service_follow);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ServiceLink link = getServiceLink(position);

            holder.nameView.setText(link.getDetail());
            if (link.getImageFile() != null && !link.getImageFile().equals("") && link.getImageFile().length() > 0) {
                if (link.getImageFile().contains("http://"))
                    ImageLoader.loadImage(link.getImageFile(),
                            holder.iconView, R.mipmap.default_image, 0, true);
                else
                    ImageLoader.loadImage("https://cms.news-portal.example" +
                            link.getImageFile(), holder.iconView, R.mipmap.default_image, 0, true);
            }
            else
            {
                holder.iconView.setImageResource(R.mipmap.default_image);
            }

            // Each bind creates its own rounded white background for the button; the callbacks
            // later fetch that instance through getBackground and change only its stroke.
            followDrawable = new GradientDrawable();//创建drawable
            followDrawable.setCornerRadius(90);
            int bgColor = ContextCompat.getColor(getContext(),R.color.color_ffffff);
            followDrawable.setColor(bgColor);
            holder.followButton.setBackgroundDrawable(followDrawable);
            // Followed items get a grey outline, grey text and the subscribed label; the rest use
            // the theme colour parsed from the app config string.
            if (link.isFollow()) {
                followDrawable.setStroke(1, ContextCompat.getColor(getContext(),R.color.color_999999));
                holder.followButton.setTextColor(ContextCompat.getColor(getContext(),R.color.color_999999));
                holder.followButton.setText(R.string.has_subscribe);
            } else {
                followDrawable.setStroke(1, Color.parseColor(UserManager.getAppConfig().getThemeColor()));
                holder.followButton.setTextColor(Color.parseColor(UserManager.getAppConfig().getThemeColor()));
                holder.followButton.setText(R.string.add_subscribe);
            }
            holder.followButton.setVisibility(View.VISIBLE);  ///订阅按钮的显示

            holder.followButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The link and position captured here come from this bind; after the login
                    // check, the current follow flag picks remove or add.
                    if (loginListener.checkLogin(link.getId(), position)) {
                        if (link.isFollow())
                            removeFollow(link.getId(), holder.followButton, position);
                        else
                            addFollow(link.getId(), holder.followButton, position);
                    }
                }

            });
            return convertView;
        }

        private class ViewHolder {
            ImageView iconView;
            TextView nameView;
            TextView followButton;
        }

        private void addFollow(final int serviceId, final TextView followButton, final int position) {
            // A non-null user with a non-zero isTemp gets the bind dialog and no request;
            // otherwise the user's session id is read for the token below.
            if (UserManager.getUser() != null && UserManager.getUser().getIsTemp() != 0) {//是临时用户则弹出绑定的dialog
                new BindUidDialog((Activity)context).showDialog();
                return;
            }
            Map<String, String> map = new HashMap<>();
            // The request runs on an io thread and its result arrives on the main thread, which
            // the view updates in onSuccess require.
            ApiClient.getInstance(context).getApi().getFollowResult("https://cmsweb.news-portal.example/api/GovWindowLinkApi/AddFollow/" + serviceId + "?Token=" + UserManager.getUser().getSessionId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestSubscriber<FollowResult>(context, new ResultCallback<FollowResult>() {

                        @Override
                        public void onSuccess(FollowResult das) {
                            if (das != null) {
                                // Only a positive result flips the cached flag and restyles the
                                // button; the server message is toasted whenever a response object
                                // arrives.
                                if (das.isResult()) {

                                    // Updating the list entry makes later rebinds of this position
                                    // show the new state.
                                    services.get(position).setFollow(true);
                                    // Reuses the drawable set on this button in getView, so only
                                    // its stroke and the text change.
                                    GradientDrawable followDrawable = (GradientDrawable) followButton.getBackground();
                                    followDrawable.setStroke(1,ContextCompat.getColor(getContext(), R.color.color_999999));
                                    followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                                    followButton.setText(R.string.has_subscribe);
                                    followButton.setBackgroundDrawable(followDrawable);
                                }
                                ToastUtil.makeText(getContext(), das.getMessage()).show();
                            }
                        }

                        @Override
                        protected void onError(Throwable e, boolean flag) throws Exception {
                        }
                    }));
        }

        private void removeFollow(final int serviceId, final TextView followButton, final int position) {
            // Mirrors addFollow with the remove request and theme-colour styling.
            if(UserManager.getUser()!=null&&UserManager.getUser().getIsTemp()!=0){
                new BindUidDialog((Activity)context).showDialog();
                return;
            }
            Map<String, String> map = new HashMap<>();

            ApiClient.getInstance(context).getApi().getFollowResult("https://cmsweb.news-portal.example/api/GovWindowLinkApi/RemoveFollow/" + serviceId + "?Token=" + UserManager.getUser().getSessionId()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RequestSubscriber<FollowResult>(context, new ResultCallback<FollowResult>() {

                        @Override
                        public void onSuccess(FollowResult das) {
                            if (das != null) {
                                if (das.isResult()) {
                                    // Also drops the local preference keyed by the service id as a
                                    // string, e.g. key "42" for service 42.
                                    PreferenceUtil.remove(serviceId + "");
                                    // Clearing the flag lets the next tap on this cell send an add
                                    // request again.
                                    services.get(position).setFollow(false);
                                    GradientDrawable followDrawable = (GradientDrawable) followButton.getBackground();
                                    followDrawable.setStroke(1,Color.parseColor(UserManager.getAppConfig().getThemeColor()));
                                    followButton.setTextColor(Color.parseColor(UserManager.getAppConfig().getThemeColor()));
                                    followButton.setText(R.string.add_subscribe);
                                    followButton.setBackgroundDrawable(followDrawable);
                                }
                                ToastUtil.makeText(getContext(), das.getMessage()).show();
                            }

                        }

                        @Override
                        protected void onError(Throwable e, boolean flag) throws Exception {
                        }
                    }));
        }
    }

    /**
     * Holds only the background created by the most recent getView call; each button keeps its own
     * drawable, so the callbacks read it through getBackground instead.
     */
    private GradientDrawable followDrawable;
}
