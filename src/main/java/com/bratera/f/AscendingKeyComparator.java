/*
 * Orders SortableEntry objects by key, ascending, through the shared SortableEntry.keyComparator.
 * The untyped compare casts both arguments, so other types throw ClassCastException.
 */
package com.bratera.f;

import java.util.Comparator;

/**
 * 键升序比较器
 */

class AscendingKeyComparator implements Comparator
{
    public int compareAscendingKey(SortableEntry sortableEntry, SortableEntry sortableEntry2){
        return SortableEntry.keyComparator.compare(sortableEntry.key, sortableEntry2.key);
    }

    @Override
    public int compare(Object object, Object object2){
        return compareAscendingKey((SortableEntry)object, (SortableEntry)object2);
    }
}
