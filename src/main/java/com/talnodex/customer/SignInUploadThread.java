/*
 * Background thread for one attendance punch. It first records the punch locally through the
 * owner, then builds a chockingIn uplink JSON with location, image name, address, time, account
 * and sign flag, and hands it to an AsyncUploader whose listener is the owner. After queuing the
 * upload it saves the photo if there is one and sends the refreshed attendance list to the owner's
 * listener as a Message with what 111. When integral is enabled and both punches are done, it also
 * adds a daily integral record.
 */
package com.talnodex.customer;

import android.os.Message;
import android.text.TextUtils;

import com.talnodex.config.ApiUrls;
import com.talnodex.enums.IntegralRewardType;
import com.talnodex.log.Logger;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.http.RequestParams;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.Date;

class SignInUploadThread extends Thread
{

	SignInUploadThread(AttendanceManager owner, String locationType, int signType, String address, String poiName, String imagePath)
	{
		super();
		this.owner = owner;
		this.locationType = locationType;
		this.signType = signType;
		this.address = address;
		this.poiName = poiName;
		this.imagePath = imagePath;
	}

	@Override
	public void run()
	{
		owner.recordAttendance(locationType, owner.latitude, owner.longitude, signType, address, poiName, imagePath);
		JsonObject2 uplinkStr = new JsonObject2();
		JsonObject2 data = new JsonObject2();
		try
		{
			uplinkStr.put("type", "chockingIn");
			data.put("lat", owner.latitude);
			data.put("lng", owner.longitude);
			if (TextUtils.isEmpty(imagePath))
				data.put("imageName", "");
			else
			{
				// Keeps only the file name: /sdcard/pics/a.jpg gives a.jpg, and a path without a
				// slash is used whole because lastIndexOf returns -1.
				int index = imagePath.lastIndexOf("/");
				String imageName = imagePath.substring(index + 1);
				data.put("imageName", imageName);
			}

			if (!TextUtils.isEmpty(address))
				data.put("address", address);
			else
				data.put("address", "");
			if (!TextUtils.isEmpty(poiName))
				data.put("poiName", poiName);
			else
				data.put("poiName", "");
			data.put("renderTime", (new Date()).getTime());
			data.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(owner.mContext));
			// Location source code: cell = 1, gps = 0, anything else = 2
			String punchCardLocType;
			if ("cell".equals(locationType))
				punchCardLocType = "1";
			else
			if ("gps".equals(locationType))
				punchCardLocType = "0";
			else
				punchCardLocType = "2";
			// signType 0 marks sign-in and 1 marks sign-out, each with its own acquisition key;
			// any other value sends neither the flag nor an acquisition key.
			if (signType == 0)
			{
				data.put("flag", "0");
				data.put("sign_in_place_acq", punchCardLocType);
			} else
			if (signType == 1)
			{
				data.put("flag", "1");
				data.put("sign_out_place_acq", punchCardLocType);
			}
			uplinkStr.put("data", data);
		}
		catch (JsonException e)
		{
			// A JSON error is only printed, and the upload below still goes out with whatever was
			// put before the failure.
			e.printStackTrace();
		}
		AsyncUploader uploader = new AsyncUploader(owner.mContext);
		uploader.setUploadListener(owner);
		RequestParams params = new RequestParams("uplinkStr", uplinkStr.toString());
		params.setEncoded(true);
		uploader.uploadAsync(ApiUrls.getUplinkUrl(), "33", params);
		if (!TextUtils.isEmpty(imagePath))
			owner.savePhoto(imagePath);
		Message msg = new Message();
		msg.obj = owner.listAttendance();
		msg.what = 111;
		if (owner.mHandlerListener != null)
			owner.mHandlerListener.onResult(msg);
		// Checked only after recordAttendance has stored this punch.
		if (ApiUrls.isIntegralEnabled() && owner.hasPunchedBoth())
		{
			Logger.info("IntegralHelper", "\u5df2\u5b8c\u6210\u5f53\u5929\u7b7e\u5230\u7b7e\u9000\u7684\u8003\u52e4\u4efb\u52a1");
			IntegralHelper.addDailyRecord(owner.mContext, 10, IntegralRewardType.ATTENDANCE.getCode(), IntegralRewardType.ATTENDANCE.getDesc());
		}
	}

	final AttendanceManager owner;
	final String locationType;
	final int signType;
	final String address;
	final String poiName;
	final String imagePath;
}
