/*
 * Plain mutable holder for an item's value, position, scrolling flag, offset and weight.
 */
package com.talnodex.widget;

class ItemInfo
{
    Object value;

    int position;

    boolean scrolling;

    float offset;

    float weight;
}
