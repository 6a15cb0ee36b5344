/*
 * Serves a fixed list of three coupons and marks each one as claimed if its id is in a set stored
 * in private SharedPreferences. Only the claimed ids are persisted; the coupon details always come
 * from the in-code list. A claim succeeds at most once per known id.
 */
package com.jalnotro.tuoshuzhe.core.data

import android.content.Context
import android.content.SharedPreferences

import com.jalnotro.tuoshuzhe.core.model.DatingCoupon

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DefaultDatingCouponRepository @Inject constructor(
    @param:ApplicationContext context: Context,
) : DatingCouponRepository {
    private val preferences: SharedPreferences = context.getSharedPreferences("sxp_dating_coupons", Context.MODE_PRIVATE)
    private val defaults = listOf(
        DatingCoupon("coffee-date", "咖啡店双人券", "满39减10", "适合初次见面", "SXP-COFFEE-2026", "2026年08月31日", false),
        DatingCoupon("stay-date", "酒店民宿礼遇券", "满299减50", "周末约会可用", "SXP-STAY-2026", "2026年09月30日", false),
        DatingCoupon("dinner-date", "浪漫餐厅代金券", "满199减30", "双人套餐专享", "SXP-DINNER-2026", "2026年08月31日", false),
    )

    override fun coupons(): List<DatingCoupon> {
        // With no stored set, every coupon reports unclaimed.
        val claimed = preferences.getStringSet("claimed_ids_v1", emptySet()).orEmpty()
        return defaults.map { it.copy(claimed = it.id in claimed) }
    }

    override fun claim(id: String): Boolean {
        // Unknown ids are rejected, so the stored set only ever holds listed ids.
        if (defaults.none { it.id == id }) return false
        val claimed = preferences.getStringSet("claimed_ids_v1", emptySet()).orEmpty().toMutableSet()
        // A repeat claim returns false and writes nothing.
        if (!claimed.add(id)) return false
        // The set is written asynchronously, but later reads in the same process see it at once.
        preferences.edit().putStringSet("claimed_ids_v1", claimed).apply()
        return true
    }
}
