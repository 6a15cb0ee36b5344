/*
 * Holds fixed pieces of profile UI as composable lambdas inside one object, so each lambda is
 * created once when the object is first used and then reused on every call. The receiver type
 * decides where each piece fits. LazyItemScope values serve as lazy list item content, RowScope
 * values fill button content slots, and values with no receiver fit dialog title, text or
 * placeholder slots. None take parameters, so callers decide when each one appears and what the
 * buttons do.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.component.SxpListEmptyState
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpOutline
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpSurface
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary

// Shared composable content used by the profile screens (menu items, dialog texts and list footers).
internal object MyProfileScreenSingletons {

    /**
     * Clips before painting the background so the fill follows the 16dp rounded corners, then
     * draws a 0.5dp border on the same shape; this border is thinner than the 1dp border on the
     * CardShape notice card below.
     */
    internal val shareMenuItem: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(SxpSurface)
                .border(0.5.dp, SxpOutline, RoundedCornerShape(16.dp))
        ) {
            // The third argument is an empty lambda, so nothing in this object reacts through it;
            // the icon is passed by name after the three positional arguments.
            ProfileMenu(
                "\u63a8\u8350\u7ed9\u597d\u53cb",
                "\u9080\u8bf7\u670b\u53cb\u4e00\u8d77\u4f53\u9a8c\u5b89\u5fc3\u5a5a\u604b",
                {},
                icon = R.drawable.profile_share
            )
        }
    }

    internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // The full-width Box with centre alignment places the spinner in the middle of the
            // row, while the indicator keeps its own size.
            CircularProgressIndicator(color = SxpDeepRose)
        }
    }

    /**
     * Tinted with SxpDeepRose, unlike plainConfirmLabel, which sets no colour and takes the
     * content colour of its slot.
     */
    internal val confirmLabel: @Composable RowScope.() -> Unit = {
        Text("\u786e\u5b9a", color = SxpDeepRose)
    }

    /**
     * Tinted with SxpTextSecondary; plainCancelLabel is the untinted counterpart with the same
     * string.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("\u53d6\u6d88", color = SxpTextSecondary)
    }

    /**
     * Having no receiver, this and logoutText match slots typed as plain composable lambdas, such
     * as the title and text slots of a Material3 AlertDialog.
     */
    internal val logoutTitle: @Composable () -> Unit = {
        Text("\u63d0\u793a")
    }

    internal val logoutText: @Composable () -> Unit = {
        Text("\u786e\u8ba4\u9000\u51fa\u767b\u5f55\uff1f")
    }

    /**
     * Padding comes last in the chain, so the 15dp inset applies inside the clipped, filled and
     * bordered card rather than outside it.
     */
    internal val parentWrittenNoticeItem: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(CardShape)
                .background(SxpSurface)
                .border(1.dp, SxpOutline, CardShape)
                .padding(15.dp)
        ) {
            // The badge clips to CircleShape, fills, then pads, so the 8dp by 3dp padding sits
            // inside the tinted pill; its fill and text colours are fixed ARGB literals, not theme
            // tokens.
            Text(
                "\u7236\u6bcd\u4ee3\u53d1 \u00b7 \u672a\u6838\u9a8c",
                modifier = Modifier
                    .clip(CircleShape)
                    .background(Color(0xFFFFF7E5))
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                color = Color(0xFF9C6A25),
                fontSize = 11.sp
            )
            // The 8dp top padding separates this line from the badge, because the Column adds no
            // spacing of its own.
            Text(
                "\u9875\u9762\u5185\u5bb9\u7531\u7236\u6bcd\u586b\u5199",
                modifier = Modifier.padding(top = 8.dp),
                color = SxpTextSecondary
            )
        }
    }

    internal val childProfileTitle: @Composable () -> Unit = {
        Text("\u6211\u773c\u4e2d\u7684\u5b50\u5973")
    }

    /**
     * childViewCloseLabel and childEditCloseLabel render identical content but are separate lambda
     * instances.
     */
    internal val childViewCloseLabel: @Composable RowScope.() -> Unit = {
        Text("\u5173\u95ed")
    }

    internal val childEditCloseLabel: @Composable RowScope.() -> Unit = {
        Text("\u5173\u95ed")
    }

    internal val reconsiderLabel: @Composable RowScope.() -> Unit = {
        Text("\u518d\u60f3\u60f3")
    }

    internal val resetFindIntentTitle: @Composable () -> Unit = {
        Text("\u91cd\u7f6e\u4f60\u60f3\u627e\u7684\u7c7b\u578b")
    }

    internal val resetFindIntentText: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(9.dp)) {
            Text(
                "\u91cd\u7f6e\u540e\u5c06\u6e05\u9664\u4ee5\u4e0b\u5185\u5bb9\uff0c\u8bf7\u786e\u8ba4\uff1a",
                color = SxpTextSecondary
            )
            // ResetEffectRow gets false for these three rows and true only for the final row; how
            // the flag changes a row is decided inside ResetEffectRow.
            ResetEffectRow("AI \u5bf9\u8bdd\u6d41\u72b6\u6001", false)
            ResetEffectRow("\u63a8\u8350\u6d4f\u89c8\u5386\u53f2", false)
            ResetEffectRow("AI \u5bf9\u8bdd\u6d88\u606f", false)
            ResetEffectRow(
                "\u8d44\u6599 / \u5b9e\u4eba / \u8ba4\u8bc1 / \u504f\u597d / \u5b50\u5973\u8d44\u6599\u5c06\u4fdd\u7559",
                true
            )
        }
    }

    internal val acknowledgeLabel: @Composable RowScope.() -> Unit = {
        Text("\u6211\u77e5\u9053\u4e86", color = SxpDeepRose)
    }

    internal val deactivateTitle: @Composable () -> Unit = {
        Text("\u8d26\u53f7\u6ce8\u9500")
    }

    internal val deactivateText: @Composable () -> Unit = {
        Text("\u8d26\u53f7\u6ce8\u9500\u9700\u7ecf\u8fc7\u8eab\u4efd\u6838\u9a8c\uff0c\u8bf7\u8054\u7cfb\u5e73\u53f0\u5ba2\u670d\u529e\u7406\u3002")
    }

    /**
     * No colour argument, so the text takes the default content colour supplied by the enclosing
     * button.
     */
    internal val plainConfirmLabel: @Composable RowScope.() -> Unit = {
        Text("\u786e\u5b9a")
    }

    internal val plainCancelLabel: @Composable RowScope.() -> Unit = {
        Text("\u53d6\u6d88")
    }

    internal val unblockTitle: @Composable () -> Unit = {
        Text("\u79fb\u51fa\u5c0f\u9ed1\u5c4b")
    }

    internal val unblockText: @Composable () -> Unit = {
        Text("\u786e\u5b9a\u53d6\u6d88\u5c4f\u853d\u8fd9\u4f4d\u5609\u5bbe\u5417\uff1f")
    }

    /**
     * Having no receiver, this fits the nullable composable placeholder slot of Material3 text
     * fields.
     */
    internal val feedbackPlaceholder: @Composable () -> Unit = {
        Text("\u8bf7\u8be6\u7ec6\u63cf\u8ff0\u4f60\u9047\u5230\u7684\u95ee\u9898\u6216\u5efa\u8bae")
    }

    /**
     * allLoadedFooter and noMoreFooter share the same padding, size, colour and centring and
     * differ only in their string; fillMaxWidth is what lets TextAlign.Center centre the text
     * across the whole item.
     */
    internal val allLoadedFooter: @Composable LazyItemScope.() -> Unit = {
        Text(
            "\u5df2\u52a0\u8f7d\u5168\u90e8",
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            color = SxpTextSecondary,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }

    internal val noMoreFooter: @Composable LazyItemScope.() -> Unit = {
        Text(
            "\u6ca1\u6709\u66f4\u591a\u4e86",
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            color = SxpTextSecondary,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    }

    /**
     * The background comes before the 20dp padding, so the rose fill reaches the card edge while
     * the text sits inset; this card has no border and relies on the fill alone.
     */
    internal val couponBannerItem: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(CardShape)
                .background(SxpDeepRose)
                .padding(20.dp)
        ) {
            // The small lines use white at 0.85 and 0.88 alpha, which leaves the 21sp bold
            // headline as the only fully opaque text.
            Text(
                "\u7ea6\u4f1a\u793c\u9047",
                color = Color.White.copy(alpha = 0.85f),
                fontSize = 12.sp
            )
            Text(
                "\u628a\u5fc3\u52a8\uff0c\u5151\u6362\u6210\u4e00\u6b21\u89c1\u9762",
                modifier = Modifier.padding(vertical = 8.dp),
                color = Color.White,
                fontSize = 21.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                "\u5df2\u9886\u53d6\u7684\u4f18\u60e0\u5238\u4f1a\u4fdd\u5b58\u5728\u8fd9\u91cc\uff0c\u5230\u5e97\u51fa\u793a\u5238\u7801\u5373\u53ef\u4f7f\u7528\u3002",
                color = Color.White.copy(alpha = 0.88f),
                fontSize = 12.sp
            )
        }
    }

    /**
     * The fixed 370dp height gives the empty state a set area, because a lazy list item has no
     * bounded height to fill.
     */
    internal val emptyCouponsItem: @Composable LazyItemScope.() -> Unit = {
        SxpListEmptyState(
            "\u8fd8\u6ca1\u6709\u9886\u53d6\u4f18\u60e0\u5238\uff0c\u53bb\u7ea6\u4f1a\u9875\u770b\u770b\u5427",
            Modifier
                .fillMaxWidth()
                .height(370.dp)
        )
    }

    internal val verifyFirstTitle: @Composable () -> Unit = {
        Text("\u8bf7\u5148\u5b8c\u6210\u5b9e\u540d\u8ba4\u8bc1")
    }

    internal val verifyFirstText: @Composable () -> Unit = {
        Text("\u5b9e\u540d\u8ba4\u8bc1\u901a\u8fc7\u540e\u5373\u53ef\u8d2d\u4e70299\u4f1a\u5458\u3002")
    }

    /**
     * Renders the same as plainCancelLabel but is a separate instance.
     */
    internal val verifyFirstCancelLabel: @Composable RowScope.() -> Unit = {
        Text("\u53d6\u6d88")
    }

    internal val goVerifyLabel: @Composable RowScope.() -> Unit = {
        Text("\u53bb\u8ba4\u8bc1", color = SxpDeepRose)
    }

    /**
     * Without fillMaxWidth, the text takes only the width it needs, up to the item width.
     * lineHeight 18sp on 11sp text leaves 7sp of extra space per line, and the colour is a fixed
     * literal outside the theme.
     */
    internal val smsNoteItem: @Composable LazyItemScope.() -> Unit = {
        Text(
            "\u77ed\u4fe1\u4e0d\u5305\u542b\u804a\u5929\u5185\u5bb9\uff1b\u591c\u95f4 22:00\u201408:00 \u4e0d\u53d1\u9001\u3002\u5173\u95ed\u540e\u53ef\u968f\u65f6\u91cd\u65b0\u5f00\u542f\u3002",
            modifier = Modifier.padding(horizontal = 10.dp),
            color = Color(0xFF9B9189),
            fontSize = 11.sp,
            lineHeight = 18.sp
        )
    }
}
