package ui.data.coregen.table.params;

import com.jidesoft.grid.ColumnWidthTableModel;
import com.jidesoft.grid.HeaderLineWrapModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.coregen.LibraryNode;
import ui.data.coregen.boardparams.CellEditorFactory2;
import ui.data.coregen.boardparams.CellRendererFactory;
import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.NamedItem;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.boardparams.ParamInfo.WidgetType;
import ui.data.coregen.boardparams.PsPmcParamModel;
import ui.data.coregen.boardparams.TreeColumn;
import ui.data.coregen.boardparams.TreeNode2;
import ui.data.coregen.boardparams.TreeNode2.Condition;
import ui.data.coregen.boardparams.TreeXmlParser;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;

/**
 * Represents a Swing compatible editable parameter table panel.
 */
public class ParameterTable extends AbstractTreeTablePanel {

	/**
	 * cellsByName holds one ParamInfo per param name, shared by every row and kept across row
	 * rebuilds. referencedParams holds names used in display conditions.
	 */
	private TreeNode2 rootNode;
	protected PsPmcParamModel context;
	private List<TreeColumn> columns;
	private HashMap<String, ParamInfo> cellsByName;
	private HashSet<String> referencedParams;
	protected String paramKey;
	private boolean rowsChanged;


	/**
	 * paramKey is set before loadFile because subclass loadRows implementations read it.
	 * setModified(false) comes last so loading is not counted as an edit.
	 */
	public ParameterTable(ModelContext context, String fileName, Resource2 resource, String paramKey) {
		super(null, resource);

		this.context = context.getModel();
		this.paramKey = paramKey;
		cellsByName = new HashMap<String, ParamInfo>();
		referencedParams = new HashSet<String>();

		loadFile(fileName);
		table3.resetExpansion();
		table3.expandAll();
		setModified(false);
	}

	/**
	 * Constructs an instance.
	 * @param context the board params context
	 * @param fileName name of the file containing the tree structure
	 */
	public ParameterTable(ModelContext context, String fileName, Resource2 resource) {
		// paramKey stays null on this path.
		this(context, fileName, "", resource);
	}

	public ParameterTable(ModelContext context, String fileName, String extra, Resource2 resource) {
		super(null, resource);
		this.context = context.getModel();
		cellsByName = new HashMap<String, ParamInfo>();
		referencedParams = new HashSet<String>();
		initFromFile(fileName, extra);
		table3.resetExpansion();
		table3.expandAll();
		setModified(false);
	}

	/**
	 * Loads the specified file containing the tree structure.
	 * @param fileName the file name
	 */
	private void loadFile(String fileName) {
		initFromFile(fileName, "");
	}

	/**
	 * The model is created even when the file is missing, giving an empty table with no columns.
	 * Rows are loaded only when the file exists, and they need the model first.
	 */
	private void initFromFile(String fileName, String extra) {
		String fileName2 = resolveFilePath(fileName);

		if (StringUtils2.isNotEmpty(fileName2)) {
			loadConfig(fileName2, extra);
		}

		createModel();

		if (StringUtils2.isNotEmpty(fileName2)) {
			loadRows();
		}
	}

	/**
	 * Resolves the path of the specified table tree configuration file.
	 * @param fileName the filename of the xml file
	 * @return path of the file to load
	 */
	private String resolveFilePath(String fileName) {
		// Example: "supply" becomes getGuiDataPath() + "supply.xml". The data path is joined as
		// is, with no separator added. Returns "" when the file is absent or the check throws.
		if (!fileName.endsWith(".xml")) {
			fileName += ".xml";
		}
		fileName = context.getGuiDataPath() + fileName;
		try {
			File file = new File(fileName);
			return file.exists() ? fileName : "";
		}
		catch(Exception e) {
			return "";
		}
	}

