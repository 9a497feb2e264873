/*
 * Stand-in for the build tools' summary library: writes a summary archive, a small working
 * replacement. The archive is a zip file that holds the summary file and, as the options ask,
 * the files of its reports (folders with their contents) and its build's logs; each entry is
 * named by its absolute path without the leading separator (see Summary).
 */
package com.xilinx.frank.frameworks;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Archives a summary: the constructor writes the archive. When it can't, no archive is left
 * behind, which is how callers tell the failure.
 */
public class Archiver {

  /**
   * @param summaryFile the summary to archive
   * @param options what to include
   * @param archiveFile the zip file to write
   */
  public Archiver(Path summaryFile, ArchiveOptions options, Path archiveFile) {
    Set<Path> files = new LinkedHashSet<>();
    files.add(summaryFile);
    Summary summary = Summary.isZip(summaryFile) ? null : BuildSummaryMgr.getBuildSummary(summaryFile, true);
    if (summary != null && options.getReportInclusion() == ArchiveOptions.ReportInclusion.ALL) {
      for (Report report : summary.getReports()) {
        addFile(files, report.getReportFile(), options.includeDirectories());
      }
    }
    if (summary instanceof BuildSummary && options.includeLogs()) {
      ((BuildSummary) summary).getLogs().forEach(log -> addFile(files, log, false));
    }
    try (OutputStream out = Files.newOutputStream(archiveFile);
         ZipOutputStream zip = new ZipOutputStream(out)) {
      for (Path file : files) {
        if (!Files.isRegularFile(file) || file.toAbsolutePath().equals(archiveFile.toAbsolutePath())) {
          continue;
        }
        zip.putNextEntry(new ZipEntry(Summary.entryName(file)));
        Files.copy(file, zip);
        zip.closeEntry();
      }
    } catch (IOException e) {
      try {
        Files.deleteIfExists(archiveFile);
      } catch (IOException ignored) {
        // nothing left to do
      }
    }
  }

  private static void addFile(Set<Path> files, Path file, boolean withFolders) {
    if (file == null) {
      return;
    }
    if (Files.isDirectory(file)) {
      if (!withFolders) {
        return;
      }
      List<Path> contents = new ArrayList<>();
      try (Stream<Path> walk = Files.walk(file)) {
        walk.filter(Files::isRegularFile).forEach(contents::add);
      } catch (IOException e) {
        return;
      }
      files.addAll(contents);
    } else {
      files.add(file);
    }
  }
}
