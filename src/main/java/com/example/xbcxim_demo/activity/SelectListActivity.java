package com.example.xbcxim_demo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xbcxim_demo.app.DemoSelectResourceManager;
import com.health.im.R;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.ui.XBaseActivity;

import java.util.List;

/**
 * Base of the list pickers on activity_selectaudio (apps, audio): the list, the totals of the
 * shared selection, and the send button that returns to the chat. Subclasses give the adapter and
 * load the rows, and call onSelectionChanged after they change the selection.
 */
public abstract class SelectListActivity<T> extends XBaseActivity implements View.OnClickListener {

	SetBaseAdapter<T> adapter;

	Button send;

	TextView sizet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sizet = (TextView) findViewById(R.id.size);
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);

		adapter = createAdapter();
		ListView listView = (ListView) findViewById(R.id.lv);
		listView.setAdapter(adapter);
		// Shows the totals of the shared selection right away, before any row has loaded.
		update();

		// The rows are loaded off the main thread; the progress dialog stays up until the list is
		// filled.
		showProgressDialog();
		new AsyncTask<Void, Void, List<T>>() {

			@Override
			protected List<T> doInBackground(Void... params) {
				// Off the main thread: loadItems must not touch views.
				return loadItems();
			}

			@Override
			protected void onPostExecute(List<T> result) {
				// Replaces any rows shown. loadItems must return a list, empty when nothing is
				// found, because replaceAll adds the result as a collection.
				adapter.replaceAll(result);
				dismissProgressDialog();
			}
		}.execute();
	}

	protected abstract SetBaseAdapter<T> createAdapter();

	protected abstract List<T> loadItems();

	/**
	 * Redraws the check marks and the totals.
	 */
	protected void onSelectionChanged() {
		adapter.notifyDataSetChanged();
		update();
	}

	protected void update() {
		sizet.setText(getString(R.string.select_size, DemoSelectResourceManager.getInstance().getSize()));
		send.setText(getString(R.string.select_send, DemoSelectResourceManager.getInstance().getCount()));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.activity_selectaudio;
	}

	@Override
	public void onClick(View v) {
		if (send == v) {
			// The chat to go back to is taken from the shared selection: single or group by
			// isSingle, with its id and name.
			if (DemoSelectResourceManager.getInstance().isSingle()) {
				DemoSingleChatActivity.launch(this, DemoSelectResourceManager.getInstance().getId(), DemoSelectResourceManager.getInstance().getName());
			} else {
				DemoGroupChatActivity.launch(this, DemoSelectResourceManager.getInstance().getId(), DemoSelectResourceManager.getInstance().getName());
			}
			// Finished so that back from the chat does not come back to the picker.
			finish();
		}
	}
}
