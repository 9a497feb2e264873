/*
 * Describes a source file as a previewable, non-container document report. It accepts only valid
 * files that FileFilters counts as source files, and it opens in a SourceFileController window.
 */
package ui.core.reports.files.source;

import java.io.File;

import ui.core.actions.ids.ActionId;
import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.report.ReportKind;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.views.DockableView;

public class SourceFileObject extends ReportBase
{
    public SourceFileObject()
    {
        // Creates an object with no file, a case getDescription handles.
        this(null);
    }

    public SourceFileObject(final File file)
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
        return ActionId.SOURCE_FILE;
    }

    @Override
    public String[] getFileExtensions()
    {
        return FileFilters.getSourceExtensions(true, true);
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return ObjectType.FRANK_SOURCE_FILE;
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
        return ReportKind.SOURCE_FILE;
    }

    @Override
    public String getLabel(final boolean full, final boolean path)
    {
        return FileUtils3.getName(getFile());
    }

    @Override
    public File getSourceFile()
    {
        // The file is resolved through ReportHelper rather than read from getFile directly.
        return ReportHelper.getReportFile(this);
    }

    @Override
    public String getTypeName()
    {
        return "FRANK_SOURCE_FILE";
    }

    @Override
    public ReportType getReportType()
    {
        return ReportType.SOURCE_FILE;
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
        // A file must pass both the general validity check and the source-file check.
        return FileUtils3.isValidFile(file) && FileFilters.isSourceFile(file, true, true);
    }

    @Override
    protected DockableView createView()
    {
        // Each view wraps a new SourceFileController built on this object.
        return createDockable(new SourceFileController(this));
    }

    @Override
    public boolean canContain(final ReportBase child)
    {
        // A child is allowed exactly when isCompatible accepts it.
        return isCompatible(child);
    }
}
