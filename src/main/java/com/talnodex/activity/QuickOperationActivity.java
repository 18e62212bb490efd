/*
 * Shows the enabled quick operations in a grid and opens the screen where that set can be changed.
 * Every onResume reloads models from the QuickOperationDao singleton. The
 * QuickOperationGridAdapter, built with this activity, is attached once and only notified after
 * that, so the grid shows the set saved on the settings screen. Any touch that reaches the
 * activity itself closes it.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talnodex.dao.QuickOperationDao;
import com.talnodex.dao.QuickOperationModel;
import com.talnodex.exreport.widget.GridView;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

import java.util.List;

/**
 * Quick operation entrance.
 * Allow users to modify the Quick Operation menu.
 */
@NickName(value = "kjxlb")
public class QuickOperationActivity extends UserTrackActivity {

    private ImageView closeImage;
    private GridView operationGrid;
    List<QuickOperationModel> models;

    LayoutInflater inflater;
    private QuickOperationDao dao = QuickOperationDao.getInstance();
    /**
     * Built when the activity is constructed, before models is loaded; it is first attached only
     * after onResume has filled models.
     */
    private BaseAdapter adapter = new QuickOperationGridAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_operation);
        closeImage = (ImageView) this.findViewById(R.id.quick_operation_close);
        closeImage.setOnClickListener(new QuickOperationCloseListener(this));
        inflater = LayoutInflater.from(this);
        operationGrid = (GridView) this.findViewById(R.id.operationTable);
    }

    /**
     * Has the signature a layout onClick attribute needs; nothing in this class calls it.
     */
    public void openSettings(View v) {
        UserTrackLogger.logEvent("sz");
        startActivity(new Intent(this, QuickOperationSettingsActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        models = dao.getItems(true);
        // The adapter is attached on the first resume only; later resumes replace models and then
        // notify, so the grid redraws from the new list.
        if (operationGrid.getAdapter() == null) {
            operationGrid.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        UserTrackLogger.logEvent("gb");
        QuickOperationActivity.this.finish();
        return true;
    }

}
