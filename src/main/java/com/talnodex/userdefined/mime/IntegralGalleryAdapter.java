package com.talnodex.userdefined.mime;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.util.DensityUtil;

import java.util.ArrayList;

/**
 * Endless gallery over the honour months: position modulo the list size picks the card, and the
 * selected card is highlighted.
 */
public class IntegralGalleryAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<IntegralCarrier> carriers;
	private int selectedPosition = -1;

	public IntegralGalleryAdapter(Context context, ArrayList<IntegralCarrier> carriers) {
		this.context = context;
		this.carriers = carriers;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (carriers == null || carriers.isEmpty()) ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return carriers.get(position % carriers.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout card = convertView instanceof LinearLayout ? (LinearLayout) convertView : createCard();
		IntegralCarrier carrier = (IntegralCarrier) getItem(position);
		((TextView) card.getChildAt(0)).setText(TextUtils.isEmpty(carrier.getMonth()) ? "暂无排名" : carrier.getMonth());
		((TextView) card.getChildAt(1)).setText(carrier.getIntegral() + "积分");
		((TextView) card.getChildAt(2)).setText(carrier.getRank() > 0 ? "第" + carrier.getRank() + "名" : "");
		card.setAlpha(position == selectedPosition ? 1f : 0.5f);
		return card;
	}

	private LinearLayout createCard() {
		LinearLayout card = new LinearLayout(context);
		// A fixed width, wider than the gallery's negative spacing, so each card moves the fill on.
		card.setLayoutParams(new Gallery.LayoutParams(DensityUtil.dip2px(context, 100), Gallery.LayoutParams.WRAP_CONTENT));
		card.setOrientation(LinearLayout.VERTICAL);
		card.setGravity(Gravity.CENTER);
		for (int i = 0; i < 3; i++) {
			TextView text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(Color.WHITE);
			card.addView(text);
		}
		return card;
	}
}
