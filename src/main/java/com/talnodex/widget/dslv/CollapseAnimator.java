/*
 * Runs the collapse after a drag. At start it snapshots the list's expanded positions and source
 * position, then either prepares a sideways fling of the floating view or clears the drag
 * positions. Each step first slides a flung view until it leaves the screen, then shrinks the one
 * or two expanded rows toward their normal height. The end hands control back to the list through
 * finishCollapse.
 */
package com.talnodex.widget.dslv;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shrinks the expanded item heights back to the item height.
 * Distribution is simple linear decay.
 */
class CollapseAnimator extends SmoothAnimator {

    private int firstExpPos;

    private int secondExpPos;

    private int srcPos;

    /**
     * -1 means not yet measured in this run; onAnimationStart resets both so that each run
     * remeasures.
     */
    private int sourceHeight = -1;
    private int targetHeight = -1;

    private float sourceHeightRange;
    private float targetHeightRange;

    private float posX;

    final DragSortListView listView;

    public CollapseAnimator(DragSortListView listView, float dx, int duration) {
        super(listView, dx, duration);
        this.listView = listView;
    }

    @Override
    public void onAnimationStart() {
        sourceHeight = -1;
        targetHeight = -1;
        firstExpPos = listView.firstExpPos;
        secondExpPos = listView.secondExpPos;
        srcPos = listView.srcPos;
        listView.dragState = 1;
        posX = listView.floatLoc.x;

        // make sure the removal velocity is large enough
        if (listView.removeWithVelocity) {
            int width = listView.getWidth();

            // A zero velocity becomes twice the width toward the side the view sits on, and a
            // slower nonzero one is raised to four widths with its sign kept. With width 480, posX
            // -10 gives -960 and a velocity of 1000 gives 1920.
            if (listView.removeVelocityX == 0f) {
                listView.removeVelocityX = width * 2 * (posX < 0 ? -1 : 1);
            } else if (listView.removeVelocityX < 0f
                    && listView.removeVelocityX > -4 * width) {
                listView.removeVelocityX = -4 * width;
            } else if (listView.removeVelocityX > 0f
                    && listView.removeVelocityX < 4 * width) {
                listView.removeVelocityX = 4 * width;
            }
        }
        else {
            listView.clearDragPositions();
        }
    }

    @Override
    public void onAnimationStep(float totalDelta, float deltaFrac) {
        // Inverted fraction: a deltaFrac of 0.25 keeps 75% of the extra height.
        float smoothDeltaFrac = 1f - deltaFrac;

        int first = this.listView.getFirstVisiblePosition();
        View child = listView.getChildAt(firstExpPos - first);

        // slide the floating view off screen
        if (listView.removeWithVelocity) {

            // Seconds since startTime, which is reset after each sliding step, so this is the time
            // per frame; zero elapsed time skips the step.
            float timeStep = (SystemClock.uptimeMillis() - startTime) / 1000f;

            if (timeStep == 0) return;

            float deltaX = listView.removeVelocityX * timeStep;

            int width = listView.getWidth();

            // Speed grows by one width per second each second, in its current direction. For
            // example, width 480, velocity 1920 and 0.016 s move the view 30.72 px and add 7.68 to
            // the velocity.
            listView.removeVelocityX += (listView.removeVelocityX > 0f ? 1 : -1) * timeStep * width;

            posX += deltaX;
            listView.floatLoc.x = (int) posX;

            // keep sliding until the view is fully off-screen
            if (posX < width && posX > -width) {
                // Rows are not shrunk until the view is at least one full width off either side.
                startTime = SystemClock.uptimeMillis();
                listView.moveFloatView(true);
                return;
            }
        }

        if (child != null) {
            // shrink first expanded view
            if (sourceHeight == -1) {
                // Measured once per run: the row's normal height, plus how much taller the row
                // currently is than that.
                sourceHeight = listView.getChildHeight(firstExpPos, child, false);
                sourceHeightRange = child.getHeight() - sourceHeight;
            }
            // With a 300 px child, a target of 100 and a fraction of 0.5, this gives 200. At
            // fraction 0 it gives 100, which is raised to 101, so steps never reach the target
            // height exactly.
            int newHeight = (int) (smoothDeltaFrac * sourceHeightRange) + sourceHeight;
            int diff = newHeight - sourceHeight;
            newHeight = sourceHeight + Math.max(diff, 1);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            lp.height = newHeight;
            child.setLayoutParams(lp);
        }

        // Only runs when the two expanded positions differ; a child outside the visible range is
        // null and is skipped.
        if (secondExpPos != firstExpPos) {
            child = listView.getChildAt(secondExpPos - first);
            if (child != null) {
                // shrink second expanded view
                if (targetHeight == -1) {
                    targetHeight = listView.getChildHeight(secondExpPos, child, false);
                    targetHeightRange = child.getHeight() - targetHeight;
                }
                int newHeight = (int) (smoothDeltaFrac * targetHeightRange) + targetHeight;
                int diff = newHeight - targetHeight;
                newHeight = targetHeight + Math.max(diff, 1);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                lp.height = newHeight;
                child.setLayoutParams(lp);
            }
        }

    }

    @Override
    public void onAnimationEnd() {
        listView.finishCollapse();
    }
}
