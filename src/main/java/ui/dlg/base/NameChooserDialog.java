/*
 * Shows names from one or more string lists in a filterable JList and returns the names the user
 * selects. Each constructor fills groupLists, then builds a list model that reads those lists
 * live, then the list with its filter field and search panel, then the optional description pane,
 * and finally lays everything out; each step reads fields set by the one before, so the order
 * matters. With group names the model is groupable and its rows are the groups' lists laid end to
 * end; without them it shows only groupLists.get(0). Selection changes keep the OK button and
 * description in step, and getSelectedItems reads the selection back.
 */
package ui.dlg.base;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.list.AbstractGroupableListModel;
import com.jidesoft.list.FilterableGroupableListModel;
import com.jidesoft.list.FilterableListModel;
import com.jidesoft.list.GroupList;
import com.jidesoft.list.GroupableListModel;
import com.jidesoft.list.QuickGroupableListFilterField;
import com.jidesoft.list.QuickListFilterField;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.swing.PartialLineBorder;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.utils.PortingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

import ui.data.SelectableObject;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.finder.criteria.FinderItem;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.wrap.ScrollPane;

/**
 * 选择名称的通用对话框
 */
public class NameChooserDialog extends BaseDialog {

    /**
     * Headers for the grouped view; null or empty means a single ungrouped list.
     */
    protected String[] groupNames;
    /**
     * One list per group, in groupNames order, or exactly one list in the ungrouped case; the
     * models read these lists directly, so their contents are what the dialog shows.
     */
    protected ArrayList<AbstractList<String>> groupLists;
    // 列表
    protected ListModel listModel;
    /**
     * Either a FilterableChooserList or a FilterableList; it must implement FilterController,
     * since createList and the search panel cast it to that type.
     */
    protected JList list;
    protected SearchPanel listPanel;

    /**
     * Stays null unless hasDescription returns true, and the layout then shows only the list.
     */
    protected JComponent descriptionPanel;
    private JLabel titleLabel;
    private JComponent descriptionArea;
    
    // 从外部传入的初始名称列表
    protected ArrayList<String> initialNames = new ArrayList<>();
    // 从外部传入的初始对象列表
    protected ArrayList<FinderItem> initialItems = new ArrayList<>();

    /**
     * Not assigned in this class, so getHighlightColor gives the theme default unless a subclass
     * sets it.
     */
    private Color highlightColor;

    /**
     * 选择单个组名称
     * @param frame The AppFrame
     * @param title Title of the dialog
     * @param names Initial list of names
     * @param mode The selection mode
     */
    public NameChooserDialog(Component frame, String title, AbstractList<String> names, int mode) {
        super(frame, title);
        // groupNames stays null here, so getGroupCount is 0 and the plain model over
        // groupLists.get(0) is built.
        initSingleGroup(names);
        createListModel();
        createList(mode);
        initDescription();
        layoutWithDescription();
    }

    /**
     * 相当于多个数组的总览（多组窗口）
     * @param frame The AppFrame
     * @param title Title of the dialog
     * @param groupNames Names of the groups
     * @param groupLists Names of each group
     * @param mode The selection mode
     */
    public NameChooserDialog(Component frame, String title, String[] groupNames, ArrayList<AbstractList<String>> groupLists, int mode) {
        super(frame, title);
        // groupNames must be set before initGroups, which sizes groupLists from getGroupCount.
        this.groupNames = groupNames;
        initGroups(groupLists);
        createListModel();
        createList(mode);
        initDescription();
        layoutWithDescription();
    }

    /**
     * 含初始名称与初始对象列表的窗口
     * @param dialog The owner dialog
     * @param title Title of the dialog
     * @param names Initial list of names
     * @param inits Initial list of items
     * @param selectionMode the selection mode
     */
    public NameChooserDialog(Dialog dialog, String title, AbstractList<String> names, ArrayList<FinderItem> inits, int selectionMode) {
        super(dialog, title);
        // 将传入的初始化名称列表备份
        if (names != null) {
            // A null names list copies nothing and leads to one empty group; inits must not be
            // null, since addAll would throw.
            initialNames.addAll(names);
        }
        initialItems.addAll(inits);
        // With this option layoutWithDescription relabels the apply button as "Add".
        setOptionType(BaseDialog.OptionType.APPLY_OK_CANCEL_OPTION);   // for add
        initSingleGroup(names);
        createListModel();
        createList(selectionMode);
        initDescription();
        layoutWithDescription();
    }

