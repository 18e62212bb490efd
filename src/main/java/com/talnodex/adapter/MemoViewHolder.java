/*
 * Holds the send and receive halves of a memo card, each with a layout, a text view and a voice
 * bar with icon and length. hideAll hides the layouts, texts and voice bars of both halves, so
 * buildMemoView can then show only what one memo needs.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MemoViewHolder {
    LinearLayout sendMemoLayout;
    TextView sendMessageText;
    RelativeLayout sendVoiceLayout;
    ImageView sendVoiceIcon;
    TextView sendVoiceLength;

    LinearLayout recvMemoLayout;
    TextView recvMessageText;
    RelativeLayout recvVoiceLayout;
    ImageView recvVoiceIcon;
    TextView recvVoiceLength;

    public void hideAll() {
        sendMemoLayout.setVisibility(View.GONE);
        sendMessageText.setVisibility(View.GONE);
        sendVoiceLayout.setVisibility(View.GONE);

        recvMemoLayout.setVisibility(View.GONE);
        recvMessageText.setVisibility(View.GONE);
        recvVoiceLayout.setVisibility(View.GONE);
    }
}
