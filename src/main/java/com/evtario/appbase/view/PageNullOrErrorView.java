package com.evtario.appbase.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evtario.appbase.R;
import com.evtario.appbase.event.PageStatusReloadEvent;
import com.seldafen.util.EventBusUtils;

/**
 * Full-page status shown in place of a screen's content: no network, a failed response, or no
 * data. Tapping it posts PageStatusReloadEvent, which the screens answer by loading again.
 */
public class PageNullOrErrorView extends TextView {

    public PageNullOrErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whichever screens listen for PageStatusReloadEvent reload; this view does not
                // know which screen it sits in.
                EventBusUtils.postEventBus(new PageStatusReloadEvent());
            }
        });
    }

    /**
     * Hides the status and shows the content again; the content may be null.
     */
    public static void hide(PageNullOrErrorView view, View content) {
        // GONE rather than INVISIBLE, so the status takes no room while the content shows.
        view.setVisibility(View.GONE);
        if (content != null) {
            content.setVisibility(View.VISIBLE);
        }
    }

    public static void showNoInternetView(PageNullOrErrorView view) {
        show(view, view.getContext().getString(R.string.page_status_no_internet));
    }

    public static void showResponseErrorView(PageNullOrErrorView view) {
        show(view, view.getContext().getString(R.string.page_status_response_error));
    }

    /**
     * An empty message shows the general no-data text.
     */
    public static void showResponseNullDataView(PageNullOrErrorView view, String msg) {
        // TextUtils.isEmpty treats null the same as an empty message.
        show(view, TextUtils.isEmpty(msg) ? view.getContext().getString(R.string.page_status_null_data) : msg);
    }

    /**
     * Only the status is shown; the content view is left as it is, so callers hide it themselves.
     */
    private static void show(PageNullOrErrorView view, String msg) {
        view.setText(msg);
        view.setVisibility(View.VISIBLE);
    }
}
