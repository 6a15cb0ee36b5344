/*
 * Builds two screens of the profile area from a shared MyProfileUiState. The home screen is one
 * LazyColumn in which the error, stats, admission, verification and invisible-mode cards appear
 * only when their part of the state is present, while the header, membership card, menu, share
 * entry and child-profile entry are always added. Actions go either to the view model
 * (loadDashboard, setInvisible, verifyIdCard, verifyFace) or out through the open callback with a
 * MyRoute. The verification screen chooses its step from verificationStep and realName: first name
 * and ID number, then a face photo read through the system content picker, then the result.
 */
package com.jalnotro.tuoshuzhe.feature.profile

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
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
import coil3.compose.AsyncImage
import com.jalnotro.tuoshuzhe.SurfaceCard
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpOutline
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpSurface
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import com.jalnotro.tuoshuzhe.core.model.RealNameStatus

private const val VerificationIcon = "reference-icons/rose/sparkles.svg"

/**
 * Fixes the order of the seven rows shown in the 认证信息 card; each item pairs a label and a passed
 * flag from the status with the text shown when that check has passed.
 */
private fun verificationOverview(status: RealNameStatus): List<VerificationOverviewItem> = listOf(
    VerificationOverviewItem("身份", status.realNamePassed, VerificationIcon, "已实名"),
    VerificationOverviewItem("年龄", status.agePassed, VerificationIcon, "已核验"),
    VerificationOverviewItem("头像", status.avatarPassed, VerificationIcon, "真人头像"),
    VerificationOverviewItem("婚姻", status.maritalPassed, VerificationIcon, "已核验"),
    VerificationOverviewItem("社保", status.socialSecurityPassed, VerificationIcon, "已核验"),
    VerificationOverviewItem("征信", status.creditPassed, VerificationIcon, "已核验"),
    VerificationOverviewItem("单位", status.unitPassed, VerificationIcon, "已核验"),
)

