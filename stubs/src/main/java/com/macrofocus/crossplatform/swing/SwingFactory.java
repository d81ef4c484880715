// Stand-in: a small working replacement of the maker's shared library, written from this project's callers.
package com.macrofocus.crossplatform.swing;

import com.macrofocus.crossplatform.CPHelper;
import com.macrofocus.igraphics.CPColor;
import com.macrofocus.igraphics.CPColorFactory;
import com.macrofocus.igraphics.CPFont;
import com.macrofocus.igraphics.swing.SwingColor;
import com.macrofocus.igraphics.swing.SwingFont;

import java.awt.Color;
import java.awt.Font;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Swing implementation of the cross-platform factory, shared as one instance.
 */
public class SwingFactory implements CPColorFactory<Color, Font>, CPHelper {
    private static final SwingFactory instance = new SwingFactory();

    public static SwingFactory getInstance() {
        return instance;
    }

    @Override
    public CPColor<Color> createColor(int red, int green, int blue, int alpha) {
        return new SwingColor(new Color(red, green, blue, alpha));
    }

    @Override
    public CPColor<Color> getBlack() {
        return new SwingColor(Color.BLACK);
    }

    @Override
    public CPColor<Color> getRed() {
        return new SwingColor(Color.RED);
    }

    @Override
    public CPColor<Color> getOrange() {
        return new SwingColor(Color.ORANGE);
    }

    @Override
    public CPColor<Color> getPurple() {
        return new SwingColor(new Color(128, 0, 128));
    }

    @Override
    public CPFont<Font> createFont(String family, int style, int size) {
        return new SwingFont(new Font(family, style, size));
    }

    /**
     * A pool of daemon threads named after its user, keeping at least core threads alive and
     * running at most maximum tasks at once.
     */
    public ExecutorService newFixedThreadPool(String name, int core, int maximum) {
        final AtomicInteger count = new AtomicInteger();
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(maximum, maximum, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            final Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        executor.allowCoreThreadTimeOut(core == 0);
        return executor;
    }

    @Override
    public boolean isAssignableFrom(Class target, Class type) {
        return target.isAssignableFrom(type);
    }
}
