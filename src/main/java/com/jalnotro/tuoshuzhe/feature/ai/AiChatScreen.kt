package com.jalnotro.tuoshuzhe.feature.ai

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalnotro.tuoshuzhe.sendRowItem

/**
 * The AI数心旁 tab.
 */
@Composable
fun AiChatScreen(modifier: Modifier = Modifier) {
    LazyColumn(modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
        item(content = sendRowItem)
    }
}
