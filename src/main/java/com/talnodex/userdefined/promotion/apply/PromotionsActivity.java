/*
 * Screen that lists promotion applications from the local table, with pull-to-refresh, a state
 * filter and a detail popup per row. initData first shows cached rows through loadData, then
 * refreshFromServer starts a background sync. Results come back as messages to PromotionsHandler,
 * which replaces promotionList and refreshes the adapter and the empty-tip view. Tapping a row
 * requests its detail by promotion number through OrderDetailRequester, and the reply reaches the
 * same handler and ends in showDetail. The list, adapter, loader and states are package-visible
 * fields that the handler and filter listeners read and replace directly.
 */
package com.talnodex.userdefined.promotion.apply;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.convertible.PromotionDynamicActivity;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.template.TemplateParser;
import com.talnodex.userdefined.order.OrderDetailRequester;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <h1>自定义模块  促销申请列表</h1>
 *
 */
@NickName("pz_55")
@TargetApi(11)
public class PromotionsActivity extends BaseActivity implements AdapterView.OnItemClickListener, PtrRefreshListener {
	ArrayList<HashMap<String, Object>> promotionList;
	PromotionsAdapter adapter;

	TextView emptyTipView;
	ListView listView = null;
	PromotionsLoader loader;

	TextView stateFilterView;
	PtrClassicDefaultFrameLayout refreshLayout;

    /**
     * Filter labels from the loader. The first entry is the all-data label, or the array holds
     * only a no-data label when the table is empty. It stays null until loadData runs.
     */
    String[] states = null;

    private RelativeLayout rootLayout;

    private OrderDetailRequester orderHelper;

    /**
     * Created at construction so initView can hand the same handler to the loader and to the
     * detail requester.
     */
    private Handler handler = new com.talnodex.userdefined.promotion.apply.PromotionsHandler(this
    );

    /**
     * Called after a sync result: it reloads the states, pushes promotionList into the adapter,
     * toggles the empty tip and resets the filter label to the all-data entry.
     */
    final void updateView() {
        states = loader.getStates();
        adapter.setItems(promotionList);
        adapter.notifyDataSetChanged();

            if (promotionList.size() == 0) {
                emptyTipView.setVisibility(View.VISIBLE);
            } else {
                emptyTipView.setVisibility(View.GONE);
            }

        stateFilterView.setText("全部数据");
    }

    public void openApplyPage() {
        Intent intent = new Intent();
        intent.setClass(this, PromotionDynamicActivity.class);
        intent.putExtra("moduleid", "51");
        intent.putExtra("modulesid", "31");
        intent.putExtra("titleName", "促销申请");
        intent.putExtra("btnName", "提交");
        startActivity(intent);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
        // The progress dialog is set up before createIng; PromotionsHandler dismisses it when the
        // cached load posts 1001.
        createProgress("请稍候…","正在获取促销数据…");

		createIng();
    }
    @Override
    protected void onResume() {
        super.onResume();
        rootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_backgroud));
    }
    @Override
    protected void onDestroy() {
        dissmissProgress();
        super.onDestroy();
    }
    /**
     * Reads cached rows on the calling thread, then posts 1001 so the handler binds the adapter to
     * the list view.
     */
    private void loadData() {
        promotionList = loader.getPromotionsData();
        states = loader.getStates();
        handler.sendEmptyMessage(1001);
    }

    /**
     * Each call starts a new RefreshThread; when offline, the loader reports back through code
     * 1048595.
     */
    public void refreshFromServer() {
        new RefreshThread(this
        ).start();
    }
	@Override
	public int getLayout() {
		return R.layout.promotions_layout;
	}
	@Override
	public void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.promotions_layout);
		emptyTipView = (TextView) findViewById(R.id.promotions_text_tips);
		refreshLayout = (PtrClassicDefaultFrameLayout)findViewById(R.id.promotions_listview_ptr);
		listView = (ListView) findViewById(R.id.promotions_listview);
		refreshLayout.setOnRefreshListener(this);
		// Shows the stored sync time, which getLastUpdateTime may return as an empty string or
		// null.
		refreshLayout.setRefreshTime(new PromotionsDataManager(this).getLastUpdateTime());

        // The loader and the detail requester share one handler, so list replies and detail
        // replies pass through the same switch.
        loader = new PromotionsLoader(context, this, handler);
        stateFilterView = (TextView) findViewById(R.id.query_promtion_state);
		stateFilterView.setOnClickListener(new StateFilterClickListener(this));

		listView.setOnItemClickListener(this);
        orderHelper = new OrderDetailRequester(this, handler);
	}

	@Override
	public void initData() {
        // The empty list and the adapter must exist before loadData, because the 1001 message sets
        // this adapter on the list view.
        promotionList = new ArrayList<HashMap<String,Object>>();
        adapter = new PromotionsAdapter(
                context, promotionList
        );

        loadData();
        refreshFromServer();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps before data arrives and positions outside the current list; for example,
		// position 5 on a 3-item list returns at once.
		if(promotionList ==null || promotionList.size() == 0 ||
				 position >= promotionList.size() || position < 0){
			return;
		}

        UserTrackLogger.logListItemClick("lb", position);

		HashMap<String, Object> vo = promotionList.get(position);
		String code = (String)vo.get("promotionNum");

		Logger.info("PromotionsActivity", "促销编号:" + code);
		// The progress dialog also marks a pending request: the handler shows the detail only
		// while the dialog is still showing.
		showProgress("请稍等", "正在加载...");
		orderHelper.requestOrder("promotionDetail", code);
	}

	public void showProgress(String title, String msg) {
	    DialogHelper.getInstance(this).showProgressDialog(title, msg);
	}

	public void hideProgress() {
	    DialogHelper.getInstance(this).dismissProgressDialog();
	}

    /**
     * Parses the template XML into rows, converts them to display rows and shows them as one
     * alert.
     */
    final void showDetail(String title, String xml) {
        TemplateParser parser = new TemplateParser(handler, this);
        ArrayList<HashMap<String,String>>  list = parser.parseXml(xml);
        list = parser.convertToDisplayItems(list);
        showDetailList(title, list);
    }
    /**
     * Each row becomes "lable : content" on its own line; a null or empty list shows a retry
     * message instead.
     */
    private void showDetailList(String title, ArrayList<HashMap<String, String>> list) {
        String msg = "";
        if (list == null || list.size() == 0) {
            msg = "当前没有获取到详情数据,请重试";
        } else {
            for (int i = 0; i < list.size(); i ++) {
                msg += list.get(i).get("lable") + " : "+list.get(i).get("content")+ "\n";
            }
        }

        DialogHelper.getInstance(this).showAlertDialog(title, msg, "知道了", new AlertDismissListener(this));
    }

    public void showAlert(String title, String msg, String buttonTitle) {
        // Returns early so no dialog is shown on an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        DialogHelper.getInstance(this).showAlertDialog(
                title,msg,buttonTitle,new DetailDismissListener(this));
    }

	@Override
	public void onRefresh(PtrFrameLayout frame) {
		UserTrackLogger.logOpenActivity("促销列表");
		// Refreshes the header time from the database before starting the new sync, so the label
		// shows the previous sync time during the pull.
		refreshLayout.setRefreshTime(new PromotionsDataManager(this).getLastUpdateTime());
		refreshFromServer();
	}
}
