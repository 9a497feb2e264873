/*
 * Shows a component's optional ports as check boxes and writes the chosen ports back to one model
 * parameter. update reads the customizer's meta parameters in a fixed order: port list and
 * tooltips, then groups, then required and illegal ports with the current selection, then writes
 * the selection back. Each port owns a list of check boxes, one in the "All Ports" tree and one in
 * each named group pane that lists it. All Select All, Select None and check box events arrive
 * through actionPerformed as command strings. The handlingAction and updatingPorts flags keep an
 * action and a model update from re-entering each other.
 */
package ui.data.coregen.cell;

import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.StyleRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.ParamListener;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TablePreferenceSupport;
import ui.utils.table.TreeRow;
import ui.utils.i.i.table.CellState;
import ui.resources.help.Descriptions;

public class OptionalPortsPanel extends CustomWidgetBase implements ActionListener, ParamListener {

	/**
	 * Its action command is "checkbox <name> <groupName>", which actionPerformed splits at the
	 * first space. A null tooltip becomes "Enable <name>", but an empty one is kept as it is.
	 */
	private class PortCheckBox extends CheckBox {
		private final String groupName;

		public PortCheckBox(String name, String groupName, String tooltip, Resource2 res, ActionListener al) {
			super(res);
			this.groupName = groupName;
			setText(name);
			if (tooltip == null)
				tooltip = "Enable " + name;
			setToolTipText(tooltip);
			setActionCommand("checkbox " + name + " " + groupName);
			addActionListener(al);
		}

		public String getGroupName() {
			return groupName;
		}
	}

	/**
	 * Maps each port name to every check box shown for it. rebuildPorts creates the lists, and
	 * addGroup and buildPortTree fill them. syncOptPortsParam reads only the first box in each
	 * list.
	 */
	private HashMap<String, ArrayList<PortCheckBox>> groupPorts = new HashMap<String, ArrayList<PortCheckBox>>();

	/**
	 * Last recorded selection per port. It is set to null when the port list is rebuilt, and
	 * onCheckToggled compares against it to decide the new state.
	 */
	private HashMap<String, Boolean> groupSelected = new HashMap<String, Boolean>();

	/**
	 * Lowercased port names parsed from GUI_ALL_PORTS, in their given order. Every loop that
	 * builds or syncs check boxes walks this array.
	 */
	private String portNames[] = null;

	/**
	 * The ports string from the last rebuild, with ';' already replaced by a space.
	 */
	private String allPortsKey = "";

	/**
	 * Name of the model parameter that holds the space-separated selected ports, read from
	 * GUI_OPT_PORTS_PARAM.
	 */
	private String optPortsParam;

	private boolean updatingPorts = false;

	private boolean handlingAction = false;

	/**
	 * Group key to the port names listed for it. "All Ports" maps to null, which means every port.
	 */
	private HashMap<String, String[]> groupPortMap = new HashMap<String, String[]>();

	/**
	 * Lowercased port name to its tooltip text, parsed from "name=tooltip;..." pairs.
	 */
	private HashMap<String, String> portTooltips = new HashMap<String, String>();

	/**
	 * Kept so refreshGroups can restore each pane's collapsed state after it rebuilds the panes.
	 */
	private HashMap<String, CollapsiblePane> groupPanes = new HashMap<String, CollapsiblePane>();

	/**
	 * Ports listed before the first ';' in the ports string. When this set is not empty, the tree
	 * splits ports into Inputs and Outputs folders.
	 */
	private HashSet<String> inputPorts = new HashSet<String>();

	/**
	 * The GUI_GROUP_PORTS string last turned into panes. rebuildPorts resets it to "" so a changed
	 * port list forces the groups to be rebuilt.
	 */
	private String lastGroupsValue = "";

	/**
	 * Tree table for the "All Ports" group. Each port row puts its own check box in the Enable
	 * column, and that box joins the port's list in groupPorts so it stays in sync with the group
	 * panes.
	 */
	protected class PortTreePane extends AbstractTreeTablePanel implements ActionListener {

		protected boolean ownsModel;
		/**
		 * These shadow the outer panel's flags. They guard only this pane's update against a
		 * rebuild while an action it forwarded is still running.
		 */
		protected volatile boolean handlingAction = false;
		protected volatile boolean updatingPorts = false;
		private boolean sortingEnabled;
		private JComponent filterBox;

		private OptionalPortsPanel ownerPanel;

		protected class PortCellRenderer extends SelectableTablePanel.BaseCellRenderer {
			public PortCellRenderer(SelectableTablePanel pane) {
				super(pane);
			} // Constructor

			Color selectionColor = UIDefaultsLookup.getColor("Table.selectionBackground");

			@Override
			public Component getTableCellRendererComponent(JTable table, Object columnObject, boolean isSelected,
					boolean inFocus, int row, int column) {

				super.getTableCellRendererComponent(table, columnObject, isSelected, inFocus, row, column);

				// Every row in this table is a PortRow, so the cast matches how buildPortTree
				// fills the model.
				PortRow portRow = (PortRow) ((FilterableTreeTable) table).getRowAt(row);

				assert portRow instanceof PortRow;

				if (portRow.getValue2() instanceof PortNode) {
					JComponent cellComp = portRow.getComponentAt(column);
					boolean isEnableColumnIndex = column == PortColumn.ENABLE.getIndex();
					// The Enable column shows its check box even when the box is disabled, so
					// required and illegal ports still show their state. Other columns fall back
					// to the styled label.
					if (cellComp != null && (cellComp.isEnabled() || isEnableColumnIndex)) {
						if (isSelected)
							setCellBackground(cellComp, new Color(selectionColor.getRGB()));
						else
							setCellBackground(cellComp, new Color(0, 0, 0, 0));

						// The check box itself is used as the renderer, so its text is cleared to
						// show only the box, centered in the Enable column.
						if (cellComp instanceof JCheckBox) {
							JCheckBox cellBox = (JCheckBox) cellComp;
							cellBox.setText("");
							if (isEnableColumnIndex) {
								cellBox.setHorizontalAlignment(SwingConstants.CENTER);
							}
						}
						return (Component) cellComp;
					}
				}

				return (Component) this;
			}

