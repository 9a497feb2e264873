/*
 * Lists the application's views as enum constants, each carrying a display label and an image
 * resource given at construction, and exposes them through the ViewItem accessors. getName,
 * getDescription and getCategory all lead back to the stored label, and getTooltip does too unless
 * a constant overrides it. There are two static lookups: fromName resolves a constant's
 * identifier, while findByName scans the display labels in declaration order and passes any
 * unmatched label on to ViewType.findByName. Lookup by label returns the first hit, so the order
 * of constants decides which one wins when two share a label.
 */
package ui.views;

import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;

/**
 * This class represents the possible views
 *
 * @see ViewItem
 */
public enum ViewType2 implements ViewItem {
	/**
	 * Each constant passes its display label first and its resource second, through the
	 * two-argument constructor. The label is what findByName compares, so its exact case and
	 * spacing matter for lookup. Moving a constant changes its ordinal and also which constant
	 * wins a shared label.
	 */
	FLOW_NAVIGATOR("Flow Navigator", PAResource3.PAViews_FLOW_NAVIGATOR),
	FIND_IN_FILES("Find in Files", PAResource3.PAViews_FIND_IN_FILES),
	CONSOLE("Tcl Console", PAResource3.PAViews_TCL_CONSOLE),
	SELECTION("Selection", PAResource3.PAViews_SELECTION),
	HIGHLIGHT("Highlight", PAResource3.PAViews_HIGHLIGHT),
	MARK("Mark", PAResource3.PAViews_MARK),
	FIND("Find Results", PAResource3.PAViews_FIND_RESULTS),
	LOG("Compilation", PAResource3.PAViews_COMPILATION),
	DESIGN_RUNS("Design Runs", PAResource3.PAViews_DESIGN_RUNS),
	ITERATIVE_IMPL_FLOW("I2 Flow", PAResource3.PAViews_I2_FLOW),
	ITERATIVE_IMPL_FLOW_REPORT("Intelligent Design Runs Reports", PAResource3.PAViews_INTELLIGENT_DESIGN_RUNS_REPORTS),
	PARTITION_CONFIGURATIONS("Configurations", PAResource3.PAViews_CONFIGURATIONS),
	MESSAGES("Messages", PAResource3.PAViews_MESSAGES),
	FILESET("Sources", PAResource3.PAViews_SOURCES),
	TCL_OBJECT_VIEW("Tcl Object View", PAResource3.PAViews_TCL_OBJECT_VIEW),
	RESOURCE_ESTIMATION("Resources Estimation", PAResource3.PAViews_RESOURCES_ESTIMATION),
	GETTING_STARTED("Getting Started", PAResource3.PAViews_GETTING_STARTED),
	WORKSPACE("BaseWorkspace", PAResource3.PAViews_BASE_WORKSPACE),
	PROJECT_SUMMARY("Project Summary", PAResource3.PAViews_PROJECT_SUMMARY),
	CODE("Code", PAResource3.PAViews_CODE),
	CORE_VIEW("IP Catalog", PAResource3.PAViews_IP_CATALOG),
	/**
	 * Shares the label "IP Catalog" with CORE_VIEW, which is declared just above, so
	 * findByName("IP Catalog") returns CORE_VIEW. This constant is reached only through
	 * fromName("IPCORES_VIEW") or a direct reference.
	 */
	IPCORES_VIEW("IP Catalog", PAResource3.PAViews_IP_CATALOG),
	IP_PACKAGER_VIEW("Package IP", PAResource3.PAViews_PACKAGE_IP),
	INTERFACES_VIEW("Interface Catalog", PAResource3.PAViews_IP_INTERFACES),
	DEFINITION_EDITOR("IP Definition Editor", PAResource3.PAViews_IP_DEFINITION_EDITOR),
	SYSTEMBUILDER("System", PAResource3.PAViews_SYSTEM),
	SYSTEMTREE("System Hierarchy", PAResource3.PAViews_SYSTEM_HIERARCHY),
	SYSTEMBOARDINTERFACETREE("Board Components", PAResource3.PAViews_BOARD_COMPONENTS),
	PLATFORMINTERFACES("Platform Interfaces", PAResource3.PAViews_PLATFORM_INTERFACES),
	PLATFORM_SETUP("Platform Setup", PAResource3.PAViews_PLATFORM_SETUP),
	ADDRESS_EDITOR("Address Editor", PAResource3.PAViews_ADDRESS_EDITOR),
	ADDRESS_MAP_HTML("Address Map", PAResource3.PAViews_ADDRESS_MAP),
	ISOLATION_EDITOR_HTML("Isolation Editor", PAResource3.PAViews_ISOLATION_EDITOR),
	SYSTEM_SIGNALS("Signals", PAResource3.PAViews_SIGNALS),
	NOC_VIEW("NoC", PAResource3.PAViews_NOC),
	NOC_OBJECTS("Noc Objects", PAResource3.PAViews_NOC_OBJECTS),
	NOC_CONNECTIVITY("Noc Connections", PAResource3.PAViews_NOC_CONNECTIONS),
	NDPA_WINDOW("Noc and Ddrmc Performance Analysis", PAResource3.PAViews_MATH_ENGINE),
	/**
	 * Built with a null resource, as are DFV_HIER_BROWSER and QOR_ASSESSMENTS_RESULTS. getResource
	 * returns null for these three, so any caller that draws the image must handle null.
	 */
	PBF("PBF Partitions", (Resource2) null),
	MATH_ENGINE_VIEW("Math Engine", PAResource3.PAViews_MATH_ENGINE),
	VORPLEX_VIEW("Vorplex", PAResource3.PAViews_VORPLEX),
	VORPLEX_REPORTS_VIEW("Vorplex Reports", PAResource3.PAViews_VORPLEX_REPORTS),
	DEVICE("Device", PAResource3.PAViews_DEVICE),
	PORTS("I/O Ports", PAResource3.PAViews_IO_PORTS),
	NETLIST("Netlist", PAResource3.PAViews_NETLIST),
	SCHEMATIC("Schematic", PAResource3.PAViews_SCHEMATIC),
	MAGNIFY_SCHEMATIC("Magnify", PAResource3.PAViews_MAGNIFY),
	HARD_IPS("Hard IPs", PAResource3.PAViews_HARD_IPS),
	ECO_SCRATCH_PAD("Scratch Pad", PAResource3.PAViews_SCRATCH_PAD),
	DEVICE_CONSTRAINTS("Device Constraints", PAResource3.PAViews_DEVICE_CONSTRAINTS),
	PHYSICAL_HIERARCHY("Physical Constraints", PAResource3.PAViews_PHYSICAL_CONSTRAINTS),
	XDC_EDITOR("Timing Constraints", PAResource3.PAViews_TIMING_CONSTRAINTS),
	PACKAGE("Package", PAResource3.PAViews_PACKAGE),
	HISTOGRAM("Histogram", PAResource3.PAViews_HISTOGRAM),
	
