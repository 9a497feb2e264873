package ui.data.experiment;

import ui.data.design.FileSet;
import ui.project.ProjectManager;

/**
 * Where the netlist of a run comes from: a synthesis run, or a set of netlist files (a gate level
 * source).
 */
public class SynthNetlistSpec
{
    private final Experiment run;
    private final FileSet fileSet;

    public SynthNetlistSpec(Experiment run)
    {
        this.run = run;
        this.fileSet = null;
    }

    public SynthNetlistSpec(FileSet fileSet)
    {
        this.run = null;
        this.fileSet = fileSet;
    }

    /** Whether the netlist comes from a run. */
    public boolean hasRun()
    {
        return run != null;
    }

    public boolean hasSynthRun()
    {
        return run != null && run.isSynthesisRun();
    }

    public Experiment getRun()
    {
        return run;
    }

    public Experiment getSynthRun()
    {
        return run;
    }

    public Experiment getExperiment()
    {
        return run;
    }

    /** The netlist files, when the netlist does not come from a run. */
    public FileSet getGateLevelSource()
    {
        return fileSet;
    }

    /** The same source as it stands in the project, with the run found again by name. */
    public SynthNetlistSpec resolve(ProjectManager project)
    {
        if (run == null || project == null) {
            return this;
        }
        Experiment found = ExperimentRegistry.getInstance().findRun(project, run.getName());
        return found != null ? new SynthNetlistSpec(found) : this;
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof SynthNetlistSpec)) {
            return false;
        }
        SynthNetlistSpec spec = (SynthNetlistSpec) other;
        return run != null ? run.equals(spec.run) : (fileSet != null && fileSet.equals(spec.fileSet));
    }

    @Override
    public int hashCode()
    {
        return run != null ? run.hashCode() : (fileSet != null ? fileSet.hashCode() : 0);
    }

    @Override
    public String toString()
    {
        return run != null ? run.getName() : (fileSet != null ? fileSet.getName() : "");
    }
}
