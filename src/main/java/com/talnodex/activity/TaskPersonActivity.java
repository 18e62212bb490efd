/*
 * Lists a task's creator and executors and filters the list live as the user types in the search
 * box. initView takes the creator id and a comma-separated executor id string from the Intent,
 * resolves each id through the application's friend map, and hands the built list to the adapter
 * with a footer showing the count. Each text change runs filterPersons, which matches names
 * directly, by pinyin initials or by full pinyin, and sends the matches to the adapter. personList
 * stays the full set; filtering never changes it. onCreate uses listView, which only initView
 * assigns, so super.onCreate must already have run initView.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.adapter.ContactMember;
import com.talnodex.adapter.ContactMemberAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.PinyinHelper;
import com.talnodex.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 创建者和执行人列表界面
 */
@NickName("rylb")
public class TaskPersonActivity extends BaseActivity implements TextWatcher{
    /**
     * Assigned in onCreate and used only while filtering.
     */
    private PinyinHelper pinyinUtil ;

    /**
     * Filled once in initView, with the creator first and then the executors in Intent order.
     */
    List<ContactMember> personList = new ArrayList<>();

    private ListView listView;
    private ClearEditText searchEdit;
    private TextView totalNumberView;
    /**
     * Shows the total; hidden while a filter matches nobody.
     */
    private View footerView;
    private TextView noResultView;

    private ContactMemberAdapter adapter;


    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        initTopBar();
        LayoutInflater inflater = LayoutInflater.from(this);
        searchEdit = (ClearEditText) findViewById(R.id.search_group_name);

        listView = (ListView) findViewById(R.id.listview_select_group);
        adapter = new ContactMemberAdapter(this);
        listView.setAdapter(adapter);
        // 获取创建者和执行人ID集合
        Intent intent = getIntent();
        String createLoginId = intent.getStringExtra("createLoginId");
        String executeLoginId = intent.getStringExtra("executeLoginId");

        // Map keyed by login id. An id with no entry is skipped without adding a row.
        Map<String, IMFriend> allFriendsMap = SOSApplication.getInstance().getFriendMap();

        // The creator row is added before any executor, under the catalog "创建者".
        if(!TextUtils.isEmpty(createLoginId))
        {
            IMFriend friend = allFriendsMap.get(createLoginId);

            if(friend != null)
            {
                ContactMember member = new ContactMember();
                member.setLoginId(createLoginId);
                member.setCatalog("创建者");
                member.setName(friend.getName());
                member.setTelephone(friend.getTelephone());
                member.setDepartment(friend.getDepartment());
                member.setHeadUrl(friend.getHeadUrl());
                personList.add(member);
            }
        }

        if(!TextUtils.isEmpty(executeLoginId))
        {
            // Example: "a,b" splits into ["a","b"]. Duplicate ids are not removed, so each one
            // adds its own row.
            String[] loginIdArray = executeLoginId.split("\\,");
            // Stops the creator being listed twice when the creator is the only executor. With
            // creator "a", executors "a" gives one row, but "a,b" gives three rows, because "a"
            // appears as both creator and executor.
            if(!isOnlyCreator(createLoginId, loginIdArray))
            {
                for (String loginId : loginIdArray)
                {
                    if (allFriendsMap !=null)
                    {
                        IMFriend friend = allFriendsMap.get(loginId);

                        if (friend != null)
                        {
                            ContactMember member = new ContactMember();
                            member.setLoginId(loginId);
                            member.setCatalog("执行人");
                            member.setName(friend.getName());
                            member.setTelephone(friend.getTelephone());
                            member.setDepartment(friend.getDepartment());
                            member.setHeadUrl(friend.getHeadUrl());
                            personList.add(member);
                        }
                    }
                }
            }
        }

        adapter.setMembers(personList);


        // Inflated against listView without attaching, so it gets list layout params;
        // addFooterView attaches it.
        footerView = inflater.inflate(R.layout.taskperson_listview_footer, listView,false);
        listView.addFooterView(footerView);
        totalNumberView=(TextView)footerView.findViewById(R.id.total_number);
        // Counts every row, creator included. A creator plus two executors shows 3.
        totalNumberView.setText(String.format(context.getString(R.string.total_taskperson), personList.size()));

        searchEdit.addTextChangedListener(this);

        searchEdit.setOnClickListener(new TaskPersonSearchClickListener(this));
    }

    /**
     * True only for exactly one executor id equal to createLoginId. A null createLoginId makes
     * equals return false.
     */
    private boolean isOnlyCreator(String createLoginId, String[] loginIdArray)
    {
        if(loginIdArray != null && loginIdArray.length == 1 && loginIdArray[0].equals(createLoginId)){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pinyinUtil = PinyinHelper.getInstance();
        // listView is set only in initView, so this line needs super.onCreate to have run initView
        // first.
        listView.setOnItemClickListener(new TaskPersonItemClickListener(this));
    }


    @Override
    public int getLayout() {
        return R.layout.activity_task_assign_person;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Every keystroke filters the full personList again instead of the previous result.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //1输入字符，过滤
        String charFilter=s.toString();
        //实时查询啊
        filterPersons(charFilter);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Also fetches noResultView, which filterPersons needs. initView calls this first.
     */
    private void initTopBar(){
        TextView title = (TextView) findViewById(R.id.top_left_text);
        TextView activityName = (TextView) findViewById(R.id.top_activity_name);
        noResultView = (TextView)findViewById(R.id.no_result_text);

        title.setText("返回");
        activityName.setText("人员");
        findViewById(R.id.top_right_text).setVisibility(View.GONE);

        title.setOnClickListener(new TaskPersonCloseClickListener(this));
    }

    /**
     * An empty filter returns the full personList itself. Otherwise the filter is lowercased and a
     * member matches if its name contains it, or if its pinyin initials or full pinyin start with
     * it. The pinyin checks match only when getInitials and getFullPinyin return lowercase text.
     * For example, "ZS" becomes "zs" and matches a name whose initials begin with "zs".
     */
    private void filterPersons(String charFilter) {

        List<ContactMember> filterList =new ArrayList<ContactMember>();
        if (TextUtils.isEmpty(charFilter)){
            filterList= personList;
        }else {
            filterList.clear();
            charFilter=charFilter.toLowerCase();

            for (ContactMember member : personList) {
                String name = member.getName(); //获取成员名字
                //1 如果名字包含字符
                //2 名字的首字母
                //3 名字的全拼
                if (name.contains(charFilter)||//1 如果名字包含字符
                pinyinUtil.getInitials(name).startsWith(charFilter) ||//2 名字的首字母
                pinyinUtil.getFullPinyin(name).startsWith(charFilter)) //3 名字的全拼
                {
                    filterList.add(member);
                }
            }
        }

            if (filterList != null) {
                // No matches shows the no-result text and hides the footer. Otherwise the footer
                // shows the match count; for example, 3 people with 1 match shows 1.
                if (filterList.size() == 0) {
                    noResultView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.GONE);
                } else {
                    noResultView.setVisibility(View.GONE);
                    footerView.setVisibility(View.VISIBLE);
                    totalNumberView.setText(String.format(context.getString(R.string.total_taskperson), filterList.size()));
                }
                // The adapter gets the matches even when the list is empty, so old rows are
                // cleared.
                adapter.updateMembers(filterList);
            }

    }
}
