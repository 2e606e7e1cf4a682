/*
 * Draws its text through a horizontal LinearGradient whose local matrix is shifted on every draw,
 * so a light band sweeps across the letters. Attaching builds the shader and registers a receiver
 * for screen on and off. Detaching unregisters the receiver and drops the drawing objects. The
 * animating flag gates the sweep: AnimationConfig sets it at attach, the screen receiver clears
 * and restores it, and setAnimating sets it directly.
 */
package mobi.evnevik.android.fbifingerprintpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.widget.TextView;

import mobi.evnevik.android.fbifingerprintpro.util.AnimationConfig;

/**
 * TextView whose text is drawn with a moving gradient shader.
 */
public class MaskedTextView extends TextView {
    private final static String tag = MaskedTextView.class.getSimpleName();

    private Paint paint;
    private Shader shader;
    private Matrix matrix;
    private AnimationConfig config;
    private BroadcastReceiver screenReceiver;
    /**
     * Horizontal shader shift in pixels, starting at 40 and growing with elapsed time.
     */
    private float offset;
    /**
     * Wall-clock time of the previous draw, used to scale each step.
     */
    private long lastFrameTime;
    private boolean animating;

    public MaskedTextView(Context context) {
        super(context);
        config = AnimationConfig.getInstance();
        offset = 40;
        lastFrameTime = System.currentTimeMillis();
        animating = true;
    }

    public MaskedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = AnimationConfig.getInstance();
        offset = 40;
        lastFrameTime = System.currentTimeMillis();
        animating = true;
    }

    /**
     * Set the state of animation.
     * 
     * @param running
     *            Whether the gradient animation is running.
     */
    public final void setAnimating(boolean running) {
        animating = running;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (config.isEnabled()) {
            animating = true;
        } else {
            animating = false;
        }

        paint = getPaint();
        // The gradient spans x 0 to 255. The stops at 0 and 0.7 are translucent grey and the stop
        // at 1 is opaque white. MIRROR repeats the pattern back and forth across wider text.
        shader = new LinearGradient(0f, 255f, 255f, 255f,
                new int[] {Color.argb(0x78, 0xc8, 0xc8, 0xc8), Color.argb(0x78, 0xc8, 0xc8, 0xc8), Color.argb(0xff, 0xff, 0xff, 0xff)},
                new float[] {0f, 0.7f, 1f}, TileMode.MIRROR);
        paint.setShader(shader);
        matrix = new Matrix();

        screenReceiver = new ScreenStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // A new receiver is registered on every attach and matched by the unregister in
        // onDetachedFromWindow.
        getContext().registerReceiver(screenReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any exception from unregistering, such as for a receiver that was not registered, is
        // ignored so detaching always completes.
        try {
            getContext().unregisterReceiver(screenReceiver);
        } catch (Exception e) {

        }
        screenReceiver = null;
        matrix = null;
        paint = null;
        shader = null;
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long millisNow = System.currentTimeMillis();
        // The offset grows by elapsed milliseconds divided by 4.5: a 45 ms gap between draws moves
        // it 10 pixels.
        offset += ((float) (millisNow - lastFrameTime)) / 4.5f;
        if (animating) {
            matrix.setTranslate(offset, 0f);
            // Invalidating from onDraw schedules the next draw, which keeps the sweep running
            // while animating.
            invalidate();
        } else {
            matrix.setTranslate(0f, 0f);
        }
        shader.setLocalMatrix(matrix);

        lastFrameTime = millisNow;
    }

    /**
     * Custom BroadcastReceiver for screen state.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                animating = false;
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (config.isEnabled()) {
                    animating = true;
                    // Resetting the stamp stops the time the screen was off from jumping the
                    // offset on the next draw.
                    lastFrameTime = System.currentTimeMillis();
                    invalidate();
                }
            }
        }
    }
}
