package stubs.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** Recommendations a user may see per day. */
private const val DAILY_LIMIT = 20

/** Guild-member profiles a user may unlock (the stand-in's quota; nothing in the app raises it). */
private const val PROFILE_ACCESS_QUOTA = 1

/** A child profile a parent posted; it is recommended to users of the other gender. */
private class ChildProfileRec(
    val id: String,
    val parentId: String,
    val nickname: String,
    val gender: String,
    val age: Int,
    val height: Int,
    val education: String,
    val residenceCity: String,
    val occupation: String,
    val extraRequirements: String,
)

private class GuildRec(val id: String, val name: String, val introduction: String)

private val REPORT_TYPES = listOf(
    "complaint_reason_verbal_abuse" to "言语骚扰",
    "complaint_reason_personal_attack" to "人身攻击",
    "complaint_reason_fake_profile" to "虚假资料",
    "complaint_reason_fraud_induce" to "诱导诈骗",
    "complaint_reason_other" to "其他",
)

private val PARENT_PHRASES = listOf(
    "您好，看了孩子的资料很欣赏，方便认识一下吗？",
    "我家孩子也在同一个城市，想让两个孩子认识一下。",
    "孩子的条件很合适，希望能交换一下资料卡。",
    "我们家很看重人品，觉得您家孩子很不错。",
    "两个孩子年龄相仿，兴趣也接近，可以先聊聊。",
    "冒昧打扰，想为孩子牵个线，期待您的回复。",
)

private val GUILD_UNITS = listOf("市直机关", "教育系统", "卫生健康", "金融系统", "科技园区")

/** The Recommend tab's in-memory state; every access holds the [StubState] lock. */
private class RecommendState(users: StubState) {
    /** Feed position per viewer; a position past the last candidate means "no more". */
    val feedIndex = HashMap<String, Int>()
    /** Candidate ids each viewer has been shown today. */
    val viewed = HashMap<String, MutableSet<String>>()
    /** (liker, target) pairs. */
    val likes = HashSet<Pair<String, String>>()
    val matePreferences = HashMap<String, MutableMap<String, String>>()
    val phraseOffset = HashMap<String, Int>()
    /** requestId -> interestId, so a repeated send is answered with the first result. */
    val interests = LinkedHashMap<String, Long>()
    val reports = mutableListOf<JsonObject>()
    var uploads = 0
    val enrollments = mutableListOf<JsonObject>()
    /** activity id -> (user id -> phone). */
    val reservations = HashMap<String, LinkedHashMap<String, String>>()
    /** viewer -> unlocked target ids. */
    val unlocked = HashMap<String, MutableSet<String>>()
    /** Idempotency-Key -> the unlock answer given for it. */
    val unlockAnswers = HashMap<String, JsonObject>()

    val children: List<ChildProfileRec>
    val guilds: List<GuildRec> = (1..23).map { n ->
        val unit = GUILD_UNITS[(n - 1) % GUILD_UNITS.size]
        GuildRec("g$n", "${unit}第${n}工会", "${unit}青年职工交友平台")
    }

    init {
        // Posted by the last seeded parent, so the feed has one child card for male viewers.
        val parent = users.users.values.last()
        children = listOf(
            ChildProfileRec("c1", parent.id, "周小姐", "female", 27, 163, "本科", "南京", "护士", "希望对方踏实稳重，有稳定工作。"),
        )
    }
}

/** A user's 年龄/身高/现居住地/学历/职业 as {label, value} rows, for the profile views that show them. */
fun basicProfile(user: User): JsonArray = buildJsonArray {
    listOfNotNull(
        user.age?.let { "年龄" to "${it}岁" },
        user.heightCm?.let { "身高" to "${it}cm" },
        user.residenceCity?.let { "现居住地" to it },
        user.education?.let { "学历" to it },
        user.occupation?.let { "职业" to it },
    ).forEach { (label, value) -> add(buildJsonObject { put("label", label); put("value", value) }) }
}

