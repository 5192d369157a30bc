/*
 * Concrete TypeToken subclass that captures PreviewBgMusicInfo so Gson gets that type at runtime.
 */
package app.createvideo

import cn.bririlia.animmaker.bean.PreviewBgMusicInfo
import com.google.gson.reflect.TypeToken

class BgMusicInfoTypeToken : TypeToken<PreviewBgMusicInfo>()
