package com.talnodex.userdefined.test;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Button;

import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Test screen: binds each button in the test layout to a listener that opens a screen, starts a
 * service or runs a sync. All listeners hold this activity as their context.
 */
public class Test extends BaseActivity {
	private static final String logTag =  null;
	String xmlContent;
	Handler handler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The image loader is initialised before any opened screen can ask it for images. LIFO
		// serves the most recently queued image first. Only one size of each image is kept in the
		// memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
        .threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .build();
		
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		 Button farmerButton = (Button) findViewById(R.id.farmer);
		 Button agencyButton = (Button) findViewById(R.id.agency);
        farmerButton.setOnClickListener(new StartLoginServiceListener(this));
        agencyButton.setOnClickListener(new OpenAgencyListListener(this));
		findViewById(R.id.market_survey).setOnClickListener(
				new OpenMarketSurveyListener(this));
		findViewById(R.id.market_promotion).setOnClickListener(
				new OpenMarketPromotionListener(this));
		findViewById(R.id.market_communication).setOnClickListener(
				new OpenVisitCommunicationListener(this));
		findViewById(R.id.history_farmer_agency).setOnClickListener(
				new OpenVisitHistoryListener(this));
		findViewById(R.id.test_detail_xml_interface).setOnClickListener(
				new RequestClickListener(this));
		findViewById(R.id.test_xml_to_detail).setOnClickListener(
				new OpenDynamicDetailListener(this));
		findViewById(R.id.test_customer_interface).setOnClickListener(
				new StartSyncListener(this));
		findViewById(R.id.test_log_in).setOnClickListener(
				new OpenLoginListener(this));
		// OpenDynamicDetailListener passes this string on. It stays "" if the file cannot be read.
		xmlContent = loadXmlFromFile();
		// The random sample response is built here and only logged.
		String json = String.valueOf(new TestDataFactory().buildTestData());
		Logger.info(logTag, "json1:" + json);
	}

	@Override
	public int getLayout() {
		return R.layout.test;
	}
  
	/**
	 * The sync runs on a new thread rather than on the UI thread.
	 */
	final void startSync() {
		SyncThread syncThread = new SyncThread(this);
		syncThread.start();
	}

	/**
	 * Lines are joined with no separator, so line breaks are dropped. Any exception is printed and
	 * "" is returned.
	 */
	private String loadXmlFromFile() {
		String xmlContent = "";
		String path = Environment.getExternalStorageDirectory() + "/haha/text.txt";
		BufferedReader bufferedReader = null;
		try {
			FileReader fileReader = new FileReader(path);
			bufferedReader = new BufferedReader(fileReader);
			StringBuilder xmlBuilder = new StringBuilder();
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				xmlBuilder.append(line);
			}
			bufferedReader.close();
			xmlContent = xmlBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return xmlContent;
	}
}
