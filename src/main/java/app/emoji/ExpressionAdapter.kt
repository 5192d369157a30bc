/*
 * Supplies the rows of an emoji grid, where each item string names an image: the delete key comes
 * from the package's drawable resources and every other key from EmojiUtils.
 */
package app.emoji

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import com.shuyu.textutillib.R
import richtext.mention.EmojiUtils

open class ExpressionAdapter(context: Context?, textViewResourceId: Int, objects: List<String?>?) : ArrayAdapter<String?>(context!!, textViewResourceId, objects!!) {
  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    var convertView: View? = convertView
    if (convertView == null) {
      // A recycled row is reused as it is, and only a missing one is inflated.
      convertView = View.inflate(context, R.layout.rich_smile_image_row_expression, null)
    }
    val imageView = convertView!!.findViewById<View>(R.id.iv_expression) as ImageView
    val drawable = getItem(position)
    // The delete key is looked up by resource name, and getIdentifier returns 0 when the package
    // has no drawable with that name.
    if ("delete_expression" == drawable) {
      imageView.setImageResource(context.resources.getIdentifier(drawable, "drawable", context.packageName))
    } else {
      imageView.setImageResource(EmojiUtils.getEmojiResId(drawable!!))
    }
    return convertView
  }
}
