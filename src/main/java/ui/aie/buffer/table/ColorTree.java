/*
 * Builds a tree table of interface tile channels. Each channel gets one row, and the rows can be
 * grouped under a row per tile. The fixed columns are PL instance, type, net, three kinds of trace
 * net and trace bandwidth, followed by one column per counter metric from channelData. The
 * constructor loads counter data, installs TableModel2, builds the rows and then the toolbar.
 * rebuildRows gathers channels from placed PL instances, from stub nets leaving a row -1 stream
 * switch southward, and from counter summaries, filling tileByChannel and linksByChannel on the
 * way. Both the row getRawValue methods and CellRenderer read those maps, and the percent toggle
 * decides how metric cells and headers read.
 */
package ui.aie.buffer.table;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.frank.buffer.Connection;
import ui.aie.buffer.CounterSummaries;
import ui.aie.buffer.InterfaceTileTrace;
import ui.aie.buffer.MemoryTraceSite;
import ui.views.aie.buffer.Net;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.ShimTile;
import ui.aie.buffer.StreamSwitch;
import ui.aie.buffer.TraceSite;
import ui.aie.buffer.TracePort;
import ui.report.actions.ReportActions;
import ui.aiengine.session.RunSummarySelectable;
import ui.profile.summary.ChartHelpers;
import ui.c.j.e.menu.ReportHelper;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hyperlink.HyperlinkButton;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.e.icon.Icons;

/** Tree of interface tile channels with instance, net and trace columns, followed by a column for each counter metric */
public class ColorTree extends ScrollableTreePanel {
    /**
     * Model column indices. The eight fixed columns take 0 to 7, and counter metric columns start
     * at FIRST_STREAM_COLUMN, so model column 10 shows metric 2 of getShimMetrics.
     */
    private static final int COLUMN_NAME = 0;
    private static final int COLUMN_INSTANCE = 1;
    private static final int COLUMN_TYPE = 2;
    private static final int COLUMN_NET = 3;
    private static final int COLUMN_AIE_TRACE = 4;
    private static final int COLUMN_MEMORY_TRACE = 5;
    private static final int COLUMN_TILE_TRACE = 6;
    private static final int COLUMN_BANDWIDTH = 7;
    private static final int FIRST_STREAM_COLUMN = 8;
    /**
     * Shared key that ties the search action and the expand and collapse buttons to this table.
     */
    private static final String TABLE_ID = "_aie_shim_tiles_table";

    private final AieGraphModel model;
    /**
     * Set only when the run's profile summary carries AIE counter data and mapping info exists;
     * otherwise it stays null.
     */
    private Profile.AieCounterSummaryData counterSummary;
    private CheckBox hostPanel;
    private ToolBarPanel shimTilesTable;
    private ResourceToggleButton nestedHeaderToggle;
    private SolutionTabs owner;
    /**
     * May be null, in which case the table has only the eight fixed columns and no metric cell is
     * ever asked for.
     */
    CounterSummaries channelData;
    /**
     * Maps each channel synthesized in rebuildRows for a placed PL instance to that instance, so
     * the instance, type, net and hyperlink lookups can find it from a row's channel.
     */
    private HashMap<Connection, BlockInstance> tileByChannel = new HashMap<Connection, BlockInstance>();
    /**
     * Maps stub-net channels to the nets that use them; it feeds the net column and, filtered by
     * end target type, the three trace columns.
     */
    private HashMap<Connection, ArrayList<Net>> linksByChannel = new HashMap<Connection, ArrayList<Net>>();

    /**
     * The order matters: owner must be set before getProfileSummary reads it, counter data must be
     * loaded before TableModel2 counts metric columns, and rows are built before the toolbar
     * registers grouping tabs that rerun rebuildRows.
     */
    public ColorTree(SolutionTabs owner, Resource2 source2) {
        super(ReportActions.getSessionContext(), true, source2);
        model = owner.getSolution();
        this.owner = owner;
        Profile.ProfileSummary worksummary2 = getProfileSummary();
        channelData = model.getMappingInfo();
        if (worksummary2 != null && worksummary2.hasAieCounterSummaryData() && channelData != null) {
            counterSummary = worksummary2.getAieCounterSummaryData();
            channelData.load(counterSummary);
        }
        setModel4(new TableModel2());
        ReportActions.getSessionContext().getSelectionModel().addSelectionListener(this);
        rebuildRows();
        buildTableWidget();
    }

