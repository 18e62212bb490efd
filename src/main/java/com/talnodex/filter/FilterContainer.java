package com.talnodex.filter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * Screen base that holds the filter tabs. The tabs write the chosen codes and names into
 * selection; buildResult turns it into the result intent ("codes", "names", "tabIndex"), which
 * onFilterComplete returns to the caller.
 */
public abstract class FilterContainer extends FragmentActivity implements FilterHost {

    public final Selection selection = new Selection();

    public Intent buildResult(int tabIndex) {
        Intent intent = new Intent();
        intent.putExtra("codes", selection.getCodes());
        intent.putExtra("names", selection.getNames());
        intent.putExtra("tabIndex", tabIndex);
        return intent;
    }

    @Override
    public void onFilterComplete(boolean confirmed, Intent result) {
        setResult(confirmed ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        finish();
    }

    /**
     * Comma-joined codes and names of the checked rows; "" and "全部" after a reset.
     */
    public static class Selection {
        private String codes = "";
        private String names = "全部";

        public String getCodes() {
            return codes;
        }

        public void setCodes(String codes) {
            this.codes = codes;
        }

        public String getNames() {
            return names;
        }

        public void setNames(String names) {
            this.names = names;
        }
    }
}
