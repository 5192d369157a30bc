/*
 * Gives Gson the PreviewBgMusicInfo type through a TypeToken subclass.
 */
package comment.preview

import cn.bririlia.animmaker.bean.PreviewBgMusicInfo
import com.google.gson.reflect.TypeToken

class PreviewBgMusicInfoType : TypeToken<PreviewBgMusicInfo>()
