/*
 * Scrolls the contact fragment's list to the section for the letter that the index bar reports as
 * touched.
 */
package com.talnodex.fragment;

import com.talnodex.widget.LetterChangeListener;

class ContactIndexListener implements LetterChangeListener {
    final ContactFragment fragment;


    ContactIndexListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // "↑" is handled apart from letters and always jumps to the top of the list.
        if (letter.equals("↑")) {
            fragment.listView.setSelection(0);
        } else {
            // Only the first character is looked up, so letter must not be empty.
            int position = fragment.adapter.getPositionForSection(letter.charAt(0));
            // -1 means no section starts with that character, so the list keeps its current
            // position.
            if (position != -1) {
                fragment.listView.setSelection(position);
            }
        }
    }
}
