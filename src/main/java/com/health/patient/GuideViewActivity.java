/*
 * Shows a full-screen set of swipeable guide pages with a row of indicator dots. In onCreate, a
 * config flag decides whether there are five pages or four and which layouts are inflated into
 * pageViews. The layout and the way the page-change listener is attached both depend on the OS
 * version. GuidePageAdapter serves the prebuilt pages from pageViews, and GuidePageChangeListener
 * updates the dots for the selected index, reading the same flag. onClickStart leaves the guide,
 * and onDestroy drops the held views.
 */
package com.health.patient;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alnevex.fuyou.R;
import com.health.patient.main.MainActivity;
import com.health.patient.util.PatientUtil;
import com.health.patient.view.ColorAnimationView;
import com.evtario.patientbase.PatientBaseActivity;
import com.seldafen.util.SystemFunction;

import java.util.ArrayList;

/***
 * 介绍APP基本使用方法的引导界面。
 */
public class GuideViewActivity
      extends
         PatientBaseActivity
{
    /**
     * The default is true and stays true if reading the config throws; the flag sets the page
     * count (5 vs 4), the colour list, the fifth dot and how the dots are drawn.
     */
    boolean mEnableAppointment = true;
    /**
     * When the ENTRANCE_TYPE extra equals this value, onClickStart only finishes instead of
     * opening MainActivity.
     */
    public static final String ENTRANCE_SETTING="entrance_settings";
    public static final String ENTRANCE_TYPE="entrance_type";

    private ImageView pointone;
    private ImageView pointtwo;
    private ImageView pointthree;
    private ImageView pointfour;
    private ImageView pointfif;
    private View bottom_point;
    /**
     * This field is static, so each onCreate overwrites it for every instance; it is null when the
     * extra is absent.
     */
    private static String entrance="";
    private boolean firstFlag;
    private ViewGroup guide;
    private ViewPager viewPager;
    /**
     * Built once in onCreate and read by index in the adapter, so each position always maps to the
     * same View object.
     */
    private ArrayList<View> pageViews;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);

		entrance = this.getIntent().getStringExtra(ENTRANCE_TYPE);
		firstFlag = true;

		try {
			// parseBoolean gives false for null or for any text other than "true" in any case; if
			// loadConfigItem throws, the default true is kept.
			mEnableAppointment = Boolean.parseBoolean(PatientUtil.loadConfigItem(this, "enableAppointment"));
		} catch (Exception e){

		}

		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// With the flag set, the pages are 01..05 (five); without it, they are 01, 02, 04_2 and
		// 05_2 (four).
		pageViews.add(inflater.inflate(R.layout.guide_item01, null));
		pageViews.add(inflater.inflate(R.layout.guide_item02, null));
		if (mEnableAppointment){
			pageViews.add(inflater.inflate(R.layout.guide_item03, null));
			pageViews.add(inflater.inflate(R.layout.guide_item04, null));
			pageViews.add(inflater.inflate(R.layout.guide_item05, null));
		}else {
			pageViews.add(inflater.inflate(R.layout.guide_item04_2, null));
			pageViews.add(inflater.inflate(R.layout.guide_item05_2, null));
		}
		
		//SDK 11以后实现的代码
		if (SystemFunction.isOsLaterThanHoneyComb())
		{
			guide = (ViewGroup)inflater.inflate(R.layout.guide, null);
		}
		//2.x系统只适配了背景颜色。
		else
		{
			guide = (ViewGroup)inflater.inflate(R.layout.guide_api10, null);

			// The loop below indexes colors by page position, so colors must be exactly as long as
			// pageViews: five entries with the flag, four without, where guide_2_bg is skipped and
			// index 2 gets guide_3_bg.
			ArrayList<Integer> colors = new ArrayList<>();
			colors.add(R.color.guide_0_bg);
			colors.add(R.color.guide_1_bg);
			if (mEnableAppointment){
				colors.add(R.color.guide_2_bg);
			}
			colors.add(R.color.guide_3_bg);
			colors.add(R.color.guide_4_bg);

			for (int i = 0; i < pageViews.size() ; i++ ){
				pageViews.get(i).setBackgroundColor(getResources().getColor(colors.get(i)));
			}
		}

		// The pager is looked up inside guide before it is attached, and the later findViewById
		// calls search the content view that setContentView installs.
		viewPager = (ViewPager)guide.findViewById(R.id.guidePages);
		setContentView(guide);

		pointone = (ImageView)findViewById(R.id.iv_pointone);
		pointtwo = (ImageView)findViewById(R.id.iv_pointtwo);
		pointthree = (ImageView)findViewById(R.id.iv_pointthree);
		pointfour = (ImageView)findViewById(R.id.iv_pointfour);
		pointfif = (ImageView)findViewById(R.id.iv_pointfif);
		bottom_point = findViewById(R.id.bottom_point);

		viewPager.setAdapter(new GuidePageAdapter());

		//SDK 11 以后实现的功能
		if (SystemFunction.isOsLaterThanHoneyComb())
		{
            guide = (ViewGroup)inflater.inflate(R.layout.guide, null);

            // On newer systems, the listener and the page count go to ColorAnimationView together
            // with the pager, whereas the older branch sets the listener on the pager directly.
            ColorAnimationView colorAnimationView = (ColorAnimationView) findViewById(R.id.ColorAnimationView);
            colorAnimationView.setmViewPager(viewPager, pageViews.size());
            colorAnimationView.setOnPageChangeListener(new GuidePageChangeListener());

		}
		else
		{
            guide = (ViewGroup)inflater.inflate(R.layout.guide_api10, null);
			viewPager.setOnPageChangeListener(new GuidePageChangeListener());
		}
		viewPager.setCurrentItem(0,true);

		// The dots for page 0 are set here explicitly instead of waiting for a page-change
		// callback.
		initFirstPageSelection();

	}

	/**
	 * Highlights the first dot and resets the others; the fifth dot is shown only when there are
	 * five pages.
	 */
	private void initFirstPageSelection(){
		bottom_point.setVisibility(View.VISIBLE);
		pointone.setBackgroundResource(R.drawable.icon_point_first);
		pointtwo.setBackgroundResource(R.drawable.icon_point_normal);
		pointthree.setBackgroundResource(R.drawable.icon_point_normal);
		pointfour.setBackgroundResource(R.drawable.icon_point_normal);
		pointfif.setBackgroundResource(R.drawable.icon_point_normal);
		if (mEnableAppointment){
			pointfif.setVisibility(View.VISIBLE);
		}else {
			pointfif.setVisibility(View.GONE);
		}
	}
    /**
     * instantiateItem adds the prebuilt view and returns that same view as the page key, so
     * isViewFromObject compares identity and destroyItem removes the same object; views are reused
     * rather than recreated.
     */
    class GuidePageAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // PagerAdapter's default reports POSITION_UNCHANGED, so the pages are never rebuilt
            // after a data change.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager)container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position)
        {
        	((ViewPager)container).addView(pageViews.get(position));
			return pageViews.get(position);
        }

        @Override
        public void startUpdate(View container)
        {
        }

        @Override
        public void finishUpdate(View container)
        {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader)
        {
        }

        @Override
        public Parcelable saveState()
        {
            // Returns no saved state, so nothing about the adapter survives a restore.
            return null;
        }

    }

    /**
     * Only onPageSelected acts; it maps the index to the dots, and the meaning of each index
     * depends on mEnableAppointment.
     */
    class GuidePageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int selectPage) {
			if(selectPage == 0){
				initFirstPageSelection();
			}else if(selectPage == 1){
				bottom_point.setVisibility(View.VISIBLE);
				pointone.setBackgroundResource(R.drawable.icon_point_normal);
				pointtwo.setBackgroundResource(R.drawable.icon_point_second);
				pointthree.setBackgroundResource(R.drawable.icon_point_normal);
				pointfour.setBackgroundResource(R.drawable.icon_point_normal);
				pointfif.setBackgroundResource(R.drawable.icon_point_normal);
			} else if(selectPage == 2){
				bottom_point.setVisibility(View.VISIBLE);
				pointone.setBackgroundResource(R.drawable.icon_point_normal);
				pointtwo.setBackgroundResource(R.drawable.icon_point_normal);
				if (mEnableAppointment){
					pointthree.setBackgroundResource(R.drawable.icon_point_third);
				}else {
					pointthree.setBackgroundResource(R.drawable.icon_point_four);
				}
				pointfour.setBackgroundResource(R.drawable.icon_point_normal);
				pointfif.setBackgroundResource(R.drawable.icon_point_normal);
			} else if(selectPage == 3){
				if (mEnableAppointment){
					bottom_point.setVisibility(View.VISIBLE);
				}else {
					bottom_point.setVisibility(View.GONE);
				}
				pointone.setBackgroundResource(R.drawable.icon_point_normal);
				pointtwo.setBackgroundResource(R.drawable.icon_point_normal);
				pointthree.setBackgroundResource(R.drawable.icon_point_normal);
				pointfour.setBackgroundResource(R.drawable.icon_point_four);
				pointfif.setBackgroundResource(R.drawable.icon_point_normal);
			} else if(selectPage == 4){
				bottom_point.setVisibility(View.GONE);

			}
		}
	}
    
    
    /**
     * Has the View-parameter signature of a layout click handler; a missing entrance extra yields
     * false here, so MainActivity is opened.
     */
    public void onClickStart(View v)
    {
    	if(ENTRANCE_SETTING.equals(entrance)){
    		finish();
    	}else{
	        Intent iIntent = new Intent(this, MainActivity.class);
	        this.startActivity(iIntent);
	        finish();
    	}
    }
    
    @Override
	protected void onDestroy()
	{
		// Releases the pager, the page views and the root layout; the list is cleared before it is
		// nulled so it holds no view references.
		super.onDestroy();

		viewPager = null;
		if (pageViews != null && pageViews.size() > 0)
		{
			pageViews.clear();
		}
		pageViews = null;
		guide = null;
	}
	
	
}
