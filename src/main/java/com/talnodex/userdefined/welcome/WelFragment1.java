/*
 * Builds the first welcome page and animates it once per fragment instance: after a 1.2 s delay
 * the people image fades in, and two Rebound springs feed scale and upward slide values through
 * scaleView and translateViewY. Two flags gate the start, so it runs only once the view exists and
 * the page is visible or resumed. onCreateView also registers a global layout listener on the
 * people image, and onDestroyView detaches the spring listeners.
 */
package com.talnodex.userdefined.welcome;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.talnodex.management.R;

/**
 * 第一页
 */
public class WelFragment1 extends Fragment {
    private int durationMs = 800;
    private int speed = 20;

    Spring slideSpring;
    Spring scaleSpring;
    private SpringSystem springSystem;

    private boolean viewCreated = false;//是否调用view
    private boolean animationPending = true;

    ImageView coatImage;
    ImageView treeImage;
    ImageView circleImage;
    ImageView iphoneImage;
    ImageView wineImage;
    ImageView medicineImage;
    ImageView peopleImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.wel_fragment_1, container, false);
        coatImage = (ImageView) view.findViewById(R.id.iv_wel01_coat);
        treeImage = (ImageView) view.findViewById(R.id.iv_wel01_tree);
        circleImage = (ImageView) view.findViewById(R.id.iv_wel01_circle);
        iphoneImage = (ImageView) view.findViewById(R.id.iv_wel01_iphone);
        wineImage = (ImageView) view.findViewById(R.id.iv_wel01_wine);
        medicineImage = (ImageView) view.findViewById(R.id.iv_wel01_medicine);
        peopleImage = (ImageView) view.findViewById(R.id.iv_wel01_people);

        // The springs must exist before bindListeners attaches listeners to them.
        initSprings();
        bindListeners();

        peopleImage.getViewTreeObserver().addOnGlobalLayoutListener(
                new PeopleLayoutListener(this));

        return view;
    }

    private void initSprings() {
        springSystem = SpringSystem.create();
        scaleSpring = springSystem.createSpring();
        slideSpring = springSystem.createSpring();
        // Both springs share one config of bounciness 15 and speed 5.
        SpringConfig slideConfig = SpringConfig
                .fromBouncinessAndSpeed(15, 5);//bounciness 弹力
        scaleSpring.setSpringConfig(slideConfig);
        slideSpring.setSpringConfig(slideConfig);
    }

    private void bindListeners() {
        scaleSpring.addListener(new ScaleSpringListener(this));
        slideSpring.addListener(new SlideSpringListener(this));
    }

    /**
     * Sets the start pose: people image transparent, scale spring at 2 and slide spring at 1, with
     * setCurrentValue moving the springs there directly.
     */
    final void resetViews() {
        peopleImage.setAlpha(0);
        scaleSpring.setCurrentValue(2);
        slideSpring.setCurrentValue(1);
    }

    private void startDelayedAnimation() {
        peopleImage.postDelayed(new PeopleStartRunnable(this), 1200);
    }

    protected void animatePeopleIn() {
        ObjectAnimator peopleFuryObjAnim = ObjectAnimator.ofFloat(
                peopleImage, "alpha", 1.0f).setDuration(350);
        peopleFuryObjAnim.addListener(new PeopleAnimatorListener(this));
        peopleFuryObjAnim.start();
    }//Of animatePeopleIn

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewCreated = true;
    }

    /**
     * 只有当UI以及创建，并且是当前页面打开的时候，才会开始播放动画
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startAnimationOnce();
        }
    }

    /**
     * Called from both setUserVisibleHint and onResume because the visibility hint can arrive
     * before the view exists; animationPending is never set back, so the animation plays only once
     * per instance.
     */
    private void startAnimationOnce() {
        if (viewCreated && animationPending) {
            animationPending = false;
            startDelayedAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startAnimationOnce();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners were built with this fragment, and removing them stops spring updates from
        // reaching a view hierarchy that has been destroyed.
        scaleSpring.removeAllListeners();
        slideSpring.removeAllListeners();
    }

    final void scaleView(float value, View view) {
        // Linear map: value 0 gives full size 1, value 1 gives 0.5 and value 2 gives 0.
        float mappedValue = 1 - 0.5f * value;

        view.setScaleX(mappedValue);
        view.setScaleY(mappedValue);
    }

    final void translateViewY(float ratio, View view) {
        // The negative sign moves the view up: ratio 1 on a 300 px tall view sets translationY to
        // -300, and ratio 0 puts it back in its laid-out place.
        view.setTranslationY(view.getHeight() * ratio * -1f);
    }
}
