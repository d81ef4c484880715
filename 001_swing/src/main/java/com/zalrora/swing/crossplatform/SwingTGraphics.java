package com.zalrora.swing.crossplatform;

import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.geom.AffineTransform;
import com.macrofocus.geom.Polygon;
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
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.Stack;

import javax.swing.CellRendererPane;

/**
 * Implements the cross-platform graphics API on top of a Swing Graphics2D.
 */
public class SwingTGraphics extends AbstractTGraphics<Color, Font> {
    /**
     * Auto picks hard clipping only when antialiasing is off; see drawClippedImage.
     */
    private static final Clipping clipping = Clipping.Auto;

    private enum Clipping {
        Hard,
        Soft,
        Auto
    }

    private CPColor<Color> fill;

    private CPColor<Color> stroke;

    private final Stack<Graphics2D> stack = new Stack<Graphics2D>();

    /**
     * One renderer is reused for every label, so each paint or size call replaces its data; size
     * objects returned earlier see the newest label.
     */
    private final EnhancedJLabelRenderer component = new EnhancedJLabelRenderer();

    private final SwingPreferredSize preferredSize = new SwingPreferredSize(component);

    /**
     * Shared static pane lets the renderer paint without being added to a visible container.
     */
    private static CellRendererPane cellRendererPane = new CellRendererPane();

    /**
     * Public and replaced by save and restore, so callers holding this field directly may keep a
     * stale graphics.
     */
    public Graphics2D gc;

    private boolean paintingForPrint = false;

    public SwingTGraphics(Graphics2D gc) {
        this.gc = gc;
    }

    public CPColorFactory<Color> getColorFactory() {
        return (CPColorFactory) SwingFactory.getInstance();
    }

    public void paintLabel(EnhancedLabel<Color, Font> l, int x, int y, int w, int h) {
        component.setData(l);

        cellRendererPane.paintComponent(gc, component, null, x, y, w, h);
    }

    @Override
    public PreferredSize sizeLabel(EnhancedLabel<Color, Font> l, int w, int h) {
        component.setData(l);

        return new EnhancedJLabelPreferredSize(gc, component);
    }

    @Override
    public void save() {
        stack.push(gc);
        gc = (Graphics2D) gc.create();
    }

    @Override
    public void restore() {
        gc.dispose();
        gc = stack.pop();
    }

    public void draw3DRect(int x, int y, int width, int height, boolean raised) {
        gc.draw3DRect(x, y, width, height, raised);
    }

    public void fill3DRect(int x, int y, int width, int height, boolean raised) {
        gc.fill3DRect(x, y, width, height, raised);
    }

    @Override
    public void stroke(com.macrofocus.geom.Shape s) {
        gc.draw(new ShapeShape(s));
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
        gc.fill(new ShapeShape(s));
    }

    @Override
    public void setPaint(Paint paint) {
        gc.setPaint(paint);
    }

    @Override
    public void setLineWidth(double lw) {
        gc.setStroke(new BasicStroke((float) lw));
    }

    @Override
    public void setLineDash(double[] dashPattern) {
        BasicStroke viewportStroke = new BasicStroke(1.0f,
                BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER,
                10.0f,
                floatToDoubleArray(dashPattern),
                0.0f);

        gc.setStroke(viewportStroke);
    }

    /**
     * Despite the name, narrows doubles to floats; a null pattern stays null, giving a solid line.
     */
    private static float[] floatToDoubleArray(double[] f) {
        if (f == null) {
            return null;
        }

        float[] d = new float[f.length];
        for (int i = 0; i < f.length; i++) {
            d[i] = (float) f[i];
        }
        return d;
    }

    public boolean isInterpolationBilinear() {
        return gc.getRenderingHint(RenderingHints.KEY_INTERPOLATION) == RenderingHints.VALUE_INTERPOLATION_BILINEAR;
    }

    public void setInterpolationBilinear(boolean bilinear) {
        gc.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    }

    public boolean isAntialias() {
        return gc.getRenderingHint(RenderingHints.KEY_ANTIALIASING) == RenderingHints.VALUE_ANTIALIAS_ON;
    }

    @Override
    public void setAntialias(boolean antialias) {
        gc.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    public boolean isTextAntialias() {
        return gc.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING) == RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
    }

