/*
 * Declares two queries that tell whether content can scroll forward or backward.
 */
package com.talnodex.widget;

public interface ScrollableEdges
{
    boolean canScrollForward();

    boolean canScrollBackward();
}
