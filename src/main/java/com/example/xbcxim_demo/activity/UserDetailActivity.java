/*
 * Shows another user's profile and drives friendship actions from it. onCreate reads the "id" and
 * "dealverify" extras set by lunch or lunchForVerify and finishes at once for the local user. For
 * anyone else it loads the User through DemoVCardProvider, either directly or later through
 * LoadUserInfoOverCallBack. Three flags, isfriend, isBlack and dealverify, decide in update what
 * the bottom button says and whether the title's more button shows. onClick on send checks them in
 * the same order to remove from the blacklist, open a chat, confirm a request or apply to add.
 * Results in eventRunEnd and the title menu reset the flags and call update again.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xbcxim_demo.app.DemoEventCoce;
import com.example.xbcxim_demo.app.DemoVCardProvider;
import com.example.xbcxim_demo.modle.User;
import com.health.im.R;
import com.garbenor.adapter.MenuItemAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class UserDetailActivity extends XBaseActivity implements DemoVCardProvider.OnLoadUserInfoOverLinstener,
    View.OnClickListener,DialogInterface.OnClickListener{
	RoundAngleImageView head; 
	TextView name;
	TextView introduction;
	TextView cellphone;
	TextView telephone;
	TextView email;
	
	
	TextView		button;
	View			send;
	
	/**
	 * May be null; the load in onCreate then uses the local user's id, and update hides the send
	 * button for that case.
	 */
	String  userid;
	/**
	 * Set only from the extra that lunchForVerify puts; lunch leaves it false.
	 */
	boolean dealverify = false;
	boolean isfriend = false;
	boolean isBlack = false;
	
	User user;
	
	/**
	 * The title's more button; it stays hidden until update finds a friend who is not blacklisted.
	 */
	private View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    view  = addImageButtonInTitleRight(R.drawable.nav_btn_more);
	    view.setVisibility(View.GONE);
	    userid = getIntent().getStringExtra("id");
	    dealverify = getIntent().getBooleanExtra("dealverify", false);
	    // For the local user the activity finishes, and no view is looked up and nothing is
	    // loaded.
	    if(IMKernel.isLocalUser(userid)) {
	    	finish();
	    }else {
	    	head = (RoundAngleImageView) findViewById(R.id.head);
		    head.setRoundSize(5);
		    name = (TextView)findViewById(R.id.name);
		    introduction = (TextView)findViewById(R.id.introduction);
		    cellphone = (TextView)findViewById(R.id.cellphone);
		    telephone = (TextView)findViewById(R.id.telephone);
		    email = (TextView)findViewById(R.id.email);
		    send = findViewById(R.id.send);
		    button = (TextView)findViewById(R.id.button);
		    cell   = (ImageView)findViewById(R.id.cell);
		    tele   = (ImageView)findViewById(R.id.tele);
	    
		    showXProgressDialog();
		    user = DemoVCardProvider.getInstance()
		             .loadUserInfo(userid == null ? IMKernel.getLocalUser() : userid, true, this);
		    if(user != null) {
		    	isfriend = IMKernel.getInstance().isFriend(user.getId());
		    	// IM_CheckeIdInBlack runs synchronously with userid, and success means the id is
		    	// blacklisted.
		    	isBlack = mEventManager.runEvent(DemoEventCoce.IM_CheckeIdInBlack, userid).isSuccess();
		        dismissXProgressDialog();
		        update(user);
		    }
	    }
	}
	
	protected void update(User user) {
		// Shown first so that the branches below can hide it again for the local user.
		send.setVisibility(View.VISIBLE);
		
		if(user != null) {
			XApplication.setBitmapEx(head, user.getPicUrl(), R.drawable.pro_default_160);
		    
		    name.setText(user.getName());
		    
		    // Sex "1" gets the man icon; any other value, null included, gets the woman icon.
		    if("1".equals(user.getSex())) {
		    	name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gen_icon_man, 0);
		    }else {
		    	name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gen_icon_woman, 0);
		    }
		    
		    introduction.setText(user.getDept_name());
		    cellphone.setText(user.getPhone());
		    telephone.setText(user.getTel());
		    email.setText(user.getEmail());

			// Listeners are attached only here, after a user has loaded, so taps on these views
			// before loading do nothing.
			cell.setOnClickListener(this);
			tele.setOnClickListener(this);
		    send.setOnClickListener(this);
		    
		    // When the screen was opened for a request from someone who is already a friend,
		    // IM_HandleFriendVerify runs right away.
		    if(isfriend && dealverify) {
		    	mEventManager.runEvent(DemoEventCoce.IM_HandleFriendVerify,user.getId());
		    }
		    
		    // The branch order sets the priority: local user, then blacklist, then friend, then
		    // pending request, then add friend. For example, a blacklisted friend sees
		    // remove-from-blacklist, not chat.
		    if(IMKernel.getLocalUser().equals(user.getId())) {
			    view.setVisibility(View.GONE);
			    send.setVisibility(View.GONE);
		    }else if(isBlack) {
		    	view.setVisibility(View.GONE);
		    	button.setText(R.string.person_removeblack);
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		    }else if(isfriend) {
		    	view.setVisibility(View.VISIBLE);
		    	button.setText(R.string.person_sendmessage);
				button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_icon_chat, 0, 0, 0);
		    }else if(dealverify) {
		    	view.setVisibility(View.GONE);
		    	button.setText(R.string.person_passverify);
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		    }else {
		    	view.setVisibility(View.GONE);
		    	button.setText(R.string.person_addfriend);
				button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		    }
		}
		
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
	    super.onInitAttribute(ba);
	    ba.mAddBackButton = true;
	    ba.mTitleTextStringId = R.string.person;
	}
	
	public static void lunch(Activity activity,String userid){
		Intent intent = new Intent(activity, UserDetailActivity.class);
		intent.putExtra("id", userid);
		activity.startActivity(intent);
	}
	
	/**
	 * Same as lunch, plus dealverify set to true.
	 */
	public static void lunchForVerify(Activity activity,String userid){
		Intent intent = new Intent(activity, UserDetailActivity.class);
		intent.putExtra("id", userid);
		intent.putExtra("dealverify", true);
		activity.startActivity(intent);
	}
	
	@Override
	public void LoadUserInfoOverCallBack(String userid) {
		// Reads the loaded User with false and recomputes the friend and blacklist flags before
		// update, since they depend on the User.
		dismissXProgressDialog();
	    user = DemoVCardProvider.getInstance()
	                   .loadUserInfo(userid, false, this);
	    if(user != null){
	    	isfriend = IMKernel.getInstance().isFriend(user.getId());
	    	isBlack = mEventManager.runEvent(DemoEventCoce.IM_CheckeIdInBlack, userid).isSuccess();
	    	
	    	isfriend = IMKernel.getInstance().isFriend(user.getId());
	    	update(user);
	    }
	}
	
	ImageView cell;
	ImageView tele;
	/**
	 * Holds the number from the last cell or tele tap; the dialog's onClick reads it later.
	 */
	String    numberString = "";
	public void onClick(View v) {
		if(cell == v) {
			numberString = cellphone.getText().toString();
			
			// An empty number shows no menu.
			if (!TextUtils.isEmpty(numberString)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				MenuItemAdapter adapter = new MenuItemAdapter(this);
				// The dialog listener gets the item's position, not these ids: 0 dials, 1 opens
				// SMS, and 2 (cancel) falls to default.
				adapter.addItem(new MenuItemAdapter.MenuItem(1, R.string.person_cell));
				adapter.addItem(new MenuItemAdapter.MenuItem(2, R.string.person_msg));
				adapter.addItem(new MenuItemAdapter.MenuItem(3, R.string.cancel));
				builder.setAdapter(adapter, this);
				builder.show();
			}
		}
	    else
	    if(tele == v) {
		    numberString = telephone.getText().toString();
		    
			if (!TextUtils.isEmpty(numberString)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
				MenuItemAdapter adapter = new MenuItemAdapter(this);
				adapter.addItem(new MenuItemAdapter.MenuItem(1, R.string.person_cell));
				adapter.addItem(new MenuItemAdapter.MenuItem(2, R.string.person_msg));
				adapter.addItem(new MenuItemAdapter.MenuItem(3, R.string.cancel));
				builder.setAdapter(adapter, this);
				builder.show();
			}
	    }else
		if(send == v) {
			// Checks run in the same order as update, so the action matches the button label.
			if(isBlack) {
				List<String> idsString = new ArrayList<String>();
				idsString.add(userid);
				Event event  = mEventManager.runEvent(DemoEventCoce.IM_DeleteIdFromBlack, idsString);
				if(event.isSuccess()) {
					mToastManager.show(R.string.toast_removeblacksuccess);
					isBlack   = false;
					isfriend  = false;
					dealverify = false;
					update(user);
				}else {
					mToastManager.show(R.string.toast_removeblackfaile);
				}
			}
			else
			if(isfriend) {
				DemoSingleChatActivity.launch(this, user.getId(), user.getName());
			}else if(dealverify) {
				// Confirm and apply are pushed, and their results are handled in eventRunEnd.
				pushEvent(EventCode.IM_AddFriendConfirm, user.getId());
			}else {
				pushEvent(EventCode.IM_AddFriendApply, user.getId(),user.getName());
			}
		}
	}

    @Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				// ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it does
				// not place the call.
				Uri uri = Uri.parse("tel:"+numberString); 
				Intent intent = new Intent(Intent.ACTION_DIAL, uri); 
				startActivity(intent);
				break;
			case 1:
				// ACTION_SENDTO with the smsto URI opens a messaging app addressed to the number.
				Uri smsToUri = Uri.parse("smsto://"+numberString);
				Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri );
				startActivity(mIntent);
				break;
			default:
				break;
		}
	}

	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		// A successful confirm also pushes an add-friend apply and runs IM_HandleFriendVerify, and
		// the flags then switch the screen to the friend state.
		if(event.getEventCode() == EventCode.IM_AddFriendConfirm) {
			if(event.isSuccess()) {
				pushEvent(EventCode.IM_AddFriendApply, user.getId(),user.getName());
				mToastManager.show(R.string.toast_confirmsuccess);
		    	mEventManager.runEvent(DemoEventCoce.IM_HandleFriendVerify,user.getId());
		    	
		    	isBlack = false;
		    	isfriend = true;
		    	dealverify = false;
		    	update(user);
			}
		}else if(event.getEventCode() == EventCode.IM_AddFriendApply) {
			if(event.isSuccess()) {
				isfriend = true;
				isBlack = false;
				dealverify = false;
				update(user);
				mToastManager.show(R.string.toast_addfriendsuccess);
			}else {
				// A failed apply is passed to handleAddFriendApplyEvent in the base class.
				handleAddFriendApplyEvent(event, this);
			}
		}
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) 
	{
		super.onTitleRightButtonClicked(v);
		// All three items use id 0, so the listener tells them apart by position: 0 deletes the
		// friend, 1 blacklists, and 2 (cancel) does nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		MenuItemAdapter adapter = new MenuItemAdapter(this);
		adapter.addItem(new MenuItemAdapter.MenuItem(0, R.string.person_deletefriend));
		adapter.addItem(new MenuItemAdapter.MenuItem(0, R.string.person_addblack));
		adapter.addItem(new MenuItemAdapter.MenuItem(0, R.string.cancel));
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							Event event = mEventManager.runEvent(DemoEventCoce.IM_DeleteFriend, userid);
							if(event.isSuccess()) {
								mToastManager.show(R.string.toast_deletefriendsuccess);
								isfriend  = false;
								isBlack   = false;
								dealverify = false;
								update(user);
							}else {
								mToastManager.show(R.string.toast_deletefriendfaile);
							}
						} else if (which == 1) {
							List<String> idStrings = new ArrayList<String>();
							idStrings.add(userid);
							// On success isBlack becomes true, so update hides the more button and
							// shows remove-from-blacklist.
							Event   event    = mEventManager.runEvent(DemoEventCoce.IM_AddIdToBlack, idStrings);
							if(event.isSuccess()) {
								mToastManager.show(R.string.toast_addblacksuccess);
								
								isfriend = false;
								isBlack  = true;
								dealverify = false;
								
								update(user);
							}else {
								mToastManager.show(R.string.toast_addblackfaile);
							}
						}
					}
				});
		builder.show();
	}

}
