/*
 * Shows a model table's cells in a JIDE sortable table backed by a span model, with one editor or
 * renderer component per cell. The constructor and each onPreUpdate call rebuild everything when
 * the model marks the table modified or no layout exists yet: cell locations are recomputed, the
 * span model is resized to the visible counts, and layoutCells creates the components, adds the
 * spans and grows column widths and row heights to fit. The editor, renderer and editability
 * lookups walk the same cell list again. They match a location against each cell's start or span
 * rectangle and pick a component by counting cells in the order layoutCells added them. When the
 * table has a header, model row 0 becomes the column header, so table row r is model row r + 1,
 * and a right-click offers an export built from the displayed values.
 */
package ui.data.coregen.editors;

import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.DefaultSpanTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.StyledTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PaResourceKey;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.table.JTableUtils;
import ui.xpeguajni.CellsInTable;
import ui.xpeguajni.CellsInTableIterator;
import ui.xpeguajni.CellsInTableVector;
import ui.xpeguajni.GraphNode;
import ui.xpeguajni.GuiWidgetType;
import ui.xpeguajni.XPG_GuiImage;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_GuiTable;
import ui.xpeguajni.XPG_GuiText;
import ui.xpeguajni.XPG_JModel;

/**
 *
 * Table that displays the cells of a model table. The cells, their locations and their
 * spans come from the model; the table builds an editor and/or renderer for each cell
 * and is rebuilt whenever the model reports the table as modified.
 *
 */

public class ParamTable2 extends SortableTable implements ParamWidget {

    // Model (hierarchy)
    XPG_JModel model ;

    // The table displays what is in the model. If the model changes 
    // then the table changes accordingly.	
    protected XPG_GuiTable guiTable;	// Gui component.
    /**
     * Holds the row and column counts and the cell spans; since it is the table's own model, its
     * counts are table rows, which exclude the header row when the table has a header.
     */
    protected DefaultSpanTableModel spanModel ;
    private ArrayList<Integer> pendingRows ;
    private ArrayList<Integer> pendingCols ;

    // One entry per laid out cell
    ArrayList<TableCellRenderer> renderers ;
    /**
     * Filled only for param cells, in the iteration order of the model's cell list; getCellEditor
     * relies on that order when it picks an entry by counting param cells.
     */
    ArrayList<TableCellEditor> editors ;

    /**
     * Set to true at the end of the first rebuild in onPreUpdate; it also keeps the popup listener
     * from being added more than once.
     */
    private boolean layoutDone ;	// flag used for initial layout.

    /**
     *
     * Panel holding the table header and the table, used when the table has a header.
     */
    private JPanel headerPanel ;

