/*
 * Searches doctors by keyword while the user types and shows them in a pull-to-refresh list, 20
 * per page. A text change or a pull-down resets to page 1 and calls searchPeople, and a pull-up
 * moves to the next page. searchPeople lets only one request run at a time through the presenter,
 * tracked by inRequesting under SearchLock. The presenter answers with refreshDcotors or
 * setHttpException, and both clear that flag. If the input changed meanwhile, refreshDcotors
 * searches again; otherwise it merges the page into the list. On failure, a method stored by
 * reflection steps the page back.
 */
package com.health.patient.searchDoctor;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.IntentUtils;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.health.patient.mydoctor.MyDoctorAdapter;
import com.health.patient.mydoctor.MyDoctorItemView;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.bean.DoctorListModel;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.widget.ExEditText;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DoctorSearchActivity extends PatientBaseActivity implements DoctorSearchView {

    private static final String TAG = DoctorSearchActivity.class.getSimpleName();

    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    private TextView noneTv;
    private MyDoctorAdapter mDoctorAdapter;
    private ExEditText searchInput_text;
    private DoctorSearchPresenter doctorPresenter;

    /**
     * Page index sent to the server, starting at 1. New input and pull-down set it back to 1;
     * pull-up raises it.
     */
    private int mPage = 1;
    /**
     * Page size. A reply with fewer doctors than this counts as the last page and turns pull-up
     * off.
     */
    private int mPage_num = 20;

    private ArrayList<DoctorInfo> mDoctorList = new ArrayList<>();

    /**
     * Keyword of the last request sent. When a reply arrives it is compared with the current input
     * to detect a stale reply.
     */
    private String mOldKeyWord;

    private AdapterView.OnItemClickListener hosOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Only rows rendered as MyDoctorItemView carry a doctor, so any other view is ignored.
            if(MyDoctorItemView.class.isInstance(view)) {
                MyDoctorItemView itemView  = (MyDoctorItemView) view;
                DoctorInfo item = itemView.getDoctor();
                Bundle bd = IntentUtils.encodeDoctorBundle(item);
                startActivityBase(DoctorDetailActivity.class, bd);
            }
        }
    };
    private View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_doctor);
        findViewById(R.id.search_cancel).setOnClickListener(cancelListener);
        searchInput_text = (ExEditText) findViewById(com.seldafen.R.id.search_ex_edit_text);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_pull_refresh_view);
        // Pull-up stays off until a full page has arrived.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPullRefreshListView.getRefreshableView();
        noneTv = (TextView) findViewById(R.id.none_tv);

        mDoctorAdapter = new MyDoctorAdapter(this);
        mListView.setAdapter(mDoctorAdapter);

        mListView.setOnItemClickListener(hosOnItemClickListener);
        doctorPresenter = new DoctorSearchPresenterImpl(this, this);

        searchInput_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit restarts paging. If a request is still running, searchPeople drops this
                // call, and refreshDcotors picks up the new text when the reply comes.
                // Whitespace-only input has a length above zero, so it searches with an empty
                // trimmed keyword.
                mPage = 1;
                if (s.length() > 0) {
                    searchPeople(s.toString().trim());
                } else {
                    // Empty input clears the list locally and sends no request.
                    mDoctorList.clear();
                    mDoctorAdapter.alertData(mDoctorList);
                }
            }
        });

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                DoctorSearchActivity.this.searchPeople(DoctorSearchActivity.this.searchInput_text.getText().toString().trim());
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                loadMoreDoctors();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        // Ends the pull-to-refresh animation. The presenter calls this before either result
        // callback.
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void setHttpException(String errorMsg) {
        // First roll back a load-more page increment through failCallMethod, then free the request
        // slot so the next search can run.
        mPullRefreshListView.onRefreshComplete();
        callFailLoadMethod();
        synchronized (SearchLock) {
            inRequesting = false;
        }
    }

    /**
     * True while a search request is running. searchPeople refuses to start another one until a
     * callback clears it.
     */
    private boolean inRequesting = false;
    private Object SearchLock = new Object();
    @Override
    public void refreshDcotors(String result) {
        synchronized (SearchLock) {
            inRequesting = false;
        }
        String newInputText = searchInput_text.getText().toString().trim();
        // The input changed after the request was sent, so this reply is discarded and the new
        // keyword is searched. mPage is not reset here because the text watcher has already set it
        // to 1.
        if(newInputText.length() > 0 && !newInputText.equals(mOldKeyWord)) {
            searchPeople(newInputText);
        } else if (StringUtil.isEmpty(newInputText)) {
            mDoctorList.clear();
            mDoctorAdapter.alertData(mDoctorList);
            noneTv.setVisibility(View.GONE);
        } else {
            // If the "data" object is missing, the model is null and the reply only produces a log
            // entry.
            JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
            DoctorListModel doctorModel = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), DoctorListModel.class);
            if(null != doctorModel) {
                // Page 1 replaces the list and later pages append to it. Example: 20 doctors on
                // page 1 turn on both pull directions. A pull-up then fetches page 2; if it
                // returns 7 doctors, the list holds 27 and pull-up turns off because 7 < 20.
                if(mPage == 1) {
                    mDoctorList.clear();
                }
                mDoctorList.addAll(doctorModel.getDoctor_array());
                mDoctorAdapter.setFilterStr(newInputText);
                mDoctorAdapter.alertData(mDoctorList);
                if(doctorModel.getDoctor_array().size() < mPage_num) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // Nothing found: the list is hidden and a tip is shown that quotes the keyword,
                // for example 'abc', with the keyword highlighted.
                if(mDoctorList.size() <= 0) {
                    noneTv.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    String orgStr = getString(R.string.search_none_tips, "'" + newInputText+"'");
                    noneTv.setText(highlightNoneTips(newInputText, orgStr));
                } else {
                    noneTv.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                }
            } else {
                Logger.e("invalid doctor model");
            }
        }
    }

    private void searchPeople(String keyWord) {
        // While a request is running, the call is dropped and its keyword is not queued.
        // refreshDcotors catches up by comparing mOldKeyWord with the input.
        synchronized (SearchLock) {
            if(inRequesting) {
                return;
            }
        }
        synchronized (SearchLock) {
            inRequesting = true;
        }
        // Stored before sending, so the reply can be checked against the input as it was at this
        // moment.
        mOldKeyWord = keyWord;
        doctorPresenter.searchDoctorArray(mPage, mPage_num, keyWord);
    }

    private void loadMoreDoctors() {
        mPage++;
        Logger.i("mPage:"+mPage);
        try {
            // Stores the rollback to run if this page request fails. The field keeps it
            // afterwards, so later failures, including page-1 searches, also step the page back,
            // clamped to 1.
            failCallMethod = DoctorSearchActivity.class.getDeclaredMethod("SubApplicationPage",  (Class[]) null );
        } catch (Exception e) {
        }
        searchPeople(searchInput_text.getText().toString().trim());
    }


    protected void SubApplicationPage() {
        Log.d(TAG,"resore the dpage--");
        // Undoes one page increment and never goes below page 1.
        mPage--;
        if(mPage<1){
            mPage = 1;
        }
    }

    // 失败时调用的方法。
    protected Method failCallMethod;

    protected void callFailLoadMethod(){
        try{
            // Does nothing until a load-more has set the method. Exceptions from invoke are
            // printed and swallowed.
            if(null!=failCallMethod){
                failCallMethod.invoke(DoctorSearchActivity.this, (Object[])null);
            }
        }catch(Exception ne){
            ne.printStackTrace();
        }
    }

    private SpannableString highlightNoneTips(String filterStr, String orgStr) {
        SpannableString ss = new SpannableString(orgStr);
        if(!StringUtil.isEmpty(filterStr)) {
            // The span covers the text between the first and last single quote, which
            // refreshDcotors put around the keyword, so only the keyword is coloured.
            int start = orgStr.indexOf("'");
            int end = orgStr.lastIndexOf("'");
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.health.im.R.color.primary)), start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
