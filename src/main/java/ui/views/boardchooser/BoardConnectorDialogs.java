/*
 * Builds the Swing dialogs that pair each connector of one board with a compatible connector on
 * another board, or leave it disconnected. ConnectionsDialog shows a ConnectionTable over a
 * ConnectionTableModel copy of the connection map, and its second column is edited through
 * ConnectorCellEditor, whose list offers compatible connectors plus Disconnect and Browse entries.
 * Browse opens ConnectorChooserDialog, where four filter combos feed ConnectorFilterModel, which
 * hides rows of a ConnectorTableModel, while a BoardImagePreview shows the selected row's board.
 * QuickFilterPanel adds a text filter whose history lives in a ColorScheme string setting, and
 * installRowHeader mirrors a table's first column as a scroll-pane row header.
 */
package ui.views.boardchooser;

import com.jidesoft.filter.AbstractFilter;
import com.jidesoft.grid.DefaultTableModelWrapper;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.ValueProvider;
import com.jidesoft.hints.ListDataIntelliHints;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import ui.data.Board;
import ui.data.BoardComponent;
import ui.data.BoardComponent.CompatibilityType;
import ui.data.BoardComponentIterator;
import ui.data.device.oracle.DeviceConnectorType;
import ui.data.device.oracle.DeviceInfo;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.ImageUtils;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.resources.PAResource3;

public class BoardConnectorDialogs {
	/**
	 * Sentinel entries put at index 0 of the filter combos and matched with equals; a filter
	 * holding ALL lets every row through.
	 */
	public static final String		ALL = "All";
	public static final String		ALL_REMAINING = "All Remaining";
	/**
	 * Board-revision choice that narrows rows to Board.getLatestCompatibleConnectors; the cell
	 * editor compares it ignoring case, the filter model with exact equals.
	 */
	public static final String		LATEST = "Latest";
	static final String 	RESET_ALL_FILTERS = "Reset All Filters";

	interface ConnectorProvider {
		List<DeviceInfo>	getDaughterConnectors();
		List<DeviceConnectorType> getBoardConnectors();
	}

	interface BoardProvider {
		List<Board>	getBoards();
	}

	/**
	 * Implemented by QuickFilterPanel, where update does nothing and reset clears the text and
	 * filters again.
	 */
	interface FilterControl {
		void update();
		void reset();
	}

	public static class FilterFieldPanel extends ResourceComboBox {
		public FilterFieldPanel(Resource2 resource) {
			super(resource);
		}

		public void setFilterEnabled(boolean enabled) {
			super.setItemEventSuppressed(enabled);
		}
	}

	public static void setAllFilterEnabled(Collection<FilterFieldPanel> panels, boolean enabled) {
		for (FilterFieldPanel panel : panels) {
			panel.setFilterEnabled(enabled);
		}
	}

	/**
	 * Search panel with a quick filter field that keeps a history of filter strings.
	 */
	abstract static class QuickFilterPanel extends SearchPanel implements FilterControl {
		/**
		 * Text stashed by toggleSavedText(true) and given back by toggleSavedText(false); null
		 * means nothing is stashed, which is how the method tells the two modes apart.
		 */
		private String		m_text;

		QuickFilterPanel(Resource2 resource) {
			super(resource);
		}
		
		@Override public void update() { }
		
		@Override public void reset() {
			getFilterField().setText("");
			getFilterField().applyFilter();
		}

		/** Filters the table again with the current text, after its rows changed. */
		public void refresh() {
			getFilterField().applyFilter();
		}

		/**
		 * Calls must alternate: true needs an empty stash and false needs a filled one, or
		 * IllegalStateException is thrown. For example, with 'fmc*' typed, toggleSavedText(true)
		 * stores 'fmc*', clears the field and filters again; toggleSavedText(false) puts 'fmc*'
		 * back, filters again and resets the stash to null. A null field text is stashed as an
		 * empty string so that the stash stays non-null.
		 */
		public void toggleSavedText(boolean save) {
			if (save ? m_text != null : m_text == null)
				throw new IllegalStateException("can only set one filter panel mode at a time");
			
			String text = (save ? (getFilterField().getText() != null ? getFilterField().getText() : "") : null);
			getFilterField().setText(save ? "" : m_text);
			getFilterField().applyFilter();
			m_text = text;
		}

		/** 
		 * Provides a JComponent for the filter field.
		 * Adds a border, wildcard and history support.
		 */
		@Override protected Component wrapFilterField(final QuickFilterField field) {
			field.setWildcardEnabled(true);
			field.setBorder(ComponentUtils.createEmptyBorder());		// avoid extra border since we use JComboBox box border
			JComboBox<String> box = new JComboBox<String>();
			Dimension size = field.getPreferredSize();	// adjust the size since the filter field has no border 
			// Width is the field's own plus 10 pixels and height is the combo's, so the borderless
			// field fills the combo's box; the maximum size is pinned to the same value so that
			// layouts do not stretch it.
			size.setSize(size.width + 10, box.getPreferredSize().height);
			box.setPreferredSize(size);
			box.setMaximumSize(size);
			box.setEditable(true);
			// Minimal editor that hands back the quick filter field itself. getItem returns null
			// and action listeners are ignored, so the combo never reads a value back; picking a
			// history entry only copies its non-empty text into the field.
			box.setEditor(new ComboBoxEditor() {
				@Override public Component getEditorComponent() { return field; }
				@Override public Object getItem() { return null; }
				@Override public void selectAll() { }
				@Override public void setItem(Object obj) { if (StringUtils2.isNotEmpty(obj)) field.setText(obj.toString()); }
				@Override public void addActionListener(ActionListener l) { }
				@Override public void removeActionListener(ActionListener l) { }
			});
			
			// put history into combobox and text field for those wanting to use the selection
			for (String s : loadFilterHistory())
				box.addItem(s);
			// Adding items can select the first one and push it into the field through setItem;
			// clearing afterwards makes the field start empty.
			field.setText(null);
			
			return box;
		}
		
