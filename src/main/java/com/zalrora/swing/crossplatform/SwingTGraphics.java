/*
 * Implements the cross-platform drawing contract on a Java2D Graphics2D held in gc, forwarding
 * most calls to it after converting geometry, colors and transforms from the common types. save
 * pushes the current Graphics2D and swaps in a copy, and restore disposes that copy and pops the
 * previous one, so each call acts on whatever gc is at that moment. Labels are painted and
 * measured through one reused renderer per instance, painted via a shared CellRendererPane.
 * Clipped images go either through the base class's hard clip or through an antialiased alpha mask
 * built offscreen.
 */
package com.zalrora.swing.crossplatform;

import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.geom.AffineTransform;
import com.macrofocus.geom.Ellipse2D;
import com.macrofocus.geom.Polygon;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.igraphics.CPImage;
import com.macrofocus.igraphics.IGraphics;
import com.macrofocus.igraphics.swing.SwingIGraphics;
import com.macrofocus.labeling.EnhancedJLabelRenderer;
import com.macrofocus.labeling.EnhancedLabel;
import com.zalrora.crossplatform.AbstractTGraphics;
import com.zalrora.crossplatform.PreferredSize;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.Stack;

import javax.swing.CellRendererPane;

public class SwingTGraphics extends AbstractTGraphics<Color, Font> {

    /**
     * Hard clips with the base class, Soft masks the image itself, and Auto picks one on each call
     * from the antialiasing hint. Auto picks hard clipping only when antialiasing is off.
     */
    private enum Clipping { Hard, Soft, Auto };

    /**
     * As a final constant set to Auto, it sends the decision in drawClippedImage to the
     * antialiasing hint on every call.
     */
    private final static Clipping clipping = Clipping.Auto;

    private CPColor<Color> fill; // todo get rid of this one!
    private CPColor<Color> stroke; // todo get rid of this one!

    /**
     * Graphics objects replaced by save, most recent on top. save and restore must be paired: a
     * restore without a matching save pops an empty stack and throws EmptyStackException.
     */
    private final Stack<Graphics2D> stack = new Stack<>();

    /**
     * One renderer per instance, overwritten by setData for each label painted or measured.
     */
    private final EnhancedJLabelRenderer component = new EnhancedJLabelRenderer();

    private final SwingPreferredSize preferredSize = new SwingPreferredSize(component);

    /**
     * Shared by all instances; painting through it lets the renderer draw at any rectangle without
     * belonging to a visible container.
     */
    private static CellRendererPane cellRendererPane = new CellRendererPane();

    @SuppressWarnings("SuspiciousNameCombination")
    public Graphics2D gc;

    private boolean paintingForPrint = false;

    public SwingTGraphics(Graphics2D gc) {
        this.gc = gc;
    }

    @Override
    public CPColorFactory<Color, Font> getColorFactory() {
        // The raw cast returns the Swing factory under the generic factory interface.
        return (CPColorFactory) SwingFactory.getInstance();
    }

    @Override
    public void paintLabel(EnhancedLabel<Color, Font> l, int x, int y, int w, int h) {
        component.setData(l);
        // The renderer is painted at x, y, sized w by h, into the current gc.
        cellRendererPane.paintComponent(gc, component, null, x, y, w, h);
    }

    @Override
    public PreferredSize sizeLabel(EnhancedLabel<Color, Font> l, int w, int h) {
        component.setData(l);
        // Sizes are read lazily from the shared renderer, so a later paintLabel or sizeLabel on
        // this instance changes what this object reports.
        return new EnhancedJLabelPreferredSize(gc, component);
    }

    @Override
    public void save() {
        stack.push(gc);
        // create gives a copy with its own transform, clip, color and hints, so changes made after
        // save leave the pushed graphics untouched.
        gc = (Graphics2D)gc.create();
    }

    @Override
    public void restore() {
        // The copy is disposed before popping, which releases it and brings back the state from
        // before save.
        gc.dispose();
        gc = stack.pop();
    }

    @Override
    public void draw3DRect(int x, int y, int width, int height, boolean raised) {
        gc.draw3DRect(x, y, width, height, raised);
    }

    @Override
    public void fill3DRect(int x, int y, int width, int height, boolean raised) {
        gc.fill3DRect(x, y, width, height, raised);
    }

