/*
 * Spinner callback for the old pie screen. The selected position indexes levelNames to set
 * selectedLevel. A progress dialog is then shown before a new VisitPieSelectLoader thread loads
 * that level and posts its result to activity.handler.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

class VisitPieItemSelectedListener implements AdapterView.OnItemSelectedListener {
    
    final CustomVisitPieActivityOld activity;
    
    VisitPieItemSelectedListener(CustomVisitPieActivityOld activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedLevel = activity.levelNames.get(position);
        activity.createProgress("请稍候…", "正在刷新数据…");
        new Thread(new VisitPieSelectLoader(this)).start();
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
    
}
