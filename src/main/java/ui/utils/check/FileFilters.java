package ui.utils.check;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

import ui.utils.StringUtils2;

/**
 * Knows the kinds of files the tool reads and writes: it tells a file's kind from its name (and
 * for a few kinds from its first bytes), gives the extensions of each kind for file choosers and
 * makes the matching {@link ExtensionFileFilter}s. As a {@link FileView} it gives file choosers
 * the system icons and type descriptions.
 * <p>
 * Extensions are given without a dot and compared ignoring case.
 */
public class FileFilters extends FileView {

    private static final String[] VHDL = { "vhd", "vhdl" };
    private static final String[] VERILOG = { "v", "vh" };
    private static final String[] SYSTEM_VERILOG = { "sv", "svh" };
    private static final String[] HDL = { "vhd", "vhdl", "v", "vh", "sv", "svh" };
    private static final String[] C_SOURCES = { "c", "cc", "cpp", "cxx", "h", "hh", "hpp" };
    private static final String[] OPENCL = { "cl" };
    private static final String[] CONSTRAINTS = { "xdc", "sdc", "ucf", "ncf", "pcf" };
    private static final String[] TEXT = { "txt", "log", "rpt" };
    private static final String[] HTML = { "html", "htm" };
    private static final String[] TCL = { "tcl" };
    private static final String[] NETLIST = { "edf", "edif", "edn", "ngc" };
    private static final String[] CHECKPOINT = { "dcp" };
    private static final String[] WAVEFORM = { "wdb", "wcfg", "vcd" };
    private static final String[] SIM = { "wdb", "wcfg", "vcd", "saif", "do", "prj" };
    private static final String[] SUMMARIES = { "compile_summary", "link_summary", "package_summary", "run_summary",
        "aiecompile_summary", "aierun_summary", "flexml_summary", "xclbin_summary" };
    private static final String[] IP = { "xci", "xcix", "xco" };
    private static final String[] PROJECT = { "xpr", "tpr", "ppr" };
    private static final String[] BINARY = { "dcp", "wdb", "xclbin", "pb", "bit", "bin", "mcs", "pdi", "elf", "zip",
        "gz", "jar", "png", "jpg", "gif", "pdf", "ltx", "xsa" };
    private static final String[] UNSUPPORTED = { "xise", "ise", "xmp", "ngd", "ncd", "pcf" };
    private static final String[] TRACE = { "csv", "trace" };
    private static final String[] ENCRYPTED = { "vp", "vhdp", "svp", "encrypted" };
    private static final String[] AUXILIARY = { "bak", "backup", "jou", "tmp", "swp" };
    private static final String[] IGNORED = { ".Xil", ".git", ".svn", "CVS" };

    /** The extensions whose files are shown in a preview pane. */
    public static final String[] previewableExtensions = { "txt", "log", "rpt", "tcl", "xdc", "sdc", "ucf", "v", "vh",
        "sv", "svh", "vhd", "vhdl", "c", "cpp", "h", "hpp", "xml", "json", "csv", "html", "htm" };

    private static final FileSystemView SYSTEM = FileSystemView.getFileSystemView();

    public FileFilters() {
    }

    // ---------------------------------------------------------------------------------------------
    // File view
    // ---------------------------------------------------------------------------------------------

