/*
 * Shows the current IP's parameters in a tree table whose rows join user-parameter and
 * HDL-parameter columns, and lets the user add, edit, remove and change the GUI visibility of
 * parameters. populate files each user parameter under a "Customization Parameters" node when the
 * IP's GUI data has an entry of that name, otherwise under "Hidden Parameters", or at top level
 * when the flat setting is on. Packager Tcl events for parameters rebuild the tree, repaint one
 * row or drop a row. Toolbar, clicks and context menu all reach editObject or addParameter, which
 * open dialogs and then refresh the table.
 */
package ui.views.memorymap;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.TreeExpansionEvent;

import ui.customizerjni.HACGCGuiData;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.CoreObject;
import ui.data.coregen.CoreParameter;
import ui.data.coregen.Facet;
import ui.data.coregen.Facets;
import ui.data.coregen.FieldCollection;
import ui.data.coregen.GuiDataLoader;
import ui.data.coregen.HdlParameter;
import ui.data.coregen.Component2;
import ui.data.coregen.IpComponent;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.PropertyCollector;
import ui.data.coregen.PropertyIterator;
import ui.data.coregen.UserParameter;
import ui.data.coregen.Utils;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.businterface.EditParameterDialog;
import ui.dlg.busycursor.PackagerEnums;
import ui.dlg.busycursor.PageHelper;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.hacgp.UserParameterCommands;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType;
import ui.views.ViewType2;
import ui.views.messages.MessageDialogBase;
import ui.views.packager.IpPackagerView;
import ui.views.action.DocumentAction;
import ui.views.action.RefreshAction;
import ui.views.design.tree.MergedColumnModel;
import ui.views.design.tree.MergedRowNode;
import ui.views.design.tree.PropertyRowNode;
import ui.resources.PAResource3;
import ui.e.icon.Icons;

/**
 * Works on state held by PackagerObjectTable (treeModel, table3, selectionState, view, source),
 * which buildColumns and populate fill in.
 */
public class ParameterFacetTable extends PackagerObjectTable
{
    /**
     * One shared list of seventeen facets, built once when the class loads and handed to the base
     * constructor by every instance.
     */
    private static final List<Facet> facets = Arrays.asList(
        Facets.createFacet1(), Facets.createFacet2(), Facets.createFacet3(), Facets.createFacet4(),
        Facets.createFacet5(), Facets.createFacet6(), Facets.createFacet7(), Facets.createFacet8(),
        Facets.createFacet9(), Facets.createFacet10(), Facets.createFacet11(), Facets.createFacet12(),
        Facets.createFacet13(), Facets.createFacet14(), Facets.createFacet15(), Facets.createFacet16(),
        Facets.createFacet17());

    /**
     * Same text as the literal key passed to each toolbar call in createToolbar.
     */
    private static final String facetTableKey = "_parameterFacetTable";
    // loaded from PACKAGER_FLAT_PARAMETER_LIST; when true, parameters are listed without group nodes
    private boolean groupByType;
    /**
     * Built in createToolbar and exposed through both getToolBar and getToolbar.
     */
    private ToolBarPanel toolbar;
    /**
     * Kept as fields so GroupByTypeAction can disable expand and collapse while the list is flat.
     */
    private ResourceJideButton expandAllButton;
    private ResourceJideButton collapseAllButton;

    /**
     * The toolbar is built before reloadRows runs. createToolbar reads groupByType for the
     * toggle's initial state; if createTableModel has not loaded the setting by then, the field
     * still holds its default false.
     */
    public ParameterFacetTable(ProjectDesignWindow designWindow, IpPackagerView view)
    {
        super(designWindow, view, null, facets, PAResource3.ParameterFacetTable_PARAMETER_FACET_TABLE);
        String title = "Parameter Facet Table";
        createToolbar();
        reloadRows();
    }

    /**
     * Delegates to the inherited refresh11, the same call used after edits and on dialog progress.
     */
    public void refresh()
    {
        refresh11();
    }

