/*
 * Checks the Venn layout and its view. The first test groups a small table by country and sizes
 * each group by its industries. It requires each country to become a circle inside 400 by 300
 * whose area is in proportion to its size, and each pair of circles to share an area equal to the
 * sizes of their common industries. shared measures that area by sampling. paint draws a view onto
 * white and returns the box and count of the pixels it changed, which the second test uses to
 * check where the circles and labels are drawn.
 */
package com.zalrora.swing.venn;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.geom.Ellipse2D;
import com.zalrora.DefaultTreeMapModelTest;
import com.zalrora.TreeMapField;
import edu.uic.ncdm.venn.VennAnalytic;
import edu.uic.ncdm.venn.VennDiagram;
import edu.uic.ncdm.venn.data.VennData;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import static org.junit.jupiter.api.Assertions.*;

class VennTest {
    /**
     * The area two circles (x, y, r) share, counted on a grid of quarter pixels.
     */
    static double shared(double[] a, double[] b) {
        int n = 0;
        // The grid covers the square around circle a in steps of 0.25 pixels; each point strictly
        // inside both circles counts as 0.25 * 0.25 = 1/16 of a square pixel, hence the division
        // by 16.
        for (double x = a[0] - a[2]; x < a[0] + a[2]; x += 0.25) {
            for (double y = a[1] - a[2]; y < a[1] + a[2]; y += 0.25) {
                n += Math.hypot(x - a[0], y - a[1]) < a[2] && Math.hypot(x - b[0], y - b[1]) < b[2] ? 1 : 0;
            }
        }
        return n / 16.0;
    }

    @Test
    void countriesBecomeCirclesSizedAndOverlappingByTheirIndustries() {
        final Object[][] rows = {
                {"Chile", "Copper", 30.0}, {"Chile", "Salmon", 18.0}, {"Chile", "Lithium", 10.0},
                {"Peru", "Copper", 20.0}, {"Peru", "Fishing", 10.0}, {"Peru", "Wine", 12.0},
                {"Bolivia", "Lithium", 12.0}, {"Bolivia", "Copper", 5.0},
                {"Argentina", "Wine", 6.0}, {"Laos", "Rice", 15.0}};
        final DefaultTableModel table = new DefaultTableModel(rows, new Object[]{"Country", "Industry", "Size"}) {
            @Override
            public Class<?> getColumnClass(int column) {
                // The Size column is declared Double, so it can be used as the numeric size field;
                // every other column is treated as text.
                return column == 2 ? Double.class : String.class;
            }
        };
        final var model = DefaultTreeMapModelTest.model(table);
        model.getSettings().getDefaultFieldSettings().setAlgorithm(new VennAlgorithm());
        model.getSettings().setGroupByTreeMapFields(new TreeMapField[]{model.getTreeMapField(0)});
        model.getSettings().setLabelTreeMapFields(new TreeMapField[]{model.getTreeMapField(1)});
        model.getSettings().setSizeTreeMapField(model.getTreeMapField(2));
        model.getSettings().setDimension(new Dimension(400, 300));
        model.waitUntilReady();

        final List<String> names = new ArrayList<>();
        final List<double[]> circles = new ArrayList<>();
        final List<Double> sizes = new ArrayList<>();
        for (var country : model.getChildren(model.getRoot())) {
            // assertInstanceOf returns the shape already cast, so its frame can be read directly.
            final Ellipse2D e = assertInstanceOf(Ellipse2D.class, country.getShape());
            assertEquals(e.getWidth(), e.getHeight(), 1e-9);
            assertTrue(e.getX() >= 0 && e.getY() >= 0 && e.getX() + e.getWidth() <= 400 && e.getY() + e.getHeight() <= 300, country + " inside");
            names.add(country.toString());
            // Each circle is stored as its centre x, its centre y and its radius, which is the
            // form shared expects.
            circles.add(new double[]{e.getX() + e.getWidth() / 2, e.getY() + e.getHeight() / 2, e.getWidth() / 2});
            sizes.add(country.getSize());
        }
        // Countries come in the order they first appear in the rows.
        assertEquals(List.of("Chile", "Peru", "Bolivia", "Argentina", "Laos"), names);
        // Circle areas follow the sizes: the smallest country sets the scale.
        final double scale = Math.PI * Math.pow(circles.get(3)[2], 2) / sizes.get(3);
        for (int i = 0; i < circles.size(); i++) {
            // The other sizes are Chile 58, Peru 42, Bolivia 17 and Laos 15, and each circle's
            // area must equal its size times the scale, within a millionth of the scale.
            assertEquals(sizes.get(i) * scale, Math.PI * Math.pow(circles.get(i)[2], 2), 1e-6 * scale, names.get(i));
        }
        // A shared industry counts with its smaller size: Copper is 30 in Chile and 20 in Peru.
        final double[][] expected = {{0, 20, 15, 0, 0}, {0, 0, 5, 6, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}};
        for (int i = 0; i < expected.length; i++) {
            for (int j = i + 1; j < circles.size(); j++) {
                final String pair = names.get(i) + " & " + names.get(j);
                final double[] a = circles.get(i);
                final double[] b = circles.get(j);
                // The slack of 0.3 plus 3 percent allows for the grid sampling, so 20 may be off
                // by up to 0.9.
                assertEquals(expected[i][j], shared(a, b) / scale, 0.3 + 0.03 * expected[i][j], pair);
                if (expected[i][j] == 0) {
                    // When nothing is shared, the circles must not even overlap: the distance
                    // between centres must be at least the sum of the radii.
                    assertTrue(Math.hypot(a[0] - b[0], a[1] - b[1]) >= a[2] + b[2] - 1e-6, pair + " apart");
                }
            }
        }
        // Argentina's only industry is Peruvian too, so its circle lies inside Peru's.
        assertTrue(Math.hypot(circles.get(1)[0] - circles.get(3)[0], circles.get(1)[1] - circles.get(3)[1]) + circles.get(3)[2] <= circles.get(1)[2] + 1e-6);
    }