		// load the filter history, skipping blank strings
		public List<String> loadFilterHistory() {
			// History is one comma-joined setting, newest entry first; it is split on commas and
			// blank entries are dropped.
			List<String> history = CollectionUtils.toList(ColorScheme.getInstance().getStringSetting("PART_CHOOSER_FILTER_HISTORY", "").split(","));
			history.removeIf(new Predicate<String>() {
				@Override public boolean test(String s) { return !StringUtils2.hasText(s); }
			});
			return history;
		}
		public void saveFilterHistory() {
			// keep a history of filter strings, with the latest entry first and at the selected index
			ColorScheme scheme = ColorScheme.getInstance();
			final String id = "PART_CHOOSER_FILTER_HISTORY";
			final String text = getFilterField().getText();

			// Blank text is not recorded. Text already in the stored history is moved to the front
			// and the combo's items are left as they are; new text is also inserted at the top of
			// the combo and selected. The cast assumes the field still sits inside the combo built
			// by wrapFilterField. The list is capped before it is joined back into the setting.
			if (StringUtils2.hasText(text)) {
				List<String> history = loadFilterHistory();
				if (history.remove(text) == false) {
					// The field sits inside the combo box built by wrapFilterField.
					JComboBox box = (JComboBox)SwingUtilities.getAncestorOfClass(JComboBox.class, getFilterField());
					box.insertItemAt(text, 0);
					box.setSelectedItem(text);
				}
				history.add(0, text);
				final int LIMIT = 20;
				if (history.size() > LIMIT)
					history = history.subList(0, LIMIT - 1);
				scheme.setStringSetting(id, CollectionUtils.join(history));
			}
		}
	}

	/**
	 * Both factories build a QuickFilterPanel that filters through the given table as its
	 * FilterController and place that table, in a scroll pane, inside the panel; they differ only
	 * in the table type.
	 */
	static QuickFilterPanel createTreeFilterPanel(final FilterableTreeTable table) {
		QuickFilterPanel panel = new QuickFilterPanel(table.getResource()) {
			@Override public FilterController getFilterController() { return table; }
		};
		panel.setSearchShown(true);
		panel.add(new ScrollPane(table));
		return panel;
	}

	static QuickFilterPanel createConnectorFilterPanel(final FilterableTable2 table) {
		QuickFilterPanel panel = new QuickFilterPanel(table.getResource()) {
			@Override public FilterController getFilterController() { return table; }
		};
		panel.setSearchShown(true);
		panel.add(new ScrollPane(table));
		return panel;
	}

	static class ConnectionsDialog extends StandardDialog2 {
		private Map<BoardComponent, BoardComponent> 			connections;		// <BoardConnector, DaughterConnector>
		private ConnectionTable		connectionTable;
		private ProjectManager					project;
		private String boardRev;			// board revision used to check compatibility
		
		public ConnectionsDialog(Component parent, ProjectManager project, Map<BoardComponent, BoardComponent> connections, String boardRev) {
			super(parent, "Manage Board Connections");
			this.project = project;
			this.boardRev = boardRev;
			// The map is copied so that the dialog never changes the caller's map; results are
			// read back through getConnections. Every key must be on one Board, or the constructor
			// throws before init runs.
			this.connections = new HashMap<BoardComponent, BoardComponent>(connections);
			
			// check that all connectors belong to the same board
			Board board = null;
			for (BoardComponent connector : this.connections.keySet()) {
				if (board == null)
					board = connector.getBoard();
				else if (!board.equals(connector.getBoard()))
					throw new IllegalArgumentException("all connectors must be on the same Board");
			}
			init();
		}
		
		/**
		 * Reads the table model's own copy of the map, so it reflects edits made in the table.
		 */
		public Map<BoardComponent, BoardComponent> getConnections() { return connectionTable.getConnections(); }

		@Override protected String getTitleText() { return "Add, change, and remove board connections."; }

		@Override protected Component createBodyComponent() {
			return connectionTable = new ConnectionTable(project, connections, boardRev, PAResource3.PartUtils_ADD_CHANGE_AND_REMOVE_BOARD_CONNECTIONS) {
				// Sizes column 1 by rendering the longest known connector name with that column's
				// renderer at cell (0, 1), then packs the dialog so that it grows to fit. The
				// assert requires at least one row and one column, because the renderer is fetched
				// for that cell.
				@Override public void fitColumnWidths() {
					assert connectionTable.getRowCount() > 0 && connectionTable.getColumnCount() > 0;
					
					// size the connection column to fit the longest connector name
					String name = findLongestName();
					Component nameField = getCellRenderer(0, 1).
							getTableCellRendererComponent(this, name, true, true, 0, 1);
					connectionTable.getColumnModel().getColumn(1).setPreferredWidth(nameField.getPreferredSize().width);
					
					ConnectionsDialog.this.pack();
				}
			};
		}

