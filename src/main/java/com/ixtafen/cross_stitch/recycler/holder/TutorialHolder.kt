/*
 * Plays a muted, looping asset video in a TextureView beside the title and message of a
 * TutorialEnum. onBindData stores the asset path and builds a MediaPlayer, which gets a Surface
 * right away if the texture exists, or later from onSurfaceTextureAvailable. Destroying the
 * texture releases the player, and when a texture is available again, isReleased makes the holder
 * build a fresh player for the same asset.
 */
package com.ixtafen.cross_stitch.recycler.holder

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Build
import android.view.Surface
import android.view.TextureView

import com.ixtafen.cross_stitch.databinding.ItemTutorialPagerBinding
import com.ixtafen.cross_stitch.enums.TutorialEnum

class TutorialHolder(val context: Context, val mBinding: ItemTutorialPagerBinding) :
    BaseHolder<TutorialEnum>(mBinding.root),
    TextureView.SurfaceTextureListener,
    MediaPlayer.OnPreparedListener {

    /**
     * Null until the first bind; bindData and the surface callback do nothing while it is null.
     */
    private var assets: String? = null
    /**
     * True once the current player has a Surface, so a repeated callback does not set one again;
     * release clears it.
     */
    private var surfaced = false
    private lateinit var mediaPlayer: MediaPlayer
    /**
     * Starts true because no player exists before the first bind, so the first available surface
     * builds a new one.
     */
    private var isReleased = true


    init {
        mBinding.videoView.surfaceTextureListener = this
    }

    private fun bindData() {
        val currentAssets = assets ?: return
        // Frees the previous player before replacing the field that refers to it.
        release()
        mediaPlayer = MediaPlayer().apply {
            setVolume(0f, 0f)
            // API 24 added setDataSource(AssetFileDescriptor); earlier levels take the descriptor,
            // offset and length of the asset.
            if (Build.VERSION.SDK_INT >= 24) {
                context.assets.openFd(currentAssets).apply {
                    setDataSource(this)
                    close()
                }
            } else {
                context.assets.openFd(currentAssets).apply {
                    setDataSource(fileDescriptor, startOffset, length)
                    close()
                }
            }
            prepareAsync()
            setOnPreparedListener(this@TutorialHolder)
            isReleased = false
            isLooping = true
        }
    }

    override fun onPrepared(mp: MediaPlayer?) {
        // Ignores a prepared callback from a player that has since been replaced.
        if (mp === mediaPlayer) mediaPlayer.start()
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        if (isReleased) {
            assets ?: return
            bindData()
            mediaPlayer.setSurface(Surface(surfaceTexture))
        } else if (!surfaced) {
            mediaPlayer.setSurface(Surface(surfaceTexture))
        }
        surfaced = true
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        release()
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) { }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) { }

    fun release() {
        // A started player is released, and stopped first if playing. Otherwise both flags stay as
        // they are.
        if (!isReleased) {
            if (mediaPlayer.isPlaying) mediaPlayer.stop()
            mediaPlayer.release()
            isReleased = true
            surfaced = false
        }
    }

    override fun onBindData(data: TutorialEnum, vararg args: Any) {
        data.run {
            // Rebinding the same video keeps the running player and the texts.
            if (video == assets) return
            assets = video
            mBinding.pagerTitle.text = title
            mBinding.pagerMsg.text = msg
            bindData()
            mBinding.videoView.surfaceTexture?.let {
                mediaPlayer.setSurface(Surface(it))
                surfaced = true
            }
        }
    }

}
