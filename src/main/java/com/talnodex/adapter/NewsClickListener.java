/*
 * Opens NewsDetailActivity for one news row with the row's URL as the url extra, after calling
 * UserTrackLogger.logButtonClick with zxlb.
 */
package com.talnodex.adapter;

import android.content.Intent;
import android.view.View;

import com.talnodex.activity.NewsDetailActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;

 class NewsClickListener implements View.OnClickListener {
	 final NewsAdapter outer;
	 final  String url;
     NewsClickListener(NewsAdapter newsAdapter,String url) {
		 this.outer =newsAdapter;
		 this.url=url;

	}

	 public void onClick(View v) {
		 UserTrackLogger.logButtonClick("zxlb");
		 Intent in = new Intent(outer.context, NewsDetailActivity.class);
		 in.putExtra("url",url);
		 outer.context.startActivity(in);
	 }
 }
