/*
 * Stand-in for the build tools' summary library: the summary of a build step (compile, link,
 * package), a small working replacement that keeps the reports it is given or reads (see
 * Summary). Its build target is the kernel that the file's "target" member names ({"name",
 * "origin", "steps": [{"name", "status", "args"}]}), holding the summary's reports and, as its
 * logs, the files of its RUN_LOG reports; it reads no
 * platform: that answers null or empty.
 */
package com.xilinx.frank.frameworks;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The summary that a build step writes.
 */
public class BuildSummary extends Summary {

  private final List<Report> generatedReports = new ArrayList<>();
  private BuildTarget buildTarget;

  public BuildSummary(SourceMode sourceMode, Path summaryFile) {
    super(sourceMode, summaryFile);
  }

  @Override
  void readTarget(JsonObject root) {
    JsonElement target = root.get("target");
    if (target != null && target.isJsonObject()) {
      JsonObject item = target.getAsJsonObject();
      Kernel kernel = new Kernel();
      kernel.setName(item.has("name") ? item.get("name").getAsString() : "");
      kernel.setOrigin(item.has("origin") ? Kernel.OriginType.valueOf(item.get("origin").getAsString()) : null);
      kernel.getReports().addAll(getReports());
      getFilteredReports(Report.ReportType.RUN_LOG, Report.FileType.FT_UNKNOWN).forEach(r -> kernel.getLogs().add(r.getReportFile()));
      if (item.has("steps")) {
        for (JsonElement element : item.getAsJsonArray("steps")) {
          JsonObject entry = element.getAsJsonObject();
          BuildStep step = new BuildStep();
          step.setName(entry.has("name") ? entry.get("name").getAsString() : "");
          step.setStatus(entry.has("status") ? BuildStep.BuildStatus.valueOf(entry.get("status").getAsString()) : BuildStep.BuildStatus.UNKNOWN);
          if (entry.has("args")) {
            entry.getAsJsonArray("args").forEach(a -> step.getArgs().add(a.getAsString()));
          }
          kernel.getBuildSteps().add(step);
        }
      }
      buildTarget = kernel;
    }
  }

  /** @return the summary file, or the archive that holds it */
  public Path getBuildSummaryFile() {
    return getSourcePath();
  }

  /** @return the kernel or binary container built, null when the summary does not tell */
  public BuildTarget getBuildTarget() {
    return buildTarget;
  }

  /**
   * @param name a kernel name, or "" for the first kernel
   * @return the kernel built, or null
   */
  public Kernel getKernel(String name) {
    List<Kernel> kernels = buildTarget instanceof BinaryContainer
        ? ((BinaryContainer) buildTarget).getKernels()
        : buildTarget instanceof Kernel ? List.of((Kernel) buildTarget) : Collections.emptyList();
    return kernels.stream()
        .filter(k -> name.isEmpty() || name.equals(k.getName()))
        .findFirst().orElse(null);
  }

  /** @return the step of that name, searched through the target's steps and their sub-steps */
  public BuildStep getBuildStepByName(String name) {
    return buildTarget != null ? find(buildTarget.getBuildSteps(), name) : null;
  }

  /** @return the first step that failed, or null */
  public BuildStep getFailedStep() {
    if (buildTarget == null) {
      return null;
    }
    return buildTarget.getBuildSteps().stream()
        .filter(s -> s.getStatus() == BuildStep.BuildStatus.FAILED)
        .findFirst().orElse(null);
  }

  /** @return the reports added to this summary after the build */
  public List<Report> getGeneratedReports() {
    return generatedReports;
  }

  /**
   * Records a report as generated and adds it to the summary file on disk; the summary's report
   * list is left as it is.
   *
   * @throws IOException when the file holds a summary in another form or can't be written
   */
  public void appendReport(Report report) throws IOException {
    generatedReports.add(report);
    List<Report> list = new ArrayList<>(getReports());
    list.add(report);
    writeReports(getSourcePath(), list);
  }

  public List<Path> getLogs() {
    return buildTarget != null ? buildTarget.getLogs() : Collections.emptyList();
  }

  /** @return the build target name (such as hw or hw_emu), null when the summary does not tell */
  public String getTarget() {
    return null;
  }

  public String getToolVersion() {
    return null;
  }

  public String getPrimaryCmdID() {
    return null;
  }

  public Path getPlatformDirectory() {
    return null;
  }

  public String getHardwarePlatform() {
    return null;
  }

  public String getVivadoOpenDir() {
    return null;
  }

  public String getVivadoOpenScript() {
    return null;
  }

  public String getVivadoRelativeProjPath() {
    return null;
  }

  private static BuildStep find(List<BuildStep> steps, String name) {
    for (BuildStep step : steps) {
      if (name.equals(step.getName())) {
        return step;
      }
      BuildStep inner = find(step.getBuildSteps(), name);
      if (inner != null) {
        return inner;
      }
    }
    return null;
  }
}
