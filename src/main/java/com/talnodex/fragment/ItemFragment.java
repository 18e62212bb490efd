/*
 * Shows one visit detail card inside a fragment. newInstance stores a JSON string in the fragment
 * arguments, onCreate reads it back, and onCreateView passes it to CardViewFactory to build the
 * card.
 */
package com.talnodex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnodex.management.R;
import com.talnodex.util.CardViewFactory;

/**
 * 拜访详情卡片
 *
 */
public class ItemFragment extends Fragment {
    private String content;

    /**
     * Passing the JSON through the arguments bundle lets it survive fragment recreation, which a
     * constructor parameter would not.
     */
    public static ItemFragment newInstance(String jsonString) {
        ItemFragment fragment = new ItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content",jsonString);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // content stays null when no arguments were set.
            content = bundle.getString("content");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_item, container, false);

        LinearLayout ll = (LinearLayout) view.findViewById(R.id.visit_item_view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        View itemView = CardViewFactory.createDetailVisitCard(getActivity(),
                getActivity(), content, true);
        // The card's top section is hidden before the card is added full-width to the container.
        itemView.findViewById(R.id.eventcard_detail_top_layout).setVisibility(View.GONE);
        ll.addView(itemView, lp);

        return view;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

}
