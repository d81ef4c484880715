/*
 * Shows a tree map model's details as a Swing table. The constructor wraps the model in a
 * DetailsDataFrame and hands it to a SwingTable, and getNativeComponent returns that table's own
 * component for embedding.
 */
package com.zalrora.swing.details;

import com.macrofocus.molap.dataframe.DataFrame;
import com.zalrora.TreeMapModel;
import com.zalrora.details.AbstractDetails;
import com.zalrora.details.DetailsDataFrame;
import com.zalrora.swing.table.SwingTable;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;

public class SwingDetails<N, Row, Column> extends AbstractDetails<JComponent, N, Row, Column, Color, Font> {
    private SwingTable table;

    public SwingDetails(TreeMapModel<N, Row, Column, Color, Font> treeMapModel) {
        table = new SwingTable((DataFrame) new DetailsDataFrame<N, Row, Column>(treeMapModel), null);
    }

    @Override
    public JComponent getNativeComponent() {
        return table.getNativeComponent();
    }
}
