/*
 * Shows the visit summary report as six cards: headline totals, a daily average line, two
 * department bar charts, and two pies with legend lists. loadReport receives an already fetched
 * dataMap keyed by section name plus the ReportSift filter, fills each card, and shows or hides
 * cards according to the time filter and whether a department is selected. onCreateView must run
 * first because it binds every view field that loadReport writes to. The pie lists use
 * PieSerieAdapter over series lists kept in this class, and ScrollToTopRunnable resets the scroll
 * position after each load.
 */
package com.talnodex.report.module.visit;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.exreport.dao.QueryParams;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.report.BaseReportFragment;
import com.talnodex.report.module.ReportSift;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.ChartHorizontalScrollView;
import com.talnodex.report.view.ListViewForScrollView;
import com.talnodex.report.view.PieView;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.HashMap;

@NickName("客户拜访统计图")
public class VisitSumBarFragment extends BaseReportFragment {

    private RelativeLayout cardLayout1;
    /**
     * Read by ScrollToTopRunnable after each load, so it is package-private.
     */
    ScrollView             scrollView;
    private TextView       visitSumText;
    private TextView       visitPerPersonText;
    private TextView       visitFinishPercentText;

    private RelativeLayout cardLayout2;
    private TextView       titleText2;
    private ChartHorizontalScrollView      lineViewCard2;

    private RelativeLayout cardLayout3;
    private TextView       titleText3;
    private ChartHorizontalScrollView      barViewCard3;

    private RelativeLayout cardLayout4;
    private ChartHorizontalScrollView      barViewCard4;

    private RelativeLayout cardLayout5;
    private PieView        pieViewCard5;
    private ListViewForScrollView  pieListCard5;

    private RelativeLayout cardLayout6;
    private PieView        pieViewCard6;
    private ListViewForScrollView  pieListCard6;

    /**
     * Read by TipCloseClickListener, which hides it.
     */
    TextView               reportTipText;     // 提示

    private PieData        visitTypePieData;
    private PieData        visitRatePieData;

    /**
     * Shared by reference with visitTypeAdapter, so clearing this list in place empties the card 5
     * legend; visitRateSeries pairs with visitRateAdapter for card 6 in the same way.
     */
    ArrayList<PieSerie>    visitTypeSeries;
    private PieSerieAdapter           visitTypeAdapter;
    private ArrayList<PieSerie>       visitRateSeries;
    private PieSerieAdapter           visitRateAdapter;

