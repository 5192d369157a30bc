/*
 * Orders export audio clips by ascending start time in ms. Equal starts compare as equal.
 */
package app.createvideo

import app.brushes2.ExportAudioClip

class FrameIdComparator : java.util.Comparator<ExportAudioClip> {



    override fun compare(audioClip0: ExportAudioClip, audioClip: ExportAudioClip): Int {



        return audioClip0.startMs.compareTo(audioClip.startMs)



    }



}
