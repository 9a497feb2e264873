package ui.frmwork.metadata;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import ui.data.ObjectType;
import ui.data.RsbObjectType;
import ui.data.msgmgr.messagemanageri;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.check.FileUtils3;

/**
 * This represents the meta data that is attached to a message line.
 * This class is used to parse the String to discern the MetaTypes related to that message.  
 * 
 */
public class MetaData  {
			
	// define the different types of meta data
	public enum MetaType {
		
		NONE (messagemanageri.get_META_NONE(), "node"),
		HD_FILE (messagemanageri.get_META_HD_FILE(), "file"),
		HD_LINE (messagemanageri.get_META_HD_LINE(), "line"),
		PIN (messagemanageri.get_META_PIN(), ObjectType.INST_TERM.getName()),
		BLOCK (messagemanageri.get_META_BLOCK(), ObjectType.INSTANCE.getName()),
		NET (messagemanageri.get_META_NET(), ObjectType.NET.getName()),
		IO_PORT (messagemanageri.get_META_IO_PORT(), ObjectType.PORT.getName()),
		INSTANCE (messagemanageri.get_META_INSTANCE(), ObjectType.INSTANCE.getName()),
		SITE (messagemanageri.get_META_SITE(), ObjectType.SITE.getName()),
		
		BD_EXTBLK (messagemanageri.get_META_HRSBMoBlk(), RsbObjectType.RSB_BLOCK.getName()),
		BD_EXTPORT (messagemanageri.get_META_HRSBMoExtPort(), RsbObjectType.RSB_EXTERNAL_PORT.getName()),
		BD_NET (messagemanageri.get_META_HRSBMoNet(), RsbObjectType.RSB_NET.getName()),
		BD_BIFCONN (messagemanageri.get_META_HRSBMoBifConn(), RsbObjectType.RSB_INTERFACE_CONN.getName()),
		BD_BLKPORT (messagemanageri.get_META_HRSBMoBlkPort(), RsbObjectType.RSB_BLOCK_PORT.getName()),
		BD_EXTBIF (messagemanageri.get_META_HRSBMoExtBif(), RsbObjectType.RSB_EXTERNAL_INTERFACE.getName()),
		BD_BLKBIF (messagemanageri.get_META_HRSBMoBlkBif(), RsbObjectType.RSB_BLOCK_INTERFACE.getName()),
		BD_ADDR_SPACE (messagemanageri.get_META_HRSBMoAddrSpace(), RsbObjectType.RSB_ADDR_SPACE.getName()),
		BD_ADDR_SEGMENT (messagemanageri.get_META_HRSBMoAddrSegment(), RsbObjectType.RSB_ADDR_SEGMENT.getName()),
		BD_ADDR_BLK (messagemanageri.get_META_HRSBMoAddrBlk(), RsbObjectType.RSB_ADDR_BLOCK.getName()),			

		META_TCL (messagemanageri.get_META_TCL(), "tcl command"),

        META_NODE (messagemanageri.get_META_HDDMNode(), ObjectType.NODE.getName()),
        META_HDDMPIN (messagemanageri.get_META_HDDMPin(),ObjectType.PLACE_LOC_PIN.getName()),
        META_TILE (messagemanageri.get_META_HDDMTile(), ObjectType.TILE.getName()),
        META_BANK (messagemanageri.get_META_HDARPkgBank(), ObjectType.IOBANK.getName()),
        META_PHBLOCK (messagemanageri.get_META_HDPHBlock(), ObjectType.PBLOCK.getName()),
        META_PKGPIN (messagemanageri.get_META_HDARPkgPin(),ObjectType.PACKAGE_PIN.getName()),
        
        META_DATA_HIER (messagemanageri.get_META_DISPLAY_HIERARCHY(),"data hierarchy"),
        ;
		
		// hash map will be initialized statically.  this allows for fast lookup of strings to MetaTypes
		private static final HashMap<String,MetaType> typesByName = new HashMap<String,MetaType>();
			
