package explore.list

import app.brushes2.AppConfig
import com.google.gson.reflect.TypeToken

/**
 * The subclass keeps the generic List<AppConfig.Banner> type at runtime so Gson can build that list from
 * JSON.
 */
class BannerListType : TypeToken<List<AppConfig.Banner>>()
