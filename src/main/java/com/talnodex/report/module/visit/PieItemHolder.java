/*
 * Holds the point, name, count and percent views of one pie legend row, so a recycled row can be
 * refilled without looking its views up again.
 */
package com.talnodex.report.module.visit;

import android.widget.TextView;

import com.talnodex.report.view.PieListPoint;

public class PieItemHolder {
	public PieListPoint pointView;
	public TextView nameView;
	public TextView sumView;
	public TextView percentView;
}
