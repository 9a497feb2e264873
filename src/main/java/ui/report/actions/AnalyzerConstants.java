/*
 * Collects the static values the analyzer UI shares: install locations read from the environment,
 * file and tool names, dialog and menu labels, report type names and size limits. Most are
 * literals, but WINDOWS_HOST and the two home directories are read once, when the class is
 * initialized, from the os.name system property and from environment variables. The tool and data
 * paths then combine those values with String.format and pass the result through
 * FileUtils3.normalizePath. They therefore keep whatever the environment held when the JVM first
 * loaded this class.
 */
package ui.report.actions;

// Application-wide static values.
public class AnalyzerConstants {

    /* Windows host or Linux host */
    public static final Boolean WINDOWS_HOST = System.getProperty("os.name").startsWith("Windows");

    /** Environment variable for vitis home location */
    public static final String VITIS_ENV_NAME = "XILINX_VITIS";
    /**
     * Holds the same string as VITIS_ENV_NAME, so both name one environment variable; VITIS_HOME
     * below is read through VITIS_ENV_NAME.
     */
    public static final String VITIS_ENV_KEY = VITIS_ENV_NAME;

    /** Environment variable for xrt home location */
    public static final String XRT_ENV_NAME = "XILINX_XRT";


    /** Vitis home directory */ 
    public static final String VITIS_HOME = System.getenv(VITIS_ENV_NAME);

    /** XRT installation directory */ 
    public static final String XRT_HOME = System.getenv(XRT_ENV_NAME);

    /** AI Engine label */
    public static final String AIE_ENGINE_LABEL = "AI Engine";

    /** File names */
    public static final String SYSTEM_METADATA_FILE = "system_metadata.json";
    /**
     * The two profile summary names share one stem and differ only by extension, .xprf versus .pb.
     */
    public static final String XCLBIN_METADATA_FILE = "xclbin_metadata.json";
    public static final String PROFILE_SUMMARY_XPRF_FILE = "profile_summary.xprf";
    public static final String PROFILE_SUMMARY_PB_FILE = "profile_summary.pb";
    public static final String OPENCL_SUMMARY_FILE = "opencl_summary.pb";

    /** PB file names */
    public static final String GUIDANCE_PB_FILE = "guidance.pb";
    /**
     * Derived names by example: the leading dot gives .guidance.pb, the profile_ prefix gives
     * profile_guidance.pb, and appending 3 to that gives profile_guidance.pb3.
     */
    public static final String HIDDEN_GUIDANCE_PB_FILE = "." + GUIDANCE_PB_FILE;
    public static final String PROFILE_GUIDANCE_PB_FILE = "profile_" + GUIDANCE_PB_FILE;
    public static final String PROFILE_GUIDANCE_PB3_FILE = PROFILE_GUIDANCE_PB_FILE + "3";

    /** HLS and Vivado project labels */
    public static final String OPEN_HLS_PROJECT_TITLE = "Open HLS Project";
    /**
     * Each project kind has a pair of titles, one starting with Open and one starting with
     * Opening.
     */
    public static final String OPENING_HLS_PROJECT_TITLE = "Opening HLS Project";
    public static final String VITIS_HLS_TOOL = "vitis_hls";
    public static final String OPEN_VIVADO_PROJECT_TITLE = "Open Vivado Project";
    public static final String OPENING_VIVADO_PROJECT_TITLE = "Opening Vivado Project";

    /** Tool paths */
    public static final String XCLBINUTIL_PATH = ui.utils.check.FileUtils3.normalizePath(String.format("%s/bin/xclbinutil%s", XRT_HOME, WINDOWS_HOST ? ".exe" : ""));
    public static final String VP_ANALYZE_TOOL = "vp_analyze";
    /**
     * On Windows this launcher gets a .bat suffix rather than .exe; on other hosts it has no
     * suffix.
     */
    public static final String VP_ANALYZE_PATH = ui.utils.check.FileUtils3.normalizePath(String.format("%s/bin/vp_analyze%s", VITIS_HOME, WINDOWS_HOST ? ".bat" : ""));
    public static final String PROFILE_GUIDANCE_RULES_PATH = ui.utils.check.FileUtils3.normalizePath(String.format("%s/data/vp_analyze/profileGuidanceRules.cfg", VITIS_HOME));
    public static final String AIETOOLS_PATH = ui.utils.check.FileUtils3.normalizePath(String.format("%s/aietools", VITIS_HOME));
    /**
     * Built from AIETOOLS_PATH, so with a home of /opt/x it formats to /opt/x/aietools/bin.
     */
    public static final String AIETOOLS_BIN_PATH = ui.utils.check.FileUtils3.normalizePath(String.format("%s/bin", AIETOOLS_PATH));
    /**
     * These are bare file names with no directory part, unlike the normalized paths above.
     */
    public static final String USER_RULE_THRESHOLDS_FILE = "user_rule_thresholds.cfg";
    public static final String WAVEFORM_PREFS_FILE = "waveform_prefs.json";
    public static final String XOCL_LOG_FILE = "xocl.log";
    public static final String DEBUG_LOG_FILE = "debug_log.csv";
    public static final String TIMELINE_TCL_FILE = "timeline.tcl";

