package com.talnodex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.activity.CreateChatActivity;
import com.talnodex.activity.IMWorkFragment;
import com.talnodex.activity.IMWorkSendMessageActivity;
import com.talnodex.adapter.FragmentsPagerAdapter;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 沟通: the IM tab of the main screen, three pages under a tab bar: contacts, chats (with the
 * new-chat button and the new-message dot) and the work circle (with the new-post button).
 */
public class IMFragment extends BasePageFragment implements View.OnClickListener {

    private static final String[] TAB_NAMES = {"通讯录", "消息", "工作圈"};

    Handler handler = new Handler();
    TabWidget tabWidget;
    int currentTab = 1;
    View addChatButton;
    View addWorkButton;
    View chatNewMsgIcon;
    ViewPager viewPager;
    private View[] tabViews = new View[3];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im, container, false);
        tabWidget = (TabWidget) view.findViewById(R.id.im_tabwidget);
        tabWidget.setStripEnabled(false);
        for (int i = 0; i < TAB_NAMES.length; i++) {
            View tabView = inflater.inflate(R.layout.contact_info_tab, tabWidget, false);
            ((TextView) tabView.findViewById(R.id.tabbar_name)).setText(TAB_NAMES[i]);
            tabViews[i] = tabView;
            tabWidget.addView(tabView);
            tabView.setOnClickListener(this);
        }
        addChatButton = view.findViewById(R.id.im_add_chat);
        addChatButton.setOnClickListener(this);
        addWorkButton = view.findViewById(R.id.im_add_work);
        addWorkButton.setOnClickListener(this);
        chatNewMsgIcon = view.findViewById(R.id.im_chat_new_msg);

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new ContactFragment());
        fragments.add(new IMChatFragment());
        fragments.add(new IMWorkFragment());
        viewPager = (ViewPager) view.findViewById(R.id.im_viewpager);
        viewPager.setAdapter(new FragmentsPagerAdapter(getChildFragmentManager(), fragments));
        viewPager.setOffscreenPageLimit(2);
        IMFragmentPageChangeListener pageChangeListener = new IMFragmentPageChangeListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentTab);
        pageChangeListener.onPageSelected(currentTab);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        new Thread(new IMFragmentCheckRunnable(this)).start();
    }

    /**
     * 是否有未读聊天消息
     */
    boolean hasUnreadMessages() {
        return EMChatManager.getInstance().getUnreadMsgsCount() > 0;
    }

    @Override
    public void onClick(View v) {
        if (v == addChatButton) {
            Intent intent = new Intent(activity, CreateChatActivity.class);
            intent.putExtra("action", "createChat");
            startActivity(intent);
            return;
        }
        if (v == addWorkButton) {
            startActivity(new Intent(activity, IMWorkSendMessageActivity.class));
            return;
        }
        for (int i = 0; i < tabViews.length; i++) {
            if (v == tabViews[i]) {
                viewPager.setCurrentItem(i);
            }
        }
    }
}
