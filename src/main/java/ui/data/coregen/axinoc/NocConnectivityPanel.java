/*
 * Shows and edits a NoC connectivity matrix. It has one row per interface from noc.getMasters(),
 * and its columns are the row name, each interface from noc.getSlaves(), each memory-controller
 * port and each HBM pseudo channel. Check-box columns report whether the row's connection map
 * holds the column's target. Editing them goes through setValueAt, which updates the
 * EventLocation, applies the fanout, DDR channel and PS-port rules, and stores the serialized
 * result as the row's CONNECTIONS parameter. HBM columns hold text, and a mouse click sends "next"
 * to cycle a master through that pseudo channel's two ports.
 */
package ui.data.coregen.axinoc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.views.propertyeditor.TableCells;

public class NocConnectivityPanel extends SearchPanel {
	public NocConnectivityPanel(Resource2 cfg, EventLocation noc) {
		super(cfg);
		// Assigned before initLayout because building the model's columns and rows reads noc.
		this.noc = noc;
		initLayout();
	}
	private EventLocation noc;

	private void initLayout() {
		// The table must exist before initModel hands it the model. Its renderer and tooltip
		// overrides read the model field only later, when Swing calls them.
		createTable();
		initModel();
		setSearchShown(true);
		add(new ScrollPane(table));	
		table.reloadRows();
	}

	public void initModel() {
		model = new ConnectionTableModel();
		table.setModel(model);
	}

	/**
	 * Column targets: returns the NoC's slaves. All index arithmetic below counts these as the
	 * columns right after column 0.
	 */
	private Vector<NocInterface> getMasterList() {
		return noc.getSlaves();
	}

	/**
	 * Table rows: each row index is a position in noc.getMasters().
	 */
	private Vector<NocInterface> getRowList() {
		return noc.getMasters();
	}

	@Override
	public FilterController getFilterController() {
		return table;
	}

	private ConnectionTableModel model;
	public FilterableTable2 table;


