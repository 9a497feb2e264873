/*
 * Displays a list of BEL pins in a sortable, filterable table inside an iterator-driven dialog.
 * The dialog hands over an iterator through doRemove, and the inner model copies it into its pin
 * list and fires a table event. getObjectAt and labelOf then read rows back as BelPin objects. The
 * model reads placeApi, which the constructor sets before creating the model, to fill the cell-pin
 * column. A red note panel below the table starts hidden and is shown or hidden through
 * setNoteVisible.
 */
package ui.dialog.tables;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.swing.FontUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.ahier.Terminal;
import ui.data.device.bel.BelPin;
import ui.data.device.bel.ElementPin;
import ui.data.device.site.Site2;
import ui.data.place.PlaceApi;
import ui.dlg.base.SimpleIteratorDialog;
import ui.menu.HighlightMenuBuilder;
import ui.resources.PAResource3;
import ui.utils.swing.textfield.NumberedTextArea;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;

public final class BelPinsPanel extends SimpleIteratorDialog {
    private BelPinTableModel model;
    private PlaceApi placeApi;
    private JPanel notePanel;

    public BelPinsPanel(FloorplanView mgr) {
        super(mgr, true, PAResource3.PlaceLocPinTablePanel_PLACE_LOC_PIN_TABLE);
        String s = "Place Loc Pin Table";
        // Taken from the project data once, and used by the model's cell-pin column on every
        // getValueAt call.
        placeApi = source.getProjectData().getPlaceApi();
        model = new BelPinTableModel();
        setModel(model);
        buildNotePanel();
    }

    @Override
    protected FilterableTable2 initTable2() {
        // The new table is stored in the inherited table2 field as well as returned, so
        // createTable and the base dialog share one instance.
        table2 = new FilterableTable2(getResource()) {
            @Override
            public String getColumnSettingsKey() {
                return "BEL_PIN_TABLE_COLUMNS";
            }

            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                // A fresh renderer is built for each column; only the first column, the pin name,
                // gets icon handling.
                return new BaseCellRenderer(BelPinsPanel.this) {
                    @Override
                    protected boolean isIconColumn(int column) {
                        return column == 0; // COL_NAME
                    }
                };
            }
        };

