package com.jalnotro.tuoshuzhe.feature.profile

import com.jalnotro.tuoshuzhe.core.model.MembershipDisplayItem

/** Orders membership items by ascending sort order. */
internal class MembershipSortOrderComparator : Comparator<MembershipDisplayItem> {
    /**
     * compareValues orders a null sortOrder before any non-null value; equal values return 0.
     */
    override fun compare(a: MembershipDisplayItem, b: MembershipDisplayItem): Int =
        compareValues(a.sortOrder, b.sortOrder)
}
