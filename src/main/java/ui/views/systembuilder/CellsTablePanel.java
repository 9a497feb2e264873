/*
 * Lists cells (AnchorNode items) in a table with Name, Parent path and Type columns. The
 * constructor sets tableType to 3 before createModel runs, and that value is passed on to
 * CellsTableModel as its column count. loadRows keeps only the AnchorNode items from the source,
 * and getValueAt works out each cell from the row's object.
 */
package ui.views.systembuilder;

import java.util.Iterator;

import javax.swing.event.TableModelEvent;

import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.resources.Strings2;

public class CellsTablePanel extends SystemBuilderTablePanel
{
	private static final int COLUMN_COUNT_UNUSED = 1;

	private static final int COLUMN_UNUSED = 2;

	public CellsTablePanel(BlockDesignView designView)
	{
		super(designView, Strings2.RSBBlockTablePanel_CELLS_TABLE);
		String name = "Cells table";

		// Must be set before createModel, which passes it to the model as the column count.
		tableType = 3;

		model = createModel();
		setModel(model);
	}

	@Override
	protected ObjectTableModel createModel()
	{
		return new CellsTableModel(tableType);
	}
	
	/**
	 *	Key to store/retrieve the column configuration.
	 */
	@Override
	protected String getColumnsResourceKey()
	{
		return "RSBBlockTable_Columns";
	}

	/**
	 *	Cells table model
	 */
	private static class CellsTableModel extends ObjectTableModel
	{
		public CellsTableModel(int columns)
		{
			super(columns);
		}

		/**
		 *	Load rows from a source
		 */
		@Override
		public void loadRows(Iterator source)
		{
			// Replaces all existing rows; items that are not AnchorNode are dropped, so a source
			// with no cells leaves the table empty.
			rows.clear();
			
			while (source.hasNext()) {
				DesignItem pNet = (DesignItem)source.next();
				if (pNet instanceof AnchorNode) {
					rows.add((AnchorNode)pNet);
				}
			}

			// Fires a whole-table change, since any number of rows may have been added or removed.
			fireTableChanged(new TableModelEvent(this));
		}

		@Override
		public String getColumnName(int column)
		{
			String key = "";
			switch (column)
			{
			// Columns outside 0 to 2 get an empty header.
			default:
				break;
			case 0:
				key = "Name";
				break;
			case 1:
				key = "Parent";
				break;
			case 2:
				key = "Type";
				break;
			}

			return key;
		}

		@Override
		public Class<?> getColumnClass(int column)
		{
			Class<?> clazz;
			switch (column)
			{
			case 0:
			case 1:
			case 2:
				clazz = String.class;
				break;
			default:
				clazz =  super.getColumnClass(column);
				break;
			}

			return clazz;
		}

		@Override
		public Object getValueAt(int row, int column)
		{
			SelectableObject o = rows.get(row);
			Object value = "";
			switch (column)
			{
			case 0:
				value = o.getName();
				break;
			case 1:
				// Rows that are not AnchorNode show an empty string in the Parent and Type
				// columns.
				if (o instanceof AnchorNode) {
					AnchorNode net = (AnchorNode)o;
					value = BlockDesign.getPathName((DesignItem)net.getParent().getItem());
				}
				break;
			case 2:
				if (o instanceof AnchorNode) {
					AnchorNode network = (AnchorNode)o;
					// The Type column is the node's "TYPE" property, looked up through the shared
					// projectModel.
					value =  network.getProperty("TYPE", SystemBuilderTablePanel.projectModel);
				}
				break;
			}

			return value;
		}
	}
}
