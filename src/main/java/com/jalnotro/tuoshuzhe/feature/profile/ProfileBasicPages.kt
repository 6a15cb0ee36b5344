/*
 * Builds the basic-info and mate-preference editors. BasicInfoPage asks the view model to load,
 * copies the server fields into a local string map and lets each row edit that map, either
 * directly or through one of four pickers held in local state. Each picker's callback writes its
 * result into the map and sets its own state back to null. The area and school pickers read their
 * options from JSON assets when they open. Saving turns the map into a JsonObject for the view
 * model, and MatePreferencePage follows the same load, edit and save path using only text fields.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

/** Options of the basic-info fields that no dictionary covers: the value sent to its label. */
private val MaritalStatuses = mapOf("single" to "未婚", "divorced" to "离异", "widowed" to "丧偶")
/**
 * associateWith { it } makes each label its own stored value, so choosing 租房 saves "租房".
 * MaritalStatuses instead stores "single" and shows 未婚.
 */
private val ChildrenStatuses = listOf("无子女", "有子女且同住", "有子女不同住").associateWith { it }
private val IncomeRanges = listOf("5万以下", "5-10万", "10-20万", "20-30万", "30-50万", "50万以上").associateWith { it }
private val HousingStatuses = listOf("已购房", "租房", "与父母同住").associateWith { it }
private val CarStatuses = listOf("已购车", "未购车").associateWith { it }

/** The mate preference fields as the AI assistant's form names them; other keys show as they are. */
private val MatePreferenceLabels = mapOf("ageMin" to "最小年龄", "ageMax" to "最大年龄", "residenceCity" to "期望城市")

/**
 * Flattens a JSON object into strings. A primitive gives its content and JSON null gives "", while
 * an array or object also gives "". A null receiver gives an empty map. For example
 * {"height":170,"tags":[…]} becomes {"height":"170","tags":""}.
 */
private fun JsonObject?.texts(): Map<String, String> =
    orEmpty().mapValues { (_, value) -> (value as? JsonPrimitive)?.contentOrNull.orEmpty() }

/**
 * Reads the whole asset as text; use closes the reader even when reading throws, and a missing
 * asset makes assets.open throw.
 */
private fun Context.asset(name: String) = assets.open(name).bufferedReader().use { it.readText() }

/** assets/area.json: provinces, then cities and districts by their parent's code, each option a [code, label] pair. */
private fun Context.areaData(): AreaData {
    // The root must be an object with provinces, cities and districts keys; getValue throws if any
    // key is missing.
    val sections = Json.parseToJsonElement(asset("area.json")).jsonObject
    // Each row is destructured as code then label, so a row with fewer than two strings throws and
    // any extra entries are ignored.
    fun options(rows: JsonElement) = Json.decodeFromJsonElement<List<List<String>>>(rows).map { (code, label) -> AreaOption(code, label) }
    // Maps each parent code to its child options, e.g. a province code to its list of cities.
    fun children(section: String) = sections.getValue(section).jsonObject.mapValues { options(it.value) }
    return AreaData(options(sections.getValue("provinces")), children("cities"), children("districts"))
}

/** assets/schools.json: each province's schools. */
private fun Context.schools(): List<SchoolOption> =
    Json.decodeFromString<Map<String, List<String>>>(asset("schools.json")).flatMap { (province, names) -> names.map { SchoolOption(it, province) } }

