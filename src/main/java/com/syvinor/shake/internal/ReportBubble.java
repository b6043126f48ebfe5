/*
 * Floating button added to an activity's window through WindowManager. It shows a report button, a
 * stop-recording button or a screenshot button, depending on configure. The user can drag it. Its
 * position is stored as a fraction of the screen, passed out through the listener and restored
 * from SharedPrefs in attach. While screen recording runs it shows a looping progress ring. The
 * ring's position is held in a static field so a bubble attached to the next activity resumes
 * where the last one stopped. attach must be called before any touch handling, because the touch
 * listener and updatePosition use layoutParams and windowManager, which attach sets up.
 */
package com.syvinor.shake.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syvinor.shake.R;

public class ReportBubble {

    private final View bubbleView;

    private final View container;
    private final View reportButtonContainer;
    private final View recordingButtonContainer;
    private final ImageView recordingImage;
    private final View screenshotButtonContainer;
    private final ProgressBar recordingProgress;

    private ValueAnimator progressAnimator;
    /**
     * Static so that the ring position carries over between bubble instances; it counts in units
     * of the 1500-step animation.
     */
    public static int progress;

    private boolean expanded;
    private boolean attached;
    private int offsetX;
    private int offsetY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Holds 25 raw pixels until attach converts 25dp to pixels for the current screen.
     */
    private int edgeMargin = 25;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private ReportBubbleListener listener;

    public interface ReportBubbleListener {
        void onRecordingStop();

        void onPositionChanged(float xPercent, float yPercent);

        void onReportClick();
    }

    public ReportBubble(Context initActivityContext, boolean defaultReportingEnabled,
                        boolean showRecordingButton, boolean defaultScreenshotEnabled) {
        // The theme wrapper makes the inflated layout use the SDK's own style instead of the host
        // app's theme.
        Context buttonContext = new ContextThemeWrapper(initActivityContext,
                R.style.shake_sdk_AppTheme);
        bubbleView = LayoutInflater.from(buttonContext)
                .inflate(R.layout.shake_sdk_view_report_button, null);
        reportButtonContainer
                = bubbleView.findViewById(R.id.report_button_container);
        recordingButtonContainer
                = bubbleView.findViewById(R.id.recording_button_container);
        recordingImage = bubbleView.findViewById(R.id.image_recording_button);
        screenshotButtonContainer
                = bubbleView.findViewById(R.id.screenshot_button_container);
        recordingProgress = bubbleView.findViewById(R.id.screen_recording_progressbar);
        container = bubbleView.findViewById(R.id.container);

        configure(defaultReportingEnabled, showRecordingButton, defaultScreenshotEnabled);

        attached = false;
    }

    public boolean isAttached() {
        return attached;
    }

