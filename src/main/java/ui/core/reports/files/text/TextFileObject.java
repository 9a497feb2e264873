/*
 * Describes a plain text file as a previewable, non-container document report that opens in a
 * TextFileController panel. It accepts any valid file.
 */
package ui.core.reports.files.text;

import java.io.File;

import ui.core.actions.ids.ActionId;
import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileUtils3;
import ui.views.DockableView;

public class TextFileObject extends ReportBase
{
    public TextFileObject()
    {
        // Creates an object with no file, a case getDescription handles.
        this(null);
    }

    public TextFileObject(final File file)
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
        return ActionId.TEXT_FILE;
    }

    @Override
    public String[] getFileExtensions()
    {
        // The "*" entry lists every file next to the .txt and .text extensions.
        return new String[]{"txt", "text", "*"};
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return ObjectType.FRANK_TEXT_FILE;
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
        return ReportKind.TEXT_FILE;
    }

    @Override
    public String getLabel(final boolean full, final boolean path)
    {
        return FileUtils3.getName(getFile());
    }

    @Override
    public String getTypeName()
    {
        return "FRANK_TEXT_FILE";
    }

    @Override
    public ReportType getReportType()
    {
        return ReportType.TEXT_FILE;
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
        // Only the validity check applies here, unlike the source and HTML objects, so no
        // extension is required.
        return FileUtils3.isValidFile(file);
    }

    @Override
    protected DockableView createView()
    {
        // Each view wraps a new TextFileController built on this object.
        return createDockable(new TextFileController(this));
    }
}
