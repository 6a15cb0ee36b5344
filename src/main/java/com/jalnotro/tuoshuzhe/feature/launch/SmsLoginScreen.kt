/*
 * Renders a phone-number and SMS-code sign-in form and passes validated input to callbacks
 * supplied by the caller. The caller owns the network side. It passes in whether a code is being
 * sent or a login is running, the remaining resend cooldown and any server error. It gets the
 * phone back through onSendCode, and the phone plus code through onLogin. The typed phone, the
 * code and a local validation message live in remembered state, so they survive recomposition but
 * reset once the screen leaves composition. When both exist, the local message is shown in place
 * of the caller's errorMessage.
 */
package com.jalnotro.tuoshuzhe.feature.launch

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpCream
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpDeepRose
import com.jalnotro.tuoshuzhe.core.designsystem.theme.SxpText

/**
 * The page colors are aliases of design-system theme colors; SmsText and SmsMuted are internal so
 * other files in the module can reuse them.
 */
private val SmsPage = SxpCream
private val SmsRose = SxpDeepRose
internal val SmsText = SxpText
internal val SmsMuted = Color(0xFF8B8179)
private val SmsBorder = Color(0xFFE4DCD2)

@Composable
fun SmsLoginScreen(
    isSendingCode: Boolean,
    isLoggingIn: Boolean,
    cooldownSeconds: Long,
    errorMessage: String?,
    onSendCode: (String) -> Unit,
    onLogin: (String, String) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // remember keeps these values across recompositions only while this composable stays in the
    // composition.
    var phone by remember { mutableStateOf("") }
    var code by remember { mutableStateOf("") }
    var localError by remember { mutableStateOf<String?>(null) }
    // busy covers both network operations and disables the phone field, the send link, the login
    // button and the back link.
    val busy = isSendingCode || isLoggingIn

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(SmsPage)
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding()
            .padding(horizontal = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(58.dp))
        Image(
            painter = painterResource(R.drawable.launch_couple_logo),
            contentDescription = "AI数心旁情侣标志",
            modifier = Modifier.size(126.dp)
        )
        Text(
            text = "手机号验证码登录",
            color = SmsText,
            fontSize = 29.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 38.sp
        )
        Text(
            text = "未注册手机号验证后将自动创建账号",
            color = SmsMuted,
            fontSize = 14.sp,
            lineHeight = 22.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 10.dp, bottom = 30.dp)
        )

        // Input is filtered rather than rejected. Pasting "138-0013-8000-1234" keeps only the
        // digits and truncates them to the first 11. Any edit clears localError, so a stale
        // message disappears as soon as the user changes the input.
        OutlinedTextField(
            value = phone,
            onValueChange = {
                phone = it.filter(Char::isDigit).take(11)
                localError = null
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !busy,
            placeholder = { Text("请输入手机号") },
            prefix = { Text("+86  ") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true,
            shape = RoundedCornerShape(28.dp),
            colors = smsFieldColors()
        )
        Spacer(Modifier.height(14.dp))
        // Only isLoggingIn disables this field, so the user can still type a code while a send is
        // in progress; input keeps digits only, capped at 6.
        OutlinedTextField(
            value = code,
            onValueChange = {
                code = it.filter(Char::isDigit).take(6)
                localError = null
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isLoggingIn,
            placeholder = { Text("请输入验证码") },
            trailingIcon = {
                val canSend = !busy && cooldownSeconds <= 0L
                Text(
                    text = when {
                        // Sending takes priority, then a positive cooldown such as 42 shows as
                        // "42s", and otherwise the send prompt appears. canSend needs a cooldown
                        // at or below zero, so zero and negative values both re-enable sending.
                        isSendingCode -> "发送中"
                        cooldownSeconds > 0 -> "${cooldownSeconds}s"
                        else -> "获取验证码"
                    },
                    color = if (canSend) SmsRose else SmsMuted,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier
                        .clickable(enabled = canSend) {
                            // Only the length is checked. Because the field keeps digits only, 11
                            // characters always means 11 digits. A shorter number sets the local
                            // error instead of calling onSendCode.
                            if (phone.length == 11) {
                                localError = null
                                onSendCode(phone)
                            } else {
                                localError = "请输入正确的11位手机号"
                            }
                        }
                        .padding(horizontal = 8.dp, vertical = 12.dp)
                )
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            singleLine = true,
            shape = RoundedCornerShape(28.dp),
            colors = smsFieldColors()
        )

        Spacer(Modifier.height(20.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(SmsRose, RoundedCornerShape(28.dp))
                .clickable(enabled = !busy) {
                    // The phone is checked before the code, so with both wrong only the phone
                    // message shows. An 11-digit phone with the code "12345" yields the
                    // code-length message. onLogin runs only when both checks pass.
                    localError = when {
                        phone.length != 11 -> "请输入正确的11位手机号"
                        code.length != 6 -> "请输入6位验证码"
                        else -> null
                    }
                    if (localError == null) onLogin(phone, code)
                },
            contentAlignment = Alignment.Center
        ) {
            // During login a white spinner replaces the label; clicks are already blocked because
            // isLoggingIn makes busy true.
            if (isLoggingIn) {
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            } else {
                Text("登录", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            }
        }

        (localError ?: errorMessage)?.let { message ->
            Text(
                text = message,
                color = SmsRose,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 12.dp)
            )
        }

        // The back link is disabled while busy, so this control cannot leave the screen
        // mid-request; onBack is passed straight through as the click handler.
        Row(
            modifier = Modifier
                .padding(top = 18.dp)
                .clickable(enabled = !busy, onClick = onBack)
                .padding(12.dp)
        ) {
            Text("返回登录方式", color = SmsText, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        }

        // Because of weight(1f), the spacer takes the leftover height and pushes the two footer
        // texts to the bottom. imePadding above reduces that height when the keyboard opens.
        Spacer(Modifier.weight(1f))
        Text(
            text = "登录即表示您已同意当前有效的用户协议与隐私政策",
            color = SmsMuted,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(bottom = 10.dp)
        )
        Text(
            text = "指导单位：贵州省大数据局",
            color = SmsMuted,
            fontSize = 13.sp,
            modifier = Modifier.padding(bottom = 26.dp)
        )
    }
}

/**
 * Both fields share these colors so they look alike. The disabled text, container and border
 * colors are the ones shown while busy turns the fields off.
 */
@Composable
private fun smsFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = SmsText,
    unfocusedTextColor = SmsText,
    disabledTextColor = SmsMuted,
    focusedContainerColor = Color(0xFFFBF8F2),
    unfocusedContainerColor = Color(0xFFFBF8F2),
    disabledContainerColor = Color(0xFFF3EEE7),
    cursorColor = SmsRose,
    focusedBorderColor = SmsRose,
    unfocusedBorderColor = SmsBorder,
    disabledBorderColor = SmsBorder
)
