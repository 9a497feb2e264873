/*
 * Shows a read-only properties dialog for a Board. The general page lists display name, version,
 * device, package and a clickable specification URL, and any other page index goes to the
 * PropertyPanelsDialog base class. When an object is selected, onObjectSet stores it as the board,
 * makes sure the panels exist, copies the board's values into the fields and then passes the board
 * to the base panels. Closing the general page copies the board's values back into its fields.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.data.Board;
import ui.data.SelectableObject;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

public class BoardPropertiesPage extends PropertyPanelsDialog {

    public static final int PAGE_GENERAL = 0;
    private static final int PAGE_OTHER = 1;

    /**
     * The page count is static, so every instance shares it; getItemCount returns it and
     * initContent sets it back to 2.
     */
    public static int pageCount = 2;

    private StatisticsTablePanel generalPanel;

    private ResourceTextField displayNameField;
    private ResourceTextField versionField;
    private ResourceTextField deviceField;
    private ResourceTextField packageField;
    private ToolbarButton urlField;

    private Board board;

    public BoardPropertiesPage(ProjectDesignWindow parent, Component window) {
        super(parent, window);
    }

    /**
     * Editing is reported as supported, but isEditable reports the content as not editable.
     */
    @Override
    protected  boolean supportsEditing()  { return true; }
    @Override
    protected boolean isEditable() { return false; }

    @Override
    protected void initContent() {
        // generalPanel has to exist before any page is created, because createItemPanel returns
        // this same panel for page 0.
        buildGeneralPanel();
        pageCount = 2;
        createPanel(PAGE_OTHER);
    }

    private void buildGeneralPanel() {
        int y = 0;

        generalPanel = new StatisticsTablePanel();
        FormPanel panel = generalPanel.getTable();

        // Each y++ moves down one row, so the four text rows take rows 0 to 3 and the URL label
        // and button share row 4 (label in column 0, button in column 1).
        displayNameField = panel.addTextFieldWithLabel(0, y++, "Display name: ", "", false);
        versionField = panel.addTextFieldWithLabel(0, y++, "Version: ", "", false);
        deviceField = panel.addTextFieldWithLabel(0, y++, "Device: ", "", false);
        packageField = panel.addTextFieldWithLabel(0, y++, "Package: ", "", false);
        panel.addLabel(0, y, "URL: ", false);
        String text = "URL";
        // The URL appears as a borderless, left-aligned button. Its text is filled in by
        // refreshFields, and a click opens whatever text it currently shows, using the window that
        // contains generalPanel as the parent.
        urlField = new ToolbarButton("", PaResource.BoardPropPanels_URL);

        urlField.setHorizontalAlignment(SwingConstants.LEFT);
        urlField.setBorder(ComponentUtils.createEmptyBorder());
        urlField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AppEnvironment.getProject().openUrl(javax.swing.SwingUtilities.getWindowAncestor(generalPanel), urlField.getText());
            }
        });
        panel.addComponentRow(1, y, urlField, true);

    }

    @Override
    protected void onObjectSet(SelectableObject currentObject) {
        // The selected object has to be a Board, or the cast throws. ensureInitialized runs before
        // refreshFields so that the fields it writes to exist.
        this.board = (Board)currentObject;
        ensureInitialized();
        refreshFields();
        updatePanelContent(board);
    }

    /**
     * Needs a board already set by onObjectSet; the device and package names are read from
     * board.getPart().
     */
    private void refreshFields() {
        displayNameField.setText(board.getDisplayName());
        displayNameField.setEditable(false);
        versionField.setText(board.getVersion());
        deviceField.setText(board.getPart().getDeviceName());
        packageField.setText(board.getPart().getPackageName());
        urlField.setText(board.getSpecUrl());
    }

    @Override
    public int getItemCount() {
        return pageCount;
    }

    @Override
    public JPanel createItemPanel(int panelIndex) {
        // Page 0 always returns the same prebuilt panel instead of a new one; every other index is
        // built by the base class.
        switch (panelIndex) {
            case PAGE_GENERAL:
                return generalPanel;
            default:
                return super.createItemPanel(panelIndex);
        }
    }

    @Override
    public String getItemTitle(int panelIndex) {
        switch (panelIndex) {
            case PAGE_GENERAL:
                return "General";
        }
        return super.getItemTitle(panelIndex);
    }

    @Override
    public Resource2 getItemLabelKey(int panelIndex) {
        Object key = null;
        String value = null;
        // The general page uses its own resource key; for other pages the base class key is passed
        // through and cast to Resource2.
        switch (panelIndex) {
            case PAGE_GENERAL:
                value = "General";
                key = PaResource.BoardPropPanels_GENERAL;
                break;
            default:
                key = super.getItemLabelKey(panelIndex);
                break;
        }
        return (Resource2)key;
    }

    @Override
    public void onItemSelected(int panelIndex) {
        switch (panelIndex) {
            default:
                super.onItemSelected(panelIndex);
                break;
        }
    }

    @Override
    public void onItemClosed(int panelIndex) {
        switch (panelIndex) {
            // Closing the general page writes the board's current values back into its fields, so
            // any text shown there is reset before the base class handles the close.
            case PAGE_GENERAL:
                refreshFields();
                break;
        }
        super.onItemClosed(panelIndex);
    }

    @Override
    public boolean isItemModified(int panelIndex) {
        return false;
    }


}
