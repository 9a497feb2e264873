/*
 * Column model for a tree of ReportTreeNode rows. It has seventeen columns: name, issue type,
 * latency in cycles and ns, iteration latency, interval, trip count, pipelining, BRAM/DSP/FF/LUT
 * counts each with a percentage, and slack. getColumnName gives the header text, and
 * getColumnClass reports String for every index.
 */
package ui.bindtree;

import java.util.List;

import ui.utils.table.ExpandableTableModel;

public class ReportTableModel extends ExpandableTableModel {

	//-------------------------------------------------------------------------------------------------
	// Column constant(s)...
	//-------------------------------------------------------------------------------------------------

	public static final int COL_NAME			= 0;			// FIRST COLUMN MUST BE 0
	public static final int COL_ISSUE_TYPE		= 1;
	public static final int COL_LATENCY_CYCLES	= 2;
	public static final int COL_LATENCY_NS		= 3;
	public static final int COL_ITERATION_LATENCY= 4;
	public static final int COL_INTERVAL		= 5;
	public static final int COL_TRIP_COUNT		= 6;
	public static final int COL_PIPELINED		= 7;
	public static final int COL_BRAM			= 8;
	public static final int COL_BRAM_PCT		= 9;
	public static final int COL_DSP				= 10;
	public static final int COL_DSP_PCT			= 11;
	public static final int COL_FF				= 12;
	public static final int COL_FF_PCT			= 13;
	public static final int COL_LUT				= 14;
	public static final int COL_LUT_PCT			= 15;
	public static final int COL_SLACK			= 16;
	
	
	/**
	 * COL_SLACK + 1 = 17. This only stays right while COL_SLACK is the highest constant.
	 */
	public static final int COLUMN_COUNT 		= COL_SLACK + 1;		// UPDATE ME!!
	

	//-------------------------------------------------------------------------------------------------
	// Constructor...
	//-------------------------------------------------------------------------------------------------

	public ReportTableModel(List<ReportTreeNode> treeList) {
		// The row list is handed to the base model unchanged.
		super(treeList);
	}

	//-------------------------------------------------------------------------------------------------
	// Override(s)...
	//-------------------------------------------------------------------------------------------------

	@Override
	public int getColumnCount() {
		return COLUMN_COUNT;
	}

	@Override
	public String getColumnName(int column) {
		String colName = "";
		// There is no default case, so an unknown index keeps the empty header.
		switch (column) {
			case COL_NAME			: colName	            = "Name"; break;
			case COL_ISSUE_TYPE		: colName				= "Issue Type"; break;
			case COL_LATENCY_CYCLES	: colName				= "Latency (cycles)"; break;
			case COL_LATENCY_NS		: colName				= "Latency (ns)"; break;
			case COL_ITERATION_LATENCY: colName				= "Iteration Latency"; break;
			case COL_INTERVAL		: colName				= "Interval"; break;
			
			case COL_TRIP_COUNT		: colName				= "Trip Count"; break;
			case COL_PIPELINED		: colName				= "Pipelined"; break;
			case COL_BRAM			: colName				= "BRAM"; break;
			case COL_BRAM_PCT		: colName				= "BRAM (%)"; break;
			case COL_DSP			: colName				= "DSP"; break;
			case COL_DSP_PCT		: colName				= "DSP (%)"; break;
			case COL_FF				: colName				= "FF"; break;
			case COL_FF_PCT			: colName				= "FF (%)"; break;
			case COL_LUT			: colName				= "LUT"; break;
			case COL_LUT_PCT		: colName				= "LUT (%)"; break;
			case COL_SLACK			: colName				= "Slack"; break;
		}
		return colName;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		// The cases below fall through without assigning, so every index returns String.
		Class colClass = String.class;	// DEFAULT COLUMN CLASS
		switch (columnIndex) {
			case COL_NAME			:
			case COL_ISSUE_TYPE		:
			case COL_LATENCY_CYCLES	:
			case COL_LATENCY_NS		:
			case COL_ITERATION_LATENCY:
			case COL_INTERVAL		:
			 
			case COL_TRIP_COUNT		:
			case COL_PIPELINED		:
			case COL_BRAM			:
			case COL_BRAM_PCT		:
			case COL_DSP			:
			case COL_DSP_PCT		:
			case COL_FF				:
			case COL_FF_PCT			:
			case COL_LUT			:
			case COL_LUT_PCT		:
			case COL_SLACK			:
		}
		return colClass;
	}

}
