/*
 * Empty package-private class with no members or behavior.
 */
package com.talnodex.activity;

class Placeholder {
}
