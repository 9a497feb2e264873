/*
 * Deletes the address segments attached to the selected address paths of a block design.
 * isAvailable enables the command when there is a primary selection and some enabled selected path
 * has a segment. run checks that the view is writable and refreshes the first address editor. It
 * then runs a task that collects the segments of the enabled selected paths and deletes them in
 * one deleteSelected call. onCompleted rebuilds that same first editor's tree.
 */
package ui.views.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ui.bdcmd.BlockDesignCommands;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.AddrSegment;
import ui.data.addr.AddressPathData;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.AddressEditorView;
import ui.views.systembuilder.BlockDesignView;

/**
 * Action to unmap the selected address segments 
 */
public class UnmapAddressSegmentAction extends ProjectAwareCommand
{
    /**
     * This is the same view passed to the superclass, kept with its BlockDesignView type so that
     * selection and design calls need no cast.
     */
    private BlockDesignView fBlockView = null;
    
    public UnmapAddressSegmentAction(BlockDesignView view)
    {
        super(view);
        fBlockView = view;
    }

    public boolean isVisibleDefault()
    {
        return true;
    }

    @Override
    protected boolean isAvailable()
    {
        if(fBlockView.getSelectionModel().getPrimary() != null)
        {
            Collection<SelectableObject> paths = fBlockView.getSelectionModel().getObjectsOfType(RsbObjectType.RSB_ADDR_PATH);
            for(SelectableObject path : paths)
            {
                if(((AddressPathData)path).isDisabled())
                    continue;
                AddrSegment seg = ((AddressPathData)path).getSegment();
                if(seg != null)
                    return true;
            }
        }
        return false;
    }

    public String getHandlerName()
    {
        return "UnmapAddressSegment";
    }

    @Override
    protected void run()
    {
        if(!fBlockView.checkWritable())
            return;
        final Collection<AddressEditorView> editors = fBlockView.getDesignPanel2().getEditors();
        Iterator it = editors.iterator();
        // Only the first editor, if there is one, has its filters applied and its tree refreshed
        // before the deletion. An empty collection skips this step.
        if(it.hasNext())
        {
            AddressEditorView view = (AddressEditorView)it.next();
            view.applyFilters();
            view.refreshTree();
        }

        Task task = new Task()
        {
            public String getTitle()
            {
                return "Removing Address Assignments";
            }

            public String getDescription()
            {
                return "Removing address assignments...";
            }

            public boolean isCancelable()
            {
                return false;
            }

            public boolean isIndeterminate()
            {
                return true;
            }

            public boolean isRetryable()
            {
                return false;
            }

            public void execute()
            {
                // The segments are collected from the selection at execute time. Disabled paths
                // and paths without a segment add nothing, and the list is passed to
                // deleteSelected even if it ends up empty.
                Collection<SelectableObject> segs = new ArrayList<SelectableObject>();
                Collection<SelectableObject> paths = fBlockView.getSelectionModel().getObjectsOfType(RsbObjectType.RSB_ADDR_PATH);
                for(SelectableObject path : paths)
                {
                    
                    if(((AddressPathData)path).isDisabled())
                        continue;
                    AddrSegment seg = ((AddressPathData)path).getSegment();
                    if(seg != null)
                        segs.add(seg);
                }
                BlockDesignCommands.deleteSelected(fBlockView.getProject(), fBlockView.getBlockDesign(), segs);
            }

            public void onCompleted(int status)
            {
                // Uses the editors collection captured before the task started, so the editor
                // rebuilt here is the first editor from that collection.
                Iterator it = editors.iterator();
                if(it.hasNext())
                    ((AddressEditorView)it.next()).rebuildTree();
            }
        };
        new ProgressDialog(projectView.getWindow(), task).start();
    }
}