/** The basic-info form: text fields, and choice and number pickers; locked fields can't be changed. */
@Composable
internal fun BasicInfoPage(state: MyProfileUiState, viewModel: MyProfileViewModel, back: () -> Unit) {
    // Keyed on Unit, so the load runs once each time the page enters composition and not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadBasicInfo() }
    val info = state.basicInfo
    // Keyed on info, so when state.basicInfo becomes a different value, unsaved edits are replaced
    // by the new fields. Every key the server sent is kept, including keys that have no row on
    // this page.
    var values by remember(info) { mutableStateOf(info?.fields.texts()) }
    // Each of the four picker states is non-null only while its picker is open. Plain remember
    // means an open picker closes if the page is recreated.
    var choice by remember { mutableStateOf<BasicChoicePicker?>(null) }
    var numeric by remember { mutableStateOf<BasicNumericPicker?>(null) }
    var address by remember { mutableStateOf<AddressPickerState?>(null) }
    var school by remember { mutableStateOf<SchoolPickerState?>(null) }
    // Locked keys both disable their rows and are removed from the save payload.
    val locked = info?.lockedFields.orEmpty()
    val dictionaries = info?.dictionaries.orEmpty()

    // Each edit replaces the map with a copy that has the new entry, which is what triggers
    // recomposition. A locked field stays visible but can't be edited.
    fun LazyListScope.textField(key: String, label: String) = item(key) {
        OutlinedTextField(
            values[key].orEmpty(),
            { values = values + (key to it) },
            Modifier.fillMaxWidth(),
            enabled = key !in locked,
            label = { Text(label) },
            singleLine = true,
        )
    }

    fun LazyListScope.choiceField(key: String, label: String, options: Map<String, String>) = item(key) {
        // Shows the label of the stored value and falls back to the raw value when it isn't an
        // option. With {"single" to "未婚"}, "single" shows 未婚, while an unknown "other" shows as
        // "other".
        PickerRow(label, options[values[key]] ?: values[key].orEmpty(), key in locked) {
            // The picker gets the labels in map order and maps the tapped label back to the first
            // key that has it, so if two keys share a label the first one is stored.
            choice = BasicChoicePicker(label, options.values.toList(), options[values[key]].orEmpty()) { name ->
                values = values + (key to options.entries.first { it.value == name }.key)
                choice = null
            }
        }
    }

    fun LazyListScope.numberField(key: String, label: String, range: IntRange, default: Int, unit: String) = item(key) {
        // Parsing as a double, then truncating, accepts "170.5" as 170; a missing or non-numeric
        // value gives null, and the row then shows 请选择.
        val value = values[key]?.toDoubleOrNull()?.toInt()
        PickerRow(label, value?.let { "$it$unit" }.orEmpty(), key in locked) {
            // The wheel starts at the stored value clamped into the range, so a weight of 160 with
            // 35..150 starts at 150, and an empty value starts at default. The picked Int is
            // stored as text, e.g. "165".
            numeric = BasicNumericPicker(label, range.toList(), value?.coerceIn(range) ?: default, unit) {
                values = values + (key to it.toString())
                numeric = null
            }
        }
    }

    // The residence is saved as the picked city's label, the city the recommend feed and AI matching compare.
    fun LazyListScope.addressField(key: String, label: String) = item(key) {
        // The row shows the saved label as it is, so the city label written by the picker is also
        // what the row shows.
        PickerRow(label, values[key].orEmpty(), key in locked) {
            address = AddressPickerState(label, values[key].orEmpty()) {
                values = values + (key to it)
                address = null
            }
        }
    }

    // The early return means the form and every dialog below are not composed while the address
    // picker is open. Dismissing only clears the state and leaves values unchanged.
    address?.let { picker ->
        AddressPickerPage(picker, state) { address = null }
        return
    }
    ProfilePage("基本资料", state, back) {
        // Until the info arrives the list has at most a loading item, shown only while
        // sectionLoading; otherwise the list is empty, with no form and no save button.
        if (info == null) {
            if (state.sectionLoading) item(content = MyProfileScreenSingletons.loadingItem)
            return@ProfilePage
        }
        textField("nickname", "昵称")
        // The gender, constellation, zodiac, education, industry and unit-nature options come from
        // the server's dictionaries; a missing dictionary gives an empty map, and those rows then
        // show the raw stored value.
        choiceField("gender", "性别", dictionaries["user_gender"].orEmpty())
        textField("birthday", "出生日期")
        choiceField("maritalStatus", "婚姻状况", MaritalStatuses)
        choiceField("childrenStatus", "子女情况", ChildrenStatuses)
        numberField("height", "身高", 140..220, 165, "cm")
        numberField("weight", "体重", 35..150, 55, "kg")
        choiceField("constellation", "星座", dictionaries["user_constellation"].orEmpty())
        choiceField("chineseZodiac", "生肖", dictionaries["user_zodiac"].orEmpty())
        addressField("residence", "现居住地")
        addressField("hometown", "家乡")
        item(content = ProfileEditorsSingletons.educationWorkHeader)
        choiceField("education", "学历", dictionaries["user_education"].orEmpty())
        // The school has no shared helper, so its row builds its own picker state with the same
        // write-then-close callback.
        item("graduationSchool") {
            PickerRow("毕业院校", values["graduationSchool"].orEmpty(), "graduationSchool" in locked) {
                school = SchoolPickerState(values["graduationSchool"].orEmpty()) {
                    values = values + ("graduationSchool" to it)
                    school = null
                }
            }
        }
        choiceField("industry", "行业", dictionaries["user_industry"].orEmpty())
        textField("occupation", "职业")
        textField("workUnit", "工作单位")
        choiceField("unitNature", "单位性质", dictionaries["org_nature"].orEmpty())
        item(content = ProfileEditorsSingletons.incomeHousingHeader)
        choiceField("annualIncomeRange", "年收入", IncomeRanges)
        choiceField("housingStatus", "住房情况", HousingStatuses)
        choiceField("carStatus", "购车情况", CarStatuses)
        textField("wechat", "微信号")
        item {
            // Sends every unlocked key as a string primitive, including fields that have no row
            // here; numbers go out as text such as "170". The button is disabled while a save is
            // running, so a second tap can't start another one.
            Button(
                onClick = { viewModel.saveBasicInfo(JsonObject(values.filterKeys { it !in locked }.mapValues { JsonPrimitive(it.value) })) },
                enabled = !state.saving,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("保存") }
        }
    }

    choice?.let { picker ->
        val rows = picker.options.chunked(3)
        // The dialog has no confirm button: tapping an option saves and closes it through the
        // callback, and cancel or an outside tap only closes it.
        AlertDialog(
            onDismissRequest = { choice = null },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { choice = null }, content = ProfileEditorsSingletons.cancelLabel) },
            title = { Text(picker.title) },
            text = {
                LazyColumn(Modifier.heightIn(max = 360.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(rows.size) { ChoicePickerRow(it, rows, picker) }
                }
            },
        )
    }
    // Both dialogs clear their own state on dismiss; a pick clears it through the callback that
    // was built in the field.
    numeric?.let { picker -> NumericPickerDialog(picker) { numeric = null } }
    school?.let { picker -> SchoolPickerDialog(picker) { school = null } }
}

