/*
 * Turns the first resume, ViewPager visibility hints and show/hide changes into onVisible and
 * onInvisible hooks, and reports page start and end to UserTrackLogger under the class's NickName
 * annotation value. Three flags carry the state. activityCreated holds back the hint callback
 * until the activity exists. visibleNow stops onHiddenChanged from reporting the same change
 * twice. hasBeenShown, which survives recreation, lets onResume report only the first showing.
 * Showing paths call onPageStart before onVisible, and hiding paths call onInvisible before
 * onPageEnd.
 */
package com.talnodex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * Tracks visibility through setUserVisibleHint and onHiddenChanged and reports it to user tracking.
 */
public abstract class BaseMainFragment extends Fragment{
    public FragmentActivity activity;
    private boolean visibleNow;
    private boolean activityCreated;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so a recreated fragment does not
     * report its first showing again from onResume.
     */
    private boolean hasBeenShown;
    /**
     * Returns the NickName annotation value of the runtime class, or null when the class has none;
     * callers skip the tracker whenever the result is null or empty but still run the hooks.
     */
    protected String getNickName() {
        Class<?> aClass = getClass();
        if(aClass.isAnnotationPresent(NickName.class)) {
            NickName fragmentName = (NickName) aClass.getAnnotation(NickName.class);
            return fragmentName.value();
        }

        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onAttach");
        this.activity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key gives false, so the first-show report in onResume stays enabled.
            hasBeenShown = savedInstanceState.getBoolean("hasBeenShown", false);
        }
        Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onCreate");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        Logger.info("TestFragment", "to save instanceState: " + getClass().getCanonicalName());
        savedInstanceState.putBoolean("hasBeenShown", hasBeenShown);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onActivityCreated");
        // From here on setUserVisibleHint acts; earlier hints are only stored by super and are
        // picked up by the getUserVisibleHint check in onResume.
        activityCreated = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onResume");
        // Only the first resume while visible to the user counts as becoming visible. After that,
        // visibility changes come only from setUserVisibleHint and onHiddenChanged.
        if(!hasBeenShown && getUserVisibleHint()) {
            // For a ViewPager's current page the hint is already true at resume, so this block
            // reports the start; other pages resume with hint false and wait for
            // setUserVisibleHint(true).
            Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onVisible");
            hasBeenShown = true;
            visibleNow = true;
            String nickName = getNickName();
            if(!TextUtils.isEmpty(nickName)) {
                UserTrackLogger.onPageStart(nickName);
            }
            onVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onStop");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + "setUserVisibleHint: " + isVisibleToUser);
        // There is no comparison with visibleNow here, so each call after onActivityCreated
        // produces a start or end report that matches its argument.
        if(activityCreated) {
            Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + "setUserVisibleHint: " + isVisibleToUser);
            if(isVisibleToUser) {
                visibleNow = true;
                hasBeenShown = true;
                String nickName = getNickName();
                if(!TextUtils.isEmpty(nickName)) {
                    UserTrackLogger.onPageStart(nickName);
                }
                Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onVisible");
                onVisible();
            } else {
                visibleNow = false;
                onInvisible();
                String nickName = getNickName();
                if(!TextUtils.isEmpty(nickName)) {
                    UserTrackLogger.onPageEnd(nickName);
                }
                Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onInVisible");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + "onHiddenChanged: " + hidden);
        // Acts only on a real change. If visibleNow is true, hiding reports an end and clears the
        // flag, and a second hide then finds the flag false and does nothing. Unhiding a fragment
        // that is already visible is likewise ignored, so starts and ends stay paired.
        if(!hidden && !visibleNow) {
            visibleNow = true;
            hasBeenShown = true;
            String nickName = getNickName();
            if(!TextUtils.isEmpty(nickName)) {
                UserTrackLogger.onPageStart(nickName);
            }
            Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onVisible");
            onVisible();
        } else if(hidden && visibleNow) {
            visibleNow = false;
            onInvisible();
            String nickName = getNickName();
            if(!TextUtils.isEmpty(nickName)) {
                UserTrackLogger.onPageEnd(nickName);
            }
            Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onInVisible");
        }
    }

    /**
     * Fragment对用户可见做相应动作
     */
    public void onVisible() {
    }

    /**
     * Hook for subclasses; empty by default.
     */
    public void onLazyLoad() {
    }


    /**
     * Fragment对用户不可见做相应动作
     */
    public void onInvisible() {
    }
}
