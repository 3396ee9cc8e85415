/*
 * Organization-tree member picker used to start a group chat or add people to an existing one. It
 * runs in check mode and requests the root organization list with Http_GetOrgnize. It loads each
 * node's children through requestGetData, and eventRunEnd installs the root list or appends a
 * child list. Tapped users toggle in the horizontal selection strip, except ids already in the
 * chat, which stay shown as checked. On confirm it builds a comma-joined name and an id list, then
 * runs either IM_CreateGroupChat or IM_AddGroupChatMember and opens the group chat.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.example.xbcxim_demo.app.DemoEventCoce;
import com.health.im.R;
import com.garbenor.adapter.NewOrganizeAdapter;
import com.garbenor.adapter.OrganizeAdapter.Organize;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.PicUrlObject;
import com.garbenor.im.ui.OrganizeListActivity;

import java.util.ArrayList;
import java.util.List;

public class ChatSelectMember extends OrganizeListActivity implements TextWatcher, NewOrganizeAdapter.checkSelected {
  protected EditText search;
  protected List<String> ids;
  protected String id_2;
  protected String name;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // This is assigned before super.onCreate runs, so the base setup already sees check mode.
    mIsCheck = true;
    super.onCreate(savedInstanceState);
    // The ids, id and name extras come only from the four-argument lunch. With the no-argument
    // lunch, ids stays null, which later selects create mode.
    if (getIntent().hasExtra("ids"))
      ids = getIntent().getStringArrayListExtra("ids");
    if (getIntent().hasExtra("id"))
      id_2 = getIntent().getStringExtra("id");
    if (getIntent().hasExtra("name"))
      name = getIntent().getStringExtra("name");
    search = (EditText) findViewById(R.id.search);
    search.setHint(R.string.toast_searchtongshi);
    search.addTextChangedListener(this);
    pushEvent(DemoEventCoce.Http_GetOrgnize);
    // This registers the activity as the adapter's selected() callback.
    mRootAdapter.setmSelected(this);
  }

  @Override
  protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
    super.onInitAttribute(ba);
    ba.mActivityLayoutId = R.layout.activity_constract_tab;
    ba.mTitleTextStringId = R.string.selectmember;
    ba.mAddBackButton = true;
  }

  @Override
  protected void requestGetData(Organize organize) {
    super.requestGetData(organize);
    pushEvent(DemoEventCoce.Http_GetOrgnize, organize.getId());
  }

  @Override
  protected void onDelectedMember(PicUrlObject ob) {
    super.onDelectedMember(ob);
  }

  @Override
  protected void onClickUser(Organize organize) {
    super.onClickUser(organize);
    // Ids already in the chat are locked, so clicking them changes nothing.
    if (ids == null || !ids.contains(organize.getId()))
      if (!mHorizontalAdapter.isSelected(organize)) {
        mHorizontalAdapter.addItem(organize);
      } else {
        mHorizontalAdapter.deleteItem(organize);
      }
  }

  @Override
  protected void onEnsureClicked() {
    super.onEnsureClicked();
    List<PicUrlObject> datas = mHorizontalAdapter.getAllItem();
    List<String> idsList = new ArrayList<String>();
    StringBuilder nameBuilder = new StringBuilder();
    int length = datas.size();
    // Nothing happens unless the strip holds at least two items. The loop stops at length - 1, so
    // the last item is left out; for example, items A, B and C give the name ",A,B" and the ids
    // [A, B].
    if (length > 1) {
      for (int n = 0; n < length - 1; n++) {
        nameBuilder.append("," + datas.get(n).getName());
        idsList.add(datas.get(n).getId());
      }
      if (ids == null) {
        // runEvent returns the Event, which is checked right away. replaceFirst drops only the
        // leading comma, so ",A,B" becomes "A,B".
        Event event =
            mEventManager.runEvent(EventCode.IM_CreateGroupChat,
                nameBuilder.toString().replaceFirst(",", ""), idsList);
        if (event.isSuccess()) {
          // Return value 0 is cast to String and used as the new chat's id.
          DemoGroupChatActivity.launch(this, (String) event.getReturnParamAtIndex(0),
              nameBuilder.toString().replaceFirst(",", ""));
          finish();
        }
      } else {
        // id_2 is the existing chat id passed by the four-argument lunch.
        Event event = mEventManager.runEvent(EventCode.IM_AddGroupChatMember, id_2, idsList);
        if (event.isSuccess()) {
          DemoGroupChatActivity.launch(this, id_2, nameBuilder.toString().replaceFirst(",", ""));
          finish();
        }
      }
    }
  }

  public static void lunch(Activity activity) {
    activity.startActivity(new Intent(activity, ChatSelectMember.class));
  }

  public static void lunch(Activity activity, ArrayList<String> ids, String id, String name) {
    Intent intent = new Intent(activity, ChatSelectMember.class);
    intent.putStringArrayListExtra("ids", ids);
    intent.putExtra("id", id);
    intent.putExtra("name", name);
    activity.startActivity(intent);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable str) {

  }

  @Override
  public boolean selected(Organize organize) {
    // Ids already in the chat always report checked, before the strip is consulted.
    if (ids != null && ids.contains(organize.getId())) {
      return true;
    } else {
      return mHorizontalAdapter.isSelected(organize);
    }
  }

  @Override
  public void eventRunEnd(Event event) {
    super.eventRunEnd(event);
    if (event.getEventCode() == DemoEventCoce.Http_GetOrgnize) {
      if (event.isSuccess()) {
        List<Organize> lists = (List<Organize>) event.getReturnParamAtIndex(0);
        // A null first parameter marks the root request made in onCreate. A node id marks a child
        // load from requestGetData, whose result is appended.
        if ((event.getParamAtIndex(0) == null)) {
          setRootAdapter(lists);
        } else
          addData(lists);
      }
    }
  }
}