    /**
     * Returns null when the solution's session gives no run summary, which leaves the table
     * without counter data.
     */
    public Profile.ProfileSummary getProfileSummary() {
        RunSummarySelectable rs = ReportHelper.getProjectIfExtended(owner.getSolutionModel());
        return rs != null ? rs.getProfileSummary() : null;
    }

    /**
     * The columns that hold hyperlinks to selectable objects. The table model gives them
     * CellRenderer as renderer and editor, and the rows report them editable so clicks reach the
     * hyperlink; Type, Bandwidth and metric columns are plain text.
     */
    final boolean isEditableColumn(int column) {
        return column == COLUMN_INSTANCE ||
            column == COLUMN_NET ||
            column == COLUMN_AIE_TRACE ||
            column == COLUMN_MEMORY_TRACE ||
            column == COLUMN_TILE_TRACE;
    }

    @Override
    public Icon getIcon3(SelectableObject object) {
        // A channel with a source site leaves the stream switch toward the PL, as built in
        // rebuildRows for instances that have inputs, so it gets the output port icon; the rest
        // get the input port icon.
        if (object instanceof Connection) {
            Connection ch =(Connection) object;
            if (ch.getSource() != null)
                return Icons.AIE_INST_OUTPUT_PORT.getIcon();
            else
                return Icons.AIE_INST_INPUT_PORT.getIcon();
        } else
            return super.getIcon3(object);
    }

    @Override
    protected SortableTable createTable() {
         // Kept in table3 because the renderers and expand/collapse action reach rows through it.
         table3 = new ShimTilesTableModel(this, getResource());
        return table3;
    }

    public ToolBarPanel getShimTilesTable() {
        return shimTilesTable;
    }

    /**
     * Builds the toolbar with search, expand and collapse, the percent toggle when counter data
     * exists, a documentation menu, and grouping tabs.
     */
    private ToolBarPanel buildTableWidget() {
        shimTilesTable = new ToolBarPanel("aie_shim_tiles_table", null, source);
        SearchPanel.createSearchAction(shimTilesTable, this, TABLE_ID, false);
        SearchPanel.bindSearchButton(shimTilesTable.getButton("search"), this);
        // One action serves both buttons, and ExpandCollapseAction tells them apart by action
        // command.
        ExpandCollapseAction action = new ExpandCollapseAction();
        shimTilesTable.addNamedButton("collapse_all", "Collapse All", (Resource2) null, null, action, TABLE_ID);
        shimTilesTable.addNamedButton("expand_all", "Expand All", (Resource2) null, null, action, TABLE_ID);
        shimTilesTable.addSeparator();
        if (channelData != null && (!channelData.getShimMetrics().isEmpty() || channelData.getShimMetrics().isEmpty()))
            installNestedToggle();
        shimTilesTable.addSeparator();
        ChartHelpers.addDocumentationMenu(shimTilesTable);

        // Grouping
        ArrayList modes = new ArrayList();
        modes.add(SolutionTabs.GroupMode.GROUP_BY_TILE);
        modes.add(SolutionTabs.GroupMode.NO_GROUP);
        // Switching grouping tabs reruns rebuildRows so rows are re-parented under tile rows or
        // laid flat.
        Runnable runnable = new Runnable() {
		    @Override public void run() {
                rebuildRows();
            }
        };
        // The grouping key differs between array and graph reports and must match the key
        // isGroupByTile reads.
        owner.addGroupingTabs(shimTilesTable, owner.isArrayReport() ? "AIE_ARRAY_INTF_CHANNEL_TABLE_GROUP_BY": "AIE_GRAPH_INTF_CHANNEL_TABLE_GROUP_BY", runnable, modes);
        shimTilesTable.refreshAll();
        return shimTilesTable;
    }

    private boolean isGroupByTile() {
        return owner.isTileGrouping(owner.isArrayReport() ? "AIE_ARRAY_INTF_CHANNEL_TABLE_GROUP_BY" : "AIE_GRAPH_INTF_CHANNEL_TABLE_GROUP_BY");
    }

