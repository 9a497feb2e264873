/*
 * Wraps an engine handle to one report configuration of a run step, and reads each property
 * through a matching engine call on that handle. Several getters are aliases: getFlow and getRun
 * return getExperiment, getOptions and getReportOption return getOptionSet, and getFile builds a
 * File from getOutputFile. In selection and info displays the display name stands for the report.
 * self hands the engine a fresh Tcl object to fill with this report.
 */
package ui.data.experiment;

import java.io.File;

import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.CommonOptionSet;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;

/**
 * A report of a step of a run, as its report strategy sets it up.
 */
public class Report2 extends NativeWrapper implements SelectableObject, Self
{
  public Report2(long handle)
  {
    super(handle);
  }

    public boolean canBeEnabled()
    {
        return xperimenti.Report2_canBeEnabled(handle);
    }

    public boolean canToggleEnabled()
    {
        return xperimenti.Report2_canToggleEnabled(handle);
    }

    public String getCommand()
    {
        return xperimenti.Report2_getCommand(handle);
    }

    public String getConfigName()
    {
        return xperimenti.Report2_getConfigName(handle);
    }

    public String getDataPath()
    {
        return xperimenti.Report2_getDataPath(handle);
    }

    public String getDefaultName()
    {
        return xperimenti.Report2_getDefaultName(handle);
    }

    public String getDescription()
    {
        return xperimenti.Report2_getDescription(handle);
    }

    public String getDesignName()
    {
        return xperimenti.Report2_getDesignName(handle);
    }

    public String getDisplayName()
    {
        return xperimenti.Report2_getDisplayName(handle);
    }

    public Experiment getExperiment()
    {
        // A zero handle from the engine means there is no run, so null comes back instead of a
        // wrapper; otherwise each call makes a new Experiment wrapper.
        long ptr = xperimenti.Report2_getExperiment(handle);
        return ptr != 0 ? new Experiment(ptr) : null;
    }

    public String getFallbackPath()
    {
        return xperimenti.Report2_getFallbackPath(handle);
    }

    public File getFile()
    {
        // A new File is built from getOutputFile on each call, so it follows any change of output
        // path; a null path makes the File constructor throw NullPointerException.
        return new File(getOutputFile());
    }

    public Experiment getFlow()
    {
        return getExperiment();
    }

    public String getInternalName()
    {
        return xperimenti.Report2_getInternalName(handle);
    }

    @Override
    public String getName()
    {
        return xperimenti.Report2_getName(handle);
    }

    public CommonOptionSet getOptionSet()
    {
        // As in getExperiment, a zero handle gives null, so callers of getOptions and
        // getReportOption must handle null too.
        long ptr = xperimenti.Report2_getOptionSet(handle);
        return ptr != 0 ? new CommonOptionSet(ptr) : null;
    }

    public CommonOptionSet getOptions()
    {
        return getOptionSet();
    }

    public String getOutputFile()
    {
        return xperimenti.Report2_getOutputFile(handle);
    }

    public String getReportCommand()
    {
        return xperimenti.Report2_getReportCommand(handle);
    }

    public String getReportName()
    {
        return xperimenti.Report2_getReportName(handle);
    }

    public CommonOptionSet getReportOption()
    {
        return getOptionSet();
    }

    public String getReportType()
    {
        return xperimenti.Report2_getReportType(handle);
    }

    public String getReportTypeName()
    {
        return xperimenti.Report2_getReportTypeName(handle);
    }

    public Experiment getRun()
    {
        return getExperiment();
    }

    public String getRunIdentifier()
    {
        return xperimenti.Report2_getRunIdentifier(handle);
    }

    public String getRunStep()
    {
        return xperimenti.Report2_getRunStep(handle);
    }

    public String getRunType()
    {
        return xperimenti.Report2_getRunType(handle);
    }

    public String getSourcePath()
    {
        return xperimenti.Report2_getSourcePath(handle);
    }

    public String getStatusMessage()
    {
        return xperimenti.Report2_getStatusMessage(handle);
    }

    public String getStepName()
    {
        return xperimenti.Report2_getStepName(handle);
    }

    public String getStepType()
    {
        return xperimenti.Report2_getStepType(handle);
    }

    public String getTypeName()
    {
        return xperimenti.Report2_getTypeName(handle);
    }

    public boolean hasFailed()
    {
        // Reads its own engine flag, separate from isFailed; nothing here ties the two together.
        return xperimenti.Report2_hasFailed(handle);
    }

    public boolean hasRun()
    {
        return xperimenti.Report2_hasRun(handle);
    }

    public boolean isDisableable()
    {
        // isDisableable, isDisabled and isEnabled each ask the engine on their own; no relation
        // between them is enforced here.
        return xperimenti.Report2_isDisableable(handle);
    }

    public boolean isDisabled()
    {
        return xperimenti.Report2_isDisabled(handle);
    }

    public boolean isEnabled()
    {
        return xperimenti.Report2_isEnabled(handle);
    }

    public boolean isFailed()
    {
        return xperimenti.Report2_isFailed(handle);
    }

    public boolean isGenerated()
    {
        return xperimenti.Report2_isGenerated(handle);
    }

    public boolean isOutdated()
    {
        // A separate engine flag from isStale; the two are read independently.
        return xperimenti.Report2_isOutdated(handle);
    }

    public boolean isStale()
    {
        return xperimenti.Report2_isStale(handle);
    }

    public boolean supportsEnable()
    {
        return xperimenti.Report2_supportsEnable(handle);
    }

    @Override
    public String getSelectableName(Object context)
    {
        // The context is ignored; the selection name is always the display name.
        return getDisplayName();
    }

    @Override
    public ObjectType2 getObjectType()
    {
        // Always NONE, whatever the report.
        return ObjectType.NONE;
    }

    @Override
    public String getInfo(boolean details)
    {
        // Both detail levels give the same text, the display name.
        return getDisplayName();
    }

    public boolean isComplete()
    {
        return xperimenti.Report2_isComplete(handle);
    }

    /** The report as a Tcl object. */
    @Override
    public TclAny self()
    {
        // An empty TclAny is made here and its pointer handed to the engine, which fills it with
        // this report before it is returned.
        TclAny ta = new TclAny();
        xperimenti.getTclAnyForReport(handle, ta.getPointer());
        return ta;
    }
}
