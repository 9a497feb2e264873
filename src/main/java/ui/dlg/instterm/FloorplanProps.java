/*
 * Shows a property dialog for a floorplan session. Its general page holds the session's name and
 * part, and a second page, PAGE_NAME, is built by the superclass's createPanel. onObjectSet stores
 * the session and refreshes the fields, and the name stays editable only while the project can be
 * written. The general page reports itself modified while the name text differs from the session's
 * name, and closing that page reloads the fields from the session.
 */
package ui.dlg.instterm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

import ui.data.ComponentDisplay;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class FloorplanProps extends PropertyPanelsDialog
{
    public final static int PAGE_GENERAL = 0;
    public final static int PAGE_NAME = PAGE_GENERAL + 1;
    public final static int PAGE_COUNT = PAGE_NAME + 1;

    private FloorplanSession floorplan;
    private JTextField nameField;
    private ResourceTextField partField;

    private JPanel generalPanel;

    public FloorplanProps(ProjectDesignWindow mainWindow, Component parent)
    {
        super(mainWindow, parent);
    }

    @Override
    public void initContent()
    {
        createGeneralPanel();
        createPanel(PAGE_NAME);
    }

    @Override
    public void onObjectSet(SelectableObject obj)
    {
        // The cast throws ClassCastException for anything other than a floorplan session.
        floorplan = (FloorplanSession) obj;
        ensureInitialized();
        refreshFields();
    }

    /**
     * Reads the session's name and part while building, so the session must already be stored.
     */
    public void createGeneralPanel()
    {
        generalPanel = new JPanel(new BorderLayout());

        StatisticsTablePanel generalSubPanel = new StatisticsTablePanel();
        generalPanel.add(generalSubPanel);
        FormPanel table = generalSubPanel.getTable();

        int row = 0;
        nameField = table.addTextFieldWithLabel(0, row, "Name: ", floorplan
                .getName(), PAResource.FloorplanPropPanels_NAME, false, false);
        // addEmptyRow(2, row++) fills column 2 of row 0 and moves to row 1; the extra row++ below
        // moves on to row 2, so Part sits on row 2 and row 1 is left empty.
        table.addEmptyRow(2, row++);
        nameField.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent event)
            {
                onNameKeyReleased();
            }
        });
        row++;

        partField = table.addTextFieldWithLabel(0, row, "Part: ", ComponentDisplay
                .getDisplayText(floorplan.getPart()), false);
    }

    private void refreshFields()
    {
        String name = floorplan.getName();
        nameField.setText(name);
        // Editable only when the project is not read-only and its project base is writable;
        // otherwise the name is shown but cannot be typed into.
        nameField.setEditable(!project.isReadOnly() && context2.getProjectBase().isWritable());

        String part = floorplan.getPart().getName();
        partField.setText(part);
    }

    private void onNameKeyReleased()
    {
    }

    /**
     * Is name field changed.
     */
    private boolean isNameChanged()
    {
        boolean changed = false;
        // The comparison is exact and case-sensitive, so "Top" against "top", or a trailing space,
        // counts as a change.
        if (!nameField.getText().equals(floorplan.getName()))
        {
            changed = true;
        }
        return changed;
    }

    @Override
    public int getItemCount()
    {
        return PAGE_COUNT;
    }

    /**
     * Only the general page is built here; any other id, PAGE_NAME included, comes from the
     * superclass.
     */
    @Override
    public JPanel createItemPanel(int panelId)
    {
        JPanel result = null;
        switch (panelId)
        {
            case PAGE_GENERAL:
                result = generalPanel;
                break;
        }
        if (result == null) result = super.createItemPanel(panelId);
        return result;
    }

    @Override
    public String getItemTitle(int panelId)
    {
        String result = null;
        switch (panelId)
        {
            case PAGE_GENERAL:
                result = "General";
                break;
        }
        if (result == null) result = super.getItemTitle(panelId);
        return result;
    }

    @Override
    public Resource2 getItemLabelKey(int panelId)
    {
        String result = "";
        Resource2 uiKey = null;

        switch (panelId)
        {
            case PAGE_GENERAL:
                result = "General";
                uiKey = PAResource.FloorplanPropPanels_GENERAL;
                break;
        }
        if (uiKey == null)
        {
            return super.getItemLabelKey(panelId);
        }
        else
        {
            return uiKey;
        }
    }

    @Override
    public boolean isItemModified(int panelId)
    {
        switch (panelId)
        {
            case PAGE_GENERAL:
                // The general page is modified exactly when the name text differs from the stored
                // name.
                return isNameChanged();
        }
        return super.isItemModified(panelId);
    }

    @Override
    public void onItemSelected(int panelId)
    {
        super.onItemSelected(panelId);
    }

    @Override
    public void onItemClosed(int panelId)
    {
        switch (panelId)
        {
            case PAGE_GENERAL:
                // Running onObjectSet again with the same session writes the stored name back into
                // the field, dropping any name typed but not applied.
                onObjectSet(floorplan);
                break;
        }
        super.onItemClosed(panelId);
    }

    @Override
    public void onItemChanged(int panelId)
    {
        switch (panelId)
        {
            case PAGE_GENERAL:
                onNameKeyReleased();
                break;
            // This switch never calls the superclass, so pages other than these two get no
            // handling here.
            case PAGE_NAME:
                onPanelActivated();
                break;
        }
    }

    @Override
    protected boolean supportsEditing()
    {
        return false;
    }


} // end class
