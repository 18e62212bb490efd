/*
 * Fills a contact detail screen from one JSON string. bindView first caches the name view and the
 * section containers from the given root. It then parses the JSON and, for each section array
 * present, adds one inflated row per entry to that section's container. Phone rows also get
 * message and call click handlers that forward the number to the ContactActionListener, and they
 * hide those actions when no listener was given. The firstRow field carries state from the phone
 * loop into addRow, so it must be set before each phone row is added; rows are only ever appended,
 * never cleared.
 */
package com.talnodex.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonObject2;

public class ContactDetailBinder {

    /**
     * Used only to inflate rows in addRow.
     */
    private Context context;
    /**
     * Raw JSON, kept until bindView parses it.
     */
    private String json;
    
    /**
     * Shows the contact's "name"; addRow declares a local of the same name that shadows this field
     * inside each row.
     */
    private TextView labelValueView ;
    private LinearLayout phoneContainer ;
    private LinearLayout mailContainer ;
    private LinearLayout depContainer ;
    private LinearLayout addrContainer ;
    private LinearLayout websiteContainer ;
    private LinearLayout birthdayContainer ;
    private LinearLayout socialContainer ;
    /**
     * True only while the first phone entry is being added; addRow reads it to hide that row's
     * first_line view. Other sections neither set nor read it.
     */
    private boolean firstRow = false;
    
    /**
     * Package-private so MessageClickListener and CallClickListener can read it when a click
     * happens; null turns off the message and call actions on phone rows.
     */
    ContactActionListener listener;

    /**
     * Only stores its arguments; nothing is parsed or inflated until bindView.
     */
    public ContactDetailBinder(Context context, ContactActionListener listener, String contactJson) {
        this.context = context;
        this.json = contactJson;
        this.listener = listener;
    }

    /**
     * Returns the same view it was given. Rows are appended to the containers, so binding one view
     * twice shows every entry twice.
     */
    public View bindView(View view) {
        findViews(view);
        fillContent(json);
        return view;
    }

    /**
     * findViewById returns null for an id missing from the root, and the matching section then
     * fails on first use inside the try in fillContent.
     */
    private void findViews(View root) {
        labelValueView = (TextView) root.findViewById(R.id.label_val_tv);
        phoneContainer = (LinearLayout) root.findViewById(R.id.ll_phone);
        mailContainer = (LinearLayout) root.findViewById(R.id.ll_mail);
        depContainer = (LinearLayout) root.findViewById(R.id.ll_dep);
        addrContainer = (LinearLayout) root.findViewById(R.id.ll_addr);
        websiteContainer = (LinearLayout) root.findViewById(R.id.ll_website);
        birthdayContainer = (LinearLayout) root.findViewById(R.id.ll_birthday);
        socialContainer = (LinearLayout) root.findViewById(R.id.ll_social);
    }

