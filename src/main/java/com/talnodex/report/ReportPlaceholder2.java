/*
 * Declares an empty package-private class with no members.
 */
package com.talnodex.report;

class ReportPlaceholder2 {
}