	/**
	 * Loads the tree configuration.
	 * @param fileName path of the xml file
	 */
	private void loadConfig(String fileName, String extra) {
		TreeXmlParser loader = createConfigLoader(fileName, extra);
		rootNode = loader.getRoot();
		columns = loader.getColumns();
	}

	public static TreeXmlParser createConfigLoader(String fileName, String extra) {
		TreeXmlParser loader = null;
		// The two-argument parser is used only when extra has content.
		if (StringUtils2.isNotEmpty(extra)) {
			loader = new TreeXmlParser(fileName, extra);
		}
		else {
			loader = new TreeXmlParser(fileName);
		}
		return loader;
	}

	public void hideColumn(int column) {
		TableColumnChooser.hideColumn(table3, column);
	}

    /**
     * Called from constructor.
     */
    protected void createModel() {
        // Starts with no rows. loadRows fills them afterwards.
        ArrayList rows = new ArrayList();
        treeModel = new ParameterTableModel(rows);
        setModel4(treeModel);
	}

    @Override
	protected SortableTable createTable() {
    	table3 = new FilterableTreeTable(getResource()) {

    		@Override
			public TableCellRenderer getCellRenderer(int row, int col) {
    	        // View columns are mapped through the table's wrappers to model columns. Cells are
    	        // keyed by model column, so sorting or hiding columns would otherwise pick the
    	        // wrong cell.
    	        int modelCol = TableModelWrapperUtils.getActualColumnAt(table3.getModel(), table3.convertColumnIndexToModel(col), treeModel);
    	        Row row2 = getRowAt(row);

    			if (row2 instanceof ParameterRow) {
    	            ParameterRow cellRow = (ParameterRow) row2;
    	            ParamInfo cellValue = cellRow.getCellMeta(modelCol);
    	            if (cellValue != null) {
    	            	if (treeModel instanceof ParameterTableModel) {
    	            		ParameterTableModel model = (ParameterTableModel) treeModel;
    	            		String cellType = model.getColumnKey(modelCol);
    	            		// The column type overrides the widget type of the shared ParamInfo,
    	            		// so every row using that param is affected. The combo types apply
    	            		// only when choices exist. getCellEditor repeats this mapping so the
    	            		// renderer and editor agree.
    	            		if (cellType.equals("text")) {
    	            			cellValue.setWidgetType(WidgetType.TEXTFIELD);
    	            		}
    	            		else if (cellType.equals("iocombo") && cellValue.getChoices().size() > 0) {
    	            			cellValue.setWidgetType(WidgetType.IO_CONFIG);
    	            		}
    	            		else if (cellType.equals("combo") && cellValue.getChoices().size() > 0) {
    	            			cellValue.setWidgetType(WidgetType.COMBOBOX);
    	            		}
    	            	}
    	                CellRendererFactory renderer = new CellRendererFactory(cellValue);
    	                return renderer.createCellRenderer(modelCol);
    	            }
    	        }

    	        TableCellRenderer renderer = super.getCellRenderer(row, col);
    	        return renderer;
    	    }

    		@Override
    		public TableCellEditor getCellEditor(int row, int col) {
    	    	int modelCol = TableModelWrapperUtils.getActualColumnAt(table3.getModel(), table3.convertColumnIndexToModel(col), treeModel);
    	        Row row2 = getRowAt(row);

    			if (row2 instanceof ParameterRow) {
    	            ParameterRow cellRow = (ParameterRow) row2;
    	            ParamInfo cellValue = cellRow.getCellMeta(modelCol);
    	            if (cellValue != null) {
    	            	if (treeModel instanceof ParameterTableModel) {
    	            		ParameterTableModel model = (ParameterTableModel) treeModel;
    	            		String cellType = model.getColumnKey(modelCol);
    	            		if (cellType.equals("text")) {
    	            			cellValue.setWidgetType(WidgetType.TEXTFIELD);
    	            		}
    	            		else if (cellType.equals("iocombo") && cellValue.getChoices().size() > 0) {
    	            			cellValue.setWidgetType(WidgetType.IO_CONFIG);
    	            		}
    	            		else if (cellType.equals("combo") && cellValue.getChoices().size() > 0) {
    	            			cellValue.setWidgetType(WidgetType.COMBOBOX);
    	            		}
    	            	}
    	            	CellEditorFactory2 factory = new CellEditorFactory2(cellValue);
    		            return factory.createEditor();
    	            }
    	        }
    	        return super.getCellEditor(row, col);
    	    }

    		@Override
			public String getToolTipText(MouseEvent e) {
    	        java.awt.Point p = e.getPoint();
    	        int column = columnAtPoint(p);
    	        int row = rowAtPoint(p);

    	        Row row2 = getRowAt(row);
    			if (row2 instanceof ParameterRow) {
    	            int modelCol = TableModelWrapperUtils.getActualColumnAt(table3.getModel(), table3.convertColumnIndexToModel(column), treeModel);
    	            ParameterRow cellRow = (ParameterRow) row2;
    	            ParamInfo cellValue = cellRow.getCellMeta(modelCol);
    	            if (cellValue != null) {
    	            	// An error message takes priority over the tooltip.
    	            	if (cellValue.hasError()) {
    	            		return cellValue.getErrorMessage();
    	            	}
    	            	else if (StringUtils2.isNotEmpty(cellValue.getTooltip())) {
    	            		return cellValue.getTooltip();
    	            	}
    	            }
    	        }
    	        return super.getToolTipText(e);
    	    }

    		@Override
			public void reset3() {
    			onRowsLoaded();
			}

            @Override
            public boolean isDirty() {
                // Dirty state follows isEditingAllowed.
                return isEditingAllowed();
            }

    	};
    	table3.getTableHeader().setResizingAllowed(isIoTreeResizable());
    	return table3;
	}