			@Override
			protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {

				PortRow portRow = (PortRow) ((FilterableTreeTable) table).getRowAt(row);

				assert portRow instanceof PortRow;

				SelectableObject property = portRow.getValue2();

				super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);

				// Folder rows are always drawn in black. Port rows get black only in column 0 when
				// they have children.
				if (property instanceof PortNode)
				{
					if (portRow.getChildren() != null && portRow.getChildren().isEmpty() == false && column == 0)
						addStyleRange(new StyleRange(0, Color.black));
				} else
					addStyleRange(new StyleRange(0, Color.black));

			}

			private void setCellBackground(JComponent cellComp, Color color) {
				if (cellComp == null)
					return;
				cellComp.setBackground(color);
			}
		}

		private boolean firstBuild;

		private PortRow inputsFolder = null;
		private PortRow outputsFolder = null;

		/**
		 * The title string is never used. firstBuild makes the first update create the model and
		 * columns instead of clearing a model that does not exist yet.
		 */
		public PortTreePane(OptionalPortsPanel parent, boolean posted) {
			super(null, PAResource3.OptionalPorts_GEN_SETTING_TREE_TABLE);
			String title = "Gen Setting Tree Table";
			ownerPanel = parent;
			ownsModel = posted;
			selectionState = new SelectionModel2();
			sortingEnabled = false;
			configureTable();
			installSelection();
			firstBuild = true;
		}

		/**
		 * Sets handlingAction while the owner handles the event, so an update() reached during
		 * that time returns without rebuilding the tree under the check box being clicked.
		 */
		@Override
		public void actionPerformed(ActionEvent e) {

			handlingAction = true;
			ownerPanel.actionPerformed(e);
			handlingAction = false;
		}

		private void setDefaultColumnWidths() {
			ensureMinWidth(PortColumn.NAME.getIndex(), 230);
			ensureMinWidth(PortColumn.INFO.getIndex(), 500);
		}

		/**
		 * Gathers the port nodes that the table finds under the Inputs and Outputs folders, inputs
		 * first. It returns null when neither folder exists, and setGroupSelected then treats that
		 * as every port.
		 */
		public ArrayList<PortNode> collectPorts() {

			Collection<? extends SelectableObject> inputPorts = inputsFolder == null ? null
					: table3.findMatches(inputsFolder.getValue2());

			Collection<? extends SelectableObject> outputPorts = outputsFolder == null ? null
					: table3.findMatches(outputsFolder.getValue2());

			if (inputPorts == null && outputPorts == null)
				return null;

			ArrayList<PortNode> cachedPorts = new ArrayList<PortNode>();
			if (inputPorts != null) {
				for (SelectableObject sObj : inputPorts) {
					if (sObj instanceof PortNode) {
						PortNode portNode = (PortNode) sObj;
						cachedPorts.add(portNode);
					}
				}
			}
			if (outputPorts != null) {
				for (SelectableObject sObj : outputPorts) {
					if (sObj instanceof PortNode) {
						PortNode portNode = (PortNode) sObj;
						cachedPorts.add(portNode);
					}
				}
			}
			return cachedPorts;
		}

		private void buildPortTree() {

			// Every tree check box gets this group name, so its action command ends with "All
			// Ports".
			String allGroupName = "All Ports";

			inputsFolder = null;
			outputsFolder = null;

			// With known inputs, two root folders are made, Inputs and Outputs. Otherwise all
			// ports go under a single Ports folder, held in outputsFolder.
			if (inputPorts.isEmpty() == false) {
				inputsFolder = new PortRow(new FolderNode("Inputs"), treeModel);
				addRowAfter((TreeRow) null, (TreeRow) inputsFolder);
				outputsFolder = new PortRow(new FolderNode("Outputs"), treeModel);
				addRowAfter((TreeRow) null, (TreeRow) outputsFolder);
			} else {
				outputsFolder = new PortRow(new FolderNode("Ports"), treeModel);
				addRowAfter((TreeRow) null, (TreeRow) outputsFolder);
			}

			for (String portName : portNames) {

				portName = portName.trim();
				// skip the separator between inputs and outputs
				if (portName.equals(";"))
					continue;

				boolean isInput = inputPorts.contains(portName);
				PortRow rootRow = isInput ? inputsFolder : outputsFolder;

				// The empty tooltip is not null, so the "Enable <name>" default is skipped for
				// tree boxes.
				PortCheckBox portCheck = new PortCheckBox(portName, allGroupName, "", null, this);
				groupPorts.get(portName).add(portCheck);

				// Direction stays blank when no input ports are known, because ports cannot be
				// told apart then.
				String direction = "";
				if (!inputPorts.isEmpty())
					direction = isInput ? "input" : "output";

				String size = "";
				String tooltip = portTooltips.get(portName);
				// The Information column shows the text inside the tooltip's parentheses. For
				// "Clock (main clock)", '(' is at 6, so substring(7, length-1) gives "main clock".
				// A '(' at index 0, or none at all, gives "".
				int parantStartIndex = tooltip == null ? -1 : tooltip.indexOf('(');
				String information = parantStartIndex < 1 ? "" : tooltip.substring(parantStartIndex + 1, tooltip.length() - 1);

				PortNode portFolder = new PortNode(portCheck, portName, direction, size, information);

				PortRow controllerParamRow = new PortRow(portFolder, treeModel);
				addRowAfter(rootRow, controllerParamRow);
			}
		}

