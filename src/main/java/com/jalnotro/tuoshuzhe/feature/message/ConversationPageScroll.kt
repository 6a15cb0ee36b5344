/*
 * Suspends while the pager animates to the given page, so it must run in a coroutine.
 */
package com.jalnotro.tuoshuzhe.feature.message

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToConversationPage(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}
