/*
 * Builds Android card and detail views for work events from event payloads, which are either JSON
 * objects or form XML whose root element's children are the form fields. The XML entry points
 * (parseElements, parseFieldMaps, parseName, parseId and the customer-filtered variants) all parse
 * through parseXml, most after XmlStringUtil.removeInvalidChars. Field lists from the same XML
 * feed loadControllers, which turns each element into a widget through WidgetFactory and places
 * separators between the visible ones. The JSON-based builders read keys such as renderTime, flag,
 * poiName, address and imageName and hide the matching views when a key is absent or empty. Most
 * builders return null for null or empty input, and log parse exceptions rather than throw them.
 */
package com.talnodex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.adapter.ItemFragmentPagerAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.view.ViewPagerInScrollView;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.WidgetFactory;
import com.talnodex.customwidget.infomanager.InfoManagerWidget;
import com.talnodex.customwidget.infomanager.TsInfomanagerNew;
import com.talnodex.fragment.ItemFragment;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.widget.WatermarkDrawable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.TabPageIndicator;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 视图工厂类，根据不同的卡片类型，生成对应的卡片视图
 */

public class CardViewFactory {

	/**
	 * 获取摘要信息,[0]为摘要内容,[1]为描述信息
	 * 
	 * @param dataType
	 *            数据类型
	 * @param data
	 *            事件数据
	 * @return
	 */
	public static String[] getCardSummary(String dataType, String data) {
		// Index 0 holds the headline and index 1 the secondary text; both start empty, so a caller
		// gets empty strings rather than nulls for any type or key that is not matched.
		String[] summaryStrings = { "", "" };
		// Types 3, 4, 5 and 8 carry form XML; every other type is read as a JSON object.
		if ("3".equals(dataType)
				|| "4".equals(dataType)
				|| "5".equals(dataType)
				|| "8".equals(dataType)
		) {
			// The top-level children of the form root, in document order. On a parse failure the
			// list is empty and the summary stays empty.
			ArrayList<Element> elements = parseElements(data);

			for (int i = 0; i < elements.size(); i++) {
				Element element = elements.get(i);
				String type = element.attributeValue("type");
				// Layout-only fields (lines, empty cells and blank rows) and elements with no type
				// attribute never supply a summary.
				if (type == null || type.equals("tsLine")
						|| type.equals("tsEmpty")
						|| type.equals("tsBlankRow")) {
					continue;
				}
				// Info-manager fields nest their values in child elements, so the first child that
				// yields a non-empty value is used instead of the container itself.
				if (type != null
						&& (type.equals("tsInfoManager") || type
								.equals("tsProductInfoManager"))) {
					Iterator it = element.elementIterator();
					while (it.hasNext()) {
						Element infoManagerElement = (Element) it.next();
						summaryStrings[0] = infoValueOf(infoManagerElement);
						if (!summaryStrings[0].isEmpty()) {
							break;
						}
					}
				} else {
					summaryStrings[0] = infoValueOf(element);
				}
				// The first field with a non-empty value wins. For example, if field 1 is a tsLine
				// and field 2 has original and infoValue="A", the summary becomes "A".
				if (!summaryStrings[0].isEmpty()) {
					break;
				}
			}
		} else {
			try {
				JsonObject2 data_json_object = new JsonObject2(data);

				// Type 1 uses name as the headline; poiName is preferred over address for the
				// second line, even when poiName is empty.
				if ("1".equals(dataType)) {
					if (data_json_object.has("name")) {
						summaryStrings[0] = data_json_object.getString("name");
					}
					if (data_json_object.has("poiName")) {
						summaryStrings[1] = data_json_object.getString("poiName");
					} else if (data_json_object.has("address")) {
						summaryStrings[1] = data_json_object.getString("address");
					}
				} else if ("2".equals(dataType)) {// 考勤
					String renderTime = "";
					if (data_json_object.has("renderTime")) {
						renderTime = data_json_object.get("renderTime")
								.toString();
					}
					// 签到，签退
					if (data_json_object.has("flag")
							&& data_json_object.get("flag").toString()
									.equals("1")) {
						// 下班
						summaryStrings[0] = TimeUtils.formatMillisString(
								renderTime, "MM-dd HH:mm")
								+ " 签退";
					} else {
						// 上班
						summaryStrings[0] = TimeUtils.formatMillisString(
								renderTime, "MM-dd HH:mm")
								+ " 签到";
					}
					// Unlike type 1, an empty poiName is skipped here, so the address is used
					// instead.
					if (data_json_object.has("poiName")
							&& !data_json_object.getString("poiName").isEmpty()) {
						summaryStrings[1] = data_json_object.getString("poiName");
					} else if (data_json_object.has("address")
							&& !data_json_object.getString("address").isEmpty()) {
						summaryStrings[1] = data_json_object.getString("address");
					}

				} else if ("6".equals(dataType)
						&& data_json_object.has("customer_name")) {
					summaryStrings[0] = data_json_object.getString("customer_name");

				}

			} catch (JsonException e) {
				e.printStackTrace();
			}
		}
		return summaryStrings;
	}

	/**
	 * Returns the infoValue attribute only when the element also carries an original attribute;
	 * elements without original yield "", which getCardSummary treats as having no value.
	 */
	private static String infoValueOf(Element element) {
		String s = "";
		if (element.attributeValue("original") != null) {
			s += element.attributeValue("infoValue");
		}
		return s;
	}

	/**
	 * 解析 xml 文本，不加载外部实体
	 * 
	 * @param text
	 * @return
	 * @throws DocumentException
	 */
	private static Document parseXml(String text) throws DocumentException {
		// Creates a new reader on each call, so concurrent parses do not share parser state.
		SAXReader reader = new SAXReader();
		// Any external entity or DTD reference resolves to an empty input, so parsing never
		// fetches outside resources named in the text.
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document document = reader.read(new StringReader(text));
		// When the text has no XML declaration encoding, UTF-8 is recorded so that a later asXML
		// serialization (as in fillCameraPaths) has an encoding to write.
		if (document.getXMLEncoding() == null) {
			document.setXMLEncoding("UTF-8");
		}
		return document;
	}

