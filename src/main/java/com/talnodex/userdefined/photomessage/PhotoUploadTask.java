/*
 * Builds and sends the upload for one saved photo message. upload reads the record's customer
 * fields and photo rows from PhotoMessageStore, packs them as JSON under the uplinkStr parameter
 * with the photo files attached, and starts an asynchronous upload. When every photo row has a
 * category, this object is registered as the upload listener, so onRequestSaved can store the
 * saved request through OperatorRecordHandler.
 */
package com.talnodex.userdefined.photomessage;

import android.annotation.SuppressLint;
import android.content.Context;

import com.talnodex.config.ApiUrls;
import com.talnodex.customer.OperatorRecordHandler;
import com.talnodex.dao.IMMessageInfo;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.http.RequestParams;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.offline.UploadListener;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.util.CardViewFactory;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUploadTask implements UploadListener {
	private Context context;
	private long photoMsgId;
	private String taskName;
	public OperatorRecordHandler recordDao = null;
	private PhotoMessageStore photoDao;
	/**
	 * Set in upload before the listener is registered, so it is already present when
	 * onRequestSaved runs.
	 */
	private String requestJson;
	
	public PhotoUploadTask(Context context, long photoMsgId, String taskName) {
		super();
		this.context = context;
		this.photoMsgId = photoMsgId;
		this.taskName = taskName;
		recordDao = new OperatorRecordHandler(this.context);
	}

	@SuppressLint("NewApi")
	public void upload() {
		photoDao = new PhotoMessageStore(context);

		JSONObject publicParams = new JSONObject();
		JSONObject param = new JSONObject();
		JSONArray photoArrays = new JSONArray();

		// Stays true only while every photo row has a non-empty category; a single empty category
		// leaves the listener unregistered.
		boolean isNativeUplodad = true;
		ArrayList<Map<String, Object>> photoList = photoDao.queryPhotos(photoMsgId);
		// One file path per photo row, at the same index as that row's JSON entry.
		String[] files = new String[photoList.size()];

		try {
			// Resulting shape: {type: photograph, data: {deviceId, customer_code, customer_name,
			// renderTime, files: [{name, category, categoryName, description}]}}.
			publicParams.put("type", "photograph");
			param.put("deviceId", PreferenceHelper.getDeviceId(context));

			param.put("customer_code", photoDao.getCustomerCode(photoMsgId));
			param.put("customer_name", photoDao.getCustomerName(photoMsgId));
			param.put("renderTime", DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss"));

			if (photoList != null && photoList.size() > 0) {
				for (int index = 0; index < photoList.size(); index ++) {
					JSONObject photoObject = new JSONObject();
					photoObject.put("name", photoList.get(index).get("picName").toString());
					photoObject.put("category", photoList.get(index).get("category").toString());
					if(photoList.get(index).get("category").toString().isEmpty()){
						isNativeUplodad = false;
					}
					photoObject.put("categoryName", photoList.get(index).get("categoryName").toString());
					photoObject.put("description", photoList.get(index).get("description").toString());
					photoArrays.put(photoObject);
					
					files[index] = photoList.get(index).get("picPath").toString();
				}
			}

			param.put("files", photoArrays);
			publicParams.put("data", param);

		} catch (JSONException e) {
			// A JSONException is only printed; whatever JSON was built up to that point is still
			// sent.
			e.printStackTrace();
		}
		requestJson = publicParams.toString();
		RequestParams requestParams = new RequestParams("uplinkStr", requestJson);
		requestParams.setFilePaths(files);
		requestParams.setHasFiles(true);
		AsyncUploader uploader = new AsyncUploader(context);
		if(isNativeUplodad)
			uploader.setUploadListener(this);
		uploader.uploadAsync(ApiUrls.getUplinkUrl(), "54", requestParams);
	}

	/**
	 * 创建请求方法
	 */
	private String buildRequestContent(String requestJson) {
		// Reshapes the sent JSON into a request body. It copies the four top-level data fields and
		// maps each file to description, typeName and a photoPath, which
		// CardViewFactory.expandPicPath builds from the user's getEntPicPath value and the file
		// name. The user is looked up by device id; with no match, an empty string is passed as
		// that first argument.
		String userStr = PreferenceHelper.getDeviceId(context);
		UserInfo userInfo = new UserInfoDbDao(context).findUserByAccount(userStr);
		String entCode = "";
		if (userInfo != null) {
			entCode = userInfo.getEntPicPath();
		}
		JSONObject req = new JSONObject();
		try {
			JSONObject json = new JSONObject(requestJson);
			JSONObject data = json.getJSONObject("data");
			req.put("renderTime", data.get("renderTime").toString());
			req.put("customer_name", data.get("customer_name").toString());
			req.put("customer_code", data.get("customer_code").toString());
			req.put("deviceId", data.get("deviceId").toString());
			JSONArray fileArray = data.getJSONArray("files");
			JSONArray array = new JSONArray();
			for (int i = 0; i < fileArray.length(); i++) {
				JSONObject fJsonObject = fileArray.getJSONObject(i);
				JSONObject object = new JSONObject();
				object.put("description", fJsonObject.get("description"));
				object.put("photoPath", CardViewFactory.expandPicPath(entCode, fJsonObject.get("name").toString()));
				object.put("typeName", fJsonObject.get("categoryName"));
				array.put(object);
			}
			req.put("ReqContent", array);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return req.toString();
	}

	/**
	 * 离线重传的时候保存数据
	 */
	private void saveOperatorRecord(String operContent, long requestId, String taskType) {
		// Stores a record with status -1, type 2, function type 54, the task name as content, the
		// request id and the sent JSON. It also builds an IMMessageInfo that holds the reshaped
		// content.
		MyOperatorRecord temp = new MyOperatorRecord();
		temp.setContent(operContent);
		temp.setCreatetime(String.valueOf(new Date().getTime()));
		temp.setStatus("-1");
		temp.setRequestData(requestJson);
		//存储requestID的唯一标识
		temp.setRecordsId(String.valueOf(requestId));
		temp.setType("2");
		//该条信息对应的标识
		temp.setFunctionType("54");
		//将记录插入到数据库中
		recordDao.insertRecord(temp);

		IMMessageInfo info = new IMMessageInfo();
		info.setDataType("json");
		info.setFunctionType("54");
		info.setReqContent(buildRequestContent(requestJson));

	}

	/**
	 * The uploader's id becomes the stored record's id, which ties the record to the saved
	 * request.
	 */
	@Override
	public void onRequestSaved(int id, String joinId, String taskType) {
		saveOperatorRecord(taskName, id, taskType);
	}
}
