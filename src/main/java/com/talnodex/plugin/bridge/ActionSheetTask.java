/*
 * Shows a list dialog built from the call's parameters and answers the script later with the
 * chosen position. Item listeners send 0 and up, while both the cancel button and a dialog cancel
 * send -1.
 */
package com.talnodex.plugin.bridge;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.talnodex.plugin.bridge.params.ActionSheetParams;

import org.json.JSONException;
import org.json.JSONObject;

class ActionSheetTask extends JsResolver<ActionSheetParams> {


    final ActionSheetHandler handler;

    ActionSheetTask(ActionSheetHandler handler, boolean oldCallback) {
        super(oldCallback);
        this.handler = handler;
    }

    /**
     * Wraps the index under the "buttonIndex" key and resolves the call. Every dialog path in this
     * task ends here.
     */
    void sendButtonIndex(int index) {
        JSONObject json = new JSONObject();
        try {
            json.put("buttonIndex", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resolve(json);
    }

    @Override
    protected JSONObject handle(ActionSheetParams arg) {

        new AlertDialog.Builder(handler.plugin.activity)
                .setTitle(arg.getTitle())
                .setSingleChoiceItems(arg.getOtherButtons(), -1,
                        new ActionSheetItemListener(this))
                .setNegativeButton(arg.getCancelButton(),
                        new ActionSheetCancelListener(this))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        sendButtonIndex(-1);
                    }
                }).show();

        // Null is returned because the answer comes later from a listener.
        return null;
    }


}
