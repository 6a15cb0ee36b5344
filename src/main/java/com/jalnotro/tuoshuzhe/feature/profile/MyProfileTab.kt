/*
 * Hosts the 我的 tab as a back stack of MyRoute values that is kept across recreation. The last
 * route chooses the page, and each page gets the shared view-model state plus open or back
 * callbacks that push or pop the stack. Every push and pop also clears the view model's messages.
 * ProfilePage is the common frame that pages below the dashboard draw into: a back arrow, one
 * status line, then a lazy list.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText

/**
 * The 我的 tab: a stack of [MyRoute] pages over the dashboard; back pops one page.
 */
@Composable
fun MyProfileScreen(onLogout: () -> Unit, modifier: Modifier = Modifier, viewModel: MyProfileViewModel = viewModel()) {
    // Every page reads this single state, so messages and loading flags are shared across pages
    // and only the clearing in open and back keeps them page-local.
    val state by viewModel.state.collectAsState()
    // rememberSaveable keeps the stack across configuration changes and process recreation. It
    // starts at HOME, the HOME page gets no back callback and the system handler is only active
    // above it, so routes.last() always has an entry.
    var routes by rememberSaveable { mutableStateOf(listOf(MyRoute.HOME)) }
    // Routes are appended, not deduplicated: for example [HOME, SETTINGS] plus ACCOUNT gives
    // [HOME, SETTINGS, ACCOUNT].
    val open: (MyRoute) -> Unit = { routes = routes + it; viewModel.clearMessages() }
    // Clearing messages on pop keeps the saved or error text of the page being left from showing
    // on the page below.
    val back: () -> Unit = { routes = routes.dropLast(1); viewModel.clearMessages() }
    // At HOME no handler is registered, so system back falls through to whatever handles it
    // outside this tab.
    if (routes.size > 1) BackHandler(onBack = back)
    Box(modifier.fillMaxSize()) {
        // Only the top route is composed. A page that is covered leaves composition, so its
        // remember state is dropped and built again when it comes back to the top.
        when (routes.last()) {
            MyRoute.HOME -> ProfileHomePage(state, viewModel, open)
            MyRoute.VERIFY -> ProfileVerifyPage(state, viewModel, back)
            MyRoute.PERSONAL_HOMEPAGE -> PersonalHomepagePage(state, viewModel, open, back)
            MyRoute.HOMEPAGE -> HomepageEditorPage(state, viewModel, open, back)
            MyRoute.AI_SUMMARY -> AiSummaryPage(state, viewModel, back)
            MyRoute.BASIC -> BasicInfoPage(state, viewModel, back)
            MyRoute.MATE -> MatePreferencePage(state, viewModel, back)
            MyRoute.SETTINGS -> SettingsPage(state, viewModel, open, back, onLogout)
            MyRoute.ACCOUNT -> AccountPage(state, viewModel, back, onLogout)
            MyRoute.SAFETY -> SafetyPage(state, viewModel, open, back)
            MyRoute.BLACKLIST -> BlacklistPage(state, viewModel, back)
            MyRoute.NOTIFICATION -> NotificationPage(state, viewModel, back)
            MyRoute.DOCUMENT -> DocumentPage(state, viewModel, back)
            MyRoute.FEEDBACK -> FeedbackPage(state, viewModel, back)
            MyRoute.ACTIVITIES -> ActivitiesPage(state, viewModel, back)
            MyRoute.ORDERS -> OrdersPage(state, viewModel, back)
            MyRoute.COUPONS -> CouponsPage(state, viewModel, back)
            MyRoute.VIP -> VipPage(state, viewModel, open, back)
        }
    }
}

/** The frame of every page below the dashboard: a title bar with a back arrow, the page's message, then its list. */
@Composable
internal fun ProfilePage(title: String, state: MyProfileUiState, back: () -> Unit, content: LazyListScope.() -> Unit) {
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = back) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回") }
            Text(title, Modifier.padding(horizontal = 12.dp), color = SxpText, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        }
        (state.errorMessage ?: state.savedMessage)?.let {
            // An error message takes precedence over a saved message; when both are null, no line
            // is drawn.
            Text(it, Modifier.fillMaxWidth().padding(horizontal = 16.dp), color = SxpDeepRose, fontSize = 13.sp)
        }
        // weight(1f) gives the list the height left under the title bar and message, so it scrolls
        // within that space. The page's own items are added with 12.dp between them.
        LazyColumn(
            Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content,
        )
    }
}
