/*
 * Builds the Android views that show work events as cards, in two forms: rows in a list and
 * bubbles in a chat. createCard and createChatCard narrow the event with
 * WorkEventData.getChildEventData and pass it on by its concrete class to one builder per event
 * kind. Each builder inflates its layout only when no recycled view is given, then fills titles
 * and location text, hides optional parts that have no data, and attaches a click listener.
 * XML-backed events are read with dom4j helpers that pull out info-manager markers, camera image
 * paths and a place name. openCardDetail hands an event to the detail screen through a static
 * field that it sets before starting the activity.
 */
package com.talnodex.DataCenter.eventcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.DataCenter.DataModel.AttendEventData;
import com.talnodex.DataCenter.DataModel.CommonInfoManagerData;
import com.talnodex.DataCenter.DataModel.DCCustomer;
import com.talnodex.DataCenter.DataModel.DefaultEventData;
import com.talnodex.DataCenter.DataModel.PhotoEventData;
import com.talnodex.DataCenter.DataModel.TaskEventData;
import com.talnodex.DataCenter.DataModel.VisitEventData;
import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.DataCenter.DataModel.XmlEventData;
import com.talnodex.activity.IMWorkNewCardDetialActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.CardViewFactory;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.XmlStringUtil;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.widget.TagFlowLayout;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * 事件卡片工厂
 */
public class EventCardFactory extends EventCardBase
{
    // 列表中的事件卡片生成
    public static View createCard(Context ctx, View convertView, ViewGroup viewGroup, WorkEventData data)
    {
        // A null event yields a null view rather than a recycled one, so callers must be ready for
        // null.
        if (data == null) { return null; }
        // The narrowed object, not the one passed in, decides the builder; the instanceof checks
        // run in order and the first match wins.
        data = WorkEventData.getChildEventData(data);
        if (data instanceof VisitEventData) {
            return createVisitCard(ctx, convertView, viewGroup, (VisitEventData)data);
        } else if (data instanceof AttendEventData) {
            return createAttendCard(ctx, convertView, viewGroup, (AttendEventData)data);
        } else if (data instanceof PhotoEventData) {
            return createPhotoCard(ctx, convertView, viewGroup, (PhotoEventData)data);
        } else if (data instanceof XmlEventData) {
            return createXmlCard(ctx, convertView, viewGroup, (XmlEventData)data);
        } else if (data instanceof TaskEventData) {
            return createTaskCard(ctx, convertView, viewGroup, (TaskEventData)data);
        } else if (data instanceof DefaultEventData) {
            return createDefaultCard(ctx, convertView, viewGroup, (DefaultEventData)data);
        }
        // An event of any other class gets the recycled view back unchanged, which may be null.
        return convertView;
    }
    // 聊天中的事件卡片生成
    public static View createChatCard(Context ctx, View convertView, ViewGroup viewGroup, WorkEventData data, boolean isleft)
    {
        if (data == null) { return null; }
        data = WorkEventData.getChildEventData(data);

        // The chat path follows the same order as the list path, and isleft only picks the left or
        // right bubble backgrounds inside each builder.
        if (data instanceof VisitEventData) {
            return createVisitChatCard(ctx, convertView, viewGroup, (VisitEventData)data,isleft);
        } else if (data instanceof AttendEventData) {
            return createAttendChatCard(ctx, convertView, viewGroup, (AttendEventData)data,isleft);
        } else if (data instanceof PhotoEventData) {
            return createPhotoChatCard(ctx, convertView, viewGroup, (PhotoEventData)data,isleft);
        } else if (data instanceof XmlEventData) {
            return createXmlChatCard(ctx, convertView, viewGroup, (XmlEventData)data,isleft);
        } else if (data instanceof TaskEventData) {
            return createTaskChatCard(ctx, convertView, viewGroup, (TaskEventData)data,isleft);
        }

        // Anything that is not one of the five earlier classes goes to the default chat builder
        // through a DefaultEventData cast.
        return createDefaultChatCard(ctx, convertView, viewGroup, (DefaultEventData)data,isleft);
    }
    /**
     * List form of the default card: inflates the plain layout when needed and binds no data or
     * click listener.
     */
    public static View createDefaultCard(Context ctx,View view,ViewGroup viewGroup,DefaultEventData defaultEventData)
    {
        if (defaultEventData == null) {
            return null;
        }
        // Inflating with the parent but attachToRoot false gives the view the parent's layout
        // params without adding it, which list adapters expect.
        if(view == null){
            view = LayoutInflater.from(ctx).inflate(R.layout.eventcard_default,viewGroup, false);
        }
        return view;
    }
    /**
     * Chat form of the default card: only the bubble backgrounds change with the side.
     */
    public static View createDefaultChatCard(Context ctx,View view,ViewGroup viewGroup,DefaultEventData defaultEventData,boolean isleft)
    {
        if (defaultEventData == null) {
            return null;
        }
        if(view == null){
            view = LayoutInflater.from(ctx).inflate(R.layout.eventcard_chat_default,viewGroup, false);
        }
        LinearLayout top_layout = (LinearLayout) view.findViewById(R.id.top_layout);
        LinearLayout bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        // The top part and the bottom part take separate drawables, so both must be switched
        // together for the bubble to look whole.
        if(isleft){
            top_layout.setBackgroundResource(R.drawable.hongquansec_work_left_bg);
            bottom_layout.setBackgroundResource(R.drawable.hongquansec_down_left_bg);
        }else{
            top_layout.setBackgroundResource(R.drawable.hongquansec_work_right_bg);
            bottom_layout.setBackgroundResource(R.drawable.hongquansec_down_right_bg);
        }
        return view;
    }

