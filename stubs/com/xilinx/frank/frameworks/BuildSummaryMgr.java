/*
 * Stand-in for the build tools' summary library: opens build summaries (see Summary).
 */
package com.xilinx.frank.frameworks;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * Opens build summaries from files, folders and archives.
 */
public class BuildSummaryMgr {

  private BuildSummaryMgr() {
  }

  /**
   * @param path a summary file, or a folder that holds one
   * @param quiet unused: this stand-in reports nothing
   * @return the summary; one without reports when the path holds none
   */
  public static BuildSummary getBuildSummary(Path path, boolean quiet) {
    if (path != null && Files.isDirectory(path)) {
      try (Stream<Path> files = Files.list(path)) {
        path = files.filter(f -> f.getFileName().toString().endsWith("_summary"))
            .sorted().findFirst().orElse(path);
      } catch (IOException e) {
        // keep the folder
      }
    }
    return new BuildSummary(Summary.SourceMode.REGULAR_FILE, path);
  }

  /**
   * @param archive a zip archive that holds a summary
   * @param quiet unused: this stand-in reports nothing
   */
  public static BuildSummary getSummaryFromArchive(Path archive, boolean quiet) {
    return new BuildSummary(Summary.SourceMode.ARCHIVE_FILE, archive);
  }
}
