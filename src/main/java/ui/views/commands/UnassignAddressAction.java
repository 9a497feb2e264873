/*
 * Clears all address segments in the block design shown by the project view. isAvailable walks the
 * address map's nodes and their paths and enables the command once any enabled path has a segment.
 * run checks that the view is writable, then runs a task under a ProgressDialog. The task's
 * execute calls deleteAddrSegments for the whole design, and its onCompleted expands each address
 * editor that belongs to this view. projectView is cast to BlockDesignView in every step, so the
 * command needs that view type.
 */
package ui.views.commands;

import java.util.Collection;

import ui.bdcmd.BlockDesignCommands;
import ui.data.addr.AddressMap;
import ui.data.addr.AddressNode;
import ui.data.addr.AddressPathData;
import ui.dlg.base.ProgressDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.AddressEditorView;
import ui.views.systembuilder.BlockDesignView;
import ui.views.messages.MessageDialogBase;

/**
 * Action to clear all address assignments in the design
 */
public class UnassignAddressAction extends ProjectAwareCommand
{
    public UnassignAddressAction(ProjectDesignWindow projectView)
    {
        super(projectView);
    }

    public boolean isVisibleDefault()
    {
        return true;
    }

    @Override
    protected boolean isAvailable()
    {
        return hasUnassignedAddresses();
    }

    private boolean hasUnassignedAddresses()
    {
        AddressMap addressMap = ((BlockDesignView)projectView).getBlockDesign().getAddressMap();
        // An unpopulated map returns false without looking at any node.
        if(addressMap.isPopulated())
        {
            Collection<AddressNode> nodes = addressMap.getNodes(false);
            for(AddressNode node : nodes)
            {
                Collection<AddressPathData> paths = node.getPaths();
                for(AddressPathData path : paths)
                {
                    // Disabled paths are skipped, so a map whose only segments sit on disabled
                    // paths leaves the command unavailable.
                    if(path.isDisabled())
                        continue;
                    if(path.getSegment() != null)
                        return true;
                }
            }
        }
        return false;
    }

    public String getHandlerName()
    {
        return "UnassignAddress";
    }

    @Override
    protected void run()
    {
        if(!((BlockDesignView)projectView).checkWritable())
            return;
        MessageDialogBase task = new MessageDialogBase(projectView.getTopView())
        {
            @Override
            public String getTitle()
            {
                return "Removing All Address Assignments";
            }

            public String getDescription()
            {
                return "Removing all address assignments...";
            }

            public boolean isCancelable()
            {
                return false;
            }

            public void execute()
            {
                beginCollecting(false);
                BlockDesignCommands.deleteAddrSegments(((BlockDesignView)projectView).getProject(), 
                                                       ((BlockDesignView)projectView).getBlockDesign());
            }

            public void onCompleted(int status)
            {
                // Only editors whose context equals this view are expanded. Editors for other
                // designs are left as they were.
                for(AddressEditorView v : ((BlockDesignView)projectView).getDesignPanel2().getEditors())
                    if(v.getContext().equals((BlockDesignView)projectView))
                        v.expandAll();
            }
        };
        new ProgressDialog(projectView.getWindow(), task).start();
    }
}
