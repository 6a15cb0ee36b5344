/*
 * Function that ignores its argument and always yields null, usable where a key or content type is
 * optional.
 */
package com.jalnotro.tuoshuzhe.feature.profile

object SchoolPickerNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
