/*
 * Lays out and draws text justified across the view's width. breakLines splits the text into lines
 * of words for a given inner width and caches them in line_words and line_justified until the
 * width or the text changes. onMeasure and onDraw both call it, so the measured height and the
 * drawn lines come from the same break. Setters that change the text, size or typeface go through
 * textChanged, which drops the cache and asks for a new layout; a colour change only redraws.
 */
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
 * spread to fill it, except the last line of each paragraph ('\n' starts one), which is placed at
 * the left. Its height is that of the wrapped lines.
 */
public class JustifiedTextView extends View {

    private String text = "";
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Each line's words and whether the line is spread to the full width.
     */
    private final List<String[]> line_words = new ArrayList<String[]>();
    private final List<Boolean> line_justified = new ArrayList<Boolean>();
    /**
     * The width the cached lines were broken for. -1 forces a new break, since breakLines always
     * gets a width of 0 or more.
     */
    private int lines_width = -1;

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    /**
     * The callers ask for Paint.Align.LEFT, the only placement drawn.
     */
    public void setAlignment(Paint.Align alignment) {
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
        lines_width = -1;
        requestLayout();
        invalidate();
    }

    private float lineHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The distance from one baseline to the next: ascent is negative, so descent minus ascent
        // is the glyph height, and the font's leading is added on top.
        return fm.descent - fm.ascent + fm.leading;
    }

    /**
     * Wraps the text to width (the room between the paddings).
     */
    private void breakLines(int width) {
        if (width == lines_width) {
            return;
        }
        lines_width = width;
        line_words.clear();
        line_justified.clear();
        float space = paint.measureText(" ");
        // The -1 limit keeps trailing empty strings, so "a\n\n" gives three paragraphs, and the
        // two blank ones become empty lines.
        for (String paragraph : text.split("\n", -1)) {
            List<String> words = new ArrayList<String>();
            // Trimming first stops a leading space from making an empty first word. An empty
            // paragraph still splits into one empty string, which the check below skips.
            for (String word : paragraph.trim().split("\\s+")) {
                if (word.length() == 0) {
                    continue;
                }
                words.add(word);
            }
            List<String> line = new ArrayList<String>();
            float lineWidth = 0;
            for (String word : words) {
                float wordWidth = paint.measureText(word);
                // A word that would overflow starts a new line unless the line is empty, so a word
                // wider than the width sits alone and overflows. E.g. width 100, line at 80, space
                // 5 and word 20: 105 > 100, so the word moves down.
                if (!line.isEmpty() && lineWidth + space + wordWidth > width) {
                    line_words.add(line.toArray(new String[0]));
                    line_justified.add(true);
                    line = new ArrayList<String>();
                    lineWidth = 0;
                }
                lineWidth += (line.isEmpty() ? 0 : space) + wordWidth;
                line.add(word);
            }
            // The paragraph's last line (also an empty line) is not spread.
            line_words.add(line.toArray(new String[0]));
            line_justified.add(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        breakLines(Math.max(0, width - getPaddingLeft() - getPaddingRight()));
        // The height is one line height per line, rounded up, plus the vertical padding. An empty
        // text still gives one empty line.
        int height = (int) Math.ceil(line_words.size() * lineHeight()) + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or smaller height from the parent override this one.
        setMeasuredDimension(width, resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The text is broken again at the drawn width in case it differs from the measured one;
        // the same width returns the cached lines.
        breakLines(Math.max(0, width));
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = lineHeight();
        float space = paint.measureText(" ");
        // ascent is negative, so the first baseline sits one ascent below the top padding.
        float baseline = getPaddingTop() - fm.ascent;
        for (int i = 0; i < line_words.size(); i++) {
            String[] words = line_words.get(i);
            float wordsWidth = 0;
            for (String word : words) {
                wordsWidth += paint.measureText(word);
            }
            float gap = space;
            float x = getPaddingLeft();
            // Only wrapped lines with two or more words are spread, and the room left over is
            // shared between the gaps. E.g. width 200 with words 50, 60 and 30 gives a gap of (200
            // - 140) / 2 = 30.
            if (line_justified.get(i) && words.length > 1) {
                gap = (width - wordsWidth) / (words.length - 1);
            }
            for (String word : words) {
                canvas.drawText(word, x, baseline, paint);
                x += paint.measureText(word) + gap;
            }
            baseline += lineHeight;
        }
    }
}
