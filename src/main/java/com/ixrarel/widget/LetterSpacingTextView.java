package com.ixrarel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bellelor.pizzahut.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A extended TextView that added letter spacing and multi-line ellipsizing support.
 *
 * Two attributes are added to this TextView. The letter spacing is a number that used to specify the width between
 * drawing characters. Positive width value is the multiples of the letter width. Zero value keeps original width.
 * Negative values are not allowed. The default value is 0. The attribute is very similar to Photoshop kerning
 * function. The second attribute set or get useMultilineEllipsis. When this is true, TextView measures maxLine and
 * uses line breaking information to display. The default value is false. When set to true, maxLine is not supported
 * and ellipsize setting is null.
 */
public class LetterSpacingTextView extends CustomFontTextView implements FontCustomizable {

    /** Ellipses. */
    private static final String ELLIPSIS = "...";

    /**
     * Last known ellipsize state, exposed out to listeners.
     */
    private boolean isEllipsized;

    /**
     * When ellipsizing, this tracks whether we're currently looping or not.
     * This is necessary because calling setText() may result in a onTextChanged()
     * callback, thus causing recursion.
     */
    private boolean isProgrammaticChange;

    /**
     * Listeners are notified only when the ellipsized state flips.
     */
    private final List<EllipsizeListener> ellipsizeListeners = new ArrayList<EllipsizeListener>();

    /** Use multiline ellipsis ability or not. */
    private boolean useMultilineEllipsis = false;

    /** Text default spacing is -1. For negative of letterSpacing() function. */
    private float letterSpacing = -1f;

    private float lineSpacingMultiplier = 1.0f;
    private float lineAdditionalVerticalPadding = 0.0f;

    /** Switch flag for recalculate ellipsize work. */
    private boolean isStale;
    private String fullText;
    /**
     * Integer.MAX_VALUE means the line count is derived from the view's height instead.
     */
    private int maxLines = -1;

    private CharSequence originalText;

    public LetterSpacingTextView(final Context context) {
        this(context, null);
    }

    public LetterSpacingTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterSpacingTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // The typeface is applied again here even though the superclass constructor already
        // applied it.
        CustomFontUtils.extractTypeface(attrs, this);

        TransformationMethod method = getTransformationMethod();
        if (null != method) {
            fullText = method.getTransformation(getText(), this).toString();
        }
        // Negative values are stored as 0, and 0 disables spacing.
        setLetterSpacing(getLetterSpacing(attrs, this));
        applyLetterSpacing();

        // Get new customization attr values (index 1: useMultilineEllipsis)
        TypedArray aa = context.obtainStyledAttributes(attrs, R.styleable.LetterSpacingTextView);
        useMultilineEllipsis = aa.getBoolean(1, false);
        aa.recycle();

        // Get maxLines array from parent first, or set a max value as default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLines });
        // With no maxLines attribute, the value defaults to Integer.MAX_VALUE, which means fit to
        // the height.
        setMaxLines(typedArray.getInt(0, Integer.MAX_VALUE));
        typedArray.recycle();

