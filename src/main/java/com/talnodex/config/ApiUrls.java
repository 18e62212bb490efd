/*
 * Central static configuration for the client: file names for per-account databases, the server
 * host and API path prefix, URL builders for the server endpoints, and checks on the stored
 * account type. Most URL getters call getApiBaseUrl, which joins the current serverHost and
 * apiPathPrefix at call time, so setServerHost or setTestServerHost must run before URLs are
 * built. The database-name getters both return a name and overwrite the matching static field, so
 * each field holds the last name computed. Account-type predicates read
 * PreferenceHelper.getAccountState() on every call, and the feature gates and getTaccCode are
 * built on them.
 */
package com.talnodex.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.log.Logger;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.UserUtils;
import com.talnodex.util.db.DaoConfigFactory;
import com.talnodex.util.db.DbOperator;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 服务器的地址和api
 *
 */
public class ApiUrls {

    /***************************************************数据库、文件名等**/

    static public String modulesConfigFileName = "modules.xml";

	public static int pendingCount;

	public static int unreadCount;

	// 是否为调试模式
	static public Boolean debugMode = true;
    // 服务器主机地址
    static public String serverHost = "";
	// 插件地址基础路径
	static public String pluginBaseUrl = "https://plugin.company.example/v40bounds/index.php?";

	/**
	 * Starts and ends with a slash, so serverHost should carry no trailing slash and endpoint
	 * paths no leading one; see getApiBaseUrl for a joined example.
	 */
	static public String apiPathPrefix = "/mobile-0.0.1-SNAPSHOT/";

    /**
     * Computed once when the class loads, from the external storage root plus a trailing slash;
     * later changes to storage do not update it.
     */
    static public String storageRootPath = Environment.getExternalStorageDirectory() + "/";

    /**
     * Default name only; getGpsDbName replaces it with an enterprise-specific name each time it is
     * called.
     */
    static public String gpsDbName = "ixnofenClient.db";

    /**
     * Default name; getCommonDbName overwrites it with the per-account name, while
     * getDefaultCommonDbName always returns this literal regardless of the field.
     */
    static public String commonDbName = "common.db";
    
	/**
	 * Replaced with the per-user name whenever getHttpOfflineDbName runs.
	 */
	static public String httpOfflineDbName = "http_offline.db";

    public static byte sdkFlag = 0;

    public static String downloadDirName = "download";

    public static boolean primarySwitch = true;

    public static boolean secondarySwitch = true;

    public static int counter = 0;

    /** 屏幕宽高（像素）、IMEI 及 50dp 的像素值，由启动页设置 */
    public static int screenWidth;

    public static int screenHeight;

    /**
     * Empty string until assigned, so any read before that gets "".
     */
    public static String imei = "";

    public static int dp50Px;

    /** 模块配置写入应用私有目录 */
    public static boolean pluginEnabled = true;

	public static String getCommonDbName(Context context) {
		// Builds the name from the current account and stores it in commonDbName, e.g. account
		// "u42" gives "common_u42.db"; a null account yields "common_null.db" through string
		// concatenation.
		commonDbName= "common_" + PreferenceHelper.getCurrentAccountFromContext(context)+".db";
		return commonDbName;
	}

	// IM数据库
	public static String imDbName = "im.db";
	
	public static String getDefaultCommonDbName(Context context) {
		// Ignores both the context and the commonDbName field, so it returns the shared name even
		// after getCommonDbName has switched the field to a per-account name.
		return "common.db";
	}

    public static String getHttpOfflineDbNameForUser(Context context) {
        // Looks up the current account and delegates, so httpOfflineDbName is overwritten as a
        // side effect here too.
        return getHttpOfflineDbName(PreferenceHelper.getCurrentAccountFromContext(context));
    }

	public static String getHttpOfflineDbName(String userId) {
		// User id "u42" gives "http_offline_u42.db"; the result also replaces the static field.
		httpOfflineDbName = "http_offline_"
				+ userId + ".db";
		return httpOfflineDbName;
	}

	public static String getImDbName(Context context) {
		// Per-account IM database, e.g. "im_u42.db"; clearImDatabaseTables opens the database by
		// this name, so both resolve to the current account's file.
		imDbName = "im_"
				+ PreferenceHelper.getCurrentAccountFromContext(context) + ".db";
		return imDbName;
	}

