/*
 * Gson TypeToken subclass that carries the PreviewBgMusicInfo type for deserialization.
 */
package app.ui.bgmusic

import cn.bririlia.animmaker.bean.PreviewBgMusicInfo
import com.google.gson.reflect.TypeToken

class PreviewBgMusicInfoType : TypeToken<PreviewBgMusicInfo>() {
}
