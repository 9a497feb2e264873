/*
 * Command that opens the parameter import dialog for the IP in the packager view. It is available
 * only while the detail view is an IP packager view.
 */
package ui.views.c.ip;

import ui.dlg.businterface.ImportParametersDialog;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.packager.IpPackagerView;
import ui.views.project.ProjectAwareCommand;

public class ImportParametersHandler extends ProjectAwareCommand
{
       
    public ImportParametersHandler(ProjectDesignWindow parent)
    {
        super(parent);
    }

    @Override
    protected boolean isAvailable()
    {
        return getPackagerView() != null;
    }


    private IpPackagerView getPackagerView()
    {
        assert (projectView != null);
        DockableView detailView = getDetailView();
        return (detailView instanceof IpPackagerView) ? (IpPackagerView) detailView : null;
    }


    @Override
    protected void run()
    {
        // The dialog is built on the view returned by the same lookup that gates availability.
        new ImportParametersDialog(getPackagerView()).showCentered();
    }


    @Override
    public String getHandlerName()
    {
        return "ImportParametersHandler";
    }
}
