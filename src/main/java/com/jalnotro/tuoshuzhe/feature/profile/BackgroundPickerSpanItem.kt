/*
 * Turns a per-item span function into the index-based span lambda a lazy grid expects, passing the
 * grid scope through unchanged.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** 按下标取出条目，再交给 span 函数求出它在网格中占的跨度。 */
class BackgroundPickerSpanItem(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The scope is forwarded so span can read grid details such as maxLineSpan.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
