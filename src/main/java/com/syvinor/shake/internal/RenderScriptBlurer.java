/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur. A new bitmap of the same size is
 * returned, and the source bitmap is left unchanged.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlurer implements ImageBlurer {

    private final Context context;

    public RenderScriptBlurer(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    @Override
    public Bitmap blur(Bitmap source) {
        try {
            RenderScript rs = RenderScript.create(context);

            Allocation input = Allocation.createFromBitmap(rs, source);
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // 25 is the largest radius ScriptIntrinsicBlur accepts, so this is the strongest blur
            // available.
            script.setRadius(25f);
            script.setInput(input);

            // The output is always ARGB_8888, whatever config the source bitmap has.
            Bitmap blurredBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Allocation output = Allocation.createFromBitmap(rs, blurredBitmap);
            script.forEach(output);
            output.copyTo(blurredBitmap);

            // The RenderScript context and allocations are destroyed only after the pixels have
            // been copied into the output bitmap.
            rs.destroy();
            input.destroy();
            output.destroy();
            script.destroy();

            return blurredBitmap;
        } catch (Exception e) {
            // On any failure the original bitmap is returned, so callers always get a bitmap back
            // and cannot tell whether it was blurred.
            return source;
        }
    }
}
