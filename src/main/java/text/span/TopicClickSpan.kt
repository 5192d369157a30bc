package text.span

import android.content.Context
import android.view.View
import com.shuyu.textutillib.listener.SpanTopicCallBack
import com.shuyu.textutillib.model.TopicModel
import com.shuyu.textutillib.model.UserModel

/**
 * Describe: 点击话题字符串段落后的处理
 */
open class TopicClickSpan(
    context: Context?,
    private val topic: TopicModel,
    color: Int,
    private val topicListener: SpanTopicCallBack?
) : UserClickSpan(context, UserModel(), color, null) {

    /**
     * The parent holds a null listener and an empty UserModel, so only topicListener acts, receiving
     * the topic.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        topicListener?.onClick(v, topic)
    }
}
