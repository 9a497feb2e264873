package ui.project;

import ui.data.common.NativeWrapper;
import ui.data.design.FileSet;
import ui.data.experiment.Experiment;

/**
 * What a design was opened from: the runs that produced it and the file sets it reads. A design
 * opened from a synthesis run has a netlist spec whose synthesis run is that run; an implemented
 * design has its implementation run. Getters answer null where the design has no such source.
 */
public class DesignSpec extends NativeWrapper {

	public DesignSpec(long handle) {
		super(handle);
	}

	/** The implementation run of an implemented design, or null. */
	public Experiment getImplRun() {
		long run = projecti.DesignSpec_getImplRun(handle);
		return (run == 0) ? null : new Experiment(run);
	}

	/** The spec of the synthesized netlist the design reads, or null. */
	public DesignSpec getSynthNetlistSpec() {
		long spec = projecti.DesignSpec_getSynthNetlistSpec(handle);
		return (spec == 0) ? null : new DesignSpec(spec);
	}

	/** The synthesis run that produced the netlist, or null. */
	public Experiment getSynthRun() {
		long run = projecti.DesignSpec_getSynthRun(handle);
		return (run == 0) ? null : new Experiment(run);
	}

	/** The source file set of the design, or null. */
	public FileSet getNetlistDesign() {
		long fs = projecti.DesignSpec_getSrcSet(handle);
		return (fs == 0) ? null : new FileSet(fs);
	}

	/** The constraint set the design was opened with, or null. */
	public FileSet getConstraintSet() {
		long fs = projecti.DesignSpec_getConstrSet(handle);
		return (fs == 0) ? null : new FileSet(fs);
	}

	/** The run the design comes from: its implementation run, else its synthesis run. */
	public Experiment getExperiment() {
		Experiment run = getImplRun();
		return (run != null) ? run : getSynthRun();
	}

	/** The implementation run an implemented design was opened from, or null. */
	public Experiment getSourceExperiment() {
		return getImplRun();
	}

	/** The run whose reports belong to the design: its implementation run, or null. */
	public Experiment getReportContext() {
		return getImplRun();
	}

	/** The synthesis run of the design, or null. */
	public Experiment getRun() {
		return getSynthRun();
	}

	/** The spec of the synthesized netlist, or this spec when the design has none. */
	public DesignSpec getRunSettings() {
		DesignSpec netlistSpec = getSynthNetlistSpec();
		return (netlistSpec != null) ? netlistSpec : this;
	}

	/** Same as {@link #getRunSettings()}. */
	public DesignSpec getExperimentRun() {
		return getRunSettings();
	}

	/** The RTL source file set of an elaborated design, or null. */
	public FileSet getRtlSource() {
		return getNetlistDesign();
	}
}
