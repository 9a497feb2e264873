/*
 * Swing panel that shows the first selected design object as label and text rows under a bold
 * "Properties" header. Each call to setSelection empties and refills the form. It collects the
 * object's name, an operator's type and the object's properties. For a connection it also adds the
 * properties of its source and target ports, looked up through the data provider. Dotted property
 * names are reordered so that shared prefixes sit together, then laid out as nested group panels,
 * one per prefix level.
 */
package app.report.flexml;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.design.model.Component2;
import ui.design.model.Connection;
import ui.design.model.Network;
import ui.design.model.Operator;
import ui.design.model.Operator2;
import ui.design.model.Port;
import ui.dlg.base.FormPanel;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.wrap.ScrollPane;

public class PropertiesPanel extends TextPanel {

    /**
     * Supplies the network used to resolve a connection's port ids. If the provider is null or
     * returns null, port properties are simply left out.
     */
    interface DataProvider {
        Network getData();
    }

    private final DataProvider dataProvider;

    /**
     * Created once in init, and cleared and refilled by each setSelection call.
     */
    private FormPanel propertyGrid;

    public PropertiesPanel(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
        init();
    }

    private void init() {
        setLayout(new BorderLayout());
        add(buildHeader(), BorderLayout.NORTH);
        ContentPanel scrollPanelContent = new ContentPanel();
        scrollPanelContent.setLayout(new BorderLayout());
        ScrollPane scrollPane;
        propertyGrid = new FormPanel();
        scrollPanelContent.add(propertyGrid);
        scrollPane = new ScrollPane(scrollPanelContent);
        scrollPane.setBorder(ComponentUtils.createEmptyBorder());
        add(scrollPane);
        setBorder(BorderFactory2.createPanelBorder());
    }

    private JPanel buildHeader() {
        JPanel header = new JPanel(new FlowLayout(FlowLayout.LEADING, 7, 7));
        header.setBorder(BorderFactory2.createHeaderBorder(false));
        JLabel headerLabel = new JLabel("Properties");
        headerLabel.setFont(LookAndFeelFonts.deriveLabelFontStyle(Font.BOLD));
        header.add(headerLabel);
        return header;
    }

    public void setSelection(ArrayList<SelectableObject> selectedObjects) {
        // Clearing comes first, so an empty selection leaves an empty form.
        propertyGrid.clear2();
        if (selectedObjects.size() > 0) {
            // Only the first selected object is shown, and the cast requires it to be a
            // Component2.
            Component2 selected = (Component2) selectedObjects.get(0);
            int row = 0;
            propertyGrid.addTextFieldWithLabel(0, row++, "Name:", selected.getName(), true);
            if (selected instanceof Operator) {
                propertyGrid.addTextFieldWithLabel(0, row++, "Type:", ((Operator) selected).getTypeId(), true);
            }
            // A new list, so adding port properties and reordering below leave the collection
            // returned by getProperties untouched.
            ArrayList<Operator2> list = new ArrayList<>(selected.getProperties());

            // in case of connection add properties from source and target port
            if (selected instanceof Connection && dataProvider != null && dataProvider.getData() != null) {
                Port source = dataProvider.getData().getPort(((Connection) selected).getSourceId());
                if (source != null) list.addAll(source.getProperties());
                Port target = dataProvider.getData().getPort(((Connection) selected).getTargetId());
                if (target != null) list.addAll(target.getProperties());
            }

            // Must run before addEntries, because the resulting order is the order in which rows
            // and group panels are created.
            sortAndGroup(list);
            addEntries(row, list);
        }
        repaint();
    }

    private void addEntries(int row, ArrayList<Operator2> properties) {
        HashMap<String, Pair2<FormPanel, Integer>> placeholders = new HashMap<>();
        // Panel that currently receives rows. It moves down one group per prefix level and is
        // reset to the root after each leaf row.
        FormPanel placeholder = propertyGrid;
        // root and grouped entries share one row counter
        int groupRow = row;

        for (Operator2 p : properties) {
            String name = p.getName();
            int prefixes = countSegments(name);
            if (prefixes > 1) {
                // For "a.b.c" (3 segments), the first two levels step into group panels found or
                // made for the name's prefixes, each labelled by its last segment. The third level
                // adds the row "c:" inside the innermost group.
                for (int level = 0; level < prefixes; level++) {
                    String ph = segmentPrefix(level, name);
                    if (level == prefixes - 1) { // last - the final leaf
                        // toString is called on the value, so a property with a null value would
                        // fail here.
                        placeholder.addTextFieldWithLabel(0, groupRow++, lastSegment(name) + ":", p.getValue().toString(), true);
                        // revert to the root
                        placeholder = propertyGrid;
                    } else { // not last - do the add or pick an existing intermediate group panel
                        Pair2<FormPanel, Integer> pair = placeholders.get(ph);
                        FormPanel group;
                        if (pair == null) { // add a panel
                            group = new FormPanel(lastSegment(ph));
                            placeholders.put(ph, new Pair2<>(group, 0));
                            // A new group becomes a row of the current panel, which is the root
                            // grid at level 0.
                            placeholder.addComponentRow(0, groupRow++, group, true);
                        } else { // reuse the grouping panel for sibling nodes
                            group = pair.getFirst();
                        }
                        placeholder = group;
                    }
                }
            } else {
                propertyGrid.addTextFieldWithLabel(0, groupRow++, name + ":", p.getValue().toString(), true);
            }
        }
    }

    private boolean sortAndGroup(List<Operator2> properties) {
        boolean m = false;
        // Ascending by segment count, so "x" (1) comes before "a.b" (2), which comes before
        // "a.b.c" (3). List.sort is stable, so names with equal counts keep their order.
        properties.sort((b1, b2) -> countSegments(b1.getName()) > countSegments(b2.getName()) ? 1
                                : (countSegments(b1.getName()) == countSegments(b2.getName()) ? 0 : -1));

        // For each dotted name and each of its prefixes, later names that start with that prefix
        // are moved up next to position i.
        for (int i = 0; i < properties.size(); i++) {
            String v = properties.get(i).getName();
            int prefixes = countSegments(v);
            if (prefixes > 1) {
                for (int l = 0; l < prefixes - 1; l++) {
                    String ph = segmentPrefix(l, v);
                    int pos = i;
                    for (int j = i + 1; j < properties.size(); j++) {
                        if (properties.get(j).getName().startsWith(ph)) {
                            pos++;
                            if (pos != j) {
                                properties.add(pos, properties.remove(j));
                                if (!m) m = true;
                                pos++;
                            }
                        }
                    }
                }
            }
        }
        return m;
    }

    private int countSegments(String value) {
        // Counts the parts between dots: "a.b.c" gives 3 and "name" gives 1. String.split drops
        // trailing empty parts, so "a." also gives 1.
        return value.split("\\.").length;
    }

    private String segmentPrefix(int level, String value) {
        int x = StringUtils2.indexOf(value, '.', level + 1);
        return (x != -1 ? value.substring(0, x) : null);
    }

    private String lastSegment(String value) {
        // Text after the last dot, or the whole name when there is no dot: "a.b.c" gives "c".
        int x = value.lastIndexOf(".");
        return (x != -1 ? value.substring(x + 1) : value);
    }
}
