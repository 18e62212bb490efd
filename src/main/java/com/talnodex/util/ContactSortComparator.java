/*
 * Orders SortLetterProvider items by sort letter: empty letters first, then "@", then other
 * letters in String order, then "#". compare only delegates to compareSortLetter.
 */
package com.talnodex.util;

import android.text.TextUtils;

import com.talnodex.sort.SortLetterProvider;

import java.util.Comparator;

public class ContactSortComparator implements Comparator<SortLetterProvider> {
    @Override
    public int compare(SortLetterProvider o1, SortLetterProvider o2) {
        return compareSortLetter(o1, o2);
    }

    public int compareSortLetter(SortLetterProvider o1, SortLetterProvider o2) {
        // Empty letters sort first. "@" sorts before other letters and "#" after them. The o1
        // checks are tested first, after equal letters, which give 0.
        if (!TextUtils.isEmpty(o1.getSortLetter()) && TextUtils.isEmpty(o2.getSortLetter())) {
            return 1;
        } else if (TextUtils.isEmpty(o1.getSortLetter()) && !TextUtils.isEmpty(o2.getSortLetter())) {
            return -1;
        } else if (TextUtils.isEmpty(o1.getSortLetter()) && TextUtils.isEmpty(o2.getSortLetter())) {
            return 0;
        } else {
            if (o1.getSortLetter().equals(o2.getSortLetter())) {
                return 0;
            } else if (o1.getSortLetter().equals("@") || o2.getSortLetter().equals("#")) {
                return -1;
            } else if (o1.getSortLetter().equals("#") || o2.getSortLetter().equals("@")) {
                return 1;
            } else {
                // Plain String.compareTo is case-sensitive, so "B" sorts before "a".
                return o1.getSortLetter().compareTo(o2.getSortLetter());
            }
        }
    }
}
