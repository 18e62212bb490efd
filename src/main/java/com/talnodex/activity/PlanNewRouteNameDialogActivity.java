/*
 * Dialog-style screen that asks for a name and saves the customer codes from the cusCode extra as
 * a route through RouteManager.saveRoute with a null route code.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.customer.RouteManager;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

public class PlanNewRouteNameDialogActivity extends Activity implements View.OnClickListener {
    private View contentView;
    private EditText nameEdit;
    private TextView confirmButton;
    private TextView cancelButton;
    
    private List<String> customerCodes;
    private RouteManager routeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(this).inflate(R.layout.plan_new_route_name_dialog, null);
        setContentView(contentView);

        nameEdit = (EditText) findViewById(R.id.newplanname);
        confirmButton = (TextView) findViewById(R.id.newplanconfirm);
        cancelButton = (TextView) findViewById(R.id.newplancancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        customerCodes = getIntent().getStringArrayListExtra("cusCode");
        routeService = new RouteManager(this);

    }

    @Override
    public void onClick(View v) {

        // Compares view references rather than ids to tell the two buttons apart.
        if(v == confirmButton){

            // An empty name shows a toast and leaves the dialog open.
            if(TextUtils.isEmpty(nameEdit.getText())){
                Toast.makeText(this,"线路名称不能为空",Toast.LENGTH_SHORT).show();
            }else{
                // Without the cusCode extra, confirm does nothing and the dialog stays open.
                if(customerCodes != null){
                    Toast.makeText(this,"新增线路成功",Toast.LENGTH_SHORT).show();
                    
                    // Copies the codes into a new list before saving.
                    List<String> list = new ArrayList<String>();
                    for(int i = 0;i<customerCodes.size();i++){
                        list.add(customerCodes.get(i));
                    }
                    
                    // Uses the same null route code that PlanEditRouteDetailsActivity passes when
                    // building a route from customers.
                    routeService.saveRoute(null, nameEdit.getText().toString(), list);
                    
                    this.finish();
                    
                }
            }
        }
        else if(v == cancelButton){
            this.finish();
        }

        }
}
