/*
 * Declares a package-private class with no declared members at all.
 */
package com.talnodex.activity;

class VisitHistoryEmpty {
}
