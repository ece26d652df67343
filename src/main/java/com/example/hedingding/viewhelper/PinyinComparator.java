package com.example.hedingding.viewhelper;

import com.example.hedingding.databean.SortModel;

import java.util.Comparator;

/**
 * 排名按字母顺序排列
 *
 */
public class PinyinComparator implements Comparator<SortModel> {
    @Override
    public int compare(SortModel lhs, SortModel rhs) {
        // Equal keys compare equal; otherwise "@" sorts before everything and "#" after, and other
        // keys compare as plain strings. getSortLetters must be non-null.
        if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
            return 0;
        } else if (lhs.getSortLetters().equals("@")
                || rhs.getSortLetters().equals("#")) {
            return -1;
        } else if (lhs.getSortLetters().equals("#")
                || rhs.getSortLetters().equals("@")) {
            return 1;
        } else {
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }
    }
}
