/*
 * Two-valued choice, Save or Leave, for a pending preference action.
 */
package com.jalnotro.tuoshuzhe.feature.profile

enum class PreferencePendingAction {
    Save,
    Leave,
}
