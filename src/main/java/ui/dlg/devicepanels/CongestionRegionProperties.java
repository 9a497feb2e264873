/*
 * Shows a congestion window's properties: a general form with its name, fixed type text and corner
 * tiles, a sorted tile table, and a statistics tab when the window carries statistics. onObjectSet
 * stores the window, fills the form immediately, and defers the tile table and statistics to a
 * later event-dispatch turn. initContent reads the window, so it depends on the window being set
 * before initialization. The statistics tab is hidden by returning a smaller tab count when the
 * statistics feature flag is off.
 */
package ui.dlg.devicepanels;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.device.CongestionWindow;
import ui.data.device.tile.Tile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.FamilyEditor;
import ui.dialog.tables.TileTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

/**
 * Congestion window dialog and properties.
 */
public class CongestionRegionProperties extends PropertyPanelsDialog {

    /**
     * tab indices
     */
    public static final int TAB_GENERAL = 0;
    public static final int TAB_TILES = 1;
    public static final int TAB_STATISTICS = 2;
    public static final int TAB_COUNT = 3;
    /**
     * Window currently shown; initContent, the fill methods and the deferred block all dereference
     * it.
     */
    private CongestionWindow window;
    
    // panels
    private StatisticsTablePanel generalPanel;
    private FloorplanView floorplanView;
    
    /**
     * fields
     */
    private ResourceTextField nameField;
    private ResourceTextField typeField;
    private RecordableLabel lowerLeftLabel;
    private RecordableLabel upperRightLabel;
    private FamilyEditor lowerLeftSelector;
    private FamilyEditor upperRightSelector;
    private TileTablePanel tileListPanel;
    /**
     * Copy of the window's tiles used for sorting, so the list held by the window is not reordered
     * here.
     */
    private ArrayList<Tile> tiles;

    /**
     * constructor
     *
     * @param view parent view
     */
    public CongestionRegionProperties(FloorplanView view, Component dialogParent) {
        super(view, dialogParent);
        // The view is kept for the tile table and the two corner tile editors.
        floorplanView = view;
    }

    /**
     * @see PropertyPanelsDialog#initContent
     */
    @Override
    public void initContent() {
        buildGeneralPanel();
        createTilePanel();
        // The statistics panel is initialized only for a window that has statistics, matching the
        // check in onObjectSet.
        if (window.getStatistics() != null) {
            initStatisticsPanel();
        }
    }

    /**
     * @see PropertyPanelsDialog#onObjectSet
     */
    @Override
    public void onObjectSet(SelectableObject dataObject) {
        // Assigned before ensureInitialized because initContent reads window.getStatistics().
        window = (CongestionWindow) dataObject;
        ensureInitialized();

        // general fields
        fillGeneralFields();
        // The tile table and statistics are filled on a later event-dispatch turn, after the
        // general fields have been set.
        SwingUtilities.invokeLater(() -> {
            fillTiles();
            if (window.getStatistics() != null) {
                fillRegionPanel();
            }
        });
    }

    /**
     * create tile panel
     */
    private void createTilePanel() {
        tileListPanel = new TileTablePanel(floorplanView);
        tileListPanel.setFocusComponent(parentComponent);
    }

    /**
     * fill tile List
     */
    private void fillTiles() {
        // Sized to the source collection, then filled with addAll.
        tiles = new ArrayList<>(window.getTiles().size());
        tiles.addAll(window.getTiles());
        // Sorting is skipped at 20000 tiles or more, so for example 25000 tiles keep the window's
        // order.
        if (tiles.size() < 20000) {
            Collections.sort(tiles);
        }
        tileListPanel.removeRows(tiles.iterator());
    }

    /**
     * build statistics view
     */
    private void fillRegionPanel() {
        if (window.getStatistics() != null) {
            rebuildStatistics(window.getStatistics());
        }
    }

