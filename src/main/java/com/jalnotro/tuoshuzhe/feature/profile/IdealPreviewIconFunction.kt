/*
 * Wraps idealPreviewIcon as a function object mapping a key to a string pair.
 */
package com.jalnotro.tuoshuzhe.feature.profile

private object IdealPreviewIconFunction : (String) -> Pair<String, String> {
    override fun invoke(key: String): Pair<String, String> = idealPreviewIcon(key)
}
