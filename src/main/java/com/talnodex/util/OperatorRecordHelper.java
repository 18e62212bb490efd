/*
 * Builds detail views for stored operator records and extracts a short content label from them.
 * Both read the record's request data as JSON and unwrap an optional params object;
 * createDetailView also unwraps downlinkReqStr and then uplinkStr strings. It then either passes a
 * tsclientdata id to CardViewFactory or lays out rows for a daily report, while contacts records
 * get a layout bound by ContactDetailBinder. When a listener is given, the card's edit and delete
 * buttons hand the record back through it. Failure reasons appear only when showFailure is set and
 * the status is "1".
 */
package com.talnodex.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.management.R;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class OperatorRecordHelper {

	/**
	 * Package-visible so the edit and delete click handlers can read it on click; when it is null,
	 * tsclientdata cards hide their edit bar.
	 */
	RecordActionListener listener = null;

	/**********************************************************
	 * 私有字段定义
	 **********************************************************/
	private LayoutInflater inflater;
	private Activity activity;
	private Context context;
	/**
	 * When true, records whose status is "1" show their failure reason.
	 */
	private boolean showFailure;

	/**********************************************************
	 * 构造器
	 **********************************************************/

	public OperatorRecordHelper(Context context, Activity activity, boolean showFailure, RecordActionListener listener) {
		inflater = LayoutInflater.from(context);
		this.activity = activity;
		this.showFailure = showFailure;
		this.listener = listener;
		this.context = context;
	}


	/**
	 * Returns the name parsed from tsclientdata when the request data mentions it, otherwise the
	 * record's own content; a JSON error leaves the result empty.
	 */
	public String extractContent(MyOperatorRecord record) {
		String content = "";
		String requestData = record.getRequestData();
		// The substring test picks the path before any parsing, so data that mentions tsclientdata
		// but lacks that key yields an empty string rather than the record content.
		if (requestData != null && requestData.contains("tsclientdata")) {
			JsonObject2 params;
			try {
				params = new JsonObject2(requestData);
				
				// Fields may sit inside a params object; unwrapping it lets both shapes be read
				// the same way.
				if (params.has("params") == true) {
					params = params.getJsonObject("params");
				}
				if (params.has("tsclientdata") == true) {
					content = CardViewFactory.parseName(params.get("tsclientdata").toString());
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}

		} else {
			content = record.getContent();
		}
		return content;
	}
	
	

	/**
	 * Returns null for a null record, for unparsable data, or for JSON with neither a tsclientdata
	 * key nor a daily type after unwrapping.
	 */
	public View createDetailView(MyOperatorRecord record) {
		
		if(record == null){
			return null;
		}
		View detailView = null;
		String requestData = record.getRequestData();
		String reason = record.getReason();
		// Contacts
		if(record.getFunctionType() != null && record.getFunctionType().equals("contacts")){
			// Contacts records skip every JSON check below and use their own layout.
			detailView = buildContactsView(requestData, record.getStatus(), reason);
			return detailView;
		}
		// Substring gate: only data mentioning tsclientdata or daily is parsed at all.
		if (requestData != null && (requestData.contains("tsclientdata") || requestData.contains("daily") )) {
			JsonObject2 params;
			try {
				params = new JsonObject2(requestData);

				if (params.has("params") == true) {
					params = params.getJsonObject("params");
				}
				// Each unwrap replaces params in turn: first the params object, then a
				// downlinkReqStr JSON string, then an uplinkStr string found in that result; any
				// of these may be absent.
				if (params.has("downlinkReqStr") == true) {
					params = new JsonObject2(params.getString("downlinkReqStr"));
				}
				if (params.has("uplinkStr") == true) {
					params = new JsonObject2(params.getString("uplinkStr"));
				}

				if (params.has("tsclientdata")) {
					String locateID = params.get("tsclientdata").toString();

					detailView = CardViewFactory.createDetailView(context, activity, locateID);

					// The card from CardViewFactory must contain detail_parent and the edit ids
					// looked up below.
					LinearLayout parentView = (LinearLayout) detailView.findViewById(R.id.detail_parent);

					if (listener == null) {
						((LinearLayout) detailView.findViewById(R.id.edit_layout)).setVisibility(View.GONE);
						detailView.findViewById(R.id.line).setVisibility(View.GONE);
					} else {

						Button editButton = (Button) detailView.findViewById(R.id.detail_edit_btn);
						Button delButton = (Button) detailView.findViewById(R.id.detail_del_btn);
						// Each button gets a handler bound to this record, so the callback
						// receives the record this card was built for.
						editButton.setOnClickListener(new EditRecordClickListener(this, record));

						delButton.setOnClickListener(new DeleteRecordClickListener(this, record));
					}
					// The failure row is added only when showFailure is on and the status equals
					// "1"; any other or null status returns the card as it is.
					if (!showFailure || (!"1".equals(record.getStatus()))) {
						return detailView;
					}
					addDetailRow(parentView, "失败原因", reason);

					return detailView;
				} else if (params.has("type") && params.getString("type").equals("daily")) {
					// Daily reports use a generic detail layout that is titled and then filled row
					// by row from the nested data object.
					detailView = inflater.inflate(R.layout.detail_view_layout, null, false);
					((TextView) detailView.findViewById(R.id.textview_title)).setText("日报");
					LinearLayout parentView = (LinearLayout) detailView.findViewById(R.id.detail_parent);

					JsonObject2 data = params.getJsonObject("data");
					String renderTime = data.getString("renderTime");
					if (renderTime != null && !renderTime.equals("")) {
						// renderTime is parsed as yyyy-MM-dd HH:mm:ss and shown as MM月dd日 HH:mm,
						// dropping the year and seconds; text in another layout throws
						// ParseException, which makes the method return null.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						addDetailRow(parentView, "日报时间", new SimpleDateFormat("MM月dd日 HH:mm").format(format.parse(renderTime)));
					}

					String content = data.getString("content");
					// Null or empty content adds no row, so a report with neither field shows only
					// the title.
					if (null != content && !content.equals("")) {
						addDetailRow(parentView, "日报内容", content);
					}
					// Daily views never offer edit or delete, whatever the listener is.
					detailView.findViewById(R.id.edit_layout).setVisibility(View.GONE);
					return detailView;

				}
			} catch (JsonException e) {
				// Parse failures are only printed, and control falls through to return null.
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Binds contacts detail data onto a fresh layout; the fail section shows the reason only when
	 * showFailure is set and the status is "1", and is hidden otherwise.
	 */
	private View buildContactsView(String requestData, String status, String reason) {
		View p = View.inflate(context, R.layout.contacts_detail_layout, null);

		// bindView's return value replaces p, so the lookups below use the view the binder
		// returns.
		p = new ContactDetailBinder(context, null, requestData).bindView(p);
		if (showFailure) {
			if ("1".equals(status)) {
				TextView faildTv = (TextView) p.findViewById(R.id.label_faild_tv);
				faildTv.setText(reason);

			} else {
				((View) p.findViewById(R.id.ll_fail)).setVisibility(View.GONE);
			}
		} else {
			(p.findViewById(R.id.ll_fail)).setVisibility(View.GONE);
		}
		return p;
	}

	/**********************************************************
	 * 添加一行标题与内容
	 ************************************************************/
	private void addDetailRow(LinearLayout parentView, String title, String content) {
		// Each call inflates a new title and content row and appends it, so rows appear in the
		// order of the calls.
		LinearLayout detailTable = (LinearLayout) View.inflate(activity, R.layout.detail_tstextview, null);
		((TextView) detailTable.findViewById(R.id.tstextview_title)).setText(title);
		((TextView) detailTable.findViewById(R.id.tstextview_content)).setText(content);
		parentView.addView(detailTable);

	}

}