    /**
     * Get the number of the groups in the list
     * @return the number
     */
    public int getGroupCount() {
        // Zero covers both a null and an empty array, which sends createListModel to the ungrouped
        // model.
        if (groupNames != null && groupNames.length > 0) {
            return groupNames.length;
        } else {
            return 0;
        }
    }
    
    private void initSingleGroup(AbstractList<String> names) {
        this.groupLists = new ArrayList<>(1);
        // A null list becomes an empty one, so the ungrouped model can always call
        // groupLists.get(0).
        if (names == null) {
            this.groupLists.add(new ArrayList<>());
        } else {
            this.groupLists.add(names);
        }
    }
    
    private void initGroups(ArrayList<AbstractList<String>> groups) {
        // Pads or trims to exactly one list per group name. Example: three group names with groups
        // [a, null] give [a, empty, empty]; entries past the number of names are dropped.
        int count = getGroupCount();
        this.groupLists = new ArrayList<>(count);
        int index;
        if (groups == null) {
            for (index = 0; index < count; index++) {
                this.groupLists.add(new ArrayList<>());
            }
        } else {
            int max = Math.min(count, groups.size());
            for (index = 0; index < max; index++) {
                AbstractList<String> item = groups.get(index);
                this.groupLists.add(item != null ? item : new ArrayList<>());
            }
            if (this.groupLists.size() < count) {   // ensure each group has list
                for (index = this.groupLists.size(); index < count; index++) {
                    this.groupLists.add(new ArrayList<>());
                }
            }
        }
        assert this.groupLists.size() == count;
    }

