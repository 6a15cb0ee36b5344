package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.runtime.Composable

@Composable
internal fun ActivitiesPage(state: MyProfileUiState, viewModel: MyProfileViewModel, back: () -> Unit) {
}

@Composable
internal fun OrdersPage(state: MyProfileUiState, viewModel: MyProfileViewModel, back: () -> Unit) {
}

@Composable
internal fun CouponsPage(state: MyProfileUiState, viewModel: MyProfileViewModel, back: () -> Unit) {
}

@Composable
internal fun VipPage(state: MyProfileUiState, viewModel: MyProfileViewModel, open: (MyRoute) -> Unit, back: () -> Unit) {
}

@Composable
internal fun ChildProfileEntry(state: MyProfileUiState, viewModel: MyProfileViewModel) {
}
