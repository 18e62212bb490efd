package com.talnodex.report.firstpage;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.report.model.CustomerVisitReport;
import com.talnodex.report.model.MainSummary;
import com.talnodex.report.model.VisitTrendPoint;
import com.talnodex.report.view.ValueFormatter;
import com.talnodex.util.ColorAndRatioUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Card data of the customer-visit analysis (v43CustomerVisitReport): visited share, visits per
 * person and the visited-share trend as bars.
 */
public class CustomerVisitedData implements FirstPageItemData {
    private CustomerVisitReport report;

    public void setVisitedData(CustomerVisitReport report) {
        this.report = report;
    }

    private MainSummary main() {
        return report == null ? null : report.getMainSummary();
    }

    @Override
    public String getTitle() {
        return "客户拜访分析";
    }

    @Override
    public String getLeftText1() {
        return "人均拜访:" + (main() == null ? "---" : ColorAndRatioUtils.dashToZero(main().getVisitPerPerson()));
    }

    @Override
    public String getLeftText2() {
        return "";
    }

    @Override
    public String getRightNumber() {
        return main() == null ? "---" : ColorAndRatioUtils.dashToZero(main().getVisitSum()) + "%";
    }

    @Override
    public String getRightText() {
        return "客户拜访率";
    }

    @Override
    public List<ReportDataPoint> getItems() {
        List<ReportDataPoint> items = new ArrayList<ReportDataPoint>();
        if (report != null && report.getTrendPoints() != null) {
            for (VisitTrendPoint t : report.getTrendPoints()) {
                ReportDataPoint p = new ReportDataPoint();
                p.label = t.getLabel();
                p.value = ColorAndRatioUtils.parseFloatOrZero(t.getValue());
                p.displayText = t.getValue();
                items.add(p);
            }
        }
        return items;
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public int getColor4() {
        return SOSApplication.getInstance().getResources().getColor(R.color.report_visit);
    }

    @Override
    public boolean isNewItem() {
        return false;
    }

    @Override
    public ValueFormatter getFormatter() {
        return new OneDecimalCardFormatter();
    }
}
