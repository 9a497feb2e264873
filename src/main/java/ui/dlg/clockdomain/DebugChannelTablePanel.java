/*
 * Shows the probe bits of a debug port as rows of name, net and driver cell in a sortable,
 * filterable table backed by ChannelTableModel. Rows are replaced as a whole by loadChannels.
 * getObjectAt maps a model row back to its ProbeBit, which serves selection, the popup's
 * properties item and the name column's icon.
 */
package ui.dlg.clockdomain;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.ProbeBit;
import ui.data.netlist.Net;
import ui.dlg.base.TreeBackedPanel;
import ui.menu.HighlightMenuBuilder;
import ui.resources.PaResource;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.ProjectDesignWindow;

/**
 * Debug Channel Table Panel
 */

public class DebugChannelTablePanel extends TreeBackedPanel {

	public final static int COLUMN_NAME = 0;
	public final static int COLUMN_NET = 1;
	public final static int COLUMN_DRIVER_CELL = 2;
	public final static int COLUMN_EXTRA = 3;

	private ChannelTableModel tableModel;

	public DebugChannelTablePanel(ProjectDesignWindow viewPrj) {
		super(viewPrj, true, PaResource.DebugChannelTablePanel_DEBUG_CHANNEL_TABLE);
		tableModel = new ChannelTableModel();
		setModel(tableModel);

		// The name column gets a renderer that adds the row object's icon to the text.
		table2.getColumnModel().getColumn(COLUMN_NAME).setCellRenderer(new ChannelIconRenderer());
	}


	/** Create the column table. */

	@Override
	protected FilterableTable2 initTable2() {
		// Assigns the field table2 as well as returning it; the constructor's renderer setup reads
		// table2.
		table2 = new FilterableTable2(getResource()) {
			@Override
			public String getLabel(){
				return "DEBUG_CHANNEL_TABLE_COLUMNS";
			}
		};
		return table2;
	}

	@Override
	public void doRemove(Iterator channels) {
		tableModel.loadChannels(channels);
	}

	/**
	 * Shows the given probe bits of a debug port, replacing the rows.
	 */
	public void loadChannels(Iterator<ProbeBit> channels) {
		tableModel.loadChannels(channels);
	}

	@Override
	public SelectableObject getObjectAt(int row) {
		// row is a model index; callers that start from the view must convert it first, as the
		// icon renderer does.
		return tableModel.channels.get(row);
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
		menu.add(new HighlightMenuBuilder(source, getSelectedObjects()).propertiesItem());
	}

	/**
	 * Return the Sortable Table View component
	 *
	 * @return the table view
	 */

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}

	private class ChannelTableModel extends AbstractTableModel {

		private ArrayList<ProbeBit> channels;

		public ChannelTableModel() {
			channels = new ArrayList<>();
		}


		/**
		 * Clears the rows, adds every element cast to ProbeBit, then fires a single data-changed
		 * event so the table redraws.
		 */
		public void loadChannels(Iterator channelIterator) {
			channels.clear();

			while (channelIterator.hasNext()) {
				ProbeBit channel = ((ProbeBit) ((SelectableObject)channelIterator.next()));
				channels.add(channel);
			}

			fireTableDataChanged();
		}

		public void setChannelsFromPort(DebugPort port) {
			channels = port.getProbeBits();
		}

		@Override
		public int getRowCount() {
			return channels.size();
		}

		@Override
		public int getColumnCount() {
			return 3;
		}

		@Override
		public String getColumnName(int columnIndex) {
			switch (columnIndex) {
			case 0:
				return "Name";
			case 1:
				return "Net";
			case 2:
				return "Driver Cell";
			default:
				return super.getColumnName(columnIndex);
			}
		}

		@Override
		public Class getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case COLUMN_NAME:
			case COLUMN_NET:
			case COLUMN_DRIVER_CELL:
				return String.class;
			default:
				return String.class;
			}
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			ProbeBit channel = channels.get(rowIndex);

			switch (columnIndex) {
			case 0:
				return channel.getDisplayName();
			case 1:
				return channel.getNetName(source.getHierarchyModel());
			case 2: {
				// The driver cell comes from the net on the channel's source terminal; when there
				// is no net the cell is empty.
				Net net = channel.getSourceTerm().getNet();
				if (net != null) {
					return source.getHierarchyModel().getDriverCellName(net);
				}
				else
					return "";
			}
			}

			// Reached only for a column index outside 0 to 2.
			return "<Error>";
		}
	}

	/**
	 * Custom renderer for channel and ports.
	 */


	private class ChannelIconRenderer extends NumberCellRenderer2 {

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {

			super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			// row is a view index; getModelRow converts it so the icon matches the right channel
			// after sorting or filtering.
			this.setIcon(source.getIcon((getObjectAt(table2.getModelRow(row))),true));
			return this;
		}
	}
}
