/*
 * Wraps aboutPreviewIcon as a function object mapping a key to a string pair.
 */
package com.jalnotro.tuoshuzhe.feature.profile

private object AboutPreviewIconFunction : (String) -> Pair<String, String> {
    override fun invoke(key: String): Pair<String, String> = aboutPreviewIcon(key)
}