        return table2;
    }

    @Override
    protected void populateMenu(JPopupMenu menu) {
        // The properties item and selection menus act on the objects the dialog returns from
        // getAllObjects.
        HighlightMenuBuilder mb = new HighlightMenuBuilder(source,
                getAllObjects());
        menu.add(mb.propertiesItem());
        menu.addSeparator();
        mb.addSelectionMenus(menu);
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        // The pin list is emptied in place, so the event is needed to make the table drop its
        // rows; without it the view would keep the old row count and read past the empty list.
        model.pins.clear();
        model.fireTableDataChanged();
    }

    @Override
    protected String labelOf(SelectableObject selectable) {
        // The selectable must be a BelPin; any other type makes the cast throw ClassCastException.
        return ((BelPin) selectable).getInfo(true);
    }

    @Override
    public void doRemove(Iterator pi)
    {
        // Replaces the whole table content with the iterator's items instead of removing single
        // rows.
        model.fill(pi);
    }

    /**
     * @return the object at given index in the table
     */
    @Override
    public SelectableObject getObjectAt(int index)
    {
        // Index is a model row; a value outside 0 to size-1 throws IndexOutOfBoundsException from
        // the list.
        return model.pinAt(index);
    }

    /**
     * Build the note panel displayed below the BEL panel if necessary
     */
    private void buildNotePanel()
    {
        ((BorderLayout)getLayout()).setVgap(5);

        // Uses 5-pixel gaps, matching the 5-pixel vertical gap set on the dialog's own
        // BorderLayout just before.
        notePanel = new JPanel(new BorderLayout(5, 5));

        String note = "NOTE: Too many objects of this type exist for display. To see the complete list, please use the Tcl command 'get_bel_pins -of [get_selected_objects]' in the Tcl console window.";
        NumberedTextArea noteText = new NumberedTextArea(note, false, false,
                PAResource3.PlaceLocPinTablePanel_NOTE_TOO_MANY_OBJECTS_OF_THIS_TYPE);

        noteText.setForeground(Color.RED);
        // Italic, 11-point font derived from the dialog's current font.
        noteText.setFont(FontUtils.getCachedDerivedFont(getFont(), Font.ITALIC, 11));
        noteText.setLineWrap(true);
        noteText.setMargin(new Insets(1, 1, 1, 1));

        notePanel.add(new ScrollPane(noteText), BorderLayout.CENTER);
        // Placed in the dialog's SOUTH region, below the table.
        add(notePanel, BorderLayout.SOUTH);

        // Hidden by default; callers reveal it with setNoteVisible(true) when the list is too
        // long.
        notePanel.setVisible(false);
    }

    public void setNoteVisible(boolean show)
    {
        notePanel.setVisible(show);
    }

    @Override
    protected SortableTable createTable()
    {
        return initTable2();
    }

    //--- Model ---//

    private class BelPinTableModel extends AbstractTableModel {
        private static final int COL_NAME = 0;
        private static final int COL_DIRECTION = 1;
        private static final int COL_BEL	= 2;
    	private static final int COL_SITE_WIRE	= 3;
    	private static final int COL_CELL_PIN	= 4;
    	/**
    	 * Column count, one past the last column index, so getColumnCount reports 5 columns.
    	 */
    	private static final int COL_COUNT	= 5;

        private ArrayList<BelPin> pins;

        public BelPinTableModel() {
        	pins = new ArrayList<BelPin>();
        }

        public int getRowCount() {
            return pins.size();
        }

        /**
         * Any index outside 0 to 4 gets a single space as its header.
         */
        public String getColumnName(int column) {
        	switch(column) {
            case COL_NAME: return "Name";
            case COL_DIRECTION: return "Direction";
            case COL_BEL: return "BEL";
        	case COL_SITE_WIRE: return "Site Wire";
        	case COL_CELL_PIN: return "Cell Pin";
        	default: return " ";
        	}
        }

        /**
         * Every column, cell pin included, is declared as String for sorting and rendering.
         */
        public Class getColumnClass(int column) {
            switch (column) {
	        	default: return String.class;
        	}
        }

        public int getColumnCount() {
            return COL_COUNT;
        }

        public Object getValueAt(int row, int column) {
        	BelPin belPin = pins.get(row);
        	Object value = null;
            switch (column) {
                case COL_NAME: value = belPin.getName();   break;
                // Input is tested before output, so a pin that reports both is shown as IN; a pin
                // that is neither is shown as INOUT.
                case COL_DIRECTION:
                    ElementPin ePin = belPin.getElementPin();
                    if (ePin.isInput()) {
                        value = Terminal.Direction.IN.label;
                    } else if (ePin.isOutput()) {
                        value = Terminal.Direction.OUT.label;
                    } else {
                        value = Terminal.Direction.INOUT.label;
                }
                break;
                case COL_BEL: value = belPin.getBel().getName(); break;
                case COL_SITE_WIRE:
                	// A pin without a site wire leaves the cell value null, shown as an empty
                	// cell.
                	Site2 siteWire = belPin.getSiteWire();
					if(siteWire != null)
						value = siteWire.getName();
					break;
                case COL_CELL_PIN: value = belPin.getCellPin(placeApi);
            }
            return value;
        }

        public SelectableObject pinAt(int row) {
            return pins.get(row);
        }

        /**
         * Clears first, so a fill with an empty iterator leaves an empty table; an element that is
         * not a BelPin throws ClassCastException part way, leaving only the pins added so far.
         */
        public void fill(Iterator it) {
            pins.clear();
            while(it.hasNext()) {
                BelPin bp = (BelPin)it.next();
                pins.add(bp);
            }
            // An event built from the source alone marks all rows as changed, so the table rereads
            // every row.
            fireTableChanged(new TableModelEvent(this));
        }
    } // end Model
}
