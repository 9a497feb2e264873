/*
 * Panel that embeds an HtmlFxViewer for the owner's file and passes the owner as the viewer's
 * callback handler.
 */
package ui.html.file;

import java.io.IOException;

import ui.collapsible.BasePanel;
import ui.core.resources.messages.Messages;
import ui.utils.AppEnvironment;
import ui.utils.callback.CallbackHandler;
import ui.utils.swing.html.fx.HtmlFxViewer;
import ui.frmwork.resource.Resource2;

public class HtmlFileViewerPanel extends BasePanel
{
    private CallbackHandler m_callBackClass;

    HtmlFileViewerPanel(final HtmlFileObject owner)
    {
        super(owner);
        // Stored before createViewer runs, because the viewer takes this handler when it is built.
        this.m_callBackClass = owner;
        createViewer();
    }

    private void createViewer()
    {
        try
        {
            final String viewerTitle = "Html Fx Viewer";
            final Resource2 viewerName = Messages.HtmlFileContainer_HTML_FX_VIEWER;
            add(new HtmlFxViewer(getOwner().getFile(), m_callBackClass, viewerName));
        }
        catch (IOException e)
        {
            // On an IOException the error is logged and the panel stays without a viewer.
            AppEnvironment.logException(e);
        }
    }
}