    /**
     * Paints the view on white and returns the box x0, y0, x1, y1 of the other pixels and their
     * count.
     */
    static int[] paint(VennView view) {
        final BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        // Filling with white first means that any pixel which is not white was drawn by the view.
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        // The view is painted at the image's origin even though its bounds sit elsewhere, so its
        // drawing must be in its own coordinates.
        view.paint(g);
        g.dispose();
        // The box starts inverted at width, height, -1, -1, so the first drawn pixel sets all four
        // bounds; if nothing is drawn, it stays inverted and the count stays 0.
        final int[] box = {image.getWidth(), image.getHeight(), -1, -1, 0};
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) != Color.WHITE.getRGB()) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y);
                    box[4]++;
                }
            }
        }
        return box;
    }

    @Test
    void theViewDrawsTheCirclesAndTheirLabelsInsideItself() {
        final VennAnalytic analytic = new VennAnalytic();
        analytic.computeInitialConfiguration();
        final VennDiagram diagram = analytic.compute(new VennData(new String[][]{{"Apple"}, {"Pear"}, {"Apple&Pear"}}, new double[]{30, 20, 10}, true));
        final VennView view = new VennView(diagram);
        view.setForeground(Color.BLACK);
        // Placed away from its parent's origin, it still draws from its own top left corner.
        view.setBounds(40, 30, 240, 160);
        final int[] box = paint(view);
        assertTrue(box[0] <= 1 && box[1] <= 1, "drawn from the top left corner");
        // The two circles side by side are wider than high: their width fits the shorter side.
        assertEquals(160, box[2] - box[0], 2);
        assertTrue(box[3] < 160);

        diagram.circleLabels[0] = "";
        diagram.circleLabels[1] = "";
        // Blanking both circle labels must remove more than 40 drawn pixels, which shows that the
        // labels were painted.
        assertTrue(paint(view)[4] < box[4] - 40, "the labels are drawn");
    }
}
