package com.jalnotro.tuoshuzhe.feature.message

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalnotro.tuoshuzhe.chatEmptyItem

/**
 * The 聊天 tab.
 */
@Composable
fun MessageScreen(modifier: Modifier = Modifier) {
    LazyColumn(modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
        item(content = chatEmptyItem)
    }
}
