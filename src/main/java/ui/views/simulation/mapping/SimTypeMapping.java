/*
 * Maps simulator object type names to icons through a read-only table built once when the class
 * loads, and defines enums that turn exact text names into constants. Three of the enums,
 * TreeKind, ObjectKind and SortOrder, carry an integer code taken from simulationi. Nothing in the
 * class changes after static initialization finishes.
 */
package ui.views.simulation.mapping;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ui.e.icon.Icons;
import ui.views.simulator.executive.simulationi;

/**
 * This class maps simulator object type names to their icons and
 * defines enums whose constants carry the matching codes of the
 * simulation executive.
 */

public class SimTypeMapping {

	/**
	 * Keys are exact, case-sensitive type names, and get returns null for a name not in the table.
	 * Calling put or remove on this map throws UnsupportedOperationException.
	 */
	public static final Map<String, Icons> typeMap;

	static {
		// The double-brace form creates an anonymous HashMap subclass whose instance initializer
		// runs every put, so the map is full before it is wrapped below.
		Map<String, Icons> tempMap = new HashMap<String, Icons>() {{

			put("simProtocolInstance", Icons.SIM_PROTOCOL_INSTANCE);
			put("simProtocolInstanceBad", Icons.SIM_PROTOCOL_INSTANCE_BAD);
			put("simBlock", Icons.SIM_BLOCK);
			put("simBusParameter", Icons.SIM_BUS_PARAMETER);
			put("simScalarIn", Icons.SIM_SCALAR_IN);
			// Each name ending in TB maps to the same icon as its base name, so "simScalarInTB"
			// and "simScalarIn" both give SIM_SCALAR_IN.
			put("simScalarInTB", Icons.SIM_SCALAR_IN);               // testbench
			put("simScalarOut", Icons.SIM_SCALAR_OUT);
			put("simScalarOutTB", Icons.SIM_SCALAR_OUT);             // testbench
			put("simVhdlProcess", Icons.SIM_VHDL_PROCESS);
			put("simVhdlProcessTB", Icons.SIM_VHDL_PROCESS);         // testbench
			put("simBusBuffer", Icons.SIM_BUS_BUFFER);
			put("simBusVariable", Icons.SIM_BUS_VARIABLE);
			put("simScalarParameter", Icons.SIM_SCALAR_PARAMETER);
			put("simScalarParameterTB", Icons.SIM_SCALAR_PARAMETER); // testbench
			put("simVlogBlock", Icons.SIM_VLOG_BLOCK);
			put("simVlogBlockTB", Icons.SIM_VLOG_BLOCK);             // testbench
			put("simBusDeclared", Icons.SIM_BUS_DECLARED);
			put("simScalarVariable", Icons.SIM_SCALAR_VARIABLE);
			put("simScalarVariableTB", Icons.SIM_SCALAR_VARIABLE);   // testbench
			put("simVlogModule", Icons.SIM_VLOG_MODULE);
			put("simVlogModuleTB", Icons.SIM_VLOG_MODULE);           // testbench
			put("simBusIn", Icons.SIM_BUS_IN);
			put("simScalarBuffer", Icons.SIM_SCALAR_BUFFER);
			put("simSyncTime", Icons.SIM_SYNC_TIME);
			put("simSyncTimeTB", Icons.SIM_SYNC_TIME);              // testbench
			put("simVlogProcess", Icons.SIM_VLOG_PROCESS);
			put("simVlogProcessTB", Icons.SIM_VLOG_PROCESS);        // testbench
			put("simVlogInterface", Icons.SIM_VLOG_INTERFACE);
			put("simVlogInterfaceTB", Icons.SIM_VLOG_INTERFACE);    // testbench
			put("simVlogModport", Icons.SIM_VLOG_MODPORT);
			put("simVlogModportTB", Icons.SIM_VLOG_MODPORT);        // testbench
			put("simVlogPackage", Icons.SIM_VLOG_PACKAGE);
			put("simVlogPackageTB", Icons.SIM_VLOG_PACKAGE);        // testbench
			put("simBusInout", Icons.SIM_BUS_INOUT);
			put("simScalarDeclared", Icons.SIM_SCALAR_DECLARED);
			put("simScalarDeclaredTB", Icons.SIM_SCALAR_DECLARED);      // testbench
			put("simVhdlBlock", Icons.SIM_VHDL_BLOCK);
			put("simVhdlBlockTB", Icons.SIM_VHDL_BLOCK);                // testbench
			put("simVlogTask", Icons.SIM_VLOG_TASK);
			put("simVlogTaskTB", Icons.SIM_VLOG_TASK);                // testbench
			put("simBusLinkage", Icons.SIM_BUS_LINKAGE);
			put("simScalarInout", Icons.SIM_SCALAR_INOUT);
			put("simScalarInoutTB", Icons.SIM_SCALAR_INOUT);            // testbench
			put("simVhdlEntity", Icons.SIM_VHDL_ENTITY);
			put("simVhdlEntityTB", Icons.SIM_VHDL_ENTITY);            // testbench
			put("simBusOut", Icons.SIM_BUS_OUT);
			put("simScalarLinkage", Icons.SIM_SCALAR_LINKAGE);
			put("simVhdlPackage", Icons.SIM_VHDL_PACKAGE);
			put("simVhdlPackageTB", Icons.SIM_VHDL_PACKAGE);          // testbench
			// Procedures share the task icon, so both "simVhdlProcedure" and "simVhdlTask" resolve
			// to SIM_VHDL_TASK.
			put("simVhdlProcedure", Icons.SIM_VHDL_TASK);
			put("simVhdlProcedureTB", Icons.SIM_VHDL_TASK);         // testbench
			put("simVhdlTask", Icons.SIM_VHDL_TASK);
			put("simVhdlTaskTB", Icons.SIM_VHDL_TASK);                  // testbench
		}};
		// The map is wrapped only after it is filled, so readers see the complete table and cannot
		// write through typeMap.
		typeMap = Collections.unmodifiableMap(tempMap);
	}

