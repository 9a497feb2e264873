/*
 * Shows the cells of an HCEDGuiTable as a sortable grid in which text and parameter cells may span
 * several rows and columns. update() rebuilds on the first call, when the table reports a change,
 * or when a text no longer fits its column. A rebuild recomputes cell locations, resizes the span
 * model and calls layoutCells. layoutCells creates one renderer per drawable cell and an editor
 * per parameter cell, adds spans and grows columns and rows. getCellRenderer, getCellEditor and
 * isCellEditable walk the cells again in the same order, so list positions must match that walk;
 * with a table header, guiTable row 0 feeds the column header and model rows are one less than
 * guiTable rows.
 */
package ui.dlg.combo;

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

import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.frmwork.EventBus;
import ui.frmwork.HCEDGuiParam;
import ui.frmwork.HCEDGuiTable;
import ui.frmwork.HCEDGuiText;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.events.EventType;
import ui.frmwork.ColorScheme;
import ui.frmwork.cedcmdi;
import ui.frmwork.GuiObject;
import ui.frmwork.TemplateObject;
import ui.frmwork.CellVector;
import ui.frmwork.CellIterator;
import ui.frmwork.CellsInTable;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.resources.PAResource;

public class SpanGuiTable extends SortableTable implements CoreTile, GuiEventListener, TclEventListener{
	
	/**
	 * Source of cell positions, visibility, header flag and tooltip; every lookup below reads its
	 * cells again rather than caching positions.
	 */
	protected HCEDGuiTable guiTable;
	/**
	 * Holds the row and column counts and cell spans; cleared and refilled on each rebuild.
	 */
	protected DefaultSpanTableModel spanModel; //sortablemodel in sortabletable handles sorting
	/**
	 * One entry per visible cell whose object passes hasRenderer, in cell-iteration order;
	 * getCellRenderer and update index it by counting those same cells.
	 */
	ArrayList<TableCellRenderer> renderers;
	/**
	 * Only parameter cells add entries, so the k-th parameter cell among drawable cells owns entry
	 * k-1, as getCellEditor assumes.
	 */
	ArrayList<TableCellEditor> editors;
	TemplateObject owner;
	/**
	 * False until the first rebuild; it forces update() to lay out once and keeps the popup
	 * listener from being added again on later rebuilds.
	 */
	private boolean built;
	/**
	 * Set only when a header exists and layoutComponents has run; update toggles its visibility
	 * together with the table.
	 */
	private JPanel headerPanel;
	
	/**
	 * Registers for update and reset events, makes editing start automatically with focus moved to
	 * the editor, and sizes the model to the maximum extent before update() performs the first
	 * real build with the visible counts.
	 */
	public SpanGuiTable(TemplateObject owner, HCEDGuiTable guiTable) {
		super();
		this.owner = owner; 
		this.guiTable = guiTable;
		built = false;
		EventBus.getInstance().addListener(EventType.CED_UPDATE_GUI_ELEMENT, null, this);
		EventBus.getInstance().addListener(EventType.CED_RESET_GUI_ELEMENT, null, this);
		spanModel = new DefaultSpanTableModel();
		this.setModel(spanModel);
		setAutoSelectTextWhenStartsEditing(false);
		setAlwaysRequestFocusForEditor(true);
		setAutoStartCellEditing(true); 
		spanModel.setRowCount(this.guiTable.getMaxRows());
		spanModel.setColumnCount(this.guiTable.getMaxColumns());
		update();
	}