    @Override
    public void stroke(Shape s) {
        // Integer rectangles are tested first, so they take the int drawRect path even if they
        // also match a later branch. Double rectangles keep fractional coordinates, ellipses map
        // to the AWT ellipse, and any other shape goes through the ShapeShape adapter.
        if (s instanceof com.macrofocus.geom.Rectangle) {
            Rectangle r = (Rectangle) s;
            gc.drawRect(r.x, r.y, r.width, r.height);
        } else if (s instanceof Rectangle2D) {
            Rectangle2D r = (Rectangle2D) s;
            strokeRect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        } else if (s instanceof Ellipse2D) {
            Ellipse2D r = (Ellipse2D) s;
            gc.draw(new java.awt.geom.Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
        } else {
            gc.draw(new ShapeShape(s));
        }
    }

    @Override
    public void fillText(String str, int x, int y) {
        gc.drawString(str, x, y);
    }

    @Override
    public void fillText(String str, float x, float y) {
        gc.drawString(str, x, y);
    }

    @Override
    public void fill(Shape s) {
        if (s instanceof com.macrofocus.geom.Rectangle) {
            Rectangle r = (Rectangle) s;
            gc.fillRect(r.x, r.y, r.width, r.height);
        } else if (s instanceof Rectangle2D) {
            Rectangle2D r = (Rectangle2D) s;
            fillRect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
        } else if (s instanceof Ellipse2D) {
            Ellipse2D r = (Ellipse2D) s;
            gc.fill(new java.awt.geom.Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
        } else {
            gc.fill(new ShapeShape(s));
        }
    }

    @Override
    public void setPaint(Paint paint) {
        gc.setPaint(paint);
    }

    @Override
    public void setLineWidth(double lw) {
        // A new stroke replaces the whole stroke, so any dash pattern set earlier is dropped.
        gc.setStroke(new BasicStroke((float)lw));
    }

    @Override
    public void setLineDash(double[] dashPattern) {
        // The stroke is rebuilt at width 1 with butt caps, miter joins, miter limit 10 and phase
        // 0, so a width set earlier is lost.
        gc.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, doubleToFloatArray(dashPattern), 0.0f));
    }

    private static float[] doubleToFloatArray(double[] values) {
        // Null passes through, which BasicStroke accepts as no dashing.
        if (values == null) return null;
        float[] floats = new float[values.length];
        for(int i = 0; i < values.length; i++) {
            floats[i] = (float)values[i];
        }
        return floats;
    }

    @Override
    public boolean isInterpolationBilinear() {
        // Identity comparison with the hint constant: an unset hint or another value such as
        // bicubic reports false.
        return gc.getRenderingHint(RenderingHints.KEY_INTERPOLATION) == RenderingHints.VALUE_INTERPOLATION_BILINEAR;
    }

    @Override
    public void setInterpolationBilinear(boolean interpolationBilinear) {
        gc.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolationBilinear ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
    }

    @Override
    public boolean isAntialias() {
        // An unset or DEFAULT antialiasing hint reports false, as only VALUE_ANTIALIAS_ON counts.
        return gc.getRenderingHint(RenderingHints.KEY_ANTIALIASING) == RenderingHints.VALUE_ANTIALIAS_ON;
    }

    @Override
    public void setAntialias(boolean antialias) {
        gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialias ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    @Override
    public boolean isTextAntialias() {
        return gc.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING) == RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
    }

