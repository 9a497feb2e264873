/*
 * Wraps the board section of an Xsa proto as a selectable diagram object, caching the board part
 * name, part and vendor strings. It holds its own copies of the SLR group and note lists and can
 * total the URAM counts across those groups. The description and available resources are still
 * read from the proto on demand.
 */
package ui.diagram.model;

import java.util.ArrayList;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.frank2.FrankObjectType;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram;

public class BoardPart implements SelectableObject {
	private String m_name;
	private String part;
	private String vendor;
	private Host host;
	private ArrayList<SlrGroup> units;
	private ArrayList<String> notes;
	
	private ProfileAnalyzerSystemDiagram.Xsa proto;
	
	public static final String PART_TYPE = "boardpart";
    public static final String SYMBOL_PATH = "nlview/xilinxchip50"; 
	
	public BoardPart(ProfileAnalyzerSystemDiagram.Xsa proto, ArrayList<SlrGroup> units, ArrayList<String> notes) {
		this.proto = proto;
		m_name = proto.getBoard().getBoardPart();
		part = proto.getBoard().getPart();
		vendor = proto.getBoard().getVendor();
		// The lists are copied, so later changes to the caller's lists do not show here; the
		// getters return these internal lists, so changes made through them do.
		this.units = new ArrayList<>(units);
		this.notes = new ArrayList(notes);

	}

	public String getName() {
		return m_name;
	}
	
	public String getDescription() {
		return proto.getDescription();
	}
	
	public ProfileAnalyzerSystemDiagram.Xsa getProto() {
		return proto;
	}
	
	/*
	 * Sums the URAM counts of all SLR groups.
	 */
	public int getTotalCount() {
		// An empty group list gives 0; groups with 4 and 8 URAMs give 12.
		// ComputeUnit.buildResourceSummary uses this total only when the available URAM string is
		// not numeric and the total is positive.
		int totalCount = 0;
		for (SlrGroup grp : this.units) {
			totalCount += grp.getUramCount();
		}
		return totalCount;
	}
	
	/**
	 * @return The comment key for this BoardPart
	 */
	public String getCommentLabel() {
		// The same label is returned for every board part.
		return "board_part_comment";
	}
	
	public ArrayList<SlrGroup> getUnits() {
		return this.units;
	}
	
	public String getPart2() {
		return this.part;
	}

	/** Same as {@link #getPart2()}: the name of the board part. */
	public String getBoardPartName() {
		return getPart2();
	}

	/** Same as {@link #getUnits()}. */
	public ArrayList<SlrGroup> getSlrGroups() {
		return getUnits();
	}
	
	public ArrayList<String>getNotes() {
		return this.notes;
	}

	//
	// Selectable
	//

	@Override
	public String getSelectableName(final Object key) {
		return getName();
	}

	@Override
	public ObjectType2 getObjectType() {
		return FrankObjectType.FRANK_BOARD_PART;
	}

	@Override
	public String getTypeName() {
		return getObjectType().getName();
	}

	@Override
	public String getInfo(final boolean detailed) {
		return "";
	}	
	
}
