/*
 * Describes an HTML file as a previewable, non-container document report. It accepts only valid
 * files that FileFilters counts as HTML, opens in an HtmlFileController panel, and serves as the
 * CallbackHandler handed to its viewer.
 */
package ui.html.file;

import java.io.File;

import ui.core.actions.ids.ActionId;
import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.views.DockableView;

public class HtmlFileObject extends ReportBase implements ui.utils.callback.CallbackHandler
{
    public HtmlFileObject()
    {
        // Creates an object with no file, a case getDescription handles.
        this(null);
    }

    public HtmlFileObject(final File file)
    {
        super(file);
    }

    @Override
    public boolean supportsPreview()
    {
        return true;
    }

    @Override
    public ActionId getActionId()
    {
        return ActionId.HTML_FILE;
    }

    @Override
    public String[] getFileExtensions()
    {
        return FileFilters.getHtmlExtensions();
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return ObjectType.FRANK_HTML_FILE;
    }

    @Override
    public String getDescription(final boolean showPath, final boolean md)
    {
        // With a report title T and a file, the result is "T File [name]", where name is what
        // FileUtils3.getName gives; with no file it is just "T File".
        String label = getReportType().getReportTitle(false) + " File";
        if (getFile() != null)
        {
            label += " [" + FileUtils3.getName(getFile()) + "]";
        }
        return label;
    }

    @Override
    public ReportKind getReportKind()
    {
        return ReportKind.HTML_FILE;
    }

    @Override
    public String getLabel(final boolean full, final boolean path)
    {
        return FileUtils3.getName(getFile());
    }

    @Override
    public String getTypeName()
    {
        return "FRANK_HTML_FILE";
    }

    @Override
    public ReportType getReportType()
    {
        return ReportType.HTML_FILE;
    }

    @Override
    public boolean isContainer()
    {
        return false;
    }

    @Override
    public boolean isDocument()
    {
        return true;
    }

    @Override
    public boolean isAcceptable(final File file)
    {
        // A file must pass both the general validity check and the HTML check.
        return FileUtils3.isValidFile(file) && FileFilters.isHtmlFile(file);
    }

    @Override
    public void onActivate(final Object userData)
    {
        // Activates the presenter whatever userData holds.
        activate(getPresenter());
    }

    @Override
    protected DockableView createView()
    {
        // Each view wraps a new HtmlFileController built on this object.
        return createDockable(new HtmlFileController(this));
    }
}