    protected void installNestedToggle() {
        // Column names and classes depend on the toggle, so the structure change makes the table
        // re-read headers and renderers before rows reload with the new values.
        nestedHeaderToggle = shimTilesTable.addShowPercentButton(e -> {
            ((AbstractTableModel) table3.getModel()).fireTableStructureChanged();
            reloadRows();
        });
        shimTilesTable.addSeparator();
    }

    /**
     * False when the toggle was never installed, so metric cells then show absolute values.
     */
    private boolean isNestedToggleSelected() {
        return nestedHeaderToggle != null && nestedHeaderToggle.isSelected();
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
        // Context menu offers unselect, highlight for the current selection, and unhighlight
        // actions.
        AieGraphMenu mm = new AieGraphMenu(model);
        HighlightMenuBuilder hmb = new HighlightMenuBuilder(getOwner(), getSelectedObjects(), true);
        menu.add(mm.unselectAllItem());
        menu.addSeparator();
        hmb.addHighlightMenu(menu, getSelectedObjects());
        menu.add(mm.createUnhighlightSelectionItem());
        menu.add(mm.createUnhighlightAllItem());
    }

    public void rebuildRows() {
        // The tree is emptied and put into adjusting mode so the many addRowAfter calls below are
        // batched until setAdjusting(false).
        treeModel.clear();
        treeModel.setAdjusting(true);
        HashSet<ShimTile> tiles = new HashSet<ShimTile>();
        if (channelData != null)
            tiles.addAll(channelData.getColumnSources().keySet());

        // Channels per tile, gathered from three sources below; tiles are collected separately so
        // a tile appears even if only counter data names it.
        HashMap<ShimTile, List<Connection>> aieInputChanels = new HashMap<>();
        for (ArrayList<BlockInstance> instances : model.getFunctionsByGroup().values()) {
            for (BlockInstance instance : instances) {
                // Only instances with a placement offset map to an interface tile; others get no
                // row.
                if (instance.getOffset() != null) {
                    ShimTile tile = new ShimTile(instance.getOffset());
                    tiles.add(tile);
                    // Row -1 marks the interface row for the stream switch in this tile's column.
                    StreamSwitch source = new StreamSwitch(tile.getColumn(), -1);
                    Connection channel;
                    // An instance with inputs receives data from the array, so the channel runs
                    // from the stream switch southward; otherwise it runs into the stream switch.
                    // The unused side's channel is set to -1.
                    if (instance.getInputs().size() > 0) {
                        channel = new Connection((PlacedSite) source, (PlacedSite) null);
                        channel.setSourceChannel(instance.findChannelIndex());
                        channel.setSourceDirection(Connection.Direction.SOUTH);
                        channel.setTargetChannel(-1);
                    } else {
                        channel = new Connection(null, source);
                        channel.setTargetChannel(instance.findChannelIndex());
                        channel.setTargetDirection(Connection.Direction.SOUTH);
                        channel.setSourceChannel(-1);
                    }
                    // putIfAbsent returns null when it just stored a new list holding this
                    // channel; otherwise the channel is appended unless the list already holds it.
                    List<Connection> connections = aieInputChanels.putIfAbsent(tile, new ArrayList<Connection>
                            (Collections.singletonList(channel)));
                    if (connections != null && !connections.contains(channel))
                        connections.add(channel);
                    tileByChannel.put(channel, instance);
                }
            }
        }
        // Only stub nets whose connection leaves a row -1 stream switch heading south add channels
        // here, and each such channel is linked to its net in linksByChannel.
        for (Net net : model.getNetsByName().values()) {
            if (net.isStub())
                for (Connection connection : net.getConnections())
                    if (connection.getSource() instanceof StreamSwitch && connection.getSource().getRow() == -1 &&
                        connection.getSourceDirection().equals(Connection.Direction.SOUTH)) {
                        tiles.add(new ShimTile((connection.getSource().getColumn())));
                        List<Connection> connections = aieInputChanels.putIfAbsent(new ShimTile(connection.getSource().getColumn()),
                                new ArrayList<Connection>(Collections.singletonList(connection)));
                        if (connections != null && !connections.contains(connection))
                            connections.add(connection);
                        ArrayList<Net> nets = linksByChannel.putIfAbsent(connection, new ArrayList<Net>(Collections.singletonList(net)));
                        if (nets != null && !nets.contains(net))
                            nets.add(net);
                    }
        }

        // Tiles are ordered by column ascending, so tiles in columns 6, 2 and 4 appear as 2, 4, 6.
        ArrayList<ShimTile> sortedTiles = new ArrayList<ShimTile>(tiles);
        sortedTiles.sort(new Comparator<ShimTile>() {
            public int byColumn(ShimTile o1, ShimTile o2) {
                return o1.getColumn() - o2.getColumn();
            }

            @Override
            public int compare(ShimTile o1, ShimTile o2) {
                return byColumn(o1, o2);
            }
        });

        // With grouping, each tile gets a top-level group row that is expanded after its channels
        // are added; without it, channel rows are top-level and their labels carry the tile
        // column.
        boolean isGroup = isGroupByTile();
        for (ShimTile tile : sortedTiles) {
            GroupRow shimTile = new GroupRow(tile);
            if (isGroup)
                addRowAfter(null, shimTile, true);
            if (channelData != null) {
                // Channels known only from the counter summary are merged into the tile's list,
                // again skipping duplicates.
                CounterSummaries.MetricSource stats = channelData.getColumnSources().get(tile);
                if (stats != null) {
                    ArrayList<Connection> channels = stats.getSummaries();
                    List<Connection> channels2 = aieInputChanels.putIfAbsent(tile, channels);
                    if (channels2 != null)
                        for (Connection ch : channels)
                            if (!channels2.contains(ch))
                                channels2.add(ch);
                }
            }
            ArrayList<Connection> streams = (ArrayList<Connection>) aieInputChanels.get(tile);
            // Channels within a tile are ordered by the connection comparator.
            streams.sort(Connection.connectionComparator());
            for (Connection stream : streams) {
                addRowAfter(isGroup ? shimTile : null, new TileRow(stream), true);
            }
            if (isGroup)
                shimTile.setExpanded(true);
        }

        treeModel.setAdjusting(false);
        // Row reload is skipped while the solution model is updating.
        if (!owner.getSolutionModel().isUpdating())
            reloadRows();
    }