    public static String getGpsDbName(String entCode) {
        // Enterprise code "E01" gives "ixnofenClient_E01.db" and overwrites gpsDbName.
        gpsDbName = "ixnofenClient_" + entCode + ".db";

        return gpsDbName;
    }

	/**************************************************** 服务器地址相关 **/

    public static void setServerHost(String serverHost) {
        ApiUrls.serverHost = serverHost;
    }

    public static void setTestServerHost(String serverHost) {
        ApiUrls.serverHost = "http://" + serverHost;
        Logger.info("Test", "set host: " + serverHost);
    }

    public static String getServerHost() {
        return ApiUrls.serverHost;
    }

    public static void setDebugMode(Boolean debugMode) {
        ApiUrls.debugMode = debugMode;
    }

    public static String getBaseHost() {

        // Returns the host alone, without apiPathPrefix; endpoint URLs come from getApiBaseUrl
        // instead.
        return getServerHost();
    }

	// 获取IM地址相关

	public static String kernelApkName = "android.os.kernel.apk";



	/* 获取im基本信息 */
	public static String getInitImInfoUrl() {
		// Like the other endpoint getters, it rebuilds the URL from the current host on each call,
		// so strings built before a host change keep the old host.
		return getApiBaseUrl() + "im/initImInfo.do";
	}
	/* 创建群接口地址 */
	public static String getCreateGroupUrl() {
		return getApiBaseUrl() + "im/createGroup.do";
	}
	/* 编辑群信息 */
	public static String getEditGroupUrl() {
		return getApiBaseUrl() + "im/editGroup.do";
	}
	/* 获取群信息的资料 */
	public static String getGroupInfoUrl() {
		return getApiBaseUrl() + "im/getGroupInfo.do";
	}
	/* 设置群聊置顶 */
	public static String getSetTopGroupUrl() {
		return getApiBaseUrl() + "im/setTopGroup.do";
	}
	/* 设置免打扰 */
	public static String getSetNoDisturbingUrl() {
		return getApiBaseUrl() + "im/setNoDisturbing.do";
	}
	/* 设置接收工作圈推送 */
	public static String getSetReceiveWorkStateUrl() {
		return getApiBaseUrl() + "im/setReceiveWorkState.do";
	}
	/* 设置发布工作圈状态 */
	public static String getSetSendWorkStateUrl() {
		return getApiBaseUrl() + "im/setSendWorkState.do";
	}
	/* 设置群聊中是否显示成员的名字 */
	public static String getSetShowGroupMemberNameUrl() {
		return getApiBaseUrl() + "im/setIsShowGroupMemberName.do";
	}
	/* 获取工作圈消息*接口 */
	public static String getCircleMessageUrl() {
		return getApiBaseUrl() + "imHigh/getCircleMessage.do";
	}
    /* 获取工作圈消息根据消息id */
    public static String getCircleMessageForIdsUrl() {
        return getApiBaseUrl() + "imhecom/getCircleMessageForIds.do";
    }

    public static String getCircleMessageForCustomerUrl() {
        return getApiBaseUrl() + "imHigh/getCircleMessageForCustomer.do";
    }

	/*    评论列表*/
	public static String getCommentListUrl() {
		return getApiBaseUrl() + "im/getCommentCircleMessage.do";
	}
	/* 发布工作圈 */
	public static String getSendCircleMessageUrl() {
		return getApiBaseUrl() + "im/sendCircleMessage.do";
	}
	/*评论工作圈*/
	public static String getCommentCircleMessagePostUrl() {
		return getApiBaseUrl() + "im/commentCircleMessage.do";
	}

    public static String getUserInfoUrl() {
        return getApiBaseUrl() + "im/getUserInfo.do";
    }

	/**
	 * 保存拜访计划接口
	 */
	public static String getSaveVisitPlanUrl() {
		return getApiBaseUrl() + "v40VisitPlan/saveVisitPlan.do";
	}

	/**
	 * 更新拜访计划接口
	 */
	public static String getUpdateVisitPlanUrl() {
		return getApiBaseUrl() + "v40VisitPlan/updateVisitPlan.do";
	}

