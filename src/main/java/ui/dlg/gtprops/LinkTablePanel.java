/*
 * Shows a single-column table of Link objects and keeps it in step with link deletions reported on
 * the event bus. The private LinkTableModel holds the rows. doRemove replaces them from an
 * iterator, getObjectAt reads one by index, and handleTclEvent removes a deleted link. The
 * listener is added in the constructor and removed in cleanup, and onCleanup empties the rows.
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
import ui.data.labtools.sio.Link;
import ui.dlg.base.SimpleIteratorDialog;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.menu.HardwareMenu;
import ui.resources.PAResource;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;

@SuppressWarnings({ "rawtypes" })
public final class LinkTablePanel extends SimpleIteratorDialog {

    private LinkTableModel linkModel;

    public LinkTablePanel(ProjectDesignWindow view) {
	super(view, true,
		PAResource.HardwareSioLinkTablePanel_HARDWARE_SIO_LINK_TABLE);
	this.linkModel = new LinkTableModel();
	setModel(this.linkModel);

	// Registered here, so deletions are seen for the panel's whole life until cleanup runs.
	EventBus.getInstance().addListener(EventType.HW_SIO_LINK_DELETE, null, this);
    }

    @Override
    protected FilterableTable2 initTable2() {
	table2 = new FilterableTable2(getResource()) {
	    public String getColumnsKey() {
		return "HW_SIO_LINK_TABLE_COLUMNS";
	    }

	    public TableCellRenderer createColumnRenderer(int column) {
		return new BaseCellRenderer(LinkTablePanel.this) {
		    protected boolean isIconColumn(int column) {
			switch (column) {
			case LinkTableModel.COLUMN_NAME:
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
	return "Links";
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
	this.linkModel.links.clear();
    }

    @Override
    protected String labelOf(SelectableObject t) {
	Link link = (Link) t;
	return link.getInfo(true);
    }

    @Override
    public void doRemove(Iterator iterator) {
	// Replaces every row with the iterator's items in order and fires a full table change; each
	// item has to be a Link.
	linkModel.setLinks(iterator);
    }

    @Override
    public SelectableObject getObjectAt(int index) {
	return linkModel.getLink(index);
    }

    private static class LinkTableModel extends AbstractTableModel {

	private final static int COLUMN_NAME = 0;
	private final static int COLUMN_SPACER = 1;

	/**
	 * Row order is the order the iterator supplied; getValueAt returns the Link itself for column
	 * 0 so the renderer can draw it with its icon.
	 */
	private ArrayList<Link> links = new ArrayList<Link>();

	public int getRowCount() {
	    return links.size();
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
	    Link link = links.get(row);
	    switch (column) {
	    case COLUMN_NAME:
		return link;
	    }
	    return null;
	}

	public SelectableObject getLink(int row) {
	    return links.get(row);
	}

	public void setLinks(Iterator iterator) {
	    this.links.clear();
	    while (iterator.hasNext()) {
		this.links.add((Link) iterator.next());
	    }
	    fireTableChanged(new TableModelEvent(this));
	}
	
	public void removeLink(Link link) {
	    // Removing a link that is not listed fires no event; List.remove drops only the first
	    // equal entry.
	    if (this.links.contains(link)) {
		this.links.remove(link);
		fireTableChanged(new TableModelEvent(this));
	    }
	}

    }

    public void handleTclEvent(TclEvent event) {
	switch ((EventType) event.getType()) {
	case HW_SIO_LINK_DELETE:
	    // Only the non-post form of the delete event removes a row; other forms are ignored.
	    if (event.isNotPostEvent()) {
		// The match relies on Link.equals, so a Link built from the event's pointer has to compare
		// equal to the one in the table.
		this.linkModel.removeLink(new Link(event.getFirstDataPtr()));
	    }
	    break;
	}
    }
    
    @Override
    public void cleanup() {
	// Unregisters the listener added in the constructor before the superclass cleanup.
	EventBus.getInstance().removeListener(this);
	super.cleanup();
    }
    
    protected SortableTable createTable() {
	return initTable2();
    }
    
}
