package com.talnodex.util;

/**
 * Marker type of the date format strategies DateUtils2 holds.
 */
interface Marker {
}
