/*
 * Shows the planned routes and lets the user add routes, open the batch edit screen, or open a
 * calendar dialog to plan a visit on one route. A RouteManager created in initData has this
 * activity as its listener and calls back into onResult, which forwards each result to a
 * PlanRouteHandler bound to this activity. Routes are requested again on every onResume, including
 * on return from the add and edit screens. RouteAdapter gets this activity as its row callback, so
 * a tap on a row control ends in click, with the row position stored as the view's tag.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.adapter.OnItemClickListener;
import com.talnodex.adapter.RouteAdapter;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.RouteManager;
import com.talnodex.dao.Route;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.CalendarDialog;

import java.util.List;

/**
 * Lists the planned routes.
 */
@NickName(value = "xlbf")
public class PlanRouteActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, MessageReceiver {

    private ListView routeList;
    RouteAdapter routeAdapter;
    /**
     * click indexes this list by the row position taken from a view tag, so it must hold the same
     * rows, in the same order, as the adapter shows.
     */
    List<Route> routes;
    private RouteManager presenter;
    private TextView rightText, leftText, titleText;

    ImageView noDataImage;

    /**
     * Value put in Message.what for every forwarded result; it is the only code this activity
     * sends.
     */
    private final int initialCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because it uses the inherited context; onResume then relies on
        // presenter having been set here.
        initData();
    }

    @Override
    protected void onResume() {
        // Starts an asynchronous load each time the screen comes to the front, the first time
        // included; the data arrives later through onResult.
        presenter.loadRoutesAsync();
        super.onResume();
    }

    private void initTopBar() {
        rightText = (TextView) this.findViewById(R.id.top_right_text);
        leftText = (TextView) this.findViewById(R.id.top_left_text);
        titleText = (TextView) this.findViewById(R.id.top_activity_name);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        // The right header text gets a click listener but is hidden, and onClick has no branch for
        // it.
        rightText.setVisibility(View.GONE);
        titleText.setText("线路");
        leftText.setText("返回");

        noDataImage = (ImageView) this.findViewById(R.id.nodata);
    }

    @Override
    public void initData() {
        presenter = new RouteManager(context);
        presenter.setHandlerListener(this);
    }

    @Override
    public void initView() {
        routeList = (ListView) this.findViewById(R.id.list_route);
        routeAdapter = new RouteAdapter(this, routes, this);
        routeList.setAdapter(routeAdapter);

        ((TextView) this.findViewById(R.id.btn_addcustomer)).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.btn_edit)).setOnClickListener(this);

        initTopBar();
        routeList.setOnItemClickListener(new PlanRouteItemClickListener(this));
    }

    @Override
    public int getLayout() {
        return R.layout.layout_plan_route;
    }

    @Override
    public <T> void onResult(T result) {
        // sendMessage queues the result on the handler's looper, so the handler processes it there
        // whatever thread the manager calls back on; the result travels untyped as Message.obj.
        Message m = new Message();
        m.obj = result;
        m.what = initialCode;
        handler.sendMessage(m);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
            UserTrackLogger.logEvent("fh");
        } else if (id == R.id.btn_addcustomer) {
            startActivity(new Intent(this, PlanAddRouteActivity.class));
            UserTrackLogger.logEvent("xzxl");
        } else if (id == R.id.btn_edit) {
            Intent intent = new Intent();
            intent.setClass(this, PlanEditRouteActivity.class);
            startActivity(intent);
            UserTrackLogger.logEvent("plsc");
        }
    }

    @Override
    public void click(View v) {
        // The tag must be an Integer row position; a null tag fails on unboxing, and a position
        // past the end of routes throws.
        int position = (Integer) v.getTag();
        Route route = routes.get(position);
        Intent intent = new Intent(this, CalendarDialog.class);
        intent.putExtra("intent_cusCode", route.getCustomeCode());
        intent.putExtra("intent_routeName", route.getName());
        // Sends the route's customer code and name under the intent_ keys; onActivityResult only
        // calls the superclass, so request 1681 has no effect here.
        startActivityForResult(intent, 1681);
        UserTrackLogger.logEvent("jrjh");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sets RESULT_CANCELED and finishes, and the key event still goes on to the
            // superclass.
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler handler = new PlanRouteHandler(this);

}