	/**
	 * Called from update() after the model was resized and its spans removed. Resets every column
	 * to width 2, then for each visible cell builds its widget, records its span, and grows
	 * columns and rows so the widget's preferred size, plus 20 pixels of width, fits.
	 */
	protected void layoutCells() {
		for(int i=0; i<this.getColumnCount(); i++) {
			this.getColumnModel().getColumn(i).setPreferredWidth(2);
		}
		// Gridded tables get a light gray border and grid lines; otherwise grid lines are hidden.
		if(this.guiTable.isGridDisplayed()==false)
			this.setShowGrid(false);
		else {
			this.setBorder(ComponentUtils.createLineBorderColor(Color.LIGHT_GRAY));
			this.setGridColor(Color.LIGHT_GRAY);
		}
		//create editors/renderers for each param or text cell and position them in the table
		renderers = new ArrayList<TableCellRenderer>();
		editors = new ArrayList<TableCellEditor>();
		
		//ensure there is enough space in the table for the editors and renderers
        CellVector cellvec = this.guiTable.getCells();
        CellIterator it = cellvec.createIterator();
        while(it.hasNext()) {
    		CellsInTable cell = it.nextCell();      		
    		// Turns the cell's stored object reference into its concrete GuiObject subtype so the
    		// instanceof checks below can choose a widget.
    		GuiObject gui = (GuiObject) cedcmdi.HCEDGuiCommon_downcast(GuiObject.getPointer(cell.getGuiObj()));
    		// Skipped cells add nothing to either list; the lookups skip them the same way, which
    		// keeps indexes aligned.
    		if(cell.get_newrow1()==-1)//not visible
    			continue;
    		int newwidth=0;
    		int newheight=0;
    		// Current size of the cell's anchor column and row, compared later against what the
    		// widget needs.
    		int w = this.getColumnModel().getColumn(cell.get_newcol1()).getPreferredWidth();
    		int h;
    		if(!this.guiTable.hasTableHeader())
    			h = this.getRowHeight(cell.get_newrow1());
    		else //with a header, model rows are shifted up by 1
    			h = this.getRowHeight(cell.get_newrow1()-1);
			//add the editors and renderers
    		if(gui instanceof HCEDGuiParam) {
    			HCEDGuiParam param = (HCEDGuiParam) gui;
    			int row = cell.get_newrow1();
    			int col = cell.get_newcol1();
    			int ptyp = param.getParamType();
    			// Branch order matters: a parameter with text widget type gets a text editor even
    			// if its type is a choice. Types matching no branch add nothing, which matches
    			// hasRenderer returning false for them.
    			if(ptyp == HCEDGuiParam.TYPE_TEXT || param.getWidgetType() == GuiObject.WIDGET_TEXT) {
    				TextCellEditor2 editor = new TextCellEditor2(this.owner, param);
    				editors.add(editor);
    				renderers.add(editor);
    				// The extra 20 pixels is the same margin update() adds when checking whether
    				// text still fits.
    				newwidth = editor.getPreferredWidth()+20;
    				newheight = editor.getPreferredHeight();
    			} else if( ptyp == HCEDGuiParam.TYPE_CHOICE || param.getWidgetType() == GuiObject.WIDGET_CHOICE ) {
    				// The final boolean is the only difference between the choice and
    				// editable-choice editors.
    				ParamTableCellEditor editor = new ParamTableCellEditor(new StyledTableCellRenderer(), this.owner, param, false);
    				renderers.add(editor);
    				editors.add(editor);
    				newwidth = editor.getPreferredWidth()+20;
    				newheight = editor.getPreferredHeight();
    			} else if(ptyp == HCEDGuiParam.TYPE_EDITABLE_CHOICE) {
    				ParamTableCellEditor editor = new ParamTableCellEditor(new StyledTableCellRenderer(), this.owner, param, true);
    				renderers.add(editor);
    				editors.add(editor);
    				newwidth = editor.getPreferredWidth()+20;
    				newheight = editor.getPreferredHeight();
    			} else if(ptyp == HCEDGuiParam.TYPE_BOOLEAN) {
					CheckBoxCellEditor editor = new CheckBoxCellEditor(this.owner, param);
					renderers.add(editor);
					editors.add(editor);
					newwidth = editor.getPreferredWidth()+20;
					newheight = editor.getPreferredHeight();
				}
    			//span this param's cell. If table has headers rows are shifted up by 1 due to model
				if(!this.guiTable.hasTableHeader()) {
					if(cell.get_newrow2()!=-1)
						this.spanModel.addCellSpan( new CellSpan(row,col,cell.get_newrow2()-row + 1,cell.get_newcol2()-col + 1));
				} else {
					// With a header the span starts one model row higher: guiTable row 3 becomes
					// model row 2.
					if(cell.get_newrow2()!=-1)
						this.spanModel.addCellSpan( new CellSpan(row-1,col,cell.get_newrow2()-row + 1,cell.get_newcol2()-col + 1));	
				}
			} else if(gui instanceof HCEDGuiText) {
				HCEDGuiText txtt = (HCEDGuiText) gui;
				int row = cell.get_newrow1();
				int col = cell.get_newcol1();
				TextCellEditor ed = new TextCellEditor(this.owner, txtt);
				// Row 0 text becomes the column title when a header exists; a renderer is still
				// added so renderer indexes stay aligned.
				if(this.guiTable.hasTableHeader() && row == 0) {
					this.getTableHeader().getColumnModel().getColumn(col).setHeaderValue(ed.editor.getText());
				}
				// Text cells get a renderer only, never an editor, so they do not advance the
				// editors list.
				renderers.add(ed);
				newwidth = ed.getPreferredWidth()+20;
				newheight =  ed.getPreferredHeight();
				//span this text's cell. If table has headers rows are shifted up by 1 due to model
				if(!this.guiTable.hasTableHeader()) {
					if(cell.get_newrow2()!=-1)
						this.spanModel.addCellSpan( new CellSpan(row,col,cell.get_newrow2()-row + 1,cell.get_newcol2()-col + 1));
				} else {
					if(cell.get_newrow2()!=-1)
						this.spanModel.addCellSpan( new CellSpan(row-1,col,cell.get_newrow2()-row + 1,cell.get_newcol2()-col + 1));	
				}
			}
			if(w < newwidth) {
    			// A multi-column cell spreads its shortfall over its columns; a single-column cell
    			// sets both preferred and minimum width to the needed width.
    			if(cell.get_newcol2()!=-1 && cell.get_newcol2()-cell.get_newcol1()!=0) { 
    				int initt = cell.get_newcol1();
    				int fin = cell.get_newcol2();
    				int totWid=0;
    				for(int j=initt; j<=fin; j++) {
    					totWid+= this.getColumnModel().getColumn(j).getPreferredWidth();
    				}
    				if(totWid<newwidth) { //this is spanning columns and needs space added
    					// The shortfall is divided by the column count minus one and added to
    					// every spanned column: columns 2 to 4 at 2 pixels each total 6; a need of
    					// 100 gives more = 94/2 = 47, so each becomes 49, 147 in total. The
    					// divisor is never zero because equal start and end columns take the other
    					// branch.
    					int more = (newwidth-totWid)/(fin-initt);
    					for(int k=initt; k<=fin; k++) {
    						int wd = this.getColumnModel().getColumn(k).getPreferredWidth();
    						this.getColumnModel().getColumn(k).setPreferredWidth( wd+more );
    					}
    				}
    			} else {
    				this.getColumnModel().getColumn(cell.get_newcol1()).setPreferredWidth(newwidth);
    				this.getColumnModel().getColumn(cell.get_newcol1()).setMinWidth(newwidth);
    			}
    		}
    		// An equal height also enters here and, for a single row, is rewritten with the same
    		// value.
    		if(h <= newheight) { 
    			if(cell.get_newrow2()!=-1 && cell.get_newrow2()-cell.get_newrow1()!=0) { //this is spanning rows
    				int initt = cell.get_newrow1();
    				int fin = cell.get_newrow2();
    				// Spanned rows are moved to model rows with a header; a span that starts at
    				// guiTable row 0 is not moved.
    				if(this.guiTable.hasTableHeader() && initt != 0) {//model rows are shifted up by 1 with a header
						initt--;
						fin--;
					}
    				int totHt=0;
    				for(int j=initt; j<=fin; j++) {
    					totHt+= this.getRowHeight(j);
    				}
    				if(totHt<newheight) {
    					// Same split as for columns: rows 1 to 2 at 16 each total 32; a need of 40
    					// gives more = 8/1 = 8, making both 24.
    					int more = (newheight-totHt)/(fin-initt);
    					for(int k=initt; k<=fin; k++) {
    						this.setRowHeight(k, this.getRowHeight(k)+more);
    					}
    				}
    			} else {
    				if(!this.guiTable.hasTableHeader()) 
    					this.setRowHeight(cell.get_newrow1(), newheight);
					else {
						// Header row 0 has no model row, so no height is set for it.
						if(cell.get_newrow1()!=0)
							this.setRowHeight(cell.get_newrow1()-1, newheight);
					}
    			} 
    		}
    	}
		cellvec.size();
		
		//export menu item
		if (!this.built) this.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (ComponentUtils.isRightClickOrPopup(e)) {
					if(canExport()) {
						JPopupMenu popup = new ResourcePopupMenu();
						String menuName = "Export to Spreadsheet...";
						ResourceMenuItem mItem = new ResourceMenuItem(
								JTableUtils.createExportAction((Component)SwingUtilities.getAncestorOfClass(Frame.class, SpanGuiTable.this), createExportTable()),
								PAResource.HCEDParamTable_EXPORT_TO_SPREADSHEET);
						mItem.setToggled(false);
						popup.add(mItem);
						ComponentUtils.showPopupAtEvent(popup, e);
					}
				}
			}
		});
        
	}    	
	
    /**
     * Returns whether the table can be exported.
     * 
     * @return true or false.
     */
	private boolean canExport() {
		// Returns true, so the export menu appears on every right-click or popup trigger.
		return true;
	}

	/**
	 * Decides which cells own a renderer entry and must stay in step with the branches of
	 * layoutCells, or list indexes drift. Text objects qualify; parameters only for text, choice,
	 * editable-choice or boolean types; null and other objects do not.
	 */
	private boolean hasRenderer(GuiObject gui) {
		if(gui instanceof HCEDGuiText)
			return true;
		if(!(gui instanceof HCEDGuiParam))
			return false;
		HCEDGuiParam param = (HCEDGuiParam) gui;
		int ptyp = param.getParamType();
		int wtyp = param.getWidgetType();
		return ptyp == HCEDGuiParam.TYPE_TEXT || wtyp == GuiObject.WIDGET_TEXT
				|| ptyp == HCEDGuiParam.TYPE_CHOICE || wtyp == GuiObject.WIDGET_CHOICE
				|| ptyp == HCEDGuiParam.TYPE_EDITABLE_CHOICE || ptyp == HCEDGuiParam.TYPE_BOOLEAN;
	}

	@Override
	public void layoutComponents(LayoutBlock currentBlock, boolean weightx, boolean weighty, boolean isEndOfConstraint, String key1, String key2, String key3) {
		if(this.guiTable.hasTableHeader()) {
        	this.headerPanel = new TextPanel(new BorderLayout());
			headerPanel.setOpaque(false);
			headerPanel.setBorder(BorderFactory.createCompoundBorder(
					ComponentUtils.createEmptyBorder(), 
					ComponentUtils.createLineBorderColor(ThemeColors.getBorderColor())));
			
        	this.getTableHeader().setReorderingAllowed(false);

        	headerPanel.add(this.getTableHeader(), BorderLayout.PAGE_START);

			headerPanel.add(this, BorderLayout.CENTER);
			// The panel starts with the guiTable's visibility; update() keeps it in step
			// afterwards.
			headerPanel.setVisible(guiTable.isVisible());
			currentBlock.addCell(new LayoutEntry(headerPanel, weightx || weighty, false, isEndOfConstraint?1:0,1));
        } else {
            currentBlock.addCell(new LayoutEntry(this, weightx || weighty, false, isEndOfConstraint?1:0,1));
        }
	}

	/**
	 * Empties both lists before a rebuild so layoutCells refills them from index 0.
	 */
	private void clearEditorsAndRenderers() {
		if(this.editors != null) {
			ListIterator<TableCellEditor> it = this.editors.listIterator();
			while(it.hasNext()) {
				TableCellEditor ed = it.next();
				ed = null;
			}
			this.editors.clear();
		}
		
		if(this.renderers != null) {
			ListIterator<TableCellRenderer> it = this.renderers.listIterator();
			while(it.hasNext()) {
				TableCellRenderer rend = it.next();
				rend = null;
			}
			this.renderers.clear();
		}
	}

	@Override
	public void refreshTooltip() {
		// Passes the guiTable's tooltip through DialogUtils.wrapText and wraps it in html tags so
		// Swing renders it as HTML.
		this.setToolTipText("<html> " + DialogUtils.wrapText(this, this.guiTable.getTooltip()) + " </html>");
	}

	@Override
	public void update() {
		if(this.guiTable.isVisible()) {
			this.setVisible(true);
			if(this.guiTable.hasTableHeader())
				this.getTableHeader().setVisible(true);
			if(this.headerPanel!=null)
				this.headerPanel.setVisible(true);
			boolean doLayout = false;
			// Before the first build renderers is null and this check is skipped; the counter i
			// walks renderers in the order layoutCells filled them.
			if(this.renderers != null) {
				CellIterator it = this.guiTable.getCells().createIterator();
				int i=0;
				while(it.hasNext()) {
					CellsInTable cell = it.nextCell();
					GuiObject gui = (GuiObject) cedcmdi.HCEDGuiCommon_downcast(GuiObject.getPointer(cell.getGuiObj()));
					if(cell.get_newrow1()==-1)//not visible
						continue;
					if(gui instanceof HCEDGuiText) {
						// The cast relies on a text cell's entry being the TextCellEditor that
						// layoutCells added for it.
						TextCellEditor ed = (TextCellEditor) this.renderers.get(i);
						if(ed != null) {
			    			int w = this.getColumnModel().getColumn(cell.get_newcol1()).getPreferredWidth();
			    			ed.editor.update();
							int len = ed.getPreferredWidth();
			    			// A column 80 wide holding text now 70 wide needs 90, so the table is
			    			// rebuilt.
			    			if(w<len+20) { //text no longer fits its column, rebuild the layout
			    				doLayout = true;
			    				break;
			    			}
		    			}
					} 
					if(hasRenderer(gui))
						i++;
				}
			}
			if(this.guiTable.isTableModified() || !this.built || doLayout) {
				// Cell locations are recomputed before the visible counts and cell positions are
				// read below.
				guiTable.computeCellLocations();
				this.clearEditorsAndRenderers();
				// Zeroing counts and spans first drops every old span, which would otherwise point
				// at stale positions.
				this.spanModel.setRowCount(0);
				this.spanModel.setColumnCount(0);
				this.spanModel.removeAllCellSpans();
				// For example, 5 visible rows become 4 model rows when a header is shown.
				if(this.guiTable.hasTableHeader()) //header goes to the header
					this.spanModel.setRowCount(this.guiTable.getRowsVisibleCount()-1);
				else
					this.spanModel.setRowCount(this.guiTable.getRowsVisibleCount());
				this.spanModel.setColumnCount(this.guiTable.getColumnsVisibleCount());
				this.layoutCells();
				this.built=true;
			}
		} else {
			this.setVisible(false);			
			if(this.guiTable.hasTableHeader())
				this.getTableHeader().setVisible(false);
			if(this.headerPanel!=null)
				this.headerPanel.setVisible(false);

		}
	}
	
	@Override
	public String getParamName() {
		return null;
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		CellVector cellvec = this.guiTable.getCells();
		CellIterator it = cellvec.createIterator();
		TableCellEditor ed = null;
		int index=0;
		// Model row to guiTable row: with a header, model row 0 is guiTable row 1.
		if(this.guiTable.hasTableHeader())
			row++;
		while(it.hasNext()) {
			CellsInTable cell = it.nextCell();
			if(cell.get_newrow1()==-1)//not visible
				continue;
			GuiObject gui = (GuiObject) cedcmdi.HCEDGuiCommon_downcast(GuiObject.getPointer(cell.getGuiObj()));
			if(!hasRenderer(gui))
				continue;
			if(gui instanceof HCEDGuiParam) {
				index++;
			}
			if ((cell.get_newrow1() == row &&
					cell.get_newcol1() == column) ||
					(cell.get_newrow2() != -1 &&
					cell.get_newrow1() <= row && cell.get_newrow2() >= row && 
					cell.get_newcol1() <= column && cell.get_newcol2() >= column))  {
				if (gui instanceof HCEDGuiParam) {
					ed = this.editors.get(index-1);
				}
			}
		}
		cellvec.size();
		if(ed != null)
			return ed;
		else 
			return this.getDefaultEditor(this.getClass());
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		CellVector cellvec = this.guiTable.getCells();
		CellIterator it = cellvec.createIterator();
		if(this.guiTable.hasTableHeader())
			row++;
		while(it.hasNext()) {
			CellsInTable cell = it.nextCell();
			if(cell.get_newrow1()==-1)//not visible
				continue;
			GuiObject gui = (GuiObject) cedcmdi.HCEDGuiCommon_downcast(GuiObject.getPointer(cell.getGuiObj()));
			if ((cell.get_newrow1() == row &&
					cell.get_newcol1() == column) ||
					(cell.get_newrow2() != -1 &&
					cell.get_newrow1() <= row && cell.get_newrow2() >= row && 
					cell.get_newcol1() <= column && cell.get_newcol2() >= column))  {
				if (gui instanceof HCEDGuiParam) {
					return true;
				} else {
					return false;
				}
			}
		}
		cellvec.size();
		return false;
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column) {
		CellVector cellvec = this.guiTable.getCells();
		CellIterator it = cellvec.createIterator();
		TableCellRenderer renderer = null;
		int index=0;
		if(this.guiTable.hasTableHeader())
			row++;
		while(it.hasNext()) {
			CellsInTable cell = it.nextCell();
			if(cell.get_newrow1()==-1)//not visible
				continue;
			GuiObject gui = (GuiObject) cedcmdi.HCEDGuiCommon_downcast(GuiObject.getPointer(cell.getGuiObj()));
			if(!hasRenderer(gui))
				continue;
			if (gui != null && ((cell.get_newrow1() == row &&
					cell.get_newcol1() == column) ||
					(cell.get_newrow2() != -1 &&
					cell.get_newrow1() <= row && cell.get_newrow2() >= row && 
					cell.get_newcol1() <= column && cell.get_newcol2() >= column)))  {
				if (gui!=null && gui.isVisible()) {
					 if(renderers!= null && renderers.size() > index)
						renderer = renderers.get(index);					
				} 
				
			}		
			index++;
		}		
		
		cellvec.size();
		if(renderer!=null)					
			return renderer;
		else 
			return new DefaultTableCellRenderer();
	}
		
    /**
     * Builds a separate table whose model reads through this table on each request: sizes follow
     * the visible counts, column names come from this table's header, and values come from a
     * choice selection, a text value, or otherwise the cell's editor.
     */
    private SortableTable createExportTable() {
        // model that reads the displayed cell values for export
        AbstractTableModel newModel = new AbstractTableModel() {
            @Override
            public int getRowCount() {
                return guiTable.hasTableHeader() ? guiTable.getRowsVisibleCount() - 1 : guiTable.getRowsVisibleCount();
            }

            @Override
            public int getColumnCount() {
                return guiTable.getColumnsVisibleCount();
            }
            
            @Override
			public String getColumnName(int columnIndex) {
                return getTableHeader().getColumnModel().getColumn(columnIndex).getHeaderValue().toString();
			}

			@Override
			public Object getValueAt(int row, int column) {
            	// The row passed on is a model row; getCellRenderer and getCellEditor apply the
            	// header shift themselves.
            	TableCellRenderer renderer = getCellRenderer(row, column);
            	Object value;
            	if(renderer instanceof ParamTableCellEditor)
            		value = ((ParamTableCellEditor)renderer).getSelectedValue();
            	else if( renderer instanceof TextCellEditor)
            		value = ((TextCellEditor)renderer).getCellEditorValue();
            	else{
            		TableCellEditor editor = getCellEditor(row, column);
            		value = editor.getCellEditorValue();
            	}
                return value;
            }
        };
        SortableTable newTable = new SortableTable(newModel);

        return newTable;
    }

	
	//-----------------------------------------------------------------------------------
	//TclEventListener methods
	@Override
	public void handleTclEvent(TclEvent event) {
		EventType type = (EventType)event.getType();
		switch (type) {
		case CED_RESET_GUI_ELEMENT:
			EventBus.getInstance().removeListener(this);
			ColorScheme.getInstance().removeListener(this);
			break;
		case CED_UPDATE_GUI_ELEMENT:
			this.update();
			this.refreshTooltip();
		default:
			break;
		}
	}


	//-----------------------------------------------------------------------------------
	//GuiEventListener methods
	@Override
	public void handleGuiEvent(GuiEvent event) {
		// Only GUI events of type 297 unregister this table; all other events are ignored.
		if(event.getType()==297) 
		{
			EventBus.getInstance().removeListener(this);
			ColorScheme.getInstance().removeListener(this);
		} 		
	}
	

}
