/*
 * Parses the job-analysis report response and reports the outcome to JobAnalysisActivity's handler
 * as message codes. A failed request sends 2; a body without data, or one that fails to parse,
 * sends 4; a complete parse stores the formatted refresh time when present, fills the pie and
 * histogram caches for each period and then sends 35. The caches are filled before 35 is sent
 * because JobAnalysisMessageHandler reads them when that code arrives.
 */
package com.talnodex.chart;

import com.talnodex.customer.dao.HistogramWithLineData;
import com.talnodex.customer.dao.PieData;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import org.apache.http.Header;

final class JobAnalysisDataResponseHandler  extends JsonResponseHandler
{
    final JobAnalysisActivity activity;

    public JobAnalysisDataResponseHandler(JobAnalysisActivity activity)
    {
        super();
        this.activity = activity;
        setUsePoolThread(true);
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable arg3) 
    {
        activity.handler.sendEmptyMessage(2);
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) 
    {
        JsonArray monthArray;
        JsonArray weekArray;
        JsonArray todayArray;
        try 
        {
            JsonObject2 bodyJson = new JsonObject2(content);
            // A body without a data object counts as a server error; this is checked before
            // anything is cached, so earlier cache entries stay as they were.
            if (!bodyJson.has("data"))
            {
                activity.handler.sendEmptyMessage(4);
                return;
            }
            
            // 得到最新的刷新时间
            if (bodyJson.has("lastUpdateTime"))
            {
                String lastRefreshTime = activity.getFormatedDateStr(bodyJson.getString("lastUpdateTime"));
                // Stored under job_analysis, the key JobAnalysisMessageHandler reads on every
                // message to label the last refresh.
                activity.addToShared("job_analysis", lastRefreshTime);
            }
            
            // 得到图表数据
            JsonObject2 dataJson = bodyJson.getJsonObject("data");
            
            // 生成月度饼图数据
            monthArray = dataJson.getJsonArray("month");
            weekArray = dataJson.getJsonArray("week");
            todayArray = dataJson.getJsonArray("today");
            // Each period array feeds both builders; the cache keys below are today 1, week 2,
            // month 3, the same keys JobAnalysisMessageHandler reads for day, week and month mode.
            PieData monthPieData = activity.buildPieData(monthArray);
            // 生成月度直方图数据
            HistogramWithLineData monthHistogramData = activity.buildHistogramData(monthArray);                
            // 缓存数据源
            activity.pieDataCache.put(3, monthPieData);
            activity.histogramDataCache.put(3, monthHistogramData);
            
            // 生成周直方图数据
            HistogramWithLineData weekHistogram = activity.buildHistogramData(weekArray);
            // 生成周饼图数据
            PieData weekPieData = activity.buildPieData(weekArray);
            // 缓存数据源
            activity.pieDataCache.put(2, weekPieData);
            activity.histogramDataCache.put(2, weekHistogram);
            
            // 生成日饼图和直方图数据
            PieData dayPieData = activity.buildPieData(todayArray);
            HistogramWithLineData dayHistogramData = activity.buildHistogramData(todayArray);
            // 缓存数据源
            activity.pieDataCache.put(1, dayPieData);
            activity.histogramDataCache.put(1, dayHistogramData);
            
            // 发送生成图表的消息
            activity.handler.sendEmptyMessage(35);
        }
        catch (JsonException e) 
        {
            // A JsonException part-way through can leave some periods already cached while the
            // handler shows the server-error dialog.
            activity.handler.sendEmptyMessage(4);
            
        }
    }
}
