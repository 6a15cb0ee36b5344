/*
 * Keeps one backend server's chat, contact-exchange, like, browse-history, blacklist, report and
 * parent-interest data in memory, and serves the matching mobile endpoints from it. Each StubState
 * gets one ChatStore, created on first use through the WeakHashMap behind StubState.chat, so
 * chatRoutes and any other route group calling like, browse or parentInterest share the same
 * lists, maps and id counters. Handlers run inside BackendStub.serve while it holds the lock on
 * the state, so these plain collections are changed by one request at a time. Every JSON answer is
 * rebuilt from the stored records, with between picking a pair's messages and skipping those the
 * caller has deleted.
 */
package stubs.backend

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.WeakHashMap

private val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

private fun now(): String = LocalDateTime.now().format(TIME)

/** One stored chat message; an exchange invitation's message is rendered from its [invitation]. */
class ChatMessageRecord(
    val id: Long,
    val from: String,
    val to: String,
    val content: String,
    val clientMessageId: String,
    val sentAt: String,
    val invitation: ContactInvitation? = null,
) {
    var recalled = false
}

/** Contact exchange invitation; status 0 pending, 1 accepted, 2 ignored, 3 withdrawn. contactType 1 phone, 2 WeChat. */
class ContactInvitation(val id: String, val inviter: String, val invitee: String, val contactType: Int) {
    var status = 0
    var inviterContact = ""
    var inviteeContact = ""
    var exchangedAt = ""
}

/** A parent's interest in a child profile, sent by [fromUserId] and shown to the profile's parent [toUserId]. */
class ParentInterestRecord(
    val id: Long,
    val fromUserId: String,
    val toUserId: String,
    val childProfileId: Long,
    val childProfileNickname: String,
    val message: String,
    val createdAt: String,
) {
    var read = false
}

/**
 * What the chat, likes, browse-history, blacklist, report and parent-notification endpoints keep.
 * Likes, profile views and parent interests are written by the features that make them (through
 * [like], [browse], [parentInterest]); everything else is computed from the requests below.
 */
class ChatStore {
    private var nextMessageId = 1L
    private var nextInvitationId = 1
    private var nextInterestId = 1L
    val messages = mutableListOf<ChatMessageRecord>()
    val invitations = LinkedHashMap<String, ContactInvitation>()
    /** (reader, peer) -> id of the last message read. */
    val readUpTo = HashMap<Pair<String, String>, Long>()
    /** (user, peer) -> messages up to this id are hidden from that user's conversation. */
    val deletedUpTo = HashMap<Pair<String, String>, Long>()
    val pinned = HashSet<Pair<String, String>>()
    val muted = HashSet<Pair<String, String>>()
    /** (blocker, blocked) -> when. */
    val blocks = LinkedHashMap<Pair<String, String>, String>()
    /** (liker, liked) -> when. */
    val likes = LinkedHashMap<Pair<String, String>, String>()
    /** viewer -> (target, when), newest last. */
    val browses = mutableListOf<Triple<String, String, String>>()
    val parentInterests = mutableListOf<ParentInterestRecord>()
    val reports = mutableListOf<JsonObject>()
    val icebreakerUses = HashMap<Pair<String, String>, Int>()
    /** user -> when their liked-me list was last read, for the NEW marks. */
    val likesSeen = HashMap<String, String>()

    fun like(from: String, to: String) { likes[from to to] = now() }
    fun unlike(from: String, to: String) { likes.remove(from to to) }
    fun browse(viewer: String, target: String) { browses += Triple(viewer, target, now()) }
    fun parentInterest(from: String, to: String, childProfileId: Long, childNickname: String, message: String) =
        ParentInterestRecord(nextInterestId++, from, to, childProfileId, childNickname, message, now()).also { parentInterests += it }

    fun send(from: String, to: String, content: String, clientMessageId: String = "", invitation: ContactInvitation? = null): ChatMessageRecord {
        // A retried send (same client id) answers the stored message instead of adding another.
        if (clientMessageId.isNotEmpty()) {
            messages.firstOrNull { it.from == from && it.clientMessageId == clientMessageId }?.let { return it }
        }
        return ChatMessageRecord(nextMessageId++, from, to, content, clientMessageId, now(), invitation).also { messages += it }
    }