    /**
     * One try wraps every section in a fixed order (phone, mail, dep, addr, website, birthday,
     * social). An exception here stops all later sections while rows already added stay; errors
     * inside a single row are caught in addRow and do not reach this level.
     */
    private void fillContent(String contactJson) {
        try {
            JsonObject2 jo = new JsonObject2(contactJson);
            String label = jo.getString("name");
            labelValueView.setText(label);

            // Phone, mail and dep never change their container's visibility, so they keep whatever
            // the layout sets even when absent or empty. The four sections after them are hidden
            // unless their array has at least one entry.
            if(jo.has("phone")){
                JsonArray phone = jo.getJsonArray("phone");
                for (int i = 0; i < phone.length(); i++) {
                    // For a phone array of three entries, firstRow is true for index 0 and false
                    // for 1 and 2, so only the first row loses its first_line view.
                    if(i==0){
                        firstRow = true;
                    }else{
                        firstRow = false;
                    }
                    addRow(R.id.add_phone,  phone.getJsonObject(i));
                }
            }
            
            if(jo.has("mail")){
                JsonArray mail = jo.getJsonArray("mail");
                for (int i = 0; i < mail.length(); i++) {
                    addRow(R.id.add_mail, mail.getJsonObject(i));
                }
            }
            
            if(jo.has("dep")){
                JsonArray dep = jo.getJsonArray("dep");
                for (int i = 0; i < dep.length(); i++) {
                    addRow(R.id.add_dep, dep.getJsonObject(i));
                }
            }
            
            if(jo.has("addr")){
                JsonArray addr = jo.getJsonArray("addr");
                // An empty array hides the section just as a missing key does: "addr":[] gives
                // GONE and no rows.
                if(addr.length()>0){
                    addrContainer.setVisibility(View.VISIBLE);
                    for (int i = 0; i < addr.length(); i++) {
                        addRow(R.id.add_addr, addr.getJsonObject(i));
                    }
                }else{
                    addrContainer.setVisibility(View.GONE);
                }
            }else{
                addrContainer.setVisibility(View.GONE);
            }
            
            if(jo.has("website")){
                JsonArray website = jo.getJsonArray("website");
                if(website.length()>0){
                    websiteContainer.setVisibility(View.VISIBLE);
                    for (int i = 0; i < website.length(); i++) {
                        addRow(R.id.add_website, website.getJsonObject(i));
                    }
                }else{
                    websiteContainer.setVisibility(View.GONE);
                }
            }else{
                websiteContainer.setVisibility(View.GONE);
            }
            
            if(jo.has("birthday")){
                JsonArray birthday = jo.getJsonArray("birthday");
                if(birthday.length()>0){
                    birthdayContainer.setVisibility(View.VISIBLE);
                    for (int i = 0; i < birthday.length(); i++) {
                        addRow(R.id.add_birthday,  birthday.getJsonObject(i));
                    }
                }else{
                    birthdayContainer.setVisibility(View.GONE);
                }
            }else{
                birthdayContainer.setVisibility(View.GONE);
            }
            
            // Same show-or-hide rule as addr; this is the last section, so nothing runs after it.
            if(jo.has("social")){
                JsonArray social = jo.getJsonArray("social");
                if(social.length()>0){
                    socialContainer.setVisibility(View.VISIBLE);
                    for (int i = 0; i < social.length(); i++) {
                        addRow(R.id.add_social,  social.getJsonObject(i));
                    }
                }else{
                    socialContainer.setVisibility(View.GONE);
                }
            }else{
                socialContainer.setVisibility(View.GONE);
            }
            
        } catch (Exception e) {
            // The exception is printed and swallowed; the view keeps whatever was set before it
            // was thrown.
            e.printStackTrace();
        }
    }

