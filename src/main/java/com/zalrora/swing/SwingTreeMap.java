/*
 * Wraps a treemap view and controller in a Swing component that callers add to their own
 * containers. The no-argument constructor builds the view and hands it the current license model.
 * It then builds the controller, which also binds the drill and zoom keys, and places the view in
 * an overlay-layout host. The other constructors run it first and then install a model, given
 * directly or built from a table or data frame; main shows a small demo in a frame.
 */
package com.zalrora.swing;

import com.macrofocus.application.ApplicationModel;
import com.macrofocus.application.ApplicationModelFactory;
import com.macrofocus.colormap.swing.SwingColorMapFactory;
import com.macrofocus.crossplatform.swing.SwingFactory;
import com.macrofocus.igraphics.swing.SwingImageFactory;
import com.macrofocus.license.SimpleLicenseModel;
import com.macrofocus.molap.dataframe.DataFrame;
import com.macrofocus.molap.dataframe.swing.TableModelDataFrame;
import com.zalrora.AbstractTreeMap;
import com.zalrora.DefaultTreeMapModel;
import com.zalrora.TreeMap;
import com.zalrora.TreeMapController;
import com.zalrora.TreeMapModel;
import com.zalrora.TreeMapView;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.OverlayLayout;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Swing implementation of a treemap.
 */
public class SwingTreeMap<N, Row, Column> extends AbstractTreeMap<JComponent, N, Row, Column, Color, Font> {
    private static final boolean USE_NATIVE_CONTROLLER = false;
    /**
     * Host returned by getNativeComponent; OverlayLayout stacks its children on top of one
     * another.
     */
    private final JComponent nativeComponent = new JComponent() {};

    public SwingTreeMap() {
        nativeComponent.setLayout(new OverlayLayout(nativeComponent));

        // create native view
        view = createView();
        // A later setLicenseKey replaces the static object, but this view keeps the one passed
        // here, so the key should be set before the treemap is built.
        view.setLicenseModel(licenseModel);

        // create controller
        controller = createController(view);

        // add native component
        nativeComponent.add(view.getNativeComponent());

        // refresh view
        nativeComponent.validate();
    }

    public SwingTreeMap(TreeMapModel<N, Row, Column, Color, Font> model) {
        this();

        setModel(model);
    }

    public SwingTreeMap(TableModel tableModel) {
        this();

        // The table model is adapted to a data frame; the raw cast lets it pass as DataFrame<Row,
        // Column, ?>.
        load((DataFrame) new TableModelDataFrame(tableModel));
    }
    
    public SwingTreeMap(DataFrame<Row, Column, ?> dataFrame) {
        this();

        load(dataFrame);
    }

    public static void setLicenseKey(String username, String key) {
        licenseModel = new SimpleLicenseModel(ApplicationModelFactory.TREEMAP_API, username, key);
    }

    /**
     * Builds the model through the overridable createTreeMapModel and hands it to setModel.
     */
    void load(DataFrame<Row, Column, ?> dataFrame) {
        setModel(createTreeMapModel(dataFrame));
    }

    /**
     * Subclasses override this to supply another model type. The default uses the Swing
     * cross-platform, color-map and image factories.
     */
    protected TreeMapModel<N,Row,Column, Color, Font> createTreeMapModel(DataFrame<Row, Column, ?> dataFrame) {
        return new DefaultTreeMapModel((DataFrame) dataFrame, SwingFactory.getInstance(), SwingColorMapFactory.getInstance(),SwingImageFactory.getInstance());
    }

    protected TreeMapView<JComponent, N, Row, Column, Color, Font> createView() {
        return new SwingTreeMapView<N, Row, Column>();
    }

    protected TreeMapController<JComponent, N, Row, Column, Color, Font> createController(TreeMapView<JComponent, N, Row, Column, Color, Font> view) {
        // The drill and zoom actions answer their accelerator keys anywhere in the window.
        for (Action action : new Action[] {new DrillDownAction<>(view), new DrillUpAction<>(view), new ZoomInAction<>(view), new ZoomOutAction<>(view)}) {
            // Each accelerator key maps to the action object itself, which also serves as its key
            // in the action map.
            view.getNativeComponent().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put((KeyStroke) action.getValue(Action.ACCELERATOR_KEY), action);
            view.getNativeComponent().getActionMap().put(action, action);
        }
        return new SwingTreeMapController<N, Row, Column>(view);
    }

    @Override
    public JComponent getNativeComponent() {
        return nativeComponent;
    }

    public static void main(String[] args){

        // Five rows of Name, Value and Strength. getColumnClass reports String, Integer and
        // Double, so the table gives typed columns instead of the Object that DefaultTableModel
        // gives by default.
        Object[][] data = new Object[][] {
                new Object[] {"Hello", 12, 3.0},
                new Object[] {"from", 11, 4.0},
                new Object[] {"the", 9, 5.0},
                new Object[] {"TreeMap", 8, 6.0},
                new Object[] {"World!", 7, 7.0}
        };
        Object[] columnNames = new Object[] {"Name", "Value", "Strength"};
        final Class[] columnTypes = new Class[] {String.class, Integer.class, Double.class};
        TableModel tableModel = new DefaultTableModel(data, columnNames) {
            private static final long serialVersionUID = -3806309739697751603L;

            @Override
            public Class<?> getColumnClass(int column) {
                return columnTypes[column];
            }
        };


        TreeMap<JComponent, ?, ?, ?, Color, Font> treeMap = new SwingTreeMap(tableModel);
        // Size comes from the Value column, color from column index 2 (Strength), and background
        // from Name. Labels get an empty index array.
        treeMap.setSizeByName("Value");
        treeMap.setColor(2);
        treeMap.setBackgroundByName("Name");

        treeMap.setLabels(new int[0]);

        ApplicationModel applicationModel = ApplicationModelFactory.TREEMAP_API;
        JFrame frame = new JFrame(applicationModel.getName() + " " + applicationModel.getVersion() + ", Copyright (c) " + applicationModel.getCopyright() + " " + applicationModel.getEdition());

        frame.setSize(600, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        frame.getContentPane().add(treeMap.getNativeComponent());

        // A null argument centers the frame on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
