/*
 * Draws the view's content description as a bold, white, centred word on top of the image that
 * ImageView paints, and sizes the view to fit that word. One paint, set up in the constructor at
 * 12 sp, serves both measuring and drawing, so a change to its size moves both the measured bounds
 * and the baseline.
 */
package garrerix.pattaya.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/** An image button that writes its content description as its word over its image. */
public class WordImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
	}

	private String word() {
		return String.valueOf(getContentDescription());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Padding is half the text size. The width is the word plus padding on each side, and the
		// height is the font spacing plus one padding. For example, 24 px text gives 12 px of
		// padding, so a word 100 px wide measures 124. resolveSize then lets an exact or at-most
		// spec from the parent override these.
		float padding = paint.getTextSize() / 2;
		setMeasuredDimension(resolveSize((int) (paint.measureText(word()) + 2 * padding), widthMeasureSpec),
				resolveSize((int) (paint.getFontSpacing() + padding), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// ascent is negative, so (height - ascent - descent) / 2 centres the glyph box vertically.
		// For example, a height of 48 with ascent -22 and descent 6 puts the baseline at 32.
		canvas.drawText(word(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2, paint);
	}
}