    /**
     * row is a resource id that picks the section. An id not listed adds nothing. Each case
     * inflates contact_detail_phone and adds it to its section's container before filling it, so a failure
     * leaves a partly filled row in place. Each case catches its own exception, so one bad entry
     * does not stop the entries after it.
     */
    private void addRow(int row, JsonObject2 jo) {
        // Every case uses the contact_detail_phone layout; the cases differ only in the container
        // they fill and in which JSON keys they read.
        switch (row) {
            case R.id.add_phone: {
                try {
                    // Inflated with no parent, so the layout's root layout params are not applied
                    // and the container's default params are used when the row is added.
                    LinearLayout rowView = (LinearLayout) View.inflate(context, R.layout.contact_detail_phone, null);
                    phoneContainer.addView(rowView);

                    TextView labelView = (TextView) rowView.findViewById(R.id.label_tv);
                    // This local shadows the labelValueView field, so the value goes into the
                    // row's own view and the contact name stays unchanged.
                    TextView labelValueView = (TextView) rowView.findViewById(R.id.label_val_tv);
                    TextView messageView = (TextView) rowView.findViewById(R.id.msg_tv);
                    TextView callView = (TextView) rowView.findViewById(R.id.phone_tv);
                    
                    // Made visible here; the listener check below then decides the final state.
                    callView.setVisibility(View.VISIBLE);
                    // Depends on fillContent having set firstRow for this index just before the
                    // call.
                    if(firstRow){
                    	rowView.findViewById(R.id.first_line).setVisibility(View.GONE);
                    }

                    // Each entry is expected to hold one key and value: {"mobile":"123"} shows
                    // mobile as the label and 123 as the value. With several keys, only the one
                    // the iterator returns first is used.
                    String key = jo.keys().next();
                    String value = jo.getString(key);

                    labelView.setText(key);
                    labelValueView.setText(value);
                    
                    //listener enable
                    if(listener!=null){
                    	// With a listener both actions show, and each handler keeps this row's
                    	// number, so a click reports the number of the row that was tapped.
                    	messageView.setVisibility(View.VISIBLE);
                    	messageView.setOnClickListener(new MessageClickListener(this, value));
                        callView.setVisibility(View.VISIBLE);
                        callView.setOnClickListener(new CallClickListener(this, value));
                    } else {
                    	// Without a listener both actions are hidden, leaving a read-only row.
                    	messageView.setVisibility(View.GONE);
                    	callView.setVisibility(View.GONE);
                    }
                   
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            
            case R.id.add_mail: {
                try {
                    LinearLayout rowView = (LinearLayout) View.inflate(context, R.layout.contact_detail_phone, null);
                    mailContainer.addView(rowView);

                    TextView labelView = (TextView) rowView.findViewById(R.id.label_tv);
                    TextView labelValueView = (TextView) rowView.findViewById(R.id.label_val_tv);
                    
                    // Mail rows use the same single key/value form as phone rows but get no click
                    // handlers.
                    String key = jo.keys().next();
                    String value = jo.getString(key);

                    labelView.setText(key);
                    labelValueView.setText(value);
                   
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            
            case R.id.add_dep: {
                try {
                    LinearLayout rowView = (LinearLayout) View.inflate(context, R.layout.contact_detail_phone, null);
                    depContainer.addView(rowView);

                    TextView labelView = (TextView) rowView.findViewById(R.id.label_tv);
                    TextView labelValueView = (TextView) rowView.findViewById(R.id.label_val_tv);
                    
                    // Department rows read three fixed keys: "label" for the label, then "部门" and
                    // "职位" shown on two lines.
                    String key = jo.getString("label");
                    String value = jo.getString("部门");
                    String value2 = jo.getString("职位");

                    labelView.setText(key);
                    labelValueView.setText(value+"\n"+value2);
                   
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            
            case R.id.add_addr: {
                try {
                    LinearLayout rowView = (LinearLayout) View.inflate(context, R.layout.contact_detail_phone, null);
                    addrContainer.addView(rowView);

                    TextView labelView = (TextView) rowView.findViewById(R.id.label_tv);
                    TextView labelValueView = (TextView) rowView.findViewById(R.id.label_val_tv);
                    
                    // Address rows read "label" plus five fixed keys. They are laid out as two
                    // values on the first line, two on the second and the last alone on the third,
                    // with each pair separated by two spaces.
                    String key = jo.getString("label");
                    String value = jo.getString("省");
                    String value2 = jo.getString("市");
                    String value3 = jo.getString("街道1");
                    String value4 = jo.getString("街道2");
                    String value5 = jo.getString("邮编");

                    labelView.setText(key);
                    labelValueView.setText(value+"  "+value2+"\n"+value3+"  "+value4+"\n"+value5);
                   
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.add_website: {
                try {
                    LinearLayout rowView = (LinearLayout) View.inflate(context, R.layout.contact_detail_phone, null);
                    websiteContainer.addView(rowView);

                    TextView labelView = (TextView) rowView.findViewById(R.id.label_tv);
                    TextView labelValueView = (TextView) rowView.findViewById(R.id.label_val_tv);
                    
                    // Website, birthday and social rows use the same single key/value form as mail
                    // rows.
                    String key = jo.keys().next();
                    String value = jo.getString(key);

                    labelView.setText(key);
                    labelValueView.setText(value);
                   
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.add_birthday: {
                try {
                    LinearLayout rowView = (LinearLayout) View.inflate(context, R.layout.contact_detail_phone, null);
                    birthdayContainer.addView(rowView);

                    TextView labelView = (TextView) rowView.findViewById(R.id.label_tv);
                    TextView labelValueView = (TextView) rowView.findViewById(R.id.label_val_tv);
                    
                    String key = jo.keys().next();
                    String value = jo.getString(key);

                    labelView.setText(key);
                    labelValueView.setText(value);
                   
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            
            case R.id.add_social: {
                try {
                    LinearLayout rowView = (LinearLayout) View.inflate(context, R.layout.contact_detail_phone, null);
                    socialContainer.addView(rowView);

                    TextView labelView = (TextView) rowView.findViewById(R.id.label_tv);
                    TextView labelValueView = (TextView) rowView.findViewById(R.id.label_val_tv);
                    
                    String key = jo.keys().next();
                    String value = jo.getString(key);

                    labelView.setText(key);
                    labelValueView.setText(value);
                   
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
        
    }

}
