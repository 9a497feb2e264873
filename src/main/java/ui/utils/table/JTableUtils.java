/*
 * Static helpers for the application's Swing and grid-library tables. They cover a filtering
 * header with flat and tree filter models and its popup actions, column-width fitting, cell-text
 * extraction, and row and column lookup by text. They also cover scrolling and selection, cell and
 * header geometry, and renderer decoration for the edited or hovered cell. A static initializer
 * registers a three-decimal Double converter under one shared context, and both filter models
 * return that context for Double columns. Each "Safely" method runs its plain counterpart inline
 * when releaseEDT is false or the caller is on the event dispatch thread, otherwise through
 * SwingUtilities.invokeAndWait, and yields -1, null, false or nothing if that call fails.
 * TableAutoResizer waits until a table is showing and valid, sizes its columns from a 100-row
 * sample through autoResizeColumnsLimited, and then unregisters itself.
 */
package ui.utils.table;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DoubleConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.AbstractSpanTableModel;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.CellSpanTable;
import com.jidesoft.grid.CellStyleTable;
import com.jidesoft.grid.ColumnIdentifierTableModel;
import com.jidesoft.grid.DefaultTableColumnWidthKeeper;
import com.jidesoft.grid.DefaultTableModelWrapper;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.FilterableTableHeaderCellDecorator;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.HeaderLineWrapModel;
import com.jidesoft.grid.IExpandableTreeTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.Node;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableHeader;
import com.jidesoft.grid.SpanModel;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableColumnWidthKeeper;
import com.jidesoft.grid.TableHeaderCellDecorator;
import com.jidesoft.grid.TableHeaderPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperImpl;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.grid.TreeExpandablePanel;
import com.jidesoft.hssf.HssfTableUtils;
import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.swing.StyledLabel;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ui.data.common.XmlNode;
import ui.data.common.values.NumericValue;
import ui.dlg.base.SpreadsheetExportDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenuItem;
import ui.resources.Messages;
import ui.utils.Alignment;
import ui.utils.AppEnvironment;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.lnf.LookAndFeelSettings;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.i.i.table.ValueStore;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;
import ui.utils.text.TextFormatter;

public class JTableUtils {
	
	/**
	 * Small view of a table used by updateHoverCell, isEditingCell and the renderer decoration.
	 * The "editing cell" is a Point with the column in x and the row in y. updateHoverCell writes
	 * the cell under the mouse into it, so when that method drives it, the decorated cell follows
	 * the mouse.
	 */
	public interface TableCellStateSource {
		boolean isRowSelected(int row);

		Color getForeground();

		Point getAnchorCell();

		void setHoverPoint(Point point);

		int columnAtPoint(Point point);

		boolean isCellEditable(int row, int column);

		Cursor getCursor();

		void setCursor(Cursor cursor);

		Point getEditingCell();

		void setEditingCell(Point point);

		public int rowAtPoint(Point p);

	}

	/**
	 * Read once when the class loads, so a later theme change does not reach this value.
	 */
	public static final Color separatorColor = ThemeColors.getSeparatorColor();
	/**
	 * Context under which the static initializer registers the three-decimal Double converter.
	 * Both filter models return it for Double columns, so only filter value lists pick up that
	 * format and other Double displays are unaffected.
	 */
	private static ConverterContext doubleConverterContext = new ConverterContext("columnFilterDoubleContext");
	/**
	 * One shared EmptySelectionModel instance. It ignores every change and listener and always
	 * reports an empty selection, so any number of tables can use it at once.
	 */
	public static final ListSelectionModel emptySelectionModel = new EmptySelectionModel();
	public static final String INPUT_MODIFIER_KEYS_PROPERTY = "PlanAhead.inputModifierKeys";
	public static final String SKIP_TIP_SCRUB_PROPERTY = "skip_tip_scrub";
	/**
	 * A black colored line wrapped around a one-pixel empty inset on every side, so cell content
	 * sits one pixel inside the line.
	 */
	public static final Border cellBorderFull = BorderFactory.createCompoundBorder(
			ComponentUtils.createColoredBorder(1, 1, 0, 0, Color.BLACK), ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
	public static final Border bottomRightBorder = ComponentUtils.createColoredBorder(0, 0, 1, 1, Color.BLACK);
	public static final Border rightBorder = ComponentUtils.createColoredBorder(0, 0, 0, 1, Color.BLACK);

	/**
	 * Filter model for flat tables, built by FilterTableHeader when the wrapped model chain holds
	 * no expandable tree model.
	 */
	public static class ColumnFilterTableModel extends FilterableTableModel {

		public ColumnFilterTableModel(TableModel tableModel) {
			super(tableModel);
		}

		@Override
		public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
			// Exact class match: a column declared as Number or Object falls back to the inherited
			// context even when it holds Double values.
			if (getColumnClass(columnIndex) == Double.class) {
				return doubleConverterContext;
			}
			return super.getConverterContextAt(rowIndex, columnIndex);
		}

		@Override
		public Object[] getPossibleValues(int column, Comparator comparator) {
			// Blank and null choices collapse into one null entry, so the filter list offers a
			// single empty choice instead of one per blank spelling.
			return removeBlankDuplicates(super.getPossibleValues(column, comparator));
		}
	}

	/**
	 * Tree counterpart of ColumnFilterTableModel, with the same converter context and
	 * possible-value handling; setKeepAllChildren(false) is applied once in its constructor.
	 */
	public static class ColumnFilterTreeTableModel extends FilterableTreeTableModel {

		public ColumnFilterTreeTableModel(TableModel tableModel) {
			super(tableModel);
			setKeepAllChildren(false);
		}

		@Override
		public ConverterContext getConverterContextAt(int rowIndex, int columnIndex) {
			if (getColumnClass(columnIndex) == Double.class) {
				return doubleConverterContext;
			}
			return super.getConverterContextAt(rowIndex, columnIndex);
		}

		@Override
		public Object[] getPossibleValues(int column, Comparator comparator) {
			return removeBlankDuplicates(super.getPossibleValues(column, comparator));
		}
	}
	static {
		// Converter for Double values, registered only under doubleConverterContext. 2.5 shows as
		// "2.500" and 1.23456 as "1.235", using the default locale's decimal separator; objects
		// that are not Double go to the inherited conversion.
		DoubleConverter doubleConverter = new DoubleConverter() {

			@Override
			public String toString(Object object, ConverterContext context) {
				if (object instanceof Double) {
					return String.format("%.3f", object);
				}

				return super.toString(object, context);
			}
		};
		// The nested filter models read doubleConverterContext from this class. That read
		// initializes the class, so this registration runs before their first converter lookup.
		ObjectConverterManager.registerConverter(Double.class, doubleConverter, doubleConverterContext);
	}

	/**
	 * Header that starts with auto filtering off and native rendering on; filtering is switched on
	 * later through EnableColumnFilteringAction. The filter model it builds depends on whether the
	 * table model wraps a tree model.
	 */
	public static class FilterTableHeader extends AutoFilterTableHeader {

		public FilterTableHeader(JTable jTable) {
			super(jTable);
			setAutoFilterEnabled(false);
			setUseNativeHeaderRenderer(true);
			((FilterableTableHeaderCellDecorator) getFilterableTableHeaderCellDecorator()).setShowVerticalLine(false);
		}

		protected IFilterableTableModel createDefaultFilterableTableModel(TableModel dataModel) {
			// Walks the wrapper chain of dataModel looking for an IExpandableTreeTableModel; a hit
			// selects the tree filter model, otherwise the flat one is used.
			if (TableModelWrapperUtils.getActualTableModel(dataModel, IExpandableTreeTableModel.class) != null) {
				return new ColumnFilterTreeTableModel(dataModel);
			} else {
				return new ColumnFilterTableModel(dataModel);
			}
		}

		/**
		 * Both factory hooks produce the same model type, so whichever one the base header calls,
		 * the choice between tree and flat filtering is the same.
		 */
		protected IFilterableTableModel createFilterableTableModel(TableModel tableModel) {
			return createDefaultFilterableTableModel(tableModel);
		}
		
		@Override
		public void setDefaultRenderer(TableCellRenderer defaultRenderer) {
			super.setDefaultRenderer(defaultRenderer);
			this.revalidate();
		}
	}

	/**
	 * Menu action that removes all column filters. It is enabled only when filtering is on,
	 * filters are applied and at least one filter exists, and this is evaluated once, when the
	 * popup customizer builds the action.
	 */
	private static class ClearColumnFiltersAction extends AbstractAction {

