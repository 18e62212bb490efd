/*
 * Expands or collapses one item row when its checkbox image is tapped. The row is found by the
 * item code stored on the checkbox under the checkbox tag key, while the plain view tag holds the
 * toggle state, "0" for collapsed and "1" for expanded. Collapsing also clears the row's editable
 * controls and recomputes the owner's summary total.
 */
package com.talnodex.customwidget.infomanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.cascade.EchoTextView;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

class InfoCheckClickListener implements android.view.View.OnClickListener
{

    InfoCheckClickListener(TsInfomanagerNew tsinfomanagernew)
    {
        owner = tsinfomanagernew;
    }

    @Override
    public void onClick(View view)
    {
        // itemLayouts and itemControls are filled and emptied together under the same code, so a
        // found layout implies controls exist for it below.
        RelativeLayout itemLayout = owner.itemLayouts.get(view.getTag(R.id.tag_tsinfomanagerNew_checkbox));
        if(itemLayout != null)
        {
            LinearLayout infoContent = (LinearLayout)itemLayout.findViewById(R.id.ll_info_content);
            android.widget.RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams)infoContent.getLayoutParams();
            String s = (String)view.getTag();
            // Any other tag value takes the collapse branch, including null. A new row has a null
            // plain tag because addItem sets only the keyed tag, so its first tap collapses it.
            if(s != null && s.equals("0"))
            {
                UserTrackLogger.logButtonClick("zk");
                view.setTag("1");
                ((ImageView)view).setImageResource(R.drawable.checkbox_hl);
                // Shows the full row.
                layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            } else
            {
                UserTrackLogger.logButtonClick("hb");
                view.setTag("0");
                ((ImageView)view).setImageResource(R.drawable.checkbox);
                // 45dp is the same collapsed height addItem gives each new row.
                layoutParams.height = TimeUtils.dpToPx(owner.callBack.getApplicationContext(), 45.0F);
                BaseFormWidget controls[] = owner.itemControls.get(view.getTag(R.id.tag_tsinfomanagerNew_checkbox));
                BaseFormWidget loopControls[] = controls;
                int i = loopControls.length;
                int j = 0;
                // EchoTextView controls are skipped so the row keeps the item code it shows; the
                // total is recomputed after each clear so the summary drops the cleared values.
                do
                {
                    if(j >= i)
                        break;
                    BaseFormWidget control = loopControls[j];
                    if(!(control instanceof EchoTextView))
                    {
                        control.clear();
                        owner.updateTotal();
                    }
                    j++;
                } while(true);
            }
            infoContent.setLayoutParams(layoutParams);
        }
    }

    final TsInfomanagerNew owner;
}