/** The endpoints of the Recommend jobs. */
fun Routes.recommendRoutes(state: StubState) {
    val rec = RecommendState(state)

    fun candidates(me: User): List<Any> {
        val pref = rec.matePreferences[me.id].orEmpty()
        val ageMin = pref["ageMin"]?.toIntOrNull()
        val ageMax = pref["ageMax"]?.toIntOrNull()
        val city = pref["residenceCity"].orEmpty()
        fun fits(age: Int?, residence: String?): Boolean =
            (ageMin == null || (age ?: 0) >= ageMin) && (ageMax == null || (age ?: 0) <= ageMax) && (city.isBlank() || residence == city)
        val people = state.users.values.filter {
            it.id != me.id && it.gender != null && it.gender != me.gender && completenessPercent(it) >= MINIMUM_COMPLETENESS &&
                it.maritalStatus != "married" && fits(it.age, it.residenceCity)
        }
        val children = rec.children.filter { it.parentId != me.id && it.gender != me.gender && fits(it.age, it.residenceCity) }
        return people + children
    }

    fun candidateId(candidate: Any): String = if (candidate is User) candidate.id else (candidate as ChildProfileRec).id

    fun profileJson(user: User): JsonObject = buildJsonObject {
        put("userId", user.id)
        put("nickname", user.nickname)
        put("avatar", user.avatar.orEmpty())
        put("ipLocation", user.residenceCity.orEmpty())
        put("basicProfile", basicProfile(user))
        putJsonObject("aboutMe") { put("selfIntro", user.aboutMe.orEmpty()) }
        putJsonObject("certifications") { put("realNameVerified", user.realNameVerified) }
        put("gender", user.gender.orEmpty())
        user.age?.let { put("age", it) }
        put("residenceCity", user.residenceCity.orEmpty())
        put("occupation", user.occupation.orEmpty())
    }

    /** A child's own fields, as both the recommend card and the public child profile give them. */
    fun JsonObjectBuilder.childFields(child: ChildProfileRec) {
        put("nickname", child.nickname)
        put("gender", child.gender)
        put("age", child.age)
        put("height", child.height)
        put("education", child.education)
        put("residenceCity", child.residenceCity)
        put("occupation", child.occupation)
        put("extraRequirements", child.extraRequirements)
        put("avatar", "files/children/${child.id}.png")
    }

    fun childJson(child: ChildProfileRec): JsonObject = buildJsonObject {
        put("childProfileId", child.id)
        put("recommenderTagLabel", "家长推荐")
        childFields(child)
    }

    fun cardJson(me: User, candidate: Any): JsonObject {
        val id = candidateId(candidate)
        val base = if (candidate is User) profileJson(candidate) else JsonObject(emptyMap())
        return JsonObject(
            base + buildJsonObject {
                put("type", if (candidate is User) "user" else "child")
                if (candidate is ChildProfileRec) put("childProfile", childJson(candidate))
                put("followerCount", rec.likes.count { it.second == id })
                put("likedByMe", (me.id to id) in rec.likes)
            },
        )
    }

    fun feed(me: User): JsonObject {
        val all = candidates(me)
        val index = (rec.feedIndex[me.id] ?: 0).coerceIn(0, all.size)
        rec.feedIndex[me.id] = index
        val current = all.getOrNull(index)
        val viewed = rec.viewed.getOrPut(me.id) { mutableSetOf() }
        current?.let { viewed += candidateId(it) }
        val remaining = (DAILY_LIMIT - viewed.size).coerceAtLeast(0)
        return buildJsonObject {
            putJsonObject("userStatus") {
                put("verified", me.realNameVerified)
                put("profileCompleted", completenessPercent(me) >= MINIMUM_COMPLETENESS)
                put("identitySelectionRequired", false)
            }
            putJsonObject("dailyStatus") {
                put("exhausted", remaining == 0)
                put("total", DAILY_LIMIT)
                put("used", viewed.size)
                put("remaining", remaining)
            }
            put("poolEmpty", all.isEmpty())
            put("noMoreCandidates", all.isNotEmpty() && current == null)
            put("currentIndex", index)
            put("cards", JsonArray(all.map { cardJson(me, it) }))
            put("card", current?.let { cardJson(me, it) } ?: JsonNull)
            put("nextCard", all.getOrNull(index + 1)?.let { cardJson(me, it) } ?: JsonNull)
        }
    }

    // RecommendFeedResponse: the viewer's candidates and position.
    // A focusUserId among the candidates makes that user the current card.
    get("mobile/recommendation/feed") { call ->
        val focus = candidates(call.me).indexOfFirst { candidateId(it) == call.query["focusUserId"] }
        if (focus >= 0) rec.feedIndex[call.me.id] = focus
        ok(feed(call.me))
    }

    // Moving past the last card leaves no current card (noMoreCandidates); before the first is refused.
    post("mobile/recommendation/feed/next") { call ->
        val me = call.me
        val index = rec.feedIndex[me.id] ?: 0
        if (index >= candidates(me).size) return@post fail("no_more_candidates", "没有更多推荐了")
        rec.feedIndex[me.id] = index + 1
        ok(feed(me))
    }
    post("mobile/recommendation/feed/prev") { call ->
        val me = call.me
        val index = (rec.feedIndex[me.id] ?: 0).coerceAtMost(candidates(me).size)
        if (index <= 0) return@post fail("no_previous_candidate", "已经是第一位了")
        rec.feedIndex[me.id] = index - 1
        ok(feed(me))
    }

    get("mobile/user-profile/{userId}") { call ->
        val user = state.users[call.param("userId")] ?: return@get fail("user_not_found", "用户不存在", 404)
        call.user?.let { state.chat.browse(it.id, user.id) }
        ok(profileJson(user))
    }

    post("mobile/users/{targetUserId}/like") { call ->
        rec.likes += call.me.id to call.param("targetUserId")
        state.chat.like(call.me.id, call.param("targetUserId"))
        ok()
    }
    delete("mobile/users/{targetUserId}/like") { call ->
        rec.likes -= call.me.id to call.param("targetUserId")
        state.chat.unlike(call.me.id, call.param("targetUserId"))
        ok()
    }

    // Mate preference: the fields the feed filters by; saving merges the sent fields over the stored ones.
    get("mobile/mate-preference/edit-data") { call ->
        val stored = rec.matePreferences[call.me.id]
        ok(buildJsonObject {
            put("matePreferenceCompleted", stored != null)
            listOf("ageMin", "ageMax", "residenceCity").forEach { put(it, stored?.get(it).orEmpty()) }
        })
    }
    put("mobile/mate-preference/save") { call ->
        val stored = rec.matePreferences.getOrPut(call.me.id) { mutableMapOf() }
        call.body.forEach { (key, value) -> (value as? JsonPrimitive)?.contentOrNull?.let { stored[key] = it.trim() } }
        ok()
    }

    // Child profiles and parent interest.
    get("mobile/child-profiles/{id}") { call ->
        val child = rec.children.firstOrNull { it.id == call.param("id") } ?: return@get fail("child_profile_not_found", "资料卡不存在", 404)
        ok(buildJsonObject {
            put("id", child.id)
            childFields(child)
        })
    }
    fun phrases(userId: String): JsonArray {
        val offset = rec.phraseOffset[userId] ?: 0
        return buildJsonArray {
            (0 until 3).map { (offset + it) % PARENT_PHRASES.size }.forEach { i ->
                add(buildJsonObject { put("id", i + 1); put("content", PARENT_PHRASES[i]) })
            }
        }
    }
    get("mobile/parent-interest/phrases") { call -> ok(phrases(call.me.id)) }
    get("mobile/parent-interest/phrases/refresh") { call ->
        rec.phraseOffset[call.me.id] = ((rec.phraseOffset[call.me.id] ?: 0) + 3) % PARENT_PHRASES.size
        ok(phrases(call.me.id))
    }
    post("mobile/child-profiles/{id}/interests") { call ->
        rec.children.firstOrNull { it.id == call.param("id") } ?: return@post fail("child_profile_not_found", "资料卡不存在", 404)
        if (call.string("message").isNullOrBlank()) return@post fail("bad_request", "请填写招呼语")
        val requestId = call.string("requestId") ?: return@post fail("bad_request", "缺少请求编号")
        val interestId = rec.interests.getOrPut(requestId) { rec.interests.size + 1L }
        ok(buildJsonObject { put("interestId", interestId) })
    }

    // Reports.
    get("mobile/dictionary/items/{categoryCode}") { call ->
        val items = if (call.param("categoryCode") == "complaint_reason") REPORT_TYPES else emptyList()
        ok(buildJsonArray {
            items.forEachIndexed { i, (code, name) -> add(buildJsonObject { put("code", code); put("name", name); put("sortNumber", i + 1) }) }
        })
    }
    post("mobile/reports/image") { call ->
        if (call.headers.getFirst("Content-Type")?.startsWith("multipart/") != true) return@post fail("bad_request", "请上传图片")
        rec.uploads += 1
        ok(buildJsonObject { put("url", "files/reports/${call.me.id}-${rec.uploads}.jpg") })
    }
    post("mobile/reports/anonymous") { call ->
        val target = call.string("targetUserId").orEmpty()
        if (target !in state.users && rec.children.none { it.id == target }) return@post fail("user_not_found", "被举报用户不存在", 404)
        if (REPORT_TYPES.none { it.first == call.string("reportTypeCode") }) return@post fail("bad_request", "请选择投诉类型")
        if (call.string("reason").isNullOrBlank()) return@post fail("bad_request", "请填写投诉说明")
        rec.reports += JsonObject(call.body + ("reporterId" to JsonPrimitive(call.me.id)))
        ok(buildJsonObject { put("reportId", "r${rec.reports.size}") })
    }

    // Share: the card, its QR code and a poster, for any existing user.
    get("mobile/share/{targetUserId}/profile-card") { call ->
        val user = state.users[call.param("targetUserId")]
        ok(buildJsonObject {
            put("allowed", user != null)
            user?.let { put("card", profileJson(it)) }
        })
    }
    get("mobile/share/{targetUserId}/qrcode") { call ->
        val target = call.param("targetUserId")
        if (target !in state.users) return@get fail("user_not_found", "用户不存在", 404)
        ok(buildJsonObject { put("url", "files/share/qrcode-$target.png") })
    }
    get("mobile/share/{targetUserId}/poster") { call ->
        val target = call.param("targetUserId")
        ok(buildJsonObject {
            put("allowed", target in state.users)
            if (target in state.users) put("url", call.absoluteUrl("files/share/poster-$target-${call.query["sharerId"].orEmpty()}.png"))
            put("width", 750)
            put("height", 1334)
        })
    }

    // Guilds: every verified user is a member of each guild.
    fun members(): List<User> = state.users.values.filter { it.realNameVerified }
    fun activityJson(me: User, guild: GuildRec): JsonObject {
        val id = "a" + guild.id.removePrefix("g")
        val reserved = rec.reservations[id].orEmpty()
        return buildJsonObject {
            put("id", id)
            put("activityId", id)
            put("activityName", "${guild.name}青年联谊会")
            put("activityTime", "2027-01-16 14:00")
            put("location", "市工人文化宫")
            put("guildName", guild.name)
            put("maxCount", 40)
            put("content", "面向单身职工的线下联谊活动。")
            put("registrationNotice", "报名需实名认证。")
            putJsonArray("openGuildNames") { add(guild.name) }
            put("registeredCount", reserved.size)
            put("isReserved", me.id in reserved)
            reserved[me.id]?.let { put("reservedPhone", it) }
        }
    }
    fun guildFor(activityId: String): GuildRec? = rec.guilds.firstOrNull { "a" + it.id.removePrefix("g") == activityId }

    get("mobile/guild-elite/guilds") { call ->
        val keyword = call.query["keyword"].orEmpty()
        val count = members().size
        ok(page(rec.guilds.filter { keyword in it.name }.map { guild ->
            buildJsonObject {
                put("id", guild.id)
                put("name", guild.name)
                put("logoUrl", "files/guilds/${guild.id}.png")
                put("introduction", guild.introduction)
                put("memberCount", count)
            }
        }, call))
    }
    get("mobile/guild-elite/guilds/{id}") { call ->
        val guild = rec.guilds.firstOrNull { it.id == call.param("id") } ?: return@get fail("guild_not_found", "工会不存在", 404)
        ok(buildJsonObject {
            put("id", guild.id)
            put("name", guild.name)
            putJsonArray("bannerUrls") { add("files/guilds/${guild.id}-banner.png") }
            put("ongoingActivity", activityJson(call.me, guild))
        })
    }
    get("mobile/guild-elite/guilds/{id}/members") { call ->
        rec.guilds.firstOrNull { it.id == call.param("id") } ?: return@get fail("guild_not_found", "工会不存在", 404)
        ok(page(members().map { user ->
            buildJsonObject {
                put("userId", user.id)
                put("nickname", user.nickname)
                put("avatar", user.avatar)
                put("gender", user.gender)
                put("age", user.age)
                put("residence", user.residenceCity)
                put("unitTypeName", user.occupation)
            }
        }, call))
    }
    post("mobile/guild-elite/enrollment-applications") { call ->
        if (call.string("contactName").isNullOrBlank() || call.string("contactPhone").isNullOrBlank()) return@post fail("bad_request", "请填写联系人和电话")
        rec.enrollments += JsonObject(call.body + ("applicantId" to JsonPrimitive(call.me.id)))
        ok()
    }

    // Activities: open to real-name verified users; one reservation per user.
    get("mobile/activities/{id}") { call ->
        val guild = guildFor(call.param("id")) ?: return@get fail("activity_not_found", "活动不存在", 404)
        ok(activityJson(call.me, guild))
    }
    post("mobile/activities/{id}/permission-check") { call ->
        guildFor(call.param("id")) ?: return@post fail("activity_not_found", "活动不存在", 404)
        if (!call.me.realNameVerified) return@post fail("activity_no_permission", "你暂无权限", 403)
        ok(buildJsonObject { put("allowed", true) })
    }
    post("mobile/activities/{id}/reservations") { call ->
        val id = call.param("id")
        guildFor(id) ?: return@post fail("activity_not_found", "活动不存在", 404)
        if (!call.me.realNameVerified) return@post fail("activity_no_permission", "你暂无权限", 403)
        val phone = call.string("phone").orEmpty()
        if (!phone.matches(Regex("^1[3-9]\\d{9}$"))) return@post fail("bad_request", "请输入正确的11位手机号")
        val reserved = rec.reservations.getOrPut(id) { LinkedHashMap() }
        if (call.me.id in reserved) return@post fail("already_reserved", "你已预约该活动")
        if (reserved.size >= 40) return@post fail("activity_full", "活动名额已满")
        reserved[call.me.id] = phone
        ok()
    }

    // Profile access: the stand-in decides from the viewer's quota and what they have unlocked.
    fun decision(me: User, target: String): Pair<String, String?> {
        val unlocked = rec.unlocked[me.id].orEmpty()
        return when {
            target == me.id -> "DENIED" to "self"
            target !in state.users -> "DENIED" to "not_found"
            target in unlocked -> "ALREADY_UNLOCKED" to null
            unlocked.size >= PROFILE_ACCESS_QUOTA -> "NO_BALANCE" to "quota_exhausted"
            else -> "REQUIRES_CONFIRMATION" to null
        }
    }
    fun remaining(me: User): Int = (PROFILE_ACCESS_QUOTA - rec.unlocked[me.id].orEmpty().size).coerceAtLeast(0)
    get("mobile/profile-access/{targetUserId}/precheck") { call ->
        val target = call.param("targetUserId")
        val (decision, reason) = decision(call.me, target)
        ok(buildJsonObject {
            put("targetUserId", target)
            put("decision", decision)
            put("reasonCode", reason)
            put("remaining", remaining(call.me))
            put("firstPromptRequired", decision == "REQUIRES_CONFIRMATION")
        })
    }
    post("mobile/profile-access/{targetUserId}/unlock") { call ->
        val key = call.headers.getFirst("Idempotency-Key") ?: return@post fail("bad_request", "缺少幂等键")
        rec.unlockAnswers[key]?.let { return@post ok(it) }
        val target = call.param("targetUserId")
        val (decision, _) = decision(call.me, target)
        when (decision) {
            "DENIED" -> return@post fail("profile_access_denied", "暂无查看权限", 403)
            "NO_BALANCE" -> return@post fail("profile_access_no_balance", "查看次数已用完")
        }
        val charged = decision == "REQUIRES_CONFIRMATION"
        rec.unlocked.getOrPut(call.me.id) { mutableSetOf() } += target
        val user = state.users.getValue(target)
        val answer = buildJsonObject {
            put("charged", charged)
            put("accessMode", if (charged) "QUOTA" else "ALREADY_UNLOCKED")
            put("remaining", remaining(call.me))
            put("unlockId", "u-${call.me.id}-$target")
            putJsonObject("profile") {
                put("nickname", user.nickname)
                put("age", user.age)
                put("residenceCity", user.residenceCity)
                put("occupation", user.occupation)
                put("education", user.education)
            }
        }
        rec.unlockAnswers[key] = answer
        ok(answer)
    }
}
