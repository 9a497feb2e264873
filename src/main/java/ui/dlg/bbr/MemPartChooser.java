/*
 * Builds a Swing panel for picking one configuration memory part: a strip of four combo boxes
 * (manufacturer, type, density, width) narrows the part list, and a sortable table with a
 * quick-filter field shows the parts that remain. loadPartData fills the row list and the choice
 * lists. A combo box change calls update, which walks the shared Refreshable list in order, so the
 * choosers settle before the table model re-runs filterRows. The table keeps its selection and
 * column widths across each rebuild, and SelectionNotifier turns table events into one property
 * change on this panel when the selected object differs. Listeners are attached in addNotify and
 * removed in removeNotify.
 */
package ui.dlg.bbr;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.MenuElement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.data.labtools.HwDevice;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.cfgmem.ConfigMemoryPart;
import ui.data.labtools.cfgmem.ConfigMemoryPartIterator;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PaResource;
import ui.utils.ToolUtils;
import ui.utils.StringUtils2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.time.Clock;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * The panel registers itself as the ItemListener of all four choosers, so a new pick in any combo
 * box refilters the table through itemStateChanged and update.
 */
public class MemPartChooser extends JPanel implements ItemListener {

    /**
     * update re-applies the current filter state, and reset returns a component to its unfiltered
     * starting state. The outer panel calls each in the order the components were added to
     * refreshables.
     */
    protected interface Refreshable {
        void update();
        void reset();
    }

    /**
     * Sentinel placed at index 0 of every choice list; when a chooser shows it, filterRows skips
     * that criterion.
     */
    static private final String allLabel = "All";
    static private final String allRemainingLabel = "All Remaining";
    static private final Icon memoryIcon = Icons.MEMORY_DEVICE.getIcon();

    private enum FilterColumn {
        MANUFACTURER    ("Manufacturer"),
        TYPE            ("Type"),
        DENSITY         ("Density (MB)"),
        WIDTH           ("Width");

        static public FilterColumn parse(String text) {
            return FilterColumn.valueOf(FilterColumn.class, text);
        }

        private String label;

        FilterColumn(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public String toString() {
            return getLabel();
        }
    }

    /**
     * Registered on the table model and its selection model, so sorting, refiltering or a click
     * all funnel into fireIfChanged. Listeners receive a PropertyChangeEvent under PROPERTY_NAME,
     * fired by the outer panel.
     */
    private class SelectionNotifier implements ActionListener, ItemListener, ListSelectionListener, TableModelListener {

        static private final String PROPERTY_NAME = "PartSelectionChange";

        /**
         * Last value reported to listeners; starts null, so the first non-null selection always
         * fires.
         */
        private Object lastSelected;

        public void addListener(PropertyChangeListener listener) {
            addPropertyChangeListener(PROPERTY_NAME, listener);
        }

        public void removeListener(PropertyChangeListener listener) {
            removePropertyChangeListener(PROPERTY_NAME, listener);
        }

        public void itemStateChanged(ItemEvent evt) {
            fireIfChanged();
        }

        public void valueChanged(ListSelectionEvent evt) {
            fireIfChanged();
        }

        public void tableChanged(TableModelEvent evt) {
            fireIfChanged();
        }

        public void actionPerformed(ActionEvent evt) {
            fireIfChanged();
        }

        /**
         * Compares the current selection with the last reported one, using equals, so repeated
         * events for the same part fire nothing.
         */
        private void fireIfChanged() {
            Object oldValue = lastSelected;
            Object newValue = getSelectedObject2();
            // Null-aware inequality: null to part fires, part to null fires, null to null does
            // not.
            if (oldValue == null ? newValue != null : !oldValue.equals(newValue)) {
                // Arguments are evaluated left to right, so the old lastSelected is passed first
                // and the assignment then stores and passes the new value.
                firePropertyChange(
                    PROPERTY_NAME,
                    lastSelected,
                    lastSelected = newValue
                );
            }
        }
    }

    private ProjectDesignWindow view;

    private HwDevice partSource;
    private PartTable table;
    /**
     * Ordered as the four choosers, then the quick-filter panel, then the table, so the table
     * rebuilds last and reads chooser selections that are already in place.
     */
    private List<Refreshable> refreshables;
    private SelectionNotifier selectionNotifier;
    private FilterPanel filterPanel;
    private ManufacturerChooser manufacturerChooser;
    private TypeChooser typeChooser;
    private DensityChooser densityChooser;
    private WidthChooser widthChooser;
    private ChooserBase[] choosers;

    /**
     * All parts loaded for the current source; filterRows narrows this list and never changes it.
     */
    private List<ConfigMemoryPart> rows;
    /**
     * Distinct values seen in rows, each with allLabel at index 0; used as the chooser models.
     */
    private List<String> manufacturers, types, densities, widths;

