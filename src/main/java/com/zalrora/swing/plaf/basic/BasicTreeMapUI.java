/*
 * Paints a treemap view in Swing: pre-renderers, then the progressive renderers, then
 * post-renderers, painted tooltips, the rubber band and an optional timing label. The progressive
 * renderers either draw straight onto the component or into an offscreen image, filled by a
 * background worker or by a synchronous pass, which paint then draws onto the component. The
 * worker future, image, repaint timer and needsProgressive flag are shared between paint on the
 * painting thread and the worker, which reports back through invokeLater. A dirty view starts a
 * new pass only when no pass is running; otherwise the running pass is cancelled and a later paint
 * starts the new one.
 */
package com.zalrora.swing.plaf.basic;

import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.geom.Point;
import com.zalrora.TreeMapRenderer;
import com.zalrora.TreeMapToolTip;
import com.zalrora.TreeMapView;
import com.zalrora.crossplatform.TGraphics;
import com.zalrora.swing.SwingTreeMapView;
import com.zalrora.swing.crossplatform.SwingImage;
import com.zalrora.swing.crossplatform.SwingTGraphics;
import com.zalrora.swing.plaf.TreeMapUI;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;

public class BasicTreeMapUI extends TreeMapUI {

    /**
     * Starts true so the first pass runs in the background; each pass then sets it from its own
     * duration, and while it is false the next dirty paint draws synchronously.
     */
    private boolean needsProgressive = true;

    /**
     * Look-and-feel factory hook that returns a new delegate per component, so the worker, image
     * and timer fields below belong to one component.
     */
    public static ComponentUI createUI(JComponent c) {
        return new BasicTreeMapUI();
    }

    /**
     * Executor that runs the background passes; it is named after this class through getSelf(),
     * which is callable while fields are still being initialized.
     */
    private final ExecutorService _executor = SwingFactory.getInstance().newFixedThreadPool(getSelf().getClass().getSimpleName(), 0, 1);

    /**
     * The latest pass submitted to the executor, or null once that pass's completion callback has
     * run; a pass's callback compares this with its own future to tell whether it is still the
     * latest.
     */
    private FutureTask _workerFuture;

    /**
     * Repaints the component every 50 ms while an Iterative pass runs so its partial image shows;
     * it is cancelled when the pass finishes, throws or is replaced by a new timer.
     */
    Timer _timer;

    /**
     * On a runtime whose java.version starts with "1.5" this is false and every paint takes the
     * direct branch without an offscreen image.
     */
    private final boolean _useExecutor = !System.getProperty("java.version").startsWith("1.5");

    private SwingImage _img;

