/*
 * Shows one table of a report held in a ReportDataSource, picked by a report id, with a notes
 * panel below the table that can be toggled. The constructor reads the notes first, then init()
 * builds the row model, the split pane (table on top, notes below), the tool bar and the
 * first-column renderer. Each row from buildRows pairs the cell texts with a SelectableObject,
 * chosen by getColumnValue from the row's object type. That object gives the row its icon in the
 * first column, and it decides which context menu populateMenu builds. The notes panel and its
 * toggle start visible only when the report has non-empty notes.
 */
package ui.views.generic;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnCellStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.utils.PortingUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.DataTransferUtils;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.HierarchyNode;
import ui.data.device.packaging.PackagePin;
import ui.dlg.base.FilterController;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.DebugNetMenu;
import ui.menu.InstanceContextMenu;
import ui.menu.PortContextMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.SelectionObjectMenu;
import ui.resources.PAResource;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.resources.help.Descriptions;

public class GenericReportTable extends TreeBackedPanel implements ActionListener {
    private ReportDataSource reportData;
    private long reportId;

    ReportRowModel tableModel;
    private ToolBarPanel toolBar;

    private static final String TABLE_KEY = "_generic_reports_table";

    protected JideSplitPane splitPane;
    private ScrollPane tablePanel;
    private JComponent bottomPanel;

	protected JComponent contentPanel;
	private JLabel headerLabel;
    private MultilineLabel notesLabel;

    private ResourceToggleButton notesToggle;
	private boolean hasNotes;

    public GenericReportTable(ProjectDesignWindow source, ReportDataSource data, long reportId){
        super(
                source,
                PAResource.GenericReportSelectableTablePanel_GENERIC_REPORT_TABLE
        );
		String title = "Generic Report Table";

        reportData = data;
        this.reportId = reportId;
        // hasNotes must be set before init(), because createSplitPane and initToolBar read
        // isNotesVisible to decide whether the notes panel and its toggle start visible.
        String notes = reportData.getNotes(this.reportId);
		if (notes != null && !notes.isEmpty())
			this.hasNotes = true;

		setLayout(new BorderLayout());

        init();

		// This runs after init() because notesLabel is only created inside createBottomPanel
		// during init; calling setNotesText earlier would dereference a null label.
		if (notes != null && !notes.isEmpty()) 
            this.setNotesText(notes);
	}

    /**
     * The order matters: the model must exist before setModel and before the renderers are
     * applied, and the bottom panel must exist before the tool bar toggle can show or hide it.
     */
    public void init() {
        // handle all the table specific details
        initTableModel();

        setModel(tableModel);

        // create the split pane
        splitPane = createSplitPane();
        // createSplitPane is overridable; if it returns null, nothing is added to the center of
        // the BorderLayout.
        if (splitPane != null) {
            add(splitPane, BorderLayout.CENTER);
        }

        // create the tool bar
        initToolBar();

        // initToolBar sets a vertical orientation; this line replaces it, so the tool bar ends up
        // horizontal.
        toolBar.setOrientation(SwingConstants.HORIZONTAL);
        // The property listener in initTable2 reapplies this whenever the table's model is
        // replaced, since a new model can recreate the columns and drop their renderers.
        updateFirstColumnRenderer();
        reloadRows();
	}

    protected JideSplitPane createSplitPane() {
        // Resetting on invalidate lets the box layout recompute the pane sizes when the notes
        // panel is shown or hidden.
        JideSplitPane splitPane = new ProportionalSplitPane(0);
        ((JideBoxLayout) splitPane.getLayout()).setResetWhenInvalidate(true);

        ScrollPane sp = new ScrollPane(table2);
        ComponentUtils.clearBordersRecursive(sp);
        tablePanel = sp;
        // Gives the viewport the table's background, so the area below the last row matches the
        // rows.
        table2.getParent().setBackground(table2.getBackground());
        // With the "vary" constraint the table takes whatever space the "flexible" notes panel
        // does not use.
        splitPane.add(sp, "vary");

		bottomPanel = createBottomPanel();
        splitPane.add(bottomPanel, "flexible");
		// A report without notes starts with the panel hidden; actionPerformed flips it later.
		bottomPanel.setVisible(isNotesVisible());

        return splitPane;
    }

	@Override
    public SelectableObject getObjectAt(int rowIndex) {
        // Returns null for rows whose object type did not map to a SelectableObject in buildRows.
        return tableModel.getRowObject(rowIndex);
    }

