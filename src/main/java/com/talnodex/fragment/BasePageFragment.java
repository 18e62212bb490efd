/*
 * Maps ViewPager visibility hints and show/hide changes to onVisible and onInvisible hooks,
 * reporting page start and end to UserTrackLogger under the class's NickName annotation value. It
 * also carries an optional fragment name across recreation. visibleFlag records the last reported
 * state: setUserVisibleHint reports only when the hint differs from it, while onHiddenChanged
 * reports on every call and sets the flag to match. Resuming reports nothing, so tracking starts
 * only from one of those two callbacks.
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

public class BasePageFragment extends Fragment {
    public FragmentActivity activity;
    /**
     * Set through setFragmentName and stored in the saved state under the key FragmentName; after
     * recreation it holds the saved value, or an empty string when none was saved.
     */
    protected String fragmentName;
    /**
     * True between a reported start and its matching end; setUserVisibleHint reads it to skip
     * hints that repeat the current state.
     */
    private boolean visibleFlag;
    /**
     * Returns the NickName annotation value of the runtime class, or null when absent; a null or
     * empty result turns the tracker calls off while the hooks still run.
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
            fragmentName = savedInstanceState.getString("FragmentName", "");
        }
        Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onCreate");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // A null or empty name is not written, so the restore in onCreate falls back to an empty
        // string.
        if (!TextUtils.isEmpty(fragmentName)) {
            savedInstanceState.putString("FragmentName", fragmentName);
        }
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
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onStop");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Returning before super means the hint is not recorded at all while there is no
        // FragmentManager, so getUserVisibleHint keeps its earlier value.
        if (getFragmentManager() == null) {// not attached to a FragmentManager yet
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + "setUserVisibleHint: " + isVisibleToUser);
        // Example: hints true, true, false give one start and one end, because the second true
        // finds visibleFlag already set.
        if (isVisibleToUser && !visibleFlag) {
            visibleFlag = true;
            String nickName = getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                UserTrackLogger.onPageStart(nickName);
            }
            Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onVisible");
            onVisible();
        } else if (!isVisibleToUser && visibleFlag) {
            visibleFlag = false;
            onInvisible();
            String nickName = getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                UserTrackLogger.onPageEnd(nickName);
            }
            Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onInVisible");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + "onHiddenChanged: " + hidden);
        // There is no comparison with visibleFlag here, so each unhide reports a start and each
        // hide reports an end; the flag is overwritten so the next hint is judged against it.
        if (!hidden) {
            visibleFlag = true;
            String nickName = getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                UserTrackLogger.onPageStart(nickName);
            }
            Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onVisible");
            onVisible();
        } else {
            visibleFlag = false;
            onInvisible();
            String nickName = getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                UserTrackLogger.onPageEnd(nickName);
            }
            Logger.debug("TestFragment", "Fragment: " + getClass().getCanonicalName() + " onInVisible");
        }
    }

    /**
     * 设置Fragment name
     */
    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    /**
     * 获取Fragment name
     */
    public String getFragmentName() {
        return fragmentName;
    }

    /**
     * Fragment对用户可见做相应动作
     */
    public void onVisible() {
    }

    /**
     * Fragment对用户不可见做相应动作
     */
    public void onInvisible() {
    }
}