    /**
     * Keeps the stub nets linked to the channel whose first end connection targets the requested
     * trace site kind. It returns an empty list, never null, when the channel has no linked nets.
     */
    private ArrayList<Net> findMatchingLinks(Connection connection, boolean isMemory, boolean isCore, boolean isInterface) {
        ArrayList<Net> links = linksByChannel.get(connection);
        ArrayList<Net> matching = new ArrayList<Net>();
        if (links != null)
            for (Net link : links) {
                if (isMemory && link.getEndConnections().get(0).getTarget() instanceof MemoryTraceSite ||
                    isCore && link.getEndConnections().get(0).getTarget() instanceof TraceSite ||
                    isInterface && link.getEndConnections().get(0).getTarget() instanceof InterfaceTileTrace)
                    matching.add(link);
            }
        return matching;
    }

    private boolean isProjectLocked() {
        return owner != null && owner.getSolutionModel().isProjectLocked();
    }

    /**
     * Tile-level row. Fixed columns are blank, and metric columns show the tile's own value.
     */
    class GroupRow extends BaseRow {
        private ShimTile groupKey;

        public GroupRow(ShimTile groupKey) {
            this.groupKey = groupKey;
        }

        public ShimTile getTileKey() {
            return groupKey;
        }

        @Override
        public String getLabel(boolean b) {
            return groupKey.getName();
        }

        @Override
        public Object getRawValue(int column) {
            switch (column) {
                case COLUMN_NAME:
                    return this;
                case COLUMN_INSTANCE:
                case COLUMN_TYPE:
                case COLUMN_NET:
                case COLUMN_AIE_TRACE:
                case COLUMN_MEMORY_TRACE:
                case COLUMN_TILE_TRACE:
                case COLUMN_BANDWIDTH:
                    return "";
                default:
                    // For example, model column 9 reads metric 1 of getShimMetrics.
                    int streamIndex = column - FIRST_STREAM_COLUMN;
                    CounterSummaries.MetricSource channelStats = channelData.getColumnSources().get(getTileKey());
                    CounterSummaries.StallMetric stallMetric = channelData.getShimMetrics().get(streamIndex);
                    if (channelStats != null) {
                        boolean isPercent = isNestedToggleSelected();
                        // When the tile's counter summary spans more than one channel, no single
                        // value fits and the cell reads Multiple.
                        if (channelStats.getSummaries().size() > 1)
                            return "Multiple";
                        Float percent = channelStats.getRawValue(stallMetric, isPercent);
                        if (percent != null) {
                            // Absolute values of simulated or cycle-based metrics are shown as
                            // whole numbers, matching the Integer class TableModel2 reports for
                            // those columns; a value of 12.7 displays as 12.
                            if (!isPercent && (stallMetric.isSimulated() || stallMetric.isCycleBased())) {
                                return percent.intValue();
                            }
                            return percent;
                        }
                    }
            }
            return "";
        }