    /** simulator name */
    public static final String XSIM_NAME = "xsim";

    /** custom suffix */
    public static final String SC_CUSTOM_SUFFIX = "_sc_custom";

    /** profiling label */
    public static final String PROFILING_LABEL = "Profiling";

    /** regression directory patterns */
    public static final String[] REGRESSION_PATH_PREFIXES = {"/regression/gui/vitis_analyzer/", "/tmp/vitis_analyzer_"};

    /** messages */
    public static final String NOT_AVAILABLE_TEXT = "Not available";
    public static final String AVAILABLE_TEXT = "Available";

    /** help links */
    public static final String DOCS_USING_ANALYZER_URL = "https://docs.vendor.example/r/en-US/ug1393-vitis-application-acceleration/Using-the-Vitis-Analyzer";
    public static final String DOCS_PROFILING_URL = "https://docs.vendor.example/r/en-US/ug1393-vitis-application-acceleration/Profiling-Optimizing-and-Debugging-the-Application";
    public static final String DOCS_AIE_SIMULATION_URL = "https://docs.vendor.example/r/en-US/ug1076-ai-engine-environment/Performance-Analysis-of-AI-Engine-Graph-Application-during-Simulation";
    public static final String DOCS_AIE_HARDWARE_URL = "https://docs.vendor.example/r/en-US/ug1076-ai-engine-environment/Performance-Analysis-of-AI-Engine-Graph-Application-on-Hardware";
    public static final String DEVELOPER_PORTAL_URL = "https://developer.vendor.example/";

    /** item labels and tooltips */
    public static final String VIEW_AS_HTML_LABEL = "View as HTML";
    /**
     * Each view label is paired with the tooltip on the line after it.
     */
    public static final String VIEW_AS_HTML_TOOLTIP = "View report in HTML format";
    public static final String VIEW_AS_TEXT_LABEL = "View as Text";
    public static final String VIEW_AS_TEXT_TOOLTIP = "View report in text format";
    public static final String VIEW_AS_TABLE_LABEL = "View as Table";
    public static final String VIEW_AS_TABLE_TOOLTIP = "View report in table format";

    /** card titles */
    public static final String CHART_CARD_TITLE = "Chart Card";
    public static final String TABLE_CARD_TITLE = "Table Card";
    public static final String TEXT_CARD_TITLE = "Text Card";

    /** default data locations */
    public static final String PROJ_ROOT_PATH = ui.utils.check.FileUtils3.normalizePath("/proj/xsjdent/VitisAnalyzer");
    /**
     * Appends mockdata with a trailing slash to the project root before normalizing.
     */
    public static final String MOCK_DATA_PATH = ui.utils.check.FileUtils3.normalizePath(PROJ_ROOT_PATH + "/mockdata/");

    /** report type names */
    public static final String AIECOMPILE_SUMMARY_NAME = "aiecompile_summary";
    public static final String AIERUN_SUMMARY_NAME = "aierun_summary";
    public static final String COMPILE_SUMMARY_NAME = "compile_summary";
    public static final String FLEXML_SUMMARY_NAME = "flexml_summary";
    public static final String LINK_SUMMARY_NAME = "link_summary";
    public static final String PACKAGE_SUMMARY_NAME = "package_summary";
    public static final String RUN_SUMMARY_NAME = "run_summary";
    public static final String XCLBIN_NAME = "xclbin";
    /**
     * Lists eight names, starting with xclbin and run summary rather than following the
     * declaration order above, so any code that iterates the array sees that order.
     */
    public static final String[] REPORT_TYPE_NAMES = new String[] { XCLBIN_NAME, RUN_SUMMARY_NAME, COMPILE_SUMMARY_NAME, LINK_SUMMARY_NAME,
                                                                    PACKAGE_SUMMARY_NAME, AIECOMPILE_SUMMARY_NAME, AIERUN_SUMMARY_NAME,
                                                                    FLEXML_SUMMARY_NAME };

    /** limits */
    public static final Integer DEFAULT_MAX_HISTORY = Integer.valueOf(20);
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, which is well within int range.
     */
    public static final Integer MAX_FILE_SIZE_BYTES = Integer.valueOf(5 * 1024 * 1024);
    public static final Integer DEFAULT_MAX_ENTRIES = Integer.valueOf(50);

    /**
     * Unlike the boxed Integer limits above, this is a primitive compile-time constant. Javac
     * copies its value into the classes that use it, so they must be recompiled when it changes.
     */
    public static final int MAX_ROWS = 5000;
}
