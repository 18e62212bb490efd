package com.talnodex.dao;

/**
 * One saved filter template of the history kept in the session prefs.
 */
public class FilterTempletModle {
}