        isStale = true;
    }

    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Keeps the unspaced text, because the spaced version is built from this text.
        originalText = text;
        // Called from the superclass constructor before the fields are initialised. There,
        // letterSpacing is still 0, so nothing is applied.
        applyLetterSpacing();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        this.maxLines = maxlines;
        isStale = true;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // The spacing values are stored so that the measuring layouts match what is drawn.
        this.lineAdditionalVerticalPadding = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // Text set by ellipsizeText must not overwrite fullText, or the text would be truncated
        // again on each pass.
        if (!isProgrammaticChange) {
            fullText = text.toString();
            isStale = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Truncation is deferred to drawing time because it needs the final width and height.
        if (useMultilineEllipsis && isStale) {
            // do ellipsize at every onDraw round which seems match maxLines semantics in onDraw.
            ellipsizeText();
        }
        super.onDraw(canvas);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size only matters when the line count comes from the view's height.
        if (ellipsizingLastFullyVisibleLine()) {
            isStale = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        if (ellipsizingLastFullyVisibleLine()) {
            isStale = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        isStale = true;
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize settings is not allowed to use append ellipsize method.
        if (!useMultilineEllipsis) {
            super.setEllipsize(where);
        }
    }

    /**
     * Set a font for the label.
     *
     * @param fontName  name of the font
     */
    @Override
    public void setFont(final String fontName) {
        CustomFontUtils.setFont(fontName, this);
    }

    /**
     * Add letter spacing. The width is a positive number or zero as the Photoshop kerning function.
     *
     * @param spacing The spacing of each character of the text.
     * @see android.widget.TextView#setLetterSpacing(float)
     */
    @Override
    public void setLetterSpacing(float spacing) {
        // Both -1 and negative values become 0.
        letterSpacing = Math.max(0, spacing);
    }

    protected void applyLetterSpacing() {
        // The -1 test can never fail after the clamp in setLetterSpacing. Only a positive value
        // applies spacing.
        if (null != originalText && -1 != letterSpacing && letterSpacing > 0) {
            SpannableString finalText = applyLetterSpacingToSequence(originalText, letterSpacing);
            // Calls super.setText, so originalText stays unspaced and this does not recurse.
            super.setText(finalText, BufferType.SPANNABLE);
        }

    }

    private int getVisibleLines() {
        int result;
        if (ellipsizingLastFullyVisibleLine()) {
            result = getFullyVisibleLinesCount();
            // A height that fits no whole line still shows a single line.
            if (result == -1) {
                result = 1;
            }
        } else {
            result = maxLines;
        }
        return result;
    }

    public boolean ellipsizingLastFullyVisibleLine() {
        return maxLines == Integer.MAX_VALUE;
    }

    private int getFullyVisibleLinesCount() {
        // One line of empty text gives the line height. For example, a 100px inner height with a
        // line bottom of 24 gives 4 lines.
        Layout layout = createWorkingLayout("");
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int lineHeight = layout.getLineBottom(0);
        return height / lineHeight;
    }

    /**
     * Essentially, we're going to loop through the text, slowly chiseling off characters until
     * we eventually fit in the space allotted.  We take a first shot at ellipsizing by measuring the
     * full untruncated text.  We then repeatedly chisel off words.
     *
     * We cache expensive checks that are likely (or guaranteed) to be called repeatedly.
     */
    private void ellipsizeText() {
        String text = fullText;
        String ellipsis = ELLIPSIS;
        // Measures at the current width, ignoring maxLines, to find where lines end.
        Layout layout = createWorkingLayout(text);

        boolean changed = false;
        // Works on fullText, which holds the spaced characters when letter spacing is on.
        int maxLineCount = getVisibleLines();

        if (letterSpacing > 0) {
            String letterSpacingEllipsesText = applyLetterSpacingToSequence(ELLIPSIS, letterSpacing).toString();
            ellipsis = letterSpacingEllipsesText;
        }

        if (layout.getLineCount() > maxLineCount) {
            // truncate line by line to make sure the max lines.
            text = fullText.substring(0, layout.getLineEnd(maxLineCount - 1)).trim();

            // Removes a trailing word each pass. Once no space is left, it removes one character
            // at a time until the text plus the ellipsis fits.
            while (createWorkingLayout(text + ellipsis).getLineCount() > maxLineCount) {
                int lastSpace = text.lastIndexOf(' ');
                if (lastSpace == -1) {
                    if (text.length() > 0) {
                        text = text.substring(0, text.length() - 1);
                    } else {
                        break;
                    }
                } else {
                    text = text.substring(0, lastSpace);
                }
            }

            if (letterSpacing > 0) {
                // Drops the same number of characters as the spaced ellipsis length. Text shorter
                // than that becomes empty.
                String trimmedEllipsis = text.substring(0, Math.max(0, text.length() - ellipsis.length())).trim();
                text = trimmedEllipsis;
            }
            // We should do this only if the ellipsis actually was drawn.
            text = text.trim() + ellipsis;
            changed = true;
        }

        // After the text is all finalized, the runtime representation is going to be updated, so we'd rather not
        // set the flag early on.
        if (!text.equals(getText())) {
            // Set the flag that editing operation is programmatic.
            isProgrammaticChange = true;
            try {
                // Removes the spacing characters. setText then applies letter spacing again from
                // the result.
                setText(text.replace("\u00A0", ""), BufferType.SPANNABLE);
            } finally {
                isProgrammaticChange = false;
            }
        }
        isStale = false;
        // Listeners hear only transitions, not every recalculation.
        if (changed != isEllipsized) {
            isEllipsized = changed;
            for (EllipsizeListener listener : ellipsizeListeners) {
                listener.ellipsizeStateChanged(isEllipsized);
            }
        }
    }

    /**
     * Generates a {@link Layout} for the provided text display parameters. Does not consider 'maxLines' at all since
     * it's intended for internal use.
     */
    private Layout createWorkingLayout(String workingText) {
        // A zero or negative inner width, as before layout, makes the StaticLayout constructor
        // throw.
        SpannableString measured = new SpannableString(workingText);
        if (letterSpacing > 0) {
            for (int i = workingText.indexOf('\u00A0'); i >= 0; i = workingText.indexOf('\u00A0', i + 1)) {
                measured.setSpan(new ScaleXSpan((letterSpacing + 1) / 10), i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return new StaticLayout(
                measured,
                getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier,
                lineAdditionalVerticalPadding,
                false);
    }

    /**
     * Adds a listener that will be called when the ellipsize state changes.
     */
    public void addEllipsizeListener(EllipsizeListener listener) {
        if (null == listener) {
            // Rejects null early, so the notify loop never needs a null check.
            throw new NullPointerException();
        }
        ellipsizeListeners.add(listener);
    }

    /**
     * Removes the given listener from the set of listeners that will be called
     * on a ellipsize state change.
     */
    public void removeEllipsizeListener(EllipsizeListener listener) {
        int i = ellipsizeListeners.indexOf(listener);
        if (i >= 0) {
            ellipsizeListeners.remove(i);
        }
    }

    /**
     * Setter for use multi-line ellipsize or not. Until this call, ellipsize will in use.
     *
     * @param multiline The switcher of multi-line ellipsize.
     */
    public void useMultilineEllipsis(boolean multiline) {
        // This does not mark the text stale. The new setting takes effect when the next
        // recalculation runs.
        useMultilineEllipsis = multiline;
    }

    /**
     * A listener that will be notified when the ellipsize state changes.
     */
    public static interface EllipsizeListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }

    /**
     * Get the LetterSpacingText default letter spacing width as the Photoshop kerning function.
     *
     * @param attrs        The AttributeSets.
     * @param textView     TextView instance.
     * @return             The letter spacing value in float.
     */
    public float getLetterSpacing(final AttributeSet attrs, TextView textView) {
        Context context = textView.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LetterSpacingTextView);
        // index 0: letter spacing
        float letterSpacing = a.getFloat(0, 0f);
        a.recycle();
        return letterSpacing;
    }

    /**
     * Apply a letter space to text.
     *
     * @param source            Source text
     * @param spacing           Number of pixels to expand between letters.
     * @return  A SpannableString with the applied style.
     */
    public SpannableString applyLetterSpacingToSequence(final CharSequence source, float spacing) {
        SpannableString finalText = null;

        if (null == source) {
            return finalText;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < source.length(); i++) {
            builder.append(source.charAt(i));
            if (i + 1 < source.length()) {
                builder.append("\u00A0");
            }
        }
        finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            for (int i = 1; i < builder.toString().length(); i+=2) {
                // Each spacer's width is scaled by (spacing+1)/10. For example, spacing 1 gives
                // 0.2 of a no-break space.
                ScaleXSpan scaleXSpan = new ScaleXSpan((spacing + 1) / 10);
                finalText.setSpan(scaleXSpan, i, i + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return finalText;
    }

}