    public ToolBarPanel getToolBar() {
        return toolBar;
    }

    @Override
    protected void populateMenu(final JPopupMenu menu) {
        // The menu depends on the runtime type of the selected row's object; other types, or a
        // null object, leave the menu empty.
        SelectableObject pcpObject = tableModel.getRowObject(table2.getSelectedRow());
        if (pcpObject instanceof HierarchyNode) {
            // Instance menu
            InstanceContextMenu menuCreator = new InstanceContextMenu(source, source
                    .getDataRoot(), (HierarchyNode) pcpObject);

            menu.add(menuCreator.propertiesItem());

            menu.addSeparator();

            menuCreator.addSelectionMenus(menu);

            menu.addSeparator();

            menu.add(menuCreator.schematicItem());
            menu.addSeparator();
            menu.add(menuCreator.gotoInstantiationItem());
        } else if (pcpObject instanceof ui.data.netlist.Net) {
            // Nets menu
            DebugNetMenu menuCreator = new DebugNetMenu(source, (ui.data.ahier.Net) pcpObject);

            menu.add(menuCreator.propertiesItem());

            menu.addSeparator();

            menu.add(menuCreator.schematicItem());

            menu.addSeparator();

            menuCreator.addSelectionMenus(menu);

            if (source.getData() != null) {
                menu.add(menuCreator.showConnectivityItem());
            }
        } else if (pcpObject instanceof PackagePin) {
            // For a package pin the menu acts on every object in the table plus every port
            // selected elsewhere, not only on the clicked row.
            Collection<SelectableObject> selections = new ArrayList<SelectableObject>(this.getAllObjects());
            selections.addAll(getSelectionState().getSelectedObjects(ObjectType.PORT));

            FloorplanView flr = source.asDebuggableView();
            // Without a floorplan view no items are added for package pins.
            if (flr != null) {
                SelectionObjectMenu packagePinMenu = new SelectionObjectMenu(flr, selections);
                PortContextMenu portsMenu = new PortContextMenu(source, selections);
                menu.add(packagePinMenu.propertiesItem());

                String text = "Copy all content from selected rows";
				menu.add(new ResourceMenuItem(
						DataTransferUtils.createCopyRowsAction(this.getTable2()),
						PAResource.GenericReportSelectableTablePanel_COPY_ALL_CONTENT_FROM_SELECTED_ROWS));
                menu.addSeparator();
                portsMenu.addSelectionMenus(menu);
            }
        }
    }

    @Override
    protected void doRemove(Iterator selected) {
        this.buildRows();
    }

