package ui.data.experiment;

import ui.data.design.FileSet;

/**
 * Where the netlist of a new implementation run comes from: a synthesis run, or a set of
 * netlist files.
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
}
