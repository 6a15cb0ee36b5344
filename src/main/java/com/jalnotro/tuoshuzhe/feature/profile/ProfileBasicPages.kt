package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.runtime.Composable

@Composable
internal fun BasicInfoPage(state: MyProfileUiState, viewModel: MyProfileViewModel, back: () -> Unit) {
}

@Composable
internal fun MatePreferencePage(state: MyProfileUiState, viewModel: MyProfileViewModel, back: () -> Unit) {
}
