/*
 * Opens the personal page of the employee tapped in a work search, after hiding the keyboard and
 * adding the item's name to work search history. Work results are built only from friends. Any
 * other data type shows a toast instead of opening a screen.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.entity.SearchItem;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ToastUtil;

class WorkSearchItemClickListener implements AdapterView.OnItemClickListener {
    final IMSearchActivity activity;

    WorkSearchItemClickListener(IMSearchActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.hideKeyboard();
        SearchItem item = (SearchItem) this.activity.fragmentCallback.getItem(position);
        // History is saved before the type check, so non-employee items are still recorded.
        PreferenceHelper.addImWorkSearchHistory(this.activity.suggestionHandler.getResultList(), item.getName());
        Object result = item.getData();
        Intent intent;
        if (result instanceof IMFriend) {
            intent = new Intent(this.activity, IMWorkPersonalActivity.class);
            intent.putExtra("intent_user_id", ((IMFriend) result).getLoginId());
            this.activity.startActivity(intent);
            return;
        }
        ToastUtil.show(this.activity, "工作圈搜索结果中应该只包含员工");
    }
}
