package com.bratera.f;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 可排序的条目: 键, 等级和顺序, 供三个比较器使用
 */

class SortableEntry
{
    /**
     * 键的比较规则: 按中文排序规则比较
     */
    static final Comparator<Object> keyComparator = Collator.getInstance(Locale.CHINA);

    // 键
    String key;
    // 等级
    int rank;
    // 顺序
    int order;
}
