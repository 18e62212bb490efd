/*
 * Backs a gallery of trajectory cards, one per track point of the employee given to setRecord.
 * Positions are virtual: for more than one point the adapter reports Integer.MAX_VALUE items and
 * folds each position back with modulo, so the strip scrolls without end. getView builds or reuses
 * a card through TrajectoryViewHolder and numbers it with a badge. It then decodes the point's IM
 * data into an event whose class decides the title and tags. Tags are bound through a
 * TagFlowAdapter created on each bind.
 */
package com.talnodex.exreport.view.workexecute;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.DataCenter.DataModel.DCCustomer;
import com.talnodex.DataCenter.DataModel.PhotoEventData;
import com.talnodex.DataCenter.DataModel.TaskEventData;
import com.talnodex.DataCenter.DataModel.VisitEventData;
import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.DataCenter.DataModel.XmlEventData;
import com.talnodex.dao.IMWorkInfo;
import com.talnodex.management.R;
import com.talnodex.util.CardViewFactory;
import com.talnodex.util.DensityUtil;
import com.talnodex.widget.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrajectoryPagerAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		// Exactly one point gives a count of 1, so a lone card does not repeat. Any other size,
		// including an empty list, reports Integer.MAX_VALUE, and getView leaves cards blank when
		// there are no points.
		return items.size() != 1 ? Integer.MAX_VALUE : 1;
	}

	@Override
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	public int getRealPosition(int position) {
		int count = items.size();

		// Folds a virtual position onto the point list; for example, position 7 with 3 points
		// gives 1. An empty list gives -1.
		return count > 0 ? position % count : -1;
	}

	private String formatTime(TrackPoint record) {
		String timeStr = "";
		if (record != null) {
			try {
				// The point time is read as epoch milliseconds and shown as hours and minutes. A
				// null or non-numeric value throws NumberFormatException, which is swallowed,
				// leaving an empty string.
				long timeLong = Long.parseLong(record.getTime());
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
				timeStr = format.format(new Date(timeLong));
			} catch (NumberFormatException e) {
			}
		}
		return timeStr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TrajectoryViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new TrajectoryViewHolder(this);
			convertView = inflater.inflate(
					R.layout.workexecute_trajectory_pager_item, null);

			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.gallery_item);
			// Screen metrics are read only once per adapter and cached in cardWidth. Taking the
			// shorter side keeps the width the same in portrait and landscape.
			if (cardWidth == 0) {
				WindowManager manager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				manager.getDefaultDisplay().getMetrics(metrics);

				cardWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
			}

			// Each card is 87% of that width and 100 dp tall; for example, a 1080-pixel side gives
			// (int) 939.6 = 939 pixels.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					(int) (cardWidth * 0.87),
					DensityUtil.dip2px(context, 100.0F));

			layout.setLayoutParams(layoutParams);

			viewHolder.layout = layout;
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.textview_image);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.textview_title);
			viewHolder.rightTextView = (TextView) convertView
					.findViewById(R.id.textview_right_text);
			viewHolder.tagLayout = (TagFlowLayout) convertView
					.findViewById(R.id.tag_container);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TrajectoryViewHolder) convertView.getTag();
		}

		String text = "暂无客户名称";

		if (items.size() > 0) {
			// Badges are numbered from 1, so the point at real index 0 shows "1".
			int pos = position % items.size();
			Bitmap result = NumberBadgeUtil.drawBadge(
					context, bitmap,
					String.valueOf(pos + 1), true);
			viewHolder.imageView.setImageBitmap(result);
			TrackPoint record = items.get(pos);
			// IMWorkInfo needs the adapter's context to be a FragmentActivity; any other context
			// fails this cast.
			IMWorkInfo workInfo = new IMWorkInfo((FragmentActivity) context);

			// A recycled card still holds the previous point's time, title and tags, so all three
			// are reset before binding.
			viewHolder.rightTextView.setText("");
			viewHolder.titleView.setText("");
			viewHolder.tagLayout.setVisibility(View.GONE);
			// Only points that carry IM data get a time, title and tags; others stay blank.
			if (record.getImData() != null) {
				viewHolder.rightTextView.setText(formatTime(record));
				workInfo.analyticalMessageInfo(record.getImData());
				WorkEventData data = workInfo.toWorkEventData();
				// The event is narrowed by getChildEventData and then dispatched on its runtime
				// class. Classes not listed below keep the default title and show no tags.
				data = WorkEventData.getChildEventData(data);
				if (data instanceof VisitEventData) {
					VisitEventData visitData = (VisitEventData) data;
					text = "暂无客户名称";
					DCCustomer customer = visitData.getCustomer();
					if (customer != null) {
						text = customer.getName();
					}
					List<String> label = visitData.getVisitWork();
					if (label == null) {
						label = new ArrayList<String>();
					}
					// A visit with no recorded work items still gets one default visit tag, so its
					// tag row is never empty.
					if (label.size() == 0) {
						label.add("客户拜访");
					}
					if (label != null && label.size() != 0) {
						bindTags(viewHolder, label);
					}
				} else if (data instanceof PhotoEventData) {
					PhotoEventData photoData = (PhotoEventData) data;
					text = "暂无客户名称";
					DCCustomer customer = photoData.getCustomer();
					if (customer != null) {
						text = customer.getName();
					}
					bindTag(viewHolder, "客户拍照");
				} else if (data instanceof XmlEventData) {
					XmlEventData xmlData = (XmlEventData) data;
					String subType = xmlData.getSubType();
					String content = xmlData.getData();
					String tag = "";
					// The first summary element, when present, becomes the title. Subtypes other
					// than 3, 4, 5 and 8 bind an empty tag.
					String array[] = CardViewFactory.getCardSummary(subType, content);
					if (array.length > 0) {
						text = array[0];
					}
					if (subType.equals("3")) {
						tag = "订单";
					} else if (subType.equals("4")) {
						tag = "促销";
					} else if (subType.equals("5")) {
						tag = "新增客户";
					} else if (subType.equals("8")) {
						tag = "自定义模块";
					}
					bindTag(viewHolder, tag);
				} else if (data instanceof TaskEventData) {
					TaskEventData taskData = (TaskEventData) data;
					// An empty customer name falls back to a fixed no-linked-customer title.
					text = !TextUtils.isEmpty(taskData.getCustomerName()) ? taskData.getCustomerName() : "无关联客户";
					bindTag(viewHolder, "任务");
				}
				viewHolder.titleView.setText(text);
			}
		}

		return convertView;
	}

	private void bindTag(TrajectoryViewHolder viewHolder, String tag) {
		List<String> text = new ArrayList<String>();
		text.add(tag);
		bindTags(viewHolder, text);
	}

	private void bindTags(TrajectoryViewHolder viewHolder, List<String> tags) {
		viewHolder.tagLayout.setVisibility(View.VISIBLE);
		// A new adapter on every bind replaces whatever tags a recycled card showed before.
		viewHolder.tagLayout.setAdapter(new TagFlowAdapter(this, tags,
				viewHolder));
	}

	public TrajectoryPagerAdapter(Context context, LayoutInflater inflater) {
		super();
		this.inflater = inflater;
		this.context = context;
		// The base pin image is decoded once here; getView draws each card's number badge onto it.
		bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.figures_executive_location_press);
	}
	
	public WorkExecuteEmployee getRecord() {
		return this.record;
	}

	public void setRecord(WorkExecuteEmployee record) {
		this.record = record;

		// The record must not be null. Missing locations become an empty list so getView can index
		// safely, and notifyDataSetChanged redraws the gallery.
		items = this.record.getLocations();
		if (items == null) {
			items = new ArrayList<TrackPoint>();
		}
		notifyDataSetChanged();
	}

	private LayoutInflater inflater;
	private WorkExecuteEmployee record;
	private List<TrackPoint> items;
	private int cardWidth;
	private Bitmap bitmap;

	Context context;
}
