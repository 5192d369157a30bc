package listener;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The shape tool's settings button: its click opens the pen settings dialog in this activity.
 */
public class ShapeSettingListener {
    public final AppCompatActivity activity;

    public ShapeSettingListener(AppCompatActivity activity) {
        this.activity = activity;
    }
}