    @Override
    public void paint(Graphics g, JComponent c) {
        // The component must be a SwingTreeMapView.NativeComponent; any other component fails here
        // with ClassCastException.
        final TreeMapView<JComponent, ?, ?, ?, Color, Font> view = ((SwingTreeMapView.NativeComponent) c).getTreeMapView();
        final long current = System.currentTimeMillis();

        final Graphics2D g2 = (Graphics2D) g;
        if (view instanceof SwingTreeMapView) {
            // These hints also reach the worker, which copies g2's hints at submission time.
            if (((SwingTreeMapView) view).getRenderingHints() != null) {
                g2.setRenderingHints(((SwingTreeMapView) view).getRenderingHints());
            }
        }
        TGraphics<Color, Font> tg = new SwingTGraphics(g2);

        // The component size decides the offscreen image size below.
        Dimension d = view.getNativeComponent().getSize();

        // Pre-renderers run synchronously on every paint, so they get no future to watch for
        // cancellation.
        for (TreeMapRenderer renderer : view.getPreRenderers()) {
            renderer.paint(tg, view, null);
        }

        boolean paintingForPrint = false;
        // isPaintingForPrint exists only on Java 6 and later JComponent; on older runtimes the
        // NoSuchMethodError leaves printing off.
        try {
            paintingForPrint = view.getNativeComponent().isPaintingForPrint();
        } catch (NoSuchMethodError e) {
            // ignore
        }

        // Printing waits on the model and then takes the direct branch, painting everything
        // synchronously.
        if (paintingForPrint) {
            view.getModel().waitUntilReady();
        }

        // The offscreen branch needs progressive mode not Disabled, no printing, an allowed
        // executor and a display; failing any one, the renderers draw directly.
        if (view.getProgressive() != TreeMapView.Progressive.Disabled && !paintingForPrint && _useExecutor && !GraphicsEnvironment.isHeadless()) {

            // get() surfaces the finished pass's outcome: an exception thrown inside the worker
            // arrives as ExecutionException and is printed, a cancelled pass is ignored.
            if (_workerFuture != null && _workerFuture.isDone()) {
                try {
                    _workerFuture.get();
                } catch (CancellationException e) {
                    // ignore
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                // A finished pass needs no periodic repaints; one that threw never reached its own
                // cleanup, so they stop here.
                if (_timer != null) {
                    _timer.cancel();
                    _timer = null;
                }
            }

            // A missing image, a width or height different from the component, or a changed
            // display scale factor gives a fresh image, which starts empty, so the view is marked
            // dirty to force a full pass; resizing from 800x600 to 801x600 does this.
            if (_img == null || _img.getWidth() != d.width || _img.getHeight() != d.height || _img.getScaleFactor() != SwingImage.findCurrentScaleFactor(g2)) {
                _img = new SwingImage(g2, d.width, d.height);
                view.setDirty(true);
            }

            if (view.isDirty()) {
                // cancel(false) does not interrupt and marks the future done at once, so the next
                // paint, with the view still dirty, submits a new pass that waits behind the
                // cancelled one on the executor.
                if (_workerFuture != null && !_workerFuture.isDone()) {
                    _workerFuture.cancel(false);

                } else {
                    // Cleared before the pass begins, so a change made while it runs marks the
                    // view dirty again and leads to another pass.
                    view.setDirty(false);

                    // Captured so the pass keeps drawing into this paint's image even if a later
                    // paint replaces _img.
                    final SwingImage workingImage = _img;
                    // The hints of this paint, the view's among them, taken on the painting thread.
                    final RenderingHints hints = g2.getRenderingHints();
                    // The pass's own future, set before it is submitted; a synchronous pass has
                    // none.
                    final FutureTask[] pass = new FutureTask[1];
                    Callable<Void> worker = new Callable<Void>() {
                        public Void call() throws Exception {
                            // Cleared here, on the single worker thread, so a cancelled pass that
                            // is still drawing has ended first. CLEAR composite empties the image
                            // to transparent, so pixels from the previous pass do not show through.
                            final Graphics2D gp = workingImage.createGraphics();
                            gp.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR, 0));
                            gp.fill(new Rectangle2D.Double(0, 0, workingImage.getWidth(), workingImage.getHeight()));
                            gp.dispose();

                            Graphics2D g = workingImage.createGraphics();

                            g.setRenderingHints(hints);

                            // The component's background and font are read on whichever thread
                            // runs the pass, the worker thread for a background pass.
                            g.setBackground(view.getNativeComponent().getBackground());
                            g.setFont(view.getNativeComponent().getFont());

                            // The clip keeps every renderer inside the image bounds.
                            g.setClip(new Rectangle(0, 0, workingImage.getWidth(), workingImage.getHeight()));

                            final long start = System.currentTimeMillis();

                            TGraphics<Color, Font> tg = new SwingTGraphics(g);
                            for (TreeMapRenderer renderer : view.getProgressiveRenderers()) {
                                // Renderers receive the pass's own future, so they stop early after
                                // cancel(false).
                                renderer.paint(tg, view, pass[0]);
                            }

                            // A pass of 50 ms or more keeps the next one in the background; a 30
                            // ms pass makes the next dirty paint draw synchronously.
                            final long end = System.currentTimeMillis();
                            // Only render in the background again if this pass was slow
                            needsProgressive = end - start > 49;

                            g.dispose();

                            // On the painting thread, and only while no newer pass has replaced
                            // this one, the pass is marked finished and its periodic repaints are
                            // stopped, before the repaint, so that paint sees no running worker.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // For a synchronous pass pass[0] is null, so this matches only
                                    // while no background future is recorded.
                                    if (_workerFuture == pass[0]) {
                                        _workerFuture = null;

                                        if (view.getProgressive() == TreeMapView.Progressive.Iterative && _timer != null) {
                                            _timer.cancel();
                                            _timer = null;
                                        }
                                    }

                                    // The repaint runs even for a replaced pass, so whatever the
                                    // image now holds is shown; a paint with a clean view just
                                    // draws the image again.
                                    view.getNativeComponent().repaint();
                                }
                            });

                            return null;
                        }
                    };

