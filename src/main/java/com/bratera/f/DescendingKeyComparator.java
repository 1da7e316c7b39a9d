/*
 * Orders SortableEntry objects by key, descending, using the shared SortableEntry.keyComparator.
 * Both arguments must be SortableEntry, or the cast fails.
 */
package com.bratera.f;

import java.util.Comparator;

/**
 * 键降序比较器
 */

class DescendingKeyComparator implements Comparator
{
    public int compareDescendingKey(SortableEntry sortableEntry, SortableEntry sortableEntry2){
        // Passing the second key first reverses the ascending result.
        return SortableEntry.keyComparator.compare(sortableEntry2.key, sortableEntry.key);
    }

    @Override
    public int compare(Object object, Object object2){
        return compareDescendingKey((SortableEntry)object, (SortableEntry)object2);
    }
}
