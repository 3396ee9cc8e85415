/*
 * Shows a hospital's departments in two linked lists: the left list holds one header row per
 * category, and the right list holds the departments of the chosen category. On start, for sources
 * other than the two appointment types, cached categories and departments are read from local
 * databases. A request whose type depends on the source is then always sent to the presenter,
 * whose refreshHosDepartment callback rebuilds both lists and writes the categories back to the
 * database. The shared index and category fields keep the left selection and the right contents in
 * step across cache load, refresh and taps. Tapping a department opens the doctor list with
 * source-specific statistics, and for the appointment source a notice dialog filled by a second
 * presenter may appear first.
 */
package com.health.patient.hosdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.appointmentnotice.AppointmentNoticePresenter;
import com.health.patient.appointmentnotice.AppointmentNoticePresenterImpl;
import com.health.patient.appointmentnotice.AppointmentNoticeView;
import com.health.patient.mydoctor.DoctorListTabActivity;
import com.health.patient.searchDoctor.DoctorSearchActivity;
import com.health.patient.util.PatientUtil;
import com.health.patient.view.LinearLayoutSubClass;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.PatientUiUtils;
import com.evtario.patientbase.bean.DepartmentInfo;
import com.evtario.patientbase.bean.DepartmentModel;
import com.evtario.patientbase.bean.Departments;
import com.evtario.patientbase.db.DepartmentCategoryDB;
import com.evtario.patientbase.db.DepartmentInfoDB;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.R;
import com.seldafen.app.BaseActivity;
import com.seldafen.app.BaseFragment;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.SystemFunction;
import com.seldafen.util.ToastUtil;

import java.util.ArrayList;

/**
 * 显示指定id医院的科室列表
 * <p/>
 * 使用两级科室显示，左侧一级，右侧二级
 * <p/>
 */
public class HosDepartmentFragment extends BaseFragment implements HospitalDetailView, AppointmentNoticeView {

    /**
     * Tag for the Log.e call in refreshHosDepartment.
     */
    private static final String TAG = HosDepartmentFragment.class.getSimpleName();

    /**
     * Stored before super.onAttach, so it is set by the time onCreateView builds the adapters and
     * presenters; it also serves as the context inside the click listeners.
     */
    private Activity mActivity;
    private View view;

    /**
     * Each adapter keeps its own selected index, and only the main adapter's index is ever changed
     * here, so the sub adapter always treats its first row as selected.
     */
    private DepartmentAdapter mainAdapter;
    private DepartmentAdapter subAdapter;
    private LinearLayoutSubClass mLinearLayoutSubClass;
    private ListView mainListView;
    private ListView subListView;

    /**
     * Position of the chosen category. It starts at 0, is set by left-list taps, and is read by
     * the cache load and by refreshHosDepartment to choose which departments fill the right list.
     */
    private int index = 0;

    /**
     * One header row per category, each with id -1, in the same order as category, so a left-list
     * position also indexes category.
     */
    private ArrayList<DepartmentInfo> mainDepartments = new ArrayList<DepartmentInfo>();
    /**
     * Departments of the chosen category; a left-list tap replaces this field with that category's
     * own list object.
     */
    private ArrayList<DepartmentInfo> subDepartments = new ArrayList<DepartmentInfo>();
    /**
     * 科室数据请求
     */
    private HospitalDetailPresenter presenter;
    /**
     * 医院id
     */
    private String mHospital_id;
    /**
     * 记录统计用
     */
    private long mLastTime;

    /**
     * Compared against null or empty, "from_appointment" and "from_current_appointment"; it picks
     * the request type, the dialog title, the statistics event and the from_Type extra.
     */
    private String mFromType;

    private AppointmentNoticePresenter mAppointmentNoticePresenter;

    private Dialog mAppointmentNoticeDialog;
    private RelativeLayout mDialogLoading;
    private TextView mDialogContent;
    private Animation mLoadingAnimation;

    /**
     * Stays true unless the config item is read successfully; it is only consulted for the
     * appointment source.
     */
    boolean mEnableAppointment = true;

