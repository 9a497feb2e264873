/*
 * Shows the design's interface abstraction definitions in a tree table, either grouped under one
 * heading row per group category or as a flat list. The constructor builds the model, fills it,
 * and then adds a toolbar. The toolbar's group toggle refills the model, and its expand and
 * collapse buttons are enabled only while grouping. populateModel gathers definitions from the
 * design's interface records and drops those whose bus definition is display-only, hidden or named
 * with a display_ prefix. It sorts each grouped list or the whole flat list by name and adds one
 * row per definition. findRow and selectPath locate and reveal rows afterwards.
 */
package ui.dlg.portmapping;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.swing.JideButton;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.InterfaceRecord;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.busycursor.ComponentLookup;
import ui.dlg.busycursor.PackagerEnums.GroupCategory;
import ui.resources.PAResource2;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.e.icon.Icons;

public class InterfaceTreeTable extends ScrollableTreePanel {

    /**
     * Starts true, so the first fill is grouped; the toolbar toggle is created with this value and
     * overwrites it when clicked.
     */
    boolean groupByType = true;

    /**
     * Key shared by the search action and every toolbar item, tying them to this tree.
     */
    private static final String treeKey = "_interfaceDefinitionTree";
    private ToolBarPanel toolbar;
    protected ResourceJideButton collapseAllButton;
    protected ResourceJideButton expandAllButton;

    public InterfaceTreeTable(ProjectDesignWindow view) {

        super(view, true, PAResource2.InterfaceDefinitionTreeTable_INTERFACES_TREE_TABLE);
        
        String title = "Interfaces Tree Table";
        
        // The model has to exist before populateModel, which clears treeModel and adds rows to it.
        createModel();
        populateModel();
        // Built after the first fill; the group toggle takes groupByType as its initial state.
        createToolbar();
        getSelectionModel2().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table3.setShowsRootHandles(true);
        installCellRenderer();
        
        reloadRows();
        // Expands the first top-level row and then selects row 1, which in the grouped layout is
        // the first row under that group.
        table3.expandRowWithSelection(0);
        table3.setSelectedRow(table3.getRowAt(1));
    }
    

    @Override
    protected SortableTable createTable() {
        // Stored in table3, which the rest of the panel uses directly.
        table3 = new FilterableTreeTable(getResource());
        return table3;
    }

    private void createToolbar() {        
        toolbar = new ToolBarPanel(ViewType2.IP_PACKAGER_VIEW, source, 1);
        
        JideButton filterButton = (JideButton) createSearchAction(this, toolbar, this, treeKey, false);
        filterButton.setVisible(true);

        collapseAllButton = toolbar.addNamedButton("collapse_all", "Collapse All", PAResource2.InterfaceDefinitionTreeTable_COLLAPSE_ALL, this,new ExpandCollapseAction(), treeKey);
        expandAllButton = toolbar.addNamedButton("expand_all", "Expand All", PAResource2.InterfaceDefinitionTreeTable_EXPAND_ALL, this,new ExpandCollapseAction(), treeKey);
        toolbar.addNamedItem("groupbytype", "Group by Interface Type", PAResource2.InterfaceDefinitionTreeTable_GROUP_BY_INTERFACE_TYPE, groupByType, this, new GroupByTypeAction(), treeKey);
    }

    private void refreshButtons() {
        // Expand and collapse only matter in the grouped layout; in the flat layout every row is
        // added at top level.
        collapseAllButton.setEnabled(groupByType);
        expandAllButton.setEnabled(groupByType);
        toolbar.refreshSeparators();
    }

    public ToolBarPanel getToolbar() {
        return toolbar;
    }
    
   public class ExpandCollapseAction extends AbstractAction
   {
   
       @Override
       public void actionPerformed(ActionEvent e) {
           // Any command other than expand_all collapses.
           if("expand_all".equals(e.getActionCommand())){
               expandAll();
           }
           else{
               collapseAll();
           }
       }
   }
   
   private class GroupByTypeAction extends AbstractAction{
      
       @Override
       public void actionPerformed(ActionEvent e) {
           // Reads the toggle's selected state rather than flipping the field, so the field and
           // the button stay in step; nothing happens if the item is missing.
           AbstractButton btn = toolbar.getButton("groupbytype");
           if(btn != null){
               groupByType = btn.isSelected();
               // Rebuilds the whole model in the new layout.
               populateModel();
               refreshButtons();
           }
       }
   }

    @Override
    protected void populateMenu(JPopupMenu menu) {
    }

