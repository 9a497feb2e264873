/*
 * Removes the selected ports, port buses and port interfaces from the group that contains them.
 * getSignalsToUnassign partitions the selection into three lists and keeps only objects whose
 * parent is not the signal tree root. isAvailable and run both call it, so the selection is
 * evaluated again when the command runs. run checks the project and design state, then issues up
 * to three PortCommands calls. When more than one object is involved, those calls are wrapped in a
 * command group.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Collection;

import ui.TclCommandManager;
import ui.bdcmd.PortCommands;
import ui.bdcmd.Transaction;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalInterface;
import ui.data.signal.SignalTree;
import ui.data.signal.SignalTreeRoot;
import ui.data.signal.Signal2;
import ui.views.FloorplanView;

/**
 * This action removes the specified ports from their currently assigned bus or interface definition.
 */
public class UnassignFromInterfaceAction extends ProjectCommand
{
    public UnassignFromInterfaceAction(FloorplanView view)
    {
        super(view);
    }

    /**
     * Holds three lists filled by SignalInterface.partition. getTotalCount sums their sizes.
     */
    private static class SignalAssignmentSet
    {
        ArrayList<SignalBus> interfaces = new ArrayList<SignalBus>();
        ArrayList<Signal2> ports = new ArrayList<Signal2>();
        ArrayList<SignalInterface> buses = new ArrayList<SignalInterface>();
        public int getTotalCount()
        {
            return interfaces.size() + ports.size() + buses.size();
        }
    }

    private SignalAssignmentSet getSignalsToUnassign() 
    {
        SelectionModel2 selModel = designView.getSelectionModel();
        ObjectType2[] types = { ObjectType.PORT, ObjectType.PORT_INTERFACE, ObjectType.PORT_BUS };
        Collection<SelectableObject> sObjs = selModel.getObjectsOfTypes(types);
        SignalAssignmentSet origSignals = new SignalAssignmentSet();
        // partition receives the lists in the order buses, interfaces, ports.
        SignalInterface.partition(sObjs,origSignals.buses,origSignals.interfaces,origSignals.ports);
        SignalAssignmentSet assignedSignals = new SignalAssignmentSet();
        SignalTree tree = projectView.getProjectState().getSigTree();
        // With no signal tree, all three lists stay empty, so isAvailable returns false.
        if(tree != null)
        {
            SignalTreeRoot root = tree.getRoot();
            for(Signal2 p : origSignals.ports)
            {
                // An object whose parent is the root belongs to no bus or interface, so there is
                // nothing to unassign and it is dropped.
                if(!p.getParent().equals(root))
                    assignedSignals.ports.add(p);
            }
            for(SignalBus si : origSignals.interfaces)
            {
                if(!si.getParent().equals(root))
                    assignedSignals.interfaces.add(si);
            }
            for(SignalInterface pb : origSignals.buses)
            {
                if(!pb.getParent().equals(root))
                    assignedSignals.buses.add(pb);
            }
        }
        return assignedSignals;
    }

    @Override
    public boolean isAvailable()
    {
        return getSignalsToUnassign().getTotalCount() > 0;
    }

    @Override
    protected void run() 
    {        
        if(!designView.checkReadOnlyProject())
            return;
        if(!designView.checkDesignModified())
            return;
        
        SignalAssignmentSet signals = getSignalsToUnassign();

        // A single object is handled without a group. For example, one port plus one bus give a
        // total of 2, so both calls run inside one command group.
        boolean beginTransaction = (signals.getTotalCount() > 1);
        PortCommands portCmds     = new PortCommands();
        Transaction transaction = (Transaction) TclCommandManager.getInstance();
        if(beginTransaction)
        {
            // This call opens the group that endCommandGroup closes below. Both calls depend on
            // the same beginTransaction flag, which keeps them paired.
            transaction.runForProject(projectView.getProject(), projectView.getProjectBase());
        }

        // Each list gets its own PortCommands call, and an empty list is skipped.
        if(signals.buses.size() > 0)
            portCmds.clearParentOfInterfaces(project, projectView.getProjectBase(),signals.buses);
        if(signals.interfaces.size() > 0)
            portCmds.deleteBusPorts(project, projectView.getProjectBase(),signals.interfaces);
        if(signals.ports.size() > 0)
            portCmds.clearParentOfPorts(project, projectView.getProjectBase(),signals.ports);

        if(beginTransaction)
        {
            TclCommandManager.getInstance().endCommandGroup();
        }
    }

    public String getHandlerName()
    {
        return "UnassignFromInterface";
    }
}