    /**
     * creates the fragment with the hospital id and the source type as arguments
     * @param from_id hospital id
     * @param fromtype source type
     * @return the new fragment
     */
    public static HosDepartmentFragment newInstance(String from_id,String fromtype) {
        HosDepartmentFragment newFragment = new HosDepartmentFragment();

        Bundle bundle = new Bundle();
        bundle.putString("hospital_id", from_id);
        bundle.putString("from_type",fromtype);

        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHospital_id = getArguments().getString("hospital_id");
        mFromType = getArguments().getString("from_type");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(com.alnevex.fuyou.R.layout.fragment_department_list, container, false);

        mLinearLayoutSubClass = (LinearLayoutSubClass) view.findViewById(com.alnevex.fuyou.R.id.linearLayoutSubClass);
        mainListView = (ListView) view.findViewById(com.alnevex.fuyou.R.id.department_main_list);
        mainAdapter = new DepartmentAdapter(mActivity);
        mainListView.setAdapter(mainAdapter);
        // Left-list taps switch the category; right-list taps open the doctor list.
        mainListView.setOnItemClickListener(departmentSystemItemClickListener);
        subListView = (ListView) view.findViewById(com.alnevex.fuyou.R.id.department_sub_list);
        subAdapter = new DepartmentAdapter(mActivity);
        subListView.setAdapter(subAdapter);
        subListView.setOnItemClickListener(departmentItemClickListener);
        // The clickable search row sits inside the department_search view.
        view.findViewById(com.alnevex.fuyou.R.id.department_search).findViewById(R.id.search_ll).setOnClickListener(searchOnclickListener);
        // Both presenters are created here, after the views exist, because onActivityCreated uses
        // them right away.
        presenter = new HospitalDetailPresenterImpl(this, mActivity);
        mAppointmentNoticePresenter = new AppointmentNoticePresenterImpl(this, mActivity);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (TextUtils.equals(mFromType, "from_appointment")) {
            try {
                // Boolean.parseBoolean gives false for null or any text other than "true" in any
                // case; an exception while loading the config leaves the default true.
                mEnableAppointment = Boolean.parseBoolean(PatientUtil.loadConfigItem(mActivity, "enableAppointment"));
            } catch (Exception e) {
            }

            // The notice is fetched only when it has not been confirmed before; the dialog button
            // stores that confirmation.
            if (mEnableAppointment && !AppSharedPreferencesHelper.isNoticeOpened()) {
                showLoadingNoticeDialog();
                mAppointmentNoticePresenter.getAppointmentNotice("0");
            }
        } else if (!TextUtils.equals(mFromType, "from_current_appointment")) {
            category = Departments.parseDepartmentCategories(DepartmentCategoryDB.getInstance(mActivity).queryAll());
            if (category != null && category.size() > 0) {

                for (Departments item : category) {
                    // Category headers use id -1, which DepartmentItemView draws in header style
                    // and the right-list listener ignores.
                    DepartmentInfo categoryindexInfo = new DepartmentInfo();
                    categoryindexInfo.setId(-1);
                    categoryindexInfo.setName(item.getName());
                    mainDepartments.add(categoryindexInfo);
                }

                // Departments of the category at index, which is 0 on a first start, are looked up
                // in the database by that category's id.
                ArrayList<DepartmentInfo> departmentList = DepartmentInfo.parseDepartmentList(DepartmentInfoDB.getInstance(mActivity).querybyCategoryId(String.valueOf(category.get(index).getId())));
                subDepartments.addAll(departmentList);
                mainAdapter.alertData(mainDepartments);
                subAdapter.alertData(subDepartments);
            }
        }

        // Fresh data is requested even after a cache load; showProgress then keeps the loading
        // view away from rows that are already shown.
        syncDepartment(true);


    }

    private void syncDepartment(boolean showProgress){
        // Request type "1" is used for an empty or unknown source, "2" for appointment and "3" for
        // current appointment, e.g. a null source sends "1".
        String requestType = "1";
        if (TextUtils.equals(mFromType, "from_appointment")) {
            requestType = "2";
        } else if (TextUtils.equals(mFromType, "from_current_appointment")) {
            requestType = "3";
        }

        presenter.getHospitalDepartment(requestType, mHospital_id,showProgress);
    }

    @Override
    public void showProgress() {
        // A non-empty list means cached rows are already on screen, so no loading view is laid
        // over them.
        if(subDepartments !=null && subDepartments.size() > 0){
            Logger.d("is loading from db cache , no need show progress");
            return;
        }

        if(mainDepartments !=null && mainDepartments.size() > 0){
            Logger.d("is loading from db cache , no need show progress");
            return;
        }

        showLoadingView(view);
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }


    /**
     * implements for HospitalDetailView
     * @param result result
     */
    @Override
    public void refreshHosDepartment(String result) {
        // A missing "data" object or an unparseable model is logged.
        JSONObject json = JSONObject.parseObject(result);

        JSONObject data = json.getJSONObject("data");
        DepartmentModel departmentModel = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), DepartmentModel.class);
        if(departmentModel !=null){
            // Both lists are emptied before rebuilding, so rows from the cache or from an earlier
            // refresh are not duplicated.
            mainDepartments.clear();
            subDepartments.clear();
            category = departmentModel.getDepartment_array();
            for (Departments item : category) {
                DepartmentInfo categoryindexInfo = new DepartmentInfo();
                categoryindexInfo.setId(-1);
                categoryindexInfo.setName(item.getName());
                mainDepartments.add(categoryindexInfo);

                // Per-category department lists are written to the database only when the source
                // type is null or empty.
                if (StringUtil.isEmpty(mFromType)) {
                    DepartmentInfoDB.getInstance(mActivity).insertDepartmentList(item.getId(), item.getDepartment_list());
                }
            }

            // Uses the saved index, so a refresh keeps the chosen category; an index past the new
            // size falls back to the first category.
            if (index >= category.size()) {
                index = 0;
                // Resets the adapter highlight together with index, so the highlighted left row
                // and the shown departments match.
                mainAdapter.setSelectedIndex(0);
            }
            // An empty category list leaves the right list empty.
            if (!category.isEmpty()) {
                subDepartments.addAll(category.get(index).getDepartment_list());
            }

            mainAdapter.alertData(mainDepartments);
            subAdapter.alertData(subDepartments);

            // Categories are saved for every source type; the cache load in onActivityCreated
            // reads them back.
            DepartmentCategoryDB.getInstance(mActivity).insertDepartmentCategoryList(category);
        }else{
            Log.e(TAG, "refreshHosDepartment, invalid department model result = " + result);
        }
    }

    @Override
    public void setHttpException(String error) {
        // Request errors are shown as a toast with the given text.
        ToastUtil.getInstance(mActivity).makeText(error);
    }

    @Override
    public void refreshHosDetailInfo(String result) {

    }

    @Override
    public void showAppointmentNoticeDialog(String result) {
        // Fills the dialog only while it is showing and the fragment is attached; an empty result
        // or one without notice_array leaves the spinner running.
        if (mAppointmentNoticeDialog != null && mAppointmentNoticeDialog.isShowing() && isAdded() && !TextUtils.isEmpty(result)) {
            JSONObject obj = JSONObject.parseObject(result);
            JSONObject data = obj.getJSONObject("data");
            JSONArray array = data == null ? null : data.getJSONArray("notice_array");
            if (array != null) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < array.size(); i++) {
                    // Each notice gets a 1-based number through the format string, e.g. two
                    // notices are numbered 1 and 2, and the joined text is rendered as HTML.
                    sb.append(String.format(getString(com.alnevex.fuyou.R.string.appointment_prompt_dialog_item), i + 1, array.getString(i)));
                }
                // Stops and hides the spinner before showing the text in its place.
                mLoadingAnimation.cancel();
                mDialogLoading.setVisibility(View.GONE);
                mDialogContent.setVisibility(View.VISIBLE);
                mDialogContent.setText(Html.fromHtml(sb.toString()));
            }
        }
    }


    public void showLoadingNoticeDialog() {
        // Nothing is inflated or shown unless the fragment is attached.
        if (isAdded()) {
            View view = LayoutInflater.from(getActivity()).inflate(com.alnevex.fuyou.R.layout.appointment_notice_dialog, null);
            TextView title = (TextView) view.findViewById(com.health.im.R.id.tv_title);
            if (TextUtils.equals(mFromType, "from_appointment")) {
                title.setText(com.alnevex.fuyou.R.string.appointment_prompt_dialog_title);
            } else if (TextUtils.equals(mFromType, "from_current_appointment")) {
                title.setText(com.alnevex.fuyou.R.string.guahao_prompt_dialog_title);
            }
            mDialogContent = (TextView) view.findViewById(com.health.im.R.id.tv_msg);
            mDialogLoading = (RelativeLayout) view.findViewById(com.health.im.R.id.loading_rl);
            ImageView loadingAnimView = (ImageView) view.findViewById(com.health.im.R.id.loading_ani_iv);
            // The animation is loaded once and reused on later calls.
            if (mLoadingAnimation == null) {
                //加载动画
                mLoadingAnimation = AnimationUtils.loadAnimation(mActivity, com.health.im.R.anim.rotate_loading);
            }
            loadingAnimView.setAnimation(mLoadingAnimation);
            loadingAnimView.startAnimation(mLoadingAnimation);
            TextView button = (TextView) view.findViewById(com.health.im.R.id.btn);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The button is the only way to close the dialog, since back and outside taps
                    // are disabled below. It stores the confirmation for the matching source,
                    // which for the appointment source stops onActivityCreated from fetching the
                    // notice again.
                    mLoadingAnimation.cancel();
                    mAppointmentNoticeDialog.dismiss();

                    if (TextUtils.equals(mFromType, "from_appointment")) {
                        AppSharedPreferencesHelper.setNoticeOpened(true);
                    } else if (TextUtils.equals(mFromType, "from_current_appointment")) {
                        AppSharedPreferencesHelper.setCurrentNoticeOpened(true);
                    }

                }
            });

            // The dialog and its content view are set up only on the first call; later calls show
            // that same dialog again.
            if (mAppointmentNoticeDialog == null) {
                mAppointmentNoticeDialog = new Dialog(mActivity, com.health.im.R.style.commonDialog);
                WindowManager.LayoutParams localLayoutParams = mAppointmentNoticeDialog.getWindow().getAttributes();
                mAppointmentNoticeDialog.onWindowAttributesChanged(localLayoutParams);
                mAppointmentNoticeDialog.setCanceledOnTouchOutside(false);
                mAppointmentNoticeDialog.setCancelable(false);
                mAppointmentNoticeDialog.setContentView(view);
                WindowManager.LayoutParams lp = mAppointmentNoticeDialog.getWindow().getAttributes();
                DisplayMetrics metric = new DisplayMetrics();
                (mActivity).getWindowManager().getDefaultDisplay().getMetrics(metric);
                float density = metric.density;
                // The width is fixed at 270 dp converted to pixels, e.g. a density of 2.0 gives
                // 540 px.
                lp.width = (int) (270 * density);
                mAppointmentNoticeDialog.getWindow().setAttributes(lp);
            }
            mAppointmentNoticeDialog.show();

        }
    }

    AdapterView.OnItemClickListener departmentSystemItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            mLinearLayoutSubClass.beginScroll();
            // Moves the highlight, then invalidates the list so the old and new rows redraw.
            mainAdapter.setSelectedIndex(position);
            mainAdapter.notifyDataSetInvalidated();
            // A category with a null department list leaves the previous right-list rows on
            // screen, while index still moves to the tapped position.
            if (category.get(position).getDepartment_list() != null) {
                subDepartments = category.get(position).getDepartment_list();
                subAdapter.alertData(subDepartments);
            }

            index = position;
        }
    };

    AdapterView.OnItemClickListener departmentItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
        	Log.i("GX", "" + position);

        	// Only real department rows open the doctor list; category headers with id -1 and rows
        	// without a department are ignored.
        	if (DepartmentItemView.class.isInstance(view)) {
                DepartmentItemView itemView = (DepartmentItemView) view;
                DepartmentInfo info = itemView.getDepartment();
                if (info != null && info.getId() != -1) {
                    Bundle bd = new Bundle();
                    // Each source reports its own statistics event with the time of the previous
                    // report, which is 0 before the first one, and sets from_Type to 2, 4 or 5;
                    // any other non-empty source sends neither.
                    if (StringUtil.isEmpty(mFromType)) {

                        StatisticsUtils.reportViewDepartmentEvent(mActivity, mLastTime);
                        bd.putInt("from_Type", 2);
                    } else if (TextUtils.equals(mFromType, "from_appointment")) {

                        StatisticsUtils.reportViewRegisterDepartmentEvent(mActivity, mLastTime);
                        bd.putInt("from_Type", 4);
                    } else if (TextUtils.equals(mFromType, "from_current_appointment")) {

                        StatisticsUtils.reportViewClinicDepartmentEvent(mActivity, mLastTime);
                        bd.putInt("from_Type", 5);
                    }
                    // Updated after reporting, so the next event receives the time of this tap.
                    mLastTime = System.currentTimeMillis();
                    bd.putString("department_name", info.getName());
                    bd.putString("department_id", String.valueOf(info.getId()));
                    bd.putString("hospital_id", mHospital_id);

                    bd.putString("intent_title", info.getName());
                    Intent intent = new Intent(mActivity, DoctorListTabActivity.class);
                    intent.putExtras(bd);
                    // encodeSystemTitle returns the intent that is actually started.
                    intent = BaseActivity.encodeSystemTitle(mActivity, intent);


                    mActivity.startActivity(intent);

                }
            }
        }
    };

    /**
     * Categories behind the left list, set by the cache load or by refreshHosDepartment; their
     * positions match the rows of mainDepartments.
     */
    private ArrayList<Departments> category;

    /**
     * 搜索点击事件
     */
    private View.OnClickListener searchOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Shares mLastTime with the department taps, so each report gets the time of whichever
            // event came before it.
            StatisticsUtils.reportSearchDoctorEvent(mActivity, mLastTime);
            mLastTime = System.currentTimeMillis();

            boolean searchWithH5 = false;
            try {
                // Parsed the same way as enableAppointment, except the default here is false, so
                // the native search is used unless the config says "true".
                searchWithH5 = Boolean.parseBoolean(PatientUtil.loadConfigItem(mActivity, "searchWithH5"));
            } catch (Exception e) {
            }

            if (searchWithH5) {
                String url = SystemFunction.getSearchUrl();
                String title = getString(R.string.search);
                PatientUiUtils.gotoWebViewActivity(mActivity, title, url);
            } else {
                Intent intent = new Intent(mActivity, DoctorSearchActivity.class);
                mActivity.startActivity(intent);
            }

        }
    };

}