/** The 我的 home: the user, stats, admission, real-name overview, invisible mode, membership and the menu. */
@Composable
internal fun ProfileHomePage(state: MyProfileUiState, viewModel: MyProfileViewModel, open: (MyRoute) -> Unit) {
    // The view model loads the dashboard when created; coming back from a page reloads it.
    LaunchedEffect(Unit) { if (state.profile != null) viewModel.loadDashboard() }
    // May still be null before the first load, so every use below falls back to empty text or 0.
    val profile = state.profile
    // Each block below adds its own list item, and the optional ones add nothing when their state
    // field is null, so the list shrinks to the always-present items while data is missing.
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The avatar is cropped into a 64 dp circle; the name column beside it takes the
                // remaining width through weight(1f).
                RemoteProfileImage(profile?.avatar.orEmpty(), "头像", Modifier.size(64.dp).clip(CircleShape), ContentScale.Crop)
                Column(Modifier.padding(start = 12.dp).weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(profile?.nickname.orEmpty(), color = SxpText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        // The pill is added only once a profile is loaded, and the same verified
                        // flag picks both its text and the second argument.
                        if (profile != null) SmallPill(if (profile.verified) "已实名" else "未实名", profile.verified)
                    }
                    // Without a profile the bar shows 0; otherwise the percent becomes a 0..1
                    // fraction, for example 75 gives 0.75.
                    val percent = profile?.completenessPercent ?: 0
                    Text("资料完善度 $percent%", color = SxpTextSecondary, fontSize = 12.sp)
                    LinearProgressIndicator(
                        progress = { percent / 100f },
                        modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
                        color = SxpDeepRose,
                    )
                }
            }
        }
        // An error message gets its own item just under the header, above the stats.
        state.errorMessage?.let { message -> item { Text(message, color = SxpDeepRose, fontSize = 13.sp) } }
        state.stats?.let { stats ->
            item {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
                    // The three counts always appear in this order, each as a number over its
                    // label, spread evenly across the row.
                    listOf("会话" to stats.conversationCount, "我喜欢的" to stats.likedByMeCount, "喜欢我的" to stats.likedMeCount)
                        .forEach { (label, count) ->
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(count.toString(), color = SxpText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                                Text(label, color = SxpTextSecondary, fontSize = 12.sp)
                            }
                        }
                }
            }
        }
        // The card appears only when something is missing or a block reason is set; with no
        // missing items and a blank reason it is hidden whatever the percentages are.
        state.admission?.takeIf { it.missingItems.isNotEmpty() || it.blockReason.isNotBlank() }?.let { admission ->
            item {
                SurfaceCard {
                    // Shows the current completeness next to the minimum, for example 资料完善
                    // 60%（需达到80%）.
                    Text("资料完善 ${admission.completenessPercent}%（需达到${admission.minimumCompleteness}%）", color = SxpText, fontWeight = FontWeight.SemiBold)
                    if (admission.blockReason.isNotBlank()) Text(admission.blockReason, color = SxpDeepRose, fontSize = 12.sp)
                    if (admission.missingItems.isNotEmpty()) {
                        // Lists the missing fields by fieldName, joined with 、, such as 待完善：身高、学历.
                        Text("待完善：" + admission.missingItems.joinToString("、") { it.fieldName }, color = SxpTextSecondary, fontSize = 12.sp)
                    }
                }
            }
        }
        // Each passed row shows its own passedText; each failed row shows 未认证.
        state.realName?.let { realName ->
            item {
                SurfaceCard {
                    Text("认证信息", color = SxpText, fontWeight = FontWeight.SemiBold)
                    verificationOverview(realName).forEach { entry ->
                        Row(Modifier.padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                            // The content description is null, so the icon is decorative and the
                            // label beside it carries the meaning.
                            AsyncImage("file:///android_asset/${entry.assetPath}", null, Modifier.size(16.dp))
                            Text(entry.label, Modifier.padding(start = 6.dp).weight(1f), color = SxpText, fontSize = 13.sp)
                            SmallPill(if (entry.passed) entry.passedText else "未认证", entry.passed)
                        }
                    }
                }
            }
        }
        // The switch can be shown but disabled; the subtitle then tells the user membership is
        // needed.
        state.visibility?.let { visibility ->
            item {
                SurfaceCard {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text("隐身模式", color = SxpText, fontWeight = FontWeight.SemiBold)
                            Text(
                                if (visibility.canUse) "开启后浏览他人资料不留下足迹" else "开通会员后可使用",
                                color = SxpTextSecondary,
                                fontSize = 12.sp,
                            )
                        }
                        // checked follows the state, not the tap, so the switch only moves once
                        // setInvisible has updated visibility in the state.
                        Switch(checked = visibility.invisibleEnabled, onCheckedChange = viewModel::setInvisible, enabled = visibility.canUse)
                    }
                }
            }
        }
        item {
            // A membership that is not paid is treated as none, so the when below falls through to
            // the access checks.
            val current = state.currentMembership?.takeIf { it.isPaidMember }
            val access = state.membershipAccess
            SurfaceCard {
                Text("会员", color = SxpText, fontWeight = FontWeight.SemiBold)
                Text(
                    when {
                        // The branches are tried in order: a paid membership wins, then a
                        // paid-equivalent access, then an explicit canPurchaseVip of false; a null
                        // access or a null canPurchaseVip reaches 未开通会员.
                        current != null -> "${current.tierName} · 有效期至 ${friendlyDate(current.validTo.orEmpty())}"
                        access?.paidEquivalent == true -> "会员权益有效期至 ${friendlyDate(access.validTo.orEmpty())}"
                        access?.canPurchaseVip == false -> "实名认证后可开通会员"
                        else -> "未开通会员"
                    },
                    color = SxpTextSecondary,
                    fontSize = 12.sp,
                )
            }
        }
        item {
            // The subtitle of the first menu row reads realName.realNamePassed, while the header
            // pill reads profile.verified, so the two come from separate parts of the state.
            val verified = state.realName?.realNamePassed == true
            // The same CardShape clips the background and shapes the border, so the nine rows look
            // like one card.
            Column(Modifier.fillMaxWidth().clip(CardShape).background(SxpSurface).border(1.dp, SxpOutline, CardShape)) {
                // Every row only calls open with its route; the target pages are chosen by whoever
                // supplies open.
                ProfileMenu("实名认证", if (verified) "已认证" else "未认证", { open(MyRoute.VERIFY) }, R.drawable.profile_verify)
                ProfileMenu("个人主页", "照片、关于我与爱情宣言", { open(MyRoute.PERSONAL_HOMEPAGE) }, R.drawable.profile_icon_role)
                ProfileMenu("基本资料", "身高、学历、工作等", { open(MyRoute.BASIC) }, R.drawable.profile_about)
                ProfileMenu("择偶偏好", "心目中的TA", { open(MyRoute.MATE) }, R.drawable.ic_profile_heart)
                ProfileMenu("我的活动", "已预约的活动", { open(MyRoute.ACTIVITIES) }, R.drawable.profile_appointment)
                ProfileMenu("我的订单", "会员购买记录", { open(MyRoute.ORDERS) }, R.drawable.profile_order)
                ProfileMenu("我的优惠券", "约会礼遇", { open(MyRoute.COUPONS) }, R.drawable.profile_coupon)
                ProfileMenu("会员中心", "会员权益与开通", { open(MyRoute.VIP) }, R.drawable.ic_profile_sparkles)
                ProfileMenu("设置", "账号、通知与隐私", { open(MyRoute.SETTINGS) }, R.drawable.profile_settings)
            }
        }
        // The share entry uses item content kept in MyProfileScreenSingletons rather than a lambda
        // built here.
        item(content = MyProfileScreenSingletons.shareMenuItem)
        item { ChildProfileEntry(state, viewModel) }
    }
}

