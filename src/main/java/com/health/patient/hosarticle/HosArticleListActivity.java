/*
 * Handles taps in a hospital article list. A tapped news row with no URL opens a nested article
 * list, keyed by a slash-joined id path. A row with a URL opens in a web view, and is first marked
 * read if it was unread and the login is still valid.
 */
package com.health.patient.hosarticle;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.health.patient.util.PatientUtil;
import com.evtario.mvp.articlelist.view.ArticleListActivity;
import com.evtario.mvp.articlelist.view.HosInformationItemView;
import com.evtario.patientbase.PatientUiUtils;
import com.evtario.patientbase.bean.HosNews;
import com.seldafen.util.Logger;

public class HosArticleListActivity extends ArticleListActivity {

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Taps on any view other than a HosInformationItemView are ignored, because only that row
		// type can supply the news item through getNews().
		if (HosInformationItemView.class.isInstance(view)) {
			HosInformationItemView fv = (HosInformationItemView) view;
			HosNews tmpNews = fv.getNews();
			if (null != tmpNews) {
				String url = tmpNews.getUrl();
				// The child path joins the parent list id and the item id, e.g. list "12" and item
				// 7 give "12/7".
				String idPath = mArticleListId + "/" + tmpNews.getId();
				if (TextUtils.isEmpty(url)) {
					// url为空，进入下一级文章列表
					PatientUtil.gotoArticleListActivity(this, tmpNews.getTitle(), idPath);
				} else {
					if (!tmpNews.isAlready_read()) {
						// 未读状态下，改成已读状态
						if (!IntentUtils.isLoginExpired(this, AppSharedPreferencesHelper.getCurrentUid())) {
							// The row is marked read on screen before the request, and only while
							// the current login is not expired.
							fv.refreshReadStatus();
							if (!TextUtils.isEmpty(mArticleListId)) {
								// Requests news for this item's id path with the current page
								// fields; the request is skipped when the activity has no list id.
								presenter.getNewsArray(mPage, mPage_num, idPath, false);
							}
						}
					}
					// url不为空，跳web页面
					PatientUiUtils.gotoWebViewActivity(this, "", url);
				}
			} else {
				// Rows that carry no news item are logged and otherwise ignored.
				Logger.w("onItemClick news is null or invalid.");
			}
		}
	}
}
