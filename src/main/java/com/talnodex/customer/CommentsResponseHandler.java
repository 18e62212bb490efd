/*
 * Turns a text HTTP response into parsed circle data and hands it to the owner's listener as
 * message 103. An empty body or a failed request sends no message at all.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.http.TextResponseHandler;
import com.talnodex.log.Logger;

import java.util.List;

import org.apache.http.Header;

class CommentsResponseHandler extends TextResponseHandler {
	final WorkCircleManager owner;

	CommentsResponseHandler(final WorkCircleManager owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess(final int statusCode,
			final Header[] headers,
			final String responseString) {
		Logger.debug("IMWorkFragment", "comments: " + responseString);
		// A null body also passes this check and reaches the parser.
		if (!"".equals(responseString)) {
			List list = this.owner.parseCircleData(responseString);
			Message message = new Message();
			message.what = 103;
			message.obj = list;
			if (this.owner.mHandlerListener != null)
				this.owner.mHandlerListener.onResult(message);
		}
	}

	@Override
	public void onFailure(final int statusCode,
			final Header[] headers,
			final String responseString,
			final Throwable throwable) {
	}
}
