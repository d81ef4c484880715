/*
 * Collects debugging data for the Voronoi treemap layout in one shared instance, and offers static
 * views of a layout. Progress samples (DataEntry) and a total duration feed print and the
 * tab-separated export, which compare each sample's estimated remaining time with the actual one.
 * Absolute errors added one by one give an RMS and a maximum on demand. The static
 * showCellOutlines opens a Swing window of cell polygons, shapes and spline vertices, and draw
 * colours a cell raster by name prefix into a BMP. save and load round-trip a raster through a
 * header file that maps names to ids and a BMP whose pixel colours are those ids, so load needs
 * the same cells, matched by toString, that save was given.
 */
package com.zalrora.swing.voronoi.debug;

import com.macrofocus.common.geom.Dimension;
import com.macrofocus.geom.Ellipse2D;
import com.macrofocus.geom.Point2D;
import com.macrofocus.geom.Polygon;
import com.macrofocus.geom.Rectangle;
import com.macrofocus.geom.Rectangle2D;
import com.macrofocus.geom.Shape;
import com.zalrora.MutableTreeMapNode;
import com.zalrora.swing.crossplatform.ShapeShape;
import com.zalrora.swing.voronoi.Point2d;
import com.zalrora.swing.voronoi.VoronoiCell;
import com.zalrora.swing.voronoi.VoronoiOutputRaster;
import com.zalrora.swing.voronoi.smoothing.Vertex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Debugger {

    /**
     * Created on the first call to instance() and returned from then on.
     */
    private static Debugger instance;

    /**
     * The sum of pixel cells for all tree map nodes.
     */
    private int estimatedPixelCells;
    /**
     * The sum of pixel cells for all tree map nodes.
     */
    private int actualPixelCells;

    /**
     * Set this before calling print or the export, because each sample's actual remaining time is
     * this value minus the sample's elapsed duration.
     */
    private double totalAlgorithmDuration;
    /**
     * Samples are kept in the order add was called, and print and the export list them in that
     * order.
     */
    private List<DataEntry> dataEntries = new ArrayList<>();
    private int zeroAreaCellsCount = 0;
    /**
     * Filled by addError and emptied only by clearErrorValues, so the RMS and max cover every
     * value added since the last clear.
     */
    private List<Double> errors = new ArrayList<>();
    private VoronoiCell maxErrorCell;
    /**
     * Only stored here for other code to read; DeterministicVoronoiCaller sets it to the last
     * child of its first upper node.
     */
    private MutableTreeMapNode interestingChild;


    /**
     * The header and raster files share dirPath and name and differ only by these suffixes.
     */
    private final String nameMapSuffix = ".namemap";
    private final String rasterSuffix = ".bmp";
    /**
     * Starts the last header line; load tells the bounds line apart from the name lines by this
     * prefix.
     */
    private final String domainBoundsKeyWord = "DomainBounds";

    /**
     * Ids 0 and 1 are reserved for these two cases, so save numbers real cells from 2.
     */
    private final int nullCellId = 0; // color #000000
    private final int outsideCellId = 1; // color #000001

    private Debugger() {
    }

    public static Debugger instance() {
        if (instance == null) {
            instance = new Debugger();
        }
        return instance;
    }

    public void setEstimatedPixelCells(int estimatedPixelCells) {
        this.estimatedPixelCells = estimatedPixelCells;
    }

    public void setActualPixelCells(int actualPixelCells) {
        this.actualPixelCells = actualPixelCells;
    }

    /**
     * Prints the pixel-cell summary, then one line per sample. For example, with a total of 10 s,
     * a sample taken at 4 s that estimated 5 s remaining has an actual remaining time of 6. That
     * gives an absolute deviation of -1.0 and a relative one of 100*(6/5)-100 = 20.0%.
     */
    public void print() {
        System.out.println(this);
        System.out.printf("Total Time: %.1f%n", totalAlgorithmDuration);
        for (DataEntry dataEntry : dataEntries) {
            double actualRemainingTime = totalAlgorithmDuration - dataEntry.duration;
            double estRemainingTime = dataEntry.remainingTimeEstimation;
            System.out.printf("Time Elapsed: %3.1f/%3.1f, Est. Progress: %2.1f, " +
                            "Remaining: Est. %3.1f, Actual. %3.1f, Deviation: Abs. %2.1f, Rel. %.1f%% , " +
                            "nCells = %d, nPixels = %d, nPixelCells = %d, layout duration %.1f, %s %n",
                    dataEntry.duration, totalAlgorithmDuration, dataEntry.estimatedProgress * 100, estRemainingTime, actualRemainingTime,
                    (estRemainingTime - actualRemainingTime),
                    100 * (actualRemainingTime / estRemainingTime) - 100,
                    dataEntry.getnCells(), dataEntry.getnPixels(), dataEntry.getPixelCells(), dataEntry.getLayoutDuration(),
                    dataEntry.name);
        }
    }

    @Override
    public String toString() {
        // For example, estimated 110 and actual 100 give 10.0%. An actual count of 0 makes the
        // division yield Infinity or NaN.
        return String.format("Estimated PixelCells=%d, Actual PixelCells=%d, Deviation %.1f%% }", estimatedPixelCells, actualPixelCells,
                100 * (estimatedPixelCells / (double) actualPixelCells) - 100.0);
    }

    /**
     * Stores the sample. printInfos only adds an immediate short line and doesn't change what
     * print shows later.
     */
    public void add(DataEntry dataEntry, boolean printInfos) {
        dataEntries.add(dataEntry);
        if (printInfos) {
            System.out.printf("%s: Time Elapsed: %3.1f, Est. Progress: %2.1f%%, " +
                            "Remaining: Est. %.1f %n",
                    dataEntry.name, dataEntry.duration, dataEntry.estimatedProgress * 100,
                    dataEntry.remainingTimeEstimation);
        }
    }

    /**
     * The entire algorithm time including voronoi, inc and all decorators
     *
     * @param totalAlgorithmDuration in seconds
     */
    public void setTotalAlgorithmDuration(double totalAlgorithmDuration) {
        this.totalAlgorithmDuration = totalAlgorithmDuration;
    }

    /**
     * Writes the same columns as print, without the name, as tab-separated %e values. ".csv" is
     * appended when missing, and a path that can't be opened only prints the stack trace.
     */
    public void exportTimeDataToCsv(String path) {

        try {
            String sep = "\t";
            String suffix = ".csv";
            if (!path.endsWith(suffix)) {
                path += suffix;
            }
            PrintWriter writer = new PrintWriter(new File(path));

            String format = "Time Elapsed: , Total, Est. Progress, Remaining: Est., Actual., Deviation: Abs. , Rel. %% , nCells, nPixels, nPixelCells, Layout Duration %n";
            // Commas become tabs in both the header and the row formats. The header still goes
            // through printf, which turns %% into % and %n into a line break.
            format = format.replace(",", sep);
            writer.printf(format);

            for (DataEntry dataEntry : dataEntries) {
                double actualRemainingTime = totalAlgorithmDuration - dataEntry.duration;
                double estRemainingTime = dataEntry.remainingTimeEstimation;
                format = "%e,%e,%e,%e,%e,%e,%e,%d,%d,%d,%e%n";
                format = format.replace(",", sep);

                writer.printf(format,
                        dataEntry.duration, totalAlgorithmDuration, dataEntry.estimatedProgress * 100, estRemainingTime, actualRemainingTime,
                        (estRemainingTime - actualRemainingTime),
                        100 * (actualRemainingTime / estRemainingTime) - 100,
                        dataEntry.getnCells(), dataEntry.getnPixels(), dataEntry.getPixelCells(), dataEntry.getLayoutDuration()
                );
            }
            writer.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setZeroAreaCellsCount(int zeroAreaCellsCount) {
        this.zeroAreaCellsCount = zeroAreaCellsCount;
    }

    public void incZeroAreaCellsCount() {
        zeroAreaCellsCount++;
    }

    public int getZeroAreaCellsCount() {
        return zeroAreaCellsCount;
    }

    /**
     * Only stores the value; the RMS and max are computed later, on request.
     */
    public void addError(double errorAbsolute) {
        errors.add(errorAbsolute);
    }

    /**
     * Both values are overwritten by every call to calculateRmsAndMaxError, so each getter
     * recomputes them before returning.
     */
    private double maxError = 0;
    private double rms=0.0;

    public void printErrors(){

        calculateRmsAndMaxError();

        // The errors are treated as fractions and printed as percentages.
        System.out.printf("RMS error %.1f%%, max %.1f%% with %d values", rms*100, maxError*100, errors.size());
    }

    public double getRms() {
        calculateRmsAndMaxError();
        return rms;
    }

    /**
     * Recomputes from the whole list on each call. For example, errors 0.03 and 0.04 give sumSq
     * 0.0025; dividing by 2 and taking the root gives about 0.0354, printed as 3.5%, with max
     * 4.0%. An empty list gives 0/0, so rms becomes NaN. Because maxError starts at 0, it never
     * goes below 0.
     */
    private void calculateRmsAndMaxError() {
        double sumSq =0.0;
        maxError=0.0;
        for (Double error : errors) {
            maxError= Math.max(error, maxError);
            sumSq+=error*error;
        }
        rms = Math.sqrt(sumSq/ errors.size());
    }

    public void clearErrorValues() {
        errors.clear();
    }

    public double getMaxError() {
        calculateRmsAndMaxError();
        return maxError;
    }

    public void setMaxErrorCell(VoronoiCell maxErrorCell) {
        this.maxErrorCell = maxErrorCell;
    }

    public VoronoiCell getMaxErrorCell() {
        return maxErrorCell;
    }

    /**
     * Counts the windows opened so far, so each new window is placed 20 px further right and down.
     */
    private static int windowCounter=0;

    /**
     * Opens a new 800x800 window on each call. It draws every cell's polygon in black and its
     * child's shape in blue, filling the shape green when the child's name starts with fillName.
     * Vertices are drawn as circles with a crosshair, and the status bar tracks the pointer. Every
     * cell and its child must be non-null, because both are called on while painting and moving.
     */
    public static void showCellOutlines(final List<Vertex> vertexes, final VoronoiCell[] cells, final MutableTreeMapNode parent,
                                         final boolean drawCellNames, final String fillName) {

        final int cornerCircleSize=7;
        final JPanel content = new JPanel(new BorderLayout());
        final JLabel statusBar = new JLabel();
        JPanel drawPanel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g1) {
                Graphics2D g = (Graphics2D) g1;
                // Shifts all drawing by the circle size so that circles at coordinate 0 aren't
                // clipped; the mouse handler subtracts the same offset.
                g.translate(cornerCircleSize,cornerCircleSize);
                for (VoronoiCell cell: cells) {
                    Rectangle2D bounds = null;
                    Shape shape = cell.getChild().getShape();
                    Polygon polygon = cell.getPolygon();
                    if (polygon != null) {
                        bounds = polygon.getBounds2D();
                        g.setColor(Color.black);
                        g.draw(new ShapeShape(polygon));
                    }

                    if (shape != null) {
                        // When a cell has both a polygon and a shape, the label is centred on the
                        // shape's bounds, because this assignment comes second.
                        bounds = shape.getBounds2D();
                        try {
                            if (fillName != null && cell.getChild().toString().startsWith(fillName)) {
                                g.setColor(Color.green);
                                g.fill(new ShapeShape(shape));
                            }
                        } catch (Exception e) {
                        }
                        g.setColor(Color.blue);
                        g.draw(new ShapeShape(shape));
                    }
                    if (drawCellNames && bounds != null) {
                        String cellName = cell.getChild().toString();
                        cellName = cellName != null ? cellName : "No Name";
                        g.drawString(cellName, (float) bounds.getCenterX(), (float) bounds.getCenterY());
                    }
                }
                if (vertexes != null) {
                    for (Vertex corner : vertexes) {
                        // Green marks vertices that touch the parent spline; all others are red.
                        if (corner.isTouchingParentSpline()) {
                            g.setColor(Color.green);
                        } else {
                            g.setColor(Color.red);
                        }
                        Point2d location = corner.getLocation();
                        Shape circle = getCircle(location, cornerCircleSize);
                        g.draw(new ShapeShape(circle));
                        // Draws a ±3 px crosshair at the truncated integer location.
                        g.drawLine((int) location.x - 3, (int) location.y, (int) location.x + 3, (int) location.y);
                        g.drawLine((int) location.x, (int) location.y - 3, (int) location.x, (int) location.y + 3);


                    }
                }
            }
        };
        // One Point is reused for every mouse move and holds the pointer in diagram coordinates.
        final Point locationOnDiagram =new Point();
        drawPanel.addMouseMotionListener(new MouseMotionAdapter() {
                                             @Override
                                             public void mouseMoved(MouseEvent e) {
                                                 locationOnDiagram.setLocation(e.getPoint());
                                                 locationOnDiagram.translate(-cornerCircleSize, -cornerCircleSize);

                                                 StringBuilder text = new StringBuilder(locationOnDiagram.toString());
                                                 for (VoronoiCell cell: cells) {
                                                     Shape shape = cell.getPolygon();
                                                     // The polygon test uses the shifted point too, and
                                                     // only the first matching cell is reported.
                                                     if (shape != null && shape.getBounds2D().contains(locationOnDiagram.x, locationOnDiagram.y) && shape.contains(new Point2D.Double(locationOnDiagram.x, locationOnDiagram.y))) {
                                                         text.append(' ');
                                                         text.append(cell.getChild().toString());
                                                         break;
                                                     }
                                                 }

                                                 // Unlike cells, every vertex whose circle box holds
                                                 // the pointer is listed, so overlapping vertices all
                                                 // appear.
                                                 if (vertexes != null) {
                                                     for (Vertex vertex : vertexes) {
                                                         Shape circle = getCircle(vertex.getLocation(), cornerCircleSize);
                                                         Rectangle bounds = circle.getBounds();
                                                         if (bounds.contains(locationOnDiagram.x, locationOnDiagram.y)){
                                                             text.append(" Vertex ");
                                                             text.append(vertex.getId());
                                                             text.append(' ');
                                                             text.append(vertex.getLocation());
                                                         }
                                                     }
                                                 }

                                                 statusBar.setText(text.toString());
                                             }
                                         }
        );

        content.add(drawPanel, BorderLayout.CENTER);
        content.add(statusBar, BorderLayout.SOUTH);
        int offset = windowCounter*20;
        JFrame frame = new JFrame("Voronoi Debug Spline Fit View: " + parent);
        frame.setSize(800,800);
        frame.setLocation(offset, offset);
        frame.getContentPane().add(content);
        // Closing any of these windows ends the whole JVM, not just that window.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        windowCounter++;
    }

    private static Shape getCircle(Point2d location, int cornerCircleSize) {
        // Truncates the location to int and halves the size with integer division. For example,
        // size 7 at (10.8, 5.2) gives a 7x7 box at (7, 2).
        return new Ellipse2D.Double((int) location.x - cornerCircleSize/2, (int) location.y - cornerCircleSize/2,
                cornerCircleSize, cornerCircleSize);
    }

    public void setInterestingChild(MutableTreeMapNode interestingChild) {
        this.interestingChild = interestingChild;
    }

    public MutableTreeMapNode getInterestingChild() {
        return interestingChild;
    }


    /**
     * Shared by all draw calls and refilled by getCellRasterSize at the start of each call.
     */
    private static final Dimension cellRasterSize = new Dimension();

    /**
     * Colours each pixel. Outside-domain cells are white; null cells or children without a name
     * are black. Other cells take the colour of the first matching prefix, checked in the order
     * first, second, third, and black if none matches. The image is always built, but it is
     * written as a BMP only when file is non-null, and write errors are only printed.
     */
    public static void draw(VoronoiOutputRaster voronoiOutput, String firstPrefix, Color firstColor,
                             String secondPrefix, Color secondColor, String thirdPrefix, Color thirdColor, File file) {
        VoronoiCell[][] cellRaster = voronoiOutput.getCellRaster();
        voronoiOutput.getCellRasterSize(cellRasterSize);

        BufferedImage image = new BufferedImage(cellRasterSize.width, cellRasterSize.height, BufferedImage.TYPE_3BYTE_BGR);

        for (int y=0; y < cellRasterSize.height; y++) {
            for (int x = 0; x < cellRasterSize.width; x++) {
                // The raster is indexed [x][y], column first.
                VoronoiCell cell = cellRaster[x][y];

                Color color = null;

                if (cell == VoronoiCell.outsideDomainCell) {
                    color = Color.white;
                } else if (cell == null || cell.getChild() == null || cell.getChild().toString() == null){
                        color = Color.black;
                }else if (cell.getChild().toString().startsWith(firstPrefix) ) {
                    color = firstColor;
                } else if (cell.getChild().toString().startsWith(secondPrefix) ) {
                    color = secondColor;
                } else if (cell.getChild().toString().startsWith(thirdPrefix) ) {
                    color = thirdColor;
                }else {
                    color = Color.black;
                }
                image.setRGB(x,y,color.getRGB());
            }
        }

        if (file != null) {
            try {
                ImageIO.write(image, "bmp", file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }




    /**
     * Writes the name-to-id header and then a BMP covering the domain bounds, under dirPath with
     * the given name. IO failures are printed, not thrown.
     */
    public void save(VoronoiOutputRaster raster, String dirPath, String name, VoronoiCell[] cells) {
        try {
            Map<String, Integer> nameIdMap = new HashMap<>(cells.length);
            // For example, cells named "A" and "B" get ids 2 and 3. With duplicate names, the
            // later cell's id replaces the earlier one in the map, and the replaced id is never
            // written.
            int id = 2;
            for (VoronoiCell cell : cells) {
                nameIdMap.put(cell.getChild().toString(), id++);
            }

            String headerPath = getHeaderPath(dirPath, name);
            PrintWriter writer = new PrintWriter(new File(headerPath));
            for (Map.Entry<String, Integer> nameIdEntry : nameIdMap.entrySet()) {
                writer.println(nameIdEntry.getKey() + ", " + nameIdEntry.getValue());
            }
            // The bounds are written with Rectangle.toString, the format load parses, so load
            // knows where the image sits in the raster.
            java.awt.Rectangle domainBounds = raster.getDomainBounds();
            writer.println(domainBoundsKeyWord + " = " + domainBounds);
            writer.close();

            BufferedImage image = new BufferedImage(domainBounds.width, domainBounds.height, BufferedImage.TYPE_3BYTE_BGR);
            for (int x = 0; x < domainBounds.width; x++) {
                for (int y = 0; y < domainBounds.height; y++) {
                    // Image pixel (x, y) holds the raster position offset by the bounds' corner,
                    // so the image covers only the domain.
                    VoronoiCell cell = raster.get(domainBounds.x + x, domainBounds.y + y);
                    int value;
                    final boolean nullCell = cell == null;
                    if (!nullCell) {
                        if (cell == VoronoiCell.outsideDomainCell){
                            value = outsideCellId;
                        }else {
                            // Every raster cell other than the outside cell must have a child name
                            // found among cells; otherwise unboxing the missing id throws a
                            // NullPointerException.
                            value = nameIdMap.get(cell.getChild().toString());
                        }
                    } else {
                        value = nullCellId;
                    }
                    // The id is written straight in as the RGB value. BMP is lossless, so load
                    // reads back the same 24-bit value.
                    image.setRGB(x, y, value);
                }
            }

            String rasterPath = getRasterPath(dirPath, name);
            ImageIO.write(image, "bmp", new File(rasterPath));

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param dirPath
     * @param name
     * @param cells all tree map children in the current node
     * @return
     */
    public  VoronoiOutputRaster load(String dirPath, String name, VoronoiCell[] cells) {
        try {

            Map<String, VoronoiCell> nameCellMap = new HashMap<>(cells.length);
            for (VoronoiCell cell : cells) {
                nameCellMap.put(cell.getChild().toString(), cell);
            }

            VoronoiOutputRaster raster = new VoronoiOutputRaster();
            Map<Integer, String> idNameMap = new HashMap<>(cells.length);
            BufferedReader headerReader = new BufferedReader(new FileReader(new File(getHeaderPath(dirPath, name))));
            String line;
            Rectangle domainBounds = null;
            while ((line = headerReader.readLine()) != null) {
                // The bounds line must be present; otherwise domainBounds stays null and the pixel
                // loop throws.
                if (line.startsWith(domainBoundsKeyWord)) {
                    //DomainBounds = java.awt.Rectangle[x=0,y=0,width=174,height=139]
                    int start = line.indexOf("[") + 1;
                    int end = line.indexOf("]");
                    String strRectangleData = line.substring(start, end);
                    // The four "key=value" parts come in the order x, y, width, height.
                    String[] rectElements = strRectangleData.split(",");

                    int x = getNumber(rectElements[0]);
                    int y = getNumber(rectElements[1]);
                    int w = getNumber(rectElements[2]);
                    int h = getNumber(rectElements[3]);
                    domainBounds = new Rectangle(x, y, w, h);
                    raster.setDomain(domainBounds);
                } else {
                    // Splitting at the last comma keeps names that contain commas: "Lower 1 2, 3"
                    // gives name "Lower 1 2" and id 3.
                    int lastSeparatorIndex = line.lastIndexOf(',');
                    String strId = line.substring(lastSeparatorIndex + 1).trim();
                    String cellName = line.substring(0, lastSeparatorIndex).trim();
                    int id = Integer.parseInt(strId);
                    idNameMap.put(id, cellName);
                }
            }
            headerReader.close();

            BufferedImage image = ImageIO.read(new File(getRasterPath(dirPath, name)));

            for (int x=0; x<domainBounds.width; x++){
                for (int y=0; y<domainBounds.height; y++) {
                    int rgb = image.getRGB(x,y) & 0xFFFFFF; // the cell id is stored in the 24 colour bits of the pixel
                    VoronoiCell cell;
                    if (rgb == nullCellId) {
                        cell = null;
                    }else if (rgb == outsideCellId){
                        cell = VoronoiCell.outsideDomainCell;
                    }else{
                        // An id missing from the header, or a name missing from cells, yields
                        // null, the same as a stored null cell.
                        cell = nameCellMap.get(idNameMap.get(rgb));
                    }
                    raster.set(domainBounds.x+x, domainBounds.y+y, cell);
                }
            }

            return raster;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * For example, "width=174" gives 174. Everything after the first '=' must parse as an int.
     */
    private int getNumber(String element) {
        // x=175
        return Integer.parseInt(element.substring(element.indexOf("=")+1));
    }

    /**
     * Adds a separator only when one is missing; "out" and "run1" give "out", the separator, then
     * "run1.bmp". Reassigning dirPath changes only the local copy.
     */
    private String getRasterPath(String dirPath, String name) {
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        return dirPath + name + rasterSuffix;
    }

    private String getHeaderPath(String dirPath, String name) {
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        return dirPath + name + nameMapSuffix;
    }


    /**
     * One immutable progress sample. duration is the elapsed time when the sample was taken, in
     * the same unit as the total duration. estimatedProgress is a fraction that is printed ×100.
     * The counts and layoutDuration are passed straight through to the output columns.
     */
    public static class DataEntry{

        private final String name;
        private final double duration;
        private final double estimatedProgress;
        private final double remainingTimeEstimation;
        private final int pixelCells;
        private final int nPixels;
        private final int nCells;
        private final double layoutDuration;

        public DataEntry(String name, double duration, double estimatedProgress, double remainingTimeEstimation, int pixelCells, int nPixels, int nCells, double layoutDuration) {
            this.name = name;
            this.duration = duration;
            this.estimatedProgress = estimatedProgress;
            this.remainingTimeEstimation = remainingTimeEstimation;
            this.pixelCells = pixelCells;
            this.nPixels = nPixels;
            this.nCells = nCells;
            this.layoutDuration = layoutDuration;
        }

        public double getLayoutDuration() {
            return layoutDuration;
        }

        public double getDuration() {
            return duration;
        }

        public double getEstimatedProgress() {
            return estimatedProgress;
        }

        public double getRemainingTimeEstimation() {
            return remainingTimeEstimation;
        }

        public int getPixelCells() {
            return pixelCells;
        }

        public int getnPixels() {
            return nPixels;
        }

        public int getnCells() {
            return nCells;
        }

    }


}
