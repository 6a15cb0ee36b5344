/*
 * Lists the app environments and parses one of them from text.
 */
package com.jalnotro.tuoshuzhe.core.model

enum class AppEnvironment {
    DEV,
    TEST,
    PROD,
    ;

    companion object {
        /**
         * Trims the input and compares it to the enum names ignoring case, so " prod " gives PROD;
         * any other value, empty included, throws IllegalArgumentException.
         */
        fun parse(value: String): AppEnvironment =
            entries.firstOrNull { it.name.equals(value.trim(), ignoreCase = true) }
                ?: throw IllegalArgumentException("Unsupported app environment: $value")
    }
}