    /** The system icon of a file, or null when there is none. */
    @Override
    public Icon getIcon(File f) {
        try {
            return f == null ? null : SYSTEM.getSystemIcon(f);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A description of a file's kind: "VHDL File", "XDC File", or null for unknown kinds. */
    @Override
    public String getTypeDescription(File f) {
        if (f == null || f.isDirectory()) {
            return null;
        }
        if (isVhdlFile(f)) {
            return "VHDL File";
        }
        if (isVerilogFile(f)) {
            return "Verilog File";
        }
        if (isSystemVerilogFile(f)) {
            return "SystemVerilog File";
        }
        String ext = ext(f);
        return ext.isEmpty() ? null : ext.toUpperCase(Locale.ROOT) + " File";
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------------

    private static String ext(File f) {
        return f == null ? "" : FileUtils3.getExtension(f.getName()).toLowerCase(Locale.ROOT);
    }

    private static String name(File f) {
        return f == null ? "" : f.getName().toLowerCase(Locale.ROOT);
    }

    private static boolean in(String ext, String... exts) {
        if (ext == null) {
            return false;
        }
        String e = ext.startsWith(".") ? ext.substring(1) : ext;
        for (String x : exts) {
            if (x.equalsIgnoreCase(e)) {
                return true;
            }
        }
        return false;
    }

    private static boolean is(File f, String... exts) {
        return f != null && in(ext(f), exts);
    }

    private static String[] concat(String[]... parts) {
        List<String> all = new ArrayList<>();
        for (String[] p : parts) {
            all.addAll(Arrays.asList(p));
        }
        return all.toArray(new String[0]);
    }

    private static ExtensionFileFilter filter(String description, String... exts) {
        return new ExtensionFileFilter(exts, description);
    }

    /** Whether the file has one of the extensions. */
    public static boolean matchesAnyExtension(File file, String[] exts) {
        return is(file, exts);
    }

    /** Whether the file is one of the HDL sources (or has one of the given extensions). */
    public static boolean matches(File file, String[] exts) {
        return is(file, exts);
    }

    /** Whether the file is a report file the tool opens (report, summary, waveform or HTML). */
    public static boolean matches(File file) {
        return isReportFile(file) || isWaveformFile(file) || isHtmlFile(file) || acceptsSummaryFile(file);
    }

    public static boolean matchesFilter(File file) {
        return matches(file);
    }

    public static boolean accepts(File file) {
        return matches(file);
    }

    // ---------------------------------------------------------------------------------------------
    // Sources
    // ---------------------------------------------------------------------------------------------

    public static String[] hdlSources() {
        return HDL.clone();
    }

    public static String[] hdlExtensions() {
        return HDL.clone();
    }

    public static String[] cExtensions() {
        return C_SOURCES.clone();
    }

    public static boolean isVhdlFile(File f) {
        return is(f, VHDL);
    }

    public static boolean isVhdl(File f) {
        return isVhdlFile(f);
    }

    public static boolean isVerilogFile(File f) {
        return is(f, VERILOG);
    }

    public static boolean isVerilog(File f) {
        return isVerilogFile(f);
    }

    public static boolean isSystemVerilogFile(File f) {
        return is(f, SYSTEM_VERILOG);
    }

    public static boolean isSystemVerilog(File f) {
        return isSystemVerilogFile(f);
    }

    public static boolean isHdlFile(File f) {
        return is(f, HDL);
    }

    public static boolean isCSourceFile(File f) {
        return is(f, C_SOURCES);
    }

    public static boolean isOpenClFile(File f) {
        return is(f, OPENCL);
    }

    public static boolean isHlsFile(File f) {
        return isCSourceFile(f) || isOpenClFile(f);
    }

    public static boolean isTclFile(File f) {
        return is(f, TCL);
    }

    public static boolean isXdc(File f) {
        return is(f, "xdc");
    }

    public static boolean isXdcFile(File f) {
        return isXdc(f);
    }

    public static boolean isSdc(File f) {
        return is(f, "sdc");
    }

    public static boolean isUcf(File f) {
        return is(f, "ucf");
    }

    public static boolean isUcfPath(String path) {
        return path != null && in(FileUtils3.getExtension(path), "ucf");
    }

    public static boolean isNcf(File f) {
        return is(f, "ncf");
    }

    public static boolean isPcf(File f) {
        return is(f, "pcf");
    }

    public static boolean isConstraintFile(File f) {
        return is(f, CONSTRAINTS);
    }

    public static boolean isIpFile(File f) {
        return is(f, IP);
    }

    public static boolean isProjectFile(File f) {
        return is(f, PROJECT);
    }

    public static boolean isProjectFileName(String path) {
        return path != null && in(FileUtils3.getExtension(path), PROJECT);
    }

    public static boolean isCheckpointFile(File f) {
        return is(f, CHECKPOINT);
    }

    public static boolean isSimFile(File f) {
        return is(f, SIM);
    }

    /** Whether a file is an IP packager file (component.xml or an IP definition). */
    public static boolean isPackagerFile(File f) {
        return f != null && (name(f).equals("component.xml") || isIpFile(f));
    }

    /**
     * Whether a file is a source of the design.
     *
     * @param withConstraints whether constraint files count
     * @param withC whether C/C++ sources count
     */
    public static boolean isSourceFile(File f, boolean withConstraints, boolean withC) {
        return isHdlFile(f) || (withConstraints && isConstraintFile(f)) || (withC && isHlsFile(f))
            || isTclFile(f) || isIpFile(f);
    }

    /** The extensions of design sources, with constraints and C/C++ sources when asked to. */
    public static String[] getSourceExtensions(boolean withConstraints, boolean withC) {
        return concat(HDL, IP, TCL, withConstraints ? CONSTRAINTS : new String[0], withC ? C_SOURCES : new String[0]);
    }

    /**
     * The file choosers' filters for design sources.
     *
     * @param synthesized whether netlists and checkpoints are offered instead of HDL
     */
    public static ArrayList<ExtensionFileFilter> getSourceFilters(boolean synthesized) {
        ArrayList<ExtensionFileFilter> result = new ArrayList<>();
        if (synthesized) {
            result.add(filter("Netlist Files", NETLIST));
            result.add(getCheckpointFilter());
        } else {
            result.add(filter("HDL Files", HDL));
            result.add(vhdlFilter());
            result.add(verilogFilter());
            result.add(filter("SystemVerilog Files", SYSTEM_VERILOG));
        }
        return result;
    }

    /**
     * The file choosers' filters for design sources.
     *
     * @param withHdl whether HDL sources are offered
     * @param withC whether C/C++ sources are offered
     */
    public static ArrayList<ExtensionFileFilter> getSourceFilters(boolean withHdl, boolean withC) {
        ArrayList<ExtensionFileFilter> result = new ArrayList<>();
        if (withHdl) {
            result.addAll(getSourceFilters(false));
        }
        if (withC) {
            result.add(filter("C/C++ Files", C_SOURCES));
        }
        return result;
    }

    public static Collection<ExtensionFileFilter> createFilter(boolean withHdl, boolean withC) {
        return getSourceFilters(withHdl, withC);
    }

    /** The filters of the Open File command: sources, constraints and reports. */
    public static ArrayList<ExtensionFileFilter> getFileFilters(boolean withHdl, boolean withC) {
        ArrayList<ExtensionFileFilter> result = getSourceFilters(withHdl, withC);
        result.add(constraintFilter());
        result.add(textFilter());
        return result;
    }

    /** The first filter of the Open File command: every file the editor opens. */
    public static ExtensionFileFilter firstFilter() {
        return filter("All Supported Files", concat(HDL, CONSTRAINTS, TCL, TEXT, C_SOURCES));
    }

    public static ExtensionFileFilter secondFilter() {
        return filter("HDL Files", HDL);
    }

    public static ExtensionFileFilter thirdFilter() {
        return constraintFilter();
    }

    public static ExtensionFileFilter fourthFilter() {
        return scriptFilter();
    }

    public static ExtensionFileFilter lastFilter() {
        return textFilter();
    }

    public static ExtensionFileFilter vhdlFilter() {
        return filter("VHDL Files", VHDL);
    }

    public static ExtensionFileFilter verilogFilter() {
        return filter("Verilog Files", VERILOG);
    }

    public static ExtensionFileFilter constraintFilter() {
        return filter("Constraint Files", CONSTRAINTS);
    }

    public static ExtensionFileFilter xdcFilter() {
        return filter("XDC Files", "xdc");
    }

    public static ExtensionFileFilter sdcFilter() {
        return filter("SDC Files", "sdc");
    }

    public static ExtensionFileFilter ucfFilter() {
        return filter("UCF Files", "ucf");
    }

    public static Collection<ExtensionFileFilter> getConstraintFilters() {
        return new ArrayList<>(Arrays.asList(xdcFilter(), sdcFilter(), ucfFilter()));
    }

    public static ExtensionFileFilter scriptFilter() {
        return filter("Tcl Script Files", TCL);
    }

    public static ExtensionFileFilter getScriptFilter() {
        return scriptFilter();
    }

    public static ExtensionFileFilter textFilter() {
        return filter("Text Files", TEXT);
    }

    public static ExtensionFileFilter getCheckpointFilter() {
        return filter("Design Checkpoint Files", CHECKPOINT);
    }

    public static ExtensionFileFilter getTitanCheckpointFilter() {
        return getCheckpointFilter();
    }

    public static ExtensionFileFilter getSuggestionFileFilter() {
        return filter("Suggestion Files", "rqs");
    }

    public static ExtensionFileFilter getTsmFileFilter() {
        return filter("Trigger State Machine Files", "tsm");
    }

    public static ExtensionFileFilter pngFilter() {
        return filter("PNG Files", "png");
    }

    public static ExtensionFileFilter getElfFilter() {
        return filter("ELF Files", "elf");
    }

    public static ExtensionFileFilter rpxFilter() {
        return filter("Report Files", "rpx");
    }

    public static ExtensionFileFilter reportFilter() {
        return rpxFilter();
    }

    /**
     * The name endings a search for report files looks for when it is given none: the summaries,
     * reports, waveforms and HTML pages, e.g. ".run_summary".
     */
    public static String[] getDefaultFilters() {
        List<String> endings = new ArrayList<>();
        for (String[] exts : new String[][] { SUMMARIES, { "rpt", "rpx" }, WAVEFORM, HTML }) {
            for (String ext : exts) {
                endings.add("." + ext);
            }
        }
        return endings.toArray(new String[0]);
    }

    public static Collection<ExtensionFileFilter> getDefaultFilter() {
        return new ArrayList<>(Arrays.asList(filter("Block Design Files", "bd")));
    }

    /** The file name pattern that preselects the files of an extension. */
    public static String getExtensionFilter(String ext) {
        return "*." + ext;
    }

    /** A file chooser's description for an extension: "WCFG Files (*.wcfg)". */
    public static String forExtension(String ext) {
        return ext == null ? "All Files" : ext.toUpperCase(Locale.ROOT) + " Files (*." + ext + ")";
    }

    /** A file chooser's description for an extension's files. */
    public static String createExtensionFilter(String ext) {
        return forExtension(ext);
    }

    // ---------------------------------------------------------------------------------------------
    // Extensions for file choosers
    // ---------------------------------------------------------------------------------------------

    public static String[] getChooserDefaults() {
        return CHECKPOINT.clone();
    }

    public static String[] getCheckpointFilters() {
        return CHECKPOINT.clone();
    }

    public static String[] getTitanCheckpointFilters() {
        return CHECKPOINT.clone();
    }

    public static String[] checkpointFiles() {
        return CHECKPOINT.clone();
    }

    public static String[] netlistFilters(boolean withVerilog) {
        return withVerilog ? concat(NETLIST, VERILOG) : NETLIST.clone();
    }

    public static String[] synplifyFilters() {
        return new String[] { "prj" };
    }

    public static String[] xstFilters() {
        return new String[] { "xst", "prj" };
    }

    public static String[] xdcFilters() {
        return new String[] { "xdc" };
    }

    public static String[] placementFilters() {
        return new String[] { "xdc" };
    }

    public static String[] getPlacementExtensions() {
        return placementFilters();
    }

    public static String[] timingFilters() {
        return new String[] { "xdc", "sdc" };
    }

    public static String[] getTclFilters() {
        return TCL.clone();
    }

    public static String[] getTclExtensions() {
        return TCL.clone();
    }

    public static String[] getTclFilter() {
        return TCL.clone();
    }

    public static String[] tclFilter() {
        return TCL.clone();
    }

    public static String[] textFiles() {
        return TEXT.clone();
    }

    public static String[] getTextFilters() {
        return TEXT.clone();
    }

    public static String[] getTextFilter() {
        return TEXT.clone();
    }

    public static String[] getTextFileFilter() {
        return TEXT.clone();
    }

    public static String[] getTextReportExtensions() {
        return new String[] { "rpt", "txt" };
    }

    public static String[] getInteractiveReportExtensions() {
        return new String[] { "rpx" };
    }

    public static String[] getRpxExtensions() {
        return new String[] { "rpx" };
    }

    public static String[] getRpxFileFilter() {
        return getRpxExtensions();
    }

    public static String[] getReportExtensions() {
        return new String[] { "rpt", "rpx", "txt" };
    }

    /** File name patterns of the reports a regression leaves. */
    public static String[] getReportFileFilter() {
        String[] summaries = new String[SUMMARIES.length];
        for (int i = 0; i < SUMMARIES.length; i++) {
            summaries[i] = "*." + SUMMARIES[i];
        }
        return concat(summaries, new String[] { "*.xclbin" });
    }

    public static String[] getCsvFileFilter() {
        return new String[] { "csv" };
    }

    public static String[] getHtmlFilter() {
        return HTML.clone();
    }

    public static String[] getHtmlExtensions() {
        return HTML.clone();
    }

    public static String[] htmlExtensions() {
        return HTML.clone();
    }

    public static String[] getRqsFilter() {
        return new String[] { "rqs" };
    }

    public static String[] getRqsFileFilter() {
        return getRqsFilter();
    }

    public static String[] getTsmExtensions() {
        return new String[] { "tsm" };
    }

    public static String[] getProbeExtensions() {
        return new String[] { "ltx" };
    }

    public static String[] getProbesExtensions() {
        return getProbeExtensions();
    }

    public static String[] getNkyExtensions() {
        return new String[] { "nky" };
    }

    public static String[] getMaskFileExtensions() {
        return new String[] { "msk" };
    }

    public static String[] getBitstreamFilters() {
        return new String[] { "bit" };
    }

    public static String[] bitFilter() {
        return new String[] { "bit" };
    }

    public static String[] configFiles() {
        return new String[] { "bit", "bin", "mcs" };
    }

    public static String[] configWithPdiFiles() {
        return new String[] { "bit", "bin", "mcs", "pdi" };
    }

    public static String[] programmingFileFilter() {
        return new String[] { "mcs", "bin", "hex" };
    }

    public static String[] prmFiles() {
        return new String[] { "prm" };
    }

    public static String[] elfFiles() {
        return new String[] { "elf" };
    }

    public static String[] elfFilter() {
        return elfFiles();
    }

    public static String[] pdiFiles() {
        return new String[] { "pdi" };
    }

    public static String[] svfFiles() {
        return new String[] { "svf" };
    }

    public static String[] getReadbackFilter() {
        return new String[] { "rbd", "msd" };
    }

    public static String[] xpeFilter() {
        return new String[] { "xpe" };
    }

    public static String[] saifFilter() {
        return new String[] { "saif" };
    }

    public static String[] getBusPlotFilters() {
        return new String[] { "csv", "vcd" };
    }

    public static String[] getBlockDesignExtensions() {
        return new String[] { "bd" };
    }

    public static String[] waveformExtensions() {
        return WAVEFORM.clone();
    }

    public static String[] getGuidanceExtensions() {
        return new String[] { "json" };
    }

    public static String[] getAutomationExtensions() {
        return new String[] { "json" };
    }

    public static String[] getAieExtensions() {
        return new String[] { "json" };
    }

    public static String[] aieAliases() {
        return new String[] { "txt", "log" };
    }

    public static String[] getAliases() {
        return new String[] { "json" };
    }

    public static String[] getExtensions() {
        return new String[] { "json" };
    }

    /** The names of the files a deadlock report reads. */
    public static String[] getFileNames() {
        return new String[] { "deadlock_diagnosis.json" };
    }

    public static String[] summaryExtensions() {
        return SUMMARIES.clone();
    }

    public static String[] getRunSummaryExtensions() {
        return new String[] { "run_summary" };
    }

    public static String[] aieRunSummaryExtensions() {
        return new String[] { "aierun_summary" };
    }

    public static String[] xclbinSummaryExtensions() {
        return new String[] { "xclbin_summary", "xclbin" };
    }

    /** Profile summary name patterns; with the legacy ones when asked to. */
    public static String[] getPatterns(boolean legacy) {
        return legacy ? new String[] { "profile_summary*.csv", "profile_summary*.pb" }
            : new String[] { "profile_summary*.pb" };
    }

    public static String[] getTraceFilePatterns() {
        return new String[] { "*trace*.csv" };
    }

    public static String[] getDiagramPatterns() {
        return new String[] { "*.dot", "*.svg" };
    }

    /** The extensions of trace files; with the raw trace files when asked to. */
    public static String[] getTraceExtensions(boolean raw) {
        return raw ? TRACE.clone() : new String[] { "csv" };
    }

    /** The names a timeline trace may have; with legacy names when asked to. */
    public static String[] timelineAliases(boolean legacy) {
        return legacy ? new String[] { "timeline_trace.csv", "sdx_trace.csv" } : new String[] { "timeline_trace.csv" };
    }

    // ---------------------------------------------------------------------------------------------
    // Extensions given as text
    // ---------------------------------------------------------------------------------------------

    public static boolean isWdbExtension(String ext) {
        return in(ext, "wdb");
    }

    public static boolean isWdbFile(String ext) {
        return isWdbExtension(ext);
    }

    public static boolean isWcfgExtension(String ext) {
        return in(ext, "wcfg");
    }

    public static boolean isCsvExtension(String ext) {
        return in(ext, "csv");
    }

    public static boolean isBusPlotExtension(String ext) {
        return in(ext, getBusPlotFilters());
    }

    public static boolean isIlaDataExtension(String ext) {
        return in(ext, "csv", "ila", "vcd");
    }

    public static boolean isEncryptedExtension(String ext) {
        return in(ext, ENCRYPTED);
    }

    /**
     * Whether an extension is that of a report.
     *
     * @param withText whether text reports (rpt, txt) count
     * @param withInteractive whether interactive reports (rpx) count
     */
    public static boolean isReportType(String ext, boolean withText, boolean withInteractive) {
        return (withText && in(ext, "rpt", "txt")) || (withInteractive && in(ext, "rpx"));
    }

    // ---------------------------------------------------------------------------------------------
    // Reports and summaries
    // ---------------------------------------------------------------------------------------------

    public static boolean isTextFile(File f) {
        return is(f, TEXT) || is(f, previewableExtensions);
    }

    public static boolean isNonTextFile(File f) {
        return f != null && !isTextFile(f);
    }

    public static boolean isBinary(File f) {
        return is(f, BINARY) || FileUtils3.isBinaryFile(f);
    }

    public static boolean isHtmlFile(File f) {
        return is(f, HTML);
    }

    public static boolean isHtml(File f) {
        return isHtmlFile(f);
    }

    public static boolean isXml(File f) {
        return is(f, "xml");
    }

    public static boolean isPdf(File f) {
        return is(f, "pdf");
    }

    public static boolean isPdfFile(File f) {
        return isPdf(f);
    }

    public static boolean isCsvFile(File f) {
        return is(f, "csv");
    }

    public static boolean isCsvFile(String ext) {
        return in(ext, "csv") || (ext != null && in(FileUtils3.getExtension(ext), "csv"));
    }

    public static boolean isRptFile(File f) {
        return is(f, "rpt");
    }

    public static boolean isRpxFile(File f) {
        return is(f, "rpx");
    }

    /** Whether a file is a protobuf report other than a profile run's (which opens as its own kind). */
    public static boolean isPbFile(File f) {
        return is(f, "pb") && !isProfileCandidate(f);
    }

    public static boolean isXutilFile(File f) {
        return is(f, "xutil");
    }

    /** Whether a file is a report that opens by itself, not through a summary: rpt/rpx and profile run files. */
    public static boolean isReportFile(File f) {
        return is(f, "rpt", "rpx") || isProfileCandidate(f);
    }

    public static boolean isWaveformFile(File f) {
        return is(f, WAVEFORM);
    }

    public static boolean isDataFile(File f) {
        return is(f, "csv", "json", "xml", "dat");
    }

    public static boolean isPreferenceFile(File f) {
        return f != null && (name(f).startsWith("preferences") || is(f, "ini"));
    }

    public static boolean isAuxiliaryFile(File f) {
        return is(f, AUXILIARY) || (f != null && f.getName().endsWith("~"));
    }

    /** Whether a file is of a kind the tool no longer opens. */
    public static boolean isUnsupportedFormat(File f) {
        return is(f, UNSUPPORTED);
    }

    /** Whether a file is valid for opening as a report: a readable file of a known kind. */
    public static boolean isValidFile(File f) {
        return FileUtils3.isReadableFile(f) && !isUnsupportedFormat(f);
    }

    public static boolean isSupportedFile(File f) {
        return FileUtils3.isReadableFile(f) && !isUnsupportedFormat(f);
    }

    public static boolean isSupported(File f) {
        return isSupportedFile(f);
    }

    public static boolean isAcceptedFile(String path) {
        return path != null && isSupportedFile(new File(path));
    }

    /** Whether a file is an encrypted source. */
    public static boolean isProtected(File f) {
        return is(f, ENCRYPTED) || (FileUtils3.isFile(f) && FileUtils3.isEncryptedHeader(FileUtils3.readHeader(f)));
    }

    /** Whether a file or folder is left out of listings (tool and version control folders). */
    public static boolean isIgnored(File f) {
        return f != null && Arrays.asList(IGNORED).contains(f.getName());
    }

    public static boolean isExcludedFile(File f) {
        return isIgnored(f) || isAuxiliaryFile(f);
    }

    /**
     * Whether a report file is left out of a listing.
     *
     * @param withBackups whether backup and temporary files are left out too
     */
    public static boolean isExcluded(File f, boolean withBackups) {
        return isIgnored(f) || (withBackups && isAuxiliaryFile(f));
    }

    public static boolean isSpecialPath(String path) {
        return path != null && (path.startsWith("/dev/") || path.startsWith("/proc/") || FileUtils3.isUncPath(path));
    }

    public static boolean isLocalFile(File f) {
        return FileUtils3.isLocal(f);
    }

    /** Whether a file lies outside any archive folder. */
    public static boolean isOutsideArchive(File f) {
        for (File p = f; p != null; p = p.getParentFile()) {
            if (isArchiveName(FileUtils3.getBaseName(p))) {
                return false;
            }
        }
        return true;
    }

    /** Whether a log file is one the tool writes. */
    public static boolean acceptsLogFile(String path) {
        return path != null && (in(FileUtils3.getExtension(path), "log", "jou") || path.contains("/logs/"));
    }

    private static boolean isUtilName(File f) {
        return name(f).contains("_util_");
    }

    private static boolean isGlobalName(File f) {
        String n = name(f);
        return n.startsWith("full_util_") || n.contains("_full_util_");
    }

    private static boolean isKernelName(File f) {
        return isUtilName(f) && !isGlobalName(f);
    }

    private static boolean isRouteName(File f) {
        return name(f).contains("routed") && !isSlrName(f);
    }

    private static boolean isPlacementName(File f) {
        return name(f).contains("placed") && !isSlrName(f);
    }

    private static boolean isSynthesisName(File f) {
        return name(f).contains("synth");
    }

    private static boolean isSlrName(File f) {
        return name(f).contains("slr");
    }

    public static boolean isKernelReportFile(File f) {
        return isKernelName(f) && isRptFile(f);
    }

    public static boolean isKernelUtilFile(File f) {
        return isKernelName(f) && isXutilFile(f);
    }

    public static boolean isKernelRouteReport(File f) {
        return isKernelReportFile(f) && isRouteName(f);
    }

    public static boolean isKernelPlacementReport(File f) {
        return isKernelReportFile(f) && isPlacementName(f);
    }

    public static boolean isKernelSynthesisReport(File f) {
        return isKernelReportFile(f) && isSynthesisName(f);
    }

    public static boolean isKernelRouteUtil(File f) {
        return isKernelUtilFile(f) && isRouteName(f);
    }

    public static boolean isKernelPlacementUtil(File f) {
        return isKernelUtilFile(f) && isPlacementName(f);
    }

    public static boolean isKernelSynthesisUtil(File f) {
        return isKernelUtilFile(f) && isSynthesisName(f);
    }

    public static boolean isGlobalReportFile(File f) {
        return isGlobalName(f) && isRptFile(f);
    }

    public static boolean isGlobalUtilFile(File f) {
        return isGlobalName(f) && isXutilFile(f);
    }

    public static boolean isGlobalRouteReport(File f) {
        return isGlobalReportFile(f) && isRouteName(f);
    }

    public static boolean isGlobalPlacementReport(File f) {
        return isGlobalReportFile(f) && isPlacementName(f);
    }

    public static boolean isGlobalSynthesisReport(File f) {
        return isGlobalReportFile(f) && isSynthesisName(f);
    }

    public static boolean isGlobalRouteUtil(File f) {
        return isGlobalUtilFile(f) && isRouteName(f);
    }

    public static boolean isGlobalPlacementUtil(File f) {
        return isGlobalUtilFile(f) && isPlacementName(f);
    }

    public static boolean isGlobalSynthesisUtil(File f) {
        return isGlobalUtilFile(f) && isSynthesisName(f);
    }

    public static boolean isGlobalRouteSlrReport(File f) {
        return isGlobalReportFile(f) && isSlrName(f) && name(f).contains("routed");
    }

    public static boolean isGlobalPlacementSlrReport(File f) {
        return isGlobalReportFile(f) && isSlrName(f) && name(f).contains("placed");
    }

    public static boolean isRouteSlrReport(File f) {
        return isRptFile(f) && isUtilName(f) && isSlrName(f) && name(f).contains("routed");
    }

    public static boolean isPlacementSlrReport(File f) {
        return isRptFile(f) && isUtilName(f) && isSlrName(f) && name(f).contains("placed");
    }

    /** Whether a file is a utilization report or its data. */
    public static boolean isUtilizationFile(File f) {
        return isUtilName(f) && (isRptFile(f) || isXutilFile(f));
    }

    public static java.io.FileFilter kernelReportFilter() {
        return FileFilters::isKernelReportFile;
    }

    public static java.io.FileFilter kernelUtilFilter() {
        return FileFilters::isKernelUtilFile;
    }

    public static java.io.FileFilter globalReportFilter() {
        return FileFilters::isGlobalReportFile;
    }

    public static java.io.FileFilter globalUtilFilter() {
        return FileFilters::isGlobalUtilFile;
    }

    /** Whether a file is a system estimate report. */
    public static boolean isEstimateReport(File f) {
        return name(f).contains("estimate") && (isRptFile(f) || is(f, "xtxt", "txt"));
    }

    public static boolean isSystemEstimateFile(File f) {
        return name(f).startsWith("system_estimate") && is(f, "xtxt", "txt", "rpt");
    }

    public static boolean isHlsReport(File f) {
        return name(f).endsWith("_csynth.xml") || name(f).endsWith("_csynth.rpt");
    }

    private static boolean isSummaryExt(String ext, String kind) {
        return ext != null && ext.equalsIgnoreCase(kind);
    }

    private static String extOf(String path) {
        return path == null ? "" : FileUtils3.getExtension(path);
    }

    public static boolean isCompileSummary(String path) {
        return isSummaryExt(extOf(path), "compile_summary");
    }

    public static boolean isAieCompileSummary(String path) {
        return isSummaryExt(extOf(path), "aiecompile_summary");
    }

    public static boolean isLinkSummary(String path) {
        return isSummaryExt(extOf(path), "link_summary");
    }

    public static boolean isPackageSummary(String path) {
        return isSummaryExt(extOf(path), "package_summary");
    }

    public static boolean isRunSummary(String path) {
        return isSummaryExt(extOf(path), "run_summary");
    }

    public static boolean isAieRunSummary(String path) {
        return isSummaryExt(extOf(path), "aierun_summary");
    }

    public static boolean isFlexmlSummary(String path) {
        return isSummaryExt(extOf(path), "flexml_summary");
    }

    public static boolean isRunSummaryFile(File f) {
        return is(f, "run_summary");
    }

    public static boolean acceptsRunSummaryFile(File f) {
        return is(f, "run_summary", "aierun_summary");
    }

    public static boolean isXclbinSummaryFile(File f) {
        return is(f, xclbinSummaryExtensions());
    }

    /** Whether a file is a summary of any kind. */
    public static boolean acceptsSummaryFile(File f) {
        return is(f, SUMMARIES);
    }

    /** Whether a base name is that of a summary (its name ends with "summary"). */
    public static boolean isSummaryName(String baseName) {
        return baseName != null && baseName.toLowerCase(Locale.ROOT).endsWith("summary");
    }

    /** Whether a base name is that of an archived summary (it ends with "_archive"). */
    public static boolean isArchiveName(String baseName) {
        return baseName != null && baseName.toLowerCase(Locale.ROOT).endsWith("_archive");
    }

    /** The name without its archive suffix ("_archive"). */
    public static String stripArchiveSuffix(String name) {
        if (name == null) {
            return null;
        }
        int i = name.toLowerCase(Locale.ROOT).lastIndexOf("_archive");
        return i < 0 ? name : name.substring(0, i) + name.substring(i + "_archive".length());
    }

    /**
     * Whether a folder holds summaries.
     *
     * @param deep whether the folders below it are searched too
     */
    public static boolean isSummaryLocation(File dir, boolean deep) {
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        return !FileUtils3.listFiles(dir, null, false, deep ? Integer.MAX_VALUE : 1).stream()
            .filter(FileFilters::acceptsSummaryFile).findAny().isEmpty();
    }

    /** Whether a file is a binary container (an xclbin). */
    public static boolean isBinaryContainer(File f) {
        return is(f, "xclbin");
    }

    public static boolean isBinaryContainer(String path) {
        return path != null && in(FileUtils3.getExtension(path), "xclbin");
    }

    /** Whether a file may be a profile summary. */
    public static boolean isProfileCandidate(File f) {
        return name(f).startsWith("profile_summary") && is(f, "csv", "pb");
    }

    /**
     * Whether a file is a profile summary.
     *
     * @param legacy whether the legacy CSV form counts
     */
    public static boolean isProfileSummaryFile(File f, boolean legacy) {
        return name(f).startsWith("profile_summary") && (is(f, "pb") || (legacy && is(f, "csv")));
    }

    /** Whether a file is a guidance report. */
    public static boolean isGuidanceFile(File f) {
        return isGuidanceFile(f, false);
    }

    /**
     * Whether a file is a guidance report.
     *
     * @param checkContent whether its content must say so too
     */
    public static boolean isGuidanceFile(File f, boolean checkContent) {
        if (!(name(f).contains("guidance") && is(f, "json", "html", "pb"))) {
            return false;
        }
        return !checkContent || FileUtils3.isReadableFile(f);
    }

    /** Whether a file holds AI Engine output: its first lines mention the AI Engine. */
    public static boolean hasAieContent(File f) {
        String header = FileUtils3.readHeader(f).toLowerCase(Locale.ROOT);
        return header.contains("aie") || header.contains("ai engine");
    }

    /** Whether a file is an AI Engine trace; with checkContent its content must say so too. */
    public static boolean isAieTraceFile(File f, boolean checkContent) {
        return name(f).contains("aie_trace") && is(f, TRACE) && (!checkContent || hasAieContent(f));
    }

    /** Whether a file is a trace file. */
    public static boolean isTraceFile(File f) {
        return name(f).contains("trace") && is(f, TRACE);
    }

    public static boolean isTraceFormat(File f) {
        return is(f, TRACE);
    }

    /**
     * Whether a file has a trace extension.
     *
     * @param raw whether raw trace files count
     */
    public static boolean hasTraceExtension(File f, boolean raw) {
        return is(f, getTraceExtensions(raw));
    }

    public static boolean isValidTrace(File f) {
        return FileUtils3.isReadableFile(f) && isTraceFile(f);
    }

    /**
     * Whether a file holds trace data.
     *
     * @param raw whether raw trace files count
     * @param checkHeader whether its first line must name the trace
     */
    public static boolean isTraceContent(File f, boolean raw, boolean checkHeader) {
        if (!hasTraceExtension(f, raw)) {
            return false;
        }
        return !checkHeader || FileUtils3.readHeader(f).toLowerCase(Locale.ROOT).contains("trace");
    }

    /**
     * Whether a file is a timeline trace.
     *
     * @param legacy whether legacy names count
     * @param checkContent whether its content must say so too
     */
    public static boolean isTimelineFile(File f, boolean legacy, boolean checkContent) {
        return f != null && Arrays.asList(timelineAliases(legacy)).contains(name(f))
            && (!checkContent || FileUtils3.isReadableFile(f));
    }

    public static boolean isOperationTraceFile(File f) {
        return name(f).contains("operation_trace") && is(f, "json", "csv");
    }

    public static boolean isNorvelorFile(File f) {
        return FileUtils3.containsMarker(f, "norvelorViewer", true, true);
    }

    public static boolean matchesDiagram(File f) {
        return is(f, "dot", "svg");
    }
}