        @Override
        public SelectableObject getValue2() {
            return groupKey;
        }

        /**
         * Reports the hyperlink columns editable like channel rows do, and CellRenderer gives
         * group rows a hyperlink button with no targets.
         */
        @Override
        public boolean isCellEditable(int column) {
            return isEditableColumn(column);
        }
    }

    private abstract class BaseRow extends TreeRow {
    }

    /**
     * One channel of an interface tile. Its cells are derived from tileByChannel, linksByChannel
     * and the model's trace ports.
     */
    private class TileRow extends BaseRow {

        Connection channel;

        public TileRow(Connection channel) {
            this.channel = channel;
        }

        /**
         * The tile comes from the source side for output channels and from the target side for
         * input channels.
         */
        public ShimTile getTileKey() {
            if (channel.getSource() != null)
                return new ShimTile(channel.getSource().getColumn());
            else
                return new ShimTile(channel.getTarget().getColumn());
        }

        @Override
        public String getLabel(boolean b) {
            // Grouped rows omit the tile, since the parent row names it. A source channel 3 in
            // column 5 reads Output ch3 grouped and Interface Tile 5 Output ch3 flat.
            if (isGroupByTile()) {
                return channel.getSource() != null ? "Output ch" + channel.getSourceChannel() :
                        "Input ch" + channel.getTargetChannel();
            } else {
                return channel.getSource() != null ? "Interface Tile " + channel.getSource().getColumn() + " " +
                        "Output ch" + channel.getSourceChannel() :
                        "Interface Tile " + channel.getTarget().getColumn() + " Input ch" + channel.getTargetChannel();
            }
        }

        @Override
        public Object getRawValue(int c) {
            switch (c) {
                case COLUMN_NAME:
                    return this;
                // A PL instance name wins; otherwise an output channel falls back to the trace
                // port registered for its tile and source channel.
                case COLUMN_INSTANCE: {
                    BlockInstance instance = tileByChannel.get(channel);
                    if (instance != null)
                        return instance.getName();
                    if (channel.getSource() != null) {
                        TracePort port = ColorTree.this.model.getTracePorts().get(new Pair2(new ShimTile(channel.getSource().getColumn()), channel.getSourceChannel()));
                        if (port != null)
                            return port.getName();
                    }
                    break;
                }
                case COLUMN_TYPE: {
                    BlockInstance instance = tileByChannel.get(channel);
                    if (instance != null) {
                        return instance.getKindName();
                    } else if (channel.getSource() != null) {
                        TracePort port = ColorTree.this.model.getTracePorts().get(new Pair2(new ShimTile(channel.getSource().getColumn()), channel.getSourceChannel()));
                        if (port != null)
                            return port.isDmaBased() ? "GMIO" : "PLIO";
                    }
                    break;
                }
                case COLUMN_AIE_TRACE:
                case COLUMN_MEMORY_TRACE:
                case COLUMN_TILE_TRACE: {
                    // Only the flag for the requested column is true, so each trace column filters
                    // by its own target type.
                    ArrayList<Net> links = findMatchingLinks(channel, c == COLUMN_MEMORY_TRACE, c == COLUMN_AIE_TRACE, c == COLUMN_TILE_TRACE);
                    // One matching net shows its name, several show their count, and none leaves
                    // the cell blank.
                    if (links.size() == 1)
                        return links.get(0).getName();
                    else if (links.size() > 1)
                        return links.size();
                    break;
                }
                case COLUMN_NET: {
                    // Stub-net links take precedence; the instance's own connections are used only
                    // when the channel has no entry in linksByChannel.
                    ArrayList<Net> links = linksByChannel.get(channel);
                    if (links != null) {
                        if (links.size() == 1)
                            return links.get(0).getName();
                        else if (links.size() > 1)
                            return links.size();
                    }
                    BlockInstance instance = tileByChannel.get(channel);
                    if (instance != null) {
                        ArrayList<Net> connections = instance.getConnections();
                        if (connections.size() == 1)
                            return connections.get(0).getName();
                        else if (connections.size() > 1)
                            return connections.size();
                    }
                    break;
                }
                case COLUMN_BANDWIDTH: {
                    // Bandwidth exists only for output channels that have a trace port.
                    if (channel.getSource() != null) {
                        TracePort port = ColorTree.this.model.getTracePorts().get(new Pair2(new ShimTile(channel.getSource().getColumn()), channel.getSourceChannel()));
                        if (port != null)
                            return port.getRateString();
                    }
                    break;
                }
                default:
                    int streamIndex = c - FIRST_STREAM_COLUMN;
                    CounterSummaries.MetricSource channelStats = channelData.getColumnSources().get(getTileKey());
                    CounterSummaries.StallMetric stallMetric = channelData.getShimMetrics().get(streamIndex);
                    if (channelStats != null) {
                        boolean isPercent = isNestedToggleSelected();
                        // The counter stream number is the source channel for outputs and the
                        // target channel for inputs.
                        int stream = channel.getSource() != null ? channel.getSourceChannel() : channel.getTargetChannel();
                        Float percent = channelStats.getValueForStream(stream, channel.getSource() != null, stallMetric, isPercent);
                        if (percent != null) {
                            if (!isPercent && (stallMetric.isSimulated() || stallMetric.isCycleBased())) {
                                return percent.intValue();
                            }
                            return percent;
                        }
                    }
                    break;
            }
            // Any case that found nothing breaks out to this blank value.
            return "";
        }