    @Override
    protected FilterableTable2 initTable2() {
        // String columns get BaseCellRenderer, and the listener below keeps the row-icon renderer
        // on column 0 across model changes.
        table2 = new FilterableTable2(tableModel, getResource());
        table2.setSortable(true);

        table2.setDefaultRenderer(String.class, new SelectableTablePanel.BaseCellRenderer(this));
        table2.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("model"))
                    updateFirstColumnRenderer();
            }
        });

        // The transfer handler is set on the panel itself, not on the table.
        setTransferHandler(createTransferHandler());
        return table2;
    }

    protected ReportRowModel initTableModel() {
        // buildRows reads every row and cell from the report data source, so the model holds a
        // snapshot taken at this point.
        tableModel = new ReportRowModel(source, this.buildRows());
        tableModel.setColumns(this.createColumns());
		String title = "Generic Report Table";

        // The style provider applies per-column alignment from createCellStyles, one CellStyle per
        // report column.
        ColumnCellStyleProvider provider = new ColumnCellStyleProvider(tableModel);
        provider.setCellStyles(createCellStyles());
        table2.setCellStyleProvider(provider);

        table2.setModel(tableModel);

        // The model returned by the table may be wrapped in other layers, so the sortable layer is
        // searched for; if none exists, no comparator context is set.
        SortableTableModel stm = (SortableTableModel) TableModelWrapperUtils.getActualTableModel(table2.getModel(), SortableTableModel.class);
        if (stm != null) {
            stm.setColumnComparatorContextProvider(GenericReportView.columnComparatorProvider);
        }

        // Use plain renderers for all columns except the first one, which is the 'row icon' column
        for (int i = 1; i < table2.getColumnCount(); i++) {
            JTableUtils.getTableColumnByIndex(table2, i).setCellRenderer(new DefaultTableCellRenderer());
        }

		return tableModel;
    }

	/**
	 * Builds one String column per report column, and each column's index equals its report column
	 * number, e.g. a count of 3 gives columns 0, 1 and 2; a count of 0 gives an empty model.
	 */
	protected ColumnModel createColumns() {
		ColumnModel columns = new ColumnModel();
		int numColumns = this.reportData.getColumnCount(this.reportId) ;
		for (int i = 0; i < numColumns; i++) {
			String title = this.reportData.getColumnTitle(this.reportId, i);
			ColumnInfo column = new ColumnInfo(i, String.class, title);
			columns.addColumn(column);
		}
		return columns;
	}

	/**
	 * Index col of the array styles column col; the alignment value from the data source is passed
	 * on unchanged as the horizontal alignment.
	 */
	protected CellStyle[] createCellStyles() {
		int numColumns = this.reportData.getColumnCount(this.reportId) ;
		CellStyle[] rv = new CellStyle[numColumns];
		for (int col = 0; col < numColumns; col++) {
			CellStyle style = new CellStyle();
			int align = this.reportData.getColumnAlignment(this.reportId, col);
			style.setHorizontalAlignment(align);
			rv[col] = style;
		}
		return rv;
	}

	/**
	 * For each row, the row's object type and its row index select an object through
	 * getColumnValue; only a SelectableObject is kept, anything else leaves the row object null.
	 * For example, 2 rows and 3 columns give two rows, each holding a list of three cell strings.
	 */
	protected ArrayList<GenericReportRow> buildRows() {
		int numColumns = this.reportData.getColumnCount(this.reportId) ;
		int numRows = this.reportData.getRowCount(this.reportId) ;
		ArrayList<GenericReportRow> rows = new ArrayList<GenericReportRow>(numRows);
		for (int row = 0; row < numRows; row++) {
			int rowObjectType = this.reportData.getRowObjectType(this.reportId, row);
			SelectableObject rowObject = null;
			Object rowObjectData = this.getColumnValue(rowObjectType, row);
			if (rowObjectData instanceof SelectableObject) {
				rowObject = (SelectableObject) rowObjectData;
			}

			ArrayList<String> rowData = new ArrayList<String>(numColumns);
			for (int col = 0; col < numColumns; col++) {
				String cellValue = this.reportData.getCellText(this.reportId, row, col);
				rowData.add(cellValue);
			}
			// Nets render as their full hierarchical name from the design's data root; every other
			// row uses its display text.
			GenericReportRow rowItem = new GenericReportRow(tableModel, rowObject, rowData) {
				@Override
				public String toString() {
					if (getObject() instanceof ui.data.netlist.Net) {
						return ((ui.data.netlist.Net)getObject()).getFullName(GenericReportTable.this.source.getData().getDataRoot());
					} else {
						return getDisplayText(false);
					}
				}
			};
			rows.add(rowItem);
		}
		return rows;
	}

	@Override
	public FilterController getFilterController() {
		// The table itself handles filtering.
		return table2;
	}

	/**
	 * The type id is compared with each type id the data source reports, in this order, and the
	 * first match wins; the net type always yields null, and an unmatched type yields the data
	 * source's empty object.
	 */
	protected Object getColumnValue(int columnType, int index) {
		Object value = null;
		if (columnType == reportData.getInstanceType()) {
			value = reportData.getInstance(reportId, index);
		} else if (columnType == reportData.getPinType()) {
			value = reportData.getPin(reportId, index);
		} else if (columnType == reportData.getPortType()) {
			value = reportData.getPort(reportId, index);
		} else if (columnType == reportData.getFabricType()) {
			value = reportData.getFabric(reportId, index);
		} else if (columnType == reportData.getNetType()) {
			value = null;
		} else if (columnType == reportData.getFloorplanObjectType()) {
			value = reportData.getFloorplanObject(reportId, index);
		} else if (columnType == reportData.getLocationType()) {
			value = reportData.getLocation(reportId, index);
		} else if (columnType == reportData.getLutBindingType()) {
			value = reportData.getLutBinding(reportId, index);
		} else if (columnType == reportData.getFrameAddressType()) {
			value = reportData.getFrameAddress(reportId, index);
		} else if (columnType == reportData.getPackagePinType()) {
			value = reportData.getPackagePin(reportId, index);
		} else {
			value = reportData.getEmptyObject();
		}
		return value;
	}

    protected void initToolBar() {
        // create tool bar
        toolBar = new ToolBarPanel(ViewType2.GENERIC_REPORTS_RESULTS, source);
        toolBar.setOrientation(SwingConstants.VERTICAL);

        // create search action
        SearchPanel.createSearchAction(this, toolBar, this, TABLE_KEY);

        // This writes a static field, so the value is shared by every user of Descriptions rather
        // than kept per table.
        Descriptions.tooltipText = "Show notes";
        // The command string here must match the one tested in actionPerformed; the toggle starts
        // pressed exactly when notes exist.
        this.notesToggle = toolBar.addIconButton("showbottomgenericreportpanel",
				ToolBarPanel.getCommandIcon("toggle_description"),
				"Show notes",
				PAResource.GenericReportSelectableTablePanel_SHOW_NOTES, this
				.isNotesVisible());
		ToolBarPanel.bindAction(this, this.notesToggle);
		// Hiding the toggle when there are no notes means an empty notes panel can't be opened.
		this.notesToggle.setVisible(this.isNotesVisible());

        refreshResults();
    }

    public void refreshResults() {
        toolBar.refreshAll();
        toolBar.refreshSeparators();
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		// This is the only command handled; it flips the panel's current visibility and does not
		// read the toggle's own state.
		if (e.getActionCommand().equals("showbottomgenericreportpanel")) {
			this.bottomPanel.setVisible(!this.bottomPanel.isVisible());
		}
	}

	/**
	 * Whether to show the bottom notes panel.
	 * 
	 * @return boolean - whether to show notes panel.
	 */
	protected boolean isNotesVisible() {
		// hasNotes is fixed in the constructor; setNotesText does not update it.
		return this.hasNotes;
	}
	
	protected JComponent createBottomPanel() {
		this.headerLabel = new RecordableLabel();
		// The header uses a bold form of this panel's font and stays empty until setHeaderText is
		// called.
		this.headerLabel.setFont(this.getFont().deriveFont(Font.BOLD));
		
        this.notesLabel = createNotesLabel();

		// Both labels are kept out of focus traversal.
		PortingUtils.removeFocus(this.headerLabel);
		PortingUtils.removeFocus(this.notesLabel);
		
        return createNotesPanel(this.headerLabel, this.notesLabel);
	}

    /**
     * The header sits at the top, and the notes sit in a borderless scroll pane in the center, so
     * long notes scroll instead of growing the panel.
     */
    protected JPanel createNotesPanel(JComponent header, JComponent notes) {
        JPanel bottomPanel = new JPanel(new BorderLayout(0, 0));
        bottomPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory2.createOuterBorder(true),
                ComponentUtils.createEmptyInsetsBorder(1,1,1,1)));
        bottomPanel.add(header, BorderLayout.PAGE_START);
        JScrollPane sp = new JScrollPane(notes);
        sp.setBorder(ComponentUtils.createEmptyBorder());
        bottomPanel.add(sp, BorderLayout.CENTER);
        return bottomPanel;
    }

    protected MultilineLabel createNotesLabel() {
        return new MultilineBindingLabel();
    }

    /**
     * Requires createBottomPanel to have run; until then headerLabel is null.
     */
    protected void setHeaderText(String text) {
		this.headerLabel.setText(text);
	}

    protected void setNotesText(String text) {
		this.notesLabel.setText(text);
	}

	protected String getNotesText() {
		return this.notesLabel.getText();
	}

	protected ReportDataSource getReportData() {
	    return this.reportData;
	}

    private void updateFirstColumnRenderer() {
        // This takes view column 0 and throws if the table has no columns.
        TableColumn column = table2.getColumnModel().getColumn(0);
        column.setCellRenderer(new RowIconRenderer(this));
    }

    /**
     * Renders the row-icon column: the base renderer draws the cell first, then the icon is
     * replaced with the one for the row's object.
     */
    protected class RowIconRenderer extends SelectableTablePanel.BaseCellRenderer {

        public RowIconRenderer(SelectableTablePanel panel) {
            super(panel);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row,
                                                       int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value instanceof GenericReportRow) {
                SelectableObject obj = ((GenericReportRow)value).getObject();
                Icon icon = GenericReportTable.this.getIcon3(obj);
                // A null icon keeps whatever icon the base renderer set.
                if (icon != null) setIcon(icon);
            }
            return this;
        }

        @Override
        protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);

            ComponentUtils.addGrayParenStyle(this);
        }
    }

    protected long getReportId() {
        return this.reportId;
    }

    @Override
    protected SortableTable createTable() {
        // The table comes from initTable2, so it has the same sorting, renderers and listeners.
        return this.initTable2();
    }
}
