/*
 * Shows and edits the user's personal homepage, whose values arrive as a JSON object holding
 * aboutMe, loveDeclaration, profileDetails, photos and the dictionaries that map detail codes to
 * names. The small helpers read that JSON loosely: missing or mistyped parts become empty objects
 * or lists instead of errors. PersonalHomepagePage and HomepageEditorPage both call loadHomepage
 * when they open; the preview turns codes into names through the dictionaries, while HomepageForm
 * copies the loaded values into local state, rebuilds profileDetails and photos as they change,
 * and sends one merged object to saveHomepage. AiSummaryPage starts the summary when it opens and
 * draws its progress, text and recommended cards from the state the view model updates.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpOutline
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpSurface
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import com.jalnotro.tuoshuzhe.core.model.HomepageEditData
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** One entry of the homepage's profileDetails; its choices are the codes of [dictionary]. */
private class DetailField(val key: String, val label: String, val dictionary: String, val multiple: Boolean) {
    /** Own entries typed in beside the presets (customValues, customInterests, customIdealLife). */
    val customKey = "custom" + key.replaceFirstChar { it.uppercase() }
}

/**
 * The order of this list sets the order of detail rows in the preview and of chip groups in the
 * editor; multiple decides whether a field stores an array of codes or a single code.
 */
private val DETAIL_FIELDS = listOf(
    DetailField("personality", "性格", "about_me_tag", true),
    DetailField("values", "价值观", "profile_value_tendency", true),
    DetailField("smoking", "吸烟", "profile_smoking", false),
    DetailField("drinking", "喝酒", "profile_drinking", false),
    DetailField("sleep", "作息", "profile_sleep", false),
    DetailField("pet", "宠物", "profile_pet", false),
    DetailField("interests", "兴趣爱好", "profile_interest", true),
    DetailField("marriagePlan", "结婚计划", "profile_marriage_plan", false),
    DetailField("childIntent", "生育意愿", "profile_child_intent", false),
    DetailField("idealLife", "理想生活", "profile_ideal_life", true),
)

/** A string or a list of strings, as the details hold them. */
private fun texts(element: JsonElement?): List<String> = when (element) {
    is JsonArray -> element.mapNotNull { (it as? JsonPrimitive)?.contentOrNull }
    is JsonPrimitive -> listOfNotNull(element.contentOrNull?.takeIf(String::isNotBlank))
    else -> emptyList()
}

/** (code, name) choices of a dictionary the homepage data carries. */
private fun choices(values: JsonObject, dictionary: String): List<Pair<String, String>> =
    ((values["dictionaries"] as? JsonObject)?.get(dictionary) as? JsonArray).orEmpty().mapNotNull {
        // Entries that are not objects are skipped, and a missing id or name becomes an empty
        // string.
        val item = it as? JsonObject ?: return@mapNotNull null
        item["id"]?.jsonPrimitive?.content.orEmpty() to item["name"]?.jsonPrimitive?.content.orEmpty()
    }

/**
 * Falling back to an empty object lets callers index the details freely and get null for every
 * key.
 */
private fun detailsOf(values: JsonObject) = values["profileDetails"] as? JsonObject ?: JsonObject(emptyMap())

private fun aboutMeOf(values: JsonObject) = values["aboutMe"] as? JsonObject ?: JsonObject(emptyMap())

/**
 * Photos that are not objects or have no url are left out, so the URL list can be shorter than the
 * photo list.
 */
private fun photoUrls(photos: List<JsonElement>) = photos.mapNotNull { (it as? JsonObject)?.get("url")?.jsonPrimitive?.content }