        @Override
        public SelectableObject getValue2() {
            return channel;
        }

        @Override
        public boolean isCellEditable(int column) {
            return isEditableColumn(column);
        }
    }

    /**
     * Column set and headers for the tree; rows supply values through getRawValue.
     */
    private class TableModel2 extends ExpandableTableModel<BaseRow> implements ToolTipSupport {
        @Override public int getColumnCount() {
            // Without counter data only the eight fixed columns exist, so the metric lookups below
            // are never reached.
            if (channelData == null)
                return FIRST_STREAM_COLUMN;
            else
                return FIRST_STREAM_COLUMN + channelData.getShimMetrics().size();
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case COLUMN_NAME:
                    return "Name";
                case COLUMN_INSTANCE:
                    return "PL Instance";
                case COLUMN_TYPE:
                    return "Type";
                case COLUMN_AIE_TRACE:
                    // The HTML line break splits long headers over two lines.
                    return "<html>AI Engine<br>Trace";
                case COLUMN_MEMORY_TRACE:
                    return "<html>Memory<br>Trace";
                case COLUMN_TILE_TRACE:
                    return "<html>Interface Tile<br>Trace";
                case COLUMN_NET:
                    return "Net";
                case COLUMN_BANDWIDTH:
                    return "<html>Estimated Trace<br>Bandwidth (MB/s)";
                default:
                    CounterSummaries.StallMetric metric = channelData.getShimMetrics().get(column - FIRST_STREAM_COLUMN);
                    // The header text changes with the percent toggle, which is why the toggle
                    // fires a structure change.
                    return metric.getDisplayName(isNestedToggleSelected(), model);
            }
        }

