package stubs.backend

import java.security.SecureRandom

/** A user and the profile fields the server keeps about them. Gender is "male" or "female". */
class User(
    val id: String,
    var phone: String? = null,
    var wechatKey: String? = null,
    var nickname: String,
    var avatar: String? = null,
    var gender: String? = null,
    var age: Int? = null,
    var residenceCity: String? = null,
    var heightCm: Int? = null,
    var education: String? = null,
    var occupation: String? = null,
    /** "single", "divorced", "widowed" or "married". */
    var maritalStatus: String? = null,
    var aboutMe: String? = null,
    var realNameVerified: Boolean = false,
)

/** One login: an access token (may be expired by the test) and the refresh token issued with it. */
class Session(val userId: String, val accessToken: String, val refreshToken: String)

class SmsCode(val code: String, val sentAtMillis: Long)

/** All server state; every access holds the lock of this object. */
class StubState(val smsCooldownSeconds: Long, val smsCodeTtlSeconds: Long) {
    private val random = SecureRandom()
    private var nextUserId = 10001

    val users = LinkedHashMap<String, User>()
    val smsCodes = HashMap<String, SmsCode>()
    /** What the profile endpoints keep (ProfileRoutes.kt). */
    val profiles = ProfileStore()
    private val byAccessToken = HashMap<String, Session>()
    private val byRefreshToken = HashMap<String, Session>()

    init {
        seedUsers()
    }

    fun userByPhone(phone: String): User? = users.values.firstOrNull { it.phone == phone }

    fun userByWechat(key: String): User? = users.values.firstOrNull { it.wechatKey == key }

    fun newUser(phone: String? = null, wechatKey: String? = null, nickname: String): User {
        val user = User(id = (nextUserId++).toString(), phone = phone, wechatKey = wechatKey, nickname = nickname)
        users[user.id] = user
        return user
    }

    fun randomDigits(count: Int): String = buildString { repeat(count) { append(random.nextInt(10)) } }

    private fun randomToken(prefix: String): String {
        val bytes = ByteArray(24).also(random::nextBytes)
        return prefix + bytes.joinToString("") { "%02x".format(it) }
    }

    fun openSession(user: User): Session {
        val session = Session(user.id, randomToken("at-"), randomToken("rt-"))
        byAccessToken[session.accessToken] = session
        byRefreshToken[session.refreshToken] = session
        return session
    }

    fun userForAccessToken(token: String): User? = byAccessToken[token]?.let { users[it.userId] }

    /** A new pair for a live refresh token; the old refresh and access tokens stop working. */
    fun refresh(refreshToken: String): Session? {
        val old = byRefreshToken.remove(refreshToken) ?: return null
        byAccessToken.remove(old.accessToken)
        return openSession(users.getValue(old.userId))
    }

    /** Ends the session the access token belongs to (both of its tokens). */
    fun endSession(accessToken: String) {
        val session = byAccessToken.remove(accessToken) ?: return
        byRefreshToken.remove(session.refreshToken)
    }

    /** Closes the account: its sessions end and it leaves [users], so its phone or WeChat signs up afresh. */
    fun deactivate(user: User) {
        byAccessToken.values.removeIf { it.userId == user.id }
        byRefreshToken.values.removeIf { it.userId == user.id }
        users.remove(user.id)
    }

    /** Every access token issued so far stops working; refresh tokens stay valid. */
    fun expireAccessTokens() = byAccessToken.clear()

    /** Complete, verified profiles, so feeds and lists have someone in them. Phones 13900000001..6 can log in by SMS. */
    private fun seedUsers() {
        fun seed(nickname: String, gender: String, age: Int, city: String, height: Int, education: String, occupation: String, aboutMe: String) {
            val user = newUser(phone = "1390000000${users.size + 1}", nickname = nickname)
            user.avatar = "files/avatars/${user.id}.png"
            user.gender = gender
            user.age = age
            user.residenceCity = city
            user.heightCm = height
            user.education = education
            user.occupation = occupation
            user.maritalStatus = "single"
            user.aboutMe = aboutMe
            user.realNameVerified = true
        }
        seed("林晓雨", "female", 28, "上海", 165, "硕士", "产品经理", "喜欢旅行和摄影，周末常去看展。")
        seed("陈子豪", "male", 31, "杭州", 178, "本科", "软件工程师", "爱跑步，会做饭，希望找一个能一起过日子的人。")
        seed("王思琪", "female", 26, "北京", 162, "本科", "小学教师", "性格温和，喜欢读书和烘焙。")
        seed("刘博文", "male", 33, "深圳", 181, "博士", "医生", "工作忙但很珍惜相处的时间，喜欢登山。")
        seed("赵雅婷", "female", 30, "成都", 168, "本科", "会计", "爱美食爱生活，想找一个踏实靠谱的另一半。")
        seed("周明轩", "male", 29, "南京", 175, "硕士", "建筑设计师", "喜欢音乐和篮球，期待认真的感情。")
    }
}
