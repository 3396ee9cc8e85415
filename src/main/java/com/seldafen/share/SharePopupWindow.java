/*
 * A popup that lists three share targets in a grid: WeChat chat, WeChat timeline and copy link.
 * The constructor registers with the WeChat API, inflates the view and then fills the grid;
 * initView must come before setData, because setData uses mGridView. Tapping an item closes the
 * popup and looks up the item's type by position. The item then either sends a webpage message
 * built from ShareData through mIWXAPI or puts its URL on the clipboard.
 */
package com.seldafen.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.seldafen.R;
import com.seldafen.common.CommonConstantDef;
import com.seldafen.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow extends PopupWindow {

    private final String TAG = SharePopupWindow.class.getSimpleName();

    public static final int TYPE_WX_FRIEND = 0;
    public static final int TYPE_WX_FRIENDS = 1;
    public static final int TYPE_COPY_LINK = 2;
    /**
     * shareToFriendsAble compares this minimum against getWXAppSupportAPI; lower values hide
     * timeline sharing.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    private Context mContext;
    private List<ShareItemViewData> mShareItemList;
    private IWXAPI mIWXAPI;
    private GridView mGridView;
    private ShareData mShareData;

    /**
     * The position indexes mShareItemList directly; this works because the adapter shows that same
     * list in the same order.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Dismissing first means the popup closes even when sharing only shows a toast or does
            // nothing.
            dismiss();
            ShareItemViewData shareItemView = mShareItemList.get(position);
            share(shareItemView.getType());
        }
    };

    public SharePopupWindow(Context context, ShareData shareData) {
        mContext = context;
        mShareData = shareData;
        mShareItemList = new ArrayList<ShareItemViewData>();
        registerWeiXin();
        initView();
        setData();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rootView = inflater.inflate(R.layout.share_view, null);
        setContentView(rootView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable is set along with focusability; PopupWindow needs one for back-key
        // and outside-touch dismissal on older platform versions.
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(mContext.getResources()
                .getColor(R.color.share_view_bg));
        setBackgroundDrawable(dw);

        // 点击内容区域上方时关闭
        rootView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The content's top is read on every touch, so it follows the current layout; a
                // release at or below it does not dismiss.
                int height = rootView.findViewById(R.id.share_view_content).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every action, including those that do not dismiss, so the root
                // view consumes all touches.
                return true;
            }
        });
        mGridView = (GridView) rootView.findViewById(R.id.share_gridview);
        Button cancelBtn = (Button) rootView.findViewById(R.id.share_view_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Appends to mShareItemList without clearing it, so each extra call adds three more items and
     * sets a new adapter.
     */
    public void setData() {
        createData(TYPE_WX_FRIEND);
        createData(TYPE_WX_FRIENDS);
        createData(TYPE_COPY_LINK);
        ShareViewAdapter adapter = new ShareViewAdapter(mContext, mShareItemList);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(mOnItemClickListener);
    }

    private void createData(int shareType) {
        // -1 marks an unmatched type, which adds nothing, so only the three known types ever reach
        // the list.
        int imageId = -1;
        int textId = -1;
        switch (shareType) {
            case TYPE_WX_FRIEND:
                imageId = R.drawable.wx_friend;
                textId = R.string.share_to_friend;
                break;
            case TYPE_WX_FRIENDS:
                imageId = R.drawable.wx_friends;
                textId = R.string.share_to_friends;
                break;
            case TYPE_COPY_LINK:
                imageId = R.drawable.copy_link;
                textId = R.string.copy_link;
                break;
        }

        if (imageId != -1 && textId != -1) {
            ShareItemViewData data = new ShareItemViewData(imageId,
                    mContext.getString(textId), shareType);
            mShareItemList.add(data);
        }
    }

    private void registerWeiXin() {
        // The third argument, true, asks the SDK to check the app signature.
        mIWXAPI = WXAPIFactory.createWXAPI(mContext, CommonConstantDef.APP_ID, true);
        mIWXAPI.registerApp(CommonConstantDef.APP_ID);
    }

    private void share(int shareType) {
        // With null ShareData every item does nothing, even though the popup has already closed.
        if (mShareData != null) {
            switch (shareType) {
                case TYPE_WX_FRIEND:
                    shareToWeiXin(mShareData, false);
                    break;
                case TYPE_WX_FRIENDS:
                    shareToWeiXin(mShareData, true);
                    break;
                case TYPE_COPY_LINK:
                    ClipboardManager cmb = (ClipboardManager) mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies only the URL, not the title or description.
                    ClipData clip = ClipData.newPlainText("text", mShareData.getURL());
                    cmb.setPrimaryClip(clip);
                    Toast.makeText(mContext, R.string.copy_success, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    private void shareToWeiXin(ShareData shareData, boolean isTimelineCb) {
        try {
            // The checks run in order: a missing client, or one without API support, shows one
            // toast; a timeline request on a client below the minimum shows another; otherwise the
            // request is sent.
            if (!isWXReady()) {
                showToast(R.string.wx_not_installed);
            } else if (isTimelineCb && !shareToFriendsAble()) {
                showToast(R.string.share_wx_unsupport);
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareData.getURL();
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = shareData.getTitle();
                msg.description = shareData.getDescription();

                // The thumbnail is always the app's own launcher icon from applicationInfo.icon,
                // whatever the ShareData holds.
                Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(),
                        mContext.getApplicationInfo().icon);
                msg.thumbData = Utils.bmpToByteArray(thumb, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
                req.message = msg;
                req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline :
                        SendMessageToWX.Req.WXSceneSession;
                mIWXAPI.sendReq(req);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while share to weixin", e);
        }
    }

    /**
     * Example: for type "webpage" at 1234 ms the result is "webpage1234"; a null type gives just
     * "1234". Two calls in the same millisecond produce the same id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type +
                System.currentTimeMillis();
    }

    private boolean shareToFriendsAble() {
        // Any reported level below TIMELINE_SUPPORTED_VERSION returns false.
        int wxSdkVersion = mIWXAPI.getWXAppSupportAPI();
        return wxSdkVersion >= TIMELINE_SUPPORTED_VERSION;
    }

    private boolean isWXReady() {
        // Both conditions must hold; if either fails, the caller shows the not-installed toast.
        return mIWXAPI.isWXAppInstalled() && mIWXAPI.isWXAppSupportAPI();
    }

    /**
     * Uses a short duration, unlike the long toast for the copy confirmation.
     */
    private void showToast(int id) {
        Toast.makeText(mContext, id, Toast.LENGTH_SHORT).show();
    }
}