		static {
			// Filled after every constant exists. If two constants yield the same meta string, the
			// later one wins the lookup.
			for (MetaType m : MetaType.values())
				typesByName.put(m.getMetaString(), m);
		}
		
		private int  metaCode;
		private String displayName;  // short name for the meta type.  used when creating menus.
		
		private static final String DETAILED_MSG = "DetailedMsg";
		private static final String RESOLUTION = "Resolution";
		private static final String ID = "ID";
		private static final String MSG_LIMIT = "MsgLimit";
		private static final String SHOW_ALL_MSG = "ShowAllMsg";
		
		MetaType(int mt, String displayName) { 
			this.metaCode = mt;
			this.displayName = displayName;
	
		}
		
	
		public String getMetaString() {
			return messagemanageri.metaType2Str(metaCode);
		}
		
		
		/**
		 * Looks up the MetaType for a meta string; returns NONE if there is none.
		 * @param metaString
		 * @return
		 */
		public static MetaType fromMetaString(String metaString) {
			// A string with no matching constant, including null, resolves to NONE, so untagged or
			// unknown keys are treated as plain text.
			MetaType m = typesByName.get(metaString);
			if (m == null) 
				m = MetaType.NONE;
			return m;
		}
		
		public static String getDetailedMsgKey() { return DETAILED_MSG; }
		public static String getResolutionKey() { return RESOLUTION; }
		public static String getIdKey() { return ID; }
		public static String getMsgLimitKey() { return MSG_LIMIT; }
		public static String getShowAllMsgKey() { return SHOW_ALL_MSG; }
		
		
		public String getDisplayName(boolean initialCap) {
			
			if (initialCap == true) {
				
				// keep the "I/O" prefix unchanged
				if (displayName.startsWith("I/O"))  {
					// Keeps the leading "I/O" exactly as written and lowercases only the rest.
					// When initialCap is false the name comes back unchanged.
					return displayName.substring(0,3) + displayName.substring(3).toLowerCase();
				} else  {
					return displayName.toLowerCase();
				}				
			} else {
				return displayName;
			}
			
						
		}
		
		
		/**
		 * List of meta types that user may filter against. 
		 * This list: includes meta types of interest to the user, and excludes others.
		 * It is appropriate to use this list when displaying the list of meta types to users.
		 * @return
		 */
		public  static ArrayList<MetaType> getVisibleTypes() {
			
			ArrayList<MetaType> typeList = new ArrayList<MetaType>();
			
			for (MetaType s : MetaType.values()) {			
				// NONE, HD_FILE and HD_LINE are left out. Declaration order is kept, and a new
				// list is built on every call.
				if (! s.equals(MetaType.NONE) && ! s.equals(MetaType.HD_FILE) && ! s.equals(MetaType.HD_LINE) ) {				
					typeList.add(s);				
				}									
			}
			
			return typeList;
			
			
		}
		
	}

	/**
	 * Holds plain text and tagged pieces in message order. buildLineMarker relies on that order to
	 * find file, colon, line runs.
	 */
	private ArrayList<MetaEntry> entries = new ArrayList<MetaEntry>();
	private MetaMap map;

	// explicit set of display values, in this case these are data hierarchy values
	private String[] displayValues;


	public static class MetaEntry {

		// the raw text from the message.  For String composing a file/line pair, the data 
		// field will contain individual pieces of that pair
		private String data;

		private MetaType type;   // the meta data type identified within the input String
		
		private String value;  // a value, if present in the string
		
		// the context information
		private String context;
				
		private ProbeGroup owner;
		
		MetaEntry(String data, ProbeGroup owner) { this(MetaType.NONE, data, "", "", owner);  }
    	MetaEntry(MetaType type, String data, String value, String context, ProbeGroup owner) {
			this.type = type;
			this.data = data;
			this.value = value;
			this.context = context;
			this.owner = owner;
		}

		
		/** 
		 * the raw text from the message.  For String composing a file/line pair, the data field will contain individual pieces of that pair
		 * @return
		 */
		public String getData() { 
			return data;
		}
			
		public void setData(String data)  {
			this.data = data;
		}
		