    fun invite(inviter: String, invitee: String, contactType: Int): ContactInvitation {
        val invitation = ContactInvitation("inv-${nextInvitationId++}", inviter, invitee, contactType)
        invitations[invitation.id] = invitation
        send(inviter, invitee, "", invitation = invitation)
        return invitation
    }

    fun blocked(a: String, b: String) = (a to b) in blocks || (b to a) in blocks

    fun between(me: String, peer: String): List<ChatMessageRecord> {
        val hiddenUpTo = deletedUpTo[me to peer] ?: 0
        return messages.filter { it.id > hiddenUpTo && ((it.from == me && it.to == peer) || (it.from == peer && it.to == me)) }
    }
}

private val stores = WeakHashMap<StubState, ChatStore>()

/** The chat store of this server (one per [StubState]). */
val StubState.chat: ChatStore get() = synchronized(stores) { stores.getOrPut(this) { ChatStore() } }

/** The endpoints of the Chat jobs. */
fun Routes.chatRoutes(state: StubState) {
    val store = state.chat

    fun peer(call: Call): User =
        state.users[call.param("peerUserId")] ?: throw StubFailure(fail("user_not_found", "用户不存在", 404))

    fun blockReason(me: User, peer: User): String = when {
        store.blocked(me.id, peer.id) -> "你们之间存在拉黑关系，无法聊天"
        !me.realNameVerified -> "完成实名认证后才能聊天"
        !peer.realNameVerified -> "对方尚未完成实名认证"
        else -> ""
    }

    fun messageJson(record: ChatMessageRecord, me: User): JsonObject {
        val peerId = if (record.from == me.id) record.to else record.from
        val peer = state.users[peerId]
        val invitation = record.invitation
        return buildJsonObject {
            put("id", record.id.toString())
            put("peerUserId", peerId)
            put("peerNickname", peer?.nickname.orEmpty())
            put("peerAvatar", peer?.avatar)
            put("senderId", record.from)
            put("mine", record.from == me.id)
            // An exchange invitation is a "contact_exchange" message whose content is the
            // invitation's JSON, as AnimatedMessageBubble reads it.
            put("content", if (record.recalled) "" else invitation?.let { invitationJson(it).toString() } ?: record.content)
            put("messageType", if (invitation != null) "contact_exchange" else "text")
            put("sentAt", record.sentAt)
            put("read", record.from != me.id || (store.readUpTo[record.to to record.from] ?: 0) >= record.id)
            put("recalled", record.recalled)
        }
    }

    fun preview(record: ChatMessageRecord): String = when {
        record.recalled -> "[消息已撤回]"
        record.invitation != null -> "[交换联系方式]"
        else -> record.content
    }

    // List<ChatConversationResponse>: pinned first, then the latest message first.
    get("mobile/chat/conversations") { call ->
        val me = call.me
        val peers = store.messages.filter { it.from == me.id || it.to == me.id }
            .map { if (it.from == me.id) it.to else it.from }.distinct()
        val rows = peers.mapNotNull { peerId ->
            val peer = state.users[peerId] ?: return@mapNotNull null
            val last = store.between(me.id, peerId).lastOrNull() ?: return@mapNotNull null
            Triple(peer, last, (me.id to peerId) in store.pinned)
        }.sortedWith(compareByDescending<Triple<User, ChatMessageRecord, Boolean>> { it.third }.thenByDescending { it.second.id })
        ok(kotlinx.serialization.json.JsonArray(rows.map { (peer, last, pinned) ->
            val readUpTo = store.readUpTo[me.id to peer.id] ?: 0
            val reason = blockReason(me, peer)
            buildJsonObject {
                put("peerUserId", peer.id)
                put("nickname", peer.nickname)
                put("avatar", peer.avatar)
                put("lastMessage", preview(last))
                put("lastMessageAt", last.sentAt)
                put("unreadCount", store.between(me.id, peer.id).count { it.from == peer.id && it.id > readUpTo })
                put("likedByMe", (me.id to peer.id) in store.likes)
                put("likedMe", (peer.id to me.id) in store.likes)
                put("pinned", pinned)
                put("muted", (me.id to peer.id) in store.muted)
                put("peerRealNameVerified", peer.realNameVerified)
                put("canChat", reason.isEmpty())
                put("chatBlockReason", reason)
            }
        }))
    }

    // ?afterId -> List<ChatMessageResponse>, oldest first; all of them without afterId.
    get("mobile/chat/{peerUserId}/messages") { call ->
        val peer = peer(call)
        val after = call.query["afterId"]?.toLongOrNull() ?: 0
        ok(kotlinx.serialization.json.JsonArray(store.between(call.me.id, peer.id).filter { it.id > after }.map { messageJson(it, call.me) }))
    }

    // SendChatMessageRequest {clientMessageId, content, messageType} -> ChatMessageResponse
    post("mobile/chat/{peerUserId}/messages") { call ->
        val peer = peer(call)
        val content = call.string("content").orEmpty().trim()
        if (content.isEmpty()) return@post fail("content_empty", "消息内容不能为空")
        val reason = blockReason(call.me, peer)
        if (reason.isNotEmpty()) return@post fail("chat_forbidden", reason, 403)
        ok(messageJson(store.send(call.me.id, peer.id, content, call.string("clientMessageId").orEmpty()), call.me))
    }

    // Read watermark: every message received from the peer so far counts as read.
    put("mobile/chat/{peerUserId}/read-watermark") { call ->
        val peer = peer(call)
        store.readUpTo[call.me.id to peer.id] = store.messages.lastOrNull()?.id ?: 0
        ok()
    }

    // Only the sender may recall, within two minutes of sending.
    post("mobile/chat/messages/{messageId}/recall") { call ->
        val record = store.messages.firstOrNull { it.id.toString() == call.param("messageId") && it.from == call.me.id }
            ?: return@post fail("message_not_found", "消息不存在", 404)
        if (LocalDateTime.parse(record.sentAt, TIME).plusMinutes(2).isBefore(LocalDateTime.now())) {
            return@post fail("recall_expired", "超过2分钟的消息不能撤回")
        }
        record.recalled = true
        ok()
    }

    // ChatHeaderResponse
    get("mobile/chat/{peerUserId}/header-info") { call ->
        val peer = peer(call)
        val reason = blockReason(call.me, peer)
        ok(buildJsonObject {
            put("peerUserId", peer.id)
            put("peerNickname", peer.nickname)
            put("peerAvatar", peer.avatar)
            put("isBlocked", store.blocked(call.me.id, peer.id))
            put("currentUserRealNameVerified", call.me.realNameVerified)
            put("peerRealNameVerified", peer.realNameVerified)
            put("canChat", reason.isEmpty())
            put("chatBlockReason", reason)
        })
    }

    // IceBreakingResponse: ice-breaking until the peer has answered; at most 3 messages before that.
    fun iceBreaking(me: User, peer: User): JsonObject {
        val history = store.between(me.id, peer.id)
        val breaking = history.none { it.from == peer.id }
        val sent = history.count { it.from == me.id }
        val limit = breaking && sent >= ICE_BREAKING_LIMIT
        return buildJsonObject {
            put("isIceBreaking", breaking)
            put("sentCount", sent)
            put("isLimitReached", limit)
            put("icebreakerButtonVisible", breaking && !limit && (store.icebreakerUses[me.id to peer.id] ?: 0) < ICE_BREAKING_LIMIT)
        }
    }
    get("mobile/chat/{peerUserId}/ice-breaking-status") { call -> ok(iceBreaking(call.me, peer(call))) }

    // IcebreakerSuggestionsResponse {suggestions}, from the peer's profile.
    post("mobile/chat/{peerUserId}/ai-icebreaker-suggestions") { call ->
        val peer = peer(call)
        ok(buildJsonObject {
            putJsonArray("suggestions") {
                peer.residenceCity?.let { add(JsonPrimitive("你好，我也很喜欢${it}，你在那边生活多久了？")) }
                peer.occupation?.let { add(JsonPrimitive("做${it}一定很有意思吧，平时忙吗？")) }
                peer.aboutMe?.let { add(JsonPrimitive("看到你的介绍「$it」，感觉我们很聊得来。")) }
                add(JsonPrimitive("你好${peer.nickname}，很高兴认识你！"))
            }
        })
    }

    // IcebreakerUseResponse {icebreakerButtonVisible}
    post("mobile/chat/{peerUserId}/icebreaker-use") { call ->
        val peer = peer(call)
        store.icebreakerUses.merge(call.me.id to peer.id, 1, Int::plus)
        ok(buildJsonObject { put("icebreakerButtonVisible", (iceBreaking(call.me, peer)["icebreakerButtonVisible"] as JsonPrimitive).content.toBoolean()) })
    }

    // ChatResonanceResponse {topics}: what the two profiles share.
    get("mobile/chat/{peerUserId}/resonance") { call ->
        val me = call.me
        val peer = peer(call)
        ok(buildJsonObject {
            putJsonArray("topics") {
                if (me.residenceCity != null && me.residenceCity == peer.residenceCity) add(JsonPrimitive("都在${peer.residenceCity}"))
                if (me.education != null && me.education == peer.education) add(JsonPrimitive("都是${peer.education}学历"))
                if (me.age != null && peer.age != null && kotlin.math.abs(me.age!! - peer.age!!) <= 3) add(JsonPrimitive("年龄相仿"))
                if (me.maritalStatus != null && me.maritalStatus == peer.maritalStatus) add(JsonPrimitive("都在认真寻找另一半"))
            }
        })
    }

    // ContactExchangePrecheckResponse {availableTypes}: both types, less any with a pending invitation between the two.
    get("mobile/chat/{peerUserId}/contact-exchange/precheck") { call ->
        val peer = peer(call)
        val reason = blockReason(call.me, peer)
        if (reason.isNotEmpty()) return@get fail("chat_forbidden", reason, 403)
        val pending = store.invitations.values.filter {
            it.status == 0 && setOf(it.inviter, it.invitee) == setOf(call.me.id, peer.id)
        }.map { it.contactType }
        ok(buildJsonObject { putJsonArray("availableTypes") { listOf(1, 2).filterNot { it in pending }.forEach { add(JsonPrimitive(it)) } } })
    }

    // CreateContactExchangeRequest {contactType} -> ContactExchangeResponse; posts the invitation message.
    post("mobile/chat/{peerUserId}/contact-exchange") { call ->
        val peer = peer(call)
        val type = call.string("contactType")?.toIntOrNull()
        if (type !in setOf(1, 2)) return@post fail("contact_type_invalid", "请选择交换方式")
        if (store.invitations.values.any { it.status == 0 && it.contactType == type && setOf(it.inviter, it.invitee) == setOf(call.me.id, peer.id) }) {
            return@post fail("exchange_pending", "已有待确认的交换邀请")
        }
        ok(invitationJson(store.invite(call.me.id, peer.id, type!!)))
    }

    fun invitation(call: Call): ContactInvitation =
        store.invitations[call.param("invitationId")] ?: throw StubFailure(fail("invitation_not_found", "邀请不存在", 404))

    // AcceptContactExchangeRequest {contactValue} -> ContactExchangeResponse; only the invitee, only while pending.
    post("mobile/chat/contact-exchange/{invitationId}/accept") { call ->
        val invitation = invitation(call)
        if (invitation.invitee != call.me.id) return@post fail("forbidden", "无权处理该邀请", 403)
        if (invitation.status != 0) return@post fail("invitation_closed", "邀请已失效")
        val inviter = state.users.getValue(invitation.inviter)
        invitation.status = 1
        invitation.inviterContact = state.contactOf(inviter, invitation.contactType, null)
        invitation.inviteeContact = state.contactOf(call.me, invitation.contactType, call.string("contactValue"))
        invitation.exchangedAt = now()
        ok(invitationJson(invitation))
    }

    post("mobile/chat/contact-exchange/{invitationId}/ignore") { call ->
        val invitation = invitation(call)
        if (invitation.invitee != call.me.id) return@post fail("forbidden", "无权处理该邀请", 403)
        if (invitation.status != 0) return@post fail("invitation_closed", "邀请已失效")
        invitation.status = 2
        ok()
    }

    delete("mobile/chat/contact-exchange/{invitationId}") { call ->
        val invitation = invitation(call)
        if (invitation.inviter != call.me.id) return@delete fail("forbidden", "只能撤回自己发起的邀请", 403)
        if (invitation.status != 0) return@delete fail("invitation_closed", "邀请已失效")
        invitation.status = 3
        ok()
    }

    // Conversation delete hides the history so far from the caller only; pin and mute are the caller's own.
    delete("mobile/message/conversations/{peerUserId}") { call ->
        val peer = peer(call)
        store.deletedUpTo[call.me.id to peer.id] = store.messages.lastOrNull()?.id ?: 0
        store.pinned -= call.me.id to peer.id
        ok()
    }
    put("mobile/message/conversations/{peerUserId}/pin") { call ->
        val key = call.me.id to peer(call).id
        if (call.string("pinned") == "true") store.pinned += key else store.pinned -= key
        ok()
    }
    put("mobile/message/conversations/{peerUserId}/mute") { call ->
        val key = call.me.id to peer(call).id
        if (call.string("muted") == "true") store.muted += key else store.muted -= key
        ok()
    }

    // LikeUserPageResponse: newest first; NEW until the list has been read once.
    fun likePage(call: Call, likedMe: Boolean): JsonObject {
        val me = call.me.id
        val rows = store.likes.entries.reversed().filter { (pair, _) -> if (likedMe) pair.second == me else pair.first == me }
        val records = rows.mapNotNull { (pair, time) ->
            val other = state.users[if (likedMe) pair.first else pair.second] ?: return@mapNotNull null
            val mutual = (pair.second to pair.first) in store.likes
            buildJsonObject {
                put("userId", other.id)
                put("avatar", other.avatar)
                put("maskedNickname", other.nickname.take(1) + "**")
                put("age", other.age)
                put("residence", other.residenceCity)
                put("likeStatus", if (mutual) "MUTUAL" else if (likedMe) "LIKED_ME" else "I_LIKED")
                put("hasChatSession", store.between(me, other.id).isNotEmpty())
                put("operateTime", time)
                put("isNew", likedMe && time > (store.likesSeen[me] ?: ""))
            } as JsonElement
        }
        val page = page(records, call, buildJsonObject { put("hasNew", records.any { (it as JsonObject)["isNew"].toString() == "true" }) })
        if (likedMe) store.likesSeen[me] = now()
        return page
    }
    get("mobile/likes/i-liked") { call -> ok(likePage(call, likedMe = false)) }
    get("mobile/likes/liked-me") { call -> ok(likePage(call, likedMe = true)) }

    // BrowseHistoryPageResponse: each viewed user once, latest view first.
    get("mobile/browse-history") { call ->
        val seen = HashSet<String>()
        val records = store.browses.asReversed().filter { it.first == call.me.id && seen.add(it.second) }.mapNotNull { (_, target, time) ->
            val user = state.users[target] ?: return@mapNotNull null
            buildJsonObject {
                put("targetUserId", user.id)
                put("nickname", user.nickname)
                put("avatar", user.avatar)
                put("gender", when (user.gender) { "male" -> "男"; "female" -> "女"; else -> null })
                put("age", user.age)
                put("city", user.residenceCity)
                put("browseDate", time.take(10))
                put("browseTime", time.drop(11).take(5))
            } as JsonElement
        }
        val paged = page(records, call)
        ok(JsonObject(paged.filterKeys { it == "records" || it == "total" }))
    }

    // BlacklistPageResponse, and block / unblock.
    get("mobile/blacklist") { call ->
        ok(page(store.blocks.entries.reversed().filter { it.key.first == call.me.id }.mapNotNull { (pair, time) ->
            val user = state.users[pair.second] ?: return@mapNotNull null
            buildJsonObject {
                put("targetUserId", user.id)
                put("targetNickname", user.nickname)
                put("targetAvatar", user.avatar)
                put("blockedAt", time)
            } as JsonElement
        }, call))
    }
    post("mobile/blacklist/{targetUserId}") { call ->
        val target = state.users[call.param("targetUserId")] ?: return@post fail("user_not_found", "用户不存在", 404)
        if (target.id == call.me.id) return@post fail("bad_request", "不能拉黑自己")
        store.blocks.getOrPut(call.me.id to target.id) { now() }
        ok()
    }
    delete("mobile/blacklist/{targetUserId}") { call ->
        store.blocks.remove(call.me.id to call.param("targetUserId"))
        ok()
    }

    // ChatReportRequest -> ReportCreatedResponse {reportId, createdAt}
    post("mobile/reports/chat") { call ->
        val target = call.string("targetUserId")?.let { state.users[it] } ?: return@post fail("user_not_found", "被举报用户不存在", 404)
        if (call.string("reportTypeCode").isNullOrBlank() || call.string("reason").isNullOrBlank()) {
            return@post fail("bad_request", "请选择问题类型并填写详细说明")
        }
        val created = now()
        val report = JsonObject(call.body + mapOf(
            "reporterId" to JsonPrimitive(call.me.id),
            "targetUserId" to JsonPrimitive(target.id),
            "reportId" to JsonPrimitive("rpt-${store.reports.size + 1}"),
            "createdAt" to JsonPrimitive(created),
        ))
        store.reports += report
        ok(buildJsonObject { put("reportId", report["reportId"]!!); put("createdAt", created) })
    }

    // The parent side: interests others showed in the caller's child profiles.
    fun notificationJson(record: ParentInterestRecord): JsonObject {
        val from = state.users[record.fromUserId]
        return buildJsonObject {
            put("id", record.id)
            put("childProfileId", record.childProfileId)
            put("childProfileNickname", record.childProfileNickname)
            put("fromUserId", record.fromUserId.toLongOrNull() ?: 0)
            put("fromUserBasic", buildJsonObject {
                put("maskedName", from?.nickname?.take(1)?.plus("**"))
                put("avatar", from?.avatar)
                put("gender", when (from?.gender) { "male" -> "男"; "female" -> "女"; else -> null })
                put("age", from?.age)
                put("city", from?.residenceCity)
                put("education", from?.education)
            })
            put("message", record.message)
            put("createdAt", record.createdAt)
            put("read", record.read)
        }
    }
    fun notification(call: Call): ParentInterestRecord =
        store.parentInterests.firstOrNull { it.id.toString() == call.param("id") && it.toUserId == call.me.id }
            ?: throw StubFailure(fail("notification_not_found", "通知不存在", 404))

    get("mobile/parent/interest-notifications") { call ->
        ok(page(store.parentInterests.asReversed().filter { it.toUserId == call.me.id }.map { notificationJson(it) }, call))
    }
    // Opening a notification marks it read.
    get("mobile/parent/interest-notifications/{id}") { call ->
        val record = notification(call)
        record.read = true
        ok(notificationJson(record))
    }
    // ParentShareInvitation {sharePath, shareTitle, shareImageUrl, expiresAt}, valid for 7 days.
    post("mobile/parent/interest-notifications/{id}/share-invitation") { call ->
        val record = notification(call)
        ok(buildJsonObject {
            put("sharePath", "pages/parent/interest?notificationId=${record.id}&childProfileId=${record.childProfileId}")
            put("shareTitle", "有人对「${record.childProfileNickname}」的资料感兴趣")
            put("shareImageUrl", state.users[record.fromUserId]?.avatar)
            put("expiresAt", LocalDateTime.now().plusDays(7).format(TIME))
        })
    }

    // SentParentInterestPageResponse: the interests the caller sent (the system assistant's list).
    get("mobile/parent-interests/mine") { call ->
        val records = store.parentInterests.asReversed().filter { it.fromUserId == call.me.id }.map { record ->
            val parent = state.users[record.toUserId]
            buildJsonObject {
                put("id", record.id)
                put("childProfileId", record.childProfileId)
                put("childProfileNickname", record.childProfileNickname)
                put("childProfileBasic", buildJsonObject {
                    put("id", record.childProfileId)
                    put("avatar", parent?.avatar)
                    put("nickname", record.childProfileNickname)
                })
            } as JsonElement
        }
        val paged = page(records, call)
        ok(JsonObject(paged.filterKeys { it == "records" || it == "total" }))
    }
}

private const val ICE_BREAKING_LIMIT = 3

/** What the user gives on accepting, else: phone (type 1) the account phone, WeChat (type 2) the one saved in the basic info. */
private fun StubState.contactOf(user: User, type: Int, given: String?): String = when {
    !given.isNullOrBlank() -> given
    type == 1 -> user.phone.orEmpty()
    else -> (profiles.of(user).basicFields["wechat"] as? JsonPrimitive)?.contentOrNull.orEmpty()
}

private fun invitationJson(invitation: ContactInvitation): JsonObject = buildJsonObject {
    put("invitationId", invitation.id)
    put("status", invitation.status)
    put("inviterContact", invitation.inviterContact)
    put("inviteeContact", invitation.inviteeContact)
    put("contactType", invitation.contactType)
    put("exchangedAt", invitation.exchangedAt)
}