    /**
     * List form of a task card: title from the task title, optional location line, and a task
     * click listener.
     */
    public static View createTaskCard(Context ctx,View view,ViewGroup viewGroup,TaskEventData taskEventData)
    {
        if (taskEventData == null) {
            return null;
        }
        if(view == null){
            view = LayoutInflater.from(ctx).inflate(R.layout.eventcard_task,viewGroup, false);
        }
        TextView event_card_title= (TextView) view.findViewById(R.id.event_card_title);
        TextView poi = (TextView) view.findViewById(R.id.poi);
        event_card_title.setText(taskEventData.getTaskTitle());
        String poiStr = taskEventData.getPoi();
        // TextUtils.isEmpty already covers null, so the location line is shown only for a
        // non-empty string and otherwise fully removed with GONE.
        if(poiStr != null && !TextUtils.isEmpty(poiStr)){
            poi.setVisibility(View.VISIBLE);
            poi.setText(poiStr);
        }else{
            poi.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, so a recycled view never keeps the listener of the
        // event it showed before.
        view.setOnClickListener(new WorkCircleTaskListener(taskEventData,ctx));
        return view;
    }

    /**
     * Chat form of a task card: the same binding as the list form plus side-dependent backgrounds
     * and a chat task listener.
     */
    public static View createTaskChatCard(Context ctx,View view,ViewGroup viewGroup,TaskEventData taskEventData,boolean isleft){
        if (taskEventData == null) {
            return null;
        }
        if(view == null){
            view = LayoutInflater.from(ctx).inflate(R.layout.eventcard_chat_task,viewGroup, false);
        }
        LinearLayout top_layout = (LinearLayout) view.findViewById(R.id.top_layout);
        LinearLayout bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        if(isleft){
            top_layout.setBackgroundResource(R.drawable.hongquansec_work_left_bg);
            bottom_layout.setBackgroundResource(R.drawable.hongquansec_down_left_bg);
        }else{
            top_layout.setBackgroundResource(R.drawable.hongquansec_work_right_bg);
            bottom_layout.setBackgroundResource(R.drawable.hongquansec_down_right_bg);
        }
        TextView event_card_title= (TextView) view.findViewById(R.id.event_card_title);
        TextView poi = (TextView) view.findViewById(R.id.poi);
        event_card_title.setText(taskEventData.getTaskTitle());
        String poiStr = taskEventData.getPoi();
        if(poiStr != null && !TextUtils.isEmpty(poiStr)){
            poi.setVisibility(View.VISIBLE);
            poi.setText(poiStr);
        }else{
            poi.setVisibility(View.GONE);
        }
        view.setOnClickListener(new ChatTaskListener(taskEventData,ctx));
        return view;
    }

    /**
     * Chat form of a customer-visit card: a fixed type label, the customer name as title, the
     * customer's location and the visit items as tags.
     */
    public static View createVisitChatCard(Context ctx, View view, ViewGroup parent, VisitEventData cardData,boolean isleft)
    {
        if (cardData == null) {
            return null;
        }
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.eventcard_chat_custom_visit, parent, false);
        }
        LinearLayout top_layout = (LinearLayout) view.findViewById(R.id.top_layout);
        LinearLayout bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        if(isleft){
            top_layout.setBackgroundResource(R.drawable.hongquansec_visit_left_bg);
            bottom_layout.setBackgroundResource(R.drawable.hongquansec_down_left_bg);
        }else{
            top_layout.setBackgroundResource(R.drawable.hongquansec_visit_right_bg);
            bottom_layout.setBackgroundResource(R.drawable.hongquansec_down_right_bg);
        }
        TextView cardTypeTv = (TextView)view.findViewById(R.id.card_type);
        TextView card_smartcode = (TextView)view.findViewById(R.id.event_card_title);
        TextView poi= (TextView)view.findViewById(R.id.poi);
        TagFlowLayout visitWorkContainer = (TagFlowLayout) view.findViewById(R.id.container);
        // getCustomer() is dereferenced at once, so a visit event must carry a customer.
        List<String> visitWork = cardData.getVisitWork();
        DCCustomer customer = cardData.getCustomer();
        String name = customer.getName();
        String gps = customer.getPoi();
        cardTypeTv.setText("客户拜访");
        card_smartcode.setText(name);
        if(gps != null && !TextUtils.isEmpty(gps)){
            poi.setVisibility(View.VISIBLE);
            poi.setText(gps);
        }else{
            poi.setVisibility(View.GONE);
        }
        // Tags appear only for a non-empty list; the whole container is hidden otherwise, for
        // example when the list is null or has zero entries.
        if(visitWork != null && visitWork.size() != 0){
            visitWorkContainer.setVisibility(View.VISIBLE);
            TagTextAdapter adapter = new TagTextAdapter(visitWork, ctx, visitWorkContainer);
            visitWorkContainer.setAdapter(adapter);// 设置适配器
            // The tag container gets its own touch listener besides the card's click listener.
            visitWorkContainer.setOnTouchListener(new VisitTagTouchListener(ctx,cardData));
        }else {
            visitWorkContainer.setVisibility(View.GONE);
        }
        view.setOnClickListener(new VisitEventListener(ctx, cardData));
        return view;
    }

    /**
     * List form of a visit card: a rounded visit icon, the customer name and location, and visit
     * items drawn with a label adapter.
     */
    public static View createVisitCard(Context ctx, View view, ViewGroup parent, VisitEventData cardData)
    {
        if (cardData == null) {
            return null;
        }
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.eventcard_custom_visit, parent, false);
        }
        ImageView img = (ImageView)view.findViewById(R.id.event_card_img);
        TextView card_smartcode = (TextView)view.findViewById(R.id.event_card_title);
        TextView poi= (TextView)view.findViewById(R.id.poi);
        LinearLayout visit_items_with_line_layout = (LinearLayout) view.findViewById(R.id.visit_items_with_line_layout);
        // Corner radius 10 is in pixels and goes to loadDrawableImage below.
        loadDrawableImage(R.drawable.icon_card_visit, img, 10);
        TagFlowLayout visitWorkContainer = (TagFlowLayout) view.findViewById(R.id.container);
        List<String> visitWork = cardData.getVisitWork();

        DCCustomer customer = cardData.getCustomer();
        String name = customer.getName();
        String gps = customer.getPoi();
        card_smartcode.setText(name);
        if(gps != null && !TextUtils.isEmpty(gps)){
            poi.setVisibility(View.VISIBLE);
            poi.setText(gps);
        }else{
            poi.setVisibility(View.GONE);
        }
        // Here the wrapper that holds the tags and their divider line is what gets shown or
        // hidden, not the tag container alone.
        if(visitWork != null && visitWork.size() != 0){
            visit_items_with_line_layout.setVisibility(View.VISIBLE);
            TagLabelAdapter adapter = new TagLabelAdapter(visitWork, ctx, visitWorkContainer);
            visitWorkContainer.setAdapter(adapter);// 设置适配器
            visitWorkContainer.setOnTouchListener(new VisitItemTouchListener(ctx,cardData));
        }else {
            visit_items_with_line_layout.setVisibility(View.GONE);
        }
        view.setOnClickListener(new VisitEventOpenListener(ctx, cardData));
        return view;
    }
    /**
     * Chat form of an attendance card: the attendance type as title, a fixed type label, a
     * location line and an optional photo.
     */
    @SuppressLint("InflateParams")
    public static View createAttendChatCard(Context ctx, View view, ViewGroup parent, AttendEventData cardData,boolean isleft)
    {
        if (cardData == null) {
            return null;
        }
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.eventcard_chat_attendance, parent, false);
        }
        LinearLayout top_layout = (LinearLayout) view.findViewById(R.id.top_layout);
        LinearLayout bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        if(isleft){
            top_layout.setBackgroundResource(R.drawable.hongquansec_record_left_bg);
            bottom_layout.setBackgroundResource(R.drawable.hongquansec_down_left_bg);
        }else{
            top_layout.setBackgroundResource(R.drawable.hongquansec_record_right_bg);
            bottom_layout.setBackgroundResource(R.drawable.hongquansec_down_right_bg);
        }
        TextView card_smartcode = (TextView)view.findViewById(R.id.event_card_title);
        TextView cardTypeTv = (TextView)view.findViewById(R.id.card_type);
        TextView poi= (TextView)view.findViewById(R.id.poi);
        ImageView attendanceImg = (ImageView)view.findViewById(R.id.attendance_img);
        card_smartcode.setText(cardData.getAttendType());
        cardTypeTv.setText("考勤");
        String gps = cardData.getPoi();
        if(gps != null && !TextUtils.isEmpty(gps)){
            poi.setVisibility(View.VISIBLE);
            poi.setText(cardData.getPoi());
        }else{
            poi.setVisibility(View.GONE);
        }
        String imgPath = cardData.getImgPath();
        // An empty or null image path hides the photo; otherwise the global image loader fetches
        // it with display options built from the sign icon resource.
        if (TextUtils.isEmpty(imgPath)) {
            attendanceImg.setVisibility(View.GONE);
        } else {
            attendanceImg.setVisibility(View.VISIBLE);
            SOSApplication.getGlobalImageLoader().displayImage(imgPath, attendanceImg, ImageUrlHelper.getDisplayOptions(R.drawable.icon_card_sign));
        }
        view.setOnClickListener(new AttendEventOpenListener(ctx, cardData));
        return view;
    }
    /**
     * List form of an attendance card: a rounded sign icon, the attendance type, location and an
     * optional photo block.
     */
    @SuppressLint("InflateParams")
    public static View createAttendCard(Context ctx,View view,ViewGroup parent,AttendEventData cardData){
        if (cardData == null) {
            return null;
        }
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.eventcard_attendance, parent, false);
        }
        ImageView card_icon = (ImageView)view.findViewById(R.id.event_card_img);
        TextView card_smartcode = (TextView)view.findViewById(R.id.event_card_title);
        TextView poi= (TextView)view.findViewById(R.id.poi);
        ImageView attendance_img = (ImageView)view.findViewById(R.id.attendance_img);//签到图片
        LinearLayout attend_img_layout = (LinearLayout) view.findViewById(R.id.attend_img_layout);
        loadDrawableImage(R.drawable.icon_card_sign, card_icon, 10);
        card_smartcode.setText(cardData.getAttendType());
        String gps = cardData.getPoi();
        if(gps != null && !TextUtils.isEmpty(gps)){
            poi.setVisibility(View.VISIBLE);
            poi.setText(cardData.getPoi());
        }else{
            poi.setVisibility(View.GONE);
        }
        String imgPath = cardData.getImgPath();
        // The whole photo block is hidden when there is no path, so no empty frame remains in the
        // row.
        if(TextUtils.isEmpty(imgPath)){
            attend_img_layout.setVisibility(View.GONE);
        }else{
            attend_img_layout.setVisibility(View.VISIBLE);
            SOSApplication.getGlobalImageLoader().displayImage(imgPath, attendance_img,ImageUrlHelper.getDisplayOptions(R.drawable.icon_card_sign));
        }
        view.setOnClickListener(new AttendEventListener(ctx,cardData));
        return view;
    }

    /**
     * List form of a photo card: the customer name as title, no location, and up to four
     * thumbnails.
     */
    @SuppressLint("InflateParams")
    public static View createPhotoCard(Context ctx,View view,ViewGroup parent,PhotoEventData cardData){
        if (cardData == null) {
            return null;
        }
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.eventcard_configure, parent, false);
        }
        ImageView card_icon = (ImageView)view.findViewById(R.id.event_card_img);
        TextView card_smartcode = (TextView)view.findViewById(R.id.event_card_title);
        TextView poi= (TextView)view.findViewById(R.id.poi);
        loadDrawableImage(R.drawable.icon_card_photo, card_icon, 10);
        LinearLayout photo_layout = (LinearLayout) view.findViewById(R.id.photo_layout);
        LinearLayout photo_with_line_layout = (LinearLayout)view.findViewById(R.id.photo_with_line_layout);
        String name = cardData.getCustomer().getName();
        List<String> urls = cardData.getPhotoUrlList();
        card_smartcode.setText(name);
        // Photo cards never show a location line in this form.
        poi.setVisibility(View.GONE);
        // The wrapper with its divider is shown only when there is at least one URL;
        // addPhotoThumbnails then rebuilds the strip from scratch.
        if(urls != null && urls.size()!= 0){
            photo_with_line_layout.setVisibility(View.VISIBLE);
            addPhotoThumbnails(ctx, photo_layout, urls);
        }else {
            photo_with_line_layout.setVisibility(View.GONE);
        }

        view.setOnClickListener(new PhotoEventListener(ctx,cardData));
        return view;
    }
    /**
     * Chat form of a photo card: the customer name, a fixed type label and the thumbnails inside
     * the bubble.
     */
    @SuppressLint("InflateParams")
    public static View createPhotoChatCard(Context ctx,View view,ViewGroup parent,PhotoEventData cardData,boolean isleft){
        if (cardData == null) {
            return null;
        }
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.eventcard_chat_configure, parent, false);
        }
        LinearLayout top_layout = (LinearLayout) view.findViewById(R.id.top_layout);
        LinearLayout bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        if(isleft){
            top_layout.setBackgroundResource(R.drawable.hongquansec_work_left_bg);
            bottom_layout.setBackgroundResource(R.drawable.hongquansec_down_left_bg);
        }else{
            top_layout.setBackgroundResource(R.drawable.hongquansec_work_right_bg);
            bottom_layout.setBackgroundResource(R.drawable.hongquansec_down_right_bg);
        }
        TextView card_smartcode = (TextView)view.findViewById(R.id.event_card_title);
        TextView cardTypeTv = (TextView)view.findViewById(R.id.card_type);
        TextView poi= (TextView)view.findViewById(R.id.poi);
        LinearLayout photo_layout = (LinearLayout) view.findViewById(R.id.photo_layout);
        String name = cardData.getCustomer().getName();
        List<String> urls = cardData.getPhotoUrlList();
        card_smartcode.setText(name);
        cardTypeTv.setText("拍照信息");
        poi.setVisibility(View.GONE);
        // With URLs, addPhotoThumbnails makes photo_layout visible itself; without them it is
        // hidden here.
        if(urls != null && urls.size()!= 0){
            addPhotoThumbnails(ctx, photo_layout, urls);
        }else {
            photo_layout.setVisibility(View.GONE);
        }

        view.setOnClickListener(new PhotoEventOpenListener(ctx,cardData));
        return view;
    }
    // 添加照片缩略图
    public static void addPhotoThumbnails(Context ctx, LinearLayout photo_layout, List<String> photoPathList)
    {
        // This replaces any earlier views and makes the layout visible. The list must be non-null.
        photo_layout.removeAllViews();
        photo_layout.setVisibility(View.VISIBLE);

        // Fewer than four paths each get a thumbnail and nothing more; for example 3 paths give 3
        // thumbnails, while zero paths give an empty but visible strip.
        if (photoPathList.size() < 4) {
            for(String path : photoPathList) {
                ImageView imgView = createPhotoThumbnail(ctx, path);//path是图片的url
                photo_layout.addView(imgView);
            }
            return;
        }

        // Four or more paths show only the first four followed by a more icon, so exactly 4 paths
        // give 4 thumbnails plus the icon and 9 paths give the same.
        for (int i=0; i<4; i++) {
            ImageView imgView = createPhotoThumbnail(ctx, photoPathList.get(i));
            photo_layout.addView(imgView);
        }
        ImageView moreImg = new ImageView(ctx);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The more icon keeps its own size and sits 4dp from the last thumbnail, centred
        // vertically in the strip.
        lp.leftMargin = TimeUtils.dpToPx(ctx,4.0F);
        lp.gravity = Gravity.CENTER_VERTICAL;
        moreImg.setLayoutParams(lp);
        moreImg.setImageResource(R.drawable.workcircle_photos_more);
        photo_layout.addView(moreImg);
    }

    /**
     * Makes one square thumbnail 53dp wide that starts an asynchronous load from the global image
     * loader and returns the view at once.
     */
    public static ImageView createPhotoThumbnail(Context ctx, String imgPath)
    {
        ImageView img = new ImageView(ctx);
        // Sizes go through TimeUtils.dpToPx so the thumbnail keeps the same physical size on every
        // screen density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TimeUtils.dpToPx(ctx,53.0F),TimeUtils.dpToPx(ctx,53.0F));
        lp.leftMargin = TimeUtils.dpToPx(ctx,10.0F);
        lp.topMargin = TimeUtils.dpToPx(ctx,10.0F);
        lp.bottomMargin = TimeUtils.dpToPx(ctx,10.0F);
        img.setLayoutParams(lp);
        // CENTER_CROP fills the square and trims the longer side, so photos of any shape fit the
        // same box.
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default image resource goes into the display options used while the load is pending.
        SOSApplication.getGlobalImageLoader().displayImage(imgPath, img, ImageUrlHelper.getDisplayOptions(R.drawable.defaultimg));
        return img;
    }

    // xml信息的卡片生成
    public static View createXmlCard(Context ctx, View view, ViewGroup parent, XmlEventData cardData)
    {
        // List form of an XML-backed card: the title comes from CardViewFactory.getCardSummary and
        // the sub-type picks the icon and body.
        if (cardData == null) {
            return null;
        }
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.eventcard_xml, parent, false);
        }

        ImageView img = (ImageView)view.findViewById(R.id.event_card_img);//类型图标
        LinearLayout items_with_line_layout = (LinearLayout) view.findViewById(R.id.items_with_line_layout);

        LinearLayout photo_layout = (LinearLayout) view.findViewById(R.id.photo_layout);
        LinearLayout config_label_layout = (LinearLayout) view.findViewById(R.id.config_label_layout);
        TextView title = (TextView)view.findViewById(R.id.event_card_title);
        TextView poi= (TextView)view.findViewById(R.id.poi);

        String type = cardData.getSubType();
        String xml = cardData.getData();
        // Only the first entry of the summary array is used, as the title.
        String[] summaryInfo = CardViewFactory.getCardSummary(type, xml);
        title.setText(summaryInfo[0]);
        // Starts empty so that only the new-customer branch can turn on the location line further
        // down.
        String poiStr = "";

        // Sub-types "3" and "4" share the summary-item body and differ only in icon: "3" shows the
        // order icon and "4" the promotion icon.
        if (type.equals("3") || type.equals("4")) {
            items_with_line_layout.setVisibility(View.VISIBLE);
            if (type.equals("3")) {
                img.setImageResource(R.drawable.icon_card_order);
            } else {
                img.setImageResource(R.drawable.icon_card_promotion);
            }
            fillSpecialItems(ctx, photo_layout, config_label_layout, xml);
        } else if ("8".equals(type)) {
            img.setImageResource(R.drawable.icon_card_default);
            if (isInfoManagerXml(xml)) {
                items_with_line_layout.setVisibility(View.VISIBLE);
                fillSpecialItems(ctx, photo_layout, config_label_layout, xml);
            } else { // 拍照
                List<String> paths = getCameraImagePaths(xml);
                // An XML with no camera element, or one whose camera values are all empty, hides
                // the item area entirely.
                if (paths.size() == 0) {
                    items_with_line_layout.setVisibility(View.GONE);
                } else {
                    items_with_line_layout.setVisibility(View.VISIBLE);
                    // The label area is hidden before the thumbnails go in, because a recycled
                    // view may still hold summary items from another event.
                    config_label_layout.setVisibility(View.GONE);
                    photo_layout.setVisibility(View.VISIBLE);
                    addPhotoThumbnails(ctx, photo_layout, paths);
                }
            }
        } else if ("5".equals(type)) { // 新客户
            img.setImageResource(R.drawable.icon_card_customer);
            poiStr = extractPoiName(xml);
            items_with_line_layout.setVisibility(View.GONE);
        }

        // For sub-types other than "3", "4", "5" and "8" only the title, the hidden location line
        // and the click listener are set here.
        if (!TextUtils.isEmpty(poiStr)) {
            poi.setVisibility(View.VISIBLE);
            poi.setText(poiStr);
        } else {
            poi.setVisibility(View.GONE);
        }
        view.setOnClickListener(new XmlEventListener(ctx, cardData));
        return view;
    }


    /**
     * Chat form of an XML-backed card: the same sub-type branches as the list form, without icons,
     * plus a side-dependent bubble and a type label.
     */
    public static View createXmlChatCard(Context ctx, View view, ViewGroup parent, XmlEventData cardData,boolean isleft)
    {
        if (cardData == null) {
            return null;
        }
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.eventcard_chat_xml, parent, false);
        }

        LinearLayout top_layout = (LinearLayout) view.findViewById(R.id.top_layout);
        LinearLayout bottom_layout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        if(isleft){
            top_layout.setBackgroundResource(R.drawable.hongquansec_work_left_bg);
            bottom_layout.setBackgroundResource(R.drawable.hongquansec_down_left_bg);
        }else{
            top_layout.setBackgroundResource(R.drawable.hongquansec_work_right_bg);
            bottom_layout.setBackgroundResource(R.drawable.hongquansec_down_right_bg);
        }

        LinearLayout items_layout = (LinearLayout) view.findViewById(R.id.items_layout);
        LinearLayout photo_layout = (LinearLayout) view.findViewById(R.id.photo_layout);
        LinearLayout config_label_layout = (LinearLayout) view.findViewById(R.id.config_label_layout);
        TextView title = (TextView)view.findViewById(R.id.event_card_title);
        TextView poi= (TextView)view.findViewById(R.id.poi);
        TextView cardTypeTv = (TextView)view.findViewById(R.id.card_type);
        // 没有工作名称时显示默认名称
        if (TextUtils.isEmpty(cardData.getWorkName())) {
            Logger.debug("TestCard","empty cart to 工作");
            cardTypeTv.setText("工作");
        } else {
            cardTypeTv.setText(cardData.getWorkName());
        }

        // From here on the branches match createXmlCard, with items_layout standing in for the
        // list form's items_with_line_layout.
        String type = cardData.getSubType();
        String xml = cardData.getData();
        String[] summaryInfo = CardViewFactory.getCardSummary(type, xml);

        title.setText(summaryInfo[0]);
        String poiStr = "";

        if (type.equals("3") || type.equals("4")) {
            items_layout.setVisibility(View.VISIBLE);
            fillSpecialItems(ctx, photo_layout, config_label_layout, xml);
        }
        else if ("8".equals(type)) {
            // Each sub-type "8" card parses the XML twice in the camera case: once to test for
            // info-manager elements and once to collect image paths.
            if (isInfoManagerXml(xml)) {
                items_layout.setVisibility(View.VISIBLE);
                fillSpecialItems(ctx, photo_layout, config_label_layout, xml);
            } else { // 拍照
                List<String> paths = getCameraImagePaths(xml);
                if (paths.size() == 0) {
                    items_layout.setVisibility(View.GONE);
                } else {
                    items_layout.setVisibility(View.VISIBLE);
                    config_label_layout.setVisibility(View.GONE);
                    photo_layout.setVisibility(View.VISIBLE);
                    addPhotoThumbnails(ctx, photo_layout, paths);
                }
            }
        } else if ("5".equals(type)) { // 新客户
            // An empty result from extractPoiName, as on a parse failure, leaves the location line
            // hidden.
            poiStr = extractPoiName(xml);
            items_layout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(poiStr)) {
            poi.setVisibility(View.VISIBLE);
            poi.setText(poiStr);
        } else {
            poi.setVisibility(View.GONE);
        }
        view.setOnClickListener(new XmlEventOpenListener(ctx, cardData));
        return view;
    }
    /**
     * Fills config_label_layout with a block of up to three values (item count, quantity, total)
     * read from the XML, and hides photo_layout.
     */
    @SuppressLint("InflateParams")
    public static void fillSpecialItems(Context ctx, LinearLayout photo_layout, LinearLayout config_label_layout, String xml) {
            photo_layout.setVisibility(View.GONE);
            // Clearing first keeps a recycled view from stacking a second block under the first.
            config_label_layout.removeAllViews();
            config_label_layout.setVisibility(View.VISIBLE);
            // The block is inflated without a parent and then added by hand only when it has
            // something to show.
            View view = LayoutInflater.from(ctx).inflate(R.layout.special_items_layout,null);
            LinearLayout category_layout = (LinearLayout) view.findViewById(R.id.category_layout);
            LinearLayout count_layout = (LinearLayout) view.findViewById(R.id.count_layout);
            LinearLayout total_layout = (LinearLayout) view.findViewById(R.id.total_layout);
            TextView category_count = (TextView)view.findViewById(R.id.category_count);
            TextView count = (TextView)view.findViewById(R.id.count);
            TextView total = (TextView)view.findViewById(R.id.total);

            CommonInfoManagerData commonInfoManagerData = new CommonInfoManagerData();
            // Turns the XML into a key-to-value map through CommonInfoManagerData; the three keys
            // read below come from that map.
            Map<String,String> map =commonInfoManagerData.getCommonCardMap(ctx,xml);
            // With a null or empty map the label area stays visible but empty, since the return
            // comes after the clear and the show.
            if(map == null || map.size() == 0){
                return;
            }
            String category_count_str = map.get("KEY_PRODUCT_NAME");
            String count_str = map.get("KEY_NUM");
            String total_str = map.get("KEY_TOTAL");
            if(TextUtils.isEmpty(category_count_str)){
                category_layout.setVisibility(View.GONE);
            }else{
                category_layout.setVisibility(View.VISIBLE);
                // The item count gets a unit suffix, so a value of "3" shows as "3项".
                category_count.setText(category_count_str+"项");
            }
            if(TextUtils.isEmpty(count_str)){
                count_layout.setVisibility(View.GONE);
            }else{
                count_layout.setVisibility(View.VISIBLE);
                count.setText(count_str);
            }

            if(TextUtils.isEmpty(total_str)){
                total_layout.setVisibility(View.GONE);
            }else{
                total_layout.setVisibility(View.VISIBLE);
                total.setText(total_str);
            }
            // The block is added only if at least one of the three values is non-empty; with all
            // three empty the area stays empty.
            if(!TextUtils.isEmpty(category_count_str) || !TextUtils.isEmpty(count_str) || !TextUtils.isEmpty(total_str)){
                config_label_layout.addView(view);
            }
    }

    // 解析xml，不加载外部实体
    private static Document parseXml(String xml) throws DocumentException
    {
        // Builds a fresh reader on each call, so no parser state is shared between cards.
        SAXReader reader = new SAXReader();
        try {
            // Turns off external general and parameter entities and the loading of external DTDs
            // before the XML is read.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // The string is read through a StringReader; malformed XML surfaces as a DocumentException
        // to the caller.
        return reader.read(new StringReader(xml));
    }

    /**
     * Returns true as soon as one direct child of the root has a type attribute of tsInfoManager
     * or tsProductInfoManager; grandchildren are not examined.
     */
    public static boolean isInfoManagerXml(String xml)
    {
        try {
            // Invalid characters are stripped by XmlStringUtil before parsing, as in the other two
            // XML helpers.
            Document doc = parseXml(XmlStringUtil.removeInvalidChars(xml));
            Element root = doc.getRootElement();
            @SuppressWarnings("unchecked")
            Iterator<Element> it = root.elementIterator();
            while (it.hasNext()) {
                Element e = it.next();
                String value = e.attributeValue("type");
                if (value.equals("tsInfoManager") || value.equals("tsProductInfoManager")) {
                    return true;
                }
            }
        } catch (DocumentException e1) {
            e1.printStackTrace();
        }
        return  false;
    }

    /**
     * Collects the value of each direct root child whose type is tsCamera, in document order, into
     * a new list that is never null.
     */
    public static List<String> getCameraImagePaths(String xml)
    {
        List<String> paths = new ArrayList<String>();
        try {
            Document doc = parseXml(XmlStringUtil.removeInvalidChars(xml));
            Element root = doc.getRootElement();
            @SuppressWarnings("unchecked")
            Iterator<Element> it = root.elementIterator();
            while (it.hasNext()) {
                Element e = it.next();
                String type = e.attributeValue("type");
                if ( ! type.equals("tsCamera")) {
                    continue;
                }
                String imgPath = e.attributeValue("value");
                if ( ! TextUtils.isEmpty(imgPath)) {
                    // Stored values are joined to the API base host, so a value "/p/1.jpg" becomes
                    // the base host followed by "/p/1.jpg"; empty values are skipped.
                    paths.add(ApiUrls.getBaseHost() + imgPath);
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return paths;
    }


    /**
     * Opens the detail screen for one card; the event travels in the static pendingEvent field
     * instead of the Intent.
     */
    static void openCardDetail(Context ctx, WorkEventData cardData)
    {
        // The field has to be set before startActivity, because the new activity can only read it
        // after it starts.
        IMWorkNewCardDetialActivity.pendingEvent = cardData;
        // The tracking event is logged before the screen opens, so it is recorded even if the
        // activity later fails.
        trackCardOpen(cardData);
        ctx.startActivity(new Intent(ctx, IMWorkNewCardDetialActivity.class));
    }

    /**
     * Logs one button-click code per event class, and for XML events one per sub-type; other
     * classes and other XML sub-types log nothing.
     */
    private static void trackCardOpen(WorkEventData cardData)
    {
        if (cardData instanceof VisitEventData) {
            UserTrackLogger.logButtonClick("kpbf"); // 客户拜访
        } else if (cardData instanceof AttendEventData) {
            UserTrackLogger.logButtonClick("kpkq"); // 考勤
        } else if (cardData instanceof PhotoEventData) {
            UserTrackLogger.logButtonClick("kpkhpz"); // 拍照
        } else if (cardData instanceof XmlEventData) {
            String type = ((XmlEventData) cardData).getSubType();
            if (type.equals("3")) {
                UserTrackLogger.logButtonClick("kpdd"); // 订单
            } else if (type.equals("4")) {
                UserTrackLogger.logButtonClick("kpcx"); // 促销
            } else if (type.equals("5")) {
                UserTrackLogger.logButtonClick("kpxzkh"); // 新客户
            } else if (type.equals("8")) {
                UserTrackLogger.logButtonClick("kpzdy");
            }
        }
    }


    /**
     * Returns the poiName from the infoValueJson attribute of the root's direct children,
     * searching from the last child backwards, so the last such element in document order wins.
     */
    private static String extractPoiName(String mime)
    {
        try {
            Document document = parseXml(XmlStringUtil.removeInvalidChars(mime));
            Element root = document.getRootElement();
            @SuppressWarnings("unchecked")
            List<Element> list = root.elements();
            // Walking backwards means that with two children that both carry poiName, the second
            // one's name is returned.
            for (int i=list.size()-1; i>=0; i--) {
                Element element = list.get(i);
                String infoValue = element.attributeValue("infoValueJson");
                // Children without an infoValueJson attribute, or with an empty one, are skipped.
                if (TextUtils.isEmpty(infoValue)) {
                    continue;
                }
                JsonObject2 infoValueJsonOb = new JsonObject2(infoValue);
                if (infoValueJsonOb.has("poiName")) {
                    // The JSON value is turned into text with toString, so a non-string poiName
                    // still yields its text form.
                    return infoValueJsonOb.get("poiName").toString();
                }
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static void loadDrawableImage(int resId, ImageView imageView, int cornerRadiusPixels) {
        String imageUri = "drawable://" + resId;
        SOSApplication.getInstance().getImageLoader().displayImage(imageUri, imageView, ImageOptionsUtil.getRoundedOptions(cornerRadiusPixels));
    }
}
