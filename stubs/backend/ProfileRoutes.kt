/*
 * Backend stand-in endpoints of the 我的 (profile) tab: my-page info and stats, real-name verification,
 * file upload, the homepage and basic-info editors, the streamed AI summary, settings, documents,
 * feedback, reservations, membership and payment, and the parent's child profile. State is in
 * [ProfileStore]; data another group owns (reservations, mate preference, find intent, complaint
 * dictionary) is read and written through that group's routes ([forward]). Billing stand-in: prepay
 * only creates an UNPAID order; only a test's [BackendStub.markOrderPaid] pays it, and membership
 * comes from paid orders alone.
 */
package stubs.backend

import com.sun.net.httpserver.Headers
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Period
import java.time.format.DateTimeFormatter

private val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

/** A membership tier; [price] in yuan, prepay amounts in fen. */
class Tier(val id: String, val name: String, val level: Int, val price: Int, val originalPrice: Int, val unit: String, val days: Long)

private val TIERS = listOf(
    Tier("1", "季度会员", 1, 99, 129, "季", 90),
    Tier("2", "年度会员", 2, 299, 399, "年", 365),
)

private val TIER_ITEMS = listOf("每日推荐加量" to "每天多看20位嘉宾", "隐身浏览" to "浏览资料不留下足迹", "查看谁喜欢我" to "喜欢你的人一目了然")

class PaymentOrderRecord(val id: String, val userId: String, val tier: Tier, val amount: Int, val createdAt: LocalDateTime) {
    var paidAt: LocalDateTime? = null
    val validTo: LocalDateTime? get() = paidAt?.plusDays(tier.days)
}

class Upload(val ownerId: String, val contentType: String, val bytes: ByteArray)

/** Per-user profile state beyond [User]. */
class ProfileRecord {
    var realName: String? = null
    var birthday: LocalDate? = null
    /** Basic-info fields without a [User] property, as sent. */
    val basicFields = LinkedHashMap<String, JsonElement>()
    /** backgroundImage, loveDeclaration, aboutMe, profileDetails, photos, voiceIntro, as sent. */
    val homepage = LinkedHashMap<String, JsonElement>()
    var homepageSaves = 0
    /** The ID-card check waiting for its face photo: (verifyToken, name, idCard). */
    var pendingVerification: Triple<String, String, String>? = null
    var invisible = false
    var smsAutoSend = false
    var smsReceive = true
    var childProfile: JsonObject? = null
}

/** What the profile endpoints keep; every access holds the [StubState] lock. */
class ProfileStore {
    private var nextOrder = 1
    val records = HashMap<String, ProfileRecord>()
    /** `files/uploads/...` (under the API base) -> the stored file. */
    val uploads = LinkedHashMap<String, Upload>()
    val orders = LinkedHashMap<String, PaymentOrderRecord>()
    val feedback = mutableListOf<JsonObject>()

    fun of(user: User): ProfileRecord = records.getOrPut(user.id) { ProfileRecord() }

    fun newOrder(user: User, tier: Tier): PaymentOrderRecord =
        PaymentOrderRecord("o${nextOrder++}", user.id, tier, tier.price * 100, LocalDateTime.now()).also { orders[it.id] = it }

    fun markPaid(orderId: String) {
        val order = requireNotNull(orders[orderId]) { "no order $orderId" }
        if (order.paidAt == null) order.paidAt = LocalDateTime.now()
    }

    /** The paid order whose membership runs longest, while it runs. */
    fun activeMembership(user: User): PaymentOrderRecord? = orders.values
        .filter { it.userId == user.id && it.validTo?.isAfter(LocalDateTime.now()) == true }
        .maxByOrNull { it.validTo!! }
}

