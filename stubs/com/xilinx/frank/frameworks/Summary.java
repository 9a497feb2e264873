/*
 * Stand-in for the build tools' summary library: the common part of a build or run summary, a
 * small working replacement that keeps the reports it is given or reads. It writes its own plain
 * JSON form (see writeSummaryFile) and reads that and the `files` list of name and type that the
 * program writes; a summary in any other form reads as one without reports. An archived summary
 * is a zip file whose entries are named by the original absolute paths without the leading
 * separator.
 */
package com.xilinx.frank.frameworks;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A summary file of a build or run step, read from a plain file or from an archive.
 */
public abstract class Summary {

  /** What a summary file describes. */
  public enum Type {
    UNKNOWN, ARCHIVE, TASK_LOG,
    VPP_COMPILE, VPP_LINK, VPP_PACKAGE,
    AIE_COMPILE, AIE_SIM, AIE_EMU, AIE_BOARD, X86SIM,
    XRT, XRT_OCL, XRT_VP
  }

  /** Where a summary is read from. */
  public enum SourceMode {
    REGULAR_FILE, ARCHIVE_FILE
  }

  /** The value of the "format" member that marks the files this class writes. */
  static final String FORMAT = "summary/1";

  private final SourceMode sourceMode;
  private final Path sourcePath;
  private List<Report> reports = new ArrayList<>();
  private final Set<String> flags = new HashSet<>();

  protected Summary(SourceMode sourceMode, Path sourcePath) {
    this.sourceMode = sourceMode;
    this.sourcePath = sourcePath;
    read();
  }

  /**
   * Tells the kinds of a summary file: ARCHIVE for a zip file, the kind that the file name's
   * summary suffix names, UNKNOWN for an unreadable file or an unknown name. A flexml summary
   * gives an empty set, so callers go by its name.
   *
   * @param path the file
   * @param quiet unused: this stand-in reports nothing
   */
  public static EnumSet<Type> getFileType(Path path, boolean quiet) {
    if (path == null || !Files.isReadable(path) || Files.isDirectory(path)) {
      return EnumSet.of(Type.UNKNOWN);
    }
    if (isZip(path)) {
      return EnumSet.of(Type.ARCHIVE);
    }
    String name = path.getFileName().toString();
    if (name.endsWith("aiecompile_summary")) {
      return EnumSet.of(Type.AIE_COMPILE);
    } else if (name.endsWith("aierun_summary")) {
      return EnumSet.of(Type.AIE_SIM);
    } else if (name.endsWith("compile_summary")) {
      return EnumSet.of(Type.VPP_COMPILE);
    } else if (name.endsWith("link_summary")) {
      return EnumSet.of(Type.VPP_LINK);
    } else if (name.endsWith("package_summary")) {
      return EnumSet.of(Type.VPP_PACKAGE);
    } else if (name.endsWith("run_summary")) {
      return EnumSet.of(Type.XRT);
    } else if (name.endsWith("flexml_summary")) {
      return EnumSet.noneOf(Type.class);
    }
    return EnumSet.of(Type.UNKNOWN);
  }

  /** @return the summary file, or the archive that holds it */
  public Path getSourcePath() {
    return sourcePath;
  }

  /** @return the summary file, null for an archived summary */
  public Path getOriginalSummaryPath() {
    return isArchivedSummary() ? null : sourcePath;
  }

  public boolean isArchivedSummary() {
    return sourceMode == SourceMode.ARCHIVE_FILE;
  }

  public List<Report> getReports() {
    return reports;
  }

  public void setReports(List<Report> reports) {
    this.reports = new ArrayList<>(reports);
  }

  public void addReport(Report report) {
    reports.add(report);
  }

  /**
   * @param fileType FT_UNKNOWN for any format
   * @return the reports of that kind and format
   */
  public List<Report> getFilteredReports(Report.ReportType reportType, Report.FileType fileType) {
    return filter(reports, reportType, fileType);
  }

  /** @return true when the summary file names the flag */
  public boolean hasFlag(String flag) {
    return flags.contains(flag);
  }

