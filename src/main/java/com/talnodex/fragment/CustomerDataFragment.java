/*
 * Shows one customer's details, namely visit address, contacts, remarks and assigned employees,
 * and lets the user change them. The customer is read from the arguments under "customer", and
 * onActivityCreated creates CustomerDetailHandler, CustomerContactManager and CusContactsDao
 * before filling in local data. The handler's fetch and sync results come back through onResult as
 * Messages, which are passed to CustomerDataHandler. contactArray holds the contacts as JSON and
 * refreshContacts renders it into contactListLayout, while a "0"/"1" tag on expandButton controls
 * how many rows are visible. Address, contact and remark edits are started with
 * startActivityForResult and handled in onActivityResult, which sets the changed flags that the
 * getters expose to the host.
 */
package com.talnodex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.activity.CustomerRemarksActivity;
import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.activity.SelectUsedActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.activity.VisitStateCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.CusContactsDao;
import com.talnodex.customer.CustomerContactManager;
import com.talnodex.customer.CustomerDetailHandler;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.dao.CusContacts;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.PointInfo;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.CardScanHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.widget.WatermarkDrawable;

import java.util.Iterator;

/**
 * 客户资料
 *
 */
@SuppressLint("ResourceAsColor")
@NickName(value = "jbxx")
public class CustomerDataFragment extends BaseFragment implements
        View.OnClickListener, MessageReceiver {

    /**
     * Taken from the arguments in initPresenters, then changed in place when a location is
     * labelled or remarks are edited.
     */
    CustomerModle customer;

    ImageView loadingView;

    ScrollView scrollView;


    LinearLayout infoLayout;

    private LinearLayout locationLayout;
    private TextView addressView;

    private LinearLayout contactTopLayout;

    private TextView expandButton;

    private LinearLayout contactListLayout;

    private LinearLayout addContactLayout;

    /**
     * 客户描述
     */
    private LinearLayout descLayout;

    TextView descView;

    private TextView employeeNameView;

    Context context;

    private VisitStateCallback callback;
    private CusContactsDao cusContactService;
    /**
     * Set true when a sign-in result comes back with data, even if its pointInfo is null; nothing
     * shown here resets it.
     */
    private boolean locationChanged = false;
    /**
     * True only when the remarks screen returns text that differs from non-null existing remarks;
     * newRemarks then holds that text.
     */
    private boolean remarksChanged = false;
    private String newRemarks = "";
    /**
     * Holds the contacts as JSON objects. Its length drives the row-visibility rules, the
     * 8-contact limit and the count passed to CardScanHelper, and handleContactResult appends to
     * it.
     */
    public JsonArray contactArray = new JsonArray();
    private CustomerDetailHandler customerPresenter;
    private CustomerContactManager contactSaver;

    /**
     * Receives both the presenter's result Messages and the location Message built in
     * onActivityResult.
     */
    private Handler handler = new CustomerDataHandler(this);

    public void setCallback(VisitStateCallback cb) {
        this.callback = cb;
    }


    public boolean isLocationChanged() {
        return locationChanged;
    }

    public boolean isRemarksChanged() {
        return remarksChanged;
    }

    public String getNewRemarks() {
        return newRemarks;
    }

    final void refreshContacts() {
        // Clears all rows first so that repeated calls do not duplicate them. If adding a row
        // throws, the exception is printed and the visibility update is skipped for that call.
        try {
            contactListLayout.removeAllViews();
            for (int i = 0; i < contactArray.length(); i++) {
                addContactItem(contactArray.getJsonObject(i));
            }
            updateContactsVisibility();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showLocation(PointInfo location) {
        // A null location is ignored. For example, poi "Store", address "1 Main St", longitude
        // 120.1 and latitude 30.2 show "Store(1 Main St)" and send "120.1,30.2" to updateLocation.
        // isLabel becomes "1", which fillData treats as already labelled, and the layout is
        // disabled so that no second address can be picked.
        if (location != null) {
            addressView.getPaint().setUnderlineText(false);
            addressView.setText(location.getPoiName() + "("
                    + location.getAddress() + ")");
            addressView.setTextColor(this.getResources().getColor(
                    R.color.tabbar_text_select));
            // Drops the icons that fillData leaves on the unlabelled address.
            addressView.setCompoundDrawables(null, null, null, null);
            locationLayout.setEnabled(false);
            customer.setIsLabel("1");
            customer.setLocDesc(location.getPoiName() + "("
                    + location.getAddress() + ")");
            String descLoc = location.getLongitude() + ","
                    + location.getLatitude();
            customerPresenter.updateLocation(customer.getCode(),
                    descLoc, customer.getLocDesc());
            // The host is sent the new location description, not the remarks.
            if (callback != null)
                callback.onRemarkChanged(customer.getLocDesc());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_detail_info, null);
        initViews(view);
        bindListeners();
        view.setBackgroundDrawable(new WatermarkDrawable());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the info and contacts only while the scroll view is GONE; otherwise the data
        // shown is left as it is.
        if (scrollView.getVisibility() == View.GONE) {
            customerPresenter.fetchCustomerInfo();
            customerPresenter.syncContacts();
        }
    }

    private void initViews(View view) {

        loadingView = (ImageView) view.findViewById(R.id.iv_loading);
        scrollView = (ScrollView) view.findViewById(R.id.sv_layout);

        infoLayout = (LinearLayout) view.findViewById(R.id.ll_info_layout);

        locationLayout = (LinearLayout) view.findViewById(R.id.ll_loc_address);
        addressView = (TextView) view.findViewById(R.id.tv_address);

        contactTopLayout = (LinearLayout) view.findViewById(R.id.ll_contact_top);

        expandButton = (TextView) view.findViewById(R.id.tv_expand_list);

        contactListLayout = (LinearLayout) view
                .findViewById(R.id.ll_contact_list);

        addContactLayout = (LinearLayout) view.findViewById(R.id.ll_add_contact);

        descLayout = (LinearLayout) view.findViewById(R.id.ll_customerdesc);
        descView = (TextView) view.findViewById(R.id.tv_customer_desc);

        employeeNameView = (TextView) view
                .findViewById(R.id.tv_customer_employee_name);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_customer_data);
        layout.setBackgroundDrawable(new WatermarkDrawable());
    }

    private void bindListeners() {
        contactTopLayout.setOnClickListener(this);
        addContactLayout.setOnClickListener(this);
        descLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: fillData uses customer and customerPresenter, which initPresenters sets.
        initPresenters();
        fillData();
    }

    private void initPresenters() {
        Bundle arg = getArguments();
        // The arguments must carry a parcelable "customer"; without one, the getCode call below
        // throws.
        customer = arg.getParcelable("customer");
        context = activity.getApplicationContext();
        customerPresenter = new CustomerDetailHandler(context);
        customerPresenter.setHandlerListener(this);
        customerPresenter.setCustomerCode(customer.getCode());
        contactSaver = new CustomerContactManager(context);
        cusContactService = new CusContactsDao(context);
    }

    private void fillData() {

        // 设置拜访地址
        if (TextUtils.isEmpty(customer.getIsLabel())
                || "0".equals(customer.getIsLabel())) {
            addressView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            addressView.getPaint().setAntiAlias(true);// 抗锯齿
            addressView.setTextColor(this.getResources().getColor(
                    R.color.main_red));
            locationLayout.setOnClickListener(this);
        } else {
            addressView.setText(customer.getLocDesc());
            addressView.setCompoundDrawables(null, null, null, null);
        }

        customerPresenter.fetchCustomerInfo();
        customerPresenter.syncContacts();

        // 本地显示
        descView.setText(customer.getRemarks());

        // Joins the employee names with newlines between them, so ["A","B"] becomes "A\nB" and an
        // empty list gives an empty string.
        String names = "";
        for (int i = 0; i < customer.getEmployeeList().size(); i++) {
            names += customer.getEmployeeList().get(i);
            if (i + 1 < customer.getEmployeeList().size()) {
                names += "\n";
            }
        }
        employeeNameView.setText(names);
        // Renders whatever contactArray holds at this point, which is empty until a handler
        // message or a result fills it.
        refreshContacts();
    }

    // 判断联系方式的布局的显示和隐藏
    private void updateContactsVisibility() {
        // With 0 contacts the header is hidden and the add row shown. With 1 contact it is the
        // reverse. With 2 or more, the header shows, and tag "1" shows every row plus the add row,
        // while any other tag, null included, shows only the first row and hides the add row.
        if (contactArray.length() == 0) {// 没有联系人
            // 联系人标题布局和添加联系人布局的显示隐藏,都是根据联系人个数来定的
            contactTopLayout.setVisibility(View.GONE);
            addContactLayout.setVisibility(View.VISIBLE);
        } else if (contactArray.length() == 1) {// 有一个联系人
            // 联系人标题布局和添加联系人布局的显示隐藏,都是根据联系人个数来定的
            contactTopLayout.setVisibility(View.VISIBLE);
            addContactLayout.setVisibility(View.GONE);
        } else {// 两个以上联系人
            contactTopLayout.setVisibility(View.VISIBLE);
            addContactLayout.setVisibility(View.VISIBLE);
            // 通过tag属性判断是否处于展开或者收起状态
            String expanded = (String) expandButton.getTag();
            if (expanded != null && expanded.equals("1")) {// 处于展开状态
                // 显示隐藏联系人
                for (int i = 0; i < contactListLayout.getChildCount(); i++) {
                    contactListLayout.getChildAt(i).setVisibility(View.VISIBLE);
                }
            } else {// 处于收起状态
                for (int j = 0; j < contactListLayout.getChildCount(); j++) {
                    if (j > 0) {
                        contactListLayout.getChildAt(j).setVisibility(
                                View.GONE);
                    }
                }
                addContactLayout.setVisibility(View.GONE);// 添加联系人的布局隐藏起来
            }
        }
    }

    private void setExpandState(TextView view, boolean show, String text) {
        Drawable drawable;
        // An up arrow marks the expanded state and a down arrow the collapsed one.
        if (show) {
            drawable = getResources().getDrawable(R.drawable.public_icon_redup);
        } else {
            drawable = getResources().getDrawable(
                    R.drawable.public_icon_reddown);
        }
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());

        // setCompoundDrawables draws with the bounds already set on the drawable, unlike the
        // intrinsic-bounds variant, which is why setBounds comes first.
        view.setCompoundDrawables(null, null, drawable, null);
        view.setText(text);
    }

    // 添加联系人条目
    private void addContactItem(JsonObject2 contact) {
        // Null or empty objects produce no row, so no blank row appears.
        if (contact == null || contact.length() == 0)
            return;

        RelativeLayout itemView = (RelativeLayout) View.inflate(context,
                R.layout.customer_detail_contact_item, null);
        // Each row is a fixed 60dp high, converted to pixels.
        contactListLayout.addView(itemView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, TimeUtils.dpToPx(context, 60.0F)));

        TextView phoneView = (TextView) itemView.findViewById(R.id.item_phone);
        TextView name = (TextView) itemView.findViewById(R.id.item_name);
        TextView deptView = (TextView) itemView
                .findViewById(R.id.item_deptname);
        // This looks up the same item_phone id as phoneView, so both names refer to one view, and
        // the text set here is what the click listener below reads.
        TextView telphoneView = (TextView) itemView
                .findViewById(R.id.item_phone);

        try {
            name.setText(contact.getString("name"));
            deptView.setText("");
            telphoneView.setText("");
            // 第一个电话号码
            JsonArray tels = contact.getJsonArray("phone");
            if (tels != null && tels.length() > 0) {
                JsonObject2 telObj = tels.getJsonObject(0);
                Iterator<String> iter = telObj.keys();
                telphoneView.setText(telObj.getString(iter.next()));
            }
            // 获取第一个部门
            JsonArray deps = contact.getJsonArray("dep");
            // The value under the first object's first key is itself used as the key for the
            // department name. An empty name hides the view; a null depKey leaves it as it was.
            if (deps != null && deps.length() > 0) {
                JsonObject2 dept = deps.getJsonObject(0);
                String depKey = dept.getString((String) dept.keys().next());
                if (depKey != null) {
                    String depName = dept.getString(depKey);
                    if (depName != null && !depName.isEmpty()) {
                        deptView.setText(depName);
                        deptView.setVisibility(View.VISIBLE);
                    } else {
                        deptView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The row click gets the whole contact serialised back to a JSON string.
        itemView.setOnClickListener(new ContactDetailClickListener(this, contact.toString()));

        // Read after the try block, so this is "" when there is no phone or parsing failed before
        // the text was set.
        String text = phoneView.getText().toString();
        phoneView.setOnClickListener(new ConfirmListener(this, text));
    }

    @Override
    public <T> void onResult(T data) {
        // data must be an android.os.Message; any other type throws ClassCastException here.
        handler.sendMessage((Message) data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // CardScanHelper gets the first chance at every result; when it consumes one, nothing
        // below runs.
        if (CardScanHelper.handleActivityResult(activity, requestCode,
                resultCode, data, CardScanHelper.TYPE_CONTACT, contactArray.length())) {
            return;
        }

        // 200 with 300 brings back a new contact. 23 is the address picker, which starts the
        // location screen for 102 when "loc" is true. 102 posts the returned PointInfo to the
        // handler. 2137 is the remarks screen.
        if (requestCode == 200 && resultCode == 300) {
            if (data != null) {
                handleContactResult(data);
            }
        } else if (requestCode == 23) { // 选择地址返回
            if (data != null) {
                boolean loc = data.getBooleanExtra("loc", false);
                if (loc) {// 用户选择到访当前位置
                    Intent intent = new Intent();
                    intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "dwqr");
                    intent.putExtra("is_to_take_photo", false);
                    intent.setClass(activity, InitiativeLocationActivity.class);
                    startActivityForResult(intent, 102);
                }
            }
        } else if (102 == requestCode) { // 签到返回
            if (data != null) {
                PointInfo location = data.getParcelableExtra("pointInfo");
                Message msg = new Message();
                msg.what = 6291480;
                msg.obj = location;
                handler.sendMessage(msg);
                locationChanged = true;
            }
        } else if (2137 == requestCode) { // 客户描述
            if (data != null) {
                String remark = data.getStringExtra("remarks");
                // When the old remarks are null, the new text is shown and stored but
                // remarksChanged stays false. For example, "A" to "B" sets the flag, while null to
                // "B" does not.
                if (customer.getRemarks() != null
                        && !customer.getRemarks().equals(remark)) {
                    newRemarks = remark;
                    remarksChanged = true;
                }
                customer.setRemarks(remark);
                descView.setText(remark);
            }
        }
    }

    private void handleContactResult(Intent data) {

        int pos = data.getIntExtra("pos", -1);
        String name = data.getStringExtra("name");
        String contactStr = data.getStringExtra("result");
        // An absent or empty result adds nothing and leaves visibility unchanged.
        if (contactStr == null || contactStr.isEmpty())
            return;

        try {
            // Steps run in order: draw the row, append it to the array, save it to the database,
            // then store the whole array locally. A parse failure is printed and only the
            // visibility update runs.
            JsonObject2 contact = new JsonObject2(contactStr);
            addContactItem(contact);
            contactArray.put(contact);
            // 保存到数据库
            CusContacts com = cusContactService.fromJson(customer.getCode(),
                    contact);
            cusContactService.saveContacts(com);
            // 保存本地的联系人，更新联系人Json数组
            contactSaver.updateContactJson(contactArray.toString(),
                    customer.getCode());

            // For these user types the upload is skipped, and so is the visibility update at the
            // end.
            if (ApiUrls.isUserTypeOneFourFive()) {
                return;
            }
            contactSaver.uploadContacts(customer.getCode(), contactArray, contact);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        updateContactsVisibility();

    }

    @Override
    public void onClick(View v) {

        // The address case fires only when fillData wired the click, which happens only for an
        // unlabelled customer.
        switch (v.getId()) {
            case R.id.ll_loc_address: // 定位按钮
                UserTrackLogger.logButtonClick("bzdz");
                // 启动选择地理位置的界面
                Intent intent = new Intent();
                intent.setClass(activity, SelectUsedActivity.class);
                startActivityForResult(intent, 23);
                break;

            case R.id.ll_contact_top:// 展开更多按钮
                // A null tag counts as expanded, so the first tap collapses the list to one row
                // and the second expands it.
                String expanded = (String) expandButton.getTag();
                if (expanded != null && expanded.equals("0")) {// 原来收起的
                    expandButton.setTag("1");// 展开状态
                    setExpandState(expandButton, true, "收起更多");
                    // 显示隐藏联系人
                    for (int i = 0; i < contactListLayout.getChildCount(); i++) {
                        contactListLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    addContactLayout.setVisibility(View.VISIBLE);
                } else {// 原来展开的
                    expandButton.setTag("0");// 收起状态
                    setExpandState(expandButton, false, "展示更多");
                    for (int j = 0; j < contactListLayout.getChildCount(); j++) {
                        if (j > 0) {
                            contactListLayout.getChildAt(j).setVisibility(View.GONE);
                        }
                    }
                    addContactLayout.setVisibility(View.GONE);
                }

                break;

            case R.id.ll_add_contact:
                UserTrackLogger.logButtonClick("xzlxr");
                // At 8 or more contacts the add action stops here with a toast and no dialog
                // opens.
                if (contactArray.length() >= 8) {
                    DensityUtil.showToast(context, "最多8个联系人哦～");
                    return;
                }
                CardScanHelper.showCardDialog(activity,
                        CardScanHelper.TYPE_CONTACT, contactArray.length());
                break;

            case R.id.ll_customerdesc:
                UserTrackLogger.logButtonClick("bz");
                openRemarks();
                break;
            default:
                break;
        }
    }

    private void openRemarks() {
        // The customer is passed whole, and the edited text comes back through request code 2137
        // in onActivityResult.
        Intent intent = new Intent();
        intent.setClass(context, CustomerRemarksActivity.class);
        intent.putExtra("customer", customer);
        startActivityForResult(intent, 2137);
    }


}
