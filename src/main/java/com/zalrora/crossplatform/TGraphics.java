/*
 * Declares the one drawing surface that painting code works against on every platform, with C as
 * the platform's colour type and F as its font type. The surface keeps drawing settings such as
 * colours, line width, transform, clip and antialiasing, and save and restore bracket changes to
 * them. AbstractTGraphics builds drawClippedImage from save, clip, drawImage and restore, so a
 * subclass of it has to supply those four.
 */
package com.zalrora.crossplatform;

import com.macrofocus.geom.AffineTransform;
import com.macrofocus.geom.Polygon;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.igraphics.CPImage;
import com.macrofocus.igraphics.IGraphics;
import com.macrofocus.labeling.EnhancedLabel;

import java.awt.Image;
import java.awt.Paint;

/**
 * Canvas-style drawing surface, parameterised on the platform's colour and font types: fill and
 * stroke colours, transforms and clip kept on a save/restore stack, text, images and labels.
 */
public interface TGraphics<C, F> {
    CPColorFactory<C, F> getColorFactory();

    void paintLabel(EnhancedLabel<C, F> l, int x, int y, int w, int h);

    PreferredSize sizeLabel(EnhancedLabel<C, F> l, int w, int h);

    /**
     * Each save needs a matching restore afterwards, because an unmatched one leaves the stack
     * deeper and its changes in force for later drawing.
     */
    void save();

    /**
     * Pops back to the settings of the most recent save.
     */
    void restore();

    void draw3DRect(int x, int y, int width, int height, boolean raised);

    void fill3DRect(int x, int y, int width, int height, boolean raised);

    void stroke(Shape s);

    void fillText(String str, int x, int y);

    void fillText(String str, float x, float y);

    void fill(Shape s);

    void setPaint(Paint paint);

    void setLineWidth(double lw);

    void setLineDash(double[] dashPattern);

    boolean isInterpolationBilinear();

    void setInterpolationBilinear(boolean interpolationBilinear);

    boolean isAntialias();

    void setAntialias(boolean antialias);

    boolean isTextAntialias();

    void setTextAntialias(boolean antialias);

    void translate(int x, int y);

    void translate(double tx, double ty);

    void rotate(double theta);

    void rotate(double theta, double x, double y);

    void scale(double sx, double sy);

    void shear(double shx, double shy);

    void transform(AffineTransform Tx);

    void setTransform(AffineTransform Tx);

    AffineTransform getTransform();

    void setGlobalAlpha(double alpha);

    void setBackground(CPColor<C> color);

    C getBackground();

    /**
     * The clip stays narrowed until the restore of an enclosing save, which is why
     * drawClippedImage in AbstractTGraphics calls save first.
     */
    void clip(Shape s);

    void setFill(CPColor<C> c);

    void setStroke(CPColor<C> c);

    void setColor(CPColor<C> c);

    void setRadialGradient();

    boolean isPaintingForPrint();

    void setPaintingForPrint(boolean paintingForPrint);

    /**
     * The result is typed Object, so a caller must cast it to the platform's own graphics type.
     */
    Object getNativeGraphics();

    IGraphics<C, F> getIGraphics();

    F getFont();

    void setFont(F font);

    double getStringWidth(String text);

    void strokeLine(int x1, int y1, int x2, int y2);

    void fillRect(int x, int y, int width, int height);

    void drawRect(int x, int y, int width, int height);

    void clearRect(int x, int y, int width, int height);

    void strokeRect(double x, double y, double width, double height);

    void fillRect(double x, double y, double width, double height);

    void strokeRoundRect(double x, double y, double width, double height, double arcWidth, double arcHeight);

    void fillRoundRect(double x, double y, double width, double height, double arcWidth, double arcHeight);

    void drawOval(int x, int y, int width, int height);

    void fillOval(int x, int y, int width, int height);

    void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle);

    void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle);

    void drawPolyline(int[] xPoints, int[] yPoints, int nPoints);

    void drawPolygon(int[] xPoints, int[] yPoints, int nPoints);

    void drawPolygon(Polygon p);

    void fillPolygon(int[] xPoints, int[] yPoints, int nPoints);

    void fillPolygon(Polygon p);

    /**
     * As with getNativeGraphics, the caller casts the returned Object to the platform's image
     * type.
     */
    Object createImage(int width, int height);

    boolean drawNativeImage(Image img, int x, int y);

    boolean drawImage(CPImage img, int x, int y);

    /**
     * The boolean result is what drawClippedImage in AbstractTGraphics hands back to its own
     * caller.
     */
    boolean drawImage(CPImage img, int x, int y, int width, int height);

    @Deprecated
    Rectangle getClipRect();

    boolean hitClip(int x, int y, int width, int height);

    Rectangle getClipBounds(Rectangle r);

    /**
     * Draws img at x, y scaled to width by height, showing only the part inside shape.
     */
    boolean drawClippedImage(CPImage img, int x, int y, int w, int h, int width, int height, Rectangle bounds, Shape shape);

    void softClip(Shape shape);

    boolean hitClip(Rectangle bounds);
}
