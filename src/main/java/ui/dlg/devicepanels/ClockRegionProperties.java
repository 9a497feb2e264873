/*
 * Shows a clock region's properties in a tabbed dialog: a general form with the name, bounds and
 * counts, a statistics report that is built asynchronously, and table tabs for resources, cells,
 * sites, tiles and I/O banks. initContent builds every panel once. onObjectSet then stores the
 * region, fills the form at once, starts the statistics report, and defers the table fills to a
 * later event-dispatch turn. The deferred fills share the sites and tiles fields, so they must
 * keep their order. Tab indices map to panels, titles and resource keys through three switch
 * methods, and any other index falls back to the base class.
 */
package ui.dlg.devicepanels;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.common.XmlNode;
import ui.data.device.clock.ClockRegion;
import ui.data.device.iobank.IOBankInfo;
import ui.data.device.lists.ClockRegionModel;
import ui.data.device.site.Site;
import ui.data.device.tile.Tile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.k.editors.DeviceTypeEditor;
import ui.dialog.tables.MetricListDialog;
import ui.dialog.tables.SiteTablePanel;
import ui.dialog.tables.TileTablePanel;
import ui.dlg.instterm2.InstanceTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

/**
 * clock region dialog and properties
 */
public class ClockRegionProperties extends PropertyPanelsDialog {

    /**
     * tab indices
     */
    public static final int TAB_GENERAL = 0;
    public static final int TAB_LOCATION = 1;
    public static final int TAB_STATISTICS = 2;
    public static final int TAB_RESOURCES = 3;
    public static final int TAB_CELLS = 4;
    public static final int TAB_SITES = 5;
    public static final int TAB_TILES = 6;
    public static final int TAB_IO_BANKS = 7;
    /**
     * Number of tabs reported by getItemCount, covering indices 0 to 7.
     */
    public static final int TAB_COUNT = 8;
    /**
     * Region currently shown; it is reassigned on every onObjectSet and compared against in the
     * statistics update callback.
     */
    private ClockRegion region;
    
    // panels
    private StatisticsTablePanel generalPanel;
    private FloorplanView floorplanView;
    
    /**
     * fields
     */
    private ResourceTextField nameField;
    private ResourceTextField xLeftField;
    private ResourceTextField xRightField;
    private ResourceTextField yTopField;
    private ResourceTextField yBottomField;
    private ResourceTextField ioBankCountField;
    private ResourceTextField tileCountField;
    private ResourceTextField siteCountField;
    private ResourceTextField cellCountField;
    private InstanceTablePanel cellPanel;
    private SiteTablePanel resourceListPanel;
    private MetricListDialog ioBankListPanel;
    private TileTablePanel tileListPanel;
    private SiteTablePanel siteListPanel;
    private DeviceTypeEditor slrField;
    private XmlNode regionView;
    /**
     * Written by fillCells and read by fillTiles, so fillTiles needs fillCells to have run first.
     */
    private ArrayList<Tile> tiles;
    /**
     * Written by fillSites and passed by fillCells to region.getTiles, so fillSites must run
     * before fillCells.
     */
    private ArrayList<Site> sites;

    /**
     * constructor
     *
     * @param view parent view
     */
    public ClockRegionProperties(FloorplanView view, Component dialogParent) {
        // The view is also kept locally because each table panel and editor is constructed with
        // it.
        super(view, dialogParent);
        floorplanView = view;
    }

    /**
     * init content
     */
    @Override
    public void initContent() {
        // The general panel must exist before onObjectSet fills its fields, and every table panel
        // must exist before the deferred fills call removeRows on it.
        buildGeneralPanel();
        initStatisticsPanel();
        createCellPanel();
        createResourceListPanel();
        createIoBankPanel();
        createTilePanel();
        createSitePanel();
        
        // TAB_LOCATION has no case in createItemPanel or getItemTitle, so its panel and title come
        // from the base class; it is created here up front.
        createPanel(TAB_LOCATION);
    }

    /**
     * @see PropertyPanelsDialog#onObjectSet
     */
    @Override
    public void onObjectSet(SelectableObject dataObject) {
        // The region is assigned before ensureInitialized and the fill steps because they read it.
        region = (ClockRegion) dataObject;
        ensureInitialized();

        // general fields and statistics panel
        fillGeneralFields();
        // Starts the statistics report for the new region; its update callback drops the result if
        // another region has been set in the meantime.
        buildClockRegionView();
        // The order inside this block matters: fillSites sets sites, fillCells derives tiles from
        // sites, and fillTiles reads tiles.
        SwingUtilities.invokeLater(() -> {
            fillResources();
            fillSites();
            fillIoBanks();
            fillCells();
            fillTiles();
            updatePanelContent(region);
        });
    }
    
