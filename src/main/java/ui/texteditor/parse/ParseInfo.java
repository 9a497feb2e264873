/*
 * Holds one comment-parse event: START, ADD or END, with a region type and line and column bounds
 * set at construction and never changed. The shorter constructors set the region to CODE and both
 * columns to 0.
 */
package ui.texteditor.parse;

public class ParseInfo {
    public enum ParseAction {
        START, ADD, END;
        public static ParseAction fromString(String action) {
            // valueOf is case-sensitive and throws IllegalArgumentException for an unknown name,
            // so "add" fails while "ADD" works.
            return valueOf(ParseAction.class, action);
        }


    }

    public enum RegionType {
        CODE, COMMENT;
        public static RegionType fromString(String type) {
            // Same rule as ParseAction.fromString: "COMMENT" works, "comment" throws.
            return valueOf(RegionType.class, type);
        }
    }


    private int         startLine;
    private int         startColumn;
    private int         endLine;
    private int         endColumn;
    private ParseAction action;
    private RegionType  regionType;


    public ParseInfo(ParseAction action, int startLine, int endLine) {
	this(action, RegionType.CODE, startLine, endLine);
    }

    public ParseInfo(ParseAction action, RegionType regionType, int startLine, int endLine) {
	this(action, regionType, startLine, 0, endLine, 0);
    }

    public ParseInfo(ParseAction action, RegionType regionType, int startLine, int startColumn, int endLine, int endColumn) {
	this.startLine   = startLine;
	this.startColumn  = startColumn;
	this.endLine = endLine;
	this.endColumn = endColumn;
	this.action = action;
	this.regionType = regionType;
    }

    public ParseAction getAction() {
	return action;
    }

    public RegionType getRegionType() {
	return regionType;
    }
    public int getStartLine() {
	return startLine;
    }

    public int getStartColumn() {
	return startColumn;
    }

    public int getEndLine() {
	return endLine;
    }

    public int getEndColumn() {
	return endColumn;
    }

    @Override
    public String toString() {
	// Prints only the two line numbers, not the columns, action or region type.
	return("ParseInfoData{" +
	       "m_startLineNumber=" + startLine +
	       ", m_endLineNumber=" + endLine +
	       '}');
    }
}
