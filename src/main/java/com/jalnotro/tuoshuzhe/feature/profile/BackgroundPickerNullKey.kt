/*
 * Stateless singleton; the Nothing? return type permits only null.
 */
package com.jalnotro.tuoshuzhe.feature.profile

/** 默认的条目函数：对任何条目都返回 null。 */
object BackgroundPickerNullKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
