/*
 * Holds the fixed definitions a profile summary report is built from. Section constants name
 * report pages and group them into a tree, and TableType constants give each kind of table a
 * string key through tableKey. One enum per table lists its columns in display order, each with
 * header text and a tooltip. Static helpers map a metric name to a Section (sectionForMetric) and
 * to a category (categoryOf), and shorten headers into labels (formatLabel). AieMetricColumn also
 * links each column to a VitisObject.AieMetric and direction, and fills a !UNITS! token when text
 * is read. The setters on its shared constants change the text that later calls return.
 */
package ui.profile.summary;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.WordUtils;

import ui.data.vitis.protobuf.VitisObject;
import ui.data.vitis.protobuf.VitisUnit.VitisDirection;
import ui.utils.StringUtil;

/**
 * Every member is static, so the class is used as a namespace and nothing in it keeps per-instance
 * state.
 */
public class ReportTableDefs {
	
	/**
	 * Report sections, each with a short name used by findByName and a display name used as a
	 * heading; the one-argument constructor uses the same text for both. Group constants take
	 * their children as constructor arguments, and each child must be declared above its group:
	 * constant arguments are evaluated in declaration order, so naming a later constant is an
	 * illegal forward reference and will not compile.
	 */
	public static enum Section {
		SETTINGS("Settings"),
		SUMMARY("Summary"),

		KERNEL_EXEC("Kernel Execution"),
		TOP_KERNEL_EXEC("Top Kernel Execution"),
		CU_UTIL("Compute Unit Utilization"),
		/**
		 * Two-name form: findByName matches "Compute Unit Stalls", while "Compute Units: Running
		 * Time and Stalls" is only what getDisplayName returns, and looking it up by name yields
		 * NONE.
		 */
		CU_STALL_EXEC("Compute Unit Stalls", "Compute Units: Running Time and Stalls"),
		/**
		 * Group constant: getSubSections returns these four children in the listed order, and
		 * getName and getDisplayName both return "Kernels & Compute Units".
		 */
		KERNELS_AND_CUS_GROUP("Kernels & Compute Units", new Section[] { 
				KERNEL_EXEC, 
				TOP_KERNEL_EXEC, 
				CU_UTIL, 
				CU_STALL_EXEC }),

		KERNEL_DATA_TRANSFER("Kernel Transfer", "Data Transfer: Kernels from/to Global Memory"),
		TOP_KERNEL_TRANSFER("Top Kernel Transfer", "Top Data Transfer: Kernels from/to Global Memory"),
		STREAM_DATA_TRANSFER("Streams", "Data Transfer: Streams"),
		KERNEL_DATA_TRANSFERS_GROUP("Kernel Data Transfers", new Section[] { 
				KERNEL_DATA_TRANSFER, 
				TOP_KERNEL_TRANSFER, 
				STREAM_DATA_TRANSFER }),

		HOST_DATA_TRANSFER("Host Transfer", "Data Transfer: Host from/to Global Memory"),
		TOP_MEMORY_WRITES("Top Memory Writes", "Top Memory Writes: Host to Global Memory"),
		TOP_MEMORY_READS("Top Memory Reads", "Top Memory Reads: Host from Global Memory"),
		HOST_TRANSFER_DETAILS("Host Transfers Details"),
		HOST_DATA_TRANSFERS_GROUP("Host Data Transfers", new Section[] {
				HOST_DATA_TRANSFER,
				TOP_MEMORY_WRITES,
				TOP_MEMORY_READS,
				HOST_TRANSFER_DETAILS }),

		DMA_TRANSFER("DMA Transfer", "Data Transfer: DMA"),
		DMA_BYPASS_TRANSFER("DMA Bypass Transfer", "Data Transfer: DMA Bypass"),
		MEMORY2MEMORY_TRANSFER("Memory to Memory Transfer", "Data Transfer: Global Memory to Global Memory"),
		SHELL_DATA_TRANSFERS_GROUP("Shell Data Transfers", new Section[] { 
				DMA_TRANSFER, 
				DMA_BYPASS_TRANSFER, 
				MEMORY2MEMORY_TRANSFER }),

		CU_STALLS_EMU("CU Runtime & Stalls"),
		FUNCTION_STALLS_EMU("Function Stalls", "Functions: Running Time and Stalls"),
		CU_TRANSFER_EMU("CU Port Data Transfers", "Compute Units: Port Data Transfer"),
		FUNCTION_TRANSFER_EMU("Function Port Data Transfers"),
		KERNEL_INTERNALS_GROUP("Kernel Internals", new Section[] {
				CU_STALLS_EMU, 
				FUNCTION_STALLS_EMU, 
				CU_TRANSFER_EMU, 
				FUNCTION_TRANSFER_EMU }),

		OPENCL_API_CALLS("OpenCL API Calls", "API Calls: OpenCL API Calls"),
		API_CALLS_GROUP("API Calls", new Section[] { 
				OPENCL_API_CALLS }),

		HOST_ITERATIONS("Host Iterations"),
		CU_PIPELINE_USAGE("Compute Unit Pipeline Usage"),
		AIE_COUNTERS_ENGINE_MEMORY("AI Engine & Memory"),
		AIE_COUNTERS_INTERFACE_CHANNELS("Interface Channels"),
		AIE_COUNTERS_MEMORY_CHANNELS("Memory Channels"),
		AIE_COUNTERS_GROUP("AI Engine Counters", new Section[] {
				AIE_COUNTERS_ENGINE_MEMORY,
				AIE_COUNTERS_INTERFACE_CHANNELS,
				AIE_COUNTERS_MEMORY_CHANNELS }),

		NOC_COUNTERS_READ("NoC Counters Read"),
		NOC_COUNTERS_WRITE("NoC Counters Write"),
		NOC_COUNTERS_GROUP("NoC Counters", new Section[] {
				NOC_COUNTERS_READ,
				NOC_COUNTERS_WRITE }),

		DPU_SUMMARY("DPU Summary"),

		VITIS_AI("Vitis AI Performance"),

		USER_EVENTS("User and Internal Events"),
		USER_RANGES("User Ranges"),
		USER_EVENTS_AND_RANGES("User and Internal Events & Ranges", new Section[] {
				USER_EVENTS, 
				USER_RANGES }),

		MEMORY_DMA("DMA", "Memory Profiling : DMA"),
		MEMORY_MULTI_CHANNEL("Multi Channel", "Memory Profiling : Multi Channel"),
		MEMORY_SINGLE_CHANNEL("Single Channel", "Memory Profiling : Single Channel"),
		MEMORY_PROFILING_GROUP("Memory Profiling"),

		DEVICE_MEASUREMENTS("Device Measurements"),
		/**
		 * This group shares the name "Device Measurements" with DEVICE_MEASUREMENTS above it;
		 * findByName returns the first match in declaration order, so a name lookup yields the
		 * child, never this group.
		 */
		DEVICE_MEASUREMENTS_GROUP("Device Measurements", new Section[] {
				DEVICE_MEASUREMENTS }),

		GENERIC(""),
		GENERIC_GROUP(""),
		/**
		 * Fallback returned by findByName and sectionForMetric when nothing matches; its own name
		 * "none" also finds it directly through findByName.
		 */
		NONE("none");

		/**
		 * Looks up by Java constant name such as "CU_UTIL", not by the short name. Enum.valueOf
		 * throws IllegalArgumentException for an unknown name and NullPointerException for null,
		 * unlike findByName, which falls back to NONE.
		 */
		public static Section parse(String name) {
			return Enum.valueOf(Section.class, name);
		}

		/**
		 * Short name compared by findByName; for two-name constants it differs from displayName.
		 */
		private String m_name;
		private String displayName;
		/**
		 * Non-group constants keep this shared immutable empty list; the group constructor
		 * replaces it with a list view of its array.
		 */
		private List<Section> subSections = Collections.emptyList();

		private Section(String title) {
			this(title, title);
		}

		private Section(String name, String displayName) {
			m_name = name;
			this.displayName = displayName;
		}

		/**
		 * Arrays.asList wraps the passed array as a fixed-size list, so callers of getSubSections
		 * can read it, but add or remove throws UnsupportedOperationException.
		 */
		private Section(String title, Section[] subSections) {
			this(title, title);
			this.subSections = Arrays.asList(subSections);
		}

		public String getName() {
			return m_name;
		}

		public String getDisplayName() {
			return displayName;
		}

		/**
		 * Linear scan in declaration order comparing the short name exactly and case-sensitively;
		 * display names are ignored. The first hit wins, so duplicate names resolve to the earlier
		 * constant. A null name matches nothing, because equals(null) is false, and gives NONE.
		 * For example, findByName("Streams") gives STREAM_DATA_TRANSFER, while findByName("Data
		 * Transfer: Streams") gives NONE.
		 */
		public static Section findByName(String name) {
			for (Section section : Section.values()) {
				if (section.m_name.equals(name))
					return section;
			}
			return NONE;
		}

		/**
		 * Returns the stored list itself, not a copy, so every caller shares it; it is empty for
		 * each constant built without a sub-section array.
		 */
		public List<Section> getSubSections() {
			return subSections;
		}
	}
	
	/**
	 * Maps a metric name to the section whose table shows it. The switch matches exact,
	 * case-sensitive names first, and anything else falls through to prefix tests on AIE names.
	 * All remaining names give NONE. A null metric throws NullPointerException, as any switch on a
	 * String does.
	 */
	public static Section sectionForMetric(String metric) {
		switch(metric)
		{
			case "HOST_READ_TRANSFER_SIZE":
			case "HOST_WRITE_TRANSFER_SIZE":
			case "HOST_READ_TRANSFER_UTIL":
			case "HOST_WRITE_TRANSFER_UTIL":
				return Section.HOST_DATA_TRANSFER;
			case "KERNEL_READ_TRANSFER_SIZE":
			case "KERNEL_WRITE_TRANSFER_SIZE":
			case "KERNEL_READ_TRANSFER_UTIL":
			case "KERNEL_WRITE_TRANSFER_UTIL":
			case "MEMORY_READ_TRANSFER_UTIL":
			case "MEMORY_WRITE_TRANSFER_UTIL":
				return Section.KERNEL_DATA_TRANSFER;
			case "CU_UTIL":
			case "UNUSED_CUS":
			case "OVERUSED_CUS":
			case "DATAFLOW_ACCELERATION":
			case "KERNEL_PARALLEL_EXECUTION":
			case "KERNEL_COUNT":
				return Section.CU_UTIL;
			case "KERNEL_STREAM_STALL":
			case "KERNEL_STREAM_STARVE":
			case "KERNEL_STREAM_TRANSFER_RATE":
				return Section.STREAM_DATA_TRANSFER;
			case "KERNEL_STALL":
				return Section.CU_STALL_EXEC;
			case "HOST_MIGRATE_MEM":
				return Section.OPENCL_API_CALLS;
			case "NOC_READ_LATENCY":
			case "NOC_READ_TRANSFER_RATE":
			case "NOC_READ_TRANSFER_RATE_QOS_MAX":
				return Section.NOC_COUNTERS_READ;
			case "NOC_WRITE_LATENCY":
			case "NOC_WRITE_TRANSFER_RATE":
			case "NOC_WRITE_TRANSFER_RATE_QOS_MAX":
				return Section.NOC_COUNTERS_WRITE;
			// The two runtime fields can serve as case labels only because they are static final
			// Strings set from literals, which makes them compile-time constants; computing them
			// at run time would stop this switch from compiling.
			case kernelRuntimeMetric:
				return Section.KERNEL_EXEC;
			case applicationRuntimeMetric:
				return Section.SUMMARY;
			default:
				// The longer AIE_INTERFACE prefix must be tested first, because every
				// AIE_INTERFACE name also starts with AIE. With the tests swapped, a metric such
				// as AIE_INTERFACE_X would land in AIE_COUNTERS_ENGINE_MEMORY instead of
				// AIE_COUNTERS_INTERFACE_CHANNELS.
				if (metric.startsWith("AIE_INTERFACE"))
					return Section.AIE_COUNTERS_INTERFACE_CHANNELS;
				if (metric.startsWith("AIE"))
					return Section.AIE_COUNTERS_ENGINE_MEMORY;
				// Every other name gives NONE, including lower-case spellings of the listed cases,
				// since String switch labels match exactly.
				return Section.NONE;
		}
	}

