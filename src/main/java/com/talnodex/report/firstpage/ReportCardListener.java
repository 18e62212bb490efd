package com.talnodex.report.firstpage;

import android.view.View;

/**
 * The home report list's answer to taps on its cards.
 */
public interface ReportCardListener {
    void onCardClick(BaseCard card);

    void onCardLongPress(BaseCard card);

    /**
     * The card view (its tag is the card's position) should be scrolled into sight.
     */
    void onScrollToCard(View view);

    /**
     * A menu button of a card in edit mode (move up, move down, remove); its tag is the card view.
     */
    void onCardMenuAction(View view);
}
