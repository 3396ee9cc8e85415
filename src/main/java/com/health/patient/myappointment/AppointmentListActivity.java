/*
 * Shows the patient's appointments in a pull-to-refresh list that a presenter fills one page at a
 * time. Pull-down resets to page 1 and reloads. Pull-up bumps the page counter and records a
 * rollback method that a failed request invokes by reflection. Results arrive through
 * refreshAppointment, which replaces or extends the local list, pushes it into the adapter, and
 * enables pull-up only while full pages keep coming. Appointments posted as events are put at the
 * top.
 */
package com.health.patient.myappointment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.mydoctor.DoctorListTabActivity;
import com.seldavio.utils.JSonUtils;
import com.evtario.mvp.appointment.AppointmentListView;
import com.evtario.mvp.appointment.AppointmentPresenter;
import com.evtario.mvp.appointment.AppointmentPresenterImpl;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.Appointment;
import com.evtario.patientbase.bean.AppointmentModel;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 
 * 我的挂号的列表
 *
 */
public class AppointmentListActivity extends PatientBaseActivity implements AppointmentListView{
	
	private final static String TAG = AppointmentListActivity.class.getSimpleName();
	protected Method failCallMethod;
	
	private AppointmentPresenter presenter;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private AppointmentAdapter mAdapter;
	private int  mPage = 1;
	
	/**
	 * Page size sent with each request; a reply shorter than this is taken as the last page.
	 */
	private int mPage_num = 20;//请求API 时候需要用到
	
	private ArrayList<Appointment> mAppointmentList = new ArrayList<Appointment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_list_view);
		initTitle();
		mPullListView = (PullToRefreshListView) findViewById(R.id.appointment_list);
		mListView = mPullListView.getRefreshableView();
		// false keeps the payment badge visible on each row.
		mAdapter = new AppointmentAdapter(this,false);
		mListView.setAdapter(mAdapter);
		// Only pull-down is allowed until a full first page comes back.
		mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					mPage = 1;
					syncAppointment();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMoreAppointment();	
			}	
			
		});
		
		presenter = new AppointmentPresenterImpl(this,this);
		syncAppointment();
	}
	
    //初始化右上角按钮
    private void initTitle() {
        decodeSystemTitle(R.string.summary_my_appointment_title, backClickListener);
        overrideTitleActionBtn(com.health.im.R.string.create_appointment, createAppointmentClickListener);
    }
    
    private View.OnClickListener createAppointmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	Bundle bd = new Bundle();
            bd.putInt("from_Type" , 1);
            startActivityBase(DoctorListTabActivity.class,bd);
        }
    };
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void syncAppointment(){
		presenter.getAppointmentArray(mPage,mPage_num,"all","PATIENT");
	}

	@Override
	public void showProgress() {
		
	}

	@Override
	public void hideProgress() {
		 mPullListView.onRefreshComplete();
	}

	@Override
	public void refreshAppointment(String result) {
		JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
		AppointmentModel mAppointmentModel = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), AppointmentModel.class);
		if (mAppointmentModel != null) {
			// Page 1 means a fresh load, so earlier rows are dropped; later pages append.
			if (mPage == 1) {
				mAppointmentList.clear();
			}
			mAppointmentList.addAll(mAppointmentModel.getAppointment_array());
			mAdapter.alertData(mAppointmentList);
			// For example, 20 rows returned with a page size of 20 turns on pull-up (BOTH), while
			// 7 rows turns it off.
			if(mAppointmentModel.getAppointment_array().size()<mPage_num) {
				mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			else {
				mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}else {
			Log.e(TAG, "refreshAppointment, invalid appointment model result = " + result);
		}
		
		
	}

	@Override
	public void setHttpException(String error) {
		mPullListView.onRefreshComplete();
		ToastUtil.getInstance(this).makeText(error);
		// This undoes the page bump of a failed load-more. The method stays set, so a later failed
		// page-1 refresh also calls it, and the clamp holds mPage at 1.
		callFailLoadMethod();
	}
	
	private void loadMoreAppointment() {
		mPage ++;
    	Logger.i("mPage:"+mPage);
    	try {
			// Stores SubApplicationPage so callFailLoadMethod can roll back this increment; a
			// failed lookup leaves the previous value in place.
			failCallMethod = AppointmentListActivity.class.getDeclaredMethod("SubApplicationPage", (Class[])null);
		} catch (Exception e) {
			
		}
    	syncAppointment();
    }
	
	protected void SubApplicationPage() {
		Log.d(TAG, "resore the dpage--");
		mPage--;
		// For example, a failed page 3 goes back to 2, and page 1 never drops below 1.
		if (mPage <1) mPage = 1;
	}
	
	protected void callFailLoadMethod() {
		try {
            if (failCallMethod != null) {
                failCallMethod.invoke(this, (Object[]) null);
            }
        } catch (Exception ne) {
        	ne.printStackTrace();
        }
	}
	
	@Override
	public void onEventMainThread(Object event) {
		if (event instanceof  Appointment) {
			// Index 0 puts a newly posted appointment at the top before the adapter copy is
			// refreshed.
			mAppointmentList.add(0,(Appointment)event);
			mAdapter.alertData(mAppointmentList);
		}else {
			super.onEventMainThread(event);
		}
	}
}