/**
 * The address picker, in place of the form (a text field in a dialog window keeps Compose from idling under
 * Robolectric): province, city and district columns, or the search box's matches; 确认 takes the picked city.
 */
@Composable
private fun AddressPickerPage(picker: AddressPickerState, state: MyProfileUiState, dismiss: () -> Unit) {
    // While the picker is composed, this handler catches system back, so back closes the picker
    // instead of popping the profile route.
    BackHandler(onBack = dismiss)
    val context = LocalContext.current
    // Remembered without keys, the area file is parsed once per opening of the picker, because the
    // page leaves composition whenever it closes.
    val area = remember { context.areaData() }
    // Finds the province that has a city whose label equals the saved value and preselects both.
    // The district is never restored, and an empty or unknown value preselects nothing.
    val current = remember {
        area.provinces.firstNotNullOfOrNull { province -> area.cities[province.code]?.firstOrNull { it.label == picker.value }?.let { province to it } }
    }
    val province = remember { mutableStateOf(current?.first) }
    val city = remember { mutableStateOf(current?.second) }
    val district = remember { mutableStateOf<AreaOption?>(null) }
    val query = remember { mutableStateOf("") }
    // Recomputed only when the query changes. Every province, city and district becomes a triple,
    // and a triple is kept when its deepest level's label contains the trimmed query: a province
    // is (p, null, null) and a city is (p, c, null).
    val matches = remember(query.value) {
        area.provinces.flatMap { p ->
            listOf(Triple<AreaOption, AreaOption?, AreaOption?>(p, null, null)) + area.cities[p.code].orEmpty().flatMap { c ->
                listOf(Triple<AreaOption, AreaOption?, AreaOption?>(p, c, null)) + area.districts[c.code].orEmpty().map { Triple(p, c, it) }
            }
        }.filter { (p, c, d) -> (d ?: c ?: p).label.contains(query.value.trim()) }
    }
    val match = AddressPickerItemContent(matches, province, city, district, query)
    ProfilePage(picker.title, state, dismiss) {
        item { OutlinedTextField(query.value, { query.value = it }, Modifier.fillMaxWidth(), label = { Text("搜索地区") }, singleLine = true) }
        // A query of spaces only trims to "", which matches everything, but the list shows only
        // for a non-blank query. While the list is shown, the return leaves out the columns and
        // the 确认 button.
        if (query.value.isNotBlank()) {
            if (matches.isEmpty()) item(content = ProfileEditorsSingletons.noAreaFoundItem)
            // Each match row is keyed by the code of its deepest level.
            items(matches.size, AddressPickerItemKey({ (p, c, d) -> (d ?: c ?: p).code }, matches)) { index -> match.run { invoke(index) } }
            return@ProfilePage
        }
        item {
            Row(Modifier.height(360.dp)) {
                // Picking a province clears the city and district, and picking a city clears the
                // district, so a lower choice never points into the wrong parent.
                AreaColumn(area.provinces, province.value) { province.value = it; city.value = null; district.value = null }
                AreaColumn(province.value?.let { area.cities[it.code] }.orEmpty(), city.value) { city.value = it; district.value = null }
                AreaColumn(city.value?.let { area.districts[it.code] }.orEmpty(), district.value) { district.value = it }
            }
        }
        item {
            // 确认 needs a picked city and sends only that city's label; a picked district is not
            // included in the value.
            Button(
                onClick = { city.value?.let { picker.onSelected(it.label) } },
                enabled = city.value != null,
                modifier = Modifier.fillMaxWidth(),
                content = ProfileEditorsSingletons.confirmLabel,
            )
        }
    }
}

