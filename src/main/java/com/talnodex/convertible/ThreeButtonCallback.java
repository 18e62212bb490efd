/*
 * Callback for ThreeButtonPopup taps; each method gets the itemIndex the popup was last shown for.
 */
package com.talnodex.convertible;

public interface ThreeButtonCallback {

    void onLeftClick(int i);

    void onMidClick(int i);

    void onRightClick(int i);
}
