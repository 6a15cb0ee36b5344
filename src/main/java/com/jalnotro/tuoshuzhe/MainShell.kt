package com.jalnotro.tuoshuzhe

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextTertiary
import com.jalnotro.tuoshuzhe.core.navigation.Destination
import com.jalnotro.tuoshuzhe.core.navigation.TopLevelDestination
import com.jalnotro.tuoshuzhe.core.navigation.TopLevelNavigator
import com.jalnotro.tuoshuzhe.feature.ai.AiChatScreen
import com.jalnotro.tuoshuzhe.feature.message.MessageScreen
import com.jalnotro.tuoshuzhe.feature.profile.MyProfileScreen
import com.jalnotro.tuoshuzhe.feature.recommend.RecommendationScreen
import com.jalnotro.tuoshuzhe.feature.recommend.RecommendationViewModel

/**
 * The signed-in shell: the five top-level tabs, each keeping its own back stack in
 * [TopLevelNavigator], the tab's screen above and the tab bar below.
 */
@Composable
fun MainShell(
    state: AppUiState,
    modifier: Modifier = Modifier,
    onRefreshAdmission: () -> Unit,
    onLogout: () -> Unit,
) {
    val navigator = remember { TopLevelNavigator(Destination.Recommend) }
    var selected by remember { mutableStateOf(TopLevelDestination.RECOMMEND) }
    var current by remember { mutableStateOf(navigator.currentDestination) }
    // Each tab's saved state outlives a switch, so returning to a tab shows where it was left.
    val saved = rememberSaveableStateHolder()

    BackHandler(enabled = current != selected.destination) {
        navigator.pop()
        current = navigator.currentDestination
    }

    Column(modifier) {
        Box(Modifier.weight(1f).fillMaxWidth().statusBarsPadding()) {
            saved.SaveableStateProvider(selected) { when (current) {
                Destination.Recommend -> {
                    val admission = state.admission
                    if (admission != null && !admission.canBrowseRecommendations) {
                        ShellList { item { AdmissionCard(admission.blockReason, admission.missingItems.map { it.fieldName }, onRefreshAdmission) } }
                    } else {
                        RecommendationScreen()
                    }
                }
                Destination.Dating -> DatingScreen(page = state.mobileConfig.serverDriven?.page("dating"))
                Destination.Ai -> {
                    // The same instance that RecommendationScreen shows, so 查看资料 focuses its feed on a user.
                    val recommendation: RecommendationViewModel = viewModel()
                    AiChatScreen(onOpenRecommend = {
                        navigator.select(Destination.Recommend)
                        selected = TopLevelDestination.RECOMMEND
                        current = navigator.currentDestination
                    }, onOpenProfile = { userId ->
                        recommendation.refresh(focusUserId = userId)
                        navigator.select(Destination.Recommend)
                        selected = TopLevelDestination.RECOMMEND
                        current = navigator.currentDestination
                    })
                }
                Destination.Message -> MessageScreen()
                Destination.Profile -> MyProfileScreen(onLogout = onLogout)
                else -> Unit
            } }
        }
        Row(
            Modifier.fillMaxWidth().navigationBarsPadding().padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.SpaceAround,
        ) {
            TopLevelDestination.entries.forEach { tab ->
                val active = tab == selected
                Column(
                    Modifier.clickable {
                        navigator.select(tab.destination)
                        selected = tab
                        current = navigator.currentDestination
                    }.padding(horizontal = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Box {
                        Image(painterResource(tabIcon(tab, active)), contentDescription = tab.label, modifier = Modifier.size(24.dp))
                        if (tab == TopLevelDestination.MESSAGE && state.unread.messages > 0) {
                            Text(
                                state.unread.messages.toString(),
                                modifier = Modifier.align(Alignment.TopEnd),
                                color = SxpRose,
                                fontSize = 10.sp,
                            )
                        }
                    }
                    Text(tab.label, color = if (active) SxpRose else SxpTextTertiary, fontSize = 11.sp)
                }
            }
        }
    }
}

@Composable
private fun ShellList(content: LazyListScope.() -> Unit) {
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content,
    )
}

/**
 * Shown on the recommend tab while the profile does not yet admit browsing.
 */
@Composable
private fun AdmissionCard(reason: String, missing: List<String>, onRefresh: () -> Unit) {
    SurfaceCard {
        Text(reason.ifBlank { "资料尚未满足浏览推荐的条件" }, fontSize = 15.sp)
        if (missing.isNotEmpty()) Text("待完善：" + missing.joinToString("、"), color = SxpTextTertiary, fontSize = 13.sp)
        TextButton(onClick = onRefresh) { Text("刷新") }
    }
}

private fun tabIcon(tab: TopLevelDestination, active: Boolean): Int = when (tab) {
    TopLevelDestination.RECOMMEND -> if (active) R.drawable.tab_recommend_active else R.drawable.tab_recommend
    TopLevelDestination.DATING -> if (active) R.drawable.tab_dating_active else R.drawable.tab_dating
    TopLevelDestination.AI -> R.drawable.tab_ai
    TopLevelDestination.MESSAGE -> if (active) R.drawable.tab_message_active else R.drawable.tab_message
    TopLevelDestination.PROFILE -> if (active) R.drawable.tab_profile_active else R.drawable.tab_profile
}
