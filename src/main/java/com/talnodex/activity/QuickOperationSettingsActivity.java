/*
 * Lets the user reorder quick operations and move them between enabled and disabled by dragging.
 * loadItems puts the enabled items first and the disabled items after them in one list. It builds
 * a QuickOperationSettingsAdapter with the enabled count as the split point, and the adapter also
 * serves as the drop listener. A QuickOperationDragController on the same list view handles the
 * floating view and touches, and the done header text is wired to a QuickOperationSaveListener.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.dao.QuickOperationDao;
import com.talnodex.dao.QuickOperationModel;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.widget.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Set up quick operation.
 */
@NickName(value = "kjxsz")
public class QuickOperationSettingsActivity extends UserTrackActivity {

    DragSortListView listView;
    List<QuickOperationModel> enabledItems, disabledItems;
    private static final String TAG = QuickOperationSettingsActivity.class.getSimpleName();

    private QuickOperationSettingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sections_main);

        listView = (DragSortListView) this.findViewById(R.id.dslv);

        ((TextView) this.findViewById(R.id.top_left_text)).setVisibility(View.GONE);
        ((TextView) this.findViewById(R.id.top_activity_name)).setText("设置快捷操作");

        TextView rightText = (TextView) this.findViewById(R.id.top_right_text);
        rightText.setText("完成");
        rightText.setOnClickListener(new QuickOperationSaveListener(this));

        loadItems(true);
    }

    /**
     * Rebuilds the drag-sort list from the enabled and disabled items.
     *
     * @param firstTime whether to reload the items from the DAO first
     */
    final void loadItems(boolean firstTime) {
        List<QuickOperationModel> models = new ArrayList<QuickOperationModel>();
        // Only a call with true reads from the DAO; a call with false rebuilds from the current
        // enabledItems and disabledItems, which are null until a call with true has run.
        if (firstTime) {
            enabledItems = QuickOperationDao.getInstance().getItems(true);
            disabledItems = QuickOperationDao.getInstance().getItems(false);
        }

        // Enabled items come first: with 3 enabled and 2 disabled, positions 0 to 2 are enabled, 3
        // to 4 are disabled, and 3 is passed as the boundary.
        models.addAll(enabledItems);
        models.addAll(disabledItems);

        // Each call creates a new adapter and controller, and they replace the earlier ones on the
        // list view.
        adapter = new QuickOperationSettingsAdapter(this, this, models, enabledItems.size());

        listView.setDropListener(adapter);
        listView.setAdapter(adapter);

        QuickOperationDragController controller = new QuickOperationDragController(this, listView, adapter);
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);

    }

}
