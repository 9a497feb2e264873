/*
 * Shows a list of objects as rows and their properties as columns, reaching the filtered and
 * object models through the JIDE wrapper chain for rows, column names, value types, options and
 * hidden state. Cell renderers and editors are chosen per cell from the property class of that
 * row's object, not per column. Column names with dots become nested header groups: regroupColumns
 * first sorts the model's name list so names sharing a prefix sit side by side, then
 * GroupedTableHeader builds the group tree in view order and updateHeaderLabels switches labels
 * between full path and last segment. Bulk add and remove run asynchronously on the object model,
 * bracketed by PROP_START_MODIFY and PROP_END_MODIFY events, with a nested header switched off
 * until the callback runs. An optional linked row-header table shares row selection through
 * LinkedSelectionModel.
 */
package ui.views.propertyeditor;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.DefaultTableColumnWidthKeeper;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SelectTablePopupMenuCustomizer;
import com.jidesoft.grid.SortableTableHeader;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TableColumnWidthKeeper;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import sun.swing.SwingUtilities2;

import ui.views.propertyeditor.EditException;
import ui.data.common.EnumOption;
import ui.data.common.FeatureFlags;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.ResourceMenuItem;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.time.Clock;

public class ObjectRowsTable extends FilterableTable2
{
	/**
	 * Property names of the events sent through notifyPropertyChange; PROP_VISIBLE events carry
	 * the column name or the collection of names as their source rather than the table.
	 */
	public static final String PROP_VISIBLE = "pe_property_visible";
	public static final String PROP_START_MODIFY = "pe_start_modify";
	public static final String PROP_END_MODIFY = "pe_end_modify";

	/**
	 * startAnimation picks the cell to outline; paint dereferences this without a null check and
	 * draws it only while its timer runs.
	 */
	PulsingHighlight dashedHighlight;
	private RowHeaderTable linkedTable;
	private boolean filterActive = false;
	/**
	 * Cache keyed by row, emptied on every tableChanged call so no entry outlives a model change.
	 */
	private Map<Integer, Color> rowColors = new HashMap<Integer, Color>();
	private boolean headerFillEnabled = true;
	private boolean showEmptyColumns;
	private boolean autoscrollToSelected;
	/**
	 * When false, notifyPropertyChange drops every event, including the start and end modify pair.
	 */
	private boolean notifying = true;

	public ObjectRowsTable(FilteredTableModel model)
	{
		super(model,Messages.ObjectRowsTable_TABLE);

		setTableStyleProvider(null);
		String tableName = "Table";
		setSortable(true);
		// Cell selection lets one property of one object be picked; with auto resize off, columns
		// keep their own widths instead of being squeezed to the view width.
		setCellSelectionEnabled(true);
		setAutoResizeMode(AUTO_RESIZE_OFF);
		// Rows get at least the header's preferred height, so this relies on the header JTable
		// creates during construction.
		setRowHeight(computeRowHeight());
		setGridColor(Color.lightGray);
		setBorder(ComponentUtils.createLineBorderRounded(Color.lightGray, 1, false));
		// The override also relabels every column, so dotted columns show only their last segment
		// from here on.
		setNestedTableHeader(true);

		// Install a JIDE popup-menu installer and add the
		// customizations for the table header popup menu items.
		TableHeaderPopupMenuInstaller headerPopupMenuInstaller = new TableHeaderPopupMenuInstaller(this);
		headerPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		headerPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new SelectCellsCustomizer());
		headerPopupMenuInstaller.addTableHeaderPopupMenuCustomizer(new ColumnChooserCustomizer());

		// Keep column widths when the columns are rebuilt
		setTableColumnWidthKeeper(new DefaultTableColumnWidthKeeper());

		// Disable drag-and-drop of rows
		setTransferHandler(null);

		setBackground(ThemeColors.getTableBackground());

		// paint calls isAnimating on this unconditionally, so it must exist before the first paint
		// after construction.
		dashedHighlight = new PulsingHighlight(this);

		setCellRendererManagerEnabled(false);

		// Defaults are keyed by class; getCellRenderer and getCellEditor look them up with each
		// cell's property value type, so rows in one column can use different renderers.
		setDefaultRenderer(Object.class, new TableCells.LabelRenderer());
		setDefaultRenderer(Boolean.class, new TableCells.CheckBoxCellRenderer());
		setDefaultEditor(Boolean.class, new TableCells.CheckBoxEditor());

		setDefaultRenderer(String.class, new TableCells.HotspotRenderer());
		setDefaultEditor(String.class, new TableCells.TextCellEditor());

		setDefaultRenderer(File.class, new TableCells.FileTextRenderer());
		setDefaultEditor(File.class, new TableCells.DialogFileEditor());

		setDefaultRenderer(Integer.class, new TableCells.RightAlignedHotspotRenderer());
		setDefaultRenderer(Double.class, new TableCells.RightAlignedHotspotRenderer());
		setDefaultRenderer(Long.class, new TableCells.RightAlignedHotspotRenderer());
		setDefaultEditor(Integer.class, new TableCells.TextCellEditor());
		setDefaultEditor(Double.class, new TableCells.TextCellEditor());
		setDefaultEditor(Long.class, new TableCells.TextCellEditor());

		// set defaults for enumerations
		setDefaultRenderer(EnumOption.class, new TableCells.ComboBoxRenderer());
		// Enum options edit through a combo filled per cell from getValueOptions with the current
		// value preselected.
		setDefaultEditor(EnumOption.class, new BooleanArrayEditor());

		setDefaultRenderer(String[].class, new TableCells.ComboBoxCellRenderer());
		setDefaultRenderer(Integer[].class, new TableCells.ComboBoxCellRenderer());
		setDefaultRenderer(Double[].class, new TableCells.ComboBoxCellRenderer());

