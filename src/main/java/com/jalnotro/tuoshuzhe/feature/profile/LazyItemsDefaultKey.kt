/*
 * Function object that returns null for any item it is given.
 */
package com.jalnotro.tuoshuzhe.feature.profile

private object LazyItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
