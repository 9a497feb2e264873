/*
 * Provides the start-points resource to the shared point table, which builds the titled panel and
 * its one empty row, and enables it only when both enabled and allowed are true.
 */
package ui.views.timing.points.table;

import java.awt.Component;
import java.awt.event.ItemListener;

import javax.swing.event.DocumentListener;

import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.views.ProjectDesignWindow;

/**
 * Single-row table for the start point of a path.
 */
public class StartPointTable extends PointTable
{
    public StartPointTable(String title, ProjectDesignWindow view, boolean enabled, boolean allowed,
            Component parent, ItemListener itemListener, DocumentListener documentListener)
    {
        super(title, view, enabled, allowed, parent, itemListener, documentListener);
    }

    @Override
    protected Resource2 getResource()
    {
        // Called from the superclass constructor while it creates the first row, before this class
        // is initialized, so it must not depend on instance state.
        return PAResource.FromTargetSpecifierPanel_SPECIFY_START_POINTS;
    }
}
