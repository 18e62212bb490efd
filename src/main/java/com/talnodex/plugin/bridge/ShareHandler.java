/*
 * Forwards a share request to DensityUtil.share with the activity and the link's fields, and
 * returns null.
 */
package com.talnodex.plugin.bridge;

import com.talnodex.plugin.bridge.params.ShareLinkParams;
import com.talnodex.util.DensityUtil;

import org.json.JSONObject;

class ShareHandler extends JsResolver<ShareLinkParams> {
    final ShareHandlerFactory owner;

    ShareHandler(ShareHandlerFactory shareHandlerFactory, boolean b) {
        super(b);
        owner = shareHandlerFactory;
    }

    @Override
    protected JSONObject handle(ShareLinkParams arguments) {
        // The URL fills three argument positions and two slots are passed as null. What each
        // position means is decided inside DensityUtil.share.
        DensityUtil.share(
                owner.plugin.activity, arguments.getTitle(),
                arguments.getUrl(), arguments.getContent(),
                arguments.getUrl(), arguments.getImage(),
                null, null, arguments.getUrl()
        );
        return null;
    }
}
