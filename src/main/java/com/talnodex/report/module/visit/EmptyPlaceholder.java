/*
 * Declares an empty package-private class that holds no state and defines no behavior.
 */
package com.talnodex.report.module.visit;

class EmptyPlaceholder{
}
