/*
 * Shows a department's doctors in one or two swipeable tabs, using the int "from_Type" extra to
 * choose between a single attention-doctor page and a doctor list fetched through one of two
 * presenters. For types 4 and 5 the pager stays empty until the presenter calls getDoctorEnd. That
 * method parses the JSON "data" object, creates the expert and normal fragments at most once each,
 * installs a fresh adapter and pushes the parsed arrays into the fragments. Type 4 also offers a
 * multi-select calendar dialog; its confirmed dates, joined as comma-separated yyyy-MM-dd strings
 * in mSelectDate, go out with every later type 4 request. Event-bus events re-run the request for
 * the current type, with or without the loading view.
 */
package com.health.patient.mydoctor;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.patient.timessquare.CalendarPickerView;
import com.health.patient.util.PatientUtil;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.event.PageStatusReloadEvent;
import com.evtario.patientbase.MyFragmentPagerAdapter;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.bean.DoctorListModel;
import com.evtario.patientbase.departmentdoctorforappointment.DepartmentDoctorForAppointmentPresenter;
import com.evtario.patientbase.departmentdoctorforappointment.DepartmentDoctorForAppointmentPresenterImpl;
import com.evtario.patientbase.departmentdoctorforappointment.DepartmentDoctorForAppointmentView;
import com.evtario.patientbase.departmentdoctorforsameday.DepartmentDoctorForSameDayAppointmentPresenter;
import com.evtario.patientbase.departmentdoctorforsameday.DepartmentDoctorForSameDayAppointmentPresenterImpl;
import com.evtario.patientbase.departmentdoctorforsameday.DepartmentDoctorForSameDayAppointmentView;
import com.evtario.patientbase.event.ReloadAppointmentDoctorEvent;
import com.evtario.patientbase.util.CanlenderUtil;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Implements both presenter view interfaces so either presenter can report progress, results and
 * errors to the same methods. initViewPager creates at most one presenter, chosen by type, so the
 * other presenter field stays null.
 */
public class DoctorListTabActivity extends PatientBaseActivity implements DepartmentDoctorForAppointmentView,DepartmentDoctorForSameDayAppointmentView{
	/**
	 * 根节点标识  ：我的医生=根节点 专科就诊=二级节点 实时就诊=二级节点
	 */
    public static final String INTENT_PARAM_KEY_FROM_TYPE = "from_Type";
    public static final String INTENT_PARAM_KEY_HOSPITAL_ID = "hospital_id";
    public static final String INTENT_PARAM_KEY_DEPARTMENT_ID = "department_id";
    public static final String INTENT_PARAM_KEY_DEPARTMENT_NAME = "department_name";
   
	private DepartmentDoctorForAppointmentPresenter doctorPresenter;
	private DepartmentDoctorForSameDayAppointmentPresenter sameDayDoctorPresenter;
    /**
     * Selected tab, 0 or 1. onPageSelected updates it, and getDoctorEnd reapplies it after
     * rebuilding the adapter, so a reload keeps the tab the user was on.
     */
    private int currIndex;
    private int bmpW;
    private int offset;
    
    private TextView my_attention_doctor,my_appointment_doctor;
	private ViewPager mPager;
	/**
	 * Only ever appended to. The null checks on expetFragment and normalFragment in getDoctorEnd
	 * stop repeated responses from adding the same kind of page twice.
	 */
	private ArrayList<Fragment> fragmentList;
	
