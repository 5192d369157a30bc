/*
 * Stand-in for RichText's RichEditText (com.shuyu.textutillib, CarGuo/RickText; JitPack only, not
 * served by the registry). An EditText that, like the library, reports a typed '@' or '#' to its
 * OnEditTextUtilJumpListener, colours every "@name" of its user list and "#topic#" of its topic list
 * (setColorAtUser / setColorTopic), deletes such a token as a whole when part of it is deleted, and
 * drops a user or topic from its list once its token is gone from the text.
 */
package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.shuyu.textutillib.listener.OnEditTextUtilJumpListener;
import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RichEditText extends AppCompatEditText {
    private List<UserModel> nameList = new ArrayList<>();
    private List<TopicModel> topicList = new ArrayList<>();
    private OnEditTextUtilJumpListener editTextAtUtilJumpListener;
    private int colorAtUser = Color.BLUE;
    private int colorTopic = Color.BLUE;
    private boolean restyling;

    public RichEditText(Context context) {
        super(context);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            private int deleteStart = -1;
            private int deleteEnd = -1;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                deleteStart = -1;
                if (restyling || count <= after) {
                    return;
                }
                // a deletion that cuts into a token widens to the whole token
                int end = start + count;
                String text = s.toString();
                for (String token : tokens()) {
                    for (int at = text.indexOf(token); at >= 0; at = text.indexOf(token, at + 1)) {
                        int tokenEnd = at + token.length();
                        if (start < tokenEnd && end > at && (start > at || end < tokenEnd)) {
                            deleteStart = Math.min(start, at);
                            deleteEnd = Math.max(end, tokenEnd) - count + after;
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (restyling) {
                    return;
                }
                if (count == 1 && before == 0 && editTextAtUtilJumpListener != null) {
                    char c = s.charAt(start);
                    if (c == '@') {
                        editTextAtUtilJumpListener.notifyAt();
                    } else if (c == '#') {
                        editTextAtUtilJumpListener.notifyTopic();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (restyling) {
                    return;
                }
                restyling = true;
                try {
                    if (deleteStart >= 0 && deleteEnd <= s.length() && deleteStart < deleteEnd) {
                        s.delete(deleteStart, deleteEnd);
                    }
                    deleteStart = -1;
                    prune(s.toString());
                    restyle(s);
                } finally {
                    restyling = false;
                }
            }
        });
    }

    private List<String> tokens() {
        List<String> tokens = new ArrayList<>();
        if (nameList != null) {
            for (UserModel u : nameList) {
                tokens.add("@" + u.getUser_name());
            }
        }
        if (topicList != null) {
            for (TopicModel t : topicList) {
                tokens.add("#" + t.getTopicName() + "#");
            }
        }
        return tokens;
    }

    private void prune(String text) {
        if (nameList != null) {
            for (Iterator<UserModel> it = nameList.iterator(); it.hasNext(); ) {
                if (!text.contains("@" + it.next().getUser_name())) {
                    it.remove();
                }
            }
        }
        if (topicList != null) {
            for (Iterator<TopicModel> it = topicList.iterator(); it.hasNext(); ) {
                if (!text.contains("#" + it.next().getTopicName() + "#")) {
                    it.remove();
                }
            }
        }
    }

    private void restyle(Editable s) {
        for (ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
            s.removeSpan(span);
        }
        String text = s.toString();
        if (nameList != null) {
            for (UserModel u : nameList) {
                colour(s, text, "@" + u.getUser_name(), colorAtUser);
            }
        }
        if (topicList != null) {
            for (TopicModel t : topicList) {
                colour(s, text, "#" + t.getTopicName() + "#", colorTopic);
            }
        }
    }

    private static void colour(Editable s, String text, String token, int color) {
        for (int at = text.indexOf(token); at >= 0; at = text.indexOf(token, at + token.length())) {
            s.setSpan(new ForegroundColorSpan(color), at, at + token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void refresh() {
        Editable text = getText();
        if (text != null && !restyling) {
            restyling = true;
            try {
                restyle(text);
            } finally {
                restyling = false;
            }
        }
    }

    public void setEditTextAtUtilJumpListener(OnEditTextUtilJumpListener listener) {
        editTextAtUtilJumpListener = listener;
    }

    /** Colour of @users, e.g. "#FF00C0". */
    public void setColorAtUser(String color) {
        colorAtUser = Color.parseColor(color);
        refresh();
    }

    /** Colour of #topics#, e.g. "#F56685". */
    public void setColorTopic(String color) {
        colorTopic = Color.parseColor(color);
        refresh();
    }

    /** The users and topics the text may hold (the lists are kept and updated as the text changes). */
    public void setModelList(List<UserModel> nameList, List<TopicModel> topicList) {
        this.nameList = nameList;
        this.topicList = topicList;
        refresh();
    }

    public List<UserModel> getRealUserList() {
        return nameList;
    }

    public List<TopicModel> getRealTopicList() {
        return topicList;
    }
}
