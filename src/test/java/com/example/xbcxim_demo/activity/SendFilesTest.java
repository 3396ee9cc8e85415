/*
 * Sends each kind of attachment from a one-to-one chat to a doctor peer and inspects what the peer
 * receives. setUp logs in, starts the IM service, connects the peer and builds the chat activity
 * with the peer's id and a display name. Screens the chat starts for a result are answered with
 * receiveResult. Pickers it starts plainly end by firing a CLEAR_TOP intent back at the chat,
 * which is handed to the same controller through newIntent. received() blocks for the doctor's
 * next message and returns its xbim extension, whose type attribute the tests expect as "3" for a
 * picture, "5" for a video or file, and "6" for a location.
 */
package com.example.xbcxim_demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.Stubs;
import com.amap.api.location.LocationManagerProxy;
import com.example.xbcxim_demo.app.DemoIMSystem;
import com.health.im.R;
import com.health.patient.CardSteps;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A picture, a video, a file and a location sent to the doctor from the chat's send plugins; a failed upload sent again. */
@RunWith(RobolectricTestRunner.class)
public class SendFilesTest {

	private ServiceController<DemoIMSystem> mIm;
	private ImClients.Peer mDoctor;
	private ActivityController<DemoSingleChatActivity> mChat;

	@Before
	public void setUp() throws Exception {
		Stubs.pointAppAtStubs();
		ImClients.login("13800000000");
		mIm = ImClients.startIm();
		mDoctor = new ImClients.Peer("d_wangjianguo");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemoSingleChatActivity.class)
				.putExtra("id", "d_wangjianguo").putExtra("name", "王建国");
		mChat = Robolectric.buildActivity(DemoSingleChatActivity.class, intent).setup();
	}

	@After
	public void tearDown() {
		mDoctor.close();
		mIm.destroy();
	}

	/** The xbim element of the message the doctor got: its type and file name. */
	private StandardExtensionElement received() {
		Message m = mDoctor.waitForMessage();
		// The extension is looked up by element name and namespace. If the message carries none,
		// the result is null and the caller's getAttributeValue fails.
		return m.getExtension("xbim", "xbim:message");
	}

	private Intent startedFromChat() {
		// Only sees activities started for a result. Plain startActivity launches are taken with
		// CardSteps.nextStarted instead.
		return shadowOf(mChat.get()).getNextStartedActivityForResult().intent;
	}

	private static File file(String name, byte[] content) throws Exception {
		// Files go to the sandbox's external storage, where the video provider and the storage
		// browser look. mkdirs is needed because that directory may not exist yet.
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(content);
		out.close();
		return f;
	}

	private static File picture() throws Exception {
		// The picture lives in the cache dir rather than external storage, and is reached only
		// through the file Uri handed back as the pick result.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(f);
		// A real 40x30 PNG is written so decoding succeeds. PNG is lossless, so the quality value
		// 100 has no effect.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	@Test
	public void aPictureFromThePhotoPicker() throws Exception {
		mChat.get().findViewById(R.id.btnPhoto).performClick();
		Intent pick = startedFromChat();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The result goes to the pending photo request as if a picker returned a file Uri; the
		// send starts from this result.
		shadowOf(mChat.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));

		assertEquals("3", received().getAttributeValue("type"));
		// The body of the first received message begins with the stub server's URL, showing the
		// picture was uploaded and its link sent.
		assertTrue(mDoctor.received.get(0).getBody().startsWith(Stubs.url()));
	}

	/** The device's media store with one video in it. */
	public static class DeviceMedia extends ContentProvider {
		/**
		 * Static so that the test can set the video file before Robolectric creates the provider
		 * instance that reads it.
		 */
		static File sVideo;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor's columns are exactly the ones the caller asked for, so the row below
			// must match the projection's length and order.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
				// A one-column projection gets just id 1. Any other projection is assumed to ask
				// for id, path and size in that order. For clip.mp4 of 2048 bytes, the row is {1,
				// its path, 2048}. Any URI other than external video gets an empty cursor.
				cursor.addRow(projection.length == 1 ? new Object[]{1L}
						: new Object[]{1L, sVideo.getAbsolutePath(), sVideo.length()});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Only query is meant to answer; type lookups and writes return null or 0.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private SelectFileActivity openFilePicker() {
		mChat.get().findViewById(R.id.btnFile).performClick();
		Intent intent = CardSteps.nextStarted();
		assertEquals(SelectFileActivity.class.getName(), intent.getComponent().getClassName());
		// SelectFileActivity is started plainly, so the test builds it from the captured intent.
		return Robolectric.buildActivity(SelectFileActivity.class, intent).setup().get();
	}

	/** The picker's send button brings the chat back (CLEAR_TOP), which sends what was picked. */
	private void sendBackToChat(Activity picker) {
		picker.findViewById(R.id.send).performClick();
		Intent back = CardSteps.nextStarted();
		assertEquals(DemoSingleChatActivity.class.getName(), back.getComponent().getClassName());
		// newIntent redelivers to the existing chat rather than building a second one, matching
		// CLEAR_TOP on a running activity.
		mChat.newIntent(back);
	}

	@Test
	public void aVideoFromTheVideoPicker() throws Exception {
		DeviceMedia.sVideo = file("clip.mp4", new byte[2048]);
		// Registering under the "media" authority routes MediaStore.Video queries to DeviceMedia,
		// so the picker sees one 2048-byte clip.
		Robolectric.setupContentProvider(DeviceMedia.class, "media");
		SelectFileActivity files = openFilePicker();
		files.findViewById(R.id.vedio).performClick();
		Intent intent = CardSteps.nextStarted();
		assertEquals(SelectVideoActivity.class.getName(), intent.getComponent().getClassName());
		SelectVideoActivity videos = Robolectric.buildActivity(SelectVideoActivity.class, intent).setup().get();
		GridView grid = (GridView) videos.findViewById(R.id.grid);
		// The grid fills asynchronously from the provider; the wait ends once its single video is
		// listed.
		Stubs.waitFor(() -> grid.getAdapter().getCount() == 1);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.pic).performClick();
		sendBackToChat(videos);

		StandardExtensionElement x = received();
		assertEquals("5", x.getAttributeValue("type"));
		assertEquals("clip.mp4", x.getAttributeValue("name"));
	}

	@Test
	public void aFileFromTheStorageBrowser() throws Exception {
		// With storage reported mounted, the picker can offer a storage entry that opens the
		// browser.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		file("report.pdf", "%PDF-1.4 report".getBytes("UTF-8"));
		SelectFileActivity files = openFilePicker();
		View storage = files.findViewById(R.id.sdinternal);
		(storage.getVisibility() == View.VISIBLE ? storage : files.findViewById(R.id.extra)).performClick();
		Intent intent = CardSteps.nextStarted();
		assertEquals(SelectOrgnizeFileActivity.class.getName(), intent.getComponent().getClassName());
		SelectOrgnizeFileActivity browser = Robolectric.buildActivity(SelectOrgnizeFileActivity.class, intent).setup().get();
		ListView list = (ListView) browser.findViewById(R.id.lv);
		// Each row is rebuilt and its name compared, so only report.pdf is clicked even if other
		// files share the directory.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if ("report.pdf".equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
				row.performClick();
			}
		}
		sendBackToChat(browser);

		StandardExtensionElement x = received();
		assertEquals("5", x.getAttributeValue("type"));
		assertEquals("report.pdf", x.getAttributeValue("name"));
	}

	@Test
	public void aLocationFromTheMapScreen() {
		// Fixes the location and address the map screen gets, so the sent attributes can be
		// compared exactly.
		LocationManagerProxy.setTestLocation(34.7466, 113.6254, "郑州市金水区");
		mChat.get().findViewById(R.id.btnLocation).performClick();
		Intent intent = startedFromChat();
		assertEquals(GetMyLocationMapActivity.class.getName(), intent.getComponent().getClassName());
		GetMyLocationMapActivity map = Robolectric.buildActivity(GetMyLocationMapActivity.class, intent).setup().get();
		View send = CardSteps.findText(map.getWindow().getDecorView(), map.getString(R.string.send));
		// The send click is retried until the map finishes, since a click before the location
		// arrives does not end the screen.
		Stubs.waitFor(() -> {
			send.performClick();
			return map.isFinishing();
		});
		// The map's own result code and data are forwarded to the chat's pending request by hand.
		shadowOf(mChat.get()).receiveResult(intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

		StandardExtensionElement x = received();
		assertEquals("6", x.getAttributeValue("type"));
		// The location attribute is "latitude,longitude" with no space, from the test location
		// above.
		assertEquals("34.7466,113.6254", x.getAttributeValue("location"));
		assertTrue(mDoctor.received.get(0).getBody().contains("郑州市金水区"));
	}

	@Test
	public void aFailedUploadIsMarkedAndSentAgainFromTheMark() throws Exception {
		File photo = picture();
		File moved = new File(photo.getParentFile(), "moved.png");
		// Moving the file away makes the Uri below point at nothing, so the upload of that path
		// fails.
		photo.renameTo(moved);
		mChat.get().findViewById(R.id.btnPhoto).performClick();
		shadowOf(mChat.get()).receiveResult(startedFromChat(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ListView list = (ListView) mChat.get().findViewById(R.id.lvChat);
		ListAdapter adapter = list.getAdapter();
		// The new message is the last row. last is fixed here, so later rebuilds read the same
		// row.
		int last = adapter.getCount() - 1;
		// Failure is async; the warning mark on that row turning visible signals the failed
		// upload.
		Stubs.waitFor(() -> adapter.getView(last, null, list).findViewById(R.id.viewWarning).getVisibility() == View.VISIBLE);

		// The file is restored before the retry, so the resend from the warning mark can upload
		// it.
		moved.renameTo(photo);
		adapter.getView(last, null, list).findViewById(R.id.viewWarning).performClick();
		assertEquals("3", received().getAttributeValue("type"));
	}
}
