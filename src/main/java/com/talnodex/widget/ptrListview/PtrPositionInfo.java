package com.talnodex.widget.ptrListview;

/**
 * Current and previous offset of the content, in pixels below its resting place.
 */
public class PtrPositionInfo {
    private int currentPosY;
    private int lastPosY;

    final void setCurrentPos(int posY) {
        lastPosY = currentPosY;
        currentPosY = posY;
    }

    public int getCurrentPosY() {
        return currentPosY;
    }

    public int getLastPosY() {
        return lastPosY;
    }
}
