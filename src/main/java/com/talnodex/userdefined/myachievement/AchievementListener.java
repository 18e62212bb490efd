/*
 * Callbacks for achievement work; AchievementPullCallback only calls onFinished, with overall
 * success.
 */
package com.talnodex.userdefined.myachievement;

public interface AchievementListener {
    void onFinished(boolean success);

    void onResult(int type, String message, int value);
}