@Composable
internal fun PersonalHomepagePage(state: MyProfileUiState, viewModel: MyProfileViewModel, open: (MyRoute) -> Unit, back: () -> Unit) {
    // Runs once each time the page enters composition, so the preview is reloaded on every visit.
    LaunchedEffect(Unit) { viewModel.loadHomepage() }
    ProfilePage("个人主页", state, back) {
        val homepage = state.homepage
        // Until the homepage loads, the page shows a single loading line and adds nothing else.
        if (homepage == null) {
            item { Text("加载中", color = SxpTextSecondary) }
            return@ProfilePage
        }
        val values = homepage.values
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(homepage.nickname, Modifier.weight(1f), color = SxpText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                TextButton(onClick = { open(MyRoute.HOMEPAGE) }) { Text("编辑", color = SxpDeepRose) }
            }
        }
        // The background is shown only when set, and its title only when it matches one of the
        // background options by URL.
        if (homepage.backgroundImage.isNotBlank()) {
            item {
                RemoteProfileImage(homepage.backgroundImage, "主页背景", Modifier.fillMaxWidth().height(120.dp).clip(CardShape), ContentScale.Crop)
                homepage.backgroundOptions.firstOrNull { it.imageUrl == homepage.backgroundImage }?.let {
                    Text("背景：${it.title}", color = SxpTextSecondary, fontSize = 12.sp)
                }
            }
        }
        item {
            Text(
                "AI 资料总结",
                Modifier.fillMaxWidth().clip(CardShape).background(SxpSurface).border(1.dp, SxpOutline, CardShape)
                    .clickable { open(MyRoute.AI_SUMMARY) }.padding(16.dp),
                color = SxpDeepRose,
                fontWeight = FontWeight.Bold,
            )
        }
        // Each basic-profile row should be an object with label and value; other entries are
        // skipped.
        homepage.basicProfile.forEach { row ->
            val entry = row as? JsonObject ?: return@forEach
            item { Text("${entry["label"]?.jsonPrimitive?.content}：${entry["value"]?.jsonPrimitive?.content}", color = SxpText) }
        }
        val aboutMe = aboutMeOf(values)
        // Preset tags give their names, custom tags are appended after them, and all of them form
        // one line joined with 、.
        val tags = (aboutMe["presetTags"] as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.get("name")?.jsonPrimitive?.content } +
            texts(aboutMe["customTags"])
        // The tags line is dropped when it is blank, so with no intro and no tags previewSection
        // adds nothing.
        previewSection("关于我", texts(aboutMe["selfIntro"]) + listOf(tags.joinToString("、")).filter(String::isNotBlank))
        previewSection("爱情宣言", texts(values["loveDeclaration"]))
        val details = detailsOf(values)
        // Fields whose text comes out blank are dropped, so the 资料详情 heading appears only if at
        // least one field has content.
        val shown = DETAIL_FIELDS.mapNotNull { field ->
            val names = choices(values, field.dictionary).toMap()
            // Codes are turned into names through the field's dictionary, unknown codes are kept
            // as they are, and custom entries follow: personality ["1", "x"] with 1 meaning 开朗 and
            // customPersonality ["爱笑"] gives 开朗、x、爱笑.
            val text = (texts(details[field.key]).map { names[it] ?: it } + texts(details[field.customKey])).joinToString("、")
            if (text.isBlank()) null else field to text
        }
        if (shown.isNotEmpty()) item { Text("资料详情", color = SxpText, fontWeight = FontWeight.Bold) }
        shown.forEach { (field, text) ->
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // idealLife takes its icon pair from idealPreviewIcon and every other field
                    // from aboutPreviewIcon; the pair becomes the primary and fallback images of
                    // the icon.
                    val (primary, fallback) = if (field.key == "idealLife") idealPreviewIcon(field.key) else aboutPreviewIcon(field.key)
                    PreferenceAssetIcon(primary, fallback, 18.dp)
                    Text("${field.label}：$text", Modifier.padding(start = 8.dp), color = SxpText)
                }
            }
        }
        // The preview shows the photo URLs in the order they appear in the photos array.
        photoRow(photoUrls((values["photos"] as? JsonArray).orEmpty()))
    }
}

private fun LazyListScope.previewSection(title: String, lines: List<String>) {
    // Empty sections add no item at all, not even their title.
    if (lines.isEmpty()) return
    item {
        Column {
            Text(title, color = SxpText, fontWeight = FontWeight.Bold)
            lines.forEach { Text(it, Modifier.padding(top = 4.dp), color = SxpTextSecondary) }
        }
    }
}

/** The photos in a row; a tapped photo opens full size until tapped again. */
private fun LazyListScope.photoRow(urls: List<String>) {
    if (urls.isEmpty()) return
    item {
        // The state is kept inside the list item, and null means no dialog is open.
        val previewImage = remember { mutableStateOf<String?>(null) }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each photo's content comes from HomepagePreviewItemContent, invoked with the item
            // scope and index and sharing previewImage.
            items(urls.size) { HomepagePreviewItemContent(urls, previewImage).invoke(this, it) }
        }
        // Both dismissing the dialog and tapping the large image reset the state to null, which
        // closes it.
        previewImage.value?.let { url ->
            Dialog(onDismissRequest = { previewImage.value = null }) {
                RemoteProfileImage(url, "大图", Modifier.fillMaxWidth().clickable { previewImage.value = null }, ContentScale.Fit)
            }
        }
    }
}

