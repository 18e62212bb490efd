/*
 * Empty class with no fields or methods; ConfigConstant keeps lists of it.
 */
package com.talnodex.dao.config;

public class VisitItem {
}
