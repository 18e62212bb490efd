/*
 * Dialog settings that clear the title and turn on both cancel options.
 */
package com.talnodex.util;

final class DefaultDialogConfig extends com.sdk.dialog.DialogConfig
{

    DefaultDialogConfig()
    {
        setTitle("");
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
