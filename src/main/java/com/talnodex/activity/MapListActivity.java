/*
 * Shows a map-type picker and reports the choice to the launching activity. initViews routes taps
 * on three views to onClick. Either map row returns result code 99 with a "selectMapType" extra
 * and closes. Cancel or the back key hides a view and closes without setting a result.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

@NickName("dtlb")
public class MapListActivity extends UserTrackActivity implements View.OnClickListener {
    private LinearLayout gaodeButton, baiduButton;

    private TextView cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());

        // Runs after setContentView because findViewById finds nothing until the layout is
        // inflated.
        initViews();
    }

    public void initViews() {
        this.gaodeButton = (LinearLayout) this.findViewById(R.id.ll_gd);
        this.baiduButton = (LinearLayout) this.findViewById(R.id.ll_tb);
        this.cancelButton = (TextView) this.findViewById(R.id.tv_cancel);

        this.gaodeButton.setOnClickListener(this);
        this.baiduButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    public int getLayoutId() {
        return R.layout.activity_map_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_gd:
                UserTrackLogger.trackClick("gddt");
                Intent gaodeIntent = new Intent();
                gaodeIntent.putExtra("selectMapType", "com.talnodex.sales.gaode");
                // Both map rows use code 99, so the caller must read the extra's value to tell
                // them apart.
                this.setResult(99, gaodeIntent);
                finish();
                break;
            case R.id.ll_tb:
                UserTrackLogger.trackClick("tbdt");
                Intent baiduIntent = new Intent();
                baiduIntent.putExtra("selectMapType", "com.talnodex.sales.baidu");
                this.setResult(99, baiduIntent);
                finish();
                break;
            case R.id.tv_cancel:
                UserTrackLogger.trackClick("qx");
                // No setResult is called here, so the caller receives the canceled result with no
                // data.
                this.findViewById(R.id.view).setVisibility(View.GONE);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.findViewById(R.id.view).setVisibility(View.GONE);
            finish();

            // Skips super, so the default back handling does not also run after finish.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
