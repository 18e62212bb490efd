/*
 * Wraps a ModuleSummary as a first-page card. The constructor copies each module item into a
 * ReportDataPoint, keeping the item's text both as the shown label and as the parsed bar value.
 * The text getters pass through to the summary and fall back to "--" when none was given.
 */
package com.talnodex.report.firstpage;

import android.graphics.Color;

import com.talnodex.report.module.summary.ModuleItem;
import com.talnodex.report.module.summary.ModuleSummary;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.util.ColorAndRatioUtils;

import java.util.ArrayList;
import java.util.List;

public class ModuleRankCard implements FirstPageItemData {

	private ModuleSummary moduleSummary;
	private List<ReportDataPoint> items;

	public ModuleRankCard(ModuleSummary moduleSummary) {
		this.moduleSummary = moduleSummary;
		buildItems();
	}

	/**
	 * With a null summary, items stays null, so getItems returns null rather than an empty list.
	 */
	private void buildItems() {
		if (this.moduleSummary != null) {
			this.items = new ArrayList<ReportDataPoint>();
			List<ModuleItem> ranking = moduleSummary.getItems();
			ReportDataPoint r;
			for (ModuleItem m : ranking) {
				r = new ReportDataPoint();
				r.label = m.getLabel();
				r.displayText = m.getValueText();
				// The value text is kept as displayText and also parsed for the bar height, so a
				// text like "42" gives value 42.
				r.value = ColorAndRatioUtils.parseFloatOrZero(m.getValueText());
				this.items.add(r);
			}
		}
	}

	@Override
	public int getType() {
		return 5;
	}

	@Override
	public String getTitle() {
		return moduleSummary != null ? moduleSummary.getTitle()
				: "--";
	}

	@Override
	public String getLeftText1() {
		return moduleSummary != null ? moduleSummary.getLeftText1()
				: "--";
	}

	@Override
	public String getLeftText2() {
		return moduleSummary != null ? moduleSummary.getLeftText2()
				: "--";
	}

	@Override
	public String getRightNumber() {
		return moduleSummary != null ? moduleSummary.getRightNumber()
				: "--";
	}

	@Override
	public String getRightText() {
		return moduleSummary != null ? moduleSummary.getRightText()
				: "--";
	}

	@Override
	public List<ReportDataPoint> getItems() {
		return this.items;
	}

	@Override
	public ValueFormatter getFormatter() {
		return new IntegerValueFormatter();
	}

	@Override
	public int getColor4() {
		// The summary's hex is prefixed with "#" for Color.parseColor, which throws
		// IllegalArgumentException on text it cannot read; with no summary the color is blue.
		return moduleSummary != null?Color.parseColor("#" + moduleSummary.getColorHex()) :Color.BLUE;
	}

	@Override
	public boolean isNewItem() {
		return true;
	}

}
