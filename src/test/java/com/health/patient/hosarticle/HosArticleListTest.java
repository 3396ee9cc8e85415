/*
 * Walks the hospital article tree that starts from the services entry of the hospital detail grid.
 * The entry opens the folder with idPath "1", whose rows are subfolders. A subfolder's intent
 * extends the path, here to "1/1101". An article row opens a web page, and the folder's next
 * answer marks that article as read. listOf waits for an exact number of data rows, and item reads
 * rows after the list's header views, so row numbers in the tests count data rows only.
 */
package com.health.patient.hosarticle;

import static com.health.patient.CardSteps.login;
import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.CardSteps.open;
import static com.health.patient.CardSteps.tapEntry;
import static com.health.patient.CardSteps.tapRow;
import static com.health.patient.HosScreens.openHospitalServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.evtario.patientbase.WebViewActivity;
import com.evtario.patientbase.bean.HosNews;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The article tree from the hospital's services: folders, a page marked read, an empty folder. */
@RunWith(RobolectricTestRunner.class)
public class HosArticleListTest {

	/**
	 * Polls until the list holds exactly the given number of data rows, not counting header and
	 * footer views, which the pull-to-refresh list adds.
	 */
	private static ListView listOf(HosArticleListActivity screen, int rows) {
		ListView lv = ((PullToRefreshListView) screen.findViewById(R.id.lv_my_news)).getRefreshableView();
		Stubs.waitFor(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == rows);
		return lv;
	}

	private static HosNews item(ListView lv, int row) {
		// Adds the header count, because adapter positions include the header views.
		return (HosNews) lv.getAdapter().getItem(lv.getHeaderViewsCount() + row);
	}

	/** Hospital services -> "Patient services": the folder idPath 1. */
	private static HosArticleListActivity openServices() {
		// tapEntry taps the grid entry carrying this key.
		tapEntry((AdapterView<?>) openHospitalServices().findViewById(R.id.ptr_gridview), "wenxinfuwu");
		Intent intent = nextStarted();
		assertEquals(HosArticleListActivity.class.getName(), intent.getComponent().getClassName());
		// The services entry opens the root folder, with idPath "1".
		assertEquals("1", intent.getStringExtra("idPath"));
		return open(HosArticleListActivity.class, intent);
	}

	@Test
	public void folderOpensItsArticlesAndAnArticleIsMarkedRead() {
		Stubs.pointAppAtStubs();
		login("13900000000");
		ListView services = listOf(openServices(), 3);
		assertEquals("住院服务", item(services, 0).getTitle());
		// tapRow takes an adapter position, so the header count is added to reach data row 0.
		tapRow(services, services.getHeaderViewsCount());
		Intent folder = nextStarted();
		// A subfolder's idPath is its parent's path with its own id appended.
		assertEquals("1/1101", folder.getStringExtra("idPath"));

		ListView articles = listOf(open(HosArticleListActivity.class, folder), 2);
		assertFalse(item(articles, 0).isAlready_read());
		tapRow(articles, articles.getHeaderViewsCount());
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The page URL is built from the article id.
		assertTrue(page.getStringExtra("url").endsWith("h5/article/1111.html"));
		// The tap posts the article's path; the answer is the folder again, with the mark.
		Stubs.waitFor(() -> item(articles, 0).isAlready_read());
	}

	@Test
	public void anEmptyFolderSaysThereIsNoData() {
		Stubs.pointAppAtStubs();
		// No login here, so the folder list must load for a signed-out user as well.
		ListView services = listOf(openServices(), 3);
		assertEquals("陪护服务", item(services, 2).getTitle());
		// Row 2 of the three is the folder that has no articles.
		tapRow(services, services.getHeaderViewsCount() + 2);
		HosArticleListActivity empty = open(HosArticleListActivity.class, nextStarted());
		TextView status = (TextView) empty.findViewById(R.id.page_status_view);
		// The status view appears once the empty answer arrives. It shows the no-data text while
		// the list is hidden.
		Stubs.waitFor(() -> status.getVisibility() == View.VISIBLE);
		assertEquals(empty.getString(R.string.page_status_null_data), status.getText().toString());
		assertEquals(View.GONE, empty.findViewById(R.id.lv_my_news).getVisibility());
	}
}
