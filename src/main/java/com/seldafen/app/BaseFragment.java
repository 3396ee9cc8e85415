package com.seldafen.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.seldafen.R;
import com.seldafen.util.Utils;

import de.greenrobot.event.EventBus;

/**
 * Base fragment: registered with the default EventBus from onCreate to onDestroy, and showing the
 * same loading overlay as BaseActivity inside the fragment's own view.
 */
public abstract class BaseFragment extends Fragment {

    private View loadingView;
    private ImageView loadingAnimView;
    private Animation mLoadingAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The catch-all onEventMainThread gives every subclass a handler method, which register
        // needs.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with register in onCreate. No events arrive after onDestroy.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every event posted on the default bus on the main thread. Subclasses handle their
     * own events and pass the rest here.
     */
    public void onEventMainThread(Object event) {
    }

    protected boolean isNetworkAvailable() {
        return Utils.isNetworkAvailable(getActivity());
    }

    /**
     * The root must contain loading_rl and loading_ani_iv. They are looked up on every call,
     * because a fragment inside a pager gets a new view each time it is rebuilt.
     */
    protected void showLoadingView(View root) {
        loadingView = root.findViewById(R.id.loading_rl);
        loadingAnimView = (ImageView) root.findViewById(R.id.loading_ani_iv);
        loadingView.setVisibility(View.VISIBLE);
        // Loaded once per fragment and reused for every new view.
        if (mLoadingAnim == null) {
            mLoadingAnim = AnimationUtils.loadAnimation(root.getContext(), R.anim.rotate_loading);
        }
        loadingAnimView.startAnimation(mLoadingAnim);
    }

    /**
     * Does nothing if the overlay was never shown.
     */
    protected void dismissLoadingView() {
        if (loadingView != null) {
            // mLoadingAnim is set whenever loadingView is, because showLoadingView sets both.
            mLoadingAnim.cancel();
            loadingView.setVisibility(View.GONE);
        }
    }
}