		public MetaType getType() {
			return type;			
		}

		public String getValue() {
			return value;
		}
		
		public String getContext() {
			return context;
		}

		public ProbeGroup getOwner() {
			return owner;
		}
				
		public boolean isColon() {
			return data.trim().equals(":");
		}
		

	}
	
	/**
	 * A message without meta text becomes a single NONE entry holding its whole text.
	 */
	public MetaData(Message2 m, ProbeGroup message) {
		
		if (m.hasMetaText()) {
			parseInto(m.getMetaText(), entries, message);
		} else {
			entries.add(new MetaEntry(m.getText(), message));
		}
		
		Pair2<String, String> idDetail = new Pair2<String,String>(m.getDetailedMsg(), m.getResolution());
	
		
		this.map =  new MetaMap(entries, m.getId(), idDetail);
		
	}
	
	public static void parseInto(String theMessage, ArrayList<MetaEntry> myEntries, ProbeGroup message) {
		// Each piece after the first starts just after a "<meta" token. A message that opens with
		// a tag yields an empty leading piece, which becomes an empty text entry.
		String[] parens = theMessage.split("<meta");

		// No "<meta" token was found, so the message is kept whole as one text entry.
		if (parens.length < 2) {
			MetaEntry entry = new MetaEntry(theMessage, message);
			myEntries.add(entry);
		} else {

			for (String paren : parens) {
				int endIdx = paren.indexOf("/>"); 
				// The leading text and any piece lacking "/>" or "value=" are kept verbatim as a
				// NONE entry.
				if (endIdx < 0 || !paren.contains("value=")) {					
					myEntries.add(new MetaEntry(paren, message));
					continue;
				}

				// For ` key="a.c" value="7" context="c"/> tail` this gives `key="a.c" value="7"
				// context="c"`. The type is the text before the first '=', here "key".
				String adjusted = paren.substring(0, endIdx).trim();
				int tOffset = adjusted.indexOf("=");

				MetaType thisType = MetaType.fromMetaString(adjusted.substring(0, tOffset));
				// parts[0] is the quoted data, `"a.c" `, and parts[1] is `"7" context="c"`.
				String[] parts = adjusted.substring(tOffset + 1, adjusted.length()).split("value=");

						
				String dataWithoutQuotes = cleanValue(parts[0]);
				String data;
				// File data is normalised through FileUtils3.getPath, so later lookups compare the
				// same path form.
				if (thisType == MetaType.HD_FILE) {
					File f = new File(dataWithoutQuotes);
					data = FileUtils3.getPath(f);
				} else {
					data = dataWithoutQuotes;
				}
				String value = "";
				String context = "";
				if (parts.length > 1) {
					String vOffset[] = parts[1].split("context=");
					// Value and context are set only when exactly one "context=" follows.
					// Otherwise both stay empty.
					if (vOffset.length == 2) {
						value = cleanValue(vOffset[0]);
						context = cleanValue(vOffset[1]);
					}
				}

				MetaEntry entry = new MetaEntry(thisType, data, value, context, message);
				myEntries.add(entry);

				// add anything that follows the meta tag as non-meta text
				if ((endIdx + 2) <= paren.length() ) {
					
				
					// "/>" was found at endIdx, so this always holds, and a text entry is added
					// even when nothing follows the tag. Text between tags, such as a ":", becomes
					// its own entry.
					String nonMeta = paren.substring(endIdx + 2, paren.length());
					myEntries.add(new MetaEntry(nonMeta, message));

				}
			}
		}
		
		
	}
	

	/**
	 * Clean up the string - remove backslashes (on Linux), quotes and surrounding whitespace
	 * @param toClean
	 * @return
	 */
	private static String cleanValue(String toClean) {

		// Backslashes are stripped only on Linux runs. Quotes are removed anywhere in the string,
		// not just at the ends.
		String tmp = AppEnvironment.isLinuxRun() ? toClean.replace("\\", "") : toClean;
		return tmp.replace("\"", "").trim();  // remove the quotes and whitespace;		
	}

	
	public ArrayList<MetaEntry> getEntries() {
		return entries;
	}
	
	
	public MetaMap getMap() {
		return this.map;
	}


