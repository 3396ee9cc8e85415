/*
 * Shows one group-sent message as a list row: recipient count, names joined with "、", content,
 * send time and a resend button. setUI fills the views and registers a one-shot pre-draw listener
 * that counts the names' lines, then collapses them to one ellipsized line. Tapping the content
 * panel runs toggle, whose background thread sends line limits to a Handler every 20 ms to grow or
 * shrink the names.
 */
package com.health.im.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.health.im.R;
import com.health.im.chat.domain.GroupMsgInfo;
import com.health.im.chat.domain.GroupMsgPeopleInfo;
import com.health.im.chat.event.GroupMsgResendEvent;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.EventBusUtils;
import com.seldafen.util.Logger;

/**
 * 群发单个条目
 */
public class GroupMsgItemView extends SNSItemView {

	private TextView msg_people_num;
	private TextView msg_people_name;
	private TextView msg_time;
    private ImageView right_arrow;
    private TextView msg_content;
    /**
     * hasMesure is true once the names' full line count has been taken since the last setUI;
     * isexpend is the expanded state, flipped at the start of each toggle thread.
     */
    private boolean hasMesure = false,isexpend = false;
    private  Thread  thread;
    private GroupMsgInfo mMsginfo;
    /**
     * Line count of the names laid out without a limit, taken once per setUI; expanding grows
     * toward it.
     */
    private int maxLines;
    private final static int MAX = 1,TIME = 20;
    private TextView resend_btn;
    /**
     * Set on attach and after each resend tap, and passed to the statistics report on the next
     * tap.
     */
    private long mLastTime;

	public GroupMsgItemView(Context context) {
		super(context);
	}

	public GroupMsgItemView(Context context, GroupMsgInfo msgInfo,
			boolean isEdit) {
		super(context);
		mMsginfo = msgInfo;
		init();
	}

	/**
	 * 设置记录
	 * 
	 * @param msgInfo
	 */
	public void setMsgInfo(GroupMsgInfo msgInfo) {
		mMsginfo = msgInfo;
		setUI();
	}

	public GroupMsgInfo getMsgInfo() {
		return mMsginfo;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		removeAllViews();
		LayoutInflater factory = LayoutInflater.from(mContext);
		View convertView = factory.inflate(R.layout.group_send_list_item, null);
		addView(convertView);
		msg_people_num = (TextView) convertView.findViewById(R.id.msg_people_num);
		msg_people_name = (TextView) convertView.findViewById(R.id.msg_people_name);
		msg_content = (TextView) convertView.findViewById(R.id.msg_content);
		right_arrow = (ImageView) convertView.findViewById(R.id.right_arrow);
		msg_time = (TextView) convertView.findViewById(R.id.msg_time);
		resend_btn = (TextView) convertView.findViewById(R.id.resend_btn);
		resend_btn.setOnClickListener(new OnClickListener() {
			
			/**
			 * 重新发送
			 */
			@Override
			public void onClick(View v) {
				EventBusUtils.postEventBus(new GroupMsgResendEvent(mMsginfo));
				// The cast requires the view's context to be an Activity.
				StatisticsUtils.reportViewSendGroupMsgAgainEvent((Activity) mContext, mLastTime);
				mLastTime = System.currentTimeMillis();
			}
		});
		findViewById(R.id.msg_content_panel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		setUI();
	}

	public void setUI() {
		if (mMsginfo != null) {
			// Resetting both flags makes the next pre-draw pass measure again and start collapsed.
			hasMesure = false;
			isexpend = false;
			right_arrow.setImageResource(R.drawable.bottom_arrow);
			// Multi-line mode lets the names wrap fully so the listener can count every line.
			msg_people_name.setSingleLine(false);
			msg_people_num.setText(getResources().getString(R.string.group_msg_people_num, mMsginfo.getNumber()));
			// With no recipients the names text is left unchanged, so a reused row keeps the
			// previous names.
			if(mMsginfo.getContact_array() !=null && mMsginfo.getContact_array().size() >0){
				StringBuilder namebd = new StringBuilder();
				for(GroupMsgPeopleInfo people : mMsginfo.getContact_array()){
					if(namebd.length() >0){
						namebd.append("、");
					}
					namebd.append(people.getName());
				}
				msg_people_name.setText(namebd.toString());
			}
			
			msg_content.setText(mMsginfo.getContent());
			if(mMsginfo.getSend_time() !=null){
				msg_time.setText(mMsginfo.getSend_time().getDisplayTime());
			}
			// Each call adds a listener that removes itself on the next pre-draw pass.
			addViewTreeObserver();
			
		} else {
			Logger.e("mchat is null");
		}
	}
	@Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    private void addViewTreeObserver() {
        ViewTreeObserver viewTreeObserver = msg_people_name.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
            	// Removed first so the listener runs only once per registration.
            	msg_people_name.getViewTreeObserver().removeOnPreDrawListener(this);
            	if(!hasMesure){
            		// Example: names wrapping to three lines give maxLines 3, so the arrow is
            		// shown; one line hides it.
            		maxLines = msg_people_name.getLineCount();
            		msg_people_name.setMaxLines(MAX);
                    msg_people_name.setEllipsize(TextUtils.TruncateAt.END);
                    msg_people_name.setSingleLine(true);
                    hasMesure = true;
                    if (right_arrow != null) {
                    	right_arrow.setVisibility(maxLines >MAX ? View.VISIBLE : View.GONE);
                    }
            	}
                return true;
            }
        });
    }

    private void setExpendImageView(boolean isexpend){
    	if(right_arrow == null)
    		return;
    	// Called before the thread flips the state: bottom_arrow_above while expanding,
    	// bottom_arrow while collapsing.
    	right_arrow.setImageResource(isexpend ? R.drawable.bottom_arrow:R.drawable.bottom_arrow_above);
    }
    private void toggle() {
        // Created in the click handler, so its messages run on the UI thread; msg.what carries
        // each step's line limit.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int lines = msg.what;
                // The thread has already flipped isexpend, so true here means expanding.
                if(isexpend){//展开
                	msg_people_name.setSingleLine(false);
                }
                else if(lines == MAX){
                	msg_people_name.setSingleLine(true);
                }
                msg_people_name.setMaxLines(lines);
            	
                if(lines == MAX){//收缩
                    msg_people_name.setEllipsize(TextUtils.TruncateAt.END);
                }
                msg_people_name.postInvalidate();
            }

        };
        setExpendImageView(isexpend);
        if (thread != null)
            handler.removeCallbacks(thread);
           thread = new Thread() {
            public void run() {
            	// Collapsing: the post-decrement sends one fewer each step; for maxLines 3 it
            	// sends 2, then 1.
            	if(isexpend){
            		isexpend = false;
            		int count = maxLines;
            		while (count-- > MAX) {
                		Message msg = new Message();
                		msg.what = count;
                		handler.sendMessage(msg);
                		try {
                			Thread.sleep(TIME);
                		} catch (InterruptedException e) {
                			e.printStackTrace();
                		}
                	}
            	}else{
            		// Expanding: the post-increment starts at 2; for maxLines 3 it sends 2, 3 and
            		// 4.
            		isexpend = true;
            		int count = MAX;
            		while (count++ <= maxLines) {
                		Message msg = new Message();
                		msg.what = count;
                		handler.sendMessage(msg);
                		try {
                			Thread.sleep(TIME);
                		} catch (InterruptedException e) {
                			e.printStackTrace();
                		}
                	}
            	}
                super.run();
            }
        };
        thread.start();
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Gives the first resend report the time the row was attached.
		mLastTime = System.currentTimeMillis();
	}
}
