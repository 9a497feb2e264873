/*
 * Shows NoC path QoS settings as a two-level tree table and lets the user edit them. Top-level
 * rows are target interfaces; their children are the connected sources, plus synthetic rows for
 * memory-controller and HBM ports that have no interface object. Per-path columns are read from
 * and written to the map pathData.getConnectionsOf(target).get(source), keyed by the Column
 * constant's name, and each change is serialized at once. Other columns go to the interface's
 * parameters and to pathData.setBusifParam. Each child row stores an ownership string computed
 * from the strategies at both ends of the path. Rows whose ownership starts with "no" show blank
 * QoS cells and cannot be edited.
 */
package ui.data.coregen.axinoc;

import com.jidesoft.grid.ColumnWidthTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.coregen.BusInterface;
import ui.data.coregen.BillOfMaterials;
import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.resources.PaResource;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.propertyeditor.TableCells.CheckBoxCellRenderer;
import ui.views.propertyeditor.TableCells.CheckBoxEditor;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.ComboCellEditor;
import ui.views.propertyeditor.TableCells.HotspotRenderer;
import ui.views.propertyeditor.TableCells.TextCellEditor;

/**
 * Tree table showing the QoS settings of the NoC paths.
 */
public class NocQosTable extends AbstractTreeTablePanel {
	/**
	 * Holds the interfaces, connection maps, strategies and parameters behind every cell; the
	 * table keeps no copy of the QoS values.
	 */
	private final EventLocation pathData;

	/**
	 * Read by QosTableModel.initColumns, so it must be set before the model is built. When true,
	 * the model stops after the twelve columns ending at HIGH_PRIORITY_ROUTING.
	 */
	private boolean dataWidthHidden;

	/**
	 * Affects only display and input: bandwidth stays stored in MB/s and is converted both ways on
	 * each read and write.
	 */
	private boolean bandwidthInGbps = false;

	public NocQosTable(ProjectDesignWindow designer, EventLocation pathData) {
		super(designer.getHost2(), true, PaResource.AxiNocQosPanel_TABLE);
		this.pathData = pathData;
		// This must come before the QosTableModel is built, because the model's constructor reads
		// the flag to decide how many columns it has.
		dataWidthHidden = pathData.isNocEnabled();
		treeModel = new QosTableModel();
		buildRows();
		setModel4(treeModel);
		installHeaderRenderer();
		setTreeEnabled(true);

		// Streaming NoCs drop the read columns. The data-width group is hidden only when it was
		// added to the model, so hideColumn is never given an index past the model's column count.
		if(pathData.isAxisNoc()) {
			hideColumn(Column.R_TRAFFIC_CLASS.getIndex());
			hideColumn(Column.RBW.getIndex());
			hideColumn(Column.R_AVG_BURST.getIndex());
			if(!dataWidthHidden)
				hideColumn(Column.DATA_WIDTH.getIndex());
		}else {
			hideColumn(Column.HIGH_PRIORITY_ROUTING.getIndex());
			if(!dataWidthHidden) {
				hideColumn(Column.TDATA_NUM_BYTES.getIndex());
				hideColumn(Column.TDEST_WIDTH.getIndex());
			}
		}
		// The table starts with the advanced columns hidden, whatever was hidden above.
		setAdvancedColumns(false);
		// The WOC editor builds its combo model from this list in this order. getValueAt returns
		// the same capitalised words, and setValueAt stores them lowercased.
		writeControlOptions.add("Strict");
		writeControlOptions.add("Relaxed");	
		writeControlOptions.add("Doorbell");
	}
	
	protected void setModel4(TableModel tableModel) {
	}

	protected ArrayList<String> writeControlOptions = new ArrayList<String>();
	

	/**
	 * Returns true for a slave that is INI, or whose name starts with "HBM" and ends with "_AXI".
	 * For example, HBM3_AXI qualifies and HBM3_AXIS does not. It returns false for a null or
	 * master interface. Only such targets get a real WOC value and an editable WOC cell.
	 */
	static boolean isHbmAxiPort(NocInterface node) {
		if (!(node != null && node.isSlave()))
			return false;
		if (node.isIni())
			return true;
		String nodeName = node.getName();
		return nodeName.startsWith("HBM") && nodeName.endsWith("_AXI");
	}

	private Vector<NocInterface> getSourceNodes() {
		return pathData.getMasters();
	}

	private Vector<NocInterface> getTargetNodes() {
		return pathData.getSlaves();
	}

	/**
	 * Changes only the flag and the two header texts; the cells convert on the next repaint. For
	 * example, a stored 1000 MB/s is shown as 8.00 Gbps.
	 */
	public void setBandwidthGbps(boolean showGbsp) {
		bandwidthInGbps = showGbsp;
		if (bandwidthInGbps) {
			table3.getColumnAt(Column.RBW.getIndex()).setHeaderValue("<html><center>Bandwidth<br>Read (Gbps)");
			table3.getColumnAt(Column.WBW.getIndex()).setHeaderValue("<html><center>Bandwidth<br>Write (Gbps)");
		} else {
			table3.getColumnAt(Column.RBW.getIndex()).setHeaderValue(Column.RBW.getName());
			table3.getColumnAt(Column.WBW.getIndex()).setHeaderValue(Column.WBW.getName());
		}
		table3.getTableHeader().repaint();
		table3.repaint();
	}

