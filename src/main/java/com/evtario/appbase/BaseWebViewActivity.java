/*
 * Shows the web page named by the intent's "url" extra in a WebView, with a progress bar and an
 * error view that replaces the page while the network is down. The first onResume loads the page;
 * onPause clears that flag, so each later resume instead calls the page's JavaScript function
 * onReactivate. Subclasses change behaviour through hooks: mergeTargetUrl rewrites the URL,
 * initTitleBar says whether they built their own title bar, and parseShouldOverrideUrlLoading can
 * take over link clicks. callBackToJs and showAlertDialog let subclasses answer the page's
 * JavaScript.
 */
package com.evtario.appbase;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evtario.appbase.event.PageStatusReloadEvent;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.SystemFunction;
import com.seldafen.widget.MyDialogFactory;

public class BaseWebViewActivity extends AppBaseActivity
{

    /**
     * showContent keeps these two views apart: while the content layout is visible the error view
     * is hidden, and the reverse.
     */
    private PageNullOrErrorView nullOrErrorView;
    private View mContentLayout;

    private static final String TAG = BaseWebViewActivity.class
            .getSimpleName();

    /**
     * While this is empty, the default chrome client copies each page title into the activity
     * title.
     */
    private String titleContent;
    /**
     * URL loaded on the first resume and again on PageStatusReloadEvent; it is "" when the intent
     * has no url, and loadUrl then loads nothing.
     */
    private String targetUrl;
 
    private WebView mWebView;
    private ProgressBar mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        nullOrErrorView = (PageNullOrErrorView) ButterKnife.findById(this, R.id.page_status_view);
        mContentLayout = findViewById(R.id.content_layout);
        
        mProgress = (ProgressBar) findViewById(R.id.progress);
        // A WebChromeClient reports progress from 0 to 100, so a max of 100 lets the value be
        // passed straight through.
        mProgress.setMax(100);
        mWebView = (WebView) findViewById(R.id.webView1);
        // This client is replaced further down when initTitleBar returns false.
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(webViewClient);
        
        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setAppCacheEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        // 8 * 1024 * 1024 gives an 8 MB limit for the application cache, which is stored in the
        // app's cache directory.
        setting.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getApplicationContext().getCacheDir()
                .getAbsolutePath();
        setting.setAppCachePath(appCachePath);
        setting.setAllowFileAccess(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);

