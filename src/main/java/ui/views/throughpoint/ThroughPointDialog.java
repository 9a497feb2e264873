/*
 * Modal picker dialog that wraps a PointGroupTable of through point groups above the BaseDialog
 * button row. Its owner supplies the window and the context the table needs. Callers seed the
 * table with setSelectedPoints, show the dialog, and then read hasValidSelection and
 * getSelectedPoints. Every one of those calls is forwarded to the table.
 */
package ui.views.throughpoint;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ui.dlg.base.BaseDialog;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.timing.points.table.PointGroupTable;
import ui.views.timing.points.model.ThroughPoint;

public class ThroughPointDialog extends BaseDialog
{
    protected ProjectDesignWindow owner;
    protected PointGroupTable pointGroupTable;
    /**
     * Set by the constructor before initLayout runs, because createPointGroupTable reads it while
     * the layout is being built.
     */
    private boolean multiSelect = true;
    public ThroughPointDialog(ProjectDesignWindow owner, String title, boolean multiSelect)
    {
        super(owner.getWindow(), title, true);
        this.owner = owner;
        this.multiSelect = multiSelect;
        initLayout();
    }

    private void initLayout()
    {
        pointGroupTable = createPointGroupTable();

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(pointGroupTable, BorderLayout.CENTER);
        mainPanel.add(buildButtonPanel(), BorderLayout.SOUTH);
        // The size is in unscaled units and ComponentUtils scales it, so 460 by 350 is the base
        // size before scaling.
        mainPanel.setPreferredSize(ComponentUtils.scaledDimension(460, 350));

        setContentPane(mainPanel);
    }

    /**
     * This is called from the constructor through initLayout, so an override runs before any
     * subclass field initialisers.
     */
    protected PointGroupTable createPointGroupTable()
    {
        return new PointGroupTable("Through Point Groups", owner, true, multiSelect,
                owner.getWindow(), null, null);
    }

    public boolean hasValidSelection()
    {
        return pointGroupTable.hasValidSelection();
    }
    public ThroughPoint[] getSelectedPoints()
    {
        return pointGroupTable.getSelectedPoints();
    }
    public void setSelectedPoints(Object object)
    {
        // Any value that is not a ThroughPoint array, null included, is ignored, and the table
        // keeps its previous points.
        if (object instanceof ThroughPoint[])
        {
            ThroughPoint points[] = (ThroughPoint[])object;
            pointGroupTable.setPoints(points);
        }
    }

}
