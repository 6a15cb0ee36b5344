package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.runtime.Composable

@Composable
internal fun ProfileHomePage(state: MyProfileUiState, viewModel: MyProfileViewModel, open: (MyRoute) -> Unit) {
}

@Composable
internal fun ProfileVerifyPage(state: MyProfileUiState, viewModel: MyProfileViewModel, back: () -> Unit) {
}