    /**
     * Together these choose the query in loadPartData: scoped with fromSource looks parts up by
     * the source device name, scoped without it looks them up by partKey, and unscoped lists the
     * parts of the device.
     */
    private boolean fromSource = true;
    private String partKey;
    private boolean scoped = false;

    /**
     * Key-based form: there is no device, so loadPartData uses partKey. Components are built only
     * when the key is non-empty.
     */
    public MemPartChooser(ProjectDesignWindow view, String partKey) {
        this.view = view;
        partSource = null;
        scoped = true;
        fromSource = false;
        this.partKey = partKey;

        if (StringUtils2.isNonEmpty(this.partKey)) {
            init();
        }
    }

    /**
     * Device-based form; fromSource keeps its default of true, so a scoped chooser looks parts up
     * by the device name.
     */
    public MemPartChooser(ProjectDesignWindow view, HwDevice partSource, boolean scoped) {
        this.view = view;
        this.partSource = partSource;
        this.scoped = scoped;

        init();
    }

    /**
     * Same as the device-based form, but the border layout gets the given gaps between the filter
     * strip and the table.
     */
    public MemPartChooser(ProjectDesignWindow view, HwDevice partSource, boolean scoped,
            int hgap, int vgap) {
       this.view = view;
       this.partSource = partSource;
       this.scoped = scoped;

       initWithSpacing(hgap, vgap);
   }


    /**
     * Delegates to PartTable.getSelectedObject, which falls back to the first row when nothing is
     * selected, so this returns null only when the table is empty.
     */
    public Object getSelectedObject2() {
        return table.getSelectedObject();
    }


    /**
     * Ignores null and the device already shown. Otherwise it reloads the lists, resets every
     * chooser and the quick filter, and then rebuilds the table for the new data.
     */
    public void setPartSource(HwDevice partXX) {
        if (partXX != null && partXX != this.partSource) {
            this.partSource = partXX;
            loadPartData();
            reset();
            table.update();
        }
    }


    /**
     * Rows are matched by the toString of the first column's value. If filters hide the target,
     * reset clears them all and the search runs once more before selecting.
     */
    public void selectObject(Object search) {
        int row = table.findRowIndex(search);
        // A negative index means the part is not among the visible rows under the current filters.
        if (row < 0) {
            reset();
            row = table.findRowIndex(search);
        }
        assert row >= 0 : search + " is not visible in the gui";
        table.getSelectionModel().setSelectionInterval(row, row);
        table.update();
    }


    public void addSelectionListener(PropertyChangeListener listener) {
        selectionNotifier.addListener(listener);
    }


    public void removeSelectionListener(PropertyChangeListener listener) {
        selectionNotifier.removeListener(listener);
    }

    public void addTableKeyListener(KeyListener l){
    	table.addKeyListener(l);
    }
    
    public void removeTableKeyListener(KeyListener l){
    	table.removeKeyListener(l);
    }
    
    public void addTableMouseListener(MouseListener l){
    	table.addMouseListener(l);
    }
    
    public void removeTableMouseListener(MouseListener l){
    	table.removeMouseListener(l);
    }

    /**
     * Listeners are attached each time the panel joins a displayable hierarchy. The deferred
     * refresh runs after layout, then reselects the current or first row so the table scrolls to
     * it.
     */
    public void addNotify() {
        installListeners();
        super.addNotify();
        // Queued on the event thread so the refresh runs after this addNotify call returns.
        SwingUtilities.invokeLater(
            () -> {
                update();
                Object o = getSelectedObject2();
                if (o != null) {
                    selectObject(o);
                }
            }
        );
    }


    /**
     * Detaches the same listeners, so a panel removed from its window gets no more chooser or
     * table events.
     */
    public void removeNotify() {
        uninstallListeners();
        super.removeNotify();
    }


    protected void init() {
        setLayout(new BorderLayout());
        buildComponents();
    }


    protected void initWithSpacing(int hgap, int vgap) {
        setLayout(new BorderLayout(hgap, vgap));
        buildComponents();
    }

