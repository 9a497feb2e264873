/*
 * Shows groups of tool options as a categorized, filterable property table with a description pane
 * below it, and writes edited values back into the option sets. A load method (loadSettings,
 * loadOptions or setProperties) fills the flat properties list, and buildView wraps that list in
 * an OptionTableModel that the table routes through a quick filter field. Later, writeChanges,
 * collectChanges, hasChanges, collectModifiedFor and validateRanges walk the same option sets
 * again, skip invisible options and notes the same way, and pair each remaining option with the
 * next property by position. So the option sets must be passed in the order used at load time. Two
 * mouse listeners and paintComponent work together to give non-empty editable string cells a clear
 * icon: hovering over it sets the editingLocked flag that isCellEditable reads, and pressing it
 * empties the value.
 */
package ui.dlg;

import com.jidesoft.converter.EnumConverter;
import com.jidesoft.filter.Filter;
import com.jidesoft.grid.AbstractExpandable;
import com.jidesoft.grid.CategorizedTable;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.EnumCellRenderer;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.HierarchicalTableSupport;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.MarginExpandablePanel;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyPane;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableCellRenderer;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.grid.PropertyTableSearchable;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableUtils;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.SelectableObject;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.common.ConditionList;
import ui.data.common.EnumOption;
import ui.data.common.FeatureFlags;
import ui.data.common.OptSpecType;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentStage;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.CommandToolBar;
import ui.utils.debug.Assert;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileUtils3;
import ui.utils.hints.LayoutUtils;
import ui.utils.hints.property.BooleanProperty;
import ui.utils.hints.property.DoubleProperty;
import ui.utils.hints.property.EditorProperty;
import ui.utils.hints.property.EnumProperty;
import ui.utils.hints.property.ExperimentItem;
import ui.utils.hints.property.IntegerProperty;
import ui.utils.hints.property.OptionTableModel;
import ui.utils.hints.property.ScaledDoubleProperty;
import ui.utils.hints.property.TextProperty;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.propertyeditor.TableCells;
import ui.views.propertyeditor.TableCells.FileTextEditor;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Besides being a search panel, it listens for the description-toggle action and records which
 * categories the user collapses so buildView can collapse them again.
 */
public class OptionPanel extends SearchPanel implements ActionListener, TreeExpansionListener
{
    /**
     * The one table, created in the constructor. Each buildView only swaps its model, so the mouse
     * listeners added in the constructor stay in place across reloads.
     */
    private OptionTable table;
    /**
     * Properties in creation order. The write, compare and validate methods pair entries with
     * visible non-note options by position, so its order must match the option sets given to them.
     * It is null until a load method runs.
     */
    private ArrayList<ExperimentItem> properties;
    /**
     * Replaced by every buildView and refilled in place by reloadSettings, so reloadSettings needs
     * an earlier buildView.
     */
    private OptionTableModel propertyModel;
    /**
     * Passed to OptionTableModel.setOrder. Each build method resets it to 0 and sets it to 2 when
     * exactly one option set or list entry was loaded.
     */
    private int order = 0;
    private MouseListener externalMouseListener;
    private PropertyPane descriptionPane;
    private ToolBarPanel toolBarSetup;
    private JComponent descriptionPanel;
    /**
     * Reset to true at the start of each load. It turns false when an option fails its set's
     * validation, which appends '*' to its shown name, or when a listed property's name already
     * ends in '*'.
     */
    private boolean allNamesOk = true;
    private MultilineBindingLabel descriptionArea;
    /**
     * True while the pointer is over the clear icon of a non-empty string cell. isCellEditable
     * then refuses non-file rows, so a press on the icon clears the value instead of starting the
     * editor.
     */
    private boolean editingLocked = false;
    /**
     * Help resources by help key, filled together with keysByProperty by registerEditor and
     * buildProperties. No method here removes entries, so both maps grow across loads.
     */
    private Map<String, Resource2> editorsByKey = new HashMap<>();
    private Map<ExperimentItem, String> keysByProperty = new HashMap<>();

    /**
     * Read from the current columns before a new model is installed and set again afterwards, so
     * the column widths carry over when buildView replaces the model.
     */
    private int nameColumnWidth;
    private int valueColumnWidth;
    private PropertyChangeListener propertyChangeListener;

    // categories collapsed by the user, restored when the view is rebuilt
    private HashSet<String> collapsedPaths = new HashSet<>();
    /**
     * Created once by installToggle and kept hidden until refreshDescriptionVisibility mirrors the
     * description pane's visibility onto it.
     */
    private JideButton descriptionToggle = null;

    /**
     * Only builds the table and its listeners. There are no properties and no description pane
     * until a load method runs buildView.
     */
    public OptionPanel(PropertyChangeListener prop, MouseListener externalMouseListener, Resource2 resources)
    {
        super(resources);
        this.externalMouseListener = externalMouseListener;
        propertyChangeListener = prop;
        table = new OptionTable();
        table.addMouseListener(new MouseListener()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {

            }

            @Override
            public void mousePressed(MouseEvent e)
            {
                // Handles a press on a clear icon. isClearIconAt already rejects file rows, other
                // columns, empty cells and points left of the icon strip.
                Point pt = e.getPoint();
                if(!isClearIconAt(pt))
                    return;

                // Cannot be null here, because isClearIconAt found a cell at the same point.
                Point p = JTableUtils.getCellAtPoint(table, pt);
                int row = p.y;
                TableModel m = table.getModel();

                if(!(m.getValueAt(row, 1) instanceof String))
                    return;

                // The property is found by value, not by row. findByValue returns the first
                // TextProperty whose value equals the cell text, so when two rows hold the same
                // text, the earlier one in the list is cleared. Only TextProperty items are ever
                // returned, so the cast holds.
                String fValue = (String) m.getValueAt(row, 1);
                TextProperty tp = (TextProperty) findByValue(fValue);

                if(tp == null || !tp.isEditable())
                    return;

                // Runs after the table has finished handling this press. Editing is stopped, the
                // property value is nulled, the hover lock is released, the cell is set to the
                // empty string through the table so the model sees it, editing is stopped again,
                // and the onValueChanged hook is called.
                SwingUtilities.invokeLater(() -> {
                    // reset effects of editing
                    stopCellEditing3();

                    tp.setValue(null);

                    editingLocked = false;
                    table.setValueAt("", row, 1);
                    stopCellEditing3();
                    onValueChanged();
                });
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {

            }

            @Override
            public void mouseEntered(MouseEvent e)
            {

            }

            @Override
            public void mouseExited(MouseEvent e)
            {

            }
        });

        // lock table cell editing while the mouse is over the clear icon of a value cell
        table.addMouseMotionListener(new MouseMotionListener()
        {
            @Override
            public void mouseDragged(MouseEvent e)
            {

            }

            @Override
            public void mouseMoved(MouseEvent e)
            {
                // Recomputes the lock on every move. The flag starts false and becomes true only
                // for an editable, non-empty string cell in column 1 whose text matches a
                // TextProperty, with the pointer inside the icon-wide strip at the cell's right
                // edge.
                Point pt = e.getPoint();
                editingLocked = false;

                if(!isValueCellAt(pt))
                    return;

                Point p = JTableUtils.getCellAtPoint(table, pt);

                if(p == null)
                    return;

                int row = p.y;
                int col = p.x;
                if(col != 1)
                    return;
                TableModel m = table.getModel();

                if(!(m.getValueAt(row, 1) instanceof String))
                    return;

                if(!m.isCellEditable(row, col))
                    return;

                String fValue = (String) m.getValueAt(row, 1);

                if(StringUtils2.isEmpty(fValue))
                    return;

                TextProperty tp = (TextProperty) findByValue(fValue);

                if(tp == null)
                    return;

                // With a cell at x=100, width 200 and a 16-pixel icon, the lock holds for pointer
                // x greater than 284.
                Rectangle rect = table.getCellRect(row, 1, true);

                // lock editing if near the clear icon
                editingLocked = pt.x > (rect.x + rect.width - Icons.getClearIcon().getIconWidth());

            }
        });
    }

    /**
     * The table itself is the filter controller; its quick filter field supplies the filtering
     * model.
     */
    @Override
    public FilterController getFilterController()
    {
        return table;
    }

    /**
     * Property table whose every non-null model goes through a quick filter field (see setModel),
     * so view rows must be unwrapped before properties can be reached. It also applies the panel's
     * editing rules, the file editor, tooltips shown only for clipped cells, and the custom margin
     * painter.
     */
    public class OptionTable extends PropertyTable implements FilterController
    {
        QuickTableFilterField filterField;
        private boolean editingEnabled = true;

        public OptionTable()
        {
            // Takes the row height that a FilterableTreeTable built with the same resource
            // reports, and a left margin of 16 scaled for the display.
            setRowHeight(new FilterableTreeTable(getResource()).getRowHeight());
            setLeftMargin(ComponentUtils.scaleFloat(16.0F));
        }

        /**
         * Maps a view row to its property. A direct PropertyTableModel is read as is; otherwise
         * the filter wrapper is peeled off and the row converted, because filtering hides rows and
         * shifts indices. For example, with model rows 0 to 2 filtered out, view row 0 maps to
         * model row 3.
         */
        public Property propertyAt(int row)
        {
            TableModel m = getModel();
            if(m instanceof PropertyTableModel)
                return ((PropertyTableModel) m).getPropertyAt(row);

            // unwrap the filtering model to reach the property model
            PropertyTableModel ptm = (PropertyTableModel)
                    TableModelWrapperUtils.getActualTableModel(m, PropertyTableModel.class);

            int modelRow = TableModelWrapperUtils.getActualRowAt(m, row, ptm);

            return ptm.getPropertyAt(modelRow);
        }