    @Override
    public void onCleanup() {
        // Skipped when no model exists. Because populateModel runs this first, each refill starts
        // empty and rows are not duplicated.
        if (treeModel != null) {
            treeModel.clear();
            clearRowMap();
        }
    }

   
    protected void createModel() {
        ArrayList<TreeRow> children = new ArrayList<>();
        treeModel = new AutomationDialog(children);
        setModel4(treeModel);
    }

    private void populateModel() {
        onCleanup();
        // Both maps get an entry for each category except DISPLAY_ONLY and HIDDEN, and only while
        // grouping.
        Map<GroupCategory, InterfaceTreeRow> groupRows = new HashMap<>(GroupCategory.values().length);
        Map<GroupCategory, List<AbstractionDefinition>> abstractionDefinitions = new HashMap<>(GroupCategory.values().length);
        // Holds the definitions shown at top level: every kept one in the flat layout, and in the
        // grouped layout only those whose bus definition is not found.
        List<AbstractionDefinition> abstractionDefinitionsNoLabel = new ArrayList<>();
        if (groupByType) {
            for (GroupCategory value : GroupCategory.values()) {
                if(value != GroupCategory.DISPLAY_ONLY && value != GroupCategory.HIDDEN){
                    InterfaceTreeRow groupRow = new InterfaceTreeRow(source, treeModel, new NoneObject(ObjectType.NONE, value.getDisplayName()), "");
                    // Group rows are added at top level in the order of the category values;
                    // groups left empty are removed after filling.
                    addRowAfter((TreeRow) null, groupRow);
                    groupRows.put(value, groupRow);
                    abstractionDefinitions.put(value, new LinkedList<AbstractionDefinition>());
                }
            }
        }

        /* collect all Abstraction Definitions */
        for (InterfaceRecord interfaceRecord : ComponentLookup.getInterfaceRecords(source.getDesign())) {
            AbstractionDefinition a = interfaceRecord.getAbstractionDefinition();
            // Records without an abstraction definition are skipped.
            if(a != null){
                BusDefinition busDef = ComponentLookup.findBusDefinition(source, a.getBusType());
                if(busDef != null){
                    // The category comes from the bus definition's group name.
                    GroupCategory category = busDef != null ? GroupCategory.fromLabel(busDef.getGroupName()) :null;
                    //Do not add abstraction definitions belonging to DISPLAY_ONLY or HIDDEN categories
                    //Do not add abstraction definitions whose bus definition name starts with 'display_'
                    if (category == GroupCategory.DISPLAY_ONLY 
                            || category == GroupCategory.HIDDEN 
                            || busDef.getDefinitionName().startsWith("display_")){
                        continue;          
                    }       
                    if (groupByType) {                        
                        abstractionDefinitions.get(category).add(a);
                    } else {
                        abstractionDefinitionsNoLabel.add(a);
                    }
                }else{
                    //add abstraction definitions whose bus definitions are not found
                    abstractionDefinitionsNoLabel.add(a);
                }
            }
        }

        if (groupByType) {
            // Map iteration order only decides which group gets its children first; the group rows
            // were already placed in category order.
            for (Map.Entry<GroupCategory, List<AbstractionDefinition>> entry : abstractionDefinitions.entrySet()) {
                // order abstractions by name
                Collections.sort(entry.getValue(), new Comparator<AbstractionDefinition>() {

                    @Override
                    public int compare(AbstractionDefinition first, AbstractionDefinition second) {
                        // Plain String.compareTo, so ordering is case-sensitive: for example, Zeta
                        // sorts before alpha because uppercase letters have lower char codes.
                        return first.getName().compareTo(second.getName());
                    }
                });
                for (AbstractionDefinition a : abstractionDefinitions.get(entry.getKey())) {                                       
                    // The bus definition is looked up again to get the description for the second
                    // column, and the same category and prefix checks apply.
                    BusDefinition busDef = ComponentLookup.findBusDefinition(source, a.getBusType());
                    String busDefDesc = "";
                    if(busDef != null){
                        GroupCategory category = GroupCategory.fromLabel(busDef.getGroupName());
                        //do not add abstraction definitions whose category is DISPLAY_ONLY or HIDDEN
                        if (category == GroupCategory.DISPLAY_ONLY || category == GroupCategory.HIDDEN){
                            continue;                            
                        }
                        //Do not add abstraction definitions whose bus definition name starts with 'display_'
                        if (busDef.getDefinitionName().startsWith("display_")){
                            continue;          
                        }          
                        busDefDesc = busDef.getDescription();                        
                    }

                    InterfaceTreeRow axRow = new InterfaceTreeRow(source, treeModel, a, busDefDesc);
                    // Passing the group row as the anchor places the definition with its group.
                    addRowAfter(groupRows.get(entry.getKey()), axRow);
                }

                // A group that collected nothing is removed, so no empty heading remains.
                if (abstractionDefinitions.get(entry.getKey()).size() == 0) {
                    removeRow(groupRows.get(entry.getKey()));
                }
            }
            for (AbstractionDefinition a : abstractionDefinitionsNoLabel) {
                // Definitions without a bus definition come after the groups, unsorted, with an
                // empty description.
                addRowAfter((TreeRow) null, new InterfaceTreeRow(source, treeModel, a, ""));
            }
        } else {
            // no label fill
            // order abstractions by name
            Collections.sort(abstractionDefinitionsNoLabel, new Comparator<AbstractionDefinition>() {

                @Override
                public int compare(AbstractionDefinition first, AbstractionDefinition second) {
                    return first.getName().compareTo(second.getName());
                }
            });
            for (AbstractionDefinition a : abstractionDefinitionsNoLabel) {                
                BusDefinition busDef = ComponentLookup.findBusDefinition(source, a.getBusType());
                 String busDefDesc = "";
                if(busDef != null){
                    GroupCategory category = GroupCategory.fromLabel(busDef.getGroupName());
                    //do not add abstraction definitions whose category is DISPLAY_ONLY or HIDDEN                    
                    if (category == GroupCategory.DISPLAY_ONLY || category == GroupCategory.HIDDEN){
                        continue;                                        
                    }
                    //Do not add abstraction definitions whose bus definition name starts with 'display_'
                    if (busDef.getDefinitionName().startsWith("display_")){
                        continue;          
                    }
                    busDefDesc = busDef.getDescription();
                }
                
                InterfaceTreeRow axRow = new InterfaceTreeRow(source, treeModel, a, busDefDesc);
                // A null anchor adds the row at top level.
                addRowAfter((TreeRow) null, axRow);                
            }
        }
        updateUI();
    }

