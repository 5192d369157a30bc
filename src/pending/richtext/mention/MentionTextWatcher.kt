/*
 * Keeps mentions and topics in a RichEditText deleted as whole units. beforeTextChanged sees the
 * text before each edit. It notes when a single deleted '\b' or '#' belongs to an earlier marker,
 * and on a multi-character delete it drops the matching model from editText.i or editText.j.
 * onTextChanged then erases the rest of the pending unit and its user or topic. When the text grew
 * and an '@' or '#' sits before the cursor, it calls editText.k instead. The two callbacks share
 * three fields, so each edit must reach before before on.
 */
package richtext.mention

import android.text.Editable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import com.shuyu.textutillib.RichEditText

class MentionTextWatcher(private val editText: RichEditText) : TextWatcher {

    /**
     * Index of the marker whose unit onTextChanged must erase, or -1 when no erase is pending.
     */
    private var mentionStart = -1
    /**
     * Count of characters from the marker up to the deleted one; onTextChanged erases this many,
     * starting at mentionStart.
     */
    private var pendingDelete = 0
    /**
     * Length of the text before the edit, used to tell typing from deleting.
     */
    private var previousLength = 0


    override fun afterTextChanged(s: Editable) {

    }
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        previousLength = s.toString().length
        when {
            // One character is about to be removed or replaced. Example: in "hi @bob\b", deleting
            // the '\b' at 7 finds '@' at 3, giving mentionStart 3 and pendingDelete 4.
            count == 1 -> {
                val deletedContent = s.toString().substring(start, start + 1)
                if ("\b" == deletedContent) {
                    mentionStart = s.toString().lastIndexOf("@", start, false)
                    pendingDelete = start - mentionStart
                } else if ("#" == deletedContent) {
                    if (!editText.l) {
                        // Searches back from just before the deleted '#' for the previous '#'.
                        // While editText.l is set, this search is skipped.
                        mentionStart = s.toString().lastIndexOf("#", start - 1, false)
                        pendingDelete = start - mentionStart
                    }
                }
                // Cleared after every single-character change, so it affects one edit only.
                editText.l = false
            }
            // A deletion of two or more characters. The first topic, then user, whose pattern
            // match in the removed text also passes editText.a loses its model, and return@breaker
            // ends the branch after that single removal.
            after < count && count - after > 1 -> run breaker@{
                val deletedContent = s.toString().substring(start, start + count)
                if (editText.j != null && !editText.j.isNullOrEmpty()) {
                    val matcher = editText.mTopicPattern?.matcher(deletedContent)
                    if (matcher != null) {
                        var start0 = -1
                        while (matcher.find()) {
                            val matchStr = matcher.group()
                            val keyStart: Int = if (start0 != -1) {
                                // editText.text still holds the deleted characters here, and each
                                // search resumes after the previous match.
                                editText.text.toString().indexOf(matchStr, start0, false)
                            } else {
                                editText.text.toString().indexOf(matchStr, 0, false)
                            }
                            start0 = keyStart + matchStr.length
                            editText.j?.let { topics ->
                                for (t in topics) {
                                    if (t.a.equals(matchStr) && editText.a(
                                            keyStart,
                                            start0
                                        ) != null
                                    ) {
                                        editText.j?.remove(t)
                                        val span = editText.text!!.getSpans(
                                            start,
                                            start + count,
                                            ForegroundColorSpan::class.java
                                        )
                                        if (span != null && span.isNotEmpty()) {
                                            // Only the first ForegroundColorSpan in the deleted
                                            // range is removed.
                                            editText.text!!.removeSpan(span[0])
                                        }
                                        return@breaker
                                    }
                                }
                            }
                        }
                    }
                }
                if (editText.i != null && !editText.i.isNullOrEmpty()) {
                    var matcher = editText.mPattern?.matcher(deletedContent)
                    if (matcher != null) {
                        var start0 = -1
                        while (matcher.find()) {
                            val matchStr = matcher.group()
                            val keyStart: Int
                            if (start0 != -1) {
                                keyStart =
                                    editText.text.toString().indexOf(matchStr, start0, false)
                            } else {
                                keyStart = editText.text.toString().indexOf(matchStr, 0, false)
                            }
                            start0 = keyStart + matchStr.length
                            var key =
                                matchStr.substring(matchStr.lastIndexOf("@"), matchStr.length)
                            editText.i?.let { users ->
                                for (m in users) {
                                    if (m.a.replace("\b", "", false)
                                            .equals(
                                                key.replace("\b", "", false)
                                            ) && editText.a(keyStart, start0) != null
                                    ) {
                                        editText.i?.remove(m)
                                        return@breaker
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        val content = s.toString()
        if (mentionStart != -1) {
            // A pendingDelete of 1 means the deleted character sat right after the marker; nothing
            // is erased and only the flag is cleared.
            if (pendingDelete > 1) {
                var keyStart: Int
                var keyEnd = 0
                val cursor = editText.selectionStart
                // Drops the first user whose text, searched left to right, holds the cursor in
                // (keyStart, keyStart + length of m.a], e.g. a name found at 3 with length 5
                // matches cursors 4 to 8. Topics below follow the same rule.
                editText.i?.let { users ->
                    for (m in users) {
                        keyStart = keyEnd
                        keyStart = editText.text.toString()
                            .indexOf(m.a.replace("\b", "", false), keyStart, false)
                        if (keyStart != -1) {
                            if (cursor > keyStart && cursor <= keyStart + m.a.length) {
                                editText.i?.remove(m)
                                break
                            } else {
                                keyStart += 1
                            }
                        } else {
                            keyStart += m.a.length
                        }
                        keyEnd = keyStart
                    }
                }
                keyEnd = 0
                if (editText.j != null) {
                    val currentStart = editText.selectionStart
                    editText.j?.let { topics ->
                        for (m in topics) {
                            var keyStart = keyEnd
                            keyStart = editText.text.toString().indexOf(m.a, keyStart, false)
                            if (keyStart != -1) {
                                if (currentStart > keyStart && currentStart <= keyStart + m.a.length) {
                                    editText.j?.remove(m)
                                    break
                                } else {
                                    keyStart += 1
                                }
                            } else {
                                keyStart += m.a.length
                            }
                            keyEnd = keyStart
                        }
                    }
                }
                val refreshStart = mentionStart
                // Cleared before replace because editing the text calls this watcher again, and
                // that nested call must see no pending erase.
                mentionStart = -1
                try {
                    // Erases pendingDelete characters from the marker, e.g. 3 to 7 removes "@bob"
                    // from "hi @bob", then puts the cursor where the unit began. The catch absorbs
                    // a range running past the text.
                    editText.text!!.replace(refreshStart, refreshStart + pendingDelete, "")
                    editText.setSelection(refreshStart)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                mentionStart = -1
            }
        } else {
            when {
                // Applies only when the text did not shrink, so deleting back to an '@' or '#'
                // does not call editText.k.
                content.length >= previousLength
                        && editText.selectionEnd > 0
                        && content[editText.selectionEnd - 1] == '@' -> {
                    editText.k?.a()
                }
                content.length >= previousLength
                        && editText.selectionEnd > 0
                        && content[editText.selectionEnd - 1] == '#' -> {
                    editText.k?.b()
                }
            }
        }
    }
}