    @Override
    protected void populateMenu(JPopupMenu menu) {
    	// nothing to add
    }

    protected void onRowsLoaded() {
    }

    /**
     * Whether the user may resize the columns; a fixed-size tree returns false.
     */
    protected boolean isIoTreeResizable() {
        return true;
    }

    /**
     * Fills pin columns from parameters; only the pin tree does this.
     */
    public void applyPinValues() {
    }

    /**
     * Marks the rows as changed or not; loading the rows is not an edit.
     */
    public void setModified(boolean modified) {
        rowsChanged = modified;
    }

    @Override
    public Icon getIcon3(SelectableObject obj) {
        return null;
    }

    protected boolean isEditingAllowed() {
		return true;
	}

	@Override
	public void onCleanup() {
        // Rows and the row map are cleared only when rows exist.
        if (treeModel.getRowCount() > 0) {
        	treeModel.clear();
        	clearRowMap();
        }
    }

	/**
	 * Called when row redisplay is required.
	 */
	protected void loadRows() {

        if (rootNode != null)
            buildTree(rootNode, null);
	}

	/**
	 * The default implementation displays tree rows with corresponding param values
	 * that have been enabled with their initial values.
	 * @param node initial {@link TreeNode2} (root node)
	 * @param parent initial parent
	 */
    protected void buildTree(TreeNode2 node, TreeRow parent) {

		// Stays null for a root without values, so its children become top-level rows.
		TreeRow treeNode = null;			// row created for the node
        // A node that fails its conditions drops its whole subtree.
        if (matchesConditions(node)) {
	    	// A node with values becomes a data row, and a named param inside it resolves to its
	    	// shared ParamInfo. A node without values becomes a name row, unless it is the root.
	    	if (node.hasValues()) {
	
	    		HashMap cellsByIndex = new HashMap();
	
	    		for (Integer key : node.getValues().keySet()) {
	
	    			Object value = node.getValues().get(key);
	
	    			if (value instanceof NamedItem) {
	                    String paramName = ((NamedItem) value).getName();
	                    cellsByIndex.put(key, getCell(paramName));				// ParamInfo
	    			}
	    			else {
	    				cellsByIndex.put(key, value);
	    			}
	    		}
	            RowData rowData = new RowData(node.getName(), cellsByIndex);
	            treeNode = addGroupRow(rowData, parent);
	    	}
	    	else if (node.getParent() != null) {					// group node
	    		treeNode = addNameRow(new LibraryNode(node.getName()), parent);
	    	}

	    	for (int i = 0; i < node.getChildren().size(); i++) {
	            TreeNode2 child = node.getChildren().get(i);
	            buildTree(child, treeNode);
	    	}
        }
	}

