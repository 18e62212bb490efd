/*
 * Turns the server's validation reply into local state and a callback. A result of 0 resets the
 * session, records the device id as the account and saves the user info. If authority changed, it
 * flags the change and may extend the home items. It then applies the config data, stores and logs
 * in the IM credentials, clears the file cache and reports success. Any other result reports
 * failure with desc, and transport failures go straight to onRequestFailed.
 */
package com.talnodex.userdefined.validity;

import com.talnodex.customer.ConfigHandler;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.HomeFunctionManager;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.user.UserInfo;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.FileCache;
import com.ixnofen.push.api.PushManager;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceValidityResponseHandler extends JsonResponseHandler {
    final DeviceValidator validator;

    DeviceValidityResponseHandler(DeviceValidator validator) {
        this.validator = validator;
    }

    public void onFailure(int paramInt, Header[] paramArrayOfHeader,
            String paramString, Throwable paramThrowable) {
        if (validator.listener != null)
            validator.listener.onRequestFailed(paramInt, paramString,
                    paramThrowable);
    }

  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, String paramString)
  {
    Logger.debug("DeviceVaildity", "response received");
    // An empty body skips everything, so no callback is made at all.
    boolean bool = "".equals(paramString);
    try
    {
    	if (!bool)
    	{
    		JSONObject localJSONObject1 = new JSONObject(paramString);
    		Logger.info("Test", "validate result: " + localJSONObject1.opt("result"));
    		// A reply without "result" keeps -1 and counts as a failure; for example, {"desc":"x"}
    		// calls onValidateFailed("x").
    		int result = -1;
    		if (localJSONObject1.has("result"))
    			result = localJSONObject1.getInt("result");
    		String desc = null;
    		if (localJSONObject1.has("desc"))
    			desc = localJSONObject1.getString("desc");
    		// With no listener the reply is parsed but nothing is saved, because every side effect
    		// sits inside this check.
    		if (validator.listener != null)
    		{
    			if (result == 0) {
	    			PreferenceHelper.clearSession();
	    			PushManager.setPermission(validator.context, true);
	    			PreferenceHelper.setAccountState(3);
	    			String deviceId = DeviceInfo.getDeviceId(validator.context);
	    			PreferenceHelper.setCurrentAccount(deviceId);
	    			PreferenceHelper.setOfficialAccount(deviceId);
	    			PreferenceHelper.setLastAccountIsV40(false);
	    			// If saveUserInfo returns null, the authority check and config step are
	    			// skipped, but IM login and the success callback still run.
	    			UserInfo user = UserInfo.saveUserInfo(validator.context, DeviceInfo.getDeviceId(validator.context), localJSONObject1);
	    			if (user != null)
	    			{
		    			// A changed owner or department sets the flag, but the four extra home
		    			// items are added only when the stored owner flag is "0".
		    			if (validator.checkAuthorityChanged(user.getIsOwner(), user.getDptCode())) {
		      				PreferenceHelper.setAuthorityChanged(true);
		      				if ("0".equals(PreferenceHelper.getOwner())) {
		    						List<FirstPageItem> items = HomeFunctionManager.loadSelectedItems();
		    						// Work analysis goes to the front and the other three items go
		    						// to the end of the saved selection, which is then written
		    						// back.
		    						items.add(0, new FirstPageItem(FirstPageItem.TYPE_WORK_ANALYSIS, null, null, 0));
		    						items.add(new FirstPageItem(FirstPageItem.TYPE_WORK_TRAJECTORY, null, null, 0));
		    						items.add(new FirstPageItem(FirstPageItem.TYPE_VISIT_RANK, null, null, 0));
		    						items.add(new FirstPageItem(FirstPageItem.TYPE_NEW_CUSTOMER_RANK, null, null, 0));
		    						HomeFunctionManager.saveItemsOptionally(items, false, false);
		      				}
		      			}
			        	String confData = user.getConfData();
			        	Logger.debug("DeviceVaildity", "configData:" + confData);
			        	ConfigHandler configHandler = new ConfigHandler(validator.context);
			        	configHandler.applyConfigData(confData);
					}
	    			// Missing IM fields become empty strings, which are still stored and passed to
	    			// loginIm.
	    			String imId = "";
	    			if (localJSONObject1.has("imLoginId"))
	    				imId = localJSONObject1.getString("imLoginId");
	    			String imPWD = "";
	    			if (localJSONObject1.has("imLoginPwd"))
	    				imPWD = localJSONObject1.getString("imLoginPwd");
	    			PreferenceHelper.setImId(imId);
	    			PreferenceHelper.setImPwd(imPWD);
	    			DataSyncManager.loginIm(imId, imPWD, validator.context);
	    			FileCache.clearCacheAsync();
	    			validator.listener.onValidateSuccess(desc);
    			}
    			else
    			{
    				validator.listener.onValidateFailed(desc);
    			}
    		}
    	}
    }
    catch (JSONException localJSONException)
    {
    	// A malformed field, such as a non-integer result or a non-string imLoginId, lands here.
    	// That is possibly after some preferences were already written.
    	validator.listener.onValidateFailed(validator.context.getResources().getString(R.string.response_parse_error));
    }
  }
}