	/**
	 * Showing checks the NoC kind column by column, so streaming NoCs never get the read burst or
	 * WOC column. WOC also needs an HBM NMU. Hiding is unconditional, so all advanced columns go
	 * whatever the NoC kind.
	 */
	public void setAdvancedColumns(boolean visible) {
		if (visible) {
			if (!pathData.isAxisNoc()) {
				showColumn(Column.R_AVG_BURST.index);
			}
			showColumn(Column.W_AVG_BURST.index);
			if (pathData.isAxisNoc()) {
				showColumn(Column.HIGH_PRIORITY_ROUTING.index);
			}
			// WOC is only shown when there is an HBM NMU.
			if (!pathData.isAxisNoc() && pathData.hasHbmNmu())
				showColumn(Column.WOC.index);
			showColumn(Column.EXGROUP.index);
			showColumn(Column.SEPARATE_GROUP.index);
			reloadRows();
		} else {
			hideColumn(Column.R_AVG_BURST.index);
			hideColumn(Column.W_AVG_BURST.index);
			hideColumn(Column.WOC.index);
			hideColumn(Column.EXGROUP.index);
			hideColumn(Column.SEPARATE_GROUP.index);
			hideColumn(Column.HIGH_PRIORITY_ROUTING.index);
		}
		revalidate();
	}
	
