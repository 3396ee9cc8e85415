/*
 * Shows the user's registration cards in a pull-to-refresh list, either for managing them or for
 * picking one. onCreate reads the launch extras and builds the adapter in delete mode when no
 * "from_type" is given. It then creates four presenters and starts the first load. Presenters
 * answer through the dealWith methods and setHttpException, while row taps and other screens reach
 * onEventMainThread as events. Delete goes through a confirm dialog, then the delete presenter,
 * then dealWithDeleteResult. In pick mode a row tap posts SelectVisitCardEvent and finishes the
 * screen.
 */
package com.health.patient.mycardlist.newversion;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.IntentUtils;
import com.health.patient.registrationcard.DeleteRegistrationCardPresenter;
import com.health.patient.registrationcard.DeleteRegistrationCardView;
import com.health.patient.registrationcard.RegistrationCardListView;
import com.health.patient.registrationcard.RegistrationCardPresenter;
import com.health.patient.registrationcard.newversion.DeleteRegistrationCardPresenterImpl;
import com.health.patient.registrationcard.newversion.RefreshRegistrationCardPresenter;
import com.health.patient.registrationcard.newversion.RefreshRegistrationCardPresenterImpl;
import com.health.patient.registrationcard.newversion.RefreshRegistrationCardView;
import com.health.patient.registrationcard.newversion.RegistrationCardPresenterImpl;
import com.health.patient.registrationcard.setdefault.SetDefaultRegistrationCardPresenter;
import com.health.patient.registrationcard.setdefault.SetDefaultRegistrationCardPresenterImpl;
import com.health.patient.registrationcard.setdefault.SetDefaultRegistrationCardView;
import com.health.patient.util.PatientUtil;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.event.PageStatusReloadEvent;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.PatientUiUtils;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.bean.RegistrationCardModel;
import com.evtario.patientbase.event.DeleteRegistrationCardEvent;
import com.evtario.patientbase.event.QueryRegistrationCardEvent;
import com.evtario.patientbase.event.RefreshRegistrationCardEvent;
import com.evtario.patientbase.event.SelectVisitCardEvent;
import com.evtario.patientbase.event.SetDefaultCardEvent;
import com.evtario.patientbase.event.ShowHelpInfoEvent;
import com.seldafen.util.StringUtil;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.Utils;
import com.seldafen.widget.MyDialogFactory;

import java.util.ArrayList;

public class RegistrationCardListActivity extends PatientBaseActivity implements AdapterView.OnItemClickListener, RegistrationCardListView, DeleteRegistrationCardView, RefreshRegistrationCardView, SetDefaultRegistrationCardView {
    private static final String TAG = RegistrationCardListActivity.class.getSimpleName();

    /**
     * The cards on screen. dealWithResponse and the event handlers change this list in place,
     * while the set-default, refresh and delete result handlers swap in a new list object.
     */
    private ArrayList<RegistrationCard> mRegistrationCardList = new ArrayList<>();

    /**
     * Null when the screen was opened without "from_type": rows then show delete controls and item
     * taps are not listened to. A non-null value turns on pick mode.
     */
    private String mRequestType;

    private RegistrationCardAdapter mAdapter;

    private RegistrationCardPresenter presenter;
    private RefreshRegistrationCardPresenter mRefreshRegistrationCardPresenter;
    private DeleteRegistrationCardPresenter mDeleteRegistrationCardPresenter;
    private SetDefaultRegistrationCardPresenter mSetDefaultRegistrationCardPresenter;

    private PullToRefreshListView mPullListView;
    private ListView mListView;

    private Dialog mConfirmDialog;
    /**
     * The card chosen for deletion is held from the delete event until the confirm click, because
     * the dialog's handler reads this field when clicked.
     */
    private String mDeletingCardID;
    private RegistrationCard mDeletingRegistrationCard;

