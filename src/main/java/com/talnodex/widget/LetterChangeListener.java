package com.talnodex.widget;

public interface LetterChangeListener {
    void onTouchingLetterChanged(String letter);
}
