/*
 * Dynamic form used for promotion execution. allValid reads customerCode from the intent extras,
 * and reads executeId only when parentModuleId is "31" and moduleId is "52". needConfirmExit
 * passes customerCode to each AutoCompleteTextControl. After a save in module "52" with a
 * non-empty executeId, SalesExecutiveDataManager marks that execution as done.
 */
package com.talnodex.convertible;

import android.os.Bundle;
import android.os.Message;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.cascade.AutoCompleteTextControl;
import com.talnodex.userdefined.promotion.execute.SalesExecutiveDataManager;

public class PromotionDynamicActivity extends DynamicIncreasedActivity{
	public String executeId = "";
	public String customerCode = "";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void allValid() {
    	Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if ("31".equals(parentModuleId) && "52".equals(moduleId)) {
				executeId = bundle.getString("executeId");// 执行编号，为了让执行标记已执行
			}
			// Bundle.getString returns null when the extra is missing, so customerCode can become
			// null here.
			customerCode = bundle.getString("customerCode");// 因为搜索联想自动填充框中需要根据 客户编号进行查询 所以将客户编号放到子类中
		}
    }
    
    @Override
	public void needConfirmExit() {
		super.needConfirmExit();
		
		// Runs after the base needConfirmExit, so the customer code reaches the autocomplete
		// controls present in controllers at that point.
		for (BaseFormWidget baseWid : controllers) {
			if (baseWid != null && baseWid instanceof AutoCompleteTextControl) {
				((AutoCompleteTextControl) baseWid).setCustomerCode(customerCode);
			}
		}

	}

    @Override
    public void sendProgress(long process) {
    }

    @Override
    public void onSaveSuccess(Message msg) {
       
    	// 促销活动执行特殊处理：影响促销执行中其他模块是否可以操作
    	if ("52".equals(moduleId) && executeId != null && !"".equals(executeId)) {
    		SalesExecutiveDataManager manager = new SalesExecutiveDataManager(getApplicationContext());
    		manager.markExecuted(executeId);
    	}
    }

    @Override
    public void onMessage(Message msg) {
    	// Shows the save-success feedback for any message that reaches this callback.
    	showSaveSuccess();
    }

    @Override
    public void returnResult() {
    }
    
    @Override
    public void onPostLoad() {
		Message message = new Message();
		message.what = 589825;
		progressHandler.sendMessage(message);
	}

	@Override
	public void onBeforeFinish() {
	}
}
