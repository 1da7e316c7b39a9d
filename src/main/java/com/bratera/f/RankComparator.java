/*
 * Orders SortableEntry objects by rank, ascending, and breaks ties by order, descending.
 * Non-SortableEntry arguments fail the cast.
 */
package com.bratera.f;

import java.util.Comparator;

/**
 * 等级比较器  升序
 */

class RankComparator implements Comparator
{
    @Override
    public int compare(Object object, Object object2){
        return compareRank((SortableEntry)object, (SortableEntry)object2);
    }

    public int compareRank(SortableEntry sortableEntry, SortableEntry sortableEntry2){
        int i = sortableEntry.rank - sortableEntry2.rank;
        // Tie example: ranks 2 and 2 with orders 1 and 3 give 3 - 1 = 2, so the entry with order 3
        // sorts first.
        return i == 0?sortableEntry2.order - sortableEntry.order:i;
    }
}
