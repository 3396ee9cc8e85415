package com.evtario.appbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that spreads every full line to the view's width, for long introduction texts. The
 * last line of a paragraph keeps its natural spacing.
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is never called, so the text colour and drawable state are copied onto the
        // paint by hand.
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        String text = getText().toString();
        Layout layout = getLayout();
        int left = getPaddingLeft();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            String line = text.substring(layout.getLineStart(i), layout.getLineEnd(i));
            float baseline = getPaddingTop() + layout.getLineBaseline(i);
            // A line is spread only when it is neither the last line nor ends a paragraph; a line
            // ending in a newline keeps its natural spacing.
            if (i < lineCount - 1 && !line.endsWith("\n")) {
                drawJustifiedLine(canvas, paint, line, left, baseline, width);
            } else {
                // The trailing newline is cut so it is not drawn as a glyph.
                canvas.drawText(line.endsWith("\n") ? line.substring(0, line.length() - 1) : line,
                        left, baseline, paint);
            }
        }
    }

    /**
     * The space left at the end of the line is shared out evenly between its characters.
     */
    private void drawJustifiedLine(Canvas canvas, TextPaint paint, String line, float x, float baseline,
                                   int width) {
        // A line of zero or one characters has no gaps to share, and the divisor below would be
        // zero.
        if (line.length() < 2) {
            canvas.drawText(line, x, baseline, paint);
            return;
        }
        // Example: width 300, text measuring 270 over 11 characters gives 10 gaps of 3 px each.
        float gap = (width - paint.measureText(line)) / (line.length() - 1);
        for (int i = 0; i < line.length(); i++) {
            String c = String.valueOf(line.charAt(i));
            canvas.drawText(c, x, baseline, paint);
            x += paint.measureText(c) + gap;
        }
    }
}
