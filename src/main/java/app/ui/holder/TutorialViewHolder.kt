/*
 * Plays a tutorial's muted, looping video from the app assets on a TextureView, next to its title
 * and message. Playback starts when a tutorial is bound or when the texture surface appears, and
 * the player is given the surface once both exist; surfaceReady records that this happened.
 * playerIdle tells whether player holds a live MediaPlayer. stopPlayback releases it when the
 * surface is destroyed or the view leaves the window.
 */
package app.ui.holder

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Build
import android.view.Surface
import android.view.TextureView
import app.binding.TutorialPagerItemBinding
import com.ixtafen.cross_stitch.enums.TutorialEnum

class TutorialViewHolder(
        private val context: Context,
        private val binding: TutorialPagerItemBinding
) : BaseViewHolder(binding.root), TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener {
    /**
     * Assigned by startPlayback; stopPlayback touches it only while playerIdle is false.
     */
    private lateinit var player: MediaPlayer
    private var playerIdle = true
    private var videoPath: String? = null
    private var surfaceReady = false

    init {
        binding.videoView.surfaceTextureListener = this
    }

    override fun bindItem(data: Any?, vararg params: Any?) {
        bindTutorial(data as TutorialEnum, *params) 
    }

    fun bindTutorial(tutorial: TutorialEnum, vararg params: Any?) {
        // Binding the same video again returns early, keeping the current playback and text.
        if (tutorial.video == videoPath) return
        videoPath = tutorial.video

        binding.pagerTitle.setText(tutorial.title)
        binding.pagerMessage.setText(tutorial.msg)

        startPlayback()
        // When the texture already exists, the surface is attached here directly rather than
        // through onSurfaceTextureAvailable.
        binding.videoView.surfaceTexture?.let {
            player.setSurface(Surface(it))
            surfaceReady = true
        }
    }

    private fun startPlayback() {
        // A null path returns before any existing player is stopped.
        val path = videoPath ?: return
        stopPlayback()
        player = MediaPlayer().apply {
            setVolume(0f, 0f)
            // API 24 and later accept the AssetFileDescriptor itself; older versions need the
            // descriptor with offset and length, because the asset lies inside the package file.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.assets.openFd(path).let {
                    setDataSource(it)
                    it.close()
                }
            } else {
                context.assets.openFd(path).let {
                    setDataSource(it.fileDescriptor, it.startOffset, it.length)
                    it.close()
                }
            }
            prepareAsync()
            setOnPreparedListener(this@TutorialViewHolder)
            playerIdle = false
            isLooping = true
        }
    }

    fun stopPlayback() {
        // A started player is released, and stopped first if playing. surfaceReady is cleared so the next
        // available surface gets attached.
        if (!playerIdle) {
            if (player.isPlaying) player.stop()
            player.release()
            playerIdle = true
            surfaceReady = false
        }
    }

    /**
     * The identity check keeps a callback from a replaced player from starting anything.
     */
    override fun onPrepared(mp: MediaPlayer) {
        if (mp === player) mp.start()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // An idle player with a known video is created and attached here; a live player that has
        // not been attached yet only gets the surface.
        if (playerIdle) {
            if (videoPath == null) return
            startPlayback()
            player.setSurface(Surface(surface))
        } else if (!surfaceReady){
            player.setSurface(Surface(surface))
        }
        surfaceReady = true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        stopPlayback()
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
}
