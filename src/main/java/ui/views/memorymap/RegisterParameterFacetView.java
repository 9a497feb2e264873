/*
 * Lists the parameters of one register as flat rows in a PackagerObjectTable. populate rebuilds
 * the rows from getRegister. Size updates are queued and passed on to the register view that
 * contains this table, so that view can resize its expanded row. Add, change and delete events are
 * passed to the inherited handler only when they match the project and their primary element is a
 * register.
 */
package ui.views.memorymap;

import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.data.coregen.Register;
import ui.data.coregen.RegisterParameter;
import ui.data.coregen.RegisterParameterColumn;
import ui.data.coregen.RegisterParameterColumns;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.resources.Strings2;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.packager.IpPackagerView;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.views.design.tree.PropertyRowNode;

/**
 * Derived class to present a register parameter list.
 */
public abstract class RegisterParameterFacetView extends PackagerObjectTable
{
    private static final List<RegisterParameterColumn> registerParameterColumns = Arrays.asList(
            RegisterParameterColumns.nameColumn(),
            RegisterParameterColumns.displayNameColumn(),
            RegisterParameterColumns.descriptionColumn(),
            RegisterParameterColumns.valueColumn(),
            RegisterParameterColumns.typeColumn(),
            RegisterParameterColumns.formatColumn(),
            RegisterParameterColumns.resolveColumn(),
            RegisterParameterColumns.minimumColumn(),
            RegisterParameterColumns.maximumColumn(),
            RegisterParameterColumns.unitColumn(),
            RegisterParameterColumns.idColumn(),
            RegisterParameterColumns.prefixColumn(),
            RegisterParameterColumns.signColumn(),
            RegisterParameterColumns.choiceColumn(),
            RegisterParameterColumns.orderColumn(),
            RegisterParameterColumns.configGroupsColumn());

    /**
     * Register view given at construction; populateMenu reaches the owning memory map table
     * through it.
     */
    private final RegisterFacetView registerView;

    public RegisterParameterFacetView(ProjectDesignWindow mainFrame, IpPackagerView parent, RegisterFacetView registerView)
    {
        super(mainFrame, parent, Arrays.asList(new RegisterParameter()), registerParameterColumns, Strings2.RegisterParameterFacetTable_REGISTER_PARAMETER_FACET_TABLE);
        this.registerView = registerView;
        String title = "Register Parameter Facet Table";
    }

    @Override
    protected void configureTable()
    {
        super.configureTable();

        // populate adds every parameter at the top level, so root handles would have nothing to
        // expand.
        table3.setShowsRootHandles(false);
    }

    @Override
    protected String getTitle()
    {
        // Built from the register name; a register named "r0" gives "r0_RegisterParameterTable".
        return String.format("%s_RegisterParameterTable", getRegister().getName());
    }

    @Override
    public void populate()
    {
        // Existing rows are dropped first, so repeated calls do not duplicate parameters.
        onCleanup();

        for ( RegisterParameter registerParameter : getRegister().getParameters() )
        {
            // Rows follow the order of getParameters.
            addRowAfter((TreeRow) null, new PropertyRowNode(treeModel, registerParameter));
        }
    }

    @Override
    public void updateTableSize()
    {
        // Queued on the event thread. It calls the inherited size update rather than this
        // override, which would requeue itself, and then has the register view lay out again
        // around the new size.
        SwingUtilities.invokeLater(() -> {
            RegisterParameterFacetView.super.updateTableSize();

            getRegisterView().scheduleLayoutUpdate();
        });
    }

    protected abstract Register getRegister();

    protected abstract RegisterFacetView getRegisterView();

    @Override
    protected void populateMenu(JPopupMenu popupMenu)
    {
        MemoryMapFacetTable.MemoryMapFacetActions actions = new MemoryMapFacetTable.MemoryMapFacetActions(source, selectionState.getSelectedObjects()) {
            @Override
            protected MemoryMapFacetTable getOwnerTable()
            {
                return registerView.getAddressBlockView().getAddressBlockFacetView();
            }

            @Override
            SelectableTablePanel getParentComponent()
            {
                return RegisterParameterFacetView.this;
            }
        };

        // Only the add and remove register parameter items come before the inherited ones.
        addMenuItem(popupMenu, actions.getAddRegisterParameterItem());
        addMenuItem(popupMenu, actions.getRemoveRegisterParameterItem());
        popupMenu.addSeparator();

        super.populateMenu(popupMenu);
    }

    @Override
    public void handleTclEvent(TclEvent event)
    {
        switch ( (EventType) event.getType() )
        {
            case PACKAGER_OBJECT_ADD:
            case PACKAGER_OBJECT_CHANGE:
            case PACKAGER_OBJECT_DELETE:
                PackagerSelection selection = new PackagerSelection(event);

                // Matches against the project rather than a data source. Events whose primary
                // element is not a register are dropped and never reach the inherited handler.
                if (selection.matchesComponent(getProject()))
                {
                    if (selection.getPrimaryType() == ComponentElementType.REGISTER)
                    {
                        super.handleTclEvent(event);
                        // Resizes after the inherited handler has changed the rows.
                        updateTableSize();
                    }
                }
                break;
            default:
                break;
        }
    }
}