	/**
	 * Returns the serialized string form of the meta data.
	 * @return
	 */
	String serialize() {
		return serialize(entries);
	}


	/**
	 * Joins the data of the entries, quoting file entries.
	 * @return
	 */
	public static String serialize(ArrayList<MetaEntry> metaEntries) {


		// Only the data of each entry is written, so the tags themselves are not reproduced.
		StringBuilder buf = new StringBuilder();

		for (MetaEntry m : metaEntries) {
			if (m.getType() == MetaType.HD_FILE) {
				buf.append("\"");
			}
			buf.append(m.getData());
			if (m.getType() == MetaType.HD_FILE) {
				buf.append("\"");
			}
		}
		return buf.toString();	

	}


	/**
	 * For entries "Error in ", file "a.c", ":", line "12" the marker is "Error in Line:12". A file
	 * without a following colon and line adds nothing.
	 */
	String buildLineMarker() {

		StringBuilder markerBuf = new StringBuilder();

		for (int i = 0; i < entries.size(); i++) {
			
			MetaEntry e = entries.get(i);
						
			if (e.getType() == MetaType.HD_FILE) {
				
				// only if the next two elements are colon and line are displayed
				if (i + 2 < entries.size() && entries.get(i+1).isColon() && entries.get(i + 2).getType() == MetaType.HD_LINE) {
					markerBuf.append("Line");
				}
			} else {
				markerBuf.append(e.getData());
			}		
		}

		return markerBuf.toString();		

	}
	
	
	/**
	 * Performs a very simple set of checks to see whether there are any bits of meta data present.
	 * It does not check for whether those types are displayed or not.
	 * @return
	 */
	public boolean hasExtraInfo() {

		return 	
				this.map.hasDetailedMsg() || 
				this.map.hasResolution() || 
				this.map.hasFileEntries() ||
				this.map.hasAnyMetaType();
		
	}
		
		
	/**
	 * Returns a value indicating whether there are any values from the data hierarchy.  See the map for more details on additional meta 
	 * data. 
	 * @return
	 */
	public boolean hasDisplayValues() {
		String[] d = this.getDisplayValues();
		return d != null && d.length > 0 ;
	}
	
	
	/**
	 * Returns the display values for convenient access by users.  Display values refer to
	 * the meta type META_DATA_HIER.  Only the data hierarchy values will
	 * be returned.  Other META_TYPES may exist, but they must be parsed out from map. 
	 * @return
	 */
	public String[] getDisplayValues() {
		

		// Computed once and cached. An empty array is cached when no value exists, so later
		// changes to the entries are not picked up.
		if (this.displayValues == null) {
					
			String vals = null;
			for (int i = 0; i < entries.size(); i++) {
				
				MetaEntry m = entries.get(i);
				// Only the first META_DATA_HIER entry counts, and its value is used rather than
				// its data.
				if (m.getType() == MetaType.META_DATA_HIER) {
					String data = m.getValue();
					vals = data;
					break;
				}
			}
			
			if (StringUtils2.isNotEmpty(vals)) {
				// split takes a regular expression, so the separator is escaped. This assumes a
				// one-character separator.
				this.displayValues = vals.split("\\" + messagemanageri.getMetaDisplayValueSeparator());  // the extra escape is needed for the split
			} else {
				this.displayValues = new String[0];
			}
		}
			
		return this.displayValues;	
	}
		
		
	/**
	 * Returns the first hd_file value present from the meta entries, or null if one does not exist
	 * @return
	 */
	public File getFile() {
		return this.map.getFirstFile();
	}
	
	/**
	 * Returns the first line number found for the meta data.  Note that there could be multiple entries
	 * @return
	 */
	public String getLineNumberString() {
		
		int ln = this.map.getFirstLineNumber();
    	// -1 means no line entry or an unparseable one, and both are reported as null.
    	return  ln > -1 ?  String.valueOf(ln) : null; 
    	
	}
	
	
}