    private DepartmentDoctorByExpertFragment expetFragment;
    private DepartmentDoctorByNormalFragment normalFragment;
    private int mFromType;
    private String mTitle;
    private String mDepartMentID;
    private CalendarPickerView mCalendarPickerView;
    private Dialog mCalendarDialog;
    private View CalenderDialogRootView;  
    private View selecter_title;
    /**
     * Stays empty until the calendar dialog is confirmed with a selection. Two picked days become
     * "A,B" in yyyy-MM-dd form, and that string is the schedule filter for every later type 4
     * request.
     */
    private String mSelectDate = ""; 
    /**
     * Available dates parsed from the latest type 4 response. They are preselected in the calendar
     * while the picker has no selection of its own.
     */
    private List<Date> mGetDateFromServer;
    /**
     * Last selection read from the picker; it is preselected again when the dialog reopens with a
     * selection present.
     */
    private List<Date> mSelectDateInDialog;
   /**
    * Calendar bounds, filled lazily from the first and last server dates on the first calendar
    * tap. They are kept afterwards, even if later responses return a different date list.
    */
   private String maxDateStr;
   private String minDateStr;
   private static final String data_format_str = "yyyy-MM-dd";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_tab);
        // Without extras the type stays 0 and the title and department id stay null, so the
        // default title and the single-page branch are used.
        Bundle bd = getIntent().getExtras();
        if(bd!=null) {
            mFromType = bd.getInt(INTENT_PARAM_KEY_FROM_TYPE);
            mTitle = bd.getString("intent_title");
            mDepartMentID = bd.getString(INTENT_PARAM_KEY_DEPARTMENT_ID);
        }
        // Must run after the extras are read, because the title text comes from mTitle.
        initTitle();
        selecter_title =  findViewById(R.id.selecter_title);
        my_attention_doctor=(TextView)findViewById(R.id.my_attention_doctor);
        my_appointment_doctor=(TextView)findViewById(R.id.my_appointment_doctor);
        // The indexes 0 and 1 match pager positions, so each label selects its page directly.
        this.my_attention_doctor.setOnClickListener(new txListener(0));
        this.my_appointment_doctor.setOnClickListener(new txListener(1));
        // Runs after selecter_title is looked up, because several branches hide that view.
        initViewPager();
    }
    
    private void initTitle(){
        // A missing or empty "intent_title" extra falls back to the default string resource.
        if(StringUtil.isEmpty(mTitle)){
            decodeSystemTitle(getString(R.string.summary_my_doctor_title),backClickListener);
        }else{
            decodeSystemTitle(mTitle,backClickListener);
        }
    }

	private void initViewPager() {
		 mPager = (ViewPager) findViewById(R.id.viewpager);
	     fragmentList = new ArrayList<>();
		// Type 2 and the final else build the same single page from the activity extras and make
		// no network call.
		if(2 == mFromType) {
            selecter_title.setVisibility(View.GONE);// 只有第一个fragment，那么title隐藏
            Fragment firstFragment = MyAttentionDoctorFragment.newInstance(getIntent()
                    .getExtras());
            fragmentList.add(firstFragment);
		}else if(4 == mFromType) {//专科就诊
		    // Type 4 sends its first request with the still-empty mSelectDate, so no date filter
		    // applies. The pages are created later in getDoctorEnd.
		    doctorPresenter = new DepartmentDoctorForAppointmentPresenterImpl(this, this);
		    syncAppointmentDoctorList(true);		    
		}else if(5 == mFromType){//实时就诊
		    // Type 5 uses the same-day presenter, and its pages are likewise built only when the
		    // response arrives.
		    sameDayDoctorPresenter = new DepartmentDoctorForSameDayAppointmentPresenterImpl(this,this);
		    syncSameDayDoctorList(true);
		} else { // 其他入口
		    selecter_title.setVisibility(View.GONE);// 只有第一个fragment，那么title隐藏
		    Fragment firstFragment = MyAttentionDoctorFragment.newInstance(getIntent().getExtras());
		    fragmentList.add(firstFragment);
		}

    	 // Only the single-page branches have added a fragment by now; types 4 and 5 leave the
    	 // list empty, so no adapter is set until getDoctorEnd.
    	 if(fragmentList.size() == 1) {
             mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
         }
	}
    
    private void syncAppointmentDoctorList(boolean isShowProgress){
        // Sends the current mSelectDate, so once a date set is confirmed, event-driven reloads
        // keep that filter too.
        doctorPresenter.hospitalDepartmentDoctorArrayFilterBySchedule(mDepartMentID,mSelectDate,isShowProgress);
    }

    private void syncSameDayDoctorList(boolean isShowProgress){
        // Always passes "1" as the second argument; type 5 requests carry no date selection.
        sameDayDoctorPresenter.hospitalDepartmentDoctorArraySortByTitle(mDepartMentID,"1",isShowProgress);
    }
    
    
    /**
     * Each tab label holds a fixed page index. Colours and currIndex change only once getDoctorEnd
     * has installed MyOnPageChangeListener.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;
 
        public txListener(int i) {
            index = i;
        }
 
        @Override
        public void onClick(View v) {
        	mPager.setCurrentItem(index);
        }
    };

	@Override
	public void showProgress() {
		showLoadingView();
	}
	
	/**
	 * Also forwards to whichever list fragments exist, so the activity loading view and any
	 * fragment progress end on the same callback.
	 */
	@Override
	public void hideProgress() {
		dismissLoadingView();
		//hide fragments
		if(expetFragment != null) {
            expetFragment.hideProgress();
        }
        if(normalFragment != null) {
            normalFragment.hideProgress();
        }
	}
	

	private void showSelectTabAppointment(ArrayList<DoctorInfo> expert_doctor_array,ArrayList<DoctorInfo> normal_doctor_array) {
	}

    /**
     * For type 2, or any type other than 4 and 5, doctorModel stays null and only the error log
     * runs.
     */
    @Override
    public void getDoctorEnd(String result) {
        DoctorListModel doctorModel = null;
        if(2 == mFromType) {
            
        }else if(4 == mFromType) { //专科
            // Assumes the response parses; a missing "data" object leaves doctorModel null.
            JSONObject dataJson = JSONObject.parseObject(result).getJSONObject("data");
            doctorModel = dataJson == null ? null : JSonUtils.parseObjectWithoutException(dataJson.toJSONString(),DoctorListModel.class);
        }else if(5 == mFromType){ // 实时就诊
            JSONObject dataJson = JSONObject.parseObject(result).getJSONObject("data");
            doctorModel = dataJson == null ? null : JSonUtils.parseObjectWithoutException(dataJson.toJSONString(),DoctorListModel.class);
            if(doctorModel != null ){
                if( !TextUtils.isEmpty(doctorModel.getDate())){
                    // Type 5 puts the server's date string on the title action button when it is
                    // non-empty; type 4 does not.
                    overrideTitleActionBtn(doctorModel.getDate(), null);
                }
            }else{
                Logger.e("invalid doctor Model");
            }
        }
       if(doctorModel != null){
         ArrayList<DoctorInfo> expert_array = null;
         ArrayList<DoctorInfo> doctor_array = null;
          ArrayList<DoctorInfo> expert_doctor_array = null;
            ArrayList<DoctorInfo> normal_doctor_array = null;
            if(4 == mFromType) { //专科
                expert_doctor_array = doctorModel.getExpert_doctor_array();
                normal_doctor_array = doctorModel.getNormal_doctor_array();
                // Boolean.parseBoolean gives false for a missing or non-"true" config value. That
                // hides the tab strip and skips the expert page even when expert doctors were
                // returned.
                boolean departmentTwoTab = Boolean.parseBoolean(PatientUtil.loadConfigItem(this,"departmentTwoTab"));
                // Both arrays only need to be non-null, so empty lists still show the two-tab
                // strip.
                if(expert_doctor_array != null && normal_doctor_array != null&&departmentTwoTab){
                    my_attention_doctor.setText(R.string.doctor_tab_by_expert);
                    my_appointment_doctor.setText(R.string.doctor_tab_by_normal);
                    selecter_title.setVisibility(View.VISIBLE);
                }else{
                    selecter_title.setVisibility(View.GONE);
                }
                
                // Example: a first response with both arrays and the config set to true adds the
                // expert page (position 0), then the normal page (position 1). Later responses
                // find both fields set and add nothing.
                if(expert_doctor_array != null&&departmentTwoTab && expetFragment== null) {
                    expetFragment = DepartmentDoctorByExpertFragment.newInstance(getIntent().getExtras());
                    fragmentList.add(expetFragment);
                }
                
                // The normal page does not depend on the config item, so with the config false it
                // can end up as the only page.
                if(normal_doctor_array != null && normalFragment== null) {
                    normalFragment = DepartmentDoctorByNormalFragment.newInstance(getIntent().getExtras());
                    fragmentList.add(normalFragment);
                }
			final ArrayList<String> dateList =  doctorModel.getAvailable_date_array();//医生出诊时间
                // The calendar button is installed only when the server lists at least one
                // available date. Each date is parsed with the yyyy-MM-dd pattern.
                if(dateList != null && dateList.size() >0){
                    mGetDateFromServer = new ArrayList<Date>();
                    for(String date :dateList){
                        mGetDateFromServer.add(CanlenderUtil.getDate(date, data_format_str));
                    }
                    overrideRightActionImageBtn(R.drawable.icon_title_canlender, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Relies on the server list being in ascending order: the first entry
                            // becomes the minimum and the last the maximum.
                            if(TextUtils.isEmpty(minDateStr)){
                                minDateStr = dateList.get(0);
                            }
                            if(TextUtils.isEmpty(maxDateStr)){
                                maxDateStr = dateList.get(dateList.size()-1);
                            }
                            showCalenderDialog(minDateStr,maxDateStr);
                        }
                    });
                }
                
            }else if(5 == mFromType){ //实时
                // Type 5 reads different keys and ignores the config item, so both tabs appear
                // whenever both arrays are present.
                expert_array = doctorModel.getExpert_array();
                doctor_array = doctorModel.getDoctor_array();
                if(expert_array != null && doctor_array != null){
                    my_attention_doctor.setText(R.string.doctor_tab_by_expert);
                    my_appointment_doctor.setText(R.string.doctor_tab_by_normal);
                    selecter_title.setVisibility(View.VISIBLE);
                }else{
                    selecter_title.setVisibility(View.GONE);
                }
                
                if(expert_array != null && expetFragment== null) {
                    expetFragment = DepartmentDoctorByExpertFragment.newInstance(getIntent().getExtras());
                    fragmentList.add(expetFragment);
                }
                
                if(doctor_array != null && normalFragment== null) {
                    normalFragment = DepartmentDoctorByNormalFragment.newInstance(getIntent().getExtras());
                    fragmentList.add(normalFragment);
                }
            }
            
            //Fragment View Pager
            mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
            mPager.setCurrentItem(currIndex);
            mPager.setOnPageChangeListener(new MyOnPageChangeListener());
            refreshTitleUi(currIndex);
            
            //set data
            if(4 == mFromType){ //专科
                if(expetFragment != null) {
                    expetFragment.refreshData(expert_doctor_array);
                }
                if(normalFragment != null) {
                    normalFragment.refreshData(normal_doctor_array);
                }  
            }else if(5 == mFromType){ //实时
                if(expetFragment != null) {
                    expetFragment.refreshData(expert_array);
                }
                if(normalFragment != null) {
                    normalFragment.refreshData(doctor_array);
                } 
            }
        }else{
            Logger.e("invalid doctor Model");
        }
    }
	/**
	 * The first array goes to the expert page and the second to the normal page, each only if that
	 * fragment exists.
	 */
	private void refreshTabFragmentData(ArrayList<DoctorInfo> doctor_array,ArrayList<DoctorInfo> doctor_array1) {
		 if(expetFragment != null) {
	         expetFragment.refreshData(doctor_array);
	     }
	     if(normalFragment != null) {
	         normalFragment.refreshData(doctor_array1);
	     } 
	}

	@Override
	public void setHttpException(String e) {
		// Shows the message as a toast, then passes it to every existing list fragment so each can
		// show its own error state.
		ToastUtil.getInstance(this).makeText(e);
		 if(expetFragment != null) {
	         expetFragment.setHttpException(e);
	     }
	     if(normalFragment != null) {
	         normalFragment.setHttpException(e);
	     } 
	}
	
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
 
        /**
         * Computed once, when the listener is created, from offset and bmpW: two margins plus the
         * indicator width give the distance between tab positions.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
  		@Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Slides horizontally from the old tab position to the new one. For example, with one
            // = 100, going from page 0 to 1 translates from 0 to 100.
            Animation animation = new TranslateAnimation(currIndex * one, one*arg0, 0, 0);
               // Stored before refreshTitleUi, and getDoctorEnd restores this value after later
               // responses.
               currIndex = arg0;
              animation.setFillAfter(true);// True:图片停在动画结束位置
              animation.setDuration(200);
            refreshTitleUi(arg0);
        }
    }
	
	/**
	 * The parameter shadows the field. Only 0 and 1 restyle the tabs; any other value is logged.
	 */
	private void refreshTitleUi(int currIndex) {
		if(currIndex == 0){
			this.my_attention_doctor.setTextColor(getResources().getColor(com.health.im.R.color.primary));
			this.my_attention_doctor.setBackgroundResource(R.drawable.fragment_pager_title_selected);
			this.my_appointment_doctor.setTextColor(getResources().getColor(com.seldafen.R.color.tab_normal_font_color));
			this.my_appointment_doctor.setBackgroundResource(com.health.im.R.color.transparent);
		}else if (currIndex == 1){
			 this.my_attention_doctor.setTextColor(getResources().getColor(com.seldafen.R.color.tab_normal_font_color));
			 this.my_attention_doctor.setBackgroundResource(com.health.im.R.color.transparent);
			 this.my_appointment_doctor.setTextColor(getResources().getColor(com.health.im.R.color.primary));
			 this.my_appointment_doctor.setBackgroundResource(R.drawable.fragment_pager_title_selected);
		}else{
			Logger.e("have no this current index "+currIndex);
		}
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * When the picker has no selection, mSelectDate keeps its previous value, so the old filter
     * stays in effect.
     */
    private void getSelectDate(CalendarPickerView dialogView){
        //得到选中的日期
        mSelectDateInDialog = dialogView.getSelectedDates();
        if(mSelectDateInDialog != null && mSelectDateInDialog.size()>0){
            String date;
            StringBuffer sb = new StringBuffer();
            GregorianCalendar gc = new GregorianCalendar();
            // A fresh formatter per call, using the same pattern the server dates are parsed with.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            for(int i=0;i<mSelectDateInDialog.size();i++){
                gc.setTime(mSelectDateInDialog.get(i));
                date = format.format(gc.getTime());
                sb.append(date);
                if(i != mSelectDateInDialog.size()-1){
                    sb.append(",");
                }
            }
            mSelectDate = sb.toString();
        }
    }   
    
    /**
     * The dialog views and button listeners are built on the first call only. The picker itself is
     * re-initialised with the given bounds on every call.
     */
    private void showCalenderDialog(String minDateStr,String maxDateStr) {
        if (CalenderDialogRootView == null) {
            CalenderDialogRootView = getLayoutInflater().inflate(R.layout.canlender_dialog, null, false);
            mCalendarPickerView = (CalendarPickerView) CalenderDialogRootView.findViewById(com.health.im.R.id.calendar_view);
            mCalendarPickerView.setBackgroundResource(R.drawable.date_dialog_bg);
            TextView btn_left = (TextView) CalenderDialogRootView.findViewById(com.health.im.R.id.btn_left);
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left button saves the selection and closes the dialog without a new
                    // request; the saved dates still apply to the next reload.
                    getSelectDate(mCalendarPickerView);
                    mCalendarDialog.dismiss();
                }
            });
            TextView btn_right = (TextView) CalenderDialogRootView.findViewById(com.health.im.R.id.btn_right);
            btn_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSelectDate(mCalendarPickerView);
                    // The right button insists on at least one date: with none, it shows a toast
                    // and leaves the dialog open.
                    if(mCalendarPickerView.getSelectedDates().size() == 0){
                        ToastUtil.getInstance(getApplication()).makeText(R.string.dialog_prompt_select_date);
                    } else {
                        if(TextUtils.isEmpty(mSelectDate)){
                            Logger.i("select same day, no need refresh data");
                        }else{
                            // Empties both lists before refetching, so doctors for the old dates
                            // are not shown while the new request loads.
                            if(expetFragment != null) {
                                expetFragment.clearData();
                            }
                            if(normalFragment != null) {
                                normalFragment.clearData();
                            }
                            syncAppointmentDoctorList(true);
                        }
                        
                       mCalendarDialog.dismiss();
                    }
                }
            });
        }
        Date mindate= CanlenderUtil.getDate(minDateStr,data_format_str);
        Date maxdate= CanlenderUtil.getDate(maxDateStr,data_format_str);
        // Reads the picker's selection before init replaces it. On first open the server's
        // available dates are preselected; after that, the user's last read selection is.
        if(mCalendarPickerView.getSelectedDates().size() == 0){
            mCalendarPickerView.init(mindate, maxdate, CalendarPickerView.SelectionMode.MULTIPLE).withSelectedDates(mGetDateFromServer);
        }else{
            mCalendarPickerView.init(mindate, maxdate, CalendarPickerView.SelectionMode.MULTIPLE).withSelectedDates(mSelectDateInDialog);
        }
        
        // Created once, so the size is fixed at first use: 300 dp wide (600 px at density 2). The
        // height is 350 dp when the range fits one month and 400 dp otherwise.
        if (mCalendarDialog == null) {
            mCalendarDialog = new Dialog(this,com.health.im.R.style.commonDialog);
            Window localWindow = mCalendarDialog.getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            mCalendarDialog.onWindowAttributesChanged(localLayoutParams);
            mCalendarDialog.setContentView(CalenderDialogRootView);
            WindowManager.LayoutParams lp = mCalendarDialog.getWindow().getAttributes();
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            float density = metric.density;
            lp.width = (int) (300 * density);
            if(mCalendarPickerView.isSameMonth()){
                lp.height = (int) (350 * density);
            }else{
                lp.height = (int) (400 * density);
            }
            mCalendarDialog.getWindow().setAttributes(lp);
        }
        mCalendarDialog.show();
    }
    @Override
    public void onEventMainThread(Object owner) {
       if(owner instanceof ReloadAppointmentDoctorEvent){
            // Type 2 ignores reload events; types 4 and 5 refetch quietly, without the loading
            // view.
            if(2 == mFromType) {
		    }else if(4 == mFromType) { //专科
		        syncAppointmentDoctorList(false);
            }else if(5 == mFromType){ //实时就诊
		        syncSameDayDoctorList(false);
		    }else{
                Logger.e("no need do something for this type "+mFromType);
            }
        }else if(owner instanceof PageStatusReloadEvent){
            if(4 == mFromType) { //专科
                // A page-status reload first resets the fragments, then refetches with the loading
                // view. Types other than 4 and 5 ignore this event.
                reloadDataUpdateUi();
                syncAppointmentDoctorList(true);
            }else if(5 == mFromType){ //实时就诊
                reloadDataUpdateUi();
                syncSameDayDoctorList(true);
            }
            
        }
    }
    
    /**
     * Shared by the type 4 and type 5 reload paths. Only fragments already created by a response
     * are touched.
     */
    private void reloadDataUpdateUi(){
        if(expetFragment != null) {
            expetFragment.reloadData();
        }
        if(normalFragment != null) {
            normalFragment.reloadData();
        }
    }
}