	POWER_OPT_RESULTS("Power Opt", PAResource3.PAViews_POWER_OPT),
	HFN_GEN_RESULTS("High Fanout Nets", PAResource3.PAViews_HIGH_FANOUT_NETS),
	DESIGN_ANALYSIS_RESULTS("Design Analysis", PAResource3.PAViews_DESIGN_ANALYSIS),
	CLOCK_UTILIZATION_RESULTS("Clock Utilization", PAResource3.PAViews_CLOCK_UTILIZATION),	
	DFV_HIER_BROWSER("Dataflow Viewer Hierarchy Browser", (Resource2) null),
	QOR_SUGGESTIONS_RESULTS("QoR Suggestions", PAResource3.PAViews_QOR_SUGGESTIONS),	
	QOR_ASSESSMENTS_RESULTS("QoR Assessments", (Resource2) null),
    IO_GEN_RESULTS("Report I/O", PAResource3.PAViews_REPORT_IO),	
	
	POWER_ESTIMATION("Power", PAResource3.PAViews_POWER),
	PATH_TABLE("Path Table", PAResource3.PAViews_PATH_TABLE),
	METRICS("Metrics", PAResource3.PAViews_METRICS),
	INSTANCE_TREE("Hierarchy", PAResource3.PAViews_HIERARCHY),
	PACKAGE_PINS("Package Pins", PAResource3.PAViews_PACKAGE_PINS),
	/**
	 * Has the same label "Configurations" as PARTITION_CONFIGURATIONS, which is declared earlier,
	 * so findByName("Configurations") returns PARTITION_CONFIGURATIONS and never this constant.
	 */
	PR_CONFIG("Configurations", PAResource3.PAViews_CONFIGURATIONS),
	PR_PROMOTED_RUN("Promoted Partitions", PAResource3.PAViews_PROMOTED_PARTITIONS),
	CLOCK_NETWORKS("Clock Networks", PAResource3.PAViews_CLOCK_NETWORKS),
	CLOCK_INTERACTION("Clock Interaction", PAResource3.PAViews_CLOCK_INTERACTION),
	CLOCK_REGIONS("Clock Regions", PAResource3.PAViews_CLOCK_REGIONS),
	REPORTS("Reports", PAResource3.PAViews_REPORTS),
	GENERIC_REPORTS_RESULTS("Generic Report", PAResource3.PAViews_POWER_OPTIMIZATION),
	TIMING_RESULTS("Timing", PAResource3.PAViews_TIMING),
	METRIC_RESULTS("Metric Results", PAResource3.PAViews_METRIC_RESULTS),
	UTILIZATION_RESULTS("Utilization", PAResource3.PAViews_UTILIZATION),
	INCREMENTAL_REUSE_RESULTS("Incremental Reuse", PAResource3.PAViews_INCREMENTAL_REUSE),
	UTILIZATION_HIERARCHICAL_RESULTS("Hierarchical Utilization", PAResource3.PAViews_HIERARCHICAL_UTILIZATION),
	UTILIZATION_SLR_CLB_LOGIC_RESULTS("SLR CLB Logic Utilization", PAResource3.PAViews_SLR_CLB_LOGIC_UTILIZATION),
	IP_STATUS_RESULTS("IP Status", PAResource3.PAViews_IP_STATUS),
	SSN_RESULTS("Noise", PAResource3.PAViews_NOISE),
	DRC_RESULTS("DRC", PAResource3.PAViews_DRC),
	METHODLOGY_RESULTS("Methodology", PAResource3.PAViews_METHODOLOGY),
	EXP_REPORT("PAR Report", PAResource3.PAViews_PAR_REPORT),
	HTML_REPORT("HTML Report", PAResource3.PAViews_HTML_REPORT),
	SIMULATION_SCOPES("Scope", PAResource3.PAViews_SCOPE),
	SIMULATION_OBJECTS("Objects", PAResource3.PAViews_OBJECTS),
	SIMULATION_PROTOCOL_INSTANCES("Protocol Instances", PAResource3.PAViews_PROTOCOL_INSTANCES),
	SIMULATION_FRAMES("Stack Frames", PAResource3.PAViews_FRAME),
	SIMULATION_STACKS("Call Stacks", PAResource3.PAViews_STACK),
	SIMULATION_LOCALS("Locals", PAResource3.PAViews_VARIABLES),
	DEBUG("Debug", PAResource3.PAViews_DEBUG),
	PROBES("Debug Probes", PAResource3.PAViews_DEBUG_PROBES),
	HARDWARE("Hardware", PAResource3.PAViews_HARDWARE),
	HARDWARE_SIO_LINKS("Serial I/O Links", PAResource3.PAViews_SERIAL_IO_LINKS),
	HARDWARE_SIO_SCANS("Serial I/O Scans", PAResource3.PAViews_SERIAL_IO_SCANS),
	HARDWARE_SIO_SCAN_PLOTS("Scan Plots", PAResource3.PAViews_SCAN_PLOTS),
    HARDWARE_SIO_REAL_TIME_SCAN_PLOTS("IBERT GTM Real-Time Scan Plots", PAResource3.PAViews_IBERT_GTM_REAL_TIME_SCAN_PLOTS),
	IBERT("IBERT", PAResource3.PAViews_IBERT),
	MIG("MIG", PAResource3.PAViews_MIG),
	HBM("HBM", PAResource3.PAViews_HBM),
	DDRMC("DDRMC", PAResource3.PAViews_DDRMC),
	SOFTMC("SOFTMC", PAResource3.PAViews_SOFTMC),
	HARDWARE_DASHBOARD("Dashboard", PAResource3.PAViews_DASHBOARD),
	PCIE("PCIe Debugger", PAResource3.PAViews_PCIE_DEBUGGER),
    SVF_TARGET("Svf Target", PAResource3.PAViews_SVF_TARGET),
    ILA_BUS_PLOTS("ILA Bus Plots", PAResource3.PAViews_ILA_BUS_PLOTS),
    CIPTOOLBAR("CIPTOOLBAR", PAResource3.PAViews_CIPTOOLBAR),
	IPSYMBOL("IPSYMBOL", PAResource3.PAViews_IPSYMBOL),
	SYSMON("System Monitor", PAResource3.PAViews_SYSTEM_MONITOR),
	SYSMON_PLOTS("System Monitor Plots", PAResource3.PAViews_SYSTEM_MONITOR_PLOTS),
	MIGTOOLBAR("MIGTOOLBAR", PAResource3.PAViews_MIG_TOOLBAR),
	/**
	 * The constant body makes ECO_NAVIGATOR an anonymous subclass whose getTooltip returns "ECO
	 * Navigator", while getName, getDescription and getCategory still give "ECO Toolbar".
	 * findByName therefore matches it only by "ECO Toolbar". It is still listed by values() and
	 * found by valueOf, and getDeclaringClass reports ViewType2 even though getClass does not.
	 */
	ECO_NAVIGATOR("ECO Toolbar", PAResource3.PAViews_ECO_NAVIGATOR){
		@Override
		public String getTooltip() {
			return "ECO Navigator";
		}
	},	
	/**
	 * The lone semicolon ends the constant list. The trailing comma before it is legal, so new
	 * constants can be added just above it.
	 */
	;


