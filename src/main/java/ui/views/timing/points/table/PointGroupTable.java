/*
 * Adds add and remove buttons to the shared point table when multiSelect is on, and limits loaded
 * points to one row when it is off. Rows are built and disposed by PointTable; this class only
 * decides how many exist and which ones count. Reading points back drops rows with blank text, and
 * enabling or disabling the panel also covers the buttons.
 */
package ui.views.timing.points.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.views.ProjectDesignWindow;
import ui.views.timing.points.model.ThroughPoint;

/**
 * Table of through points: any number of rows, added and removed with the buttons below the
 * rows. With multiSelect off the table holds a single row.
 */
public class PointGroupTable extends PointTable
{
    private final boolean multiSelect;
    private JButton addButton;
    private JButton removeButton;

    public PointGroupTable(String title, ProjectDesignWindow view, boolean enabled, boolean multiSelect,
            Component parent, ItemListener itemListener, DocumentListener documentListener)
    {
        // allowed is passed as true, so enabling depends on enabled alone; the superclass creates
        // the first empty row before multiSelect is assigned.
        super(title, view, enabled, true, parent, itemListener, documentListener);
        this.multiSelect = multiSelect;
        if (multiSelect)
            add(createButtons(), BorderLayout.SOUTH);
        // Repeated because the superclass constructor called setEnabled before the buttons
        // existed, which is also why setEnabled checks them for null.
        setEnabled(enabled);
    }

    private JPanel createButtons()
    {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 0));
        addButton = new JButton("+");
        addButton.setToolTipText("Add a through point");
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                addRow(null);
            }
        });
        removeButton = new JButton("-");
        removeButton.setToolTipText("Remove the last through point");
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Keeps at least one row: with a single row left, reset replaces it with one empty
                // row instead of leaving the table without rows.
                if (getRowCount() > 1)
                    removeRow(getRowCount() - 1);
                else
                    reset();
            }
        });
        panel.add(addButton);
        panel.add(removeButton);
        return panel;
    }

    @Override
    protected Resource2 getResource()
    {
        return PAResource.EditFromThruToTableModel_OPTIONAL_LIST_OF_THROUGH_PINS_CELLS;
    }

    @Override
    public void setPoints(ThroughPoint[] points)
    {
        // With multiSelect off only the first point is kept; three points load as a single row
        // showing points[0].
        if (!multiSelect && points != null && points.length > 1)
            points = new ThroughPoint[] { points[0] };
        super.setPoints(points);
    }

    /** The points of the non-empty rows. */
    public ThroughPoint[] getSelectedPoints()
    {
        List<ThroughPoint> result = new ArrayList<ThroughPoint>();
        // getPoints trims each row's text, so a row holding only spaces is treated as empty and
        // left out.
        for (ThroughPoint p : getPoints())
            if (!p.isEmpty())
                result.add(p);
        return result.toArray(new ThroughPoint[result.size()]);
    }

    /** True when at least one row names a point. */
    public boolean hasValidSelection()
    {
        return getSelectedPoints().length > 0;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (addButton != null)
            addButton.setEnabled(enabled);
        if (removeButton != null)
            removeButton.setEnabled(enabled);
    }
}
