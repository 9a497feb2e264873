/*
 * Report panel that shows a text file through a TextFileViewerPanel built for the same owner.
 */
package ui.core.reports.files.text;

import ui.core.analysis.common.view.ReportPanel;

public class TextFileController extends ReportPanel
{
    TextFileController(final TextFileObject owner)
    {
        super(owner, new TextFileViewerPanel(owner));
    }

}
