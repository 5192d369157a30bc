/*
 * Gson TypeToken subclass that carries the UploadDrawInfo type for parsing.
 */
package app.brivovan.detail

import app.brushes2.UploadDrawInfo
import com.google.gson.reflect.TypeToken

class ResultTypeToken : TypeToken<UploadDrawInfo>()