	/**
	 * 删除拜访计划接口
	 */
	public static String getDeleteVisitPlanUrl() {
		return getApiBaseUrl() + "v40VisitPlan/deleteVisitPlan.do";
	}

	/**
	 * 获取拜访计划 客户详情 工作任务接口
	 */
	public static String getCustomerVisitPlanAndWorkTaskUrl() {
        // Rooted at "mobile/customer/" under the API base, not under the v40VisitPlan path that
        // the other visit-plan endpoints use.
        return getApiBaseUrl() + "mobile/customer/queryCustomerVisitPlanAndWorkTask.do";
	}

	/**
	 * 保存拜访路线
	 */
	public static String getSaveVisitRouteUrl() {
		return getApiBaseUrl() + "v40VisitRoute/saveVisitRoute.do";
	}

	/**
	 * 更新拜访路线
	 */
	public static String getUpdateVisitRouteUrl() {
		return getApiBaseUrl() + "v40VisitRoute/updateVisitRoute.do";
	}

	/**
	 * 删除拜访路线
	 */
	public static String getDeleteVisitRouteUrl() {
		return getApiBaseUrl() + "v40VisitRoute/deleteVisitRoute.do";
	}

	/**
	 * 获取详细信息
	 */
	public static String getDetailInformationUrl() {
		return getApiBaseUrl() + "mobile/getDetailInformation.do";
	}

	public static String getAahDetailInfoUrl() {
		return getApiBaseUrl() + "mobile/aah_detailinfor.do";
	}

	/**
	 * 审核接口
     */
	public static String getSaveExamineUrl(){
		return getApiBaseUrl() + "v40Examine/saveExamine.do";
	}
	/**上传员工反馈*/
	public static String getUploadEmplFeedbackUrl(){
		return getApiBaseUrl() + "v40EmplFeedback/uploadEmplFeedback.do";
	}
	/**取消审核接口*/
	public static String getCancelExamineUrl(){
		return getApiBaseUrl() + "v40Examine/cancelExamine.do";
	}
	/**保存审批流程*/
	public static String getSaveExamineFlowUrl(){
		return getApiBaseUrl() + "v40Examine/saveExamineFlow.do";
	}

	/***************************************************** link上传下载 **/
	public static String getApiBaseUrl() {
	    return getServerHost() + apiPathPrefix;
    }
    
    /**
     * 自定义表单（TsTab）数据提交
     */
    public static String getTsClientDataUrl() {
        return getApiBaseUrl() + "uplinkdata/tsClientData.do";
    }

    public static String getUplinkUrl() {
        return getApiBaseUrl() + "uplinkdata/uplink.do";
    }

    public static String getDownlinkUrl() {
        return getApiBaseUrl() + "downlinkdata/downlink.do";
    }
    
    public static String getDownloadByConfNameUrl() {
        return getApiBaseUrl() + "mobile/downloadByConfName.do.do";
    }
    
    public static String getUploadUrl() {
        return getApiBaseUrl() + "mobile/upload.do";
    }

    //------------------------工作任务-------------------
    public static String getTaskInfoUrl() {
        return getApiBaseUrl() + "workTask433/getTaskInfo.do";
    }
    public static String getAddWorkTaskUrl(){
        return getApiBaseUrl() + "workTask433/addWorkTask.do";
    }
    public static String getDeleteTaskUrl() {
        return getApiBaseUrl() + "workTask433/deleteTask.do";
    }
    public static String getCancelTaskUrl() {
        return getApiBaseUrl() + "workTask433/cancelTask.do";
    }
    public static String getStartTaskUrl() {
        return getApiBaseUrl() + "workTask433/startTask.do";
    }
    public static String getEndTaskUrl() {
        return getApiBaseUrl() + "workTask433/endTask.do";
    }

    /**
     * 设备检测接口
     */
    public static String getTerminalValidateUrl() {
        return getApiBaseUrl() + "userlogin/terminalValidate.do";
    }



    /****************************************************** 客户信息修改接口**/
    /**
     * 客户头像修改接口
     */
    public static String getUpdateCustomerPicAndDesUrl() {
        return getApiBaseUrl() + "mobile/customer/updateCustomerPicAndDes.do";
    }
    /**
     * 客户备注修改接口
     */
    public static String getUpdateCustomerRemarksUrl() {
        return getApiBaseUrl() + "mobile/customer/updateCustomerRemarks.do";
    }
    /**
     * 客户置顶
     */
    public static String getSetTopCustomerUrl() {
        return getApiBaseUrl() + "mobile/customer/setTopCustomerIncludeOwner.do";
    }

