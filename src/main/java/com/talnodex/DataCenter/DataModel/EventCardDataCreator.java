/*
 * Builds sample card models with fixed text, a sample image URL and drawable resource icons, so
 * the data-center cards can be shown without real event data. Each factory method returns a new,
 * fully filled instance, and createConfigEventData reuses createPhotoList for its photos.
 * createSpecialConfigEventData lists its items in the same order getCommonCardData produces:
 * product count, then quantity, then amount.
 */
package com.talnodex.DataCenter.DataModel;

import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

/**
 * for test
 */
public class EventCardDataCreator {

    public static AttendEventData createAttendEventData() {
        AttendEventData data = new AttendEventData();
        // The attend time is the clock at call time, so each call gives a different timestamp.
        data.setAttendTime(System.currentTimeMillis());
        data.setAttendType("签到");
        data.setImgPath("http://e.hiphotos.baidu.com/image/pic/item/d439b6003af33a87dd2f121bc45c10385343b574.jpg");
        data.setPoi("示例市示例区示例大厦");
        return data;
    }

    public static ConfigEventData createConfigEventData() {
        ConfigEventData data = new ConfigEventData();
        data.setHeadImgResId(R.drawable.icon_card_photo);
        data.setTitle("照片采集");
        data.setPoi("示例区示例路示例楼");
        List<String> photoPathList = createPhotoList();
        data.setPhotoPathList(photoPathList);
        return data;
    }

    public static SpecialConfigEventData createSpecialConfigEventData() {
        SpecialConfigEventData data = new SpecialConfigEventData();
        data.setHeadImgResId(R.drawable.icon_card_promotion);
        data.setTitle("新增促销");
        data.setPoi("示例区示例路示例楼");
        List<String> specialConfigItemList = new ArrayList<String>();
        specialConfigItemList.add("产品： 12项");
        specialConfigItemList.add("数量： 200个");
        specialConfigItemList.add("2500元");
        data.setSpecialConfigItemList(specialConfigItemList);
        return data;
    }

    public static VisitEventData createVistEventData() {
        VisitEventData data = new VisitEventData();
        // The customer is a fresh DCCustomer with only its name and place set.
        DCCustomer customer = new DCCustomer();
        customer.setName("示例超市示例店");
        customer.setPoi("示例区示例路示例楼");
        data.setCustomer(customer);
        // Seven fixed work item names make up the visit's work list.
        List<String> strList = new ArrayList<String>();
        strList.add("新增订单");
        strList.add("促销执行");
        strList.add("盘库");
        strList.add("照片流");
        strList.add("新增订单查看");
        strList.add("拍照");
        strList.add("新任务");
        data.setVisitWork(strList);
        return data;
    }

    public static List<String> createPhotoList() {
        List<String> iamgeList = new ArrayList<String>();
        // Returns four entries that all hold the same image URL, so photo grids have several cells
        // to fill.
        for (int i = 0; i < 4; i++) {
            iamgeList.add("http://e.hiphotos.baidu.com/image/pic/item/d439b6003af33a87dd2f121bc45c10385343b574.jpg");
        }
        return iamgeList;
    }
}
