package com.jalnotro.tuoshuzhe.core.designsystem

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnotro.tuoshuzhe.core.designsystem.component.SxpDualRangeSlider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The range slider as a form holds it: the value it reports is passed back in. */
@RunWith(AndroidJUnit4::class)
class SxpDualRangeSliderTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * The callback writes every reported range here, and the assertions read the last one.
     */
    private var range = 0f..100f

    /** Shows the slider holding [range] and drags from its value 0 to the middle of the screen, 50. */
    private fun dragFromZeroToTheMiddle() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            var value by remember { mutableStateOf(range) }
            // The reported value is fed back in as the slider's value, and also recorded for the
            // test.
            SxpDualRangeSlider(value = value, bounds = 0f..100f) { value = it; range = it }
        }
        // The slider's 12dp padding and 6dp thumb inset put 0 this far in from the left. A finger's
        // moves come a frame apart, so the slider recomposes between them.
        val root = compose.onRoot()
        root.performTouchInput { down(Offset(18.dp.toPx(), 16.dp.toPx())) }
        // There are ten separate moves, from 18dp to half the width. For example, step 5 lands
        // halfway between the 0 point and the middle.
        for (step in 1..10) root.performTouchInput { moveTo(Offset(18.dp.toPx() + (width / 2f - 18.dp.toPx()) * step / 10, 16.dp.toPx())) }
        root.performTouchInput { up() }
        compose.waitForIdle()
    }

    @Test fun oneDragMovesTheStartThumbAllTheWay() {
        dragFromZeroToTheMiddle()
        // A tolerance of 1 allows for pixel rounding of the finger's end point.
        assertEquals(50f, range.start, 1f)
        // The end thumb is never touched, so it stays exactly at 100.
        assertEquals(100f, range.endInclusive)
    }

    @Test fun thumbsThatMeetOpenToTheSideTheyAreDraggedTo() {
        // With both thumbs at 0, a drag to the right must move the end thumb and leave the start
        // at 0.
        range = 0f..0f
        dragFromZeroToTheMiddle()
        assertEquals(0f, range.start)
        assertEquals(50f, range.endInclusive, 1f)
    }
}
