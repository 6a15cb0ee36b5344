/*
 * Draws one reservation card for a lazy list. It takes the reservation at the given index from the
 * held list and passes it to the open callback when the card is tapped. The card shows a title row
 * with a check-in pill, then the formatted date and the location.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpOutline
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpSurface
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import com.jalnotro.tuoshuzhe.core.model.MyReservation

/**
 * Renders one reservation card of the list: activity name with check-in pill,
 * then the activity date and location. Tapping the card calls [onOpen].
 */
internal class ReservationItemContent(
    private val items: List<MyReservation>,
    private val onOpen: (MyReservation) -> Unit,
) {
    /**
     * Lets a list call the instance like a function. index must lie within items, or the lookup
     * throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val reservation = items[index]
        // Clip comes before background so the surface fills only the card shape. Clickable comes
        // before padding so the padded edge is tappable too.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(CardShape)
                .background(SxpSurface)
                .border(1.dp, SxpOutline, CardShape)
                .clickable(
                    onClick = { onOpen(reservation) }
                )
                .padding(16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth()
            ) {
                // weight(1f) gives the name all width the pill leaves, which pushes the pill to
                // the row's end.
                Text(text = reservation.activityName, modifier = Modifier.weight(1f), fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // Only checkinStatus 1 selects "已签到" and the true pill flag; any other value, such
                // as 0, shows "待参加".
                SmallPill(if (reservation.checkinStatus == 1) "已签到" else "待参加", reservation.checkinStatus == 1)
            }
            Text(
                text = friendlyDate(reservation.activityTime),
                modifier = Modifier.padding(top = 7.dp),
                color = SxpTextSecondary,
                fontSize = 12.sp
            )
            Text(
                text = reservation.location,
                color = SxpTextSecondary,
                fontSize = 12.sp
            )
        }
    }
}
