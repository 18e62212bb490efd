/*
 * Declares a second empty package-private class with no members at all.
 */
package com.talnodex.adapter;

class PlaceholderHolder2 {
}
