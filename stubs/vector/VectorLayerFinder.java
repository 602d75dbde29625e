// Stand-in for the unserved vector layer library, written for this app:
// reads a <vector> drawable's paths, shows them on an ImageView and lets each named path be recoloured.
package vector;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VectorLayerFinder {

    // obtainStyledAttributes wants the attribute ids in ascending order.
    private static final int[] VECTOR_ATTRS = {
        android.R.attr.height, android.R.attr.width, android.R.attr.viewportWidth, android.R.attr.viewportHeight
    };
    private static final int[] PATH_ATTRS = {android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData};

    private final List<Layer> layers = new ArrayList<>();
    private final LayersDrawable drawable = new LayersDrawable();
    private int width;
    private int height;
    private float viewportWidth = 1;
    private float viewportHeight = 1;

    public VectorLayerFinder(Context context, int drawableId, ImageView imageView) {
        XmlResourceParser parser = context.getResources().getXml(drawableId);
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("vector".equals(parser.getName())) {
                    TypedArray a = context.obtainStyledAttributes(parser, VECTOR_ATTRS);
                    height = Math.round(a.getDimension(0, 0));
                    width = Math.round(a.getDimension(1, 0));
                    viewportWidth = a.getFloat(2, width);
                    viewportHeight = a.getFloat(3, height);
                    a.recycle();
                } else if ("path".equals(parser.getName())) {
                    TypedArray a = context.obtainStyledAttributes(parser, PATH_ATTRS);
                    String pathData = a.getString(2);
                    if (pathData != null) {
                        layers.add(new Layer(a.getString(0), a.getColor(1, Color.TRANSPARENT),
                                PathParser.createPathFromPathData(pathData)));
                    }
                    a.recycle();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read vector drawable " + drawableId, e);
        } finally {
            parser.close();
        }
        imageView.setImageDrawable(drawable);
    }

    public Layer findLayer(String name) {
        for (Layer layer : layers) {
            if (name.equals(layer.name)) {
                return layer;
            }
        }
        return null;
    }

    public class Layer {

        private final String name;
        private final Path path;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Layer(String name, int fillColor, Path path) {
            this.name = name;
            this.path = path;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
        }

        public void setFillColor(int color) {
            paint.setColor(color);
            drawable.invalidateSelf();
        }
    }

    private class LayersDrawable extends Drawable {

        private int alpha = 255;
        private ColorFilter colorFilter;

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            canvas.scale(bounds.width() / viewportWidth, bounds.height() / viewportHeight);
            for (Layer layer : layers) {
                int color = layer.paint.getColor();
                layer.paint.setAlpha(Color.alpha(color) * alpha / 255);
                layer.paint.setColorFilter(colorFilter);
                canvas.drawPath(layer.path, layer.paint);
                layer.paint.setColor(color);
            }
            canvas.restore();
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            this.colorFilter = colorFilter;
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
