/*
 * Holds a profile's personality, habits, interests and family-plan answers, keeping custom values,
 * interests and ideal-life entries in lists apart from the main ones.
 */
package com.jalnotro.tuoshuzhe.feature.profile

private data class ProfileDetailsForm(
    val personality: List<String>, val values: List<String>, val customValues: List<String>, val smoking: String,
    val drinking: String, val sleep: String, val pet: String, val interests: List<String>,
    val customInterests: List<String>, val marriagePlan: String, val childIntent: String,
    val idealLife: List<String>, val customIdealLife: List<String>
)
