package com.talnodex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的军衔：当前军衔、积分、距下一军衔所需积分，以及各军衔所需积分表。
 * Reply of getMilitaryRankChart.do: {"result":"0","desc":"","rankName":"...","integral":n,
 * "nextNeed":n,"data":[{"name":"...","integral":n}, ...]}.
 */
@NickName("wdjx")
public class MyRankActivity extends IntegralReplyActivity {
	Handler handler = new MyRankHandler(this);
	private List<String> ranks = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView rankText;
	private TextView nextNeedText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_rank);
		((TextView) findViewById(R.id.title_text)).setText("我的军衔");
		findViewById(R.id.go_back).setOnClickListener(this);
		rankText = (TextView) findViewById(R.id.tv_level);
		nextNeedText = (TextView) findViewById(R.id.next_level_need);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ranks);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
		request("正在获取军衔...", ApiUrls.getMilitaryRankChartUrl(),
				new MyRankResponseHandler(this));
	}

	final void parseRankResponse(String response) {
		try {
			JSONObject json = okReply(response);
			if (json == null) {
				return;
			}
			rankText.setText(json.optString("rankName") + "  " + json.optInt("integral") + "分");
			nextNeedText.setText("距下一军衔还需" + json.optInt("nextNeed") + "分");
			ranks.clear();
			JSONArray data = json.optJSONArray("data");
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					ranks.add(item.optString("name") + "    " + item.optInt("integral") + "分");
				}
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
