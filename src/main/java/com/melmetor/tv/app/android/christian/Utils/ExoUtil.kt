/*
 * Builds an ExoPlayer wired with the listener given at construction and hands out a default data
 * source factory for media loading. getPlayer creates a renderers factory that puts extension
 * decoders ahead of platform ones and allows decoder fallback, adds a default track selector,
 * registers the listener and leaves playback paused. The player it builds is also kept in the
 * exoPlayer field.
 */
package com.melmetor.tv.app.android.christian.Utils

import android.content.Context
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
import com.google.android.exoplayer2.DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource

class ExoUtil(
    val applicationContext: Context,
    val exoPlayerListener: Player.Listener
) {

    private lateinit var exoPlayer : ExoPlayer

    /**
     * Each call builds a new player and overwrites the one held in exoPlayer.
     */
    fun getPlayer(): ExoPlayer {
        val renderersFactory = buildRenderersFactory(applicationContext, true)
        val trackSelector = DefaultTrackSelector(applicationContext)
        exoPlayer = ExoPlayer.Builder(applicationContext, renderersFactory)
            .setTrackSelector(trackSelector)
            .build()
        // Replaces the player's track selection parameters with plain defaults built from the
        // context.
        exoPlayer.trackSelectionParameters =
            DefaultTrackSelector.Parameters.Builder(applicationContext)
                .build()
        exoPlayer.addListener(exoPlayerListener)
        // Playback stays paused after preparation until a caller sets playWhenReady to true.
        exoPlayer.playWhenReady = false
        return exoPlayer
    }

    private fun buildRenderersFactory(
        context: Context, preferExtensionRenderer: Boolean
    ): RenderersFactory {
        // PREFER places extension renderers before the platform ones, while ON adds them after.
        // getPlayer always passes true, so PREFER is the mode used.
        val extensionRendererMode =
            if (preferExtensionRenderer) EXTENSION_RENDERER_MODE_PREFER else EXTENSION_RENDERER_MODE_ON
        return DefaultRenderersFactory(context.applicationContext)
            .setExtensionRendererMode(extensionRendererMode)
            .setEnableDecoderFallback(true)
    }

    companion object {
        @JvmStatic
        fun getDataSourceFactory(context: Context): DataSource.Factory = DefaultDataSource.Factory(context)
    }
}
