package com.talnodex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.util.ColorAndRatioUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的等级：积分构成（每一类积分的分数和占比）。
 * Reply of getIntegralForm.do: {"result":"0","desc":"","data":[{"name":"...","integral":n}, ...]}.
 */
@NickName("wddj")
public class MyLevelActivity extends IntegralReplyActivity {
	/**
	 * Receives the request results (417793 success, 417795 failure); the response handler posts to
	 * it under this name.
	 */
	Handler userLogo = new MyLevelHandler(this);
	List<PieSerie> series = new ArrayList<PieSerie>();
	private MyLevelPieAdapter adapter;
	private TextView totalText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_level);
		((TextView) findViewById(R.id.title_text)).setText("我的等级");
		findViewById(R.id.go_back).setOnClickListener(this);
		totalText = (TextView) findViewById(R.id.tv_level);
		adapter = new MyLevelPieAdapter(this);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
		request("正在获取积分构成...", ApiUrls.getIntegralFormUrl(),
				new MyLevelResponseHandler(this));
	}

	final void parseLevelResponse(String response) {
		try {
			JSONObject json = okReply(response);
			if (json == null) {
				return;
			}
			JSONArray data = json.optJSONArray("data");
			series.clear();
			float total = 0;
			if (data != null) {
				int[] colors = ColorAndRatioUtils.colorPalette(data.length());
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					PieSerie serie = new PieSerie();
					serie.setName(item.optString("name"));
					serie.setNum((float) item.optDouble("integral", 0));
					serie.setColor(colors[i]);
					total += serie.getNum();
					series.add(serie);
				}
			}
			for (PieSerie serie : series) {
				serie.setPercent(total > 0 ? Math.round(serie.getNum() * 100 / total) : 0);
			}
			totalText.setText("总积分：" + (int) total + "分");
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