		/**
		 * Takes the longest name among the current targets, skipping null (disconnected) entries,
		 * then among the compatible connectors of every connector of every listed board. count
		 * grows only when a longer name replaces the best so far; once it reaches 100 the search
		 * stops with the current best. Ties keep the first name found. With targets 'J1' and
		 * 'FMC_HPC', N ends at 7 and 'FMC_HPC' is kept unless a compatible connector has a longer
		 * name.
		 */
		private String findLongestName() {
			String name = "";
			int N = 0;
			int count = 0;
			final int MAX_TO_CHECK = 100;
			
			for (BoardComponent connector : connections.values()) {
				int l = (connector != null ? connector.getName().length() : 0);
				if (l > N) {
					name = connector.getName();
					N = l;
					if (++count == MAX_TO_CHECK)
						return name;
				}
			}
			
			// also check the names of the potential connections
			loop:
			for (Board board : Board.listBoards(project)) {
				for (BoardComponent boardConn : board.getConnectors()) {
					for (BoardComponent connector : board.getCompatibleConnectors(project, boardConn)) {
						int l = (connector != null ? connector.getName().length() : 0);
						if (l > N) {
							name = connector.getName();
							N = l;
							if (++count == MAX_TO_CHECK)
								break loop;
						}
					}
				}
			}
			return name;
		}
	}

	static class ConnectionTable extends FilterableTable2 {
		/**
		 * Both labels are completion entries and also the values setValueAt recognises, so one
		 * string serves both uses.
		 */
		private String		disconnectLabel = "Disconnect";
		private String		browseLabel = "Browse Connections...";
		private ProjectManager	project;
		private String boardRev;			// board revision used to check compatibility
		
		public ConnectionTable(ProjectManager project, Map<BoardComponent, BoardComponent> connections, String boardRev, Resource2 resource) {
			super(new ConnectionTableModel(connections), resource);
			
			this.project = project;
			this.boardRev = boardRev;
			
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	// single selection
			// With automatic column creation off, the renderer and editor installed below are kept
			// if the model ever signals a structure change.
			setAutoCreateColumnsFromModel(false);
			
			getTableColumn(1).setCellRenderer(new ComboBoxRenderer());
			getTableColumn(1).setCellEditor(new ConnectorCellEditor(this));
			
			adjustColumnWidths();
		}
		
		public ProjectManager getProject() { return project; }
		
		public Map<BoardComponent, BoardComponent> getConnections() {
			return JTableUtils.getActualTableModelOf(this, ConnectionTableModel.class).getConnections();
		}
		
		/**
		 * row is a view row. getActualRowIndex maps it through any sorting or filtering wrapper to
		 * the ConnectionTableModel row, whose column 0 is the board connector and column 1 its
		 * current target, or null when disconnected.
		 */
		public BoardComponent getBoardConnectorAt(int row) { 
	    	return (BoardComponent)JTableUtils.getActualTableModelOf(ConnectionTable.this, ConnectionTableModel.class).
	        		getValueAt(JTableUtils.getActualRowIndex(this, row), 0);
		}
		
		public BoardComponent getTargetConnectorAt(int row) { 
	    	return (BoardComponent)JTableUtils.getActualTableModelOf(ConnectionTable.this, ConnectionTableModel.class).
	        		getValueAt(JTableUtils.getActualRowIndex(this, row), 1);
		}
		
		public String getBoardRev() { return boardRev; }

	    /**
	     * Values come from ConnectorCellEditor: a BoardComponent sets the target, the Disconnect
	     * label becomes null, and the Browse label opens ConnectorChooserDialog first. A null
	     * value does nothing. Cancelling the chooser leaves the cell alone, while finishing it
	     * with no row selected gives null, which disconnects. Any other value that is not a
	     * BoardComponent also turns into null.
	     */
	    @Override
	    public void setValueAt(Object val, int rowIndex, int columnIndex) {
	    	if (val == null)
	    		return;
	    	
	    	if (browseLabel.equals(val)) {
	    		BoardComponent boardConn = getBoardConnectorAt(rowIndex);
	    		BoardComponent targetConn = getTargetConnectorAt(rowIndex);
	    		ConnectorChooserDialog dlg = new ConnectorChooserDialog(this, project, boardConn, targetConn, boardRev);
	    		dlg.showCentered();
	    		if (dlg.isFinished() == false)
	    			return;
	    		val = dlg.getSelectedConnector();
	    	}
	    	
	    	// determine what action (if any) to perform
	    	if (disconnectLabel.equals(val) || (val instanceof BoardComponent) == false && val != null)
	    		val = null;
	    	
	    	// The model is written only when the value differs, so choosing the same connector
	    	// again, or disconnecting an unconnected one, fires no table change.
	    	Object o = getValueAt(rowIndex, columnIndex);
	    	if (val == null ? val != o : !val.equals(o))
		        super.setValueAt(val, rowIndex, columnIndex);
	    }
	}
	
	private static class ConnectorCellEditor extends DefaultCellEditor implements PropertyChangeListener {
		private ListDataIntelliHints		hints;
		private ConnectionTable		table;
		
