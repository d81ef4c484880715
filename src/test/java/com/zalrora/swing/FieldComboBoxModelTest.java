/*
 * Tests the Swing combo-box models of a tree map model over a one-row table with string, double,
 * integer, image and int-array columns. It checks which columns each combo offers, and that the
 * combos and the model's settings follow each other's choices. It also checks that a
 * VariablesComboBoxModel mirrors a multi or single selection and follows added and reordered
 * columns. Some tests change the shared table. JUnit makes a new instance per test by default, so
 * each test gets fresh fields.
 */
package com.zalrora.swing;

import com.macrofocus.common.selection.SimpleSelection;
import com.macrofocus.common.selection.SimpleSingleSelection;
import com.macrofocus.molap.dataframe.swing.TableModelDataFrame;
import com.zalrora.DefaultTreeMapSettings;
import com.zalrora.NoTreeMapField;
import com.zalrora.TreeMapField;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.table.DefaultTableModel;

import static org.junit.jupiter.api.Assertions.*;

class FieldComboBoxModelTest {
    private final DefaultTableModel table = new DefaultTableModel(new Object[][]{
            {"Apple", 3.0, 7, new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), new int[0]}},
            new Object[]{"Name", "Weight", "Rank", "Picture", "Codes"}) {
        // Column classes decide which combos list a column. Any column past the fifth, such as one
        // added in a test, reports Double.
        final Class<?>[] types = {String.class, Double.class, Integer.class, BufferedImage.class, int[].class};

        @Override
        public Class<?> getColumnClass(int column) {
            return column < types.length ? types[column] : Double.class;
        }
    };
    /**
     * Built raw, because the data frame's generic types do not match the field's wildcard type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private final SwingTreeMapModel<?, Integer, String> model = new SwingTreeMapModel(new TableModelDataFrame(table));
    private final DefaultTreeMapSettings<Color, Font> settings = model.getSettings();

    private static List<String> items(ComboBoxModel<?> combo) {
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < combo.getSize(); i++) {
            items.add(combo.getElementAt(i).toString());
        }
        return items;
    }

    /**
     * Finds the column field whose display name matches, and fails the test with that name if no
     * column has it.
     */
    private TreeMapField field(String name) {
        for (int c = 0; c < model.getColumnCount(); c++) {
            if (model.getTreeMapField(c).toString().equals(name)) {
                return model.getTreeMapField(c);
            }
        }
        throw new AssertionError(name);
    }

    @Test
    void eachComboOffersItsColumns() {
        // Group-by lists every column after None. The other combos filter by type: label drops the
        // image, background keeps only it, size and height keep the two numeric columns, and
        // colour drops the int array.
        assertEquals(List.of("None", "Name", "Weight", "Rank", "Picture", "Codes"), items(model.getGroupByModel()));
        assertEquals(List.of("None", "Name", "Weight", "Rank", "Codes"), items(model.getLabelModel()));
        assertEquals(List.of("None", "Picture"), items(model.getBackgroundModel()));
        assertEquals(List.of("None", "Weight", "Rank"), items(model.getSizeModel()));
        assertEquals(List.of("None", "Weight", "Rank"), items(model.getHeightModel()));
        assertEquals(List.of("None", "Name", "Weight", "Rank", "Picture"), items(model.getColorModel()));
        // The size model is created once and returned again on later calls.
        assertSame(model.getSizeModel(), model.getSizeModel());
    }

    @Test
    void combosFollowTheSettingsAndWriteChoicesBack() {
        final ComboBoxModel<TreeMapField> size = model.getSizeModel();
        final ComboBoxModel<?> groupBy = model.getGroupByModel();
        final ComboBoxModel<?> labels = model.getLabelModel();
        assertEquals(new NoTreeMapField(), size.getSelectedItem());
        assertEquals(new NoTreeMapField(), groupBy.getSelectedItem());

        settings.setSizeTreeMapField(field("Rank"));
        assertSame(field("Rank"), size.getSelectedItem());
        size.setSelectedItem(field("Weight"));
        assertSame(field("Weight"), settings.getSizeTreeMapField());
        // Element 0 is the None entry; choosing it stores an empty field in the settings, not
        // null.
        size.setSelectedItem(size.getElementAt(0));
        assertEquals(new NoTreeMapField(), settings.getSizeTreeMapField());

        // Group-by holds an array: one choice is written as a one-element array, and a settings
        // array comes back as the selected item itself.
        model.getGroupByModel().setSelectedItem(field("Name"));
        assertArrayEquals(new TreeMapField[]{field("Name")}, settings.getGroupByTreeMapFields());
        settings.setGroupByTreeMapFields(new TreeMapField[]{field("Name"), field("Rank")});
        assertArrayEquals(new Object[]{field("Name"), field("Rank")}, (Object[]) groupBy.getSelectedItem());

        // An empty label array shows as None in the combo.
        settings.setLabelTreeMapFields(new TreeMapField[0]);
        assertEquals(new NoTreeMapField(), labels.getSelectedItem());
        labels.setSelectedItem(field("Name"));
        assertArrayEquals(new TreeMapField[]{field("Name")}, settings.getLabelTreeMapFields());

        model.getColorModel().setSelectedItem(field("Picture"));
        assertSame(field("Picture"), settings.getColorTreeMapField());
        model.getBackgroundModel().setSelectedItem(field("Picture"));
        assertSame(field("Picture"), settings.getBackgroundTreeMapField());
        model.getHeightModel().setSelectedItem(field("Rank"));
        assertSame(field("Rank"), settings.getHeightTreeMapField());
        settings.setHeightTreeMapField(new NoTreeMapField());
        assertEquals(new NoTreeMapField(), model.getHeightModel().getSelectedItem());
    }

    @Test
    void variablesMirrorASelectionBothWaysAndFollowTheColumns() {
        final SimpleSelection<TreeMapField> selection = new SimpleSelection<>();
        final VariablesComboBoxModel<TreeMapField> combo = new VariablesComboBoxModel<>(model, selection, true,
                f -> f.getType() == Double.class || f.getType() == Integer.class);
        assertEquals(List.of("None", "Weight", "Rank"), items(combo));

        selection.setSelectedElements(field("Rank"));
        // A multi selection is shown as an array, even with one element.
        assertArrayEquals(new Object[]{field("Rank")}, (Object[]) combo.getSelectedItem());
        combo.setSelectedItem(field("Weight"));
        assertEquals(Set.of(field("Weight")), selection.getSelectedSet());

        // The added column reports Double through the override, so it passes the filter and is
        // appended; the selection keeps its choice.
        table.addColumn("Price", new Object[]{2.5});
        assertEquals(List.of("None", "Weight", "Rank", "Price"), items(combo));
        assertEquals(Set.of(field("Weight")), selection.getSelectedSet());
    }

    @Test
    void variablesMirrorASingleSelectionBothWays() {
        final SimpleSingleSelection<TreeMapField> selection = new SimpleSingleSelection<>();
        final VariablesComboBoxModel<TreeMapField> combo = new VariablesComboBoxModel<>(model, selection, false, f -> true);
        // With false there is no None entry, and the predicate keeps every column.
        assertEquals(List.of("Name", "Weight", "Rank", "Picture", "Codes"), items(combo));
        selection.setSelected(field("Name"));
        assertSame(field("Name"), combo.getSelectedItem());
        combo.setSelectedItem(field("Rank"));
        assertSame(field("Rank"), selection.getSelected());
        // Choosing an empty array clears the single selection.
        combo.setSelectedItem(new Object[0]);
        assertNull(selection.getSelected());

        table.addColumn("Price", new Object[]{2.5});
        selection.setSelected(field("Price"));
        // Replacing the whole data vector moves Price to the second column and Weight to the last;
        // the combo must list each field once in the new order.
        table.setDataVector(new Object[][]{{"Apple", 2.5, 7, null, null, 3.0}}, new Object[]{"Name", "Price", "Rank", "Picture", "Codes", "Weight"});
        assertEquals(List.of("Name", "Price", "Rank", "Picture", "Codes", "Weight"), items(combo), "each field once, in column order");
        assertSame(field("Price"), selection.getSelected(), "a moved choice stays chosen");
    }
}