	/**
	 * Label given at construction. It is returned directly by getName and indirectly by
	 * getDescription, getCategory and the default getTooltip.
	 */
	private String displayName;
	/**
	 * Starts false and is set only by the three-argument constructor. isReadOnly returns this flag
	 * as it stands.
	 */
	private boolean hidden;
	/**
	 * Image for the view, which may be null. The null initializer is replaced by whichever
	 * constructor runs.
	 */
	private Resource2 m_resource = null;


	/**
	 * Resolves by constant identifier, such as "CONSOLE", and not by display label, such as "Tcl
	 * Console". Enum.valueOf throws IllegalArgumentException for an unknown identifier and
	 * NullPointerException for a null name; use findByName to look up a label.
	 */
	public static ViewType2 fromName(String name){
		return Enum.valueOf(ViewType2.class, name);
	}

	/**
	 * Leaves hidden at its default of false.
	 */
	private ViewType2(String name, Resource2 image) {
		this.displayName = name;
		m_resource = image;
	}

	/**
	 * Same as the two-argument form, but also sets the flag that isReadOnly returns.
	 */
	private ViewType2(String name, boolean isHidden, Resource2 image) {
		this.displayName = name;
		hidden = isHidden;
		m_resource = image;
	}

	/* (non-Javadoc)
	 * @see ui.views.ViewItem#getName()
	 */
	@Override
	public String getName() {
		return displayName;
	}