    private PageNullOrErrorView mPageNullOrErrorView;
    private RelativeLayout mEmptyView, mNormalView;
    /**
     * Only passed on when opening the add-card screen.
     */
    private boolean mIsStartFromAppoint;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_card_list);
        initTitle();
        RegistrationCard registrationCard = null;
        Bundle bd = getIntent().getExtras();
        if (bd != null){
            mRequestType = bd.getString("from_type");
            registrationCard = (RegistrationCard) bd.getParcelable("registerCard_info");
            mIsStartFromAppoint = bd.getBoolean("is_start_from_appoint", false);
        }

        mPullListView = (PullToRefreshListView) findViewById(R.id.registration_card_list);
        mListView = mPullListView.getRefreshableView();

        mEmptyView = (RelativeLayout) findViewById(R.id.layout_no_data);
        mNormalView = (RelativeLayout) findViewById(R.id.layout_with_data);

        String cardID = null;
        if (registrationCard != null){
            cardID = registrationCard.getCard_id();
        }

        // needDelete is mRequestType == null, and cardID marks the card passed in as
        // "registerCard_info" as the selected one.
        mAdapter = new RegistrationCardAdapter(RegistrationCardListActivity.this, mRequestType == null, cardID);

        mListView.setAdapter(mAdapter);
        // Only pick mode listens for item clicks; in manage mode rows react only through their own
        // buttons.
        if (mRequestType != null){
            mListView.setOnItemClickListener(this);
        }
        
        // Only pulling from the start is enabled, so a pull down reloads the list and the pull-up
        // callback stays empty.
        mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                syncRegistrationCardList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        
        mPageNullOrErrorView = (PageNullOrErrorView) findViewById(com.seldafen.R.id.page_status_view);

        // Each presenter gets this activity twice and reports back through the matching view
        // interface this class implements.
        presenter = new RegistrationCardPresenterImpl(this, this);
        mRefreshRegistrationCardPresenter = new RefreshRegistrationCardPresenterImpl(this, this);
        mDeleteRegistrationCardPresenter = new DeleteRegistrationCardPresenterImpl(this, this);
        mSetDefaultRegistrationCardPresenter = new SetDefaultRegistrationCardPresenterImpl(this, this);
        // The loading view comes first, then the first request, whose reply arrives in
        // dealWithResponse or setHttpException.
        showProgress();
        syncRegistrationCardList();
    }

    private void initTitle(){
        decodeSystemTitle(R.string.summary_my_cards_list_title, backClickListener);

        // Same parse as in the row view: true survives only if loadConfigItem throws, and any
        // value other than "true" leaves out the title button.
        boolean enableAppointment = true;
        try {
            enableAppointment = Boolean.parseBoolean(PatientUtil.loadConfigItem(this, "enableAppointment"));
        } catch (Exception e) {}

        if (enableAppointment) {
            // The title button opens a web page at SystemFunction.getCardPromptUrl, titled with
            // the button's own text.
            overrideTitleActionBtn(R.string.summary_my_cards_list_menu, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoWebview();
                }
            });
        }
    }

    private void gotoWebview() {
        String url = SystemFunction.getCardPromptUrl();
        String title = getString(R.string.summary_my_cards_list_menu);
        PatientUiUtils.gotoWebViewActivity(this, title, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void syncRegistrationCardList() {
        presenter.getRegistrationCardArray();
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
        // Also ends the pull-to-refresh animation, so one call closes whichever indicator a
        // request started.
        mPullListView.onRefreshComplete();
    }

    @Override
    public void dealWithSetDefaultResult(String result) {
        hideProgress();
        ToastUtil.getInstance(RegistrationCardListActivity.this).makeText(com.seldafen.R.string.tip_set_default_success);
        // The reply's "data" object is parsed as a RegistrationCardModel and the rows are redrawn
        // from its card array. If data or the model is missing, only a log line is written and the
        // old list stays.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        if (data != null){
            RegistrationCardModel mRegistrationCardModel = JSonUtils.parseObjectWithoutException(data.toJSONString(), RegistrationCardModel.class);
            if (mRegistrationCardModel != null){
                // This replaces the list reference with the model's array, or with an empty list
                // when the reply has none, so later clear() and add() calls stay safe.
                mRegistrationCardList = mRegistrationCardModel.getCard_array();
                if (mRegistrationCardList == null) {
                    mRegistrationCardList = new ArrayList<>();
                }
                mAdapter.alertData(mRegistrationCardList);
            }else{
                Log.d(TAG, "Registration Card model is null result = " + result);
            }
        }else{
            Log.d(TAG, "Registration Card data is null");
        }
    }

    private void showEmptyView(boolean show) {
        if (show) {
            mEmptyView.setVisibility(View.VISIBLE);
            mNormalView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mNormalView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dealWithResponse(String result) {
        // A missing "data" object, a model that does not parse, or a null card array all end on
        // the empty layout.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");

        // The error page is hidden before choosing a layout, so a successful reload after a
        // network error leaves the error page.
        PageNullOrErrorView.hide(mPageNullOrErrorView, mNormalView);

        if (data == null) {
            showEmptyView(true);
        } else {
            RegistrationCardModel mRegistrationCardModel = JSonUtils.parseObjectWithoutException(data.toJSONString(), RegistrationCardModel.class);
            if (mRegistrationCardModel != null) {
                if (mRegistrationCardModel.getCard_array() != null) {
                    // Clears and refills the same list object instead of replacing it.
                    mRegistrationCardList.clear();
                    mRegistrationCardList.addAll(mRegistrationCardModel.getCard_array());
                    mAdapter.alertData(mRegistrationCardList);
                    // An empty card array also lands on the empty layout.
                    if (mRegistrationCardList.size() < 1) {
                        showEmptyView(true);
                    } else {
                        showEmptyView(false);
                    }
                } else {
                    showEmptyView(true);
                    Log.d(TAG, "Registration Card list is empty.");
                }
            } else {
                showEmptyView(true);
                Log.e(TAG, "dealWithResponse, invalid Registration Card model result = " + result);
            }
        }
    }

    @Override
    public void setHttpException(String error) {
        mPullListView.onRefreshComplete();
        // With no network the list layout is hidden for the no-internet page. Otherwise the error
        // text is shown as a toast and the current list stays as it was.
        if (!Utils.isNetworkAvailable(this)) {
            mNormalView.setVisibility(View.GONE);
            PageNullOrErrorView.showNoInternetView(mPageNullOrErrorView);
        }
        else {
            ToastUtil.getInstance(this).makeText(error);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        if(event instanceof RegistrationCard){
            //this is an add registration card success event, add the new card to start of list and alert list view
            mRegistrationCardList.add(0, (RegistrationCard)event);
            mAdapter.alertData(mRegistrationCardList);
            // The list now holds at least one card, so the list layout is shown.
            showEmptyView(false);
        } else if (event instanceof DeleteRegistrationCardEvent){
            //delete requested from a row, ask the user to confirm first
            DeleteRegistrationCardEvent dEvent = (DeleteRegistrationCardEvent)event;
            mDeletingRegistrationCard = dEvent.mRegistrationCard;
            // Stored rather than deleted at once; the confirm dialog's delete button reads
            // mDeletingCardID.
            mDeletingCardID = mDeletingRegistrationCard.getCard_id();
            showConfirmDialog();
        } else if(event instanceof QueryRegistrationCardEvent){
            QueryRegistrationCardEvent qEvent = (QueryRegistrationCardEvent)event;
            RegistrationCard queryingCard = qEvent.mRegistrationCard;
            // Only a card with no card number is refreshed, matching the rows, which post this
            // event only in that state.
            if (TextUtils.isEmpty(queryingCard.getCard_no())) {
                showProgress();
                mRefreshRegistrationCardPresenter.refreshRegistrationCard(queryingCard.getCard_id());
            }
        } else if(event instanceof RefreshRegistrationCardEvent
                && ((RefreshRegistrationCardEvent)event).mRegistrationCardList != null){
            //replace the current list with the cards carried by the event and alert list view;
            //a null list, from an add whose reply did not parse, keeps the current cards
            RefreshRegistrationCardEvent rEvent = (RefreshRegistrationCardEvent)event;
            mRegistrationCardList.clear();
            mRegistrationCardList.addAll(rEvent.mRegistrationCardList);
            mAdapter.alertData(mRegistrationCardList);
            // A refresh event with an empty list switches to the empty layout.
            if (mRegistrationCardList.size() < 1) {
                showEmptyView(true);
            } else {
                showEmptyView(false);
            }
        } else if(event instanceof SetDefaultCardEvent){
            SetDefaultCardEvent setEvent = (SetDefaultCardEvent)event;
            RegistrationCard defaultCard = setEvent.mRegistrationCard;
            // The reply for this card id arrives in dealWithSetDefaultResult, which ends the
            // loading view.
            showProgress();
            mSetDefaultRegistrationCardPresenter.setDefaultRegistrationCard(defaultCard.getCard_id());
        } else if(event instanceof ShowHelpInfoEvent){
            ToastUtil.getInstance(mContext).showPromptDialog(R.string.dialog_content_prompt_no_card);
        } else if (event instanceof PageStatusReloadEvent) {
            // A reload from the status page gives only a toast when offline; online it shows
            // loading and requests the list again.
            if (!Utils.isNetworkAvailable(this)) {
                Toast.makeText(this, com.health.im.R.string.tip_no_network, Toast.LENGTH_SHORT).show();
            }
            else {
                showProgress();
                syncRegistrationCardList();
            }
        }
        
        // Every event, whether handled above or not, is then passed to the base class.
        super.onEventMainThread(event);
    }

    public void doAddCard(View v) {
        String functionID = null;
        // The "callback" extra is passed on only when non-empty; otherwise functionID stays null.
        if (getIntent().getExtras() != null && !StringUtil.isEmpty(getIntent().getExtras().getString("callback"))) {
            functionID = getIntent().getExtras().getString("callback");
        }
        IntentUtils.gotoAddRegistrationCardActivity(this, "", mIsStartFromAppoint, functionID);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Views that are not card rows are ignored, as are rows with no card bound.
        if(RegistrationCardItemView.class.isInstance(view)) {
            RegistrationCardItemView itemView = (RegistrationCardItemView) view;
            RegistrationCard card = itemView.getRegistrationCard();
            if (card != null && mRequestType != null) {
                // A non-empty "callback" extra goes into the event with the card; either way the
                // screen closes after posting.
                if (getIntent().getExtras() != null && !StringUtil.isEmpty(getIntent().getExtras().getString("callback"))) {
                    postEventBus(new SelectVisitCardEvent(card, getIntent().getExtras().getString("callback")));
                } else {
                    postEventBus(new SelectVisitCardEvent(card));
                }
                finish();
            }
        }
    }

    private void showConfirmDialog(){
        // The dialog is created on the first delete and reused after. Its handler reads
        // mDeletingCardID when clicked, so it deletes the card from the latest request.
        if (mConfirmDialog != null){
            mConfirmDialog.show();
        }else {
            mConfirmDialog = MyDialogFactory.getDialogFactory().showCommonDialog(mContext,
                    getString(R.string.summary_my_cards_list_delete_confirm_content),
                    getString(R.string.common_cancel),
                    getString(R.string.btn_delete),
                    null,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mConfirmDialog.dismiss();
                            showProgress();
                            mDeleteRegistrationCardPresenter.deleteRegistrationCard(mDeletingCardID);
                        }
                    }, 0, com.seldafen.R.color.text_enable_color);
        }
    }

    @Override
    public void dealWithRefreshResult(String result) {
        hideProgress();
        ToastUtil.getInstance(RegistrationCardListActivity.this).makeText(com.seldafen.R.string.tip_refresh_success);
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        if (data != null){
            RegistrationCardModel mRegistrationCardModel = JSonUtils.parseObjectWithoutException(data.toJSONString(), RegistrationCardModel.class);
            if (mRegistrationCardModel != null){
                // Handled like a set-default reply: the list object is replaced by the reply's
                // array, or by an empty list when it has none, and the rows are redrawn. The empty
                // layout is not toggled here.
                mRegistrationCardList = mRegistrationCardModel.getCard_array();
                if (mRegistrationCardList == null) {
                    mRegistrationCardList = new ArrayList<>();
                }
                mAdapter.alertData(mRegistrationCardList);
            }else{
                Log.d(TAG, "Registration Card model is null result = " + result);
            }
        }else{
            Log.d(TAG, "Registration Card data is null");
        }
    }

    @Override
    public void dealWithDeleteResult(String result) {
        hideProgress();
        ToastUtil.getInstance(RegistrationCardListActivity.this).makeText(com.seldafen.R.string.tip_delete_success);
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        if (data != null){
            RegistrationCardModel mRegistrationCardModel = JSonUtils.parseObjectWithoutException(data.toJSONString(), RegistrationCardModel.class);
            if (mRegistrationCardModel != null){
                // Same replacement as the refresh reply, but an empty result switches to the empty
                // layout. A non-empty one leaves the layouts as they were.
                mRegistrationCardList = mRegistrationCardModel.getCard_array();
                if (mRegistrationCardList == null) {
                    mRegistrationCardList = new ArrayList<>();
                }
                mAdapter.alertData(mRegistrationCardList);
                if (mRegistrationCardList.size() < 1) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mNormalView.setVisibility(View.GONE);
                }
            }else{
                Log.d(TAG, "Registration Card model is null result = " + result);
            }
        }else{
            Log.d(TAG, "Registration Card data is null");
        }
    }
}