    public void configure(boolean reportingEnabled,
                          boolean screenRecordingEnabled,
                          boolean screenshotEnabled) {
        // The plain report button shows only when neither recording nor screenshot is enabled; for
        // example, with reporting and screenshot both on, only the screenshot button appears.
        reportButtonContainer.setVisibility(
                reportingEnabled && !screenRecordingEnabled && !screenshotEnabled ? View.VISIBLE : View.GONE
        );
        reportButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReportClick();
                }
            }
        });
        // The same touch listener is set on the root and on every button, so the bubble can be
        // dragged from any part of it.
        bubbleView.setOnTouchListener(touchListener);
        reportButtonContainer.setOnTouchListener(touchListener);

        recordingButtonContainer.setVisibility(
                screenRecordingEnabled ? View.VISIBLE : View.GONE
        );
        // The stop icon, red background and progress ring appear only when a recording is already
        // running and the recording button is enabled.
        if (ServiceLocator.getScreenRecordingManager().isRecordingServiceRunning() && screenRecordingEnabled) {
            recordingImage.setImageResource(R.drawable.shake_sdk_ic_recording_stop_icon);
            container.setBackgroundResource(R.drawable.shake_sdk_button_report_red_background);
            recordingProgress.setVisibility(View.VISIBLE);
            // The circular bar is turned a quarter turn counter-clockwise so progress starts at
            // the top.
            recordingProgress.setRotation(-90);
            startProgressAnimation();
        } else {
            recordingProgress.setVisibility(View.GONE);
        }
        recordingButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The shared progress is reset before stopping, so the next recording's ring
                    // starts from zero.
                    progress = 0;
                    recordingProgress.setProgress(0);
                    listener.onRecordingStop();
                }
            }
        });
        recordingButtonContainer.setOnTouchListener(touchListener);

        screenshotButtonContainer.setVisibility(
                screenshotEnabled ? View.VISIBLE : View.GONE
        );
        screenshotButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReportClick();
                }
            }
        });
        screenshotButtonContainer.setOnTouchListener(touchListener);
    }

    public void detach(Activity activity) {
        // Update listeners are removed before end, because end jumps to the final value and would
        // otherwise overwrite the static progress that the next bubble resumes from.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.end();
        }
        windowManager = activity.getWindowManager();
        try {
            // removeViewImmediate throws IllegalArgumentException if the view is not in this
            // window; then attached keeps its previous value.
            windowManager.removeViewImmediate(bubbleView);
            attached = false;
        } catch (IllegalArgumentException e) {
            Logger.debugWithThrowable("Cannot detach report bubble", e);
        }
    }

    public void attach(Activity activity) {
        screenWidth = getDisplayWidth(activity);
        screenHeight = getDisplayHeight(activity);
        // Screen size and margin are read again on each attach, so position fractions map onto the
        // current activity's display.
        edgeMargin = (int) ViewUtils.dpToPx(activity, 25);
        // If an earlier attach left layoutParams set, the new params copy its x and y, so the
        // bubble reappears where it last was.
        layoutParams = createLayoutParams();

        windowManager = activity.getWindowManager();
        bubbleView.setVisibility(View.VISIBLE);
        windowManager.addView(bubbleView, layoutParams);

        View reportButtonView
                = bubbleView.findViewById(R.id.image_report_button);
        if (reportButtonView != null) {
            reportButtonView.setBackground(null);
        }
        View recordButtonView
                = bubbleView.findViewById(R.id.image_recording_button);
        if (recordButtonView != null) {
            recordButtonView.setBackground(null);
        }

        // A value of -1 for both fractions is treated as no saved position.
        float xPercent = SharedPrefs.getFloat(activity, "bubble_x_percent");
        float yPercent = SharedPrefs.getFloat(activity, "bubble_y_percent");
        if (xPercent != -1.0f && yPercent != -1.0f) {
            // For example, with a width of 1080 and xPercent 0.5, x becomes 540 pixels from the
            // start edge. Because of the bottom gravity, y is measured up from the bottom.
            int x = (int) (screenWidth * xPercent);
            int y = (int) (screenHeight * yPercent);
            updatePosition(x, y);
        }

        bubbleView.setElevation(ViewUtils.dpToPx(bubbleView.getContext(), 4));

        // The bubble's size is known only after layout, so its width and height are captured here
        // for clamping in updatePosition.
        bubbleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                offsetY = bubbleView.getHeight();
                offsetX = bubbleView.getWidth();
                // With no saved position, layoutParams is cleared so createLayoutParams falls back
                // to the edge margin, placing the bubble at the bottom-start corner.
                if (xPercent == -1.0f && yPercent == -1.0f) {
                    layoutParams = null;
                    layoutParams = createLayoutParams();
                    windowManager.updateViewLayout(bubbleView, layoutParams);
                }
                // The listener removes itself, so it runs only for the first layout after
                // attaching.
                bubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        attached = true;
    }

    public void setListener(ReportBubbleListener listener) {
        this.listener = listener;
    }

    private WindowManager.LayoutParams createLayoutParams() {
        // TYPE_APPLICATION ties the window to the activity, and FLAG_NOT_FOCUSABLE leaves key
        // input and focus with the activity underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // With bottom and start gravity, x grows toward the end edge and y grows upward from the
        // bottom.
        params.gravity = Gravity.BOTTOM | Gravity.START;

        // The first call uses the edge margin; later calls keep the current x and y, so rebuilding
        // the params never moves the bubble.
        if (layoutParams == null) {
            params.x = edgeMargin;
            params.y = edgeMargin;
        } else {
            params.x = layoutParams.x;
            params.y = layoutParams.y;
        }

        return params;
    }

    /**
     * A requested x or y past the screen edge is pulled back by the bubble size, and one below
     * zero is held at zero.
     */
    private void updatePosition(int x, int y) {
        if (x > screenWidth) {
            // For example, with a width of 1080, a bubble 150 wide and x of 1200, x becomes 930.
            layoutParams.x = screenWidth - offsetX;
        } else {
            layoutParams.x = Math.max(0, x);
        }
        if (y > screenHeight) {
            layoutParams.y = screenHeight - offsetY;
        } else {
            layoutParams.y = Math.max(0, y);
        }

        windowManager.updateViewLayout(bubbleView, layoutParams);
    }

    private float touchOffsetX;
    private float touchOffsetY;

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        // -1 means no press is in progress.
        private long pressTime = -1L;

        private boolean isQuickTap() {
            // Both checks use a 200 ms threshold; a press lasting exactly 200 ms counts as neither
            // a tap nor a drag.
            return pressTime != -1 && System.currentTimeMillis() - pressTime < 200;
        }

        private boolean isDragging() {
            return pressTime != -1 && System.currentTimeMillis() - pressTime > 200;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setPressed(true);
                    // Returning true on down is needed for the listener to receive the move and up
                    // events that follow.
                    pressTime = System.currentTimeMillis();
                    // The bubble is anchored to the bottom, so the raw Y axis is inverted
                    touchOffsetX = layoutParams.x - event.getRawX();
                    // For example, with layoutParams.y of 100 and a raw Y of 1800, the offset is
                    // 1900. Moving the finger to 1700 then gives y = -1700 + 1900 = 200, so the
                    // bubble rises 100 pixels.
                    touchOffsetY = layoutParams.y - (event.getRawY() * -1);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Moves are ignored during the first 200 ms, so a short press does not shift
                    // the bubble.
                    if (isDragging()) {
                        int x = (int) (event.getRawX() + touchOffsetX);
                        int y = (int) (event.getRawY() * -1 + touchOffsetY);

                        updatePosition(x, y);
                        // The bubble grows while it is dragged and is shrunk back on release.
                        resize(true);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (isQuickTap()) {
                        // Returning false lets the view's own touch handling see the up event, so
                        // a quick tap reaches the click listeners instead of being treated as a
                        // drag.
                        return false;
                    }
                    if (listener != null) {
                        // The fractions are clamped to 0..1; for example, an x of 1200 on a
                        // 1080-wide screen gives 1.11, which is stored as 1.
                        float xPercent = (float) layoutParams.x / (float) screenWidth;
                        float yPercent = (float) layoutParams.y / (float) screenHeight;

                        if (xPercent > 1f) {
                            xPercent = 1f;
                        } else if (xPercent < 0f) {
                            xPercent = 0f;
                        }
                        if (yPercent > 1f) {
                            yPercent = 1f;
                        } else if (yPercent < 0f) {
                            yPercent = 0f;
                        }
                        listener.onPositionChanged(xPercent, yPercent);
                    }

                    // Runs on every non-tap release, even when no drag happened, so the bubble
                    // always returns to its normal size and elevation.
                    resize(false);
                    view.setPressed(false);
                    pressTime = -1L;
                    return true;
            }

            return false;
        }
    };

    private void resize(boolean shouldExpand) {
        // The early return keeps each move event from triggering another window layout once the
        // size already matches.
        if (expanded == shouldExpand) {
            return;
        }

        // Expanded size is the measured size plus 3%; for example, a 150-pixel-wide bubble becomes
        // 154 pixels wide. Collapsing goes back to wrap-content.
        layoutParams.width = shouldExpand ? (int) ((double) bubbleView.getWidth() * 1.03) : WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = shouldExpand ? (int) ((double) bubbleView.getHeight() * 1.03) : WindowManager.LayoutParams.WRAP_CONTENT;

        int elevation = shouldExpand ? 7 : 4;
        bubbleView.setElevation(ViewUtils.dpToPx(bubbleView.getContext(), elevation));

        windowManager.updateViewLayout(bubbleView, layoutParams);
        expanded = shouldExpand;
    }

    private DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // If no WindowManager is available, the metrics stay at zero, so the width and height read
        // as 0.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    private int getDisplayWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    private int getDisplayHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private void startProgressAnimation() {
        // 1500 steps over 15000 ms gives 10 ms per step, which is why a resumed start sets the
        // play time to progress * 10.
        recordingProgress.setMax(1500);

        progressAnimator = ValueAnimator.ofInt(0, recordingProgress.getMax());
        progressAnimator.setDuration(15000L);
        progressAnimator.setInterpolator(new LinearInterpolator());
        // The ring loops endlessly; it stops only when detach ends the animator.
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // For example, a stored progress of 750 starts playback at 7500 ms, halfway around
                // the ring.
                progressAnimator.setCurrentPlayTime(progress * 10);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The bar is set from the stored value before it is updated, then the new animated
                // value is saved for the next frame and for a later resume.
                recordingProgress.setProgress(progress);
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                progress = animatedValue;
            }
        });

        progressAnimator.start();
    }

}