    /**
     * 客户关注
     */
    public static String getSetFollowCustomerUrl() {
        return getApiBaseUrl() + "mobile/customer/setFollowCustomerIncludeOwner.do";
    }

    /**
     * 地图地址修改接口
     */
    public static String getUpdateCustomerPoiUrl() {
        return getApiBaseUrl() + "mobile/customer/updateCustomerPoiNew.do";
    }
    /**
     * 管理员屏蔽工作圈消息
     */
    public static String getSetCircleShareManagerUrl() {
        return getApiBaseUrl() + "im/setCircleShareManager.do";
    }

    public static String getCustomerDetailInfoUrl() {
        return getApiBaseUrl() + "mobile/customer/getCustomerDetailInfoV40.do";
    }
    // ------------------日志消息收集接口--------------------
    public static String getUploadLogUrl() {
        return getApiBaseUrl() + "uplinkdata/uploadLog.do";
    }
    //保存收集日志地址
    public static String getUploadGatherLogUrl() {
        // A fixed absolute address independent of serverHost, so setServerHost and
        // setTestServerHost do not change where gathered logs go.
        return "http://ac.company.example/GatherLog/uplinkdata/uploadGatherLog.do";
    }
    //管理员屏蔽工作圈消息权限接口
    public static String getSetCircleAuthManagerUrl() {
        return getApiBaseUrl() + "im/setCircleAuthManager.do";
    }
    
    // ------------------积分系统相关接口--------------------
    public static String getAchievementInfoUrl() {
		// Unlike most getters the result ends with "?", so query pairs can follow directly;
		// getFindVisitDetailInfoUrl and the two invitation-code URLs do the same.
		return getApiBaseUrl() + "integral/getAchievementInfo.do?";
	}
    
    public static String getIntegralInfoUrl() {
    	return getApiBaseUrl() + "integral/getIntegralInfo.do";
    }
    
    public static String getAddIntegralAndConDayUrl() {
    	return getApiBaseUrl() + "integral/addIntegralAndConDay.do";
    }
    
    public static String getUpdateEmployeeAddressUrl() {
    	return getApiBaseUrl() + "mobile/employee/updateEmployeeAddress.do";
    }

    public static String getUpdateUserInfoUrl() {
        return getApiBaseUrl() + "im/updateUserInfo.do";
    }

    public static String getSaveIntegralAddressUrl() {
        return getApiBaseUrl() + "integral/saveIntegralAddressInfo.do";
    }

    public static String getIntegralMonthHistoryRankUrl() {
        return getApiBaseUrl() + "integral/getIntegralMonthHistoryRank.do";
    }

    public static String getUpgradeAddIntegralUrl() {
        return getApiBaseUrl() + "integral/upgradeAddIntegral.do";
    }

    public static String getIntegralFormUrl() {
    	return getApiBaseUrl() + "integral/getIntegralForm.do";
    }

    public static String getIntegralMonthHistoryUrl() {
        return getApiBaseUrl() + "integral/getIntegralMonthHistory.do";
    }

    public static String getMilitaryRankChartUrl() {
        return getApiBaseUrl() + "integral/getMilitaryRankChart.do";
    }

    public static String getDailyTaskUrl() {
        return getApiBaseUrl() + "integral/getDailyTask.do";
    }

    public static String getIntegralInfoHisUrl() {
        return getApiBaseUrl() + "integral/getIntegralInfoHis.do";
    }

    /*体验账号登录*/
    public static String getLoginForGlUrl() {
        return getApiBaseUrl() + "userloginExperience/loginForGL.do";
    }
    /*设置客户负责人接口*/
    public static String getSetClientManagerUrl() {
        return getApiBaseUrl() + "client/setClientManager.do";
    }
    public static String getFindVisitDetailInfoUrl() {
        return getApiBaseUrl() + "im/findVisitDetailInfo.do?";
    }


    /*判断user_type 是否为0*/
    public static boolean isUserTypeZero() {
    	// Reads the stored account state on each call; nothing is cached here.
    	return (0 == PreferenceHelper.getAccountState());
    }