	/**
	 * Placeholder text held verbatim in BufferTransferColumn titles and tooltips. "!DIR!" is not a
	 * substring of "!DIR_GERUND!", so the two tokens can be replaced in either order without one
	 * substitution corrupting the other.
	 */
	public static final String dirToken = "!DIR!";
	public static final String dirGerundToken = "!DIR_GERUND!";
	/**
	 * The words are joined by non-breaking spaces (U+00A0), so text wrapping keeps the
	 * parenthesised phrase together; only the leading ordinary space allows a break before it.
	 */
	public static final String estimatedTimesSuffix = " (includes\u00a0estimated\u00a0device\u00a0times)";
	/**
	 * Both runtime names are used as case labels in sectionForMetric and are the only values
	 * isRuntimeMetric accepts, so editing one here changes both behaviours together.
	 */
	public static final String applicationRuntimeMetric = "APPLICATION_RUNTIME";
	public static final String kernelRuntimeMetric = "KERNEL_RUNTIME";

	/**
	 * Kinds of summary table. tableKey derives its key from the Java constant name, so renaming a
	 * constant changes its key.
	 */
	public enum TableType {
		API_CALLS,
		CU_PORT_TRANSFER,
		CU_STALLS,
		CU_UTIL,
		FUNCTION_STALLS,
		FUNCTION_TRANSFER,
		HOST_TRANSFER,
		KERNEL_EXEC,
		KERNEL_TRANSFER,
		SHELL_TRANSFER,
		STALL_EXEC,
		STREAM_TRANSFER,
		TOP_HOST_TRANSFER,
		TOP_KERNEL_EXEC,
		TOP_KERNEL_TRANSFER,
		NOC_COUNTER,
		AIE_COUNTER,
		DPU_SUMMARY,
		USER_EVENTS,
		USER_RANGES,
		HOST_ITERATIONS,
		CU_PIPELINE_USAGE,
		HOST_TRANSFERS_PER_MEMORY,
		GENERIC;

		/**
		 * Enum.valueOf on the Java name; an unknown name throws IllegalArgumentException and null
		 * throws NullPointerException.
		 */
		public static TableType parse(String name) {
			return Enum.valueOf(TableType.class, name);
		}
	}

	/**
	 * Concatenates with no separator before TABLE: KERNEL_EXEC gives "VITIS_KERNEL_EXECTABLE" and
	 * GENERIC gives "VITIS_GENERICTABLE".
	 */
	public static String tableKey(TableType type) {
		return "VITIS_" + type.name() + "TABLE";
	}

	/**
	 * Columns of the OpenCL API call table, one constant per column in display order. Titles that
	 * start with the html prefix use br breaks to split the header over two lines, and getLabel
	 * flattens them into one-line labels.
	 */
	public enum ApiCallColumn {
		NAME_COL("API Name", "Name of OpenCL API"),
		NUM_CALLS_COL("Calls", "Number of calls to API"),
		TOTAL_TIME_COL("<html>Total<br>Time (ms)", "Total execution time (in ms)"),
		MIN_TIME_COL("<html>Min<br>Time (ms)", "Minimum execution time (in ms)"),
		AVG_TIME_COL("<html>Avg<br>Time (ms)", "Average execution time (in ms)"),
		MAX_TIME_COL("<html>Max<br>Time (ms)", "Maximum execution time (in ms)");

