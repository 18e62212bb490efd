/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package com.talnodex.widget;

interface Marker
{
}