    private void installCellRenderer() {
        // Only column 0 gets this renderer, which handles icons and the trimmed names.
        table3.getColumnModel().getColumn(0).setCellRenderer(new InterfaceCellRenderer(this));
    }

    protected class InterfaceCellRenderer extends BaseCellRenderer {

        public InterfaceCellRenderer(SelectableTablePanel parentPanel) {
            super(parentPanel);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The base renderer runs first; the code below only replaces its icon and, for
            // definitions, its text.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (value instanceof InterfaceTreeRow) {
                SelectableObject item = ((InterfaceTreeRow) value).getValue2();

                if (item instanceof NoneObject) {
                    // Group heading rows keep the base text and get the icon the panel chooses for
                    // the item, if there is one.
                    Icon icon = InterfaceTreeTable.this.getObjectIcon(item);
                    if (icon != null) {
                        setIcon(icon);
                    }
                }
                if (item instanceof AbstractionDefinition) {
                    // Every _rtl occurrence is removed from the displayed name, so axi_rtl shows
                    // as axi; the definition's own name is unchanged.
                    setText(((AbstractionDefinition) item).getName().replace("_rtl", ""));
                    setIcon(Icons.RSB_BLOCK_INTERFACE_OBJECT.getIcon());
                }
            }

            return this;
        }
    }

    /**
     * Selects the row at the end of the path, after expanding the rows above it, and scrolls it
     * into view.
     */
    public void selectPath(javax.swing.tree.TreePath path) {
        Row row = (Row) path.getLastPathComponent();
        // Parents are expanded first so the row is visible before it is selected.
        if (row instanceof com.jidesoft.grid.Expandable) {
            table3.expandParentChain((com.jidesoft.grid.Expandable) row);
        }
        table3.setSelectedRow(row);
        int index = table3.getRowIndex(row);
        // A negative index means the row is not among the table's rows, so there is no scroll.
        if (index >= 0) {
            scrollToRow(index);
        }
    }

    public Row findRow(AbstractionDefinition a)
    {
        if(a != null){
            // Group heading rows are in this list too, but they fail the AbstractionDefinition
            // check below.
            List<Row> rows = (List<Row>) (List) this.table3.getTreeModel().getRows(true);
            for(Row r : rows){
                SelectableObject item = ((r instanceof InterfaceTreeRow)? ((InterfaceTreeRow) r).getValue2() : null);
                if(item != null  && (item instanceof AbstractionDefinition)){
                    // Matches on VLNV equality, not object identity, and returns the first match;
                    // null when a is null or nothing matches.
                    if(((AbstractionDefinition)item).getVLNV().equals(a.getVLNV())){
                        return r;
                    }
                }
            }
        }
        return null;
    }
}
