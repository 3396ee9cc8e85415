/*
 * A vertical strip of index labels that reports which slot a finger is over. init fills the strip
 * with one equal-height label per character from the host and installs a touch listener. On down
 * and move events, the touch height is mapped to one of 27 fixed slots, '#' then 'A' to 'Z', and
 * the result is passed back through setCurrentIndex.
 */
package com.seldafen.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.R;

public class IndexView extends LinearLayout {

    public IndexView(Context context) {
        super(context);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public IndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Call this once. Each call appends another full set of labels and replaces the touch
     * listener.
     */
    public void init(final IndexHost indexHost) {
        setOrientation(VERTICAL);

        for (char alpha : indexHost.getIndexAlpha()) {
            addTextView(alpha);
        }

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                boolean handled = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE: {
                        if (indexHost != null) {
                            // 27 slots: '#' followed by 'A'..'Z'
                            char indexChar = 0;
                            // For example, y = 100 on a view 540 pixels high gives 100 * 27 / 540
                            // = 5, which maps to 'E'. The float is truncated toward zero, so a
                            // touch slightly above the top, such as y = -10, still gives slot 0.
                            int i = (int) (event.getY() * 27 / v.getHeight());
                            if (i >= 0 && i <= 26) {
                                if (i == 0) {
                                    indexChar = '#';
                                } else {
                                    indexChar = (char) ('A' + i - 1);
                                }
                            }
                            // Outside slots 0 to 26, for example when the touch is at the bottom
                            // edge and gives 27, the host receives char 0.
                            indexHost.setCurrentIndex(indexChar);
                        }
                        // Returning true for down is what makes this view receive the following
                        // move and up events. Other actions, such as cancel, return false.
                        handled = true;
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        handled = true;
                        break;
                }
                return handled;
            }
        });
    }

    private void addTextView(char c) {
        TextView textView = new TextView(getContext());
        textView.setText(String.valueOf(c));
        textView.setTextColor(getResources().getColor(R.color.list_item_major_label));
        textView.setGravity(Gravity.CENTER);

        // Zero height with weight 1 gives every label an equal share of the strip's height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.weight = 1f;
        addView(textView, params);
    }

    public interface IndexHost {
        void setCurrentIndex(char alpha);

        char[] getIndexAlpha();
    }
}
