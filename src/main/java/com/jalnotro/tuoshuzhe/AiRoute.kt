/*
 * Private enum of two route values, HOME and INTRO, usable only inside this file.
 */
package com.jalnotro.tuoshuzhe

private enum class AiRoute {
    HOME,
    INTRO,
}