        @Override
        public TableCellEditor getCellEditor(int row, int col)
        {
            // A linked file row gets the file text editor only while the editor feature flag is on
            // and a project model exists. Any other case uses the table's usual editor.
            if(FeatureFlags.isEditorEnabled() && isEditorRow(row) && hasSession())
                return new FileTextEditor();

            return super.getCellEditor(row, col);
        }

        /**
         * Whether the values may be edited in the table; off shows every value read-only.
         */
        public void setEditingEnabled(boolean enabled)
        {
            editingEnabled = enabled;
        }

        /**
         * Checks are ordered. Editing switched off refuses every cell. The hover lock refuses
         * every row except file rows. A value cell whose property is in the list follows that
         * item's own editable flag, and everything else follows the table's rule.
         */
        @Override
        public boolean isCellEditable(int row, int column)
        {
            if(!editingEnabled)
                return false;

            Property p = table.propertyAt(row);
            if(!(p instanceof EditorProperty) && editingLocked)
                return false;

            // indexOf relies on ExperimentItem equality. A row whose property is not in the list,
            // or any column other than 1, falls through to the superclass rule.
            int index = properties.indexOf(p);
            if(column == 1 && index >= 0)
            {
                ExperimentItem item = properties.get(index);
                return item.isEditable();
            }

            return super.isCellEditable(row, column);
        }

        @Override
        public String getToolTipText(MouseEvent e)
        {
            Point p = getCellAt(e.getPoint());

            if(p == null)
                return null;

            // Shows a tooltip only when the cell's text is cut off, so fully visible cells show
            // none.
            if(!JTableUtils.isCellClipped(this, p.y, p.x))
                return null;

            String tt = super.getToolTipText(e);

            // Long tips are wrapped at ToolTipUtils.wrapWidthUS so the popup does not run across
            // the screen.
            tt = StringUtils2.wrapText(tt, ToolTipUtils.wrapWidthUS,
                    0, true);

            return tt;
        }