        @Override
        public String getToolTipText(int column) {
            switch (column) {
                case COLUMN_NAME:
                    return "Interface Tile";
                case COLUMN_INSTANCE:
                    return "Instance";
                case COLUMN_TYPE:
                    return "Type";
                case COLUMN_AIE_TRACE:
                    return "AI Engine Trace";
                case COLUMN_MEMORY_TRACE:
                    return "Memory Trace";
                case COLUMN_TILE_TRACE:
                    return "Interface Tile Trace";
                case COLUMN_NET:
                    return "Net";
                case COLUMN_BANDWIDTH:
                    return "Trace Bandwidth (MB/s)";
                default:
                    CounterSummaries.StallMetric metric = channelData.getShimMetrics().get(column - FIRST_STREAM_COLUMN);
                    return metric.getLabel(isNestedToggleSelected(), isProjectLocked(), model);
            }
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Must agree with the row values: Integer only for absolute simulated or cycle-based
            // metrics, String in every other case, including whenever percentages are shown.
            if (column >= FIRST_STREAM_COLUMN) {
                CounterSummaries.StallMetric metric = channelData.getShimMetrics().get(column - FIRST_STREAM_COLUMN);
                if (isNestedToggleSelected() || !metric.isSimulated() && !metric.isCycleBased())
                    return String.class;
                return Integer.class;
            } else {
                return String.class;
            }
        }
    }

    /**
     * Hyperlink renderer and editor for the instance, net and trace columns. Clicking a link
     * selects the current targets in the session selection model.
     */
    public class CellRenderer extends HyperlinkTableCellEditorRenderer {
        /**
         * Recomputed for each cell before it is rendered or edited, so the click listener selects
         * the objects of the cell last set up.
         */
        public ArrayList<SelectableObject> targets = new ArrayList<SelectableObject>();

        public CellRenderer() {
            setActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ReportActions.getSessionContext().getSelectionModel().select(targets.iterator(), this);
                }
            });
        }

        /**
         * The view column is converted to the model index so reordered columns still map to the
         * right data. Rows other than TileRow get no targets.
         */
        private void updateTargets(int row, int column) {
            targets = new ArrayList<SelectableObject>();
            if (table3.getRowAt(row) instanceof TileRow) {
                TileRow shimRow = (TileRow) table3.getRowAt(row);
                Connection channel = (Connection) shimRow.getValue2();
                shimRow.getTileKey();
                column = table3.convertColumnIndexToModel(column);
                // Mirrors the instance column: the PL instance if known, else the output channel's
                // trace port.
                if (column == COLUMN_INSTANCE) {
                    BlockInstance instance = tileByChannel.get(channel);
                    if (instance != null)
                        targets.add(instance);
                    else if (shimRow.channel.getSource() != null) {
                        TracePort port = model.getTracePorts().get(new Pair2(new ShimTile(shimRow.channel.getSource().getColumn()), shimRow.channel.getSourceChannel()));
                        if (port != null)
                            targets.add(port);
                    }
                } else if (column == COLUMN_NET) {
                    // Same precedence as the net column's text: stub-net links, else the
                    // instance's connections.
                    ArrayList<Net> links = linksByChannel.get(channel);
                    if (links == null) {
                        BlockInstance instance = tileByChannel.get(channel);
                        if (instance != null)
                            targets.addAll(instance.getConnections());
                    } else
                        targets.addAll(links);
                } else if (column == COLUMN_MEMORY_TRACE || column == COLUMN_AIE_TRACE || column == COLUMN_TILE_TRACE) {
                    targets.addAll(findMatchingLinks(channel, column == COLUMN_MEMORY_TRACE, column == COLUMN_AIE_TRACE, column == COLUMN_TILE_TRACE));
                }
            }
        }

        @Override
        public Component createTableCellEditorRendererComponent(JTable table, int row, int column) {
            updateTargets(row, column);
            // Channel rows in columns they report non-editable get the base component; every other
            // case, including group rows, gets a hyperlink button.
            if (table3.getRowAt(row) instanceof TileRow && !table3.getRowAt(row).isCellEditable(table3.convertColumnIndexToModel(column)))
                return super.createTableCellEditorRendererComponent(table, row, column);
            return new HyperlinkButton(2);
        }

        @Override
        public void configureTableCellEditorRendererComponent(JTable table, Component rendererComponent, boolean hasFocus, Object value, boolean isSelected, boolean isColumnSelected, int row, int column) {
            // Targets are refreshed again because the same component can be reconfigured for a
            // different cell.
            updateTargets(row, column);
            super.configureTableCellEditorRendererComponent(table, rendererComponent, hasFocus, value, isSelected, isColumnSelected, row, column);
        }
    }

    /**
     * Any command other than expand_all collapses the whole tree.
     */
    private class ExpandCollapseAction extends AbstractAction {
        @Override public void actionPerformed(ActionEvent e) {
            if ("expand_all".equals(e.getActionCommand()))
                table3.expandAll();
            else
                table3.collapseAll();
        }
    }
}
