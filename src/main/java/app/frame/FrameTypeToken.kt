/*
 * Gives Gson the full LayerConfig type as a TypeToken, for deserializing layer settings.
 */
package app.frame

import app.draw.LayerConfig
import com.google.gson.reflect.TypeToken

class FrameTypeToken : TypeToken<LayerConfig>()