	/**
	 * Wraps the current header renderer and top-aligns its label, so one-line headers line up with
	 * the two-line HTML headers. It relies on the default renderer returning a JLabel; any other
	 * component would cause a ClassCastException.
	 */
	public void installHeaderRenderer() {
		final TableCellRenderer defaultRenderer = table3.getTableHeader().getDefaultRenderer();
		table3.getTableHeader().setDefaultRenderer(new TableCellRenderer() {			
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				JLabel label = (JLabel)defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				label.setVerticalAlignment(JLabel.TOP);
				return label;
			}
		});
	}
	
	/**
	 * Indexes passed here and to showColumn are model indexes taken from Column.getIndex.
	 */
	private void hideColumn(int index) {
		TableColumnChooser.hideColumn(getTable3(), index);
	}

	private void showColumn(int index) {
		TableColumnChooser.showColumn(getTable3(), index, index);
	}

	/**
	 * Declaration order fixes each column's model index, and QosTableModel.initColumns adds its
	 * columns in the same order. A new constant must therefore be placed where its model column
	 * goes. The constant name, through toString, is the key into connection maps and interface
	 * parameters, so renaming a constant changes which stored value a column reads.
	 */
	public enum Column {
		DESCRIPTION(""), R_TRAFFIC_CLASS("<html><center>Read Traffic<br>Class"),
		W_TRAFFIC_CLASS("<html><center>Write Traffic<br>Class"), OWNS_PATH("<html><center>Owns QoS<br>and Path"),
		RBW("<html><center>Bandwidth<br>Read (MB/s)"), WBW("<html><center>Bandwidth<br>Write (MB/s)"),

		R_AVG_BURST("<html><center>Read Ave<br>Burst Length"), W_AVG_BURST("<html><center>Write Ave<br>Burst Length"),
		WOC("<html><center>Write Order<br>Control"), EXGROUP("<html><center>Exclusive-Routing<br>Group"),
		SEPARATE_GROUP("<html><center>Separate-Routing<br>Group"),
		HIGH_PRIORITY_ROUTING("<html><center>High-Priority<br>Routing"),
		DATA_WIDTH("<html><center>Data<br>Width"),
 
		TDATA_NUM_BYTES("TDATA_NUM_BYTES"), TDEST_WIDTH("TDEST_WIDTH"),
		
		R_RATE_LIMITER("<html><center>Read Rate<br>Limiter"),
		W_RATE_LIMITER("<html><center>Write Rate<br>Limiter"),
		R_MAX_BURST_LENGTH("<html><center>Read Max<br>Burst Length"),
		W_MAX_BURST_LENGTH("<html><center>Write Max<br>Burst Length");

		/**
		 * Takes the constant name, such as "RBW", not the header text. An unknown name throws
		 * IllegalArgumentException.
		 */
		public static Column byName(String name) {
			return Enum.valueOf(Column.class, name);
		}

		/**
		 * Remains -1 until the static block below runs, which happens after every constant has
		 * been constructed.
		 */
		private int index = -1;
		private String m_name = null;

		private static final List<Column> columns;
		static {
			int index = 0;
			List<Column> list = new ArrayList<Column>();
			for (Column column : Column.values()) {
				list.add(column);
				column.index = index++;
			}
			columns = list;
		}

		Column(String name) {
			m_name = name;
		}

		public static List<Column> getColumns() {
			return columns;
		}

		/**
		 * Returns the header text, which initColumns also uses as the model's column name. An
		 * empty string is used for the description column.
		 */
		public String getName() {
			return m_name;
		}

		public int getIndex() {
			return index;
		}

		public boolean isValid() {
			return getIndex() != -1;
		}
	}

	/**
	 * Colours a cell from the ownership text in the same row. "no…" is shown gray and "error…"
	 * red, including the " (calculated)" forms. Any other value resets to the default colour,
	 * which is needed because renderer components are reused between cells.
	 */
	class StatusCellRenderer extends HotspotRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			String ownership = table.getModel().getValueAt(row, NocQosTable.Column.OWNS_PATH.getIndex()).toString();
			if (ownership.startsWith("no"))
				component.setForeground(Color.gray);
			else if (ownership.startsWith("error"))
				component.setForeground(Color.red);
			else
				component.setForeground(null);
			return component;
		}
	}

	@Override
	protected SortableTable createTable() {
		table3 = new FilterableTreeTable(getResource()) {
			@Override
			public TableCellRenderer createColumnRenderer(final int modelColumn) {
				// The model column index maps straight to a constant; this works only because
				// model columns follow enum order.
				Column qosColumn = Column.getColumns().get(modelColumn);
				switch (qosColumn) {
					case DESCRIPTION:
						return super.createColumnRenderer(modelColumn);

					case R_TRAFFIC_CLASS:
					case W_TRAFFIC_CLASS:
					case DATA_WIDTH:
					
					case WOC:
    					return new ComboBoxRenderer();

					// The boolean column uses a checkbox, matching its Boolean.class column type.
					case HIGH_PRIORITY_ROUTING:
						return new CheckBoxCellRenderer();

					case OWNS_PATH:
					case RBW:
					case WBW:
						
					case R_AVG_BURST:
					case W_AVG_BURST:
					case EXGROUP:
					case SEPARATE_GROUP:

					case TDATA_NUM_BYTES:
					case TDEST_WIDTH:
						
					case R_RATE_LIMITER:
					case W_RATE_LIMITER:
					case R_MAX_BURST_LENGTH:
					case W_MAX_BURST_LENGTH:
					
						// Read-only and text-edited columns all share the ownership colouring.
						return new StatusCellRenderer();
				}
				return null;
			}

			@Override
			public TableCellEditor createColumnEditor(int modelColumn) {
				Column qosColumn = Column.getColumns().get(modelColumn);
				switch (qosColumn) {
					
					case DESCRIPTION:
						return null;
					case R_TRAFFIC_CLASS:
					case W_TRAFFIC_CLASS:
					case DATA_WIDTH:
						// Traffic-class and data-width options depend on the row's interface, so
						// ValueComboEditor fills its list each time editing starts.
						return new ValueComboEditor();
						
					case WOC: {
						ComboCellEditor cellEditor = new ComboCellEditor();
						// The options are copied into the combo model when the editor is created.
						cellEditor.setModel3(new DefaultComboBoxModel<>(writeControlOptions.toArray()));
						return cellEditor;
					}
					
					case RBW:
					case WBW:
						
					case R_AVG_BURST:
					case W_AVG_BURST:
					case EXGROUP:
					case SEPARATE_GROUP:
					case TDATA_NUM_BYTES:
					case TDEST_WIDTH:
						
					case R_RATE_LIMITER:
					case W_RATE_LIMITER:
					case R_MAX_BURST_LENGTH:
					case W_MAX_BURST_LENGTH:
						return new TextCellEditor();

					case HIGH_PRIORITY_ROUTING:
						return new CheckBoxEditor();
				}
				return null;
			}

			// Returns HTML help for selected headers and null, meaning no tooltip, for the rest.
			public String getTableHeaderToolTipText(int columnIndex) {
				if ((columnIndex == Column.R_TRAFFIC_CLASS.getIndex()) || (columnIndex == Column.W_TRAFFIC_CLASS.getIndex())) {
					return ("<html><strong>Best Effort Traffic (BE)</strong><br><p>This traffic class "
							+ "should be used in most cases as it allows the DDR and NOC "
							+ "to optimize for total system bandwidth.<br>"
							+ "BE traffic is the lowest priority class. <br>"
							+ "BE can be oversubscribed, and, if allowed, "
							+ "could in some cases consume all the available bandwidth in the system.</p><br>"
							+ "<strong>Isochronous Traffic (ISOC)</strong><br><p>The Typical example of ISOC "
							+ "traffic is live video. Data flows at a fixed rate, and data requests are launched "
							+ "at regular intervals.<br>Data flow is real-time and cannot be halted. Bandwidth is "
							+ "fixed and uniform (non-bursty), <br>except for possible short idle intervals (e.g., "
							+ "horizontal and vertical video blanking times).</p><p>"
							+ "By its nature, ISOC traffic can never be over-subscribed. <br>ISOC device bandwidth "
							+ "allocation/reservation must take into account the expected DRAM efficiency <br>"
							+ "(i.e., loss of max theoretical bandwidth due to various overhead cycles such as "
							+ "refresh, pre-charge, activate, read-write switching, etc.),<br>and whatever headroom "
							+ "or margin is desired to ensure safe operation without failure.</p><br>"
							+ "<strong>Low Latency Traffic (LL)</strong><br>This traffic class is typically used by "
							+ "processors. The low latency requirement stems from the fact that <br>processor "
							+ "performance is inversely proportional to read latency when a cache miss occurs. <br>"
							+ "LL traffic is read-only, tends to be bursty, and typically consumes a small amount "
							+ "of average bandwidth.<html></p>");
					}
					else if (columnIndex == Column.OWNS_PATH.getIndex()) {
							return ("<html>"
							+ "A NoC path may go through multiple NoC instances using INI.<br>"
							+ "QoS settings are taken from the NoC instance that owns the QoS and Path.<br>"
							+ "QoS is ignored when a NoC does not own the path.<br>"
							+ "Ownership is at the transition from an NMU or strategy=Driver to an NSU, "
							+ "MC, or strategy=Load.<br><br>"
							+ "A value of 'pending' means the ownership will be calculated during validate, or by clicking the 'Run NoC DRCs' button above.<br>"
							+ "For a value of 'error', validate or click the 'Run NoC DRCs' button above to "
							+ "see error details in the TCL console and messages window.<br>"
							+ "</html>");
					} else if ((columnIndex == Column.R_AVG_BURST.getIndex()) || (columnIndex == Column.W_AVG_BURST.getIndex())) {
							// The upper limit prints as 4096, from 1 << 12.
							return ("<html>Average burst length in beats"
									+ "<br>Lower Limit: 1"
									+ "<br>Upper Limit: average_burst_length  * master_data_width/8  <= " 
									+ (1 << 12) + " (4KB data limit)</html>");
					} else if (columnIndex == Column.WOC.getIndex()) {
						return ("<html>Write Order Control. In Versal this applies to HBM NMUs only."
								+ "<br>This is to optimize writes with the same AXI ID to different NSUs."
								+ "<br>Strict (default): A write request is not sent until the write response is received from previous writes with same AXI ID to different NSUs."
								+ "<br>Relaxed: A write to a different NSU is not blocked by previous writes."
								+ "<br>Doorbell: A strict write that also waits for previous relaxed writes to finish."
								+ "<br>For INI paths this must be set in the NoC that owns the path, the same as other QoS values.</html>");
					} else if (columnIndex == Column.EXGROUP.getIndex()) {
						return ("<html>Exclusive-Routing Group."
								+ "<br>Paths outside this group will not sharing routing with this group."
								+ "<br>Paths in the group may share routing with each other.</html>");
					} else if (columnIndex == Column.SEPARATE_GROUP.getIndex()) {
						return ("<html>Separate-Routing Group."
								+ "<br>Paths in the group will have separate routing, and will not be "
								+ "routed using the same physical channel and virtual channel together."
								+ "<br>Paths outside this group may share routing with the group.</html>");
					} else if (columnIndex == Column.HIGH_PRIORITY_ROUTING.getIndex()) {
						return ("<html>High-Priority Routing."
								+ "<br>Enable high-priority routing for the path<br>"
								+ "For CPM5N-HNICX path, this will restrict lane switching. </html>");
					}
				return null;
			}
				
		};
		table3.setShowsRootHandles(true);
		return table3;
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
	}

	@Override
	public void onCleanup() {
		// Leaves both collections empty; initTable calls this before buildRows so that rows are
		// not added twice.
		if (rowMap != null)
			rowMap.clear();
		if (treeModel != null)
			treeModel.clear();
	}

	/**
	 * Sets the preferred width of the description column and reloads the rows.
	 */
	protected void adjustColumnWidths() {
		// Only the description column gets a fixed width, 250 scaled to the display. The other
		// columns keep their default sizing.
		TableColumn tableColumn = JTableUtils.getTableColumnByIndex(table3, 0);
		if (tableColumn != null) {
			tableColumn.setPreferredWidth(ComponentUtils.scaleFloat(250.0F));
		}
		reloadRows();
	}

	/**
	 * Either wraps a real interface or, through the two-string constructor, stands for an MC or
	 * HBM port known only by name, with a null node. Synthetic rows are never top-level, and they
	 * get a blank cell in every interface-parameter column.
	 */
	public class PathNode extends TreeRow {
		private NocInterface node;
		private Boolean topLevel;
		private boolean synthetic;
		private String syntheticName;
		private String syntheticDisplayName;

		public PathNode(String name, String label) {
			topLevel = false;
			synthetic = true;
			syntheticName = name;
			// The name is the key in the target's connection map; the label is what the
			// description column shows.
			syntheticDisplayName = label;
		}

		public PathNode(NocInterface node, boolean topLevel) {
			this.node = node;
			this.topLevel = topLevel;
			synthetic = false;
		}

		public boolean isSynthetic() {
			return synthetic;
		}

		public boolean isHbmNode() {
			// True for a row whose interface is INI. Such rows show and edit no traffic class.
			return (node != null) && node.isIni();
		}
		
		public NocInterface getNode() {
			return node;
		}

		public boolean isTopLevel() {
			// The Boolean field is unboxed here; both constructors set it, so it is never null.
			return topLevel;
		}

		public boolean isQosCapable() {
			if (isSynthetic())
				return true;
			return node.isReadWrite() || node.isReadOnly();
		}

		public boolean isTrafficCapable() {
			if (isSynthetic())
				return true;
			return node.isReadWrite() || node.isWriteOnly();
		}

		@Override
		public String getLabel(boolean displayName) {
			// Synthetic rows return their port name so that connection lookups by name still find
			// them.
			return isSynthetic() ? syntheticName : node.getName();
		}

		public String getDisplayName() {
			if (isSynthetic())
				return syntheticDisplayName;
			String label = node.getDisplayName();

			// The category comes from the slave inputs table for slave interfaces and from the
			// master table otherwise. An empty category leaves the plain label; otherwise the
			// category follows the label in gray HTML.
			String dev = "";
			// Add to the display name the owner of the node's definition
			if (node.isSlave())
				dev = pathData.axiInputsTable.categoryFor(node.getDefinition());
			else
				dev = pathData.inputTables.masterTable.categoryFor(node.getDefinition());

			if (dev.isEmpty())
				return label;
			return "<html>" + label + " <span color=\"gray\">" + dev + "</span></html>";
		}

		@Override
		public Object getRawValue(int column) {
			return null;
		}

		// Ownership of the path as calculated locally and shown in the table,
		// e.g. yes, no, error, pending, optionally followed by " (calculated)".
		private String ownership = "";

		public String getOwnership() {
			return ownership;
		}
	}

	// Ownership from the strategies at both ends of a path:
	// driver/load: yes, driver/driver: no, load/driver: error, load/other: no,
	// other/driver: no, anything else: pending.
	private String computeOwnership(String oppositeStrategy, String nodeStrategy) {
		// The first argument is the target-side strategy and the second the source-side one. A
		// null argument throws NullPointerException, because a switch on a String does.
		switch (oppositeStrategy) {
			case "driver": {
				switch (nodeStrategy) {
					case "driver":
						return "no";
					case "load":
						return "yes";
					default:
						return "pending";
				}
			}
			case "load": {
				switch (nodeStrategy) {
					case "driver":
						return "error";
					default:
						return "no";
				}
			}
			default: {
				switch (nodeStrategy) {
					case "driver":
						return "no";
					default:
						return "pending";
				}
			}
		}
	}

	// While the ownership from the given strategies is still pending, fall back
	// to the determined strategies.
	private String combineOwnership(String nodeStrategy, String oppositeStrategy, String outsideStrategy,
			String oppositeOutsideStrategy) {
		// The caller passes the target's raw and resolved strategies first, then the source's raw
		// and resolved ones. A resolved "error" at either end wins outright. Otherwise the raw
		// strategies decide, and only a "pending" result falls back to the resolved ones. For
		// example, raw auto/load is pending. If the target resolves to driver and the source to
		// load, the result is "yes (calculated)".
		if (oppositeStrategy.equals("error") || oppositeOutsideStrategy.equals("error"))
			return "error (calculated)";
		String result = computeOwnership(nodeStrategy, outsideStrategy);
		if (result.equals("pending")) {
			result = computeOwnership(oppositeStrategy, oppositeOutsideStrategy);
			if (!result.equals("pending"))
				result += " (calculated)";
		}
		return result;
	}

	// Top level rows are the targets, i.e. slaves; their children are the
	// connected sources.
	private void buildRows() {
		// Children are attached before computeStrategies runs, because the ownership of each child
		// and the INI count both depend on the child list.
		for (NocInterface targetNode : getTargetNodes()) {
			final PathNode targetNodeRow = new PathNode(targetNode, true);

			addChildren(targetNodeRow);

			addRowAfter(null, targetNodeRow);

			computeStrategies(targetNodeRow);
		}
	}

	private void addChildren(PathNode targetNodeRow) {
		NocInterface targetNode = targetNodeRow.node;
		// The map is keyed by source name. A null map leaves the target as a row without children.
		HashMap<String, HashMap<String, String>> connections = pathData.getConnectionsOf(targetNode.getName());
		if (connections == null)
			return;

		// Add children
		for (NocInterface sourceNode : getSourceNodes()) {
			if (!connections.containsKey(sourceNode.getName()))
				continue;
			PathNode childNode = new PathNode(sourceNode, false);
			targetNodeRow.addChild(childNode);
		}

		// The MC port and label lists are parallel, indexed by the same position.
		for (int i = 0; i < pathData.getMcPorts().size(); ++i) {
			String sourceNode = pathData.getMcPorts().get(i);
			if (!connections.containsKey(sourceNode))
				continue;
			PathNode childNode = new PathNode(sourceNode, pathData.getMcPortLabels().get(i));
			targetNodeRow.addChild(childNode);
		}

		for (int i = 0; i < pathData.getHbmPorts().size(); ++i) {
			String sourceNode = pathData.getHbmPorts().get(i);
			if (!connections.containsKey(sourceNode))
				continue;
			// Two HBM ports share one label
			int j = i / 2;
			PathNode childNode = new PathNode(sourceNode, pathData.getHbmLabels().get(j));
			targetNodeRow.addChild(childNode);
		}
	}

	/**
	 * Counts only children whose interface is INI; synthetic children are skipped. It stops at the
	 * second one, so the result means two or more INI children, not two or more children of any
	 * kind.
	 */
	private static boolean hasMultipleSharedChildren(PathNode parent) {
		if (parent.getChildren().size() <= 1)
			return false;
		int iniCount = 0;
		for (PathNode child : (List<PathNode>) parent.getChildren()) {
			NocInterface childNode = child.node;
			if (childNode == null || !childNode.isIni())
				continue;
			iniCount++;
			if (iniCount > 1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Loaded at most once, on the first getStrategy call, from the customizer of the BOM entry
	 * when both exist.
	 */
	private BillOfMaterials xciBom = null;
	/**
	 * Maps bus interface name to computed strategy for the life of this table; onCleanup does not
	 * reset it.
	 */
	private HashMap<String, String> strategyCache = null;
	String getStrategy(BusInterface busif) {
		String busifName = busif.getName();
		// On first use, look up the XCI bill of materials.
		if (strategyCache == null) {
			strategyCache = new HashMap<String, String>();
			if (pathData.bomEntry != null && pathData.bomEntry.getCustomizer() != null) {
				xciBom = pathData.bomEntry.getCustomizer().getXciBom();
			}
		}
		if (strategyCache.containsKey(busifName)) {
			return strategyCache.get(busifName);
		}
		// When an XCI BOM exists, its bus interface of the same name replaces the one passed in.
		// If the BOM has no such interface, the result is "auto" and nothing is cached.
		if (xciBom != null) {
			busif = xciBom.getBusInterface(busifName);
		}
		if (busif != null) {
			// Only found strategies are cached, so a later call with a bus interface present can
			// still succeed.
			String strategy = busif.getBusParameter("COMPUTED_STRATEGY").getValue();
			strategyCache.put(busifName, strategy);
			return strategy;
		}
		return "auto";
	}
	
	private void computeStrategies(PathNode parent) {
		NocInterface parentNode = parent.node;
		// An INI target takes its inter-NoC strategy from pathData; every other target counts as
		// the driver.
		String inputStrategy = parentNode.isIni() ? pathData.getInterNocStrategy(parentNode) : "driver";

		String determinedInputStrategy = inputStrategy;
		// "auto" resolves to driver when two or more INI sources share the target. Otherwise,
		// while DRCs are pending, it takes the computed strategy of the bus interface, or stays
		// "auto". A "load" target with shared INI sources is an error.
		if (determinedInputStrategy.equals("auto")) {
			// More than one INI child makes the parent the driver.
            if (hasMultipleSharedChildren(parent)) {
				determinedInputStrategy = "driver";
            }
            else if (pathData.isDrcPending()){
				determinedInputStrategy = getStrategy(parentNode.getDefinition());
			}
		} else if (determinedInputStrategy.equals("load")) {
            if (hasMultipleSharedChildren(parent)) {
				determinedInputStrategy = "error";
            }
		}

		for (PathNode targetNodeRow : (List<PathNode>) parent.getChildren()) {
			NocInterface childNode = targetNodeRow.node;

			// Strategy
			String outputStrategy = "load";
			if ((childNode != null) && childNode.isIni()) {
				outputStrategy = pathData.getInputStrategy(childNode);
			}
			String determinedOutputStrategy = outputStrategy;
			// A source shared across masters resolves to load, and a driver source that is shared
			// becomes an error; this mirrors the target-side rules.
			if (determinedOutputStrategy.equals("auto")) {
				if (pathData.isSharedAcrossMasters(childNode.getName()))
					determinedOutputStrategy = "load";
				else if (pathData.isDrcPending())
					determinedOutputStrategy = getStrategy(childNode.getDefinition());
			} else if (determinedOutputStrategy.equals("driver")) {
				if (pathData.isSharedAcrossMasters(childNode.getName()))
					determinedOutputStrategy = "error";
			}

			targetNodeRow.ownership =
				combineOwnership(inputStrategy, determinedInputStrategy, outputStrategy, determinedOutputStrategy);
		}
	}

	/**
	 * Recomputes ownership for every row that has children. Child rows have none, so only targets
	 * are processed, and the cells pick up the result on the next repaint.
	 */
	public void recomputeOwnership() {
		for (Object row : treeModel.getRows(false)) {
			if (!((PathNode) row).getChildren().isEmpty()) {
				computeStrategies((PathNode) row);
			}
		}
	}

	@Override
	public Icon getIcon3(SelectableObject object) {
		return null;
	}

	/**
	 * Shows the rows as a tree, with handles on the top-level rows.
	 */
	public void setTreeEnabled(boolean enabled) {
		table3.setShowsRootHandles(enabled);
	}

	/**
	 * Keeps the rows grouped under their paths; sorting would break the groups, so it is off while
	 * grouping is on.
	 */
	public void setGroupingEnabled(boolean enabled) {
		table3.setSortingEnabled(!enabled);
	}

	/**
	 * Rebuilds every row from pathData. adjustColumnWidths reloads the rows before the final
	 * expandAll opens the tree.
	 */
	public void initTable() {
		if (!isEmpty()) {
			expandTreeModel();
		}

		onCleanup();

		buildRows();
		collapseTreeModel();
		adjustColumnWidths();
		expandAll();
	}
	
	/**
	 * Maps each model column through Column.getColumns(), so the columns added in initColumns must
	 * follow enum order exactly.
	 */
	private class QosTableModel extends ExpandableTableModel implements ColumnWidthTableModel {
		private ColumnModel columnModel;

		private QosTableModel() {
			super(null);
			initColumns();
		}

		/**
		 * Twelve columns are always present; the data-width group adds seven more, for nineteen in
		 * all, matching the nineteen enum constants.
		 */
		private void initColumns() {
			int colIndex = 0;
			columnModel = new ColumnModel();
			columnModel.addColumn(new ColumnInfo(colIndex++, String.class, Column.DESCRIPTION.getName()));

			columnModel.addColumn(new ColumnInfo(colIndex++, String.class, Column.R_TRAFFIC_CLASS.getName()));
			columnModel.addColumn(new ColumnInfo(colIndex++, String.class, Column.W_TRAFFIC_CLASS.getName()));
			columnModel.addColumn(new ColumnInfo(colIndex++, String.class, Column.OWNS_PATH.getName()));

			columnModel.addColumn(new ColumnInfo(colIndex++, float.class, Column.RBW.getName()));
			columnModel.addColumn(new ColumnInfo(colIndex++, float.class, Column.WBW.getName()));

			columnModel.addColumn(new ColumnInfo(colIndex++, String.class, Column.R_AVG_BURST.getName()));
			columnModel.addColumn(new ColumnInfo(colIndex++, String.class, Column.W_AVG_BURST.getName()));

			columnModel.addColumn(new ColumnInfo(colIndex++, String.class, Column.WOC.getName()));
			columnModel.addColumn(new ColumnInfo(colIndex++, String.class, Column.EXGROUP.getName()));
			columnModel.addColumn(new ColumnInfo(colIndex++, String.class, Column.SEPARATE_GROUP.getName()));
			columnModel.addColumn(new ColumnInfo(colIndex++, Boolean.class, Column.HIGH_PRIORITY_ROUTING.getName()));
			if (!dataWidthHidden) {
				columnModel.addColumn(new ColumnInfo(colIndex++, long.class, Column.DATA_WIDTH.getName()));
				columnModel.addColumn(new ColumnInfo(colIndex++, long.class, Column.TDATA_NUM_BYTES.getName()));
				columnModel.addColumn(new ColumnInfo(colIndex++, long.class, Column.TDEST_WIDTH.getName()));
				
				columnModel.addColumn(new ColumnInfo(colIndex++, long.class, Column.R_RATE_LIMITER.getName()));
				columnModel.addColumn(new ColumnInfo(colIndex++, long.class, Column.W_RATE_LIMITER.getName()));
				columnModel.addColumn(new ColumnInfo(colIndex++, long.class, Column.R_MAX_BURST_LENGTH.getName()));
				columnModel.addColumn(new ColumnInfo(colIndex++, long.class, Column.W_MAX_BURST_LENGTH.getName()));
			}
		}

		@Override
		public int getColumnCount() {
			return columnModel.getColumnCount();
		}

		@Override
		public String getColumnName(int columnIndex) {
			return columnModel.getColumnName(columnIndex);
		}

		// Stored MB/s to displayed Gbps
		private float toDisplayBandwidth(float value) {
			// For example, 1000 MB/s × 8 / 1000 = 8.0 Gbps.
			return value * 8 / 1000;
		}

		// Displayed Gbps to stored MB/s
		private long toStoredBandwidth(float value) {
			// Truncates toward zero: 8.0 Gbps gives 1000, and 0.01 Gbps gives 1.25, which becomes
			// 1.
			return (long) (value * 1000 / 8);
		}

		// Clamps the burst length to 1..256, defaulting to 4 when empty.
		private String clampBurstLength(String value, NocInterface node) {
			// For example, "0" becomes "1", "300" becomes "256", and "" becomes "4". A non-numeric
			// value throws NumberFormatException from parseInt, which both callers catch.
			int minValue = 1;
			int maxValue = 256;
			int avgValue = 4;
			if (!value.isEmpty()) {
				avgValue = Integer.parseInt(value);
			}
			if (avgValue < minValue) {
				avgValue = minValue;
			} else if (avgValue > maxValue) {
				avgValue = maxValue;
			}

			return Integer.toString(avgValue);
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// Per-path columns have no value on target rows or on rows that do not own the path.
			// For other rows they come from the target's connection entry for this source.
			PathNode pathNode = (PathNode) getTypedRow(rowIndex);
			if (pathNode != null) {
				Column qosColumn = Column.getColumns().get(columnIndex);
				switch (qosColumn) {
					case DESCRIPTION: {
						return pathNode.getDisplayName();
					}
					case WOC:
					case RBW:
					case WBW:

					case R_AVG_BURST:
					case W_AVG_BURST:
					case EXGROUP:
					case SEPARATE_GROUP:
					case HIGH_PRIORITY_ROUTING: {
						if (pathNode.isTopLevel()) {
							return null;
						}

						if (pathNode.getOwnership().startsWith("no"))
							return null;
						PathNode targetNodeRow = (PathNode)pathNode.getParent();
						if (targetNodeRow == null) {
							// A child detached from its target shows an empty cell instead of
							// failing on the lookup below.
							if (qosColumn == Column.EXGROUP) {
								return "";
							} else {
								return "";
							}
						}
						HashMap<String, String> tableEntry = pathData
								.getConnectionsOf(targetNodeRow.getName()).get(pathNode.getName());
						// With no connection entry, control leaves the switch and the value is
						// read from the interface parameters below, as for the other columns.
						if (tableEntry == null)
							break;
						String connectionValue = tableEntry.get(qosColumn.toString());
						if (connectionValue == null)
							return null;

						try {
							if (qosColumn == Column.RBW || qosColumn == Column.WBW) {
								// An empty bandwidth shows as "0". In Gbps mode the value is
								// formatted to two decimals. In MB/s it is rounded, so "1234.6"
								// shows as 1235. Both modes clamp negatives to zero. Text that
								// does not parse is shown as stored.
								if (connectionValue.isEmpty()) {
									return "0";
								}
								else if (bandwidthInGbps) {
									final float value = toDisplayBandwidth(Float.parseFloat(connectionValue));
									return String.format("%.02f", Math.max(value, 0));
								} else {
									final int value = Math.round(Float.parseFloat(connectionValue));
									return Math.max(value, 0);
								}
							} else if ((qosColumn == Column.R_AVG_BURST) || (qosColumn == Column.W_AVG_BURST)) {
								if (!connectionValue.isEmpty()) {									
									return clampBurstLength(connectionValue, targetNodeRow.getNode()); 
								} else
									return connectionValue;
							} else if (qosColumn == Column.WOC) {
								// Targets that are not HBM AXI ports always show Strict. Otherwise
								// the stored lowercase word is mapped back to its capitalised
								// option, and any unknown value also shows Strict.
								if (!isHbmAxiPort(targetNodeRow.getNode()))
									return "Strict";
								if (connectionValue.equals("relaxed"))
									return "Relaxed";
								else if (connectionValue.equals("doorbell"))
									return "Doorbell";
								else
									return "Strict";
							} else if (qosColumn == Column.HIGH_PRIORITY_ROUTING) {
								// The checkbox is ticked only when the pair is allowed and the
								// stored value is exactly "true".
								if(pathData.isHighPriorityPair(targetNodeRow.getNode().getName(), pathNode.getNode().getName())) {
									 return connectionValue.equals("true");
								 } else
									 return false;
							}
							return connectionValue;
						} catch (NumberFormatException ex) {
							return connectionValue;
						}
					}

					case OWNS_PATH: {
						return pathNode.getOwnership();
					}
					default:
						break;
				}
				// Synthetic rows have no interface, so they return here before getNode() is
				// dereferenced.
				if (pathNode.isSynthetic()) {
					return "";
				}
				if (pathNode.isHbmNode() && 
					((qosColumn == Column.R_TRAFFIC_CLASS) || 
					 (qosColumn == Column.W_TRAFFIC_CLASS))) {
					return "";
				}
				
				// Reads the interface parameter named after the constant, for example
				// "DATA_WIDTH".
				return pathNode.getNode().getFirstParam(qosColumn.toString());
			}
			return null;
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			PathNode pathNode = (PathNode) getTypedRow(rowIndex);
			// Null values and unknown rows are ignored, so clearing a cell to null never erases
			// stored data.
			if (pathNode == null || aValue == null)
				return;

			Column qosColumn = Column.getColumns().get(columnIndex);
			switch (qosColumn) {
				case WOC:
				case RBW:
				case WBW:
					
				case R_AVG_BURST:
				case W_AVG_BURST:
				case EXGROUP:
				case SEPARATE_GROUP:
				case HIGH_PRIORITY_ROUTING: {
					if (pathNode.isTopLevel())
						return;
					PathNode targetNodeRow = (PathNode)pathNode.getParent();
					if (targetNodeRow == null)
						return;
					final HashMap<String, String> tableEntry = pathData
							.getConnectionsOf(targetNodeRow.getName()).get(pathNode.getName());
					String value = aValue.toString();
					if (qosColumn == Column.WOC) {
						// The value is lowercased so it matches the words that getValueAt maps
						// back, such as "Relaxed" stored as "relaxed".
						value = value.toLowerCase();
					}
					// An unchanged value skips both the write and the serialization.
					if (!value.equals(tableEntry.get(qosColumn.toString()))) {
						// Sanity check and clamp the field values.
						try {
							// Bandwidth is stored in MB/s, clamped to 0..17280.
							if (qosColumn == Column.RBW || qosColumn == Column.WBW) {
								final long maxBandwidth = 17280L;
								// For example, 200 Gbps becomes 25000 MB/s and is clamped to
								// 17280, and "-5" in MB/s mode becomes 0.
								if (bandwidthInGbps) {
									long bandwidth = toStoredBandwidth(Float.parseFloat(value));
									bandwidth = Math.min(maxBandwidth, Math.max(bandwidth, 0));
									value = Long.toString(bandwidth);
								} else {
									long bandwidth = Math.min(maxBandwidth, Math.max(Math.round(Float.parseFloat(value)), 0));
									value = Long.toString(bandwidth);
								}
								
							} else if (((qosColumn == Column.R_AVG_BURST) || (qosColumn == Column.W_AVG_BURST)) && 
								    !value.isEmpty()) {
								value = clampBurstLength(value, targetNodeRow.getNode());
							}
							// The put and the serialization happen only after every parse
							// succeeds; on NumberFormatException the entry is left as it was and
							// the edit is dropped without a message.
							tableEntry.put(qosColumn.toString(), value);
							pathData.serializeConnections(targetNodeRow.getName());
						} catch (NumberFormatException ex) {
						}
					}
					break;
				}

				default: {
					// Data width, TDATA_NUM_BYTES and TDEST_WIDTH can be written on any row; the
					// other columns only on top-level rows.
					if (qosColumn != Column.DATA_WIDTH && qosColumn != Column.TDATA_NUM_BYTES
							&& qosColumn != Column.TDEST_WIDTH && !pathNode.isTopLevel()) {
						return;
					}
					NocInterface node = pathNode.getNode();
					// The value is written to the interface object and also to pathData under the
					// row's name, so the cell and the stored bus interface agree.
					node.setParam(qosColumn.toString(), aValue.toString());
					pathData.setBusifParam(pathNode.getName(), qosColumn.toString(), aValue.toString());
				}
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			PathNode pathNode = (PathNode) getTypedRow(rowIndex);
			if (pathNode != null) {
				// Ownership is checked before any column, so a path the NoC does not own is
				// read-only in every column.
				if (pathNode.getOwnership().startsWith("no"))
					return false;

				Column qosColumn = Column.getColumns().get(columnIndex);
				switch (qosColumn) {
					case DESCRIPTION:
						return false;
					case R_TRAFFIC_CLASS:
					case W_TRAFFIC_CLASS:
						// Traffic classes are set on targets only, and not on INI targets.
						return pathNode.isTopLevel() && !pathNode.isHbmNode();

					case DATA_WIDTH:
						return pathNode.getNode() != null;
					case WOC: {
						if (pathNode.isTopLevel())
							return false;
						PathNode targetNodeRow = (PathNode) pathNode.getParent();
						// WOC is editable only on sources of an HBM AXI target, the same test
						// getValueAt uses.
						return (targetNodeRow != null) && isHbmAxiPort(targetNodeRow.getNode());
					}
					case OWNS_PATH:
						return false;
					// There is no return for top-level rows, so they fall into the bandwidth case
					// and get false.
					case EXGROUP:
						if (!pathNode.isTopLevel())
							return true;
					case RBW:
					case WBW:
						return !pathNode.isTopLevel();
					case R_AVG_BURST:
					case W_AVG_BURST: {
						return !pathNode.isTopLevel();
					}
					case TDATA_NUM_BYTES:
					case TDEST_WIDTH:
							return true;
					case SEPARATE_GROUP: {
						return !pathNode.isTopLevel();
					}
					case HIGH_PRIORITY_ROUTING: {
						if (pathNode.isTopLevel())
							return false;
						PathNode targetNodeRow = (PathNode) pathNode.getParent();
						// Only pairs allowed for high-priority routing are editable
						return (targetNodeRow != null) ? pathData.isHighPriorityPair(targetNodeRow.getNode().getName(), pathNode.getNode().getName()) : false;
					}
					default:
						// The remaining columns, the rate limiters and maximum burst lengths, are
						// editable only on target rows.
						return pathNode.isTopLevel();
				}
			}
			return false;
		}

		@Override
		public int getMinimumWidth(int columnIndex) {
			return -1;
		}

		@Override
		public int getPreferredWidth(int columnIndex) {
			Column qosColumn = Column.getColumns().get(columnIndex);
			// Only the data-width column asks for a specific width; every other column returns -1.
			if (qosColumn == Column.DATA_WIDTH) {
				return 70;
			} else {
				return -1;
			}
		}

		@Override
		public int getMaximumWidth(int columnIndex) {
			return -1;
		}
	}

	/**
	 * Rebuilds the combo list from the row interface's options each time editing starts.
	 * isCellEditable enables these columns only on rows that have an interface, so getNode() is
	 * non-null here.
	 */
	private class ValueComboEditor extends ComboCellEditor {
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			JComboBox comboBox = (JComboBox) editorComponent;
			table.getModel().getValueAt(row, column);
			DefaultComboBoxModel currentModel = new DefaultComboBoxModel();
			// Streaming tables have no read traffic class column
			String strColumn = Column.getColumns()
				.get(pathData.isAxisNoc() ? column + 1 : column).toString();
			PathNode rowObj = (PathNode)table3.getRowAt(row);
			String currValue = rowObj.getNode().getFirstParam(strColumn);
			for (String item : rowObj.getNode().getParamOptions(strColumn)) {
				currentModel.addElement(item);
			}
			comboBox.setModel(currentModel);
			// A current value missing from the options is appended so that it can still be
			// selected rather than silently replaced.
			if (!rowObj.getNode().getParamOptions(strColumn).contains(currValue)) {
				comboBox.addItem(currValue);
			}
			comboBox.setSelectedItem(currValue);
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}
	}
	
	/**
	 * Looks up only top-level rows by name and rebuilds their children from the current
	 * connections. The new children have empty ownership until recomputeOwnership runs. An unknown
	 * name does nothing.
	 */
	public void refreshNode(String nodeName) {
		pathData.getConnectionsOf(nodeName);
		PathNode mn = null;
		for (PathNode row : (List<PathNode>) treeModel.getRows(false)) {
			if (row.getName().equals(nodeName)) {
				mn = row;
				break;
			}
		}
		if (mn == null)
			return;
		mn.removeAllChildren();
		addChildren(mn);
		return;
	}
}