		/**
		 * The first call builds the model, which also builds the tree. Later calls clear the rows
		 * and rebuild them from the outer panel's current portNames, inputPorts and tooltips.
		 */
		public void update() {

			if (handlingAction || updatingPorts)
				return;

			updatingPorts = true;

			if (firstBuild) {
				firstBuild = false;
				createModel();
			} else {
				onCleanup();
				buildPortTree();
			}

			updateUI();

			updatingPorts = false;
		}

		/**
		 * Column identifiers are set to the column labels so that findColumn can match them later.
		 * The tree is built inside setRestoring(true/false) on the table helper, and the first
		 * level is then expanded.
		 */
		private void createModel() {

			ArrayList<PortRow> allRows = new ArrayList<PortRow>();

			treeModel = new PortTreeModel(allRows);

			setModel4(treeModel);

			for (PortColumn portColumn : PortColumn.getColumns2()) {
				TableColumn column = JTableUtils.getTableColumnByIndex(table3, portColumn.getIndex());
				column.setIdentifier(portColumn.getLabel());
				column.setCellRenderer(new PortCellRenderer(this));
			}

			setDefaultColumnWidths();

			TablePreferenceSupport helper = table3.getTableHelper();
			if (helper != null)
				helper.setRestoring(true);

			// Sorting is turned off in the constructor, so this branch runs unless applySorting
			// enabled it first.
			if (!isSortingEnabled()) {
				buildPortTree();
				treeModel.expandFirstLevel();
			}
			if (helper != null)
				helper.setRestoring(false);
			if (table3 instanceof CellState && table3.isEditable3()) {
				table3.isVisible2();
			}
		}

		protected JComponent createSpacer() {
			return Box.createHorizontalBox();
		}

		@Override
		protected SortableTable createTable() {

			table3 = new PortTable(getResource());
			return table3;
		}

		protected class PortTable extends FilterableTreeTable {

			public PortTable(Resource2 aResource) {
				super(aResource);
			}

			/**
			 * Returns the box's cached CheckBoxEditor, stored as a client property keyed by the
			 * editor class, so each check box reuses one editor. Disabled components get no
			 * editor, except in the Enable column.
			 */
			protected CheckBoxEditor createEditor(JComponent cellComp, PortColumn column) {

				if (cellComp == null)
					return null;

				if (!cellComp.isEnabled() && column != PortColumn.ENABLE)
					return null;

				if (cellComp instanceof JCheckBox) {
					cellComp.setBackground(new Color(0, 0, 0, 0));
					Object editor = cellComp.getClientProperty(CheckBoxEditor.class);
					if (!(editor instanceof CheckBoxEditor)) {
						editor = new CheckBoxEditor((JCheckBox) cellComp);
						cellComp.putClientProperty(CheckBoxEditor.class, editor);
					}
					return (CheckBoxEditor) editor;
				}

				return null;
			}

			@Override
			public void onPropertyChange(PropertyChangeEvent e) {

				super.onPropertyChange(e);
				// When the table holds exactly one row, that row is selected.
				if (PortTreePane.this.table3.getRowCount() == 1) {
					PortTreePane.this.table3.setSelectedRow(PortTreePane.this.table3.getRowAt(0));
				}

			}

			@Override
			public TableCellRenderer createColumnRenderer(int column) {
				return new PortCellRenderer(PortTreePane.this);
			}

			@Override
			public String getToolTipText(MouseEvent e) {
				return null;
			}

			@Override
			public TableCellEditor createColumnEditor(int column) {
				if (column >= 0 && column < PortColumn.getColumns2().size()) {
					if (PortColumn.getColumns2().get(column) == PortColumn.ENABLE)
						return new CheckBoxEditor(new CheckBox(null));
				}
				return null;
			}

			@Override
			public TableCellEditor getCellEditor(int viewRow, int viewColumn) {

				// The editor from the base class is ignored. The editor always comes from the
				// row's own component for that column.
				super.getCellEditor(viewRow, viewColumn);

				Row pRow = this.getRowAt(viewRow);

				assert pRow instanceof PortRow;

				JComponent cellComp = ((PortRow) pRow).getComponentAt(viewColumn);

				PortColumn column = PortColumn.getColumns2().get(viewColumn);

				return createEditor(cellComp, column);
			}

			/**
			 * A disabled check box is never editable, so required and illegal ports cannot be
			 * toggled from the tree.
			 */
			@Override
			public boolean isCellEditable(int row, int col) {

				Row rowObj = getRowAt(row);
				assert rowObj instanceof PortRow;
				JComponent cellComp = ((PortRow) rowObj).getComponentAt(col);
				if (cellComp instanceof JCheckBox) {
					if (!cellComp.isEnabled())
						return false;
				}

				return super.isCellEditable(row, col);
			}

