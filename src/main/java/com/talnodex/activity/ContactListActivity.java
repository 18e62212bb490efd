/*
 * Lists the contacts stored for one customer and adds new ones. initData loads the customer's
 * contacts as a JSON array and inflates one row per entry. Results of the add flow come back
 * through onActivityResult. Card-scan results go to CardScanHelper first. A menu answer on request
 * 102 either starts a scan or opens ContactAddActivity. A new contact (request 200, result 300) is
 * drawn, appended to contactList, saved locally and, depending on user type, uploaded. contactList
 * is the shared in-memory copy, and it is written back in full after each addition.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.customer.CusContactsDao;
import com.talnodex.customer.CustomerContactManager;
import com.talnodex.dao.CusContacts;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CardScanHelper;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonObject2;

import java.util.Iterator;

public class ContactListActivity extends BaseActivity {

    private LinearLayout contactContainer;
    private String customerCode;
    /**
     * Null until initData loads it, and it stays null if loading throws. Its length is used as the
     * position of the next added contact.
     */
    JsonArray contactList;
    private CustomerContactManager contactStore;
    private CusContactsDao cusContactStore;
    private String logTag = "ContactListActivity";
    Activity activity = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public int getLayout() {
        return R.layout.contact_list;
    }

    @Override
    public void initView() {
        findViewById(R.id.top_left_imgBtn).setOnClickListener(new ContactListBackListener(this));
        topTitle = (TextView) findViewById(R.id.top_activity_name);
        topTitle.setText("联系人");
        findViewById(R.id.top_right_btn).setOnClickListener(new ContactListAddListener(this));
        contactContainer = (LinearLayout) findViewById(R.id.ll_phone);
    }

    @Override
    public void initData() {
        customerCode = getIntent().getStringExtra("customerCode");
        contactStore = new CustomerContactManager(context);
        cusContactStore = new CusContactsDao(context);
        try {
            // Any exception here ends the loop, so rows already added stay and the remaining
            // entries are skipped.
            contactList = contactStore.getContactsJson(customerCode);
            for (int i = 0; i < contactList.length(); i++) {
                JsonObject2 obj = contactList.getJsonObject(i);
                addContactView(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Covers both a failed load and an empty list; the bottom divider is hidden when there are
        // no rows.
        if (contactList == null || contactList.length() == 0) {
            findViewById(R.id.last_line).setVisibility(View.GONE);
        }
    }

    private void addContactView(JsonObject2 oneContact) {
        try {
            // Null or empty objects produce no row.
            if (oneContact != null && !(oneContact.length() == 0)) {
                LinearLayout ll = (LinearLayout) View.inflate(context, R.layout.contact_list_item, null);
                contactContainer.addView(ll);
                TextView nameTv = (TextView) ll.findViewById(R.id.item_name);
                TextView phoneTv = (TextView) ll.findViewById(R.id.item_phone);
                nameTv.setText(oneContact.getString("name"));
                phoneTv.setText("");
                JsonArray phoneArray = oneContact.getJsonArray("phone");
                if (phoneArray != null && phoneArray.length() > 0) {
                    JsonObject2 phone = phoneArray.getJsonObject(0);
                    // Only the first phone object is shown, and from it only the value of
                    // whichever key its iterator yields first. A contact with no phone array keeps
                    // the empty text.
                    Iterator it = phone.keys();
                    phoneTv.setText(phone.getString((String) it.next()));
                }
                // The whole contact is handed to the detail listener as a JSON string.
                ll.setOnClickListener(new ContactListDetailListener(this, oneContact.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The current contact count is passed so the helper can place a scanned contact. If the
        // helper handles the result, nothing below runs.
        if (CardScanHelper.handleActivityResult(activity, requestCode, resultCode, data, CardScanHelper.TYPE_CONTACT, contactList == null ? 0 : contactList.length())) {
            return;
        }
        // Result codes 200 and 201 are the ones ContactMenuActivity sets in scanCard and
        // handPutin.
        if (requestCode == 102 && resultCode == 200) {
            CardScanHelper.startCardScan(activity);
        } else if (requestCode == 102 && resultCode == 201) {
            Intent addContactIntent = new Intent(activity, ContactAddActivity.class);
            // The new contact's position is the current list length. For example, three existing
            // contacts give pos 3.
            addContactIntent.putExtra("pos", contactList == null ? 0 : contactList.length());
            startActivityForResult(addContactIntent, 200);
        } else if (requestCode == 200 && resultCode == 300 && data != null) {
            handleAddResult(data);
        }
    }

    private void handleAddResult(Intent data) {
        int pos = data.getIntExtra("pos", -1);
        String name = data.getStringExtra("name");
        String result = data.getStringExtra("result");
        // A null or empty result does nothing. A parse failure is caught before any row or store
        // changes.
        if (result != null && !result.isEmpty()) {
            try {
                JsonObject2 obj = new JsonObject2(result);
                // The row is drawn first. The contact is then appended and persisted twice: once
                // as a CusContacts record and once as the rewritten JSON array for the whole
                // customer.
                addContactView(obj);
                contactList.put(obj);
                CusContacts cusContacts = cusContactStore.fromJson(customerCode, obj);
                cusContactStore.saveContacts(cusContacts);
                contactStore.updateContactJson(contactList.toString(), customerCode);
                // The upload is skipped when ApiUrls.isUserTypeOneFourFive() returns true.
                if (!ApiUrls.isUserTypeOneFourFive())
                    contactStore.uploadContacts(customerCode, contactList, obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onAdd(View v) {
        View view = getLayoutInflater().inflate(R.layout.contact_menu, null);
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        // A background drawable, here fully transparent, is set so that touches outside the popup
        // and the back key can dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        view.findViewById(R.id.scan_ll).setOnClickListener(new ContactListImportListener(this, pop));
        view.findViewById(R.id.handputin_ll).setOnClickListener(new ContactListNewContactListener(this, pop));
        // The popup is anchored just below the view that was tapped.
        pop.showAsDropDown(v);
    }
}
