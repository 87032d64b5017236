// Stand-in, not the real youtube-play-icon library: a drawable that shows a filled play triangle
// or two pause bars in one colour. State changes are drawn at once, without animation.
package rm.com.youtubeplayicon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class PlayIconDrawable extends Drawable {
    private static final int INTRINSIC_SIZE = 48;

    public enum IconState {
        PLAY,
        PAUSE
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int color;
    private int alpha = 255;
    private IconState iconState;

    private PlayIconDrawable(int color, IconState iconState) {
        this.color = color;
        this.iconState = iconState;
        paint.setStyle(Paint.Style.FILL);
    }

    public static Builder builder() {
        return new Builder();
    }

    public IconState getIconState() {
        return iconState;
    }

    public void animateToState(IconState state) {
        iconState = state;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // The icon fills a square centred in the bounds.
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        float x = bounds.left + (bounds.width() - size) / 2f;
        float y = bounds.top + (bounds.height() - size) / 2f;

        paint.setColor(color);
        paint.setAlpha(Color.alpha(color) * alpha / 255);

        if (iconState == IconState.PAUSE) {
            canvas.drawRect(x + size * 0.25f, y + size * 0.2f, x + size * 0.42f, y + size * 0.8f, paint);
            canvas.drawRect(x + size * 0.58f, y + size * 0.2f, x + size * 0.75f, y + size * 0.8f, paint);
        } else {
            path.reset();
            path.moveTo(x + size * 0.25f, y + size * 0.2f);
            path.lineTo(x + size * 0.8f, y + size * 0.5f);
            path.lineTo(x + size * 0.25f, y + size * 0.8f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return INTRINSIC_SIZE;
    }

    @Override
    public int getIntrinsicHeight() {
        return INTRINSIC_SIZE;
    }

    public static class Builder {
        private int color = Color.WHITE;
        private IconState initialState = IconState.PLAY;

        Builder() {
        }

        public Builder withColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * The stand-in does not animate, so the duration is not used.
         */
        public Builder withDuration(int duration) {
            return this;
        }

        public Builder withInitialState(IconState state) {
            this.initialState = state;
            return this;
        }

        /**
         * Builds the drawable, sets it as the view's image and returns it.
         */
        public PlayIconDrawable into(ImageView view) {
            PlayIconDrawable drawable = new PlayIconDrawable(color, initialState);
            view.setImageDrawable(drawable);
            return drawable;
        }
    }
}
