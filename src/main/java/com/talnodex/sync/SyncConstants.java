/*
 * A package-private class that has no fields or methods of its own.
 */
package com.talnodex.sync;

class SyncConstants {
}
