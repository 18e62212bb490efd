package com.talnodex.report.firstpage;

import android.view.View;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.view.ChartHorizontalScrollView;

/**
 * One card of the home report list. The adapter hands it a recycled layout in attachView; the card
 * finds its chart and text views there and binds its data. A long press puts the card in edit mode,
 * showing its menu (move up, move down, remove).
 */
public abstract class BaseCard {
    protected View backView;
    protected ChartHorizontalScrollView addButton;
    protected TextView descView;
    protected FirstPageItem item;
    private ReportCardListener cardListener;
    private boolean editing;

    public void setItem(FirstPageItem item) {
        this.item = item;
    }

    public FirstPageItem getItem() {
        return item;
    }

    public void setCardListener(ReportCardListener cardListener) {
        this.cardListener = cardListener;
    }

    /**
     * The card's type as a number (FirstPageItem.TYPE_ constants).
     */
    public int getCardType() {
        try {
            return Integer.parseInt(item.getType());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public int getHeaderType() {
        return getCardType();
    }

    /**
     * Picks the adapter's layout bucket.
     */
    public int getViewType() {
        return getHeaderType();
    }

    public View getView() {
        return backView;
    }

    public void attachView(View view, int position) {
        backView = view;
        addButton = (ChartHorizontalScrollView) view.findViewById(R.id.firstpage_line_chart);
        descView = (TextView) view.findViewById(R.id.tv_work_names);
        CardClickListener listener = new CardClickListener(this);
        view.setOnClickListener(listener);
        view.setOnLongClickListener(listener);
        int[] menuIds = {R.id.card_move_up, R.id.card_move_down, R.id.card_remove};
        for (int id : menuIds) {
            View button = view.findViewById(id);
            if (button != null) {
                button.setTag(view);
                button.setOnClickListener(listener);
            }
        }
        showMenu(editing);
        bindView();
    }

    public void bindView() {
        refreshViews();
    }

    public void refreshViews() {
    }

    public boolean isEditing() {
        return editing;
    }

    public void stopEditing() {
        editing = false;
        showMenu(false);
    }

    private void showMenu(boolean show) {
        View menu = backView == null ? null : backView.findViewById(R.id.card_menu);
        if (menu != null) {
            menu.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    final void handleClick(View v) {
        if (cardListener == null) {
            return;
        }
        if (v == backView) {
            cardListener.onCardClick(this);
        } else {
            cardListener.onCardMenuAction(v);
        }
    }

    final boolean handleLongClick() {
        editing = true;
        showMenu(true);
        if (cardListener != null) {
            cardListener.onCardLongPress(this);
            cardListener.onScrollToCard(backView);
        }
        return true;
    }
}