                    // With this branch entered only when progressive mode is not Disabled, the
                    // choice turns on needsProgressive; a synchronous pass's exception is printed
                    // and the image keeps whatever was drawn before it.
                    if (view.getProgressive() == TreeMapView.Progressive.Disabled || !needsProgressive) {
                        try {
                            worker.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // The future is stored in pass[0] before submission, so the worker's
                        // renderers and its completion check already see it.
                        _workerFuture = pass[0] = new FutureTask(worker);

                        _executor.submit(_workerFuture);

                        // Any older timer is cancelled first so at most one timer repaints; the
                        // new one first fires after 50 ms, then every 50 ms, calling repaint from
                        // the timer thread.
                        if (view.getProgressive() == TreeMapView.Progressive.Iterative) {
                            if (_timer != null) {
                                _timer.cancel();
                                _timer = null;
                            }
                            assert _timer == null;

                            _timer = new Timer();
                            _timer.scheduleAtFixedRate(new TimerTask() {
                                public void run() {
                                    view.getNativeComponent().repaint();
                                }
                            }, 50, 50);
                        }
                    }
                }

            }

            // Pre-renderer during loading:
            if (_workerFuture != null && !_workerFuture.isDone() || view.isDirty()) {
                // The condition reads "a pass is running, or the view is dirty", since && binds
                // tighter than ||; these renderers draw before the image, so the image is drawn
                // over them.
                for (TreeMapRenderer renderer : view.getPreProgressiveRenderers()) {
                    renderer.paint(tg, view, null);
                }
            }
            // A scale factor above 1 scales drawing by its reciprocal, 0.5 at factor 2, and
            // save/restore keeps that scaling away from the later renderers.
            if (_img.getScaleFactor() > 1.0) {
                tg.save();
                tg.scale(1.0 / _img.getScaleFactor(), 1.0 / _img.getScaleFactor());
                tg.drawNativeImage(_img.getImage(), 0, 0);
                tg.restore();

            } else {
                tg.drawNativeImage(_img.getImage(), 0, 0);
            }

        } else {
            // Without the offscreen image, the progressive renderers paint straight onto the
            // component with no future, so they run to completion.
            for (TreeMapRenderer renderer : view.getProgressiveRenderers()) {
                renderer.paint(tg, view, null);
            }
        }

        // Post-renderers run on every paint, after and so over the treemap content.
        for (TreeMapRenderer renderer : view.getPostRenderers()) {
            renderer.paint(tg, view, null);
        }

        final TreeMapToolTip<?, ?, ?, Color, Font> toolTip = view.getToolTip();
        // The hover tooltip is drawn here only when printing or when its type is Painted; with any
        // other type nothing is drawn for it in this method.
        if (toolTip != null && (paintingForPrint || toolTip.getType() == TreeMapToolTip.ToolTipType.Painted)) {
            final Point tooltipPosition = toolTip.getPopupLocation();
            final com.macrofocus.common.geom.Dimension tooltipDimension = toolTip.getPreferredSize(tg);
            if (tooltipPosition != null && tooltipDimension != null) {
                // The tooltip takes its preferred size, then the translate and clip confine its
                // background and text to that box at the popup location, and restore undoes both.
                toolTip.setSize(tooltipDimension);

                tg.save();
                tg.translate(tooltipPosition.x, tooltipPosition.y);
                tg.clip(new com.macrofocus.geom.Rectangle2D.Double(0, 0, tooltipDimension.getWidth(), tooltipDimension.getHeight()));
                toolTip.paintBackground(tg);
                toolTip.paintText(tg);
                tg.restore();
            }
        }

        final TreeMapToolTip<?, ?, ?, Color, Font> selectionToolTip = view.getSelectionToolTip();
        if (selectionToolTip != null && (paintingForPrint || selectionToolTip.getType() == TreeMapToolTip.ToolTipType.Painted)) {
            final Point tooltipPosition = selectionToolTip.getPreferredLocation();
            final com.macrofocus.common.geom.Dimension tooltipDimension = selectionToolTip.getPreferredSize(tg);
        }


        // The active rubber band is outlined in black 1-pixel lines dashed 10 on, 2 off, 2 on, 2
        // off, inside save/restore so the dash does not leak.
        if (view.getRubberBand().getRubberBand().isActive()) {
            tg.save();
            tg.setStroke(SwingFactory.getInstance().getBlack());
            double[] dashPattern = new double[]{10, 2, 2, 2};
            tg.setLineWidth(1.0);
            tg.setLineDash(dashPattern);
            com.macrofocus.geom.Rectangle2D r = view.getRubberBand().getRubberBandScreen();
            tg.stroke(new com.macrofocus.geom.Rectangle2D.Double(
                    r.getX(),
                    r.getY(),
                    r.getWidth(),
                    r.getHeight()
            ));
            tg.restore();

        }

        // The elapsed time since paint began, including any synchronous pass, is drawn three times
        // at offsets of one pixel, orange and purple on either side and red last at (5, height -
        // 5), on top.
        if (view.isShowTiming()) {
            tg.setFont(SwingFactory.getInstance().createFont("Menlo", Font.BOLD, 16).getNativeFont());
            tg.setFill(SwingFactory.getInstance().getOrange());

            String text = (System.currentTimeMillis() - current) + " ms";
            tg.fillText(text, 4.0f, view.getNativeComponent().getSize().height - 6);
            tg.setFill(SwingFactory.getInstance().getPurple());
            tg.fillText(text, 6.0f, view.getNativeComponent().getSize().height - 4);
            tg.setFill(SwingFactory.getInstance().getRed());
            tg.fillText(text, 5.0f, view.getNativeComponent().getSize().height - 5);
        }
    }

    /**
     * Returns this; used by the executor field's initializer to read this object's class name.
     */
    private BasicTreeMapUI getSelf() {
        return this;
    }

}
