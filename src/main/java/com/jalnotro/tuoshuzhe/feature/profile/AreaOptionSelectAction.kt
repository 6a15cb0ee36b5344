/*
 * Click action that passes its one stored option to onSelected when invoked.
 */
package com.jalnotro.tuoshuzhe.feature.profile

internal class AreaOptionSelectAction(
    private val onSelected: (AreaOption) -> Unit,
    private val option: AreaOption,
) : Function0<Unit> {
    override fun invoke() = onSelected(option)
}