	public enum SimulationMode {
		BEHAVIORAL,
		POST_SYNTHESIS_FUNCTIONAL,
		POST_SYNTHESIS_TIMING,
		POST_IMPLEMENTATION_FUNCTIONAL,
		POST_IMPLEMENTATION_TIMING,
		UNKNOWN;

		/**
		 * Enum.valueOf needs the exact constant name. "BEHAVIORAL" parses, but "behavioral" or any
		 * unlisted text throws IllegalArgumentException instead of returning UNKNOWN, and null
		 * throws NullPointerException.
		 */
		public static SimulationMode parseMode(String mode) {
			return SimulationMode.valueOf(SimulationMode.class, mode);
		}
	}

	public enum TreeKind {
		/**
		 * Each constant's code is read from simulationi once, when TreeKind is first initialized,
		 * and is stored in code by the constructor.
		 */
		ScopeTree(simulationi.get_SimulationExecutive_ScopeTree()),
		ObjectTree(simulationi.get_SimulationExecutive_ObjectTree()),
		ProtoInstTree(simulationi.get_SimulationExecutive_ProtoInstTree());

		public int code;

		/**
		 * Uses the same exact-name rule, so "ScopeTree" parses and any other spelling throws
		 * IllegalArgumentException.
		 */
		public static TreeKind parseTreeKind(String treeKindStr) {
			return TreeKind.valueOf(TreeKind.class, treeKindStr);
		}

		TreeKind(int code) {
			this.code = code;
		}
	}

	public enum ObjectKind {
		/**
		 * These codes are also read once, when ObjectKind initializes, and each constant keeps its
		 * own value in code.
		 */
		InputObject(simulationi.get_SimulationExecutive_InputObject()),
		OutputObject(simulationi.get_SimulationExecutive_OutputObject()),
		InOutObject(simulationi.get_SimulationExecutive_InOutObject()),
		InternalObject(simulationi.get_SimulationExecutive_InternalObject()),
		ConstantObject(simulationi.get_SimulationExecutive_ConstantObject()),
		VariableObject(simulationi.get_SimulationExecutive_VariableObject());

		public int code;

		/**
		 * A name such as "InputObject" returns that constant, while an unmatched name throws
		 * IllegalArgumentException.
		 */
		public static ObjectKind parseObjectKind(String objKindStr) {
				return ObjectKind.valueOf(ObjectKind.class, objKindStr);
		}

		ObjectKind(int code) {
			this.code = code;
		}
	}

	public enum SortOrder {
		/**
		 * The sort codes are fetched once, when SortOrder initializes, so later calls to
		 * parseSortOrder reuse the stored values.
		 */
		Unsorted(simulationi.get_SimulationExecutive_Unsorted()),
		Ascending(simulationi.get_SimulationExecutive_Ascending()),
		Descending(simulationi.get_SimulationExecutive_Descending());

		public int code;

		/**
		 * "Ascending" parses, but "ascending" throws IllegalArgumentException because matching is
		 * case-sensitive.
		 */
		public static SortOrder parseSortOrder(String sortOrderStr) {
			return SortOrder.valueOf(SortOrder.class, sortOrderStr);
		}

		SortOrder(int code) {
			this.code = code;
		}
	}
}
