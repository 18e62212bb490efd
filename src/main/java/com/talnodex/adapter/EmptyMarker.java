/*
 * Declares an empty package-private class that carries no state or behaviour.
 */
package com.talnodex.adapter;

class EmptyMarker {
}