	/* (non-Javadoc)
	 * @see ui.views.ViewItem#getDescription()
	 */
	@Override
	public String getDescription() {
		// Delegates to getName, so the description is the display label, and an override of
		// getName would carry over here.
		return getName();
	}

	/* (non-Javadoc)
	 * @see ui.views.ViewItem#getCategory()
	 */
	@Override
	public String getCategory() {
		// Chains through getDescription to the label, so a constant's category, description and
		// name are the same string.
		return getDescription();
	}
	/* (non-Javadoc)
	 * @see ui.views.ViewItem#getResource()
	 */
	@Override
	public Resource2 getResource() {
		return m_resource;
	}

	/* (non-Javadoc)
	 * @see ui.views.ViewItem#getTooltip()
	 */
	@Override
	public String getTooltip() {
		// Falls back to the label; ECO_NAVIGATOR is the only constant that overrides this.
		return getName();
	}

	/* (non-Javadoc)
	 * @see ui.views.ViewItem#isReadOnly()
	 */
	@Override
	public boolean isReadOnly() {
		// Reports the hidden flag, so read-only status comes from that field alone.
		return hidden;
	}

	/**
	 * Method findByName.
	 * Falls back to the lookup of ViewType when no constant here matches.
	 * @param name String
	 * @return ViewItem
	 */
	public static ViewItem findByName(String name) {
		// Does a linear scan over values() in declaration order with a case-sensitive equals, and
		// the first constant whose label matches wins: "Tcl Console" yields CONSOLE. equals is
		// called on the stored label, so a null name matches nothing here and is passed on
		// unchanged.
		for (ViewType2 viewType : ViewType2.values()) {
			if (viewType.getName().equals(name)) {
				return viewType;
			}
		}
		// Reached only when no label here matched, for example "Foo". The lookup is then delegated
		// to ViewType.findByName, and its result is returned as is.
		return ViewType.findByName(name);
	}
	
	
	/**
	 * Assigns literal labels to locals only. Nothing is stored in a field or returned, so the
	 * strings exist just for the duration of a call and do not touch the constants' labels.
	 */
	private static void initLabels(){
		// findByName compares names with the constants' own labels, such as "BaseWorkspace" for
		// WORKSPACE, and never with these locals.
		String workspace = ("Base Workspace");
		String device = ("Device");
		String netlist = ("Netlist");
		String sources = ("Sources");
		String schematic = ("Schematic");
		String magnify = ("Magnify");
		String system = ("System");
		String systemHierarchy = ("System Hierarchy");
		String addressEditor = ("Address Editor");
		String platformSetup = ("Platform Setup");
		String deviceConstraints = ("Device Constraints");
		String physicalConstraints = ("Physical Constraints");
		String packageLabel = ("Package");
		String timingConstraints = ("Timing Constraints");
		String attributes = ("Attribute Editor");
		String constraintsCategory = ("XDC Constraint Category");
		String reports = ("Reports");
		String timing = ("Timing");
		String clockNetworks = ("Clock Networks");
		String histogram = ("Histogram");
		String clockInteraction = ("Clock Interaction");
		String drc = ("DRC");
		String methodology = ("Methodology");
		String noise = ("Noise");
		String find = ("Find Results");
		String fileFind = ("Find in Files");
		String console = ("Tcl Console");
		String project = ("Project");
		String selection = ("Selection");
		String highlight = ("Highlight");
		String pathTable = ("Path Table");
		String htmlReportLabel = ("HTML Report");
		String expLabel = ("PAR Report");
		String metrics = ("Metrics");
		String metricResults = ("Metric Results");
		String hierarchyLabel = ("Hierarchy");
		String device2 = ("Device");
		String gettingStartedLabel = ("Getting Started");
		String designAnalysisLabel = ("WASSO Report");
		String partView = ("Design Runs");
		String pins = ("Clock Regions");
		String pins2 = ("Clock Resources");
		String packagePins = ("Package Pins");
		String findResultsLabel = ("Code");
		String log = ("Messages");
		String simultion = ("I/O Ports");
		String partitionConfiguration = ("Configurations");
		String promotedPartitions = ("Promoted Partitions");
		String simulationScope = ("Protocol Instances");
		String sope= ("Scope");
		String object = ("Objects");
		String frame = ("Frame");
		String stack = ("Stack");
		String variables = ("Variables");
		String debugView = ("Debug");
		String debugProbes = ("Debug Probes");
		String debuggerView = ("Hardware");
		String links = ("Links");
		String scans = ("Scans");
		String scanPlots = ("Scan Plots");
		String ibertGtmRealTimeScanPlots = ("IBERT GTM Real-Time Scan Plots");
		String hardwareView = ("Serial I/O Links");
		String hardwareView2 = ("Serial I/O Scans");
		String logFile = ("Compilation");
		String rtlUtilization = ("Report RTL Utilization");
 		String reportUtilization = ("Report Utilization");
		String utilization = ("Utilization");
		String hierarchicalUtilization = ("Hierarchical Utilization");
		String slrClbLogicUtilization = ("SLR CLB Logic Utilization");
		String vorplexView = ("Vorplex");
		String vorplexReports = ("Vorplex Reports");
		String powerOpt = ("Power Opt");
		String powerOptimization = ("Power Optimization");
		String powerLabel = ("Power");
		String ip = ("IP Catalog");
		String ipPacker = ("Templates");
		String tclObjectView = ("Tcl Object View");
		String flowNavigator = ("Flow Navigator");
		String projectSummary  = ("Project Summary");
		String projectDashboard  = ("Project Dashboard");
		String packageIP  = ("Package IP");
		String ipStatus = ("IP Status");
		String interfaces = ("IP Interfaces");
		String ipDefinitionEditor = ("IP Definition Editor");
		String ila = ("ILA");
		String vio = ("VIO");
		String mig = ("MIG");
		String hbm = ("HBM");
		String ibert = ("IBERT");
		String boardInterfaces = ("Board Interfaces");
		String boardComponents = ("Board Components");
		String signals = ("Signals");
		String ciptoolbarLabel = ("CIPTOOLBAR");
		String ipsymbol = ("IPSYMBOL");
		String sysmonLabel = ("System Monitor");
		String sysmonPlots = ("System Monitor Plots");
		String highFanoutNets = ("High Fanout Nets");
		String migTollbar = ("MIG Toolbar");
		String reportIO = ("Report I/O");
		String scratchPad = ("Scratch Pad");
		String ecoCommands = ("ECO Navigator");
		String dashboard = ("Dashboard");
		String designAnalysis = ("Design Analysis");
		String noc = ("Noc");
		String nocObjects = ("Noc Objects");
		String nocConnections = ("Noc Connections");
		String nocAndDdrmcPerformanceAnalysis = ("Noc and Ddrmc Performance Analysis");
		String configurations = ("Configurations");
		String clockUtilization = ("Clock Utilization");
		String qorSuggestions = ("QoR Suggestions");
		String incrementalReuse = ("Incremental Reuse");
		String svfTarget = ("Svf Target");
		String ilaBusPlots = ("ILA Bus Plots");
		String platformInterfaces = ("Platform Interfaces");
		String mathEngine = ("Math Engine");
		String mark = ("Mark");
		String i2Flow = ("I2 Flow");
		String intelligentDesignRunsReports = ("Intelligent Design Runs Reports");
		String resourcesEstimation = ("Resources Estimation");
		String addressMap = ("Address Map");
		String hardIps = ("Hard IPs");
		// Holds the same text as slrClbLogicUtilization above, just as ibertGtmRealTimeScanPlots2
		// and ilaBusPlots2 repeat earlier locals.
		String slrClbLogicUtilization2 = ("SLR CLB Logic Utilization");
		String ibertGtmRealTimeScanPlots2 = ("IBERT GTM Real-Time Scan Plots");
		String ddrmcView = ("DDRMC");
		String softmcView = ("SOFTMC");
		String pcie = ("PCIe Debugger");
		String ilaBusPlots2 = ("ILA Bus Plots");
		// This label and the next two match the display labels of PBF, DFV_HIER_BROWSER and
		// QOR_ASSESSMENTS_RESULTS, the constants built with a null resource.
		String pbf = ("PBF Partitions");
		String dfvHierView = ("Dataflow Viewer Hierarchy Browser");
		String qorAssessments = ("QoR Assessments");
	}
}
