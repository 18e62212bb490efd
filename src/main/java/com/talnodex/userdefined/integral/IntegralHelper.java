/*
 * Keeps a user's points on the device and mirrors them to the server. Daily actions become dated
 * reward records through addDailyRecord and rewardContinuousUse; the latter starts
 * IntegralSyncThread, which runs setIntegralReward. That method adds the stored records to an
 * older base read from the account's SharedPreferences, works out streak and level, saves the
 * RewardSummary and posts it through pushIntegral. Preferences are named after the current
 * account, so every figure is per account.
 */
package com.talnodex.userdefined.integral;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.entity.IntegralReward;
import com.talnodex.entity.IntegralRewardDao;
import com.talnodex.entity.RewardSummary;
import com.talnodex.entity.RewardSummaryDao;
import com.talnodex.enums.IntegralRewardType;
import com.talnodex.enums.RankLevel;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.userdefined.myachievement.AchievementTools;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分操作
 */
public class IntegralHelper {

    /**
     * Reads the older base totals from the per-account preferences, but copies them into the
     * returned summary only when the saveServerSideIntegralReward flag is non-zero; otherwise a
     * fresh, unfilled RewardSummary comes back.
     */
    public static RewardSummary loadIntegral(Context ctx) {
        SharedPreferences p = getPreferences(ctx);

        //服务端积分项
        int integralCount = p.getInt("integralCount", 0);//总积分
        int continuousUse = p.getInt("continuousUse", 0);//连续使用
        int accumulativeUse = p.getInt("accumulativeUse", 0);//累计使用

        int saveServerSideIntegralReward = p.getInt("saveServerSideIntegralReward", 0);
        RewardSummary summary = new RewardSummary();
        if (saveServerSideIntegralReward != 0) {
            summary.setIntegralCount(integralCount);
            summary.setContinuousUse(continuousUse);
            summary.setAccumulativeUse(accumulativeUse);
            Logger.info("IntegralHelper", "@ServerSide " + " integralCount:" + integralCount + "continuousUse:" + continuousUse + "accumulativeUse:"
                    + accumulativeUse);
        }

        return summary;
    }
    /**
     * The preference file is named after the current account, so this class and
     * UpgradeIntegralCallback read and write per-account values through this one method.
     */
    static SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences(PreferenceHelper.getCurrentAccountFromContext(ctx), Context.MODE_PRIVATE);
    }

    /**
     * Posts the three totals as strings, with the current account as deviceId; without network
     * nothing is sent or queued, and the reply is only logged by DataPushCallback.
     */
    public static void pushIntegral(final Context ctx, int integral, int continuousDays, int accumulativeDays) {
        String url = ApiUrls.getAddIntegralAndConDayUrl();
        if (TimeUtils.isNetworkAvailable(ctx)) {

            Logger.info("IntegralHelper", ApiUrls.getApiBaseUrl() + ", 请求json:");
            HttpClient webUtil = SOSApplication.getAppManager();
            RequestParams params = new RequestParams("deviceId", PreferenceHelper.getCurrentAccountFromContext(ctx));
            params.put("integral", "" + integral);
            params.put("conDay", "" + continuousDays);
            params.put("useDay", "" + accumulativeDays);
            webUtil.post(ctx, url, params, new DataPushCallback());
        }
    }

    /**
     * 积分汇总
     *
     * @param ctx
     */
    public static RewardSummary getOrCreateIntegral(Context ctx) {
        // Returns the first stored summary, or creates and saves a starting one: level 1, today as
        // update date, one day of continuous and accumulative use, and 3 points.
        RewardSummaryDao manager = new RewardSummaryDao(ctx);
        RewardSummary rs = manager.findFirst();
        if (rs == null) {
            // This is the same class monitor that setIntegralReward holds, so a call from there
            // re-enters it without blocking.
            synchronized (IntegralHelper.class) {
                rs = new RewardSummary();
                rs.setLevel(1);
                rs.setUpdateDate(TimeUtils.formatTimestamp(new Date().getTime(), "yyyy-MM-dd"));
                rs.setContinuousUse(1);
                rs.setAccumulativeUse(1);
                rs.setIntegralCount(3);
                new RewardSummaryDao(ctx).saveRewardSummary(rs);
            }
        }
        return rs;

    }

    /**
     * 计算并保存到数据库中
     *
     * @param ctx
     */
    public static synchronized void setIntegralReward(Context ctx) {
        //最老的积分，从sharedpreferences中取
        RewardSummary old = IntegralHelper.loadIntegral(ctx);
        //之后的积分记录本地
        RewardSummary newOne = getOrCreateIntegral(ctx);

        IntegralRewardDao integralRewardDao = new IntegralRewardDao(ctx);
        List<IntegralReward> list = integralRewardDao.findRecentContinuousRewards();
        // With no recent records, the streak keeps whatever the loaded or newly created summary
        // held.
        if (list != null && list.size() > 0) {

            //判断多少天
            int diff = 0;
            // Each record is compared with an expected date that starts at today and steps back
            // one day per record, whether or not it matched. For example, records for today,
            // yesterday and three days ago give 2, because the third is checked against two days
            // ago. There is no break, so a later record that lines up still counts.
            String today = TimeUtils.formatTimestamp(new Date().getTime(), "yyyy-MM-dd");
            for (IntegralReward obj : list) {
                if (today.equals(obj.getCreateDate())) {
                    diff++;
                }
                today = TimeUtils.addDays(today, -1);
            }
            newOne.setContinuousUse(diff);
        }
        //最老的和之后的相加即为累计使用天数
        newOne.setAccumulativeUse(integralRewardDao.countContinuousRewards() + old.getAccumulativeUse());

        //分数也是需要把之前最老的和之后的业务积分相加，报表积分从sharedpreference中获取
        newOne.setIntegralCount(integralRewardDao.sumIntegralNumbers() + old.getIntegralCount());

        //根据等级分数重新设定等级
        newOne.setLevel(RankLevel.levelForExp(newOne.getIntegralCount()));

        //同时设定下次升级需要的分数
        int nextLevExp = RankLevel.totalExpForLevel(newOne.getLevel() + 1) - newOne.getIntegralCount();
        // Clamped so the points still needed never go negative; if the next level's total were 100
        // and the count 120, the raw -20 becomes 0.
        if (nextLevExp < 0) {
            nextLevExp = 0;
        }
        newOne.setNextLevelNeedIntegralCount(nextLevExp);

        //保存新数据到数据库
        new RewardSummaryDao(ctx).saveRewardSummary(newOne);
        Logger.info("IntegralHelper", "setIntegralReward 后总分" + newOne.getIntegralCount() + " 连续使用：" + newOne.getContinuousUse() + ":累计使用:"
                + newOne.getAccumulativeUse());
        // The post is issued only after the summary is saved, from the calling thread, which is
        // IntegralSyncThread when reached through runIntegralSync.
        pushIntegral(ctx, newOne.getIntegralCount(), newOne.getContinuousUse(), newOne.getAccumulativeUse());

    }

    /**
     * 启动积分同步线程
     *
     * @param ctx
     */
    public static synchronized void runIntegralSync(Context ctx) {
        // Each call starts a new thread; this lock covers only the start, while
        // setIntegralReward's own lock makes concurrent runs total one after another.
        IntegralSyncThread isc = new IntegralSyncThread(ctx);
        isc.start();
    }

    /**
     * @param ctx
     */
    public static void addDailyRecord(Context ctx, int integralNumber, int type, String desc) {

        // One Date feeds both the lookup and the saved date and time, so the record lands on the
        // same day that was checked.
        Date date = new Date();
        IntegralRewardDao integralRewardDao = new IntegralRewardDao(ctx);
        List<IntegralReward> list = integralRewardDao.findRewardsByDateAndType(
                TimeUtils.formatTimestamp(date.getTime(), "yyyy-MM-dd"), type);
        // Saves at most one record per type per day, except ACHIEVEMENT, which is saved every
        // time. No sync starts here, so the summary reflects the record only on the next
        // setIntegralReward run.
        if (list == null || (list != null && list.size() < 1) || type == IntegralRewardType.ACHIEVEMENT.getCode()) {
            IntegralReward ir = new IntegralReward();
            ir.setCreateDate(TimeUtils.formatTimestamp(date.getTime(), "yyyy-MM-dd"));
            ir.setCreateDateTime(TimeUtils.formatTimestamp(date.getTime(), "HH:mm"));
            ir.setIntegralNumber(integralNumber);
            ir.setType(type);
            ir.setDesc(desc);
            new IntegralRewardDao(ctx).saveReward(ir);
            // Completing today's plan also passes a count of 1 to AchievementTools.checkSelfCount,
            // but only when it was newly recorded.
            if (IntegralRewardType.COMPLETE_TODAY_PLAN.getCode() == type) {
                AchievementTools.checkSelfCount(ctx, 1);
            }
        }
    }

    public static int getContinuousDays(Context ctx) {

        IntegralRewardDao manager = new IntegralRewardDao(ctx);
        List<IntegralReward> list = manager.findRecentContinuousRewards();
        int diff = 0;
        //连续使用
        if (list != null && list.size() > 0) {

            String today = TimeUtils.formatTimestamp(new Date().getTime(), "yyyy-MM-dd");
            //每条登陆记录是否和当前日期差1天
            today = TimeUtils.addDays(today, -1);
            // Counting starts from yesterday, and only if the first record is dated yesterday,
            // then stops at the first gap; today is never counted. Records for yesterday, two days
            // ago and four days ago give 2, and a list starting with today gives 0.
            if (today.equals(list.get(0).getCreateDate())) {
                for (IntegralReward obj : list) {
                    if (today.equals(obj.getCreateDate())) {
                        diff++;
                    } else {
                        break;
                    }
                    today = TimeUtils.addDays(today, -1);
                }
            }
        }

        return diff;
    }

    /**
     * @param ctx
     */
    public static void rewardContinuousUse(Context ctx) {
        Date date = new Date();
        IntegralRewardDao integralRewardDao = new IntegralRewardDao(ctx);
        List<IntegralReward> list = integralRewardDao.findRewardsByDateAndType(
                TimeUtils.formatTimestamp(date.getTime(), "yyyy-MM-dd"), IntegralRewardType.CONTINUOUS_USE.getCode());

        Logger.error("IntegralHelper", list + "--todayList--" + (list != null ? list.size() : 0));

        // Runs once per day: if a CONTINUOUS_USE record already exists for today, nothing is added
        // and no sync starts.
        if (list == null || (list != null && list.size() < 1)) {
            //除了以上一些事件来计算连续使用时间，重新计算连续使用，
            int diff = getContinuousDays(ctx);
            //添加连续使用记录
            IntegralReward ir = new IntegralReward();
            ir.setCreateDate(TimeUtils.formatTimestamp(date.getTime(), "yyyy-MM-dd"));
            ir.setCreateDateTime(TimeUtils.formatTimestamp(date.getTime(), "HH:mm"));
            //当前积分
            if (diff < 7) {
                // The reward grows by 3 per streak day and caps at 21: a streak of 0 gives 3, a
                // streak of 2 gives 9, and a streak of 6 or more gives 21.
                ir.setIntegralNumber((diff + 1) * 3);
            }
            else {
                ir.setIntegralNumber(21);
            }
            Logger.info("IntegralHelper", "计算前连续使用天:" + diff + "今天奖励多少分：" + ir.getIntegralNumber());
            ir.setType(IntegralRewardType.CONTINUOUS_USE.getCode());
            ir.setDesc(IntegralRewardType.CONTINUOUS_USE.getDesc());
            new IntegralRewardDao(ctx).saveReward(ir);
            // The save comes first because the sync thread totals the stored records, so today's
            // reward is included.
            runIntegralSync(ctx);
        }
    }


    /**
     * 提交升级积分，成功后记录该版本已加过积分
     *
     * @param ctx
     * @param version
     */
    public static void uploadUpgradeIntegral(Context ctx, String version) {
        // Without network nothing is posted and the version flag stays unset, so a later call can
        // send it again.
        if (TimeUtils.isNetworkAvailable(ctx)) {
            Logger.info("IntegralHelper", ApiUrls.getApiBaseUrl() + ", 请求json:");
            HttpClient webUtil = SOSApplication.getAppManager();

            // integralReqStr carries a JSON object holding only deviceId, turned into text by the
            // string concatenation below.
            JSONObject obj = new JSONObject();
            try {
                obj.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(ctx));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            RequestParams params = new RequestParams("version", version);
            params.put("integralReqStr", obj + "");
            webUtil.post(ctx, ApiUrls.getUpgradeAddIntegralUrl(), params, new UpgradeIntegralCallback(ctx, version));

        }
    }

}
