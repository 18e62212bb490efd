/*
 * A holder type with no fields; its constructor only calls Object's constructor.
 */
package com.talnodex.report.module.visit;

class VisitEmptyHolder {
	
	public VisitEmptyHolder() {
		super();
	}
	

}