    /**
     * Two label/chooser column pairs separated by struts, with the reset button below, all inside
     * a titled border.
     */
    private JPanel buildFilterPanel() {

        RecordableLabel manufacturerLabel = createLabel("Manufacturer  ", 'm', manufacturerChooser);
        RecordableLabel typeLabel         = createLabel("Type  ",         't', typeChooser);
        RecordableLabel densityLabel      = createLabel("Density (Mb) ",  'd', densityChooser);
        RecordableLabel widthLabel        = createLabel("Width  ",        'w', widthChooser);

        // Every chooser gets the manufacturer chooser's preferred size and a 1x1 minimum, so the
        // four boxes line up at one width.
        Dimension prefSize = manufacturerChooser.getPreferredSize();
        applySizes(prefSize, new Dimension(1, 1), choosers);

        JPanel labelsColumn1 = createGridPanel(new RecordableLabel[] {
            manufacturerLabel, densityLabel
        });
        labelsColumn1.setMaximumSize(new Dimension(prefSize.width, Integer.MAX_VALUE));

        JPanel chooserColumn1 = createGridPanel(new ChooserBase [] {
            manufacturerChooser, densityChooser
        });
        JPanel labelsColumn2 = createGridPanel(new RecordableLabel [] {
            typeLabel, widthLabel
        });
        JPanel chooserColumn2 = createGridPanel(new ChooserBase [] {
            typeChooser, widthChooser
        });

        JPanel filters = createGridPanel(new Component [] {
            Box.createHorizontalStrut(20),
            labelsColumn1, chooserColumn1,
            Box.createHorizontalStrut(20),
            labelsColumn2, chooserColumn2,
            Box.createHorizontalStrut(20)
        });
        // The grid layout from createGridPanel would give every cell equal width. BoxLayout along
        // the line keeps the 20-pixel struts fixed and lets the columns take their preferred
        // widths.
        filters.setLayout(new BoxLayout(filters, BoxLayout.LINE_AXIS));


        JPanel panel = createGridPanel(new Component [] {
            filters,
            createResetPanel(false)
        });
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.setBorder(new TitledBorder2("Filter"));
        return panel;
    }


    /**
     * Rebuilds rows and the four choice lists from scratch, so a new source leaves no values
     * behind from the previous one.
     */
    private void loadPartData() {
        rows           = new ArrayList<>();
        manufacturers  = new ArrayList<>();
        types          = new ArrayList<>();
        densities      = new ArrayList<>();
        widths         = new ArrayList<>();

        List<String> densitiesTmp = new ArrayList(); // used as a temporary base for densities

        // Query selection traced: scoped=true with fromSource=false uses partKey; with
        // scoped=false, partsOfDevice runs with the device name whatever fromSource holds.
        ConfigMemoryPartIterator it = ((scoped)
                    ? (fromSource
                    ?  DeviceUtils.partsOfName(partSource.getName())
                    :  DeviceUtils.partsOfName(partKey))
                    :  DeviceUtils.partsOfDevice(partSource.getName())).iterator();
        while (it.hasNext()) {
            ConfigMemoryPart part = it.nextPart();

            rows.add(part);

            String manufacturer = part.getManufacturer();
            // Linear contains keeps each value once, in first-seen order, until the sort below.
            if (!manufacturers.contains(manufacturer)) {
                manufacturers.add(manufacturer);
            }

            String type = part.getMemType();
            if (!types.contains(type)) {
                types.add(type);
            }

            String density = part.getDensity();
            if (!densitiesTmp.contains(density)) {
                densitiesTmp.add(density);
            }

            String width = part.getDataWidth();
            if (!widths.contains(width)) {
                widths.add(width);
            }
        }

        // Case-insensitive order, so "acme" and "Beta" sort as a, B rather than B, a.
        Collections.sort(manufacturers, StringUtils2.caseInsensitiveOrder());
        Collections.sort(types, StringUtils2.caseInsensitiveOrder());
        Collections.sort(widths, StringUtils2.caseInsensitiveOrder());

        // allLabel is inserted after sorting so that it stays first whatever the data values are.
        manufacturers.add(0, allLabel);
        types        .add(0, allLabel);
        widths       .add(0, allLabel);

        // Densities use plain String order, so "128" precedes "16", which precedes "32"; allLabel
        // is then appended first to the final list.
        Collections.sort(densitiesTmp);
        densities.add(allLabel);
        for (String dens : densitiesTmp) {
            densities.add(dens);
        }
    }

    /**
     * loadPartData must run first, because the choosers' reset builds their models from the lists
     * it fills.
     */
    protected void buildComponents() {

        loadPartData();

        refreshables = new ArrayList<>();



        ChooserBase[] cs = {
            manufacturerChooser = new ManufacturerChooser(),
            typeChooser = new TypeChooser(),
            densityChooser = new DensityChooser(),
            widthChooser = new WidthChooser()
        };
        choosers = cs;
        // The choosers enter refreshables ahead of the filter panel and table, so their reset
        // fills their models before the table's first filterRows reads their selections.
        refreshables.addAll(Arrays.asList(cs));

        add(buildFilterPanel(), BorderLayout.NORTH);

        String tableRes = "Table";
        table = new PartTable(new PartTableModel(), PaResource.CfgMemPartChooser_TABLE);

        filterPanel = createFilterPanel(table);
        filterPanel.setBorder(
            new TitledBorder2( "Select Configuration Memory Part")
        );
        // PartTable refreshes its own wrapped model, so the PartTableModel is not in this list
        // itself.
        refreshables.add(filterPanel);
        refreshables.add(table);
        add(filterPanel, BorderLayout.CENTER);

        // Populates every chooser with "All" selected, clears the quick filter and fills the
        // table.
        reset();

        // Created last; installListeners attaches it only in addNotify, so the construction steps
        // above fire no selection events.
        selectionNotifier = new SelectionNotifier();
    }