    /**
     * Binds the table to the model and performs the initial layout.
     *
     */
    public ParamTable2(XPG_JModel param, XPG_GuiTable table) {

	model = param ;

	// Need to trip off the layout process
	layoutDone = false ;

	guiTable = table ;

	pendingCols = new ArrayList<Integer>() ;
	pendingRows = new ArrayList<Integer>() ;

	spanModel = new DefaultSpanTableModel() ;

	setModel(spanModel) ;

	// JIDE editing options: editing starts as soon as a cell is acted on, the editor component
	// takes the focus, and its text is not preselected.
	setAutoSelectTextWhenStartsEditing(false);
	setAlwaysRequestFocusForEditor(true);
	setAutoStartCellEditing(true);

	// From here on the model calls onUpdate and onPreUpdate on this table when it changes.
	model.addListener(this) ;

	// Create the span model with defaults, ie this merely adds vectors not cells.
	//
	if (guiTable.hasTableHeader()) {
	    // With a header, the model's first row becomes the column header, so the table body holds
	    // one row fewer; the first rebuild in onPreUpdate replaces these counts with the visible
	    // counts.
	    spanModel.setRowCount(guiTable.getMaxRows() - 1) ;
	} else {
	    spanModel.setRowCount(guiTable.getMaxRows());
	}

	spanModel.setColumnCount(guiTable.getMaxColumns());
	
	// layoutDone is still false, so this call rebuilds at once unless the table is hidden; in that
	// case the first layout waits for an update that finds it visible.
	onPreUpdate(model); // initial layout

    }
    /**
     *
     * Layout all the cells of the table.
     *
     */
    protected void layoutCells() {

	// Runs only from onPreUpdate, after computeCellLocations and the span model reset, so the
	// locations and column count it reads are current. Each call replaces the editor and renderer
	// lists.
	int col = 0 ;

	// Start with minimal column widths, they grow to fit the cell contents below.
	for (col = 0; col < getColumnCount(); col++) {
	    // Widths only ever grow further down, so resetting them first is what lets a rebuild also
	    // narrow a column.
	    getColumnModel().getColumn(col).setPreferredWidth(2);
	}

	// Without the grid, no lines are drawn; with it, the border and the grid share one light gray.
	if (!guiTable.isGridDisplayed()) {
	    setShowGrid(false);
	} else {
	    setBorder(ComponentUtils.createLineBorderColor(Color.LIGHT_GRAY)) ;
	    setGridColor(Color.LIGHT_GRAY) ;
	}

	// New lists are filled in cell iterator order, which getCellEditor and getCellRenderer repeat
	// when they count entries.
	renderers = new ArrayList<TableCellRenderer>() ;
	editors = new ArrayList<TableCellEditor>() ;

	CellsInTableVector cells = guiTable.getCellsInTable() ;
	CellsInTableIterator itr = cells.createIterator() ;

	while (itr.hasNext()) {

	    CellsInTable cell = itr.nextCell() ;
	    // The concrete type of the cell's GUI object chooses the branch below: param, text or
	    // image. Any other type adds no component.
	    GraphNode guiNode = (GraphNode) XPG_JModel.downcastGuiCommon(cell.getGuiObj()) ;

	    // Content size starts at zero, so a cell that gets no component never widens its column;
	    // lcolwidth and lrowheight are the current size of the cell's first column and row.
	    int lcontwidth = 0,lcontheight = 0,lcolwidth,lrowheight;

	    if (cell.get_newrow1() == -1) {
		continue; // cell has no location
	    }

	    lcolwidth = getColumnModel().getColumn(cell.get_newcol1()).getPreferredWidth() ;
	    if (!guiTable.hasTableHeader()) {
		lrowheight = getRowHeight(cell.get_newrow1()) ;
	    } else {
		// With a header, model row r is table row r - 1.
		lrowheight = getRowHeight(cell.get_newrow1() - 1) ;
	    }

	    // The widget type decides which editor is created for a param.
	    if (guiNode instanceof XPG_GuiParam) {
		XPG_GuiParam param = (XPG_GuiParam) guiNode ;

		GuiWidgetType xpgWidget = param.getWidgetType() ;

		int curRow = cell.get_newrow1() ;
		int curCol = cell.get_newcol1() ;

		// A propagated param gets ParamTableCellEditor whatever its widget type; as in every param
		// branch, the same object serves as both editor and renderer.
		if (param.getPropagation().isPropagated()) {// if this param is propagated 
		    ParamTableCellEditor propagatedEditor = new ParamTableCellEditor(model, param) ;
		    editors.add((TableCellEditor) propagatedEditor) ;
		    renderers.add((TableCellRenderer) propagatedEditor) ;
		    lcontwidth = (propagatedEditor.getPreferredWidth()) ;
		    lcontheight = (propagatedEditor.getPreferredHeight()) ;			
		} else {
		    // Text edit, spin box and extended text field all use ParamCellEditor5, the same class
		    // that the file open dialog uses below.
		    if (xpgWidget.equals(xpgWidget.XPG_GUI_TEXT_EDIT) ||
			    xpgWidget.equals(xpgWidget.XPG_GUI_SPIN_BOX) || 
			    xpgWidget.equals(xpgWidget.XPG_GUI_EXTENDED_TEXT_FIELD)) {

			ParamCellEditor5 textEditor = new ParamCellEditor5(model, param);
			editors.add((TableCellEditor) textEditor) ;
			renderers.add((TableCellRenderer) textEditor) ;
			lcontwidth = (textEditor.getEditorWidth()) ;
			lcontheight = (textEditor.getEditorPreferredHeight()) ;

		    } else if (xpgWidget.equals(xpgWidget.XPG_GUI_COMBO_BOX) ||
			    xpgWidget.equals(xpgWidget.XPG_GUI_RADIO_GROUP)) {

			StyledTableCellRenderer styledRenderer = new StyledTableCellRenderer();
			// The last argument is false here and true for the editable combo box; otherwise both
			// branches build the same editor, each with its own StyledTableCellRenderer.
			ParamCellEditor3 comboEditor = new ParamCellEditor3(styledRenderer, model, param, false );
			renderers.add((TableCellRenderer) comboEditor) ;
			editors.add((TableCellEditor) comboEditor) ;
			lcontwidth = (comboEditor.getPreferredWidth()) ;
			lcontheight = (comboEditor.getPreferredHeight()) ;

		    } else if (xpgWidget.equals(xpgWidget.XPG_GUI_EDIT_COMBO_BOX)) {

			StyledTableCellRenderer styledRenderer = new StyledTableCellRenderer();
			ParamCellEditor3 comboEditor = new ParamCellEditor3(styledRenderer, model, param, true );
			renderers.add((TableCellRenderer) comboEditor) ;
			editors.add((TableCellEditor) comboEditor) ;
			lcontwidth = (comboEditor.getPreferredWidth()) ;
			lcontheight = (comboEditor.getPreferredHeight()) ;		
		    } else if (xpgWidget.equals(xpgWidget.XPG_GUI_CHECK_BOX)) {

			ParamCellEditor2 checkBoxEditor = new ParamCellEditor2(model, param);
			renderers.add((TableCellRenderer) checkBoxEditor) ;
			editors.add((TableCellEditor) checkBoxEditor) ;
			lcontwidth = (checkBoxEditor.getPreferredWidth()) ;
			lcontheight = (checkBoxEditor.getPreferredHeight()) ;

		    } else if (xpgWidget.equals(xpgWidget.XPG_GUI_FILE_OPEN_DIALOG)) {

			ParamCellEditor5 fileEditor = new ParamCellEditor5(model, param);
			renderers.add((TableCellRenderer) fileEditor) ;
			editors.add((TableCellEditor) fileEditor) ;
			lcontwidth = (fileEditor.getEditorWidth()) ;
			lcontheight = (fileEditor.getEditorPreferredHeight()) ;

		    } else if (xpgWidget.equals(xpgWidget.XPG_GUI_HEX_EDIT)) {

			// Hex edit params use InterfaceTableEditor; a param whose widget type matches none of
			// these branches gets no editor or renderer.
			InterfaceTableEditor hexEditor = new InterfaceTableEditor(model, param);
			renderers.add((TableCellRenderer) hexEditor) ;
			editors.add((TableCellEditor) hexEditor) ;
			lcontwidth = (hexEditor.getEditorWidth()) ;
			lcontheight = (hexEditor.getPreferredHeight()) ;
		    }
		}

		// A span is added only when the cell has an end row, and its size counts both ends: rows
		// 2..3 and columns 1..2 give a 2 by 2 span. With a header, the start row moves up one
		// table row, so that cell becomes CellSpan(1, 1, 2, 2).
		CellSpan cellSpan ;

		if (!guiTable.hasTableHeader()) {

		    if (cell.get_newrow2() != -1) {
			cellSpan = new CellSpan(curRow, curCol,
				cell.get_newrow2() - curRow + 1,
				cell.get_newcol2() - curCol + 1) ;
			spanModel.addCellSpan(cellSpan) ;
		    }				

		} else {				

		    if (cell.get_newrow2() != -1) {
			cellSpan = new CellSpan(curRow - 1,curCol,
				cell.get_newrow2() - curRow + 1,
				cell.get_newcol2() - curCol + 1) ;
			spanModel.addCellSpan(cellSpan) ;
		    }					
		}			

	    } else if (guiNode instanceof XPG_GuiText) {
		XPG_GuiText text = (XPG_GuiText) guiNode ;
		int curRow = cell.get_newrow1() ;
		int curCol = cell.get_newcol1() ;

		TextTableCell tmp = new TextTableCell(model, text);
		// Text in the first row becomes the column header.
		if (guiTable.hasTableHeader() && curRow == 0) {
		    // Text at model row 0 of a headed table becomes its column's header label; the cell
		    // still gets a renderer below, and createExportTable reads these labels as column
		    // names.
		    getTableHeader().getColumnModel().getColumn(curCol).setHeaderValue(tmp.textPane.getText());
		}

		renderers.add((TableCellRenderer) tmp) ;
		// Text cells get 20 pixels of width beyond the text's preferred width.
		lcontwidth = (tmp.getPreferredWidth() + 20) ;
		lcontheight = (tmp.getPreferredHeight()) ;

		CellSpan cellSpan ;

		if (!guiTable.hasTableHeader()) {

		    if (cell.get_newrow2() != -1) {
			cellSpan = new CellSpan(curRow, curCol,
				cell.get_newrow2() - curRow + 1,
				cell.get_newcol2() - curCol + 1) ;
			spanModel.addCellSpan(cellSpan) ;
		    }				

		} else {				

		    if (cell.get_newrow2() != -1) {
			cellSpan = new CellSpan(curRow - 1,curCol,
				cell.get_newrow2() - curRow + 1,
				cell.get_newcol2() - curCol + 1) ;
			spanModel.addCellSpan(cellSpan) ;
		    }					
		}	

	    } else if (guiNode instanceof XPG_GuiImage) {

		XPG_GuiImage image = (XPG_GuiImage) guiNode ;
		int curRow = cell.get_newrow1() ;
		int curCol = cell.get_newcol1() ;

		// Images get only a renderer; getCellRenderer later centres the image using the final
		// column widths and row heights.
		ImageCellRenderer tmp = new ImageCellRenderer(model,image);
		renderers.add((TableCellRenderer) tmp) ;
		lcontwidth = (tmp.getPreferredWidth()) ;
		lcontheight = (tmp.getPreferredHeight()) ;

		CellSpan cellSpan ;

		if (!guiTable.hasTableHeader()) {

		    if (cell.get_newrow2() != -1) {
			cellSpan = new CellSpan(curRow, curCol,
				cell.get_newrow2() - curRow + 1,
				cell.get_newcol2() - curCol + 1) ;
			spanModel.addCellSpan(cellSpan) ;
		    }				

		} else {

		    if (cell.get_newrow2() != -1) {
			cellSpan = new CellSpan(curRow - 1,curCol,
				cell.get_newrow2() - curRow + 1,
				cell.get_newcol2() - curCol + 1) ;
			spanModel.addCellSpan(cellSpan) ;
		    }					
		}				

	    }
	    // Columns only grow here; a cell narrower than its column leaves the column unchanged.
	    if (lcolwidth < lcontwidth) {

		// Spanned cells spread the missing width over all their columns.
		if (!((cell.get_newcol2() == -1) || (cell.get_newcol2() - cell.get_newcol1() == 0))) {

		    // A cell spanning several columns divides the shortfall by the column count minus one
		    // and adds the result to each column. Example: columns 1..3 at width 2 each sum to 6;
		    // content 30 leaves 24, and 24 / 2 = 12 is added to each column, giving 14 + 14 + 14 =
		    // 42.
		    int prevwidth = 0,subwidth = 0 ;

		    int scol1 = cell.get_newcol1() ;
		    int scol2 = cell.get_newcol2() ;

		    for (int ii = scol1; ii <= scol2; ii++) {
			subwidth = getColumnModel().getColumn(ii).getPreferredWidth() ;
			prevwidth = prevwidth + subwidth ;
		    }

		    if (prevwidth < lcontwidth) {

			int newwidth = lcontwidth - prevwidth ;
			int predivide = newwidth/(scol2 - scol1) ;

			for (int ii = scol1; ii <= scol2; ii++) {
			    subwidth = getColumnModel().getColumn(ii).getPreferredWidth() ;
			    getColumnModel().getColumn(ii).setPreferredWidth(subwidth+predivide);
			}
		    }

		} else {	
		    // A single-column cell, or one with no end column, sets its column to the content
		    // width.
		    getColumnModel().getColumn(cell.get_newcol1()).setPreferredWidth(lcontwidth) ;
		}
	    }
	    // Unlike the width test, equal height also enters here; for a single-row cell this only
	    // sets the same height again.
	    if (lrowheight <= lcontheight) {

		// Spanned cells spread the missing height over all their rows.
		if (!((cell.get_newrow2() == -1) || (cell.get_newrow2() - cell.get_newrow1() == 0))) {

		    // Despite their names, these hold row indices. With a header they are moved into table
		    // rows, except when the span starts at model row 0.
		    int scol1 = cell.get_newrow1() ;
		    int scol2 = cell.get_newrow2() ;

		    if(guiTable.hasTableHeader()) {
			if(scol1 != 0) {	
			    scol1--;
			    scol2--;		
			}
		    }

		    int prevheight = 0,subheight = 0 ;

		    for (int ii = scol1; ii <= scol2; ii++) {
			subheight = getRowHeight(ii) ;
			prevheight = prevheight + subheight ;
		    }

		    if (prevheight < lcontheight) {

			int newheight = lcontheight - prevheight ;
			// The shortfall is spread the same way as for columns: rows 1..2 at 16 each with
			// content 50 leave 18, and 18 / 1 = 18 is added to both rows, giving 34 each.
			int predivide = newheight/(scol2 - scol1) ;

			for (int ii = scol1; ii <= scol2; ii++) {
			    subheight = getRowHeight(ii) ;
			    setRowHeight(ii,(subheight+predivide));
			}
		    }

		} else {	

		    // A single-row cell sets its row straight to the content height.
		    if (!guiTable.hasTableHeader()) {
			setRowHeight(cell.get_newrow1(), lcontheight) ;
		    } else {
			// The first row is the header and has no table row.
			if (cell.get_newrow1() != 0) {
			    setRowHeight(cell.get_newrow1() - 1, lcontheight) ;
			}
		    }
		}
	    }
	}
	cells.size() ;

	// Popup menu for exporting the table
	if (!layoutDone) addMouseListener(new MouseAdapter() {
	    @Override
	    public void mousePressed(MouseEvent pr) {
		// Only a right-click or the platform popup trigger opens the menu.
		if(!ComponentUtils.isRightClickOrPopup(pr)) {
		    return;
		}
		JPopupMenu pop = new ResourcePopupMenu();
		// The export table is built at click time, so it holds the values displayed then; the
		// dialog's owner is the frame that contains this table.
		ResourceMenuItem export = new ResourceMenuItem(JTableUtils.createExportAction(
		    (Component) SwingUtilities.getAncestorOfClass(Frame.class, ParamTable2.this), 
		    createExportTable()), PaResourceKey.XPG_ParamTable_EXPORT_TO_SPREADSHEET);
		String exportStr = "Export to Spreadsheet...";
		export.setToggled(false);
		pop.add(export);
		ComponentUtils.showPopupAtEvent(pop, pr);
	    }
	});
    }
    /**
     *
     * Adds the table, or the panel holding its header and the table, to the layout.
     *
     */
    @Override
    public void layoutWidget(LayoutBuilder builder, boolean growy, boolean growx,
	    boolean rightAligned, String labelConstraint, String cellConstraints, String labelCellConstraints) {

	// With a header, the header component is placed by hand above the table in one bordered panel,
	// and that panel goes into the layout instead of the table; onPreUpdate then also shows and
	// hides headerPanel.
	if (guiTable.hasTableHeader()) {
	    headerPanel = new TextPanel( new BorderLayout() );
	    headerPanel.setOpaque(false);
	    headerPanel.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createEmptyBorder(), 
		    ComponentUtils.createLineBorderColor(ThemeColors.getBorderColor())));
	    // Reordering is off so that each view column keeps the index the cell lookups compare
	    // against get_newcol1 and get_newcol2.
	    getTableHeader().setReorderingAllowed(false);
	    headerPanel.add(getTableHeader(), BorderLayout.PAGE_START);
	    headerPanel.add(this, BorderLayout.CENTER);
	    // layoutWidget may run after onPreUpdate, so the panel copies the table's current
	    // visibility here.
	    headerPanel.setVisible(guiTable.getVisible());
	    builder.addCell(new LayoutCell(headerPanel, growy || growx, false, 
		    (rightAligned ? 1 : 0), 
		    1)) ;
	} else {
	    builder.addCell(new LayoutCell(this, growy || growx, false, 
		    (rightAligned ? 1 : 0), 
		    1)) ;
	}
    }

    /**
     *
     * Drops all cell editors and renderers.
     *
     */
    private void clearCellComponents() {
	// The lists are null until the first layoutCells call, which is still the case for the
	// constructor's first rebuild. Emptying them drops the previous layout's editors and renderers
	// before new ones are added.
	if (editors != null) {
	    ListIterator it = editors.listIterator() ;
	    TableCellEditor editor ;
	    while (it.hasNext()) {
		editor = (TableCellEditor) it.next() ;
		editor = null ;
	    }
	    editors.clear() ;
	}
	if (renderers != null) {
	    ListIterator it = renderers.listIterator() ;
	    TableCellRenderer editor ;
	    while (it.hasNext()) {
		editor = (TableCellRenderer) it.next() ;
		editor = null ;
	    }
	    renderers.clear() ;
	}
    }
    /**
     *
     * Refreshes the tooltip when the model changed it.
     *
     */
    @Override
    public void onUpdate(XPG_JModel param) {
	// The tooltip is rebuilt only when the model flags it. The flag is then cleared, so later
	// updates skip the formatting until the model sets it again.
	if (guiTable.isTooltipUpdated()) {
	    setToolTipText("<html> "+ DialogUtils.formatTooltip(this, guiTable.getTooltip())+" </html>");
	    guiTable.setTooltipUpdated(false);
	}
    }
    /**
     *
     * Applies the visibility of the table and rebuilds the cells when the table was
     * modified or has not been laid out yet.
     *
     */
    @Override
    public void onPreUpdate(XPG_JModel param) {
	// Visibility is applied on every update; headerPanel stays null until layoutWidget creates it.
	if (guiTable.getVisible()) {
	    setVisible(true);
	    if(guiTable.hasTableHeader()) {
		getTableHeader().setVisible(true);
	    }
	    if(headerPanel != null) {
		headerPanel.setVisible(true);
	    }
	} else {
	    setVisible(false);
	    if(guiTable.hasTableHeader()) {
		getTableHeader().setVisible(false);
	    }
	    if(headerPanel != null) {
		headerPanel.setVisible(false);	    
	    }
	    // A hidden table skips the rebuild; layoutDone stays false if no layout was done yet, so
	    // the first layout happens on a later update that finds the table visible.
	    return;
	}

	if (guiTable.isTableModified() ||
		layoutDone == false) {

	    // Locations must be recomputed before layoutCells and the lookups read them.
	    guiTable.computeCellLocations();
	    clearCellComponents() ;

	    // Zero counts and no spans clear the previous layout. The model is then resized to the
	    // visible counts, with one row fewer when there is a header.
	    spanModel.setRowCount(0);
	    spanModel.setColumnCount(0);
	    spanModel.removeAllCellSpans();

	    if(guiTable.hasTableHeader()) {
		spanModel.setRowCount(guiTable.getRowsVisibleCount() - 1);
	    }else {
		spanModel.setRowCount(guiTable.getRowsVisibleCount());
	    }
	    spanModel.setColumnCount(guiTable.getColumnsVisibleCount());

	    // The order matters: layoutCells sets widths on the columns of the resized model and adds
	    // its spans to the emptied span model.
	    layoutCells() ;

	    layoutDone = true ;
	}
    }
    /**
     *
     * Returns the editor of the param cell at the given location.
     *
     */
    @Override
    public TableCellEditor getCellEditor(int row,int col) {

	// Walks the cells in the same order as layoutCells, so the count of param cells lines up with
	// the editors list.
	CellsInTableVector cells = guiTable.getCellsInTable() ;
	CellsInTableIterator itr = cells.createIterator() ;
	int entry = 0 ;

	TableCellEditor current = null ;

	if(guiTable.hasTableHeader()) {
	    // Converts a table row to a model row: with a header, table row 0 is model row 1.
	    row++;
	}

	while (itr.hasNext()) {

	    CellsInTable cell = itr.nextCell() ;

	    if (cell.get_newrow1() == -1) {
		continue ; // cell has no location
	    }

	    GraphNode guiNode = (GraphNode) XPG_JModel.downcastGuiCommon(cell.getGuiObj()) ;

	    // Editors exist only for params, in cell order.
	    if (guiNode instanceof XPG_GuiParam) {
		// entry counts every located param cell up to and including this one, so entry - 1 is its
		// position in editors. Example: located cells param, text, param give entry 2 at the
		// second param, which takes editors.get(1).
		entry += 1 ;
	    }

	    // A cell matches when the location is its start or lies inside its span rectangle; the
	    // loop does not stop there, so the last matching cell wins.
	    if (((cell.get_newrow1() == row) && 
		    (cell.get_newcol1() == col)) || 
		    ((cell.get_newrow2() != -1) && 
			    (cell.get_newrow1() <= row && cell.get_newrow2() >= row) &&
			    (cell.get_newcol1() <= col && cell.get_newcol2() >= col))) {

		if (guiNode instanceof XPG_GuiParam) {
		    current = editors.get(entry-1) ;
		}
	    }
	}
	cells.size() ;
	if (current != null) {
	    return current ;
	} else {
	    // A location without a param cell falls back to the default editor.
	    return getDefaultEditor(getClass());
	}
    }
    /**
     *
     * Only param cells are editable.
     *
     */
    @Override
    public boolean isCellEditable(int row, int col) {

	// Uses the same matching as getCellEditor but returns at the first matching cell: true for a
	// param, false for text or an image. Unmatched locations are not editable.
	CellsInTableVector cells = guiTable.getCellsInTable() ;
	CellsInTableIterator itr = cells.createIterator() ;

	if(guiTable.hasTableHeader()) {
	    row++;
	}

	while (itr.hasNext()) {

	    CellsInTable cell = itr.nextCell() ;

	    if (cell.get_newrow1() == -1) {
		continue ; // cell has no location
	    }

	    GraphNode guiNode = (GraphNode) XPG_JModel.downcastGuiCommon(cell.getGuiObj()) ;

	    if (((cell.get_newrow1() == row) && 
		    (cell.get_newcol1() == col)) || 
		    ((cell.get_newrow2() != -1) &&
			    (cell.get_newrow1() <= row && cell.get_newrow2() >= row) &&
			    (cell.get_newcol1() <= col && cell.get_newcol2() >= col))) {
		if (guiNode instanceof XPG_GuiParam) {
		    return true ;
		} else {
		    return false ;
		}
	    }				
	}
	cells.size() ;
	return false;
    }
    /**
     *
     * Returns the renderer of the visible cell at the given location; images are
     * centered in their cell area first.
     *
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int col) {

	CellsInTableVector cells = guiTable.getCellsInTable() ;
	CellsInTableIterator itr = cells.createIterator() ;
	int entry = 0 ;
	TableCellRenderer current = null ;
	// rendererIndex counts every located cell and is this cell's index in renderers. It advances
	// even when the cell does not match.
	int rendererIndex = 0 ;
	if(guiTable.hasTableHeader()) {
	    row++;
	}

	while (itr.hasNext()) {

	    CellsInTable cell = itr.nextCell() ;
	    if (cell.get_newrow1() == -1) {
		continue ;
	    }
	    GraphNode guiNode = (GraphNode) XPG_JModel.downcastGuiCommon(cell.getGuiObj());
	    if (guiNode != null) {
		entry += 1 ;
	    }
	    if (((cell.get_newrow1() == row) && 
		    (cell.get_newcol1() == col)) ||
		    ((cell.get_newrow2() != -1) &&
			    (cell.get_newrow1() <= row && cell.get_newrow2() >= row) &&
			    (cell.get_newcol1() <= col && cell.get_newcol2() >= col))) {
		// Only a visible matching cell gets its own renderer; hidden or unmatched locations fall
		// through to a new DefaultTableCellRenderer.
		if (guiNode != null && guiNode.getVisible()) {

		    // An image is centred by giving its renderer an offset of half the free space in each
		    // direction.
		    if (guiNode instanceof XPG_GuiImage) {
			XPG_GuiImage image = (XPG_GuiImage) guiNode ;
			ImageCellRenderer imageRenderer = (ImageCellRenderer) renderers.get(rendererIndex) ;
			int offsetX = 0 ;
			int offsetY = 0 ;
			int contwidth = 0,rowheight = 0 ;
			int curRow1 = cell.get_newrow1() ;
			int curRow2 = cell.get_newrow2() ;
			int curCol1 = cell.get_newcol1() ;
			int curCol2 = cell.get_newcol2() ;

			// For a spanned image the free space covers all its columns and rows. Example: columns
			// of 40 and 60 give 100, so a 30-wide image gets offsetX (100 - 30) / 2 = 35; an image
			// wider than its area keeps offset 0.
			if ((curRow2 != -1) && (curCol2 != -1)) {
			    for (int ii = curCol1; ii <= curCol2; ii++) {
				contwidth = contwidth + getColumnModel().getColumn(ii).getPreferredWidth() ;
			    }
			    if (contwidth > image.getWidth()) {
				offsetX = (contwidth - image.getWidth()) / 2 ;
			    }

			    for (int ii = curRow1; ii <= curRow2; ii++) {
				rowheight = rowheight + getRowHeight(ii) ;
			    }
			    if (rowheight > image.getHeight()) {
				offsetY = (rowheight - image.getHeight()) / 2 ;
			    }

			} else {
			    // Without a span, only the image's own column and row are measured.
			    contwidth = getColumnModel().getColumn(curCol1).getPreferredWidth() ;
			    rowheight = getRowHeight(curRow1) ;

			    if (contwidth > image.getWidth()) {
				offsetX = (contwidth - image.getWidth()) / 2 ;
			    }
			    if (rowheight > image.getHeight()) {
				offsetY = (rowheight - image.getHeight()) / 2 ;
			    }
			}

			imageRenderer.getOffsetPanel().setOffset(offsetX, offsetY) ;

		    }

		    // The size check keeps the lookup within the list when rendererIndex passes the number
		    // of renderers built.
		    if((renderers!=null)&&(renderers.size()>rendererIndex)) {
			current = renderers.get(rendererIndex) ;
		    }
		}
	    }
	    rendererIndex++ ;
	}
	cells.size() ;

	if (current != null) {
	    return current ;
	} else {
	    // A fresh renderer is created on each call for these locations.
	    return new DefaultTableCellRenderer();
	}
    }

    @Override
    public String getValueText() {
	return null ;
    }
    
    
    /**
     * Builds a plain table holding the displayed values, used for the export.
     */
    private SortableTable createExportTable() {
        // The export model is sized like the span model: visible rows, one fewer with a header,
        // and visible columns. Values are read cell by cell through this table's own lookups,
        // which already apply the header row shift.
        AbstractTableModel exportModel = 
                new AbstractTableModel() {
                    @Override
                    public int getRowCount() {
                        if(guiTable.hasTableHeader()) {
                            return guiTable.getRowsVisibleCount() - 1;
                        }
                        return guiTable.getRowsVisibleCount();
                    }

                    @Override
                    public int getColumnCount() {
                        return guiTable.getColumnsVisibleCount();
                    }
                    @Override
                    public String getColumnName(int column) {
                        TableColumn widgetColumn = 
                                ParamTable2.this.getTableHeader().getColumnModel().getColumn(column);
                        // Column names are this table's header labels, which layoutCells took from
                        // row-0 text cells when there is a header.
                        return widgetColumn.getHeaderValue().toString();
                    }

                    @Override
                    public Object getValueAt(int row, int col) {
                        TableCellRenderer rdr = ParamTable2.this.getCellRenderer(row, col);
                        Object val;
                        
                        // Combo and radio cells export their selected item, text cells their text
                        // value and images an empty string; any other renderer, including the
                        // default one, takes its value from the cell editor at that location.
                        if(rdr instanceof ParamCellEditor3) {
                            ParamCellEditor3 cb = (ParamCellEditor3)rdr;
                            val = cb.getRendererSelectedItem();
                        }
                        else if(rdr instanceof TextTableCell) {
                            TextTableCell tt = (TextTableCell)rdr;
                            val = tt.getCellEditorValue();
                        } 
                        else if(rdr instanceof ImageCellRenderer) {                            
                            val = "";
                        } else {
                            val = ParamTable2.this.getCellEditor(row, col).getCellEditorValue();
			}
                        
                        return val;
                        
                        }
                    };
        return new SortableTable(exportModel);
        
    }
}