		// Array-valued properties use a list editor whose choices come from the cell being edited.
		setDefaultEditor(String[].class, new GenericArrayEditor<String>(String.class));
		setDefaultEditor(Integer[].class, new GenericArrayEditor<Integer>(Integer.class));
		setDefaultEditor(Double[].class, new GenericArrayEditor<Double>(Double.class));
	}

	@Override
	public void columnAdded(TableColumnModelEvent e)
	{
		super.columnAdded(e);

		// In nested mode each added column resorts the name list and relabels every column, so a
		// new dotted column joins its group and shows only its last segment.
		if (isNestedTableHeader())
		{
			regroupColumns();
			updateHeaderLabels();
		}
	}

	/**
	 * Non-null only between the first real column move of a header drag and the mouse release that
	 * ends it.
	 */
	private MouseListener	headerMouseListener	= null;
	/**
	 * Column indexes at the start of the drag and at its latest move; only the release handler
	 * reads them.
	 */
	private int		dragFromIndex;
	private int		dragToIndex;

	@Override
	public void columnMoved(TableColumnModelEvent e)
	{
		// Moves with equal from and to indexes change nothing and are skipped.
		if (e.getToIndex() != e.getFromIndex())
		{
			// The first real move of a drag installs a one-shot release listener and records where
			// the drag began; later moves only update dragToIndex.
			if (headerMouseListener == null)
			{
				headerMouseListener = new MouseAdapter()
				{
					@Override
					public void mouseReleased(MouseEvent e)
					{
						// detach listener
						getTableHeader().removeMouseListener(headerMouseListener);
						headerMouseListener = null;

						// Only the net move reaches the model. Example: names [A, B, C, D], drag
						// from 1 to 3: B is removed giving [A, C, D], D is found at 2, the index
						// becomes 3 because the drag went right, and B is inserted to give [A, C,
						// D, B].
						if (dragFromIndex != dragToIndex)
						{
							FilteredTableModel model = getWrapperModel();
							String fromName = model.getColumnName(dragFromIndex);
							String toName = model.getColumnName(dragToIndex);

							// move column name in list
							model.getColumnNames().remove(fromName);
							int i = model.getColumnNames().indexOf(toName);
							// Dragging right places the moved name after the target, dragging left
							// before it.
							if (dragFromIndex < dragToIndex)
								i++;

							model.getColumnNames().add(i, fromName);

							// notify change
							model.fireTableStructureChanged();
						}
					}
				};
				getTableHeader().addMouseListener(headerMouseListener);
				dragFromIndex = e.getFromIndex();
			}
			dragToIndex = e.getToIndex();
		}

		// The super call runs for every move, so the view follows the drag while the model changes
		// only on release.
		super.columnMoved(e);
	}

	@Override
	public void createDefaultColumnsFromModel()
	{
		// Sorting names first makes every group contiguous before columns are rebuilt from the
		// model.
		if (isNestedTableHeader())
			regroupColumns();
		// MIN_VALUE and MAX_VALUE differ, which notifyPropertyChange requires before it fires; the
		// end event swaps them.
		notifyPropertyChange(new PropertyChangeEvent(this, PROP_START_MODIFY, Integer.MIN_VALUE, Integer.MAX_VALUE));
		TableColumnWidthKeeper colWidthKeeper = getTableColumnWidthKeeper();
		// The width keeper is detached while columns are recreated and put back afterwards, so the
		// rebuild itself does not pass through it.
		setTableColumnWidthKeeper(null);
		super.createDefaultColumnsFromModel();
		setTableColumnWidthKeeper(colWidthKeeper);
		notifyPropertyChange(new PropertyChangeEvent(this, PROP_END_MODIFY, Integer.MAX_VALUE, Integer.MIN_VALUE));
		// Labels are fixed once the new columns exist, before the group tree is rebuilt from them.
		updateHeaderLabels();
		// Rebuilds the group tree from the new columns; the cast relies on the header being a
		// GroupedTableHeader, as the NestedHeader made by createDefaultTableHeader is.
		if (isNestedTableHeader())
			((GroupedTableHeader) getTableHeader()).tableModelChanged(this);
	}

	@Override
	public void setNestedTableHeader(boolean nestedTableHeader)
	{
		super.setNestedTableHeader(nestedTableHeader);
		// Relabels at every mode change: last dotted segment in nested mode, full identifier
		// otherwise.
		updateHeaderLabels();
	}

	@Override
	protected JTableHeader createDefaultTableHeader()
	{
		JTableHeader header;
		// Both header kinds ask getHeaderTooltipText first and paint the filler right of the last
		// column; only the nested one builds groups.
		if (isNestedTableHeader())
		{
			header = new NestedHeader(this, this);
		}
		else
		{
			header = new SortableTableHeader(getColumnModel())
			{
				@Override
				public String getToolTipText(MouseEvent event)
				{
					String toolTip = ObjectRowsTable.this.getHeaderTooltipText(event);
					return toolTip != null ? toolTip : super.getToolTipText(event);
				}

				@Override
				public void paintComponent(Graphics g)
				{
					super.paintComponent(g);
					ObjectRowsTable.this.paintFillHeader(g);
				}

			};
		}

		// Wraps the header's current default renderer so group rows and column cells take the
		// nested header colors.
		header.setDefaultRenderer(new NestedHeaderRenderer(header.getDefaultRenderer()));

		return header;
	}

	/**
	 * Nested header that derives its column groups from dotted column identifiers whenever the
	 * table model changes.
	 */
	class GroupedTableHeader extends NestedTableHeader
	{

		public GroupedTableHeader(JTable table)
		{
			super(table);
		}

		@Override
		protected void tableModelChanged(JTable table)
		{
			// Groups are rebuilt from scratch in view order; each column gets the previous
			// column's group chain, so adjacent columns with the same prefixes share groups.
			// Non-adjacent columns with a shared prefix get separate groups, which is why
			// regroupColumns sorts the names first.
			clearColumnGroups();
			TableColumnGroup[] groups = null;
			for (int i = 0; i < getColumnCount(); i++)
				groups = buildColumnGroups(groups, getColumnModel().getColumn(i));
			super.tableModelChanged(table);
		}

		/**
		 * Adds the column to the nested header, creating the groups named by its dotted identifier.
		 * @param old the groups of the previous column
		 * @param column the column to add
		 * @return the groups of this column
		 */
		private TableColumnGroup[] buildColumnGroups(TableColumnGroup[] old, TableColumn column)
		{
			// The inherited top-level list is created on first use.
			if (_columnGroups == null)
			{
				_columnGroups = new Vector<Object>();
			}
			String separator = ".";
			String namepath = column.getIdentifier().toString();
			// The dot is escaped because split takes a regular expression. Example: "pos.x" gives
			// ["pos", "x"].
			String tokens[] = namepath.split("\\" + separator);
			List<TableColumnGroup> result = new ArrayList<TableColumnGroup>();
			// A name without a dot returns an empty chain and adds nothing to _columnGroups; the
			// next column then starts new groups, since old has no entries to match.
			if (tokens.length == 1)
				return result.toArray(new TableColumnGroup[0]);
			for (int i = 0; i < tokens.length; i++)
			{
				TableColumnGroup tcg = null;
				Object tc = null;
				if (i != tokens.length - 1)
				{// not the last
					// Reuse matches by depth, name and parent against the previous column's chain.
					// Example: after "a.b.x", the column "a.b.y" reuses a and b; "a.c.z" reuses a
					// and creates c under it.
					if (old != null && old.length > i && old[i].getIdentifier().toString().equals(tokens[i])
							&& (i == 0 || result.get(i - 1) == old[i - 1]))
					{ // already created group
						result.add(old[i]);
					}
					else
					{ // new group
						tc = tcg = new TableColumnGroup(this, tokens
								[i]);
						result.add(tcg);

						// The new group was just appended to result, so its parent is the entry
						// before it; a group at depth 0 goes into the top-level list.
						TableColumnGroup parent_group = i == 0 ? null : result.get(result.size() - 2);
						if (parent_group == null)
							_columnGroups.add(tc);
						else
							parent_group.add(tc);
					}
				}
				else
				{
					// The last token is the column itself; it joins the deepest group in result,
					// which this step did not extend, hence size minus one.
					tc = column;

					TableColumnGroup parent_group = i == 0 ? null : result.get(result.size() - 1);
					if (parent_group == null)
						_columnGroups.add(tc);
					else
						parent_group.add(tc);
				}
			}
			// Returns only the groups, not the column, for the next call's reuse test.
			return result.toArray(new TableColumnGroup[result.size()]);
		}

		/**
		 * Recursive variant that matches groups by header value among all siblings rather than
		 * only against the previous column. Each call consumes the first name token: while more
		 * than one remains it finds or creates the group so named and recurses with the rest; at a
		 * group with one token left the column is added. With a null parent and a single token
		 * nothing is added.
		 */
		@SuppressWarnings({"unchecked"})
		private void addColumnToGroup(Object parent, final TableColumn column, final String[] nameTokens)
		{
			Predicate<TableColumn>	groupIdPredicate	= new Predicate<TableColumn>()
														{
															@Override
															public boolean apply(TableColumn input)
															{
																// Always compares with the first token of this
																// call's array, the group name being looked up.
																return nameTokens[0].equals(input.getHeaderValue());
															}
														};

			if (parent == null)
			{
				if (nameTokens.length > 1)
				{
					if (_columnGroups == null)
						_columnGroups = new Vector();
					// Iterables.find returns the given default, null here, when no sibling
					// matches.
					TableColumn tc = (TableColumn) Iterables.find(_columnGroups, groupIdPredicate, (TableColumn) null);
					if (tc == null)
					{
						tc = new TableColumnGroup(this, nameTokens[0]);
						_columnGroups.add(tc);
					}
					addColumnToGroup(tc, column, Arrays.copyOfRange(nameTokens, 1, nameTokens.length));
				}
			}
			else
			{
				TableColumnGroup parentGroup = (TableColumnGroup) parent;

				if (nameTokens.length > 1)
				{
					TableColumn tc = Iterables.find((Vector<TableColumn>) parentGroup.getChildren(), groupIdPredicate,
							(TableColumn) null);
					if (tc == null)
					{
						tc = new TableColumnGroup(this, nameTokens[0]);
						parentGroup.add(tc);
					}
					addColumnToGroup(tc, column, Arrays.copyOfRange(nameTokens, 1, nameTokens.length));
				}
				else
				{
					parentGroup.add(column);
				}
			}
		}
	}

	private void regroupColumns()
	{
		// Works on the model's own name list, so sorting reorders the model's columns; a structure
		// change is fired only when something moved.
		if (sortGroupedProperties(getVisiblePropertyList()) == true)
			getObjectModel().fireTableStructureChanged();
	}

	private void updateHeaderLabels()
	{
		// Rebuild the column label from the identifier when the current
		// label does not suit the nested header mode.
		for (int i = 0; i < getColumnCount(); i++)
		{
			// Get the name of the property from the column identifier (the
			// column header value might not match depending on whether we
			// want tooltip vs. nested tabular header mode).
			TableColumn col = getColumnModel().getColumn(i);
			String nameByProperty = col.getHeaderValue().toString();
			// A dot in the current label means it still shows a full path. The label is rewritten
			// only when that state matches the mode: in nested mode a full path is cut to its last
			// segment, in flat mode a dot-free label is reset to the full identifier. Example:
			// identifier "a.b.c" shows "c" when nested and "a.b.c" when flat.
			boolean isGroup = nameByProperty.indexOf('.') != -1;
			if (isGroup == isNestedTableHeader())
			{
				nameByProperty = col.getIdentifier().toString();
				String nameByGroup = "";
				if (isGroup)
					// cut off group prefixes
					nameByGroup = nameByProperty.substring(nameByProperty.lastIndexOf('.') + 1);

				String newName = isGroup ? nameByGroup : nameByProperty;
				col.setHeaderValue(newName);
			}
		}
	}

	/**
	 * Returns the part of namepath before the dot that StringUtils2.indexOfOccurrence finds for
	 * pos, or null when it finds none.
	 */
	private String getGroupPrefix(int pos, String namepath)
	{
		int sep = StringUtils2.indexOfOccurrence(namepath, '.', pos);
		return (sep != -1) ? namepath.substring(0, sep) : null;
	}

	/**
	 * Sorts the property names in a list so that properties starting with the same
	 * group prefix follow each other.
	 * @param props the property names
	 * @return true if sort action is taken
	 */
	private boolean sortGroupedProperties(List<String> props)
	{
		boolean restructure = false;
		for (int i = 0; i < props.size(); i++)
		{
			// for each property
			String namepath = props.get(i);
			int size = namepath.split("\\.").length;
			if (size > 1)
			{ // has group
				// Each group level of the name is checked in turn; properties under that prefix
				// found later are pulled up to sit right after the run collected so far. Example
				// with group "a" and list [a.x, b, a.y]: b is skipped, a.y at 2 gets order 1 and
				// moves there, giving [a.x, a.y, b] and returning true.
				for (int j = 0; j < (size - 1); j++)
				{
					// for each group
					String group = getGroupPrefix(j, namepath);
					// order is the index of the last property known to belong to this group's run.
					int order = i;
					for (int k = i + 1; k < props.size(); k++)
					{
						// for each following property
						if (props.get(k).startsWith(group + "."))
						{ // under the same group
							// The match is a text prefix test that includes the following
							// dot. Removing at k and inserting at a lower index shifts only
							// entries already scanned, so the loop neither skips nor repeats one.
							if (++order != k)
							{
								// move property k to order
								props.add(order, props.remove(k));
								if (!restructure)
									restructure = true;
							}
						}
					}
				}
			}
		}
		return restructure;
	}

	/**
	 * Returns the tool tip for the table header column at the event location:
	 * the column name if the column is grouped in a nested header or the name
	 * exceeds the column width, otherwise null.
	 *
	 * @param event the mouse event over the table header
	 * @return the tool tip text or null
	 */
	final String getHeaderTooltipText(MouseEvent event)
	{
		String tooltip = null;

		TableColumnModel columnModel = getColumnModel();
		// getColumnIndexAtX returns -1 past the last column, which gives no tool tip.
		int column = columnModel.getColumnIndexAtX(event.getX());
		TableColumn tableColumn = (column >= 0) ? columnModel.getColumn(column) : null;

		if (tableColumn != null)
		{
			String name = tableColumn.getIdentifier().toString();
			assert name != null;

			JTableHeader header = getTableHeader();
			// In nested mode a dotted name always gets the tool tip, since its label shows only
			// the last segment.
			if (header instanceof NestedTableHeader && name.indexOf('.') != -1)
			{
				tooltip = name;
			}
			else
			{
				Font font = header.getFont();
				FontMetrics metrics = header.getFontMetrics(font);
				int requiredWidth = SwingUtilities.computeStringWidth(metrics, name);
				// Example: a column 80 pixels wide whose renderer has 4-pixel insets on each side
				// leaves 72, so a name needing 90 pixels gets the tool tip and one needing 60 does
				// not.
				int actualWidth = tableColumn.getWidth();

				TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
				if (headerRenderer == null)
					headerRenderer = header.getDefaultRenderer();

				// Use the column name to obtain the renderer
				// component and its insets.
				Component headerRendererComponent = headerRenderer.getTableCellRendererComponent(this, name, true, true, -1, column);
				if (headerRendererComponent instanceof JComponent)
				{
					Insets insets = ((JComponent) headerRendererComponent).getInsets();

					// adjust actual width and take off the insets
					actualWidth -= (insets.right + insets.left);
				}

				// show the tool tip only if the name does not fit
				if (actualWidth < requiredWidth)
					tooltip = name;
			}
		}

		return tooltip;
	}

	public boolean getFilterActive()
	{
		return filterActive;
	}
	/**
	 * Stores the flag and fires a data-changed event on the object model so cells repaint.
	 */
	public void setFilterActive(boolean active)
	{
		filterActive = active;

		// redraw the table
		refreshData();
	}

	/**
	 * rowColors can still be null if a superclass constructor triggers tableChanged before this
	 * class's field initializers have run.
	 */
	@Override
	public void tableChanged(TableModelEvent e)
	{
		// clear color cache
		if (rowColors != null)
			rowColors.clear();

		super.tableChanged(e);
	}

	/**
	 * Method to determine whether or not any of the objects differed with
	 * respect to a specified property.
	 *
	 * o- loop thru all objects
	 * o- get the value of the property
	 * o- if the value is different than for the first object
	 * o- return true
	 * o- if all values are the same
	 * o- return false
	 *
	 * @param propId
	 * @return true if one value differed
	 *         false if all of the values are the same
	 */
	public boolean hasDifferingValues(String propId)
	{
		FilteredTableModel proxy = getWrapperModel();
		List values = getObjects();

		// check if there are values
		if (!values.isEmpty())
		{
			Object firstValue = proxy.getValue(values.get(0), propId);

			// The first object is compared with itself too, which always matches, so with one
			// object the result is false.
			for (Object value : values)
			{
				Object thisValue = proxy.getValue(value, propId);
				if (!valuesEqual(firstValue, thisValue))
					return true;
			}
		}

		// no difference
		return false;
	}

	/**
	 * Empty arrays, empty collections and values StringUtils2.hasValue rejects all count as null,
	 * so any two of them are equal. Otherwise both must have exactly the same class; arrays
	 * compare element by element and collections by equals. Example: an empty String[] equals an
	 * empty ArrayList, but {"a"} and a list holding "a" differ.
	 */
	private boolean valuesEqual(Object a, Object b)
	{
		Object x;
		if (a instanceof Object[])
			x = ((Object[]) a).length == 0 ? null : a;
		else if (a instanceof Collection)
			x = ((Collection<?>) a).isEmpty() ? null : a;
		else
			x = StringUtils2.hasValue(a) ? a : null;
		Object y;
		if (b instanceof Object[])
			y = ((Object[]) b).length == 0 ? null : b;
		else if (b instanceof Collection)
			y = ((Collection<?>) b).isEmpty() ? null : b;
		else
			y = StringUtils2.hasValue(b) ? b : null;

		if (x != y)
		{
			if (x != null && y != null && x.getClass() == y.getClass())
			{
				if (x instanceof Object[])
				{
					if (!Arrays.equals((Object [])x, (Object [])y))
						return false;
				}
				else if (x instanceof Collection)
				{
					if (!((Collection<?>)x).equals((Collection<?>)y))
						return false;
				}
				else if (!x.equals(y))
					return false;
			}
			else
				return false;
		}
		return true;
	}

	/**
	 * Compares each row's value in the view column with row 0: both lacking a value per
	 * StringUtils2.hasValue, equal by equals, or arrays with equal elements all count as the same.
	 * Fewer than two rows is uniform.
	 */
	private boolean isColumnUniform(int col)
	{
		int rows = getRowCount();
		if (rows > 1)
		{
			Object refVal = getValueAt(0, col);
			for (int r = 1; r < rows; r++)
			{
				Object val = getValueAt(r, col);
				if (!(!StringUtils2.hasValue(refVal) ? !StringUtils2.hasValue(val) : refVal.equals(val)))
					if (!(refVal instanceof Object[]) || !(val instanceof Object[]) || !Arrays.equals((Object [])refVal, (Object [])val))
						return false;
			}
		}

		return true;
	}

	public void setShowEmptyColumns(boolean showEmptyColumns)
	{
		this.showEmptyColumns = showEmptyColumns;
	}

	public boolean getShowEmptyColumns()
	{
		return showEmptyColumns;
	}

	/** Whether the table scrolls to the selected cell each time the selection changes. */
	public void setAutoscrollToSelected(boolean autoscroll)
	{
		this.autoscrollToSelected = autoscroll;
	}

	@Override
	public void valueChanged(javax.swing.event.ListSelectionEvent e)
	{
		super.valueChanged(e);
		// Events flagged as still adjusting are skipped, so scrolling happens once per finished
		// selection gesture.
		if (autoscrollToSelected && !e.getValueIsAdjusting())
		{
			scrollToSelection();
		}
	}

	/** Whether the property's column is shown (not hidden by the user). */
	public boolean isPropertyVisible(String columnName)
	{
		FilteredTableModel model = getWrapperModel();
		// With no FilteredTableModel in the chain the property counts as not visible.
		return model != null && !model.isColumnHidden(columnName);
	}

	/**
	 * Fills the header to the right of the last column with the header background, so the header
	 * runs the full width of the view.
	 */
	public void paintFillHeader(Graphics g)
	{
		javax.swing.table.JTableHeader header = getTableHeader();
		if (header == null)
		{
			return;
		}
		int columnsWidth = getColumnModel().getTotalColumnWidth();
		int width = header.getWidth();
		if (width > columnsWidth)
		{
			g.setColor(header.getBackground());
			g.fillRect(columnsWidth, 0, width - columnsWidth, header.getHeight());
			g.setColor(getGridColor());
			// Draws the bottom line in the grid color across the filled part only.
			g.drawLine(columnsWidth, header.getHeight() - 1, width, header.getHeight() - 1);
		}
	}

	public void scrollToSelection()
	{
		// Get the location of the first selection
		int row = getSelectedRow();
		int col = getSelectedColumn();

		// Either index is -1 when nothing is selected, and then nothing scrolls.
		if (row >= 0 && col >= 0)
		{
			// Get the bounds of the selection
			Rectangle rect = getCellRect(row, col, true);

			Rectangle rectVis = getVisibleRect();
			if (rectVis != null)
			{
				// Keeps the current horizontal position with zero width, so only vertical
				// scrolling brings the row into view.
				scrollRectToVisible(new Rectangle(rectVis.x, rect.y, 0, rect.height));
			}
		}
	}

	public void setLinkedTable(RowHeaderTable rht)
	{
		// The field is set before the selection model is installed because LinkedSelectionModel
		// reads linkedTable on every query; selectAllColumnsInTable casts to LinkedSelectionModel
		// and so needs this call first.
		linkedTable = rht;
		setSelectionModel(new LinkedSelectionModel());
	}
	public RowHeaderTable getLinkedTable()
	{
		return linkedTable;
	}

	private int computeRowHeight()
	{
		// Uses the header's preferred height when that is at least the current row height;
		// otherwise a throwaway 1x1 JTable's header is measured instead, and the result never
		// drops below the current row height.
		Dimension dim = getTableHeader().getPreferredSize();
		if (dim == null || dim.height < getRowHeight())
			dim = new JTable(1,1).getTableHeader().getPreferredSize();
		return Math.max(dim.height, getRowHeight());
	}

	public void applyFilter()
	{
		getFilterTableModel().applyFilter();
	}

	void addObjects(final List objects)
	{
		// Empty input fires nothing and starts no refresh.
		if (!objects.isEmpty())
		{
			final long start = System.currentTimeMillis();

			// The start event's 0 to size range always differs, so it fires; the end event's 0 to
			// row count range is dropped when the table ends up with no rows.
			notifyPropertyChange(new PropertyChangeEvent(this, PROP_START_MODIFY, 0, objects.size()));

			// A nested header is switched off for the refresh and switched back on in done, which
			// the model runs after its asynchronous refresh.
			final boolean wasNested = isNestedTableHeader();
			if (wasNested)
				setNestedTableHeader(false);

			Runnable done = new Runnable()
			{
				@Override
				public void run()
				{
					if (wasNested)
						setNestedTableHeader(true);

					notifyPropertyChange(new PropertyChangeEvent(ObjectRowsTable.this, PROP_END_MODIFY, 0, getRowCount()));
					JTableUtils.installAutoResize(ObjectRowsTable.this);
					AppEnvironment.debugPrint("elapsed time to add " + objects.size() + " objects is " + (System.currentTimeMillis() - start));

					// When the model reports its property limit was reached, the user is told some
					// properties are not shown.
					if (getObjectModel().propertyLimitReached)
						HOptionPane.showTranslated(ObjectRowsTable.this, "Some properties will not be displayed.", "Maximum Property Count Exceeded", JOptionPane.INFORMATION_MESSAGE);
				}
			};

			getObjectModel().refreshAsync(objects, done);
		}
	}

	void removeObjects(final Set objects)
	{
		if (!objects.isEmpty())
		{
			final long start = System.currentTimeMillis();
			// Row count before removal; the end event fires only if the count changed. Example: 10
			// rows with 3 removed gives 10 to 7 and fires; removing none gives 10 to 10 and is
			// dropped.
			final int firstRow = getRowCount();

			notifyPropertyChange(new PropertyChangeEvent(this, PROP_START_MODIFY, 0, objects.size()));

			final boolean wasNested = isNestedTableHeader();
			if (wasNested)
				setNestedTableHeader(false);

			Runnable done = new Runnable()
			{
				@Override
				public void run()
				{
					if (wasNested)
						setNestedTableHeader(true);

					notifyPropertyChange(new PropertyChangeEvent(ObjectRowsTable.this, PROP_END_MODIFY, firstRow, getRowCount()));

					AppEnvironment.debugPrint("elapsed time to remove " + objects.size() + " objects is " + (System.currentTimeMillis() - start));
				}
			};

			getObjectModel().removeAsync(objects, done);
		}
	}

	void reloadObjects()
	{
		// Once the model has checked for changes, every current row is passed back through
		// addObjects.
		Runnable done = new Runnable()
		{
			@Override
			public void run()
			{
				// use a fresh list to prevent concurrent modification
				ArrayList<Object> objects = new ArrayList<Object>(getObjects());
				addObjects(objects);
			}
		};
		getObjectModel().checkForChanges(done);
	}

	/**
	 * Turns the property change events of the table off, while many objects are added or
	 * removed, and on again.
	 */
	public void setNotifying(boolean notifying)
	{
		this.notifying = notifying;
	}

	public void markPendingUpdate()
	{
		PropertyEditorTableModel model = getObjectModel();
		// The empty synchronized block waits until any thread holding the model's monitor releases
		// it, so this returns only after such a section ends, with refreshCancelled already set.
		model.refreshCancelled = true;
		// acquire and release the model's lock
		synchronized (model)
		{
		}
	}

	/**
	 * Sent straight to every listener whatever the property name, while notifying is on, and only
	 * when old and new values differ by equals.
	 */
	private void notifyPropertyChange(PropertyChangeEvent evt)
	{
		if (!notifying)
			return;
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		// A null old value with a non-null new one fires, so PROP_VISIBLE events, sent with null
		// and the new Boolean, always fire while notifying is on.
		if (oldValue == null ? newValue != null : !oldValue.equals(newValue))
		{
			PropertyChangeListener[] pcls = getPropertyChangeListeners();

			for (PropertyChangeListener pcl : pcls)
				pcl.propertyChange(evt);
		}
	}

	/**
	 * Get the list of objects visible to this table
	 * @return a list of the objects visible to this table
	 */
	public List getObjects()
	{
		FilteredTableModel model = getWrapperModel();
		// Returns the model's own row list; reloadObjects copies it before the rows are passed to
		// addObjects.
		List objects = model.getRows();
		return objects;
	}

	/**
	 * Get the list of object properties that are visible within this table for
	 * all objects of the appropriate class visible to this table.
	 * @return List of properties visible to this table
	 */
	public List<String> getVisibleProperties()
	{
		FilteredTableModel model = getWrapperModel();
		// A copy, so the column chooser actions can remove entries without altering the model's
		// list.
		List<String> props = new ArrayList<String>(model.getColumnNames());
		return props;
	}

	private List<String> getVisiblePropertyList()
	{
		FilteredTableModel model = getWrapperModel();
		// The model's live list; sortGroupedProperties reorders it in place.
		List<String> props = model.getColumnNames();
		return props;
	}

	public List<Class> getClassFilter()
	{
		FilteredTableModel model = getWrapperModel();
		List<Class> classes = model.getClasses();
		return classes;
	}

	public Object getObjectAt(int row)
	{
		// Maps the view row to this table's model row, then through the wrapper chain to the row
		// index of the FilteredTableModel.
		int i = convertRowIndexToModel(row);
		FilteredTableModel model = getWrapperModel();
		i = TableModelWrapperUtils.getActualRowAt(getModel(), i, model);

		return model.getRow(i);
	}

	public String columnNameAt(int column)
	{
		return getColumnName(column);
	}

	public boolean contains(Object obj)
	{
		FilteredTableModel model = getWrapperModel();
		// Null and objects whose class is hidden count as absent even when present in the row
		// list.
		return obj != null && !model.isClassHidden(obj.getClass()) && getObjects().contains(obj);
	}

	/**
	 * The class comes from this object's property value type, so rows in one column may differ.
	 */
	public Class getPropertyClass(int row, int col)
	{
		Object obj = getObjectAt(row);
		String metapropId = columnNameAt(col);
		Class<?> clazz = getWrapperModel().getValueType(obj, metapropId);
		return clazz;
	}

	public boolean isSpecialEditable(int row,int col)
	{
		Object obj = getObjectAt(row);
		String metapropId = columnNameAt(col);
		boolean propertyEditable = getWrapperModel().isNullable(obj, metapropId);
		return propertyEditable;
	}

	public boolean isPropertyEditable(int row, String metapropId)
	{
		Object obj = getObjectAt(row);
		boolean propertyEditable = getWrapperModel().isNullable(obj, metapropId);
		return propertyEditable;
	}

	public boolean isPropertyReadOnly(int row, String metapropId)
	{
		Object obj = getObjectAt(row);
		boolean propertyEditable = getWrapperModel().isEditable(obj, metapropId);
		return propertyEditable;
	}

	public Object[] getValueOptions(int row, int col)
	{
		Object obj = getObjectAt(row);
		String metapropId = columnNameAt(col);
		Object[] options = getWrapperModel().getOptions(obj, metapropId);
		return options;
	}

	public boolean isMultiValued(int row, int col)
	{
		Object obj = getObjectAt(row);
		String metapropId = columnNameAt(col);
		boolean multiValued = getWrapperModel().isResettable(obj, metapropId);
		return multiValued;
	}

	public boolean isFixedOptions(int row, int col)
	{
		Object obj = getObjectAt(row);
		String metapropId = columnNameAt(col);
		boolean fixedOptions = getWrapperModel().isVisible(obj, metapropId);
		return fixedOptions;
	}

	public int findColumnIndex(String columnName)
	{
		FilteredTableModel model = getWrapperModel();
		// Reverse of getObjectAt's path: filtered visible index, up through the wrappers to this
		// table's model, then to a view index.
		int i = model.getVisibleColumnIndex(columnName);
		i = TableModelWrapperUtils.getColumnAt(getModel(), model, i);
		i = convertColumnIndexToView(i);

		return i;
	}

	/**
	 * Hides or shows the column, sends PROP_VISIBLE with the column name as source, then rebuilds
	 * the columns.
	 */
	public void setPropertyVisible(String columnName, boolean visible)
	{
		FilteredTableModel model = getWrapperModel();
		model.setColumnHidden(Collections.singleton(columnName), !visible);
		notifyPropertyChange(new PropertyChangeEvent(columnName, PROP_VISIBLE, null, visible));
		model.fireTableStructureChanged();
	}

	public void setPropertiesVisible(Collection<String> columnNames, boolean visible)
	{
		FilteredTableModel model = getWrapperModel();
		model.setColumnHidden(columnNames, !visible);
		// Here the event source is the whole collection of names.
		notifyPropertyChange(new PropertyChangeEvent(columnNames, PROP_VISIBLE, null, visible));
		model.fireTableStructureChanged();
	}

	public boolean isPropertyHidden(String columnName)
	{
		FilteredTableModel model = getWrapperModel();
		return !model.isColumnHidden(columnName);
	}

	public void setClassesVisible(Collection<Class> classes, boolean visible)
	{
		FilteredTableModel model = getWrapperModel();
		model.setClassHidden(classes, !visible);
		model.fireTableStructureChanged();
	}

	public void setClassVisible(Class<?> clazz, boolean visible)
	{
		FilteredTableModel model = getWrapperModel();
		model.setClassHidden(Collections.singleton(clazz), !visible);
		model.fireTableStructureChanged();
	}

	public void refreshData()
	{
		PropertyEditorTableModel model = getObjectModel();
		model.fireTableDataChanged();
	}

	/**
	 * Unwraps this table's model chain down to the FilteredTableModel; getObjectModel does the
	 * same for PropertyEditorTableModel.
	 */
	private FilteredTableModel getWrapperModel()
	{
		return (FilteredTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), FilteredTableModel.class);
	}

	private PropertyEditorTableModel getObjectModel()
	{
		return (PropertyEditorTableModel) TableModelWrapperUtils.getActualTableModel(getModel(), PropertyEditorTableModel.class);
	}

	@Override
	public void editingStopped(ChangeEvent e)
	{
		// Take in the new value

		int row = editingRow;
		// editingRow and editingColumn are read before super.editingStopped, which clears them
		// when it removes the editor.
		int col = editingColumn;

		// An EditException from storing the value is shown as a balloon at the edited cell instead
		// of propagating.
		try
		{
			// this sets the model value
			super.editingStopped(e);
		}
		catch (EditException ex)
		{
			// report the error at the edited cell
			showEditError(ex, row, col);
		}
	}

	protected void saveTableRowSettings(boolean header)
	{
	}

	public void showEditError(Exception ex, final int row, final int col)
	{
		// cancel editor
		final int editingRow = getEditingRow();
		final int editingColumn = getEditingColumn();
		if (isEditing())
			cellEditor.cancelCellEditing();

		// force repaint
		paintImmediately(getBounds());

		// only show if the edited cell is visible
		if (getVisibleRect().intersects(getCellRect(editingRow, editingColumn, false)))
		{
			final HtmlTextPanel panel = new HtmlTextPanel(getErrorMessage(ex));
			panel.setSize(new Dimension(600, 100));
			panel.setText(getErrorMessage(ex));
			final TooltipBalloon balloon = new TooltipBalloon(panel);
			// use error style
			balloon.setStyle(TooltipBalloon.BalloonStyle.ERROR);

			// handle removal on mouse press
			MouseAdapter mouseExitListener = new MouseAdapter()
			{
				@Override
				public void mousePressed(MouseEvent e)
				{
					balloon.hide();
					panel.removeMouseListener(this);
				}
			};
			panel.addMouseListener(mouseExitListener);

			// show below the center of the cell
			Rectangle dst = getCellRect(row, col, false);
			// Anchors at the cell's horizontal center on its bottom edge. Example: a cell at x
			// 100, y 40, 80 wide and 20 high puts the balloon at (140, 60).
			balloon.show(this, (int) dst.getCenterX(), (int) dst.getY() + (int) dst.getHeight());

			// start timer to remove tooltip after 4 seconds
			Timer timer = new Timer(4000, new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					balloon.hide();
					panel.removeMouseListener(mouseExitListener);
				}
			});
			// One-shot: the balloon closes after 4000 ms or on the first mouse press on the panel,
			// whichever comes first; both paths remove the press listener.
			timer.setRepeats(false);
			timer.start();
		}
	}

	String getErrorMessage(Exception ex)
	{
		// Prefers the cause's message, so a wrapped exception shows the underlying reason; the
		// result is null when that throwable has no message.
		Throwable cause = ex.getCause();
		if (cause == null)
			cause = ex;
		return cause.getMessage();
	}

	@Override
	public void paint(Graphics g)
	{
		// A Graphics with no clip gets only a hatch pattern over the whole table, and no cells are
		// painted.
		if (g.getClip() == null)
		{
			Rectangle r = new Rectangle(11, 11);
			BufferedImage hashedImage = getGraphicsConfiguration().createCompatibleImage(r.width, r.height);

			Graphics2D g2d = hashedImage.createGraphics();
			g2d.setColor(Color.lightGray);
			g2d.fill(r);
			g2d.setColor(Color.white);
			// The tile is 11 by 11 light gray with one white vertical line at x 5, so the texture
			// repeats that line every 11 pixels.
			int x0 = r.width / 2;
			int y0 = 0;
			int x1 = r.width / 2;
			int y1 = r.height - 1;
			g2d.drawLine(x0, y0, x1, y1);
			g2d.dispose();

			Graphics2D g2 = (Graphics2D) g.create();
			g2.setPaint(new TexturePaint(hashedImage, r));
			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.dispose();
		}
		else
		{
			super.paint(g);

			// The highlight is painted after the cells so it lies on top of them.
			if (dashedHighlight.isAnimating())
				dashedHighlight.paint(g);
		}
	}
	@Override
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		// Chosen by the cell's property class; super's column-based choice is the fallback when no
		// default exists for that class.
		Class<?> clazz = getPropertyClass(row, column);
		TableCellRenderer renderer = getDefaultRenderer(clazz);
		if (renderer == null)
			renderer = super.getCellRenderer(row, column);
		return renderer;
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column)
	{
		// Tests run in order: array properties that are not both multi-valued and fixed-option get
		// a combo; Integer properties with fixed options get an options combo when multi-valued,
		// returned at once, otherwise a spinner bounded by the options; with the feature flag on,
		// cells isSpecialEditable accepts get a file text editor; anything else keeps the class
		// default, then super's.
		Class<?> clazz = getPropertyClass(row, column);
		TableCellEditor editor = getDefaultEditor(clazz);
		if (clazz.isArray() && (!isMultiValued(row, column) || !isFixedOptions(row, column)))
			editor = new TableCells.ComboBoxCellEditor();
		else if (clazz == Integer.class && isFixedOptions(row, column))
		{
			// A new editor is made on each call, filled from this cell's value options with the
			// current value selected.
			if (isMultiValued(row, column))
				return new TableCells.ComboCellEditor()
				{
					@Override
					public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
							int column)
					{
						Component comp = super.getTableCellEditorComponent(table, value, isSelected, row,
								column);
						List items = new ArrayList();
						Collections.addAll(items, ObjectRowsTable.this.getValueOptions(row, column));
						DefaultComboBoxModel enumModel = new DefaultComboBoxModel(items.toArray());
						enumModel.setSelectedItem(value);
						setModel3(enumModel);
						return comp;
					}
				};
			editor = new IntegerArrayEditor();
		}
		else
		if (FeatureFlags.isSpecialEditingEnabled() && isSpecialEditable(row,column))
			editor = new TableCells.FileTextEditor();
		return editor != null ? editor : super.getCellEditor(row, column);
	}

	public void setHeaderFillEnabled(boolean fillHeader)
	{
		headerFillEnabled = fillHeader;
	}

	public boolean getHeaderFillEnabled()
	{
		return headerFillEnabled;
	}

	/**
	 * This method selects all columns of this linked table.
	 */
	public void selectAllColumnsInTable()
	{
		((LinkedSelectionModel)getSelectionModel()).selectAllColumns();
	}

	/**
	 * Returns whether the nested header was on, for restoreNestedHeader to turn it back on
	 * afterwards.
	 */
	private boolean suspendNestedHeader()
	{
		if (isNestedTableHeader())
		{
			setNestedTableHeader(false);
			return true;
		}
		return false;
	}

	private void restoreNestedHeader(boolean wasNested)
	{
		if (wasNested)
			setNestedTableHeader(true);
	}

	/**
	 * Recolors the delegate's component in place, only while the table's header is a
	 * NestedTableHeader. A negative column index picks by row: row 0 darkest with white text, row
	 * 1 dark gray with white text, deeper rows light gray with black text; column cells get the
	 * lightest shade with black text.
	 */
	private static class NestedHeaderRenderer implements TableCellRenderer
	{
		private static final Color headerColors[] = new Color[] {
			new Color(57, 57, 57),
			new Color(107,107,107),
			new Color(204,204,204),
			new Color(237,237,239)
		};
		private TableCellRenderer delegate;
		private JLabel asteriskLabel;

		public NestedHeaderRenderer(TableCellRenderer delegate)
		{
			assert delegate != null;
			this.delegate = delegate;
			asteriskLabel = new JLabel();
			asteriskLabel.setOpaque(false);
			asteriskLabel.setSize(new Dimension(10, 10));
			asteriskLabel.setText("*");
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			Component component = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if (table.getTableHeader() instanceof NestedTableHeader)
			{
				if (column < 0)
				{
					if (row == 0)
					{
						component.setBackground(headerColors[0]);
						component.setForeground(Color.white);
					}
					else
					if (row == 1)
					{
						component.setBackground(headerColors[1]);
						component.setForeground(Color.white);
					}
					else
					{
						component.setBackground(headerColors[2]);
						component.setForeground(Color.black);
					}
				}
				else
				{
					component.setBackground(headerColors[3]);
					component.setForeground(Color.black);
				}
			}

			return component;
		}
	}

	/**
	 * Animates a dashed red rounded outline around one cell: startAnimation starts a 100 ms
	 * repeating timer, each tick repaints the table, and the table's paint draws the outline while
	 * the timer runs. The timer stops on the first tick after more than animationDuration
	 * Clock.now() units have elapsed.
	 */
	static class PulsingHighlight implements ActionListener
	{
		float		animationDuration	= 750;
		int interval = 100;
		long		startTime;
		Timer		timer;
		JTable		table;
		int			row;
		int			column;

		PulsingHighlight(JTable table)
		{
			this.table = table;
		}

		/**
		 * Each call sets a new cell, restarts timing from now and replaces the timer reference.
		 */
		public void startAnimation(int row, int col)
		{
			this.row = row;
			this.column = col;
			timer = new Timer(interval, this);
			timer.start();
			startTime = Clock.now();
		}

		public boolean isAnimating()
		{
			return timer != null && timer.isRunning();
		}

		public float getDashOffset()
		{
			// The dash offset grows 50 per animationDuration units, shifting the dash pattern on
			// each paint. Example: 375 units after the start the offset is 25.
			return 50f * (Clock.now() - startTime) / animationDuration;
		}

		public void paint(Graphics g)
		{
			Graphics2D g2 = (Graphics2D) g.create();

			Rectangle rect = table.getCellRect(row, column, true);

			float[] dash1 = { 10f, 5f, };
			// Dashes 10 long with gaps of 5 on a 4-pixel stroke; the rectangle includes the cell
			// spacing.
			BasicStroke regular = new BasicStroke(4f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash1, getDashOffset());
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setStroke(regular);
			g2.setColor(Color.red);
			g2.draw(new RoundRectangle2D.Double(rect.x, rect.y, rect.width, rect.height, 10, 10));

			g2.dispose();
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The stop check comes first, yet this tick still repaints, so the last frame is drawn
			// before isAnimating turns false.
			if (Clock.now() - startTime > animationDuration)
				timer.stop();

			// force repaint
			table.paintImmediately(table.getBounds());
			table.repaint();
		}

	}

	/**
	 * Combo editor for EnumOption values; it casts the table to ObjectRowsTable, so it works only
	 * in this table.
	 */
	private static class BooleanArrayEditor extends TableCells.ComboCellEditor
	{
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			Component comp = super.getTableCellEditorComponent(table, value, isSelected, row, column);
			List items = new ArrayList();
			Collections.addAll(items, ((ObjectRowsTable)table).getValueOptions(row, column));
			DefaultComboBoxModel enumModel = new DefaultComboBoxModel(items.toArray());
			enumModel.setSelectedItem(value);
			setModel3(enumModel);
			return comp;
		}
	}

	private class GenericArrayEditor<T> extends TableCells.ListCellEditor
	{
		public GenericArrayEditor(Class<T> componentType)
		{
			super(componentType);
		}

		@Override
		public T[] getChoices()
		{
			// Reads the options of the cell being edited, so it is meaningful only while an edit
			// is in progress.
			return (T[]) ObjectRowsTable.this.getValueOptions(ObjectRowsTable.this.getEditingRow(), ObjectRowsTable.this.getEditingColumn());
		}
	}

	private class IntegerArrayEditor extends TableCells.SpinnerCellEditor
	{
		@Override
		public Integer[] getRange(int row, int column)
		{
			Object[] options = ObjectRowsTable.this.getValueOptions(row, column);
			// Every option must be an Integer: Arrays.copyOf into Integer[] throws
			// ArrayStoreException otherwise.
			return Arrays.copyOf(options, options.length, Integer[].class);
		}
	}

	/**
	 * Row selection model that merges this table's selection with the linked table's while
	 * useLinkedSelection is set. Selecting or clearing rows here turns linking off;
	 * selectAllColumns turns it back on.
	 */
	private class LinkedSelectionModel extends DefaultListSelectionModel
	{
		private boolean useLinkedSelection = true;
		public LinkedSelectionModel()
		{
			super();
		}

		public void selectAllColumns()
		{
			useLinkedSelection = true;
			int last = getColumnCount() - 1;
			getColumnModel().getSelectionModel().setSelectionInterval(0, last);
		}

		@Override
		public int getMinSelectionIndex()
		{
			// Example: own minimum 5 and linked minimum 2 give 2; no own selection (-1) with
			// linked minimum 3 gives 3.
			int index = super.getMinSelectionIndex();

			if (useLinkedSelection)
			{
				// get the min selection index in the linked table
				int linkedIndex = linkedTable.getSelectionModel().getMinSelectionIndex();

				// is something selected in the linked table?
				if (linkedIndex >= 0)
				{
					// no selection in this table, so use linked table selection
					if (index < 0)
						index = linkedIndex;
					else

					// use the lesser one of the two
					index = Math.min(index, linkedIndex);
				}
			}

			return index;
		}

		@Override
		public int getMaxSelectionIndex()
		{
			// Mirror of getMinSelectionIndex that keeps the larger of the two indexes.
			int index = super.getMaxSelectionIndex();

			if (useLinkedSelection)
			{
				// get the max selection index in the linked table
				int linkedIndex = linkedTable.getSelectionModel().getMaxSelectionIndex();

				// is something selected in the linked table?
				if (linkedIndex >= 0)
				{
					// no selection in this table, so use linked table selection
					if (index < 0)
						index = linkedIndex;
					else

					// use the greater one of the two
					index =  Math.max(index, linkedIndex);
				}
			}

			return index;
		}

		@Override
		public boolean isSelectedIndex(int index)
		{
			// A row counts as selected if it is selected here or, while linked, in the linked
			// table.
			boolean thisSelected = super.isSelectedIndex(index);

			// is this row not already selected
			if (!thisSelected && useLinkedSelection)
				// check the linked table
				thisSelected = linkedTable.isRowSelected(index);

			return thisSelected;
		}

		@Override
		public boolean isSelectionEmpty()
		{
			// cascade selections between tables
			boolean empty1 = super.isSelectionEmpty();
			// Consults the linked table whatever useLinkedSelection says, so rows selected there
			// keep this selection non-empty.
			boolean empty2 = linkedTable.getSelectionModel().isSelectionEmpty();
			return empty1 && empty2;
		}

		@Override
		public void clearSelection()
		{
			// stop following the linked table's selection
			useLinkedSelection = false;
			super.clearSelection();
		}

		@Override
		public void setSelectionInterval(int i1, int i2)
		{
			useLinkedSelection = false;
			super.setSelectionInterval(i1, i2);
		}
	}

	private class ColumnChooserCustomizer extends TableColumnChooserPopupMenuCustomizer
	{
		@Override
		public void customizePopupMenu(JTableHeader header, JPopupMenu popup, final int columnIndex)
		{
			final String columnName = columnIndex >= 0 ? columnNameAt(columnIndex) : null;

			// Each action turns the nested header off around its visibility changes and restores
			// it; every set call fires its own structure change.
			Action showAllExceptAction = new AbstractAction("Show All Except")
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (columnName == null)
						return;
					boolean toggle = suspendNestedHeader();

					// Works on a copy of the names, so removing the clicked column leaves the
					// model's list intact; the clicked column is hidden and every other one shown.
					List<String> props = getVisibleProperties();
					props.remove(columnName);
					setPropertyVisible(columnName, false);
					setPropertiesVisible(props, true);

					restoreNestedHeader(toggle);
				}
			};

			Action hideAllExceptAction = new AbstractAction("Hide All Except")
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (columnName == null)
						return;
					boolean toggle = suspendNestedHeader();

					List<String> props = getVisibleProperties();
					props.remove(columnName);
					setPropertyVisible(columnName, true);
					setPropertiesVisible(props, false);

					restoreNestedHeader(toggle);
				}
			};

			Action showReadOnlyAction = new AbstractAction("Show Read Only")
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					boolean toggle = suspendNestedHeader();

					List<String> props = getVisibleProperties();
					for (String prop : props)
					{
						if (!isPropertyHidden(prop))
						{
							// readOnly stays true only if isPropertyReadOnly is false for each
							// row; the loop stops at the first row where it is true, and the
							// property is shown only if no row made it true.
							boolean readOnly = true;
							for (int row = 0; row < getRowCount() && readOnly; row++)
								readOnly = !isPropertyReadOnly(row, prop);
							if (readOnly)
								setPropertyVisible(prop, true);
						}
					}

					restoreNestedHeader(toggle);
				}
			};

			Action hideReadOnlyAction = new AbstractAction("Hide Read Only")
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					boolean toggle = suspendNestedHeader();

					List<String> props = new ArrayList<String>();
					// A column is collected when none of its cells is editable; with no rows at
					// all every column is collected and hidden. Names come from view columns.
					for (int col = 0; col < getColumnCount(); col++)
					{
						boolean editable = false;
						for (int row = 0; row < getRowCount() && !editable; row++)
							editable = isCellEditable(row, col);
						if (!editable)
							props.add(getColumnName(col));
					}
					if (!props.isEmpty())
						setPropertiesVisible(props, false);

					restoreNestedHeader(toggle);
				}
			};

			popup.add(new ResourceMenuItem(showAllExceptAction, Messages.ObjectRowsTable_SHOW_ALL_EXCEPT));
			popup.add(new ResourceMenuItem(hideAllExceptAction, Messages.ObjectRowsTable_HIDE_ALL_EXCEPT));
			popup.add(new ResourceMenuItem(showReadOnlyAction, Messages.ObjectRowsTable_SHOW_READ_ONLY));
			popup.add(new ResourceMenuItem(hideReadOnlyAction, Messages.ObjectRowsTable_HIDE_READ_ONLY));

			// if we're clicking on a column
			if (columnName != null)
			{
				String popupText = "Hide";
				Action hideColumnAction = new AbstractAction(getResourceString("TableColumnChooser.hide") + " \"" + columnName + "\"")
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						boolean toggle = suspendNestedHeader();

						setPropertyVisible(columnName, false);

						restoreNestedHeader(toggle);
					}
				};

				popup.add(new ResourceMenuItem(hideColumnAction, Messages.ObjectRowsTable_HIDE));
			}

			String showAllText = "Show All";

			Action showAllAction = new AbstractAction(getResourceString("TableColumnChooser.showAll"))
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					boolean toggle = suspendNestedHeader();

					// Shows every name in the model's list, hidden or not.
					setPropertiesVisible(getVisibleProperties(), true);

					restoreNestedHeader(toggle);
				}
			};

			popup.add(new ResourceMenuItem(showAllAction, Messages.ObjectRowsTable_SHOW_ALL));

			popup.addSeparator();

			Action resetAction = new AbstractAction("Reset to Default")
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					boolean toggle = suspendNestedHeader();
					// Runs the same steps as Show All.
					setPropertiesVisible(getVisibleProperties(), true);
					restoreNestedHeader(toggle);
				}
			};
			popup.add(new ResourceMenuItem(resetAction, Messages.ObjectRowsTable_RESET_TO_DEFAULT));

			// In headless mode each button that is not an STRComponent also logs a robot script
			// statement, queued with invokeLater onto the event thread.
			if (AppEnvironment.isHeadless())
				for (AbstractButton comp : ComponentFinder.findButtons(popup))
					if (!(comp instanceof STRComponent))
						comp.addActionListener(new ActionListener()
						{
							@Override
							public void actionPerformed(ActionEvent e)
							{
								SwingUtilities.invokeLater(new Runnable()
								{
									@Override
									public void run()
									{
										String statement = RobotScriptWriter.selectButton2(comp);
										if (StringUtils2.hasText(statement))
										{
											STRLog.logBuilder(RobotScriptWriter.buildStatementLine(statement, null));
										}
									}

								});
							}
						});
		}
	}

	private class SelectCellsCustomizer extends SelectTablePopupMenuCustomizer
	{
		@Override
		public void customizePopupMenu(JTableHeader header, JPopupMenu popup, final int columnIndex)
		{
			super.customizePopupMenu(header, popup, columnIndex);

			// In headless mode the header popup is recorded as a robot script statement built from
			// a synthetic right-button event.
			if (AppEnvironment.isHeadless())
			{
				// record the header popup for the robot script
				MouseEvent popupEvent = new MouseEvent(header, 0, 0L, 4, 0, 0, 1, true,
						MouseEvent.BUTTON3);
				String statement = RobotScriptWriter.selectTableHeader2(ObjectRowsTable.this, popupEvent, columnIndex);
				if (StringUtils2.hasText(statement))
				{
					STRLog.logBuilder(RobotScriptWriter.buildStatementLine(statement, null));
				}
			}
			String name = "Select Cells in Column";

			JMenuItem getSnippetIndividualColumnMenuItem = new ResourceMenuItem(name, Messages.ObjectRowsTable_SELECT_CELLS_IN_COLUMN);
			getSnippetIndividualColumnMenuItem.setName("select_cells_in_column");
			getSnippetIndividualColumnMenuItem.addActionListener(new AbstractAction()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					if (isEditing())
						removeEditor();

					// Acts only for a valid column index when the table has at least one row.
					if (getRowCount() > 0 && columnIndex >= 0 && getColumnCount() > columnIndex)
					{
						ListSelectionModel selectionModel = ObjectRowsTable.this.selectionModel;

						// Each selection change is wrapped in setValueIsAdjusting, so listeners on
						// that model get one final non-adjusting event.
						selectionModel.setValueIsAdjusting(true);

						int oldLead = selectionModel.getLeadSelectionIndex();
						int oldAnchor = selectionModel.getAnchorSelectionIndex();

						// All rows are selected, then the old lead and anchor are put back, with
						// -1 for indexes now out of range.
						setRowSelectionInterval(0, getRowCount() - 1);

						// this is to keep the lead/anchor unchanged.
						SwingUtilities2.setLeadAnchorWithoutSelection(selectionModel,
								clampIndex(oldLead, true), clampIndex(oldAnchor, true));
						selectionModel.setValueIsAdjusting(false);

						selectionModel = columnModel.getSelectionModel();

						selectionModel.setValueIsAdjusting(true);

						oldLead = selectionModel.getLeadSelectionIndex();
						oldAnchor = selectionModel.getAnchorSelectionIndex();
						setColumnSelectionInterval(columnIndex, columnIndex);

						// this is to keep the lead/anchor unchanged.
						SwingUtilities2.setLeadAnchorWithoutSelection(selectionModel,
								clampIndex(oldLead, false), clampIndex(oldAnchor, false));

						selectionModel.setValueIsAdjusting(false);
					}
				}
			});
			popup.add(getSnippetIndividualColumnMenuItem);
		}

		/**
		 * Ensure that the index refers to an actual row or column index in the current table.
		 * If the index falls outside of the proper range, then return the 'no selection' value (-1).
		 * @param index either the row index or column index to be checked
		 * @param isRow flag to state that we're checking a row index
		 * @return either the index if found to be in range, or -1 to indicate a 'no selection' condition
		 */
		private int clampIndex(int index, boolean isRow)
		{
			// Only the upper bound is checked, and -1 stays -1. Example: with 5 rows an old lead
			// of 7 becomes -1 while 3 stays 3.
			return index < (isRow ? getRowCount() : getColumnCount()) ? index : -1;
		}
	}



}
