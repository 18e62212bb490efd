/*
 * Form widget showing a grid of entries, each a picture (state 1) or the trailing "add photo"
 * placeholder (state 0). In edit mode, addToLayout starts with the placeholder, and tapping it
 * asks the host activity, as CarameCallBack, for a photo. fillLastPicture then fills that slot,
 * and updateGridHeight appends a fresh placeholder while below the limit and resizes the grid. In
 * detail mode, addToLayoutIfVisible shows pictures named in the element's attributes and adds
 * itself only when some exist. getElement writes the file names back, and submit stores them as a
 * photo message and starts the upload.
 */
package com.talnodex.customwidget.infomanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.adapter.PhotoAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.convertible.CarameCallBack;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.dao.PicInfo;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.userdefined.photomessage.PhotoMessageStore;
import com.talnodex.userdefined.photomessage.PhotoUploadTask;
import com.talnodex.util.CardViewFactory;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class PhotoWidget extends BaseFormWidget implements AdapterView.OnItemClickListener {
	private int pickCount = 0;
	/**
	 * Maximum number of pictures: 5 unless the JSON "limit" key sets another value.
	 */
	private int limit = 5;
	private String text = "";
	private int selectedIndex;
	/**
	 * Host activity as CarameCallBack; it receives pick and view requests and supplies the context
	 * for storage and sizing.
	 */
	private CarameCallBack callback;
	// state 0: "add photo" placeholder, state 1: picture
	private List<PicInfo> picInfos;
	private PhotoAdapter adapter;
	private GridView photoGrid;
	private Activity hostActivity;
	/**
	 * Set by insertPhotoMessage; links stored pictures and the upload to their message.
	 */
	private long photoMsgId;
	/**
	 * In edit mode, decides whether addToLayout adds the view; addToLayoutIfVisible overwrites it
	 * with whether anything was shown.
	 */
	private boolean visible = true;

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public long getPhotoMsgId() {
		return photoMsgId;
	}
	public void setPhotoMsgId(long photoMsgId) {
		this.photoMsgId = photoMsgId;
	}

	public PhotoWidget(Element in_element) {
		super(in_element);
	}

	@Override
	public void addToLayout(Activity activity, LinearLayout layout) {
		LinearLayout camera_container = (LinearLayout) View.inflate(activity,
				R.layout.tsctrl_tscamera, null);
		// Unconditional cast: the activity passed here must implement CarameCallBack.
		callback = (CarameCallBack) activity;
		TextView infomanage_textview = (TextView) camera_container
				.findViewById(R.id.tv_photo_info);
		photoGrid = (GridView) camera_container.findViewById(R.id.grid_photo);
		String original = element.attributeValue("value");
		try {
			JsonObject2 json = new JsonObject2(original);
			text = json.getString("text");
			if (!json.isNull("limit")) {
				limit = json.getInt("limit");
			}
		} catch (JsonException e) {
			e.printStackTrace();
		}
		infomanage_textview.setText(text);
		// Only the placeholder at first, so the first tap always asks for a photo.
		picInfos = new ArrayList<PicInfo>();
		PicInfo picInfo = new PicInfo();
		picInfo.setPath("");
		picInfo.setState(0);
		picInfos.add(picInfo);
		adapter = new PhotoAdapter(callback, picInfos);
		photoGrid.setAdapter(adapter);
		photoGrid.setOnItemClickListener(this);
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		if (visible) {
			layout.addView(camera_container);
		}
	}

	/*获取Element2*/
	public Element getElement2() {
		// Unlike getElement, hands back the widget's own element rather than a copy and adds no
		// picture names.
		swapOriginalValue(element);
		return element;
	}
	
	/**
	 * Names come from "value" when an "infoValue" attribute exists, as getElement writes it;
	 * otherwise they come from "text", expanded with the current user's picture path. A host
	 * without CarameCallBack is kept so that taps open the viewer directly.
	 */
	@Override
	public boolean addToLayoutIfVisible(Activity activity, LinearLayout layout) {
        String[] values=null;
        boolean visible=false;
		LinearLayout camera_container = (LinearLayout) View.inflate(activity, R.layout.detail_tscamera, null);
		if(activity instanceof CarameCallBack){
		    callback = (CarameCallBack) activity;
		}else{
			hostActivity=activity;
		}
       
        detailMode = true;
		TextView infomanage_textview = (TextView) camera_container.findViewById(R.id.tscamera_textview);
		photoGrid = (GridView) camera_container.findViewById(R.id.grid_photo);
		String copyValue = "";
		String urlvalue = "";
		//编辑模式
		if(element.attribute("infoValue") !=null){	
             urlvalue = element.attributeValue("value");      
            if (!TextUtils.isEmpty(urlvalue)){
            	values = urlvalue.split(";");
            }
		}else{					
			if(element.attribute("text") != null){
	             urlvalue = element.attributeValue("text");
	            if (!TextUtils.isEmpty(urlvalue)){
	            	values = urlvalue.split(";");
	            }
	            // Expansion happens only when the current account's user record is found.
	            UserInfoDbDao userInfoDbDao = new UserInfoDbDao(activity.getApplicationContext());
		    	UserInfo currentUserInfo = userInfoDbDao.findUserByAccount(PreferenceHelper.getCurrentAccountFromContext(activity.getApplicationContext()));
		    	if(null != currentUserInfo){
		    		String entPicPath = currentUserInfo.getEntPicPath();
		    		if(null != values && values.length > 1){
		    			for(int i = 0; i< values.length;i++){
		    				values[i] = CardViewFactory.expandPicPath(entPicPath,values[i]);
		    			}
		    		}else if(null != values && values.length == 1){
		    			values[0] = CardViewFactory.expandPicPath(entPicPath,values[0]);
		    		}
		    		
		    	}
			}
		}

		ArrayList<String> photoPaths = new ArrayList<String>();
        picInfos=new ArrayList<PicInfo>();
		if(values!= null && values.length > 1){
			for(String v : values){
				copyValue = v;
		        photoPaths.add(copyValue);
		        PicInfo picInfo = new PicInfo();
		        if(v.contains("/")){
					picInfo.setPath(ApiUrls.getBaseHost() + copyValue);
				}else{
					picInfo.setPath("file://" + tempPicDir + copyValue);
				}
				picInfo.setState(1);
				picInfos.add(picInfo);
			}
		}else if(values != null && values.length == 1){
			copyValue = values[0];
	        photoPaths.add(copyValue);
	        PicInfo picInfo = new PicInfo();
	        if(copyValue.contains("/")){
	        	picInfo.setPath(ApiUrls.getBaseHost() + copyValue);
			}else{
				picInfo.setPath("file://" + tempPicDir + copyValue);
			}
			picInfo.setState(1);
			picInfos.add(picInfo);
		}else{
			// Reached with no names, including a value such as ";", which splits into an empty
			// array.
			photoGrid.setVisibility(View.GONE);
		}
		
		// Caption and limit here come from the JSON in "original", not from "value".
		String original = element.attributeValue("original");
        try {
			JsonObject2 json=new JsonObject2(original);
			text=json.getString("text");
			if(!json.isNull("limit")){
				limit = json.getInt("limit");
			}
		} catch (JsonException e) {
			e.printStackTrace();
		}

		infomanage_textview.setText(text);
		// Sizes the grid at 80dp per row of three, so four pictures need 2 rows, or 160dp.
		int rows;
		rows = picInfos.size() % 3 == 0 ? picInfos.size() / 3
				: picInfos.size() / 3 + 1;
		int x = DensityUtil.dip2px(activity, 80)
				* rows;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, x);
		photoGrid.setLayoutParams(param);

		adapter = new PhotoAdapter(SOSApplication.getAppContext(),
				picInfos);
		photoGrid.setAdapter(adapter);
		photoGrid.setOnItemClickListener(this);
		photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter.notifyDataSetChanged();
		// The view is added, and true returned, only when some picture name was found.
		if(!TextUtils.isEmpty(urlvalue) && picInfos.size()>0){
			layout.addView(camera_container);
			visible = true;
		} else {
			visible = false;
		}
		return visible;
	}

	/**
	 * At the limit, every entry is marked a picture and no placeholder remains. Below the limit, a
	 * placeholder is appended if none exists, and the height becomes 80dp per row of the grid's
	 * column count: limit 5 and three pictures give four entries and two rows at three columns, so
	 * 160dp. Uses callback as context, so addToLayout must have run first.
	 */
	@SuppressLint("NewApi")
	private void updateGridHeight() {
		/**当前数量已达到上限*/
		if(picInfos.size() >= limit){
			for (int i = 0; i < picInfos.size(); i++) {
				PicInfo info = picInfos.get(i);
				info.setState(1);
			}
		}else{
			
			boolean isFull = true;
			for (int i = 0; i < picInfos.size(); i++) {
				PicInfo info = picInfos.get(i);
				if (info.getState() == 0) {
					isFull = false;
				}
			}
			if (isFull) {
				PicInfo picInfo = new PicInfo();
				picInfo.setPath("");
				picInfo.setState(0);
				picInfos.add(picInfo);
			}
			//换行
			int numColumns = photoGrid.getNumColumns();
			int rows;
			rows = picInfos.size() % numColumns == 0 ? picInfos.size() / numColumns
					: picInfos.size() / numColumns + 1;
			int x = DensityUtil.dip2px(callback, 80) * rows;
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, x);
			photoGrid.setLayoutParams(param);
		}
		
	}

	public void refresh() {
		if(null != adapter){
		    adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 填充最后一张图片
	 */
	public void fillLastPicture(String path) {
		// Fills the last entry, which is the placeholder after a pick request; the list must not
		// be empty.
		picInfos.get(picInfos.size() - 1).setPath(path);
		picInfos.get(picInfos.size() - 1).setState(1);
		updateGridHeight();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 去掉已经删除的
	 */
	public void removeDeletedPictures(String[] deletePaths) {
		if(deletePaths == null || ( deletePaths != null && deletePaths.length == 0)){
			return;
		}
		for (int i = picInfos.size() - 1; i >= 0; i--) {
			PicInfo info = picInfos.get(i);
			for (int j = 0; j < deletePaths.length; j++) {
				if (deletePaths[j].equals("file:///" + info.getPath())) {
					picInfos.remove(info);
				}
			}
		}
		updateGridHeight();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Stores a message record for the code with the current render time and an offline marker of
	 * "-1", and keeps the returned id.
	 */
	public void insertPhotoMessage(String code) {
		ContentValues values = new ContentValues();
		values.put("code", code);
		values.put("name", "业务数据拍照");
		values.put("renderTime", DateUtils2.currentPattern()
				.toString());
		values.put("off_line_identification", "-1");
		PhotoMessageStore photoMessageStore = new PhotoMessageStore(
				callback.getApplicationContext());
		long pictureMessageId = photoMessageStore.insertMessage(values);
		setPhotoMsgId(pictureMessageId);
	}

	/**
	 * The row is linked through photoMsgId, so insertPhotoMessage must run first.
	 */
	public void savePhotoPicture(String picPath, String picName) {
		ContentValues values = new ContentValues();
		values.put("description", "动态数据图片");
		values.put("category", "");
		values.put("categoryName", "");
		values.put("picPath", picPath);
		values.put("picName", picName);
		values.put("photo_msg_id", Long.valueOf(getPhotoMsgId()));
		PhotoMessageStore photoMessageStore = new PhotoMessageStore(
				callback.getApplicationContext());
		photoMessageStore.insertPicture(values);
	}

	@Override
	public String getType() {
		return "";
	}

	@Override
	public String getValue() {
		return defaultValue;
	}

	@Override
	public String getLabelFor(String metaColumnCode) {
		if (metaColumnCode.equals(metadataColumnCode)) {
			return "";
		} else
			return null;
	}

	/**
	 * Empties the list, placeholder included, but only once the grid and adapter exist.
	 */
	@Override
	public void clear() {
		if (null != photoGrid && null != adapter) {
			picInfos.clear();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A message is returned only when the validation JSON has a "notnull" key and the list is null
	 * or holds just the placeholder. && binds tighter than ||, so a null list alone is enough,
	 * while an empty list gives no message.
	 */
	@Override
	public String getDisplayText(Context context) {
		String original = element.attributeValue("validation");
		if (original == null || "".equals(original)) {
			return null;
		}
		JsonObject2 json;
		try {
			json = new JsonObject2(original);
			boolean flag = json.isNull("notnull");
			if (flag) {
				return null;
			} else if (picInfos == null
					|| picInfos.size() == 1
					&& picInfos.get(0)
							.getState() == 0) {
				return text + " 不允许为空";
			}
		} catch (JsonException e) {
			e.printStackTrace();
		}
		return null;

	}

	private final int gridItemHeight = 80;
	private boolean detailMode = false;
	/**
	 * Directory for local picture files: external storage root + "/talnodex/pictmp/".
	 */
	private final String tempPicDir = Environment.getExternalStorageDirectory()
			+ "/talnodex/pictmp/";

	/**
	 * Rebuilds the list from the ";"-separated names in "original" as pictures under external
	 * storage's talnodex/pictmp directory; "a.jpg;b.jpg" gives two entries. Blank names are
	 * skipped only when there are several names, and the adapter must already exist.
	 */
	@Override
	public void reset() {
		String original = element.attributeValue("original");
		String[] picNames = null;
		if(!TextUtils.isEmpty(original)){
			picNames = original.split(";");
		}
		if (picNames != null) {
			picInfos.clear();
			if(picNames.length > 1){
				for (String name : picNames) {
					if(!"".equals(name)){
						String picPath = Environment.getExternalStorageDirectory()
								+ "/talnodex/pictmp/" + name;
						PicInfo f = new PicInfo();
						f.setPath(picPath);
						f.setState(1);
						picInfos.add(f);
					}
				}
			}else{
				String picPath = Environment.getExternalStorageDirectory()
						+ "/talnodex/pictmp/" + original;
				PicInfo f = new PicInfo();
				f.setPath(picPath);
				f.setState(1);
				picInfos.add(f);
			}
			updateGridHeight();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A message is stored only when some entry is a picture. Each picture is saved under the text
	 * after its last slash, so a path ending /pictmp/a.jpg gives a.jpg, and the upload then starts
	 * for that message id.
	 */
	public void submit(String code) {
		// only submit when at least one real picture exists
		boolean canSubmit = false;
		for (int i = 0; null != picInfos && i < picInfos.size(); i++) {
			PicInfo info = picInfos.get(i);
			if (info.getState() == 1) {
				canSubmit = true;
			}
		}
		if (null != picInfos && picInfos.size() > 0 && canSubmit) {
			insertPhotoMessage(code);
			for (int i = 0; i < picInfos.size(); i++) {
				PicInfo info = picInfos.get(i);
				if (info.getState() != 1) {
					continue;
				}
				String path = info.getPath();
				savePhotoPicture(path,
						path.substring(path.lastIndexOf("/") + 1, path.length()));
			}
			PhotoUploadTask photoUploadTask = new PhotoUploadTask(
					callback.getApplicationContext(), getPhotoMsgId(), "业务拍照信息");
			photoUploadTask.upload();
		}
	}

    /**
     * Both "value" and "infoValue" get the picture file names joined by ";", such as a.jpg;b.jpg,
     * or an empty string when there are none; placeholders are skipped.
     */
    @Override
    public Element getElement() {
    	Element e=element.createCopy();
        swapOriginalValue(e);
    	String url="";
    	for(int i=0;null != picInfos && i < picInfos.size();i++){
    		PicInfo picInfo = picInfos.get(i);
			if (picInfo.getState() != 1) {
				continue;
			}
			String path=picInfo.getPath();
			String picName=path.substring(path.lastIndexOf("/")+1, path.length());
			url += picName+";";
		}
    	if(url.length()>0){
    		url=url.substring(0, url.length()-1);
    	}
    	e.setAttributeValue("value", url);
    	e.addAttribute("infoValue", url);
        return e;
    }
  
	@Override
	public void setValue(String value) {
	}

	@Override
	public boolean isValid() {
		return  (null == picInfos || picInfos.size() <= 0 || picInfos.get(0)
				.getState() == 0);
	}

	/**
	 * A placeholder tap asks the host for a photo. A picture tap opens the viewer at position i
	 * over all picture URLs, through the callback when present and through openPager otherwise;
	 * out-of-range positions are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
		UserTrackLogger.logListItemClick("照片列表", i);
		if (null != picInfos && picInfos.size() > i) {
			selectedIndex = i;
			PicInfo picInfo = picInfos.get(i);
			if (picInfo.getState() == 0 && null != callback) {
				callback.onPhotoPicked(this);
			} else if (picInfo.getState() == 1) {
				// The placeholder is only ever appended at the end, so a picture's grid position
				// also indexes urls.
				List<String> arr = new ArrayList<String>();
				for (int j = 0; null != picInfos && j < picInfos.size(); j++) {
					PicInfo info = picInfos.get(j);
					if (info.getState() == 1) {
                        if(!detailMode){
						    arr.add("file:///" + info.getPath());
                        }else{
                            arr.add(info.getPath());
                        }
					}
				}
				String[] urls = new String[arr.size()];
				for (int k = 0; null != arr && k < arr.size(); k++) {
					urls[k] = arr.get(k);
				}
				if (null != callback) {
				    callback.onImagePick(this, urls, i);
				}else{
				    openPager(this.hostActivity, i, urls);
				}
			}
		}
	}
	
	/**
	 * Starts the image pager at index i with deletion turned off.
	 */
	public void openPager(Activity activity,int i,String[] urls){
	    Intent intent = new Intent(activity, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", i);
		intent.putExtra("isDelete", false);
		activity.startActivity(intent);
	}
}
