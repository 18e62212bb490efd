/*
 * Holds a work event from the data center and turns it into a typed card model. getChildEventData
 * reads the parent's subtype code and builds the matching subclass. It fills that subclass by
 * parsing the parent's data string, as JSON for most subtypes and as XML for order, promotion,
 * new-customer and custom work. Most branches copy the data string, work id, subtype, time and
 * user id from the parent into the child, and where each branch does this decides what survives a
 * parse failure. Message-exception and user-sent events produce no child, and unknown codes
 * produce an empty DefaultEventData.
 */
package com.talnodex.DataCenter.DataModel;

import android.text.TextUtils;

import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.CardViewFactory;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.XmlStringUtil;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class WorkEventData extends DataCenterData {

    private static final String TYPE_VISIT = "1"; // 1 : 工作-拜访类
    private static final String TYPE_ATTEND = "2"; // 2 : 工作-考勤类
    private static final String TYPE_ORDER = "3"; // 3：工作-订单类
    private static final String TYPE_PROMOTION = "4"; // 4：工作-促销类
    private static final String TYPE_ADD_CUSTOMER = "5"; // 5：工作-新增客户类
    private static final String TYPE_PHOTO = "6"; // 6：工作-照片流类
    private static final String TYPE_USER_SEND = "7"; // 7:用户自定义消息
    private static final String TYPE_CUSTOM = "8"; // 8:自定义工作
    private static final String TYPE_MSG_EX = "0"; // 0:消息例外
    private static final String TYPE_TASK = "10"; // 10:下达的任务

    private String workId; // 工作ID
    private String userId; // 业务员ID


    /**
     * The work ID is exposed under the ImWorkId name but stored in the workId field.
     */
    public String getImWorkId() {
        return workId;
    }

    public String getUserId() {
        return userId;
    }


    public void setUserId(String userId) {
        this.userId = userId;
    }



    public void setImWorkId(String imWorkId) {
        this.workId = imWorkId;
    }

    /**
     * Every work event is tagged with data-center type 2 when it is constructed.
     */
    public WorkEventData() {
        super();
        setType(2);
    }

    @Override
    public <T> String toJson(T gson) {
        return super.toJson(gson);
    }

    /**
     * Precondition: the parent's subtype must be non-null, since equals is called on it directly.
     * The method returns null for subtypes "0" and "7", because that branch creates nothing.
     */
    public static WorkEventData getChildEventData(WorkEventData eventData) {
        WorkEventData childEventData = null;
        String eventType = eventData.getSubType();
        String jsonData = eventData.getData();
        long time = eventData.getTime();
        // For a visit, each xmlValues entry holds an XML string whose parsed name becomes one line
        // of the work list. The customer name falls back to a default text when it is missing or
        // empty.
        if (eventType.equals(TYPE_VISIT)) {
            childEventData = new VisitEventData();
            DCCustomer customer = new DCCustomer();
            List<String> visitWork = new ArrayList<String>();
            try {
                JsonObject2 json = new JsonObject2(jsonData);
                JsonArray jsonArr = new JsonArray();
                if (json.has("xmlValues")) {
                    jsonArr = json.getJSONArray("xmlValues");
                    for (int i = 0; i < jsonArr.length(); i++) {
                        JsonObject2 obj = jsonArr.getJSONObject(i);
                        String name = CardViewFactory.parseName(obj.getString("xml"));
                        visitWork.add(name);
                    }
                }
                ((VisitEventData) childEventData).setVisitWork(visitWork);
                customer.setName(json.has("name") && !TextUtils.isEmpty(json.getString("name")) ? json.getString("name") : "暂无客户名称");
                if (json.has("poiName") && json.getString("poiName").isEmpty() != true) {
                    customer.setPoi(json.getString("poiName"));
                }
                ((VisitEventData) childEventData).setCustomer(customer);
                // These copies run after all the parsing, so a JSON failure earlier leaves the
                // VisitEventData without data, id, time or user.
                childEventData.setData(jsonData);
                childEventData.setImWorkId(eventData.getImWorkId());
				childEventData.setSubType(eventType);
                childEventData.setTime(time);
                childEventData.setUserId(eventData.getUserId());
            } catch (JsonException e2) {
                e2.printStackTrace();
            }
        } else if (eventType.equals(TYPE_ATTEND)) {
            childEventData = new AttendEventData();
            try {
                JsonObject2 json = new JsonObject2(jsonData);
                String renderTime = "";
                if (json.has("renderTime")) {
                    renderTime = json.get("renderTime").toString();
                }
                // A flag of "1" marks a sign-out and anything else a sign-in. renderTime is
                // formatted as HH:mm and put in front, giving for example "08:30 签到".
                if (json.has("flag") && json.get("flag").toString().equals("1")) {
                    ((AttendEventData) childEventData).setAttendType(TimeUtils.formatMillisString(renderTime, "HH:mm") + " 签退");
                } else {
                    ((AttendEventData) childEventData).setAttendType(TimeUtils.formatMillisString(renderTime, "HH:mm") + " 签到");
                }
                if (json.has("poiName") && !TextUtils.isEmpty(json.getString("poiName"))) {
                    ((AttendEventData) childEventData).setPoi(json.getString("poiName"));
                }
                if (json.has("imageName") && !TextUtils.isEmpty(json.getString("imageName"))) {
                    // ImageUrlHelper turns the image name into a full URL before it is stored.
                    String imgPath = ImageUrlHelper.getImageUrl(json.get("imageName").toString());
                    ((AttendEventData) childEventData).setImgPath(imgPath);
                }
                childEventData.setData(jsonData);
                childEventData.setImWorkId(eventData.getImWorkId());
                childEventData.setSubType(eventType);
                childEventData.setTime(time);
                childEventData.setUserId(eventData.getUserId());
            } catch (JsonException e) {
                e.printStackTrace();
            }
        } else if (eventType.equals(TYPE_PHOTO)) {
            // 00006类型的事件
            childEventData = new PhotoEventData();
            // For a photo event, the customer name comes from customer_name. ReqContent is itself
            // a JSON array encoded as a string, so it is parsed a second time.
            DCCustomer customerData = new DCCustomer();
            try {
                JsonObject2 json = new JsonObject2(jsonData);
                List<String> photoPathList = new ArrayList<String>();
                if (json.has("customer_name")) {
                    customerData.setName(json.get("customer_name").toString());
                }
                if (json.has("ReqContent")) {
                    String ReqContent = json.get("ReqContent").toString();
                    if (ReqContent != null && !TextUtils.isEmpty(ReqContent)) {
                        JsonArray j = new JsonArray(ReqContent);
                        for (int i = 0; i < j.length(); i++) {
                            JsonObject2 jo = (JsonObject2) j.get(i);
                            if (jo.has("photoPath")) {
                                String path = jo.getString("photoPath");
                                if (!TextUtils.isEmpty(path)) {
                                    // Each non-empty photoPath is a relative path joined to the
                                    // API base host, so "/a.jpg" becomes the base host followed by
                                    // "/a.jpg".
                                    String url = ApiUrls.getBaseHost() + path;
                                    photoPathList.add(url);
                                }
                            }
                        }
                        ((PhotoEventData) childEventData).setPhotoUrlList(photoPathList);
                        ((PhotoEventData) childEventData).setCustomer(customerData);
                        // The customer, the photo list and the common fields are set only when
                        // ReqContent is present and non-empty; otherwise the PhotoEventData is
                        // returned bare.
                        childEventData.setData(jsonData);
                        childEventData.setImWorkId(eventData.getImWorkId());
                        childEventData.setSubType(eventType);
                        childEventData.setTime(time);
                        childEventData.setUserId(eventData.getUserId());
                    }
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
        } else if (eventType.equals(TYPE_ORDER) || eventType.equals(TYPE_PROMOTION)
                || eventType.equals(TYPE_ADD_CUSTOMER) || eventType.equals(TYPE_CUSTOM)) {
            // 00003,00004,00005,00008
            childEventData = new XmlEventData();
			if (!TextUtils.isEmpty(jsonData)) {
				try {
					// Characters removed here are also gone from the data string stored below,
					// because jsonData is reassigned.
					jsonData = XmlStringUtil.removeInvalidChars(jsonData);
					// The work name comes from the root element's name attribute. Any parse
					// failure leaves it unset but does not stop the common fields from being
					// copied.
					Element element = DocumentHelper.parseText(jsonData).getRootElement();
					((XmlEventData) childEventData).setmWorkName(element.attributeValue("name"));
				} catch (DocumentException e) {
					// 解析失败时不设置工作名称
				} catch (Exception e3) {
				}
			}
			Logger.debug("CustomView", "workName: " + ((XmlEventData) childEventData).getWorkName());
            childEventData.setData(jsonData);
            childEventData.setSubType(eventType);
            childEventData.setImWorkId(eventData.getImWorkId());
            childEventData.setTime(time);
            childEventData.setUserId(eventData.getUserId());
		} else if (eventType.equals(TYPE_TASK)) {
            // 00010
            childEventData = new TaskEventData();
            // The common fields are copied before parsing, so the task card keeps its data, id and
            // time even if the JSON is invalid.
            childEventData.setData(jsonData);
            childEventData.setImWorkId(eventData.getImWorkId());
            childEventData.setSubType(eventType);
            childEventData.setTime(time);
            childEventData.setUserId(eventData.getUserId());
            try {
                JsonObject2 json = new JsonObject2(jsonData);
                if (json == null)
                    return childEventData;
                if (json.has("title")) {
                    ((TaskEventData) childEventData).setTaskTitle(json.get("title").toString());
                }
                if (json.has("execArrData")) {
                    JsonArray jsonTaskExecuteArr = (JsonArray) json.get("execArrData");
                    // Only the first execution entry is read, and its locDesc becomes the task's
                    // place.
                    JsonObject2 jsonTaskExecute = jsonTaskExecuteArr.getJSONObject(0);
                    if (jsonTaskExecute != null) {
                        if (jsonTaskExecute.has("locDesc")) {
                            ((TaskEventData) childEventData).setPoi(jsonTaskExecute.get("locDesc").toString());
                        }
                    }
                }
                if (json.has("code")) {
                    ((TaskEventData) childEventData).setTaskCode(json.get("code").toString());
                }
                if (json.has("customerName")) {
                    ((TaskEventData) childEventData).setCustomerName(json.get("customerName").toString());
                }
            } catch (JsonException e) {
                e.printStackTrace();
            }
		} else if (eventType.equals(TYPE_MSG_EX) || eventType.equals(TYPE_USER_SEND)) {
            // 这两类不生成子事件

        } else {
            // 其他类型的事件
            childEventData = new DefaultEventData();
        }
        return childEventData;
    }


}