@Composable
internal fun HomepageEditorPage(state: MyProfileUiState, viewModel: MyProfileViewModel, open: (MyRoute) -> Unit, back: () -> Unit) {
    // The editor reloads the homepage too, so HomepageForm below always starts from fresh data.
    LaunchedEffect(Unit) { viewModel.loadHomepage() }
    val homepage = state.homepage
    if (homepage == null) {
        ProfilePage("编辑主页", state, back) { item { Text("加载中", color = SxpTextSecondary) } }
    } else {
        HomepageForm(homepage, state, viewModel, back)
    }
}

/** The editor's fields start from the loaded homepage and start again from each reload. */
@Composable
private fun HomepageForm(homepage: HomepageEditData, state: MyProfileUiState, viewModel: MyProfileViewModel, back: () -> Unit) {
    val values = homepage.values
    // Every field is keyed on homepage, so a reload that produces a different object throws away
    // unsaved edits; an intro stored as an array is joined with no separator.
    var selfIntro by remember(homepage) { mutableStateOf(texts(aboutMeOf(values)["selfIntro"]).joinToString("")) }
    var loveDeclaration by remember(homepage) { mutableStateOf(texts(values["loveDeclaration"]).joinToString("")) }
    var details by remember(homepage) { mutableStateOf(detailsOf(values)) }
    var photos by remember(homepage) { mutableStateOf((values["photos"] as? JsonArray).orEmpty()) }
    // Null means no background was picked in this session, and every read falls back to
    // homepage.backgroundImage.
    val background = remember(homepage) { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            val mimeType = context.contentResolver.getType(uri) ?: "image/jpeg"
            if (bytes != null) {
                // The callback reads photos when the upload returns, so the new photo is added to
                // the current list and gets the next slot: with two photos it becomes slot 3.
                viewModel.uploadImage("photo.${mimeType.substringAfter('/')}", mimeType, bytes) { url ->
                    photos = photos + buildJsonObject { put("slot", photos.size + 1); put("url", url) }
                }
            }
        }
    }
    ProfilePage("编辑主页", state, back) {
        item {
            OutlinedTextField(selfIntro, { selfIntro = it }, Modifier.fillMaxWidth(), label = { Text("自我介绍") }, minLines = 3)
        }
        item {
            OutlinedTextField(loveDeclaration, { loveDeclaration = it }, Modifier.fillMaxWidth(), label = { Text("爱情宣言") }, minLines = 2)
        }
        DETAIL_FIELDS.forEach { field ->
            item {
                Column {
                    Text(field.label, color = SxpText, fontWeight = FontWeight.Bold)
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The chosen codes are read back from details on each recomposition, so a
                        // chip shows selected as soon as details changes.
                        val chosen = texts(details[field.key])
                        choices(values, field.dictionary).forEach { (code, name) ->
                            FilterChip(
                                selected = code in chosen,
                                onClick = {
                                    val next: JsonElement = if (field.multiple) {
                                        // A multiple field toggles the tapped code: with [a, b],
                                        // tapping b leaves [a] and tapping c gives [a, b, c].
                                        JsonArray((if (code in chosen) chosen - code else chosen + code).map(::JsonPrimitive))
                                    } else {
                                        // A single field is simply replaced, so tapping the chosen
                                        // chip again keeps it chosen.
                                        JsonPrimitive(code)
                                    }
                                    details = JsonObject(details + (field.key to next))
                                },
                                label = { Text(name) },
                            )
                        }
                    }
                }
            }
        }
        item { Text("生活照", color = SxpText, fontWeight = FontWeight.Bold) }
        // The editor reuses the preview's photo row, so the photos added here show up before
        // saving.
        photoRow(photoUrls(photos))
        item {
            TextButton(onClick = { picker.launch("image/*") }, enabled = !state.uploading) {
                Text(if (state.uploading) "上传中..." else "上传照片", color = SxpDeepRose)
            }
        }
        item { Text("主页背景", color = SxpText, fontWeight = FontWeight.Bold) }
        item {
            // A pick made in this session wins; otherwise the saved background is marked as
            // selected.
            val current = background.value ?: homepage.backgroundImage
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each chip hands its option and the background state to BackgroundOptionSelect
                // for its click handler.
                homepage.backgroundOptions.forEach { option ->
                    FilterChip(
                        selected = option.imageUrl == current,
                        onClick = BackgroundOptionSelect(option, background),
                        label = { Text(option.title) },
                    )
                }
            }
        }
        item {
            TextButton(
                onClick = {
                    viewModel.saveHomepage(
                        buildJsonObject {
                            // Only these five keys are sent; aboutMe keeps all its other fields,
                            // such as the tags, and only selfIntro is replaced with the trimmed
                            // text.
                            put("backgroundImage", background.value ?: homepage.backgroundImage)
                            put("loveDeclaration", loveDeclaration.trim())
                            put("aboutMe", JsonObject(aboutMeOf(values) + ("selfIntro" to JsonPrimitive(selfIntro.trim()))))
                            put("profileDetails", details)
                            put("photos", JsonArray(photos))
                        },
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.saving && !state.uploading,
            ) { Text("保存", color = SxpDeepRose) }
        }
    }
}

