/*
 * Stand-in for the build tools' summary library: a kernel build target, a plain data class.
 */
package com.xilinx.frank.frameworks;

import java.io.File;
import java.nio.file.Path;

/**
 * A compiled kernel.
 */
public class Kernel extends BuildTarget {

  /** Where a kernel comes from. */
  public enum OriginType {
    RTL, AIE
  }

  private OriginType origin;
  private Path path;
  private File buildSummaryFile;
  private double frequency;
  private Path[] sources = new Path[0];
  private Path[] psSources = new Path[0];

  @Override
  public BuildTargetType getType() {
    return BuildTargetType.KERNEL;
  }

  public OriginType getOrigin() {
    return origin;
  }

  void setOrigin(OriginType origin) {
    this.origin = origin;
  }

  /** @return the kernel's output path */
  public Path getPath() {
    return path;
  }

  /** @return the summary of the kernel's own compile */
  public File getBuildSummaryFile() {
    return buildSummaryFile;
  }

  /** @return the kernel clock frequency in MHz, 0 when not known */
  public double getFrequency() {
    return frequency;
  }

  public Path[] getSources() {
    return sources;
  }

  /** @return the processor-side sources */
  public Path[] getPsSources() {
    return psSources;
  }
}
