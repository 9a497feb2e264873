/*
 * Shows guidance findings from a list of reports as a flat, sortable table whose rows are the
 * GuidanceEntry children that each report's provider lists. The model works out its visible
 * columns again on every call from which columns have data, so column indexes depend on the
 * current results. The table subclass supplies a renderer for each column. For the details,
 * resolution, rule-spec and threshold columns it prepares the ColorRole renderer for the cell
 * under the mouse so it can hit-test link segments, change the cursor on motion and open a
 * GuidanceCell popup on left release. Bulk severity and waive actions are forwarded to every
 * report.
 */
package ui.guidance;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.ToolTipSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.waveform.report.ReportBase;
import ui.guidance.GuidanceUtils.Column;
import ui.guidance.GuidanceUtils.MsgPart;
import ui.guidance.model.SortableName;
import ui.data.SelectableObject;
import ui.dispatch.pb.Guidance;
import ui.dlg.base.BrowserPanelBase;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.events.HangMonitorQueue;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.ProjectDesignWindow;
import ui.core.resources.messages.Messages;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public class GuidanceFlatTablePanel extends BrowserPanelBase {

	private final GuidanceView dataSource;
	private GuidanceTableModel tableModel;
    private TableCellRenderer detailsRenderer;
    private TableCellRenderer resolutionRenderer;
    private TableCellRenderer ruleSpecRenderer;
    private TableCellRenderer thresholdRenderer;
	

	/**
	 * Builds and installs the model, then calls setResults on the same list so the rows are
	 * loaded, sorted by name and reloaded.
	 */
	public GuidanceFlatTablePanel(ProjectDesignWindow projectDesignWin, GuidanceView source) {
		super(projectDesignWin, Messages.GuidanceFlatTablePanel_GUIDANCE_FLAT_TABLE);
		String type = "Guidance flat table";
		dataSource = source;
		tableModel = new GuidanceTableModel(source.getResultsList());
		setModel(tableModel);
		table2.setAutoCreateColumnsFromModel(true);
		setResults(source.getResultsList());
		
        // The panel listens to the project; cleanup removes this listener.
        projectDesignWin.getProject().addListener(this);
		// Registration makes Swing call the table's getToolTipText(MouseEvent) while hovering.
		ToolTipManager.sharedInstance().registerComponent(table2);
		
		scrollPane.addComponentListener(new ComponentAdapter() {
	        @Override
	        public void componentResized(ComponentEvent e) {
	        	reloadRows();
	        }
		});
		
	}
	
	public void applySeverity(Guidance.Violation.Severity s){
		tableModel.applySeverity(s);
	}
	
	public void waiveAll(){
		tableModel.waiveAll();
	}
	
	public void unwaiveAll(){
		tableModel.unwaiveAll();
	}
		
	/**
	 * Holds a flattened list of entries taken from all reports, plus the report list that decides
	 * which columns are visible.
	 */
	public class GuidanceTableModel extends AbstractTableModel implements ToolTipSupport  {
		protected List<GuidanceEntry> rows = new ArrayList<>();
		private List<GuidanceReport2> results;
		
		public GuidanceTableModel(List<GuidanceReport2> results) {
			this.results = results;
			// The NAME column reports SortableName as its class, so this comparator is the one
			// used when sorting that column.
			ObjectComparatorManager.registerComparator(SortableName.class, SortableName.getComparator());
		}
		
		/**
		 * Rebuilds the rows from scratch: each report's GuidanceEntry children are appended in
		 * report order, and reports with no provider are skipped. A structure change is fired
		 * because the visible columns depend on the results, so the columns must be recreated.
		 */
		public void setResults(List<GuidanceReport2> results){
			
			HangMonitorQueue.markBusy(true);
			this.results = results;
			rows.clear();
			for (GuidanceReport2 r : results) {
				SessionTreeProvider p = (SessionTreeProvider) GuidanceUtils.findProvider(r);
				if (p == null) {
					continue;
				}
				for (Object c : p.listChildren(r, false)) {
					if (c instanceof GuidanceEntry) {
						rows.add((GuidanceEntry)c);
					}
				}
			}
			
			HangMonitorQueue.markBusy(false);
			fireTableStructureChanged();
		}

		/**
		 * Returns a fresh array on each call, so getRowCount and getValueAt copy the list every
		 * time.
		 */
		public Object[] getRows() {
			return rows.toArray();
		}

		public List<GuidanceReport2> getResultsList(){
			return results;
		}
		
		@Override
		public int getRowCount() {
			return getRows().length;
		}

		@Override
		public int getColumnCount() {
			return getVisibleColumns().size();
		}
		
		/**
		 * Columns keep enum declaration order and are filtered by hasColumnData; for example, if
		 * only NAME and DETAILS have data, index 0 is NAME and index 1 is DETAILS.
		 */
		public List<GuidanceUtils.Column> getVisibleColumns(){
			List<GuidanceUtils.Column> vaList = new ArrayList<>();
			for (GuidanceUtils.Column c : GuidanceUtils.Column.values()) {
				if (GuidanceUtils.hasColumnData(c, results)) {
					vaList.add(c);
				}
			}
			return vaList;
		}

		@Override
		public Class<?> getColumnClass( int columnIndex ) {
			// Only NAME has a specific class; the other columns fall back to Object.
			GuidanceUtils.Column curCol = getVisibleColumns().get(columnIndex);
			switch (curCol) {
			case NAME:
				return SortableName.class;
			default:
				return super.getColumnClass(columnIndex);
			}
		}

		@Override
		public String getColumnName( int columnIndex ) {
			return getVisibleColumns().get(columnIndex).getTitle();
		}
		
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			// An entry with no provider, or a column index past the visible columns, gives an
			// empty string rather than an exception.
			GuidanceEntry row = (GuidanceEntry) getRows()[rowIndex];
			Finding p = GuidanceUtils.findProvider(row);
			if (p == null) {
				return "";
			}
			if (columnIndex >= getColumnCount()) {
				return "";
			}
			GuidanceUtils.Column curCol = getVisibleColumns().get(columnIndex);
			switch (curCol) {
			case NAME:
				return GuidanceUtils.buildRuleIdentity(row, p);			
			case DETAILS:
				// Details and resolution text are passed through the entry's decorate with the
				// matching message part, which pairs them with the ColorRole renderers of the same
				// part.
				return row.decorate(p.getDetailsText(row), GuidanceUtils.MsgPart.DETAILS);
			case RESOLUTION:
				return row.decorate(p.getSubtitle(row), GuidanceUtils.MsgPart.RESOLUTION);
			case RULE_SPEC:
				return p.getRuleSpec(row).getKey();
			case CATEGORIES:
				return p.getSummary(row);
			case THRESHOLD:
				return p.getThresholdText(row);
			case ACTUAL:
				return p.getActualText(row);
			case IMPACT:
				return p.getImpact2(row);
			}
			return "";
		}

		/**
		 * Each report toggles the given severity itself; the panel's bulk actions only fan out
		 * over the result list.
		 */
		public void applySeverity(Guidance.Violation.Severity s) {
			for(GuidanceReport2 r : results){
				r.toggleSeverity(s);

			}
		}
		
		public void waiveAll() {
			for (GuidanceReport2 r : results) {
				r.toggleAffirmations();
			}
		}
		
		public void unwaiveAll() {
			for (GuidanceReport2 r : results) {
				r.toggleAllSeverities();			
			}
		}

		@Override
		public String getToolTipText(int columnIndex) {
			return getVisibleColumns().get(columnIndex).getDescription();
		}
	}

	@Override
	protected FilterableTable2 initTable2() {
    	// Assigns the shared table2 field as well as returning it; createTable delegates here.
    	table2 = new GuidanceTable(getResource());
    	return table2;
	}

	public class GuidanceTable extends FilterableTable2 {
		public GuidanceTable(Resource2 resource) {
			super(resource);
		}

		@Override
		public TableCellRenderer createColumnRenderer(int columnIndex) {
			Column curCol = tableModel.getVisibleColumns().get(columnIndex);
			switch (curCol) {
			case DETAILS:
				if (detailsRenderer == null) {
					detailsRenderer = new ColorRole(GuidanceFlatTablePanel.this, MsgPart.DETAILS);
					applyStyledLabel(detailsRenderer, true, false);
				}
				return detailsRenderer;
			case RESOLUTION:
				if (resolutionRenderer == null) {
					resolutionRenderer = new ColorRole(GuidanceFlatTablePanel.this, MsgPart.RESOLUTION);
					applyStyledLabel(resolutionRenderer, true, false);
				}
				return resolutionRenderer;
			case RULE_SPEC:
				if (ruleSpecRenderer == null) {
					ruleSpecRenderer = new ColorRole(GuidanceFlatTablePanel.this, MsgPart.RULE_SPEC);
				}
				return ruleSpecRenderer;
			case THRESHOLD:
				if (thresholdRenderer == null) {
					thresholdRenderer = new ColorRole(GuidanceFlatTablePanel.this, MsgPart.THRESHOLD);
					applyStyledLabel(thresholdRenderer, false, false);
				}
				return thresholdRenderer;
			case IMPACT:
				return new ImpactCellRenderer(GuidanceFlatTablePanel.this);
			default:
				return super.createColumnRenderer(columnIndex);					
			}
		}
		
		@Override
		public Component prepareRenderer(final TableCellRenderer renderer, final int row, final int column) {
			// Only the name column gets an icon. Every other cell gets a null icon, which clears
			// any icon left on a reused label. Violation rows take a severity icon from their
			// provider, or SEV_UNKNOWN without one, and are drawn disabled.
			final Component ret = super.prepareRenderer(renderer, row, column);

			Color foreground = isRowSelected(row) ? getSelectionForeground() : getForeground();
			
			// set icon in name column
			ImageIcon icon = null;
			// The view row is mapped to its model row first, so sorting does not pair a cell with
			// the wrong entry.
			SelectableObject row2 = getObjectAt(getActualRowAt(row));
			int actualColumn = SelectableTablePanel.toViewRow(this, column);
			if (tableModel.getVisibleColumns().get(actualColumn).equals(Column.NAME)) {
				if (GuidanceUtils.isViolationRow(row2)) {
					Guidance.Violation.Severity severity = Guidance.Violation.Severity.SEV_UNKNOWN;
					Finding p = GuidanceUtils.findProvider(row2);
					if (p != null) {
						severity = p.getSeverity2(row2);
					}
					icon = ViolationIcons.getHiddenSeverityIcon(row2, severity).getImageIcon();
				} else {
					icon = ViolationIcons.getIcon(row2);
				}
			}
				
			if (ret instanceof JLabel) {
				((JLabel)ret).setIcon(icon);
				((JLabel)ret).setVerticalAlignment(SwingConstants.TOP);
			}
	
			ret.setEnabled(!GuidanceUtils.isViolationRow(row2));
						
			// The selection foreground is reapplied after setEnabled so selected rows keep the
			// selection colour.
			if (isRowSelected(row) ) {
				ret.setForeground(foreground);
			}
			
			return ret;
		}
		
		@Override
		public String getLabel() {
			return "GUIDANCE_TABLE_COLUMNS";
		}
		
		@Override
		protected void processMouseEvent(MouseEvent e) {
			// Only left-button releases on interactive cells are intercepted. When a segment lies
			// under the pointer, a popup opens and super is skipped, so default handling such as
			// selection does not run for that click. A null renderer also returns without calling
			// super.
			if (SwingUtilities.isLeftMouseButton(e) && e.getID() == MouseEvent.MOUSE_RELEASED) {
				// Get location of mouse pointer
				int row = rowAtPoint(e.getPoint());
				int column = columnAtPoint(e.getPoint());
				// The view column is mapped to a model index and then through the table wrappers
				// to the column used to index the visible-column list.
				if (isInteractiveCell(row, column, TableModelWrapperUtils.getActualColumnAt(tableModel, convertColumnIndexToModel(column)))) {
	
					// Get the renderer of the clicked cell
					ColorRole cr = (ColorRole)getCellRenderer(row, column);
					if (cr == null) {
						setCursor(Cursor.getDefaultCursor());
						return;
					}
			
					// prepare the renderer for this cell before hit-testing
					cr.getTableCellRendererComponent(this, getValueAt(row, column), false, false, row, column);
				
					Point point = e.getPoint();
					GuidanceCell cm = getCellMessageAt(e);
					if (cm != null) {
						cm.showPopup(this, point);
						// consume it
						return;
					}
				}
			}
			
			super.processMouseEvent(e);
		}
	
		@Override
		protected void processMouseMotionEvent(MouseEvent e) {
			// The cursor is the hand only while a link segment is under the pointer. It is set
			// before and after super because super's handling may change it.
			Cursor cursor = ComponentUtils.DEFAULT_CURSOR;
			
			int row = rowAtPoint(e.getPoint());
			int column = columnAtPoint(e.getPoint());
			int actualColumn = TableModelWrapperUtils.getActualColumnAt(tableModel, convertColumnIndexToModel(column));
			if (isInteractiveCell(row, column, actualColumn)) {
	
				// Get the renderer of the cell under the pointer
				ColorRole cr = (ColorRole)getCellRenderer(row, column);
				if (cr != null) {
					// prepare the renderer for this cell before hit-testing
					cr.getTableCellRendererComponent(this, getValueAt(row, column), false, false, row, column);
					
					Point point = e.getPoint();
					Rectangle rect = getCellRect(row, column, false);
					
					Point localPoint = rect.getLocation();
					// Converts table coordinates to cell-local ones; for example, a pointer at
					// (250,40) in a cell starting at (200,32) becomes (50,8).
					point.x -= localPoint.x;
					point.y -= localPoint.y;
					
					if (cr.isOverLink(point))
						cursor = ComponentUtils.HAND_CURSOR;
				}
			}
			setCursor(cursor);
	
			super.processMouseMotionEvent(e);
			
			setCursor(cursor);
		}
		
		@Override
		public String getToolTipText(MouseEvent event) {
			// Tooltips are turned off entirely when this environment flag is set.
			if (AppEnvironment.isFlagR())
				return null;
			
			GuidanceCell cm = getCellMessageAt(event);
			// As a side effect, the cursor changes to the hand whenever a segment is hovered.
			setCursor(cm != null ? ComponentUtils.HAND_CURSOR : Cursor.getDefaultCursor());
			return cm != null ? cm.getTooltip() : super.getToolTipText(event);
		}
		
		private boolean isInteractiveCell(int row, int columnIndex, int actualColumn) {
			// rowAtPoint and columnAtPoint return -1 outside the cells, and this check rejects
			// that.
			if (row < 0 || columnIndex < 0) {
				return false;
			}
			
			
			List<GuidanceUtils.Column> visColumns = tableModel.getVisibleColumns();
			// Guards against a column index left over after the visible columns have shrunk.
			if (actualColumn >= visColumns.size()) {
				return false;
			}
			GuidanceUtils.Column curCol = visColumns.get(actualColumn);
			return curCol.equals(GuidanceUtils.Column.DETAILS) 
					|| curCol.equals(GuidanceUtils.Column.RESOLUTION)
					|| curCol.equals(GuidanceUtils.Column.RULE_SPEC)
					|| curCol.equals(GuidanceUtils.Column.THRESHOLD);
		}
		
		/*
		 * Called from processMouseEvent and getToolTipText
		 */
		private GuidanceCell getCellMessageAt(MouseEvent event) {
			// Get location of mouse pointer
			int row = rowAtPoint(event.getPoint());
			int column = columnAtPoint(event.getPoint());
			int actualColumn = TableModelWrapperUtils.getActualColumnAt(tableModel, convertColumnIndexToModel(column));
			
			if (isInteractiveCell(row, column, actualColumn)) {

				// Get the renderer of the cell under the pointer
				ColorRole cr = (ColorRole)getCellRenderer(row, column);
				if (cr == null) {
					return null;
				}
		
				// prepare
				cr.getTableCellRendererComponent(this, getValueAt(row, column), false, false, row, column);
			
				Point point = event.getPoint();
				Rectangle rect = getCellRect(row, column, false);
				
				Point localPoint = rect.getLocation();
				point.x -= localPoint.x;
				point.y -= localPoint.y;
				
				// A negative index means no segment lies under the point; otherwise the segment
				// index picks the cell message for that row.
				int i = cr.findSegmentIndex(point);
				if (i >= 0) {
					GuidanceCell cm = cr.getCellMessage(row, i);
					return cm;
				}
			}
			return null;
		}

		@Override
		public void reset3() {
			// Spreads the width left over in the parent across the columns.
			JTableUtils.distributeRemainingWidth(this.getParent(), columnModel);
		}
			
		/**
		 * Reads the extra files from the view's owner, which must be a GuidanceReport for the cast
		 * to succeed.
		 */
		List<File> getFiles() {
			return ((GuidanceReport)dataSource.getOwner()).getExtraFiles();
		}
		
		boolean isWaiverAllowed() {
			return dataSource.getOwner().isWaiverAllowed();
		}
		
		InputStream openStream(File f) {
			return dataSource.getOwner().openArchiveStream(f);
		}

		public ReportBase getDataSource() {
			return dataSource.getOwner();
		}
	}
	
	private class CopyAction extends AbstractAction{
		private CopyAction(){
			this.putValue(NAME, "Copy");
			String description = "Copy guidance information";
			this.putValue(SHORT_DESCRIPTION, "Copy");
			this.putValue(LONG_DESCRIPTION, Descriptions.getText(Messages.GuidanceFlatTablePanel_COPY_GUIDANCE_INFORMATION));
			this.putValue(SMALL_ICON, Icons.COPY.getIcon());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Each selected row becomes its non-null cell values, each followed by a space, and
			// rows are joined by the platform line separator with none after the last. For
			// example, rows A,B and C give "A B ", then a newline, then "C ".
			String newline = System.lineSeparator();
			String data = "";
			StringBuilder buf = new StringBuilder(data);
			
			int[] rows = table2.getSelectedRows();
			for(int row = 0; row < rows.length; row++){
				for(int col = 0; col < table2.getColumnCount(); col++){
					Object d = table2.getValueAt(rows[row], col);
					if (d != null) {
						buf.append(d.toString() + " ");
					}
				}
				if (row < rows.length - 1) {
					buf.append(newline);
				}
			}
			copyToClipboard(buf.toString());
		}
	}
	
	private void copyToClipboard(String s){
		// A null owner means no callback when the clipboard contents are replaced.
		getToolkit().getSystemClipboard().setContents(new StringSelection(s), null);		
	}

	@Override
	public SelectableObject getObjectAt(int row) {
		// Expects a model row index; an index past the end gives null instead of throwing.
		return row < tableModel.getRows().length ? (SelectableObject) tableModel.getRows()[row] : null;
	}

    @Override
    protected void populateMenu(JPopupMenu menu) {
        CopyAction copyAction = new CopyAction();
        menu.add(copyAction);
        menu.addSeparator();
        final ResourceMenuItem increaseSize = new ResourceMenuItem("Increase Font Size", Messages.GuidanceFlatTablePanel_INCREASE_FONT_SIZE); //$NON-NLS-1$ 
        final ResourceMenuItem decreaseSize = new ResourceMenuItem("Decrease Font Size", Messages.GuidanceFlatTablePanel_DECREASE_FONT_SIZE); //$NON-NLS-1$
        
        // The two font-size items call the view's register and unregister methods.
        increaseSize.addActionListener(e -> dataSource.registerListener());
        decreaseSize.addActionListener(e -> dataSource.unregisterListener());
        menu.add(increaseSize);
        menu.add(decreaseSize);
        menu.addSeparator();
    }

	public void setResults(List<GuidanceReport2> results) {
		// After the model reloads, the table sorts ascending by the column at the NAME enum's
		// ordinal, mapped to its model index, if such a column exists.
		HangMonitorQueue.markBusy(true);
		tableModel.setResults(results);
		HangMonitorQueue.markBusy(false);
		TableColumn c = JTableUtils.getTableColumnByIndex(table2, GuidanceUtils.Column.NAME.ordinal());
		if (c != null) {
			int actualColumn = c.getModelIndex();
			table2.sortColumn(actualColumn, true, true);
		}
		// Rows are reloaded only when the source is not flagged.
		if (!dataSource.isSourceFlagged()) {
			reloadRows();
		}
	}

	@Override
	protected void doRemove(Iterator it) {
		// Re-sorts ascending by whatever column is at table index 0.
		TableColumn c = JTableUtils.getTableColumnByIndex(table2, 0);
		if (c != null) {
			int actualColumn = c.getModelIndex();
			table2.sortColumn(actualColumn, true, true);
		}		
	}
	

    public void notifyDataChanged() {
    	tableModel.fireTableDataChanged();
    }
    
    /**
     * Unlike notifyDataChanged, this tolerates a model that has not been created yet.
     */
    public void refresh() {
    	if (tableModel != null) {
    		tableModel.fireTableDataChanged();
    	}
    }
	
	@Override
	public void cleanup() {
		// Undoes the project listener added in the constructor before base cleanup runs.
		designWindow.getProject().removeListener(this);
		super.cleanup();
	}

	@Override
	protected SortableTable createTable() {
		return initTable2();
	}
}