        /**
         * Returns the row whose expand or collapse handle lies under the point, or null. Only rows
         * with children that are either collapsed or have descendants qualify, and the point must
         * fall within the computed handle span in the expandable column.
         */
        public Row expandableRowAtPoint(Point point)
        {
            int row = rowAtPoint(point);
            if(row != -1)
            {
                Row result = getRowAt(row);
                int column = getExpandableColumnViewIndex();
                if(column >= 0)
                {
                    if(result != null && result instanceof Expandable && ((Expandable) result).hasChildren()
                            && (!((Expandable) result).isExpanded() ||
                            TreeTableUtils.getDescendantCount(getModel(), result, false, false) > 0))
                    {
                        Rectangle fCellRect = getCellRect(row, column, true);

                        // Example with level 1, indent 10, left margin 16 and a 9-pixel icon:
                        // offset = 10 + (16-9)/2 - 1 = 12. The handle then spans from cell x+12 to
                        // cell x+23, exclusive at both ends.
                        int depth = result.getLevel();
                        int offset = depth * getIndent();
                        offset += (getLeftMargin() - getCollapsedIcon().getIconWidth()) / 2;
                        offset -= 1;
                        if(!getShowsRootHandles())
                            offset -= getLeftMargin();
                        int begin = fCellRect.x + offset;
                        int end = begin + getCollapsedIcon().getIconWidth() + 2;
                        // Right-to-left tables mirror the span inside the cell. In a cell at x=0
                        // with width 300, the span 12 to 23 becomes 277 to 288.
                        if(!getComponentOrientation().isLeftToRight())
                        {
                            int newBegin = fCellRect.x + fCellRect.width - (begin - fCellRect.x);
                            int newEnd = fCellRect.x + fCellRect.width - (end - fCellRect.x);
                            begin = newEnd;
                            end = newBegin;
                        }
                        if((point.x > begin) && (point.x < end) && (point.x < fCellRect.x + fCellRect.width))
                        {
                            return result;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Replaces the renderer's margin panel with MarginRowPanel, which paints the handles,
         * category text and backgrounds.
         */
        protected TableCellRenderer createPropertyCellRenderer()
        {
            return new PropertyTableCellRenderer()
            {
                protected MarginExpandablePanel createMarginExpandablePanel(CategorizedTable table)
                {
                    return new MarginRowPanel(table);
                }
            };
        }

        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
        {
            // Category rows, meaning properties with children, get the category margin colour and
            // all other rows get the plain margin colour. The value column forces enum labels to
            // black.
            Component component = super.prepareRenderer(renderer, row, column);
            if(component instanceof MarginExpandablePanel)
            {
                Color background = ThemeColors.getMarginColor();
                if(propertyAt(row).hasChildren())
                {
                    background = ThemeColors.getCategoryMarginColor();
                }
                ((MarginExpandablePanel) component).setMarginBackground(background);
            }
            if(convertColumnIndexToModel(column) == 1)
            {
                if(renderer instanceof EnumCellRenderer)
                {
                    // override enum label color here
                    ((EnumCellRenderer) renderer).setForeground(Color.BLACK);
                }
            }

            // Linked file properties are passed to TableCells.markMissingFile with their path
            // while the editor feature is on; that call may change how the component looks.
            Property prop = propertyAt(row);
            if(prop instanceof EditorProperty && FeatureFlags.isEditorEnabled())
            {
                EditorProperty ep = (EditorProperty) prop;
                if(ep.isEditorLinked())
                    TableCells.markMissingFile((String) prop.getValue(), component);
            }

            return component;
        }

        /**
         * Every query made while a cell is being edited also calls the panel's onEditingChanged
         * hook, so that hook may run many times during one edit.
         */
        @Override
        public boolean isEditing()
        {
            if(super.isEditing())
                onEditingChanged();

            return super.isEditing();
        }

        @Override
        protected void paintComponent(Graphics g)
        {
            // After normal painting, draws a clear icon on every value cell that holds non-empty
            // text, is editable under the panel's rules and is not a file row. These are the same
            // cells the mouse listeners treat as clearable.
            super.paintComponent(g);

            TableModel model = getModel();

            int rowCount = model.getRowCount();

            for(int i = 0; i < rowCount; i++)
            {
                if(!(model.getValueAt(i, 1) instanceof String))
                    continue;

                // Uses the panel's isCellEditable, so when editing is switched off or an item is
                // read-only, no icon is drawn.
                if(!table.isCellEditable(i, 1))
                    continue;

                Property prop = propertyAt(i);
                if(prop instanceof EditorProperty)
                    continue;

                // make sure there is text to clear
                String fValue = (String) model.getValueAt(i, 1);
                if(StringUtils2.isEmpty(fValue))
                    continue;

                Rectangle rect = getCellRect(i, 1, true);

                paintHoverIcon(this, g, rect);
            }
        }

        /**
         * Created lazily with an empty model, so setModel can wrap a model even when it runs
         * during construction.
         */
        public QuickTableFilterField filterField()
        {
            if(filterField == null)
                filterField = new QuickTableFilterField(new DefaultTableModel());

            return filterField;
        }

        @Override
        public void setModel(TableModel model)
        {
            // Each non-null model is handed to the filter field, which searches all columns (null
            // indices), and the table shows the field's display model instead. That is why
            // propertyAt has to unwrap rows.
            if(model != null)
            {
                QuickTableFilterField ff = filterField();
                if(ff != null)
                {
                    ff.setTableModel(model);
                    ff.setSearchingColumnIndices(null);
                    model = ff.getDisplayTableModel();
                }
            }

            TableModel old = getModel();

            super.setModel(model);
            // Fires "model" with the old model and the wrapped model so listeners see the model
            // the table actually shows.
            firePropertyChange("model", old, model);
        }

        @Override
        public void setFilterEnabled(boolean b)
        {
            // Finishes any edit before filtering changes the rows. A value that cannot be stopped
            // is cancelled, so no editor stays open on a row that might vanish.
            if(isEditing())
            {
                if(!getCellEditor().stopCellEditing())
                    getCellEditor().cancelCellEditing();
            }

            IFilterableTableModel model = filterField().getDisplayTableModel();
            if(model != null)
                model.setFiltersApplied(b);
        }

        @Override
        public void onPropertyChange(PropertyChangeEvent evt)
        {
        }

        @Override
        public int getMatchCount()
        {
            // Counts the rows the filtered display model currently shows; it is 0 when there is no
            // display model.
            IFilterableTableModel model = filterField().getDisplayTableModel();
            int count = 0;
            if(model != null)
                count = model.getRowCount();

            return count;
        }

        @Override
        public Collection<SelectableObject> findMatches(SelectableObject searchTarget)
        {
            return null;
        }

        @Override
        public void setModel2(Object model)
        {
            setModel((TableModel) model);
        }

        /**
         * The assertion only runs when the JVM has assertions enabled; otherwise a missing field
         * or text field is not caught here.
         */
        public IFilterableTableModel displayModel()
        {
            QuickTableFilterField ff = filterField();
            assert (ff != null && ff.getTextField() != null);

            return ff.getDisplayTableModel();
        }

        @Override
        public void addFilter2(Filter filter)
        {
            // Each of the three filter methods does nothing when there is no display model.
            if(displayModel() != null)
                displayModel().addFilter(filter);
        }

        @Override
        public void removeFilter2(Filter filter)
        {
            if(displayModel() != null)
                displayModel().removeFilter(filter);
        }

        @Override
        public void clearFilters2()
        {
            if(displayModel() != null)
                displayModel().clearFilters();
        }

        @Override
        public QuickFilterField getFilterField()
        {
            return filterField();
        }

        /**
         * True only for a file property that is linked to the editor; getCellEditor combines this
         * with the feature flag and the project check.
         */
        private boolean isEditorRow(int row)
        {
            Property prop = propertyAt(row);
            if(prop instanceof EditorProperty)
            {
                EditorProperty ep = (EditorProperty) prop;
                return ep.isEditorLinked();
            }

            return false;
        }
    }

    /**
     * Needs a prior buildView, which creates the description pane.
     */
    public JScrollPane getScrollPane()
    {
        return descriptionPane.getScrollPane();
    }

    /**
     * Records the toolbar panel, because buildView consults it when deciding whether to show the
     * description area. The toggle command is added to the toolbar only on the first call.
     */
    public void installToggle(JComponent history, ToolBarPanel tp)
    {
        this.toolBarSetup = tp;

        if(descriptionToggle == null)
        {
            descriptionToggle = toolBarSetup.addSelectableCommand(StandardCommand.TOGGLE_DESCRIPTION_AREA_DISPLAY,
                    "SHOW_DESCRIPTION_AREA");

            // swap the last two toolbar components
            CommandToolBar toolBar = toolBarSetup.getLeadingBar();
            // Swaps the last two items on the leading bar, so the new toggle ends up one place
            // before the last item. The bar must hold at least two components, or the indexing
            // fails.
            Component[] comps = toolBar.getComponents();
            int last = comps.length;
            toolBar.removeAll();

            Component c = comps[last - 1];
            comps[last - 1] = comps[last - 2];
            comps[last - 2] = c;

            for(Component comp : comps)
            {
                toolBar.add(comp);
            }

            toolBar.validate();
        }

        // Starts hidden and is bound to this panel as its action listener. Its visibility is
        // synced through the history component by ToolBarPanel.
        descriptionToggle.setVisible(false);
        ToolBarPanel.attachVisibilitySync(history,
                ToolBarPanel.bindAction((ActionListener) this, (AbstractButton) descriptionToggle));
    }

    public void refreshDescriptionVisibility()
    {
        // The toggle is shown only when the description pane is visible. The area itself follows
        // the saved SHOW_DESCRIPTION_AREA setting, which defaults to false.
        if(descriptionToggle != null && descriptionPane != null)
            descriptionToggle.setVisible(descriptionPane.isVisible());

        if(descriptionPane != null)
            descriptionPane.setShowDescription(ColorScheme.getInstance().getBoolean("SHOW_DESCRIPTION_AREA",
                    false));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only the toggle's own command flips the description area; other action commands are
        // ignored.
        if(e.getActionCommand().equals(getToggleActionKey()))
        {
            descriptionPane.setShowDescription(!descriptionPane.isShowDescription());
        }
    }

    private String getToggleActionKey()
    {
        return StandardCommand.TOGGLE_DESCRIPTION_AREA_DISPLAY.getKey();
    }

    /**
     * True when the point is in column 1 and that cell holds a non-empty string that is a file
     * path to an existing file.
     */
    private boolean isOnValueEditor(Point pt)
    {
        Point p = JTableUtils.getCellAtPoint(table, pt);

        if(p == null)
            return false;

        int row = p.y;
        int col = p.x;
        if(col != 1)
            return false;
        TableModel m = table.getModel();

        if(!(m.getValueAt(row, 1) instanceof String))
            return false;

        String fValue = (String) m.getValueAt(row, 1);
        if(!StringUtils2.isEmpty(fValue) && FileUtils3.isFilePath(fValue) && FileUtils3.fileExists(fValue))
            return true;

        return false;
    }

    /**
     * True for a non-empty string in column 1. A point outside the cells, or any other column or
     * value type, gives false.
     */
    private boolean isValueCellAt(Point pt)
    {
        Point p = JTableUtils.getCellAtPoint(table, pt);

        if(p == null)
            return false;

        int row = p.y;
        int col = p.x;

        if(col != 1)
            return false;

        TableModel m = table.getModel();

        if(!(m.getValueAt(row, 1) instanceof String))
            return false;

        if(!StringUtils2.isEmpty((String) m.getValueAt(row, 1)))
            return true;

        return false;
    }

    /**
     * True when the point is in the icon-wide strip at the right edge of a non-empty, non-file
     * value cell. Example: a cell at x=200 with width 150 and a 16-pixel icon accepts x greater
     * than 334, while paintHoverIcon draws the icon from 331 to 347.
     */
    private boolean isClearIconAt(Point pt)
    {
        Point p = JTableUtils.getCellAtPoint(table, pt);

        if(p == null)
            return false;

        int row = p.y;
        int col = p.x;

        if(col != 1)
            return false;

        Property prop = table.propertyAt(row);
        if(prop instanceof EditorProperty)
            return false;

        TableModel m = table.getModel();

        if(!(m.getValueAt(row, 1) instanceof String))
            return false;

        if(!StringUtils2.isEmpty((String) m.getValueAt(row, 1)))
        {
            Rectangle rect = table.getCellRect(row, 1, true);

            if(pt.x > (rect.x + rect.width - Icons.getClearIcon().getIconWidth()))
                return true;
        }

        return false;
    }

    /**
     * Returns the first TextProperty whose value equals the given text. Items with null values
     * never match, and null is returned when none do.
     */
    private ExperimentItem findByValue(String value)
    {
        for(ExperimentItem item : properties)
        {
            if(item instanceof TextProperty)
            {
                String iValue = (String) item.getValue();
                if(iValue != null && iValue.equals(value))
                    return item;
            }
        }

        return null;
    }

    /**
     * Reads current values through the option set's getters and marks invalid options with '*',
     * then rebuilds the view.
     */
    public void loadSettings(Iterator<CommonOptionSet> iter, boolean editable)
    {
        allNamesOk = true;
        buildProperties(iter, editable);
        buildView();
    }

    /**
     * Loads copies of ready-made properties and looks up their help through their category; see
     * buildFromList and registerEditor.
     */
    public void setProperties(ArrayList<ExperimentItem> list, boolean editable)
    {
        allNamesOk = true;
        buildFromList(list, editable);
        buildView();
    }

    /**
     * Reads values directly from each option item rather than through the set's getters, skips the
     * validity check, and ignores read-only flags; see buildFromOptions.
     */
    public void loadOptions(Iterator<CommonOptionSet> iter, boolean editable)
    {
        allNamesOk = true;
        buildFromOptions(iter, editable);
        buildView();
    }

    public void hideDescription()
    {
        descriptionPane.setShowDescription(false);
    }

    /**
     * Rebuilds the properties into the existing model instead of creating a new view. Filters are
     * cleared first so the new rows are not hidden, and everything is loaded as editable. A
     * structure change is fired so the table rebuilds its rows.
     */
    public void reloadSettings(Iterator<CommonOptionSet> iter)
    {
        table.clearFilters2();

        // release any existing property objects before creating new ones
        propertyModel.releaseProperties();

        buildProperties(iter, true);
        propertyModel.setOriginalProperties(properties);
        propertyModel.fireTableStructureChanged();
    }

    /**
     * Finds a help resource for a listed property from its category. Example: for category "Place
     * Design (place-design)", the first key is built from "place_design" and the item name. If
     * that finds nothing, a second key is built from the lowercased text inside the parentheses.
     * Categories without " (" register nothing.
     */
    private void registerEditor(ExperimentItem item)
    {
        String cat = item.getCategory();
        if(!StringUtils2.hasText(cat))
            return;

        String name = item.getName();
        int leftParenIndex = cat.indexOf(" (");
        if(leftParenIndex == -1)
            return;

        String prefix = cat.substring(0, leftParenIndex);
        prefix = prefix.trim();
        if(!StringUtils2.hasText(prefix))
            return;

        String stepHelpKey = Descriptions.makeKey(prefix.replace(' ', '_').toLowerCase().
                replace('-', '_'), name);
        Resource2 sHelp = Descriptions.findByKey(stepHelpKey);

        if(sHelp == null)
        {
            // try the name inside the parentheses
            int rightParenIndex = cat.indexOf(")");
            // A ')' is required with at least one character between "(" and ")", because the inner
            // text starts two characters after the space.
            if(rightParenIndex == -1 || rightParenIndex <= leftParenIndex + 2)
                return;

            prefix = cat.substring(leftParenIndex + 2, rightParenIndex);
            prefix = prefix.trim();
            if(!StringUtils2.hasText(prefix))
                return;

            stepHelpKey = Descriptions.makeKey(prefix.toLowerCase(), name);
            sHelp = Descriptions.findByKey(stepHelpKey);
        }

        if(sHelp != null)
        {
            keysByProperty.put(item, stepHelpKey);
            editorsByKey.put(stepHelpKey, sHelp);
        }
    }

    /**
     * Builds one property per visible, non-note option, choosing the property class from the
     * option type and reading values through the option set's getters. Each option is shown as
     * editable only when editable is true and the option is not read-only.
     */
    private void buildProperties(Iterator<CommonOptionSet> iter, boolean editable)
    {
        int numItems = 0;
        order = 0;
        properties = new ArrayList<>();

        while(iter.hasNext())
        {
            CommonOptionSet os = iter.next();
            // Null sets are skipped and not counted, so they do not affect the single-set expand
            // rule.
            if(os == null)
                continue;
            ++numItems;

            String toolName = os.getToolName();
            String macroName = os.getMacroName();

            for(CommonOption item : os.getOptions())
            {
                // check for conditional show of an option
                if(!item.isVisible())
                    continue;

                int type = item.getType();
                ExperimentItem prop = null;
                String iName, showName, pName;
                iName = item.getDescription(); // tooltip
                String sName = item.getName(); // property name
                // Tool name and option name, for example "synth" and "effort" give "synth.effort".
                // It keys the editor and converter contexts and is handed to file and enum
                // properties.
                pName = toolName + "." + sName; // true name for arguments
                showName = sName;

                // validate bound values
                if(!os.isValid(item))
                {
                    // An option that fails validation shows as, for example, "effort*". This turns
                    // allNamesOk false, and the compare methods strip the '*' again before
                    // comparing names.
                    showName += "*";
                    allNamesOk = false;
                }

                if(type == OptSpecType.BOOLEAN)
                    prop = new BooleanProperty(showName, iName, macroName,
                            os.getBoolean(item));
                else if(type == OptSpecType.FILE)
                {
                    // The editor context is keyed by the option's full name. A full string editor
                    // is registered only for linked options while the editor feature is on and a
                    // project model exists; otherwise an editor factory is registered. A renderer
                    // is registered in both cases.
                    String ifsFilter = item.getFileFilter();
                    String[] extraLabel = item.getExtensions();
                    EditorContext context = new EditorContext(pName);

                    // An option without extensions gets no file filter.
                    ExtensionFileFilter filter = extraLabel == null ? null :
                            new ExtensionFileFilter(extraLabel, ifsFilter);

                    if(FeatureFlags.isEditorEnabled() && item.isEditorLinked() && hasSession())
                        LayoutUtils.registerStringEditor(filter,
                                ifsFilter, context);
                    else
                        LayoutUtils.registerStringEditorFactory(filter,
                                ifsFilter, context);

                    prop = new EditorProperty(
                            showName, iName, macroName,
                            os.getFilePath(item), extraLabel, ifsFilter,
                            pName, item.isEditorLinked());
                    prop.setEditorContext(context);

                    LayoutUtils.registerStringRenderer(context);
                }
                else if(type == OptSpecType.STRING)
                {
                    prop = new TextProperty(showName, iName, macroName,
                            os.getString(item));
                }
                else if(type == OptSpecType.ENUM)
                {
                    // The selected enum is stored by id, and a converter named after the option is
                    // registered so the cell can show labels.
                    EnumOption enumItem = os.getEnum(item);
                    EnumConverter converter = LayoutUtils.createEnumConverter(pName, item);
                    LayoutUtils.registerEnumConverter(converter);
                    prop = new EnumProperty(item, showName, iName, macroName,
                            enumItem.getId(), pName);
                    prop.setConverterContext(converter.getContext());
                    prop.setEditorContext(new EditorContext(converter.getName()));
                }
                else if(type == OptSpecType.INTEGER)
                {
                    // Integer options with fixed choices are shown as enum drop-downs holding the
                    // integer value. Others become IntegerProperty with the option's minimum and
                    // maximum.
                    if(item.hasIntChoices())
                    {
                        int value = os.getInt(item);
                        EnumConverter converter = LayoutUtils.createEnumConverter(pName, item);
                        LayoutUtils.registerEnumConverter(converter);
                        prop = new EnumProperty(item, showName, iName, macroName,
                                value, pName);
                        prop.setConverterContext(converter.getContext());
                        prop.setEditorContext(new EditorContext(converter.getName()));
                    }
                    else
                    {
                        int value = os.getInt(item);
                        prop = new IntegerProperty(showName, iName, macroName,
                                value, item.getIntMin(), item.getIntMax());
                    }
                }
                else if(type == OptSpecType.DOUBLE)
                {
                    // Double options with fixed choices become ScaledDoubleProperty with a
                    // registered enum converter. Others become DoubleProperty with the option's
                    // bounds.
                    if(item.hasDoubleChoices())
                    {
                        double value = os.getDouble(item);
                        EnumConverter converter = LayoutUtils.createEnumConverter(pName, item);
                        LayoutUtils.registerEnumConverter(converter);
                        prop = new ScaledDoubleProperty(item,
                                showName, iName, macroName,
                                value, pName);
                        prop.setConverterContext(converter.getContext());
                        prop.setEditorContext(new EditorContext(converter.getName()));
                    }
                    else
                    {
                        double value = os.getDouble(item);
                        prop = new DoubleProperty(showName, iName, macroName,
                                value, item.getDoubleMin(), item.getDoubleMax());
                    }
                }
                else if(type == OptSpecType.NOTE)
                {
                    // this is just a text note for the console
                    continue;
                }
                else
                    Assert.error("Invalid OptSpec type " + type);

                // prop stays null only if Assert.error returns for an unknown type; such an option
                // gets no property.
                if(prop != null)
                {
                    prop.setEditable(editable && !item.isReadOnly());
                    properties.add(prop);

                    // Help is looked up by tool name and shown name. A name marked with '*' is
                    // used as it stands.
                    String stepHelpKey = Descriptions.makeKey(toolName, showName);
                    Resource2 sHelp = Descriptions.find(toolName, showName);

                    if(sHelp != null)
                    {
                        keysByProperty.put(prop, stepHelpKey);
                        editorsByKey.put(stepHelpKey, sHelp);
                    }
                }
            }
        }

        // A single option set is shown with its children expanded.
        if(numItems == 1)
        {
            order = 2; // show with children expanded
        }
    }

    /**
     * Same dispatch as buildProperties, but values come from the option items themselves and there
     * is no validity check or '*' marking. Null sets are not skipped.
     */
    private void buildFromOptions(Iterator<CommonOptionSet> iter, boolean editable)
    {
        properties = new ArrayList<>();
        int numItems = 0;
        order = 0;
        while(iter.hasNext())
        {
            CommonOptionSet os = iter.next();
            ++numItems;
            String toolName = os.getToolName();
            String macroName = os.getMacroName();
            for(CommonOption item : os.getOptions())
            {
                // check for conditional show of an option
                if(!item.isVisible())
                    continue;

                int type = item.getType();
                ExperimentItem prop = null;
                String iName, showName, pName;
                iName = item.getDescription(); // tooltip
                String sName = item.getName(); // property name
                pName = toolName + "." + sName; // true name for arguments
                showName = sName;
                if(type == OptSpecType.BOOLEAN)
                    prop = new BooleanProperty(showName, iName, macroName,
                            item.getBooleanValue());
                else if(type == OptSpecType.FILE)
                {
                    String ifsFilter = item.getFileFilter();
                    String[] extraLabel = item.getExtensions();

                    EditorContext context = new EditorContext(pName);

                    ExtensionFileFilter filter = extraLabel == null ? null :
                            new ExtensionFileFilter(extraLabel, ifsFilter);

                    if(FeatureFlags.isEditorEnabled() && item.isEditorLinked() && hasSession())
                        LayoutUtils.registerStringEditor(filter,
                                ifsFilter, context);
                    else
                        LayoutUtils.registerStringEditorFactory(filter,
                                ifsFilter, context);

                    prop = new EditorProperty(
                            showName, iName, macroName,
                            item.getFile().getPath(), extraLabel, ifsFilter,
                            pName, item.isEditorLinked());
                    prop.setEditorContext(context);

                    LayoutUtils.registerStringRenderer(context);
                }
                else if(type == OptSpecType.STRING)
                {
                    prop = new TextProperty(showName, iName, macroName,
                            item.getStringValue());
                }
                else if(type == OptSpecType.ENUM)
                {
                    // Picks the enum entry whose label equals the item's selected name. The id -1
                    // is stored when no label matches.
                    String selectedName = item.getEnumValueName();
                    Iterator<?> iterEnums = item.getEnumOptions();
                    EnumOption enumItem = null;
                    while(iterEnums.hasNext())
                    {
                        EnumOption entry = (EnumOption) iterEnums.next();
                        if(entry.getLabel().equals(selectedName))
                        {
                            enumItem = entry;
                            break;
                        }
                    }
                    EnumConverter converter = LayoutUtils.createEnumConverter(pName, item);
                    LayoutUtils.registerEnumConverter(converter);
                    prop = new EnumProperty(item, showName, iName, macroName,
                            (enumItem == null) ? -1 : enumItem.getId(), pName);
                    prop.setConverterContext(converter.getContext());
                    prop.setEditorContext(new EditorContext(converter.getName()));
                }
                else if(type == OptSpecType.INTEGER)
                {
                    if(item.hasIntChoices())
                    {
                        int value = item.getIntValue();
                        EnumConverter converter = LayoutUtils.createEnumConverter(pName, item);
                        LayoutUtils.registerEnumConverter(converter);
                        prop = new EnumProperty(item, showName, iName, macroName,
                                value, pName);
                        prop.setConverterContext(converter.getContext());
                        prop.setEditorContext(new EditorContext(converter.getName()));
                    }
                    else
                    {
                        int value = item.getIntValue();
                        prop = new IntegerProperty(showName, iName, macroName,
                                value, item.getIntMin(), item.getIntMax());
                    }
                }
                else if(type == OptSpecType.DOUBLE)
                {
                    if(item.hasDoubleChoices())
                    {
                        double value = item.getDoubleValue();
                        EnumConverter converter = LayoutUtils.createEnumConverter(pName, item);
                        LayoutUtils.registerEnumConverter(converter);
                        prop = new ScaledDoubleProperty(item,
                                showName, iName, macroName,
                                value, pName);
                        prop.setConverterContext(converter.getContext());
                        prop.setEditorContext(new EditorContext(converter.getName()));
                    }
                    else
                    {
                        double value = item.getDoubleValue();
                        prop = new DoubleProperty(showName, iName, macroName,
                                value, item.getDoubleMin(), item.getDoubleMax());
                    }
                }
                else if(type == OptSpecType.NOTE)
                {
                    // this is just a text note for the console
                    continue;
                }
                else
                    Assert.error("Invalid OptSpec type " + type);
                // Editability follows only the editable argument here; read-only options are not
                // singled out.
                prop.setEditable(editable);
                properties.add(prop);
            }
        }
        if(numItems == 1)
        {
            order = 2; // show with children expanded
        }
    }

    /**
     * A null list leaves an empty property list with order 0. Each entry is replaced by its copy()
     * before being made editable or not and added, and help is registered from its category.
     */
    private void buildFromList(ArrayList<ExperimentItem> list, boolean editable)
    {
        order = 0;
        properties = new ArrayList<>();
        if(list == null)
            return;
        for(ExperimentItem prop : list)
        {
            prop = prop.copy();
            prop.setEditable(editable);
            properties.add(prop);
            registerEditor(prop);

            String pName = prop.getName();
            if(pName.endsWith("*"))
                allNamesOk = false;
        }
        // Counts list entries, not option sets, for the single-source expand rule.
        if(list.size() == 1)
        {
            order = 2; // show with children expanded
        }
    }

    public MultilineBindingLabel getDescriptionArea()
    {
        return descriptionArea;
    }

    private void buildView()
    {
        // A fresh model for each build. Its setValueAt override runs the onValueChanged hook after
        // every value the table stores.
        propertyModel = new OptionTableModel(properties)
        {
            @Override
            public void setValueAt(Object o, int row, int col)
            {
                super.setValueAt(o, row, col);
                onValueChanged();
            }
        };

        propertyModel.setOrder(order); // if tree, show with children expanded
        Dimension size = table.getPreferredSize();
        // Width 400 scaled, and 20 pixels per property for height. For example, 12 properties ask
        // for a 240-pixel tall viewport.
        size.setSize(ComponentUtils.scaleFloat(400.0F), properties.size() * 20);
        table.setPreferredScrollableViewportSize(size);
        if(propertyChangeListener != null)
            propertyModel.addPropertyChangeListener(propertyChangeListener);

        // Read before setModel so that the widths can be put back on the rebuilt columns below.
        nameColumnWidth = table.getColumnModel().getColumn(0).getWidth();
        valueColumnWidth = table.getColumnModel().getColumn(1).getWidth();

        table.setModel(propertyModel);
        table.expandFirstLevel();

        // Removed before being added so that repeated builds leave exactly one registration of
        // this panel and of the external mouse listener.
        table.removeTreeExpansionListener(this);
        table.addTreeExpansionListener(this);
        restoreExpansion();

        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.getColumnModel().getColumn(0).setPreferredWidth(nameColumnWidth);
        // The name column may shrink to its width or 50, whichever is smaller. A 120-pixel column
        // can shrink to 50, and a 40-pixel column can shrink to 40.
        table.getColumnModel().getColumn(0).setMinWidth(Math.min(nameColumnWidth, 50));
        table.getColumnModel().getColumn(1).setPreferredWidth(valueColumnWidth);
        table.setDisabledForeground(Color.black);

        if(externalMouseListener != null)
        {
            table.removeMouseListener(externalMouseListener);
            table.addMouseListener(externalMouseListener);
        }

        // support recursive search within categories
        PropertyTableSearchable pts = new PropertyTableSearchable(table);
        // Searching also looks inside collapsed categories.
        pts.setRecursive(true);

        // The pane wraps the table and is created and added only once; later builds reuse it with
        // the new model.
        if(descriptionPane == null)
        {
            // property pane with a description area below the table
            descriptionPane = new PropertyPane(table)
            {
                {
                    // Runs after the superclass constructor has built the description panel, and
                    // keeps it for getDescriptionComponent.
                    descriptionPanel = _descriptionPanel;
                }

                protected JPanel createDescriptionPanel(JComponent toolbar, JComponent description)
                {
                    JPanel descriptionPanel = new JPanel(new BorderLayout(0, 0));
                    descriptionPanel.setBorder(BorderFactory2.createPanelBorder());
                    descriptionPanel.add(toolbar, "First");
                    ScrollPane descriptionScroll = new ScrollPane(description);
                    descriptionScroll.setBorder(ComponentUtils.createLineBorder());
                    descriptionPanel.add(descriptionScroll, "Center");
                    return descriptionPanel;
                }

                protected JComponent createDescriptionArea()
                {
                    descriptionArea = new MultilineBindingLabel();
                    descriptionArea.setRows(3);
                    return descriptionArea;
                }

                @Override
                protected void updateDescription(String name, String text)
                {
                    // With no selected row, a grey, plain placeholder replaces the name and the
                    // text is cleared. Otherwise the property name is shown bold in the title
                    // colour.
                    if(table.getSelectedRow() == -1)
                    {
                        _nameLabel.setFont(_nameLabel.getFont().deriveFont(Font.PLAIN));
                        _nameLabel.setForeground(Color.gray);
                        name = "Select an option above to see a description of it";
                        text = "";
                        super.updateDescription(name, text);
                    }
                    else
                    {
                        _nameLabel.setFont(_nameLabel.getFont().deriveFont(Font.BOLD));
                        _nameLabel.setForeground(ThemeColors.getTitleForeground());
                        super.updateDescription(name, text);
                        Property selectedProp = table.getSelectedProperty();
                        if(selectedProp != null)
                        {
                            String propertyKey = keysByProperty.get(selectedProp);
                        }
                    }
                    // Re-lays out the pane after every update.
                    if(descriptionPane != null)
                    {
                        descriptionPane.invalidate();
                        descriptionPane.doLayout();
                    }
                }
            };

            descriptionPane.getScrollPane().setBorder(BorderFactory2.createPanelBorder());

            // hide the toolbar inside the description area
            descriptionPane.getToolBar().setVisible(false);
            // The saved preference decides only when installToggle has already run and no help
            // resources are registered. In every other case the description area is shown.
            if(toolBarSetup != null && (editorsByKey == null || editorsByKey.isEmpty()))
            {
                descriptionPane.setShowDescription(ColorScheme.getInstance().getBoolean(
                        "SHOW_DESCRIPTION_AREA", false));
            }
            else
            {
                descriptionPane.setShowDescription(true);
            }

            add(descriptionPane, BorderLayout.CENTER);
        }

        invalidate();
        doLayout();
    }

    /**
     * Finds the widest name and value text, as a label measures them, and adds 5 percent. For
     * example, a widest name of 200 pixels gives a name column of 210.
     */
    private void measureColumns(AbstractList<ExperimentItem> props)
    {
        // measure column width needs
        int max1 = 0;
        int max2 = 0;
        JLabel label = new RecordableLabel();

        for(ExperimentItem prop : props)
        {
            String nameString = prop.getName();
            String valueString = prop.getValueText();

            label.setText(nameString);
            max1 = Math.max(max1, label.getPreferredSize().width);
            label.setText(valueString);
            max2 = Math.max(max2, label.getPreferredSize().width);
        }

        // 5% to separate the columns
        int paddedNameWidth = (int) (max1 * 1.05);
        int paddedValueWidth = (int) (max2 * 1.05);

        nameColumnWidth = paddedNameWidth;
        valueColumnWidth = paddedValueWidth;
    }

    public void stopEditing()
    {
        // Goes through the table's editingStopped, which stores the editor's value and removes the
        // editor.
        table.editingStopped(new ChangeEvent(this));
    }

    public void applyEdits(Iterator<CommonOptionSet> iter)
    {
        // Pairs the current properties with the given sets from the start; see writeChanges.
        Iterator<ExperimentItem> iterProps = properties.iterator();
        writeChanges(iterProps, iter);
    }

    /** Same as {@link #applyEdits(Iterator)}: writes the edited values into the option sets. */
    public void saveOptions(Iterator<CommonOptionSet> iter)
    {
        applyEdits(iter);
    }

    /** The table of the options. */
    public OptionTable getTable()
    {
        return table;
    }

    /**
     * Commits any open edit, then walks the visible non-note options and takes the next property
     * for each. A value is written through the protected write hooks only when it differs from the
     * set's value. A set list that does not match the load order misaligns the pairs, which shows
     * up as a ClassCastException or NoSuchElementException.
     */
    public void writeChanges(Iterator<ExperimentItem> iterProps, Iterator<CommonOptionSet> iter)
    {
        stopEditing();
        while(iter.hasNext())
        {
            CommonOptionSet os = iter.next();
            for(CommonOption item : os.getOptions())
            {
                // check for conditional show of an option
                if(!item.isVisible())
                    continue;

                int type = item.getType();
                if(type == OptSpecType.NOTE)
                    continue;
                ExperimentItem prop = iterProps.next();
                if(type == OptSpecType.BOOLEAN)
                {
                    Boolean value = (Boolean) ((BooleanProperty) prop).getValue();
                    if(value != os.getBoolean(item))
                        writeBoolean(os, item, value);
                }
                else if(type == OptSpecType.FILE)
                {
                    // A null file or string value is treated as the empty string, so an option
                    // that is already empty is not rewritten.
                    String value = ((EditorProperty) prop).getValue();
                    if(value == null)
                        value = "";

                    if(!value.equals(os.getFilePath(item)))
                        writeValue(os, item, value);
                }
                else if(type == OptSpecType.STRING)
                {
                    String value = ((TextProperty) prop).getValue();
                    if(value == null)
                        value = "";
                    if(!value.equals(os.getString(item)))
                        writeName(os, item, value);
                }
                else if(type == OptSpecType.ENUM)
                {
                    EnumProperty eprop = (EnumProperty) prop;
                    Integer value = (Integer) eprop.getValue();
                    if(!value.equals(os.getEnum(item).getId()))
                        writeText(os, item, eprop.getNameForId(value));
                }
                else if(type == OptSpecType.INTEGER)
                {
                    Integer value = (Integer) ((IntegerProperty) prop).getValue();
                    if(value != os.getInt(item))
                        writeInt(os, item, value);
                }
                else if(type == OptSpecType.DOUBLE)
                {
                    Double value = (Double) ((DoubleProperty) prop).getValue();
                    if(value != os.getDouble(item))
                        writeDouble(os, item, value);
                }
            }
        }
    }

    // like writeChanges, but skips the option set of the given scope
    public void writeChangesExcept(Iterator<ExperimentItem> iterProps, Iterator<CommonOptionSet> iter,
            String exceptingScope)
    {
        // Like writeChanges, but skips whole sets whose tool name equals the scope, and
        // "write_bitstream" sets when the scope is "bitgen". The property iterator is not advanced
        // for skipped sets, so the caller's iterator must not contain their properties.
        stopEditing();
        while(iter.hasNext())
        {
            CommonOptionSet os = iter.next();

            if(exceptingScope != null && os.getToolName().equals(exceptingScope) ||
                    exceptingScope != null && exceptingScope.equals("bitgen") &&
                            os.getToolName().equals("write_bitstream"))
                continue;

            for(CommonOption item : os.getOptions())
            {
                // check for conditional show of an option
                if(!item.isVisible())
                    continue;

                int type = item.getType();
                if(type == OptSpecType.NOTE)
                    continue;
                ExperimentItem prop = iterProps.next();
                if(type == OptSpecType.BOOLEAN)
                {
                    Boolean value = (Boolean) ((BooleanProperty) prop).getValue();
                    if(value != os.getBoolean(item))
                        writeBoolean(os, item, value);
                }
                else if(type == OptSpecType.FILE)
                {
                    String value = ((EditorProperty) prop).getValue();
                    if(value == null)
                        value = "";
                    if(!value.equals(os.getFilePath(item)))
                        writeValue(os, item, value);
                }
                else if(type == OptSpecType.STRING)
                {
                    String value = ((TextProperty) prop).getValue();
                    if(!value.equals(os.getString(item)))
                        writeName(os, item, value);
                }
                else if(type == OptSpecType.ENUM)
                {
                    EnumProperty eprop = (EnumProperty) prop;
                    Integer value = (Integer) eprop.getValue();
                    if(!value.equals(os.getEnum(item).getId()))
                        writeText(os, item, eprop.getNameForId(value));
                }
                else if(type == OptSpecType.INTEGER)
                {
                    Integer value = (Integer) ((IntegerProperty) prop).getValue();
                    if(value != os.getInt(item))
                        writeInt(os, item, value);
                }
                else if(type == OptSpecType.DOUBLE)
                {
                    Double value = (Double) ((DoubleProperty) prop).getValue();
                    if(value != os.getDouble(item))
                        writeDouble(os, item, value);
                }
            }
        }
    }

    public ArrayList<String> collectChanges(Iterator<CommonOptionSet> iter)
    {
        // Returns name and value pairs in one flat list for options whose value changed, for
        // example ["effort", "high", "jobs", "8"]. Booleans appear as "true" or "false", and enums
        // as the name for their id.
        stopEditing();
        ArrayList<String> edits = new ArrayList<>();
        Iterator<ExperimentItem> iterProps = properties.iterator();
        while(iter.hasNext())
        {
            CommonOptionSet os = iter.next();
            for(CommonOption item : os.getOptions())
            {
                // check for conditional show of an option
                if(!item.isVisible())
                    continue;

                int type = item.getType();
                if(type == OptSpecType.NOTE)
                    continue;
                ExperimentItem prop = iterProps.next();
                if(type == OptSpecType.BOOLEAN)
                {
                    Boolean value = (Boolean) ((BooleanProperty) prop).getValue();
                    if(value != os.getBoolean(item))
                    {
                        edits.add(item.getName());
                        edits.add(value ? "true" : "false");
                    }
                }
                else if(type == OptSpecType.FILE)
                {
                    String value = ((EditorProperty) prop).getValue();
                    if(value == null)
                        value = "";
                    if(!value.equals(os.getFilePath(item)))
                    {
                        edits.add(item.getName());
                        edits.add(value);
                    }
                }
                else if(type == OptSpecType.STRING)
                {
                    String value = ((TextProperty) prop).getValue();
                    if(!value.equals(os.getString(item)))
                    {
                        edits.add(item.getName());
                        edits.add(value);
                    }
                }
                else if(type == OptSpecType.ENUM)
                {
                    EnumProperty eprop = (EnumProperty) prop;
                    Integer value = (Integer) eprop.getValue();
                    if(!value.equals(os.getEnum(item).getId()))
                    {
                        edits.add(item.getName());
                        edits.add(eprop.getNameForId(value));
                    }
                }
                else if(type == OptSpecType.INTEGER)
                {
                    Integer value = (Integer) ((IntegerProperty) prop).getValue();
                    if(value != os.getInt(item))
                    {
                        edits.add(item.getName());
                        edits.add(value.toString());
                    }
                }
                else if(type == OptSpecType.DOUBLE)
                {
                    Double value = (Double) ((DoubleProperty) prop).getValue();
                    if(!value.equals(os.getDouble(item)))
                    {
                        edits.add(item.getName());
                        edits.add(value.toString());
                    }
                }
            }
        }
        return edits;
    }

    /**
     * The six protected write hooks only forward to the option set's setters; writeText sets the
     * enum value and writeName sets a string.
     */
    protected void writeBoolean(CommonOptionSet os, CommonOption item, boolean value)
    {
        os.setBoolean(item, value);
    }

    protected void writeInt(CommonOptionSet os, CommonOption item, int value)
    {
        os.setInt(item, value);
    }

    protected void writeDouble(CommonOptionSet os, CommonOption item, double value)
    {
        os.setDouble(item, value);
    }

    protected void writeText(CommonOptionSet os, CommonOption item, String value)
    {
        os.setEnumValue(item, value);
    }

    protected void writeName(CommonOptionSet os, CommonOption item, String value)
    {
        os.setString(item, value);
    }

    protected void writeValue(CommonOptionSet os, CommonOption item, String value)
    {
        os.setFilePath(item, value);
    }

    /**
     * Consumes properties from the shared iterator for one set and reports the first difference. A
     * name mismatch, after stripping a trailing '*', returns false and stops comparing this set.
     * Running out of properties also ends the check.
     */
    private boolean hasChanges(CommonOptionSet os, Iterator<ExperimentItem> iterProps)
    {
        for(CommonOption item : os.getOptions())
        {
            // check for conditional show of an option
            if(!item.isVisible())
                continue;

            String iName = item.getName();
            int type = item.getType();
            if(type == OptSpecType.NOTE)
                continue;
            if(!iterProps.hasNext())
                break;
            ExperimentItem prop = iterProps.next();
            String pName = prop.getName();
            if(pName.endsWith("*"))
                pName = pName.substring(0, pName.length() - 1);
            if(!iName.equals(pName))
                return false;
            if(type == OptSpecType.BOOLEAN && prop instanceof BooleanProperty)
            {
                Boolean value = (Boolean) ((BooleanProperty) prop).getValue();
                if(value != os.getBoolean(item))
                    return true;
            }
            else if(type == OptSpecType.FILE && prop instanceof EditorProperty)
            {
                String pValue = ((EditorProperty) prop).getValue();
                if(!StringUtils2.hasText(pValue))
                    pValue = null;
                String iValue = os.getFilePath(item);
                if(!StringUtils2.hasText(iValue))
                    iValue = null;
                // Blank and null count as the same path, so "" in the table against a null stored
                // path is not a change.
                if(pValue == null ? iValue != null : !pValue.equals(iValue))
                    return true;
            }
            else if(type == OptSpecType.STRING && prop instanceof TextProperty)
            {
                String value = ((TextProperty) prop).getValue();
                if(!value.equals(os.getString(item)))
                    return true;
            }
            else if(type == OptSpecType.ENUM && prop instanceof EnumProperty)
            {
                Integer value = (Integer) ((EnumProperty) prop).getValue();
                if(!value.equals(os.getEnum(item).getId()))
                    return true;
            }
            else if(type == OptSpecType.INTEGER && prop instanceof IntegerProperty)
            {
                Integer value = (Integer) ((IntegerProperty) prop).getValue();
                if(value != os.getInt(item))
                    return true;
            }
            else if(type == OptSpecType.DOUBLE && prop instanceof DoubleProperty)
            {
                Double value = (Double) ((DoubleProperty) prop).getValue();
                if(!value.equals(os.getDouble(item)))
                    return true;
            }
        }
        return false;
    }

    public boolean hasChangesIn(ConditionList ches)
    {
        // Walks the condition list's option sets in order with one property iterator, so each set
        // continues where the previous one stopped.
        if(properties.isEmpty())
            return false;
        Iterator<ExperimentItem> iterProps = properties.iterator();
        while(ches.hasNext())
        {
            CommonOptionSet os = ches.nextOptionSet();
            if(hasChanges(os, iterProps))
                return true;
        }
        return false;
    }

    public boolean hasModifications(Iterator<CommonOptionSet> iterSets)
    {
        // Returns false when no properties exist. Otherwise it stops at the first set that has a
        // change.
        if(properties.isEmpty())
            return false;

        // view assumes properties maintained this way as a single list
        Iterator<ExperimentItem> iterProps = properties.iterator();
        if(iterProps == null)
            return false;

        // Check all option sets as a flat list
        while(iterSets.hasNext())
        {
            CommonOptionSet os = iterSets.next();

            // check what got changed
            if(hasChanges(os, iterProps))
                return true;
        }
        return false;
    }

    public ArrayList<ExperimentItem> collectModified(Iterator<CommonOptionSet> iterSets)
    {
        // Gathers the changed properties of every set and returns their copies, so later edits in
        // the table do not show in the result.
        ArrayList<ExperimentItem> modified = new ArrayList<>();

        if(properties.isEmpty())
            return modified;

        // view assumes properties maintained this way as a single list
        Iterator<ExperimentItem> iterProps = properties.iterator();

        if(iterProps == null)
            return modified;

        // Check all option sets as a flat list
        while(iterSets.hasNext())
        {
            CommonOptionSet os = iterSets.next();

            // look at all options in the set until we reach the end
            ArrayList<ExperimentItem> changes = collectModifiedFor(os, iterProps);

            // check what got changed
            if(changes != null && changes.size() > 0)
            {
                for(ExperimentItem mod : changes)
                    modified.add(mod.copy());
            }
        }

        return modified;
    }

    /**
     * Same pairing as hasChanges, but it collects every changed property instead of stopping. Here
     * a name mismatch counts the property as modified and moves on.
     */
    private ArrayList<ExperimentItem> collectModifiedFor(CommonOptionSet os, Iterator<ExperimentItem> iterProps)
    {
        ArrayList<ExperimentItem> modified = new ArrayList<>();

        for(CommonOption item : os.getOptions())
        {
            // check for conditional show of an option
            if(!item.isVisible())
                continue;

            String iName = item.getName();
            int type = item.getType();
            if(type == OptSpecType.NOTE)
                continue;
            if(!iterProps.hasNext())
                break;
            ExperimentItem prop = iterProps.next();
            String pName = prop.getName();
            if(pName.endsWith("*"))
                pName = pName.substring(0, pName.length() - 1);

            if(!iName.equals(pName))
            {
                modified.add(prop);
                continue;
            }
            if(type == OptSpecType.BOOLEAN && prop instanceof BooleanProperty)
            {
                Boolean value = (Boolean) ((BooleanProperty) prop).getValue();
                if(value != os.getBoolean(item))
                    modified.add(prop);
            }
            else if(type == OptSpecType.FILE && prop instanceof EditorProperty)
            {
                String pValue = ((EditorProperty) prop).getValue();
                if(!StringUtils2.hasText(pValue))
                    pValue = null;
                String iValue = os.getFilePath(item);
                if(!StringUtils2.hasText(iValue))
                    iValue = null;
                if(pValue == null ? iValue != null : !pValue.equals(iValue))
                    modified.add(prop);
            }
            else if(type == OptSpecType.STRING && prop instanceof TextProperty)
            {
                String value = ((TextProperty) prop).getValue();
                if(!value.equals(os.getString(item)))
                    modified.add(prop);
            }
            else if(type == OptSpecType.ENUM && prop instanceof EnumProperty)
            {
                Integer value = (Integer) ((EnumProperty) prop).getValue();
                if(!value.equals(os.getEnum(item).getId()))
                    modified.add(prop);
            }
            else if(type == OptSpecType.INTEGER && prop instanceof IntegerProperty)
            {
                Integer value = (Integer) ((IntegerProperty) prop).getValue();
                if(value != os.getInt(item))
                    modified.add(prop);
            }
            else if(type == OptSpecType.DOUBLE && prop instanceof DoubleProperty)
            {
                Double value = (Double) ((DoubleProperty) prop).getValue();
                if(!value.equals(os.getDouble(item)))
                    modified.add(prop);
            }
        }

        return modified;
    }

    // apply property values to new properties
    public void applyValues(ArrayList<ExperimentItem> oldProps)
    {
        // For each old property, the first new one with the same name and category takes its
        // value. If the old name ends in '*' and the new one does not, a '*' is appended before
        // comparing, so "jobs*" matches "jobs".
        for(ExperimentItem op : oldProps)
        {
            for(ExperimentItem prop : properties)
            {
                String pName = prop.getName();
                String opName = op.getName();
                if(opName.endsWith("*") && !pName.endsWith("*"))
                    pName += "*";
                String pCat = prop.getCategory();
                String opCat = op.getCategory();
                // A new property with a null category never matches.
                if(pName.compareTo(opName) == 0 && (pCat != null && pCat.equals(opCat)))
                {
                    prop.setValue(op.getValue());
                    break;
                }
            }
        }
    }

    // TreeExpansionListener
    @Override
    public void treeExpanded(TreeExpansionEvent event)
    {
        // Keyed by the text of the last path component, so categories with the same text share one
        // collapsed state.
        String path = event.getPath().getLastPathComponent().toString();
        collapsedPaths.remove(path);
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event)
    {
        String path = event.getPath().getLastPathComponent().toString();
        collapsedPaths.add(path);
    }

    private void restoreExpansion()
    {
        // For each recorded path, the first row whose text equals it is passed to expandRow with
        // false, putting back the user's collapsed categories after the model is rebuilt.
        for(String path : collapsedPaths)
        {
            for(int row = 0; row < table.getRowCount(); row++)
            {
                if(table.getRowAt(row).toString().equals(path))
                {
                    table.expandRow(row, false);
                    break;
                }
            }
        }
    }

    public boolean isEmpty()
    {
        // Needs a prior load, since properties is null before then.
        return properties.size() == 0;
    }

    public boolean validateRanges(Iterator<CommonOptionSet> iterSets)
    {
        // Stops at the first integer or double outside its bounds, shows an error dialog and
        // returns false. For example, a range of 1 to 10 with 12 reports "jobs property value 12
        // not within range 1 - 10". Options with fixed choices are not range checked.
        Iterator<ExperimentItem> iterProps = properties.iterator();
        while(iterSets.hasNext())
        {
            CommonOptionSet os = iterSets.next();
            for(CommonOption item : os.getOptions())
            {
                // check for conditional show of an option
                if(!item.isVisible())
                    continue;

                int type = item.getType();
                // notes have no property
                if(type == OptSpecType.NOTE)
                    continue;
                ExperimentItem prop = iterProps.next();
                if(type == OptSpecType.INTEGER)
                {
                    Integer value = (Integer) ((IntegerProperty) prop).getValue();
                    if(!item.hasIntChoices() && (value > item.getIntMax() || value < item.getIntMin()))
                    {
                        HOptionPane.showTranslated(this, item.getName() +
                                " property value " + value +
                                " not within range " + item.getIntMin() + " - " + item.getIntMax(), "Error",
                                JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
                else if(type == OptSpecType.DOUBLE)
                {
                    Double value = (Double) ((DoubleProperty) prop).getValue();
                    if(!item.hasDoubleChoices() && (value > item.getDoubleMax() || value < item.getDoubleMin()))
                    {
                        HOptionPane.showTranslated(this, item.getName() +
                                " property value " + value +
                                " not within range " + item.getDoubleMin() + " - " + item.getDoubleMax(), "Error",
                                JOptionPane.ERROR_MESSAGE);

                        return false;
                    }
                }
            }
        }

        return true;
    }

    public ArrayList<ExperimentItem> getProperties()
    {
        return properties;
    }

    // returns list with steps selectively removed
    public ArrayList<ExperimentItem> filterProperties(Experiment exp)
    {
        // Only experiments with a stage are filtered. Items whose category contains the current
        // stage name, case-sensitively, are dropped.
        if(exp.hasStage())
        {
            ArrayList<ExperimentItem> filtered = new ArrayList<>();

            ExperimentStage stage = exp.getFlow().getCurrentStage();
            String stageName = "";
            if(stage != null)
                stageName = stage.getStageName();

            if(StringUtils2.hasText(stageName))
            {
                // drop items whose category mentions the stage
                for(ExperimentItem item : properties)
                {
                    String category = item.getCategory();
                    if(StringUtils2.hasText(category) && category.contains(stageName))
                    {
                        continue;
                    }
                    filtered.add(item);
                }
            }

            // When no stage name is set, or every item was dropped, the full properties list
            // itself is returned rather than a copy.
            if(filtered.size() > 0)
                return filtered;
        }

        return properties;
    }

    public Iterator<ExperimentItem> propertyIterator()
    {
        return properties.iterator();
    }

    public PropertyTable getPropertyTable()
    {
        return table;
    }

    public JComponent getDescriptionComponent()
    {
        return descriptionPanel;
    }

    /** Commits the value being edited in the table, if any. */
    public void commit()
    {
        // Commits through the editor's stopCellEditing. If the editor refuses its value, it stays
        // open.
        stopCellEditing3();
    }

    public void stopCellEditing3()
    {
        if(table.getCellEditor() != null)
            table.getCellEditor().stopCellEditing();
    }

    public boolean isAllNamesOk()
    {
        return allNamesOk;
    }

    /**
     * Paints the left margin, the expand icon, the category or name text, and the focus border of
     * one row, with margin backgrounds and handles laid out for both text directions.
     */
    private static class MarginRowPanel extends MarginExpandablePanel
    {
        private Font categoryFont;

        public MarginRowPanel(JTable table)
        {
            super(table);
        }

        @Override
        public void paint(Graphics g)
        {
            if(_table != null)
            {
                // The category font is derived fresh from the table's font on each paint, so font
                // changes take effect at once.
                categoryFont = _table.getFont().deriveFont(Font.PLAIN);
            }
            paintBackground(g);

            boolean LTR = _table.getComponentOrientation().isLeftToRight();
            boolean hiddenMargin = _table instanceof PropertyTable && ((PropertyTable) _table).isHideMargin();
            int indent = _node.getLevel() * getLeftMargin();

            indent += 1;

            // The handle's vertical centre comes from the table when it can report one; otherwise
            // it is half the row height.
            int handleY = -1;
            if(_table instanceof HierarchicalTableSupport)
            {
                handleY = ((HierarchicalTableSupport) _table).getHorizontalLegPosition(getHeight());
            }
            else if(_table instanceof TreeTable)
            {
                handleY = ((TreeTable) _table).getHorizontalLegPosition(getHeight());
            }
            if(handleY == -1)
                handleY = getHeight() / 2;

            boolean paintExpandIcon = isExpandIconVisible(_table) && !hiddenMargin;

            boolean hasChild = _node instanceof Expandable;
            if(hasChild)
            {
                // For nodes that support it, only visible children count, so a category whose
                // children are all filtered out shows no handle.
                hasChild = (_node instanceof AbstractExpandable && ((Expandable) _node).hasChildren()
                        ? ((AbstractExpandable) _node).hasVisibleChildren() : ((Expandable) _node).hasChildren());
            }
            Icon icon = getIcon(_node);
            if(paintExpandIcon && hasChild && icon != null)
            {
                Rectangle iconRect = new Rectangle();
                // Centres the icon in the margin after the indent. At level 1 with a 16-pixel
                // margin, indent is 17, and a 9-pixel icon lands at x = 17 + 3 = 20.
                iconRect.x = LTR ? indent + (getLeftMargin() - icon.getIconWidth()) / 2 :
                               (getWidth() - indent - icon.getIconWidth() - (getLeftMargin() - icon.getIconWidth()) / 2);
                // Even heights shift the icon up one pixel (height 20 gives -1) and odd heights
                // leave it (21 gives 0).
                int addHeight = -(getHeight() + 1) % 2;
                iconRect.y = handleY - icon.getIconHeight() / 2 + addHeight;
                iconRect.width = icon.getIconWidth();
                iconRect.height = icon.getIconHeight();

                icon.paintIcon(this, g, iconRect.x, iconRect.y);
            }

            if(_table instanceof PropertyTable && ((PropertyTable) _table).getMarginRenderer() != null)
            {
                Component renderer = ((PropertyTable) _table).getMarginRenderer().getTableCellRendererComponent(
                        _table, _node, isSelected(), hasFocus(), -1, -1);
                if(renderer != null)
                {
                    paintComponent(g, renderer, _table,
                            0, 0, getLeftMargin(), getHeight(), true);
                }
            }

            // The text starts after the margin unless the table hides its margin.
            indent += hiddenMargin ? 0 : getLeftMargin();

            indent += 0;

            int width = getWidth() - indent;

            Rectangle rect = LTR ? new Rectangle(indent, 0, width, getHeight()) : new Rectangle(0, 0, width, getHeight());
            if(_actualRenderer != null)
            {
                _actualRenderer.applyComponentOrientation(_table.getComponentOrientation());
                // Category rows drawn by the renderer get the plain category font and the disabled
                // foreground colour, unless the table uses its own renderer for category rows.
                if(_expandableCell != null && _expandableCell.isCategoryRow() &&
                        (!(_table instanceof PropertyTable) || !((PropertyTable) _table).isUseTableRendererForCategoryRow()))
                {
                    if(categoryFont != null)
                        _actualRenderer.setFont(categoryFont);
                    if(isSelected() && !_expandableCell.isCategoryRow())
                        _actualRenderer.setForeground(_table.getSelectionForeground());
                    else
                        _actualRenderer.setForeground(((CategorizedTable) _table).getDisabledForeground());
                }

                paintComponent(g, _actualRenderer, _table, rect.x, rect.y, rect.width,
                        rect.height, true);
            }
            else
            {
                // Without a renderer the text is drawn directly. Categories use the category font,
                // editable rows the table foreground, and other rows the disabled colour; a
                // disabled table forces the disabled colour.
                if(_expandableCell != null && _expandableCell.isCategoryRow())
                {
                    if(categoryFont != null)
                        g.setFont(categoryFont);
                    if(isSelected() && !_expandableCell.isCategoryRow())
                        g.setColor(_table.getSelectionForeground());
                    else
                        g.setColor(((CategorizedTable) _table).getDisabledForeground());
                }
                else
                {
                    g.setFont(_table.getFont());
                    if(isSelected() && !_expandableCell.isCategoryRow())
                        g.setColor(_table.getSelectionForeground());
                    else if(_expandableCell != null && _expandableCell.isEditable())
                        g.setColor(_table.getForeground());
                    else
                        g.setColor(((CategorizedTable) _table).getDisabledForeground());
                }

                if(!_table.isEnabled())
                {
                    g.setColor(((CategorizedTable) _table).getDisabledForeground());
                }
                FontMetrics metrics = g.getFontMetrics();
                // Centres the text vertically. Example: row height 20, font height 16 and ascent
                // 12 give top 2 and baseline 15.
                int top = (getHeight() - metrics.getHeight()) / 2;
                int baseLine = top + metrics.getAscent() + 1;// add one to shift down single line of text

                String text = !shouldShowMargin(_expandableCell) ? _expandableCell.toString() :
                                      isHasFocus() ? _expandableCell.getFocusDisplayName() : _expandableCell.getDisplayName();

                int titleWidth = SwingUtilities.computeStringWidth(metrics, text);
                // Trims text that is too wide and adds "...". Example: width 60, "..." 9 pixels
                // wide and 7-pixel characters; the loop stops at i=7 because 9+56 exceeds 60,
                // leaving 7 characters plus dots, 58 pixels.
                if(titleWidth > width)
                {
                    String dots = "...";
                    int w = SwingUtilities.computeStringWidth(metrics, dots);
                    int i;
                    for(i = 0; i < text.length(); i++)
                    {
                        w += metrics.charWidth(text.charAt(i));
                        if(w > width)
                            break;
                    }
                    text = text.substring(0, i) + dots;
                    titleWidth = SwingUtilities.computeStringWidth(metrics, text);
                }
                JideSwingUtilities.drawString(_table, g, text, LTR ? indent : getWidth() - indent - titleWidth,
                        baseLine);
            }

            // A selected cell without its own border uses the selected focus border with the
            // selection background. Otherwise it falls back to the plain focus border. Categories
            // outline the text area, and other rows outline the area after the margin or the whole
            // cell.
            if(isHasFocus())
            {
                Border border = getBorder();
                if(border == null)
                {
                    if(isSelected())
                    {
                        border = UIDefaultsLookup.getBorder("Table.focusSelectedCellHighlightBorder");
                        setBackground(_table.getSelectionBackground());
                    }
                }
                if(border == null)
                {
                    border = UIDefaultsLookup.getBorder("Table.focusCellHighlightBorder");
                }
                // Any exception while painting the border is swallowed, so painting carries on.
                try
                {
                    if(border != null)
                    {
                        if(_expandableCell.isCategoryRow())
                        {
                            border.paintBorder(this, g, rect.x, rect.y, rect.width, rect.height);
                        }
                        else if(isPaintMarginBackground() && !hiddenMargin)
                        {
                            border.paintBorder(this, g, getLeftMargin(), 0, getWidth() - getLeftMargin(), getHeight());
                        }
                        else
                        {
                            border.paintBorder(this, g, 0, 0, getWidth(), getHeight());
                        }
                    }
                }
                catch(Exception e)
                {
                    // border painting failures are ignored
                }
                // Clears the background set for the focused, selected case so it does not carry
                // over to the next row this renderer paints.
                setBackground(null);
            }
        }

        /**
         * The margin is 16 scaled for the display, the same as the table's left margin.
         */
        public int getLeftMargin()
        {
            return ComponentUtils.scaleFloat(16.0F);
        }

        protected void paintBackground(Graphics g)
        {
            // Category rows fill the whole row with the margin colour. Other rows fill the margin
            // strip on the leading side, then the rest with the selection or normal background;
            // with no margin, one pixel is left at the right edge.
            boolean LTR = _table.getComponentOrientation().isLeftToRight();
            boolean hiddenMargin = _table instanceof PropertyTable && ((PropertyTable) _table).isHideMargin();

            if(_expandableCell != null && _expandableCell.isCategoryRow())
            {
                if((isSelected() && !_expandableCell.isCategoryRow()))
                {
                    Color background = _table.getSelectionBackground();
                    if(isPaintMarginBackground() && shouldShowMargin(_expandableCell) && !hiddenMargin)
                    {
                        if(LTR)
                        {
                            g.setColor(getMarginBackground());
                            g.fillRect(0, 0, getLeftMargin(), getHeight());
                            g.setColor(background);
                            g.fillRect(getLeftMargin(), 0, getWidth() - getLeftMargin(), getHeight());
                        }
                        else
                        {
                            g.setColor(getMarginBackground());
                            g.fillRect(getWidth() - getLeftMargin(), 0, getLeftMargin(), getHeight());
                            g.setColor(background);
                            g.fillRect(0, 0, getWidth() - getLeftMargin(), getHeight());
                        }
                    }
                    else
                    {
                        g.setColor(background);
                        g.fillRect(0, 0, getWidth(), getHeight());
                    }
                }
                else if(isPaintMarginBackground())
                {
                    g.setColor(getMarginBackground());
                    g.fillRect(0, 0, getWidth(), getHeight());
                }
            }
            else
            {
                if(isPaintMarginBackground() && !hiddenMargin)
                {
                    g.setColor(getMarginBackground());
                    if(LTR)
                    {
                        g.fillRect(0, 0, getLeftMargin(), getHeight());
                    }
                    else
                        g.fillRect(getWidth() - getLeftMargin(), 0, getLeftMargin(), getHeight());
                }

                if(isPaintBackground())
                {
                    g.setColor(isSelected() ? _table.getSelectionBackground() : getBackground());
                    if(isPaintMarginBackground() && !hiddenMargin)
                    {
                        if(LTR)
                            g.fillRect(getLeftMargin(), 0, getWidth() - getLeftMargin(), getHeight());
                        else
                            g.fillRect(0, 0, getWidth() - getLeftMargin(), getHeight());
                    }
                    else
                        g.fillRect(0, 0, getWidth() - 1, getHeight());
                }
            }
        }
    }

    /**
     * Empty hooks. onEditingChanged runs on each isEditing query made while a cell is being
     * edited, and onValueChanged runs after every value the model stores and after a clear.
     */
    public void onEditingChanged()
    {
    }

    public void onValueChanged()
    {
    }

    public void paintHoverIcon(JTable table, Graphics g, Rectangle rect)
    {
        // paint the clear icon at the right edge of the cell
        int hoverImageWidth = Icons.getClearIcon().getIconWidth();
        // The icon is drawn 3 pixels in from the right edge and 2 pixels below the top. In a cell
        // at x=200 with width 150, a 16-pixel icon is drawn at x=331.
        int x = (rect.x + rect.width) - (hoverImageWidth + 3);
        int y = rect.y + 2;

        Icons.getClearIcon().paintIcon(table, g, x, y);
    }

    /**
     * A project model counts as an open session; file editor registration and editing both require
     * it.
     */
    private boolean hasSession()
    {
        return AppEnvironment.getProjectModel() != null;
    }
}
