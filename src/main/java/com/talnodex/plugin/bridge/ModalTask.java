/*
 * Builds a non-cancelable dialog from a custom layout filled with the call's title, content and
 * image, with one or two buttons. The answer comes later from the button listeners, which send
 * index 0 or 1.
 */
package com.talnodex.plugin.bridge;

import android.app.AlertDialog;
import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.plugin.bridge.params.ShareParams;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImageOptionsUtil;

import org.json.JSONObject;

class ModalTask extends JsResolver<ShareParams> {

    /**
     * Set in handle before the dialog is shown. The button listeners read it to dismiss the
     * dialog, so it must hold the dialog from this same call.
     */
    AlertDialog dialog;
    final ModalHandler handler;

    ModalTask(ModalHandler handler, boolean oldCallback) {
        super(oldCallback);
        this.handler = handler;
    }

    @Override
    protected JSONObject handle(ShareParams shareParams) {

        LayoutInflater inflater = (LayoutInflater) handler.plugin.activity
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.plugin_model, null);
        TextView title = (TextView) view.findViewById(R.id.modelTitle);
        title.setText(shareParams.getTitle());
        TextView content = (TextView) view.findViewById(R.id.modelContent);
        content.setText(shareParams.getContent());
        ImageView imageIcon = (ImageView) view.findViewById(R.id.modelImage);
        SOSApplication.getGlobalImageLoader().displayImage(shareParams.getImage(), imageIcon, ImageOptionsUtil.getRoundedOptions(DensityUtil.dpToPx(handler.plugin.activity, 4.0F), R.drawable.default_image));
        AlertDialog.Builder builder = new AlertDialog.Builder(handler.plugin.activity, 2)
                .setCancelable(false)
                .setView(view)
                .setPositiveButton(shareParams.getButtonLabels()[0],
                        new ModalPositiveListener(this));
        // At least one label is required, because label 0 is read without a check. A second label
        // adds the negative button, and any further labels are ignored.
        if (shareParams.getButtonLabels().length > 1) {
            builder.setNegativeButton(shareParams.getButtonLabels()[1], new ModalNegativeListener(this));
        }
        dialog = builder.create();
        dialog.show();
        return null;
    }
}
