/*
 * Full-screen popup for choosing an organization group or a single staff member. The constructor
 * sizes and styles the window, then starts a background loader whose result arrives through
 * LoadHandler, which calls bindData; until then the lists, adapters and OK button are not set up.
 * bindData wires the group list, the two-column staff list and the OK and back buttons. The click
 * listeners read and change the static selectedGroup and report choices through
 * OrganizationSelectListener. organizationTree and organizations are parallel lists indexed by
 * selectedGroup.
 */
package com.talnodex.exreport.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.dao.OrganizationGroups;
import com.talnodex.exreport.loader.OrganizationTreeLoader;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;

public class OrganizationPopup extends PopupWindow {

    Context context;
    /**
     * The handler is created with the popup, so it is bound to the building thread's looper; the
     * loader posts its result here.
     */
    private Handler loadHandler = new LoadHandler(this);

    private ListView groupList;
    private ListView staffList;
    StaffAdapter2 staffAdapter;
    TreeGroupAdapter groupAdapter;

    private ImageView backButton;
    private Button okButton;

    private boolean hideStaff;
    /**
     * This field is static, so it is shared by all popups and kept after dismissal; a new popup
     * opens on the last group chosen, and every adapter and listener reads the group through it.
     */
    static int selectedGroup = 0;
    ArrayList<Organization> organizations;
    ArrayList<ArrayList<Organization>> organizationTree;

    OrganizationSelectListener listener;

    private LayoutInflater inflater;
    OrganizationGroups treeData;

    private int popupWidth;
    private int popupHeight;
    private View contentView;


    /**
     * OK is enabled only when the selected group has at least one member; for example, an empty
     * group disables OK.
     */
    final void updateOkButton() {
        if (organizationTree.get(selectedGroup).size() > 0) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }

    void bindData(OrganizationGroups treeData) {

        // Each load replaces both lists and builds new adapters and listeners, so a later bind
        // starts fresh except for the static selectedGroup.
        organizationTree = treeData.getGroups();
        organizations = treeData.getOrganizations();

        groupList = (ListView)contentView.findViewById(R.id.treeview_group);
        groupList.setCacheColorHint(0x00000000);
        groupAdapter = new TreeGroupAdapter(OrganizationPopup.this, context, organizations);
        groupList.setAdapter(groupAdapter);
        groupList.setOnItemClickListener(new GroupItemClickListener2(this));

        staffList = (ListView)contentView.findViewById(R.id.listview_staff);
        // The staff adapter is created after organizationTree is set, because its row count reads
        // the selected group.
        staffAdapter = new StaffAdapter2(OrganizationPopup.this, context);
        staffList.setAdapter(staffAdapter);

        // hideStaff only hides the staff column; the adapter is still attached.
        if (hideStaff) {
            staffList.setVisibility(View.GONE);
        } else {
            staffList.setVisibility(View.VISIBLE);
        }

        groupList.setSelection(selectedGroup);

        okButton = (Button)contentView.findViewById(R.id.btn_organization_ok);
        okButton.setOnClickListener(new OkClickListener(this));

        backButton = (ImageView) contentView.findViewById(R.id.top_left_imgBtn);
        backButton.setOnClickListener(new CloseClickListener2(this));

        // This runs last, after okButton is looked up, so the button reflects the restored
        // selectedGroup.
        updateOkButton();

    }

    @SuppressLint("NewApi")
    public OrganizationPopup(Activity context, boolean hideStaff) {

        super(context);
        this.context = context;
        this.hideStaff = hideStaff;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        metrics = context.getResources().getDisplayMetrics();

        Rect rect = new Rect();
        View v = context.getWindow().getDecorView();
        v.getWindowVisibleDisplayFrame(rect);
        int contentViewTop = rect.top;
        // The height runs from the top of the visible frame to the bottom of the screen; for
        // example, a 1920-pixel screen whose frame starts at 72 gives 1848.
        popupHeight = metrics.heightPixels - contentViewTop;
        popupWidth = metrics.widthPixels;

        contentView = inflater.inflate(R.layout.exreport_location_popupview, null);
        setContentView(contentView);
        setWidth(popupWidth);
        setHeight(popupHeight);
        setFocusable(true);

        setAnimationStyle(R.style.Report_Organization_Anim);
        // The literal 0000 is the int zero, which is a fully transparent colour.
        ColorDrawable dw = new ColorDrawable(0000);
        setBackgroundDrawable(dw);

        String employeeCode = PreferenceHelper.getEmpCode();

        // The loader receives the stored employee code and loadHandler; its result reaches
        // bindData through LoadHandler.
        OrganizationTreeLoader loader = new OrganizationTreeLoader(context, loadHandler, employeeCode, false);
        loader.start();

    }

    /**
     * With no listener set, choices only close the popup.
     */
    public void setListener(OrganizationSelectListener listener) {
        this.listener = listener;
    }

}
