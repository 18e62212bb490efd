package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;

/**
 * 确认订单：在页面中核对套餐订单（extra "url"），页面通过 JavaScriptClient 报来订单号、名称和金额，
 * 提交后用支付宝付款，结果由 OrderConfirmPayHandler 处理。
 */
@NickName("qrdd")
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class OrderConfirmActivity extends UserTrackActivity {
	WebView webView;
	String url;
	TextView totalPriceText;
	int totalFee;
	String subject;
	String outTradeNo;
	Handler handler = new OrderConfirmPayHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);
		url = getIntent().getStringExtra("url");
		((TextView) findViewById(R.id.title_text)).setText("确认订单");
		findViewById(R.id.go_back).setOnClickListener(new OrderConfirmBackListener(this));
		totalPriceText = (TextView) findViewById(R.id.total_price);
		totalPriceText.setOnClickListener(new OrderConfirmTotalPriceListener(this));
		findViewById(R.id.confirm).setOnClickListener(new OrderConfirmSubmitListener(this));
		// The pay bar shows once the page has reported the amount (message 3).
		findViewById(R.id.bottom_layout).setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.webview);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.addJavascriptInterface(new OrderConfirmJsInterface(this), "JavaScriptClient");
		webView.setWebChromeClient(new OrderConfirmChromeClient(this));
		webView.setOnLongClickListener(new OrderConfirmLongClickListener(this));
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/**
	 * Pays the order the page reported; the Alipay call runs off the UI thread and its result
	 * comes back to the handler as message 1.
	 */
	final void pay() {
		if (TextUtils.isEmpty(outTradeNo)) {
			Toast.makeText(this, "订单尚未生成，请稍候", Toast.LENGTH_SHORT).show();
			return;
		}
		String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject
				+ "\"&body=\"" + subject + "\"&total_fee=\"" + totalFee + "\"";
		new Thread(new PayRunnable(this, orderInfo)).start();
	}
}
