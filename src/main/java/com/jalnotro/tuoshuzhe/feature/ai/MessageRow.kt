package com.jalnotro.tuoshuzhe.feature.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpOutline
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText
import com.jalnotro.tuoshuzhe.core.model.AiChatMessage
import com.jalnotro.tuoshuzhe.core.model.AiComponent
import com.jalnotro.tuoshuzhe.core.model.AiMessageRole
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * One chat message: the user's text on the right in a rose bubble, the assistant's on the left in a
 * card bubble, followed by the assistant's components. A streaming reply with no text yet shows an
 * ellipsis, and a failed message is marked below its bubble.
 */
@Composable
internal fun MessageRow(
    message: AiChatMessage,
    matePreferences: JsonObject?,
    sending: Boolean,
    onAction: (String, String, String) -> Unit,
    onFormAction: (String, String, String, Map<String, JsonElement>) -> Unit,
    onOpenRecommend: () -> Unit,
    onOpenProfile: (String) -> Unit,
) {
    // Any role other than USER is laid out as the assistant's.
    val fromUser = message.role == AiMessageRole.USER
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalAlignment = if (fromUser) Alignment.End else Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // A blank, finished message draws no bubble, only its failure note and components. A blank
        // streaming message shows the ellipsis instead.
        if (message.text.isNotBlank() || message.streaming) {
            Text(
                message.text.ifBlank { "…" },
                color = if (fromUser) Color.White else SxpText,
                fontSize = 15.sp,
                lineHeight = 22.sp,
                modifier = Modifier
                    .widthIn(max = 300.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (fromUser) Rose else Card)
                    .border(0.5.dp, if (fromUser) Rose else SxpOutline, RoundedCornerShape(12.dp))
                    .padding(horizontal = 13.dp, vertical = 10.dp),
            )
        }
        // The note is shown for either role, below the bubble.
        if (message.failed) Text("发送失败，请重试", color = Rose, fontSize = 12.sp)
        // Every component gets the same sending flag, so all of their controls disable together
        // while a send is in flight.
        message.components.forEach { component ->
            ComponentBlock(component, matePreferences, sending, onAction, onFormAction, onOpenRecommend, onOpenProfile)
        }
    }
}

/**
 * The interactive part of a component; its text is already the message text. Its data is read
 * with the keys of the server-driven definitions: "options" ({code, label}) become buttons that
 * answer through onAction, "fields" ({code, label, placeholder}) become inputs, prefilled from
 * the saved mate preference, whose values go to onFormAction on submit. A non-blank
 * "selectedCode" means the component was answered, so its buttons are disabled. A "userId" on
 * the data or on the items of "cards" opens that profile; a component whose code names a
 * recommendation opens the recommend tab; the daily report components open the report.
 */
@Composable
private fun ComponentBlock(
    component: AiComponent,
    matePreferences: JsonObject?,
    sending: Boolean,
    onAction: (String, String, String) -> Unit,
    onFormAction: (String, String, String, Map<String, JsonElement>) -> Unit,
    onOpenRecommend: () -> Unit,
    onOpenProfile: (String) -> Unit,
) {
    // Data that is not an object (array, primitive or null) reads as empty, so only the code-based
    // buttons can appear.
    val data = component.data as? JsonObject ?: JsonObject(emptyMap())
    // With no "action" key, answers and form submits go out as "submit".
    val action = data.text("action").ifBlank { "submit" }
    val answered = data.text("selectedCode").isNotBlank()
    data.objects("options").forEach { option ->
        val code = option.text("code")
        // Only the option whose code equals "selectedCode" gets the tick. Once answered, every
        // option is disabled, not just the chosen one.
        val selected = answered && code == data.text("selectedCode")
        Button(
            onClick = { onAction(component.code, action, code) },
            enabled = !sending && !answered,
            colors = ButtonDefaults.buttonColors(containerColor = Rose),
        ) {
            // A blank label falls back to the option's code.
            Text(option.text("label").ifBlank { code } + if (selected) " ✓" else "")
        }
    }
    val fields = data.objects("fields")
    if (fields.isNotEmpty()) {
        // The values are keyed on component, so a changed component drops anything typed and
        // refills from preferences.
        val values = remember(component) {
            mutableStateMapOf<String, String>().apply {
                fields.forEach { field ->
                    val key = field.text("code")
                    // A non-blank saved preference wins over the field's own "value". Two fields
                    // with the same code share one entry, so both inputs edit the same text.
                    put(key, matePreferences?.text(key).orEmpty().ifBlank { field.text("value") })
                }
            }
        }
        Column(
            modifier = Modifier
                .widthIn(max = 300.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Card)
                .border(0.5.dp, SxpOutline, RoundedCornerShape(12.dp))
                .padding(13.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            fields.forEach { field ->
                val key = field.text("code")
                OutlinedTextField(
                    value = values[key].orEmpty(),
                    onValueChange = { values[key] = it },
                    label = { Text(field.text("label").ifBlank { key }) },
                    placeholder = { Text(field.text("placeholder")) },
                    singleLine = true,
                    enabled = !sending,
                )
            }
            // Sends the component-level "value", plus every field as a JSON string. Blank fields
            // are sent as empty strings, not left out.
            Button(
                onClick = {
                    onFormAction(component.code, action, data.text("value"), values.mapValues { JsonPrimitive(it.value) })
                },
                enabled = !sending,
                colors = ButtonDefaults.buttonColors(containerColor = Rose),
            ) {
                Text(data.text("submitText").ifBlank { "提交" })
            }
        }
    }
    (listOf(data) + data.objects("cards")).map { it.text("userId") }.filter(String::isNotBlank).forEach { userId ->
        OutlinedButton(onClick = { onOpenProfile(userId) }) {
            // There is one button per non-blank userId, taken from the data itself and from each
            // card. A repeated id gives repeated buttons.
            Text("查看资料", color = Rose)
        }
    }
    // This is a substring match: any code containing "recommend" anywhere gets this button.
    if (component.code.contains("recommend")) {
        OutlinedButton(onClick = onOpenRecommend) {
            Text("去看推荐", color = Rose)
        }
    }
    if (component.code == "daily-friend-report" || component.code == "ai-daily-report") {
        // The report opens through onAction, with action "open" and an empty value.
        OutlinedButton(onClick = { onAction(component.code, "open", "") }) {
            Text(data.text("title").ifBlank { "查看今日报告" }, color = Rose)
        }
    }
}

/**
 * A missing key, a JSON null or a nested value reads as "".
 */
private fun JsonObject.text(key: String): String =
    (this[key] as? JsonPrimitive)?.contentOrNull.orEmpty()

/**
 * A missing key or a non-array value gives an empty list, and array entries that are not objects
 * are dropped.
 */
private fun JsonObject.objects(key: String): List<JsonObject> =
    (this[key] as? JsonArray).orEmpty().filterIsInstance<JsonObject>()