    @Override
    public void setTextAntialias(boolean antialias) {
        gc.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antialias ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    @Override
    public void translate(int x, int y) {
        gc.translate(x, y);
    }

    @Override
    public void translate(double tx, double ty) {
        gc.translate(tx, ty);
    }

    @Override
    public void rotate(double theta) {
        gc.rotate(theta);
    }

    @Override
    public void rotate(double theta, double x, double y) {
        gc.rotate(theta, x, y);
    }

    @Override
    public void scale(double sx, double sy) {
        gc.scale(sx, sy);
    }

    @Override
    public void shear(double shx, double shy) {
        gc.shear(shx, shy);
    }

    @Override
    public void transform(AffineTransform Tx) {
        // The transform is converted through its flat matrix and concatenated onto the current
        // one.
        gc.transform(AffineTransformHelper.from(Tx));
    }

    @Override
    public void setTransform(AffineTransform Tx) {
        gc.setTransform(AffineTransformHelper.from(Tx));
    }

    @Override
    public AffineTransform getTransform() {
        throw new UnsupportedOperationException("Not yet implemented"); // todo implement
    }

    @Override
    public void setGlobalAlpha(double alpha) {
        // Replaces any current composite with source-over at this opacity;
        // AlphaComposite.getInstance rejects values outside 0 to 1.
        gc.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) alpha));
    }

    @Override
    public void setBackground(CPColor<Color> color) {
        gc.setBackground(color.getNativeColor());
    }

    @Override
    public Color getBackground() {
        return gc.getBackground();
    }

    @Override
    public void clip(Shape s) {
        if (s instanceof java.awt.geom.Rectangle2D) {
            java.awt.geom.Rectangle2D r = (java.awt.geom.Rectangle2D) s;
            // The rectangle is snapped to integers: floor for the origin and ceil for the size.
            // For example, x 2.5 with width 3.2 becomes x 2 with width 4.
            gc.clip(new java.awt.Rectangle((int)Math.floor(r.getX()), (int)Math.floor(r.getY()), (int)Math.ceil(r.getWidth()), (int)Math.ceil(r.getHeight())));
        } else {
            gc.clip(new ShapeShape(s));
        }
    }

    @Override
    public void setFill(CPColor<Color> c) {
        fill = c;
        // setFill and setStroke both set the single gc color, so whichever is called last governs
        // both filling and stroking.
        gc.setColor(c.getNativeColor());
    }

    @Override
    public void setStroke(CPColor<Color> c) {
        stroke = c;
        gc.setColor(c.getNativeColor());
    }

    @Override
    public void setColor(CPColor<Color> c) {
        gc.setColor(c.getNativeColor());
    }

    @Override
    public void setRadialGradient() {
        // todo implement
    }

    @Override
    public boolean isPaintingForPrint() {
        // The class is compared by canonical name as a string, so this check needs no compile-time
        // dependency on that SVG generator class.
        return paintingForPrint || "org.apache.batik.svggen.SVGGraphics2D".equals(gc.getClass().getCanonicalName());
    }

    @Override
    public void setPaintingForPrint(boolean paintingForPrint) {
        this.paintingForPrint = paintingForPrint;
    }

    @Override
    public Object getNativeGraphics() {
        return gc;
    }

    @SuppressWarnings("unchecked")
    @Override
    public IGraphics<Color, Font> getIGraphics() {
        // A new wrapper is built on each call around the current gc, so after save it wraps the
        // copy.
        return (IGraphics<Color, Font>) new SwingIGraphics(gc);
    }

    @Override
    public Font getFont() {
        return gc.getFont();
    }

    @Override
    public void setFont(Font font) {
        gc.setFont(font);
    }

    @Override
    public double getStringWidth(String text) {
        // Width uses the current font and gc's font render context; null text measures 0.
        if (text != null) {
            return gc.getFontMetrics().getStringBounds(text, gc).getWidth();
        } else {
            return 0;
        }
    }

    @Override
    public void strokeLine(int x1, int y1, int x2, int y2) {
        gc.drawLine(x1, y1, x2, y2);
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        gc.fillRect(x, y, width, height);
    }

    @Override
    public void drawRect(int x, int y, int width, int height) {
        gc.drawRect(x, y, width, height);
    }

    @Override
    public void clearRect(int x, int y, int width, int height) {
        gc.clearRect(x, y, width, height);
    }

    @Override
    public void strokeRect(double x, double y, double width, double height) {
        gc.draw(new java.awt.geom.Rectangle2D.Double(x, y, width, height));
    }

    @Override
    public void fillRect(double x, double y, double width, double height) {
        gc.fill(new java.awt.geom.Rectangle2D.Double(x, y, width, height));
    }

    @Override
    public void strokeRoundRect(double x, double y, double width, double height, double arcWidth, double arcHeight) {
        gc.draw(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void fillRoundRect(double x, double y, double width, double height, double arcWidth, double arcHeight) {
        gc.fill(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
        gc.drawOval(x, y, width, height);
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        gc.fillOval(x, y, width, height);
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        gc.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        gc.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    @Override
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        gc.drawPolyline(xPoints, yPoints, nPoints);
    }

    @Override
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        gc.drawPolygon(xPoints, yPoints, nPoints);
    }

    @Override
    public void drawPolygon(Polygon p) {
        gc.drawPolygon(p.xpoints, p.ypoints, p.npoints);
    }

    @Override
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        gc.fillPolygon(xPoints, yPoints, nPoints);
    }

    @Override
    public void fillPolygon(Polygon p) {
        gc.fillPolygon(p.xpoints, p.ypoints, p.npoints);
    }

    @Override
    public BufferedImage createImage(int width, int height) {
        BufferedImage img;
        // This local shadows the field: it is the device configuration of this.gc.
        GraphicsConfiguration gc = this.gc.getDeviceConfiguration();
        if (gc != null) {
            img = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT); // todo TRANSLUCENT or OPAQUE
        } else {
            img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        }
        return img;
    }

    @Override
    public boolean drawNativeImage(Image img, int x, int y) {
        // With a null observer, the return value is false when the image is not yet fully loaded,
        // and nothing is notified later.
        return gc.drawImage(img, x, y, null);
    }

    @Override
    public boolean drawImage(CPImage img, int x, int y) {
        return gc.drawImage((Image)img.getNativeImage(), x, y, null);
    }

    @Override
    public boolean drawImage(CPImage img, int x, int y, int width, int height) {
        // When the requested size already matches the image, the unscaled draw is used; otherwise
        // the image is scaled into width by height.
        if (img.getWidth() == width && img.getHeight() == height) {
            return drawImage(img, x, y);
        } else {
            return gc.drawImage((Image)img.getNativeImage(), x, y, width, height, null);
        }
    }

    @Override
    public void finalize() {
        gc.finalize();
    }

    @Override
    public String toString() {
        return gc.toString();
    }

    @Override
    @Deprecated
    public Rectangle getClipRect() {
        java.awt.Rectangle clipRect = gc.getClipRect();
        // No clip set gives null, as in Graphics.
        if (clipRect == null) {
            return null;
        }
        return new Rectangle(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
    }

    @Override
    public boolean hitClip(int x, int y, int width, int height) {
        return gc.hitClip(x, y, width, height);
    }

    @Override
    public Rectangle getClipBounds(Rectangle r) {
        java.awt.Rectangle clipBounds = gc.getClipBounds();
        // No clip set gives r back unchanged, as in Graphics.
        if (clipBounds == null) {
            return r;
        }
        return new Rectangle(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
    }

    @Override
    public boolean drawClippedImage(CPImage img, int x, int y, int w, int h, int width, int height, Rectangle bounds, Shape shape) {
        // In Auto mode, hard clipping is chosen only when antialiasing is explicitly OFF; an unset
        // hint falls to the soft mask.
        boolean hardClipping;
        switch (clipping) {
            case Hard:
                hardClipping = true;
                break;
            case Soft:
                hardClipping = false;
                break;
            default:
                hardClipping = gc.getRenderingHint(RenderingHints.KEY_ANTIALIASING) == RenderingHints.VALUE_ANTIALIAS_OFF;
                break;
        }

        if (hardClipping) {
            return super.drawClippedImage(img, x, y, w, h, width, height, bounds, shape);
        } else { // Create an image that contains a rounded rect with transparency outside, antialiased.
            // The soft path builds a width by height mask of the shape, paints the image through
            // it, then draws the result at x, y.
            BufferedImage image = createImage(width, height); // todo OPAQUE?
            Graphics2D ig = image.createGraphics();
            ig.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // Clear wipes every pixel to fully transparent whatever the new image held, then Src
            // makes the shape fill write its antialiased alpha directly.
            ig.setComposite(AlphaComposite.Clear);
            ig.fillRect(0, 0, width, height);
            ig.setComposite(AlphaComposite.Src);
            ig.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            ig.setColor(Color.white);

            // The shape is moved so its bounding box starts at the origin, then scaled from bounds
            // to the target size; bounds 50 wide drawn at width 100 scales x by 2.
            AffineTransform instance = AffineTransform.getTranslateInstance(-shape.getBounds2D().getX(), -shape.getBounds2D().getY());
            Shape translatedShape = instance.createTransformedShape(shape);
            instance = AffineTransform.getScaleInstance(width / bounds.getWidth(), height / bounds.getHeight());
            ig.fill(new ShapeShape(instance.createTransformedShape(translatedShape)));

            // SrcAtop keeps the mask's alpha, so image pixels show only inside the shape, with
            // edge pixels partly transparent.
            ig.setComposite(AlphaComposite.SrcAtop);
            ig.drawImage((Image)img.getNativeImage(), 0, 0, width, height, null);
            ig.dispose();

            return gc.drawImage(image, x, y, width, height, null);
        }
    }

    @Override
    public void softClip(Shape shape) {
        // Goes through the ordinary clip, so edges are hard rather than antialiased.
        clip(shape);
    }

    @Override
    public boolean hitClip(Rectangle bounds) {
        java.awt.Rectangle clipBounds = gc.getClipBounds();
        // A null clip means nothing is clipped, so every rectangle counts as a hit.
        return clipBounds == null || clipBounds.intersects(bounds.x, bounds.y, bounds.width, bounds.height);
    }
}
