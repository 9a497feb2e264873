/*
 * Command handler that opens the URL it was given.
 */
package ui.pdm.handlers;

import ui.utils.ToolUtils;
import ui.views.PlanaheadTab;

public class OpenBrowserHandler extends PdmBaseHandler
{
    private String url;

    public OpenBrowserHandler(PlanaheadTab view, String url)
    {
        super(view);
        this.url = url;
    }

    /**
     * Overridden run, so the shared action list and active view are left as they were.
     */
    @Override
    protected void run()
    {
        ToolUtils.openUrl(url);
    }

    @Override
    public String getHandlerName()
    {
        return "PdmOpenBrowserHandler";
    }

}
