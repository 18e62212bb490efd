/*
 * Declares a third empty package-private class that holds no members.
 */
package com.talnodex.adapter;

class PlaceholderHolder3 {
}
