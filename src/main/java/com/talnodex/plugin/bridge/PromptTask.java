/*
 * Shows a non-cancelable dialog with a single-line text field and two buttons. When a button is
 * pressed, it answers with that button's index and the text typed so far. Quote characters cannot
 * be entered, because the field's only filter blocks them.
 */
package com.talnodex.plugin.bridge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import com.talnodex.plugin.bridge.params.ConfirmDialogParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PromptTask extends JsResolver<ConfirmDialogParams> {
    final PromptHandler handler;

    PromptTask(PromptHandler handler, boolean oldCallback) {
        super(oldCallback);
        this.handler = handler;
    }

    /**
     * Resolves the call with buttonIndex and value together. For example, typing abc and pressing
     * the second button gives buttonIndex 1 and value "abc".
     */
    private void sendResult(int index, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("buttonIndex", index);
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        resolve(json);
    }

    @Override
    protected JSONObject handle(ConfirmDialogParams arg) {
        final EditText text = new EditText(handler.plugin.activity);
        text.setSingleLine(true);

        // Single and double quotes are the blocked characters. setFilters replaces any filters the
        // EditText already had.
        List<Character> blockedChars = new ArrayList();
        blockedChars.add('\'');
        blockedChars.add('"');
        text.setFilters(new InputFilter[]{new NoQuoteInputFilter(this, blockedChars)});

        // Two labels are needed. Label 0 names the positive button, which sends index 0, and label
        // 1 names the negative button, which sends 1.
        new AlertDialog.Builder(handler.plugin.activity)
                .setTitle(arg.getTitle())
                .setCancelable(false)
                .setMessage(arg.getMessage())
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(text)
                .setPositiveButton(arg.getButtonLabels()[0],
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                sendResult(0, text.getText().toString());
                            }
                        })
                .setNegativeButton(arg.getButtonLabels()[1],
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                sendResult(1, text.getText().toString());
                            }
                        }).show();
        return null;
    }
}
