package Comman;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its text justified: the words are wrapped to the width and the gaps of every line are
 * spread to fill it, except the last line of each paragraph ('\n' starts one), which is placed by
 * the alignment (LEFT by default). Its height is that of the wrapped lines.
 */
public class JustifiedTextView extends View {

    private String text = "";
    private Paint.Align alignment = Paint.Align.LEFT;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Each line's words and whether the line is spread to the full width.
     */
    private final List<String[]> lineWords = new ArrayList<String[]>();
    private final List<Boolean> lineJustified = new ArrayList<Boolean>();
    private int linesWidth = -1;

    public JustifiedTextView(Context context) {
        super(context);
        init();
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JustifiedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        textChanged();
    }

    public void setAlignment(Paint.Align alignment) {
        this.alignment = alignment;
        invalidate();
    }

    public void setTypeFace(Typeface typeface) {
        paint.setTypeface(typeface);
        textChanged();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setTextSize(int unit, float size) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        textChanged();
    }

    private void textChanged() {
        linesWidth = -1;
        requestLayout();
        invalidate();
    }

    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent + fm.leading;
    }

    /**
     * Wraps the text to width (the room between the paddings). A word wider than the whole line
     * is cut where it no longer fits.
     */
    private void breakLines(int width) {
        if (width == linesWidth) {
            return;
        }
        linesWidth = width;
        lineWords.clear();
        lineJustified.clear();
        float space = paint.measureText(" ");
        for (String paragraph : text.split("\n", -1)) {
            List<String> words = new ArrayList<String>();
            for (String word : paragraph.trim().split("\\s+")) {
                if (word.length() == 0) {
                    continue;
                }
                // Splits a word that cannot fit on any line.
                while (width > 0 && word.length() > 1 && paint.measureText(word) > width) {
                    int cut = paint.breakText(word, true, width, null);
                    if (cut < 1) {
                        cut = 1;
                    }
                    words.add(word.substring(0, cut));
                    word = word.substring(cut);
                }
                words.add(word);
            }
            List<String> line = new ArrayList<String>();
            float lineWidth = 0;
            for (String word : words) {
                float wordWidth = paint.measureText(word);
                if (!line.isEmpty() && lineWidth + space + wordWidth > width) {
                    lineWords.add(line.toArray(new String[0]));
                    lineJustified.add(true);
                    line = new ArrayList<String>();
                    lineWidth = 0;
                }
                lineWidth += (line.isEmpty() ? 0 : space) + wordWidth;
                line.add(word);
            }
            // The paragraph's last line (also an empty line) is not spread.
            lineWords.add(line.toArray(new String[0]));
            lineJustified.add(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // No width given: one line per paragraph.
            float widest = 0;
            for (String paragraph : text.split("\n", -1)) {
                widest = Math.max(widest, paint.measureText(paragraph.trim()));
            }
            width = (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight();
        }
        breakLines(Math.max(0, width - getPaddingLeft() - getPaddingRight()));
        int height = (int) Math.ceil(lineWords.size() * lineHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        breakLines(Math.max(0, width));
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = lineHeight();
        float space = paint.measureText(" ");
        float baseline = getPaddingTop() - fm.ascent;
        for (int i = 0; i < lineWords.size(); i++) {
            String[] words = lineWords.get(i);
            float wordsWidth = 0;
            for (String word : words) {
                wordsWidth += paint.measureText(word);
            }
            float gap = space;
            float x = getPaddingLeft();
            if (lineJustified.get(i) && words.length > 1) {
                gap = (width - wordsWidth) / (words.length - 1);
            } else {
                float used = wordsWidth + space * Math.max(0, words.length - 1);
                if (alignment == Paint.Align.CENTER) {
                    x += (width - used) / 2;
                } else if (alignment == Paint.Align.RIGHT) {
                    x += width - used;
                }
            }
            for (String word : words) {
                canvas.drawText(word, x, baseline, paint);
                x += paint.measureText(word) + gap;
            }
            baseline += lineHeight;
        }
    }
}