        String intentUrl = getIntent().getStringExtra("url");
        if (StringUtil.isEmpty(intentUrl))
        {
            Logger.e("intent url is null");
            targetUrl = "";
        }else
        {
            targetUrl=mergeTargetUrl(intentUrl);
        }
        // A false result installs a chrome client that sends each page title to setTitle and
        // decodeSystemTitle. It replaces the whole field client, so it has to update the progress
        // bar itself.
        boolean initialized = initTitleBar();
        if(!initialized)
        {
            WebChromeClient  wvcc= new WebChromeClient()
            {
                @Override
                public void onReceivedTitle(WebView view, String title)
                {
                    super.onReceivedTitle(view, title);
                    Logger.d("ANDROID_LAB", "TITLE=" + title);
                    BaseWebViewActivity.this.setTitle(title);
                    decodeSystemTitle(title, backClickListener);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress)
                {
                    super.onProgressChanged(view, newProgress);
                    mProgress.setProgress(newProgress);
                }
            };
            mWebView.setWebChromeClient(wvcc); 
        }
        // Makes the first onResume load targetUrl; onPause clears the flag.
        isFirstloading=true;
    }
	/**
	 * Hook that returns the intent's URL unchanged unless a subclass overrides it.
	 */
	protected String mergeTargetUrl(String intentUrl)
    {
        return intentUrl;
    }
    /**
     * Hook: a subclass returns true once it has set up its own title bar, so page titles are not
     * applied by the client above.
     */
    protected boolean initTitleBar()
    {
        return false;
    }

    public void doBack(View view)
    {
        finish();
    }

    protected void showContent(boolean isNetWorkAvailable)
    {
        if (isNetWorkAvailable)
        {
            PageNullOrErrorView.hide(nullOrErrorView, mContentLayout);
        } else
        {
            PageNullOrErrorView.showNoInternetView(nullOrErrorView);
            mContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Network state is checked on every call. Offline, only the error view is shown. Online with
     * an empty url, the content is shown but nothing is loaded.
     */
    private void loadUrl(String url)
    {
        if (isNetworkAvailable())
        {
            showContent(true);
            if (!TextUtils.isEmpty(url))
            {
                Logger.i("webView load url: " + url);
                mWebView.loadUrl(url);
            }
        } else
        {
            showContent(false);
        }
    }

    @Override
    protected void backEvent()
    {
        onBackPressed();
    }
    private boolean isFirstloading;
    @Override
    protected void onResume()
    {
        super.onResume();
        // For example, a resume after a pause runs callBackToJs("onReactivate", ""), which loads
        // "javascript:onReactivate()" into the current page instead of reloading it.
        if(isFirstloading)loadUrl(targetUrl);
        else callBackToJs("onReactivate", "");
        // WebView.onResume and onPause exist only from Honeycomb on, hence the version check in
        // both places.
        if (SystemFunction.isOsLaterThanHoneyComb()) mWebView.onResume();
        
        // report webview acceleration isHardwareAccelerated
        if (SystemFunction.isOsLaterThanHoneyComb())
        {
            if (mWebView.isHardwareAccelerated())
            {
                Log.d(TAG, "isHardwareAccelerated");

            } else
            {
                Log.d(TAG, "no Hardware accelerated");
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // From here on, returning to this activity keeps the page that is already loaded.
        isFirstloading=false;
        if (SystemFunction.isOsLaterThanHoneyComb()) mWebView.onPause();
    }

    @Override
    public void onBackPressed()
    {
        // Back first steps through the WebView's history; the activity closes only when there is
        // no earlier page.
        if (mWebView.canGoBack())
        {
            mWebView.goBack();
        } else
        {
            super.onBackPressed();
        }
    }

    private WebChromeClient webChromeClient = new WebChromeClient()
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
           
            mProgress.setProgress(newProgress);
        }
        // 当加载的网页需要重新定义标题的时候调用。。。因为DOM树未构建完全，获取标题不完整
        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            // A title is applied only when titleContent is empty and the title is not null.
            if(TextUtils.isEmpty(titleContent))if(title!=null)setTitle(title);
        }
    };

    private WebViewClient webViewClient = new WebViewClient()
    {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                SslError error)
        {
          
            // Cancelling means any page with a certificate error is not loaded.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Logger.i("webView shouldOverrideUrl: " + url);
            Uri uri = Uri.parse(url);

            // Offline, the error view is shown and true is returned, so the WebView does not
            // navigate. Online, the hook decides, and its default false lets the WebView load the
            // URL itself.
            if (isNetworkAvailable())
            {
                return parseShouldOverrideUrlLoading(view, url ,uri);
            } else
            {
                showContent(false);
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // Each page start resets the bar to 0 and makes it visible; onPageFinished hides it.
            mProgress.setVisibility(View.VISIBLE);// loading
            mProgress.setProgress(0);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            mProgress.setVisibility(View.GONE);// loading complete
        }

    };

    /**
     * Hook for link handling: return true to consume the URL, or false to let the WebView load it.
     */
    protected boolean parseShouldOverrideUrlLoading(WebView view, String url,
            Uri uri)
    {
        return false;
    }
    
    @Override
    public void onEventMainThread(Object event)
    {
        // A reload event retries targetUrl, which runs the network check again; every other event
        // goes to the superclass handler.
        if (event instanceof PageStatusReloadEvent)
            loadUrl(targetUrl);
        else
            super.onEventMainThread(event);
    }
    
    /** 用于与 js 交互时，供子类调用 */
    protected void callBackToJs(String callbackFunc,String callbackParam)
    {
        // callbackParam is inserted unquoted: callBackToJs("done", "1") runs "javascript:done(1)",
        // so a string argument must already carry its own quotes.
        if(StringUtil.isEmpty(callbackFunc))Logger.e("callback Func is Null");
        else mWebView.loadUrl("javascript:" + callbackFunc + "(" + callbackParam + ")");
    }
    
    /**
     * 登录后，重新加载页面
     */
   @Override
   protected void onLoginCompleted(String moInfo)
   {
       super.onLoginCompleted(moInfo);
       // mWebView is only set in onCreate, so this check skips the reload when it is not set.
       if(mWebView!=null)mWebView.reload();
   }

    private Dialog devAlertDialog;
    protected void showAlertDialog(String msg,final String callback)
    {
        devAlertDialog=MyDialogFactory.getDialogFactory()
                .showCommonDialog(mContext, msg, null, getString(R.string.dialog_i_know), null,
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {   callBackToJs(callback,"");
                        devAlertDialog.dismiss();
                    }
                }, 0, 0);
        TextView view1 = (TextView) devAlertDialog.findViewById(R.id.tv_msg);
    }
}
