/*
 * Gson TypeToken carrying the generic type List<TopicBean> for deserialization.
 */
package app.media

import app.brushes2.TopicBean
import com.google.gson.reflect.TypeToken

class ClipListTypeToken : TypeToken<List<TopicBean>>()