    /**
     * builds general panel
     */
    private void buildGeneralPanel() {
        generalPanel = new StatisticsTablePanel();
        FormPanel statisticsTable = generalPanel.getTable();
        int y = 0;

        nameField = statisticsTable.addTextFieldWithLabel(0, y++, "Name: ", "", false);
        typeField = statisticsTable.addTextFieldWithLabel(0, y++, "Type: ", "", false);
        // Both corner rows keep references to their labels so fillGeneralFields can hide the whole
        // row.
        lowerLeftLabel = statisticsTable.addLabel(0, y, "Lower left Tile: ");
        lowerLeftSelector = new FamilyEditor(floorplanView, parentComponent);
        statisticsTable.addComponentRow(1, y++, lowerLeftSelector, false);
        upperRightLabel = statisticsTable.addLabel(0, y, "Upper right Tile: ");
        upperRightSelector = new FamilyEditor(floorplanView, parentComponent);
        statisticsTable.addComponentRow(1, y++, upperRightSelector, false);
    }

    /**
     * load data into the general fields
     */
    private void fillGeneralFields() {
        nameField.setText(window.getSelectableName(null));
        typeField.setText("Congestion Window");
        // The corner rows are shown only when both corner tiles exist; if either one is null, all
        // four components are hidden and the editors are left unchanged.
        if (window.getLowerLeftTile() != null
                && window.getUpperRightTile() != null) {
            lowerLeftLabel.setVisible(true);
            upperRightLabel.setVisible(true);
            lowerLeftSelector.setVisible(true);
            upperRightSelector.setVisible(true);
            lowerLeftSelector.setFamily(window.getLowerLeftTile());
            upperRightSelector.setFamily(window.getUpperRightTile());
        } else {
            lowerLeftLabel.setVisible(false);
            upperRightLabel.setVisible(false);
            lowerLeftSelector.setVisible(false);
            upperRightSelector.setVisible(false);

        }
    }

    @Override
    public void onItemChanged(int itemIndex) {
        // Selecting the statistics tab registers the save action; other tabs do nothing.
        switch (itemIndex) {
            case TAB_STATISTICS:
                registerSaveAction();
                break;
        }
    }

    /**
     * @see PropertyPanelsDialog#getItemCount
     */
    @Override
    public int getItemCount() {
        // With the flag off this returns TAB_STATISTICS, which is 2, so only General and Tiles are
        // shown and the statistics index is never reached.
        if(FeatureFlags.isStatisticsEnabled()) {
            return TAB_COUNT;
        }
        
        return TAB_STATISTICS;
    }

    /**
     * @see PropertyPanelsDialog#createItemPanel
     */
    @Override
    public JPanel createItemPanel( int itemIndex ) {
        switch( itemIndex ) {
        case TAB_GENERAL:
            return generalPanel;
        case TAB_TILES:
            return tileListPanel;
        case TAB_STATISTICS:
            return statisticsPanel;
        }
        // Any index outside the three cases uses the base class panel.
        return super.createItemPanel( itemIndex );
    }

    /**
     * @see PropertyPanelsDialog#getItemTitle
     */
    @Override
    public String getItemTitle( int itemIndex ) {
        switch( itemIndex ) {
        case TAB_GENERAL:
            return "General";
        case TAB_TILES:
            return "Tiles";
        case TAB_STATISTICS:
            return "Statistics";
        }
        return super.getItemTitle( itemIndex );
    }

    /**
     * @see PropertyPanelsDialog#getItemLabelKey( int )
     */
    @Override
    public Resource2 getItemLabelKey(int index) {
        PaResource res = null;
        String name = "";
        switch (index) {
            case TAB_GENERAL:
                name = "General";
                res = PaResource.CongestionRegionPropPanels_GENERAL;
                break;
            case TAB_TILES:
                name = "Tiles";
                res = PaResource.CongestionRegionPropPanels_TILES;
                break;
            case TAB_STATISTICS:
                name = "Statistics";
                res = PaResource.CongestionRegionPropPanels_STATISTICS;
                break;
        }

        // Indices with no case fall back to the base class key.
        return res == null ? super.getItemLabelKey(index) : res;
    }

    /**
     * @see PropertyPanelsDialog#supportsEditing()
     */
    @Override
    protected boolean supportsEditing() {
        return true;
    }

}
