package com.jalnotro.tuoshuzhe.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.SurfaceCard
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpOutline
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpSurface
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpTextSecondary
import com.jalnotro.tuoshuzhe.core.model.ChildProfile
import com.jalnotro.tuoshuzhe.core.model.DatingCoupon
import com.jalnotro.tuoshuzhe.core.model.MembershipTier
import com.jalnotro.tuoshuzhe.feature.message.PARENT_INTENT_CODES

@Composable
internal fun ActivitiesPage(state: MyProfileUiState, viewModel: MyProfileViewModel, back: () -> Unit) {
    LaunchedEffect(Unit) { viewModel.loadReservations(reset = true) }
    ProfilePage("我的活动", state, back) {
        val reservations = state.reservations
        items(reservations.size) { index -> ReservationItemContent(reservations, viewModel::openReservation).invoke(this, index) }
        pagingFooter(state.reservationsPage > 0, state.reservationsHasMore, MyProfileScreenSingletons.allLoadedFooter) {
            viewModel.loadReservations()
        }
    }
    state.selectedReservation?.let { reservation ->
        AlertDialog(
            onDismissRequest = viewModel::closeReservation,
            title = { Text(reservation.activityName) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text("时间：${friendlyDate(reservation.activityTime)}")
                    Text("地点：${reservation.location}")
                    Text("预约人：${reservation.realName}")
                    Text("手机号：${reservation.phone}")
                    Text(if (reservation.checkinStatus == 1) "签到时间：${friendlyDate(reservation.checkinTime)}" else "未签到")
                }
            },
            confirmButton = { TextButton(onClick = viewModel::closeReservation) { Text("关闭") } },
        )
    }
}

@Composable
internal fun OrdersPage(state: MyProfileUiState, viewModel: MyProfileViewModel, back: () -> Unit) {
    LaunchedEffect(Unit) { viewModel.loadPaymentOrders(reset = true) }
    ProfilePage("我的订单", state, back) {
        val orders = state.paymentOrders
        items(orders.size, contentType = PaymentOrdersContentType(PaymentOrdersDefaultContentType, orders)::invoke) { index ->
            val order = orders[index]
            SurfaceCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(order.equityName, Modifier.weight(1f), color = SxpText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    SmallPill(order.statusText, order.status == "PAID")
                }
                Text("¥${yuan(order.actualAmount / 100.0)}", Modifier.padding(top = 6.dp), color = SxpDeepRose, fontSize = 15.sp)
                Text("下单时间：${friendlyDate(order.orderTime)}", color = SxpTextSecondary, fontSize = 12.sp)
                Text("订单号：${order.orderId}", color = SxpTextSecondary, fontSize = 12.sp)
            }
        }
        pagingFooter(state.paymentOrdersPage > 0, state.paymentOrdersHasMore, MyProfileScreenSingletons.noMoreFooter) {
            viewModel.loadPaymentOrders()
        }
    }
}

@Composable
internal fun CouponsPage(state: MyProfileUiState, viewModel: MyProfileViewModel, back: () -> Unit) {
    LaunchedEffect(Unit) { viewModel.loadCoupons() }
    ProfilePage("我的优惠券", state, back) {
        item(content = MyProfileScreenSingletons.couponBannerItem)
        if (state.coupons.isEmpty()) item(content = MyProfileScreenSingletons.emptyCouponsItem)
        items(state.coupons, key = DatingCoupon::id) { coupon ->
            SurfaceCard {
                Text("${coupon.name} · ${coupon.benefit}", color = SxpText, fontSize = 15.sp, fontWeight = FontWeight.Medium)
                Text(coupon.description, color = SxpTextSecondary, fontSize = 12.sp)
                Text("有效期至${coupon.expires}", color = SxpTextSecondary, fontSize = 12.sp)
                Text("券码：${coupon.code}", color = SxpDeepRose, fontSize = 12.sp)
            }
        }
    }
}