    @Override
    public void onItemChanged(int itemIndex) {
        // Only selecting the statistics tab registers the save action; every other tab index does
        // nothing here.
        switch (itemIndex) {
        case TAB_STATISTICS:
            registerSaveAction();
            break;
        }
    }

    /**
     * create resource panel
     */
    private void createResourceListPanel() {
        resourceListPanel = new SiteTablePanel(floorplanView);
        resourceListPanel.setFocusComponent(parentComponent);
    }

    /**
     * create cell panel
     */
    private void createCellPanel() {
        cellPanel = new InstanceTablePanel(context2, true, false, false, true);
        cellPanel.setFocusComponent(parentComponent);
    }

    /**
     * create IO Bank panel
     */
    private void createIoBankPanel() {
        ioBankListPanel = new MetricListDialog(floorplanView, true);
        ioBankListPanel.setFocusComponent(parentComponent);
    }

    /**
     * create tile panel
     */
    private void createTilePanel() {
        tileListPanel = new TileTablePanel(floorplanView);
        tileListPanel.setFocusComponent(parentComponent);
    }

    /**
     * create site panel
     */
    private void createSitePanel() {
        siteListPanel = new SiteTablePanel(floorplanView);
        siteListPanel.setFocusComponent(parentComponent);
    }

    /**
     * fill resource list
     */
    private void fillResources() {
        // Resources come from the region's special sites as collected by an IOBankInfo built on
        // the panel context.
        IOBankInfo info = new IOBankInfo(panelContext);
        ClockRegionModel rl =
                info.getSpecialSites(region);
        resourceListPanel.removeRows(rl.getResources());
    }

    /**
     * fill IOB list
     */
    private void fillIoBanks() {
        // Raw list sorted by its elements' natural ordering; the count field shows the list size
        // with formatting enabled.
        ArrayList iobs = region.getIoBanks(floorplanView.getPartData());
        Collections.sort(iobs);
        ioBankCountField.setIntValueFormatted(iobs.size(), true);
        ioBankListPanel.removeRows(iobs.iterator());
    }

    /**
     * fill cell list
     */
    private void fillCells() {
        // Tiles are taken from the sites gathered by fillSites, and the cells are the instances
        // found on those tiles.
        tiles = region.getTiles(sites, getDeviceSettings());
        ArrayList instances = panelContext.getPlaceApi().getInstancesBySites(tiles);
        cellCountField.setIntValueFormatted(instances.size(), true);
        cellPanel.removeRows(instances.iterator());
    }

    /**
     * fill tile List
     */
    private void fillTiles() {
        // Sorting is skipped for large lists: for example, 30000 tiles are shown in the order
        // getTiles returned, while 500 tiles are sorted.
        if (tiles.size() < 20000) {
            Collections.sort(tiles);
        }
        tileCountField.setIntValueFormatted(tiles.size(), true);
        tileListPanel.removeRows(tiles.iterator());
    }

    /**
     * fill site List
     */
    private void fillSites() {
        // Sites are sorted only below 25000 entries. The count field shows region.getSiteCount
        // rather than the size of this list.
        sites = region.getSites(getDeviceSettings(), true);
        if (sites.size() < 25000) {
            Collections.sort(sites);
        }
        siteCountField.setIntValueFormatted(region.getSiteCount(), true);
        siteListPanel.removeRows(sites.iterator());
    }

    /**
     * builds general panel
     */
    private void buildGeneralPanel() {
        generalPanel = new StatisticsTablePanel();
        FormPanel statisticsTable = generalPanel.getTable();
        int y = 0;

        // Each addTextFieldWithLabel consumes the next row through y++, so the rows appear in call
        // order, with the bounds listed as left, top, right, bottom.
        nameField = statisticsTable.addTextFieldWithLabel(0, y++, "Name: ", "", false);

        xLeftField = statisticsTable.addTextFieldWithLabel(0, y++, "X left: ", "", false);
        yTopField = statisticsTable.addTextFieldWithLabel(0, y++, "Y top: ", "", false);
        xRightField = statisticsTable.addTextFieldWithLabel(0, y++, "X right: ", "", false);
        yBottomField = statisticsTable.addTextFieldWithLabel(0, y++, "Y bottom: ", "", false);
        cellCountField = statisticsTable.addTextFieldWithLabel(0, y++, "Number of cells: ", "", false);
        siteCountField = statisticsTable.addTextFieldWithLabel(0, y++, "Number of sites: ", "", false);
        tileCountField = statisticsTable.addTextFieldWithLabel(0, y++, "Number of tiles: ", "", false);
        ioBankCountField = statisticsTable.addTextFieldWithLabel(0, y++, "Number of I/O banks: ", "", false);

        // The SLR row exists only when the device has SLRs; otherwise slrField stays null, which
        // fillGeneralFields checks.
        if (getDeviceSettings().hasSlrs()) {
            statisticsTable.addLabel(0, y, "SLR: ");
            slrField = new DeviceTypeEditor(floorplanView, parentComponent);
            statisticsTable.addComponentRow(1, y++, slrField, false);
        }
    }