    /**
     * Lay out the list.
     */
    private void layoutListOnly() {
        
        // lay out them in form manager
        JPanel panel = new JPanel(new GridBagLayout());
        // GridBag alternative to layoutWithDescription that stacks the list, the optional
        // description and the buttons in one column, with a 4-pixel top inset above each row after
        // the list.
        GridBagConstraints gc = new GridBagConstraints();

        int row = 0;
        // Set list
        ComponentUtils.setConstraintsFull(gc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
        gc.insets.set(0, 0, 0, 0);
        gc.weightx = 1.0f;
        gc.weighty = 1.0f;
        panel.add(listPanel, gc);

        row++;
        // Set description
        if (descriptionPanel != null) {
            ComponentUtils.setConstraintsFull(gc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
            gc.insets.set(4, 0, 0, 0);
            gc.weightx = 1.0f;
            panel.add(descriptionPanel, gc);

            row++;
        }
        // Set buttons
        ComponentUtils.setConstraintsFull(gc, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        gc.insets.set(4, 0, 0, 0);
        panel.add(this.buildButtonPanel(), gc);
        
        panel.setPreferredSize(ComponentUtils.scaledCopy(new Dimension(300, 400)));

        this.setContentPane(panel);
        // OK is enabled only if the list already has a selection; the selection listener keeps it
        // updated afterwards.
        this.okButton.setEnabled(!this.list.isSelectionEmpty());
    }

    /**
     * lay out with description
     */
    private void layoutWithDescription() {
        JPanel panel = new JPanel(new BorderLayout());
        // With a description the list and the scrolled description share a proportional split
        // pane, the list taking 70 percent with a gripper to move the divider; without one the
        // list fills the centre.
        if (this.descriptionPanel != null) {
            // create the split panel
            ProportionalSplitPane splitPane = new ProportionalSplitPane(0);
            // add the list panel
            splitPane.add(this.listPanel);
            // set the description area
            ScrollPane descScrollPane = new ScrollPane(this.descriptionPanel);
            Border lineBorder = BorderFactory2.createOutlineBorder();
            Border emptyBorder = ComponentUtils.createEmptyInsetsBorder(2, 6, 2, 6);
            descScrollPane.setBorder(BorderFactory.createCompoundBorder(emptyBorder, lineBorder));
            splitPane.add(descScrollPane);
            // set up the split pane
            splitPane.setShowGripper(true);
            splitPane.setProportionalLayout(true);
            splitPane.setProportions(new double[]{0.70});
            panel.add(splitPane, BorderLayout.CENTER);
        } else {
            panel.add(this.listPanel, BorderLayout.CENTER);
        }

        panel.add(this.buildButtonPanel(), BorderLayout.SOUTH);
        
        panel.setPreferredSize(ComponentUtils.scaledCopy(new Dimension(300, 400)));

        this.setContentPane(panel);
        this.okButton.setEnabled(!this.list.isSelectionEmpty());
        // When the dialog has an apply button it is relabelled "Add"; otherwise this step is
        // skipped.
        if (this.applyButton != null) {
            this.applyButton.setText("Add");
        }
    }

    /**
     * Maps a flat row to its group by adding up group sizes, empty groups taking no rows. Example:
     * sizes [2, 0, 3] put rows 0 and 1 in group 0 and rows 2 to 4 in group 2; a row past the end
     * falls back to group 0.
     */
    protected int groupIndexOf(int rowIndex) {
        int count = getGroupCount();
        int index;
        int rowMin = 0;
        int rowMax = 0;
        for (index = 0; index < count; index++) {
            rowMin = rowMax;
            AbstractList<String> items = this.groupLists.get(index);
            if (items.size() > 0) {
                rowMax = rowMin + items.size();
                if (rowIndex >= rowMin && rowIndex < rowMax) { // find the group
                    return index;
                }
            }
        }
        return 0;
    }

    protected void createListModel() {
        if (getGroupCount() > 0) {
            // Size and elements are computed from groupLists on every call, so the model keeps no
            // copy of the names.
            this.listModel = new AbstractGroupableListModel() {
                @Override
                public int getSize() {
                    int count = 0;
                    for (int index = 0; index < NameChooserDialog.this.groupNames.length; index++) {
                        count += NameChooserDialog.this.groupLists.get(index).size();
                    }
                    return count;
                }

                @Override
                public Object getElementAt(int index) {
                    // Same walk as groupIndexOf: with sizes [2, 0, 3], index 3 lies in the third
                    // group at offset 3 - 2 = 1; an index past the end gives null.
                    int count = 0;
                    int rowMin = 0;
                    int rowMax = 0;
                    int groupIndex;
                    for (groupIndex = 0; groupIndex < NameChooserDialog.this.groupNames.length; groupIndex++) {
                        rowMin = rowMax;
                        AbstractList<String> items = NameChooserDialog.this.groupLists.get(groupIndex);
                        if (items.size() > 0) {
                            rowMax = rowMin + items.size();
                            if (index >= rowMin && index < rowMax) {
                                return items.get(index - rowMin);
                            }
                        }
                    }
                    return null;
                }

                public Object getGroupAt(int index) {
                    // A row's group name, found through groupIndexOf.
                    int groupIndex = NameChooserDialog.this.groupIndexOf(index);
                    return NameChooserDialog.this.groupNames[groupIndex];
                }

                public Object[] getGroups() {
                    return NameChooserDialog.this.groupNames;
                }
            };
        } else {
            // Ungrouped case: the rows are exactly the first list in groupLists.
            this.listModel = new AbstractListModel() {
                @Override
                public int getSize() {
                    return NameChooserDialog.this.groupLists.get(0).size();
                }

                @Override
                public Object getElementAt(int index) {
                    return NameChooserDialog.this.groupLists.get(0).get(index);
                }
            };
        }
    }

    protected void createList(int selectionMode) {
        QuickListFilterField filterField = null;
        if (this.listModel instanceof GroupableListModel) {
            // The quick filter field wraps the raw model and the list shows the field's display
            // model, which holds the filtered rows; binding the field lets FilterController calls
            // reach that same display model.
            QuickGroupableListFilterField quickGroupableListFilterField = new QuickGroupableListFilterField(this.listModel);
            FilterableGroupableListModel listModel = (FilterableGroupableListModel) quickGroupableListFilterField.getDisplayListModel();
            FilterableChooserList groupList = new FilterableChooserList(listModel);
            groupList.bindFilterField(quickGroupableListFilterField);
            // Group headers get bold white text on light gray, or on the list's selection colour
            // when selected, framed by a partial line border outside a small padding.
            groupList.setGroupCellRenderer(new DefaultListCellRenderer() { // line border
                @Override
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    JLabel groupLabel = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    groupLabel.setBackground(isSelected ? list.getSelectionBackground() : Color.LIGHT_GRAY);
                    groupLabel.setForeground(Color.WHITE);
                    groupLabel.setFont(groupLabel.getFont().deriveFont(Font.BOLD));
                    Border lineBorder = new PartialLineBorder(Color.LIGHT_GRAY.brighter(), 1, 2);
                    Border emptyBorder = ComponentUtils.createEmptyInsetsBorder(2, 6, 2, 2);
                    groupLabel.setBorder(BorderFactory.createCompoundBorder(lineBorder, emptyBorder));
                    return groupLabel;
                }
            });
            this.list = groupList;
            filterField = quickGroupableListFilterField;
        } else {
            String title = "Name chooser list";
            // FilterableList supplies its own filter field, and its property changes refresh the
            // description.
            this.list = new FilterableList(this.listModel, Messages.NameChooserDialog_NAME_CHOOSER_LIST) {
                @Override
                public void onPropertyChange(PropertyChangeEvent evt) {
                    NameChooserDialog.this.updateDescriptionFromList(this);
                }
            };
            filterField = ((FilterableList) this.list).getQuickFilterField();
        }

        // Set a prompt for a filter input field
        if (filterField != null) {
            filterField.setHintText("Type to filter properties");
        }
        // Set selection mode
        this.list.setSelectionMode(selectionMode);
        SearchableUtils.installSearchable(this.list);

        // Lay out JList
        this.listPanel = new SearchPanel(Messages.NameChooserDialog_NAME_CHOOSER_LIST) {
            @Override
            public FilterController getFilterController() {
                return (FilterController) NameChooserDialog.this.list;
            }
        };
        this.listPanel.setSearchShown(true);

        // Initial focus goes to the filter text field so typing filters straight away.
        this.setFocusComponent(((FilterController) this.list).getFilterField().getTextField());

        JPanel panel = new JPanel(new BorderLayout());
        Border emptyBorder = new PaddingBorder(2, 6, 2, 6);
        panel.setBorder(emptyBorder);
        JScrollPane scrollPane = new ScrollPane(this.list);
        // Matching the viewport to the list background keeps the area below the last row the same
        // colour as the rows.
        scrollPane.getViewport().setBackground(this.list.getBackground());
        panel.add(scrollPane);
        this.listPanel.add(panel);

        this.list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Events sent while the selection is still changing are skipped, so the
                // description and OK button update once per finished change.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                NameChooserDialog.this.updateDescriptionFromList(NameChooserDialog.this.list);
                NameChooserDialog.this.okButton.setEnabled(!NameChooserDialog.this.list.isSelectionEmpty());
            }
        });

    }

    protected boolean hasDescription() {
        return false;
    }

    protected void initDescription() {
        // The pane is built only when a subclass returns true from hasDescription; otherwise all
        // three fields are null and updateDescription and the layouts skip them.
        if (!hasDescription()) {
            this.titleLabel = null;
            this.descriptionArea = null;
            this.descriptionPanel = null;
            return;
        }
        this.titleLabel = new RecordableLabel();
        this.titleLabel.setFont(getFont().deriveFont(Font.BOLD));
        this.descriptionArea = createDescriptionArea();
        // Runs after titleLabel and descriptionArea exist, so the default title and text are
        // already in place when the pane is shown.
        resetDescription();
        PortingUtils.removeFocus(this.titleLabel);
        PortingUtils.removeFocus(this.descriptionArea);
        this.descriptionPanel = new JPanel(new BorderLayout());
        this.descriptionPanel.add(this.titleLabel, BorderLayout.PAGE_START);
        this.descriptionPanel.add(this.descriptionArea, BorderLayout.CENTER);
    }

    public Color getHighlightColor() {
        // Falls back to the theme default while highlightColor is null.
        return (this.highlightColor != null ? this.highlightColor : ThemeColors.DEFAULT_HIGHLIGHT);
    }

    protected JComponent createDescriptionArea() {
        MultilineLabel label = new MultilineLabel();
        label.setRows(3);
        return label;
    }

    protected String getDefaultTitle() {
        return "(Name)";
    }

    protected String getDefaultDescription() {
        return "(Description)";
    }

    protected String getDescriptionFor(String name) {
        // Returns null here, so without an override a selected name shows with no description
        // text.
        return null;
    }

    /**
     * Reset the info pane to default
     */
    protected void resetDescription() {
        updateDescription(getDefaultTitle(), getDefaultDescription());
    }

    /**
     * Refresh the info pane from the active selection in the name list.
     */
    protected void updateDescriptionFromList(JList list) {
        // getSelectedValue gives the lowest selected row's value, so with several rows selected
        // only the first is described; no list or no selection restores the defaults.
        if (list != null) {
            Object selection = list.getSelectedValue();
            if (selection != null) {
                showDescription(selection.toString());
            } else {
                resetDescription();
            }
        } else {
            resetDescription();
        }
    }

    protected void showDescription(String name) {
        updateDescription(name, getDescriptionFor(name));
    }

    private void updateDescription(String title, String description) {
        // Text reaches the description area only when it is a JTextComponent; another component
        // returned by createDescriptionArea keeps its own content.
        if (this.titleLabel != null) {
            this.titleLabel.setText(title);
        }
        if (this.descriptionArea instanceof JTextComponent) {
            ((JTextComponent) this.descriptionArea).setText(description);
        }
    }

    @Override
    public void cancel() {
        // Clearing the selection first makes getSelectedItems return null after a cancel.
        this.list.clearSelection();
        super.cancel();
    }

    /**
     * 获取被选中的项目
     * @return selectedItems
     */
    public String[] getSelectedItems() {
        // Returns null rather than an empty array when nothing is selected; System.arraycopy into
        // a String array requires every selected value to be a String.
        if (this.list.isSelectionEmpty()) {
            return null;
        } else {
            Object[] objects = this.list.getSelectedValuesList().toArray();
            String[] selectedItems = new String[objects.length];
            System.arraycopy(objects, 0, selectedItems, 0, objects.length);
            return selectedItems;
        }
    }

    @Override
    public boolean hasBackgroundTask() {
        // Background tasks are reported only while AppEnvironment.isBqActive() is true, and
        // BaseDialog then decides.
        if (!AppEnvironment.isBqActive()) { // BQ only
            return false;
        } else {
            return super.hasBackgroundTask();
        }
    }

    /**
     * Grouped list that exposes its quick filter field's display model through FilterController,
     * so the search panel can add, remove, clear or turn off filters on the rows shown.
     */
    class FilterableChooserList extends GroupList implements FilterController {
        private QuickGroupableListFilterField quickFilterField;

        public FilterableChooserList(GroupableListModel model) {
            super(model);
        }

        @Override
        public int getNextMatch(String prefix, int startIndex, Position.Bias bias) {
            // Returning -1 turns off JList's first-letter navigation, leaving lookup to the filter
            // field and the searchable installed in createList.
            return -1;
        }

        public void bindFilterField(QuickGroupableListFilterField quickFilterField) {
            this.quickFilterField = quickFilterField;
        }

        public QuickListFilterField getQuickFilterField() {
            // Creates an unbound field when none was bound, so callers always get a field; that
            // field's display model may be null, which the filter methods check first.
            if (this.quickFilterField == null) {
                this.quickFilterField = new QuickGroupableListFilterField();
            }
            return this.quickFilterField;
        }

        @Override
        public void addFilter2(Filter filter) {
            if (getQuickFilterField().getDisplayListModel() != null) {
                getQuickFilterField().getDisplayListModel().addFilter(filter);
            }
        }

        @Override
        public void removeFilter2(Filter filter) {
            if (getQuickFilterField().getDisplayListModel() != null) {
                getQuickFilterField().getDisplayListModel().removeFilter(filter);
            }
        }

        @Override
        public void clearFilters2() {
            if (getQuickFilterField().getDisplayListModel() != null) {
                getQuickFilterField().getDisplayListModel().clearFilters();
            }
        }

        @Override
        public void setFilterEnabled(boolean filterEnabled) {
            FilterableListModel model = getQuickFilterField().getDisplayListModel();
            if (model != null) {
                model.setFiltersApplied(filterEnabled);
            }
        }

        @Override
        public void onPropertyChange(PropertyChangeEvent evt) {
            String prop = evt.getPropertyName();
            // When the search text becomes empty the hint is shown again; quickFilterField is
            // non-null here because getQuickFilterField was just called. Every property change
            // then refreshes the description.
            if (prop.equals("searchText")) {
                String searchText = getQuickFilterField().getTextField().getText();
                if (searchText == null || searchText.isEmpty()) {   // search text removed
                    this.quickFilterField.setHintText("Type to filter properties");
                }
            }
            updateDescriptionFromList(this);
        }

        @Override
        public int getMatchCount() {
            // Counts the rows left after filtering, or 0 without a display model.
            FilterableListModel model = getQuickFilterField().getDisplayListModel();
            return (model != null) ? model.getSize() : 0;
        }

        @Override
        public Collection<SelectableObject> findMatches(SelectableObject searchString) {
            return null;
        }

        @Override
        public void setModel2(Object model) {
            // The argument must be a ListModel, since it is cast before being handed to
            // JList.setModel.
            super.setModel((ListModel) model);
        }

        @Override
        public QuickFilterField getFilterField() {
            return getQuickFilterField();
        }
    }
}