	/**
	 * Determines whether the condition for display the whole or part of the specified node is met.
	 * Also, records referenced param names that are used to render tree conditions;
	 * @param node the specified node
	 * @return <tt>true</tt> if the condition for display is met,
	 * or if there is no condition (test is passed)
	 * See {@link #isParamCheckEnabled()}
	 */
	private boolean matchesConditions(TreeNode2 node) {
		// All conditions are ANDed and compared ignoring case. An unknown operator leaves the
		// result unchanged.
		boolean pass = true;
		if (node.hasConditions()) {
			for (Condition condition : node.getConditions()) {
				String name = condition.getName2();
				String value = condition.getValue();
				String operator = condition.getOperator();
				// Names are recorded so refreshRows can tell when a rebuild is needed. A return
				// for a disabled param stops the recording of later conditions.
				referencedParams.add(name);
				if (isParamCheckEnabled() && !context.isParamEnabled(name)) {
					return false;
				}
				String value2 = context.getParamValue(name);
				if (operator.equalsIgnoreCase("equals")) {
					pass = pass && value2.equalsIgnoreCase(value);		// 'AND' multiple conditions
				}
				else if (operator.equalsIgnoreCase("notequals")) {
					pass = pass && !value2.equalsIgnoreCase(value);
				}
			}
			if (!pass) {
				return false;
			}
		}

		return pass;
	}

	/**
	 * The default implementation always checks whether a conditional param is enabled.
	 * @return <tt>true</tt> if the param should be checked
	 */
	protected boolean isParamCheckEnabled() {
		// Subclasses may return false to test values even when a param is disabled.
		return true;
	}

	protected TreeRow addGroupRow(RowData rowData, TreeRow parent) {
		ParameterRow row = new ParameterRow(rowData, treeModel);
        addRowAfter(parent, row);
        return row;
	}

	/**
	 * Selects the row that contains the specified param.
	 * @param node the param
	 */
	public void selectRowFor(ParamInfo node) {

		// Only the first row holding the param is selected.
		for (ParameterRow row : (List<ParameterRow>) treeModel.getRows()) {
			if (row.containsParamNamed(node.getName())) {
				table3.clearSelection();
				table3.addSelectedRow(row);
				break;
			}
		}
	}

	public void onSelectionCleared() {
	}

	protected TreeRow addNameRow(LibraryNode name, TreeRow parent) {
		ParameterRow row = new ParameterRow(name, treeModel);
        addRowAfter(parent, row);
        return row;
	}

	/**
	 * Returns the {@link ParamInfo} for the given name, creating it if needed.
	 * @param paramName the param name
	 * @return the {@link ParamInfo} for the given name
	 */
	public ParamInfo getCell(String paramName) {
		return getOrCreateCell(paramName, null);
	}

	/**
	 * widgetType is used only when the cell is first created. Later calls return the existing cell
	 * unchanged.
	 */
	protected ParamInfo getOrCreateCell(String paramName, WidgetType widgetType) {
		ParamInfo param = null;
		if (cellsByName.containsKey(paramName)) {
			param = cellsByName.get(paramName);
		}
		else {
			param = new ParamInfo(context, paramName, widgetType);
			cellsByName.put(paramName, param);
		}
		return param;
	}

	public void refreshFor(ArrayList<String> paramNames) {
		refreshRows(paramNames, false);
	}

