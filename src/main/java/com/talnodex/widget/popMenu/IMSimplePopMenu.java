/*
 * Makes a TextView act as a drop-down that shows the selected string with a down arrow. show
 * places a MenuFragment listing the strings into an activity container and switches to an up
 * arrow; hide removes it and restores the down arrow. The fragment is created lazily, handed the
 * current items and selection on every show, and reports picks through a SelectionListener
 * wrapping this view. setActivity and setMenuContainerId must be called before show, and show must
 * run before hide.
 */
package com.talnodex.widget.popMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.management.R;

import java.util.List;

public class IMSimplePopMenu extends TextView {


    private List<String> menuItems;
    private String selectedItem;
    /**
     * Non-null exactly while the menu is open; refresh uses this to decide whether to redisplay.
     */
    MenuFragment menuFragment;
    private ViewGroup menuContainer;
    private int menuContainerId;
    private FragmentActivity activity;
    OnStringSelectListener onItemSelectedListener;

    /**
     * Field initializers run after the TextView constructor, so resources are available here.
     */
    private final Drawable upIcon = getResources().getDrawable(R.drawable.temp_up);
    private final Drawable downIcon = getResources().getDrawable(R.drawable.temp_down);

    public void setSelectedItem(String selected) {
        selectedItem = selected;
        // Only updates the label; an open menu sees the new selection after refresh or the next
        // show.
        setText(selected);
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public void setMenuList(List<String> menuItems) {
        this.menuItems = menuItems;
    }

    public void setMenuContainerId(int menuContainer) {
        this.menuContainerId = menuContainer;
    }

    public IMSimplePopMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIcon(downIcon);
        setOnClickListener(new MenuToggleListener(this));
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    private void setIcon(Drawable icon) {
        // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
        // first; the icon sits to the right of the text.
        icon.setBounds(0, 0, icon.getMinimumWidth(),
                icon.getMinimumHeight());
        setCompoundDrawables(null, null, icon, null);
    }

    public void setOnItemSelectedListener(OnStringSelectListener lis) {
        this.onItemSelectedListener = lis;
    }

    public void show() {
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
            menuFragment.setItemSelectListener(new SelectionListener(this));
        }
        menuFragment.setSelectedItem(selectedItem);
        menuFragment.setMenuItems(menuItems);
        // commitAllowingStateLoss lets this run even after the activity has saved its state, at
        // the cost of losing the transaction if that state is restored.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out)
                .replace(menuContainerId, menuFragment)
                .commitAllowingStateLoss();
        // The container is looked up once and then cached.
        if (menuContainer == null) {
            menuContainer = (ViewGroup) activity.findViewById(menuContainerId);
        }
        menuContainer.setVisibility(VISIBLE);
        setIcon(upIcon);
    }

    /**
     * An open menu is shown again with the current items and selection.
     */
    public void refresh() {
        if (menuFragment != null) {
            show();
        }
    }

    public void hide() {
        if (menuFragment != null) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out)
                    .remove(menuFragment)
                    .commitAllowingStateLoss();
        }
        // Relies on menuContainer having been cached by an earlier show.
        menuContainer.setVisibility(GONE);
        menuContainer.removeAllViews();
        // Dropping the fragment makes the next show build a fresh one and turns refresh into a
        // no-op.
        menuFragment = null;
        setIcon(downIcon);
    }


    /**
     * Static so the framework can recreate it; items, selection and listener are plain fields, so
     * they are present only when set by the owning menu.
     */
    public static class MenuFragment extends Fragment {

        private ListView listView;
        private FragmentListAdapter adapter;


        List<String> menuItems;
        String selectedItem;
        OnStringSelectListener itemSelectListener;

        public void setMenuItems(List<String> menuItems) {
            this.menuItems = menuItems;
        }

        public void setSelectedItem(String selected) {
            this.selectedItem = selected;
        }

        public void setItemSelectListener(OnStringSelectListener listener) {
            itemSelectListener = listener;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_im_simple_popmenu, container, false);
            listView = (ListView) view.findViewById(R.id.listView);
            // The adapter and the item click listener both receive this fragment, so they see the
            // items and selection set before the view was created.
            adapter = new FragmentListAdapter(this, getActivity());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new FragmentItemClickListener(this));
            return view;
        }


    }

}
