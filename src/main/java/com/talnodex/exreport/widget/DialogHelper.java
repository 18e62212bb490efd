package com.talnodex.exreport.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * One dialog at a time: every show* closes the dialog shown before, and dismiss() closes the one
 * on screen. An Activity context gets a plain dialog; any other context opens AlertActivity.
 */
public class DialogHelper {

    public interface DialogListener {
        void onClick_sure();

        void onClick_cancel();
    }

    public interface CloseListener extends DialogInterface.OnClickListener {
    }

    // AlertActivity has closed itself when a button's listener runs, so the dialog handed on has
    // nothing left to close.
    private static final DialogInterface CLOSED = new DialogInterface() {
        public void cancel() {
        }

        public void dismiss() {
        }
    };

    private static DialogHelper instance;
    private Context context;
    private Dialog dialog;
    private boolean cancelable = true;
    private boolean showPercent;

    public static DialogHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DialogHelper();
        }
        if (instance.context != context) {
            instance.cancelable = true;
        }
        instance.context = context;
        return instance;
    }

    final Context getContext() {
        return context;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public boolean isProgressShowing() {
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    public void dismissDialog() {
        dismiss();
    }

    public void dismissProgress() {
        if (dialog instanceof ProgressDialog) {
            dismiss();
        }
    }

    public void dismissProgressDialog() {
        dismissProgress();
    }

    public void dismissLoading() {
        dismissProgress();
    }

    // ---- message dialogs: a listener is a DialogButtonListener, a DialogInterface.OnClickListener,
    // a DialogListener or null (the button only closes the dialog).

    public void showDialog(int iconId, String title, String message, String okText, Object okListener) {
        showButtons(iconId, title, message, okText, okListener, null, null);
    }

    public void showDialog(String title, String message) {
        showButtons(0, title, message, "确定", null, null, null);
    }

    public void showDialog(String title, String message, String okText, Object okListener) {
        if (okListener instanceof DialogListener) {
            showButtons(0, title, message, okText, okListener, "取消", okListener);
        } else {
            showButtons(0, title, message, okText, okListener, null, null);
        }
    }

    public void showDialog(String title, String message, String okText, Object okListener, String cancelText,
            Object cancelListener) {
        showButtons(0, title, message, okText, okListener, cancelText, cancelListener);
    }

    public void show(String title, String message, String okText, Object okListener) {
        showDialog(title, message, okText, okListener);
    }

    public void show(String title, String message, String okText, Object okListener, String cancelText,
            Object cancelListener) {
        showDialog(title, message, okText, okListener, cancelText, cancelListener);
    }

    public void showAlert(String title, String message) {
        showDialog(title, message);
    }

    public void showAlert(String title, String message, String okText, Object okListener) {
        showDialog(title, message, okText, okListener);
    }

    public void showAlertDialog(String title, String message) {
        showDialog(title, message);
    }

    public void showAlertDialog(String title, String message, String okText, Object okListener) {
        showDialog(title, message, okText, okListener);
    }

    public void showMessage(String title, String message) {
        showDialog(title, message);
    }

    public void showMessage(String title, String message, String okText, Object okListener) {
        showDialog(title, message, okText, okListener);
    }

    public void showNetworkMessage(String title, String message, String okText, Object okListener) {
        showDialog(title, message, okText, okListener);
    }

    public void showWithButton(String title, String message, String okText, Object okListener) {
        showDialog(title, message, okText, okListener);
    }

    public void showMessageDialog(String title, String message, String okText, Object okListener) {
        showDialog(title, message, okText, okListener);
    }

    public void showTipDialog(String title, String message, String okText, Object okListener) {
        showDialog(title, message, okText, okListener);
    }

    public void showPromptDialog(String title, String message, String okText, Object okListener) {
        showDialog(title, message, okText, okListener);
    }

    public void showSingleButtonDialog(String title, String message, String okText, Object okListener) {
        showDialog(title, message, okText, okListener);
    }

    public void showConfirm(String title, String message, String okText, Object okListener) {
        showDialog(title, message, okText, okListener);
    }

    public void showConfirm(String title, String message, String okText, Object okListener, String cancelText,
            Object cancelListener) {
        showDialog(title, message, okText, okListener, cancelText, cancelListener);
    }

    public void showConfirmDialog(String title, String message, String okText, Object okListener) {
        showDialog(title, message, okText, okListener);
    }

    public void showConfirmDialog(String title, String message, String okText, Object okListener,
            String cancelText, Object cancelListener) {
        showDialog(title, message, okText, okListener, cancelText, cancelListener);
    }

    public void showChoiceDialog(String title, String message, String okText, Object okListener,
            String cancelText, Object cancelListener) {
        showDialog(title, message, okText, okListener, cancelText, cancelListener);
    }

    public void showTwoButtonDialog(String title, String message, String okText, Object okListener,
            String cancelText, Object cancelListener) {
        showDialog(title, message, okText, okListener, cancelText, cancelListener);
    }

    public void showError(String title, String message, String cancelText, Object cancelListener, String retryText,
            Object retryListener) {
        showDialog(title, message, cancelText, cancelListener, retryText, retryListener);
    }

    public void showRetry(String title, String message, String cancelText, Object cancelListener, String retryText,
            Object retryListener) {
        showDialog(title, message, cancelText, cancelListener, retryText, retryListener);
    }

    private void showButtons(int iconId, String title, String message, String okText, Object okListener,
            String cancelText, Object cancelListener) {
        dismiss();
        if (!(context instanceof Activity)) {
            AlertActivity.buttonListenerPending = okListener == null ? null : () -> new DialogClickAdapter(
                    okListener, true).onClick(CLOSED, DialogInterface.BUTTON_POSITIVE);
            AlertActivity.cancelListenerPending = cancelListener == null ? null : () -> new DialogClickAdapter(
                    cancelListener, false).onClick(CLOSED, DialogInterface.BUTTON_NEGATIVE);
            Intent intent = new Intent(context, AlertActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(AlertActivity.EXTRA_TITLE, title);
            intent.putExtra(AlertActivity.EXTRA_MESSAGE, message);
            intent.putExtra(AlertActivity.EXTRA_OK, okText);
            intent.putExtra(AlertActivity.EXTRA_CANCEL, cancelText);
            context.startActivity(intent);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (iconId != 0) {
            builder.setIcon(iconId);
        }
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(okText, new DialogClickAdapter(okListener, true));
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogClickAdapter(cancelListener, false));
        }
        show(builder.create(), null);
    }

    // ---- progress dialogs

    public Dialog showProgress(String message) {
        return showProgress(null, message, null);
    }

    public Dialog showProgress(String title, String message) {
        return showProgress(title, message, null);
    }

    public Dialog showProgress(String title, String message, DialogCancelListener cancelListener) {
        dismiss();
        ProgressDialog progressDialog = new ProgressDialog(context);
        if (showPercent) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        if (title != null) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        show(progressDialog, cancelListener);
        return progressDialog;
    }

    public Dialog showProgressDialog(String title, String message) {
        return showProgress(title, message, null);
    }

    public Dialog showProgressDialog(String title, String message, DialogCancelListener cancelListener) {
        return showProgress(title, message, cancelListener);
    }

    public Dialog show(String title, String message) {
        return showProgress(title, message, null);
    }

    public Dialog show(String title, String message, DialogCancelListener cancelListener) {
        return showProgress(title, message, cancelListener);
    }

    public Dialog showWithCancel(String title, String message, DialogCancelListener cancelListener) {
        return showProgress(title, message, cancelListener);
    }

    public Dialog createLoadingDialog(String title, String message) {
        return showProgress(title, message, null);
    }

    /**
     * A progress dialog the caller shows itself.
     */
    public Dialog buildProgress(String title, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        if (title != null && title.length() > 0) {
            progressDialog.setTitle(title);
        }
        progressDialog.setMessage(message);
        return progressDialog;
    }

    public Dialog showLoading(String message) {
        return showProgress(null, message, null);
    }

    public Dialog showLoading(String message, String title) {
        return showProgress(title, message, null);
    }

    // ---- list dialogs: the tapped row's index goes to the listener.

    public void showActionSheet(String title, int selected, List items, ActionSheetListener listener) {
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setAdapter(new RadioListAdapter(items, selected, LayoutInflater.from(context)),
                new DialogClickAdapter(listener, true));
        show(builder.create(), null);
    }

    public void showSelectDialog(String title, int selected, List items, ActionSheetListener listener) {
        showActionSheet(title, selected, items, listener);
    }

    public void showList(String title, int selected, List items, ActionSheetListener listener) {
        showActionSheet(title, selected, items, listener);
    }

    public void showSingleChoiceDialog(String title, int selected, List items, ActionSheetListener listener) {
        showActionSheet(title, selected, items, listener);
    }

    /**
     * Rows flip checked[] in place; OK calls onConfirm, cancel calls onCancel.
     */
    public void showMultiChoiceDialog(String title, boolean[] checked, List items, MultiChoiceDialogListener listener) {
        dismiss();
        MultiChoiceAdapter adapter = new MultiChoiceAdapter(checked, items, LayoutInflater.from(context));
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MultiChoiceItemClickListener(adapter));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(listView);
        builder.setPositiveButton("确定", new DialogClickAdapter(listener, true));
        builder.setNegativeButton("取消", new DialogClickAdapter(listener, false));
        show(builder.create(), null);
    }

    /**
     * A list with one button below it; a tapped row goes to the listener and closes the dialog.
     */
    public void showListDialog(List<String> items, String buttonText, AdapterView.OnItemClickListener listener) {
        dismiss();
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(listView);
        builder.setPositiveButton(buttonText, new DialogClickAdapter(null, true));
        show(builder.create(), null);
        listView.setOnItemClickListener(new ListDialogItemClickListener(this, listener));
    }

    private void show(Dialog newDialog, DialogCancelListener cancelListener) {
        dialog = newDialog;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (cancelListener != null) {
            dialog.setOnCancelListener(new DialogCancelAdapter(cancelListener));
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }
}
