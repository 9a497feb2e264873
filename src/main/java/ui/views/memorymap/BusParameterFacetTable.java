/*
 * Swing panel for the IP packager view that shows the parameters of one bus interface in a tree
 * table. Each parameter goes under one of three group rows, Overridden, User Set or Optional,
 * decided by looking up the bus type key and the parameter name in ParameterAbstractionMap.
 * setBusInterface stores the bus and calls populate, which clears the rows and rebuilds the
 * groups; a null bus leaves the table empty. A vertical toolbar, a context menu and clicks drive
 * searching, expanding, adding, renaming, removing and refreshing through PackagerActions and
 * BusParameterCommands. handleTclEvent passes packager events about the current bus interface to
 * the superclass and clears the table when that bus interface is deleted.
 */
package ui.views.memorymap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.coregen.BusInterface;
import ui.data.coregen.BusParameter;
import ui.data.coregen.ParameterAbstraction;
import ui.data.coregen.ParameterAbstractionMap;
import ui.data.coregen.ParameterDefinition;
import ui.data.coregen.ParameterFacet;
import ui.data.coregen.ParameterFacets;
import ui.data.coregen.ParameterIterator;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.hacgp.BusParameterCommands;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.resources.PaResource;
import ui.utils.NotesLabel;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.packager.IpPackagerView;
import ui.views.action.DocumentAction;
import ui.views.action.RefreshAction;
import ui.views.design.tree.PropertyRowNode;

public class BusParameterFacetTable extends PackagerObjectTable {

    /**
     * The twenty-five facets, in this order, go to the superclass constructor along with a
     * one-element list holding a fresh BusParameter.
     */
    private static final List<ParameterFacet> PARAMETER_FACETS = Arrays.asList(ParameterFacets.firstFacet(), ParameterFacets.secondFacet(), ParameterFacets.thirdFacet(), ParameterFacets.fourthFacet(), ParameterFacets.fifthFacet(), ParameterFacets.sixthFacet(), ParameterFacets.seventhFacet(), ParameterFacets.eighthFacet(), ParameterFacets.ninthFacet(), ParameterFacets.tenthFacet(), ParameterFacets.eleventhFacet(), ParameterFacets.twelfthFacet(), ParameterFacets.thirteenthFacet(), ParameterFacets.fourteenthFacet(), ParameterFacets.fifteenthFacet(), ParameterFacets.sixteenthFacet(), ParameterFacets.seventeenthFacet(), ParameterFacets.eighteenthFacet(), ParameterFacets.nineteenthFacet(), ParameterFacets.twentiethFacet(), ParameterFacets.twentyFirstFacet(), ParameterFacets.twentySecondFacet(), ParameterFacets.twentyThirdFacet(), ParameterFacets.twentyFourthFacet(), ParameterFacets.twentyFifthFacet());

    /**
     * One key shared by the search action and both expand/collapse buttons, which ties them to
     * this table.
     */
    private static final String TABLE_KEY = "_busParameterFacetTable";
    /**
     * These three labels name the group rows and are also how listParameterNames finds those rows,
     * so renaming one changes both.
     */
    private static final String OVERRIDDEN_LABEL = "Overridden";
    private static final String USER_SET_LABEL = "User Set";
    private static final String OPTIONAL_LABEL = "Optional";
    private static final String NOTE_TEXT = "Note: Parameters presented in the table above will override the values normally calculated by the software. It is recommended that you only set appropriate values for the parameters in the Required User Setting section.";

    private ToolBarPanel parameterTable;
    private BusInterface busInterface;

    private NotesLabel noteComponent;

    /**
     * The order matters: the superclass must exist before initTable uses table3, and createNote
     * must run before noteComponent is added, or a null component would be added at the south.
     */
    public BusParameterFacetTable(final ProjectDesignWindow source, final IpPackagerView designView) {
        super(source, designView, Arrays.asList(new BusParameter()), PARAMETER_FACETS, PaResource.BusParameterFacetTable_BUS_PARAMETER_FACET_TABLE);
        createNote();
        initTable();
        this.add(noteComponent, BorderLayout.SOUTH);
    }

    public ToolBarPanel getParameterTable() {
        return parameterTable;
    }

    private void createNote() {
        MultilineBindingLabel label = new MultilineBindingLabel();
        label.setText(NOTE_TEXT);
        this.noteComponent = new NotesLabel(label);
    }