    /**
     * Drives every Refreshable back to its starting state in list order; the reset button and
     * selectObject use this.
     */
    public void reset() {
        for (Refreshable ref: refreshables) {
            ref.reset();
        }
    }


    public FilterPanel getFilterPanel() {
        return filterPanel;
    }


    public JTextField getFilterTextField() {
        return getFilterPanel().getFilterField().getTextField();
    }


    public JTable getTable() {
        return table;
    }


    /**
     * The quick-filter text is set aside while the table rebuilds and restored afterwards, so the
     * text filter re-applies over the new rows. For example, with "abc" typed, the field is
     * cleared, the model refilters, and then "abc" is applied again.
     */
    protected void update() {
        setFilterMode(true);
        for (Refreshable ref: refreshables) {
            ref.update();
        }
        setFilterMode(false);
    }


    /**
     * Only FilterPanel entries respond. Its state check throws if entering or leaving is done
     * twice in a row, so calls must alternate true then false.
     */
    private void setFilterMode(boolean filter) {
        for (Refreshable ref: refreshables) {
            if (ref instanceof FilterPanel) {
                ((FilterPanel)ref).setFilterMode(filter);
            }
        }
    }


    /**
     * Reads each chooser's text and keeps the parts that equal every criterion not set to
     * allLabel. With manufacturer "All" and type "SPI", every SPI part of any manufacturer passes.
     */
    protected List<ConfigMemoryPart> filterRows(){
        List<ConfigMemoryPart> filteredRows = new ArrayList<>();

        String manufacturer = manufacturerChooser.getSelectedText();
        boolean allManufacturer = manufacturer.compareTo(allLabel) == 0;
        String type = typeChooser.getSelectedText();
        boolean allType = type.compareTo(allLabel) == 0;
        String width = widthChooser.getSelectedText();
        boolean allWidth = width.compareTo(allLabel) == 0;
        String density = densityChooser.getSelectedText();
        boolean allDensity = density.compareTo(allLabel) == 0;

        // Exact, case-sensitive match through compareTo equal to zero; the criteria are ANDed
        // together.
        for (ConfigMemoryPart part: rows) {
            String partDensity = part.getDensity();
            if (  (allManufacturer || part.getManufacturer().compareTo(manufacturer) == 0)
               && (allType         || part.getMemType()    .compareTo(type) == 0)
               && (allDensity      || partDensity          .compareTo(density) == 0)
               && (allWidth        || part.getDataWidth()  .compareTo(width) == 0))
            {
                filteredRows.add(part);
            }
        }
        return filteredRows;
    }



    private void installListeners() {
        // Removing first means that a repeated addNotify never registers this panel or the
        // notifier twice.
        uninstallListeners();
        for (ChooserBase item: choosers) {
            item.addItemListener(this);
        }
        table.getModel().addTableModelListener(selectionNotifier);
        table.getSelectionModel().addListSelectionListener(selectionNotifier);
    }


    private void uninstallListeners() {
        for (ChooserBase item: choosers) {
            item.removeItemListener(this);
        }
        table.getModel().removeTableModelListener(selectionNotifier);
        table.getSelectionModel().removeListSelectionListener(selectionNotifier);
    }


