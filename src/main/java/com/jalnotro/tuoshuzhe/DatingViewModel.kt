package com.jalnotro.tuoshuzhe

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnotro.tuoshuzhe.core.data.DatingCouponRepository
import com.jalnotro.tuoshuzhe.core.model.DatingCoupon
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * View model for the dating page.
 *
 * [coupons] is a plain `StateFlow` seeded straight from the synchronous
 * [DatingCouponRepository.coupons] read.
 */
@HiltViewModel
class DatingViewModel @Inject constructor(
    private val repository: DatingCouponRepository,
) : ViewModel() {

    /**
     * Seeded at construction, so coupons holds data before any refresh runs.
     */
    private val mutableCoupons = MutableStateFlow<List<DatingCoupon>>(repository.coupons())
    val coupons: StateFlow<List<DatingCoupon>> = mutableCoupons.asStateFlow()

    private val mutableRefreshing = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = mutableRefreshing.asStateFlow()

    /**
     * Re-reads the repository.
     *
     * `yield()` after flipping [mutableRefreshing] on suspends once so the
     * refreshing state can be observed before the read below completes.
     */
    fun refresh() {
        // Checked before launching, so repeated taps while a refresh is under way start nothing
        // new; the flag is set inside the coroutine, so two calls before it starts can both pass.
        if (mutableRefreshing.value) return
        viewModelScope.launch {
            mutableRefreshing.value = true
            yield()
            mutableCoupons.value = repository.coupons()
            mutableRefreshing.value = false
        }
    }

    /**
     * Claims and re-reads on the caller's thread without touching refreshing, so it can overlap a
     * running refresh; whichever read lands last wins.
     */
    fun claim(id: String) {
        repository.claim(id)
        mutableCoupons.value = repository.coupons()
    }
}