    /**
     * Does nothing unless the project manager, the parameter and its core object are all present.
     * The component is added to the project first when it is not already in it, so that step
     * happens even if no GUI data loads. With GUI data, the GUI parameter that shares the user
     * parameter's name is handed to MiscCommands.removeParameter.
     */
    private static void registerParameter(UserParameter userParameter, ProjectManager projectManager)
    {
        if (projectManager != null && userParameter != null && userParameter.getCoreObject() != null)
        {
            Component2 component = userParameter.getComponent();
            if (!component.isInProject())
                projectManager.getIpMgr().addToProject(component);
            HACGCGuiData data = GuiDataLoader.loadGuiData(component);
            if (data != null)
            {
                // Whatever getGuiParam returns for this name is passed on as is, including a null
                // result.
                MiscCommands.removeParameter(data.getGuiParam(userParameter.getName(), false), component);
            }
        }
    }

    /**
     * Returns the same toolbar instance as getToolbar.
     */
    public ToolBarPanel getToolBar()
    {
        return toolbar;
    }

    /**
     * Toolbar order is search, collapse all, expand all, the grouping toggle, Add Parameter and
     * Refresh, with separators between groups. refreshAll runs last, once every item has been
     * added.
     */
    private void createToolbar()
    {
        toolbar = new ToolBarPanel(ViewType2.IP_PACKAGER_VIEW, source);
        toolbar.setOrientation(SwingConstants.HORIZONTAL);
        createSearchAction(this, toolbar, this, "_parameterFacetTable");
        // A single action instance serves both the collapse and the expand button.
        PackagerObjectTable.ExpandCollapseAction expandCollapseAction = new PackagerObjectTable.ExpandCollapseAction();
        collapseAllButton = toolbar.addNamedButton("collapse_all", "Collapse All", PAResource3.ParameterFacetTable_COLLAPSE_ALL, this, expandCollapseAction, "_parameterFacetTable");
        expandAllButton = toolbar.addNamedButton("expand_all", "Expand All", PAResource3.ParameterFacetTable_EXPAND_ALL, this, expandCollapseAction, "_parameterFacetTable");
        toolbar.addSeparator();
        // The toggle shows as selected when groupByType is false, that is, when the group nodes
        // are shown.
        toolbar.addActionItem(new GroupByTypeAction(), this, "_parameterFacetTable").setSelected(!groupByType);
        toolbar.addSeparator();
        ResourceJideButton addParameterButton = new ResourceJideButton(Icons.ADD.getIcon(), "Add Parameter", PAResource3.ParameterFacetTable_ADD_PARAMETER);
        // Opens the add dialog. The same path is reached from the context menu's Add item.
        addParameterButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event)
            {
                addParameter();
            }

        });
        toolbar.addButton(addParameterButton);
        toolbar.addSeparator();
        String refreshLabel = "Refresh";
        toolbar.addLargeAction(RefreshAction.createIconRefreshAction(source, this), PAResource3.ParameterFacetTable_REFRESH);
        toolbar.refreshAll();
    }

    /**
     * Returns the same field as getToolBar.
     */
    public ToolBarPanel getToolbar()
    {
        return toolbar;
    }

    /**
     * Builds two column lists, one from the properties of a fresh UserParameter and one from a
     * fresh HdlParameter. In each list the "name" column comes first and hidden columns are left
     * out. Example: properties type, name, a hidden one, value give the columns name, type, value.
     * Both lists go into a new MergedColumnModel, with an empty first list, which replaces
     * treeModel and is installed with setModel4.
     */
    @Override
    protected void buildColumns(List<? extends CoreObject> list)
    {
        FieldCollection fields = new FieldCollection();
        ArrayList userColumns = new ArrayList();
        PropertyCollector.collectProperties(new UserParameter(), fields);
        PropertyIterator iterator = fields.getIterator();
        // Runs until the iterator is exhausted. The break is the only exit.
        do
        {
            if (!iterator.hasNext())
                break;
            ColumnDescriptor descriptor = iterator.next();
            // The "name" descriptor skips the hidden check through continue, so it is kept even
            // when hidden. If a second "name" appeared, it would take index 0 in front of the
            // first.
            if (descriptor.getName().equals("name"))
            {
                userColumns.add(0, descriptor);
                continue;
            }
            if (!descriptor.isHidden())
                userColumns.add(descriptor);
        } while (true);
        ArrayList hdlColumns = new ArrayList();
        // Empties the collection so it can be reused. Descriptors already added to userColumns
        // stay in that list.
        fields.clear();
        PropertyCollector.collectProperties(new HdlParameter(), fields);
        PropertyIterator iterator2 = fields.getIterator();
        do
        {
            if (!iterator2.hasNext())
                break;
            ColumnDescriptor descriptor = iterator2.next();
            if (descriptor.getName().equals("name"))
            {
                hdlColumns.add(0, descriptor);
                continue;
            }
            if (!descriptor.isHidden())
                hdlColumns.add(descriptor);
        } while (true);
        // Both column lists go into the model, so one row can show user-parameter and
        // HDL-parameter columns.
        treeModel = new MergedColumnModel(this, new ArrayList(), userColumns, hdlColumns);
        setModel4(treeModel);
    }

    /**
     * Opens the editor for the first selected object, and only when the row under the last mouse
     * event is itself selected. A click that lands on an unselected row does nothing.
     */
    @Override
    protected void onClicked()
    {
        MouseEvent event = table3.getLastMouseEvent();
        int rowAtPoint = table3.rowAtPoint(event.getPoint());
        if (!table3.isRowSelected(rowAtPoint))
        {
            return;
        } else
        {
            editObject(selectionState.getFirstSelected());
            return;
        }
    }

    /**
     * Only loads the flat-list setting, defaulting to false. The columns and model are set up in
     * buildColumns.
     */
    @Override
    public void createTableModel()
    {
        groupByType = ColorScheme.getInstance().getBooleanSetting("PACKAGER_FLAT_PARAMETER_LIST", false);
    }

    @Override
    protected String getTitle()
    {
        return "IPCustomizationParameterTable";
    }

    /**
     * Called again on add events and on regrouping, so it starts with onCleanup before any rows
     * are added. Both group nodes are created each time, but each is attached only under the
     * conditions below.
     */
    @Override
    public void populate()
    {
        onCleanup();
        Component2 ip = view.getCurrentIp();
        PropertyRowNode customizationNode = new PropertyRowNode(treeModel, "Customization Parameters");
        PropertyRowNode hiddenNode = new PropertyRowNode(treeModel, "Hidden Parameters");
        // With no GUI data, no parameter can be matched to a GUI entry, so every user parameter
        // lands in the hidden group.
        HACGCGuiData data = GuiDataLoader.loadGuiData(ip);
        if (data == null)
        {
            for (UserParameter param : PageHelper.getUserParameters(ip))
            {
                MergedRowNode paramNode = new MergedRowNode(treeModel, param);
                // A null parent puts the row at top level. This is how flat mode drops the groups.
                addRowAfter(groupByType ? null : hiddenNode, paramNode);
            }

        } else
        {
            for (UserParameter param : PageHelper.getUserParameters(ip))
            {
                MergedRowNode paramNode = new MergedRowNode(treeModel, param);
                // Matching is by parameter name only. Example: with GUI entries for A and B, user
                // parameters A, B, C put A and B under Customization and C under Hidden.
                if (data.getGuiParam(param.getName(), false) != null)
                    addRowAfter(groupByType ? null : customizationNode, paramNode);
                else
                    addRowAfter(groupByType ? null : hiddenNode, paramNode);
            }

        }
        // In grouped mode the Customization node is added even when it has no children.
        if (!groupByType)
            addRowAfter((TreeRow)null, customizationNode);
        customizationNode.setExpanded(true);
        // The Hidden node is added only when it holds rows, and it starts collapsed. In flat mode
        // no row is given it as parent, so it stays out of the tree.
        if (hiddenNode.hasChildren())
        {
            addRowAfter((TreeRow)null, hiddenNode);
            hiddenNode.setExpanded(false);
        }
    }

    /**
     * Menu order is Edit, Add, Remove, Import, then the base class's items, with separators
     * between groups. A new ParameterContextMenu is built from the current selection each time the
     * popup is filled.
     */
    @Override
    protected void populateMenu(JPopupMenu menu)
    {
        ParameterContextMenu contextMenu = new ParameterContextMenu(source, selectionState.getSelectedObjects());
        menu.add(contextMenu.getEditItem());
        menu.addSeparator();
        menu.add(contextMenu.getAddItem());
        menu.add(contextMenu.getRemoveItem());
        menu.addSeparator();
        menu.add(contextMenu.getImportItem());
        menu.addSeparator();
        super.populateMenu(menu);
    }

    /**
     * The base class handles every event first. Events whose selection names a parent component
     * other than this project's then stop here. Add and change wait for the post event and are
     * skipped while any packager dialog is visible. Delete acts on the event before the deletion,
     * while the object can still be found by name, and is not gated on dialogs.
     */
    @Override
    public void handleTclEvent(TclEvent event)
    {
        PackagerSelection selection = new PackagerSelection(event);
        super.handleTclEvent(event);
        if (selection.hasComponentParent() && !selection.matchesComponent(getProject()))
            return;
        switch ((EventType)event.getType())
        {
        case PACKAGER_OBJECT_ADD:
            if (IpPackagerView.isAnyDialogVisible())
                return;
            if (event.isPostEvent() && (selection.getSecondaryType() == ComponentElementType.USER_PARAMETER || selection.getSecondaryType() == ComponentElementType.HDL_PARAMETER))
            {
                // A parameter add rebuilds the whole tree, because the new row's group depends on
                // the GUI data.
                expandTreeModel();
                populate();
                collapseTreeModel();
            }
            break;

        case PACKAGER_OBJECT_CHANGE:
            if (IpPackagerView.isAnyDialogVisible())
                return;
            if (event.isPostEvent() && (selection.getSecondaryType() == ComponentElementType.USER_PARAMETER || selection.getSecondaryType() == ComponentElementType.HDL_PARAMETER))
            {
                expandTreeModel();
                // A name that is not found gives a negative index, and an index past the model's
                // rows also fails the check. Both fall back to fireTableDataChanged, which
                // repaints every row instead of one.
                int rowIndex = indexOfRowByName(selection.getSecondary().getName());
                if (rowIndex > -1 && rowIndex < treeModel.getRowCount())
                    treeModel.fireTableRowsUpdated(rowIndex, rowIndex);
                else
                    treeModel.fireTableDataChanged();
                collapseTreeModel();
            }
            break;

        case PACKAGER_OBJECT_DELETE:
            if (event.isNotPostEvent() && (selection.getSecondaryType() == ComponentElementType.USER_PARAMETER || selection.getSecondaryType() == ComponentElementType.HDL_PARAMETER))
            {
                expandTreeModel();
                PropertyRowNode node = findRowByName(selection.getSecondary().getName());
                // The tree is collapsed again only when a matching row was found and removed.
                if (node != null)
                {
                    removeRow(node);
                    collapseTreeModel();
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * Expansion events need no handling in this table.
     */
    @Override
    public void treeExpanded(TreeExpansionEvent treeexpansionevent)
    {
    }

    /**
     * Collapse events need no handling in this table.
     */
    @Override
    public void treeCollapsed(TreeExpansionEvent treeexpansionevent)
    {
    }

    /**
     * Expands first when flag equals groupByType. Root handles show only in grouped mode, and only
     * grouped mode collapses after populate. Example: GroupByTypeAction switches to flat, so
     * groupByType is true and flag is true; the tree expands, handles are hidden, rows are rebuilt
     * without groups, and nothing is collapsed.
     */
    void applyGrouping(boolean flag)
    {
        if (flag && groupByType || !flag && !groupByType)
            expandTreeModel();
        table3.setShowsRootHandles(!groupByType);
        populate();
        if (!groupByType)
            collapseTreeModel();
        reselectParameters();
    }

    /**
     * Selects every CoreParameter in the table and scrolls to the smallest non-negative row index
     * among them. 0x7fffffff (Integer.MAX_VALUE) means no row was found yet. Example: indices 5,
     * -1 and 2 scroll to row 2; if no parameter has a valid index, nothing scrolls. Does nothing
     * when auto-select is off.
     */
    void reselectParameters()
    {
        if (!isAutoSelectEnabled())
            return;
        int firstIndex = 0x7fffffff;
        for (SelectableObject t : getAllObjects())
        {
            if (t != null && (t instanceof CoreParameter))
            {
                selectObject(t);
                int index = getObjectIndex(t);
                if (index < firstIndex && index > -1)
                    firstIndex = index;
            }
        }

        if (firstIndex < 0x7fffffff)
            scrollToRow(firstIndex);
    }

    /**
     * Pairs an HDL parameter with the user parameter of the same name, or the other way round,
     * through the project. Returns without a dialog when neither is set, for example for a null or
     * non-parameter object. The dialog always receives userParameter, which is null for an HDL
     * parameter with no user parameter of that name. The selection change is announced before the
     * dialog opens, and refresh11 runs after showCentered returns.
     */
    private void editObject(SelectableObject t)
    {
        HdlParameter hdlParameter = null;
        UserParameter userParameter = null;
        if (t instanceof HdlParameter)
        {
            hdlParameter = (HdlParameter)t;
            userParameter = getProject().getUserParameter(hdlParameter.getName());
        }
        if (t instanceof UserParameter)
        {
            userParameter = (UserParameter)t;
            hdlParameter = getProject().findHdlParameter(userParameter.getName());
        }
        if (hdlParameter == null && userParameter == null)
        {
            return;
        } else
        {
            EditParameterDialog dialog = new EditParameterDialog(view, userParameter);
            view.getViewContext().getProjectData().getSelection().notifyChanged(t, this);
            dialog.showCentered();
            refresh11();
            return;
        }
    }

    /**
     * A new dialog is built on every call. Validation and creation happen in its submit.
     */
    private void addParameter()
    {
        (new AddParameterDialog()).showCentered();
    }

    /**
     * Flips between grouped and flat lists, rebuilds through applyGrouping(true), then enables
     * expand and collapse only while groups are shown.
     */
    private class GroupByTypeAction extends AbstractAction
    {

        @Override
        public void actionPerformed(ActionEvent event)
        {
            groupByType = !groupByType;
            applyGrouping(true);
            expandAllButton.setEnabled(!groupByType);
            collapseAllButton.setEnabled(!groupByType);
        }

        private GroupByTypeAction()
        {
            String description = "Group by Parameter Type";
            // These keys are the string values of the Swing Action constants for the command key,
            // small icon and long and short descriptions. The long and short descriptions share
            // one tooltip text.
            putValue("ActionCommandKey", "Group");
            putValue("SmallIcon", Icons.GROUP_BY_TYPE.getIcon());
            String tip = ToolTipUtils.buildTip("Group", PAResource3.ParameterFacetTable_GROUP_BY_PARAMETER_TYPE);
            putValue("LongDescription", tip);
            putValue("ShortDescription", tip);
        }

    }

    /**
     * Holds the six menu items, builds them in onInit and sets their enabled state from the
     * objects in dataModel, which comes from the base builder.
     */
    private class ParameterContextMenu extends HighlightMenuBuilder
    {

        /**
         * True when any IP_PARAMETER object is an HDL parameter that has no user parameter of the
         * same name. The loop does not stop at the first match, but the result is the same.
         */
        private boolean hasHiddenHdlParameter()
        {
            boolean retval = false;
            for (SelectableObject obj : dataModel.getObjectsOfType(ObjectType.IP_PARAMETER))
                if ((obj instanceof HdlParameter) && ParameterFacetTable.this.getProject().getUserParameter(obj.getName()) == null)
                    retval = true;

            return retval;
        }

        /**
         * True when any IP_PARAMETER object is a user parameter that has an HDL parameter of the
         * same name.
         */
        private boolean hasVisibleUserParameter()
        {
            boolean retval = false;
            for (SelectableObject obj : dataModel.getObjectsOfType(ObjectType.IP_PARAMETER))
                if ((obj instanceof UserParameter) && ParameterFacetTable.this.getProject().findHdlParameter(obj.getName()) != null)
                    retval = true;

            return retval;
        }

        /**
         * Remove and Edit need at least one parameter. Show needs an HDL-only parameter and Hide
         * needs a user parameter backed by HDL.
         */
        private void updateEnabledStates()
        {
            boolean hasParameters = dataModel.getObjectsOfType(ObjectType.IP_PARAMETER).size() > 0;
            removeItem.setEnabled(hasParameters);
            editItem.setEnabled(hasParameters);
            showItem.setEnabled(hasHiddenHdlParameter());
            hideItem.setEnabled(hasVisibleUserParameter());
        }

        public ResourceMenuItem getImportItem()
        {
            return importItem;
        }

        public ResourceMenuItem getRemoveItem()
        {
            return removeItem;
        }

        public ResourceMenuItem getShowItem()
        {
            return showItem;
        }

        public ResourceMenuItem getHideItem()
        {
            return hideItem;
        }

        public ResourceMenuItem getEditItem()
        {
            return editItem;
        }

        public ResourceMenuItem getAddItem()
        {
            return addItem;
        }

        /**
         * Every item is created before updateEnabledStates runs, because that method sets the
         * enabled state of removeItem, editItem, showItem and hideItem.
         */
        @Override
        protected void onInit()
        {
            String addLabel = "Add Parameter";
            addItem = new ResourceMenuItem(new AddParameterAction(view), PAResource3.ParameterFacetTable_ADD_PARAMETER);
            // Import comes from a command id, while the other items wrap local actions.
            importItem = createItem(CommandId.PACKAGER_PARAMETER_IMPORT);
            String removeLabel = "Remove Parameter";
            removeItem = new ResourceMenuItem(new RemoveParameterAction(view), PAResource3.ParameterFacetTable_REMOVE_PARAMETER);
            String showLabel = "Show in IP GUI";
            showItem = new ResourceMenuItem(new ShowInGuiAction(view), PAResource3.ParameterFacetTable_SHOW_IN_IP_GUI);
            String hideLabel = "Hide in IP GUI";
            hideItem = new ResourceMenuItem(new HideInGuiAction(view), PAResource3.ParameterFacetTable_HIDE_IN_IP_GUI);
            String editLabel = "Edit Parameter";
            editItem = new ResourceMenuItem(new EditParameterAction(view), PAResource3.ParameterFacetTable_EDIT_PARAMETER);
            updateEnabledStates();
        }

        private ResourceMenuItem addItem;
        private ResourceMenuItem importItem;
        private ResourceMenuItem removeItem;
        private ResourceMenuItem showItem;
        private ResourceMenuItem hideItem;
        private ResourceMenuItem editItem;

        private ParameterContextMenu(ProjectDesignWindow designWindow, Collection<? extends SelectableObject> objects)
        {
            super(designWindow, objects);
        }

        /**
         * Edits the first IP_PARAMETER object of the document. editObject returns without a dialog
         * when none is found.
         */
        private class EditParameterAction extends DocumentAction
        {

            @Override
            public void actionPerformed(ActionEvent event)
            {
                SelectableObject t = getDocument().getFirstObjectOfType(ObjectType.IP_PARAMETER);
                ParameterFacetTable.this.editObject(t);
            }

            private EditParameterAction(ProjectDesignWindow designWindow)
            {
                super("Edit Parameter...", designWindow, PAResource3.ParameterFacetTable_EDIT_PARAMETER);
                String label = "Edit Parameter";
            }
        }

        /**
         * Runs in a ProgressDialog, which calls runTask and refreshes the table on each progress
         * callback.
         */
        private class HideInGuiAction extends DocumentAction
        {

            @Override
            public void actionPerformed(ActionEvent event)
            {
                (new ProgressDialog(ParameterFacetTable.this.view.getWindow(), new MessageDialogBase(ParameterContextMenu.this.view) {

                    @Override
                    public String getDialogTitle()
                    {
                        return "Switching Parameter Visibility";
                    }

                    @Override
                    public String getStatusText()
                    {
                        return "Making parameters hidden...";
                    }

                    @Override
                    public void runTask()
                    {
                        super.runTask();
                        // The facet is added to the project through the IP manager only when both
                        // the project and the facet are present.
                        if (HideInGuiAction.this.getProject() != null && HideInGuiAction.this.getFacet() != null)
                        {
                            HideInGuiAction.this.getProject().getIpMgr().addToProject(HideInGuiAction.this.getFacet());
                        }
                        for (SelectableObject t : HideInGuiAction.this.getObjectsOfType(ObjectType.IP_PARAMETER))
                            if (t instanceof UserParameter)
                            {
                                UserParameter userParameter = (UserParameter)t;
                            }

                    }

                    @Override
                    public void onProgress(int queryType)
                    {
                        super.onProgress(queryType);
                        // Each progress step reloads the table, so visibility changes show up as
                        // they happen.
                        ParameterFacetTable.this.refresh11();
                    }

                }
)).start();
            }

            private HideInGuiAction(ProjectDesignWindow designWindow)
            {
                super("Hide in IP GUI", designWindow, PAResource3.ParameterFacetTable_REMOVE_USER_PARAMETER_SO_THAT_IT);
                String label = "Remove the user parameter so that it is no longer available to the customer";
            }
        }

        /**
         * Runs in a ProgressDialog. Each HDL parameter among the objects is made visible as a
         * model parameter, and the table refreshes on each progress callback.
         */
        private class ShowInGuiAction extends DocumentAction
        {

            @Override
            public void actionPerformed(ActionEvent event)
            {
                (new ProgressDialog(ParameterFacetTable.this.view.getWindow(), new MessageDialogBase(ParameterContextMenu.this.view) {

                    @Override
                    public String getDialogTitle()
                    {
                        return "Switching Parameter Visibility";
                    }

                    @Override
                    public String getStatusText()
                    {
                        return "Making parameters visible...";
                    }

                    @Override
                    public void runTask()
                    {
                        super.runTask();
                        // Only HdlParameter objects are acted on. Other parameter objects are
                        // passed over.
                        for (SelectableObject t : ShowInGuiAction.this.getObjectsOfType(ObjectType.IP_PARAMETER))
                            if (t instanceof HdlParameter)
                            {
                                HdlParameter hdlParameter = (HdlParameter)t;
                                MiscCommands.setModelParameterVisible(hdlParameter);
                            }

                    }

                    @Override
                    public void onProgress(int queryType)
                    {
                        super.onProgress(queryType);
                        ParameterFacetTable.this.refresh11();
                    }

                }
)).start();
            }

            private ShowInGuiAction(ProjectDesignWindow designWindow)
            {
                super("Show in IP GUI", designWindow, PAResource3.ParameterFacetTable_CREATE_USER_PARAMETER_THATS_VISIBLE);
                String label = "Create user parameter that's visible and available to customize by the customer";
            }
        }

        /**
         * Removes each selected IP_PARAMETER object according to the element type decoded from its
         * code. Every such object must be a CoreParameter or the cast fails. The change is
         * announced for each object, even when its code maps to neither HDL nor user parameter and
         * nothing is removed.
         */
        private class RemoveParameterAction extends DocumentAction
        {

            @Override
            public void actionPerformed(ActionEvent event)
            {
                for (SelectableObject t : getSelectedObjectsOfType(ObjectType.IP_PARAMETER))
                {
                    CoreParameter coreParameter = (CoreParameter)t;
                    ComponentElementType type = ComponentElementType.fromCode(coreParameter.getElementCode());
                    if (type == ComponentElementType.HDL_PARAMETER)
                        PackagerActions.removeHdlParameter(((HdlParameter)coreParameter).getComponent(), coreParameter.getName());
                    if (type == ComponentElementType.USER_PARAMETER)
                        PackagerActions.removeUserParameter(((UserParameter)coreParameter).getComponent(), coreParameter.getName());
                    ParameterContextMenu.this.dataModel.notifyChanged(t, ParameterFacetTable.this);
                }

            }

            private RemoveParameterAction(ProjectDesignWindow designWindow)
            {
                super("Remove Parameter", designWindow, PAResource3.ParameterFacetTable_REMOVE_PARAMETER);
                String label = "Remove Parameter";
            }
        }

        /**
         * Shares addParameter with the toolbar button, so both open the same dialog.
         */
        private class AddParameterAction extends DocumentAction
        {

            @Override
            public void actionPerformed(ActionEvent event)
            {
                ParameterFacetTable.this.addParameter();
            }

            private AddParameterAction(ProjectDesignWindow designWindow)
            {
                super("Add Parameter...", designWindow, PAResource3.ParameterFacetTable_ADD_PARAMETER);
                String label = "Add Parameter";
            }
        }

    }

    /**
     * Asks for a name, checks it, and then creates a user parameter on the current IP. The new
     * parameter's value source is set to USER, it is added to the GUI data with an empty pair
     * list, and it is opened in the edit dialog. If the name is rejected, an error is shown and no
     * parameter is created.
     */
    private class AddParameterDialog extends StandardDialog2
    {

        @Override
        protected String getTitleText()
        {
            return "Provide parameter name that needs to be added.";
        }

        @Override
        protected Component createBodyComponent()
        {
            FormPanel panel = new FormPanel();
            // The field sits in form row 0, column 0, with an empty starting text.
            nameField = panel.addTextFieldWithLabel(0, 0, "Name:", "", PAResource3.ParameterFacetTable_NAME, true, true);
            return panel;
        }

        public String getParameterName()
        {
            return nameField.getText();
        }

        @Override
        public void submit()
        {
            String parameterName = getParameterName();
            // A name must be non-blank and pass Utils.isValidIdentifier. A blank entry such as "
            // " gets the short message, and any other rejected entry gets a message that quotes
            // it.
            if (StringUtils2.isNonBlank(parameterName) && Utils.isValidIdentifier(parameterName))
            {
                // Spaces become underscores before creation, and the same replacement is applied
                // again to the name sent to MiscCommands.addParameter.
                String normalizedName = parameterName.replace(' ', '_');
                // super.submit runs before the parameter is created, so the creation calls come
                // after the base submit.
                super.submit();
                UserParameter parameter = PackagerActions.addUserParameter(ParameterFacetTable.this.view.getCurrentIp(), normalizedName);
                // Nothing more happens if addUserParameter returns null: no GUI entry is added and
                // no editor opens.
                if (parameter != null)
                {
                    UserParameterCommands.setValueResolveType(parameter, PackagerEnums.ValueSource.USER.getLabel());
                    MiscCommands.addParameter(parameter.getName().replaceAll(" ", "_"), null, ParameterFacetTable.this.getProject(), new HACGCVectorPairStrStr());
                    ParameterFacetTable.this.editObject(parameter);
                }
            } else
            {
                String message;
                if (!StringUtils2.isNonBlank(parameterName))
                    message = "Please provide a valid parameter name";
                else
                    message = (new StringBuilder()).append("The parameter name '").append(parameterName).append("' is not a valid name. It should not contain any whitespace, special characters or start with a numeric value.").toString();
                HOptionPane.showTranslated(this, message, "Invalid Parameter Name", JOptionPane.ERROR_MESSAGE);
            }
        }

        /**
         * Assigned only in createBodyComponent, so getParameterName depends on that method having
         * run.
         */
        private ResourceTextField nameField;

        /**
         * init runs after the base constructor, once the owner table and title are set.
         */
        public AddParameterDialog()
        {
            super(ParameterFacetTable.this, "Add Parameter");
            init();
        }
    }

}
