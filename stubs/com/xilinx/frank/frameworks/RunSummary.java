/*
 * Stand-in for the build tools' summary library: the summary of a run, a small working
 * replacement that keeps the reports it is given or reads (see Summary).
 */
package com.xilinx.frank.frameworks;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The summary that a run of an application writes.
 */
public class RunSummary extends Summary {

  /** What generated the run. */
  public enum GenSource {
    GS_UNKNOWN, XBTEST
  }

  private final List<BuildStep> buildSteps = new ArrayList<>();

  public RunSummary(Path summaryFile) {
    this(SourceMode.REGULAR_FILE, summaryFile);
  }

  public RunSummary(SourceMode sourceMode, Path summaryFile) {
    super(sourceMode, summaryFile);
  }

  /** @return the steps of the run; this stand-in reads none */
  public List<BuildStep> getBuildSteps() {
    return buildSteps;
  }

  public File getRunSummaryFile() {
    return getSourcePath() != null ? getSourcePath().toFile() : null;
  }

  /** @return the process id of the run, 0 when the summary does not tell */
  public long getGenerationPID() {
    return 0;
  }

  public GenSource getGenerationSource() {
    return GenSource.GS_UNKNOWN;
  }

  /** @return the id of the command that created the binary, empty when the summary does not tell */
  public String getBinaryCreationCmdID() {
    return "";
  }
}
