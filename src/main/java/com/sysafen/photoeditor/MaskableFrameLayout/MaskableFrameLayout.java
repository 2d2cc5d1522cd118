/*
 * Masks its children by drawing them into an offscreen bitmap, then scaling each pixel's alpha by
 * the alpha of the mask at the same pixel before drawing the result. The scaled mask and the
 * buffer are cached between frames. Each is rebuilt only when the view size changes, and the mask
 * also after setMask. With no mask, or before layout gives the view a size, children draw
 * normally.
 */
package com.sysafen.photoeditor.MaskableFrameLayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws its children only where its mask is opaque: the mask, stretched over
 * the layout, gives each pixel of the children its alpha.
 */
public class MaskableFrameLayout extends FrameLayout {
    private Drawable mask;
    /**
     * maskAlpha holds the mask scaled to the view, one ARGB int per pixel, of which only the alpha
     * is read. pixels is scratch space of the same size for the buffer's contents.
     */
    private int[] maskAlpha, pixels;
    private Bitmap buffer;

    public MaskableFrameLayout(Context context) {
        super(context);
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMask(Drawable drawable) {
        mask = drawable;
        // Dropping the cached alpha makes the next draw rescale the new mask.
        maskAlpha = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        if (mask == null || width == 0 || height == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        if (maskAlpha == null || maskAlpha.length != width * height) {
            maskAlpha = new int[width * height];
            // The cast means only BitmapDrawable masks work. Filtered scaling softens the mask's
            // edges when it is stretched.
            Bitmap.createScaledBitmap(((BitmapDrawable) mask).getBitmap(), width, height, true)
                    .getPixels(maskAlpha, 0, width, 0, 0, width, height);
        }
        // The children are drawn into a buffer kept between frames, then masked pixel by pixel.
        if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pixels = new int[width * height];
        }
        // Erased each frame so pixels the children do not cover this time are transparent and not
        // left over from the last frame.
        buffer.eraseColor(Color.TRANSPARENT);
        super.dispatchDraw(new Canvas(buffer));
        buffer.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // Child alpha times mask alpha over 255: alpha 255 under mask alpha 128 gives 128, and
            // mask alpha 0 hides the pixel. Colour channels are kept, which matches the
            // unpremultiplied values getPixels returns.
            int alpha = (pixels[i] >>> 24) * (maskAlpha[i] >>> 24) / 255;
            pixels[i] = alpha << 24 | (pixels[i] & 0xFFFFFF);
        }
        buffer.setPixels(pixels, 0, width, 0, 0, width, height);
        canvas.drawBitmap(buffer, 0, 0, null);
    }
}
