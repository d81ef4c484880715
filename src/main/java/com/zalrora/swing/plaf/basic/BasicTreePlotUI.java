/*
 * Paints a tree plot view synchronously on the painting thread: the progressive renderers, then
 * the regular renderers, then painted tooltips stamped through ComponentPainter, a dashed rubber
 * band outline and an optional timing label. All renderers receive a null future, so nothing they
 * draw is cancelled or deferred.
 */
package com.zalrora.swing.plaf.basic;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.geom.Point;
import com.macrofocus.geom.Rectangle2D;
import com.zalrora.TreeMapToolTip;
import com.zalrora.crossplatform.TGraphics;
import com.zalrora.swing.crossplatform.SwingTGraphics;
import com.zalrora.swing.plaf.TreePlotUI;
import com.zalrora.swing.treeplot.SwingTreePlotToolTip;
import com.zalrora.swing.treeplot.SwingTreePlotView;
import com.zalrora.treeplot.TreePlotRenderer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

import javax.swing.JComponent;

public class BasicTreePlotUI extends TreePlotUI {

    private final boolean progressive = false;
    private boolean needsProgressive = true;

    private final ExecutorService _executor = SwingFactory.getInstance().newFixedThreadPool(getSelf().getClass().getSimpleName(), 0, 1);

    private FutureTask workerProgress;

    private BufferedImage img;


    @Override
    public void paint(Graphics g, JComponent c) {
        // The component must be a SwingTreePlotView.NativeComponent; the same cast also gives the
        // native component used for sizes and tooltip stamping.
        final SwingTreePlotView<?, ?, ?> view = ((SwingTreePlotView.NativeComponent) c).getTreePlotView();
        final SwingTreePlotView<?, ?, ?>.NativeComponent nativeComponent = (SwingTreePlotView.NativeComponent) c;

        final long current = System.currentTimeMillis();

        final Graphics2D g2 = (Graphics2D) g;
        if (view.getRenderingHints() != null) {
            g2.setRenderingHints(view.getRenderingHints());
        }
        TGraphics<Color, Font> tg = new SwingTGraphics(g2);
        // The print state goes to the graphics wrapper before any renderer runs.
        tg.setPaintingForPrint(c.isPaintingForPrint());

        nativeComponent.getSize();

        boolean paintingForPrint = false;
        // isPaintingForPrint exists only on Java 6 and later JComponent; a NoSuchMethodError
        // leaves printing off for the tooltip checks.
        try {
            paintingForPrint = nativeComponent.isPaintingForPrint();
        } catch (NoSuchMethodError e) {
            // ignore
        }

        // Progressive renderers draw first and regular renderers over them, each to completion.
        for (TreePlotRenderer renderer : view.getProgressiveRenderers()) {
            renderer.paint(tg, view, null);
        }

        for (TreePlotRenderer renderer : view.getRenderers()) {
            renderer.paint(tg, view, null);
        }

        final SwingTreePlotToolTip toolTip = (SwingTreePlotToolTip) view.getToolTip();
        // The tooltip is drawn when printing or when its type is Painted: its Swing component is
        // stamped at its popup location with its preferred width and height.
        if (toolTip != null && (paintingForPrint || toolTip.getType() == TreeMapToolTip.ToolTipType.Painted)) {
            final Point tooltipPosition = toolTip.getPopupLocation();
            final Dimension tooltipDimension = toolTip.getPreferredSize(tg);
            if (tooltipPosition != null && tooltipDimension != null) {
                ComponentPainter.getInstance().paintComponent(tg, toolTip.getNativeComponent(), nativeComponent, tooltipPosition.x, tooltipPosition.y, tooltipDimension.width, tooltipDimension.height);
            }
        }

        final SwingTreePlotToolTip selectionToolTip = (SwingTreePlotToolTip) view.getSelectionToolTip();
        if (selectionToolTip != null && (paintingForPrint || selectionToolTip.getType() == TreeMapToolTip.ToolTipType.Painted)) {
            // Unlike the hover tooltip, the selection tooltip is placed at its preferred location.
            final Point tooltipPosition = selectionToolTip.getPreferredLocation();
            final Dimension tooltipDimension = selectionToolTip.getPreferredSize(tg);
            if (tooltipPosition != null && tooltipDimension != null) {
                ComponentPainter.getInstance().paintComponent(tg, selectionToolTip.getNativeComponent(), nativeComponent, tooltipPosition.x, tooltipPosition.y, tooltipDimension.width, tooltipDimension.height);
            }
        }

        // The active rubber band is outlined in black 1-pixel lines dashed 10, 2, 2, 2, inside
        // save/restore.
        if (view.getRubberBand().getRubberBand().isActive()) {
            tg.save();
            tg.setStroke(SwingFactory.getInstance().getBlack());
            double[] dashPattern = new double[]{10, 2, 2, 2};
            tg.setLineWidth(1.0);
            tg.setLineDash(dashPattern);
            Rectangle2D rect = view.getRubberBand().getRubberBandScreen();
            tg.stroke(rect);
            tg.restore();
        }

        // Elapsed time since paint began, drawn in red 5 pixels from the left and bottom edges.
        if (view.isShowTiming()) {
            tg.setFill(SwingFactory.getInstance().getRed());
            tg.fillText(System.currentTimeMillis() - current + " milliseconds", 5, nativeComponent.getSize().height - 5);
        }
    }

    private BasicTreePlotUI getSelf() {
        return this;
    }

}
