/*
 * Shows a contact list that can be jumped through by letter and narrowed by typed text, built from
 * the friends and groups the application object holds in memory. After onActivityCreated sets up
 * the views, loadContacts builds ContactItem entries, gives each a sort letter from the pinyin of
 * its name, sorts them with ContactSortComparator and hands them to ContactSectionAdapter. It runs
 * again each time the page becomes visible. The mode field picks both the data source and the
 * layout, so it must be set before onActivityCreated. filter narrows the stored contacts list, and
 * the SectionIndexer methods map section letters to positions in that same list.
 */
package com.talnodex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alipay.mobilesecuritysdk.deviceID.LOG;
import com.easemob.chat.EMMessage;
import com.talnodex.adapter.ContactItem;
import com.talnodex.adapter.ContactSectionAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.OrganizationDao;
import com.talnodex.dao.OrgModle;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.ContactSortComparator;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.util.PinyinHelper;
import com.talnodex.widget.SideBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ContactFragment extends BasePageFragment implements
        SectionIndexer {
    private TextView noResultView;
    List<ContactItem> contacts;
    ContactSectionAdapter adapter;
    InputMethodManager inputMethodManager;
    private View rootView;
    ListView listView;
    private PinyinHelper pinyinUtil;
    String filterKey;
    private ContactSortComparator pinyinComparator;
    /**
     * 0 by default. Mode 0 adds the list header and shows the search entry, any other mode shows
     * the filter box instead, mode 1 also lists groups, and mode 2 with a non-empty orgCode lists
     * only members of child organisations.
     */
    int mode = 0;
    EMMessage message;
    private String orgCode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public void setMessage(EMMessage m) {
        this.message = m;
    }

    public void setOrgCode(String code) {
        this.orgCode = code;
    }

    @Override
    protected String getNickName() {
        // A page name is returned only in mode 0; every other mode yields null.
        if (mode == 0) {
            return "gttxl";
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must come first: loadContacts needs the adapter, and assignSortLetters needs
        // the pinyin helper, and both are created there.
        initViews();
        loadContacts();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onVisible() {
        // Rebuilds the list on every reappearance, so changes to the application's friend or group
        // maps show up without recreating the fragment.
        loadContacts();
    }

    private void initViews() {

        // An exception stops setup at that step and is logged with its stack trace; views and
        // fields assigned after that point stay unset.
        try {
            noResultView = (TextView) rootView.findViewById(R.id.no_result_text);
            pinyinUtil = PinyinHelper.getInstance();
            pinyinComparator = new ContactSortComparator();
            TextView dialog = (TextView) rootView.findViewById(R.id.dialog);
            SideBar sidrbar = (SideBar) rootView.findViewById(R.id.sidrbar);
            sidrbar.setTextView(dialog);
            sidrbar.setOnTouchingLetterChangedListener(new ContactIndexListener(
                    ContactFragment.this));

            View header = LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_contact_list_header, listView, false);
            View search = header.findViewById(R.id.im_search);
            search.setOnClickListener(new SearchClickListener(this));
            ImageView iv_group = (ImageView) header.findViewById(R.id.contact_group_img);
            // Options are built from a 48dp size converted to pixels for the screen density, plus
            // the group chat head resource.
            DisplayImageOptions groupOptions = ImageOptionsUtil.createOptions(
                    DensityUtil.dip2px(getContext().getApplicationContext(), 48.0F),
                    ImHelper.getGroupChatHeadRes());
            SOSApplication.getGlobalImageLoader().displayImage(
                    "drawable://" + R.drawable.contact_head_group, iv_group,
                    groupOptions);

            RelativeLayout re_chatroom = (RelativeLayout) header
                    .findViewById(R.id.re_chatroom);
            re_chatroom.setOnClickListener(new SelectGroupClickListener(this));

            inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            listView = (ListView) rootView.findViewById(R.id.country_lvcountry);
            // The header, with its group-chat row, exists only in mode 0, which is why filter
            // touches re_chatroom only in that mode.
            if (mode == 0) {
                listView.addHeaderView(header);
            }
            listView.setOnTouchListener(new ContactListTouchListener(this));
            listView.setOnItemClickListener(new ContactItemClickListener(this));
            // Starts as an empty list so the adapter has data before the first load; loadContacts
            // later replaces this field with a sorted list.
            contacts = new ArrayList<ContactItem>();
            adapter = new ContactSectionAdapter(getActivity(), contacts,
                    mode);

            listView.setAdapter(adapter);
            listView.setOnScrollListener(new ReceiveTask(this));
            EditText filter = (EditText) rootView.findViewById(R.id.filter_edit);
            filter.addTextChangedListener(new SearchTextWatcher(this));
            // Mode 0 shows the search entry and hides the filter box; other modes do the reverse,
            // so the text watcher's box is visible only outside mode 0.
            if (mode == 0) {
                search.setVisibility(View.VISIBLE);
                filter.setVisibility(View.GONE);
            } else {
                search.setVisibility(View.GONE);
                filter.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            Logger.info("testAt", "init contact view exception: "
                    + LOG.getStackString(ex));
        }

    }

    private void loadContacts() {
        List<ContactItem> contactList = new ArrayList<ContactItem>();

        // In mode 2 each child organisation code is looked up in the user-code-to-friend map, and
        // organisations with no matching friend are skipped. Mode 2 with an empty orgCode falls
        // through to the friends-only branch.
        if (mode == 2 && !TextUtils.isEmpty(orgCode)) {
            OrganizationDao dao = new OrganizationDao(getActivity()
                    .getApplicationContext());
            List<OrgModle> orgs = dao.listOrgsByParent(orgCode);
            Map<String, IMFriend> friendMap = SOSApplication.getInstance()
                    .getUserCodeFriendMap();
            for (OrgModle org : orgs) {
                IMFriend friend = friendMap.get(org.getCode());
                if (friend != null) {
                    contactList.add(toContactItem(friend));
                }
            }
        } else {
            addFriends(contactList);
            if (mode == 1) {
                addGroups(contactList);
            }
        }
        // The sorted result replaces the contacts field, so filter and the section lookups work on
        // the latest load.
        contacts = assignSortLetters(contactList);
        Collections.sort(contacts, pinyinComparator);
        adapter.setContacts(contacts);
    }

    private ContactItem toContactItem(IMFriend friend) {
        ContactItem contactItem = new ContactItem();
        contactItem.setLoginId(friend.getLoginId());
        contactItem.setDepartment(friend.getDepartment());
        contactItem.setSection(friend.getFirstChar());
        contactItem.setHeadUrl(friend.getHeadUrl());
        contactItem.setName(friend.getName());
        contactItem.setTelephone(friend.getTelephone());
        contactItem.setSortLetter(friend.getSortLetter());
        // Type 0 marks a person; assignSortLetters recomputes letters only for this type.
        contactItem.setType(0);
        contactItem.setImageOptions(ImageOptionsUtil.createOptions(
                DensityUtil.dip2px(getContext().getApplicationContext(), 48.0F),
                ImHelper.getChatHeadRes(friend.getLoginId())));
        return contactItem;
    }

    private ContactItem toGroupItem(IMGroup group) {
        ContactItem contactItem = new ContactItem();
        contactItem.setLoginId(group.getImGroupId());
        contactItem.setDepartment(group.getDesc());
        contactItem.setSection(group.getFirstChar());
        contactItem.setHeadUrl(group.getGroupImage());
        contactItem.setName(group.getName());
        contactItem.setSortLetter(group.getSortLetter());
        // Type 1 marks a group; groups keep the sort letter and section copied from the IMGroup.
        contactItem.setType(1);
        contactItem.setImageOptions(ImageOptionsUtil.createOptions(
                DensityUtil.dip2px(getContext().getApplicationContext(), 48.0F),
                ImHelper.getGroupChatHeadRes()));
        return contactItem;
    }

    private void addFriends(List<ContactItem> contactList) {
        for (IMFriend friend : SOSApplication.getInstance()
                .getFriendMap().values()) {
            contactList.add(toContactItem(friend));
        }
    }

    private void addGroups(List<ContactItem> contactList) {
        for (IMGroup group : SOSApplication.getInstance()
                .getGroups().values()) {
            contactList.add(toGroupItem(group));
        }
    }

    private List<ContactItem> assignSortLetters(
            List<ContactItem> contactList) {
        // Returns a new list holding the same items in the same order, changed in place; a null
        // input gives an empty list. For a type 0 item with a non-empty pinyin, the first letter
        // is uppercased: pinyin "li" gives "L" and section 'L', while pinyin starting with "3"
        // gives "#". Any item with a null name gets "#" whatever its type.
        List<ContactItem> result = new ArrayList<ContactItem>();

        if (contactList != null) {
            for (ContactItem contact : contactList) {
                if (contact.getName() != null) {
                    String sortKey = pinyinUtil.getPinyin(contact.getName());
                    if (!TextUtils.isEmpty(sortKey) && contact.getType() == 0) {

                        // Taking one character is safe because the empty case was excluded above.
                        String sortString = sortKey.substring(0, 1).toUpperCase();

                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z]")) {
                            contact.setSortLetter(sortString);
                            contact.setSection(sortString.charAt(0));
                        } else {
                            contact.setSortLetter("#");
                            contact.setSection('#');
                        }
                    }
                } else {
                    // A missing name cannot be ordered by letter, so it goes to the "#" bucket.
                    contact.setSortLetter("#");
                    contact.setSection('#');
                }

                result.add(contact);
            }
        }
        return result;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    final void filter(String filterStr) {
        // Filters the list by the input box's value. An empty or null string reuses the contacts
        // list itself, so the sort below reorders contacts in place. Otherwise matching ignores
        // case: typing "li" keeps a name that contains "li", whose pinyin starts with "li", or
        // whose pinyin initials start with "li".
        List<ContactItem> filterDateList = new ArrayList<ContactItem>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = contacts;
        } else {
            filterDateList.clear();
            String filter = filterStr.toLowerCase();
            for (ContactItem sortModel : contacts) {
                // Items without a name never match and are dropped from the filtered list.
                if (sortModel.getName() == null) {
                    continue;
                }
                String name = sortModel.getName().toLowerCase();
                if (name.contains(filter)
                        || pinyinUtil.getPinyin(name).startsWith(filter)
                        || pinyinUtil.getPinyinInitials(name).startsWith(filter)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.setContacts(filterDateList);
        // In mode 0 an empty result hides the group-chat row and shows the no-result text, and any
        // match restores both. Other modes leave these views untouched.
        if (filterDateList.size() == 0) {
            if (mode == 0) {
                listView.findViewById(R.id.re_chatroom).setVisibility(
                        View.GONE);
                noResultView.setVisibility(View.VISIBLE);
            }

        } else {
            if (mode == 0) {
                listView.findViewById(R.id.re_chatroom).setVisibility(
                        View.VISIBLE);
                noResultView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Object[] getSections() {
        // No section objects are supplied; sections are handled as character codes by the two
        // methods below.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first item whose section character equals the given code. For
        // example, 'B' (66) returns the index of the first B entry, or -1 if there is none. The
        // index is into contacts and includes no header offset.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getSection() == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        try {
            // Returns the item's section character as an int, or 0 for an empty list. An
            // out-of-range position throws, which is caught, printed, and also yields 0.
            return (contacts.size() > 0 ? contacts.get(position).getSection()
                    : 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