	/**
	 * Called after init is completed to change screen content.
	 * Refreshes param values and changes groups or rows using tree conditions.
	 * @param paramNames list of param names to refresh
	 * @param refreshRows <tt>true</tt> if rows should be recreated
	 */
	public void refreshRows(ArrayList<String> paramNames, boolean refreshRows) {
		// Reset on every call, so it reflects only this refresh.
		rowsChanged = false;
		for (String paramName : paramNames) {
			// A change to any param used in a display condition forces a rebuild.
			if (referencedParams.size() > 0 && !refreshRows) {					// rows have conditions for display
				if (referencedParams.contains(paramName)) {
					refreshRows = true;
				}
			}
			if (cellsByName.containsKey(paramName)) {
				// Values are reloaded even without a rebuild, so shown cells pick up the new
				// value.
				cellsByName.get(paramName).reload();
			}
		}
		if (refreshRows && rootNode != null) {
			// The model is expanded before clearing and collapsed after reloading. The old and new
			// counts are taken with the same argument so they compare.
			int oldSize = treeModel.getRowCount(true);
			expandTreeModel();
			onCleanup();
			loadRows();
			collapseTreeModel();
			int newSize = treeModel.getRowCount(true);
			// A rebuild that ends with the same row count still reports no change.
			if (newSize != oldSize) {
				rowsChanged = true;
			}
		}
	}

	public TreeNode2 getRootNode() {
		return rootNode;
	}

	public boolean isRowsChanged() {
		return rowsChanged;
	}

	public boolean hasErrors() {
        // This covers every cell ever created, including cells whose rows are currently hidden by
        // conditions.
        for (Iterator iter = cellsByName.values().iterator(); iter.hasNext();) {
        	ParamInfo info = (ParamInfo) iter.next();
        	if (info.hasError()) {
        		return true;
        	}
        }
        return false;
	}

    public HashSet<String> getErrorMessages() {
		// Identical messages from different params collapse into one.
		HashSet errors = new HashSet();
        for (Iterator iter = cellsByName.values().iterator(); iter.hasNext();) {
        	ParamInfo info = (ParamInfo) iter.next();
        	if (info.hasError()) {
        		errors.add(info.getErrorMessage());
        	}
        }
        return errors;
    }

	public class ParameterTableModel extends ExpandableTableModel implements ColumnWidthTableModel, HeaderLineWrapModel {

		public ParameterTableModel(ArrayList rows) {
			super(rows);
		}

		@Override
		public int getColumnCount() {
			// No columns until the config file has loaded.
			if (columns != null) {
				return columns.size();
			}
			else return 0;
		}

		@Override
		public String getColumnName(int column) {
			if (columns != null) {
				return columns.get(column).getName();
			}
			else return "";
		}

		public String getColumnKey(int modelCol) {
			// Gives "" when the column has no type, which leaves the cell's widget type as is.
			if (columns != null  && StringUtils2.isNotEmpty(columns.get(modelCol).getType())) {
				return columns.get(modelCol).getType();
			}
			else return "";
		}

		public boolean isColumnHidden(int column) {
			if (columns != null) {
				// Range columns count as hidden: they show a summary and cannot be edited.
				return columns.get(column).isRange();
			}
			else return false;
		}

		@Override
		public Class getColumnClass(int column) {
			return String.class;
		}

		public int getPreferredRows(int row) {
			return 2;
		}

	    @Override
		public int getMaximumRows(int row) {
	        return 2;
	    }

		public int getMinimumRows(int row) {
	        return -1;
	    }

		public int getMinimumWidth(int col) {
	        return -1;
	    }

		public int getPreferredWidth(int col) {
	        // The width comes from the column config.
	        return columns.get(col).getSize();
	    }

		public int getMaximumWidth(int col) {
	        return -1;
	    }

	    public PsPmcParamModel getParamContext() {
	    	return context;
	    }
	}

}