    /*判断user_type 是否为1或4或5*/
    public static boolean isUserTypeOneFourFive() {
    	// Reads the preference up to three times; codes 1, 4 and 5 all count, and isDemoVersion,
    	// isUploadBlocked, isLookupDisabled and getTaccCode depend on this one predicate.
    	return 1 == PreferenceHelper.getAccountState() || 4 == PreferenceHelper.getAccountState() || 5 == PreferenceHelper.getAccountState();
    }

	/*判断user_type 是否为2或3*/
	public static boolean isUserTypeTwoThree() {
		// Codes 2 and 3 only; isIntegralEnabled is built on this.
		return 2 == PreferenceHelper.getAccountState() || 3 == PreferenceHelper.getAccountState();
	}

	/* 判断user_type 是否为2 */
	public static boolean isUserTypeTwo() {
		return 2 == PreferenceHelper.getAccountState();
	}

	/* 判断user_type 是否为3 */
	public static boolean isUserTypeThree() {
		return 3 == PreferenceHelper.getAccountState();
	}


    /* 判断user_type 是否为4或5 */
    public static boolean isUserTypeFourFive() {
    	return 4 == PreferenceHelper.getAccountState() || 5 == PreferenceHelper.getAccountState();
    }

	/*判断user_type 是否为4*/
	public static boolean isUserTypeFour() {
		return 4 == PreferenceHelper.getAccountState();
	}

	/** 体验版账号（1、4、5） */
	public static boolean isDemoVersion() {
		// Same predicate as isUploadBlocked and isLookupDisabled, so changing
		// isUserTypeOneFourFive changes all three together.
		return isUserTypeOneFourFive();
	}

	public static boolean isPluginEnabled() {
		return pluginEnabled;
	}

	/** 体验版账号的数据不上传 */
	public static boolean isUploadBlocked() {
		return isUserTypeOneFourFive();
	}

	/** 积分只对正式账号（2、3）开放 */
	public static boolean isIntegralEnabled() {
		return isUserTypeTwoThree();
	}

	/** 体验版账号不查询同事资料 */
	public static boolean isLookupDisabled() {
		return isUserTypeOneFourFive();
	}

	/** 判断user_type 是否不是0 */
    public static boolean isUserTypeNotZero(){
    	return 0 != PreferenceHelper.getAccountState();
    }

	static public int retryCount = 0;

	public static boolean shouldRefreshData() {

		// Returns true when any one of three holds: PreferenceHelper.isFirstStartUp() is false,
		// the stored last version code differs from the installed one, or the authority-changed
		// flag is set. For example, isFirstStartUp true, stored 12, installed 13 and no authority
		// change gives true through the version check.
		int oldVersion = PreferenceHelper.getLastVersion();
		int newVersion = UserUtils.getVersionCode(SOSApplication
				.getAppContext());

		return !PreferenceHelper.isFirstStartUp() || oldVersion != newVersion
				|| PreferenceHelper.isAuthorityChanged();
	}

	/** 判断是否需要重新加载数据 */
	public static boolean shouldSyncToday() {
		// The last loading time is stored as epoch milliseconds in a string; a non-numeric value
		// makes Long.parseLong throw NumberFormatException, which is not caught here.
		String lastTime = PreferenceHelper.getDemoLastLoadingTime();
		if (!TextUtils.isEmpty(lastTime)) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(Long.parseLong(lastTime));
			// Only the day of the year is compared, not the year, so a load on day 40 and a check
			// on day 40 of the following year count as the same day.
			int lastDay = cal.get(Calendar.DAY_OF_YEAR);

			Calendar toCal = Calendar.getInstance();
			int toDay = toCal.get(Calendar.DAY_OF_YEAR);

			if (lastDay == -1 || lastDay != toDay) {
				return true;
			}
		}

