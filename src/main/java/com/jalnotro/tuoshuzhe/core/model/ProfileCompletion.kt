/*
 * Completion data is a percentage plus five deprecated per-section flags; only percent feeds the
 * derived publish check.
 */
package com.jalnotro.tuoshuzhe.core.model

data class ProfileCompletion(
    val percent: Int,
    @Deprecated("后端完善度已重构为 percent + items，不再下发")
    val basicInfoCompleted: Boolean,
    @Deprecated("后端完善度已重构为 percent + items，不再下发")
    val matePreferenceCompleted: Boolean,
    @Deprecated("后端完善度已重构为 percent + items，不再下发")
    val requiredPhotosCompleted: Boolean,
    @Deprecated("后端完善度已重构为 percent + items，不再下发")
    val aboutMeCompleted: Boolean,
    @Deprecated("后端完善度已重构为 percent + items，不再下发")
    val loveDeclarationCompleted: Boolean
) {
    /**
     * This is computed on each read from percent alone, e.g. 99 gives false while 100 or 120 give
     * true.
     */
    val readyToPublish: Boolean
        get() = percent >= 100
}
