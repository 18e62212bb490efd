package com.talnodex.report.firstpage;

import android.view.View;

/**
 * Taps and long presses on a home report card and on its menu buttons.
 */
class CardClickListener implements View.OnClickListener, View.OnLongClickListener {
    final BaseCard card;

    CardClickListener(BaseCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        card.handleClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return card.handleLongClick();
    }
}
