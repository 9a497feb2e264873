/*
 * Command that opens the NoC editing views for a project whose architecture passes isI2Arch, and
 * only while NoC support is enabled. Running it first switches the parent window's schematic into
 * NoC mode. It then shows the NoC objects view, fills its tree and shows the NoC connectivity
 * view.
 */
package ui.views.c.actions;

import ui.utils.AppEnvironment;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.noc.NocObjectsView;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;

public class OpenNocEditorHandler extends ProjectAwareCommand
{
    private ProjectDesignWindow _parent;
    public OpenNocEditorHandler(ProjectDesignWindow parent)
    {
        super(parent);
        _parent = parent;
    }

    @Override
    protected boolean isAvailable()
    {
        return true;
    }
    
    @Override
    public boolean isVisibleDefault() {
      	return ((project != null) && project.isI2Arch() && AppEnvironment.isNocEnabled());
      }
    
    @Override
    public String getHandlerName()
    {
        return "OpenNocEditor";
    }
    
    @Override
    protected void run()
    {
        // Only block design and floorplan parents have a schematic to switch. Any other parent
        // goes straight to showing the views.
        if (_parent instanceof BlockDesignView)
            ((BlockDesignView)_parent).getDesignPanel2().toggleNocView(true);
        else if (_parent instanceof FloorplanView)
            ((FloorplanView)_parent).getSchematicView().toggleNocView(true);
        projectView.getTopView().getViewManager().showView(ViewType2.NOC_OBJECTS);
        ((NocObjectsView) projectView.findView(ViewType2.NOC_OBJECTS)).populateTree();
        projectView.getTopView().getViewManager().showView(ViewType2.NOC_CONNECTIVITY);
        
    }
    
}