		private ClearColumnFiltersAction(final JTableHeader header) {
			super("Clear All Column Filters");
			setEnabled(header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) header).isAutoFilterEnabled()
					&& ((AutoFilterTableHeader) header).getFilterableTableModel().isFiltersApplied()
					&& ((AutoFilterTableHeader) header).getFilterableTableModel().hasFilter());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// we will be attached to multiple menu items
			assert e.getSource() instanceof JMenuItem;
			assert ((JMenuItem) e.getSource()).getParent() instanceof JPopupMenu;
			// The header comes from the popup's invoker, not from the constructor argument. The
			// event source must be a menu item inside a JPopupMenu; with assertions disabled, any
			// other source fails here with a ClassCastException.
			final Component invoker = ((JPopupMenu) ((JMenuItem) e.getSource()).getParent()).getInvoker();
			if (invoker instanceof AutoFilterTableHeader) {
				final AutoFilterTableHeader autoFilterTableHeader = (AutoFilterTableHeader) invoker;
				if (autoFilterTableHeader.isAutoFilterEnabled()) {
					// Filters are cleared and then the model is refreshed, so rows that were
					// hidden show again at once.
					autoFilterTableHeader.clearFilters();
					autoFilterTableHeader.getFilterableTableModel().refresh();
				}
			}
		}
	}

	/**
	 * Removes every filter on one column, then refreshes. It returns with no change when either
	 * argument is null, the header is not an AutoFilterTableHeader, auto filtering is off, there
	 * is no filterable model or the column has no filters.
	 */
	public static void clearColumnFilter(JTable table, TableColumn column) {
		if (table == null || column == null) {
			return;
		}
		
		JTableHeader header = table.getTableHeader();
		
		if (!(header instanceof AutoFilterTableHeader)) {
			return;
		}
		if (!((AutoFilterTableHeader)header).isAutoFilterEnabled()) {
			return;
		}
		
		AutoFilterTableHeader tableHeader				= (AutoFilterTableHeader)header;
		IFilterableTableModel filterableTableModel = tableHeader.getFilterableTableModel();
		if (filterableTableModel == null) {
			return;
		}
		
		// Filters are keyed by model index, so a column moved in the view still finds its own
		// filters.
		final Filter[] filters = filterableTableModel.getFilters(column.getModelIndex());
		if (filters == null || filters.length <= 0) {
			return;
		}
		
		Filter tableFilters[] = filters;
		IFilterableTableModel table2 = tableHeader.getFilterableTableModel();
		if (table2 != null) {
			// Loops over the array taken before any removal, so removing filters cannot disturb
			// the iteration.
			for (Filter filter : tableFilters) {
				table2.removeFilter(column.getModelIndex(), filter);
			}
		}

		tableHeader.getFilterableTableModel().refresh();
	}

	/**
	 * Checkbox action that toggles auto filtering. SELECTED_KEY starts from the header's state
	 * when the popup is built, and actionPerformed reads it as the requested new state.
	 */
	private static class EnableColumnFilteringAction extends AbstractAction {

		private EnableColumnFilteringAction(final JTableHeader header) {
			super("Enable Column Filtering");
			putValue(SELECTED_KEY, (header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) header).isAutoFilterEnabled()));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// we will be attached to multiple menu items
			assert e.getSource() instanceof JMenuItem;
			assert ((JMenuItem) e.getSource()).getParent() instanceof JPopupMenu;
			final Component invoker = ((JPopupMenu) ((JMenuItem) e.getSource()).getParent()).getInvoker();
			if (invoker instanceof AutoFilterTableHeader) {
				final AutoFilterTableHeader autoFilterTableHeader = (AutoFilterTableHeader) invoker;
				// Native header rendering is forced on before the filtering state changes.
				if (!autoFilterTableHeader.isUseNativeHeaderRenderer()) {
					autoFilterTableHeader.setUseNativeHeaderRenderer(true);
				}
				final boolean enableFiltering = Boolean.TRUE.equals(getValue(SELECTED_KEY));
				// Turning filtering off first clears all filters through ClearColumnFiltersAction,
				// using the same event, so rows do not stay hidden once the filter controls
				// disappear. That action finds the same header through the popup invoker.
				if (!enableFiltering) {
					new ClearColumnFiltersAction(autoFilterTableHeader).actionPerformed(e);
				}
				autoFilterTableHeader.setAutoFilterEnabled(enableFiltering);
			}
		}
	}

	/**
	 * Does not call the inherited customization, so this customizer adds only the two filter
	 * items. New action instances are built per popup, so their enabled and selected states
	 * reflect the header at the moment the menu opens.
	 */
	public static class ColumnChooserMenuCustomizer extends TableColumnChooserPopupMenuCustomizer {

		@Override
		public void customizePopupMenu(JTableHeader header, JPopupMenu menu, int columnAtPoint) {
			menu.add(new ResourceCheckBoxMenuItem(new EnableColumnFilteringAction(header),Messages.HTableUtils_ENABLE_COLUMN_FILTERING));
			menu.add(new ResourceMenuItem(new ClearColumnFiltersAction(header),Messages.HTableUtils_CLEAR_ALL_COLUMN_FILTERS));
		}
	}

	/**
	 * Restores the layout of the table stored under the key, and keeps storing it there as the
	 * user changes it.
	 */
	public static void applySettings(JTable table, String settingsKey) {
		new TablePreferenceSupport(table, settingsKey).restorePreference();
	}

	public static void installFilterMenu(JTable table) {
		// An existing installer is reused, but every call still adds another customizer, so
		// calling this twice on one table puts the two filter items in the menu twice.
		TableHeaderPopupMenuInstaller tableHeaderPopupMenuInstaller = TableHeaderPopupMenuInstaller.getTableHeaderPopupMenuInstaller(table);
		if (tableHeaderPopupMenuInstaller == null) {
			tableHeaderPopupMenuInstaller = new TableHeaderPopupMenuInstaller(table);
		}
		tableHeaderPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new ColumnChooserMenuCustomizer());
	}

	public static void applyThemeColors(JTable table) {
		// Colors are compared first, so a table whose colors already match gets no setter call and
		// therefore no property change or repaint from it.
		final ColorScheme colors = ColorScheme.getInstance();
		Color fg = colors.getColor2(ColorScheme.ColorKey.WINDOW_FOREGROUND);
		Color bg = colors.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND);

		if (!table.getBackground().equals(bg)) {
			table.setBackground(bg);
		}
		if (!table.getForeground().equals(fg)) {
			table.setForeground(fg);
		}
	}

	/** Like TableUtils#autoResizeAllColumns but only uses a limited amount of rows for the column width calculations */
	public static int[] autoResizeColumnsLimited(final JTable table, final int[] includedColumns,
			final int[] ignoredColumns, final boolean includeHeaderHeight, final boolean ignoreFirstColumn,
			final boolean enableScrolling, final boolean fromHeaderClick, final int rowLimit) {

		// A negative rowLimit means no limit. For example, with 5000 rows and a limit of 100, the
		// table briefly shows a wrapper reporting 100 rows; the columns are measured on those, and
		// then the original model is restored.
		final int limit = rowLimit < 0 ? Integer.MAX_VALUE : rowLimit;
		TableModel origModel = null;
		int[] hiddenCols = null;
		final int[] selectedRows = table.getSelectedRows();

		// When a FilterableTable2 reports its checkbox as enabled, the model is never swapped and
		// all rows are measured.
		boolean filterEnabled = false;
		if (table instanceof FilterableTable2) {
			filterEnabled = ((FilterableTable2) table).isCheckboxEnabled();
		}

		// to consider only the first rows for the column widths, we need to set the model temporarily
		if (!filterEnabled && limit < table.getRowCount()) {
			origModel = table.getModel();
			// Hidden columns are recorded before the swap because, when the table creates its
			// columns from the model, setModel replaces the whole column set.
			hiddenCols = TableColumnChooser.getAllHiddenColumns(table);
			// Only getRowCount is overridden. Since limit is below the real row count here, every
			// row the wrapper reports exists in the wrapped model.
			TableModel limitedModel = new TableModelWrapperImpl(origModel) {
				@Override
				public int getRowCount() {
					return limit;
				}
			};
			table.setModel(limitedModel);
		}

		int[] s = TableUtils.autoResizeAllColumns(table, includedColumns, ignoredColumns, includeHeaderHeight, ignoreFirstColumn,
				enableScrolling, fromHeaderClick);
		// restore the model...and its column widths
		if (origModel != null) {

			final TableColumnWidthKeeper columnWidthKeeper = new DefaultTableColumnWidthKeeper();
			// Widths measured on the limited model are captured before swapping back and applied
			// afterwards, since setting the model can reset them.
			final Object columnWidth = columnWidthKeeper.saveTableColumnWidth(table);

			table.setModel(origModel);

			columnWidthKeeper.restoreTableColumnWidth(table, columnWidth);

			// hide the columns again that were hidden before the model was swapped
			if (hiddenCols != null) {
				// Hiding the recorded columns again after the restore keeps hidden the columns the
				// user had hidden before.
				TableColumnChooser.hideColumns(table, hiddenCols);
			}
		}

		// restore selection
		for (final int sel : selectedRows) {
			table.addRowSelectionInterval(sel, sel);
		}

		return s;
	}

	/**
	 * Measures the cell through prepareRenderer, so per-cell renderer customization counts. For
	 * example, a component 84 pixels wide with intercell spacing 1 gives 85 when
	 * includeIntercellSpacing is true.
	 */
	public static int getCellPreferredWidth(final JTable table, final int row, final int column,
			boolean includeIntercellSpacing) {
		// ask the table itself for the renderer
		final TableCellRenderer renderer = table.getCellRenderer(row, column);

		final Component comp = table.prepareRenderer(renderer, row, column);
		int colWidth = 0;
		try {
			colWidth = comp.getPreferredSize().width;
			if (includeIntercellSpacing) {
				colWidth += table.getIntercellSpacing().width;
			}
		} catch (final NullPointerException npe) {
			return colWidth;
		} finally {

			// Runs on success and on failure alike, handing the renderer component back to a
			// JideTable.
			if (table instanceof JideTable) {
				((JideTable) table).releaseRendererComponent(renderer, row, column, comp);
			}
		}
		return colWidth;
	}

	/**
	 * Returns -1 for a column index beyond the column model. Otherwise it returns the widest of
	 * the first 100 rows' cells, each including intercell spacing, plus getCellPadding, which is
	 * 0.
	 */
	public static int getColumnContentWidth(final JTable table, int columnIndex) {
		if (columnIndex >= table.getColumnModel().getColumnCount()) {
			return -1;
		}
		int maxCellWidth = 0;
		int numRows = table.getRowCount();

		// only the first 100 rows are measured
		if (numRows > 100) {
			numRows = 100;
		}
		for (int i = 0; i < numRows; i++) {
			// cells spanning several columns are not measured
			if (table instanceof CellSpanTable) {
				CellSpan span = ((CellSpanTable) table).getCellSpanAt(i, columnIndex);
				// Only a span covering more than one column is skipped; a one-column span or no
				// span is measured.
				if (span == null || span.getColumnSpan() <= 1) {
					maxCellWidth = Math.max(maxCellWidth, getCellPreferredWidth(table, i, columnIndex, true));
				}
			} else {
				maxCellWidth = Math.max(maxCellWidth, getCellPreferredWidth(table, i, columnIndex, true));
			}
		}

		return maxCellWidth + getCellPadding();
	}

	/** Width fitting the header and the content of the column, capped at maxWidth, plus a small margin */
	public static int getClampedColumnWidth(final JTable table, int columnIndex, int maxWidth) {
		int headerWidth = getColumnHeaderWidth(table, columnIndex);
		int contentWidth = getColumnContentWidth(table, columnIndex);
		int minWidth = Math.max(headerWidth, contentWidth);
		minWidth = Math.min(minWidth, maxWidth);
		return minWidth + ComponentUtils.scaleFloat(2.0F);
	}

	/**
	 * Turns cell values into types the spreadsheet export can write, and picks a data format code
	 * per value that follows the same categories as the conversion.
	 */
	public static HssfTableUtils.CellValueConverter createCellValueConverter() {
		return new HssfTableUtils.DefaultCellValueConverter() {
			public Object convert(final JTable table, final Object value, final int row, final int column) {
				// Null values and icons export as empty cells.
				if (value == null || value instanceof Icon) {
					return null;
				}
				if (value instanceof Float || value instanceof Double || value instanceof Date || value instanceof Integer) {
					return value;
				} else if (value instanceof Long) {
					// Long values are narrowed with intValue, so values outside the int range wrap
					// around.
					return ((Long) value).intValue();
				} else if (value instanceof XmlNode.XmlTableModel.Cell) {
					// For a Cell, the first non-null of asInteger, asFloat and the raw value is
					// exported, so a cell that reads as a number is written as one.
					final XmlNode.XmlTableModel.Cell cell = (XmlNode.XmlTableModel.Cell) value;
					final Integer i = cell.asInteger();
					if (i != null) {
						return i;
					}
					final Float f = cell.asFloat();
					if (f != null) {
						return f;
					}
					return cell.getRawValue();
				} else if (value instanceof Object[]) {
					final Object[] arr = (Object[]) value;
					// Arrays export as their Arrays.toString text, so {"a", "b"} becomes "[a, b]";
					// an empty array exports as an empty string.
					return arr.length > 0 ? Arrays.toString(arr) : "";
				}
				return value.toString();
			}

			public int getDataFormat(final JTable table, final Object value, final int row, final int column) {
				// Returns -1 for null and icons, matching the empty cells that convert produces.
				// The other codes follow convert's categories: Cells that read as integers or
				// floats get the integer or float code, and everything else shares one code.
				if (value == null || value instanceof Icon) {
					return -1;
				}
				if (value instanceof Float || value instanceof Double) {
					return (short) 0x2;
				} else if (value instanceof Integer || value instanceof Long) {
					return (short) 0x1;
				} else if (value instanceof Date) {
					return (short) 0x16;
				} else if (value instanceof XmlNode.XmlTableModel.Cell) {
					final XmlNode.XmlTableModel.Cell cell = (XmlNode.XmlTableModel.Cell) value;
					if (cell.asInteger() != null) {
						return (short) 0x1;
					}
					if (cell.asFloat() != null) {
						return (short) 0x2;
					}
				}
				return (short) 0x12;

			}
		};
	}

	public static JToolTip styleToolTip(JTable table, JToolTip tip) {
		return ToolTipUtils.styleTip(tip, table.getForeground(), table.getBackground());
	}

	/** Increase the font size of all components in the container and refit the table columns */
	public static void increaseFontSize(int delta, Container container) {
		// Tables are refit after their fonts change, since larger glyphs would otherwise be
		// clipped in the old column widths.
		for (Component component : ComponentFinder.getAllComponents(container)) {
			ComponentUtils.increaseFontSize(component, delta);
			if (component instanceof JTable) {
				fitAllColumnWidths((JTable) component);
			}
		}
	}

	public static void installResizeListeners(final Component comp) {
		JTableUtils.installResizeListenersExcept(comp, null);
	}

	/** Same as installResizeListeners(), skipping the given components or component classes */
	public static void installResizeListenersExcept(final Component comp, Collection<?> classesToSkip) {
		// A match on the component itself or on its exact class skips it together with all its
		// children; subclasses of a listed class are not skipped.
		boolean skipAll = (classesToSkip != null && (classesToSkip.contains(comp) || classesToSkip.contains(comp.getClass())));

		if (skipAll) {
			return;
		}

		if (comp instanceof JTable) {
			final JTable table = (JTable) comp;

			// The resizer registers itself on the table when the table is not ready yet, so no
			// reference is kept here. Components nested inside a table are not searched.
			new TableAutoResizer(table);

		} else if (comp instanceof Container) {
			Component kid[] = ((Container) comp).getComponents();
			for (Component k : kid) {
				installResizeListenersExcept(k, classesToSkip);
			}
		}
	}

	/** Scroll to the last selected row, preferring selected rows in the visible area, then above, then below it */
	public static boolean scrollToSelection(JTable table) {
		// For example, with visible rows 10 to 20 and selected rows 3 and 25, no selected row is
		// visible, so the rows above the view are tried next; row 3 matches and is scrolled to.
		// Rows below the view are tried only when nothing above is selected, and false means no
		// selected row was found in any range.
		Rectangle visibleRect = table.getVisibleRect();
		int firstVisibleRow = table.rowAtPoint(visibleRect.getLocation());
		int lastVisibleRow = table.rowAtPoint(new Point(0, visibleRect.y + visibleRect.height - 1));
		int[] selectedRows = table.getSelectedRows();
		List selected = CollectionUtils.intersect(selectedRows, CollectionUtils.range(firstVisibleRow, lastVisibleRow));
		if (selected.isEmpty()) {
			selected = CollectionUtils.intersect(selectedRows, CollectionUtils.range(0, firstVisibleRow));
		}
		if (selected.isEmpty()) {
			selected = CollectionUtils.intersect(selectedRows, CollectionUtils.range(lastVisibleRow, table.getRowCount() - 1));
		}
		if (!selected.isEmpty()) {
			table.scrollRectToVisible(table.getCellRect((Integer) selected.get(selected.size() - 1), 0, true));
			return true;
		}
		return false;
	}

	/** Compare two values, treating invalid values as null */
	public static boolean valuesEqual(Object first, Object second) {
		// Values that StringUtils2.isValid rejects count as null, so two invalid values compare
		// equal and an invalid value equals null.
		Object validFirst = StringUtils2.isValid(first) ? first : null;
		Object validSecond = StringUtils2.isValid(second) ? second : null;
		return validFirst == null ? validSecond == null : validFirst.equals(validSecond);
	}

	/** Turn blank values into null and keep only one null entry */
	public static Object[] removeBlankDuplicates(Object[] values) {
		// Walks backwards so removals do not shift entries not yet visited. Values whose toString
		// is empty become null, and only the last blank or null entry survives, as null: ["a", "",
		// null, "b", ""] becomes ["a", "b", null]. An empty array is returned unchanged.
		if (values.length == 0) {
			return values;
		}
		List list = new ArrayList<>(Arrays.asList(values));
		boolean nullSeen = false;
		for (int i = list.size() - 1; i >= 0; i--) {
			Object value = list.get(i);
			if (value != null && "".equals(value.toString())) {
				value = null;
				list.set(i, null);
			}
			if (value == null) {
				if (nullSeen) {
					list.remove(i);
				} else {
					nullSeen = true;
				}
			}
		}
		return list.toArray();
	}

	/**
	 * Scans the view columns of one row in order and returns the first whose value's toString
	 * equals value, or -1; null cells never match.
	 */
	public static int findColumnWithValue(JTable table, int row, String value) {
		for (int column = 0; column < table.getColumnCount(); column++) {
			Object valueAt = table.getValueAt(row, column);
			if (valueAt != null && valueAt.toString().equals(value)) {
				return column;
			}
		}
		return -1;
	}

	/**
	 * When releaseEDT is set and the caller is off the event dispatch thread, the lookup runs
	 * there through invokeAndWait and its result comes back in a list. Any failure leaves the list
	 * empty and returns -1, the same as no match. Otherwise the lookup runs inline on the calling
	 * thread.
	 */
	public static int findColumnWithValueSafely(final JTable table, final int row, final String value, boolean releaseEDT) {
		if (releaseEDT && !SwingUtilities.isEventDispatchThread()) {
			final ArrayList<Integer> r = new ArrayList<Integer>();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						r.add(findColumnWithValue(table, row, value));
					}
				});
			} catch (Exception ex) {
			}
			return r.isEmpty() ? -1 : r.get(0);
		}
		return findColumnWithValue(table, row, value);
	}

	/**
	 * Compares each header value's toString with headerText and returns the view position in the
	 * header's column model, or -1.
	 */
	public static int findColumnByHeader(JTable table, String headerText) {
		TableColumnModel columnModel = table.getTableHeader().getColumnModel();
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			if (columnModel.getColumn(i).getHeaderValue().toString().equals(headerText)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Same dispatch as findColumnWithValueSafely; failure and no match both give -1.
	 */
	public static int findColumnByHeaderSafely(final JTable table, final String headerText, boolean releaseEDT) {
		if (releaseEDT && !SwingUtilities.isEventDispatchThread()) {
			final ArrayList<Integer> r = new ArrayList<Integer>();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						r.add(findColumnByHeader(table, headerText));
					}
				});
			} catch (Exception ex) {
			}
			return r.isEmpty() ? -1 : r.get(0);
		}
		return findColumnByHeader(table, headerText);
	}

	/** Find the first row whose cell texts all match the given values */
	public static int findRow(JTable table, ArrayList<String> values) {
		// A row matches only when every one of its cells, first to last, equals the value at the
		// same position. A row with more cells than values never matches, and values beyond the
		// row's last cell are ignored: [a, b] matches row [a, b] but not [a, b, c]. Null or empty
		// values return -1.
		if (values != null && !values.isEmpty()) {
			int size = values.size();
			for (int row = 0; row < table.getRowCount(); row++) {
				ArrayList<String> rowValues = getRowStrings(table, row, false);
				for (int column = 0; column < rowValues.size(); column++) {
					String cell = rowValues.get(column);
					if (column >= size || !values.get(column).equals(cell)) {
						break;
					}
					if (column + 1 == rowValues.size()) {
						return row;
					}
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Same dispatch as the other Safely lookups; -1 on failure.
	 */
	public static int findRowSafely(final JTable table, final ArrayList<String> values, boolean releaseEDT) {
		if (releaseEDT && !SwingUtilities.isEventDispatchThread()) {
			final ArrayList<Integer> r = new ArrayList<Integer>();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						r.add(findRow(table, values));
					}
				});
			} catch (Exception ex) {
			}
			return r.isEmpty() ? -1 : r.get(0);
		}
		return findRow(table, values);
	}

	/** Find the first row having a cell with the given text */
	public static int findRowContaining(JTable table, String value) {
		// Empty or null text returns -1. Otherwise it returns the first row in which any cell
		// string from getRowStrings equals value; null cells read as "" and so never match.
		if (!StringUtils2.isNotEmpty(value)) {
			return -1;
		}
		for (int row = 0; row < table.getRowCount(); row++) {
			ArrayList<String> rowValues = getRowStrings(table, row, false);
			for (int column = 0; column < rowValues.size(); column++) {
				if (rowValues.get(column).equals(value)) {
					return row;
				}
			}
		}
		return -1;
	}

	public static int findRowContainingSafely(final JTable table, final String value, boolean releaseEDT) {
		if (releaseEDT && !SwingUtilities.isEventDispatchThread()) {
			final ArrayList<Integer> r = new ArrayList<Integer>();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						r.add(findRowContaining(table, value));
					}
				});
			} catch (Exception ex) {
			}
			return r.isEmpty() ? -1 : r.get(0);
		}
		return findRowContaining(table, value);
	}

	/** Find the model row whose value in the given model column has the given text */
	public static int findModelRow(JTable table, String value, int column) {
		if (!StringUtils2.isNotEmpty(value)) {
			return -1;
		}
		TableModel model = table.getModel();
		for (int row = 0; row < model.getRowCount(); row++) {
			Object valueAt = model.getValueAt(row, column);
			if (valueAt != null) {
				if (valueAt instanceof String && valueAt.equals(value)) {
					return row;
				}
				if (valueAt.toString().equals(value)) {
					return row;
				}
			}
		}
		return -1;
	}

	/**
	 * Find a row matching the given values: exactly, then normalized, then by the first four values and finally by the share of
	 * matching cells compared to the threshold in percent. With several exact matches, the one closest to preferredRow wins.
	 */
	public static int findRowFuzzy(JTable table, ArrayList<String> values, boolean collectAll, float threshold, int preferredRow) {
		// Null or empty values give -1. Stage one: a row matches when its cells equal the values
		// position by position. Unlike findRow, a row with more cells than values matches once its
		// first values.size() cells agree.
		if (values != null && !values.isEmpty()) {
			int size = values.size();
			ArrayList<Integer> matches = new ArrayList<Integer>();
			for (int row = 0; row < table.getRowCount(); row++) {
				ArrayList<String> rowValues = getRowStrings(table, row, false);
				int column = 0;
				while (column < rowValues.size()) {
					String cell = rowValues.get(column);
					if (column >= size) {
						// Without collectAll the first matching row is returned at once; with it,
						// all matches are gathered for the tie-break below.
						if (!collectAll) {
							return row;
						}
						matches.add(row);
						break;
					}
					if (!values.get(column).equals(cell)) {
						break;
					}
					if (column + 1 != rowValues.size()) {
						column++;
						continue;
					}
					if (!collectAll) {
						return row;
					}
					matches.add(row);
					break;
				}
			}
			if (!matches.isEmpty()) {
				// With several matches and a preferredRow, the match nearest to preferredRow wins;
				// for example, matches 4, 9 and 15 with preferredRow 10 give 9. Otherwise the
				// first match is returned.
				if (matches.size() != 1 && preferredRow != -1) {
					if (AppEnvironment.isDebug()) {
						RobotScriptWriter.logMessage("Multiple/Duplicate rows: " + StringUtils2.toDisplayString(values));
					}
					return NumberUtils.closestTo(matches, preferredRow);
				}
				return matches.get(0);
			}
			// Stage two repeats the match with normalized strings on both sides: the values go
			// through StringUtils2.normalizeAll and the cells through getRowStrings with
			// forceNormalize.
			List normalizedValues = StringUtils2.normalizeAll(values);
			ArrayList<Integer> normalizedMatches = new ArrayList<Integer>();
			for (int row = 0; row < table.getRowCount(); row++) {
				ArrayList<String> rowValues = getRowStrings(table, row, true);
				int column = 0;
				while (column < rowValues.size()) {
					String cell = rowValues.get(column);
					if (column >= size) {
						if (!collectAll) {
							return row;
						}
						normalizedMatches.add(row);
						break;
					}
					if (!((String) normalizedValues.get(column)).equals(cell)) {
						break;
					}
					if (column + 1 != rowValues.size()) {
						column++;
						continue;
					}
					if (!collectAll) {
						return row;
					}
					normalizedMatches.add(row);
					break;
				}
			}
			if (!normalizedMatches.isEmpty()) {
				if (normalizedMatches.size() != 1 && preferredRow != -1) {
					if (AppEnvironment.isDebug()) {
						RobotScriptWriter.logMessage("Multiple/Duplicate rows: " + StringUtils2.toDisplayString(values));
					}
					return NumberUtils.closestTo(normalizedMatches, preferredRow);
				}
				return normalizedMatches.get(0);
			}
			new ArrayList<>();
			// Stage three runs only for more than four values. The first four values are tried
			// alone with threshold 100, which runs just the exact and normalized stages on that
			// prefix and takes the first hit.
			if (values.size() > 4) {
				ArrayList<String> firstValues = new ArrayList<String>(4);
				for (int i = 0; i < 4; i++) {
					firstValues.add(values.get(i));
				}
				int row = findRowFuzzy(table, firstValues, false, 100.0F, preferredRow);
				if (row != -1) {
					return row;
				}
			}
			// A threshold of 100 allows no inexact match, so the search ends here.
			if (threshold == 100.0F) {
				return -1;
			}
			new ArrayList<>();
			// Stage four counts equal cells per row. A mismatch in the first column skips the row,
			// and a row with more cells than values is returned as soon as its scan reaches a
			// column past the values.
			for (int row = 0; row < table.getRowCount(); row++) {
				int matchCount = 0;
				ArrayList<String> rowValues = getRowStrings(table, row, false);
				for (int column = 0; column < rowValues.size(); column++) {
					String cell = rowValues.get(column);
					if (column >= size) {
						return row;
					}
					String expected = values.get(column);
					// When both texts have more than two words, they are compared in
					// StringUtils2.simplify form, provided neither simplified text is empty.
					if (StringUtils2.countWords(expected) > 2 && StringUtils2.countWords(cell) > 2) {
						String simpleExpected = StringUtils2.simplify(expected);
						String simpleCell = StringUtils2.simplify(cell);
						if (StringUtils2.isNotEmpty(simpleExpected) && StringUtils2.isNotEmpty(simpleCell)) {
							expected = simpleExpected;
							cell = simpleCell;
						}
					}
					if (expected.equals(cell)) {
						matchCount++;
					} else if (column == 0) {
						break;
					}
					if (column + 1 == rowValues.size()) {
						break;
					}
				}
				// A row wins when percent(matchCount, size) exceeds the threshold, or exceeds 100
				// when there are fewer than three values.
				if (NumberUtils.percent(matchCount, size) > (size < 3 ? 100.0F : threshold)) {
					return row;
				}
			}
			// Stage five: each cell must equal its value, or both texts must be longer than four
			// characters with a StringUtils2.similarity of at least threshold. The first row whose
			// cells all pass, or whose scan runs past the values, is returned.
			for (int row = 0; row < table.getRowCount(); row++) {
				ArrayList<String> rowValues = getRowStrings(table, row, false);
				for (int column = 0; column < rowValues.size(); column++) {
					String cell = rowValues.get(column);
					if (column >= size) {
						return row;
					}
					if (!values.get(column).equals(cell) && (values.get(column).length() <= 4 || cell.length() <= 4
							|| StringUtils2.similarity(values.get(column), cell) < threshold)) {
						break;
					}
					if (column + 1 == rowValues.size()) {
						return row;
					}
				}
			}
			return -1;
		}
		return -1;
	}

	/** Find a row by exact match first and, if none and the threshold is below 100, by fuzzy match */
	public static int findRowBestMatch(final JTable table, final ArrayList<String> values, final float threshold,
			final int preferredRow, boolean releaseEDT) {
		// Below threshold 100, an exact and normalized pass that collects all matches runs first,
		// so duplicates are settled by preferredRow; the fuzzy search with the real threshold runs
		// only when that pass finds nothing. At 100, a single exact pass returns the first match
		// without the tie-break. Off the event dispatch thread with releaseEDT set, both steps run
		// there, and failure gives -1.
		if (releaseEDT && !SwingUtilities.isEventDispatchThread()) {
			final ArrayList<Integer> r = new ArrayList<Integer>();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						if (threshold < 100.0F) {
							int row = findRowFuzzy(table, values, true, 100.0F, preferredRow);
							if (row != -1) {
								r.add(row);
							}
						}
						if (r.isEmpty()) {
							r.add(findRowFuzzy(table, values, false, threshold, preferredRow));
						}
					}
				});
			} catch (Exception ex) {
			}
			return r.isEmpty() ? -1 : r.get(0);
		}
		if (threshold < 100.0F) {
			int row = findRowFuzzy(table, values, true, 100.0F, preferredRow);
			if (row != -1) {
				return row;
			}
		}
		return findRowFuzzy(table, values, false, threshold, preferredRow);
	}

	/**
	 * Returns null for a null table, a missing column model, or an index the column model rejects
	 * with ArrayIndexOutOfBoundsException.
	 */
	public static TableColumn getColumnAt(JTable table, int columnIndex) {
		TableColumn column = null;
		TableColumnModel colModel = table != null ? table.getColumnModel() : null;
		if (colModel != null) {
			try {
				column = colModel.getColumn(columnIndex);
			} catch (final ArrayIndexOutOfBoundsException aobe) {
			}
		}
		return column;
	}

	/**
	 * Looks the column up by identifier, not header text. An unknown identifier makes
	 * getColumnIndex throw IllegalArgumentException, which yields null.
	 */
	public static TableColumn getColumnByName(JTable table, String name) {
		TableColumn column = null;
		TableColumnModel colModel = table != null ? table.getColumnModel() : null;
		if (colModel != null) {
			try {
				int index = colModel.getColumnIndex(name);
				try {
					column = colModel.getColumn(index);
				} catch (final ArrayIndexOutOfBoundsException aobe) {
				}
			} catch (final IllegalArgumentException iae) {
			}
		}
		return column;
	}

	/** Alter the preferred width of all columns such that they are large enough to show all contents */
	public static void fitAllColumnWidths(final JTable table) {
		// Fits each column with a one-pixel margin. Any exception ends the loop and leaves the
		// remaining columns unchanged.
		try {
			final TableColumnModel colModel = table.getColumnModel();
			for (int colIndex = 0; colIndex < colModel.getColumnCount(); colIndex++) {
				fitColumnWidth(colIndex, 1, table);
			}
		} catch (final Exception ex) {
		}
	}

	/** Resize the given column to be wide enough to show the header and the table contents plus a margin */
	public static void fitColumnWidth(final int columnIndex, final int margin, final JTable table) {
		// Header width is the larger of the header renderer's preferred width and
		// getColumnHeaderWidth, which adds padding and room for the sort arrow. The widest cell
		// can raise it; both margins are then added and the result is capped at a scaled 500. For
		// example, header 60, widest cell 120 and margin 1 give 122.
		final TableColumn column = table.getColumnModel().getColumn(columnIndex);
		TableCellRenderer headerRenderer = column.getHeaderRenderer();
		// Fallback order: the column's own header renderer, then the header's default renderer,
		// then the renderer of cell 0,0 for a table with no header.
		if (headerRenderer == null) {
			if (table.getTableHeader() != null) {
				headerRenderer = table.getTableHeader().getDefaultRenderer();
			} else {
				headerRenderer = table.getCellRenderer(0, 0);
			}
		}

		if (headerRenderer == null) {
			return;
		}

		// Rendered as row 0 and column 0 whatever the real column is; only the preferred size is
		// read.
		final Component comp = headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(),
				false, false, 0, 0);

		final int headerWidth = comp.getPreferredSize().width;
		int headerWidth2 = getColumnHeaderWidth(table, columnIndex);
		int maxHeaderWidth = Math.max(headerWidth, headerWidth2);

		int width = maxCellWidth(maxHeaderWidth, table, headerRenderer, columnIndex);

		width = width + (2 * margin);

		column.setPreferredWidth(Math.min(ComponentUtils.scaleValue(500), width));
	}

	public static void autoSizeColumns(final JTable table) {
		// Measures the header and the first 200 rows.
		autoSizeColumnsByRows(table, 200);
	}

	/** Widen the columns to fit the header and the cells of the first numRows rows */
	public static void autoSizeColumnsByRows(final JTable table, int numRows) {
		// A negative numRows measures all rows. Columns only grow: header 50, widest cell 90 and
		// spacing 1 give 92, so a column already 100 wide keeps its width.
		int lastTableRow = table.getRowCount();

		if (numRows > -1 && numRows < lastTableRow) {
			lastTableRow = numRows;
		}
		for (int column = 0; column < table.getColumnCount(); column++) {
			int maxT = getHeaderPreferredWidth(table, column);
			for (int row = 0; row < lastTableRow; row++) {
				// spanned cells are not measured
				if (!(table instanceof CellSpanTable) || ((CellSpanTable) table).getCellSpanAt(row, column) == null) {

					// Any non-null span is skipped, even one covering a single cell.
					Component assignedRenderer = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
					int preferred = assignedRenderer.getPreferredSize().width;

					maxT = Math.max(maxT, preferred);
				}
			}
			// Intercell spacing is counted once for each side.
			maxT += table.getIntercellSpacing().width * 2;
			TableColumn tc = table.getColumnModel().getColumn(column);

			// only go larger with assigned width
			if (maxT > tc.getWidth()) {
				tc.setPreferredWidth(maxT);
			}
		}
	}

	/** Right-align numeric values and center icons in label renderers */
	public static void alignLabelForValue(Component component, Object value) {
		// Numbers and NumericValue align right, and Icon and Icons values center. Any other value
		// leaves the label's alignment unchanged, so a shared label keeps whatever the previous
		// cell set.
		if (component instanceof JLabel) {
			if (!(value instanceof Number) && !(value instanceof NumericValue)) {
				if (value instanceof Icon || value instanceof Icons) {
					((JLabel) component).setHorizontalAlignment(SwingConstants.CENTER);
				}
			} else {
				((JLabel) component).setHorizontalAlignment(SwingConstants.RIGHT);
			}
		}
	}

	public static String clipTextToCell(JTable table, String value, Rectangle colBounds, Insets rightInset,
			Alignment alignment) {
		// Default and right alignment return the text unchanged, as does a table with no graphics,
		// such as one not yet displayable. Other alignments clip the text to colBounds with
		// StringUtils2.clipToBounds.
		if (alignment == Alignment.DEFAULT || alignment == Alignment.RIGHT) {
			return value;
		}

		if (table.getGraphics() == null) {
			return value;
		}

		String ret = StringUtils2.clipToBounds(table.getGraphics().getFontMetrics(), value, colBounds, rightInset, alignment);
		return ret;
	}

	/** Row indexes whose text matches the given one; index -1 denotes the header line */
	public static List<Integer> findMatchingRowIndexes(JTable table, String valueRow, String delim, boolean ignoreCase) {
		// Indexes count the entries of getRowTexts starting at -1, so with a header line present
		// the header gets -1 and the first kept row gets 0. Rows that getRowTexts drops for empty
		// text take no index, so results line up with table rows only when no row was dropped.
		List<String> contentRowTexts = JTableUtils.getRowTexts(table, delim, true);
		List<Integer> intRet = new ArrayList<Integer>(1);
		int idx = -1;
		for (String string : contentRowTexts) {
			if (ignoreCase) {
				if (string.equalsIgnoreCase(valueRow)) {
					intRet.add(idx);
				}
			} else {
				if (string.equals(valueRow)) {
					intRet.add(idx);
				}
			}
			idx++;
		}

		return intRet;
	}

	/**
	 * First cell text of each row from getAllRowValues, skipping empty ones; rows beyond index
	 * 10000 are not read.
	 */
	public static List<String> getFirstColumnTexts(JTable table) {
		List<String> ret = new ArrayList<String>();
		List<List<String>> entries = JTableUtils.getAllRowValues(table);
		if (!CollectionUtils.isNotEmpty(entries)) {
			return ret;
		}

		for (List<String> e : entries) {
			String nn = CollectionUtils.first(e);
			if (!StringUtils2.isNotEmpty(nn)) {
				continue;
			}

			ret.add(nn);
		}

		return ret;
	}

	/**
	 * Same as getFirstColumnTexts, using the last cell of each row.
	 */
	public static List<String> getLastColumnTexts(JTable table) {
		List<String> ret = new ArrayList<String>();
		List<List<String>> entries = JTableUtils.getAllRowValues(table);
		if (!CollectionUtils.isNotEmpty(entries)) {
			return ret;
		}

		for (List<String> e : entries) {
			String nn = CollectionUtils.last(e);
			if (!StringUtils2.isNotEmpty(nn)) {
				continue;
			}

			ret.add(nn);
		}

		return ret;
	}

	/**
	 * With preferredEntry and a header present, the first entry is the plain-text header line:
	 * headers "Name" and "Size" with ", " give "Name, Size". Headers that are not Strings or are
	 * empty are left out, but a separator already written stays. Each row then drops some cells
	 * before joining.
	 */
	public static List<String> getRowTexts(final JTable table, String cellConcatenator, boolean preferredEntry) {

		List<String> ret = new ArrayList<String>();
		List<List<String>> entries = JTableUtils.getAllRowValues(table);

		if (!CollectionUtils.isNotEmpty(entries)) {
			return ret;
		}

		if (preferredEntry) {
			// dedicated column header
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				StringBuilder entry = new StringBuilder(60);
				int sz = header.getColumnModel().getColumnCount();
				for (int o = 0; o < sz; o++) {
					Object elem = header.getColumnModel().getColumn(o).getHeaderValue();
					if (elem instanceof String) {
						String st = TextFormatter.toPlainText((String) elem);
						if (!StringUtils2.isNotEmpty(st)) {
							continue;
						}

						entry.append(st);
						if ((o + 1) < sz) {
							entry.append(cellConcatenator);
						}
					}
				}
				// Added even when empty, so the header line always takes the first position in the
				// result.
				ret.add(entry.toString().trim());
			}
		}

		for (List<String> ls : entries) {

			// List.remove(Object) drops only the first "true" cell and the first "false" cell of
			// the row.
			ls.remove("true");
			ls.remove("false");

			List<Integer> indexes = new ArrayList<Integer>();
			int idx = 0;
			// Indexes of cells containing "java." are collected, then removed from the highest
			// down so that earlier indexes stay valid.
			for (String l : ls) {
				if (l.contains("java.")) {
					indexes.add(idx);
				}
				idx++;
			}
			if (CollectionUtils.isNotEmpty(indexes)) {
				for (int o = (indexes.size() - 1); o >= 0; o--) {
					ls.remove((int) indexes.get(o));
				}
			}

			// A row with no cells left joins to an empty string and is skipped.
			String tt = CollectionUtils.join(ls, cellConcatenator);
			if (!StringUtils2.isNotEmpty(tt)) {
				continue;
			}

			// Longer variants are removed first, so " Click here." loses its leading space and
			// period instead of leaving them behind. A row left empty afterwards is skipped.
			tt = StringUtils2.remove(tt, " Click here.");
			tt = StringUtils2.remove(tt, " Click here");
			tt = StringUtils2.remove(tt, "Click here.");
			tt = StringUtils2.remove(tt, "Click here");
			if (!StringUtils2.isNotEmpty(tt)) {
				continue;
			}
			ret.add(tt);
		}
		return ret;
	}

	public static List<List<String>> getAllRowValues(final JTable table) {
		
		List<List<String>> ret = new ArrayList<List<String>>();
		for (int o = 0; o < table.getRowCount(); o++) {
			
			// Stops after row 10000, so at most 10001 rows are read.
			if (o > 10000) {
				break;
			}
			ArrayList<String> rowStrings = getRowStrings(table, o, false);
			ret.add(rowStrings);
		}

		return ret;
	}

	/**
	 * Cells are joined with a bare comma and are not quoted or escaped.
	 */
	public static String getRowAsCsv(JTable table, int row) {
		ArrayList<String> rowTexts = getRowStrings(table, row, false);
		StringBuilder ret = new StringBuilder(30);
		for (int i = 0; i < rowTexts.size(); i++) {
			ret.append(rowTexts.get(i));
			if ((i + 1) < rowTexts.size()) {
				ret.append(",");
			}
		}
		
		return ret.toString();
	}

	/**
	 * Same join as getRowAsCsv, with a separator chosen by the caller.
	 */
	public static String getRowJoined(JTable table, int row, String separator) {
		ArrayList<String> rowTexts = getRowStrings(table, row, false);
		StringBuilder ret = new StringBuilder(30);
		for (int i = 0; i < rowTexts.size(); i++) {
			ret.append(rowTexts.get(i));
			if ((i + 1) < rowTexts.size()) {
				ret.append(separator);
			}
		}
		
		return ret.toString();
	}

	public static String getTableText(JTable table) {
		// Returns null when no row has a non-empty last cell. Otherwise it returns the trimmed
		// last-column texts joined by CRLF with no trailing line break, or "" when every entry
		// trims to empty.
		List<String> texts = JTableUtils.getLastColumnTexts(table);
		if (!CollectionUtils.isNotEmpty(texts)) {
			return null;
		}
		StringBuilder sb = new StringBuilder(texts.size() * 100);
		for (String content : texts) {
			content = content.trim();
			if (!StringUtils2.isNotEmpty(content)) {
				continue;
			}
			if (content.endsWith("\n")) {
				continue;
			}
			sb.append(content);
			sb.append("\r\n");
		}

		String ret = sb.toString().trim();
		if (ret.endsWith("\r\n") && ret.length() > 2) {
			ret = ret.substring(0, ret.length() - 2);
		}
		return ret;
	}

	public static String getTableTextJoined(JTable table, String separator) {
		// Built like getTableText, from the whole row texts of getRowTexts without a header line,
		// each row joined with separator.
		List<String> texts = JTableUtils.getRowTexts(table, separator, false);
		if (!CollectionUtils.isNotEmpty(texts)) {
			return null;
		}

		StringBuilder sb = new StringBuilder(texts.size() * 100);
		for (String content : texts) {
			content = content.trim();
			if (!StringUtils2.isNotEmpty(content)) {
				continue;
			}
			if (content.endsWith("\n")) {
				continue;
			}
			sb.append(content);
			sb.append("\r\n");
		}

		String ret = sb.toString().trim();
		if (ret.endsWith("\r\n") && ret.length() > 2) {
			ret = ret.substring(0, ret.length() - 2);
		}
		return ret;
	}

	public static String getTableTextWithHeader(JTable table, String separator, boolean autoAddHeader) {
		// Without autoAddHeader, with a null table or with no columns, this is getTableTextJoined
		// alone. Otherwise String header values are joined as they are, unlike the plain-text
		// header line of getRowTexts, and placed before the body with a CRLF.
		if (!autoAddHeader || table == null || table.getColumnCount() == 0) {
			return JTableUtils.getTableTextJoined(table, separator);
		}

		JTableHeader header = table.getTableHeader();
		StringBuilder entry = new StringBuilder(60);
		int sz = header.getColumnModel().getColumnCount();
		for (int o = 0; o < sz; o++) {
			Object elem = header.getColumnModel().getColumn(o).getHeaderValue();
			if (elem instanceof String) {
				entry.append(elem.toString());
				if ((o + 1) < sz) {
					entry.append(separator);
				}
			}
		}
		return entry.toString().trim() + "\r\n" + JTableUtils.getTableTextJoined(table, separator);
	}

	public static ArrayList<String> getColumnStrings(final JTable table, final int columnIndex) {
		// Uses getCellString, so null cells become "" and texts mentioning java.lang.String become
		// "<unknown>".
		ArrayList<String> ret = new ArrayList<String>(table.getRowCount());
		for (int i = 0; i < table.getRowCount(); i++) {
			ret.add(JTableUtils.getCellString(table, i, columnIndex));
		}

		return ret;
	}

	/**
	 * A null table gives an empty list. Null and empty cells become "", texts containing
	 * "java.lang.String" become "<unknown>", and forceNormalize passes the rest through
	 * StringUtils2.normalize. Any exception ends the loop and returns the cells read so far.
	 */
	public static ArrayList<String> getRowStrings(final JTable table, final int rowIndex, boolean forceNormalize) {
		if (table == null) {
			return new ArrayList<String>();
		}

		ArrayList<String> ret = new ArrayList<String>();
		try {
			for (int i = 0; i < table.getColumnCount(); i++) {
				Object rt = table.getValueAt(rowIndex, i);
				if (rt == null) {
					ret.add("");
					continue;
				}
				String val = rt.toString();
				if (!StringUtils2.isNotEmpty(val)) {
					ret.add("");
					continue;
				}
				if (val.contains("java.lang.String")) {
					ret.add("<unknown>");
					continue;
				}

				if (forceNormalize) {
					ret.add(StringUtils2.normalize(val));
				} else {
					ret.add(val);
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}

	/** Width left for the label text after the tree indent, the insets and the icon */
	public static int getAvailableTextWidth(FilterableTreeTable treeTable, TreeRow row, JLabel label, int width) {
		// For example, width 200 at level 1 with indent 16 leaves 168; left and right insets of 2
		// each leave 164; an icon 16 wide with gap 4 beside the text leaves 144. An icon centered
		// over the text takes no width. The result never exceeds width but can be negative.
		int available = width - (row.getLevel() + 1) * treeTable.getIndent();
		if (label.getInsets() != null) {
			available -= label.getInsets().left + label.getInsets().right;
		}
		if (label.getIcon() != null && label.getHorizontalTextPosition() != SwingConstants.CENTER) {
			available -= label.getIcon().getIconWidth() + label.getIconTextGap();
		}
		return Math.min(width, available);
	}

	public static Point getCellAtPoint(JTable table, Point p) {
		final int row = table.rowAtPoint(p);
		final int col = table.columnAtPoint(p);
		// The point holds the column in x and the row in y; null when either lies outside the
		// table.
		return (row < 0 || col < 0) ? null : new Point(col, row);
	}

	/** Determine the bounding rect for the specified table cell, optionally shifted below the header */
	public static Rectangle getCellRectWithHeader(JTable table, final int row, final int column, final boolean includeSpacing,
			final boolean offsetByHeader) {
		// With offsetByHeader, y is shifted down by the header's preferred height, so it is
		// measured from the header's top when the header sits directly above the rows.
		final Rectangle r = table.getCellRect(row, column, includeSpacing);
		if (offsetByHeader) {
			final Dimension pref = table.getTableHeader().getPreferredSize();
			r.y += pref.getHeight();
		}

		return r;
	}

	public static Rectangle getCellRectWithHeaderSafely(final JTable table, final int row, final int column,
			final boolean includeSpacing, final boolean offsetByHeader, boolean releaseEDT) {
		// Same dispatch as the other Safely helpers; null on failure.
		if (releaseEDT && !SwingUtilities.isEventDispatchThread()) {
			final ArrayList<Rectangle> r = new ArrayList<Rectangle>();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					@Override
					public void run() {
						Rectangle rect = getCellRectWithHeader(table, row, column, includeSpacing, offsetByHeader);
						if (rect != null) {
							r.add(rect);
						}
					}
				});
			} catch (Exception ex) {
			}
			return r.isEmpty() ? null : r.get(0);
		}
		return getCellRectWithHeader(table, row, column, includeSpacing, offsetByHeader);
	}

	public static Rectangle getHeaderRect2(JTable table, final int colModelIndex) {
		// Takes a model index and converts it to a view position first; a column not in the view
		// converts to -1.
		return table.getTableHeader().getHeaderRect(table.convertColumnIndexToView(colModelIndex));
	}

	public static Rectangle getHeaderRectSafely(final JTable table, final int columnModelIndex, boolean releaseEDT) {
		if (!releaseEDT || SwingUtilities.isEventDispatchThread()) {
			return getHeaderRect2(table, columnModelIndex);
		}

		final ArrayList<Rectangle> r = new ArrayList<Rectangle>();
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					final Rectangle rect = getHeaderRect2(table, columnModelIndex);
					if (rect != null) {
						r.add(rect);
					}
				}
			});
		} catch (Exception ex) {
		}

		return r.isEmpty() ? null : r.get(0);
	}

	public static String getColumnIdentifier2(JTable table, int columnIndex) {
		// columnIndex is a model column. An identifier model must return a String, since the value
		// is cast.
		TableModel model = table.getModel();
		String columnIdentifier;
		if (model instanceof ColumnIdentifierTableModel) {
			columnIdentifier = (String) ((ColumnIdentifierTableModel) model).getColumnIdentifier(columnIndex);
		} else {
			columnIdentifier = model.getColumnName(columnIndex);
		}
		return columnIdentifier;
	}

	public static int getColumnIndexByName(JTable table, String name) {
		// Matches identifiers; the column model throws IllegalArgumentException when none matches.
		return table.getTableHeader().getColumnModel().getColumnIndex(name);
	}

	/**
	 * Entries are null for columns not rendered by NumberCellRenderer2. The array is indexed by
	 * view position and fits setAlignmentsForColumns, which is how TableAutoResizer uses it.
	 */
	public static Alignment[] getColumnAlignments(final JTable table) {
		final TableColumnModel columnModel = table.getColumnModel();
		final int colCount = columnModel.getColumnCount();
		final Alignment[] alignments = new Alignment[colCount];

		for (int i = 0; i < colCount; i++) {
			final TableColumn column = columnModel.getColumn(i);
			if (column != null) {
				final TableCellRenderer renderer = column.getCellRenderer();
				if (renderer instanceof NumberCellRenderer2) {
					final NumberCellRenderer2 numRenderer = (NumberCellRenderer2) renderer;
					alignments[i] = numRenderer.getAlignment();
				}
			}
		}
		return alignments;
	}

	public static Action createExportAction(final Component parent, final SortableTable table) {
		// Enabled from the row count at creation only; later row changes do not update it.
		final Action action = new AbstractAction("Export to Spreadsheet...") {
			@Override
			public void actionPerformed(final ActionEvent e) {
				new SpreadsheetExportDialog(parent, table).showCentered();
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION,"Export");
		action.putValue(Action.LONG_DESCRIPTION, Descriptions.get(Messages.HTableUtils_EXPORT_TO_SPREADSHEET));
		action.setEnabled(table.getRowCount() > 0);
		return action;
	}

	public static Action createExportActionFor(SortableTable table) {
		// The parent is the enclosing Frame, or null when the table is not inside one.
		final Component parentFrame = (Component) SwingUtilities.getAncestorOfClass(Frame.class, table);
		return createExportAction(parentFrame, table);
	}

	/**
	 * Scans row by row, and column by column within each row. Returns the first editable cell as a
	 * pair of row and column view indexes, or null for a null table or when no cell is editable.
	 */
	public static Pair2<Integer, Integer> findFirstEditableCell(JTable table) {
		if (table == null) {
			return null;
		}

		final int rowCount = table.getRowCount();
		final int colCount = table.getColumnCount();
		for (int o = 0; o < rowCount; o++) {
			for (int n = 0; n < colCount; n++) {
				if (table.isCellEditable(o, n)) {
					return new Pair2<>(o, n);
				}
			}
		}

		return null;
	}

	public static boolean hasEditableCell(JTable table) {
		return findFirstEditableCell(table) != null;
	}

	public static int getFirstVisibleRow(JTable table) {
		// -1 when no row lies at the view's top edge.
		JViewport viewport = ComponentUtils.getViewportSafe(table, true);
		if (viewport != null) {
			return table.rowAtPoint(viewport.getViewPosition());
		} else {
			return table.rowAtPoint(table.getVisibleRect().getLocation());
		}
	}

	/** Return the height of the table header, 0 if there is none */
	public static int getHeaderHeight(JTable table) {
		JTableHeader tableHeader = table.getTableHeader();
		return tableHeader != null ? (int) tableHeader.getPreferredSize().getHeight() : 0;
	}

	/** Return the header text of the column with the given model index, null if it has no text header */
	public static String getHeaderText(JTable table, int columnModelIndex) {
		TableColumn column = getTableColumnByIndex(table, columnModelIndex);
		if (column == null) {
			return null;
		}
		Object headerValue = column.getHeaderValue();
		return headerValue instanceof String ? headerValue.toString() : null;
	}

	/** Preferred width of the column header including the insets of its cell decorators */
	public static int getHeaderPreferredWidth(JTable table, int columnIndex) {
		int width = -1;
		JTableHeader tableHeader = table.getTableHeader();
		if (tableHeader != null) {
			if (tableHeader.getUI() instanceof DelegateTableHeaderUI
					&& ((DelegateTableHeaderUI) tableHeader.getUI()).getHeaderUIDelegate() != null) {
				width = ((DelegateTableHeaderUI) tableHeader.getUI()).getHeaderUIDelegate().getPreferredWidth(columnIndex);
			} else {
				TableColumn column = table.getColumnModel().getColumn(columnIndex);
				TableCellRenderer headerRenderer = column.getHeaderRenderer();
				if (headerRenderer == null) {
					headerRenderer = tableHeader.getDefaultRenderer();
				}
				if (headerRenderer != null) {
					width = Math.max(width,
							headerRenderer.getTableCellRendererComponent(table, column.getHeaderValue(), false, false,
									-1, columnIndex).getPreferredSize().width + table.getIntercellSpacing().width);
					if (tableHeader instanceof SortableTableHeader) {
						for (TableHeaderCellDecorator decorator : ((SortableTableHeader) tableHeader).getCellDecorators()) {
							if (decorator instanceof FilterableTableHeaderCellDecorator) {
								tableHeader.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties",
										new int[] { columnIndex, columnIndex });
							}
							try {
								Insets insets = decorator.getInsets(null, tableHeader, columnIndex,
										tableHeader.getHeaderRect(columnIndex));
								if (insets != null) {
									width += insets.left + insets.right;
								}
							} finally {
								tableHeader.putClientProperty("TableHeaderUIDelegate.filterCellDecoratorProperties", null);
							}
						}
					}
				}
			}
		}
		return width;
	}

	public static TableModel getActualTableModel(JTable table) {
		return TableModelWrapperUtils.getActualTableModel(table.getModel());
	}

	public static <T extends TableModel> T getActualTableModelOf(JTable table, Class<T> modelClass) {
		return modelClass.cast(TableModelWrapperUtils.getActualTableModel(table.getModel()));
	}

	public static int getActualColumnIndex(JTable table, int columnViewIdx) {
		final int columnModelIdx = table.convertColumnIndexToModel(columnViewIdx);
		return TableModelWrapperUtils.getActualColumnAt(table.getModel(), columnModelIdx);
	}

	public static int getActualRowIndex(JTable table, int rowViewIndex) {
		int rowModelRow = table.convertRowIndexToModel(rowViewIndex);

		return TableModelWrapperUtils.getActualRowAt(table.getModel(), rowModelRow);
	}

	public static int getLastVisibleRow(JTable table) {
		// For example, first visible row 10 and 15 visible rows give 24; the result never goes
		// below 0.
		return Math.max(0, getFirstVisibleRow(table) + getVisibleRowCount(table) - 1);
	}

	/** Return the number of rows visible in the viewport */
	public static int getVisibleRowCount(final JTable table) {

		// With a viewport, the extent height divided by the uniform row height counts only fully
		// shown rows: 405 pixels at 20 per row give 20. Without a viewport, the row at the top is
		// subtracted from the row just below the visible rect.
		JViewport viewport = ComponentUtils.getViewportSafe(table, true);
		if (viewport != null) {

			int k = viewport.getExtentSize().height;
			int g = k / table.getRowHeight();

			return g;
		}

		Rectangle visRect = table.getVisibleRect();
		int rowStart = table.rowAtPoint(visRect.getLocation());
		visRect.translate(0, visRect.height);
		int rowEnd = table.rowAtPoint(visRect.getLocation());
		return rowEnd - rowStart;
	}

	/** Return the preferred x-direction padding of a cell. By default, no padding is added. */
	public static int getCellPadding() {
		return 0;
	}

	/**
	 * Finds the column's view table and view position through TableColumnChooser. A column not in
	 * the view is read from the table client property "TableColumnIdentifier:" plus its
	 * identifier, giving null when nothing is stored there.
	 */
	public static TableColumn getTableColumnByIndex(JTable table, int columnModelIndex) {

		JTable actualTable = TableColumnChooser.getActualTable(table, columnModelIndex);
		if (actualTable == null) {
			actualTable = table;
		}
		TableColumnModel model = actualTable.getColumnModel();

		int index = TableColumnChooser.getColumnIndex(model, columnModelIndex);
		if (index != -1) {
			return model.getColumn(index);
		}

		// hidden columns
		Object clientProperty = table.getClientProperty("TableColumnIdentifier:" + JTableUtils.getColumnIdentifier2(actualTable, columnModelIndex));
		return (TableColumn) clientProperty;
	}

	/** Padding added beyond the preferred header width */
	public static int getColumnPadding() {
		return ComponentUtils.scaleFloat(7.0F);
	}

	/** Location of a clipped cell under the mouse whose text is truncated, null otherwise */
	public static Point getTruncatedCellLocation(JTable table, MouseEvent e) {
		// Gives the cell's top-left in table coordinates, with x moved right to the viewport's
		// left edge when the cell starts left of the view, so the location stays in the visible
		// area. Returns null unless the text is truncated, the cell is clipped and a viewport
		// exists.
		String truncated = getTruncatedCellText(table, e);
		if (truncated == null) {
			return null;
		}

		Point ret = JTableUtils.getCellAtPoint(table, e.getPoint());

		if (ret != null && isCellClipped(table, ret.y, ret.x)) {
			Rectangle rect = table.getCellRect(ret.y, ret.x, true);
			if (rect != null) {
				ret = rect.getLocation();
			} else {
				return null;
			}

			JViewport viewport = ComponentUtils.getViewport(table);
			if (viewport == null) {
				return null;
			}
			ret.x = Math.max(ret.x, viewport.getViewRect().x);
		} else {
			ret = null;
		}
		return ret;
	}

	public static String getTruncatedCellText(JTable table, MouseEvent e) {
		return getTruncatedCellTextAligned(table, e, Alignment.RIGHT);
	}

	public static String getTruncatedCellTextAligned(JTable table, MouseEvent e, Alignment align) {
		Point loc = JTableUtils.getCellAtPoint(table, e.getPoint());
		boolean alsoOverText = isMouseOverTruncated(table, e);
		if (loc != null && (isCellClipped(table, loc.y, loc.x) || alsoOverText)) {
			TableCellRenderer r = table.getCellRenderer(loc.y, loc.x);
			final Component rendered = table.prepareRenderer(r, loc.y, loc.x);
			String text = null;
			// A StyledLabel that wraps lines without truncating returns null, since its whole text
			// is already shown.
			if (rendered instanceof StyledLabel && ((StyledLabel) rendered).isLineWrap() && !((StyledLabel) rendered).isTruncated()) {
				return null;
			}
			// Labels give their shown text, or the model value when the mouse is over a cell
			// showing "...", so the full text is offered. Combo boxes give their selected item,
			// and other components give the model value.
			if (rendered instanceof JLabel) {
				// pick it up from the model instead
				if (alsoOverText) {
					final Object obj = table.getValueAt(loc.y, loc.x);
					text = obj != null ? obj.toString() : null;
				} else {
					text = ((JLabel) rendered).getText();
				}
			} else if (rendered instanceof JComboBox) {
				final Object selected = ((JComboBox) rendered).getSelectedItem();
				text = selected != null ? selected.toString() : null;
			} else {
				final Object obj = table.getValueAt(loc.y, loc.x);
				if (obj != null) {
					text = obj.toString();
				}
			}

			// The text may span only from the cell's screen x to the screen's right edge, and its
			// width is scaled by 1.1 on Linux and 1.2 elsewhere. Characters kept are length × room
			// / scaled width: 200 characters measuring 2400 with 1200 pixels of room keep 100 plus
			// "..." for right alignment. Left and middle alignment use the abbreviate helpers;
			// other alignments keep the text.
			if (text != null && StringUtils2.isNotEmpty(text)) {
				FontMetrics fm = table.getFontMetrics(table.getFont());
				Dimension screenSize = ComponentUtils.getScreenSize3();
				if (screenSize == null) {
					return null;
				}
				int screenWidth = screenSize.width;

				// need to curtail if the screen width is smaller than cell location x + text width
				Rectangle cellRect = table.getCellRect(loc.y, loc.x, true);
				Point tableLocation = table.getLocationOnScreen();
				if (tableLocation != null) {
					int xTruncLocation = tableLocation.x + cellRect.x;
					if (xTruncLocation < screenSize.width) {
						screenWidth = screenSize.width - xTruncLocation;
					}
				}
				// need to scale by a spacing factor as well
				int stringSize = (int) (StringUtils2.getStringWidth(text, fm) * (AppEnvironment.isLinuxRun() ? 1.1 : 1.2));
				if (stringSize > screenWidth) {
					int pt = text.length() * screenWidth / stringSize;

					if (pt < 0) {
						pt = screenWidth;
					}

					if (align == Alignment.LEFT) {
						text = StringUtils2.abbreviateLeft(fm, pt, text, "...");
					} else if (align == Alignment.RIGHT) {
						text = text.substring(0, pt) + "...";
					} else if (align == Alignment.MIDDLE) {
						text = StringUtils2.abbreviateMiddle(fm, pt, text, "...");
					}
				}
				return text;
			}
			return null;
		}

		return null;
	}

	public static String getCellString(final JTable table, final int rowIndex, final int columnIndex) {
		// Null gives "" and any text mentioning java.lang.String gives "<unknown>", as in
		// getRowStrings.
		Object val = table.getValueAt(rowIndex, columnIndex);
		if (val == null) {
			return "";
		}
		String st = val.toString();
		if (st.contains("java.lang.String")) {
			return "<unknown>";
		}

		return st;
	}

	/** Return the visible rect of the table, fetched on the EDT if requested */
	public static Rectangle getVisibleRectSafely(final JTable table, boolean releaseEDT) {
		
		// Runs inline on the event dispatch thread or without releaseEDT; null on failure.
		if (!releaseEDT || SwingUtilities.isEventDispatchThread()) {
			return table.getVisibleRect();
		}

		final ArrayList<Rectangle> r = new ArrayList<Rectangle>();
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					Rectangle a = table.getVisibleRect();
					if (a != null) {
						r.add(a);
					}
				}
			});
		} catch (Exception ex) {
		}

		return r.isEmpty() ? null : r.get(0);
	}

	/** Return the Y ordinate of the given row, optionally including the header height */
	public static int getRowY(JTable table, final int rowIndex, boolean includeHeader) {
		// Assumes a uniform row height: row 5 at height 20 below a 25-pixel header gives 125.
		int hh = 0;
		if (includeHeader) {
			hh = getHeaderHeight(table);
		}
		return (rowIndex * table.getRowHeight()) + hh;
	}

	/** Decrease the font size of all components in the container and refit the table columns */
	public static void decreaseFontSize(int delta, Container container) {
		for (Component component : ComponentFinder.getAllComponents(container)) {
			ComponentUtils.decreaseFontSize(component, delta);
			if (component instanceof JTable) {
				fitAllColumnWidths((JTable) component);
			}
		}
	}

	/** Determine if the cell currently shows a truncated string */
	public static boolean isCellTruncated(final JTable table, int rowIndex, final int columnIndex) {
		// Only NumberCellRenderer2 cells with middle or left alignment that render as a JLabel are
		// checked. Any label text containing "..." counts, even when that text is the full value.
		if (!hasCustomRenderer(table, rowIndex, columnIndex)) {
			return false;
		}

		final NumberCellRenderer2 renderer = (NumberCellRenderer2) table.getCellRenderer(rowIndex, columnIndex);

		if (renderer.getAlignment() == Alignment.MIDDLE || renderer.getAlignment() == Alignment.LEFT) {
			final Component assignedRenderer = table.prepareRenderer(renderer, rowIndex, columnIndex);
			if (assignedRenderer instanceof JLabel) {
				return ((JLabel) assignedRenderer).getText().contains("...");
			}
		}

		return false;
	}

	public static boolean isMouseOverTruncated(JTable table, MouseEvent e) {
		Point cell = JTableUtils.getCellAtPoint(table, e.getPoint());
		return cell == null ? false : isCellTruncated(table, cell.y, cell.x);
	}

	public static boolean hasActiveFilter(JTable table, int columnIndex) {
		// columnIndex goes straight to getFilters, and confirmColumnHide passes a model index.
		// Returns true when any filter on that column is enabled.
		JTableHeader header = table.getTableHeader();

		if (!((header instanceof AutoFilterTableHeader) && ((AutoFilterTableHeader) header).isAutoFilterEnabled())) {
			return false;
		}
		final Filter[] filters = ((AutoFilterTableHeader) header).getFilterableTableModel().getFilters(columnIndex);
		for (Filter filter : filters) {
			if (filter.isEnabled()) {
				return true;
			}
		}

		return false;
	}

	public static boolean hasCustomRenderer(JTable table, int rowIndex, int columnIndex) {
		return table.getCellRenderer(rowIndex, columnIndex) instanceof NumberCellRenderer2;
	}

	public static boolean isRowExpanded(FilterableTreeTable treeTable, int row) {
		return treeTable.isRowExpanded(row);
	}

	/** True if the node is the given ancestor or lies below it */
	public static boolean isDescendantOf(Node node, Node ancestor) {
		// Walks the parent chain starting from node itself, comparing identities, so a node counts
		// as its own descendant: with A above B above C, (C, A) is true and (A, C) is false. A
		// null node throws, a null ancestor gives false, and every parent must be a Node or the
		// cast fails.
		Object current = node;
		if (current == null) {
			throw new NullPointerException("node is null");
		}
		if (ancestor == null) {
			return false;
		}
		Expandable parent;
		do {
			if (current == ancestor) {
				return true;
			}
			parent = ((Node) current).getParent();
			current = parent;
		} while (parent != null);
		return false;
	}

	/** True if the other node is the node itself or lies below it */
	public static boolean isAncestorOf(Node node, Node other) {
		// Arguments run the other way round from isDescendantOf: true when other is node itself or
		// lies below it.
		if (node == null) {
			throw new NullPointerException("node is null");
		}
		if (other == null) {
			return false;
		}
		return isDescendantOf(other, node);
	}

	public static boolean isRowSelectedSafely(final JTable table, final int rowIndex, boolean releaseSafely) {
		// false on failure.
		if (!releaseSafely || SwingUtilities.isEventDispatchThread()) {
			return table.isRowSelected(rowIndex);
		}

		final ArrayList<Boolean> r = new ArrayList<Boolean>();
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					r.add(table.isRowSelected(rowIndex));
				}
			});
		} catch (Exception ex) {
		}

		return r.isEmpty() ? false : r.get(0);
	}

	/**
	 * Return true if the start of the given row lies within the viewport, or if the table is not inside a viewport
	 */
	public static boolean isRowVisible(final JTable table, int rowIndex) {
		// Only the row's top is tested, and both bounds are inclusive. With view y 100 and height
		// 200, rows starting anywhere from 100 to 300 count as visible, including one that begins
		// at 300 and is not drawn.
		if (!(table.getParent() instanceof JViewport)) {
			return true;
		}

		final JViewport vp = (JViewport) table.getParent();
		int rowY = table.getCellRect(rowIndex, 0, true).y;

		return rowY >= vp.getViewPosition().y && rowY <= vp.getViewPosition().y + vp.getExtentSize().height;
	}

	/** Check whether the content of the specified cell is wider than the cell or the cell is partly scrolled out of view */
	public static boolean isCellClipped(final JTable table, int rowIndex, final int columnIndex) {

		// spanned cells are not checked
		TableModel tm = table.getModel();
		// Only the direct model is checked for spans; a model that wraps a SpanModel does not
		// exempt the cell.
		boolean spanning = (tm instanceof SpanModel && ((SpanModel) tm).getCellSpanAt(rowIndex, columnIndex) != null);
		if (spanning) {
			return false;
		}

		final Rectangle cellRect = table.getCellRect(rowIndex, columnIndex, false);
		int columnWidth = cellRect.width;

		// Content wider than the cell, measured without intercell spacing, counts as clipped.
		if (getCellPreferredWidth(table, rowIndex, columnIndex, false) > columnWidth) {
			return true;
		}

		// the content fits, but the column may be partially hidden by scrolling
		JViewport viewport = ComponentUtils.getViewport(table);
		if (viewport == null) {
			return false;
		}

		Rectangle visibleRect = viewport.getViewRect();
		// Otherwise a cell partly scrolled out of view counts too: a cell at x 300 and width 100,
		// with the view starting at 320, is clipped on its left side.
		return (visibleRect.x > (cellRect.x)) || ((visibleRect.x + visibleRect.width) < (cellRect.x + cellRect.width));
	}

	/** True if the given cell is the editing cell and editable */
	public static boolean isEditingCell(TableCellStateSource table, int row, int column) {
		// The editing cell's x is the column and its y the row, and the cell must still be
		// editable.
		assert table != null;
		Point editingCell = table.getEditingCell();
		return editingCell != null && editingCell.x == column && editingCell.y == row && table.isCellEditable(row, column);
	}

	/**
	 * Requires a DefaultTableColumnModel, and a table header when the column has no header
	 * renderer of its own; column is a view index. The header and every row are measured with the
	 * raw renderer component rather than prepareRenderer. Padding is added on both sides, and then
	 * both the preferred and the current width are set.
	 */
	public static void autoSizeColumn(JTable table, int column, int padding) {
		final TableColumn col = ((DefaultTableColumnModel) table.getColumnModel()).getColumn(column);

		TableCellRenderer rr = col.getHeaderRenderer();
		if (rr == null) {
			rr = table.getTableHeader().getDefaultRenderer();
		}

		final Component render = rr.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, 0, 0);
		int maxWidth = render.getPreferredSize().width;

		for (int i = 0; i < table.getRowCount(); i++) {
			final TableCellRenderer rr2 = table.getCellRenderer(i, column);
			final Component cell = rr2.getTableCellRendererComponent(table, table.getValueAt(i, column), false, false, i, column);

			if (cell != null) {
				int cellWidth = cell.getPreferredSize().width;
				maxWidth = Math.max(cellWidth, maxWidth);
			}
		}

		int kk = maxWidth + (2 * padding);
		col.setPreferredWidth(kk);
		col.setWidth(kk);
	}

	/**
	 * Each row gets the height of its tallest renderer component across all columns. JTable
	 * rejects a height below 1, so every row needs at least one renderer with a positive preferred
	 * height.
	 */
	public static void autoSizeRowHeights(JTable table) {
		for (int row = 0; row < table.getRowCount(); row++) {
			int rowHeight = 0;
			for (int column = 0; column < table.getColumnCount(); column++) {
				final TableCellRenderer r = table.getCellRenderer(row, column);
				final Component cell = r.getTableCellRendererComponent(table, table.getValueAt(row, column), false, false, row, column);

				rowHeight = Math.max(cell.getPreferredSize().height, rowHeight);
			}
			table.setRowHeight(row, rowHeight);
		}
	}

	public static Component decorateRenderer(TableCellStateSource table, Component component, int row, int column) {
		assert component != null;

		// Detailed rendering hands off completely. Otherwise only the editing cell is restyled,
		// with a white background, black text and a one-pixel border in the table's foreground
		// color.
		if (AppEnvironment.isDetailedRendering()) {
			return decorateRendererDetailed(table, component, row, column);
		}

		if (isEditingCell(table, row, column)) {
			// Tree tables wrap renderers in a TreeExpandablePanel, so the styling goes to the
			// actual renderer inside it.
			final Component cr = (component instanceof TreeExpandablePanel) ? ((TreeExpandablePanel) component).getActualRenderer()
					: component;
			assert cr != null;

			cr.setBackground(Color.white);
			cr.setForeground(Color.black);

			if (cr instanceof JComponent) {
				((JComponent) cr).setBorder(ComponentUtils.createLineBorderWidth(table.getForeground(), 1));
			}
		}

		return component;
	}

	/** Mark editable cells with a light border and the editing cell with a highlighted one */
	public static Component decorateRendererDetailed(TableCellStateSource table, Component component, int row, int column) {
		// Editable cells outside selected rows get a faint grey border with alpha 64. The editing
		// cell also gets a white background and black text, and its foreground-colored border
		// replaces the grey one. Editable cells in selected rows keep their border unless they are
		// the editing cell.
		final boolean isEditable = table == null ? false : table.isCellEditable(row, column);
		final boolean isRowSelected = table == null ? false : table.isRowSelected(row);
		final boolean isEditingCell = isEditingCell(table, row, column);

		if (isEditable || isEditingCell) {

			// tree table renderers are wrapped in a panel; modify the actual renderer instead
			final Component cr = (component instanceof TreeExpandablePanel) ? ((TreeExpandablePanel) component).getActualRenderer()
					: component;
			assert cr != null;

			if (cr instanceof JComponent) {
				if (isEditingCell) {
					cr.setBackground(Color.white);
					cr.setForeground(Color.black);
				}

				if (!isRowSelected) {
					((JComponent) cr).setBorder(ComponentUtils.createLineBorderWidth(new Color(128, 128, 128, 64), 1));
				}
				if (isEditingCell && table != null) {
					((JComponent) cr).setBorder(ComponentUtils.createLineBorderWidth(table.getForeground(), 1));
				}
			}
		}

		return component;
	}

	/**
	 * Give the remaining width of the container to the line wrap columns, each getting at least getMinColumnWidth().
	 */
	public static void distributeRemainingWidth(final Container container, final TableColumnModel columnModel) {
		if (container == null) {
			return;
		}
		int containerWidth = container.getWidth();

		int numColumns = columnModel.getColumnCount();
		int[] colWidths = new int[numColumns];
		int[] flexibleColumn = new int[numColumns];

		int constTotalWidth = 0;

		for (int i = 0; i < numColumns; i++) {
			TableColumn col = columnModel.getColumn(i);
			int pref = col.getPreferredWidth();
			colWidths[i] = pref;

			if (isLineWrapColumn(col)) {
				flexibleColumn[i] = 1;
			} else {
				flexibleColumn[i] = 0;
				constTotalWidth += pref;
			}
		}

		// Negative when the fixed columns alone exceed the container width.
		int remain = containerWidth - constTotalWidth;

		for (int i = 0; i < numColumns; i++) {
			TableColumn tc = columnModel.getColumn(i);

			if (flexibleColumn[i] == 1) {

				int flexibleCount = sumFrom(flexibleColumn, i);
				// Once remain is zero or negative the share is 0, so each further wrap column
				// still gets at least getMinColumnWidth().
				int suggest = remain > 0 ? remain / flexibleCount : 0;

				// Only the current widths of later wrap columns are subtracted, so an earlier
				// column can take more than its even share.
				int postRemain = remain - sumFlexibleWidths(colWidths, flexibleColumn, i + 1);

				int flexibleSize = Math.max(Math.max(postRemain, suggest), getMinColumnWidth());

				tc.setPreferredWidth(flexibleSize);

				remain -= flexibleSize;
			}
		}
	}

	public static void scrollRectIntoView(final JTable table, final Rectangle target, boolean releaseEDT) {
		if (!releaseEDT || SwingUtilities.isEventDispatchThread()) {
			table.scrollRectToVisible(target);
			return;
		}

		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					table.scrollRectToVisible(target);
				}
			});
		} catch (Exception ex) {
		}
	}

	public static void scrollHeaderRectIntoView(final JTableHeader header, final Rectangle target, boolean releaseEDT) {
		if (!releaseEDT || SwingUtilities.isEventDispatchThread()) {
			header.scrollRectToVisible(target);
			return;
		}

		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					header.scrollRectToVisible(target);
				}
			});
		} catch (Exception ex) {
		}
	}

	/**
	 * Scroll row into viewport if viewport exists for this table
	 */
	public static void scrollRowIntoView(final JTable table, final int row) {
		// Any enclosing viewport is used, not only the direct parent; without one, nothing
		// happens.
		final JViewport viewport = (JViewport) ComponentFinder.findAncestor(table, JViewport.class);
		if (viewport == null) {
			return;
		}
		scrollRowIntoViewport(table, row, viewport);
	}

	/** Scroll the row together with its neighbour rows into view */
	public static void scrollRowIntoViewport(final JTable table, final int row, final JViewport viewport) {
		// Rows out of range are ignored. The target runs from the row above to the row below; row
		// 10 at height 20 covers y 180 to 240. It keeps the current horizontal view range, so only
		// vertical scrolling happens.
		if (row < 0 || row >= table.getRowCount()) {
			return;
		}
		final Rectangle vr = viewport.getViewRect();
		final Rectangle r1 = table.getCellRect(row, 0, true);
		Rectangle r2 = null;
		Rectangle r0 = null;
		// The row below is checked against the model row count and the row above against 0, so the
		// first and last rows get only one neighbour.
		if (row < table.getModel().getRowCount() - 1) {
			r2 = table.getCellRect(row + 1, 0, true);
		}
		if (row > 0) {
			r0 = table.getCellRect(row - 1, 0, true);
		}

		int y1 = (int) r1.getMinY();
		int y2 = (int) r1.getMaxY();
		int x1 = vr.x;
		int x2 = vr.x + vr.width;
		if (r0 != null) {
			y1 = (int) (r0.getMinY());
		}
		if (r2 != null) {
			y2 = (int) (r2.getMaxY());
		}
		final Rectangle target = new Rectangle(x1, y1, x2 - x1, y2 - y1);

		table.scrollRectToVisible(target);
	}

	public static void scrollRowToView(final JTable table, final int rowIndex) {
		scrollCellIntoView(table, rowIndex, 0);
	}

	public static void scrollCellIntoView(final JTable table, final int rowIndex, final int columnIndex) {
		// Only a table whose direct parent is a viewport is scrolled.
		if (!(table.getParent() instanceof JViewport)) {
			return;
		}

		ComponentUtils.scrollRectIntoViewport((JViewport) table.getParent(), table.getCellRect(rowIndex, columnIndex, true));
	}

	public static void scrollCellIntoViewSafely(final JTable table, final int row, final int column, boolean releaseSafely) {
		if (!releaseSafely || SwingUtilities.isEventDispatchThread()) {
			scrollCellIntoView(table, row, column);
			return;
		}

		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					scrollCellIntoView(table, row, column);
				}
			});
		} catch (Exception ex) {
		}
	}

	public static void changeSelectionSafely(final JTable table, final int row, final int column, boolean releaseSafely) {
		if (!releaseSafely || SwingUtilities.isEventDispatchThread()) {
			// No toggle and no extension, so this cell becomes the only selection; JTable also
			// scrolls to it when autoscrolls is on.
			table.changeSelection(row, column, false, false);
			return;
		}

		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					table.changeSelection(row, column, false, false);
				}
			});
		} catch (Exception ex) {
		}
	}

	/** Set the value at the given view coordinates of the table */
	public static void setValueSafely(final JTable table, final Object value, final int row, final int column,
			boolean releaseSafely) {
		if (!releaseSafely || SwingUtilities.isEventDispatchThread()) {
			// Row and column are view indexes; JTable converts them to model indexes before
			// writing.
			table.setValueAt(value, row, column);
			return;
		}

		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					table.setValueAt(value, row, column);
				}
			});
		} catch (Exception ex) {
		}
	}

	public static void selectFirstRow(final JTable table) {
		// JTable throws IllegalArgumentException when the table has no rows.
		table.setRowSelectionInterval(0, 0);
	}

	public static void selectRowSafely(final JTable table, final int rowIndex, boolean releaseSafely) {
		if (!releaseSafely || SwingUtilities.isEventDispatchThread()) {
			// Replaces any existing selection with this single row.
			table.setRowSelectionInterval(rowIndex, rowIndex);
			return;
		}

		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					table.setRowSelectionInterval(rowIndex, rowIndex);
				}
			});
		} catch (Exception ex) {
		}
	}

	/**
	 * Fits the columns to the table's width again when the table resizes its columns itself; a
	 * table with auto-resize off keeps its column widths.
	 */
	public static void refreshTableLayout(JTable table) {
		// doLayout redistributes the column widths under the current resize mode; a null table is
		// ignored.
		if (table != null && table.getAutoResizeMode() != JTable.AUTO_RESIZE_OFF) {
			table.doLayout();
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Other names callers use for the helpers in this class
	// ---------------------------------------------------------------------------------------------

	/** A selection model that never holds a selection. */
	public static final ListSelectionModel EMPTY_SELECTION_MODEL = FilterableTable.NULL_SELECTION_MODEL;

	/** The same as {@link #alignLabelForValue(Component, Object)}. */
	public static void alignLabelByValue(Component component, Object value) {
		alignLabelForValue(component, value);
	}

	public static void configureCell(Component component, Object value) {
		alignLabelForValue(component, value);
	}

	/** The same as {@link #getAvailableTextWidth(FilterableTreeTable, TreeRow, JLabel, int)}. */
	public static int computeLabelTextWidth(FilterableTreeTable treeTable, TreeRow row, JLabel label, int width) {
		return getAvailableTextWidth(treeTable, row, label, width);
	}

	/** The same as {@link #setTableStripes(CellStyleTable)}. */
	public static void applyRowStripes(CellStyleTable table) {
		setTableStripes(table);
	}

	/** The same as {@link #fitAllColumnWidths(JTable)}. */
	public static void fitColumns(JTable table) {
		fitAllColumnWidths(table);
	}

	/**
	 * Fits the columns to their contents once, the first time the table paints with rows (tables
	 * call this on every paint). The columns themselves are kept, with the renderers and editors
	 * set on them, which the auto resizer of {@link #installAutoResize(JTable)} would rebuild.
	 */
	public static void installAutoSizing(JTable table) {
		// The client property marks the table once it has had rows. A table that is still empty
		// leaves the property unset, so a later call tries again. autoSizeColumns measures 200
		// rows and only ever widens columns.
		if (table.getRowCount() > 0 && table.getClientProperty("JTableUtils.autoSized") == null) {
			table.putClientProperty("JTableUtils.autoSized", Boolean.TRUE);
			autoSizeColumns(table);
		}
	}

	/** The same as {@link #refreshTableLayout(JTable)}, run before the table paints. */
	public static void prepareForPaint(JTable table) {
		refreshTableLayout(table);
	}

	/** Sets up the header of a new table; the same as {@link #installHeaderLabelAlignment(JTable)}. */
	public static void installDefaults(JTable table) {
		// This method and the next four all call installHeaderLabelAlignment. Once it has wrapped
		// the header renderer, later calls find a renderer that is not a JLabel and change
		// nothing.
		installHeaderLabelAlignment(table);
	}

	public static void installTableDefaults(JTable table) {
		installHeaderLabelAlignment(table);
	}

	public static void setupTable(JTable table) {
		installHeaderLabelAlignment(table);
	}

	public static void configureHeader(JTable table) {
		installHeaderLabelAlignment(table);
	}

	public static void applyDefaults(JTable table) {
		installHeaderLabelAlignment(table);
	}

	/** The same as {@link #setColumnPreferredWidth(JTable, int, int)}. */
	public static void setColumnWidthRatio(JTable table, int column, int width) {
		setColumnPreferredWidth(table, column, width);
	}

	/** Whether both are null or equal. */
	public static boolean equalsNullSafe(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Whether the ancestor is the node or lies above it. */
	public static boolean isAncestor(Node ancestor, Node node) {
		// Takes the ancestor first; a null node gives false instead of the exception
		// isDescendantOf throws.
		return node != null && isDescendantOf(node, ancestor);
	}

	/**
	 * Scrolls the first selected row into view.
	 *
	 * @return false when no row is selected
	 */
	public static boolean scrollToSelectedRowInView(JTable table) {
		// getSelectedRow gives the lowest selected view row, or -1 when none is selected.
		int row = table.getSelectedRow();
		if (row < 0) {
			return false;
		}
		scrollRowToView(table, row);
		return true;
	}

	/**
	 * Keeps the row under the mouse in the table's client property "JTableUtils.hoverRow" (-1 when
	 * the mouse is outside) and repaints when it changes.
	 */
	public static void updateHoverState(JTable table, AWTEvent e) {
		if (!(e instanceof MouseEvent)) {
			return;
		}
		MouseEvent me = (MouseEvent) e;
		// A MOUSE_EXITED event stores -1; other mouse events store the row at the point, which is
		// -1 outside the rows. The whole table repaints only when the stored row changes, so
		// moving within one row repaints nothing. Non-mouse events are ignored.
		int row = me.getID() == MouseEvent.MOUSE_EXITED ? -1 : table.rowAtPoint(me.getPoint());
		Object old = table.getClientProperty("JTableUtils.hoverRow");
		if (!(old instanceof Integer) || ((Integer) old).intValue() != row) {
			table.putClientProperty("JTableUtils.hoverRow", row);
			table.repaint();
		}
	}

	/** Makes the fonts of the component and everything in it larger (or smaller) by points, at least 6. */
	public static void applyFontSize(int points, Component component) {
		if (component == null) {
			return;
		}
		Font font = component.getFont();
		if (font != null) {
			// Applied to the component and every descendant. Font sizes stop at 6 and table row
			// heights at 8: a 12-point font with points -8 gives 6, and a row height of 16 gives
			// 8.
			component.setFont(font.deriveFont((float) Math.max(6, font.getSize() + points)));
		}
		if (component instanceof JTable) {
			JTable table = (JTable) component;
			table.setRowHeight(Math.max(table.getRowHeight() + points, 8));
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				applyFontSize(points, child);
			}
		}
	}

	/** The same as {@link #applyFontSize(int, Component)}. */
	public static void applyFontScale(int points, Component component) {
		applyFontSize(points, component);
	}

	/** Left-align the header labels and add a small left inset */
	public static void installHeaderLabelAlignment(JTable table) {

		final TableCellRenderer defaultRenderer = table.getTableHeader().getDefaultRenderer();
		// Headers under the system look and feel, and default renderers that are not a JLabel, are
		// left unchanged.
		if (LookAndFeelSettings.isSystemLookAndFeel() || !(defaultRenderer instanceof JLabel)) {
			return;
		}

		final JLabel headerLabel = (JLabel) defaultRenderer;
		headerLabel.setHorizontalAlignment(SwingConstants.LEFT);

		table.getTableHeader().setDefaultRenderer(new TableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
					int column) {
				// The default renderer sets text and state first. The label's resulting border is
				// then wrapped with a 3-pixel left inset inside it, and the same label is
				// returned.
				defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

				final Border headerIn = ComponentUtils.createEmptyInsetsBorder(0, 3, 0, 0);
				final Border orig = headerLabel.getBorder();
				final Border border = new CompoundBorder(orig, headerIn);
				headerLabel.setBorder(border);
				return (Component) defaultRenderer;
			}
		});
	}

	public static void hideColumnsNotifying(JTable table, int[] modelIndexes) {
		// Each TableColumnMenuCustomizer in the header popup receives the same model indexes
		// before those columns are hidden.
		TableHeaderPopupMenuInstaller pmi = TableHeaderPopupMenuInstaller.getTableHeaderPopupMenuInstaller(table);
		if (pmi != null) {
			for (TableHeaderPopupMenuCustomizer tc : pmi.getTableHeaderPopupMenuCustomizers()) {
				if (tc instanceof TableColumnMenuCustomizer) {
					((TableColumnMenuCustomizer) tc).setFixedColumns2(modelIndexes);
				}
			}
		}
		TableColumnChooser.hideColumns(table, modelIndexes);
	}

	/**
	 * Sets alignment for the columns with the given identifiers.
	 */
	public static void setAlignmentForColumns(final JTable table, final Object[] colNames,
			final Alignment alignment) {
		// Names are column identifiers. An unknown one makes getColumnIndex throw
		// IllegalArgumentException, which stops processing of the remaining names. Only
		// NumberCellRenderer2 columns change.
		final TableColumnModel columnModel = table.getColumnModel();

		for (final Object colName : colNames) {
			final int columnIndex = columnModel.getColumnIndex(colName);
			final TableColumn column = columnModel.getColumn(columnIndex);
			if (column != null) {
				final TableCellRenderer renderer = column.getCellRenderer();
				if (renderer instanceof NumberCellRenderer2) {
					final NumberCellRenderer2 numRenderer = (NumberCellRenderer2) renderer;
					numRenderer.setAlignment(alignment);
				}
			}
		}
	}

	public static void setAlignmentsForColumns(final JTable table, final Alignment[] alignments) {
		final TableColumnModel columnModel = table.getColumnModel();
		final int colCount = columnModel.getColumnCount();
		// The array needs one entry per view column. Entries, including null, are passed to
		// NumberCellRenderer2 columns as given; TableAutoResizer relies on this to clear
		// alignments and then restore them.
		assert colCount == alignments.length;

		for (int i = 0; i < colCount; i++) {
			final TableColumn column = columnModel.getColumn(i);
			if (column != null) {
				final TableCellRenderer renderer = column.getCellRenderer();
				if (renderer instanceof NumberCellRenderer2) {
					final NumberCellRenderer2 numRenderer = (NumberCellRenderer2) renderer;
					numRenderer.setAlignment(alignments[i]);
				}
			}
		}
	}

	public static void setColumnPreferredWidth(final JTable table, final int column, int width) {
		TableColumnModel colModel = table.getColumnModel();
		// Indexes outside the column model are ignored; TableColumn clamps the width between its
		// minimum and maximum.
		if ((column >= 0) && (column < colModel.getColumnCount())) {
			TableColumn col = colModel.getColumn(column);
			if (col != null) {
				col.setPreferredWidth(width);
			}
		}
	}

	public static void setTableStripes(CellStyleTable cellStyleTable) {
		// Theme colors are applied first, so the background read next is the themed one.
		applyThemeColors(cellStyleTable);
		Color stripeColor = cellStyleTable.getBackground();
		cellStyleTable.setTableStyleProvider(new RowStripeTableStyleProvider(new Color[] { cellStyleTable.getBackground(), stripeColor }));
	}

	/** For laying out the table in a scroll pane, set the viewport height based on the number of visible rows */
	public static void setViewportHeightForRows(final JTable table, final int visibleRowCount) {
		final int prevWidth = table.getPreferredScrollableViewportSize().width;
		// Height is the row count times the uniform row height, without the header: 10 rows at 20
		// pixels give 200. The preferred width is kept.
		table.setPreferredScrollableViewportSize(new Dimension(prevWidth, getRowY(table, visibleRowCount, false)));
	}

	/**
	 * true lets the caller hide the column. It is returned when the column is null or unfiltered,
	 * and also after clearing the column's filters when the user answers yes.
	 */
	public static boolean confirmColumnHide(JTable table, TableColumn tableColumn) {
		if (tableColumn != null && hasActiveFilter(table, tableColumn.getModelIndex())) {

			// option type 0: yes/no, answer 0: yes
			int confirm = HOptionPane.showConfirmDialog(table, "Filtered columns can't be hidden. Do you want to unfilter this column and hide it?",
					"Hiding Filtered Column", 0);

			if (confirm != 0) {
				return false;
			}
			clearColumnFilter(table, tableColumn);
		}
		return true;
	}

	public static void installAutoResize(final JTable table) {
		if (table == null) {
			return;
		}
		installResizeListeners(table);
	}

	/** Same as installAutoResize(); the flag is not used */
	public static void installAutoResizeOptional(final JTable table, boolean restrictive) {
		installAutoResize(table);
	}

	/** Set the preferred widths of the given column, or of all non-icon columns for -1, capped at maxWidth */
	public static void setColumnWidthsForRows(final JTable table, int columnNo, int maxWidth) {
		// -1 sizes every view column except those whose model class is Icon. For example, maxWidth
		// 200 with header 50 and content 300 gives 200, plus the scaled two-pixel margin, plus a
		// padding of 0.
		TableColumnModel cm = table.getColumnModel();

		TableModel m2 = table.getModel();

		if (columnNo == -1) {
			for (int o = 0; o < cm.getColumnCount(); o++) {
				TableColumn col = cm.getColumn(o);
				if (col != null && m2.getColumnClass(col.getModelIndex()) != Icon.class) {
					int w = getClampedColumnWidth(table, o, maxWidth) + getCellPadding();
					setColumnPreferredWidth(table, o, w);
				}
			}
		} else {
			int w = getClampedColumnWidth(table, columnNo, maxWidth) + getCellPadding();
			setColumnPreferredWidth(table, columnNo, w);
		}
	}

	/**
	 * Preferred widths come from the column's own header renderer and from the default renderer
	 * for each model column class. The row height becomes the tallest cell found, if there is one.
	 */
	public static void sizeAllColumnsToContent(final JTable table) {
		final TableModel model = table.getModel();
		final int cc = table.getColumnModel().getColumnCount();
		final int rc = model.getRowCount();

		int hh = 0;
		for (int j = 0; j < cc; j++) {
			int cellWidth = 0;
			int hpw = 0;
			TableColumn col = table.getColumnModel().getColumn(j);
			try {
				// A column without its own header renderer makes this call fail; the exception is
				// ignored and the header contributes 0.
				TableCellRenderer hr = col.getHeaderRenderer();
				Component x = hr.getTableCellRendererComponent(null, col.getHeaderValue(), false, false, 0, 0);
				hpw = x.getPreferredSize().width;
			} catch (Exception ex) {
			}

			// Column j serves both as view index and as model index, so the two must agree; every
			// value is rendered as row 0.
			for (int i = 0; i < rc; i++) {
				Object val = model.getValueAt(i, j);
				TableCellRenderer renderer = table.getDefaultRenderer(model.getColumnClass(j));
				Component comp = renderer.getTableCellRendererComponent(table, val, false, false, 0, j);
				if (comp != null) {
					Dimension dim = comp.getPreferredSize();
					int w = dim.width;
					int h = dim.height;
					cellWidth = Math.max(w, cellWidth);
					hh = Math.max(h, hh);
				}
			}
			col.setPreferredWidth(Math.max(hpw, cellWidth));
		}
		if (hh > 0) {
			table.setRowHeight(hh);
		}
	}

	public static void stopCellEditingSafely(final JTable table, boolean releaseSafely) {
		if (!releaseSafely || SwingUtilities.isEventDispatchThread()) {
			// getCellEditor is null when no cell is being edited, so the table must be editing.
			// Off the event dispatch thread, the resulting exception is swallowed.
			table.getCellEditor().stopCellEditing();
			return;
		}

		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					table.getCellEditor().stopCellEditing();
				}
			});
		} catch (Exception ex) {
		}
	}

	public static void setColumnMinimumWidth(JTable table, int columnIndex) {
		// Preferred width becomes the larger of the current width and the content-fitting width
		// capped at a scaled 500, so the column never shrinks.
		int minWidth = getClampedColumnWidth(table, columnIndex, ComponentUtils.scaleFloat(500.0F));
		final TableColumn tableColumn = table.getColumnModel().getColumn(columnIndex);
		int currentWidth = tableColumn == null ? 0 : tableColumn.getWidth();
		minWidth = Math.max(currentWidth, minWidth);
		setColumnPreferredWidth(table, columnIndex, minWidth);
	}

	/** Track the mouse point and update the cell under the mouse; leaving the table resets it to (-1, -1) */
	static void updateHoverCell(TableCellStateSource table, AWTEvent event) {
		// The hover point is stored first. The cell under the mouse then goes into the editing
		// cell as column and row, or (-1, -1) on MOUSE_EXITED. A missing cell is first initialized
		// to (-1, -1), and a new Point is set only when the cell changes.
		if (event instanceof MouseEvent) {
			Point point = ((MouseEvent) event).getPoint();
			table.setHoverPoint(point);
			int row = event.getID() == MouseEvent.MOUSE_EXITED ? -1 : table.rowAtPoint(point);
			int column = event.getID() == MouseEvent.MOUSE_EXITED ? -1 : table.columnAtPoint(point);
			Point current = table.getEditingCell();
			if (current == null) {
				table.setEditingCell(current = new Point(-1, -1));
			}
			if (row != current.y || column != current.x) {
				table.setEditingCell(new Point(column, row));
			}
		}
	}

	public static void clearAllTableSelections(Container comp) {
		// Every table below comp loses its selection.
		for (Component table : ComponentFinder.findAll(comp, JTable.class)) {
			if (table instanceof JTable) {
				((JTable) table).clearSelection();
			}
		}
	}

	public static void clearOtherTableSelections(Container comp, JTable compTable) {
		// compTable is compared by identity and keeps its own selection.
		for (Component table : ComponentFinder.findAll(comp, JTable.class)) {
			if (table instanceof JTable && table != compTable) {
				((JTable) table).clearSelection();
			}
		}
	}

	/**
	 * Listeners are dropped, so no selection events are ever fired. Every query answers -1 or an
	 * empty selection, the selection mode included.
	 */
	private static class EmptySelectionModel implements ListSelectionModel {

		@Override
		public void addListSelectionListener(ListSelectionListener listener) {
		}

		@Override
		public void addSelectionInterval(int index0, int index1) {
		}

		@Override
		public void clearSelection() {
		}

		@Override
		public int getAnchorSelectionIndex() {
			return -1;
		}

		@Override
		public int getLeadSelectionIndex() {
			return -1;
		}

		@Override
		public int getMaxSelectionIndex() {
			return -1;
		}

		@Override
		public int getMinSelectionIndex() {
			return -1;
		}

		@Override
		public int getSelectionMode() {
			return -1;
		}

		@Override
		public boolean getValueIsAdjusting() {
			return false;
		}

		@Override
		public void insertIndexInterval(int index, int length, boolean before) {
		}

		@Override
		public boolean isSelectedIndex(int index) {
			return false;
		}

		@Override
		public boolean isSelectionEmpty() {
			return true;
		}

		@Override
		public void removeIndexInterval(int index0, int index1) {
		}

		@Override
		public void removeListSelectionListener(ListSelectionListener x) {
		}

		@Override
		public void removeSelectionInterval(int index0, int index1) {
		}

		@Override
		public void setAnchorSelectionIndex(int index) {
		}

		@Override
		public void setLeadSelectionIndex(int index) {
		}

		@Override
		public void setSelectionInterval(int index0, int index1) {
		}

		@Override
		public void setSelectionMode(int selectionMode) {
		}

		@Override
		public void setValueIsAdjusting(boolean valueIsAdjusting) {
		}
	}

	/**
	 * Sizes a table's columns once: immediately if the table is showing and valid, otherwise on
	 * the first component or ancestor event that finds it so. A successful resize removes both
	 * listeners, and a table that was ready at construction never gets them.
	 */
	private static class TableAutoResizer implements ComponentListener, AncestorListener {

		static final int ROW_SAMPLE_LIMIT = 100;

		/**
		 * The table is held only weakly; refreshTableLayout does nothing once the table has been
		 * collected.
		 */
		private WeakReference<JTable> tableRef;

		private TableAutoResizer(final JTable table) {
			tableRef = new WeakReference<JTable>(table);

			if (isTableReady(table)) {
				refreshTableLayout();
			} else {
				addTableListeners(table);
			}
		}

		private void addTableListeners(JTable table) {
			table.addComponentListener(this);
			table.addAncestorListener(this);
		}

		private boolean isTableReady(final JTable table) {
			// The table needs to be visible and valid for this to work
			return table.isShowing() && table.isValid();
		}

		private void removeTableListeners(JTable table) {
			table.removeComponentListener(this);
			table.removeAncestorListener(this);
		}

		private void refreshTableLayout() {
			// Any update to the GUI must be done on the EDT
			if (!SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						refreshTableLayout();
					}
				});
				return;
			}

			final JTable table = tableRef.get();
			if (table != null && isTableReady(table)) {
				// Any exception is swallowed. An exception raised before removeTableListeners
				// leaves the listeners in place, so a later event tries again.
				try {
					RolloverTableUtils.cancelRollover(table, null);

					final boolean autoCreateColumns = table.getAutoCreateColumnsFromModel();
					// With column creation off, the model swap inside autoResizeColumnsLimited
					// keeps the existing TableColumn objects together with their renderers and
					// editors.
					table.setAutoCreateColumnsFromModel(false);

					// reset the alignments to default during the resize
					final Alignment[] alignments = getColumnAlignments(table);
					setAlignmentsForColumns(table, new Alignment[alignments.length]);

					final Object prevColumnTableSetting = table.getClientProperty("AutoResize.respectColumnWidthTableModel");
					// Set to false for the resize; the earlier value, even null, is put back
					// afterwards.
					table.putClientProperty("AutoResize.respectColumnWidthTableModel", Boolean.FALSE);

					// Measures 100 rows, includes header height, does not ignore the first column,
					// does not scroll, acts as if from a header click, and uses no included or
					// ignored column lists.
					autoResizeColumnsLimited(table, null, null, true, false, false, true, 100);

					removeTableListeners(table);

					setAlignmentsForColumns(table, alignments);

					table.putClientProperty("AutoResize.respectColumnWidthTableModel", prevColumnTableSetting);

					// Turning column creation back on makes JTable rebuild the columns, so the
					// layout is saved by name first and applied to the new columns afterwards.
					if (autoCreateColumns) {
						String layout = TableUtils.getTablePreferenceByName(table);

						table.setAutoCreateColumnsFromModel(autoCreateColumns);

						// restore the layout
						TableUtils.setTablePreferenceByName(table, layout);
					}

					if (table instanceof ValueStore) {
						((ValueStore) table).reset3();
					}

				} catch (Exception e) {
				}
			}
		}
		@Override
		public void ancestorAdded(AncestorEvent event) {
			// Ancestor additions and moves trigger a retry; refreshTableLayout acts only once the
			// table is ready.
			refreshTableLayout();
		}
		@Override
		public void ancestorMoved(AncestorEvent event) {
			refreshTableLayout();
		}
		@Override
		public void ancestorRemoved(AncestorEvent event) {
		}
		@Override
		public void componentHidden(ComponentEvent e) {
		}
		@Override
		public void componentMoved(ComponentEvent e) {
		}
		@Override
		public void componentResized(ComponentEvent e) {
			// For a ValueStore table only a dirty state triggers the resize; other tables retry on
			// every resize event.
			if (tableRef.get() instanceof ValueStore) {
				if (((ValueStore) tableRef.get()).isDirty()) {
					refreshTableLayout();
				}
			} else {
				refreshTableLayout();
			}
		}
		@Override
		public void componentShown(ComponentEvent e) {
			refreshTableLayout();
		}

	}

	/**
	 * columnIndex is a view position, and -1 is returned beyond the model. Uses the header's
	 * default renderer, not the column's own. For a two-line header both lines are measured and
	 * the wider one stays in the label, so 40 and 60 give 60. Sortable tables on Linux get 5 more
	 * pixels for the sort arrow, and getColumnPadding is added, giving 60 + 7 at scale 1.
	 */
	private static int getColumnHeaderWidth(final JTable table, final int columnIndex) {
		final TableCellRenderer renderer;

		final JTableHeader tableHeader = table.getTableHeader();
		if (columnIndex >= table.getColumnModel().getColumnCount()) {
			return -1;
		}

		final TableColumn column = table.getColumnModel().getColumn(columnIndex);
		final Object headerValue = column == null ? null : column.getHeaderValue();

		// A table without a header measures with the renderer of cell 0,0.
		renderer = tableHeader != null ? tableHeader.getDefaultRenderer() : table.getCellRenderer(0, 0);

		final Component comp = renderer.getTableCellRendererComponent(table, headerValue, false, false, 0, 0);

		// for two line headers, measure the wider of both lines
		if (JTableUtils.isTwoLineHeader(table, columnIndex)) {
			String header = headerValue != null ? headerValue.toString() : "";
			if (comp instanceof JLabel) {
				int wrapIndex = StringUtils2.getWrapIndex(header);
				if (wrapIndex > 0) {
					String line1 = header.substring(0, wrapIndex);
					String line2 = header.substring(wrapIndex + 1, header.length());
					((JLabel) comp).setText(line1);
					int width1 = comp.getPreferredSize().width;
					((JLabel) comp).setText(line2);
					int width2 = comp.getPreferredSize().width;
					if (width1 > width2) {
						((JLabel) comp).setText(line1);
					}
				}
			}
		}

		int maxT = comp == null ? 0 : comp.getPreferredSize().width;

		if (table instanceof SortableTable) {
			// for sortable tables, there are sort arrows which are NOT included in the preferred size
			if (AppEnvironment.isLinuxRun()) {
				maxT += 5;
			}
		}

		return maxT + getColumnPadding();
	}

	private static int getMinColumnWidth() {
		// Unscaled minimum in pixels for line-wrap columns in distributeRemainingWidth.
		return 150;
	}

	/**
	 * Over the 0/1 flags, this counts the flexible columns from position onward, the current one
	 * included; 0 past the end.
	 */
	private static int sumFrom(int[] array, int position) {
		if (position >= array.length) {
			return 0;
		}
		int sum = 0;
		for (int i = position; i < array.length; i++) {
			sum += array[i];
		}

		return sum;
	}

	private static int getIconColumnPadding() {
		return ComponentUtils.scaleFloat(11.0F);
	}

	/** Find the maximum width required to display the contents of the specified column. */
	private static int maxCellWidth(int maxT, final JTable table, final TableCellRenderer headerRenderer,
			final int columnIndex) {
		// Span data comes from the unwrapped model, and only when cell spanning is on; cells
		// spanning more than one column are skipped.
		AbstractSpanTableModel absSpanModel = null;
		TableModel tm = TableModelWrapperUtils.getActualTableModel(table.getModel());
		if (tm instanceof AbstractSpanTableModel && ((AbstractSpanTableModel) tm).isCellSpanOn()) {
			absSpanModel = (AbstractSpanTableModel) tm;
		}

		// for more than 1000 rows, only the first 500 and the last 500 rows are measured
		int stopRowArea1 = -1; // no limit
		int stopRowArea2 = 0;
		int numRows = table.getRowCount();
		// For example, with 2500 rows the index jumps by 1500 to 2000 at row 500, so rows 0 to 499
		// and 2000 to 2499 are measured.
		if (numRows > 1000) {
			stopRowArea1 = 500;
			stopRowArea2 = numRows - 1000;
		}

		for (int row = 0; row < numRows; row++) {

			if (row == stopRowArea1) {
				// skip the middle
				row = row + stopRowArea2;
			}

			// cells spanning several columns are not measured
			CellSpan span = absSpanModel == null ? null : absSpanModel.getCellSpanAt(row, columnIndex);
			if (span != null && span.getColumnSpan() > 1) {
				continue;
			}

			final TableCellRenderer cellR = table.getCellRenderer(row, columnIndex);
			// Measures the raw renderer component, without prepareRenderer, using the value read
			// from the view.
			Component covType = cellR.getTableCellRendererComponent(table,
					table.getValueAt(row, columnIndex), false, false, row, columnIndex);
			if (covType != null) {
				int pref = covType.getPreferredSize().width;
				maxT = Math.max(maxT, pref);
			}
		}
		return maxT;
	}

	/**
	 * Sum of the widths of the flexible columns from the given position on.
	 */
	private static int sumFlexibleWidths(int[] colWidths, int[] flexibleColumn, int position) {
		int sum = 0;
		// Returns 0 for a position at or past the end, or for arrays of different lengths; only
		// columns flagged 1 add their width.
		if (position >= colWidths.length || position >= flexibleColumn.length || (colWidths.length != flexibleColumn.length)) {
			return 0;
		}
		for (int k = position; k < colWidths.length; k++) {
			sum += flexibleColumn[k] == 1 ? colWidths[k] : 0;
		}
		return sum;
	}

	private static boolean isTwoLineHeader(JTable table, int columnIndex) {

		TableModel m = table.getModel();

		// Walks the wrappers through getActualModel, testing each wrapped model for exactly two
		// header rows, and stops at a model that wraps itself or nothing. A HeaderLineWrapModel
		// set directly on the table, with no wrapper around it, is not tested.
		while (m instanceof DefaultTableModelWrapper) {
			TableModel tm = (((DefaultTableModelWrapper) m).getActualModel());

			if (tm instanceof HeaderLineWrapModel) {
				int kk = ((HeaderLineWrapModel) tm).getMaximumRows(columnIndex);
				if (kk == 2) {
					return true;
				}
			}

			if (tm == m || tm == null) {
				break;
			}

			m = tm;
		}

		return false;
	}

	/** Check if this column is rendered as a line wrap column */
	private static boolean isLineWrapColumn(TableColumn column) {
		// Only a StyledLabel renderer with line wrap on counts; a null renderer gives false.
		TableCellRenderer renderer2 = column.getCellRenderer();
		boolean ret = false;
		if (renderer2 instanceof StyledLabel) {
			StyledLabel f = (StyledLabel) column.getCellRenderer();
			ret = (f.isLineWrap());
		}
		return ret;
	}

	/**
	 * Columns whose model class is Icon get a fixed width. Preferred and maximum width are the
	 * icon size plus a scaled 11, and minimum width is the icon size plus a scaled 8; offset adds
	 * 8 more to each.
	 */
	private static void sizeIconColumns(final JTable table, boolean offset) {
		final int offs = offset ? 8 : 0;
		final TableColumnModel columnModel = table.getColumnModel();
		final TableModel tableModel = table.getModel();
		for (int colIndex = 0; colIndex < columnModel.getColumnCount(); colIndex++) {
			final TableColumn column = columnModel.getColumn(colIndex);
			if (column != null && tableModel.getColumnClass(column.getModelIndex()) == Icon.class) {
				column.getCellRenderer();
				column.setPreferredWidth(Icons.getIconSize() + getIconColumnPadding() + offs);
				column.setMaxWidth(Icons.getIconSize() + getIconColumnPadding() + offs);
				column.setMinWidth(Icons.getIconSize() + ComponentUtils.scaleFloat(8.0F) + offs);
			}
		}
	}

}
