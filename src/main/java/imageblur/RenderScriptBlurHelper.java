package imageblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/** Blurs a bitmap in place with RenderScript's intrinsic Gaussian blur. */
public final class RenderScriptBlurHelper {

    private RenderScriptBlurHelper() {
    }

    /**
     * radius is in pixels, 1 to 25 (the intrinsic's limit). Throws RSRuntimeException where
     * RenderScript cannot run, so callers can fall back to {@link SoftwareBlurHelper}.
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur script = null;
        try {
            rs = RenderScript.create(context);
            input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(rs, input.getType());
            script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setInput(input);
            script.setRadius(radius);
            script.forEach(output);
            output.copyTo(bitmap);
        } finally {
            if (script != null) script.destroy();
            if (output != null) output.destroy();
            if (input != null) input.destroy();
            if (rs != null) rs.destroy();
        }
        return bitmap;
    }
}
