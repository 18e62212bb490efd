package com.easemob.chatuidemo.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.logutil.usertrack.UserTrackLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Row adapter for the picker. It keeps the checked login ids in selection order, which sets
 * getFirstMember and the order of getToBeAddMembers.
 */
class ContactAdapter extends BaseAdapter implements SectionIndexer {
	List<IMFriend> list = null;
	private Context mContext;
	private boolean isMultiple = true;

    List<String> checkArrayListForPersons;

	final CreateChatActivity activity;

    public boolean isMultiple() {
        return isMultiple;
    }

    public void setIsMultiple(boolean isMultiple) {
        this.isMultiple = isMultiple;
    }

    public ContactAdapter(final CreateChatActivity activity, Context mContext, List<IMFriend> list) {
		this.activity=activity;
		this.mContext = mContext;
		this.list = list;
        checkArrayListForPersons = new ArrayList<>(0);
	}

	/**
	 * Marks each comma separated id as checked exactly as given, keeping duplicates.
	 */
	public void setCheckedMap(String members) {
        if (!TextUtils.isEmpty(members)) {
            String[] split = members.split(",");
            Collections.addAll(checkArrayListForPersons, split);
        }
    }

    /**
     * A new check in single mode clears the others first, so at most one id stays. An uncheck
     * removes the id. In JS API mode the rows are redrawn so the old tick disappears.
     */
    final void setArrayListChecked(String key, boolean flag) {
        if (checkArrayListForPersons != null) {
            if (!checkArrayListForPersons.contains(key) && flag) {
                if (!isMultiple) {
                    checkArrayListForPersons.clear();
                }
                checkArrayListForPersons.add(key);
            }
            if (!flag && checkArrayListForPersons.contains(key))
                checkArrayListForPersons.remove(key);
        }

        if (activity.mIsJsApi) {
            notifyDataSetChanged();
        }
    }
    
    

    /**
     * Filtering only swaps the shown list; checks are kept by login id and survive any filter.
     */
    public void updateListView(List<IMFriend> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        final IMFriend friend = list.get(position);

        if (view == null) {
            viewHolder = new ViewHolder(ContactAdapter.this);
            view = LayoutInflater.from(mContext).inflate(R.layout.group_contact_selector, parent, false);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.name_of_friend);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.header_of_group_pick);
            viewHolder.ivHeadImg = (ImageView) view.findViewById(R.id.avatar_of_friend);
            viewHolder.cbState = (CheckBox) view.findViewById(R.id.checkbox_of_group_pick);
            viewHolder.item = (RelativeLayout) view.findViewById(R.id.friend_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(friend.getSortLetter());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        if (activity.mIsFromApprove) {
            viewHolder.cbState.setVisibility(View.GONE);
        }

        viewHolder.cbState.setButtonDrawable(R.drawable.checkbox);
        if (viewHolder.cbState != null) {
            // The listener is replaced on every bind because rows are reused, and it reads
            // list.get(position) when it fires.
            viewHolder.cbState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    setArrayListChecked(list.get(position).getLoginId(), isChecked);
                    //更新右上角按钮文字
                    int membersCount = checkArrayListForPersons.size();
                    // Submit is enabled only with at least one check, and its text shows the
                    // count, for example 确定(2).
                    if (membersCount <= 0) {
                        activity.mSubmit.setEnabled(false);
                        
                    } else {
                    	activity.mSubmit.setEnabled(true);
                    }
                    activity.mSubmit.setText(String.format("确定(%d)", membersCount));

                    UserTrackLogger.logListItemClick("lb", (position + 1));
                }
            });

            if (!activity.mIsFromApprove) {
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox v1 = (CheckBox) v.findViewById(R.id.checkbox_of_group_pick);
                    // The selection is updated before the checkbox flips. The checkbox listener
                    // then repeats the same value, and the contains checks in setArrayListChecked
                    // make that repeat a no-op.
                    setArrayListChecked(list.get(position).getLoginId(), !v1.isChecked());
                    v1.setChecked(!v1.isChecked());
                }
            });
            }

            // This is set after the listener is attached, so a reused row whose state changes
            // fires it. The selection stays the same, but the button text is refreshed and a click
            // is logged.
            viewHolder.cbState.setChecked(checkArrayListForPersons.contains(list.get(position).getLoginId()));
        }


        viewHolder.tvTitle.setText(list.get(position).getName());
        
        SOSApplication.getGlobalImageLoader()
			.displayImage(
					ImageUrlHelper.getImageUrl(friend.getHeadUrl()),
					viewHolder.ivHeadImg,
					ImageOptionsUtil.createOptions(
							DensityUtil.dip2px(mContext, 48f),
							ImHelper.getChatHeadRes(friend.getLoginId())));

        return view;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the sort letter, for example "A" gives 65 and "#" gives
        // 35.
        String sortLetter = list.get(position).getSortLetter();
        return sortLetter.charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Matches on getFirstChar, not the sort letter, and returns -1 when absent.
        for (int i = 0; i < getCount(); ++i) {
            int firstChar = list.get(i).getFirstChar();
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public int getMembersCount() {
        return checkArrayListForPersons.size();
    }

    public String getFirstMember() {
        return checkArrayListForPersons.get(0);
    }

    final String getToBeAddMembers() {
        // Each id is followed by a comma, for example "a,b,"; with nothing checked the result is
        // an empty string.
        StringBuilder members = new StringBuilder();
        for (int i = 0; i < checkArrayListForPersons.size(); i++) {
            members.append(checkArrayListForPersons.get(i)).append(",");
        }
        return members.toString();
    }

    public List<String> getCheckArrayListForPersons(){
        return checkArrayListForPersons;
    }
}
