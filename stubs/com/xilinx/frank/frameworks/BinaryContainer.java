/*
 * Stand-in for the build tools' summary library: a binary container build target, a plain data
 * class.
 */
package com.xilinx.frank.frameworks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A linked binary that holds kernels and their compute units.
 */
public class BinaryContainer extends BuildTarget {

  private final List<Kernel> kernels = new ArrayList<>();
  private final Map<String, Integer> computeUnitCounts = new HashMap<>();

  @Override
  public BuildTargetType getType() {
    return BuildTargetType.BINARY_CONTAINER;
  }

  public List<Kernel> getKernels() {
    return kernels;
  }

  /** @return how many compute units the container holds of a kernel */
  public int getComputeUnitCount(String kernelName) {
    return computeUnitCounts.getOrDefault(kernelName, 0);
  }
}
