/*
 * Singleton factory that returns new, empty SwingTable instances, each of which needs setModel
 * before use.
 */
package com.zalrora.swing.table;

import com.macrofocus.table.Table;
import com.macrofocus.table.TableFactory;

import java.awt.Color;

import javax.swing.JComponent;

public class SwingTableFactory implements TableFactory<JComponent, Color> {
    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static SwingTableFactory ourInstance = new SwingTableFactory();

    public static SwingTableFactory getInstance() {
        return ourInstance;
    }

    private SwingTableFactory() {
    }

    @Override
    public <R, C, V> Table<JComponent, Color, ?, R, C, V> createTable() {
        return new SwingTable<R, C, V>();
    }
}
