package ui.data.experiment;

import java.io.File;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;

/**
 * A report file a step of a run wrote.
 */
public class ReportEntry extends NativeWrapper implements SelectableObject
{
    private final Experiment run;

    public ReportEntry(long handle)
    {
        this(handle, null);
    }

    public ReportEntry(long handle, Experiment run)
    {
        super(handle);
        this.run = run;
    }

    public String getName()
    {
        return xperimenti.ReportEntry_getName(handle);
    }

    /** The run the report belongs to; null when it was not given. */
    public Experiment getRun()
    {
        return run;
    }

    public File getFile()
    {
        return new File(xperimenti.ReportEntry_getPath(handle));
    }

    public boolean exists()
    {
        return getFile().exists();
    }

    /** Whether the step was run again since the report was written. */
    public boolean isStale()
    {
        return xperimenti.ReportEntry_isStale(handle);
    }

    public String getSelectableName(Object context)
    {
        return getName();
    }

    public ObjectType2 getObjectType()
    {
        return ObjectType.NONE;
    }

    public String getTypeName()
    {
        return "Report";
    }

    public String getInfo(boolean details)
    {
        return details ? getFile().getPath() : getName();
    }
}
