package ui.views.timing.points.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

import findusages.ObjectType;
import ui.data.timing.constraint.Edge;
import ui.dlg.timing.ObjectListDialog;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.ProjectDesignWindow;
import ui.views.timing.points.model.ThroughPoint;

/**
 * Titled list of point rows. Each row is an object chooser field (ports, pins, cells, nets or
 * clocks) and an edge combo (rise, fall or both). Start and end tables hold a single row; the
 * group table lets rows be added and removed.
 */
public abstract class PointTable extends JPanel
{
    /** One field and its edge combo. */
    protected static class PointRow
    {
        final ObjectListDialog field;
        final ResourceComboBox edgeCombo;

        PointRow(ObjectListDialog field, ResourceComboBox edgeCombo)
        {
            this.field = field;
            this.edgeCombo = edgeCombo;
        }
    }

    protected final String title;
    protected final ProjectDesignWindow view;
    protected final Component parentComponent;
    protected final boolean allowed;
    protected final ItemListener itemListener;
    protected final DocumentListener documentListener;
    protected final List<PointRow> rows = new ArrayList<PointRow>();
    protected final JPanel rowsPanel = new JPanel(new GridBagLayout());

    protected PointTable(String title, ProjectDesignWindow view, boolean enabled, boolean allowed,
            Component parent, ItemListener itemListener, DocumentListener documentListener)
    {
        super(new BorderLayout());
        this.title = title;
        this.view = view;
        this.parentComponent = parent;
        this.allowed = allowed;
        this.itemListener = itemListener;
        this.documentListener = documentListener;
        setBorder(BorderFactory.createTitledBorder(title));
        add(rowsPanel, BorderLayout.CENTER);
        addRow(null);
        setEnabled(enabled && allowed);
    }

    /** The resource describing the point fields of this table. */
    protected abstract Resource2 getResource();

    /** The object types offered by the chooser of each row. */
    protected List<ObjectType> getObjectTypes()
    {
        List<ObjectType> types = new ArrayList<ObjectType>();
        types.add(ObjectType.PORT);
        types.add(ObjectType.INSTANCE_PIN);
        types.add(ObjectType.TIMING_CELL);
        types.add(ObjectType.NET);
        types.add(ObjectType.CLOCK);
        return types;
    }

    protected PointRow createRow()
    {
        ObjectListDialog field = new ObjectListDialog(view, getObjectTypes(), ObjectType.INSTANCE_PIN, false,
                title, parentComponent, getResource(), title, getResource(), true);
        ResourceComboBox combo = Edge.createComboBox(true, getResource());
        combo.setSelectedItem(Edge.BOTH);
        if (documentListener != null)
            field.getTextField().getDocument().addDocumentListener(documentListener);
        if (itemListener != null)
            combo.addItemListener(itemListener);
        return new PointRow(field, combo);
    }

    /** Adds a row showing the given point, or an empty row for null. */
    protected PointRow addRow(ThroughPoint point)
    {
        PointRow row = createRow();
        if (point != null)
        {
            row.field.getTextField().setText(point.getTarget());
            Edge edge = point.getEdge();
            row.edgeCombo.setSelectedItem(edge == null || edge == Edge.UNSPECIFIED ? Edge.BOTH : edge);
        }
        row.field.setEnabled(isEnabled());
        row.edgeCombo.setEnabled(isEnabled());
        rows.add(row);
        layoutRows();
        return row;
    }

    protected void removeRow(int index)
    {
        PointRow row = rows.remove(index);
        disposeRow(row);
        layoutRows();
    }

    private void disposeRow(PointRow row)
    {
        if (documentListener != null)
            row.field.getTextField().getDocument().removeDocumentListener(documentListener);
        if (itemListener != null)
            row.edgeCombo.removeItemListener(itemListener);
        row.field.cleanup();
    }

    protected void layoutRows()
    {
        rowsPanel.removeAll();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        for (int i = 0; i < rows.size(); i++)
        {
            PointRow row = rows.get(i);
            gbc.gridy = i;
            gbc.gridx = 0;
            gbc.weightx = 1.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            rowsPanel.add(row.field, gbc);
            gbc.gridx = 1;
            gbc.weightx = 0.0;
            gbc.fill = GridBagConstraints.NONE;
            rowsPanel.add(row.edgeCombo, gbc);
        }
        rowsPanel.revalidate();
        rowsPanel.repaint();
    }

    public ObjectListDialog getField(int index)
    {
        return rows.get(index).field;
    }

    public ResourceComboBox getEdgeCombo(int index)
    {
        return rows.get(index).edgeCombo;
    }

    public int getRowCount()
    {
        return rows.size();
    }

    /** The listener given for the edge combos. */
    public ItemListener getListener()
    {
        return itemListener;
    }

    /** The trimmed text of every row, empty rows included. */
    public String[] getPointNames()
    {
        String[] names = new String[rows.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = rows.get(i).field.getTextField().getText().trim();
        return names;
    }

    /** Replaces the rows by one per name; null or an empty array leaves one empty row. */
    public void setPointNames(String[] names)
    {
        clearRows();
        if (names == null || names.length == 0)
            addRow(null);
        else
            for (String name : names)
                addRow(new ThroughPoint(name, Edge.BOTH));
    }

    /** One point per row, in order, empty rows included. */
    public ThroughPoint[] getPoints()
    {
        ThroughPoint[] points = new ThroughPoint[rows.size()];
        for (int i = 0; i < points.length; i++)
        {
            PointRow row = rows.get(i);
            Edge edge = (Edge) row.edgeCombo.getSelectedItem();
            points[i] = new ThroughPoint(row.field.getTextField().getText().trim(), edge);
        }
        return points;
    }

    /** Replaces the rows by the given points; null entries become empty rows. */
    public void setPoints(ThroughPoint[] points)
    {
        clearRows();
        if (points == null || points.length == 0)
            addRow(null);
        else
            for (ThroughPoint p : points)
                addRow(p);
    }

    /** Back to a single empty row. */
    public void reset()
    {
        setPoints(null);
    }

    public void clearPoints()
    {
        reset();
    }

    private void clearRows()
    {
        for (PointRow row : rows)
            disposeRow(row);
        rows.clear();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        for (PointRow row : rows)
        {
            row.field.setEnabled(enabled);
            row.edgeCombo.setEnabled(enabled);
        }
    }

    public void cleanup()
    {
        clearRows();
        rowsPanel.removeAll();
    }
}
