package com.talnodex.userdefined.welcome;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.management.R;

/**
 * 第三页：手机从下方升起，随后显示说明文字
 */
public class WelFragment3 extends Fragment {

    /**
     * Same one-shot gate as the first page: the animation runs once, after the first layout and
     * when the page is visible.
     */
    private boolean layoutReady = false;
    private boolean animationPending = true;

    View rootView;
    ImageView phoneImage;
    ImageView textImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wel_fragment_3, container, false);
        phoneImage = (ImageView) rootView.findViewById(R.id.iv_wel03_phone);
        textImage = (ImageView) rootView.findViewById(R.id.iv_wel03_text);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
        return rootView;
    }

    /** 首次布局完成：设置动画的起始状态 */
    final void onLayoutReady() {
        phoneImage.setAlpha(0f);
        phoneImage.setTranslationY(phoneImage.getHeight());
        textImage.setAlpha(0f);
        rootView.post(new InitRunnable(this));
    }

    final void onInitRun() {
        layoutReady = true;
        if (getUserVisibleHint()) {
            startAnimationOnce();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startAnimationOnce();
        }
    }

    private void startAnimationOnce() {
        if (layoutReady && animationPending) {
            animationPending = false;
            rootView.postDelayed(new DelayedRunnable(this), 300);
        }
    }

    final void onDelayedRun() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(phoneImage, "alpha", 1.0f),
                ObjectAnimator.ofFloat(phoneImage, "translationY", 0f));
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimationEndListener(this));
        animatorSet.start();
    }

    final void onAnimationFinished() {
        ObjectAnimator.ofFloat(textImage, "alpha", 1.0f).setDuration(350).start();
    }
}