			@Override
			public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
				JTable table = this;
				super.changeSelection(rowIndex, columnIndex, toggle, extend);
				table.editCellAt(rowIndex, columnIndex);
				table.transferFocus();
			}

		}

		@Override
		protected void installSelection() {
			// A pane that does not own its model gets a fresh selection model here, replacing the
			// one set in the constructor.
			if (ownsModel == false)
				selectionState = new SelectionModel2();
			super.installSelection();
		}

		@Override
		public Icon getIcon3(SelectableObject obj) {

			ImageIcon pIcon = new ImageIcon();

			return pIcon;
		}

		@Override
		protected void populateMenu(JPopupMenu menu)
		{
		}

		@Override
		protected void populateExtraMenu(JPopupMenu menu) {

		}

		protected String getToolTipText(FilterableTreeTable treeTable, MouseEvent event) {
			return null;
		}

		private void configureTable() {
			if (table3 != null) {
				table3.getTableHeader().setReorderingAllowed(false);
				table3.setSortingEnabled(false);
			}
		}

		/**
		 * The expanded state is pushed before the rows are cleared. Doing nothing on an empty
		 * model avoids pushing an empty state.
		 */
		@Override
		public void onCleanup() {
			if (treeModel.getRowCount() > 0) {

				treeModel.pushExpandedState();
				treeModel.clear();
				clearRowMap();
			}
		}

		/**
		 * Only widens a column. A column already wider than minVpWidth keeps its width, and an
		 * unknown column is ignored.
		 */
		protected void ensureMinWidth(int index, int minVpWidth) {
			TableColumn column = getColumnByIndex(index);
			if (column != null && column.getPreferredWidth() < minVpWidth) {
				column.setPreferredWidth(minVpWidth);
			}
		}

		protected void ensureMinimumWidth(int index, int minVpWidth) {

			TableColumn column = getColumnByIndex(index);
			if (column != null && column.getPreferredWidth() < minVpWidth) {
				column.setPreferredWidth(minVpWidth);
			}
		}

		protected TableColumn getColumnByIndex(int idx) {
			return findColumn(PortColumn.getColumns2().get(idx));
		}

		/**
		 * Scans the column model for an identifier equal to the column's label and resolves it
		 * through its model index. When no column matches, index stays -1.
		 */
		protected TableColumn findColumn(PortColumn key) {
			TableColumnModel model = table3.getColumnModel();
			int index = -1;
			Enumeration<?> columnList = model.getColumns();
			while (columnList.hasMoreElements()) {
				TableColumn column = (TableColumn) columnList.nextElement();
				Object ident = column.getIdentifier();
				if (ident instanceof String) {
					if (ident.toString().equals(key.getLabel())) {
						index = column.getModelIndex();
						break;
					}
				}
			}
			return JTableUtils.getTableColumnByIndex(table3, index);
		}

		public void installHeaderRenderer(JTable table) {
			// Wraps the current header renderer so each header label is aligned to the top.
			final TableCellRenderer defaultRenderer = table.getTableHeader().getDefaultRenderer();
			table.getTableHeader().setDefaultRenderer(new TableCellRenderer() {

				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {
					JLabel label = (JLabel) defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus,
							row, column);
					label.setVerticalAlignment(SwingConstants.NORTH);
					return label;
				}
			});
		}

		public void updateToolTip(HACGCJModel custModel) {

		}

		public boolean isSortingEnabled() {
			return sortingEnabled;
		}

		/**
		 * The table is unsorted when the setting changes, and the flag is stored after the table
		 * is updated.
		 */
		public void applySorting(boolean enabled) {
			table3.setSortingEnabled(enabled);
			table3.unsort();
			this.sortingEnabled = enabled;
		}

		/**
		 * Builds the real search row (label, filter field, match count) in filterBox and returns
		 * an empty padded box. setSearchComponent later moves filterBox into the container it is
		 * given.
		 */
		@Override
		protected JComponent createSearchComponent() {
			QuickFilterField filterField = getFilterField();
			filterField.setMaximumSize(filterField.getPreferredSize());
			RecordableLabel label = new RecordableLabel("Search:");
			label.setLabelFor(filterField);
			String title = filterField.getName();
			// When both values are non-empty, the filter field's name gets the widget's value text
			// in parentheses.
			if (StringUtils2.isNotEmpty(title) && StringUtils2.isNotEmpty(OptionalPortsPanel.this.getValueText()))
				filterField.setName(title + " (" + OptionalPortsPanel.this.getValueText() + ")");
			label.setDisplayedMnemonic('S');
			matchLabel.setBorder(new PaddingBorder(0, 5, 0, 0));
			filterBox = Box.createHorizontalBox();
			filterBox.setBorder(new PaddingBorder(4, 5, 4, 0));
			filterBox.add(label);
			filterBox.add(Box.createRigidArea(new Dimension(5, 0)));
			filterBox.add(filterField);
			filterBox.add(matchLabel);

			Box pBox = Box.createHorizontalBox();
			pBox.setBorder(new PaddingBorder(4, 5, 4, 0));
			pBox.setVisible(true);
			return pBox;
		}

		@Override
		public void setSearchComponent(JComponent component) {
			super.setSearchComponent(filterBox);
			if (filterBox == null)
				return;
			remove(filterBox);
			component.add(filterBox);
			filterBox.setVisible(true);
			add(component, BorderLayout.NORTH);
		}

		/**
		 * Collapses the whole tree, then expands down to and selects the first PortRow whose label
		 * equals name. Nothing stays selected when no row matches.
		 */
		public void selectRowByName(String name) {

			Iterator<?> rowList = treeModel.getRows(true).iterator();
			table3.collapseAll();
			while (rowList.hasNext()) {
				Row row = (Row) rowList.next();
				if (row instanceof PortRow) {
					if (((PortRow) row).getLabel(true).equals(name)) {
						table3.expandToRowWithParents((TreeRow) row);
						table3.setSelectedRow(row);
						break;
					}
				}
			}
		}

	}

	private PortTreePane portTree;

	private final String OPT_PORTS_PARAM_KEY = "GUI_OPT_PORTS_PARAM";
	private final String GROUP_PORTS_KEY = "GUI_GROUP_PORTS";
	private final String ALL_PORTS_KEY = "GUI_ALL_PORTS";
	private final String REQ_PORTS_KEY = "GUI_REQ_PORTS";
	private final String ILL_PORTS_KEY = "GUI_ILL_PORTS";
	private final String PORT_TOOLTIPS_KEY = "GUI_PORT_TOOLTIPS";

	private final String ALL_PORTS_LABEL = "All Ports";

	private final String SELECT_ALL_PREFIX = "select all ";
	private final String SELECT_NONE_PREFIX = "select none ";
	private final String CHECKBOX_PREFIX = "checkbox ";

	/**
	 * In a named group pane, every third check box ends its row. Boxes 3, 6, 9 and so on get
	 * "wrap".
	 */
	private final int COLUMNS_PER_ROW = 3;

	/**
	 * The tree pane is created before the first update because addGroup places it into the "All
	 * Ports" pane. The panel then listens to the model and fills itself once.
	 */
	public OptionalPortsPanel(HACGCJModel custModel, HACGCGuiCustomWidget pWidget) {
		super(custModel, pWidget);
		portTree = new PortTreePane(this, true);
		setLayout(new MigLayout("hidemode 3,fillx,insets 0"));
		custModel.addListener(this);
		update(custModel);
	}

	/**
	 * Steps run in this order because each one relies on the one before: groups need the port
	 * lists, check states need the boxes, and the sync needs the states.
	 */
	@Override
	public void update(HACGCJModel custModel) {
		if (handlingAction || updatingPorts)
			return;
		updatingPorts = true;

		rebuildPorts();
		refreshGroups();
		updateCheckStates();
		syncOptPortsParam();

		updatingPorts = false;
	}

	@Override
	public void updateToolTip(HACGCJModel custModel) {

	}

	/**
	 * Sets every enabled check box of the ports in a group to select. An empty name or "All Ports"
	 * means the ports found in the tree, and an unknown group does nothing. The parameter is
	 * written only if some box changed.
	 */
	private void setGroupSelected(String groupName, boolean select) {

		boolean updateNeeded = false;

		HashSet<String> includedPorts = null;

		if (groupName.isEmpty() || groupName.trim().equals(ALL_PORTS_LABEL)) {
			ArrayList<PortNode> allPorts = portTree.collectPorts();
			if (allPorts != null) {
				includedPorts = new HashSet<String>();
				for (PortNode portNode : allPorts) {
					includedPorts.add(portNode.getName());
				}
			}
		} else if (!groupPortMap.containsKey(groupName))
			return;
		else {
			String portNames[] = groupPortMap.get(groupName);
			if (portNames != null)
				includedPorts = new HashSet<String>(Arrays.asList(portNames));
		}

		for (String portName : OptionalPortsPanel.this.portNames) {

			// A null set means every port, which is the case for "All Ports" when the tree has no
			// folders.
			if (includedPorts == null || includedPorts.contains(portName)) {

				boolean firstEnabled = true;

				for (PortCheckBox checkBox : groupPorts.get(portName)) {
					if (checkBox.isEnabled() == false)
						continue;

					// The port's recorded state is updated once, at its first enabled box, so
					// ports whose boxes are all disabled keep their record.
					if (firstEnabled) {
						firstEnabled = false;
						groupSelected.put(portName, select);
					}

					if (select == checkBox.isSelected())
						continue;

					updateNeeded = true;

					checkBox.setSelected(select);
				}

			}

		}

		if (updateNeeded)
			syncOptPortsParam();
	}

	/**
	 * Rebuilds every pane when GUI_GROUP_PORTS changes and keeps each pane's collapsed state by
	 * group key. The string holds "group=port,port;group=port" pairs, and pairs without '=' are
	 * skipped. Returns whether a rebuild happened.
	 */
	private boolean refreshGroups() {

		String groupsValue = getCustomizer2().getMetaParamValue(GROUP_PORTS_KEY, false).trim();

		if (lastGroupsValue.equals(groupsValue))
			return false;

		lastGroupsValue = groupsValue;

		HashMap<String, Boolean> collapseStates = new HashMap<String, Boolean>();
		for (String uiKey : groupPanes.keySet()) {
			CollapsiblePane pane = groupPanes.get(uiKey);
			collapseStates.put(uiKey, pane.isCollapsed());
		}

		removeAll();

		groupPortMap.clear();
		groupPanes.clear();

		// "All Ports" is always added first, so it stays the top pane and owns the port tree.
		addGroup("All Ports", null, collapseStates);

		if (groupsValue.isEmpty() == false) {

			String pairs[] = groupsValue.split(";");

			if (pairs != null) {
				for (String pair : pairs) {
					String elems[] = pair.split("=", 2);
					if (elems == null || elems.length != 2)
						continue;
					String groupKey = elems[0].trim();
					String portNames[] = elems[1].split(",");
					if (portNames == null)
						continue;
					addGroup(groupKey, portNames, collapseStates);
				}
			}
		}
		return true;
	}

	/**
	 * Adds a collapsible pane for a group: the port tree for the "All Ports" group, otherwise a check box for each
	 * listed port (all ports when the list is null).
	 */
	private void addGroup(String groupKey, String[] groupPortNames, HashMap<String, Boolean> collapseStates) {

		// An empty key is skipped before anything is recorded, so it never enters groupPortMap or
		// groupPanes.
		if (groupKey.isEmpty())
			return;

		groupPortMap.put(groupKey, groupPortNames);

		// tooltip taken up by the next resource button
		Descriptions.nextToolTip = "Select all ports in this group";
		JButton SelectAllButton = new ResourceJButton("Select All", PAResource3.OptionalPorts_SELECT_ALL);
		SelectAllButton.setActionCommand(SELECT_ALL_PREFIX + groupKey);
		SelectAllButton.addActionListener(this);
		Descriptions.nextToolTip = "De-select all ports in this group";
		JButton SelectNoneButton = new ResourceJButton("Select None", PAResource3.OptionalPorts_SELECT_NONE);

		SelectNoneButton.setActionCommand(SELECT_NONE_PREFIX + groupKey);
		SelectNoneButton.addActionListener(this);

		CollapsiblePane groupPane = null;
		// Only the "All Ports" title is bolded with HTML. Its key stays plain so the equality
		// checks below still match.
		if (groupKey.equals(ALL_PORTS_LABEL)) {
			groupPane = new CollapsiblePane("<html><b>" + groupKey + "</b></html>");
		} else
			groupPane = new CollapsiblePane(groupKey);

		groupPanes.put(groupKey, groupPane);

		groupPane.setStyle(0);
		groupPane.setFocusable(true);
		groupPane.setRequestFocusEnabled(true);
		groupPane.setFocusPainted(false);
		groupPane.setShowExpandButton(true);
		groupPane.setCollapsible(true);

		if (groupKey.equals(ALL_PORTS_LABEL)) {
			Color allPortsColor = new Color(176, 196, 222);
			groupPane.setBackground(allPortsColor);
		}

		// A group seen before gets back its collapsed state. A new group starts collapsed.
		if (collapseStates.containsKey(groupKey))
			groupPane.collapse(collapseStates.get(groupKey));
		else
			groupPane.collapse(true);

		TextPanel contentPane = new TextPanel(new MigLayout("fillx"));
		groupPane.setContentPane(contentPane);

		groupPane.getContentPane().add(SelectAllButton, "growx 0");
		groupPane.getContentPane().add(SelectNoneButton, "growx 0,wrap");

		// Boxes follow the order of portNames, not the order the group lists them in. Names in the
		// group that are not known ports get no box.
		if (groupKey.trim().equals(ALL_PORTS_LABEL)) {
			portTree.update();
			groupPane.getContentPane().add(portTree, "growx,span");
		} else {

			HashSet<String> portsToAdd = null;
			if (groupPortNames != null)
				portsToAdd = new HashSet<String>(Arrays.asList(groupPortNames));

			int portCount = 0;

			for (String portName : portNames) {
				if (portsToAdd == null || portsToAdd.contains(portName)) {
					PortCheckBox checkBox = new PortCheckBox(portName, groupKey, portTooltips.get(portName), null, this);
					groupPorts.get(portName).add(checkBox);

					portCount++;
					if (portCount % COLUMNS_PER_ROW == 0)
						groupPane.getContentPane().add(checkBox, "wrap");
					else
						groupPane.getContentPane().add(checkBox);
				}
			}
		}
		add(groupPane, "wrap,span,growx");
	}

	/**
	 * actionPerformed passes the port name first and the box's group name second. The port name
	 * selects the list in groupPorts, and the group name finds the clicked box. The toggle is
	 * dropped if a disabled box is reached before the clicked one is found.
	 */
	public void onCheckToggled(String groupName, String portName) {

		boolean toggledSelected = false;
		PortCheckBox toggledCheckBox = null;
		String ports = "";
		for (PortCheckBox checkBox : groupPorts.get(groupName)) {
			ports += "'" + checkBox.getGroupName() + "', ";
			if (checkBox.isEnabled() == false)
				return;

			if (checkBox.getGroupName().equals(portName) == false)
				continue;

			if (checkBox.isEnabled() == false)
				return;

			toggledSelected = checkBox.isSelected();
			toggledCheckBox = checkBox;
			break;
		}

		if (toggledCheckBox == null)
			return;

		// If the clicked box's new state already equals the port's record, the state is flipped.
		// For example, a record of true with the box showing true results in false. The other
		// boxes of the port are then set to match.
		Boolean selected = groupSelected.get(groupName);
		if (selected != null && selected.booleanValue() == toggledSelected)
			toggledSelected = !selected.booleanValue();

		for (PortCheckBox checkBox : groupPorts.get(groupName)) {

			if (toggledCheckBox == checkBox)
				continue;

			checkBox.setSelected(toggledSelected);
		}

		groupSelected.put(groupName, toggledSelected);
		toggledCheckBox.setSelected(toggledSelected);

		syncOptPortsParam();
	}

	/**
	 * Re-parses GUI_ALL_PORTS, lowercased. The text before the first ';' lists the input ports,
	 * and the whole string with ';' turned into spaces gives portNames. For "a b;c d", inputs are
	 * {a, b} and portNames is [a, b, c, d]. Clearing groupPorts and lastGroupsValue makes the
	 * boxes and panes be rebuilt.
	 */
	private void rebuildPorts() {

		String portsValue = getCustomizer2().getMetaParamValue(ALL_PORTS_KEY, true).trim().toLowerCase();
		if (portsValue != allPortsKey) {

			groupPorts.clear();
			groupSelected.clear();
			inputPorts = new HashSet<String>();
			lastGroupsValue = "";

			// With no ports, portNames becomes empty and allPortsKey is left unchanged.
			if (portsValue.isEmpty()) {
				portNames = new String[0];
				return;
			}

			String inputs[] = portsValue.split(";");
			if (inputs != null) {
				inputPorts = parsePortSet(inputs[0]);
				portsValue = portsValue.replace(';', ' ');
			}

			String tooltips = getCustomizer2().getMetaParamValue(PORT_TOOLTIPS_KEY, false).trim();
			portTooltips.clear();
			if (tooltips.isEmpty() == false) {

				String pairs[] = tooltips.split(";");

				if (pairs != null) {
					for (String pair : pairs) {
						String elems[] = pair.split("=", 2);
						if (elems == null || elems.length != 2)
							continue;
						String portName = elems[0].trim().toLowerCase();
						String tooltip = elems[1].trim();
						portTooltips.put(portName, tooltip);
					}
				}
			}

			portNames = portsValue.trim().split("\\s+");

			if (portNames == null)
				return;
			for (String portName : portNames) {
				if (portName.trim().isEmpty())
					continue;
				// Each port gets an empty box list here. addGroup and buildPortTree rely on that
				// list existing when they call groupPorts.get(portName).add(...).
				groupPorts.put(portName, new ArrayList<PortCheckBox>());
				groupSelected.put(portName, null);
			}
			allPortsKey = portsValue;
		}
	}

	/**
	 * Splits a whitespace-separated list into a lowercase set. A blank string yields a set holding
	 * only "".
	 */
	private HashSet<String> parsePortSet(String portsStr) {

		String portNames[] = portsStr.trim().toLowerCase().split("\\s+");
		if (portNames == null)
			return new HashSet<String>();

		return new HashSet<String>(Arrays.asList(portNames));
	}

	/**
	 * A required port is shown checked and disabled, and an illegal port is shown unchecked and
	 * disabled. Any other port is checked exactly when it appears in the current value of the
	 * optional-ports parameter. For example, if "b" is required and the parameter holds "a", then
	 * a is checked and enabled while b is checked and disabled.
	 */
	private void updateCheckStates() {

		optPortsParam = getCustomizer2().getMetaParamValue(OPT_PORTS_PARAM_KEY, true);
		String paramSelected = getCustomizer2().getParamValue(optPortsParam);
		HashSet<String> selectedPorts = parsePortSet(paramSelected);

		HashSet<String> requiredPorts = parsePortSet(getCustomizer2().getMetaParamValue(REQ_PORTS_KEY, true));
		HashSet<String> illegalPorts = parsePortSet(getCustomizer2().getMetaParamValue(ILL_PORTS_KEY, true));

		for (String portName : portNames) {
			boolean selected = requiredPorts.contains(portName);
			boolean disabled = selected || illegalPorts.contains(portName);
			if (!disabled)
				selected = selectedPorts.contains(portName);
			boolean enabled = disabled == false;
			groupSelected.put(portName, selected);
			for (PortCheckBox portCheck : groupPorts.get(portName)) {
				portCheck.setEnabled(enabled);
				portCheck.setSelected(selected);
			}
		}

	}

	/**
	 * Builds the new value from the enabled, selected first box of each port, in portNames order.
	 * Required and illegal ports are left out because their boxes are disabled. The model is
	 * written only when the lowercased value differs from the current one.
	 */
	private void syncOptPortsParam() {

		if (portNames == null)
			return;

		String selectedPortsStr = "";

		for (String portName : portNames) {

			ArrayList<PortCheckBox> portCheckBoxes = groupPorts.get(portName);

			// only the first check box of a port is looked at
			for (PortCheckBox checkBox : portCheckBoxes) {
				if (checkBox.isEnabled() && checkBox.isSelected()) {
					selectedPortsStr += portName + " ";
				}
				break;
			}
		}

		selectedPortsStr = selectedPortsStr.trim().toLowerCase();
		String oldValue = getCustomizer2().getParamValue(optPortsParam).trim().toLowerCase();

		if (selectedPortsStr.equals(oldValue))
			return;

		// The customizer's setipSymbolUpdate flag is set to true before the parameter is written.
		getCustomizer2().getCustomizer().setipSymbolUpdate(true);
		getHacModel().setParamValue(optPortsParam, selectedPortsStr);
	}

	/**
	 * Commands are "select all <group>", "select none <group>" or "checkbox <port> <group>". The
	 * handlingAction flag makes nested events and model updates fired while handling one return at
	 * once.
	 */
	@Override
	public void actionPerformed(ActionEvent ev) {

		if (handlingAction)
			return;

		handlingAction = true;

		String command = ev.getActionCommand().trim();

		if (command.startsWith(SELECT_ALL_PREFIX)) {

			String groupName = command.substring(SELECT_ALL_PREFIX.length());
			setGroupSelected(groupName, true);

		} else if (command.startsWith(SELECT_NONE_PREFIX)) {

			String groupName = command.substring(SELECT_NONE_PREFIX.length());
			setGroupSelected(groupName, false);

		} else if (command.startsWith(CHECKBOX_PREFIX)) {

			command = command.substring(CHECKBOX_PREFIX.length());
			// The split is limited to two parts so that a group name with a space, such as "All
			// Ports", stays whole.
			String commands[] = command.split(" ", 2);
			if (commands != null && commands.length == 2) {
				String groupName = commands[0].trim();
				String portName = commands[1].trim();
				onCheckToggled(groupName, portName);
			}
		}

		handlingAction = false;
	}

	@Override
	public void apply(Cell gridCell, boolean applied, boolean bShowSuccessMsg, boolean informOtherGuiWidgets, String command, String batchDDCName, String batchParamName)
	{

	}

	/**
	 * Only ENABLE, NAME and INFO are shown as columns. DIRECTION and SIZE keep index -1 and are
	 * left out of the visible list.
	 */
	public static enum PortColumn {
		ENABLE("Enable"), NAME("Name"), DIRECTION("Direction"), SIZE("Size"), INFO("Information");

		/**
		 * Matches the display label first, such as "Information" for INFO, and then the constant
		 * name. Enum.valueOf throws IllegalArgumentException when neither matches.
		 */
		public static PortColumn byLabel(String label) {
			for (PortColumn column : values()) {
				if (column.getLabel().equals(label))
					return column;
			}
			return Enum.valueOf(PortColumn.class, label);
		}

		private int index = -1;
		private String label;

		private PortColumn(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}

		public int getIndex() {
			return index;
		}

		public boolean isValid() {
			return getIndex() != -1;
		}

		private static final List<PortColumn> VISIBLE_COLUMNS;

		public static List<PortColumn> getColumns2() {
			return VISIBLE_COLUMNS;
		}

		static {
			// Indices follow the visible list: ENABLE gets 0, NAME gets 1 and INFO gets 2. Table
			// column numbers index this list directly.
			int visibleIndex = 0;
			List<PortColumn> visibleColumns = new ArrayList<PortColumn>();
			for (PortColumn column : values()) {
				if (column == DIRECTION || column == SIZE)
					continue;
				visibleColumns.add(column);
				column.index = visibleIndex++;
			}

			VISIBLE_COLUMNS = visibleColumns;
		}
	}

	public static List<PortColumn> getColumns() {
		return PortColumn.getColumns2();
	}

	protected class PortTreeModel extends ExpandableTableModel {
		public PortTreeModel(List<PortRow> allRows) {
			super(allRows);
		} // Constructor

		@Override
		public int getColumnCount() {
			return PortColumn.getColumns2().size();
		}

		@Override
		public String getColumnName(int column) {
			// Out-of-range columns get an empty name instead of an exception.
			return column >= 0 && column < PortColumn.getColumns2().size() ? PortColumn.getColumns2().get(column).getLabel() : "";
		}

		@Override
		public Class getColumnClass(int column) {
			return String.class;
		}

	}

	// objects in our table model
	protected class PortRow extends TreeRow {
		/**
		 * Exactly one of folder and port is set, depending on which constructor was used.
		 * isFolderRow and isPortRow test which one.
		 */
		protected FolderNode folder;
		protected PortNode port;

		public PortRow(FolderNode folder, ExpandableTableModel treeModel) {
			super(treeModel);
			this.folder = folder;
		} // Constructor

		public PortRow(PortNode port, ExpandableTableModel treeModel) {
			super(treeModel);
			this.port = port;
		} // Constructor

		boolean isFolderRow() {
			return folder != null;
		}

		boolean isPortRow() {
			return port != null;
		}

		@Override
		public SelectableObject getValue2() {
			return isFolderRow() ? folder : port;
		}

		@Override
		public String getLabel(boolean fullyQualified) {
			if (isPortRow())
				return port.getName();
			else
				return folder.getName();
		}

		/**
		 * Folder rows have no components, so renderers and editors fall back to their default
		 * label.
		 */
		public JComponent getComponentAt(int column) {
			if (isPortRow()) {
				PortColumn portColumn = PortColumn.getColumns2().get(column);
				return port.getCellComponent(portColumn);
			} else {
				return null;
			}
		}

		@Override
		public Object getRawValue(int viewColumn) {
			if (viewColumn < 0 || viewColumn >= PortColumn.getColumns2().size())
				return null;
			// A folder row returns its folder node for every column. isFullSpan lets that one
			// value fill the whole row.
			if (isFolderRow())
				return folder;
			return port.getCellValue(viewColumn);
		}

		@Override
		public boolean isCellEditable(int column) {
			return true;
		}

		@Override
		public boolean isFullSpan() {
			return isFolderRow();
		}
	}

	protected class FolderNode implements SelectableObject {

		String m_name;

		FolderNode(String name) {
			m_name = name;
		}

		@Override
		public String getName() {
			return m_name;
		}

		@Override
		public String toString() {
			return getName();
		}

		@Override
		public String getSelectableName(Object columnObject) {
			return getName();
		}

		@Override
		public ObjectType2 getObjectType() {
			return ObjectType.CORE_FOLDER;
		}

		@Override
		public String getTypeName() {
			return "MIO MIGBankBasedTreeFolder";
		}

		@Override
		public String getInfo(boolean includeCaption) {
			return getName();
		}
	}

	protected class PortNode implements SelectableObject {

		String m_name;
		String information;
		String direction;
		String size;
		PortCheckBox checkBox;

		PortNode(PortCheckBox checkBox, String name, String direction, String size, String information) {
			m_name = name;
			this.information = information;
			this.direction = direction;
			this.size = size;
			this.checkBox = checkBox;
		}

		@Override
		public String getName() {
			return m_name;
		}

		@Override
		public String toString() {
			return getName();
		}

		@Override
		public String getSelectableName(Object columnObject) {
			return getName();
		}

		@Override
		public ObjectType2 getObjectType() {
			return ObjectType.CORE_FOLDER;
		}

		@Override
		public String getTypeName() {
			return "MIO MIGBankBasedTreeFolder";
		}

		@Override
		public String getInfo(boolean includeCaption) {
			return getName();
		}

		/**
		 * Only the Enable column has a component, which is this port's check box. DIRECTION and
		 * SIZE have index -1 and never get one.
		 */
		public JComponent getCellComponent(PortColumn portColumn) {
			if (portColumn.getIndex() >= 0) {
				if (portColumn == PortColumn.ENABLE) {
					return checkBox;
				}
			}
			return null;
		}

		/**
		 * Text columns return their string. The Enable column returns the check box itself so that
		 * the renderer can show it.
		 */
		public Object getCellValue(int column) {
			PortColumn portColumn = PortColumn.getColumns2().get(column);
			if (portColumn == PortColumn.NAME)
				return getName();
			else if (portColumn == PortColumn.SIZE)
				return size;
			else if (portColumn == PortColumn.DIRECTION)
				return direction;
			else if (portColumn == PortColumn.INFO)
				return information;
			JComponent cellComponent = getCellComponent(portColumn);
			if (cellComponent != null) {
				return cellComponent.isEnabled() ? cellComponent : portColumn == PortColumn.ENABLE ? cellComponent : "";
			}
			return (Object) this;
		}
	}

	/**
	 * Starts editing on a single click, so one click on a port's box toggles it.
	 */
	public class CheckBoxEditor extends DefaultCellEditor {
		public CheckBoxEditor(JCheckBox compoBox) {
			super(compoBox);
			setClickCountToStart(1);
		}
	}
}