		public ConnectorCellEditor(ConnectionTable table) {
			super(new JTextField());
			
			this.table = table;
			// The completion hints attach to the text field, and their list is rebuilt each time
			// editing starts. Listening to the table lets propertyChange open the hints as editing
			// begins.
			this.hints = new CompletionHints((JTextField)editorComponent);
			this.table.addPropertyChangeListener(this);
			
			// The delegate keeps the chosen object itself and shows only its text, so the table
			// receives a BoardComponent or a label string rather than the field's text.
			delegate = new EditorDelegate() {
				private Object value;
				@Override public void setValue(Object val) {
					value = val;
					((JTextField)editorComponent).setText(value != null ? value.toString() : "");
				}
				@Override public Object getCellEditorValue() { return value; }
			};
		}
		/**
		 * Builds the completion list for the edited row. Disconnect comes first, only when that
		 * board connector currently has a target, then its compatible connectors, then Browse,
		 * only when at least one compatible connector exists. When the table's board revision is
		 * LATEST in any case, only connectors in getLatestCompatibleConnectors are offered. The
		 * tooltip about missing boards shows only when nothing at all was added.
		 */
		@Override public Component getTableCellEditorComponent(JTable table, Object val, boolean selected, int row, int column) {
			assert table == this.table;
			
			BoardComponent boardConn = this.table.getBoardConnectorAt(row);
			BoardComponentIterator itr = boardConn.getBoard().getCompatibleConnectors(this.table.getProject(), boardConn);
			String boardRev = this.table.getBoardRev();
			List<BoardComponent> latestConns = ui.data.Board.getLatestCompatibleConnectors(this.table.getProject(), boardConn);
			
			// combobox should consist of list of compatible connectors and a disconnect entry
			List<Object> rawCompletion = new ArrayList<>();
			boolean showBrowseButton = (itr.hasNext());
			if (this.table.getConnections().get(boardConn) != null)			// put disconnect at top
				rawCompletion.add(this.table.disconnectLabel);
			for (BoardComponent conn : itr) {
				// only include connectors which match the filter criteria
				if (boardRev.equalsIgnoreCase(LATEST)) {
					if (latestConns.contains(conn)) {
						rawCompletion.add(conn);
						continue;
					}
				}
				else {
					rawCompletion.add(conn);
				}
			}
			if (showBrowseButton)
				rawCompletion.add(this.table.browseLabel);
			hints.setCompletionList(rawCompletion);
			
			// creates an empty border, stomping out the border of
			// JTextField's default renderer
			editorComponent.setBorder(ComponentUtils.createEmptyBorder());

			Component comp = super.getTableCellEditorComponent(table, val, selected, row, column);
			
			// The field is read-only, so values arrive only through the hints list or setValue.
			if (comp instanceof JTextField) {
				((JTextField)comp).setEditable(false);
				if (rawCompletion.size() == 0)
					((JTextField)comp).setToolTipText("There is no compatible daughter card board availble.");
				else
					((JTextField)comp).setToolTipText(null);
			}
			
			return comp;
		}
		/**
		 * Keyboard and programmatic starts are always accepted, and a mouse event needs just one
		 * click, where DefaultCellEditor on a text field would otherwise ask for two.
		 */
		@Override public boolean isCellEditable(EventObject event) {
			return !(event instanceof MouseEvent) ||
					((MouseEvent)event).getClickCount() > 0;
		}
		/**
		 * JTable fires the tableCellEditor property as editing starts, before it adds the editor
		 * component; invokeLater defers the work until after that. The text is blanked while the
		 * hints are shown and then put back.
		 */
		@Override public void propertyChange(final PropertyChangeEvent event) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override public void run() {
					if ("tableCellEditor".equals(event.getPropertyName())) {
						final JTextComponent cb = (JTextComponent)editorComponent;
						String text = cb.getText();
						cb.setText("");
						hints.showHints(true);
						cb.setText(text);
					}
				}
			});
		}
		
		/**
		 * Cancel goes ahead only when stopCellEditing succeeds, and that call has already
		 * committed any matching value.
		 */
		@Override public void cancelCellEditing() {
			if (stopCellEditing())
				super.cancelCellEditing();
		}
		/**
		 * Compares the field text with the completion items, ignoring case, and commits the
		 * matching item object, so 'disconnect' commits the Disconnect label. Text that matches
		 * nothing is accepted only when empty; it is then committed and reaches
		 * ConnectionTable.setValueAt as a non-connector, which turns it into a disconnect.
		 * Non-empty text that matches nothing keeps the editor open.
		 */
		@Override public boolean stopCellEditing() {
			String val = ((JTextField)editorComponent).getText();
			if (val != null) {
				for (Object item : hints.getCompletionList()) {
					assert item != null;
					if (val.toString().toLowerCase().equals(item.toString().toLowerCase())) {
						delegate.setValue(item);
						return super.stopCellEditing();
					}
				}
			}
			delegate.setValue(val);
			return StringUtils2.isNotEmpty(val) == false && super.stopCellEditing();
		}
		class CompletionHints extends ListDataIntelliHints {
			public CompletionHints(JTextComponent textComp) {
				super(textComp, new ArrayList());
			}
			/**
			 * Stores the accepted hint object, not its text, as the editor value.
			 */
			@Override public void acceptHint(Object hint) {
				super.acceptHint(hint);
				delegate.setValue(getSelectedHint());
				delegate.stopCellEditing();
			}
		}
	}
	
	static class ConnectionTableModel extends AbstractTableModel {
		private Map<BoardComponent, BoardComponent>		connections;		// <BoardConnector, DaughterConnector>
		/**
		 * Board connectors in display order. Row i is sortedConnectors[i], and column 1 is looked
		 * up in the map with that key.
		 */
		private List<BoardComponent>		sortedConnectors;
		
		public ConnectionTableModel(Map<BoardComponent, BoardComponent> connections) { setConnections(connections); }
		
		public Map<BoardComponent, BoardComponent> getConnections() { return connections; }
		
		/**
		 * Copies the map and rebuilds the row order, sorting the keys by name with the natural
		 * comparator after checking that they share one Board, or throwing
		 * IllegalArgumentException.
		 */
		public void setConnections(Map<BoardComponent, BoardComponent> connections) {
			this.connections = new HashMap<BoardComponent, BoardComponent>(connections);
			
			// sort board connectors
			this.sortedConnectors = new ArrayList<>();
			Board board = null;
			for (BoardComponent connector : this.connections.keySet()) {
				this.sortedConnectors.add(connector);				
				if (board == null)
					board = connector.getBoard();
				else if (!board.equals(connector.getBoard()))
					throw new IllegalArgumentException("all connectors must be on the same Board");
			}
			
			Collections.sort(this.sortedConnectors, new Comparator() {
				@Override public int compare(Object a, Object b) { return compareByName((BoardComponent)a, (BoardComponent)b); }
				public int compareByName(BoardComponent connector1, BoardComponent connector2) {
					Comparator<String> comp = StringUtils2.getNaturalComparator();
					return comp.compare(connector1.getName(), connector2.getName());
				}
			});
		}
		
		@Override public boolean isCellEditable(int row, int col) { return (col == 1); }
		@Override public String getColumnName(int col) {
			if (col == 0)
				return "Board Connectors";
			else if (col == 1)
				return "Target Connections";
			else {
				assert false : "should never get here";
				return null;
			}
		}
		@Override public int getRowCount() { return sortedConnectors.size(); }
		@Override public int getColumnCount() { return 2; }
		@Override public Object getValueAt(int row, int col) {
			if (col == 0)
				return sortedConnectors.get(row);
			else if (col == 1)
				return connections.get(sortedConnectors.get(row));
			else {
				assert false : "should never get here";
				return null;
			}
		}
		/**
		 * null is stored as well; the key stays in the map, so the row remains and shows as
		 * disconnected. fireTableDataChanged refreshes every row.
		 */
		@Override public void setValueAt(Object val, int row, int col) {
			BoardComponent daughterConn = (BoardComponent)val;
			connections.put(sortedConnectors.get(row), daughterConn);
			fireTableDataChanged();
		}
	}
	
	private enum FilterColumn {
		Vendor,
		BoardRev,
		Compat,
		Category;
		
		/**
		 * Enum.valueOf is case-sensitive and throws IllegalArgumentException for any name that is
		 * not one of the four constants.
		 */
		public static FilterColumn fromName(String name) { return Enum.valueOf(FilterColumn.class, name); }
	}
	
	// lets the user browse the connectors compatible with a board connector and select one of them
	private static class ConnectorChooserDialog extends StandardDialog2 {
		private BoardComponent		connector;
		private ConnectorChooserTable		table;
		private ProjectManager 				project;
		private String boardRev;
		
		public ConnectorChooserDialog(Component parent, ProjectManager project, BoardComponent connector, BoardComponent selected, String boardRev) {
			super(parent, "Select Board Connector");
			this.project = project;
			this.connector = connector;
			this.boardRev = boardRev;
			
			init();
			// table is assigned only in createBodyComponent, and not on its path with no
			// compatible connectors; indexOf gives -1 when selected is not among the rows.
			if (table != null)
				table.selectRow(table.indexOf(selected));
			
			setPreferredSize(ComponentUtils.scaledDimension(550, 500));
			table.adjustColumnWidths();
		}
		/**
		 * Maps the selected view row back to its connector, or null when nothing is selected.
		 */
		public BoardComponent getSelectedConnector() {
			int selrow = (table != null ? table.getSelectedRow() : -1);
			return (selrow >= 0 ? table.getConnectorAt(selrow) : null);
		}
		@Override protected String getTitleText() { return "Select an FMC connector"; }

		@Override protected Component createBodyComponent() {
			// Collects vendor, board revision and category from each compatible connector; a
			// HashSet then removes duplicates and the rest are sorted with the natural comparator.
			List<String>rawVendorList = new ArrayList<String>();
			List<String>rawBoardRevList = new ArrayList<String>();
			List<String>rawCategoryList = new ArrayList<String>();

			for (BoardComponent conn : connector.getBoard().getCompatibleConnectors(project, connector)) {
				Board board = conn.getBoard();
				rawVendorList.add(board.getVendor());
				rawBoardRevList.add(board.getBoardRevision());
				rawCategoryList.add(conn.getCategory());
			}
			
			// The three lists fill together, so an empty one means no compatible connector exists.
			if (rawVendorList.isEmpty() || rawBoardRevList.isEmpty() || rawCategoryList.isEmpty())
				return new JPanel(new BorderLayout()) {{
					add(new JLabel("No compatible connectors found"));
				}};

			List<String>vendorList = new ArrayList<>(new HashSet<>(rawVendorList));
			Collections.sort(vendorList, StringUtils2.getNaturalComparator());
			vendorList.add(0, ALL);

			List<String>boardRevList = new ArrayList<>(new HashSet<>(rawBoardRevList));
			Collections.sort(boardRevList, StringUtils2.getNaturalComparator());
			boardRevList.add(0, LATEST);
			// Revision choices end up as ALL, then LATEST, then the sorted revisions; the other
			// three lists start with ALL alone.
			boardRevList.add(0, ALL);

			List<Object>compatList = new ArrayList<>();
			compatList.addAll(Arrays.asList(CompatibilityType.values()));
			compatList.add(0, ALL);

			List<String>categoryList = new ArrayList<>(new HashSet<>(rawCategoryList));
			Collections.sort(categoryList, StringUtils2.getNaturalComparator());
			categoryList.add(0, ALL);

			// Index 0 of every list is ALL, so the reset action puts each combo back to no
			// filtering.
			final Object defaultVendor = vendorList.get(0);
			final Object defaultBoardRev = boardRevList.get(0);
			final Object defaultCompat = compatList.get(0);
			final Object defaultCategory = categoryList.get(0);
			
			FormPanel filterPanel = new FormPanel();
			ResourceComboBox vendorComboBox = filterPanel.addComboBoxWithLabel(0, 0, "Vendor", PAResource3.PartUtils_VENDOR, vendorList.iterator(), false, true);
			ResourceComboBox boardRevComboBox = filterPanel.addComboBoxWithLabel(0, 1, "Board Rev", PAResource3.PartUtils_BOARD_REV, boardRevList.iterator(), false, true);
			ResourceComboBox compatComboBox = filterPanel.addComboBoxWithLabel(0, 2, "Compatibility", PAResource3.PartUtils_COMPATIBILITY, compatList.iterator(), false, true);
			ResourceComboBox categoryComboBox = filterPanel.addComboBoxWithLabel(0, 3, "Category", PAResource3.PartUtils_CATEGORY, categoryList.iterator(), false, true);
			
			// One shared action pushes all four current selections into the table's filter
			// whenever any combo fires, so the filter always reflects every combo together. It
			// dereferences table, which is only assigned further down.
			AbstractAction action = new AbstractAction() {
				@Override public void actionPerformed(ActionEvent e) {
					table.setFilterValue(FilterColumn.Vendor, vendorComboBox.getSelectedItem());
					table.setFilterValue(FilterColumn.BoardRev, boardRevComboBox.getSelectedItem());
					table.setFilterValue(FilterColumn.Compat, compatComboBox.getSelectedItem());
					table.setFilterValue(FilterColumn.Category, categoryComboBox.getSelectedItem());
				}
			};
			
			vendorComboBox.addActionListener(action);
			boardRevComboBox.addActionListener(action);
			compatComboBox.addActionListener(action);
			categoryComboBox.addActionListener(action);
			
			@SuppressWarnings("serial")
			AbstractAction resetAction = new AbstractAction() {
				{
					putValue(Action.NAME, RESET_ALL_FILTERS);
				}

				@Override public void actionPerformed(ActionEvent e) {
					vendorComboBox.setSelectedItem(defaultVendor);
					boardRevComboBox.setSelectedItem(defaultBoardRev);
					compatComboBox.setSelectedItem(defaultCompat);
					categoryComboBox.setSelectedItem(defaultCategory);
				}
			};
			
			JPanel buttonPanel = new JPanel(new FlowLayout());
			buttonPanel.add(new JButton(resetAction));
			
			filterPanel.addComponentRow(0, 4, buttonPanel, true);
			
			final JPanel filtersWrapper = new JPanel(new BorderLayout());
			filtersWrapper.add(filterPanel);
			
			final BoardImagePreview boardPreview = new BoardImagePreview();
			boardPreview.setPreferredSize(new Dimension(150, 150));
			
			filtersWrapper.add(boardPreview, BorderLayout.EAST);
			
			table = new ConnectorChooserTable(project, connector);
			QuickFilterPanel panel = createConnectorFilterPanel(table);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	// single selection
			// Each selection change shows the selected connector's board in the preview, and
			// clears the preview when no connector is found.
			table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				@Override public void valueChanged(ListSelectionEvent e) {
					int row = table.getSelectedRow();
					BoardComponent conn = table.getConnectorAt(row);
					boardPreview.setBoard(conn != null ? conn.getBoard() : null);
				}
			});

			// Runs after table exists, because selecting the caller's board revision fires the
			// shared action and so applies the starting filter.
			boardRevComboBox.setSelectedItem(boardRev);

			JPanel wrapPanel = new JPanel(new BorderLayout());
			wrapPanel.add(filtersWrapper, BorderLayout.PAGE_START);
			wrapPanel.add(panel);

			return wrapPanel;
		}
	}

	private static class BoardImagePreview extends JComponent implements PropertyChangeListener {
		private Board 		board;
		private Rectangle 	imageBounds = new Rectangle();
		private boolean		pressed;
		private boolean 	hovered;

		/**
		 * Enabling these event masks makes processMouseEvent and processMouseMotionEvent run even
		 * though no listeners are added.
		 */
		BoardImagePreview() {
			this.enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		}
		
		/**
		 * The image is rebuilt on every paint, which also updates imageBounds in place. The
		 * outline is drawn at those bounds even when no image loaded and the bounds are empty. It
		 * is dark blue when pressed, the hover colour when hovered, and otherwise the default
		 * colour.
		 */
		@Override public void paint(Graphics g) {
			super.paint(g);
			
			Image img = createPreviewImage(imageBounds);
			if (img != null) {
		    	g.translate(imageBounds.x, imageBounds.y);
		    	g.drawImage(img, 0, 0, null);
		    	g.translate(-imageBounds.x, -imageBounds.y);
			}
			
	        // outline the image
			Color color = ThemeColors.defaultColor;
			if (pressed || hovered)
				color = (pressed ? Color.blue.darker() : ThemeColors.hoverColor());
	        g.setColor(color);
	        ((Graphics2D)g).draw(imageBounds);
		}
		
		public void setBoard(Board board) {
			// Repaints only when a different Board object is set.
			if (this.board != board) {
				this.board = board;
				repaint();
			}
		}

		@Override public void propertyChange(PropertyChangeEvent event) { }
		
		/**
		 * Reads the board's image file on every call. A board without an image path passes null to
		 * ImageIO.read, which throws IllegalArgumentException; that and IOException leave img
		 * null, so the bounds come back empty and null is returned. Otherwise the image is scaled
		 * into a new image exactly the size of the bounds.
		 */
		private Image createPreviewImage(Rectangle imgBounds) {
	        // load the board image
			String url = (board != null ? board.getBoardImage() : null);
			File file = (url != null ? new File(url) : null);

			BufferedImage img = null;
			try {
				img = ImageIO.read(file);
			}
			catch (IOException ex) { }
			catch (IllegalArgumentException ex) { }
			if (imgBounds == null)
				imgBounds= new Rectangle();
			imgBounds.setBounds(computeImageBounds(img));

	        if (imgBounds.width > 0 && imgBounds.height > 0) {
		        BufferedImage bimg = ImageUtils.createImage(imgBounds.width, imgBounds.height);
		        Graphics2D g2 = bimg.createGraphics();
		        g2.drawImage(img, 0, 0, imgBounds.width, imgBounds.height, null);
		        g2.dispose();
		        return bimg;
	        }
			return null;	
		}
		
		/**
		 * Fits the image into the visible area, keeping its aspect ratio, and centres it; the size
		 * is reduced by one pixel so that the drawn outline stays inside. With a 150x150 area and
		 * a 300x200 image, scale = min(0.5, 0.75) = 0.5, giving 150x100, x = (150-149)/2 = 0 and y
		 * = (150-99)/2 = 25, so the bounds are (0, 25, 149, 99). Empty results become a zero
		 * rectangle.
		 */
		private Rectangle computeImageBounds(Image img) {
			Rectangle visible = getVisibleRect();
			int w = visible.width;
			int h = visible.height;
			int iw = (img != null ? img.getWidth(null) : 0);
			int ih = (img != null ? img.getHeight(null) : 0);
			Rectangle bounds = new Rectangle();
	        if (w > 0 && h > 0 && iw > 0 && ih > 0) {
	        	float scale = Math.min(((float)w) / iw, ((float)h) / ih);
	        	int iiw = (int)(iw * scale);
	        	int iih = (int)(ih * scale);
	        	int x = (w - (iiw - 1)) / 2;
	        	int y = (h - (iih - 1)) / 2;
	        	bounds.setBounds(x, y, iiw - 1, iih - 1);
	        	if (bounds.width <= 0 || bounds.height <= 0)
	        		bounds.setBounds(0, 0, 0, 0);
	        }
	        return bounds;
		}
		
		/**
		 * pressed is true only after a press inside the image and is cleared by every other mouse
		 * event, including the release. A click inside opens the board image file through the
		 * current project. The assignment inside the comparison updates hovered and repaints when
		 * it changed; the hand cursor shows only over the image.
		 */
		@Override protected void processMouseEvent(MouseEvent event) {
			super.processMouseEvent(event);
			boolean prevPressed = pressed;
			pressed = false;
			if (event.getID() == MouseEvent.MOUSE_CLICKED) {
				if (board != null && imageBounds.contains(event.getPoint())) {
					AppEnvironment.getProject().openFile(this, board.getBoardImage());
				}
			}
			else if (event.getID() == MouseEvent.MOUSE_PRESSED) {
				pressed = imageBounds.contains(event.getPoint());
			}
			if (hovered != (hovered = imageBounds.contains(event.getPoint())))
				repaint();
			if (prevPressed != pressed)
				repaint();
			Cursor cursor = (hovered ? ComponentUtils.HAND_CURSOR : null);
			if (getCursor() != cursor)
				setCursor(cursor);
		}

		/**
		 * Only plain moves can set hovered, and a drag clears it, so the outline and cursor drop
		 * back during a drag.
		 */
		@Override protected void processMouseMotionEvent(MouseEvent event) {
			super.processMouseMotionEvent(event);
			
			boolean prevHovered = hovered;
			hovered = false;

			if (event.getID() == MouseEvent.MOUSE_MOVED)
				hovered = imageBounds.contains(event.getPoint());

			if (prevHovered != hovered)
				repaint();

			Cursor cursor = (hovered ? ComponentUtils.HAND_CURSOR : null);
			if (getCursor() != cursor)
				setCursor(cursor);
		}
	}

	// wraps a ConnectorTableModel in a FilterableTableModel so that the connectors can be
	// filtered by the selected filter values
	private static class ConnectorFilterModel extends FilterableTableModel {
		/**
		 * Each filter holds a combo selection; null or ALL means that criterion lets everything
		 * through.
		 */
		private Object vendorFilter;
		private Object boardRevFilter;
		private Object compatFilter;
		private Object categoryFilter;
		
		public ConnectorFilterModel(final ProjectManager project, final BoardComponent connector) {
			super(new ConnectorTableModel(project, connector));
			// Returning true hides a row. Because the value provider below hands it the row's
			// BoardComponent, the filter tests the connector itself and keeps any other value. A
			// row is hidden when a set filter differs from its board's vendor, its board revision
			// (for LATEST, membership in getLatestCompatibleConnectors, computed again on each
			// check), its compatibility with the edited connector, or its category.
			addFilter(new AbstractFilter() {
				@Override public boolean isValueFiltered(Object val) {
					if (val instanceof BoardComponent == false)
						return false;

					BoardComponent conn = (BoardComponent)val;
					Board board = conn.getBoard();
					if (vendorFilter != null && vendorFilter.equals(ALL) == false && vendorFilter.equals(board.getVendor()) == false)
						return true;
					if (boardRevFilter != null && boardRevFilter.equals(ALL) == false) {
						if (boardRevFilter.equals(LATEST)) {
							List<BoardComponent> latestConns = ui.data.Board.getLatestCompatibleConnectors(project, connector);
							if (latestConns.contains(conn) == false)
								return true;
						}
						else if (boardRevFilter.equals(board.getBoardRevision()) == false)
							return true;
					}
					// Compatibility is compared by reference, so it matches only the same
					// CompatibilityType constant that getCompatibility returns.
					if (compatFilter != null && compatFilter.equals(ALL) == false && compatFilter != conn.getCompatibility(connector))
						return true;
					if (categoryFilter != null && categoryFilter.equals(ALL) == false && categoryFilter.equals(conn.getCategory()) == false)
						return true;
					
					return false;					
				}
			});
			setFiltersApplied(true);
			// The filter sees the connector of the actual model row for any column, instead of the
			// cell's text.
			_valueProvider = new ValueProvider() {
				@Override public Object getValueAt(int row, int column) {
					ConnectorTableModel model = (ConnectorTableModel)getActualModel();
					return model.getConnectorAt(row);
				}
			};
		}

		/**
		 * Storing a value alone changes nothing on screen; firing a data change on the wrapped
		 * model makes the filterable model run the filter again.
		 */
		public void setFilterValue(FilterColumn column, Object filter) {
			switch (column) {
			case Vendor:
				vendorFilter = filter;
				break;
			case BoardRev:
				boardRevFilter = filter;
				break;
			case Compat:
				compatFilter = filter;
				break;
			case Category:
				categoryFilter = filter;
				break;
			default:
				assert false : "unknown filter type";
				break;
			}
			AbstractTableModel model = (AbstractTableModel)getActualModel();
			model.fireTableDataChanged();
		}
	}
	
	private static class ConnectorChooserTable extends FilterableTable2 {
		public ConnectorChooserTable(final ProjectManager project, final BoardComponent connector) {
			super(PAResource3.PartUtils_CONNECTOR_CHOOSER_TABLE);
			String name = "Connector Chooser Table";
			// The model chain is a ConnectorFilterModel over a ConnectorTableModel; getConnectorAt
			// and setFilterValue find those layers through TableModelWrapperUtils, whatever
			// wrappers the table adds on top.
			this.setModel(new ConnectorFilterModel(project, connector));
			setAutoCreateColumnsFromModel(false);
			setSortable(true);
		}
	    /**
	     * A view row is converted first through the table's sorter, then through the wrapper
	     * models to the ConnectorTableModel row; an out-of-range row yields null there.
	     */
	    public BoardComponent getConnectorAt(int viewRow) { 
	    	BoardComponent conn = null;
	    	TableModel model = TableModelWrapperUtils.getActualTableModel(getModel());
	    	if (model instanceof ConnectorTableModel) {
	    		int row = convertRowIndexToModel(viewRow);
	    		row = TableModelWrapperUtils.getActualRowAt(getModel(), row);
	    		conn = ((ConnectorTableModel)model).getConnectorAt(row);
	    	}
	    	return conn;
	    }
	    /**
	     * Returns the first visible row holding an equal connector, or -1. Because equals is
	     * called on each result, every visible row must map to a connector.
	     */
	    public int indexOf(BoardComponent connector) {
	    	for (int row = 0; row < getRowCount(); row++) {
	    		if (getConnectorAt(row).equals(connector))
	    			return row;
	    	}
	    	return -1;
	    }
		public void setFilterValue(FilterColumn column, Object val) {
	    	TableModel model = TableModelWrapperUtils.getActualTableModel(getModel(), ConnectorFilterModel.class);
	    	if (model instanceof ConnectorFilterModel)
	    		((ConnectorFilterModel)model).setFilterValue(column, val);
		}	    
	}
		
	private static class ConnectorTableModel extends AbstractTableModel {
		/**
		 * getValueAt's switch indexes this order: 0 name, 1 vendor, 2 category, 3 board file
		 * version, 4 board revision, 5 description.
		 */
		private String columnNames[] = { "Display Name", "Vendor", "Category", "File Version", "Board Rev", "Description" };
		private List<BoardComponent>	connectors = new ArrayList<>();
		
		/**
		 * Rows are fixed at construction from the compatible connectors of the given board
		 * connector; ConnectorFilterModel does the filtering, and no rows are ever removed here.
		 */
		public ConnectorTableModel(final ProjectManager project, final BoardComponent connector) {
			// populate connectors with only the compatible ones
			BoardComponentIterator itr = connector.getBoard().getCompatibleConnectors(project, connector);
			for (BoardComponent conn : itr)
				connectors.add(conn);
		}
		public BoardComponent getConnectorAt(int row) { return (row >= 0 && row < connectors.size() ? connectors.get(row) : null); }
		@Override public int getRowCount() { return connectors.size(); }
		@Override public int getColumnCount() { return columnNames.length; }
		@Override public String getColumnName(int col) { return columnNames[col]; }
		@Override public Object getValueAt(int row, int col) {
			switch (col) {
			case 0: return getConnectorAt(row).getName();
			case 1:	return getConnectorAt(row).getBoard().getVendor();
			case 2:	return getConnectorAt(row).getCategory();
			case 3:	return getConnectorAt(row).getBoard().getVersion();			
			case 4:	return getConnectorAt(row).getBoard().getBoardRevision();
			case 5:	return getConnectorAt(row).getDescription();

			default:
				assert false : "should never get here";
				return null;
			}
		}
	}


	// set the row header component to be the first column of the given table,
	// then hide the first column so that it doesn't show up as a normal column
	static void installRowHeader(JTable table) {
		// wrap the table model so that only the first column is shown
		TableModel model = table.getModel();
		final DefaultTableModelWrapper wrappedModel = new DefaultTableModelWrapper(model) {
			// Reads table.getModel() when called, not the model captured above.
			@Override public String getColumnName(int col) { return table.getModel().getColumnName(0); }
			@Override public int getColumnCount() { return 1; }
		};

		// a table on the wrapped model, kept in sync with the given table
		JideTable rowView = new JideTable(wrappedModel);
    	TableUtils.synchronizeRowHeights(new JTable[] { table, rowView });
    	TableUtils.synchronizeTableRowSelection(new JTable[] { table, rowView });
    	rowView.setAutoCreateColumnsFromModel(false);
    	
		RolloverTableUtils.install(rowView);
		
		
		// The table must already sit inside a JScrollPane, or getAncestorOfClass returns null and
		// the row header cannot be set.
		JScrollPane scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, table);
		scrollPane.setRowHeaderView(rowView);
		
		// the first column of the given table
		TableColumn col = table.getColumnModel().getColumn(0);
		
		// reuse the first column's renderer and editor, then hide that column
		rowView.setDefaultRenderer(Object.class, table.getCellRenderer(0, 0));
		rowView.setCellEditor(table.getCellEditor(0, 0));
		// Max width 0 collapses the first column in the main table, while the header table keeps
		// showing it.
		col.setMaxWidth(0);
	}
	
	/**
	 * Holds only static members and nested types, so no instances are made.
	 */
	private BoardConnectorDialogs() { }
}
