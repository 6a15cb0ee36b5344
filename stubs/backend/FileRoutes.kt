/*
 * Backend stand-in endpoints for the images its answers name under `files/`. The share QR code is a
 * real QR code (ZXing) of the shared user's card link; the share poster, a renderer's stand-in, and
 * every other named image (seeded avatars, children's avatars, guild logos and banners, homepage
 * backgrounds, report images) are plain art placeholders: one solid PNG per kind, in colours that
 * tell the kinds apart. Uploaded files are served by ProfileRoutes.kt as they were sent.
 */
package stubs.backend

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.serialization.json.JsonNull
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Placeholder kind -> (width, height, RGB colour). */
private val PLACEHOLDERS = mapOf(
    "avatars" to Triple(200, 200, 0x8FB8E8),
    "children" to Triple(200, 200, 0x9ED9A0),
    "guilds" to Triple(200, 200, 0xF2B36B),
    "guild-banners" to Triple(750, 300, 0xC3A6E8),
    "backgrounds" to Triple(750, 1000, 0xF6E3B4),
    "reports" to Triple(200, 200, 0xB5D9D9),
    "posters" to Triple(750, 1334, 0xF4A7B9),
)

private fun png(width: Int, height: Int, pixel: (x: Int, y: Int) -> Int): ByteArray {
    val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    for (y in 0 until height) for (x in 0 until width) image.setRGB(x, y, pixel(x, y))
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

private val placeholderPngs = HashMap<String, ByteArray>()

private fun placeholder(kind: String): Reply {
    val (width, height, colour) = PLACEHOLDERS[kind] ?: return notFound()
    val bytes = synchronized(placeholderPngs) { placeholderPngs.getOrPut(kind) { png(width, height) { _, _ -> colour } } }
    return Reply.Stream("image/png") { it.write(bytes) }
}

internal fun notFound(): Reply = Reply.Envelope(404, "file_not_found", "文件不存在", JsonNull, httpStatus = 404)

fun Routes.fileRoutes(state: StubState) {
    // qrcode-<userId>.png encodes http://<host>/api/mobile/share/<userId>/profile-card; poster-<userId>-<sharerId>.png.
    get("files/share/{name}", auth = false) { call ->
        val name = call.param("name").removeSuffix(".png")
        val target = name.substringAfter('-').substringBefore('-')
        if (target !in state.users) return@get notFound()
        when {
            name.startsWith("qrcode-") -> {
                val link = call.absoluteUrl("mobile/share/$target/profile-card")
                val matrix = QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240)
                val bytes = png(matrix.width, matrix.height) { x, y -> if (matrix[x, y]) 0x000000 else 0xFFFFFF }
                Reply.Stream("image/png") { it.write(bytes) }
            }
            name.startsWith("poster-") -> placeholder("posters")
            else -> notFound()
        }
    }
    get("files/{kind}/{name}", auth = false) { call ->
        val kind = call.param("kind")
        placeholder(if (kind == "guilds" && call.param("name").endsWith("-banner.png")) "guild-banners" else kind)
    }
}
