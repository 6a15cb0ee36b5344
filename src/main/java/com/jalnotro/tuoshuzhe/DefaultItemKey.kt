package com.jalnotro.tuoshuzhe

/**
 * Default per-item value for lazy lists: null for every item.
 */
internal val DefaultItemKey: (Any?) -> Any? = { null }