    /**
     * load data into the general fields
     */
    private void fillGeneralFields() {
        // Bounds are shorts and are written as plain decimal text.
        nameField.setText(region.getSelectableName(null));
        xLeftField.setText(Short.toString(region.getXLeft()));
        xRightField.setText(Short.toString(region.getXRight()));
        yTopField.setText(Short.toString(region.getYTop()));
        yBottomField.setText(Short.toString(region.getYBottom()));
        if (slrField != null) {
            slrField.setDeviceType(region.getSlr());
        }
    }

    /**
     * builds clock region view Statistics
     */
    protected void buildClockRegionView() {
        // The task is created per call and handed both to the report lookup and to showWhenReady.
        FloorplanSession.ClockRegionStatsTask filler =
                new FloorplanSession.ClockRegionStatsTask(panelContext, region);
        Runnable initialize = new Runnable() {

            @Override
            public void run() {
                // Stores the report in regionView, which the update callback then reads.
                regionView = panelContext.getClockRegionReport(region, filler);
            }
        };

        // Captures the region that was current when the report was requested; the update compares
        // it against the region field at run time.
        ClockRegion master = region;
        Runnable update = new Runnable() {

            @Override
            public void run() {
                // only show the report if the region was not changed meanwhile
                if (master != null &&
                        master.equals(region)) {
                    statisticsPanel.removeAll();
                    rebuildStatistics(regionView);
                    statisticsPanel.revalidate();
                    statisticsPanel.repaint();
                }
            }
        };
        // Hands the statistics panel, task and both callbacks to the base class, which decides
        // when each callback runs.
        showWhenReady(statisticsPanel, filler, initialize, update);
    }

    /**
     * @see PropertyPanelsDialog#getItemCount
     */
    @Override
    public int getItemCount() {
        return TAB_COUNT;
    }

    /**
     * @see PropertyPanelsDialog#createItemPanel
     */
    @Override
    public JPanel createItemPanel( int itemIndex ) {
        switch( itemIndex ) {
        case TAB_GENERAL:
            return generalPanel;
        case TAB_STATISTICS:
            return statisticsPanel;
        case TAB_RESOURCES:
            return resourceListPanel;
        case TAB_CELLS:
            return cellPanel;
        case TAB_SITES:
            return siteListPanel;
        case TAB_TILES:
            return tileListPanel;
        case TAB_IO_BANKS:
            return ioBankListPanel;
        }
        // Covers TAB_LOCATION and any index without its own panel here.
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
        case TAB_STATISTICS:
            return "Statistics";
        case TAB_RESOURCES:
            return "Resources";
        case TAB_CELLS:
            return "Cells";
        case TAB_SITES:
            return "Sites";
        case TAB_TILES:
            return "Tiles";
        case TAB_IO_BANKS:
            return "I/O Banks";
        }
        // Covers TAB_LOCATION and any other index without a title here.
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
            res = PaResource.ClockRegionPropPanels_GENERAL;
            break;
        case TAB_STATISTICS:
            name = "Statistics";
            res = PaResource.ClockRegionPropPanels_STATISTICS;
            break;
        case TAB_RESOURCES:
            name = "Resources";
            res = PaResource.ClockRegionPropPanels_RESOURCES;
            break;
        case TAB_CELLS:
            name = "Cells";
            res = PaResource.ClockRegionPropPanels_CELLS;
            break;
        case TAB_SITES:
            name = "Sites";
            res = PaResource.ClockRegionPropPanels_SITES;
            break;
        case TAB_TILES:
            name = "Tiles";
            res = PaResource.ClockRegionPropPanels_TILES;
            break;
        case TAB_IO_BANKS:
            name = "I/O Banks";
            res = PaResource.ClockRegionPropPanels_IO_BANKS;
            break;
        }

        // Indices with no case, including TAB_LOCATION, leave res null and use the base class key.
        return res == null ? super.getItemLabelKey(index) : res;
    }

    /**
     * @see PropertyPanelsDialog#supportsEditing()
     */
    @Override
    protected boolean supportsEditing() {
        // Reports to the base class that this dialog supports editing.
        return true;
    }

}
