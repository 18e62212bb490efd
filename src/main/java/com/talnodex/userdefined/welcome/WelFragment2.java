/*
 * Builds the second welcome page and plays a chained intro once. The road, shop, forest, boy,
 * computer, injection and money images start transparent and fade in through a series of short
 * animations, and resetViews also resets three Rebound springs. Each animate method except
 * animateMoneyIn attaches a completion listener built with this fragment; animateMoneyIn attaches
 * none. viewCreated and animationPending gate the start, and onDestroyView detaches the spring
 * listeners.
 */
package com.talnodex.userdefined.welcome;

import android.animation.AnimatorSet;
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
 * 第二页
 */
public class WelFragment2 extends Fragment {
    private int durationMs = 800;
    private int speed = 20;
    private SpringSystem springSystem;

    private boolean viewCreated = false;//是否调用view
    private boolean animationPending = true;

    Spring roadSpring;
    Spring forestSpring;
    Spring moneySpring;

    private ImageView road1Image;
    private ImageView road2Image;
    private ImageView road3Image;
    private ImageView road4Image;
    ImageView shopImage;
    ImageView forestImage;
    private ImageView boyImage;
    private ImageView computerImage;
    ImageView injectionImage;
    ImageView moneyImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.wel_fragment_2, container, false);
        road1Image = (ImageView) view.findViewById(R.id.iv_wel2_road1);
        road2Image = (ImageView) view.findViewById(R.id.iv_wel2_road2);
        road3Image = (ImageView) view.findViewById(R.id.iv_wel2_road3);
        road4Image = (ImageView) view.findViewById(R.id.iv_wel2_road4);
        shopImage = (ImageView) view.findViewById(R.id.iv_wel2_shop);
        forestImage = (ImageView) view.findViewById(R.id.iv_wel2_forest);
        boyImage = (ImageView) view.findViewById(R.id.iv_wel2_boy);
        computerImage = (ImageView) view.findViewById(R.id.iv_wel2_computer);
        injectionImage = (ImageView) view.findViewById(R.id.iv_wel2_injection);
        moneyImage = (ImageView) view.findViewById(R.id.iv_wel2_money);
        initSprings();
        bindListeners();

        // The layout listener is registered on the money image; the widths and heights read by
        // resetViews and the translate helpers are 0 until layout has run.
        moneyImage.getViewTreeObserver().addOnGlobalLayoutListener(
                new RoadLayoutListener(this));

        return view;
    }

    private void initSprings() {
        springSystem = SpringSystem.create();
        roadSpring = springSystem.createSpring();
        forestSpring = springSystem.createSpring();
        moneySpring = springSystem.createSpring();
        SpringConfig roadSpringConfig = SpringConfig
                .fromBouncinessAndSpeed(12.f - 2, 5);
        SpringConfig moneySpringConfig = SpringConfig
                .fromBouncinessAndSpeed(7.f, 5);
        roadSpring.setSpringConfig(roadSpringConfig);
        forestSpring.setSpringConfig(roadSpringConfig);
        moneySpring.setSpringConfig(moneySpringConfig);
    }

    private void bindListeners() {
        roadSpring.addListener(new RoadSpringListener(this));
        forestSpring.addListener(new ForestSpringListener(this));
        moneySpring.addListener(new MoneySpringListener(this));
    }

    /**
     * Start pose for the whole page: road and forest springs at 1, money spring at 0.5, and every
     * image field transparent.
     */
    final void resetViews() {
        roadSpring.setCurrentValue(1);
        forestSpring.setCurrentValue(1);
        moneySpring.setCurrentValue(0.5f);
        injectionImage.setAlpha(0);
        shopImage.setAlpha(0);
        forestImage.setAlpha(0);
        road1Image.setAlpha(0);
        road2Image.setAlpha(0);
        road3Image.setAlpha(0);
        road4Image.setAlpha(0);
        boyImage.setAlpha(0);
        // Shifts the boy left by his own width so that animateBoyIn can slide translationX back to
        // 0; getWidth is 0 before layout, which would leave him in place.
        boyImage.setTranslationX(-boyImage.getWidth());
        computerImage.setAlpha(0);
        moneyImage.setAlpha(0);
    }

    private void startAnimations() {
        // A 100 ms delay posted on the shop image starts the sequence through
        // FragmentStartRunnable.
        shopImage.postDelayed(new FragmentStartRunnable(this), 100);
    }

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
     * Only setUserVisibleHint calls this here, because this page's onResume does not;
     * animationPending stays false afterwards, so the intro plays once per instance.
     */
    private void startAnimationOnce() {
        if (viewCreated && animationPending) {
            animationPending = false;
            startAnimations();
        }
    }

    final void translateViewX(float ratio, View view) {
        // Shifts by a multiple of the view's height: ratio 0.5 on a 200 px tall view moves it 100
        // px to the right.
        view.setTranslationX(view.getHeight() * ratio);
    }

    final void translateViewY(float ratio, View view) {
        // Uses the same upward mapping as the first page: ratio 1 moves the view up by its full
        // height.
        view.setTranslationY(view.getHeight() * ratio * -1f);
    }

    /**
     * ofFloat with a single value animates from the current alpha, which resetViews sets to 0, up
     * to 1; both images fade together over 350 ms.
     */
    final void animateRoadIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator roadObjAnim1 = ObjectAnimator.ofFloat(
                road1Image, "alpha", 1.0f);
        ObjectAnimator shopObjAnim = ObjectAnimator.ofFloat(shopImage,
                "alpha", 1.0f);
        animatorSet.playTogether(roadObjAnim1, shopObjAnim);
        animatorSet.setDuration(350);
        animatorSet.addListener(new IntroAnimatorListener(this));
        animatorSet.start();
    }

    final void animateForestIn() {
        ObjectAnimator forestObjAnim = ObjectAnimator.ofFloat(
                forestImage, "alpha", 1.0f).setDuration(350);
        forestObjAnim.addListener(new SpringStartListener(this));
        forestObjAnim.start();
    }

    /**
     * Road two fades in over 350 ms while the boy fades and slides in over 500 ms; the set's
     * listener fires only after the longest of these, at 500 ms.
     */
    final void animateBoyIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(
                road2Image, "alpha", 1.0f).setDuration(350);
        ObjectAnimator boyObjAnim1 = ObjectAnimator.ofFloat(
                boyImage, "alpha", 1.0f).setDuration(500);
        ObjectAnimator boyObjAnim2 = ObjectAnimator.ofFloat(
                boyImage, "translationX", 0f).setDuration(
                500);
        animatorSet.playTogether(animator1, boyObjAnim1, boyObjAnim2);
        animatorSet.addListener(new IntroEndListener(this));
        animatorSet.start();
    }

    final void animateComputerIn() {
        ObjectAnimator computerObjAnim = ObjectAnimator.ofFloat(
                computerImage, "alpha", 1.0f).setDuration(350);
        computerObjAnim.addListener(new ComputerAnimatorListener(this));
        computerObjAnim.start();
    }

    /**
     * No duration is set, so both fades use ValueAnimator's 300 ms default.
     */
    final void animateInjectionIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                road3Image, "alpha", 1.0f);
        ObjectAnimator injectionObjAnim1 = ObjectAnimator.ofFloat(
                injectionImage, "alpha", 1.0f);
        animatorSet.playTogether(animator, injectionObjAnim1);
        animatorSet.addListener(new InjectionAnimatorListener(this));
        animatorSet.start();
    }

    /**
     * Final step: no listener is attached, so nothing follows the money fade.
     */
    final void animateMoneyIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                road4Image, "alpha", 1.0f);
        ObjectAnimator moneyObjAnim1 = ObjectAnimator.ofFloat(
                moneyImage, "alpha", 1.0f);
        animatorSet.setDuration(350);
        animatorSet.playTogether(animator, moneyObjAnim1);
        animatorSet.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the springs keep their listeners, and removing them stops updates from
        // reaching the views of a destroyed page.
        roadSpring.removeAllListeners();
        forestSpring.removeAllListeners();
        moneySpring.removeAllListeners();
    }

}