  /**
   * Opens an entry of the archive that holds this summary.
   *
   * @param entry the entry's original path
   * @return null when this summary is not archived or the archive has no such entry
   */
  public InputStream getArchiveStream(Path entry) {
    if (!isArchivedSummary() || entry == null) {
      return null;
    }
    try {
      final ZipFile zip = new ZipFile(sourcePath.toFile());
      ZipEntry zipEntry = zip.getEntry(entryName(entry));
      if (zipEntry == null || zipEntry.isDirectory()) {
        zip.close();
        return null;
      }
      return new FilterInputStream(zip.getInputStream(zipEntry)) {
        @Override
        public void close() throws IOException {
          super.close();
          zip.close();
        }
      };
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * Copies the entries under a folder of the archive into a folder on disk.
   *
   * @param directory the folder's original path
   * @param target the folder to fill
   * @return true when at least one file was copied
   */
  public boolean extractDirectory(Path directory, Path target) {
    if (!isArchivedSummary() || directory == null || target == null) {
      return false;
    }
    String prefix = entryName(directory) + "/";
    boolean copied = false;
    try (ZipFile zip = new ZipFile(sourcePath.toFile())) {
      Enumeration<? extends ZipEntry> entries = zip.entries();
      while (entries.hasMoreElements()) {
        ZipEntry entry = entries.nextElement();
        if (entry.isDirectory() || !entry.getName().startsWith(prefix)) {
          continue;
        }
        Path file = target.resolve(entry.getName().substring(prefix.length())).normalize();
        if (!file.startsWith(target.normalize())) {
          continue;
        }
        Files.createDirectories(file.getParent());
        try (InputStream in = zip.getInputStream(entry)) {
          Files.copy(in, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        copied = true;
      }
    } catch (IOException e) {
      return false;
    }
    return copied;
  }

  /**
   * Writes this summary's reports, in this class's own JSON form, to a file. A file in another
   * form is left as it is.
   *
   * @throws IOException when the file holds a summary in another form or can't be written
   */
  public void writeSummaryFile(Path file) throws IOException {
    writeReports(file, reports);
  }

  void writeReports(Path file, List<Report> list) throws IOException {
    if (file == null) {
      throw new IOException("No summary file");
    }
    if (Files.exists(file) && parse(file) == null) {
      throw new IOException("Not a summary file this program wrote: " + file);
    }
    JsonObject root = new JsonObject();
    root.addProperty("format", FORMAT);
    JsonArray array = new JsonArray();
    for (Report report : list) {
      JsonObject item = new JsonObject();
      item.addProperty("file", String.valueOf(report.getReportFile()));
      item.addProperty("fileType", String.valueOf(report.getFileType()));
      item.addProperty("reportType", String.valueOf(report.getReportType()));
      array.add(item);
    }
    root.add("reports", array);
    JsonArray flagArray = new JsonArray();
    flags.forEach(flagArray::add);
    root.add("flags", flagArray);
    try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
      new GsonBuilder().setPrettyPrinting().create().toJson(root, out);
    }
  }

  static List<Report> filter(List<Report> list, Report.ReportType reportType, Report.FileType fileType) {
    return list.stream()
        .filter(r -> r.getReportType() == reportType)
        .filter(r -> fileType == Report.FileType.FT_UNKNOWN || r.getFileType() == fileType)
        .collect(Collectors.toList());
  }

  /** @return the archive entry name of a path: its absolute form with '/' and no root */
  static String entryName(Path path) {
    Path absolute = path.toAbsolutePath().normalize();
    Path root = absolute.getRoot();
    String name = (root != null ? root.relativize(absolute) : absolute).toString();
    return name.replace('\\', '/');
  }

  static boolean isZip(Path path) {
    try (InputStream in = Files.newInputStream(path)) {
      return in.read() == 'P' && in.read() == 'K' && in.read() == 3 && in.read() == 4;
    } catch (IOException e) {
      return false;
    }
  }

  private void read() {
    if (sourcePath == null) {
      return;
    }
    JsonObject root = null;
    if (isArchivedSummary()) {
      try (ZipFile zip = new ZipFile(sourcePath.toFile())) {
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (root == null && entries.hasMoreElements()) {
          ZipEntry entry = entries.nextElement();
          if (!entry.isDirectory() && entry.getName().endsWith("_summary")) {
            try (Reader in = new InputStreamReader(zip.getInputStream(entry), StandardCharsets.UTF_8)) {
              root = parse(in);
            }
          }
        }
      } catch (IOException e) {
        root = null;
      }
    } else {
      root = parse(sourcePath);
    }
    if (root == null) {
      return;
    }
    JsonElement list = root.get("reports");
    if (list != null && list.isJsonArray()) {
      for (JsonElement element : list.getAsJsonArray()) {
        try {
          JsonObject item = element.getAsJsonObject();
          reports.add(new Report(Path.of(item.get("file").getAsString()),
              Report.FileType.valueOf(item.get("fileType").getAsString()),
              Report.ReportType.valueOf(item.get("reportType").getAsString()), ""));
        } catch (RuntimeException e) {
          // an entry of an unknown kind is skipped
        }
      }
    }
    JsonElement files = root.get("files");
    if (files != null && files.isJsonArray()) {
      // the entries the program writes itself: a name, relative to the summary's folder, and a type
      for (JsonElement element : files.getAsJsonArray()) {
        try {
          JsonObject item = element.getAsJsonObject();
          reports.add(new Report(sourcePath.toAbsolutePath().getParent().resolve(item.get("name").getAsString()),
              Report.FileType.TEXT, Report.ReportType.valueOf(item.get("type").getAsString()), ""));
        } catch (RuntimeException e) {
          // an entry of an unknown kind is skipped
        }
      }
    }
    JsonElement flagList = root.get("flags");
    if (flagList != null && flagList.isJsonArray()) {
      flagList.getAsJsonArray().forEach(f -> flags.add(f.getAsString()));
    }
    readTarget(root);
  }

  /** Reads what the summary says beyond its reports and flags; a build summary its target. */
  void readTarget(JsonObject root) {
  }

  /** @return the root object when the file is in this class's own form, else null */
  private static JsonObject parse(Path file) {
    if (!Files.isRegularFile(file)) {
      return null;
    }
    try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
      return parse(in);
    } catch (IOException | RuntimeException e) {
      return null;
    }
  }

  private static JsonObject parse(Reader in) {
    try {
      JsonElement element = JsonParser.parseReader(in);
      if (element.isJsonObject()) {
        JsonObject root = element.getAsJsonObject();
        JsonElement format = root.get("format");
        if (format != null && format.isJsonPrimitive() && FORMAT.equals(format.getAsString()) || root.has("files")) {
          return root;
        }
      }
    } catch (RuntimeException e) {
      // not JSON
    }
    return null;
  }
}
