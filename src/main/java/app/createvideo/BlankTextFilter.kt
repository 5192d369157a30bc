/*
 * Predicate that accepts an audio clip whose path is null, empty or only whitespace.
 */
package app.createvideo

import app.brushes2.ExportAudioClip

object BlankTextFilter : (ExportAudioClip) -> Boolean {
    override fun invoke(clip: ExportAudioClip): Boolean {
        return clip.path.isNullOrBlank()
    }
}