/**
 * Buying needs real-name verification, else the dialog leads to it; a bought tier's order stays
 * pending until its status, refreshed here, says it is paid.
 */
@Composable
internal fun VipPage(state: MyProfileUiState, viewModel: MyProfileViewModel, open: (MyRoute) -> Unit, back: () -> Unit) {
    LaunchedEffect(Unit) { viewModel.loadMembership() }
    var askVerification by remember { mutableStateOf(false) }
    ProfilePage("会员中心", state, back) {
        item {
            SurfaceCard {
                val current = state.currentMembership
                Text(
                    if (current?.isPaidMember == true) "当前会员：${current.tierName}" else "当前未开通会员",
                    color = SxpText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                current?.validTo?.takeIf { current.isPaidMember }?.let {
                    Text("有效期至${friendlyDate(it)}", color = SxpTextSecondary, fontSize = 12.sp)
                }
                state.membershipAccess?.let { access ->
                    Text(
                        "${if (access.realNameVerified) "已实名认证" else "未实名认证"} · ${access.effectiveMemberType}",
                        color = SxpTextSecondary,
                        fontSize = 12.sp,
                    )
                }
            }
        }
        items(state.membershipTiers, key = MembershipTier::tierId) { tier ->
            SurfaceCard {
                Text(tier.tierName, color = SxpText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(
                    "¥${yuan(tier.currentPrice)}/${tier.priceUnit}  原价¥${yuan(tier.originalPrice)}",
                    Modifier.padding(vertical = 6.dp),
                    color = SxpDeepRose,
                    fontSize = 14.sp,
                )
                tier.displayItems.sortedWith(MembershipSortOrderComparator()).forEach { item ->
                    Text("${item.itemName}：${item.itemDesc}", color = SxpTextSecondary, fontSize = 12.sp)
                }
                Button(
                    onClick = { if (state.membershipAccess?.realNameVerified == false) askVerification = true else viewModel.buyTier(tier) },
                    modifier = Modifier.padding(top = 8.dp),
                    enabled = !state.saving,
                ) { Text("开通${tier.tierName}") }
            }
        }
        if (state.pendingPaymentOrderId.isNotEmpty()) item {
            SurfaceCard {
                Text("订单号：${state.pendingPaymentOrderId}", color = SxpText, fontSize = 14.sp)
                Text("支付状态：${state.paymentStatus}", color = SxpTextSecondary, fontSize = 13.sp)
                TextButton(onClick = viewModel::refreshPaymentStatus) { Text("刷新支付状态") }
            }
        }
    }
    if (askVerification) {
        AlertDialog(
            onDismissRequest = { askVerification = false },
            title = MyProfileScreenSingletons.verifyFirstTitle,
            text = MyProfileScreenSingletons.verifyFirstText,
            confirmButton = {
                TextButton(
                    onClick = { askVerification = false; open(MyRoute.VERIFY) },
                    content = MyProfileScreenSingletons.goVerifyLabel,
                )
            },
            dismissButton = {
                TextButton(onClick = { askVerification = false }, content = MyProfileScreenSingletons.verifyFirstCancelLabel)
            },
        )
    }
}

/**
 * The dashboard entry of a parent (whose find intent is for a child): shows the child's profile in
 * a dialog, and edits it in place below the entry (text fields stay out of dialogs); for anyone
 * else it shows nothing.
 */
@Composable
internal fun ChildProfileEntry(state: MyProfileUiState, viewModel: MyProfileViewModel) {
    LaunchedEffect(Unit) { viewModel.loadFindIntent() }
    if (state.findIntentCode !in PARENT_INTENT_CODES) return
    var viewing by remember { mutableStateOf(false) }
    var editing by remember { mutableStateOf(false) }
    val child = state.childProfile ?: ChildProfile()
    var draft by remember(state.childProfile) { mutableStateOf(child) }
    Column(
        Modifier
            .fillMaxWidth()
            .background(SxpSurface, RoundedCornerShape(16.dp))
            .border(0.5.dp, SxpOutline, RoundedCornerShape(16.dp))
    ) {
        ProfileMenu(
            "子女资料",
            "填写孩子的资料，由您代为征婚",
            { viewModel.clearMessages(); viewModel.loadChildProfile(); viewing = true },
            icon = R.drawable.profile_icon_role,
        )
        if (editing) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                (state.errorMessage ?: state.savedMessage)?.let { Text(it, color = SxpDeepRose, fontSize = 13.sp) }
                ChildField("称呼", draft.nickname) { draft = draft.copy(nickname = it) }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CHILD_GENDERS.forEach { (code, label) ->
                        RadioButton(selected = draft.gender == code, onClick = { draft = draft.copy(gender = code) })
                        Text(label, color = SxpText, fontSize = 14.sp)
                    }
                }
                ChildField("出生日期（如 1995-06-01）", draft.birthday) { draft = draft.copy(birthday = it) }
                ChildField("身高（cm）", draft.height?.toString().orEmpty()) { draft = draft.copy(height = it.toIntOrNull()) }
                ChildField("学历", draft.education) { draft = draft.copy(education = it) }
                ChildField("现居城市", draft.residenceCity) { draft = draft.copy(residenceCity = it) }
                ChildField("职业", draft.occupation) { draft = draft.copy(occupation = it) }
                ChildField("其他要求", draft.extraRequirements) { draft = draft.copy(extraRequirements = it) }
                Row {
                    TextButton(onClick = { editing = false }, content = MyProfileScreenSingletons.childEditCloseLabel)
                    Button(onClick = { viewModel.saveChildProfile(draft) }, enabled = !state.saving) { Text("保存") }
                }
            }
        }
    }
    if (viewing) {
        AlertDialog(
            onDismissRequest = { viewing = false },
            title = MyProfileScreenSingletons.childProfileTitle,
            text = {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    item(content = MyProfileScreenSingletons.parentWrittenNoticeItem)
                    items(
                        listOf(
                            "称呼" to child.nickname,
                            "性别" to CHILD_GENDERS.toMap()[child.gender].orEmpty(),
                            "出生日期" to child.birthday,
                            "身高" to child.height?.let { "${it}cm" }.orEmpty(),
                            "学历" to child.educationLabel.ifEmpty { child.education },
                            "现居城市" to child.residenceCity,
                            "职业" to child.occupation,
                            "其他要求" to child.extraRequirements,
                        )
                    ) { (label, value) -> Text("$label：$value", color = SxpText, fontSize = 14.sp) }
                }
            },
            confirmButton = { TextButton(onClick = { viewing = false; editing = true }) { Text("编辑") } },
            dismissButton = { TextButton(onClick = { viewing = false }, content = MyProfileScreenSingletons.childViewCloseLabel) },
        )
    }
}

private val CHILD_GENDERS = listOf("male" to "男", "female" to "女")

@Composable
private fun ChildField(label: String, value: String, onValueChange: (String) -> Unit) {
    OutlinedTextField(value, onValueChange, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true)
}

/** A 加载更多 row while pages remain; once a load has found the end, the [done] footer. */
private fun LazyListScope.pagingFooter(loaded: Boolean, hasMore: Boolean, done: @Composable LazyItemScope.() -> Unit, loadMore: () -> Unit) {
    when {
        hasMore -> item {
            Text(
                "加载更多",
                Modifier.fillMaxWidth().clickable(onClick = loadMore).padding(vertical = 14.dp),
                color = SxpTextSecondary,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
        }
        loaded -> item(content = done)
    }
}

/** Yuan without a trailing ".0": 299.0 shows as 299, 99.5 as 99.5. */
private fun yuan(amount: Double): String = amount.toBigDecimal().stripTrailingZeros().toPlainString()
