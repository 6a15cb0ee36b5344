/*
 * Renders one row of an address search list inside a lazy list: the most specific area name in
 * bold, the joined path beneath it, and a divider. Tapping the row passes the row's province, city
 * and district to AddressPickerSheetSelectAction, which writes them into the shared selection
 * states and clears the query. The class keeps the items and the four states so that the per-index
 * invoke can reach them.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class AddressPickerItemContent(
    private val items: List<Triple<AreaOption, AreaOption?, AreaOption?>>,
    private val provinceState: MutableState<AreaOption?>,
    private val cityState: MutableState<AreaOption?>,
    private val districtState: MutableState<AreaOption?>,
    private val queryState: MutableState<String>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items or this throws; province is never null, while city and
        // district may be.
        val (province, city, district) = items[index]
        val label = province.label
        // Full path, e.g. "province / city / district", without repeated names.
        val suffix = listOfNotNull(
            label,
            city?.label,
            district?.label,
        ).distinct().joinToString(" / ")
        // Keyed on the states and the three areas, so recompositions of the same row reuse one
        // action object instead of building a new one.
        val onSelect = remember(provinceState, province, cityState, city, districtState, district) {
            AddressPickerSheetSelectAction(
                province = province,
                city = city,
                district = district,
                provinceState = provinceState,
                cityState = cityState,
                districtState = districtState,
                queryState = queryState,
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onSelect)
                .padding(vertical = 12.dp),
        ) {
            // The title falls back from district to city to province: a triple (P, C, null) shows
            // "C", and (P, null, null) shows "P".
            Text(
                text = district?.label ?: city?.label ?: label,
                color = Color(0xFF4D403B),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                text = suffix,
                color = Color(0xFF9B8880),
                fontSize = 12.sp,
                lineHeight = 18.sp,
            )
        }
        HorizontalDivider(color = Color(0xFFF0EEE9))
    }
}