    /**
     * A combo box change sends DESELECTED for the old item and SELECTED for the new one; acting on
     * SELECTED alone gives one refresh per pick.
     */
    public void itemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            update();
        }
    }


    /**
     * Backing model for PartTable. Both lists stay null until the first update, so the counts read
     * zero before then.
     */
    private class PartTableModel extends AbstractTableModel implements Refreshable {

        private List<ConfigMemoryPart> filteredRows;
        private List<Column> columns;

        public void update() {
            filteredRows = filterRows();
            columns = buildColumns();
            // A structure change rather than a data change, because columns are rebuilt each time;
            // this is why PartTable saves and restores column widths around the call.
            fireTableStructureChanged();
        }

        public void reset() {
            update();
        }

        public int getColumnCount() {
            return columns != null ? columns.size() : 0;
        }

        public int getRowCount() {
            return filteredRows != null ? filteredRows.size() : 0;
        }

        /**
         * Out-of-range indices return null, and PartTable relies on that when nothing is selected
         * (row -1). Values come from the Column subtype's accessor.
         */
        public Object getValueAt(int row, int col) {
            if (row < 0 || row >= getRowCount()
                || col < 0 || col >= getColumnCount())
            {
                return null;
            }
            assert filteredRows != null && columns != null;
            ConfigMemoryPart part = filteredRows.get(row);
            Column column = columns.get(col);

            // The name column yields the part object itself, which the registered renderer draws
            // with the memory icon and the part's toString text.
            if (column instanceof NameColumn) {
                return ((NameColumn) column).getRow(part);
            }
            else if (column instanceof PartColumn) {
                return ((PartColumn) column).getPartNumber(part);
            }
            else if (column instanceof ManufacturerColumn) {
                return ((ManufacturerColumn) column).getManufacturer(part);
            }
            else if (column instanceof AliasColumn) {
                return ((AliasColumn) column).getAlias(part);
            }
            else if (column instanceof FamilyColumn) {
                return ((FamilyColumn) column).getFamily(part);
            }
            else if (column instanceof TypeColumn) {
                return ((TypeColumn) column).getType(part);
            }
            else if (column instanceof DensityColumn) {
                return ((DensityColumn) column).getDensity(part);
            }
            else if (column instanceof WidthColumn) {
                return ((WidthColumn) column).getWidth(part);
            }
            return null;
        }

        public String getColumnName(int col) {
            return col < 0 || col >= getColumnCount() ? null : columns.get(col).name();
        }

        /**
         * Declaring ConfigMemoryPart for the name column routes its cells to the renderer
         * registered in the PartTable constructor; other columns use their declared or default
         * class.
         */
        public Class<?> getColumnClass(int col) {
            if (col >= 0 && col < getColumnCount()) {
                Column column = columns.get(col);

                if (column instanceof NameColumn) {
                    return ConfigMemoryPart.class;
                }
                else if (column instanceof TypeColumn) {
                    return String.class;
                }
                else if (column instanceof WidthColumn) {
                    return String.class;
                }
                else if (column instanceof DensityColumn) {
                    return String.class;
                }
            }
            return super.getColumnClass(col);
        }

        /**
         * Fixed order of eight columns. Model column 0 is the name column, which findRowIndex and
         * getSelectedObject read.
         */
        private List<Column> buildColumns() {
            ArrayList<Column> list = new ArrayList<>();
            list.add(new NameColumn("Name"));
            list.add(new PartColumn("Part"));
            list.add(new ManufacturerColumn("Manufacturer"));
            list.add(new AliasColumn("Alias"));
            list.add(new FamilyColumn("Family"));
            list.add(new TypeColumn("Type"));
            list.add(new DensityColumn("Density (Mb)"));
            list.add(new WidthColumn("Width"));
            return list;
        }
    }


    /**
     * Table over PartTableModel wrapped for sorting, with single selection. Each update preserves
     * the selected part and the user's column widths.
     */
    private class PartTable extends FilterableTable2 implements Refreshable {

        /**
         * Preferred widths keyed by column header value, because a structure change replaces the
         * TableColumn objects.
         */
        private Map<Object, Integer> savedWidths = new HashMap<>();
        private QuickTableFilterField filterField;

        public PartTable(TableModel model, Resource2 resource) {
            super(model, resource);

            // Wraps the model for sorting. The raw PartTableModel is later reached through
            // TableModelWrapperUtils.getActualTableModel.
            enableSortableWrapper();
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            // DefaultTableCellRenderer.setValue sets the text from toString; adding the icon marks
            // name-column cells as memory devices.
            CellRendererManager.registerRenderer(
                    ConfigMemoryPart.class,
                    new DefaultTableCellRenderer() {
                        public void setValue(Object val)
                        {
                            super.setValue(val);
                            setIcon(memoryIcon);
                        }
                    }
            );
        }


        /**
         * A right click on the header first selects the row under the pointer, then offers a
         * spreadsheet export of this table anchored to the view's window.
         */
        protected void onHeaderClick(MouseEvent evt) {
            if (SwingUtilities.isRightMouseButton(evt)) {
                selectRowAt(evt);
                JPopupMenu menu = new ResourcePopupMenu();
                String EXPORT_SPREADSHEET = "Export to Spreadsheet...";
                menu.add(
                    new ResourceMenuItem(
                        JTableUtils.createExportAction(
                                (Component) MemPartChooser.this.view.getWindow(), (SortableTable) this
                            ),
                            PaResource.CfgMemPartChooser_EXPORT_TO_SPREADSHEET
                    )
                );
                ComponentUtils.showPopupAtEvent(menu, evt);
            }
        }


        /**
         * Captures the selected part before the model is rebuilt, and afterwards selects and
         * scrolls to the row with the same text. When that part is filtered out, the selection is
         * cleared.
         */
        public void update() {
            Object search = getSelectedObject();
            // getModel returns the sorting wrapper, so it is unwrapped to reach PartTableModel and
            // rebuild it directly.
            Refreshable model = (Refreshable)TableModelWrapperUtils.getActualTableModel(getModel());
            // Widths are saved before the rebuild and restored after it, because the structure
            // change resets every column.
            saveColumnWidths();
            model.update();
            restoreColumnWidths();

            int pos = search != null ? findRowIndex(search) : -1;
            if (pos >= 0) {
                getSelectionModel().setSelectionInterval(pos, pos);
                scrollRowToVisible(pos);
            }
            else {
                clearSelection();
            }
        }


        public void reset() {
            update();
        }


        /**
         * When no row is selected, getSelectedRow is -1 and getValueAt gives null, so the first
         * visible row's part is returned instead.
         */
        public Object getSelectedObject() {
            Object retVal = getValueAt(getSelectedRow(), getFirstColumnViewIndex()); 
            if(retVal == null){
            	if(getRowCount() >= 1)
            		retVal = getValueAt(0, getFirstColumnViewIndex());
            }

            return retVal;
        }

        private void saveColumnWidths() {
            savedWidths.clear();
            Enumeration<TableColumn> cols = getColumnModel().getColumns();
            while (cols.hasMoreElements()) {
                TableColumn col = cols.nextElement();
                savedWidths.put(col.getHeaderValue(), col.getPreferredWidth());
            }
        }

        /**
         * Columns with a saved width get it back. New columns are sized to the widest of the
         * header and all cell renderers, plus 3 pixels, and only ever widened. The elapsed time is
         * printed for debugging.
         */
        private void restoreColumnWidths() {
            long start = Clock.nowMillis();

            Enumeration<TableColumn> cols = getColumnModel().getColumns();
            while (cols.hasMoreElements()) {
                TableColumn col = cols.nextElement();
                Integer val = savedWidths.get(col.getHeaderValue());
                if (val != null) {
                    col.setPreferredWidth(val);
                }
                else {
                    // Header width from the default header renderer, used as the floor for the
                    // cell scan that follows.
                    int modelCol = col.getModelIndex(),
                        displayWidth = getTableHeader().getDefaultRenderer().getTableCellRendererComponent(
                            this,
                            getModel().getColumnName(modelCol),
                            false, false, 0, modelCol).getPreferredSize().width;

                    int rowCount = getRowCount();
                    for (int row = 0; row < rowCount; row++) {
                        int width = prepareRenderer(
                                getCellRenderer(row, modelCol),
                                row, modelCol)
                                .getPreferredSize().width;
                        displayWidth = Math.max(width, displayWidth);
                    }

                    // Example: a column preferring 75 pixels whose widest cell needs 120 becomes
                    // 123; one already at 150 is left unchanged.
                    if (col.getPreferredWidth() < displayWidth) {
                        col.setPreferredWidth(displayWidth + 3);
                    }
                }
            }
            AppEnvironment.debugPrint(
                    "loadOrAutoAdjustColumnWidths: " + (Clock.nowMillis() - start)
            );
        }


    
        /**
         * Maps model column 0 through the table model wrappers and then to a view index, so
         * lookups still hit the name column after the user drags columns.
         */
        private int getFirstColumnViewIndex() {
        	int col = TableModelWrapperUtils.getColumnAt(getModel(), 0);
            return convertColumnIndexToView(col);        	
        }

        /**
         * Linear scan comparing toString of each row's first-column value; a null search returns
         * -1 without scanning.
         */
        public int findRowIndex(Object search) {

            if (search == null) {
                return -1;
            }

            String objStr = search.toString();
            int rowCount = getRowCount();
            int col = getFirstColumnViewIndex();
            for (int row = 0; row < rowCount; row++) {
                if (getValueAt(row, col).toString().equals(objStr)) {
                    return row;
                }
            }
            return -1;

        }


        /**
         * Created once and cached. The column-chooser entries of its popup menu are trimmed each
         * time the menu is customized.
         */
        public QuickTableFilterField getQuickFilterField() {
            if (filterField == null) {
                filterField = new FilterField(this, new DefaultTableModel()) {
                    protected void customizePopupMenu(JPopupMenu menu) {
                        MenuElement[] items = menu.getSubElements();
                        // Deletes the JMenuItems from position 6 up to, but not including, the
                        // item named "TableColumnChooser.more", working backwards through a
                        // snapshot of the entries.
                        int start = 6,
                            stop = Iterables.indexOf(
                                Arrays.asList(items),
                                new Predicate<MenuElement>() {
                                    public boolean apply(MenuElement obj) {
                                        return obj instanceof JMenuItem
                                            && "TableColumnChooser.more".equals(((JMenuItem)obj).getName());
                                    }
                                }
                            );
                        // indexOf returns -1 when that item is absent, which fails this test and
                        // leaves the menu untouched.
                        if (start < stop) {
                            for (int x = stop-1; x >= start; x--) {
                                if (items[x] instanceof JMenuItem) {
                                    menu.remove((JMenuItem)items[x]);
                                }
                            }
                        }
                    }
                };
            }
            return filterField;
        }


        public QuickFilterField getFilterField() {
            return getQuickFilterField();
        }

    }

    /**
     * Search panel hosting the table's scroll pane. The outer panel supplies its FilterController,
     * which is the table.
     */
    private abstract static class FilterPanel extends SearchPanel
    implements Refreshable {

        /**
         * Quick-filter text set aside while in filter mode; null means the panel is not in filter
         * mode.
         */
        private String m_text;

        private FilterPanel(Resource2 resource) {
            super(resource);
            setLayout(new BorderLayout());
        }


        public void update() {

        }


        /**
         * Clears and re-applies the text filter so every row the choosers allow is visible.
         */
        public void reset() {
            getFilterField().setText("");
            getFilterField().applyFilter();
        }


        /**
         * Entering requires m_text to be null and leaving requires it to be set; any other order
         * throws. Entering stores the field text and clears it, and leaving puts it back.
         */
        public void setFilterMode(boolean filter) {
            if (filter != (m_text == null)) {
                throw new IllegalStateException(
                    "can only set one filter panel mode at a time"
                );
            }
            // Entering saves the current text, with null stored as empty so that leaving sees a
            // set value; leaving stores null.
            String next = filter //going in
                ? (getFilterField().getText() != null) //old text case
                    ? getFilterField().getText()
                    : ""
                : null; //next text case
            getFilterField().setText(
                filter //current text case
                    ? ""
                    : m_text
            );
            getFilterField().applyFilter();
            m_text = next;
        }

    }

    /**
     * Combo box whose choices come from one of the outer panel's lists; reset rebuilds its model
     * from getChoices.
     */
    private abstract static class ChooserBase extends ResourceComboBox
    implements Refreshable {

        public ChooserBase(String name, Resource2 resource) {
            super(name, resource);
        }

        public boolean isAll() {
            return allLabel.equals(getSelectedItem());
        }

        public boolean isAllRemaining() {
            return allRemainingLabel.equals(getSelectedItem());
        }

        public abstract Object[] getChoices();

        public abstract void update();

        /**
         * Item events are suppressed around the model swap, so replacing the choices is not taken
         * as a user pick. The new DefaultComboBoxModel selects its first entry, allLabel.
         */
        public void reset() {
            setItemEventSuppressed(true);
            setModel(new DefaultComboBoxModel(getChoices()));
            setItemEventSuppressed(false);
        }
    }

    /**
     * Choices are the distinct manufacturers; the chooser feeds the manufacturer criterion in
     * filterRows.
     */
    private class ManufacturerChooser extends ChooserBase {

        public ManufacturerChooser() {
        	super("manufacturerChooser", PaResource.CfgMemPartChooser_MANUFACTURER_CHOOSER);
        	String tooltip = "Manufacturer chooser";
        }

        public Object[] getChoices() {
            return manufacturers.toArray();
        }

        public void update() {
            setItemEventSuppressed(true);
            setItemEventSuppressed(false);
        }
    }

    private class TypeChooser extends ChooserBase {

        public TypeChooser() {
        	super("typeChooser", PaResource.CfgMemPartChooser_TYPE_CHOOSER);
        	String tooltip = "Type chooser";
        }

        public Object[] getChoices() {
            return types.toArray();
        }

        public void update() {
            setItemEventSuppressed(true);
            setItemEventSuppressed(false);
        }
    }

    private class DensityChooser extends ChooserBase {

        public DensityChooser() {
        	super("densityChooser", PaResource.CfgMemPartChooser_DENSITY_CHOOSER);
        	String tooltip = "Density chooser";
        }

        public Object[] getChoices() {
            return densities.toArray();
        }

        public void update() {
            setItemEventSuppressed(true);
            setItemEventSuppressed(false);
        }
    }

    private class WidthChooser extends ChooserBase {

        public WidthChooser() {
        	super("widthChooser", PaResource.CfgMemPartChooser_WIDTH_CHOOSER);
        	String tooltip = "Width chooser";
        }

        public Object[] getChoices() {
            return widths.toArray();
        }

        public void update() {
            setItemEventSuppressed(true);
            setItemEventSuppressed(false);
        }
    }

    /**
     * Returns the part itself rather than a field, so the first column holds ConfigMemoryPart
     * objects for rendering and row lookup.
     */
    private class NameColumn extends Column<ToolUtils.Marker2> {
        NameColumn(String name) {
            super(name, new ToolUtils.Marker2(){});
        }

        ConfigMemoryPart getRow(ConfigMemoryPart row) {
            return row;
        }
    }

    private class PartColumn extends Column<ToolUtils.Marker2> {
        PartColumn(String name) {
            super(name, new ToolUtils.Marker2(){});
        }

        String getPartNumber(ConfigMemoryPart part) {
            return part.getMemDevice();
        }
    }

    private class ManufacturerColumn extends Column<ToolUtils.Marker2> {
        ManufacturerColumn(String name) {
            super(name, new ToolUtils.Marker2(){});
        }

        String getManufacturer(ConfigMemoryPart part) {
            return part.getManufacturer();
        }
    }

    private class AliasColumn extends Column<ToolUtils.Marker2> {
        AliasColumn(String name) {
            super(name, new ToolUtils.Marker2(){});
        }

        String getAlias(ConfigMemoryPart part) {
            return part.getMemDeviceAlias();
        }
    }

    private class FamilyColumn extends Column<ToolUtils.Marker2> {
        FamilyColumn(String name) {
            super(name, new ToolUtils.Marker2(){});
        }

        String getFamily(ConfigMemoryPart part) {
            return part.getMemFamily();
        }
    }

    private class TypeColumn extends Column<ToolUtils.Marker2> {
        TypeColumn(String name) {
            super(name, new ToolUtils.Marker2(){});
        }

        String getType(ConfigMemoryPart part) {
            return part.getMemType();
        }
    }

    private class DensityColumn extends Column<ToolUtils.Marker2> {
        DensityColumn(String name) {
            super(name, new ToolUtils.Marker2(){});
        }

        String getDensity(ConfigMemoryPart part) {
            return part.getDensity();
        }
    }

    private class WidthColumn extends Column<ToolUtils.Marker2> {
        WidthColumn(String name) {
            super(name, new ToolUtils.Marker2(){});
        }

        String getWidth(ConfigMemoryPart part) {
            return part.getDataWidth();
        }
    }



    /**
     * Holds a header name and a marker object. PartTableModel picks the cell value by the Column
     * subtype, not through the marker.
     */
    private class Column<Func extends ToolUtils.Marker2> {

        private String m_name;
        private Func extractor;

        Column(String name, Func extractor) {
            this.m_name = name;
            this.extractor = extractor;
        }

        String name() {
            return m_name;
        }

        Func getExtractor() {
            return extractor;
        }
    }


    /**
     * Label with a keyboard mnemonic bound to the combo box, so pressing the mnemonic moves focus
     * to that chooser.
     */
    private RecordableLabel createLabel(
        String disp,
        char mnemonic,
        ResourceComboBox box
    ) {
        RecordableLabel retVal = box.createLabel(disp, 11);
        retVal.setDisplayedMnemonic(mnemonic);
        retVal.setLabelFor(box);
        return retVal;
    }


    /**
     * One-column grid with a row per component in array order; callers may replace the layout
     * afterwards.
     */
    private JPanel createGridPanel(Component[] comps) {
        JPanel retVal = new JPanel();
        retVal.setLayout(new GridLayout(comps.length, 1));
        for (Component comp: comps) {
            retVal.add(comp);
        }
        return retVal;
    }


    /**
     * Puts the given size in as preferred and the other as minimum on every component.
     */
    private void applySizes(Dimension maximum, Dimension minimum, Component[] comps) {
        for (Component comp: comps) {
            comp.setMinimumSize(minimum);
            comp.setPreferredSize(maximum);
        }
    }


    /**
     * Button whose action runs the panel's reset, putting every chooser back to "All" and clearing
     * the quick filter.
     */
    private JPanel createResetPanel(boolean toolbar) {
        String name = "Reset All Filters";
        Action action = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                MemPartChooser.this.reset();
            }
        };
        action.putValue(Action.NAME, name);
        action.putValue(Action.SHORT_DESCRIPTION, name);
        action.putValue(
            Action.LONG_DESCRIPTION,
            Descriptions.getDescription(PaResource.CfgMemPartChooser_RESET_ALL_FILTERS)
        );
        ResourceJButton reset = new ResourceJButton(action, PaResource.CfgMemPartChooser_RESET_ALL_FILTERS);
        JPanel wrapper = new JPanel();

        wrapper.add(reset);
        return wrapper;
    }


    /**
     * The table sits in a scroll pane in the panel's center, with the search area shown and a
     * horizontal scroll bar as needed, and the table serves as the panel's filter controller.
     */
    private FilterPanel createFilterPanel(final FilterableTable2 table) {
        FilterPanel retVal = new FilterPanel(table.getResource()) {
            public FilterController getFilterController() {
                return table;
            }
        };
        retVal.setSearchShown(true);

        ScrollPane scroll = new ScrollPane(table);
        scroll.setAutoscrolls(true);
        scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        retVal.add(scroll, BorderLayout.CENTER);

        return retVal;
    }

}
