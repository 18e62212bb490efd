/*
 * Hosts one pop-menu view chosen by a numeric type. Callers fill it through setMenuData,
 * setDefaultSelection and setSelectListener. onCreate then builds the matching view and wires its
 * selections to this fragment through FragmentCallbackAdapter, and onCreateView returns that view.
 * A single shared instance is handed out by getInstance until clearInstance drops it.
 */
package com.talnodex.widget.popMenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.widget.popMenu.callback.PopMenuSelectCallback;
import com.talnodex.widget.popMenu.callback.PopMenuSelectable;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

public class PopMenuFragment extends Fragment {

    private ArrayList<MenuItem> menuItems = null;
    /**
     * Chooses which view onCreate builds; see the mapping there.
     */
    private int menuType = 0;


    private PopMenuSelectable menuView;
    private SparseArray<Integer> selectionMap;
    private ArrayList<Integer> defaultSelection;
    private String title;
    private int menuId;

    PopMenuSelectCallback selectListener;

    public String getTitle() {
        return title;
    }

    /**
     * Lazily created shared instance; every getInstance call before clearInstance returns the same
     * fragment, so each setMenuData overwrites the previous data.
     */
    private static PopMenuFragment instance = null;

    /**
     * 获取PopMenuFragment实例
     */
    public static PopMenuFragment getInstance() {
        if (null == instance) {
            instance = new PopMenuFragment();
        }
        return instance;
    }

    public static void clearInstance() {
        PopMenuFragment.instance = null;
    }

    /**
     * Must be called before the fragment is created, since onCreate reads these fields only at
     * that point.
     */
    public void setMenuData(ArrayList<MenuItem> menuItems, int type, SparseArray<Integer> selectionMap, String title, int menuId) {
        this.menuItems = menuItems;
        this.menuType = type;
        this.selectionMap = selectionMap;
        this.title = title;
        this.menuId = menuId;
    }

    /**
     * 设置列表默认选中项
     *
     * @param selection
     */
    public void setDefaultSelection(ArrayList<Integer> selection) {
        // Like the menu data, this is read only when onCreate builds the view.
        this.defaultSelection = selection;
    }

    public void setSelectListener(PopMenuSelectCallback listener) {
        this.selectListener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Type 1 builds RegionPopMenuView, 10 builds OrgPopMenuView, 11 builds DeptPopMenuView and
        // 12 builds ChartFormPopMenuView; any other type leaves menuView unchanged, which is null
        // on a fresh instance.
        if (menuType == 1) {
            menuView = new RegionPopMenuView(getActivity(), menuItems, selectionMap, defaultSelection, title, menuId);
            menuView.setPopMenuViewOnSelectListener(new FragmentCallbackAdapter(this));
        } else if (menuType == 10) {
            menuView = new OrgPopMenuView(getActivity(), menuItems, selectionMap, defaultSelection, title, menuId);
            menuView.setPopMenuViewOnSelectListener(new FragmentCallbackAdapter(this));
        } else if (menuType == 11) {
            menuView = new DeptPopMenuView(getActivity(), menuItems, selectionMap, defaultSelection, title, menuId);
            menuView.setPopMenuViewOnSelectListener(new FragmentCallbackAdapter(this));
        } else if (menuType == 12) {//报表图表选择
            menuView = new ChartFormPopMenuView(getActivity(), menuItems, selectionMap, defaultSelection, title, menuId);
            menuView.setPopMenuViewOnSelectListener(new FragmentCallbackAdapter(this));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null menuView gives the fragment no view; the cast assumes each menu view is a View.
        return (View) menuView;
    }

}
