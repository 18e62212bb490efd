/*
 * Input filter that rejects a whole insertion when any of its characters is in the blocked list.
 */
package com.talnodex.plugin.bridge;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.List;

class NoQuoteInputFilter implements InputFilter {
    final PromptTask task;
    final List blockedChars;

    NoQuoteInputFilter(PromptTask promptTask, List blockedChars) {
        this.task = promptTask;
        this.blockedChars = blockedChars;

    }

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest,
                               final int dstart, final int dend) {
        // Returning "" discards the inserted text, and returning null keeps it unchanged. Pasting
        // ab'c therefore inserts nothing at all, not just ab.
        for (int i = start; i < end; i++) {
            if (blockedChars.contains(source.charAt(i))) {
                return "";
            }
        }
        return null;
    }
}