    private TextView       workNumPerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.visitsum_bar, container, false);

        scrollView = (ScrollView) v.findViewById(R.id.sv_main);

        cardLayout1 = (RelativeLayout) v.findViewById(R.id.rl_card_1);
        visitSumText = (TextView) v.findViewById(R.id.tv_visit_sum);
        workNumPerText = (TextView) v.findViewById(R.id.tv_work_num_per);
        visitPerPersonText = (TextView) v.findViewById(R.id.tv_visit_per_person);
        visitFinishPercentText = (TextView) v.findViewById(R.id.tv_visit_finish_percent);

        cardLayout2 = (RelativeLayout) v.findViewById(R.id.rl_card_2);
        titleText2 = (TextView) v.findViewById(R.id.tv_title_2);
        lineViewCard2 = (ChartHorizontalScrollView) v.findViewById(R.id.lineview_card_2);

        cardLayout3 = (RelativeLayout) v.findViewById(R.id.rl_card_3);
        titleText3 = (TextView) v.findViewById(R.id.tv_title_3);
        barViewCard3 = (ChartHorizontalScrollView) v.findViewById(R.id.barview_card_3);

        cardLayout4 = (RelativeLayout) v.findViewById(R.id.rl_card_4);
        barViewCard4 = (ChartHorizontalScrollView) v.findViewById(R.id.barview_card_4);

        cardLayout5 = (RelativeLayout) v.findViewById(R.id.rl_card_5);
        pieViewCard5 = (PieView) v.findViewById(R.id.pieview_card_5);
        pieListCard5 = (ListViewForScrollView) v.findViewById(R.id.pielist_card_5);

        cardLayout6 = (RelativeLayout) v.findViewById(R.id.rl_card_6);
        pieViewCard6 = (PieView) v.findViewById(R.id.pieview_card_6);
        pieListCard6 = (ListViewForScrollView) v.findViewById(R.id.pielist_card_6);

        reportTipText = (TextView) v.findViewById(R.id.tv_report_tip_1);
        v.setBackgroundDrawable(new WatermarkDrawable(Color.WHITE));
        // Listeners are bound only when isUserTypeOneFourFive is false; otherwise the tip keeps
        // the visibility set in the layout and card 5 rows have no click handler.
        if (!ApiUrls.isUserTypeOneFourFive()) {
            bindListeners();
        }

        return v;
    }

    private void bindListeners() {
        pieListCard5.setOnItemClickListener(new VisitSumBarItemClickListener(this));
        // The tip stays hidden once either tip-close listener has set the preference flag.
        reportTipText.setVisibility(PreferenceHelper.isReportTipPieClicked() ? View.GONE : View.VISIBLE);
        reportTipText.setOnClickListener(new TipCloseClickListener(this));
    }

    @Override
    public void loadReport(HashMap<String, Object> dataMap, ReportSift sift) {
        // A null sift skips every card update, but the scroll-to-top below is still posted.
        if (sift != null) {

            // 顶部数据
            @SuppressWarnings("unchecked")
            ArrayList<QueryParams> cardMainDataList = (ArrayList<QueryParams>) dataMap.get("MAIN");// 顶部数据
            // When MAIN is present it must hold at least one entry; only the first is read, with
            // getUserCode as the visit total, getEndTime as per-person visits and getSource as the
            // finish rate.
            if (cardMainDataList != null) {
                QueryParams cardMainDatas = cardMainDataList.get(0);
                visitSumText.setText(cardMainDatas.getUserCode());
                visitPerPersonText.setText(cardMainDatas.getEndTime());
                // The source text is converted to a float and then formatted as a percent string
                // for display.
                float percent = ColorAndRatioUtils.parseFloatOrZero(cardMainDatas.getSource());
                visitFinishPercentText.setText(ColorAndRatioUtils.formatPercent(percent) + "");
            }

            // When sift.time equals the literal 昨日, card 2 is hidden and the labels use the
            // non-daily wording; any other value shows card 2 with the PERDAYAVERAGEV data.
            if ("昨日".equals(sift.time)) {
                workNumPerText.setText("人均拜访");
                titleText3.setText("人均拜访排名");
                cardLayout2.setVisibility(View.GONE);
            } else {
                BarChartView card2Data = (BarChartView) dataMap.get("PERDAYAVERAGEV");
                // A missing chart entry clears the chart so data from an earlier load is not left
                // on screen.
                if (card2Data != null) {
                    lineViewCard2.setChartData(card2Data, 0);// 数据卡片2
                } else {
                    lineViewCard2.clearChart();
                }

                workNumPerText.setText("日人均拜访");
                // Card 2's title depends on whether a department is selected.
                if (sift.isDept) {
                    titleText2.setText("日人均拜访");
                } else {
                    titleText2.setText("日拜访");
                }

                titleText3.setText("日人均拜访排名");
                cardLayout2.setVisibility(View.VISIBLE);
            }

            // Cards 3, 4 and 6 are shown only for a department; otherwise they are hidden without
            // clearing their charts.
            if (sift.isDept) {

                BarChartView card3Data = (BarChartView) dataMap.get("PERDAYRANKING");
                BarChartView card4Data = (BarChartView) dataMap.get("PLANFINISHRATE");
                if (card3Data != null) {
                    barViewCard3.setChartData(card3Data, 0);
                } else {
                    barViewCard3.clearChart();
                }

                if (card4Data != null) {
                    barViewCard4.setChartData(card4Data, 0);
                } else {
                    barViewCard4.clearChart();
                }

                @SuppressWarnings("unchecked")
                ArrayList<Object> pieDataRate = (ArrayList<Object>) dataMap.get("VISITRATECOMPOSITION");
                // Pie payloads are positional lists: index 0 holds the legend series, 1 the slice
                // data for PieView and 2 a PieData, so any non-empty payload must carry all three
                // or get throws.
                if (pieDataRate != null && pieDataRate.size() > 0) {
                    ArrayList<PieSerie> rateSeries = (ArrayList<PieSerie>) pieDataRate.get(0);
                    ArrayList rateSeriesData = (ArrayList) pieDataRate.get(1);
                    visitRatePieData = (PieData) pieDataRate.get(2);
                    this.visitRateSeries = rateSeries;
                    // A new adapter is built on each load and bound to the freshly received series
                    // list.
                    visitRateAdapter = new PieSerieAdapter(this, visitRateSeries);
                    pieListCard6.setAdapter(visitRateAdapter);

                    if (rateSeriesData != null && rateSeriesData.size() > 0) {
                        pieViewCard6.setMainDate(rateSeriesData);
                    } else {
                        pieViewCard6.clearPie();
                    }

                    // refreshPie runs whether slices were set or cleared, so the redraw reflects
                    // either outcome.
                    pieViewCard6.refreshPie();
                } else {
                    // With no payload the pie is cleared, and if an earlier load created an
                    // adapter, its series list is emptied in place so the legend shows no rows;
                    // before any load the adapter is null and only the pie is cleared.
                    pieViewCard6.clearPie();
                    if (visitRateAdapter != null) {
                        visitRateSeries.clear();
                        visitRateAdapter.notifyDataSetChanged();
                    }
                }

                cardLayout3.setVisibility(View.VISIBLE);
                cardLayout4.setVisibility(View.VISIBLE);
                cardLayout6.setVisibility(View.VISIBLE);
            } else {
                cardLayout3.setVisibility(View.GONE);
                cardLayout4.setVisibility(View.GONE);
                cardLayout6.setVisibility(View.GONE);
            }

            // 饼图
            @SuppressWarnings("unchecked")
            ArrayList<Object> pieData = (ArrayList<Object>) dataMap.get("VISITTYPE");
            // Same positional payload layout as VISITRATECOMPOSITION, applied to card 5; this card
            // is updated for both department and person views.
            if (pieData != null && pieData.size() > 0) {
                ArrayList<PieSerie> series = (ArrayList<PieSerie>) pieData.get(0);
                ArrayList seriesData = (ArrayList) pieData.get(1);
                visitTypePieData = (PieData) pieData.get(2);
                this.visitTypeSeries = series;
                visitTypeAdapter = new PieSerieAdapter(this, visitTypeSeries);
                pieListCard5.setAdapter(visitTypeAdapter);
                // The list is asked to lay out again after its adapter is replaced.
                pieListCard5.requestLayout();

                if (seriesData != null && seriesData.size() > 0) {
                    pieViewCard5.setMainDate(seriesData);
                } else {
                    pieViewCard5.clearPie();
                }
                pieViewCard5.refreshPie();
            } else {
                // Empties the card 5 legend in place when no payload arrives, as with card 6
                // above.
                pieViewCard5.clearPie();
                if (visitTypeAdapter != null) {
                    visitTypeSeries.clear();
                    visitTypeAdapter.notifyDataSetChanged();
                }
            }
        }
        // Posted instead of run now, so the scroll happens after the layout queued by the updates
        // above.
        scrollView.post(new ScrollToTopRunnable(this));
    }

}
