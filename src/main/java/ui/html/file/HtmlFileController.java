/*
 * Report panel that shows an HTML file through an HtmlFileViewerPanel; isWaiting is overridden to
 * always return false.
 */
package ui.html.file;

import ui.core.analysis.common.view.ReportPanel;

public class HtmlFileController extends ReportPanel
{
    HtmlFileController(final HtmlFileObject owner)
    {
        super(owner, new HtmlFileViewerPanel(owner));
    }

    @Override
    public boolean isWaiting()
    {
        return false;
    }

}