	protected FilterableTable2 createTable() 
	{
		table = new FilterableTable2(getResource()) {

			@Override
			public String getLabel() {
				return "TABLE_COLUMNS";
			}

			@Override
			public TableCellRenderer createColumnRenderer(int modelColumn) {
				// Column 0 keeps the default renderer, and HBM pseudo-channel columns show
				// centered text such as "Port 2" or "-". Slave and memory-controller columns get
				// check boxes because their values are Booleans.
				if (modelColumn == 0)
					return super.createColumnRenderer(modelColumn);
				else if (model.isPseudoColumn(modelColumn)) {
						DefaultTableCellRenderer	cr = new DefaultTableCellRenderer();
						cr.setHorizontalAlignment(SwingConstants.CENTER);
						return cr;
				}
				else {
					TableCells.CheckBoxCellRenderer cr = new TableCells.CheckBoxCellRenderer();
					return cr;
				}

			}
			
			public String getTableHeaderToolTipText(int column) {
				// DDR port columns get the channel-mode note only when the NoC has a DDR memory
				// controller.
				if (model.isPortColumn(column) && noc.hasDdrMc())
					return "<html>A master can drive a single DDR5 Port in single channel mode<br> and two DDR5 Ports in dual channel mode</html>";
				else if (model.isPseudoColumn(column)) {
					// Numbers pseudo channels from twice the HBM_START_CHNL value; e.g. start 4
					// and pseudo offset 3 give 11, which is channel 5, pseudo channel 1.
					// Integer.parseInt throws NumberFormatException if the parameter is not a
					// decimal integer.
					int startChannel =  Integer.parseInt(noc.getHacModel().getParamValue("HBM_START_CHNL"));
					int channelPartition = startChannel*2 + model.portOffset(column);
					int channel = channelPartition/2;
					int pseudoChannelIndex = channelPartition%2;
					
					return "<html>HBM Channel "+Integer.toString(channel)+
							"<br> Pseudo Channel " + Integer.toString(pseudoChannelIndex) + 
							"<br> Each HBM channel has 2 pseudo channels, each with 2 ports<br> giving four ports per channel."+
							"<br> Each pseudo channel has one address aperture" +
						    "</html>";			
				}
				// Name and slave columns get no tooltip.
				return null;
			}
		};
		
		// Every click sends "next" to the model, but only HBM pseudo-channel columns act on it.
		// setValueAt returns early for column 0, and Boolean columns act only on Boolean values.
		table.addMouseListener( new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				int column = table.columnAtPoint(e.getPoint());
				// rowAtPoint and columnAtPoint return -1 for a point outside the cells, such as
				// below the last row.
				if (row < 0 || column < 0)
					return;
				String value = table.getValueAt(row, column).toString();
				// The column goes through convertColumnIndexToModel, so a moved header still
				// reaches the right model column; the row goes through the table's getActualRowAt.
				model.setValueAt("next", table.getActualRowAt(row), table.convertColumnIndexToModel(column));
			}
		});
		return table;
	}

	/**
	 * Model columns are laid out as 0 for the row name, 1 to S for the slaves, then M
	 * memory-controller port columns, then the HBM pseudo-channel columns. S and M are re-read
	 * from noc on every call, so the helpers stay consistent only while those lists match the
	 * columns built once in buildColumns.
	 */
	private class ConnectionTableModel extends AbstractTableModel 
	{
		private final int columnOffset = 0;
		public ConnectionTableModel() {
			buildColumns();
		}

		/**
		 * Memory-controller columns are titled from getMcPortLabels, while the index helpers count
		 * getMcPorts, so the two lists must be the same length.
		 */
		private void buildColumns() {
			columns = new ColumnModel();
			int colNumber = 0;
			columns.addColumn(new ColumnInfo(colNumber++, String.class, "")); 
			for (NocInterface si : getMasterList()) {
				columns.addColumn(new ColumnInfo(colNumber++, Boolean.class, si.getDisplayName()));
			}
			for (String portName : noc.getMcPortLabels()) {
				columns.addColumn(new ColumnInfo(colNumber++, Boolean.class, portName));
			}
			for (String reg : noc.getHbmHtmlLabels()) {
				columns.addColumn(new ColumnInfo(colNumber++, String.class, reg));
			}
		}

		private ColumnModel columns;

		@Override
		public int getRowCount() {
			return getRowList().size();
		}

		@Override
		public int getColumnCount() {
			return columns.getColumnCount();
		}

		@Override
		public String getColumnName(int modelColumn) {
			String colName = columns.getColumnName(modelColumn);
			// Slave columns (1 up to the slave count) show their category from masterTable in gray
			// under the name; an empty category leaves the plain name.
			if (modelColumn >= 1 &&
					modelColumn <= getMasterList().size()) {
				String kind = noc.inputTables.masterTable.categoryFor(getMasterList().get(modelColumn-1).getDefinition());
				if (!kind.isEmpty())
					colName = "<html>" + colName + "<br><center color=\"gray\">" + kind + "</center></html>";
			}
			return colName;
		}

		@Override
		public Class getColumnClass(int modelColumn) {
			return columns.getColumnClass(modelColumn);
		}

		public int toModelColumn(int viewColumn) {
			return columns.toModelColumn(viewColumn);
		}

		public int toViewColumn(int modelColumn) {
			return columns.toViewColumn(modelColumn);
		}

		public boolean isPortColumn(int modelColumn) {
			// e.g. with 3 slaves and 2 MC ports, model columns 4 and 5 give offsets 0 and 1 and
			// are port columns; column 6 gives 2 and is not.
			int portOffset = modelColumn-1-getMasterList().size();
			if (portOffset < 0) return false;
			if (portOffset < noc.getMcPorts().size())
				return true;
			else return false;
		}
		
		public int portOffset(int modelColumn) {
			// Position among the HBM pseudo-channel columns, negative for every earlier column;
			// with 3 slaves and 2 MC ports, model column 6 is offset 0.
			int offset = modelColumn-1-getMasterList().size()-noc.getMcPorts().size();
			return offset;
		}

		public boolean isPseudoColumn(int modelColumn) {
			return portOffset(modelColumn) >= 0;
		}


		@Override
		public Object getValueAt(int row, int modelColumn) {
			NocInterface master = getRowList().get(row);
			if (modelColumn == 0 )
			{
				String masterName = master.getDisplayName();
				// show the master's kind next to its name
				String kind = noc.axiInputsTable.categoryFor(master.getDefinition());
				if (kind.isEmpty())
					return masterName;
				else
					return "<html>"+masterName+" <span color=\"gray\">"+kind+"</span></html>";

			}
			else if (isPseudoColumn(modelColumn)) {
				// Each pseudo-channel column covers two entries of getHbmPorts, at 2*offset and
				// 2*offset+1. Even offsets label them Port 0 and Port 1, odd offsets Port 2 and
				// Port 3, so offset 3 reads ports 6 and 7 as Port 2 and Port 3. If both are
				// connected the first wins, and if neither is connected the cell shows "-".
				int offset = portOffset(modelColumn);
				int x = offset*2;
				String port1 = noc.getHbmPorts().get(x);
				if (noc.getConnectionsOf(master.getName()).containsKey(port1)) {
					if ((offset)%2 == 0)
						return "<html><span color=\"green\">Port 0</span></html>";
					return "<html><span color=\"green\">Port 2</span></html>";					
				}
				String port2 = noc.getHbmPorts().get(x+1);
				if (noc.getConnectionsOf(master.getName()).containsKey(port2)) {
					if ((offset)%2 == 0)
						return "<html><span color=\"blue\">Port 1</span></html>";
					return "<html><span color=\"blue\">Port 3</span></html>";					
				}
				return "-";
			}

			// The remaining columns are slaves, then MC ports indexed past the slaves; the cell is
			// true when the row's connection map holds that name.
			Vector<NocInterface> slaves = getMasterList();
			int slaveIndex = modelColumn-1;
			String slaveName;
			if (slaveIndex < slaves.size())
				slaveName = getMasterList().get(slaveIndex).getName();
			else {
				slaveIndex -= slaves.size();
				slaveName =  noc.getMcPorts().get(slaveIndex);
			}
			return noc.getConnectionsOf(master.getName()).containsKey(slaveName);	  	  
		}

		@Override
		public boolean isCellEditable(int row, int modelColumn) {
			if (modelColumn == 0)
				return false;
			// HBM columns are read-only here and change only through the click handler's "next".
			if (isPseudoColumn(modelColumn))
				return false;

			NocInterface master = getRowList().get(row);
			return true;
		}

		@Override
		public void setValueAt(Object value, int row, int modelColumn) 
		{
			if (modelColumn == 0)
				return;
			 // Cycles one pseudo channel through three states: no port, then the first port, then
			 // the second port, then back to none. e.g. with only the first port connected, a
			 // click removes it and adds the second.
			 if (isPseudoColumn(modelColumn) && value.equals("next")) {
				NocInterface master = getRowList().get(row);
				int offset = portOffset(modelColumn)*2;
				String port0 = noc.getHbmPorts().get(offset);
				String port1 = noc.getHbmPorts().get(offset+1);
				Boolean hasPort0Conn = noc.getConnectionsOf(master.getName()).containsKey(port0);
				Boolean hasPort1Conn = noc.getConnectionsOf(master.getName()).containsKey(port1);
				if (hasPort0Conn) {
					noc.removeConnection(master.getName(), port0);
					noc.addConnectionAndSerialize(master.getName(), port1, master.isIni(), false);
				} else {
					if (hasPort1Conn) {
						noc.removeConnection(master.getName(), port1);
					} else {
						noc.addConnectionAndSerialize(master.getName(), port0, master.isIni(), false);
					}
				}

				noc.refreshConnections(master.getName());
			} else if (value != null && value instanceof Boolean)
			{
				NocInterface master = getRowList().get(row);

				Vector<NocInterface> slaves = getMasterList();
				int slaveIndex = modelColumn-1;
				boolean inferred = false;
				boolean isSlavePs = false;
				String slaveName;
				// inferred and isSlavePs are set only for slave columns; port columns keep false
				// for both.
				if (slaveIndex < slaves.size()) {
					NocInterface slave = getMasterList().get(slaveIndex);
					inferred = slave.isIni();
					slaveName = slave.getName();
					isSlavePs = noc.isPsPort(slave.getDefinition());
				}
				else {
					slaveIndex -= slaves.size();
					// Past the MC ports, the index falls back to getHbmPorts, counted one entry
					// per column.
					if (slaveIndex < noc.getMcPorts().size())
						slaveName = noc.getMcPorts().get(slaveIndex);
					else 
						slaveName = noc.getHbmPorts().get(slaveIndex-noc.getMcPorts().size());
				}
				if ((Boolean)value) 
				{   //add fanout restrictions
					// On an AXI-stream NoC with more than one slave, non-inter-NoC masters of
					// category pl or pl_hbm are capped at 16 connections. With 16 already present,
					// a dialog is shown, CONNECTIONS is reset from removeConnection for the
					// target, and nothing is added. Other masters skip the cap and call
					// initConnections instead.
					if (noc.isAxisNoc() && noc.getSlaves().size() > 1) {
						String kind = noc.axiInputsTable.categoryFor(master.getDefinition());
						String fanoutEnabledStr = noc.getHacModel().getParamValue("ENABLE_FANOUT");
						boolean skipCheck = master.isIni() || !(kind.equalsIgnoreCase("pl")
								|| kind.equalsIgnoreCase("pl_hbm")) ;

						if (skipCheck) 
							noc.initConnections(master.getName());
						if (!skipCheck && noc.getConnectionsOf(master.getName()).size() >= 16) {
							JOptionPane.showMessageDialog(null, 
									"The maximum NoC fanout is 16 for AXI streams", 
									"NoC", JOptionPane.INFORMATION_MESSAGE);
							master.setParam("CONNECTIONS", noc.removeConnection(master.getName(),slaveName));
							return;
						} 
					}
					if (noc.getMcPorts().contains(slaveName)) {
						// Without two-channel DDR, a master keeps at most one MC port: checking
						// one port removes the master's connections to every other port.
						if (!noc.isTwoChannelDdr()) { //single channel restriction
							for (String portName:noc.getMcPorts())
								if (!portName.equals(slaveName))
									noc.removeConnection(master.getName(),portName);
						}
					}
					// A PS-port target triggers initConnections first; any other target removes
					// the master's connections to every PS-port slave.
					if (isSlavePs) {
						noc.initConnections(master.getName());
					}
					else {
						for (NocInterface s: slaves)
							if (noc.isPsPort(s.getDefinition()))
								noc.removeConnection(master.getName(),s.getName());
					}

					// addConnectionAndSerialize and removeConnection both return the serialized
					// list stored as CONNECTIONS, which keeps the interface parameter in step with
					// the connection map.
					String serializedConns = noc.addConnectionAndSerialize(master.getName(), slaveName, master.isIni(), inferred);
					master.setParam("CONNECTIONS", serializedConns);
				} else {
					String serializedConns = noc.removeConnection(master.getName(), slaveName);
					master.setParam("CONNECTIONS", serializedConns);
				}

				// Each Boolean edit ends by refreshing the master's connections and recomputing
				// destination IDs.
				noc.refreshConnections(master.getName());
				noc.updateDestIds();
			}
		}
	}

}