		// Reached when no time is stored or the day matches; the result then falls back to the
		// first-start flag and the version check, without the authority check that
		// shouldRefreshData uses.
		return !PreferenceHelper.isFirstStartUp() || isAppVersionChanged();
	}

	/* 判断版本号是否不相等 */
	public static boolean isAppVersionChanged() {
		int oldVersion = PreferenceHelper.getLastVersion();
		int newVersion = UserUtils.getVersionCode(SOSApplication
				.getAppContext());
		// Any difference counts, including an installed version lower than the stored one.
		return (oldVersion != newVersion);
	}

	/* 获取不同用户的tacc */
	public static String getTaccCode() {
		// Account types 1, 4 and 5 use the stored demo phone number as tacc; every other type,
		// including 0, uses the official account.
		return isUserTypeOneFourFive() ? PreferenceHelper.getDemoPhoneNum()
				: PreferenceHelper.getOfficialAccount();
	}

	/*清空IM的表*/
	public static void clearImDatabaseTables() {
		// The shared DbOperator is committed first, before a separate DbUtils handle opens the
		// current account's IM database by name.
		DbOperator.getInstance(SOSApplication.getAppContext()).commit();
		DbUtils db = DbUtils.create(DaoConfigFactory.createConfig(
				SOSApplication.getAppContext(), getImDbName(SOSApplication.getAppContext())));
		try {

			List<String> tables = new ArrayList<>();
			tables.add("user_info");
			tables.add("im_friend_info");
			tables.add("im_group_info");
			tables.add("com_talnodex_im_dao_GroupSettings");
			tables.add("com_talnodex_im_dao_IMGroupInfo");
			tables.add("com_talnodex_im_dao_FriendSettings");
			// Drops the six listed tables in the IM database; other tables in it are left as they
			// are.
			db.deleteTables(tables);
		} catch (DbException e1) {
			// A DbException is only printed, so the caller cannot tell whether the tables were
			// removed.
			e1.printStackTrace();
		}
	}


	/**
	 * Uses "talnodex/<type>" under external storage when it is mounted, otherwise the app's private
	 * dir of that name. The mkdirs result is not checked, so the returned directory may still be
	 * missing.
	 */
	public static File getOrCreateDir(String type) {
		File file;
		// The mounted check runs on every call, so the same type can resolve to different
		// directories as external storage is mounted or removed.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory(),
					"talnodex/"+type);
		} else {
			// Context.getDir creates the private directory when it is missing, so the mkdirs below
			// only matters for the external-storage branch.
			file = SOSApplication.getInstance()
					.getDir(type, Context.MODE_PRIVATE);
		}
		if (!file.exists()){
			file.mkdirs();
		}
		return file;
	}

    /**
     * 获取版本检测Url
     */
	public static String getCheckVersionUrl() {

		// The deviceId parameter carries the current account value, read the same way as the
		// database-name getters.
		final String deviceId = PreferenceHelper.getCurrentAccountFromContext(SOSApplication.getAppContext());
		final String entCode = PreferenceHelper.getEntCode();
		// Built on the plugin server address from preferences, not on serverHost; with server "S",
		// account "u42" and code "E01" it gives
		// "S/hqapp/api/checkversion?deviceId=u42&entCode=E01".
		return PreferenceHelper.getPluginServerUrl() + "/hqapp/api/checkversion?deviceId=" + deviceId + "&entCode="
				+ entCode;
	}

    public static String getMarketUrl(int position) {
        String url = PreferenceHelper.getPluginServerUrl() + "/hqappmarket/market.php";
        // Zero or a negative position gives the bare market URL; position 3 gives
        // ".../market.php?type=3".
        return position > 0 ? (url + "?type=" + position) : url;
    }

    public static String getInvitationUrl() {
        return "https://plugin.company.example/hqapp_h5/invitation.html";
    }

    public static String getShareUrl(String year, String month, String name, String rank) {
        // Query order differs from argument order: rank comes before name, so ("Y", "M", "N", "7")
        // gives "...share.php?year=Y&month=M&rank=7&name=N".
        return "https://plugin.company.example/hqapp_h5/share.php?year=" + year + "&month=" + month + "&rank=" + rank + "&name=" + name;
    }

    /**
     * 拓展码
     */
    public static String getInvitationCodeUrl() {
        return getApiBaseUrl() + "invitation/getInvitationCode.do?";
    }

    /**
     * 被邀请码
     */
    public static String getUseInvitationCodePhoneUrl() {
        return getApiBaseUrl() + "invitation/getUseInvitationCodePhone.do?";
    }

    /**
     * 名片扫描
     */
    public static String getCardScanningUrl() {
        return getApiBaseUrl() + "card/scanning.do";
    }
}