    @Override
    public void setTextAntialias(boolean antialias) {
        gc.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    @Override
    public void translate(int x, int y) {
        gc.translate(x, y);
    }

    public void translate(double tx, double ty) {
        gc.translate(tx, ty);
    }

    public void rotate(double theta) {
        gc.rotate(theta);
    }

    public void rotate(double theta, double x, double y) {
        gc.rotate(theta, x, y);
    }

    @Override
    public void scale(double sx, double sy) {
        gc.scale(sx, sy);
    }

    public void shear(double shx, double shy) {
        gc.shear(shx, shy);
    }

    public void transform(com.macrofocus.geom.AffineTransform Tx) {
        gc.transform(AffineTransformHelper.from(Tx));
    }

    public void setTransform(com.macrofocus.geom.AffineTransform Tx) {
        gc.setTransform(AffineTransformHelper.from(Tx));
    }

    public com.macrofocus.geom.AffineTransform getTransform() {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void setGlobalAlpha(double alpha) {
        gc.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) alpha));
    }

    public void setBackground(CPColor<Color> color) {
        gc.setBackground((Color) color.getNativeColor());
    }

    @Override
    public Color getBackground() {
        return gc.getBackground();
    }

    @Override
    public void clip(Shape s) {
        // Rectangles are widened outward to whole pixels so the integer clip never cuts into the
        // area; e.g. x 2.5, width 3.2 becomes x 2, width 4.
        if (s instanceof Rectangle2D) {
            final Rectangle2D r = (Rectangle2D) s;
            gc.clip(new Rectangle((int) Math.floor(r.getX()), (int) Math.floor(r.getY()), (int) Math.ceil(r.getWidth()), (int) Math.ceil(r.getHeight())));
        }
        else {
            gc.clip(new ShapeShape(s));
        }
    }

    @Override
    public void setFill(CPColor<Color> c) {
        // Fill and stroke share the single AWT color, so whichever was set last is what draws.
        fill = c;
        gc.setColor((Color) c.getNativeColor());
    }

    @Override
    public void setStroke(CPColor<Color> c) {
        stroke = c;
        gc.setColor((Color) c.getNativeColor());
    }

    public void setColor(CPColor<Color> c) {
        gc.setColor((Color) c.getNativeColor());
    }

    public void setRadialGradient() {
    }

    /**
     * Output going to the Batik SVG generator counts as printing even when the flag is not set.
     */
    public boolean isPaintingForPrint() {
        return paintingForPrint || "org.apache.batik.svggen.SVGGraphics2D".equals(gc.getClass().getCanonicalName());
    }

    @Override
    public void setPaintingForPrint(boolean paintingForPrint) {
        this.paintingForPrint = paintingForPrint;
    }

    public Object getNativeGraphics() {
        return gc;
    }

    public IGraphics<Color, Font> getIGraphics() {
        return (IGraphics) new SwingIGraphics(gc);
    }

    @Override
    public Font getFont() {
        return gc.getFont();
    }

    @Override
    public void setFont(Font font) {
        gc.setFont(font);
    }

    public double getStringWidth(String text) {
        // A null string measures as zero width.
        if (text != null) {
            return gc.getFontMetrics().getStringBounds(text, gc).getWidth();
        }
        else {
            return 0;
        }
    }

    public void strokeLine(int x1, int y1, int x2, int y2) {
        gc.drawLine(x1, y1, x2, y2);
    }

    public void fillRect(int x, int y, int width, int height) {
        gc.fillRect(x, y, width, height);
    }

    public void drawRect(int x, int y, int width, int height) {
        gc.drawRect(x, y, width, height);
    }

    public void clearRect(int x, int y, int width, int height) {
        gc.clearRect(x, y, width, height);
    }

    public void strokeRect(double x, double y, double width, double height) {
        gc.draw(new Rectangle2D.Double(x, y, width, height));
    }

    public void fillRect(double x, double y, double width, double height) {
        gc.fill(new Rectangle2D.Double(x, y, width, height));
    }

    public void strokeRoundRect(double x, double y, double width, double height, double arcWidth, double arcHeight) {
        gc.draw(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
    }

    public void fillRoundRect(double x, double y, double width, double height, double arcWidth, double arcHeight) {
        gc.fill(new RoundRectangle2D.Double(x, y, width, height, arcWidth, arcHeight));
    }

    public void drawOval(int x, int y, int width, int height) {
        gc.drawOval(x, y, width, height);
    }

    public void fillOval(int x, int y, int width, int height) {
        gc.fillOval(x, y, width, height);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        gc.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        gc.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        gc.drawPolyline(xPoints, yPoints, nPoints);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        gc.drawPolygon(xPoints, yPoints, nPoints);
    }

    public void drawPolygon(Polygon p) {
        gc.drawPolygon(p.xpoints, p.ypoints, p.npoints);
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        gc.fillPolygon(xPoints, yPoints, nPoints);
    }

    public void fillPolygon(Polygon p) {
        gc.fillPolygon(p.xpoints, p.ypoints, p.npoints);
    }

    public BufferedImage createImage(int width, int height) {
        BufferedImage img;

        // This local gc is the device configuration and hides the graphics field.
        final GraphicsConfiguration gc = this.gc.getDeviceConfiguration();

        if (gc != null) {
            img = gc.createCompatibleImage(width, height, Transparency.TRANSLUCENT);
        }
        else {
            img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        }

        return img;
    }

    @Override
    public boolean drawNativeImage(Image img, int x, int y) {
        return gc.drawImage(img, x, y, null);
    }

    public boolean drawImage(CPImage img, int x, int y) {
        return gc.drawImage((Image) img.getNativeImage(), x, y, null);
    }

    public boolean drawImage(CPImage img, int x, int y, int width, int height) {
        // At native size the image is drawn unscaled, avoiding a resampling pass.
        if (img.getWidth() == width && img.getHeight() == height) {
            return drawImage(img, x, y);
        }
        else {
            return gc.drawImage((Image) img.getNativeImage(), x, y, width, height, null);
        }
    }

    public void finalize() {
        gc.finalize();
    }

    public String toString() {
        return gc.toString();
    }

    @Deprecated
    public com.macrofocus.geom.Rectangle getClipRect() {
        Rectangle clipRect = gc.getClipRect();
        return new com.macrofocus.geom.Rectangle(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
    }

    public boolean hitClip(int x, int y, int width, int height) {
        return gc.hitClip(x, y, width, height);
    }

    public com.macrofocus.geom.Rectangle getClipBounds(com.macrofocus.geom.Rectangle r) {
        final Rectangle clipBounds = gc.getClipBounds();

        return new com.macrofocus.geom.Rectangle(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
    }

    @Override
    public boolean drawClippedImage(CPImage img, int x, int y, int w, int h,
                                    int width, int height, com.macrofocus.geom.Rectangle bounds, com.macrofocus.geom.Shape shape) {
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
        }
        else {
            final BufferedImage image = createImage(width, height);
            final Graphics2D ig = image.createGraphics();
            ig.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // Clearing first makes every pixel outside the shape fully transparent.
            ig.setComposite(AlphaComposite.Clear);
            ig.fillRect(0, 0, width, height);
            ig.setComposite(AlphaComposite.Src);
            ig.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            ig.setColor(Color.white);
            // The shape is moved to the origin, then scaled from bounds size to image size, so the
            // mask lines up with the stretched image.
            AffineTransform instance = AffineTransform.getTranslateInstance(-shape.getBounds2D().getX(),
                    -shape.getBounds2D().getY());
            final Shape translatedShape = instance.createTransformedShape(shape);
            // A zero bounds width or height divides to infinity and leaves the mask empty.
            final AffineTransform scale = AffineTransform.getScaleInstance(width / bounds.getWidth(), height / bounds.getHeight());
            ig.fill(new ShapeShape(scale.createTransformedShape(translatedShape)));
            // SrcAtop keeps only the image pixels where the white mask is opaque, taking mask
            // coverage as alpha.
            ig.setComposite(AlphaComposite.SrcAtop);
            ig.drawImage((Image) img.getNativeImage(), 0, 0, width, height, null);
            ig.dispose();

            return gc.drawImage(image, x, y, width, height, null);
        }
    }

    public void softClip(Shape shape) {
        clip(shape);
    }

    public boolean hitClip(com.macrofocus.geom.Rectangle bounds) {
        // A null clip means nothing is clipped, so every region counts as hit.
        final Rectangle clipBounds = gc.getClipBounds();

        return clipBounds == null || clipBounds.intersects(bounds.x, bounds.y, bounds.width, bounds.height);
    }
}