private val DICTIONARY: Map<String, List<Pair<String, String>>> = mapOf(
    "user_gender" to listOf("male" to "男", "female" to "女"),
) + mapOf(
    "user_constellation" to "白羊座,金牛座,双子座,巨蟹座,狮子座,处女座,天秤座,天蝎座,射手座,摩羯座,水瓶座,双鱼座",
    "user_zodiac" to "鼠,牛,虎,兔,龙,蛇,马,羊,猴,鸡,狗,猪",
    "user_education" to "高中及以下,大专,本科,硕士,博士",
    "user_industry" to "互联网/IT,教育,医疗卫生,金融,政府机关,制造业,服务业,其他",
    "org_nature" to "机关单位,事业单位,国有企业,民营企业,外资企业,其他",
    "about_me_tag" to "温柔体贴,开朗乐观,顾家,上进,幽默,独立",
    "mate_preference_tag" to "踏实稳重,孝顺,有责任心,善良,爱运动,有上进心",
    "profile_value_tendency" to "家庭优先,事业优先,家庭事业平衡",
    "profile_smoking" to "不吸烟,偶尔吸烟,经常吸烟",
    "profile_drinking" to "不喝酒,偶尔喝酒,经常喝酒",
    "profile_sleep" to "早睡早起,夜猫子,作息不固定",
    "profile_pet" to "喜欢宠物,不喜欢宠物,已养宠物",
    "profile_interest" to "旅行,摄影,阅读,运动,音乐,美食,电影",
    "profile_marriage_plan" to "一年内,两年内,看缘分",
    "profile_child_intent" to "想要孩子,不要孩子,顺其自然",
    "profile_ideal_life" to "城市烟火,山野田园,诗和远方",
    "feedback_type" to "功能建议,使用问题,其他",
).mapValues { (_, names) -> names.split(',').mapIndexed { i, name -> "%02d".format(i + 1) to name } }

/** documentType -> (name, content). */
private val DOCUMENTS = mapOf(
    "user_agreement" to ("用户服务协议" to "使用本平台即表示您同意如实填写资料、文明交友，不发布违法或虚假信息。"),
    "privacy_policy" to ("隐私政策" to "我们仅为提供婚恋服务收集必要的信息，并依法保护您的个人信息。"),
    "membership_agreement" to ("会员服务协议" to "会员权益自支付成功之日起生效，有效期内不支持转让。"),
)

private val CHINESE_NAME = Regex("^[\\u4e00-\\u9fa5·]{2,20}$")

/** An 18-char ID number with a real birth date and a matching check character (GB 11643). */
private fun idCardValid(id: String): Boolean {
    if (!Regex("^\\d{17}[\\dX]$").matches(id) || idBirthday(id) == null) return false
    val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    val sum = (0 until 17).sumOf { (id[it] - '0') * weights[it] }
    return "10X98765432"[sum % 11] == id[17]
}

private fun idBirthday(id: String): LocalDate? =
    runCatching { LocalDate.parse("${id.substring(6, 10)}-${id.substring(10, 12)}-${id.substring(12, 14)}") }.getOrNull()

private fun ageOn(birthday: LocalDate): Int = Period.between(birthday, LocalDate.now()).years

/** The multipart/form-data part [name]: (file name, content type, bytes), or null. */
private fun Call.multipartFile(name: String): Triple<String, String, ByteArray>? {
    val boundary = headers.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"').orEmpty()
    if (boundary.isEmpty()) return null
    return String(rawBody, Charsets.ISO_8859_1).split("--$boundary").firstNotNullOfOrNull { part ->
        val head = part.substringBefore("\r\n\r\n", "")
        if (!head.contains(" name=\"$name\"")) return@firstNotNullOfOrNull null
        val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1).orEmpty()
        val type = Regex("(?i)content-type:\\s*(\\S+)").find(head)?.groupValues?.get(1) ?: "application/octet-stream"
        Triple(fileName, type, part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
    }
}

