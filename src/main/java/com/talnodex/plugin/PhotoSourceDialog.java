/*
 * Bridge action that asks the user where a picture should come from. The dialog's listeners then
 * open the camera or the gallery, or reject the pending callback on cancel.
 */
package com.talnodex.plugin;

import android.app.AlertDialog;

import com.talnodex.plugin.bridge.JsResolver;

import org.json.JSONObject;

class PhotoSourceDialog extends JsResolver<Void> {

    final PhotoPickProvider factory;

    PhotoSourceDialog(PhotoPickProvider factory, boolean checkPermission) {
        super(checkPermission);
        this.factory = factory;
    }

    @Override
    protected JSONObject handle(Void nonsense) {
        factory.activity.adConfig = PluginAction.USER_SELECT;
        // setCancelable(false) keeps back presses and outside taps from dismissing it, so only a
        // choice or the cancel button ends it. The -1 starts the dialog with no item checked.
        new AlertDialog.Builder(factory.activity)
                .setTitle("选择图片来源").setCancelable(false)
                .setSingleChoiceItems(new String[]{"拍照上传", "选择图片上传"}, -1,
                        new SourceClickListener(this))
                .setNegativeButton("取消", new CancelClickListener(this)).show();
        return null;
    }
}