		public static ApiCallColumn parse(String name) {
			return Enum.valueOf(ApiCallColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private ApiCallColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}


		/**
		 * Delegates to formatLabel. For TOTAL_TIME_COL the title is cut at " (" to drop "(ms)",
		 * then lower-cased and stripped of markup to "total time", and then given a trailing colon
		 * before StringUtil.capitalize is applied.
		 */
		public String getLabel() {
			return formatLabel(m_title);
		}

		/**
		 * Maps a table column index to its constant by ordinal, so the declaration order must
		 * match the column order. Only the upper bound is checked: with six constants, index 6 or
		 * more throws IllegalArgumentException naming the index. A negative index reaches the
		 * array and throws ArrayIndexOutOfBoundsException instead.
		 */
		public static ApiCallColumn columnAt(int index) {
			if (index >= ApiCallColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return ApiCallColumn.values()[index];
		}
	}

	/**
	 * Columns of a per-port outstanding read and write table, listed port first and then compute
	 * unit. This enum has no getLabel, so its titles are available only with their markup.
	 */
	public enum PortOutstandingColumn {
		PORT_COL("Port", "Name of port"),
		COMPUTE_UNIT_COL("<html>Compute Unit", "Name of compute unit"),
		WRITE_TIME_COL("<html>Write<br>Time (us)", "Total time the port had an outstanding write (in usec"),
		WRITE_PERCENT_COL("<html>Outstanding<br>Write (%)", "Percent time the port had an outstanding write"),
		READ_TIME_COL("<html>Read<br>Time (us)", "Total time the port had an outstanding read (in usec"),
		READ_PERCENT_COL("<html>Outstanding<br>Read (%)", "Percent time the port had an outstanding read");

		/**
		 * Accepts Java names such as READ_PERCENT_COL, not header text; anything else throws
		 * IllegalArgumentException.
		 */
		public static PortOutstandingColumn parse(String name) {
			return Enum.valueOf(PortOutstandingColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private PortOutstandingColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		/**
		 * Ordinal lookup over the six constants; 6 and above raise IllegalArgumentException.
		 */
		public static PortOutstandingColumn columnAt(int index) {
			if (index >= PortOutstandingColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return PortOutstandingColumn.values()[index];
		}
	}

	/**
	 * Per compute unit stall columns: running time in microseconds and three stall shares, each a
	 * percentage of that running time.
	 */
	public enum ComputeUnitStallColumn {
		COMPUTE_UNIT_COL("Compute Unit", "Name of compute unit"),
		RUN_TIME_COL("<html>Running<br>Time (us)", "Total time compute unit was running (in usec)"),
		KERNEL_DATAFLOW_STALLS_COL("<html>Intra-Kernel<br>Dataflow Stalls (%)", 
				"Percent time the compute unit was stalling from intra-kernel streams"),
		EXTERNAL_MEM_STALLS_COL("<html>External Memory<br>Stalls (%)", 
				"Percent time the compute unit was stalling from external memory accesses"),
		KERNEL_PIPE_STALLS_COL("<html>Inter-Kernel<br>Pipe Stalls (%)", 
				"Percent time the compute unit was stalling from inter-kernel pipe accesses");

		public static ComputeUnitStallColumn parse(String name) {
			return Enum.valueOf(ComputeUnitStallColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private ComputeUnitStallColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static ComputeUnitStallColumn columnAt(int index) {
			if (index >= ComputeUnitStallColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return ComputeUnitStallColumn.values()[index];
		}
	}

	/**
	 * Columns of the compute unit utilization table. The two utilization tooltips state their
	 * formula: a unit with 40 ms total time on a device that executed for 200 ms shows 100 * 40 /
	 * 200 = 20%.
	 */
	public enum ComputeUnitColumn {
		COMPUTE_UNIT_COL("Compute Unit", "Name of compute unit"),
		KERNEL_COL("Kernel", "Name of kernel"),
		DEVICE_COL("Device", "Name of device"),
		CALLS_COL("Calls", "Number of times compute unit was called"),
		DATAFLOW_EXE_COL("<html>Dataflow<br>Execution", "Is dataflow enabled on compute unit"),
		MAX_PARALLEL_COL("<html>Max Parallel<br>Executions", "Maximum parallel transactions on compute unit"),
		DATAFLOW_ACC_COL("<html>Dataflow<br>Acceleration",
				"Dataflow acceleration with respect to serial execution"),
		DEVICE_UTILIZATION_COL("<html>CU Device<br>Utilization (%)", 
				"<html>Compute unit device utilization:" +
				"<br><pre><i>CU Utilization (%) = (100 * CU Total Time) / (Device Execution Time)</i></pre></html>"),
		KERNEL_UTILIZATION_COL("<html>CU Kernel<br>Utilization (%)", 
				"<html>Compute unit kernel utilization:" +
						"<br><pre><i>CU Utilization (%) = (100 * CU Total Time) / (Kernel Execution Time)</i></pre></html>"),
		TOTAL_TIME_COL("<html>Total<br>Time (ms)", "Total execution time in ms"),
		MIN_TIME_COL("<html>Min<br>Time (ms)", "Minimum execution time in ms"),
		AVG_TIME_COL("<html>Avg<br>Time (ms)", "Average execution time in ms"),
		MAX_TIME_COL("<html>Max<br>Time (ms)", "Maximum execution time in ms"),
		CLOCK_FREQ_COL("<html>Clock<br>Freq (MHz)", "Clock frequency in MHz");

		public static ComputeUnitColumn parse(String name) {
			return Enum.valueOf(ComputeUnitColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private ComputeUnitColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		/**
		 * For DEVICE_UTILIZATION_COL the cut at " (" drops "(%)", giving "cu device utilization:"
		 * before capitalization. DATAFLOW_EXE_COL has no " (", so its whole header becomes
		 * "dataflow execution:".
		 */
		public String getLabel() {
			return formatLabel(m_title);
		}

		/**
		 * There are fourteen constants, so valid indices run from 0 to 13 and 14 or more throws
		 * IllegalArgumentException.
		 */
		public static ComputeUnitColumn columnAt(int index) {
			if (index >= ComputeUnitColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return ComputeUnitColumn.values()[index];
		}
	}

	/**
	 * Same stall breakdown as ComputeUnitStallColumn, but per function. FUNCTION_COL is inserted
	 * after the compute unit column, so every later ordinal is one higher than in that enum.
	 */
	public enum FunctionStallColumn {
		COMPUTE_UNIT_COL("Compute Unit", "Name of compute unit"),
		FUNCTION_COL("Function", "Name of function"),
		RUN_TIME_COL("<html>Running<br>Time (us)", "Total time function was running (in usec)"),
		KERNEL_DATAFLOW_STALLS_COL("<html>Intra-Kernel<br>Dataflow Stalls (%)", 
				"Percent time the function was stalling from intra-kernel streams"),
		EXTERNAL_MEM_STALLS_COL("<html>External Memory<br>Stalls (%)", 
				"Percent time the function was stalling from external memory accesses"),
		KERNEL_PIPE_STALLS_COL("<html>Inter-Kernel<br>Pipe Stalls (%)", 
				"Percent time the function was stalling from inter-kernel pipe accesses");

		public static FunctionStallColumn parse(String name) {
			return Enum.valueOf(FunctionStallColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private FunctionStallColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static FunctionStallColumn columnAt(int index) {
			if (index >= FunctionStallColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return FunctionStallColumn.values()[index];
		}
	}

	/**
	 * Outstanding-transfer columns per function. FUNCTION_COL and COMPUTE_UNIT_COL come before the
	 * four time and percent columns, so index 3 is WRITE_TIME_COL here but WRITE_PERCENT_COL in
	 * PortOutstandingColumn.
	 */
	public enum FunctionPortColumn {
		PORT_COL("Port", "Name of port"),
		FUNCTION_COL("Function", "Name of function"), 
		COMPUTE_UNIT_COL("<html>Compute Unit", "Name of compute unit"),
		WRITE_TIME_COL("<html>Write<br>Time (us)", "Total time the port had an outstanding write (in usec"),
		WRITE_PERCENT_COL("<html>Outstanding<br>Write (%)", "Percent time the port had an outstanding write"),
		READ_TIME_COL("<html>Read<br>Time (us)", "Total time the port had an outstanding read (in usec"),
		READ_PERCENT_COL("<html>Outstanding<br>Read (%)", "Percent time the port had an outstanding read");

		public static FunctionPortColumn parse(String name) {
			return Enum.valueOf(FunctionPortColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private FunctionPortColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static FunctionPortColumn columnAt(int index) {
			if (index >= FunctionPortColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return FunctionPortColumn.values()[index];
		}
	}

	/**
	 * Columns of the host iteration table. Per the tooltips, the total time spans the send and
	 * receive loops and the average is total time divided by calls, so 12 ms over 4 calls shows 3
	 * ms.
	 */
	public enum IterationColumn {
		NAME_COL("Name", "Name of iteration"),
		NUM_CALLS("<html>Number<br>of Calls", "Number of iterations"),
		TOTAL_TIME_COL("<html>Total<br>Time (ms)", 
				"<html>Total time (in ms):" +
				"<br><pre><i>• Total = total time from start of send loop until end of receive loop" +
				"<br><pre><i>• Send body = total time spent in the send loop" +
				"<br><pre><i>• Recv body = total time spent in the receive loop"),
		AVG_TIME_COL("<html>Avg<br>Time (ms)", 
				"<html>Average time (in ms):" +
				"<br><pre><i>Total time / number of calls"),
		AVG_LATENCY_COL("<html>Avg<br>Latency (ms)", 
				"<html>Average latency (in ms):" +
				"<br><pre><i>Average time from start of a send iteration to the completion of the matching receive iteration");

		public static IterationColumn parse(String name) {
			return Enum.valueOf(IterationColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private IterationColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static IterationColumn columnAt(int index) {
			if (index >= IterationColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return IterationColumn.values()[index];
		}
	}

	/**
	 * Host buffer transfer columns. The utilization tooltip quotes two maximum rates; for example,
	 * a transfer rate of 1,925 MB/s against the 19,250 MB/s maximum gives 100 * 1925 / 19250 =
	 * 10%.
	 */
	public enum HostTransferColumn {
		CONTEXT_COL("<html>Context:Number<br>of Devices", "Context ID and number of devices in context"),
		TRANSFER_TYPE_COL("<html>Transfer<br>Type", "Type of kernel host transfers"),
		NUM_TRANSFERS_COL("<html>Number of<br>Buffer Transfers",
				"Number of host buffer transfers (NOTE: may contain printf transfers)"),
		TRANSFER_RATE_COL("<html>Transfer<br>Rate (MB/s)",
				"<html>Rate of host buffer transfers (in MB/s):" +
						"<br><pre><i>Transfer Rate = (Total Bytes) / (Total Time in us)</i></pre></html>"),
		TRANSFER_UTIL_COL("<html>Avg Bandwidth<br>Utilization (%)",
				"<html>Average bandwidth of host buffer transfers:" +
						"<br><pre><i>Bandwidth Utilization (%) = (100 * Transfer Rate) / (Maximum Rate)" + 
						"<br><br>where Maximum Rate = 19,250 MB/s (typical DDR4 maximum)" + 
						"<br>or 15,753.85 MB/s (3x16 or 4x8 PCIe maximum with 128b/130b encoding)</i></pre></html>"),
		TRANSFER_SIZE_COL("<html>Avg<br>Size (KB)",
				"<html>Average size of host buffer transfers:" +
						"<br><pre><i>Average Size = (Total KB) / (Number of Transfers)</i></pre></html>"),
		TOTAL_TIME_COL("<html>Total<br>Time (ms)", "Sum of host buffer transfer durations (in ms)"),
		AVG_TIME_COL("<html>Avg<br>Time (ms)", "Average of host buffer transfer durations (in ms)");

		public static HostTransferColumn parse(String name) {
			return Enum.valueOf(HostTransferColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private HostTransferColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static HostTransferColumn columnAt(int index) {
			if (index >= HostTransferColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return HostTransferColumn.values()[index];
		}
	}

	/**
	 * Kernel execution statistics: enqueue count plus total, minimum, average and maximum times in
	 * milliseconds, each measured between START and END.
	 */
	public enum KernelColumn {
		KERNEL_COL("Kernel", "Name of kernel"), 
		ENQUEUE_COL("Enqueues", "Number of times kernel was enqueued"),
		TOTAL_TIME_COL("<html>Total<br>Time (ms)",
				"Total time (in ms) of kernel executions measured between START and END in the OpenCL execution model"),
		MIN_TIME_COL("<html>Min<br>Time (ms)",
				"Minimum time (in ms) of kernel executions measured between START and END in the OpenCL execution model"),
		AVG_TIME_COL("<html>Avg<br>Time (ms)",
				"Average time (in ms) of kernel executions measured between START and END in the OpenCL execution model"),
		MAX_TIME_COL("<html>Max<br>Time (ms)",
				"Maximum time (in ms) of kernel executions measured between START and END in the OpenCL execution model");

		public static KernelColumn parse(String name) {
			return Enum.valueOf(KernelColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private KernelColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		/**
		 * MIN_TIME_COL yields "min time:" before capitalization, and ENQUEUE_COL, with neither
		 * markup nor " (", only gains the colon.
		 */
		public String getLabel() {
			return formatLabel(m_title);
		}

		public static KernelColumn columnAt(int index) {
			if (index >= KernelColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return KernelColumn.values()[index];
		}
	}

	/**
	 * Per compute unit port transfer columns, with bandwidth utilization measured against the
	 * current and the ideal port configurations. Using the max bandwidth tooltips, a 512-bit port
	 * at 300 MHz gives (512 / 8) * 300 = 19,200 MB/s, so a 9,600 MB/s transfer rate on it is 50%
	 * utilization.
	 */
	public enum KernelPortColumn {
		COMPUTE_UNIT_PORT_COL("Compute Unit Port", "Name of compute unit/port"),
		KERNEL_ARGS_COL("<html>Kernel<br>Arguments", "List of kernel arguments attached to this port"),
		DEVICE_COL("Device", "Name of device (format: <device>-<ID>)"),
		MEM_RESOURCE_COL("<html>Memory<br>Resources", "Memory resource accessed by this port"),
		TRANSFER_TYPE_COL("<html>Transfer<br>Type", "Type of kernel data transfers"),
		NUM_TRANSFERS_COL("<html>Number of<br>Transfers",
				"Number of kernel data transfers (in AXI transactions; NOTE: may contain printf transfers)"),
		TRANSFER_RATE_COL("<html>Transfer<br>Rate (MB/s)",
				"<html>Rate of kernel data transfers (in MB/s):" +
						"<br><pre><i>Transfer Rate = (Total Bytes) / (Total CU Execution Time)</i></pre>" +
						"where total CU execution time is the total time the CU was active</html>"),
		CURRENT_BW_UTIL_COL("<html>BW Util wrt Current<br>Port Config (%)",
				"<html>Application bandwidth usage on this port with respect to the current configuration:" +
						"<br><pre><i>Bandwidth Utilization (%) = (100 * Transfer Rate) / (Max Achievable BW)" + 
						"<br><br>where Max Achievable BW is based on the bit-width of the port and the clock speed of the kernel in the design</i></pre></html>"),
		IDEAL_BW_UTIL_COL("<html>BW Util wrt Ideal<br>Port Config (%)",
				"<html>Application bandwidth usage against the maximum possible with ideal conditions:" +
						"<br><pre><i>Bandwidth Utilization (%) = (100 * Transfer Rate) / (Max Possible BW)" + 
						"<br><br>where Max Possible BW is based on the max bit-width of a port (512 bits) and the max clock speed of a kernel on this platform</i></pre></html>"),
		CURRENT_MAX_BW_COL("<html>Max BW on Current<br>Port Config (MB/s)", 
				"<html>Maximum achievable bandwidth on the current port configuration:" + 
						"<br><pre><i>Bandwidth MB/s) = (Current port bit width/8) * (Running PL clock rate in MHz)</i></pre></html>"),
		IDEAL_MAX_BW_COL("<html>Max BW on Ideal<br>Port Config (MB/s)",
				"<html>Maximum theoretical bandwidth on an ideal port configuration:" + 
						"<br><pre><i>Bandwidth MB/s) = (Maximum possible port bit width/8) * (Highest possible PL clock rate in MHz)</i></pre></html>"),
		TRANSFER_SIZE_COL("<html>Avg<br>Size (KB)",
				"<html>Average size of kernel data transfers:" +
						"<br><pre><i>Average Size = (Total KB) / (Number of Transfers)</i></pre></html>"),
		LATENCY_COL("<html>Avg<br>Latency (ns)", "Average latency of kernel data transfers (in ns)");

		public static KernelPortColumn parse(String name) {
			return Enum.valueOf(KernelPortColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private KernelPortColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static KernelPortColumn columnAt(int index) {
			if (index >= KernelPortColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return KernelPortColumn.values()[index];
		}
	}

	/**
	 * Counter table columns: port and counter names, a SHOW_IN_CHART_COL chart toggle, traffic
	 * class and requested QoS, then minimum, average and maximum triples for transfer rate and
	 * latency.
	 */
	public enum CounterColumn {
		CU_PORT_COL("Compute Unit Port", "Name of compute unit/port"),
		NAME_COL("Name", "Name of counter"),
		SHOW_IN_CHART_COL("Chart", "Show in charts"),
		TRAFFIC_COL("<html>Traffic<br>Class", "Traffic class"),
		REQ_QOS_COL("<html>Requested<br>QoS (MB/s)", "Requested quality of service (in MB/s)"),
		MIN_TRANSFER_RATE_COL("<html>Min Transfer<br>Rate (MB/s)", "Minimum transfer rate (in MB/s)"),
		AVG_TRANSFER_RATE_COL("<html>Avg Transfer<br>Rate (MB/s)", "Average transfer rate (in MB/s)"),
		MAX_TRANSFER_RATE_COL("<html>Max Transfer<br>Rate (MB/s)", "Maximum transfer rate (in MB/s)"),
		AVG_SIZE_COL("<html>Avg<br>Size (KB)", "Average size (in KB"),
		MIN_LATENCY_COL("<html>Min<br>Latency (ns)", "Minimum latency time (in ns)"),
		AVG_LATENCY_COL("<html>Avg<br>Latency (ns)", "Average latency time (in ns)"),
		MAX_LATENCY_COL("<html>Max<br>Latency (ns)", "Maximum latency time (in ns)");

		public static CounterColumn parse(String name) {
			return Enum.valueOf(CounterColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private CounterColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static CounterColumn columnAt(int index) {
			if (index >= CounterColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return CounterColumn.values()[index];
		}
	}

	/**
	 * Device-level transfer columns. The rate tooltip divides total bytes by total time in
	 * microseconds, and one byte per microsecond is one MB/s, so 4,000,000 bytes over 2,000 us
	 * shows 2,000 MB/s.
	 */
	public enum DeviceTransferColumn {
		DEVICE_COL("Device", "Name of device (format: <device>-<ID>)"),
		TRANSFER_TYPE_COL("<html>Transfer<br>Type", "Type of data transfers"),
		NUM_TRANSFERS_COL("<html>Number of<br>Transfers", "Number of data transfers (in AXI transactions)"),
		TRANSFER_RATE_COL("<html>Transfer<br>Rate (MB/s)",
				"<html>Rate of data transfers (in MB/s):" +
						"<br><pre><i>Transfer Rate = (Total Bytes) / (Total Time in us)</i></pre></html>"),
		TOTAL_DATA_COL("<html>Total Data<br>Transfer (MB)", "Total amount of data transferred (in MB)"),
		TOTAL_TIME_COL("<html>Total<br>Time (ms)", "Total duration of data transfers (in ms)"),
		AVG_SIZE_COL("<html>Avg<br>Size (KB)",
				"<html>Average size of data transfers:" +
						"<br><pre><i>Average Size = (Total KB) / (Number of Transfers)</i></pre></html>"),
		AVG_LATENCY_COL("<html>Avg<br>Latency (ns)", "Average latency of data transfers (in ns)");

		public static DeviceTransferColumn parse(String name) {
			return Enum.valueOf(DeviceTransferColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private DeviceTransferColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static DeviceTransferColumn columnAt(int index) {
			if (index >= DeviceTransferColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return DeviceTransferColumn.values()[index];
		}
	}

	/**
	 * Like ComputeUnitStallColumn, but the stall columns are absolute milliseconds rather than
	 * percentages, and an execution count column follows the compute unit name.
	 */
	public enum ComputeUnitRuntimeColumn {
		COMPUTE_UNIT_COL("Compute Unit", "Name of compute unit"),
		EXEC_COUNT_COL("<html>Execution<br>Count", "Execution count of the compute unit"),
		RUN_TIME_COL("<html>Running<br>Time (ms)", "Total runtime of the compute unit (in msec)"),
		KERNEL_DATAFLOW_STALLS_COL("<html>Intra-Kernel<br>Dataflow Stalls (ms)", 
				"Time spent stalling on intra-kernel stream transfers (in msec)"),
		EXTERNAL_MEM_STALLS_COL("<html>External Memory<br>Stalls (ms)", 
				"Time spent stalling on external memory transfers (in msec)"),
		KERNEL_PIPE_STALLS_COL("<html>Inter-Kernel<br>Pipe Stalls (ms)", 
				"Time spent stalling on inter-kernel pipe transfers (in msec)");

		public static ComputeUnitRuntimeColumn parse(String name) {
			return Enum.valueOf(ComputeUnitRuntimeColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private ComputeUnitRuntimeColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		/**
		 * RUN_TIME_COL becomes "running time:", because the " (ms)" unit is cut before the markup
		 * is removed.
		 */
		public String getLabel() {
			return formatLabel(m_title);
		}

		public static ComputeUnitRuntimeColumn columnAt(int index) {
			if (index >= ComputeUnitRuntimeColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return ComputeUnitRuntimeColumn.values()[index];
		}
	}

	/**
	 * Columns for stream links between a master port and a slave port. The three link tooltips
	 * share one denominator: with 1,000 busy cycles, 100 stall cycles and 50 starve cycles,
	 * utilization is 100 * (1000 - 100 - 50) / 1000 = 85%, stall is 10% and starve is 5%.
	 */
	public enum StreamTransferColumn {
		MASTER_PORT_COL("Master Port", "Name of master compute unit and port"),
		MASTER_ARGS_COL("<html>Master Kernel<br>Arguments", "List of kernel arguments attached to this port"),
		SLAVE_PORT_COL("Slave Port", "Name of slave compute unit and port"),
		SLAVE_ARGS_COL("<html>Slave Kernel<br>Arguments", "List of kernel arguments attached to this port"),
		DEVICE_COL("Device", "Name of device (format: <device>-<ID>)"),
		NUM_TRANSFERS_COL("<html>Number of<br>Transfers", "Number of stream data packets"),
		TRANSFER_RATE_COL("<html>Transfer<br>Rate (MB/s)",
				"<html>Rate of stream data transfers (in MB/s):" +
						"<br><pre><i>Transfer Rate = (Total Bytes) / (Total CU Execution Time)</i></pre>" +
						"where total CU execution time is the total time the CU was active</html>"),
		AVG_SIZE_COL("<html>Avg<br>Size (KB)",
				"<html>Average size of kernel data transfers:" +
						"<br><pre><i>Average Size = (Total KB) / (Number of Transfers)</i></pre></html>"),
		UTILIZATION_COL("<html>Link<br>Utilization (%)",
				"<html>Link utilization (%):<br><pre><i>Link Utilization = 100 * " + 
						"(Link Busy Cycles - Link Stall Cycles - Link Starve Cycles) / (Link Busy Cycles)</i></pre></html>"),
		STARVE_COL("<html>Link<br>Starve (%)",
				"<html>Link starve (%):<br><pre><i>Link Starve = 100 * (Link Starve Cycles) / (Link Busy Cycles)</i></pre></html>"),
		STALL_COL("<html>Link<br>Stall (%)",
				"<html>Link stall (%):<br><pre><i>Link Stall = 100 * (Link Stall Cycles) / (Link Busy Cycles)</i></pre></html>");

		public static StreamTransferColumn parse(String name) {
			return Enum.valueOf(StreamTransferColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private StreamTransferColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		/**
		 * STALL_COL's title becomes "link stall:", because the "(%)" suffix sits after a space and
		 * is cut.
		 */
		public String getLabel() {
			return formatLabel(m_title);
		}

		public static StreamTransferColumn columnAt(int index) {
			if (index >= StreamTransferColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return StreamTransferColumn.values()[index];
		}
	}

	/**
	 * Per-buffer host transfer columns. START_TIME_COL, DURATION_COL and BUFFER_SIZE_COL hold the
	 * dirToken placeholder, and TRANSFER_RATE_COL holds both tokens; getTitle and getTooltip
	 * return that text unsubstituted. The rate tooltip divides buffer size by duration.
	 */
	public enum BufferTransferColumn {
		BUFFER_ADDR_COL("Buffer Address", "Host address of buffer (in hex)"),
		CONTEXT_ID_COL("<html>Context<br>ID", "Context ID on host"),
		COMMAND_QUEUE_ID_COL("<html>Command<br>Queue ID", "Command queue ID on host"),
		START_TIME_COL("<html>Start<br>Time (ms)", "Start time of !DIR! transfer (in ms)"),
		DURATION_COL("<html>Duration<br>(ms)", "Duration of !DIR! transfer (in ms)"),
		BUFFER_SIZE_COL("<html>Buffer<br>Size (KB)", "Size of !DIR! transfer (in KB)"),
		TRANSFER_RATE_COL("<html>!DIR_GERUND!<br>Rate (MB/s)",
				"<html>Transfer rate of !DIR!s:" +
						"<br><pre><i>!DIR_GERUND! Rate = " + 
						"(Buffer Size) / (Duration)</i></pre></html>");

		public static BufferTransferColumn parse(String name) {
			return Enum.valueOf(BufferTransferColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private BufferTransferColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static BufferTransferColumn columnAt(int index) {
			if (index >= BufferTransferColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return BufferTransferColumn.values()[index];
		}
	}

	/**
	 * Columns for individual kernel executions: each row is identified by kernel, instance
	 * address, context, command queue and device, followed by start time and duration in
	 * milliseconds.
	 */
	public enum KernelExecutionColumn {
		KERNEL_COL("Kernel", "Name of kernel"),
		KERNEL_ADDRESS_COL("<html>Kernel Instance<br>Address", "Host address of kernel instance (in hex)"),
		CONTEXT_COL("<html>Context<br>ID", "Context ID on host"),
		QUEUE_COL("<html>Command<br>Queue ID", "Command queue ID on host"),
		DEVICE_COL("Device", "Name of device where kernel was executed (format: <device>-<ID>)"),
		START_COL("<html>Start<br>Time (ms)", "Start time of execution (in ms)"),
		DURATION_COL("<html>Duration<br>(ms)", "Duration of execution (in ms)");

		public static KernelExecutionColumn parse(String name) {
			return Enum.valueOf(KernelExecutionColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private KernelExecutionColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static KernelExecutionColumn columnAt(int index) {
			if (index >= KernelExecutionColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return KernelExecutionColumn.values()[index];
		}
	}

	/**
	 * Per compute unit transfer totals. The efficiency tooltip divides average bytes by min(memory
	 * byte width * 256, 4096): for a 64-byte-wide memory the cap is min(16384, 4096) = 4096, so
	 * 2,048 average bytes gives 50%. NUM_TRANFERS_COL is spelled as shown, and parse needs that
	 * exact spelling.
	 */
	public enum ComputeUnitTransferColumn {
		COMPUTE_UNIT_COL("Compute Unit", "Name of compute unit"),
		DEVICE_COL("Device", "Name of device"),
		NUM_TRANFERS_COL("<html>Number of<br>Transfers", "Number of write and read data transfers"),
		AVG_TRANSFER_SIZE_COL("<html>Avg Bytes<br>per Transfer",
				"<html>Average bytes of kernel data transfers:" +
						"<br><pre><i>Average Bytes = (Total Bytes) / (Number of Transfers)</i></pre></html>"),
		TRANSFER_EFFICIENCY_COL("<html>Transfer<br>Efficiency (%)",
				"<html>Efficiency of kernel data transfers:" +
						"<br><pre><i>Efficiency = (Average Bytes) / min((Memory Byte Width * 256), 4096)</i></pre></html>"),
		TOTAL_DATA_TRANSFER_COL("<html>Total Data<br>Transfer (MB)",
				"<html>Total data transferred by kernels (in MB):" +
						"<br><pre><i>Total Data = (Total Write) + (Total Read)</i></pre></html>"),
		TOTAL_WRITE_COL("<html>Total<br>Write (MB)", "Total data written by kernels (in MB)"),
		TOTAL_READ_COL("<html>Total<br>Read (MB)", "Total data read by kernels (in MB)"),
		TOTAL_TRANSFER_RATE_COL("<html>Total Transfer<br>Rate (MB/s)",
				"<html>Average total data transfer rate:" +
						"<br><pre><i>Total Transfer Rate = (Total Data Transfer) / (Total CU Execution Time)</i></pre>" +
						"where total CU execution time is the total time the CU was active</html>");

		public static ComputeUnitTransferColumn parse(String name) {
			return Enum.valueOf(ComputeUnitTransferColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private ComputeUnitTransferColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static ComputeUnitTransferColumn columnAt(int index) {
			if (index >= ComputeUnitTransferColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return ComputeUnitTransferColumn.values()[index];
		}
	}

	/**
	 * Columns of the DPU summary table: kernel and compute unit, run count, minimum, average and
	 * maximum times, workload, performance, memory IO and memory bandwidth.
	 */
	public enum DpuColumn {
		KERNEL_COL("Kernel", "Kernel"),
		CU_COL("<html>Compute<br>Unit", "Compute unit"),
		RUNS_COL("Runs", "Number of runs"),
		MIN_TIME_COL("<html>Min<br>Time (ms)", "Minimum time (in ms)"),
		AVG_TIME_COL("<html>Avg<br>Time (ms)", "Average time (in ms)"),
		MAX_TIME_COL("<html>Max<br>Time (ms)", "Maximum time (in ms)"),
		WORKLOAD_COL("<html>Workload<br>(GOP)", "Workload (in GOP)"),
		PERFORMANCE_COL("<html>Performance<br>(GOP/s)", "DPU performance (in GOP/s)"),
		MEM_IO_COL("<html>Mem IO<br>(MB)", "Memory IO (in MB)"),
		MEM_BANDWIDTH_COL("<html>Mem Bandwidth<br>(MB/s)", "Memory bandwidth (in MB/s)");

		public static DpuColumn parse(String name) {
			return Enum.valueOf(DpuColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private DpuColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static DpuColumn columnAt(int index) {
			if (index >= DpuColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return DpuColumn.values()[index];
		}
	}

	/**
	 * Two-column table of event labels and occurrence counts; columnAt accepts only indices 0 and
	 * 1 without an exception.
	 */
	public enum EventColumn {
		LABEL_COL("Label", "Label of event"),
		COUNT_COL("Count", "Number of occurrences");

		public static EventColumn parse(String name) {
			return Enum.valueOf(EventColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private EventColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static EventColumn columnAt(int index) {
			if (index >= EventColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return EventColumn.values()[index];
		}
	}

	/**
	 * Columns for user ranges, with counts and time statistics; DESCRIPTION_COL is last, at index
	 * 6.
	 */
	public enum RangeColumn {
		LABEL_COL("Label", "Label of range"),
		COUNT_COL("Count", "Number of occurrences"),
		TOTAL_TIME_COL("<html>Total<br>Time (ms)", "Total time (in ms)"),
		MIN_TIME_COL("<html>Min<br>Time (ms)", "Minimum time (in ms)"),
		AVG_TIME_COL("<html>Avg<br>Time (ms)", "Average time (in ms)"),
		MAX_TIME_COL("<html>Max<br>Time (ms)", "Maximum time (in ms)"),
		DESCRIPTION_COL("Description", "Description of range");

		public static RangeColumn parse(String name) {
			return Enum.valueOf(RangeColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private RangeColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static RangeColumn columnAt(int index) {
			if (index >= RangeColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return RangeColumn.values()[index];
		}
	}

	/**
	 * Same layout as IterationColumn (name, calls, total time, average time, average latency),
	 * with tooltips worded for CU-pipelines, so column indices line up between the two enums.
	 */
	public enum CuPipelineColumn {
		NAME_COL("Name", "Name of CU-pipeline"),
		NUM_CALLS("<html>Number<br>of Calls", "Number of calls"),
		TOTAL_TIME_COL("<html>Total<br>Time (ms)", 
				"<html>Total time (in ms):" +
						"<br><pre><i>Total time the CU-pipeline was active"),
		AVG_TIME_COL("<html>Avg<br>Time (ms)", 
				"<html>Average time (in ms):" +
						"<br><pre><i>Total time / number of calls"),
		AVG_LATENCY_COL("<html>Avg<br>Latency (ms)", 
				"<html>Average latency (in ms):" +
						"<br><pre><i>Average time a call spent in the CU-pipeline");

		public static CuPipelineColumn parse(String name) {
			return Enum.valueOf(CuPipelineColumn.class, name);
		}

		private String m_title;
		private String tooltip;

		private CuPipelineColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}

		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static CuPipelineColumn columnAt(int index) {
			if (index >= CuPipelineColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return CuPipelineColumn.values()[index];
		}
	}

	/**
	 * Memory profiling columns that separate the overall rate (bytes over total time) from the
	 * active rate (bytes over active time). For example, 100 MB moved in 50 ms, of which 20 ms
	 * were active, shows 2,000 MB/s overall and 5,000 MB/s active.
	 */
	public enum MemoryProfileColumn {
		MEM_RESOURCE_COL("<html>Memory<br>Resource", "Name of memory resource"),
		TRANSFER_TYPE_COL("<html>Transfer<br>Type", "Transfer type"),
		NUM_TRANSFERS_COL("<html>Number of<br>Buffer Transfers", "Number of buffer transfers"),
		AVG_TIME_COL("<html>Avg<br>Time (ms)", 
				"<html>Average time (in ms):" +
				"<br><pre><i>Total time / number of transfers"),
		AVG_SIZE_COL("<html>Avg<br>Size (KB)", 
				"<html>Average size (in KB):" +
				"<br><pre><i>Total bytes transferred / # transfers"),
		OVERALL_TRANSFER_RATE_COL("<html>Overall Transfer<br>Rate (MB/s)",
				"<html>Overall transfer rate (in MB/s):" +
				"<br><pre><i>Total bytes transferred / total time"),
		ACTIVE_TIME_COL("<html>Active<br>Time (ms)", 
				"<html>Total time (in ms):" +
				"<br><pre><i>Total time when transfers are active"),
		ACTIVE_TRANSFER_RATE_COL("<html>Active Transfer<br>Rate (MB/s)",
				"<html>Active transfer rate (in MB/s):" +
				"<br><pre><i>Total bytes transferred / active time");

		
		public static MemoryProfileColumn parse(String name) {
			return Enum.valueOf(MemoryProfileColumn.class, name);
		}
		
		private String m_title;
		private String tooltip;

		private MemoryProfileColumn(String m_title, String tooltip) {
			this.m_title = m_title;
			this.tooltip = tooltip;
		}
		
		public String getTitle() {
			return m_title;
		}

		public String getTooltip() {
			return tooltip;
		}

		public static MemoryProfileColumn columnAt(int index) {
			if (index >= MemoryProfileColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return MemoryProfileColumn.values()[index];
		}
	}

	/**
	 * The three AI Engine tile kinds; parse takes the Java constant name and throws
	 * IllegalArgumentException for anything else.
	 */
	public enum AieTileType {
		TILE,
		INTERFACE_TILE,
		MEMORY_TILE;

		public static AieTileType parse(String name) {
			return Enum.valueOf(AieTileType.class, name);
		}
	}

	/**
	 * AI Engine counter columns. Each constant links to a VitisObject.AieMetric: METRIC_UNKNOWN
	 * for TILE, SHOW_IN_CHART_COL and the four stall count columns. Memory tile channel columns
	 * also carry a VitisDirection. Titles and tooltips keep a !UNITS! token that getHeader,
	 * getPlainTitle and getTooltipForUnits fill from the bandwidth, group and cycles flags. The
	 * category, footnote, cycles and chartable fields live on enum singletons, so a setter changes
	 * what every later caller of that constant sees.
	 */
	public enum AieMetricColumn {
		// engine
		TILE("Tile", "AI Engine Tile [Column, Row]"),
		SHOW_IN_CHART_COL("Chart", "Show in charts"),
		GROUP_STALL_COL("<html>Group Stall<br>!UNITS!", 
				"!UNITS! AI Engine was stalled.", VitisObject.AieMetric.GROUP_STALL),
		MEMORY_STALL_COL("<html>Memory Stall<br>!UNITS!", 
				"<html>!UNITS! AI Engine was in a memory stall. This could be due to multiple" +
						"<br>reasons such as multiple memory accesses on the same bank in the same cycle," +
						"<br>multiple kernels accessing multiple memories on the same bank, etc.", 
						VitisObject.AieMetric.MEMORY_STALL),
		STREAM_STALL_COL("<html>Stream Stall<br>!UNITS!", 
				"<html>!UNITS! AI Engine was in a stream stall. This could be due to multiple" +
						"<br>reasons such as streams being read faster than they are written to," +
						"<br>streams from the PL being clocked at a slower frequency, etc.", 
						VitisObject.AieMetric.STREAM_STALL),
		CASCADE_STALL_COL("<html>Cascade Stall<br>!UNITS!", 
				"<html>!UNITS! AI Engine was in a cascade stall. This could be due to multiple" +
						"<br>reasons such as cascade streams being read faster than they are written to," +
						"<br>streams from the PL being clocked at a slower frequency, etc.", 
						VitisObject.AieMetric.CASCADE_STALL),
		LOCK_STALL_COL("<html>Lock Stall<br>!UNITS!", 
				"<html>!UNITS! AI Engine was in a lock stall. This could be due to multiple" +
						"<br>reasons such as buffers being read faster than they are written to or vice versa," +
						"<br>streams from the PL being clocked at a slower frequency, etc.", 
						VitisObject.AieMetric.LOCK_STALL),
		
		/**
		 * This and the next three columns use the boolean constructor, which marks them as group
		 * columns with METRIC_UNKNOWN. When cycles and percent are both off, their tooltip
		 * therefore reads "Count of occurrences".
		 */
		MEMORY_STALL_COUNT_COL("<html>Memory Stall<br> Count", 
				"<html>!UNITS! AI Engine was in a memory stall. This could be due to multiple" +
						"<br>reasons such as multiple memory accesses on the same bank in the same cycle," +
						"<br>multiple kernels accessing multiple memories on the same bank, etc.", true),
		STREAM_STALL_COUNT_COL("<html>Stream Stall<br> Count", 
				"<html>!UNITS! AI Engine was in a stream stall. This could be due to multiple" +
						"<br>reasons such as streams being read faster than they are written to" +
						"<br>streams from the PL being clocked at a slower frequency, etc.", true),
		CASCADE_STALL_COUNT_COL("<html>Cascade Stall<br> Count", 
				"<html>!UNITS! AI Engine was in a cascade stall. This could be due to multiple" +
						"<br>reasons such as cascade streams being read faster than they are written to" +
						"<br>streams from the PL being clocked at a slower frequency, etc.", true),
		LOCK_STALL_COUNT_COL("<html>Lock Stall<br> Count", 
				"<html>!UNITS! AI Engine was in a lock stall. This could be due to multiple" +
						"<br>reasons such as buffers being read faster than they are written to or vice versa" +
						"<br>streams from the PL being clocked at a slower frequency, etc.", true),
		
		ACTIVE_CYCLE_COL("<html>Active<br>!UNITS!", 
				"!UNITS! AI Engine was active since it was enabled.",
				VitisObject.AieMetric.ACTIVE_CYCLE),
		STALL_CYCLE_COL("<html>Stall<br>!UNITS!", 
				"<html>!UNITS! AI Engine was stalled. This stall includes" +
						"<br>AI Engine memory, stream, cascade, and lock stalls.", 
						VitisObject.AieMetric.STALL_CYCLE),
		GROUP_INSTRUCTION_COL("<html>Cumulative Instr<br>!UNITS!", 
				"<html>!UNITS! AI Engine spent executing load/store," +
						"<br>stream get/put, lock acquire/release instructions.", 
						VitisObject.AieMetric.GROUP_INSTRUCTION),
		
		CALL_INSTRUCTION_COL("<html>Call Instr<br>!UNITS!", 
				"!UNITS! AI Engine was executing a call instruction.", 
				VitisObject.AieMetric.CALL_INSTRUCTION),
		RETURN_INSTRUCTION_COL("<html>Return Instr<br>!UNITS!", 
				"!UNITS! AI Engine was executing a return instruction.", 
				VitisObject.AieMetric.RETURN_INSTRUCTION),
		VECTOR_INSTRUCTION_COL("<html>Vector Instr<br>!UNITS!", 
				"!UNITS! AI Engine spent executing instructions in the vector processor.", 
				VitisObject.AieMetric.VECTOR_INSTRUCTION),
		LOAD_INSTRUCTION_COL("<html>Load Instr<br>!UNITS!", 
				"<html>!UNITS! AI Engine spent executing load instructions to move data" +
						"<br>from memory to registers.", 
						VitisObject.AieMetric.LOAD_INSTRUCTION),
		STORE_INSTRUCTION_COL("<html>Store Instr<br>!UNITS!", 
				"<html>!UNITS! AI Engine spent executing store instructions to move data" +
						"<br>from registers to memory.", 
						VitisObject.AieMetric.STORE_INSTRUCTION),
		STREAM_GET_INSTRUCTION_COL("<html>Stream Read<br>Instr !UNITS!", 
				"!UNITS! AI Engine spent executing read instructions on the stream.", 
				VitisObject.AieMetric.STREAM_GET_INSTRUCTION),
		STREAM_PUT_INSTRUCTION_COL("<html>Stream Write<br>Instr !UNITS!", 
				"!UNITS! AI Engine spent executing write instructions on the stream.", 
				VitisObject.AieMetric.STREAM_PUT_INSTRUCTION),
		CASCADE_GET_INSTRUCTION_COL("<html>Cascade Read<br>Instr !UNITS!", 
				"<html>!UNITS! AI Engine spent executing read instructions on the" +
						"<br>cascade stream.", 
						VitisObject.AieMetric.CASCADE_GET_INSTRUCTION),
		CASCADE_PUT_INSTRUCTION_COL("<html>Cascade Write<br>Instr !UNITS!", 
				"<html>!UNITS! AI Engine spent executing write instructions on the" + 
						"<br>cascade stream.", 
						VitisObject.AieMetric.CASCADE_PUT_INSTRUCTION),
		/**
		 * Its name contains INSTRUCTION, but also EXECUTED, so usesClockCycles is false and a
		 * count-mode tooltip reads "Count of" without " clock cycles".
		 */
		EXECUTED_INSTRUCTION_COL("<html>Active Utilization<br>!UNITS!", 
				"<html>!UNITS! AI Engine is actively executing instructions" + 
						" and not stalling: " + 
						"<br><pre><i>• Value = (active cycles) - (stall cycles)" + 
						"<br><pre><i>• Percentage = (100.0 * value) / (active cycles)", 
						VitisObject.AieMetric.EXECUTED_INSTRUCTION),
		
		FP_OVERFLOW_COL("<html>FP Overflow<br>Exception !UNITS!", 
				"!UNITS! floating point overflow exceptions generated by AI Engine.", VitisObject.AieMetric.FP_OVERFLOW),
		FP_UNDERFLOW_COL("<html>FP Underflow<br>Exception !UNITS!", 
				"!UNITS! floating point underflow exceptions generated by AI Engine.", VitisObject.AieMetric.FP_UNDERFLOW),
		FP_INVALID_COL("<html>FP Invalid<br>Exception !UNITS!", 
				"!UNITS! floating point invalid exceptions generated by AI Engine.", VitisObject.AieMetric.FP_INVALID),
		FP_DIVIDE_BY_ZERO_COL("<html>FP Div by Zero<br>Exception !UNITS!", 
				"!UNITS! floating point divide by zero exceptions generated by AI Engine.", 
				VitisObject.AieMetric.FP_DIVIDE_BY_ZERO),

		// interface
		GROUP_STREAM_SWITCH_COL("<html>Group Stream Switch<br>!UNITS!", 
				"!UNITS! one or more stream switch events occurred", 
				VitisObject.AieMetric.GROUP_STREAM_SWITCH),
		STREAM_PORT_0_IDLE_COL("<html>Stream Port 0<br>Idle !UNITS!", 
				"!UNITS! stream port 0 was idle", 
				VitisObject.AieMetric.STREAM_PORT_0_IDLE),
		STREAM_PORT_0_RUNNING_COL("<html>Engine Trace<br>Word !UNITS!", 
				"!UNITS! TBD", 
				VitisObject.AieMetric.STREAM_PORT_0_RUNNING),
		STREAM_PORT_0_STALLED_COL("<html>Engine Trace<br>Stall !UNITS!",
				"!UNITS! TBD",
				VitisObject.AieMetric.STREAM_PORT_0_STALLED),
		STREAM_PORT_0_TLAST_COL("<html>Stream Port 0<br>Tlast !UNITS!",
				"!UNITS! TBD", VitisObject.AieMetric.STREAM_PORT_0_TLAST),
		STREAM_PORT_1_IDLE_COL("<html>Stream Port 1<br>Idle !UNITS!", 
				"!UNITS! stream port 1 was idle", 
				VitisObject.AieMetric.STREAM_PORT_1_IDLE),
		STREAM_PORT_1_RUNNING_COL("<html>Memory Trace<br>Word !UNITS!", 
				"!UNITS! TBD", 
				VitisObject.AieMetric.STREAM_PORT_1_RUNNING),
		STREAM_PORT_1_STALLED_COL("<html>Memory Trace<br>Stall !UNITS!",
				"!UNITS! stream port 1 was stalled",
				VitisObject.AieMetric.STREAM_PORT_1_STALLED),
		STREAM_PORT_1_TLAST_COL("<html>Stream Port 1<br>Tlast !UNITS!", 
				"!UNITS! stream port 1 was tlast", 
				VitisObject.AieMetric.STREAM_PORT_1_TLAST),
		STREAM_PORT_2_IDLE_COL("<html>Stream Port 2<br>Idle !UNITS!", 
				"!UNITS! stream port 2 was idle", VitisObject.AieMetric.STREAM_PORT_2_IDLE),
		STREAM_PORT_2_RUNNING_COL("<html>Stream Port 2<br>Running !UNITS!", 
				"!UNITS! port 2 was running", 
				VitisObject.AieMetric.STREAM_PORT_2_RUNNING),
		STREAM_PORT_2_STALLED_COL("<html>Stream Port 2<br>Stalled !UNITS!", 
				"!UNITS! stream port 1 was stalled", 
				VitisObject.AieMetric.STREAM_PORT_2_STALLED),
		STREAM_PORT_2_TLAST_COL("<html>Stream Port 2<br>Tlast !UNITS!", 
				"!UNITS! stream port 2 was tlast", 
				VitisObject.AieMetric.STREAM_PORT_2_TLAST),
		
		// mem
		GROUP_DMA_ACTIVITY_COL("<html>Cumulative DMA<br>Lock Stalls !UNITS!", 
				"<html>!UNITS! taken due to stalled lock acquires on both the MM2S and S2MM channels of the DMA." , 
				VitisObject.AieMetric.GROUP_DMA_ACTIVITY),
		GROUP_LOCK_COL("<html>Cumulative DMA<br>Locks !UNITS!", 
				"!UNITS! taken due to lock acquires and lock releases on the DMAs." , 
				VitisObject.AieMetric.GROUP_LOCK),
		GROUP_MEMORY_CONFLICT_COL("<html>Memory<br>Conflict !UNITS!", 
				"!UNITS! taken due to memory conflicts on any of the 8 banks of the DMA." , 
				VitisObject.AieMetric.GROUP_MEMORY_CONFLICT),
		GROUP_ERROR_COL("<html>Cumulative Memory<br>Errors !UNITS!", 
				"<html>!UNITS! taken due to ECC and Parity errors on the memory banks." +
						"<br>It also includes errors on both MM2S and S2MM channels of the DMA." , 
						VitisObject.AieMetric.GROUP_ERROR),
		DMA_STALL_S2MM_CHAN0_COL("<html>S2MM Channel0<br>Stalls !UNITS!", 
				"!UNITS! S2MM channel 0 was stalled on lock acquire." , 
				VitisObject.AieMetric.DMA_STALL_S2MM_CHAN0),
		DMA_STALL_S2MM_CHAN1_COL("<html>S2MM Channel1<br>Stalls !UNITS!", 
				"!UNITS! S2MM channel 1 was stalled on lock acquire." , 
				VitisObject.AieMetric.DMA_STALL_S2MM_CHAN1),
		DMA_STALL_MM2S_CHAN0_COL("<html>MM2S Channel0<br>Stalls !UNITS!", 
				"!UNITS! MM2S channel 0 was stalled on lock acquire." , 
				VitisObject.AieMetric.DMA_STALL_MM2S_CHAN0),
		DMA_STALL_MM2S_CHAN1_COL("<html>MM2S Channel1<br>Stalls !UNITS!", 
				"!UNITS! MM2S channel 1 was stalled on lock acquire." , 
				VitisObject.AieMetric.DMA_STALL_MM2S_CHAN1),
		DMA_FINISH_BD_S2MM_CHAN0_COL("<html>DMA S2MM Ch 0<br>Packet !UNITS! ", 
				"!UNITS! of BD packets written over DMA S2MM channel 0" , 
				VitisObject.AieMetric.DMA_FINISH_BD_S2MM_CHAN0),
		DMA_FINISH_BD_S2MM_CHAN1_COL("<html>DMA S2MM Ch 1<br>Packet !UNITS!", 
				"!UNITS! of BD packets written over DMA S2MM channel 1" , 
				VitisObject.AieMetric.DMA_FINISH_BD_S2MM_CHAN1),
		DMA_FINISH_BD_MM2S_CHAN0_COL("<html>DMA MM2S Ch 0<br>Packet !UNITS!", 
				"!UNITS! of BD packets written over DMA MM2S channel 0" , 
				VitisObject.AieMetric.DMA_FINISH_BD_MM2S_CHAN0),
		DMA_FINISH_BD_MM2S_CHAN1_COL("<html>DMA MM2S Ch 1<br>Packet !UNITS!", 
				"!UNITS! of BD packets written over DMA MM2S channel 1" , 
				VitisObject.AieMetric.DMA_FINISH_BD_MM2S_CHAN1),
		
		// pl
		STREAM_PORT_0_IDLE_PL_COL("<html>Idle<br>!UNITS!",
				"!UNITS! Interface spent in idle state (i.e., slave is ready, master is idle)",
				VitisObject.AieMetric.STREAM_PORT_0_IDLE_PL),
		STREAM_PORT_0_RUNNING_PL_COL("<html>Transfer<br>!UNITS!",
				"!UNITS! Interface spent transferring data",
				VitisObject.AieMetric.STREAM_PORT_0_RUNNING_PL),
		STREAM_PORT_0_STALLED_PL_COL("<html>Stalled<br>!UNITS!",
				"!UNITS! Interface spent in stalled state (i.e., master is ready, slave is stalled)",
				VitisObject.AieMetric.STREAM_PORT_0_STALLED_PL),
		STREAM_PORT_0_TLAST_PL_COL("<html>First<br>Packet !UNITS!",
				"!UNITS! AXI stream packets transferred over first interface",
				VitisObject.AieMetric.STREAM_PORT_0_TLAST_PL),
		STREAM_PORT_1_TLAST_PL_COL("<html>Second<br>Packet !UNITS!",
				"!UNITS! AXI stream packets transferred over second interface",
				VitisObject.AieMetric.STREAM_PORT_1_TLAST_PL),
		
		// event
		BANDWIDTH_STREAM_READ_COL("<html>Stream Read<br>!UNITS!", 
				"<html>Read !UNITS! of stream ports:" + 
						"<br><pre><i>Bandwidth = (4 * stream gets) / active",
						VitisObject.AieMetric.AIE_BANDWIDTH_STREAM_READ, true),
		/**
		 * Bandwidth columns pass true as the fourth argument, so getUnits gives "Bandwidth (MB/s)"
		 * and the plain tooltip reads "Bandwidth (in MB/s)". Tracing the tooltip formula, 1,000
		 * stream puts over an active value of 100 gives 4 * 1000 / 100 = 40.
		 */
		BANDWIDTH_STREAM_WRITE_COL("<html>Stream Write<br>!UNITS!", 
				"<html>Write !UNITS! of stream ports:" + 
						"<br><pre><i>Bandwidth = (4 * stream puts) / active",
						VitisObject.AieMetric.AIE_BANDWIDTH_STREAM_WRITE, true),
		BANDWIDTH_CASCADE_READ_COL("<html>Cascade Read<br>!UNITS!", 
				"<html>Read !UNITS! of cascade ports:" + 
						"<br><pre><i>Bandwidth = (48 * cascade gets) / active",
						VitisObject.AieMetric.AIE_BANDWIDTH_CASCADE_READ, true),
		BANDWIDTH_CASCADE_WRITE_COL("<html>Cascade Write<br>!UNITS!", 
				"<html>Write !UNITS! of cascade ports:" + 
						"<br><pre><i>Bandwidth = (48 * cascade puts) / active",
						VitisObject.AieMetric.AIE_BANDWIDTH_CASCADE_WRITE, true),
		BANDWIDTH_MEMORY_READ_COL("<html>Memory Read<br>!UNITS!", 
				"!UNITS! TBA.",
				VitisObject.AieMetric.AIE_BANDWIDTH_MEMORY_READ, true),
		BANDWIDTH_MEMORY_WRITE_COL("<html>Memory Write<br>!UNITS!", 
				"!UNITS! TBA.",
				VitisObject.AieMetric.AIE_BANDWIDTH_MEMORY_WRITE, true),
		BANDWIDTH_DMA_READ_COL("<html>DMA Read<br>!UNITS!", 
				"!UNITS! TBA.",
				VitisObject.AieMetric.AIE_BANDWIDTH_DMA_READ, true),
		BANDWIDTH_DMA_WRITE_COL("<html>DMA Write<br>!UNITS!", 
				"!UNITS! TBA.",
				VitisObject.AieMetric.AIE_BANDWIDTH_DMA_WRITE, true),
		BANDWIDTH_DMA_CH0_READ_COL("<html>DMA MM2S Ch 0<br>!UNITS!", 
				"<html>!UNITS! of DMA MM2S channel 0:" + 
						"<br><pre><i>Bandwidth = (finish_bd * (4 * (length of BD + 1))) / active",
						VitisObject.AieMetric.AIE_BANDWIDTH_DMA_CH0_READ, true),
		BANDWIDTH_DMA_CH1_READ_COL("<html>DMA MM2S Ch 1<br>!UNITS!", 
				"<html>!UNITS! of DMA MM2S channel 1:" + 
						"<br><pre><i>Bandwidth = (finish_bd * (4 * (length of BD + 1))) / active",
						VitisObject.AieMetric.AIE_BANDWIDTH_DMA_CH1_READ, true),
		BANDWIDTH_DMA_CH0_WRITE_COL("<html>DMA S2MM Ch 0<br>!UNITS!", 
				"<html>!UNITS! of DMA S2MM channel 0:" + 
						"<br><pre><i>Bandwidth = (finish_bd * (4 * (length of BD + 1))) / active",
						VitisObject.AieMetric.AIE_BANDWIDTH_DMA_CH0_WRITE, true),
		BANDWIDTH_DMA_CH1_WRITE_COL("<html>DMA S2MM Ch 1<br>!UNITS!", 
				"<html>!UNITS! of DMA S2MM channel 1:" + 
						"<br><pre><i>Bandwidth = (finish_bd * (4 * (length of BD + 1))) / active",
						VitisObject.AieMetric.AIE_BANDWIDTH_DMA_CH1_WRITE, true),
		BANDWIDTH_PLIO_MAX_COL("<html>Peak<br>!UNITS!", 
				"<html>Peak !UNITS! utilized by interface master/slave:" + 
						"<br><pre><i>Bandwidth = peak((8 * running count) / active)",
						VitisObject.AieMetric.AIE_BANDWIDTH_PLIO, true),
		BANDWIDTH_PLIO_AVG_COL("<html>Average<br>!UNITS!", 
				"<html>Average !UNITS! utilized by interface master/slave:" + 
						"<br><pre><i>Bandwidth = average((8 * running count) / active)",
						VitisObject.AieMetric.AIE_BANDWIDTH_PLIO_AVERAGE, true),
		
		// sum
		VECTOR_INSTRUCTION_USAGE_COL("<html>Vector Instr<br>Util !UNITS!", 
				"<html>!UNITS! AI Engine is executing vector instructions:" +
						"<br><pre><i>• Value = vector instructions" +
						"<br><pre><i>• Percentage = (100.0 * value) / (active - stalls)", 
						VitisObject.AieMetric.VECTOR_INSTRUCTION_USAGE, false),
		
		// mem tile
		IN_STREAM_PORT_0_IDLE_MEM_TILE_COL("<html>Idle<br>!UNITS!", 
				"<html>!UNITS! MEM tile channel was idle", 
				VitisObject.AieMetric.STREAM_PORT_0_IDLE_MEM_TILE, VitisDirection.IN_DIR),
		IN_STREAM_PORT_0_RUNNING_MEM_TILE_COL("<html>Transfer<br>!UNITS!", 
				"<html>!UNITS! MEM tile channel spent transferring data", 
				VitisObject.AieMetric.STREAM_PORT_0_RUNNING_MEM_TILE, VitisDirection.IN_DIR),
		IN_STREAM_PORT_0_STALLED_MEM_TILE_COL("<html>Stalled<br>!UNITS!",
				"<html>!UNITS! MEM tile channel was stalled",
				VitisObject.AieMetric.STREAM_PORT_0_STALLED_MEM_TILE, VitisDirection.IN_DIR),
		IN_STREAM_PORT_0_TLAST_MEM_TILE_COL("<html>AXI<br>Packet !UNITS!",
				"<html>!UNITS! AXI Stream packets transferred over MEM tile channel", 
				VitisObject.AieMetric.STREAM_PORT_0_TLAST_MEM_TILE, VitisDirection.IN_DIR),
		/**
		 * The OUT_ columns reuse the IN_ columns' metrics with OUT_DIR. findByMetric ignores
		 * direction and always returns the IN_ twin, so telling the two apart needs
		 * findByMetricAndDirection.
		 */
		OUT_STREAM_PORT_0_IDLE_MEM_TILE_COL("<html>Idle<br>!UNITS!", 
				"<html>!UNITS! MEM tile channel was idle", 
				VitisObject.AieMetric.STREAM_PORT_0_IDLE_MEM_TILE, VitisDirection.OUT_DIR),
		OUT_STREAM_PORT_0_RUNNING_MEM_TILE_COL("<html>Transfer<br>!UNITS!", 
				"<html>!UNITS! MEM tile channel spent transferring data", 
				VitisObject.AieMetric.STREAM_PORT_0_RUNNING_MEM_TILE, VitisDirection.OUT_DIR),
		OUT_STREAM_PORT_0_STALLED_MEM_TILE_COL("<html>Stalled<br>!UNITS!",
				"<html>!UNITS! MEM tile channel was stalled",
				VitisObject.AieMetric.STREAM_PORT_0_STALLED_MEM_TILE, VitisDirection.OUT_DIR),
		OUT_STREAM_PORT_0_TLAST_MEM_TILE_COL("<html>AXI<br>Packet !UNITS!",
				"<html>!UNITS! AXI Stream packets transferred over MEM tile channel", 
				VitisObject.AieMetric.STREAM_PORT_0_TLAST_MEM_TILE, VitisDirection.OUT_DIR),
		
		DMA_FINISH_BD_S2MM_MEM_TILE_COL("Packet !UNITS!",
		"<html>!UNITS! BD packets transferred over MEM tile input channel", 
		VitisObject.AieMetric.DMA_FINISH_BD_S2MM_MEM_TILE, VitisDirection.IN_DIR),
		/**
		 * Built with the direction constructor, so bandwidth keeps its default false, and headers
		 * without cycle units read "Lock Stall Time (ms)".
		 */
		DMA_STALLED_LOCK_S2MM_MEM_TILE_COL("<html>Lock Stall<br>!UNITS!", 
				"<html>!UNITS! MEM tile input channel was stalled on a lock", 
				VitisObject.AieMetric.DMA_STALLED_LOCK_S2MM_MEM_TILE, VitisDirection.IN_DIR),
		DMA_STREAM_STARVATION_S2MM_MEM_TILE_COL("<html>Stream Starvation<br>!UNITS!", 
				"<html>!UNITS! MEM tile input channel was starved for data on input stream", 
				VitisObject.AieMetric.DMA_STREAM_STARVATION_S2MM_MEM_TILE, VitisDirection.IN_DIR),
		DMA_MEMORY_BACKPRESSURE_S2MM_MEM_TILE_COL("<html>Memory Backpressure<br>!UNITS!", 
				"<html>!UNITS! MEM tile input channel was back-pressured from the memory", 
				VitisObject.AieMetric.DMA_MEMORY_BACKPRESSURE_S2MM_MEM_TILE, VitisDirection.IN_DIR),
		DMA_FINISH_BD_MM2S_MEM_TILE_COL("Packet !UNITS!",
		"<html>!UNITS! BD packets transferred over MEM tile output channel", 
		VitisObject.AieMetric.DMA_FINISH_BD_MM2S_MEM_TILE, VitisDirection.OUT_DIR),
		DMA_STALLED_LOCK_MM2S_MEM_TILE_COL("<html>Lock Stall<br>!UNITS!", 
				"<html>!UNITS! MEM tile output channel was stalled on a lock", 
				VitisObject.AieMetric.DMA_STALLED_LOCK_MM2S_MEM_TILE, VitisDirection.OUT_DIR),
		DMA_STREAM_BACKPRESSURE_MM2S_MEM_TILE_COL("<html>Stream Backpressure<br>!UNITS!", 
				"<html>!UNITS! MEM tile output channel was back-pressured from the output stream", 
				VitisObject.AieMetric.DMA_STREAM_BACKPRESSURE_MM2S_MEM_TILE, VitisDirection.OUT_DIR),
		DMA_MEMORY_STARVATION_MM2S_MEM_TILE_COL("<html>Memory Starvation<br>!UNITS!", 
				"<html>!UNITS! MEM tile output was starved by the memory", 
				VitisObject.AieMetric.DMA_MEMORY_STARVATION_MM2S_MEM_TILE, VitisDirection.OUT_DIR),
		
		GROUP_MEMORY_CONFLICT_MEM_TILE_COL("<html>Mem Conflicts<br>!UNITS!", 
				"<html>!UNITS! cycles there was at least one conflict across all 16 shared memory banks 0-15", 
				VitisObject.AieMetric.GROUP_MEMORY_CONFLICT_MEM_TILE),
		GROUP_ERROR_MEM_TILE_COL("<html>Group<br>Error !UNITS!", 
				"<html>!UNITS! cycles when one or more errors occurred in the MEM tile", 
				VitisObject.AieMetric.GROUP_ERROR_MEM_TILE),
		GROUP_LOCK_MEM_TILE_COL("<html>Locks<br>Release !UNITS!", 
				"<html>!UNITS! cycles when one of the eight locks was released by the MEM tile", 
				VitisObject.AieMetric.GROUP_LOCK_MEM_TILE),
		
		/**
		 * The title is only the token, so the whole header comes from the units rule; a non-chart
		 * getHeader returns "Bandwidth (MB/s)", and the OUT_ twin below gives the same text.
		 */
		IN_AIE_BANDWIDTH_MEM_TILE_COL("<html>!UNITS!", 
				"<html>!UNITS! Bandwidth utilized by MEM tile input channel", 
				VitisObject.AieMetric.AIE_BANDWIDTH_MEM_TILE, true, VitisDirection.IN_DIR),
		OUT_AIE_BANDWIDTH_MEM_TILE_COL("<html>!UNITS!", 
				"<html>!UNITS! Bandwidth utilized by MEM tile input channel", 
				VitisObject.AieMetric.AIE_BANDWIDTH_MEM_TILE, true, VitisDirection.OUT_DIR);

		public static AieMetricColumn parse(String name) {
			return Enum.valueOf(AieMetricColumn.class, name);
		}

		private String m_title;
		private String tooltip;
		/**
		 * Every constructor path assigns this from an argument or METRIC_UNKNOWN, which
		 * findByMetric depends on when it calls equals on it.
		 */
		private VitisObject.AieMetric metric;
		/**
		 * True only for the four stall count columns; every other constructor path writes false.
		 */
		private boolean group;
		private boolean bandwidth;
		/**
		 * Starts false for every constant, and only setCycleUnits changes it. Once set, headers,
		 * plain titles and tooltips switch from time or bandwidth units to counts.
		 */
		private boolean cycles;
		/**
		 * Stored only for callers through setChartable and isChartable; nothing else in this enum
		 * reads it.
		 */
		private boolean chartable;
		/**
		 * Field initializers give every constant an empty category and footnote and UNKNOWN_DIR;
		 * only the direction-taking constructors overwrite the direction.
		 */
		private String category = "";
		private String footnote = "";
		private VitisDirection direction = VitisDirection.UNKNOWN_DIR;

		AieMetricColumn(String title, String tooltip) {
			this(title, tooltip, VitisObject.AieMetric.METRIC_UNKNOWN, false);
		}

		/**
		 * Delegates with METRIC_UNKNOWN and then sets group. The delegated constructor writes
		 * group = false, so this assignment must come after it, or it would be overwritten.
		 */
		AieMetricColumn(String title, String tooltip, boolean group) {
			this(title, tooltip, VitisObject.AieMetric.METRIC_UNKNOWN, false);
			this.group = group;
		}

		AieMetricColumn(String title, String tooltip, VitisObject.AieMetric metric) {
			this(title, tooltip, metric, false);
		}

		/**
		 * Base constructor for metric columns; it leaves direction at its UNKNOWN_DIR initializer,
		 * which findByMetricAndDirection treats as "no direction".
		 */
		AieMetricColumn(String title, String tooltip, VitisObject.AieMetric metric, 
				boolean bandwidth) {
			m_title = title;
			this.tooltip = tooltip;
			this.metric = metric;
			this.group = false;
			this.bandwidth = bandwidth;
		}

		/**
		 * Constructor for memory tile channel columns; bandwidth keeps its default false, so units
		 * fall back to time.
		 */
		AieMetricColumn(String title, String tooltip, VitisObject.AieMetric metric, VitisDirection direction) {
			m_title = title;
			this.tooltip = tooltip;
			this.metric = metric;
			this.group = false;
			this.direction = direction;
		}

		AieMetricColumn(String title, String tooltip, VitisObject.AieMetric metric, 
				boolean bandwidth, VitisDirection direction) {
			m_title = title;
			this.tooltip = tooltip;
			this.metric = metric;
			this.group = false;
			this.bandwidth = bandwidth;
			this.direction = direction;
		}

		public boolean isGroup() {
			return group;
		}

		public boolean isBandwidth() {
			return bandwidth;
		}

		public VitisDirection getDirection() {
			return direction;
		}

		/**
		 * Builds a header without markup. Outside chart mode, and for columns without cycle units,
		 * the token becomes getUnits(). In chart mode with cycles set, the token is dropped or
		 * turned into a plural "s".
		 */
		public String getHeader(boolean forChart) {
			// Tags are converted first so that the tests below see plain spaces:
			// "<html>Active<br>!UNITS!" becomes "Active !UNITS!", which in chart mode with cycles
			// set ends up as "Actives".
			String text = m_title.replace("<html>", "").replace("<br>", " ");
			String result;
			if (forChart) {
				if (cycles) {
					// When the word before the token already ends in s, only the token and its
					// space are dropped: "Cumulative DMA Lock Stalls !UNITS!" becomes "Cumulative
					// DMA Lock Stalls".
					if (text.contains("s !UNITS!")) {
						result = text.replace(" !UNITS!", "");
					} else if (text.contains(" !UNITS!")) {
						// ACTIVE_CYCLE_COL, etc
						result = text.replace(" !UNITS!", "s");
					} else {
						// Reached when the token has no space before it, as in
						// IN_AIE_BANDWIDTH_MEM_TILE_COL, whose text is only the token and becomes
						// "s".
						result = text.replace("!UNITS!", "s");
					}
				} else {
					// Chart headers for columns without cycle units still carry units, for example
					// "Active Time (ms)" for ACTIVE_CYCLE_COL.
					result = text.replace("!UNITS!", getUnits());
				}
			} else {
				result = text.replace("!UNITS!", getUnits());
			}
			// Collapses double spaces left by titles such as "<html>Memory Stall<br> Count", where
			// the br break becomes a space next to an existing one: "Memory Stall  Count" turns
			// into "Memory Stall Count".
			return result.replaceAll("  ", " ");
		}
		
		/**
		 * Only two outcomes: bandwidth columns get "Bandwidth (MB/s)", and every other column, the
		 * group count columns included, gets "Time (ms)".
		 */
		public String getUnits() {
			return bandwidth ? "Bandwidth (MB/s)" : "Time (ms)";
		}

		/**
		 * Unlike getHeader, this works on the raw title and keeps its markup, so it needs extra br
		 * branches. percent takes priority over cycles. GROUP_STALL_COL gives "<html>Group
		 * Stall<br>Percent (%)" in percent mode, "<html>Group Stalls" with cycles set, and
		 * "<html>Group Stall<br>Time (ms)" with neither.
		 */
		public String getPlainTitle(boolean percent) {
			if (percent) {
				return m_title.replace("!UNITS!", "Percent (%)");
			} else if (cycles) {
				if (m_title.contains("s !UNITS!")) {
					// For example, "<html>Cumulative DMA<br>Lock Stalls !UNITS!" loses the token
					// and the space before it.
					return m_title.replace(" !UNITS!", "");
				} else if (m_title.contains(" !UNITS!")) {
					// When the token follows a space but no s, it becomes "s":
					// STREAM_GET_INSTRUCTION_COL gives "<html>Stream Read<br>Instrs".
					return m_title.replace(" !UNITS!", "s");
				} else if (m_title.contains("s<br>!UNITS!")) {
					// GROUP_MEMORY_CONFLICT_MEM_TILE_COL lands here: "<html>Mem
					// Conflicts<br>!UNITS!" becomes "<html>Mem Conflicts<br>", keeping the
					// trailing break.
					return m_title.replace("!UNITS!", "");
				} else if (m_title.contains("<br>!UNITS!")) {
					// IDLE_MEM_TILE
					return m_title.replace("<br>!UNITS!", "s");
				}
				// Fallback for a bare token with neither a space nor a br break before it:
				// "<html>!UNITS!" becomes "<html>s".
				return m_title.replace("!UNITS!", "s");
			} else {
				// DMA_FINISH_BD_S2MM_MEM_TILE_COL, which has no markup, thus reads "Packet Time
				// (ms)".
				return m_title.replace("!UNITS!", getUnits());
			}
		}

		/**
		 * Picks the text that replaces every !UNITS! in the tooltip. Count mode (cycles set,
		 * percent off) ignores group and bandwidth. Plain mode chooses occurrences, bandwidth or
		 * time. Percent mode ignores cycles and bandwidth and only asks whether the data came from
		 * simulation. Tooltips without the token, such as TILE's, come back unchanged.
		 */
		public String getTooltipForUnits(boolean percent, boolean inSimulation) {
			if (cycles && !percent) {
				// In count mode, GROUP_STALL_COL's tooltip starts "Count of clock cycles AI Engine
				// was stalled."; MEMORY_STALL_COL's name has neither GROUP nor INSTRUCTION, so it
				// gets only "Count of".
				return tooltip.replace("!UNITS!", "Count of" + 
						(usesClockCycles() ? " clock cycles" : ""));
			} else if (!percent) {
				// group is tested before bandwidth; no constant sets both, so the order only
				// matters if a new column does.
				return tooltip.replace("!UNITS!", group 
						? "Count of occurrences" 
						: bandwidth ? "Bandwidth (in MB/s)" : "Amount of time (in ms)");
			} else {
				if (inSimulation) {
					// Group columns get plain "Percent" in simulation; outside simulation every
					// column, group or not, gets "Percent of sampled time window".
					return tooltip.replace("!UNITS!", group ? "Percent" : "Percent of simulation");
				} else {
					return tooltip.replace("!UNITS!", "Percent of sampled time window");
				}
			}
		}

		/**
		 * Decides from the Java constant name, so renaming a constant can change its tooltip
		 * wording. GROUP_LOCK_COL and LOAD_INSTRUCTION_COL qualify, and so does
		 * VECTOR_INSTRUCTION_USAGE_COL because it contains INSTRUCTION. The EXECUTED test excludes
		 * EXECUTED_INSTRUCTION_COL.
		 */
		private boolean usesClockCycles() {
			String name = name();
			return (name.startsWith("GROUP") || name.contains("INSTRUCTION")) 
					&& !name.contains("EXECUTED");
		}

		public VitisObject.AieMetric getMetric() {
			return metric;
		}

		public String getCategory() {
			return category;
		}

		/**
		 * Changes the shared constant, so a category set for one table stays in place for every
		 * later use of that column until it is set again.
		 */
		public void setCategory(String category) {
			this.category = category;
		}

		public void setFootnote(String footnote) {
			this.footnote = footnote;
		}

		public String getFootnote() {
			return this.footnote;
		}

		/**
		 * Same program-wide effect as setCategory; because getHeader, getPlainTitle and
		 * getTooltipForUnits read this flag, call it before building the text.
		 */
		public void setCycleUnits(boolean cycles) {
			this.cycles = cycles;
		}

		public boolean isCycleUnits() {
			return cycles;
		}

		public void setChartable(boolean chartable) {
			this.chartable = chartable;
		}

		public boolean isChartable() {
			return chartable;
		}

		/**
		 * Linear scan in declaration order that returns the first column whose metric equals the
		 * argument, or null when none does, a null argument included. Metrics shared by several
		 * columns resolve to the earliest: METRIC_UNKNOWN gives TILE, and each memory tile channel
		 * metric gives its IN_ column.
		 */
		public static AieMetricColumn findByMetric(VitisObject.AieMetric metric) {
			for (AieMetricColumn column : values()) {
				if (column.getMetric().equals(metric)) {
					return column;
				}
			}
			return null;
		}

		/**
		 * Adds a direction filter: UNKNOWN_DIR accepts any column, so that call behaves exactly
		 * like findByMetric, while any other direction must equal the column's own. OUT_DIR with
		 * STREAM_PORT_0_IDLE_MEM_TILE skips the IN_ column and returns its OUT_ twin. IN_DIR with
		 * GROUP_STALL returns null, because that column keeps UNKNOWN_DIR. A null direction throws
		 * NullPointerException.
		 */
		public static AieMetricColumn findByMetricAndDirection(VitisObject.AieMetric metric, VitisDirection direction) {
			for (AieMetricColumn column : values()) {
				if (column.getMetric().equals(metric) && 
						(direction.equals(VitisDirection.UNKNOWN_DIR) 
								|| direction.equals(column.getDirection()))) {
					return column;
				}
			}
			return null;
		}

		/**
		 * Indexes the full declaration order, engine through memory tile columns, with the same
		 * upper-bound-only check as the other column enums.
		 */
		public static AieMetricColumn columnAt(int index) {
			if (index >= AieMetricColumn.values().length)
				throw new IllegalArgumentException("no column with index: " + index);
			return AieMetricColumn.values()[index];
		}
	}
	
	/**
	 * Turns a column title into a one-line label with a trailing colon. It cuts at the first " ("
	 * only when that is past index 0, lower-cases the text and strips the html tags and br breaks;
	 * the tags are lower-case, so lower-casing first does not hide them. The colon is appended
	 * before StringUtil.capitalize. A unit right after a break has no leading space and survives:
	 * "<html>Duration<br>(ms)" gives "duration (ms):". A null label returns "" without throwing.
	 */
	public static String formatLabel(String label) {
		if (label == null)
			return "";
		
		int indexOf = label.indexOf(" (");
		if (indexOf > 0)
			label = label.substring(0, indexOf);
		return StringUtil.capitalize(label.toLowerCase()
				.replace("<html>", "")
				.replace("<br>", " ")
				.replace("</html>", "") + ":");
	}
	
	/**
	 * Exact, case-sensitive comparison with the two runtime constants; a null metric throws
	 * NullPointerException because equals is called on it.
	 */
	public static boolean isRuntimeMetric(String metric) {
		return metric.equals(applicationRuntimeMetric) || metric.equals(kernelRuntimeMetric);
	}
	
	/**
	 * The tests run in the order shown and the first match wins; unmatched names keep "Object".
	 * "UNUSED_CUS" reaches "Compute unit" through the CUS suffix, "KERNEL_STALL" gives "Kernel",
	 * and "NOC_READ_LATENCY" gives "Object". A null metric throws NullPointerException.
	 */
	public static String categoryOf(String metric) {
		String category = "Object";
		if (metric.startsWith("APPLICATION")) {
			category = "Application";
		} else if (metric.startsWith("BUFFER")) {
			category = "Argument";
		} else if (metric.startsWith("CU") || metric.endsWith("CUS")) {
			category = "Compute unit";
		} else if (metric.startsWith("DEVICE")) {
			category = "Device";
		} else if (metric.startsWith("HOST")) {
			category = "Host";
		} else if (metric.startsWith("KERNEL")) {
			category = "Kernel";
		} else if (metric.startsWith("MEMORY")) {
			category = "Memory";
		}
		
		return category;
	}
	
	/**
	 * Sixteen RGB colours copied from List.of into an ArrayList, so unlike its source the list can
	 * be changed. final only fixes the reference, and any change is seen by every user of this
	 * shared static list.
	 */
	public static final List<Color> defaultPalette = new ArrayList<>(List.of(
	        new Color(114, 147, 203), // -> #7293CB
	        new Color(225, 151,  76), // -> #E1974C
	        new Color(132, 186,  91), // -> #84BA5B
	        new Color(211,  94,  96), // -> #D35E60
	        new Color(128, 133, 133), // -> #808585
	        new Color(144, 103, 167), // -> #9067A7
	        new Color(171, 104,  87), // -> #AB6857
	        new Color(204, 194,  16), // -> #CCC210
	        new Color(204, 255, 229),
	        new Color(192, 192, 192),
	        new Color(255, 204, 204),
	        new Color(204, 204, 255),
	        new Color(153, 255, 153),
	        new Color(153,  76,   0),
	        new Color( 51,  51, 255),
	        new Color(255, 255, 153)));
	
	/**
	 * Also sixteen entries, so any index valid in defaultPalette is valid here, with the same
	 * program-wide mutability.
	 */
	public static final List<Color> darkPalette = new ArrayList<>(List.of(
	        new Color( 57, 106, 177), // -> #396AB1
	        new Color(218, 124,  48), // -> #DA7C30
	        new Color( 62, 150,  81), // -> #3E9651
	        new Color(204,  37,  41), // -> #CC2529
	        new Color( 83,  81,  84), // -> #535154
	        new Color(107,  76, 154), // -> #6B4C9A
	        new Color(146,  36,  40), // -> #922428
	        new Color(148, 139,  61), // -> #948B3D
	        new Color(153, 255, 204),
	        new Color(128, 128, 128),
	        new Color(255, 178, 102),
	        new Color(153, 153, 255),
	        new Color(102, 255, 102),
	        new Color(102,  51,   0),
	        new Color( 26,  26, 255),
	        new Color(255, 255, 102)));
	
	/**
	 * Every "METRIC_SET_" occurrence is removed, the rest is lower-cased with underscores turned
	 * into spaces, and WordUtils.capitalizeFully capitalizes each word: a set named
	 * METRIC_SET_HEAT_MAP would become "Heat Map". A null set throws NullPointerException at
	 * equals.
	 */
	public static String metricSetTitle(VitisObject.AieProfileMetricSet set) {
		if (set.equals(VitisObject.AieProfileMetricSet.METRIC_SET_UNKNOWN))
			return "";
		return WordUtils.capitalizeFully(set.name()
				.replace("METRIC_SET_", "")
				.toLowerCase().replaceAll("_", " "));
	}
}
