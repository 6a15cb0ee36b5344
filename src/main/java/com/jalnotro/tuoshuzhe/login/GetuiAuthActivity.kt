/*
 * Shows a one-tap phone-number login screen built in code, hands its views to the GYManager SDK
 * and reports at most one outcome to the injected GetuiLoginManager. onCreate first checks the
 * SDK's pre-login result. If that result is invalid, it reports failure and closes without showing
 * any UI. Otherwise createContent builds the layout, its views go into an EloginActivityParam, and
 * eAccountLogin starts with a 5000 timeout argument. The SDK success and failure callbacks and the
 * back press all share the delivered flag, so only the first of them is reported and the later
 * ones only finish the activity.
 */
package com.jalnotro.tuoshuzhe.login

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.g.gysdk.EloginActivityParam
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.jalnotro.tuoshuzhe.R

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class GetuiAuthActivity : Hilt_GetuiAuthActivity() {
    /**
     * Hilt injects this during super.onCreate, so it is ready before the pre-login check uses it.
     */
    @Inject lateinit var loginManager: GetuiLoginManager
    /**
     * createContent assigns this. The UI listeners that touch it can only fire after that.
     */
    private lateinit var progress: ProgressBar
    /**
     * Set before each call to loginManager. For example, a back press followed by an SDK failure
     * callback yields only completeCancelled.
     */
    private var delivered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // privacyText also reads preLoginResult, so the screen is built only after this check
        // passes.
        if (!GYManager.getInstance().isPreLoginResultValid) {
            loginManager.completeFailure()
            finish()
            return
        }

        // This must run before the listeners can fire, because it also initialises progress.
        val ui = createContent()
        setContentView(ui.root)

        val activityParam = EloginActivityParam()
            .setActivity(this)
            .setNumberTextview(ui.number)
            .setSloganTextview(ui.slogan)
            .setLoginButton(ui.login)
            .setPrivacyCheckbox(ui.checkbox)
            .setPrivacyTextview(ui.privacy)
            .setUiErrorListener(object : EloginActivityParam.UIErrorListener {
                // The error string is ignored. Any UI error hides the spinner shown by the click
                // listener and shows the same agreement toast.
                override fun onError(error: String) {
                    progress.visibility = View.GONE
                    Toast.makeText(this@GetuiAuthActivity, "请先阅读并同意协议", Toast.LENGTH_SHORT).show()
                }
            })
            .setLoginOnClickListener {
                // If the box is unchecked, check throws IllegalStateException with this message
                // before the spinner becomes visible.
                check(ui.checkbox.isChecked) { "请先阅读并同意协议" }
                progress.visibility = View.VISIBLE
            }

        GYManager.getInstance().eAccountLogin(activityParam, 5000, object : GyCallBack {
            override fun onSuccess(result: GYResponse) {
                // Like a failure, a token after a back press or an earlier outcome is not reported.
                if (!delivered) {
                    delivered = true
                    loginManager.completeToken(result)
                }
                finish()
            }
            // Reports failure only if nothing was reported yet. The activity finishes either way.
            override fun onFailed(result: GYResponse) {
                if (!delivered) {
                    delivered = true
                    loginManager.completeFailure()
                }
                finish()
            }
        })
    }

    /**
     * The close icon and the other-number text also route here, so both count as a cancellation.
     */
    override fun onBackPressed() {
        if (!delivered) {
            delivered = true
            loginManager.completeCancelled()
        }
        // The default handling then closes the activity.
        super.onBackPressed()
    }

    /**
     * Converts dp to pixels and truncates. For example, at density 2.75, dp(28) gives 77.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    private fun createContent(): AuthViews {
        val root = FrameLayout(this).apply { setBackgroundColor(Color.rgb(250, 247, 241)) }
        // With edge-to-edge on, the content would sit under the system bars. Padding the root by
        // their top and bottom insets prevents this, and the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            val sys = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, sys.top, 0, sys.bottom)
            insets
        }
        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dp(28), dp(20), dp(28), dp(24))
        }
        root.addView(column, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))

        ImageButton(this).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setBackgroundColor(Color.TRANSPARENT)
            contentDescription = "关闭"
            setOnClickListener { onBackPressed() }
            column.addView(this, LinearLayout.LayoutParams(dp(44), dp(44)).apply { gravity = Gravity.START })
        }

        column.addView(ImageView(this).apply {
            setImageResource(R.mipmap.ic_launcher_round)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }, LinearLayout.LayoutParams(dp(78), dp(78)).apply { topMargin = dp(42) })

        val number = TextView(this).apply {
            textSize = 25f
            setTextColor(Color.rgb(53, 46, 43))
            setTypeface(typeface, android.graphics.Typeface.BOLD)
            gravity = Gravity.CENTER
        }
        column.addView(number, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { topMargin = dp(24) })

        val slogan = TextView(this).apply {
            textSize = 13f
            setTextColor(Color.rgb(145, 136, 130))
            gravity = Gravity.CENTER
        }
        column.addView(slogan, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { topMargin = dp(8) })

        val login = Button(this).apply {
            text = "本机号码一键登录"
            textSize = 16f
            setTextColor(Color.WHITE)
            isAllCaps = false
            background = GradientDrawable().apply {
                cornerRadius = dp(28).toFloat()
                setColor(Color.rgb(114, 25, 28))
            }
        }
        column.addView(login, LinearLayout.LayoutParams(MATCH_PARENT, dp(56)).apply { topMargin = dp(64) })

        TextView(this).apply {
            text = "使用其他手机号登录"
            textSize = 14f
            setTextColor(Color.rgb(114, 25, 28))
            gravity = Gravity.CENTER
            setPadding(dp(12), dp(18), dp(12), dp(18))
            setOnClickListener { onBackPressed() }
            column.addView(this)
        }

        // A zero-height spacer with weight 1 takes the leftover height, which pushes the agreement
        // row to the bottom of the column.
        column.addView(View(this), LinearLayout.LayoutParams(1, 0, 1f))
        val checkbox = CheckBox(this).apply { contentDescription = "同意登录协议" }
        val privacy = TextView(this).apply {
            textSize = 11f
            setTextColor(Color.rgb(145, 136, 130))
            setLineSpacing(dp(4).toFloat(), 1f)
            // Without LinkMovementMethod, the URLSpans from privacyText would not respond to taps.
            // The transparent highlight hides the tap flash.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            text = privacyText()
        }
        column.addView(LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.TOP
            addView(checkbox, LinearLayout.LayoutParams(dp(40), dp(40)))
            addView(privacy, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        // The spinner is laid over the centre of root, outside the column, and stays hidden until
        // the login button is tapped.
        progress = ProgressBar(this).apply { visibility = View.GONE }
        root.addView(progress, FrameLayout.LayoutParams(dp(48), dp(48), Gravity.CENTER))
        return AuthViews(root, number, slogan, login, checkbox, privacy)
    }

    /**
     * Groups the views EloginActivityParam needs with the root passed to setContentView.
     */
    private data class AuthViews(
        val root: View,
        val number: TextView,
        val slogan: TextView,
        val login: View,
        val checkbox: CheckBox,
        val privacy: TextView,
    )

    /**
     * The first link's label and target come from the SDK's pre-login result. Two fixed agreement
     * links and plain joining text follow it.
     */
    private fun privacyText() = SpannableStringBuilder("我已阅读并同意").apply {
        val sdk = GYManager.getInstance().preLoginResult
        appendLink(sdk.privacyName, sdk.privacyUrl)
        append("、")
        appendLink("《用户协议》", "http://203.0.113.49:8080/api/mobile/compliance-documents/by-type/user_agreement")
        append("和")
        appendLink("《隐私政策》", "http://203.0.113.49:8080/api/mobile/compliance-documents/by-type/privacy_policy")
        append("，并使用本机号码登录")
    }

    private fun SpannableStringBuilder.appendLink(label: String, url: String) {
        // The span start is recorded before appending, so the spans cover only the label. For
        // example, with 10 chars already present and a 6-char label, both spans cover 10 to 16.
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on the link or its colour.
        val start = length
        append(label)
        setSpan(URLSpan(url), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(Color.rgb(114, 25, 28)), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