    /**
     * Creates the tool bar with the table actions
     */
    private void initTable() {
        // The toolbar is not added to this panel here; it is exposed through getParameterTable.
        parameterTable = new ToolBarPanel(ViewType2.IP_PACKAGER_VIEW, source);
        parameterTable.setOrientation(SwingConstants.VERTICAL);
        createSearchAction(this, parameterTable, this, TABLE_KEY);
        // Both buttons use ExpandCollapseAction, which expands only when the event's action
        // command equals "expand_all" and collapses for any other command.
        parameterTable.addNamedButton("collapse_all", "Collapse All", PaResource.BusParameterFacetTable_COLLAPSE_ALL, this, new ExpandCollapseAction(table3), TABLE_KEY);
        parameterTable.addNamedButton("expand_all", "Expand All", PaResource.BusParameterFacetTable_EXPAND_ALL, this, new ExpandCollapseAction(table3), TABLE_KEY);
        parameterTable.addSeparator();

        // Passing true makes this the toolbar variant, with an add icon and no text name.
        parameterTable.addLargeAction(new AddRecommendedParameterAction(source, true), PaResource.BusParameterFacetTable_ADD_RECOMMENDED_PARAMETER);
        parameterTable.addSeparator();

        parameterTable.addLargeAction(RefreshAction.createIconRefreshAction(source, this), PaResource.BusParameterFacetTable_REFRESH_TABLE);
        parameterTable.addSeparator();

        // the Info toggle shows or hides the note below the table
        final ResourceToggleButton infoToggle = parameterTable.addNamedToggle("Info", Icons.INFORMATION, "Info", PaResource.BusParameterFacetTable_INFO);
        // Starts selected; each click then sets the note's visibility to the toggle's new state.
        infoToggle.setSelected(true);
        infoToggle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                noteComponent.setVisible(infoToggle.isSelected());
            }
        });
    }

    /**
     * @return bus currently being edited
     */
    BusInterface getBusInterface() {
        return busInterface;
    }

    /**
     * Sets the bus interface being edited and repopulates the table
     */
    public void setBusInterface(final BusInterface _busInterface) {
        // No null check: passing null clears the table, because populate returns right after
        // onCleanup.
        this.busInterface = _busInterface;
        populate();
    }

    @Override
    protected void onRefreshView() {
        super.onRefreshView();

    }

    @Override
    protected String getTitle() {
        return "IP_BusParameter_FacetTable";
    }

    @Override
    public void populate() {
        // Cleanup comes first so rows from a previously shown bus never pile up, and a null bus
        // still ends with an empty table.
        onCleanup();
        if (getBusInterface() == null) {
            return;
        }
        // The three group nodes are always created and added, even when a group ends up with no
        // children.
        PropertyRowNode overRiddenRowNode = new PropertyRowNode(treeModel, OVERRIDDEN_LABEL);
        PropertyRowNode userSetRowNode = new PropertyRowNode(treeModel, USER_SET_LABEL);
        PropertyRowNode optionalRowNode = new PropertyRowNode(treeModel, OPTIONAL_LABEL);
        // sort the parameters into the user set, overridden and optional groups
        for (final ParameterIterator paramItr = getBusInterface().getAllBusParameter().iterator(); paramItr.hasNext();) {
            BusParameter bp = paramItr.next();
            // User Set is checked before Overridden, so a parameter that matches both goes under
            // User Set only; anything matching neither goes under Optional.
            if (ParameterAbstractionMap.isUserSet(busInterface.getBusTypeVlnv().getKey(), bp.getName())) {
                addRowAfter(userSetRowNode, new PropertyRowNode(treeModel, bp));
            } else if (ParameterAbstractionMap.isOverridden(busInterface.getBusTypeVlnv().getKey(), bp.getName())) {
                addRowAfter(overRiddenRowNode, new PropertyRowNode(treeModel, bp));
            } else {
                addRowAfter(optionalRowNode, new PropertyRowNode(treeModel, bp));
            }
        }
        // The groups are attached with a null anchor only after every parameter has been placed
        // under them.
        addRowAfter((TreeRow) null, overRiddenRowNode);
        addRowAfter((TreeRow) null, userSetRowNode);
        addRowAfter((TreeRow) null, optionalRowNode);
        expandFirstLevel();
        reloadRows();
    }
 
    /**
     * Returns the names of the children of every row whose name matches one of the three group
     * labels, in row order and then child order. The list is empty when no bus is set.
     */
    public ArrayList<String> listParameterNames() {
    	ArrayList<String> list = new ArrayList<String>();
    	if (getBusInterface() != null) {
    		for (int i = 0; i < treeModel.getRowCount(); i++) {
    			if (((TreeRow) treeModel.getRowAt(i)).getName().equals(OVERRIDDEN_LABEL) || ((TreeRow) treeModel.getRowAt(i)).getName().equals(USER_SET_LABEL) || ((TreeRow) treeModel.getRowAt(i)).getName().equals(OPTIONAL_LABEL)) {
    				PropertyRowNode node = (PropertyRowNode) treeModel.getRowAt(i);
    				for (int j = 0; j < node.getChildrenCount(); j++) {
    					list.add(((PropertyRowNode) node.getChildAt(j)).getName());
    				}
    			}
    		}
    	}
    	return list;
    }

    @Override
    protected void onClicked() {
        // A click opens the rename dialog, which does nothing unless there is a bus and the
        // primary selection is a BusParameter.
        editParameterName();
    }

    @Override
    protected void populateMenu(final JPopupMenu menu) {
        // A new BusParameterActions is built on each menu opening, so the enabled states reflect
        // the current bus and selection. Add and Remove are always listed. Edit is listed only for
        // a single selected BusParameter, and Add Recommended only when the bus has a parameter
        // definition.
        final BusParameterActions buttons = new BusParameterActions(source, selectionState.getSelectedObjects());
        addMenuItem(menu, buttons.getAddButton());
        final SelectableObject primary = selectionState.getPrimarySelection();
        if (selectionState.getSelectedObjects().size() == 1 && primary instanceof BusParameter) {
            addMenuItem(menu, buttons.getEditButton());
        }
        if (busInterface != null && busInterface.findParameterDefinition() != null) {
            addMenuItem(menu, buttons.getAddRecommendedButton());
        }
        addMenuItem(menu, buttons.getRemoveButton());
        menu.addSeparator();
        super.populateMenu(menu);
    }

    /**
     * Edits the parameter name
     */
    private void editParameterName() {
        if (getBusInterface() == null) {
            return;
        }
        final SelectableObject primary = selectionState.getPrimarySelection();
        if (!(primary instanceof BusParameter)) {
            return;
        }
        final BusParameter desc = (BusParameter) primary;
        // Opens the rename dialog on the selected parameter; the rename itself happens in the
        // dialog's submit.
        new BusParameterNameDialog(this, "Edit Bus Parameter Name", desc).showCentered();
    }

    // =============================================================================
    // PUBLIC - TclListener Methods
    // =============================================================================

    @Override
    public void handleTclEvent(final TclEvent e) {
        // Only the three packager object events are handled; all others are ignored.
        switch ((EventType) e.getType()) {
            case PACKAGER_OBJECT_ADD:
            case PACKAGER_OBJECT_CHANGE:
            case PACKAGER_OBJECT_DELETE:
                if (getBusInterface() == null) {
                    return;
                }
                final PackagerSelection sel = new PackagerSelection(e);
                // The event is passed on only when it belongs to this project, its primary element
                // is a bus interface and that element's name equals the current bus name; matching
                // is by name, not identity.
                if (sel.matchesComponent(getProject()) && sel.getPrimaryType() == ComponentElementType.BUS_INTERFACE && sel.getPrimary().getName().equals(getBusInterface().getName())) {
                    super.handleTclEvent(e);
                }

                // If this bus interface is being deleted, clear the Parameter Table.
                if (sel.matchesComponent(getProject()) && sel.getSecondaryType() == ComponentElementType.BUS_INTERFACE && sel.getSecondary().getName().equals(getBusInterface().getName()) && e.isNotPostEvent() && e.getType() == EventType.PACKAGER_OBJECT_DELETE) {
                    // This runs only for the pre-event of a delete whose secondary element is this
                    // bus interface. Setting null makes populate clear every row. The same event
                    // may already have been passed to the superclass above.
                    final BusInterface busIntf = null;
                    setBusInterface(busIntf);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Modal-style form with a single text field for renaming one BusParameter. The title passed in
     * is kept for the error popup, while the header text comes from getTitleText.
     */
    private static class BusParameterNameDialog extends StandardDialog2 {
        private ResourceTextField nameField;
        private BusParameter busParameter;
        /**
         * Holds the title given to the constructor and reused as the title of the invalid-name
         * message.
         */
        private String m_title;

        public BusParameterNameDialog(final Component parent, final String title, final BusParameter busParameter) {
            super(parent, title);
            this.busParameter = busParameter;
            this.m_title = title;
        }

        @Override
        protected String getTitleText() {
            return "Edit Bus Parameter Name.";
        }

        @Override
        protected Component createBodyComponent() {
            // Name
            final FormPanel formPanel = new FormPanel();
            // Puts the label in row 0 and the name field, prefilled with the current name, in row
            // 1.
            int row = 0;
            formPanel.addComponentRow(row, 0, new RecordableLabel("Name:"), false);
            nameField = new ResourceTextField(busParameter.getName(), PaResource.BusParameterFacetTable_NAME);
            formPanel.addComponentRow(++row, 0, nameField, true);
            return formPanel;
        }

        @Override
        public void showCentered() {
            // init must run before the dialog is shown so that createBodyComponent has created
            // nameField, which getNameText and submit read.
            init();
            this.showAt(0, 0);
        }

        public String getNameText() {
            return nameField.getText();
        }

        @Override
        public void submit() {
            // Spaces are turned into underscores before validation, so "bus width" is checked and
            // saved as "bus_width". The add actions instead check the raw input and only replace
            // spaces afterwards.
            final String text = getNameText().replace(' ', '_');
            if (!StringUtils2.isNonEmpty(text) || !StringUtils2.isValidName(text)) {
                HOptionPane.showTranslated(this, "Please provide a valid name", m_title, JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Issues no command when the name is unchanged; super.submit runs in both cases.
            if (!text.equals(busParameter.getName())) {
                BusParameterCommands.setName(busParameter, text);
            }
            super.submit();
        }
    }

    /**
     * When the bus has no ParameterDefinition, this prompts for a free-form name, like
     * AddBusParameterAction. Otherwise it offers a choice among the recommended parameter names
     * and copies the chosen one's description onto the new parameter.
     */
    private class AddRecommendedParameterAction extends DocumentAction {

        private AddRecommendedParameterAction(final ProjectDesignWindow source, final boolean toolbar) {
            super("", source, PaResource.BusParameterFacetTable_ADD_RECOMMENDED_PARAMETER);
            // The menu variant gets a text name; the toolbar variant gets only the add icon.
            if (!toolbar) {
                putValue(Action.NAME, "Add Recommended Parameter...");
            } else {
                putValue(Action.SMALL_ICON, Icons.ADD.getIcon());
            }
        }

        @Override
        public void actionPerformed(final ActionEvent evt) {
            if (busInterface == null) {
                return;
            }
            final ParameterDefinition pd = busInterface.findParameterDefinition();
            if (pd == null) {
                final String newName = HOptionPane.promptInput(getTable3(), "Enter new Bus Parameter name:", PaResource.BusParameterFacetTable_ENTER_NEW_BUS_PARAMETER_NAME, "Add Parameter", JOptionPane.PLAIN_MESSAGE);
                // Empty or invalid input ends silently, with no message shown.
                if (!StringUtils2.isNonEmpty(newName) || !StringUtils2.isValidName(newName)) {
                    return;
                }
                // Spaces are replaced only after the check, so for example "data width" is added
                // as "data_width".
                final String validatedName = newName.replace(' ', '_');
                PackagerActions.addBusParameter(busInterface, validatedName);
                return;

            }
            // The dialog shows names only, in the order returned by getRecommendedParameters, so
            // the chosen result is cast back to String.
            final List<String> recommendedParameters = new ArrayList<String>();
            for (final ParameterAbstraction pa : pd.getRecommendedParameters()) {
                recommendedParameters.add(pa.getName());
            }
            final String selection = (String) HOptionPane.showInput(getTable3(), "Select a recommended IP Parameter to add:", PaResource.BusParameterFacetTable_SELECT_RECOMMENDED_IP_PARAMETER, "Add IP Parameter", JOptionPane.PLAIN_MESSAGE, null, recommendedParameters.toArray(), null);
            if (StringUtils2.isNonEmpty(selection)) {
                final BusParameter param = PackagerActions.addBusParameter(busInterface, selection);
                // Every abstraction whose name equals the selection sets the description in turn,
                // so with duplicate names the last match wins.
                for (final ParameterAbstraction pa : pd.getRecommendedParameters()) {
                    if (pa.getName().equals(selection)) {
                        BusParameterCommands.setDescription(param, pa.getDescription());
                    }
                }
            }
        }
    }

    /**
     * Public and static so other tables can reuse it. It acts on the tree given at construction,
     * not on whichever table raised the event.
     */
    public static class ExpandCollapseAction extends AbstractAction {

        private FilterableTreeTable tree;

        public ExpandCollapseAction(final FilterableTreeTable tree) {
            this.tree = tree;
        }

        @Override
        public void actionPerformed(final ActionEvent evt) {
            if ("expand_all".equals(evt.getActionCommand())) {
                tree.expandAll();
            } else {
                tree.collapseAll();
            }
        }

    }

    /**
     * Builds the context-menu items for the current selection. The getters return null until
     * onInit has run.
     */
    private class BusParameterActions extends HighlightMenuBuilder {

        private ResourceMenuItem addButton;
        private ResourceMenuItem editButton;
        private ResourceMenuItem removeButton;
        private ResourceMenuItem addRecommendedButton;

        private BusParameterActions(final ProjectDesignWindow source, final Collection<? extends SelectableObject> selectedObjects) {
            super(source, selectedObjects);
        }

        @Override
        protected void onInit() {
            addButton = createButton(new AddBusParameterAction(source), PaResource.BusParameterFacetTable_ADD_BUS_PARAMETER);
            // Add, Edit and Add Recommended are enabled whenever a bus is set, whatever is
            // selected.
            addButton.setEnabled(getBusInterface() != null);
            editButton = createButton(new EditBusParameterAction(source), PaResource.BusParameterFacetTable_EDIT_BUS_PARAMETER);
            editButton.setEnabled(getBusInterface() != null);

            // Menu variant of the recommended action, registered under the plain add-parameter
            // resource key.
            addRecommendedButton = createButton(new AddRecommendedParameterAction(source, false), PaResource.BusParameterFacetTable_ADD_BUS_PARAMETER);
            addRecommendedButton.setEnabled(getBusInterface() != null);
            removeButton = createButton(new RemoveBusParameterAction(source), PaResource.BusParameterFacetTable_REMOVE_BUS_PARAMETER);
            // Remove is enabled when the data model holds at least one IP_PARAMETER object.
            boolean parameterSelected = dataModel.getObjectsOfType(ObjectType.IP_PARAMETER).size() > 0;
            removeButton.setEnabled(parameterSelected);
        }

        private ResourceMenuItem createButton(final Action action, final Resource2 key) {
            return new ResourceMenuItem(action, key);
        }

        public ResourceMenuItem getAddButton() {
            return addButton;
        }

        public ResourceMenuItem getEditButton() {
            return editButton;
        }

        public ResourceMenuItem getAddRecommendedButton() {
            return addRecommendedButton;
        }

        public ResourceMenuItem getRemoveButton() {
            return removeButton;
        }

        private class RemoveBusParameterAction extends DocumentAction {
            private RemoveBusParameterAction(final ProjectDesignWindow source) {
                super("Remove Bus Parameter", source, PaResource.BusParameterFacetTable_REMOVE_BUS_PARAMETER);
            }

            @Override
            public void actionPerformed(final ActionEvent evt) {
                // Each selected IP_PARAMETER that is a BusParameter is removed by name from its
                // own bus interface, which need not be the bus shown here; other object types are
                // skipped.
                for (final SelectableObject so : getObjectsOfType(ObjectType.IP_PARAMETER)) {
                    if (so instanceof BusParameter) {
                        PackagerActions.removeBusParameter(((BusParameter)so).getBusInterface(), so.getName());
                    }
                }

            }

        }

        private class EditBusParameterAction extends DocumentAction {
            private EditBusParameterAction(final ProjectDesignWindow source) {
                super("Edit Bus Parameter...", source, PaResource.BusParameterFacetTable_ADD_BUS_PARAMETER);
            }

            @Override
            public void actionPerformed(final ActionEvent evt) {
                editParameterName();
            }
        }

        private class AddBusParameterAction extends DocumentAction {
            private AddBusParameterAction(final ProjectDesignWindow source) {
                super("Add Bus Parameter...", source, PaResource.BusParameterFacetTable_ADD_BUS_PARAMETER);
            }

            @Override
            public void actionPerformed(final ActionEvent evt) {
                // Same prompt, validate and then replace-spaces sequence as the fallback in
                // AddRecommendedParameterAction, but always used, even when a parameter definition
                // exists.
                final BusInterface busInterface = getBusInterface();
                if (getBusInterface() == null) {
                    return;
                }
                final String newName = HOptionPane.promptInput(getTable3(), "Enter new Bus Parameter name:", PaResource.BusParameterFacetTable_ENTER_NEW_BUS_PARAMETER_NAME, "Add Parameter", JOptionPane.PLAIN_MESSAGE);
                // Empty or invalid input is dropped silently, with no error dialog, unlike the
                // rename dialog.
                if (!StringUtils2.isNonEmpty(newName) || !StringUtils2.isValidName(newName)) {
                    return;
                }
                final String validatedName = newName.replace(' ', '_');
                PackagerActions.addBusParameter(busInterface, validatedName);

            }
        }
    }

}
