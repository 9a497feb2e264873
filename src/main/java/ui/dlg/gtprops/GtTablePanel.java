/*
 * Shows a single-column table of Gt objects in a dialog built on SimpleIteratorDialog. The private
 * GtTableModel holds the rows. doRemove replaces them all from an iterator, getObjectAt reads one
 * back by row index, and onCleanup empties them. The table comes from initTable2, whose renderer
 * gives the name column an icon. The right-click menu is built from every object that
 * getAllObjects returns.
 */
package ui.dlg.gtprops;

import com.jidesoft.grid.SortableTable;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.labtools.sio.Gt;
import ui.dlg.base.SimpleIteratorDialog;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.menu.HardwareMenu;
import ui.resources.PAResource;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;

@SuppressWarnings({ "rawtypes" })
public final class GtTablePanel extends SimpleIteratorDialog {

    // Created in the constructor and handed to setModel, so every row read and every row
    // replacement goes through this one instance.
    private GtTableModel gtModel;

    public GtTablePanel(ProjectDesignWindow view) {
	super(view, true,
		PAResource.HardwareSioGtTablePanel_HARDWARE_SIO_GT_TABLE);
	this.gtModel = new GtTableModel();
	setModel(this.gtModel);
    }

    @Override
    protected FilterableTable2 initTable2() {
	table2 = new FilterableTable2(getResource()) {
	    public String getColumnsKey() {
		return "HW_SIO_GT_TABLE_COLUMNS";
	    }

	    public TableCellRenderer createColumnRenderer(int column) {
		// Only column 0 gets an icon; getValueAt returns the Gt itself there, not a string, so the
		// renderer has the object to draw.
		return new BaseCellRenderer(GtTablePanel.this) {
		    protected boolean isIconColumn(int column) {
			switch (column) {
			case GtTableModel.COLUMN_NAME:
			    return true;
			default:
			    return false;
			}
		    }
		};
	    }
	};

	return table2;
    }

    @Override
    public String getName() {
	return "GTs";
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
	ArrayList<SelectableObject> selected = getAllObjects();
	HardwareMenu hardwareMenu = new HardwareMenu(source, selected);

	menu.add(hardwareMenu.propertiesItem());

	menu.addSeparator();

	hardwareMenu.populateSelectMenu(menu);

	menu.addSeparator();
    }

    @Override
    public void onCleanup() {
	super.onCleanup();
	// Drops the model's references to Gt objects without firing a table event.
	this.gtModel.gts.clear();
    }

    @Override
    protected String labelOf(SelectableObject t) {
	Gt gt = (Gt) t;
	return gt.getInfo(true);
    }

    @Override
    public void doRemove(Iterator iterator) {
	// Replaces the whole row list with the iterator's items in iterator order and fires a full
	// table change; any item that is not a Gt makes the cast in setGts throw.
	gtModel.setGts(iterator);
    }

    @Override
    public SelectableObject getObjectAt(int index) {
	return gtModel.getGt(index);
    }

    private static class GtTableModel extends AbstractTableModel {

	private final static int COLUMN_NAME = 0;
	private final static int COLUMN_SPACER = 1;

	private ArrayList<Gt> gts = new ArrayList<Gt>();

	public int getRowCount() {
	    return gts.size();
	}

	public String getColumnName(int column) {
	    switch (column) {
	    case COLUMN_NAME:
		return "Name";
	    default:
		return " ";
	    }
	}

	public Class getColumnClass(int column) {
	    switch (column) {
	    default:
		return String.class;
	    }
	}

	public int getColumnCount() {
	    return 1;
	}

	public Object getValueAt(int row, int column) {
	    // Rows index straight into gts, so an out-of-range row throws IndexOutOfBoundsException
	    // rather than returning null.
	    Gt gt = gts.get(row);
	    switch (column) {
	    case COLUMN_NAME:
		return gt;
	    }
	    return null;
	}

	public SelectableObject getGt(int row) {
	    return gts.get(row);
	}

	public void setGts(Iterator iterator) {
	    this.gts.clear();
	    while (iterator.hasNext()) {
		this.gts.add((Gt) iterator.next());
	    }
	    fireTableChanged(new TableModelEvent(this));
	}

    }

    protected SortableTable createTable() {
	return initTable2();
    }

}
