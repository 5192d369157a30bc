package message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.bririlia.animmaker.R;

/** Views of fragment_message: the interaction and system entries, each with its unread badge. */
public final class FragmentMessageBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout hdEntry;

    @NonNull
    public final TextView hdCountText;

    @NonNull
    public final LinearLayout systemEntry;

    @NonNull
    public final TextView systemCountText;

    private FragmentMessageBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.hdEntry = root.findViewById(R.id.hdEntry);
        this.hdCountText = root.findViewById(R.id.hdCountText);
        this.systemEntry = root.findViewById(R.id.systemEntry);
        this.systemCountText = root.findViewById(R.id.systemCountText);
    }

    @NonNull
    public static FragmentMessageBinding bind(@NonNull View view) {
        return new FragmentMessageBinding((LinearLayout) view);
    }
}