/** Real-name verification: the ID card (step 0), then a face photo the user picks (step 1), then the result. */
@Composable
internal fun ProfileVerifyPage(state: MyProfileUiState, viewModel: MyProfileViewModel, back: () -> Unit) {
    // The context is needed for its contentResolver when the picked photo is read.
    val context = LocalContext.current
    // Name and ID number live only in remember, so they reset whenever the page leaves
    // composition.
    var name by remember { mutableStateOf("") }
    var idCard by remember { mutableStateOf("") }
    // A null uri, as when the picker is cancelled, does nothing.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // The whole image is read into memory; if the stream cannot be opened the bytes are
            // null and no request is sent.
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            // The file name's extension comes from the MIME subtype: image/png gives face.png, and
            // an unknown type falls back to image/jpeg and face.jpeg.
            val mimeType = context.contentResolver.getType(uri) ?: "image/jpeg"
            if (bytes != null) viewModel.verifyFace("face.${mimeType.substringAfter('/')}", mimeType, bytes)
        }
    }
    ProfilePage("实名认证", state, back) {
        when {
            // A passed real-name check shows the result even when verificationStep is still 0 or
            // 1, because this branch is tested first.
            state.verificationStep == 2 || state.realName?.realNamePassed == true -> item {
                SurfaceCard {
                    Text("实名认证已通过", color = SxpText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text("你的身份信息已核验，资料将显示实名标识", color = SxpTextSecondary, fontSize = 12.sp)
                }
            }
            state.verificationStep == 1 -> item {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text("身份证信息已核验，请上传本人清晰的人脸照片", color = SxpText)
                    // The button is disabled while a verification request is running, so only one
                    // photo is sent at a time.
                    Button(onClick = { picker.launch("image/*") }, enabled = !state.verificationLoading) { Text("上传人脸照片") }
                }
            }
            else -> item {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("真实姓名") }, singleLine = true)
                    OutlinedTextField(idCard, { idCard = it }, Modifier.fillMaxWidth(), label = { Text("身份证号") }, singleLine = true)
                    // Enabled only when both fields hold non-blank text and no request is running;
                    // the values are sent untrimmed.
                    Button(
                        onClick = { viewModel.verifyIdCard(name, idCard) },
                        enabled = !state.verificationLoading && name.isNotBlank() && idCard.isNotBlank(),
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text("下一步") }
                }
            }
        }
        // The loading item is added after whichever step is shown, not in its place.
        if (state.verificationLoading) item(content = MyProfileScreenSingletons.loadingItem)
    }
}
