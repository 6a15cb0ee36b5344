/*
 * Plays a bundled raw video muted, looping and cropped to fill a TextureView, tying one
 * MediaPlayer to the texture's lifetime: a new player is built when the surface becomes available
 * and released when it is destroyed. playWhenReady records the latest resume or pause request, so
 * a request made before async preparation finishes is honoured by the prepared callback. The
 * composable below drives resume and pause from the lifecycle and releases the player when the
 * view is removed.
 */
package com.jalnotro.tuoshuzhe.feature.launch

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import android.view.TextureView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LifecycleResumeEffect

private class LoopingCropVideoView(
    context: Context,
) : TextureView(context), TextureView.SurfaceTextureListener {
    private var player: MediaPlayer? = null
    /**
     * Set only by the prepared listener and cleared on release or error, so resume and pause leave
     * the player alone until preparation completes.
     */
    private var prepared = false
    /**
     * Starts true so a player prepared before any lifecycle call begins playing at once.
     */
    private var playWhenReady = true

    init {
        surfaceTextureListener = this
        isOpaque = true
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        startPlayer(texture)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) = Unit

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        releasePlayer()
        // Returning true lets TextureView release the SurfaceTexture itself, since the player was
        // already released above.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) = Unit

    fun resumePlayback() {
        playWhenReady = true
        if (prepared) {
            player?.start()
        }
    }

    fun pausePlayback() {
        playWhenReady = false
        if (prepared && player?.isPlaying == true) {
            player?.pause()
        }
    }

    fun releasePlayer() {
        prepared = false
        // stop() throws IllegalStateException in some player states, such as while still
        // preparing; runCatching keeps release going.
        runCatching { player?.stop() }
        player?.release()
        player = null
    }

    private fun startPlayer(texture: SurfaceTexture) {
        // Drops any earlier player, so a surface becoming available again never leaves two players
        // running.
        releasePlayer()
        val surface = Surface(texture)
        player = MediaPlayer().apply {
            setDataSource(
                context,
                Uri.parse("android.resource://${context.packageName}/${R.raw.auth_login_bg}"),
            )
            setSurface(surface)
            surface.release()
            isLooping = true
            setVolume(0f, 0f)
            setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
            setOnPreparedListener {
                prepared = true
                if (playWhenReady) {
                    start()
                }
            }
            // Returning true marks the error as handled, so the completion listener is not called;
            // clearing prepared stops later start and pause calls.
            setOnErrorListener { _, _, _ ->
                prepared = false
                true
            }
            // Returns at once; playback begins in the prepared listener above.
            prepareAsync()
        }
    }
}

/**
 * The launch video behind the login texts: plays while the screen is resumed, pauses with it, and
 * releases its player when the view leaves the composition.
 */
@Composable
internal fun LaunchBackgroundVideo(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Keyed on context so the same view and player survive recomposition.
    val video = remember(context) { LoopingCropVideoView(context) }
    LifecycleResumeEffect(video) {
        video.resumePlayback()
        // Runs on lifecycle pause and on leaving composition; resumePlayback runs again on each
        // resume.
        onPauseOrDispose { video.pausePlayback() }
    }
    AndroidView(
        factory = { video },
        modifier = modifier,
        onRelease = { it.releasePlayer() },
    )
}
