/*
 * Stand-in for the build tools' summary library: what a summary archive includes, a plain data
 * class.
 */
package com.xilinx.frank.frameworks;

/**
 * The choices for archiving a summary; the child options apply to the summaries that it links.
 */
public class ArchiveOptions {

  /** Which reports an archive includes. */
  public enum ReportInclusion {
    ALL
  }

  private ReportInclusion reportInclusion;
  private boolean includeDirectories;
  private boolean includeLogs;
  private boolean includeInputs;
  private boolean includeOutputs;
  private ArchiveOptions childOptions;

  /**
   * @param withChildOptions true to create options for the linked summaries too
   */
  public ArchiveOptions(boolean withChildOptions) {
    childOptions = withChildOptions ? new ArchiveOptions(false) : null;
  }

  public ReportInclusion getReportInclusion() {
    return reportInclusion;
  }

  public void setReportInclusion(ReportInclusion reportInclusion) {
    this.reportInclusion = reportInclusion;
  }

  public boolean includeDirectories() {
    return includeDirectories;
  }

  public void setIncludeDirectories(boolean includeDirectories) {
    this.includeDirectories = includeDirectories;
  }

  public boolean includeLogs() {
    return includeLogs;
  }

  public void setIncludeLogs(boolean includeLogs) {
    this.includeLogs = includeLogs;
  }

  /** @return true to include the sources (or the kernels of a link) */
  public boolean includeInputs() {
    return includeInputs;
  }

  public void setIncludeInputs(boolean includeInputs) {
    this.includeInputs = includeInputs;
  }

  /** @return true to include the binaries built */
  public boolean includeOutputs() {
    return includeOutputs;
  }

  public void setIncludeOutputs(boolean includeOutputs) {
    this.includeOutputs = includeOutputs;
  }

  /** @return the options for the linked summaries, null when there are none */
  public ArchiveOptions getChildOptions() {
    return childOptions;
  }

  public void setChildOptions(ArchiveOptions childOptions) {
    this.childOptions = childOptions;
  }
}
