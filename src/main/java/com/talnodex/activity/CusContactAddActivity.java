/*
 * Collects a name and a phone number for a new contact of the customer passed in the intent, then
 * returns the contact to the caller. Done builds a CusContacts record from the two fields and the
 * customer's code, sets hasResult and finishes with result code 129. Cancel finishes through the
 * same method, but hasResult is still false there, so no result is set.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.customer.CusContactsDao;
import com.talnodex.dao.CusContacts;
import com.talnodex.dao.VisitCustomerEntity;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.ClearEditText;

public class CusContactAddActivity extends BaseActivity implements View.OnClickListener {

    private TextView confirmView;
    private ClearEditText contactNameEditText;
    private ClearEditText contactTelEditText;
    private VisitCustomerEntity customer;
    private CusContactsDao contactService;
    private CusContacts contact;
    /**
     * Set true only after buildContact has run, so an unfilled contact is never returned.
     */
    private boolean hasResult = false;
    private TextView titleView;
    private TextView cancelView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        // The customer must be present, because buildContact reads its code; a missing extra
        // leaves this field null.
        customer = intent.getParcelableExtra("customer");
        contactService = new CusContactsDao(context);

    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        cancelView = (TextView) findViewById(R.id.top_left_text);
        cancelView.setOnClickListener(this);
        cancelView.setText("取消");
        titleView = (TextView) findViewById(R.id.top_activity_name);
        titleView.setText("新增联系人");
        confirmView = (TextView) findViewById(R.id.top_right_text);
        confirmView.setText("完成");
        confirmView.setOnClickListener(this);
        contactNameEditText = (ClearEditText) findViewById(R.id.contact_name);
        contactTelEditText = (ClearEditText) findViewById(R.id.contact_tel);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_cuscontact_layout;
    }

    /**
     * 关闭并返回结果
     */
    private void finishWithResult() {
        // Without a result, the caller receives the default cancelled result.
        if (hasResult) {
            Intent data = new Intent();
            data.putExtra("contact", contact);
            setResult(129, data);
        }
        finish();
    }

    /**
     * 监听事件
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:// 取消按钮
                finishWithResult();
                break;

            case R.id.top_right_text:// 完成按钮
                // Input is rejected only when both fields are empty; a name alone or a phone
                // number alone is accepted.
                if (contactNameEditText.getText().toString().isEmpty() && contactTelEditText.getText().toString().isEmpty()) {
                    Toast.makeText(context, "请填写联系人和联系电话", Toast.LENGTH_SHORT).show();
                } else {
                    buildContact();
                    hasResult = true;
                    finishWithResult();
                }
                break;

            default:
                break;
        }

    }

    private void buildContact() {
        contact = new CusContacts();
        contact.setCode(customer.getCustomer().getCode());
        contact.setContactsName(contactNameEditText.getText().toString());
        contact.setContactsTel(contactTelEditText.getText().toString());
    }
}