/** Started when the page opens: the progress, the summary as it streams in, then the recommended guests. */
@Composable
internal fun AiSummaryPage(state: MyProfileUiState, viewModel: MyProfileViewModel, back: () -> Unit) {
    // The summary starts again on every visit to the page.
    LaunchedEffect(Unit) { viewModel.startAiSummary() }
    ProfilePage("AI 资料总结", state, back) {
        // An early error replaces the whole page with its message and a retry that calls
        // startAiSummary again.
        if (state.aiSummaryPhase == "EARLY_ERROR") {
            item { Text(state.aiSummaryProgressText, color = SxpDeepRose) }
            item { TextButton(onClick = viewModel::startAiSummary) { Text("重试", color = SxpDeepRose) } }
            return@ProfilePage
        }
        item {
            Column {
                Text(state.aiSummaryProgressText, color = SxpTextSecondary, fontSize = 13.sp)
                // aiSummaryProgress is read as a percent, for example 45 becomes a bar at 0.45.
                LinearProgressIndicator(
                    progress = { state.aiSummaryProgress / 100f },
                    modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                    color = SxpDeepRose,
                )
            }
        }
        // The summary text appears only once it is non-blank, and it is redrawn as the state
        // updates.
        if (state.aiSummaryText.isNotBlank()) {
            item { Text(state.aiSummaryText, color = SxpText, lineHeight = 22.sp) }
        }
        if (state.aiRecommendCards.isNotEmpty()) {
            item { Text("为你推荐", color = SxpText, fontWeight = FontWeight.Bold) }
        }
        // Each card gets its own item after the 为你推荐 heading, which is shown only when there is at
        // least one card.
        state.aiRecommendCards.forEach { card ->
            item { AiRecommendCard(card) }
        }
    }
}

@Composable
private fun AiRecommendCard(card: JsonObject) {
    // Gives null for a missing key, a value that is not a primitive, a JSON null or a blank
    // string, so the card leaves out empty facts.
    fun text(key: String) = (card[key] as? JsonPrimitive)?.contentOrNull?.takeIf(String::isNotBlank)
    Row(
        Modifier.fillMaxWidth().clip(CardShape).background(SxpSurface).border(1.dp, SxpOutline, CardShape).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without an avatar the image gets an empty URL; it is still laid out at 48 dp.
        RemoteProfileImage(text("avatar").orEmpty(), null, Modifier.size(48.dp).clip(CardShape), ContentScale.Crop)
        Column(Modifier.padding(start = 12.dp)) {
            Text(text("nickname").orEmpty(), color = SxpText, fontWeight = FontWeight.Bold)
            // Missing facts are left out of the line; residenceCity is preferred over city, so an
            // age of "28" and a city of 上海 give 28岁 · 上海.
            val facts = listOfNotNull(
                text("age")?.let { "${it}岁" },
                text("residenceCity") ?: text("city"),
                text("education"),
                text("occupation"),
            )
            if (facts.isNotEmpty()) Text(facts.joinToString(" · "), color = SxpTextSecondary, fontSize = 13.sp)
            // The reason line appears only when the card gives a non-blank reason.
            text("reason")?.let { Text(it, color = SxpDeepRose, fontSize = 12.sp) }
        }
    }
}