/** Answers [path] through the route another group registered, so both share one state. */
private fun Routes.forward(method: String, path: String, user: User, body: JsonObject? = null, query: Map<String, String> = emptyMap()): JsonElement {
    val match = checkNotNull(find(method, path)) { "no route $method $path" }
    val bytes = body?.toString()?.toByteArray() ?: ByteArray(0)
    return (match.handler(Call(method, path, match.params, query, Headers(), bytes, user)) as Reply.Envelope).data
}

private fun JsonElement?.text(): String = (this as? JsonPrimitive)?.contentOrNull.orEmpty()

private fun JsonElement?.field(name: String): JsonElement? = (this as? JsonObject)?.get(name)

/** The endpoints of the Profile jobs. */
fun Routes.profileRoutes(state: StubState) {
    val store = state.profiles

    fun verification(user: User) = if (user.realNameVerified) "verified" else "unverified"

    fun memberJson(user: User): JsonObject = buildJsonObject {
        val active = store.activeMembership(user)
        put("realNameVerified", user.realNameVerified)
        put("effectiveMemberType", if (active != null) "VIP" else "FREE")
        put("paidEquivalent", active != null); put("validTo", active?.validTo?.format(TIME))
        put("canPurchaseVip", user.realNameVerified)
        put("canUseInvisibility", active != null); put("invisibleEnabled", active != null && store.of(user).invisible)
    }

    get("mobile/profile/my-page-info") { call ->
        val me = call.me
        ok(buildJsonObject {
            put("userId", me.id); put("avatar", me.avatar); put("nickname", me.nickname)
            put("memberType", if (store.activeMembership(me) != null) "VIP" else "FREE")
            put("gender", me.gender); put("age", me.age)
            put("verificationStatus", verification(me))
            put("completenessPercent", completenessPercent(me))
        })
    }

    // ProfileStatsResponse from the chat store: conversations, likes given and received.
    get("mobile/profile/stats") { call ->
        val me = call.me.id
        val chat = state.chat
        val peers = chat.messages.filter { it.from == me || it.to == me }.map { if (it.from == me) it.to else it.from }
            .distinct().filter { it in state.users && chat.between(me, it).isNotEmpty() }
        ok(buildJsonObject {
            put("conversationCount", peers.size)
            put("likedByMeCount", chat.likes.keys.count { it.first == me && it.second in state.users })
            put("likedMeCount", chat.likes.keys.count { it.second == me && it.first in state.users })
        })
    }

    // MembershipAccess and MembershipAccessResponse in one: invisibility is a member's right.
    get("mobile/membership/access/me") { call -> ok(memberJson(call.me)) }
    put("mobile/profile/visibility") { call ->
        val enabled = call.body["invisibleEnabled"] == JsonPrimitive(true)
        if (enabled && store.activeMembership(call.me) == null) return@put fail("membership_required", "隐身功能仅限会员使用")
        store.of(call.me).invisible = enabled
        ok(memberJson(call.me))
    }

    // Real name: the ID card check issues a token; the face photo, uploaded first, completes it.
    get("mobile/real-name/status") { call ->
        val me = call.me
        ok(buildJsonObject {
            put("realNamePassed", me.realNameVerified); put("agePassed", me.realNameVerified && (me.age ?: 0) >= 18)
            put("avatarPassed", me.realNameVerified && !me.avatar.isNullOrBlank())
        })
    }
    post("mobile/real-name/id-card-verify") { call ->
        val name = call.string("name").orEmpty().trim()
        val idCard = call.string("idCard").orEmpty().trim().uppercase()
        if (!CHINESE_NAME.matches(name)) return@post fail("real_name_invalid", "请输入正确的真实姓名")
        if (!idCardValid(idCard)) return@post fail("id_card_invalid", "身份证号码不正确")
        val token = "vt-" + state.randomDigits(16)
        store.of(call.me).pendingVerification = Triple(token, name, idCard)
        ok(buildJsonObject { put("verifyToken", token) })
    }
    post("mobile/real-name/face-verify") { call ->
        val me = call.me
        val rec = store.of(me)
        val pending = rec.pendingVerification
        if (pending == null || pending.first != call.string("verifyToken")) {
            return@post fail("verify_token_invalid", "核验凭证无效，请重新提交身份证信息")
        }
        val upload = store.uploads[call.string("faceImageUrl").orEmpty().substringAfter("/api/")]
        if (upload == null || upload.ownerId != me.id) return@post fail("face_image_invalid", "请上传本人清晰的人脸照片")
        val (_, name, idCard) = pending
        val birthday = idBirthday(idCard)!!
        rec.pendingVerification = null
        rec.realName = name
        rec.birthday = birthday
        me.age = ageOn(birthday)
        me.gender = if ((idCard[16] - '0') % 2 == 1) "male" else "female"
        me.realNameVerified = true
        ok(buildJsonObject { put("verified", true) })
    }

    // Upload: multipart field "file"; the answer is an absolute URL under this server that serves it back.
    post("mobile/upload/file") { call ->
        val (fileName, type, bytes) = call.multipartFile("file") ?: return@post fail("file_required", "请选择要上传的文件")
        if (bytes.isEmpty()) return@post fail("file_empty", "文件内容为空")
        val extension = fileName.substringAfterLast('.', "").ifEmpty { type.substringAfter('/') }
        val path = "files/uploads/${store.uploads.size + 1}.$extension"
        store.uploads[path] = Upload(call.me.id, type, bytes)
        ok(buildJsonObject { put("url", call.absoluteUrl(path)) })
    }
    get("files/uploads/{name}", auth = false) { call ->
        val upload = store.uploads["files/uploads/${call.param("name")}"] ?: return@get notFound()
        Reply.Stream(upload.contentType) { it.write(upload.bytes) }
    }

    // Dictionaries by comma-separated category codes; categories kept elsewhere come from their route.
    get("mobile/dictionary/items") { call ->
        val codes = call.query["categoryCodes"].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }
        ok(buildJsonObject {
            codes.forEach { code ->
                val items = DICTIONARY[code]?.let { list ->
                    buildJsonArray {
                        list.forEachIndexed { i, (itemCode, name) ->
                            add(buildJsonObject { put("code", itemCode); put("name", name); put("sortNumber", i + 1) })
                        }
                    }
                } ?: forward("GET", "mobile/dictionary/items/$code", call.me)
                put(code, items)
            }
        })
    }

    get("mobile/profile-backgrounds") { call ->
        ok(buildJsonArray {
            listOf("晨光" to "清晨的第一缕阳光", "海岸" to "安静辽阔的海边", "花园" to "开满鲜花的小院").forEachIndexed { i, (title, description) ->
                add(buildJsonObject {
                    put("id", "bg${i + 1}"); put("title", title); put("description", description)
                    put("imageUrl", call.absoluteUrl("files/backgrounds/bg${i + 1}.png"))
                })
            }
        })
    }

    // Basic info: User's own fields derived from it, the rest as sent; gender and birthday lock on verification.
    val educations = DICTIONARY.getValue("user_education")
    fun basicFields(user: User): JsonObject {
        val rec = store.of(user)
        return JsonObject(rec.basicFields + buildJsonObject {
            put("nickname", user.nickname)
            user.gender?.let { put("gender", it) }
            rec.birthday?.let { put("birthday", it.toString()) }
            user.heightCm?.let { put("height", it.toString()) }
            user.residenceCity?.let { put("residence", it) }
            user.education?.let { edu -> put("education", educations.firstOrNull { it.second == edu }?.first ?: edu) }
            user.occupation?.let { put("occupation", it) }
            user.maritalStatus?.let { put("maritalStatus", it) }
            rec.realName?.let { put("realName", it) }
        })
    }
    fun basicCompleted(user: User) = listOf(user.gender, user.age, user.residenceCity, user.heightCm, user.education, user.occupation, user.maritalStatus)
        .all { it != null && it.toString().isNotBlank() }
    val locked = listOf("gender", "birthday")

    get("mobile/user-basic-info/edit-data") { call ->
        val me = call.me
        ok(buildJsonObject {
            put("verificationStatus", verification(me))
            putJsonArray("lockedFields") { if (me.realNameVerified) locked.forEach { add(JsonPrimitive(it)) } }
            put("basicInfoCompleted", basicCompleted(me))
            put("phoneBound", me.phone != null)
            put("fields", basicFields(me))
        })
    }
    put("mobile/user-basic-info/save") { call ->
        val me = call.me
        val rec = store.of(me)
        val current = basicFields(me)
        val sent = call.body
        if (me.realNameVerified) {
            locked.firstOrNull { it in sent && sent[it].text() != current[it].text() }?.let {
                return@put fail("field_locked", "实名认证后${if (it == "gender") "性别" else "出生日期"}不可修改")
            }
        }
        if ("nickname" in sent && sent["nickname"].text().isBlank()) return@put fail("nickname_required", "请填写昵称")
        val birthday = sent["birthday"]?.text()?.takeIf { it.isNotBlank() }?.let {
            runCatching { LocalDate.parse(it) }.getOrElse { return@put fail("birthday_invalid", "出生日期格式不正确") }
        }
        sent.forEach { (key, value) ->
            val text = value.text().trim().takeIf { it.isNotEmpty() }
            when (key) {
                "nickname" -> me.nickname = text!!
                "gender" -> me.gender = text
                "birthday" -> if (birthday != null) { rec.birthday = birthday; me.age = ageOn(birthday) }
                "height" -> me.heightCm = text?.toDoubleOrNull()?.toInt()
                "residence" -> me.residenceCity = text
                "education" -> me.education = educations.firstOrNull { it.first == text }?.second ?: text
                "occupation" -> me.occupation = text
                "maritalStatus" -> me.maritalStatus = text
                "realName" -> Unit
                else -> rec.basicFields[key] = value
            }
        }
        ok(basicFields(me))
    }

    // Homepage: the sections as sent, the mate preference through its own route; saving starts an AI summary.
    fun intentCode(user: User) = forward("GET", "mobile/ai/flow", user).field("intentCode").text()
    fun homepageJson(user: User): JsonObject {
        val rec = store.of(user).homepage
        val preference = forward("GET", "mobile/mate-preference/edit-data", user)
        val photos = rec["photos"] as? JsonArray ?: JsonArray(emptyList())
        return buildJsonObject {
            put("userId", user.id)
            put("nickname", user.nickname)
            put("avatar", user.avatar.orEmpty())
            put("backgroundImage", rec["backgroundImage"].text())
            put("verificationStatus", verification(user))
            put("profileSubmitted", store.of(user).homepageSaves > 0)
            putJsonObject("completion") {
                put("percent", completenessPercent(user))
                put("basicInfoCompleted", basicCompleted(user))
                put("matePreferenceCompleted", preference.field("matePreferenceCompleted") == JsonPrimitive(true))
                put("requiredPhotosCompleted", photos.isNotEmpty())
                put("aboutMeCompleted", !user.aboutMe.isNullOrBlank())
                put("loveDeclarationCompleted", rec["loveDeclaration"].text().isNotBlank())
            }
            put("basicProfile", basicProfile(user))
            put("loveDeclaration", rec["loveDeclaration"].text())
            put("aboutMe", JsonObject((rec["aboutMe"] as? JsonObject).orEmpty() + ("selfIntro" to JsonPrimitive(user.aboutMe.orEmpty()))))
            rec["profileDetails"]?.let { put("profileDetails", it) }
            put("matePreference", preference)
            put("photos", photos)
            rec["voiceIntro"]?.let { put("voiceIntro", it) }
        }
    }
    get("mobile/homepage/edit-data") { call -> ok(homepageJson(call.me)) }
    put("mobile/homepage/save") { call ->
        val me = call.me
        val rec = store.of(me)
        call.body.forEach { (key, value) ->
            when (key) {
                "avatar" -> me.avatar = value.text().ifBlank { null }
                "aboutMe" -> {
                    rec.homepage[key] = value
                    me.aboutMe = (if (value is JsonObject) value["selfIntro"] else value).text().trim().ifEmpty { null }
                }
                "matePreference" -> if (value is JsonObject) forward("PUT", "mobile/mate-preference/save", me, value)
                "backgroundImage", "loveDeclaration", "profileDetails", "photos", "voiceIntro" -> rec.homepage[key] = value
            }
        }
        rec.homepageSaves += 1
        ok(buildJsonObject {
            put("triggerRequestId", "hp-${me.id}-${rec.homepageSaves}")
            put("intentCode", intentCode(me))
        })
    }

    // AI summary (SSE): a summary of the saved profile, then cards of fitting verified users.
    post("mobile/profile/ai-summary") { call ->
        if (call.string("triggerRequestId").isNullOrBlank()) {
            return@post sse(listOf("error" to buildJsonObject { put("message", "缺少总结请求编号") }))
        }
        val me = call.me
        val homepage = store.of(me).homepage
        val summary = buildString {
            append(me.nickname)
            me.age?.let { append("，${it}岁") }
            me.residenceCity?.let { append("，现居$it") }
            me.education?.let { append("，${it}学历") }
            me.occupation?.let { append("，职业是$it") }
            append("。")
            me.aboutMe?.let { append("TA这样介绍自己：「$it」。") }
            homepage["loveDeclaration"].text().takeIf { it.isNotBlank() }?.let { append("TA的爱情宣言是：「$it」。") }
            if (!me.realNameVerified) append("完成实名认证后，资料会更值得信赖。")
        }
        val intent = intentCode(me)
        val gender = when {
            intent in setOf("find_male", "find_son_in_law") -> "male"
            intent.isNotEmpty() -> "female"
            else -> if (me.gender == "male") "female" else "male"
        }
        val picks = state.users.values.filter {
            it.id != me.id && it.realNameVerified && it.gender == gender && it.maritalStatus != "married" &&
                completenessPercent(it) >= MINIMUM_COMPLETENESS
        }.sortedWith(compareBy<User>({ it.residenceCity != me.residenceCity }, { kotlin.math.abs((it.age ?: 0) - (me.age ?: 0)) })).take(3)
        val events = mutableListOf<Pair<String, JsonElement>>()
        summary.chunked(6).forEach { events += "token" to buildJsonObject { put("text", it) } }
        events += "summary_done" to buildJsonObject { put("text", summary) }
        picks.forEach { user ->
            events += "recommend_card" to buildJsonObject {
                put("userId", user.id); put("nickname", user.nickname); put("avatar", user.avatar); put("age", user.age)
                put("residenceCity", user.residenceCity); put("education", user.education); put("occupation", user.occupation)
                put("reason", if (user.residenceCity == me.residenceCity) "同在${user.residenceCity}" else "资料完整，已实名认证")
            }
        }
        events += "recommend_done" to buildJsonObject { put("count", picks.size) }
        events += "done" to buildJsonObject {}
        sse(events, delayMillis = 20)
    }

    // Notification settings: receiving needs real-name verification, auto-send a membership.
    fun settingsJson(user: User): JsonObject {
        val rec = store.of(user)
        val autoSendAvailable = store.activeMembership(user) != null
        return buildJsonObject {
            put("eligible", user.realNameVerified)
            put("autoSendEnabled", autoSendAvailable && rec.smsAutoSend)
            put("receiveEnabled", user.realNameVerified && rec.smsReceive)
            put("autoSendAvailable", autoSendAvailable)
            // Nothing here sends notification SMS, so none of the month's quota is used.
            put("monthlyLimit", 30); put("used", 0); put("remaining", 30)
            put("serviceEnabled", true)
        }
    }
    get("mobile/notification-settings") { call -> ok(settingsJson(call.me)) }
    put("mobile/notification-settings/sms/auto-send") { call ->
        val enabled = call.body["enabled"] == JsonPrimitive(true)
        if (enabled && store.activeMembership(call.me) == null) return@put fail("membership_required", "短信自动发送仅限会员使用")
        store.of(call.me).smsAutoSend = enabled
        ok(settingsJson(call.me))
    }
    put("mobile/notification-settings/sms/receive") { call ->
        val enabled = call.body["enabled"] == JsonPrimitive(true)
        if (enabled && !call.me.realNameVerified) return@put fail("real_name_required", "完成实名认证后才能接收短信提醒")
        store.of(call.me).smsReceive = enabled
        ok(settingsJson(call.me))
    }

    // Deactivation ends every session; the phone or WeChat account then signs up as a new user.
    post("mobile/users/deactivate") { call ->
        state.deactivate(call.me)
        ok()
    }

    get("mobile/compliance-documents/by-type/{documentType}", auth = false) { call ->
        val type = call.param("documentType")
        val (name, content) = DOCUMENTS[type] ?: return@get fail("document_not_found", "文档不存在", 404)
        ok(buildJsonObject {
            put("id", "doc-$type"); put("name", name); put("documentType", type); put("documentTypeLabel", name)
            put("content", content); put("version", "1.0"); put("lastModifiedTime", "2026-01-01 00:00:00")
        })
    }

    post("mobile/reports/feedback") { call ->
        if (call.string("reason").isNullOrBlank()) return@post fail("feedback_empty", "请填写反馈内容")
        store.feedback += JsonObject(call.body + ("userId" to JsonPrimitive(call.me.id)))
        ok()
    }

    // Reservations, as the activity routes record them: every ongoing activity the caller reserved.
    fun reservationJson(user: User, activity: JsonElement): JsonObject = buildJsonObject {
        put("id", "${activity.field("activityId").text()}-${user.id}")
        listOf("activityId", "activityName", "activityTime", "location").forEach { put(it, activity.field(it).text()) }
        put("checkinStatus", 0)
        put("phone", activity.field("reservedPhone").text())
        store.of(user).realName?.let { put("realName", it) }
    }
    fun reservations(user: User): List<JsonElement> {
        val guilds = forward("GET", "mobile/guild-elite/guilds", user, query = mapOf("size" to "100")).field("records") as JsonArray
        return guilds.map { forward("GET", "mobile/guild-elite/guilds/${it.field("id").text()}", user).field("ongoingActivity") }
            .filter { it.field("isReserved") == JsonPrimitive(true) }
            .map { reservationJson(user, it!!) }
    }
    get("mobile/profile/reservations") { call -> ok(page(reservations(call.me), call)) }
    get("mobile/profile/reservations/{activityId}") { call ->
        val activity = forward("GET", "mobile/activities/${call.param("activityId")}", call.me)
        if (activity.field("isReserved") != JsonPrimitive(true)) return@get fail("reservation_not_found", "预约记录不存在", 404)
        ok(reservationJson(call.me, activity))
    }

    // Membership: tiers, prepay orders (UNPAID until a test marks them paid), and what paid orders grant.
    get("mobile/membership/display") {
        ok(buildJsonArray {
            TIERS.forEach { tier ->
                add(buildJsonObject {
                    put("tierId", tier.id); put("tierName", tier.name); put("tierLevel", tier.level)
                    put("originalPrice", tier.originalPrice.toDouble()); put("currentPrice", tier.price.toDouble()); put("priceUnit", tier.unit)
                    put("isDefault", tier == TIERS.last())
                    putJsonArray("displayItems") {
                        TIER_ITEMS.forEachIndexed { i, (name, desc) ->
                            add(buildJsonObject { put("itemName", name); put("itemDesc", desc); put("sortOrder", i + 1) })
                        }
                    }
                })
            }
        })
    }
    get("mobile/membership/current") { call ->
        val active = store.activeMembership(call.me)
        ok(buildJsonObject {
            put("isPaidMember", active != null)
            put("tierId", active?.tier?.id.orEmpty()); put("tierName", active?.tier?.name.orEmpty()); put("tierLevel", active?.tier?.level ?: 0)
            put("validFrom", active?.paidAt?.format(TIME)); put("validTo", active?.validTo?.format(TIME))
        })
    }
    get("mobile/guild-membership/me") { call ->
        val verified = call.me.realNameVerified
        ok(buildJsonObject { put("member", verified); put("status", if (verified) "ACTIVE" else "NONE") })
    }
    post("mobile/payment/prepay") { call ->
        val me = call.me
        if (!me.realNameVerified) return@post fail("real_name_required", "请先完成实名认证")
        val tier = TIERS.firstOrNull { it.id == call.string("tierId") } ?: return@post fail("tier_not_found", "会员档位不存在", 404)
        if (call.string("amount")?.toIntOrNull() != tier.price * 100) return@post fail("amount_mismatch", "订单金额与会员价格不符")
        val order = store.newOrder(me, tier)
        // The WeChat Pay parameters of a real prepay; no wallet here reads them.
        ok(buildJsonObject {
            put("orderId", order.id)
            put("timeStamp", (System.currentTimeMillis() / 1000).toString())
            put("nonceStr", state.randomDigits(16))
            // In WeChat Pay, prepay_id is the value that WeChat's order API returns, and paySign
            // is an RSA (SHA256withRSA) signature over appId, timeStamp, nonceStr and package.
            // Here, package is built from the local order id, and paySign below is only random
            // digits.
            put("package", "prepay_id=wx${order.id}")
            put("signType", "RSA")
            put("paySign", state.randomDigits(32))
        })
    }
    fun order(call: Call): PaymentOrderRecord = store.orders[call.param("orderId")]?.takeIf { it.userId == call.me.id }
        ?: throw StubFailure(fail("order_not_found", "订单不存在", 404))
    get("mobile/payment/orders/{orderId}/status") { call ->
        val order = order(call)
        ok(buildJsonObject { put("orderId", order.id); put("status", if (order.paidAt != null) "PAID" else "UNPAID") })
    }
    get("mobile/payment/orders/page") { call ->
        ok(page(store.orders.values.filter { it.userId == call.me.id }.reversed().map { order ->
            buildJsonObject {
                put("orderId", order.id); put("equityName", order.tier.name); put("actualAmount", order.amount)
                put("orderTime", order.createdAt.format(TIME))
                put("status", if (order.paidAt != null) "PAID" else "UNPAID")
                put("statusText", if (order.paidAt != null) "已支付" else "待支付")
            } as JsonElement
        }, call))
    }

    // The parent's own child profile (find intent "for my child"); GET answers null data when there is none.
    get("mobile/child-profile") { call -> ok(store.of(call.me).childProfile ?: JsonNull) }
    put("mobile/child-profile") { call ->
        val me = call.me
        if (intentCode(me) !in setOf("find_son_in_law", "find_daughter_in_law")) {
            return@put fail("not_parent", "仅为孩子征婚的家长可以填写子女资料")
        }
        if (call.string("nickname").isNullOrBlank()) return@put fail("bad_request", "请填写孩子的称呼")
        val birthday = call.string("birthday")?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        val profile = JsonObject(call.body + buildJsonObject { put("id", "cp-${me.id}"); birthday?.let { put("age", ageOn(it)) } })
        store.of(me).childProfile = profile
        ok(profile)
    }
}