@Composable
private fun RowScope.AreaColumn(options: List<AreaOption>, selected: AreaOption?, onSelected: (AreaOption) -> Unit) {
    // Each of the three columns takes an equal third of the row through weight(1f).
    val row = AreaItemContent(options, onSelected, selected)
    LazyColumn(Modifier.weight(1f)) {
        items(options.size, AreaItemKey({ it.code }, options)) { index -> row.run { invoke(index) } }
    }
}

/** The provinces, and the schools of the tapped one; tapping a school picks it. */
@Composable
private fun SchoolPickerDialog(picker: SchoolPickerState, dismiss: () -> Unit) {
    val context = LocalContext.current
    // The school list is parsed once per opening of the dialog. The province list keeps the order
    // in which provinces first appear in the file.
    val schools = remember { context.schools() }
    val provinces = remember { schools.map { it.province }.distinct() }
    // Opens on the saved school's province, or on the first province when the saved school isn't
    // found.
    val province = remember { mutableStateOf(schools.firstOrNull { it.name == picker.value }?.province ?: provinces.first()) }
    // Recomputed on each composition, so tapping a province refilters the right column
    // immediately.
    val shown = schools.filter { it.province == province.value }
    AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = dismiss, content = ProfileEditorsSingletons.cancelLabel) },
        title = { Text("毕业院校") },
        text = {
            Row(Modifier.height(300.dp)) {
                LazyColumn(Modifier.weight(1f)) {
                    items(provinces.size) { index ->
                        val item = provinces[index]
                        // The click object is remembered per province, so it is not rebuilt on
                        // every recomposition.
                        SchoolPickerRow(item, item == province.value, remember(item) { SchoolProvinceClick(item, province) })
                    }
                }
                LazyColumn(Modifier.weight(2f)) {
                    items(shown.size, SchoolPickerKey({ it.name }, shown)) { index ->
                        SchoolPickerRow(shown[index].name, shown[index].name == picker.value, SchoolSelectClick(picker, shown[index]))
                    }
                }
            }
        },
    )
}

@Composable
private fun SchoolPickerRow(text: String, selected: Boolean, onClick: () -> Unit) {
    // The clickable area is set before the background and padding, so the whole padded,
    // highlighted cell responds to taps.
    Text(
        text,
        Modifier.fillMaxWidth().clickable(onClick = onClick)
            .background(if (selected) Color(0xFFFFEFF2) else Color.Transparent)
            .padding(horizontal = 8.dp, vertical = 12.dp),
        color = if (selected) SxpDeepRose else SxpText,
        fontSize = 13.sp,
        textAlign = TextAlign.Center,
    )
}

