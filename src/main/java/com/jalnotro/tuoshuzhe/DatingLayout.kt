/*
 * The six layout kinds that a DatingCatalog can declare.
 */
package com.jalnotro.tuoshuzhe

internal enum class DatingLayout { TOOLS, INFO_LIST, CHIPS, FINANCE, EVENT, PRODUCTS }
