package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.runtime.Composable

@Composable
internal fun PersonalHomepagePage(state: MyProfileUiState, viewModel: MyProfileViewModel, open: (MyRoute) -> Unit, back: () -> Unit) {
}

@Composable
internal fun HomepageEditorPage(state: MyProfileUiState, viewModel: MyProfileViewModel, open: (MyRoute) -> Unit, back: () -> Unit) {
}

@Composable
internal fun AiSummaryPage(state: MyProfileUiState, viewModel: MyProfileViewModel, back: () -> Unit) {
}
