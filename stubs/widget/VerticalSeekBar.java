// Stand-in for the unserved vertical seek bar widget, written for this app:
// a SeekBar drawn and touched vertically, progress growing upward (bottom = 0, top = max).
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                trackTouch(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return true;
        }
    }

    private void trackTouch(float y) {
        int trackHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (trackHeight <= 0) {
            return;
        }
        int max = getMax();
        int progress = max - Math.round(max * (y - getPaddingTop()) / trackHeight);
        setProgress(Math.max(0, Math.min(max, progress)));
        // SeekBar places its thumb along getWidth(); re-run the swapped size so it follows the height.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), true);
        }
    }
}