/** One picked field: its label and shown value; tapping opens its picker unless the field is locked. */
@Composable
private fun PickerRow(label: String, value: String, locked: Boolean, onClick: () -> Unit) {
    // A locked row keeps showing its value but ignores taps, so its picker can't open.
    Row(
        Modifier.fillMaxWidth().clickable(enabled = !locked, onClick = onClick).padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f), color = SxpText, fontSize = 14.sp)
        if (locked) SmallPill("已锁定", false)
        // An empty value shows 请选择 in the secondary color; any other value uses the main text
        // color.
        Text(value.ifEmpty { "请选择" }, color = if (value.isEmpty()) SxpTextSecondary else SxpText, fontSize = 14.sp)
    }
}

/** A wheel of the picker's numbers; the tapped row is confirmed with 确认. */
@Composable
private fun NumericPickerDialog(picker: BasicNumericPicker, dismiss: () -> Unit) {
    // Starts the wheel at the selected number's index; a value missing from the list gives -1,
    // which becomes 0. Height 165 in 140..220 gives index 25.
    val start = picker.options.indexOf(picker.selected).coerceAtLeast(0)
    val listState = rememberLazyListState(start)
    // Holds the index that 确认 reads, so it must stay a valid index into picker.options; it starts
    // at the same index as the list.
    val centered = remember { mutableIntStateOf(start) }
    val scope = rememberCoroutineScope()
    // Rebuilt only when the picker changes, and it shares centered, listState and scope with the
    // dialog.
    val row = remember(picker) { NumericPickerItemContent(picker.options, picker, centered, scope, listState) }
    AlertDialog(
        onDismissRequest = dismiss,
        confirmButton = {
            TextButton(
                onClick = { picker.onSelected(picker.options[centered.intValue]) },
                content = ProfileEditorsSingletons.confirmLabel,
            )
        },
        dismissButton = { TextButton(onClick = dismiss, content = ProfileEditorsSingletons.cancelLabel) },
        title = { Text(picker.title) },
        text = {
            // Two rows of padding above and below keep the first visible row in the middle of the wheel.
            LazyColumn(Modifier.height(220.dp), listState, PaddingValues(vertical = 88.dp)) {
                // With 88.dp of padding on each side of the 220.dp list, a 44.dp middle slot is
                // left for the centered row.
                items(picker.options.size) { row(this, it) }
            }
        },
    )
}

/** The mate preference fields, each edited as text; an empty field means no preference. */
@Composable
internal fun MatePreferencePage(state: MyProfileUiState, viewModel: MyProfileViewModel, back: () -> Unit) {
    // Runs once each time the page enters composition.
    LaunchedEffect(Unit) { viewModel.loadMatePreference() }
    val preference = state.matePreference
    // The completion flag is not a field.
    var values by remember(preference) { mutableStateOf(preference?.values.texts().filterKeys { it != "matePreferenceCompleted" }) }
    // Unlike the basic-info form, these fields stay visible while loading, above which a loading
    // item is shown.
    ProfilePage("择偶偏好", state, back) {
        item(content = ProfileEditorsSingletons.matePreferenceBannerItem)
        if (state.sectionLoading) item(content = MyProfileScreenSingletons.loadingItem)
        // One field per key the server returned, in that order. The fields are keyed by name, and
        // a key without a label in MatePreferenceLabels shows as the raw key.
        values.forEach { (key, value) ->
            item(key) {
                OutlinedTextField(
                    value,
                    { values = values + (key to it) },
                    Modifier.fillMaxWidth(),
                    label = { Text(MatePreferenceLabels[key] ?: key) },
                    placeholder = { Text("不限") },
                    singleLine = true,
                )
            }
        }
        item {
            // Disabled until a preference has loaded, so an empty map can't be sent. The
            // completion flag filtered out above is not sent, and every value goes out as a
            // string.
            Button(
                onClick = { viewModel.saveMatePreference(JsonObject(values.mapValues { JsonPrimitive(it.value) })) },
                enabled = !state.saving && preference != null,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("保存") }
        }
    }
}
