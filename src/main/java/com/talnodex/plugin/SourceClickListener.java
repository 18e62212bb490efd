/*
 * Listener for the photo-source choices: it dismisses the dialog, then opens the camera for the
 * first item and the gallery for any other.
 */
package com.talnodex.plugin;

import android.content.DialogInterface;

class SourceClickListener implements DialogInterface.OnClickListener {

    final PhotoSourceDialog dialog;

    SourceClickListener(PhotoSourceDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * The parameter named dialog hides the field, so this.dialog is the resolver and dialog is the
     * Android dialog being clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {// 拍照
            this.dialog.factory.activity.openCamera();
        } else {// 从相册
            this.dialog.factory.activity.openGallery();
        }
    }
}
