/*
 * Drives the quick-reply flow end to end. A logged-in chat screen opens the reply list for a
 * result, and the list starts the add/edit editor for each save. The list's result is then fed
 * back to the chat by hand, since Robolectric does not route activity results by itself. The steps
 * depend on their order: the single reply added first is the row later edited, picked and deleted.
 */
package com.health.im.conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alnevex.fuyou.Stubs;
import com.example.xbcxim_demo.activity.DemoSingleChatActivity;
import com.example.xbcxim_demo.activity.ImClients;
import com.health.im.R;
import com.health.patient.CardSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Quick replies from the chat: add, edit, pick into the edit box, delete. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyTest {

	/**
	 * Looks the control up by its shown string under the whole window, not by an id; if no view
	 * shows the text, findText returns null and the click throws a NullPointerException.
	 */
	private static void clickText(Activity a, int stringId) {
		CardSteps.findText(a.getWindow().getDecorView(), a.getString(stringId)).performClick();
	}

	/** Opens the editor from the list (add or edit), types content and saves it. */
	private static void save(String content) {
		// The editor is started from the list, so the intent is read from the application's
		// started-activity queue; asserting its class catches a tap that opened some other screen.
		Intent intent = CardSteps.nextStarted();
		assertEquals(ChatReplyAddEditActivity.class.getName(), intent.getComponent().getClassName());
		ChatReplyAddEditActivity edit = Robolectric.buildActivity(ChatReplyAddEditActivity.class, intent).setup().get();
		((EditText) edit.findViewById(R.id.update_replay_et)).setText(content);
		clickText(edit, R.string.quick_reply_save);
		// The editor closes itself once the save is done, so waiting for isFinishing makes sure
		// the list has the new content before the count is checked.
		Stubs.waitFor(edit::isFinishing);
	}

	private static ChatReplyListActivity openList(Intent intent) {
		ChatReplyListActivity list = Robolectric.buildActivity(ChatReplyListActivity.class, intent).setup().get();
		// The loading panel stays visible until the list has loaded; reading the adapter earlier
		// could see it empty.
		Stubs.waitFor(() -> list.findViewById(R.id.loading_rl).getVisibility() != View.VISIBLE);
		return list;
	}

	@Test
	public void quickRepliesAreAddedEditedPickedAndDeleted() {
		Stubs.pointAppAtStubs();
		ImClients.login("13900000000");
		Intent chatIntent = new Intent(RuntimeEnvironment.getApplication(), DemoSingleChatActivity.class)
				.putExtra("id", "d_wangjianguo").putExtra("name", "王建国");
		DemoSingleChatActivity chat = Robolectric.buildActivity(DemoSingleChatActivity.class, chatIntent).setup().get();
		chat.findViewById(R.id.btn_quick_reply).performClick();
		// The chat starts the list for a result, so the intent comes from the chat's own shadow
		// and is kept to hand the result back later.
		Intent listIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(ChatReplyListActivity.class.getName(), listIntent.getComponent().getClassName());
		ChatReplyListActivity list = openList(listIntent);
		ListView lv = (ListView) list.findViewById(R.id.list);

		list.findViewById(R.id.container_add_reply).performClick();
		save("请问明天上午有号吗?");
		assertEquals(1, lv.getAdapter().getCount());

		// Edit mode makes a row tap open the editor on that reply instead of returning it to the
		// chat.
		clickText(list, R.string.quick_reply_edit);
		CardSteps.tapRow(lv, 0);
		save("请问明天下午有号吗?");
		clickText(list, R.string.quick_reply_edit_finish);

		CardSteps.tapRow(lv, 0);
		// Passes the list's result code and data to the chat as its activity result, which is what
		// puts the picked text into the input box.
		shadowOf(chat).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("请问明天下午有号吗?", ((EditText) chat.findViewById(R.id.chat_et_input)).getText().toString());

		// A second list built from the same intent loads again, so its single row shows what was
		// saved.
		list = openList(listIntent);
		lv = (ListView) list.findViewById(R.id.list);
		// Calls the long-click listener directly with a freshly made row view, which brings up the
		// dialog offering delete.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getAdapter().getView(0, null, lv), 0, 0);
		CardSteps.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.delete)).performClick();
		assertEquals(0, lv.getAdapter().getCount());
		// The open list drops the row at once; reopening until the count is zero also confirms the
		// deletion through a fresh load.
		Stubs.waitFor(() -> ((ListView) openList(listIntent).findViewById(R.id.list)).getAdapter().getCount() == 0);
	}
}
