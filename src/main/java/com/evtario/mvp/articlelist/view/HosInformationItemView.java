/*
 * Row view for one news item that chooses between two layouts. Items without a URL use a
 * navigation-style row with a title and an icon; items with a URL use a news row with a title and
 * a time. init clears the children, inflates the matching layout and keeps only that layout's
 * views, setting the others to null. setUI then binds the current item to whichever views exist.
 * setUser inflates again only when the new item belongs to the other layout kind; otherwise it
 * just rebinds.
 */
package com.evtario.mvp.articlelist.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldavio.utils.ImageUtils;
import com.evtario.appbase.R;
import com.evtario.patientbase.bean.HosNews;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;

public class HosInformationItemView extends SNSItemView {
    private ImageView ivAvatar;
    private TextView tvTitle;
    private TextView tvTime;
    private HosNews mNews;
    

    public HosInformationItemView(Context context) {
        super(context);
    }

    public HosInformationItemView(Context context, HosNews news) {
        super(context);
        mNews = news;
        init();
    }

    /**
     * Two items share a layout when both or neither lack a URL, and a null item counts as lacking
     * one; for example, null and an item with an empty URL match.
     */
    private boolean isIdenticalLayout(HosNews current, HosNews late){
        boolean flag = false;
        if (current == null || TextUtils.isEmpty(current.getUrl())){
            flag = true;
        }
        boolean newFlag = false;
        if (late == null || TextUtils.isEmpty(late.getUrl())){
            newFlag = true;
        }
        return (flag == newFlag) ? true : false;
    }

    public void setUser(HosNews news) {
        boolean layoutChanged = !isIdenticalLayout(mNews, news);
        mNews = news;
        // mNews is updated first so that init and setUI work with the new item.
        if (layoutChanged){
            init();
        }else{
            setUI();
        }
    }

    public HosNews getNews(){
        return mNews;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When the view is inflated from XML no item is set yet, so the URL-less layout is chosen.
        init();
    }

    private int getTargetLayoutId(boolean emptyUrl){
        return emptyUrl ? R.layout.category_navigation_item : R.layout.activity_hospital_news_item;
    }

    private void init(){
        removeAllViews();
        boolean emptyUrl = false;
        if (mNews == null || TextUtils.isEmpty(mNews.getUrl())){
            emptyUrl = true;
        }
        LayoutInflater factory = LayoutInflater.from(mContext);
        View convertView = factory.inflate(getTargetLayoutId(emptyUrl), null);
        addView(convertView);
        if (emptyUrl) {
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvTime = null;
            ivAvatar = (ImageView) convertView.findViewById(R.id.iv_photo_default);
        }else {
            tvTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
            tvTime = (TextView) convertView.findViewById(R.id.tv_news_time);
            ivAvatar = null;
        }
        setUI();
    }

    public void setUI() {
        if (mNews != null) {
            tvTitle.setText(mNews.getTitle());
            // Read and unread colouring applies only to items with a URL; the URL-less layout
            // keeps its own title colour.
            if (!TextUtils.isEmpty(mNews.getUrl())) {
                if (mNews.isAlready_read()) {
                    tvTitle.setTextColor(mContext.getResources().getColor(R.color.default_sec_color));
                } else {
                    tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
                }
            }

            if (tvTime != null) {
                tvTime.setText(mNews.getDisplayCreateTime());
            }

            if (ivAvatar != null && !TextUtils.isEmpty(mNews.getIcon())) {
                // Half the icon dimension, in pixels, is passed to setRoundAvatar.
                int pix = mContext.getResources().getDimensionPixelSize(R.dimen.mine_info_item_icon_height_width)/2;

                ImageUtils.setRoundAvatar(mNews.getIcon(), ivAvatar, R.drawable.icon_navigation_holder, pix);
            }
        } else {
            Logger.e("mUser is null");
        }
    }

    public void refreshReadStatus(){
        // Expects an item to be bound; it marks the item read and applies the read colour
        // directly, without rebinding.
        mNews.setAlready_read(true);
        tvTitle.setTextColor(mContext.getResources().getColor(R.color.default_sec_color));
    }

}