	/**
	 * 获取表单模板和内容的名称
	 * 
	 * @param data
	 * @return
	 */
	public static String parseName(String data) {
		// Returns the root element's name attribute, or null if the root has none, or "" when the
		// text fails to parse.
		String v = "";
		try {
			Document document = parseXml(XmlStringUtil
					.removeInvalidChars(data));
			Element root = document.getRootElement();
			v = root.attributeValue("name");
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		return v;
	}

	/**
	 * 获取表单模板和表单内容的主键
	 * 
	 * @param data
	 * @return
	 */
	public static String parseId(String data) {
		// Same as parseName but for the root id attribute: null when absent, "" on a parse
		// failure.
		String v = "";
		try {
			Document document = parseXml(XmlStringUtil
					.removeInvalidChars(data));
			Element root = document.getRootElement();
			v = root.attributeValue("id");
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}

		return v;
	}

	/**
	 * 给相机控件填充路径
	 * 
	 * @param context
	 * @param data
	 */
	public static String fillCameraPaths(Context context, String data) {
		String resultXmlString = "";
		String basePicPath = "";
		// The enterprise picture-path template comes from the stored record of the account
		// currently signed in.
		String userAccount = PreferenceHelper
				.getCurrentAccountFromContext(context);
		UserInfoDbDao userInfoDbDao = new UserInfoDbDao(context);
		UserInfo userInfo = userInfoDbDao.findUserByAccount(userAccount);

		// With no matching user record the input XML is returned unchanged.
		if (userInfo != null) {
			basePicPath = userInfo.getEntPicPath();
			try {
				// This parse does not pass through removeInvalidChars, unlike the other XML entry
				// points.
				Document document = parseXml(data);
				resolveCameraElements(document.getRootElement(), basePicPath);
				// On a parse error resultXmlString stays "", so the method returns an empty string
				// instead of the original data.
				resultXmlString = document.asXML().toString();
			} catch (DocumentException e1) {
				e1.printStackTrace();
			}
			data = resultXmlString;
		}

		return data;
	}

	/**
	 * Walks the whole element tree depth-first, including the children of camera fields, and
	 * rewrites each tsCamera field in place.
	 */
	private static void resolveCameraElements(Element element,
			String entPicPath) {
		for (Iterator it = element.elementIterator(); it.hasNext();) {
			Element e = (Element) it.next();
			String type = e.attributeValue("type");
			String value = e.attributeValue("value");
			// A camera value is a semicolon-separated list of picture names. Each name is expanded
			// and the list is joined again with ";" and no trailing separator, e.g.
			// "a_1.jpg;b_2.jpg" becomes "<path a>;<path b>". The value attribute must be present
			// on tsCamera elements because split is called on it directly.
			if ("tsCamera".equals(type)) {
				StringBuilder newValue = new StringBuilder();
				String[] pics = value.split(";");
				if (pics != null && pics.length > 0) {
					for (int i = 0; i < pics.length; i++) {
						newValue.append(expandPicPath(entPicPath, pics[i]));
						if (i < pics.length - 1) {
							newValue.append(";");
						}
					}
				}
				// Both infoValue and value receive the expanded list, so readers of either
				// attribute (such as infoValueOf) see full paths.
				e.addAttribute("infoValue", newValue.toString());
				e.addAttribute("value", newValue.toString());
			}
			// Recursing after the rewrite also visits the children of camera elements.
			resolveCameraElements(e, entPicPath);
		}
	}

	/**
	 * 通过图片名称和路径模板,生成图片全路径
	 * 
	 * @param entPicPath
	 *            图片路径模板
	 * @param picName
	 *            : @picName:图片完整名称（userId_yyyyMMddHHmmssSSS.jpg）
	 *            </br> @userid:用户的id </br> @year:用户上传图片的年份 </br> @month:月份
	 * @return
	 */
	@SuppressLint("NewApi")
	public static String expandPicPath(String entPicPath, String picName) {
		// A null template or empty name yields "", which resolveCameraElements still joins into
		// the list, leaving an empty slot between separators.
		if (entPicPath == null) {
			return "";
		}
		if (picName == null || picName.isEmpty()) {
			return "";
		}
		String userId = "";

		String path = entPicPath;
		// The user id is the text before the first underscore and the timestamp is the text
		// between the last underscore and the last dot. For "abc_x_123.jpg" that is "abc" and
		// "123". A name without "_", or without a "." after its last "_", makes substring throw.
		userId = picName.substring(0, picName.indexOf("_"));
		String millis = picName.substring(picName.lastIndexOf("_") + 1,
				picName.lastIndexOf("."));

		// @picName is replaced first, so placeholders that appear inside the picture name itself
		// are then replaced as well.
		path = path.replace("@picName", picName);
		path = path.replace("@userid", userId);
		// The year and month come from the name's yyyyMMddHHmmssSSS timestamp; "M" gives the month
		// without a leading zero.
		path = path.replace("@year", TimeUtils.convertDateFormat(millis,
				"yyyyMMddHHmmssSSS", "yyyy"));
		path = path.replace("@month", TimeUtils.convertDateFormat(millis,
				"yyyyMMddHHmmssSSS", "M"));

		return path;
	}

	/**
	 * 生成考勤记录项
	 * 
	 * @param context
	 * @param event
	 */
	public static View createAttendanceView(Context context, WorkEventData event) {
		View attendanceview = null;
		String json = event.getData();
		// No view is inflated for an empty payload; callers must handle null.
		if (json == null || "".equals(json)) {
			return attendanceview;
		}
		attendanceview = LayoutInflater.from(context).inflate(
				R.layout.adapter_attendance_history_text, null);
		// The header is filled before the JSON is parsed, so it appears even if the payload is
		// malformed.
		fillEventHeader(attendanceview, context, event, null);
		try {
			JsonObject2 data_json_object = new JsonObject2(json);
			String renderTime = "";
			if (data_json_object.has("renderTime")) {
				renderTime = data_json_object.get("renderTime").toString();
			}
			// 签到，签退
			if (data_json_object.has("flag")
					&& data_json_object.get("flag").toString().equals("1")) {
				// 下班
				((TextView) attendanceview.findViewById(R.id.attendance_info))
						.setText(TimeUtils.formatMillisString(renderTime,
								"MM-dd HH:mm") + " 签退");
			} else {
				// 上班
				((TextView) attendanceview.findViewById(R.id.attendance_info))
						.setText(TimeUtils.formatMillisString(renderTime,
								"MM-dd HH:mm") + " 签到");
			}
			// poiName and address are shown independently; each row is hidden when its key is
			// missing or empty, so both can be visible at once.
			if (data_json_object.has("poiName")
					&& !data_json_object.getString("poiName").isEmpty()) {
				((TextView) attendanceview
						.findViewById(R.id.attendance_poiname))
						.setText(data_json_object.getString("poiName"));
			} else {
				((TextView) attendanceview
						.findViewById(R.id.attendance_poiname))
						.setVisibility(View.GONE);
			}
			if (data_json_object.has("address")
					&& !data_json_object.getString("address").isEmpty()) {
				((TextView) attendanceview
						.findViewById(R.id.attendance_address))
						.setText(data_json_object.getString("address"));
			} else {
				((TextView) attendanceview
						.findViewById(R.id.attendance_address))
						.setVisibility(View.GONE);
			}
			// A photo is shown only for a non-empty imageName; otherwise the image view is hidden.
			if (data_json_object.has("imageName")
					&& !data_json_object.get("imageName").toString().isEmpty()) {
				RelativeLayout relativeLayout = (RelativeLayout) attendanceview
						.findViewById(R.id.attendce_layout_id);

				ImageView imageView = (ImageView) attendanceview
						.findViewById(R.id.attendance_img);
				imageView.setVisibility(View.VISIBLE);
				final String imgUrl = ImageUrlHelper.getImageUrl(data_json_object.get(
						"imageName").toString());
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				// Display size comes from the deprecated Display getters, which report the usable
				// screen size in pixels.
				int width = wm.getDefaultDisplay().getWidth();
				int height = wm.getDefaultDisplay().getHeight();

				int statusHeight = DeviceInfo.getStatusBarHeight(context);
				ViewGroup.LayoutParams containerParams = relativeLayout
						.getLayoutParams();
				containerParams.width = width;
				// The container and the image both fill the screen width and the height left after
				// 48 dp and the status bar. For example, a height of 1920 px, 48 dp converting to
				// 144 px and a 72 px status bar give 1920 - 144 - 72 = 1704 px.
				containerParams.height = height - TimeUtils.dpToPx(context, 48)
						- statusHeight;
				relativeLayout.setLayoutParams(containerParams);

				params.width = width;
				params.height = height - TimeUtils.dpToPx(context, 48)
						- statusHeight;
				imageView.setLayoutParams(params);

				// The image loads asynchronously through the application's shared loader, with
				// defaultimg as the placeholder.
				SOSApplication
						.getGlobalImageLoader()
						.displayImage(
								imgUrl,
								imageView,
								ImageUrlHelper
										.getDisplayOptions(R.drawable.defaultimg));

				// The final imgUrl is captured by the click listener.
				imageView.setOnClickListener(new ContextTextClickListener(
						context, imgUrl));

			} else {

				((ImageView) attendanceview.findViewById(R.id.attendance_img))
						.setVisibility(View.GONE);
			}

		} catch (JsonException e) {
			e.printStackTrace();
		}

		return attendanceview;
	}

	/**
	 * 生成没有header的考勤记录项
	 * 
	 * @param context
	 * @param jsonData
	 */
	@SuppressLint("NewApi")
	public static View createAttendanceCard(Context context, String jsonData) {
		// The same layout as createAttendanceView but with the person header hidden instead of
		// filled, and a different placeholder image and click listener.
		View attendanceview = null;
		if (jsonData == null || "".equals(jsonData)) {
			return attendanceview;
		}
		attendanceview = LayoutInflater.from(context).inflate(
				R.layout.adapter_attendance_history_text, null);
		// Hiding the header here replaces the fillEventHeader call that the event-based variant
		// makes.
		attendanceview.findViewById(R.id.eventcard_detail_top_layout)
		.setVisibility(View.GONE);
		try {
			JsonObject2 data_json_object = new JsonObject2(jsonData);
			String renderTime = "";
			if (data_json_object.has("renderTime")) {
				renderTime = data_json_object.get("renderTime").toString();
			}

			// 签到，签退
			if (data_json_object.has("flag")
					&& data_json_object.get("flag").toString().equals("1")) {
				// 下班
				((TextView) attendanceview.findViewById(R.id.attendance_info))
						.setText(TimeUtils.formatMillisString(renderTime,
								"MM-dd HH:mm") + " 签退");
			} else {
				// 上班
				((TextView) attendanceview.findViewById(R.id.attendance_info))
						.setText(TimeUtils.formatMillisString(renderTime,
								"MM-dd HH:mm") + " 签到");
			}
			if (data_json_object.has("poiName")
					&& !data_json_object.getString("poiName").isEmpty()) {
				((TextView) attendanceview
						.findViewById(R.id.attendance_poiname))
						.setText(data_json_object.getString("poiName"));
			} else {
				((TextView) attendanceview
						.findViewById(R.id.attendance_poiname))
						.setVisibility(View.GONE);
			}
			if (data_json_object.has("address")
					&& !data_json_object.getString("address").isEmpty()) {
				((TextView) attendanceview
						.findViewById(R.id.attendance_address))
						.setText(data_json_object.getString("address"));
			} else {
				((TextView) attendanceview
						.findViewById(R.id.attendance_address))
						.setVisibility(View.GONE);
			}
			if (data_json_object.has("imageName")
					&& !data_json_object.get("imageName").toString().isEmpty()) {
				RelativeLayout relativeLayout = (RelativeLayout) attendanceview
						.findViewById(R.id.attendce_layout_id);

				ImageView imageView = (ImageView) attendanceview
						.findViewById(R.id.attendance_img);
				imageView.setVisibility(View.VISIBLE);
				final String imgUrl = ImageUrlHelper.getImageUrl(data_json_object.get(
						"imageName").toString());
				ViewGroup.LayoutParams params = imageView.getLayoutParams();
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				int width = wm.getDefaultDisplay().getWidth();
				int height = wm.getDefaultDisplay().getHeight();

				int statusHeight = DeviceInfo.getStatusBarHeight(context);
				ViewGroup.LayoutParams containerParams = relativeLayout
						.getLayoutParams();
				containerParams.width = width;
				containerParams.height = height - TimeUtils.dpToPx(context, 48)
						- statusHeight;
				relativeLayout.setLayoutParams(containerParams);

				params.width = width;
				params.height = height - TimeUtils.dpToPx(context, 48)
						- statusHeight;
				imageView.setLayoutParams(params);
				SOSApplication.getGlobalImageLoader().displayImage(imgUrl, imageView,
						ImageUrlHelper.getDisplayOptions(R.drawable.icon_card_sign));
				imageView.setOnClickListener(new ContextTextClickListenerAlt(context,
						imgUrl));
			} else {

				((ImageView) attendanceview.findViewById(R.id.attendance_img))
						.setVisibility(View.GONE);
			}

		} catch (JsonException e) {
			e.printStackTrace();
		}

		return attendanceview;
	}

	/**
	 * 生成客户名片,客户拜访卡片上面
	 * 
	 * @param context
	 * @param data
	 * @return 视图
	 */
	public static View createVisitTitleView(Context context, String data) {

		// Builds the customer title used above a visit card; unlike createVisitHistoryTitle, its
		// title_layout stays visible and a JSON error still returns the inflated view.
		View visitview = null;
		if (data == null || "".equals(data)) {
			return visitview;
		}
		visitview = LayoutInflater.from(context).inflate(
				R.layout.adapter_visit_history_text_title, null);
		try {
			JsonObject2 data_json_object = new JsonObject2(data);
			String customer_name = "";
			String signName = "";

			// A missing or empty name shows 暂无客户名称. A non-empty signName is appended in brackets,
			// e.g. name "A" and signName "S" give "A【S】".
			if (data_json_object.has("name")
					&& !TextUtils.isEmpty(data_json_object.getString("name")))
				customer_name = data_json_object.getString("name");
			else
				customer_name = "暂无客户名称";
			if (data_json_object.has("signName")
					&& !TextUtils.isEmpty(data_json_object.getString("signName"))) {
				signName = data_json_object.getString("signName");
				customer_name = customer_name + "【" + signName + "】";
			}

			((TextView) visitview.findViewById(R.id.visit_name))
					.setText(customer_name);

			if (data_json_object.has("poiName")
					&& !data_json_object.getString("poiName").isEmpty()) {
				((TextView) visitview.findViewById(R.id.visit_poiname))
						.setText(data_json_object.getString("poiName"));
			} else {
				((TextView) visitview.findViewById(R.id.visit_poiname))
						.setVisibility(View.GONE);
			}
			if (data_json_object.has("address")
					&& !data_json_object.getString("address").isEmpty()) {
				((TextView) visitview.findViewById(R.id.visit_address))
						.setText(data_json_object.getString("address"));
			} else {
				((TextView) visitview.findViewById(R.id.visit_address))
						.setVisibility(View.GONE);
			}

		} catch (JsonException e) {
			e.printStackTrace();
		}

		return visitview;
	}

	/**
	 * 生成客户拜访详情卡片
	 * 
	 * @param context
	 * @param activity
	 * @param event
	 * @return
	 */
	public static View[] createVisitDetailViews(Context context,
			FragmentActivity activity, WorkEventData event) {

		View[] list = null;
		// The event payload is a JSON object that may contain xmlValues (form pages) and
		// vistEndJson (the end-of-visit record, itself a JSON string).
		String data = event.getData();
		String createTime = TimeUtils.formatTimestamp(event.getTime(),
				"yyyy年MM月dd日 HH:mm");

		if (data == null || "".equals(data)) {
			return list;
		}

		List<String> tabstrList = new ArrayList<String>();
		List<ItemFragment> itemFragments = new ArrayList<ItemFragment>();

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View visitLayout = layoutInflater.inflate(
				R.layout.eventcard_custom_visit_detail, null);
		// Both backgrounds get watermark drawables built with argument 0.
		visitLayout.findViewById(R.id.waterprint_layout).setBackgroundDrawable(
				new WatermarkDrawable(0));
		visitLayout.findViewById(R.id.visit_name).setBackgroundDrawable(
				new WatermarkDrawable(0));
		// activity rather than context is passed as the header's context, so the contact click
		// listener receives the activity.
		fillEventHeader(visitLayout, activity, event, null);

		TextView cardTitle = (TextView) visitLayout
				.findViewById(R.id.card_title);
		TextView tv_startVisitLabel = (TextView) visitLayout
				.findViewById(R.id.start_visit_label);
		TextView tv_startVisitTime = (TextView) visitLayout
				.findViewById(R.id.start_visit_time);
		TextView tv_startVisitPoi = (TextView) visitLayout
				.findViewById(R.id.start_visit_poi);
		TextView tv_startVisitAddress = (TextView) visitLayout
				.findViewById(R.id.start_visit_address);

		TextView tv_stopTime = (TextView) visitLayout
				.findViewById(R.id.stop_time);

		TextView tv_endVisitLabel = (TextView) visitLayout
				.findViewById(R.id.end_visit_label);
		TextView tv_endVisitTime = (TextView) visitLayout
				.findViewById(R.id.end_visit_time);
		TextView tv_endVisitPoi = (TextView) visitLayout
				.findViewById(R.id.end_visit_poi);
		TextView tv_endVisitAddress = (TextView) visitLayout
				.findViewById(R.id.end_visit_address);
		LinearLayout endVisitLayout = (LinearLayout) visitLayout
				.findViewById(R.id.end_visit_layout);
		TabPageIndicator indicator = (TabPageIndicator) visitLayout
				.findViewById(R.id.indicator);
		ViewPagerInScrollView vPager = (ViewPagerInScrollView) visitLayout
				.findViewById(R.id.pager);
		View visitLine = visitLayout.findViewById(R.id.separation_line);
		// Starts as an empty array, so when xmlValues is absent or the parse fails the page loop
		// below adds nothing.
		JsonArray json_array_xml = new JsonArray();
		String endVisittrVal = "";
		try {
			JsonObject2 data_json_object = new JsonObject2(data);
			// Without xmlValues the tab strip, pager and line are hidden. The indicator's
			// visibility then serves as the flag that decides, near the end, whether an adapter is
			// attached.
			if (data_json_object.has("xmlValues")) {
				json_array_xml = data_json_object.getJsonArray("xmlValues");
			} else {
				indicator.setVisibility(View.GONE);
				vPager.setVisibility(View.GONE);
				visitLine.setVisibility(View.GONE);
			}
			// Without vistEndJson the end block is hidden up front and endVisittrVal stays "",
			// which the end-visit parse below receives.
			if (data_json_object.has("vistEndJson")) {
				endVisittrVal = data_json_object.getString("vistEndJson");
			} else {
				endVisitLayout.setVisibility(View.GONE);
			}

		} catch (JsonException e) {
			e.printStackTrace();

		}
		/** 按照visit start 模板 字段将存在于数据库中的visit数据源解析出来 开始 */

		String start_visit_time = "";
		try {
			// The same payload is parsed a second time for the start-visit fields, independently
			// of the first pass.
			JsonObject2 data_json_object = new JsonObject2(data);

			if (data_json_object.has("name")
					&& !TextUtils.isEmpty(data_json_object.getString("name"))) {
				cardTitle.setText(data_json_object.getString("name"));
			}

			if (data_json_object.has("signName")
					&& !TextUtils.isEmpty(data_json_object.getString("signName"))) {

				tv_startVisitLabel.setText(data_json_object.getString("signName"));
			}
			if (data_json_object.has("signTime")
					&& !TextUtils.isEmpty(data_json_object.getString("signTime"))) {
				// signTime loses its last three characters before display. The shortened text must
				// then match yyyy-MM-dd HH:mm for the stay computation below.
				start_visit_time = data_json_object.getString("signTime").substring(0,
						data_json_object.getString("signTime").length() - 3);
				tv_startVisitTime.setText(start_visit_time);
			}

			if (data_json_object.has("poiName")
					&& !data_json_object.getString("poiName").isEmpty()) {
				tv_startVisitPoi.setText(data_json_object.getString("poiName"));
			} else {
				tv_startVisitPoi.setVisibility(View.GONE);
			}
			if (data_json_object.has("address")
					&& !data_json_object.getString("address").isEmpty()) {
				tv_startVisitAddress.setText(data_json_object.getString("address"));
			} else {
				tv_startVisitAddress.setVisibility(View.GONE);
			}

		} catch (JsonException e) {
			e.printStackTrace();
		}
		/** 按照visit start 模板 字段将存在于数据库中的visit数据源解析出来 结束 */
		/** 按照visit end模板 字段将存在于数据库中的visit数据源解析出来 开始 */

		String end_visit_time = "";
		try {
			// Parses the end record. If the text fails to parse (for example when it was left ""),
			// the catch hides the whole end block.
			JsonObject2 endVisit_json_object = new JsonObject2(endVisittrVal);
			if (endVisit_json_object.has("signName")
					&& !TextUtils.isEmpty(endVisit_json_object
							.getString("signName"))) {
				tv_endVisitLabel.setText(endVisit_json_object
						.getString("signName"));
			}

			if (endVisit_json_object.has("signTime")
					&& !TextUtils.isEmpty(endVisit_json_object
							.getString("signTime"))) {
				end_visit_time = endVisit_json_object.getString("signTime").substring(
						0,
						endVisit_json_object.getString("signTime").length() - 3);
				tv_endVisitTime.setText(end_visit_time);
			}

			if (endVisit_json_object.has("poiName")
					&& !endVisit_json_object.getString("poiName").isEmpty()) {
				tv_endVisitPoi.setText(endVisit_json_object.getString("poiName"));
			} else {
				tv_endVisitPoi.setVisibility(View.GONE);
			}
			if (endVisit_json_object.has("address")
					&& !endVisit_json_object.getString("address").isEmpty()) {
				tv_endVisitAddress.setText(endVisit_json_object
						.getString("address"));
			} else {
				tv_endVisitAddress.setVisibility(View.GONE);
			}
		} catch (JsonException e) {
			e.printStackTrace();
			endVisitLayout.setVisibility(View.GONE);
		}

		/** 按照visit end模板 字段将存在于数据库中的visit数据源解析出来 结束 */
		/** 根据开始时间 和 结束时间 设置 中间 停留时间文本框 */
		if (!TextUtils.isEmpty(start_visit_time)
				&& !TextUtils.isEmpty(end_visit_time)) {
			long start_millis = TimeUtils.parseToMillis(start_visit_time,
					"yyyy-MM-dd HH:mm");
			long end_millis = TimeUtils.parseToMillis(end_visit_time,
					"yyyy-MM-dd HH:mm");
			// The difference is split into whole days, leftover hours and leftover minutes. For a
			// difference of 90,061,000 ms: days = 1, hours = 25 % 24 = 1, minutes = 1501 % 60 = 1,
			// giving 停留1天1小时1分钟. Zero parts are omitted.
			long days = (end_millis - start_millis) / (24 * 60 * 60 * 1000);
			long hours = (end_millis - start_millis) / (60 * 60 * 1000)
					% 24;
			long minutes = (end_millis - start_millis) / (60 * 1000) % 60;

			StringBuilder builder = new StringBuilder();
			String d = "";
			String h = "";
			String m = "";
			if (days != 0)
				d = days + "天";
			if (hours != 0)
				h = hours + "小时";
			if (minutes != 0)
				m = minutes + "分钟";

			// When every part is zero, for example when start and end fall in the same minute,
			// 停留1分钟 is shown instead of an empty duration.
			if (TextUtils.isEmpty(d) && TextUtils.isEmpty(h)
					&& TextUtils.isEmpty(m)) {
				builder.append("停留1分钟");
			} else {
				builder.append("停留").append(d).append(h).append(m);
			}

			tv_stopTime.setText(builder.toString());
		}
		/**
		 * 遍历拜访内容，xml 用于生成fragment，name 用于页码的名称
		 * */
		for (int i = 0; i < json_array_xml.length(); i++) {
			try {
				JsonObject2 jsonSubobj = json_array_xml.getJsonObject(i);
				String xml = "";
				if (jsonSubobj.has("xml")) {
					xml = jsonSubobj.getString("xml");
					String name = parseName(xml);
					tabstrList.add(name);
					ItemFragment itemFragment = ItemFragment.newInstance(xml);
					itemFragments.add(itemFragment);
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}

		// The adapter is attached only when xmlValues was present, since the indicator was hidden
		// otherwise.
		if (indicator.getVisibility() != View.GONE) {
			ItemFragmentPagerAdapter adapter = new ItemFragmentPagerAdapter(
					activity.getSupportFragmentManager(), itemFragments,
					tabstrList);
			vPager.setAdapter(adapter);
			indicator.setViewPager(vPager);
			indicator.setOnPageChangeListener(new VisitPageChangeListener());
		}
		// A single combined view is returned, wrapped in an array for callers that expect a list
		// of views.
		list = new View[] { visitLayout };

		return list;
	}

	/**
	 * 生产跨责客户拜访历史内容
	 * 
	 * @param context
	 * @param xmlData
	 * @return
	 */
	public static View[] createVisitViews(Context context, Activity activity,
			String xmlData) {
		View[] list = null;
		String data = xmlData;
		if (data == null || "".equals(data)) {
			return list;
		}
		// Unlike createVisitDetailViews, this lays out separate views in an array: start title,
		// one detail view per form, then end title.
		JsonArray json_array_xml = new JsonArray();
		String endVisittrVal = "";
		try {
			JsonObject2 data_json_object = new JsonObject2(data);
			if (data_json_object.has("xmlValues")) {
				json_array_xml = data_json_object.getJsonArray("xmlValues");
			}
			if (data_json_object.has("vistEndJson")) {
				endVisittrVal = data_json_object.getString("vistEndJson");
			}

		} catch (JsonException e) {
			e.printStackTrace();

		}
		// createVisitHistoryTitle returns null when its JSON fails to parse, so a missing or
		// unparseable vistEndJson ("" here) yields no end view.
		View startVisitView = CardViewFactory.createVisitHistoryTitle(context,
				data);
		View endVisitView = CardViewFactory.createVisitHistoryTitle(context,
				endVisittrVal);

		// fromIndex counts the title views present, 0 to 2, and adds them to the array length.
		int fromIndex = 0;

		if (null != startVisitView)
			fromIndex = 1;
		else
			fromIndex = 0;
		if (null != endVisitView)
			fromIndex = fromIndex + 1;

		// With both titles and two forms the array has 4 slots: start at 0, forms at 1 and 2, end
		// at 3. Without a start view the forms begin at 0.
		list = new View[json_array_xml.length() + fromIndex];

		if (null != startVisitView)
			list[0] = startVisitView;
		if (null != endVisitView)
			list[list.length - 1] = endVisitView;

		// A form entry without xml, or whose view builds to null, leaves its slot null, so callers
		// must skip null entries.
		for (int i = 0; i < json_array_xml.length(); i++) {
			View detailchildView = null;
			String xml = "";
			try {
				JsonObject2 jsonSubobj = json_array_xml.getJsonObject(i);
				if (jsonSubobj.has("xml")) {
					xml = jsonSubobj.getString("xml");
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}

			detailchildView = createDetailVisitView(context, activity, xml);
			// 详情视图排在开始视图之后
			if (null != detailchildView)
				list[i + (null != startVisitView ? 1 : 0)] = detailchildView;
		}
		return list;

	}

	/**
	 * 创建客户拜访详细信息页面
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	public static View createDetailVisitView(Context context,
			Activity activity, String data) {

		View v = null;
		if (data == null || "".equals(data)) {
			return v;
		}
		v = LayoutInflater.from(context).inflate(R.layout.detail_visit_layout,
				null);
		// The person header is hidden because this detail view has no event to describe.
		v.findViewById(R.id.eventcard_detail_top_layout).setVisibility(View.GONE);
		if (data == null || "".equals(data))
			return v;

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.detail_parent);
		TextView title_textview = (TextView) v
				.findViewById(R.id.title_textview);
		LinearLayout ll_title = (LinearLayout) v.findViewById(R.id.ll_title);

		// Both lists come from the same XML children in the same order, which loadControllers
		// relies on when it indexes them together.
		ArrayList<HashMap<String, String>> controllerMap = parseFieldMaps(data);
		ArrayList<Element> elementList = parseElements(data);

		// 填充内容
		loadControllers(activity, layout, controllerMap, elementList, context);

		// The form name becomes the heading; the title row is shown only for a non-empty name.
		String title = parseName(data);

		if (title != null && !"".equals(title)) {
			ll_title.setVisibility(View.VISIBLE);
			title_textview.setText(title);
		} else {
			ll_title.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * 创建客户拜访详细信息页面
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	public static View createDetailVisitCard(Context context,
			Activity activity, String data, boolean isSite) {

		View v = null;
		if (data == null || "".equals(data)) {
			return v;
		}
		v = LayoutInflater.from(context).inflate(R.layout.detail_visit_layout,
				null);
		v.findViewById(R.id.eventcard_detail_top_layout).setVisibility(
				View.GONE);
		if (data == null || "".equals(data))
			return v;

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.detail_parent);
		TextView title_textview = (TextView) v
				.findViewById(R.id.title_textview);
		LinearLayout ll_title = (LinearLayout) v.findViewById(R.id.ll_title);

		// Same construction as createDetailVisitView, but widgets are loaded with
		// loadControllersWithBackground so isSite controls the watermark background.
		ArrayList<HashMap<String, String>> controllerMap = parseFieldMaps(data);
		ArrayList<Element> elementList = parseElements(data);

		// 填充内容
		loadControllersWithBackground(activity, layout, controllerMap,
				elementList, context, isSite);

		String title = parseName(data);

		// The title text is set but the title row stays hidden in both branches.
		if (title != null && !"".equals(title)) {
			ll_title.setVisibility(View.GONE);
			title_textview.setText(title);
		} else {
			ll_title.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * 生成客户名片拜访卡片
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	public static View createVisitHistoryTitle(Context context, String data) {

		// Has no null or empty check of its own; a JSON parse failure, including one caused by
		// empty input, returns null rather than a partial view.
		View visitview = LayoutInflater.from(context).inflate(
				R.layout.adapter_visit_history_text_title, null);

		visitview.findViewById(R.id.title_layout).setVisibility(View.GONE);
		try {
			JsonObject2 data_json_object = new JsonObject2(data);
			String customer_name = "";
			String signName = "";

			if (data_json_object.has("name")
					&& !TextUtils.isEmpty(data_json_object.getString("name"))) {
				customer_name = data_json_object.getString("name");
			} else {
				customer_name = "暂无客户名称";
			}
			if (data_json_object.has("signName")
					&& !TextUtils.isEmpty(data_json_object.getString("signName"))) {
				signName = data_json_object.getString("signName");
				customer_name = customer_name + "【" + signName + "】";
			}

			((TextView) visitview.findViewById(R.id.visit_name))
					.setText(customer_name);

			if (data_json_object.has("poiName")
					&& !data_json_object.getString("poiName").isEmpty()) {
				((TextView) visitview.findViewById(R.id.visit_poiname))
						.setText(data_json_object.getString("poiName"));
			} else {
				((TextView) visitview.findViewById(R.id.visit_poiname))
						.setVisibility(View.GONE);
			}
			if (data_json_object.has("address")
					&& !data_json_object.getString("address").isEmpty()) {
				((TextView) visitview.findViewById(R.id.visit_address))
						.setText(data_json_object.getString("address"));
			} else {
				((TextView) visitview.findViewById(R.id.visit_address))
						.setVisibility(View.GONE);
			}

		} catch (JsonException e) {
			e.printStackTrace();
			// Returning null is what createVisitViews uses to leave out the start or end title
			// slot.
			visitview = null;
		}

		return visitview;
	}

	/**
	 * 此为 拍照上报事件卡片对应的内容视图
	 * 
	 * @param activity
	 * @param context
	 * @param eventData
	 * @return
	 */
	public static View createPhotoView(Activity activity, Context context,
			WorkEventData eventData) {
		View v = null;
		// The payload is JSON whose ReqContent entry holds the photo list as a JSON array.
		String data = eventData.getData();
		if (data == null || "".equals(data)) {
			return v;
		}
		v = LayoutInflater.from(context).inflate(R.layout.detail_photo_layout,
				null);
		fillEventHeader(v, activity, eventData, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.detail_parent);
		try {
			JsonObject2 data_json_object = new JsonObject2(data);
			// The customer name, when present, becomes the card title; otherwise the layout's
			// default title text stays.
			if (data_json_object.has("customer_name")) {
				TextView title_textview = (TextView) v
						.findViewById(R.id.title_textview);
				title_textview.setText(data_json_object.get("customer_name")
						.toString());
			}
			// get("ReqContent") is read without a has() check, so a payload lacking it falls into
			// the JsonException handler and no photos are added.
			addPhotoViews(activity, layout, context, data_json_object.get(
					"ReqContent").toString());
		} catch (JsonException e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * 拍照上报内容视图，不显示顶部人员信息
	 * 
	 * @param activity
	 * @param context
	 * @param data
	 * @return
	 */
	public static View createPhotoViewFromXml(Activity activity,
			Context context, String data) {

		View v = null;
		if (data == null || "".equals(data)) {
			return v;
		}
		v = LayoutInflater.from(context).inflate(R.layout.detail_photo_layout,
				null);
		// Identical to createPhotoView except the person header is hidden instead of filled from
		// an event.
		v.findViewById(R.id.eventcard_detail_top_layout).setVisibility(
				View.GONE);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.detail_parent);
		try {
			JsonObject2 data_json_object = new JsonObject2(data);
			if (data_json_object.has("customer_name")) {
				TextView title_textview = (TextView) v
						.findViewById(R.id.title_textview);
				title_textview.setText(data_json_object.get("customer_name")
						.toString());
			}
			addPhotoViews(activity, layout, context, data_json_object.get(
					"ReqContent").toString());
		} catch (JsonException e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * 添加拍照数据到LinearLayout当中
	 * 
	 * @param activity
	 * @param layout
	 * @param context
	 * @param ReqContent
	 * @return
	 */
	public static View addPhotoViews(Activity activity, LinearLayout layout,
			Context context, String ReqContent) {
		// Returns the layout unchanged for empty content, and also when the array fails to parse.
		if (ReqContent == null || "".equals(ReqContent))
			return layout;
		LayoutInflater inflater = LayoutInflater.from(context);
		try {
			JsonArray ReqContent_json_array = new JsonArray(ReqContent);
			ImageLoader imageLoader = SOSApplication.getInstance().getImageLoader();
			for (int i = 0; i < ReqContent_json_array.length(); i++) {
				// Each array element is expected to be a JSON object; typeName, description and
				// photoPath default to "" when absent.
				JsonObject2 jsonSubobj = (JsonObject2) ReqContent_json_array
						.get(i);
				View v = inflater.inflate(
						R.layout.adapter_visit_history_photo, null);
				String typeName = "";
				String description = "";
				if (jsonSubobj.has("typeName")) {
					typeName = jsonSubobj.getString("typeName");
				}

				if (jsonSubobj.has("description")) {
					description = jsonSubobj.getString("description");
				}
				((TextView) v.findViewById(R.id.photo_name)).setText(typeName);
				((TextView) v.findViewById(R.id.photo_desc))
						.setText(description);
				ImageView imageView = (ImageView) v
						.findViewById(R.id.photo_path);
				String photoPath = "";
				if (jsonSubobj.has("photoPath")) {
					photoPath = jsonSubobj.getString("photoPath");
				}
				// Relative photo paths are prefixed with the API base host. Entries without a
				// photo keep the image view's layout default and get no click listener.
				if (!"".equals(photoPath)) {
					String photohttpPath = ApiUrls.getBaseHost() + photoPath;
					imageLoader.displayImage(photohttpPath, imageView,
							ImageOptionsUtil.getPhotoOptions(0));
					imageView.setOnClickListener(new ActivityTextClickListener(activity,
							photohttpPath));

				}

				layout.addView(v);
				// Separators go only between items: three photos give three item views and two
				// separators.
				if (i + 1 < ReqContent_json_array.length())
					layout.addView(createSeparator(activity, context, 0));

			}

		} catch (JsonException e) {
			e.printStackTrace();
		}

		return layout;
	}

	/**
	 * Builds a 0.5 dp tall full-width line in ts_line_color. marginLeft is in dp and becomes a
	 * left margin, so 15 indents it and 0 spans the full width.
	 */
	private static View createSeparator(Activity activity, Context context,
			float marginLeft) {
		View cv = new View(activity);

		float sep_line_height = 0.5f;
		LinearLayout.LayoutParams sep_line_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context,
						sep_line_height));
		sep_line_params.setMargins(TimeUtils.dpToPx(context, marginLeft), 0, 0,
				0);
		cv.setLayoutParams(sep_line_params);
		cv.setBackgroundColor(context.getResources().getColor(
				R.color.ts_line_color));

		return cv;
	}

	/**
	 * Starts the image pager at the given index over the given URLs with deletion disabled; the
	 * caller must be an Activity.
	 */
	public static void openImagePager(Activity context, int postion,
			String[] filePath) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", filePath);
		intent.putExtra("image_index", postion);
		intent.putExtra("isDelete", false);
		context.startActivity(intent);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the pager start from a context that is not an Activity, which
	 * Android requires for startActivity in that case.
	 */
	public static void openImagePagerWithCancel(Context context, int postion,
			String[] filePath, boolean isCancelTop) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", filePath);
		intent.putExtra("image_index", postion);
		intent.putExtra("isDelete", false);
		intent.putExtra("isCancel", isCancelTop);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 创建详细信息页面
	 * 
	 * @param context
	 * @param data
	 * 
	 * @return
	 */
	public static View createDetailView(Context context, Activity activity,
			String data) {

		View v = null;
		String customerData = data;
		if (customerData == null || "".equals(customerData)) {
			return v;
		}
		// Unlike the visit variants, this layout has no title row or header handling here; it only
		// fills detail_parent.
		v = LayoutInflater.from(context).inflate(R.layout.detail_view_layout,
				null);

		if (customerData == null || "".equals(customerData))
			return v;

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.detail_parent);

		ArrayList<HashMap<String, String>> controllerMap = parseFieldMaps(customerData);
		ArrayList<Element> elementList = parseElements(customerData);

		// 填充内容
		loadControllers(activity, layout, controllerMap, elementList, context);

		return v;
	}

	/**
	 * 创建客户拜访详细信息页面，不含联系人和备注字段
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	public static View createDetailVisitWithSummary(Context context,
			Activity activity, String data) {

		View v = null;
		if (data == null || "".equals(data)) {
			return v;
		}
		v = LayoutInflater.from(context).inflate(R.layout.detail_visit_layout,
				null);

		if (data == null || "".equals(data))
			return v;

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.detail_parent);
		TextView title_textview = (TextView) v
				.findViewById(R.id.title_textview);
		LinearLayout ll_title = (LinearLayout) v.findViewById(R.id.ll_title);

		// The filtered field maps and filtered elements drop the same contact and description
		// fields, so their indices still line up for loadControllers.
		ArrayList<HashMap<String, String>> controllerMap = parseCustomerFields(data);
		ArrayList<Element> elementList = parseVisibleElements(data);

		// 填充内容
		loadControllers(activity, layout, controllerMap, elementList, context);

		String title = parseName(data);
		// The header is hidden only after the widgets are loaded, which differs from the other
		// visit variants but has the same visible result.
		v.findViewById(R.id.eventcard_detail_top_layout).setVisibility(
				View.GONE);

		if (title != null && !"".equals(title)) {
			ll_title.setVisibility(View.VISIBLE);
			title_textview.setText(title);
		} else {
			ll_title.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * 获取客户表单模板内容
	 * 
	 * @param data
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> parseCustomerFields(
			String data) {
		ArrayList<HashMap<String, String>> parseFieldResult = new ArrayList<HashMap<String, String>>();
		try {
			Document document = parseXml(XmlStringUtil
					.removeInvalidChars(data));
			Element root = document.getRootElement();

			Iterator it = root.elementIterator();
			while (it.hasNext()) {
				Element element = (Element) it.next();
				String metadata_column_code = element
						.attributeValue("metadata_column_code");
				// Fields whose metadata_column_code contains v30_md_customer.contact_ or equals
				// v30_md_customer.description are skipped, so contact and note fields do not
				// appear.
				if (metadata_column_code != null
						&& (metadata_column_code
								.contains("v30_md_customer.contact_") || metadata_column_code
									.equals("v30_md_customer.description"))) {
					continue;
				}
				HashMap<String, String> elementMap = new HashMap<String, String>();

				// Missing attributes are stored as null map values rather than left out.
				elementMap.put("id",
						element.attributeValue("id"));
				elementMap.put("type",
						element.attributeValue("type"));
				elementMap.put("value",
						element.attributeValue("value"));
				elementMap.put("sumid",
						element.attributeValue("sumid"));
				elementMap.put("showsum",
						element.attributeValue("showsum"));
				parseFieldResult.add(elementMap);
			}
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		return parseFieldResult;
	}

	/**
	 * 获取 表单内容 element的list
	 * 
	 * @param data
	 * @return
	 */
	public static ArrayList<Element> parseVisibleElements(String data) {
		ArrayList<Element> elementList = new ArrayList<Element>();
		try {
			Document document = parseXml(XmlStringUtil
					.removeInvalidChars(data));
			Element root = document.getRootElement();
			Iterator it = root.elementIterator();
			while (it.hasNext()) {
				Element element = (Element) it.next();
				String metadata_column_code = element
						.attributeValue("metadata_column_code");
				// Applies exactly the same exclusion as parseCustomerFields; the two must be
				// changed together to keep their lists aligned.
				if (metadata_column_code != null
						&& (metadata_column_code
								.contains("v30_md_customer.contact_") || metadata_column_code
									.equals("v30_md_customer.description"))) {
					continue;
				}
				elementList.add(element);
			}
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		return elementList;
	}

	/**
	 * 获取客户的备注信息
	 * 
	 * @param data
	 * @return
	 */
	public static String getDescription(String data) {
		try {
			Document document = parseXml(XmlStringUtil
					.removeInvalidChars(data));
			Element root = document.getRootElement();
			Iterator it = root.elementIterator();
			while (it.hasNext()) {
				Element element = (Element) it.next();
				String metadata_column_code = element
						.attributeValue("metadata_column_code");
				// The first description field wins and its text attribute is returned, which can
				// be null if that attribute is absent.
				if (metadata_column_code != null
						&& (metadata_column_code
								.equals("v30_md_customer.description"))) {
					return element.attributeValue("text");
				}
			}
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		// "" means either no description field or an XML parse failure.
		return "";
	}

	/**
	 * 创建 新版表单 数据 视图
	 * 
	 * @param context
	 * @param activity
	 * @param isCustomerSigned
	 *            为 true 时隐藏顶部人员信息
	 * @param eventData
	 * 
	 * @return
	 */
	public static View createVisitNewView(Context context, Activity activity,
			boolean isCustomerSigned, WorkEventData eventData) {

		View v = null;
		String data = eventData.getData();
		if (data == null || "".equals(data)) {
			return v;
		}
		// The new-style layout is filled like the other detail views, but the header shows the
		// form name instead of the event type.
		v = LayoutInflater.from(context).inflate(
				R.layout.detail_visit_new_layout, null);

		if (data == null || "".equals(data))
			return v;

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.detail_parent);
		TextView title_textview = (TextView) v
				.findViewById(R.id.title_textview);
		LinearLayout ll_title = (LinearLayout) v.findViewById(R.id.ll_title);

		ArrayList<HashMap<String, String>> controllerMap = parseFieldMaps(data);
		ArrayList<Element> elementList = parseElements(data);

		// 填充内容
		loadControllers(activity, layout, controllerMap, elementList, context);

		String title = parseName(data);

		// When isCustomerSigned is true the header is hidden; otherwise fillEventHeader receives
		// the form name as its type label.
		if (!isCustomerSigned) {
			fillEventHeader(v, context, eventData, title);
		} else {
			v.findViewById(R.id.eventcard_detail_top_layout).setVisibility(
					View.GONE);
		}

		if (title != null && !"".equals(title)) {
			ll_title.setVisibility(View.VISIBLE);
			title_textview.setText(title);
		} else {
			ll_title.setVisibility(View.GONE);
		}
		return v;
	}

	/**
	 * 创建拜访详情视图，隐藏标题栏
	 * 
	 * @param context
	 * @param data
	 * @return
	 */
	public static View createDetailVisitTitleView(Context context,
			Activity activity, String data) {
		View v = null;
		if (data == null || "".equals(data)) {
			return v;
		}
		v = LayoutInflater.from(context).inflate(
				R.layout.detail_visit_layout_title, null);

		if (data == null || "".equals(data))
			return v;

		LinearLayout ll_title_layout = (LinearLayout) v
				.findViewById(R.id.ll_title_layout);
		// The whole title block is hidden, so only the field widgets show.
		ll_title_layout.setVisibility(View.GONE);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.detail_parent);
		ArrayList<HashMap<String, String>> controllerMap = parseFieldMaps(data);
		ArrayList<Element> elementList = parseElements(data);
		// 填充内容
		loadControllers(activity, layout, controllerMap, elementList, context);

		return v;
	}

	/**
	 * 加载内容部件
	 * 
	 * @param activity
	 * @param layout
	 * @param controllerMap
	 * @param elementList
	 * @param context
	 */
	public static void loadControllers(Activity activity, LinearLayout layout,
			ArrayList<HashMap<String, String>> controllerMap,
			ArrayList<Element> elementList, Context context) {
		Logger.debug("CardDetailView", "loadControllers begin");

		List<BaseFormWidget> widgetList = new ArrayList<BaseFormWidget>();

		// controllerMap only supplies the loop count; widgets are built from elementList at the
		// same index, so elementList must be at least as long as controllerMap.
		for (int i = 0; i < controllerMap.size(); i++) {
			// Elements for which WidgetFactory returns null are skipped entirely, adding neither a
			// view nor a separator.
			BaseFormWidget widget = WidgetFactory.createWidget(elementList.get(i));
			if (widget == null) {
				continue;
			}
			// The returned flag tells whether the widget actually added itself to the layout; only
			// those widgets are tracked in widgetList.
			boolean isSite = widget.addToLayoutIfVisible(activity,
					layout);
			if (isSite) {
				widgetList.add(widget);
			}

			// The next widget is built only to check its type; it is not added here and is rebuilt
			// on the next iteration.
			BaseFormWidget nextWidget = null;
			if (i + 1 < controllerMap.size()) {
				nextWidget = WidgetFactory.createWidget(elementList.get(i + 1));
			}

			// 如果是最后一项内容，则不显示分隔线
			if (isSite
					&& !((widget instanceof InfoManagerWidget)
							|| (widget instanceof TsInfomanagerNew))

					&& (nextWidget != null)
					&& !((nextWidget instanceof InfoManagerWidget)
							|| (nextWidget instanceof TsInfomanagerNew))) {
				layout.addView(createSeparator(activity, context, 15));
			}
			// When the last element is hidden, the layout's last child is removed, provided a
			// widget was already shown and the last shown one is not an info manager. This keeps a
			// separator appended after the last shown widget from trailing the list.
			if (!isSite
					&& (i + 1 == controllerMap.size())
					&& widgetList.size() > 0
					&& !((widgetList.get(widgetList.size() - 1) instanceof InfoManagerWidget) || (widgetList
							.get(widgetList.size() - 1) instanceof TsInfomanagerNew))) {
				layout.removeViewAt(layout.getChildCount() - 1);
			}

		}
		Logger.debug("CardDetailView", "loadControllers end");
	}

	/**
	 * 加载内容部件
	 * 
	 * @param activity
	 * @param layout
	 * @param controllerMap
	 * @param elementList
	 * @param context
	 * @param isShowBackground
	 */
	public static void loadControllersWithBackground(Activity activity,
			LinearLayout layout,
			ArrayList<HashMap<String, String>> controllerMap,
			ArrayList<Element> elementList, Context context,
			boolean isShowBackground) {
		Logger.debug("CardDetailView", "loadControllers begin");

		List<BaseFormWidget> widgetList = new ArrayList<BaseFormWidget>();

		// Same placement and separator rules as loadControllers; the only addition is the optional
		// background below.
		for (int i = 0; i < controllerMap.size(); i++) {
			BaseFormWidget widget = WidgetFactory.createWidget(elementList.get(i));
			if (widget == null) {
				continue;
			}
			boolean isSite = widget.addToLayoutIfVisible(activity,
					layout);
			if (isSite) {
				widgetList.add(widget);
			}

			BaseFormWidget nextWidget = null;
			if (i + 1 < controllerMap.size()) {
				nextWidget = WidgetFactory.createWidget(elementList.get(i + 1));
			}

			// 如果是最后一项内容，则不显示分隔线
			if (isSite
					&& !((widget instanceof InfoManagerWidget)
							|| (widget instanceof TsInfomanagerNew))

					&& (nextWidget != null)
					&& !((nextWidget instanceof InfoManagerWidget)
							|| (nextWidget instanceof TsInfomanagerNew))) {
				layout.addView(createSeparator(activity, context, 15));
			}
			if (!isSite
					&& (i + 1 == controllerMap.size())
					&& widgetList.size() > 0
					&& !((widgetList.get(widgetList.size() - 1) instanceof InfoManagerWidget) || (widgetList
							.get(widgetList.size() - 1) instanceof TsInfomanagerNew))) {
				layout.removeViewAt(layout.getChildCount() - 1);
			}

		}
		// The watermark is applied after all widgets are added, to the layout as a whole.
		if (isShowBackground) {
			layout.setBackgroundDrawable(new WatermarkDrawable());
		}
		Logger.debug("CardDetailView", "loadControllers end");
	}

	/**
	 * 获取 表单内容 element的list
	 * 
	 * @param data
	 * @return
	 */
	public static ArrayList<Element> parseElements(String data) {
		// Returns every top-level child of the root in document order, with no filtering; an empty
		// list on a parse failure.
		ArrayList<Element> elementList = new ArrayList<Element>();
		try {
			Document document = parseXml(XmlStringUtil
					.removeInvalidChars(data));
			Element root = document.getRootElement();
			Iterator it = root.elementIterator();
			while (it.hasNext()) {
				Element element = (Element) it.next();
				elementList.add(element);
			}
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		return elementList;
	}

	/**
	 * 获取表单模板内容
	 * 
	 * @param data
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> parseFieldMaps(String data) {
		// Produces one map per root child, in the same order as parseElements for the same text,
		// holding id, type, value, sumid and showsum; absent attributes map to null.
		ArrayList<HashMap<String, String>> parseFieldResult = new ArrayList<HashMap<String, String>>();
		try {
			Document document = parseXml(XmlStringUtil
					.removeInvalidChars(data));
			Element root = document.getRootElement();

			Iterator it = root.elementIterator();
			while (it.hasNext()) {
				Element element = (Element) it.next();
				HashMap<String, String> elementMap = new HashMap<String, String>();

				elementMap.put("id",
						element.attributeValue("id"));
				elementMap.put("type",
						element.attributeValue("type"));
				elementMap.put("value",
						element.attributeValue("value"));
				elementMap.put("sumid",
						element.attributeValue("sumid"));
				elementMap.put("showsum",
						element.attributeValue("showsum"));
				parseFieldResult.add(elementMap);
			}
		} catch (DocumentException e1) {
			e1.printStackTrace();
		}
		return parseFieldResult;
	}

	/**
	 * 为卡片中的联系人添加顶部头像和姓名部分
	 * 
	 * @param view
	 * @param context
	 * @param event
	 * @param visitTitle
	 */
	public static void fillEventHeader(View view, final Context context,
			WorkEventData event, String visitTitle) {
		LinearLayout top_layout = (LinearLayout) view
				.findViewById(R.id.eventcard_detail_top_layout);
		ImageView personal_img = (ImageView) view
				.findViewById(R.id.personal_img);
		TextView personal_info_name = (TextView) view
				.findViewById(R.id.personal_info_name);
		TextView personal_info_type = (TextView) view
				.findViewById(R.id.personal_info_type);
		TextView personal_info_time = (TextView) view
				.findViewById(R.id.personal_info_time);
		// The header is filled only from the application's cached friend map. When the map is null
		// or empty the method returns early, leaving the header views as inflated.
		Map<String, IMFriend> friendMap = SOSApplication.getInstance()
				.getFriendMap();
		if (friendMap == null || friendMap.size() == 0) {
			return;
		}
		String userId = event.getUserId();
		// An event whose user is not in the map also leaves the header unfilled and without a
		// click listener.
		IMFriend friend = friendMap.get(userId);
		if (friend != null) {
			String headUrl = ImageUrlHelper.getImageUrl(friend.getHeadUrl());
			// With no head image URL, a per-user default avatar is shown; the same default serves
			// as the loader's fallback, shown at a 40 dp size.
			if (!TextUtils.isEmpty(headUrl)) {
				Logger.info("Test", "absPath: " + headUrl);
				SOSApplication.getGlobalImageLoader().displayImage(
						headUrl,
						personal_img,
						ImageOptionsUtil.getAvatarOptions(
								DensityUtil.dip2px(context, 40),
								ImHelper.getDefaultAvatarRes(userId)));
			} else {
				personal_img.setImageResource(ImHelper
						.getDefaultAvatarRes(userId));
			}
			personal_info_name.setText(friend.getName());
			// 判断事件来源
			if (TextUtils.isEmpty(visitTitle)) {
				String type = event.getSubType();
				personal_info_type
						.setText(type.equals("1") ? "客户拜访"
								: type.equals("2") ? "考勤"
										: "工作");
			} else {
				personal_info_type.setText(visitTitle);
			}
			String time = TimeUtils.formatTimestamp(event.getTime(),
					"yyyy年MM月dd日 HH:mm");
			// An empty formatted time leaves the time view's existing text.
			if (!TextUtils.isEmpty(time)) {
				personal_info_time.setText(time);
			}
			// Tapping anywhere on the header hands the user id to the contact click listener.
			top_layout
					.setOnClickListener(new ContactInfoClickListener(context,
							userId));
		}
	}
}
