/*
 * Gson type token that lets a DrawInfo be read back from JSON.
 */
package app.draw

import cn.bririlia.animmaker.bean.DrawInfo
import com.google.gson.reflect.TypeToken

class DrawInfoToken : TypeToken<DrawInfo>()
