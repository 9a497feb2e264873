package ui.frmwork.metadata;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import ui.data.common.FeatureFlags;
import ui.frmwork.metadata.MetaData.MetaEntry;
import ui.frmwork.metadata.MetaData.MetaType;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.check.FileUtils3;

/**
 * A container that associates a single key with one or more values.  Each value is associated with a context (itself a String) that is permitted to be the empty string.  
 * For example:
 * key1 = hd_file, value="/mnt/e/path2/tmpfile2.mdd", context=" [/inst2, /tmp/inst3]"
 * key1 = hd_file, value="/mnt/e/path/tmpfile.mdd", context=""
 * key2 = hd_line, value="63", context=""  // for a single line, there is no context
 * 
 * MetaMap metaMap = new MetaMap(entries, metaText, idDetail);
 * MetaMap metaMap = new MetaMap(metaData.serialize());
 */
public class MetaMap {

	/**
	 * Ends every field, including the last. A value containing this text would break the round
	 * trip through the String constructor.
	 */
	private static final String SEPARATOR = ";-;";
	
	// map each key with a list, in order to support keys that are associated with more than one value.  For example, if a message is associated with two files
	private HashMap<String,ArrayList<Pair2<String,String>>> tree = new HashMap<String,ArrayList<Pair2<String,String>>>();
	
	/**
	 * Taken from the first entry's owner. The String constructor overwrites it with each group, so
	 * the last group wins.
	 */
	private ProbeGroup status = ProbeGroup.UNKNOWN;


	public MetaMap(ArrayList<MetaEntry> entries, String metaText, Pair2<String, String> idDetail) {
		
		
		if (entries.size() > 0) {
			
			
			status = firstStatus(entries);
			
			// for any and all files, add their respective line # to the map, pairing lines to files by index
			ArrayList<File> files = getFiles(entries);      // HD_FILE
			ArrayList<String> lines = getLineEntries(entries); // HD_LINE
			
			// Files and lines are paired by index. Extra lines are dropped, and a file without a
			// line at its index gets no line. A file with empty data is skipped together with the
			// line at its index.
			for (int i=0; i< files.size(); i++) {
				File f = files.get(i);
				if (f == null) continue;
				
				addEntry(getFileKey(),FileUtils3.getPath(f),  "");

				// if there is a line number available for the given index position, use it.  Otherwise an entry will not be added
				if (lines.size() > i) {
					// An unparseable line is stored as "-1".
					int ln = parseLineNumber(lines.get(i));
					addEntry(getLineKey(),Integer.toString(ln), "");
				}
								
			}
						
			// now add the visible meta types aside from the file and line entries
			for (MetaType type : MetaType.getVisibleTypes()) {

				ArrayList<Pair2<String,String>> values = valuesOfType(entries, type);
				
				if (values.size() > 0)  {
					// Replaces any list already under this key. This is safe only because the file
					// and line keys are not visible types.
					putEntries(type.getMetaString(), values);
				}
			}
				
			
			// the detailed message, resolution and ID are only added when an ID is present
			boolean hasId = StringUtils2.isNotEmpty(metaText);
			String msg = idDetail.getFirst();
			String res = idDetail.getSecond();
			
			// detailed msg
			if (hasId && StringUtils2.isNotEmpty(msg))
				addEntry(getDetailedMsgKey(), msg.trim(), "");

			
			// resolution
			if (hasId && StringUtils2.isNotEmpty(res)) {	
			
				ArrayList<MetaEntry> buf = new ArrayList<MetaEntry>();
				// Parsed only to drop the meta tags and keep each entry's data. Pieces are joined
				// with single spaces, so adjacent text can end up double-spaced.
				MetaData.parseInto(res.trim(), buf, ProbeGroup.UNKNOWN);
				String r = "";				
				for (MetaEntry m : buf) {
					r = r + m.getData() + " ";					
				}
									
				addEntry(getResolutionKey(), r.trim(), "");
			}
			
			// id
			if (hasId)
				addEntry(getIdKey(), metaText, "");
		}
	}
	
	
	/**
	 * Rebuilds the map from the text produced by toSerialString: groups of key;-;data;-;context;-;status;-;
	 */
	public MetaMap(String serializedData) {
		
		if (StringUtils2.isNotEmpty(serializedData)) {
			// Expects groups of four: key, data, context, status. split drops only trailing empty
			// strings, and status is never empty, so empty middle fields keep their place.
			String[] entries = serializedData.split(SEPARATOR);
			
			String key = null;
			String context = null;
			String data = null; 
			for (String s : entries) {
						if (key == null) {
							key = s;  
						} else if (data == null) { 						
							data = s; 
						} else if (context == null) {						
							context = s;
						} else {
							// Every group's status is parsed, and the map keeps the last one.
							this.status = parseStatus(s);
							addEntry(key, data, context);	
							key = null; data = null; context = null; 
						}
							
			}
			
			// An incomplete trailing group is still added, with null for any missing field.
			if (key != null || data != null) {
				addEntry(key,data,context);
			}
		}
		
	}
	
	
	public MetaMap(File f) {
    	if (f != null)
    		addEntry(getFileKey(),FileUtils3.getPath(f),  "");     
    }
	
	
	private void addEntry(String key, String data, String context) {	
		
		// search for the element that matched the key
		if (tree.containsKey(key)) {
			tree.get(key).add(new Pair2<String,String>(data,context));
		} else {
			ArrayList<Pair2<String,String>> buf = new ArrayList<Pair2<String,String>>();
			buf.add(new Pair2<String,String>(data,context));
			tree.put(key, buf);
		}
			
	}
	
	
	/**
	 * Overwrites rather than appends, unlike addEntry.
	 */
	private void putEntries(String key, ArrayList<Pair2<String,String>> values) {
		tree.put(key, values);		
	}
	
	
	private ArrayList<MetaEntry> filterByType(ArrayList<MetaEntry> entries, MetaType type) {
		
		ArrayList<MetaEntry> buf = new ArrayList<MetaEntry>();
				
		for (MetaEntry entry : entries) {			
			if (entry.getType() == type)
				buf.add(entry);				
		}		
		
		return buf;		
	}
	
	
	private ArrayList<Pair2<String,String>> valuesOfType(ArrayList<MetaEntry> entries, MetaType type) {
		
		ArrayList<Pair2<String,String>> vals = new ArrayList<Pair2<String,String>>();
		
		for (MetaEntry entry : entries) {			
			if (entry.getType() == type) {
				// A non-empty value takes precedence over the raw data.
				String data = (StringUtils2.isNotEmpty(entry.getValue())) ? entry.getValue() : entry.getData();
				String context = entry.getContext();
				vals.add(new Pair2<String,String>(data, context));
			}
		}		
		
		return vals;		
	}

	
	private ArrayList<File> getFiles(ArrayList<MetaEntry> entries) {
			
		ArrayList<File> buf = new ArrayList<File>();
				
		for (MetaEntry entry : filterByType(entries, MetaType.HD_FILE)) {			
			String data = entry.getData();
			if (StringUtils2.isNotEmpty(data)) {
				File f = new File(data);
					buf.add(f);
			} else {
				buf.add(null);
			}
		}				
		return buf;		
	}
	
	
	private ArrayList<String> getLineEntries(ArrayList<MetaEntry> entries) {
		
		ArrayList<String> buf = new ArrayList<String>();
				
		for (MetaEntry entry : filterByType(entries, MetaType.HD_LINE)) {			
			String data = entry.getData();
			buf.add(data);
		}				
		return buf;		
	}

	
	private ProbeGroup firstStatus(ArrayList<MetaEntry> entries) {
		
		// Returns the first entry's owner. UNKNOWN is returned only for an empty list.
		for (MetaEntry e : entries) 
			return e.getOwner();
		
		return ProbeGroup.UNKNOWN;
	}

    private ProbeGroup parseStatus(String data) {    	
    	try {
    		return ProbeGroup.fromCode(Integer.valueOf(data));
    	} catch (NumberFormatException e) {    		
    		return ProbeGroup.UNKNOWN;
    	}
    }


	private String getLineKey() {
		return MetaType.HD_LINE.getMetaString();
	}
	
	private String getFileKey() {
		return MetaType.HD_FILE.getMetaString();
	}
	
	private static String getMsgLimitKey() {
		return MetaType.getMsgLimitKey();
	}
	
	private static String getShowAllMsgKey() {
		return MetaType.getShowAllMsgKey();
	}
	
	private String getDetailedMsgKey() {
		return MetaType.getDetailedMsgKey();
	}
	
	private String getResolutionKey() {
		return MetaType.getResolutionKey();
	}

	private String getIdKey() {
		return MetaType.getIdKey();
	}
	

	public boolean hasFileEntries() { 		
    	return tree.containsKey(getFileKey());    	
    }
	
	public boolean hasMultipleFiles() { 		
    	return hasFileEntries() ? tree.get(getFileKey()).size() > 1 : false;
    }
	
	public boolean hasLineEntries() { 		
    	return tree.containsKey(getLineKey());   
    }

	public boolean hasAnyMetaType() {
		// With the feature off this is always false, whatever keys are stored.
		if (FeatureFlags.isMetaDataEnabled()) {
	    	 for (MetaType m : MetaType.getVisibleTypes()) {
	    		 if (tree.containsKey(m.getMetaString())) return true;
	    	 }
			 return false;
	     } else {
	    	 return false;
	     }
	}

	public boolean hasMsgLimit() { 		
    	return tree.containsKey(getMsgLimitKey());
    }
	
	public boolean hasShowAll() { 		
    	return tree.containsKey(getShowAllMsgKey());    	
    }
	
	public boolean hasDetailedMsg() { 		
    	return tree.containsKey(getDetailedMsgKey());    	
    }

	public boolean hasResolution() { 		
    	return tree.containsKey(getResolutionKey());    	
    }
	
	public boolean hasId() { 		
    	return tree.containsKey(getIdKey());    	   	
    }
	
	
	/**
	 * Returns the unique identifier for this particular message, will be blank if there is no entry.
	 * @return
	 */
	public String getID() {
		// Only the first ID value is returned.
		return this.hasId() ? tree.get(getIdKey()).get(0).getFirst() : "";
	}
	

	/**
	 * Returns the unique identifier for this particular message without brackets, will be blank if there is no entry.
	 * @return
	 */
	public String getIdStripped() {
		// Removes every bracket, not just the outer pair.
		return this.hasId() ? tree.get(getIdKey()).get(0).getFirst().replace("[", "").replace("]", "") : "";
	}

	
	public ArrayList<File> getFileList() {
		
		ArrayList<File> buf = new ArrayList<File>(); 
		
		if (hasFileEntries()) {
			for (Pair2<String,String> m : tree.get(getFileKey())) {
				buf.add(new File(m.getFirst()));				
			}
		}
		
		return buf;
	}
	
	/**
	 * Returns the first element found for this metaEntry.  Returns null if one does not exist.
	 * @return
	 */
	public File getFirstFile() {		
		ArrayList<File> a = getFileList();
		return a.size() > 0 ? a.get(0) : null;    	
	}
	
	
	public ArrayList<Integer> getLineNumbers() {
		
		ArrayList<Integer> buf = new ArrayList<Integer>(); 
		
		if (hasLineEntries()) {
			for (Pair2<String,String> m : tree.get(getLineKey())) {
				buf.add(parseLineNumber(m.getFirst()));
			}
		}
		
		return buf;
		
	}
	

	/**
	 * Returns the first element found for this metaEntry.  Returns -1 if one does not exist.
	 * @return
	 */
	public int getFirstLineNumber() {		
		ArrayList<Integer> a = getLineNumbers();
		return a.size() > 0 ? a.get(0) : -1;    	
	}
	
	/**
	 * Returns -1 for empty or non-integer text, the same as a stored "-1".
	 */
	private int parseLineNumber(String singleItem) {
    	
    	if (StringUtils2.isNotEmpty(singleItem)) {
    		
    		try {
    			int ln = Integer.parseInt(singleItem);
    			return ln;
    		} catch (NumberFormatException nfe) {
    			return -1;
    		}
    		
    	} else {
    		return -1;
    	}
    	    	
    }
	
	
	/**
	 * Returns all meta types found for this message.  May be empty.
	 * Does not return any meta type that is not visible to the end user.   
	 * @return
	 */
	public ArrayList<String> getMetaKeys() {
		
		ArrayList<String> keys = new ArrayList<String>();
		for (String key : tree.keySet()) {			
			// Unknown keys resolve to NONE and, like the ID, detailed message and resolution keys,
			// are not visible types, so they are excluded.
			if (MetaType.getVisibleTypes().contains(MetaType.fromMetaString(key)))  
				keys.add(key);
		}	
		
		return keys;
	}

	public ArrayList<Pair2<String,String>> getValuesFor(String metaString) {
		// Returns null for an absent key and the stored list itself, not a copy.
		return tree.get(metaString);
	}
	
	

	public String getDetailedMsgText() {
		return (hasDetailedMsg()) ? tree.get(getDetailedMsgKey()).get(0).getFirst() : "";
	}
	
	public String getResolutionText() {
		return (hasResolution()) ? tree.get(getResolutionKey()).get(0).getFirst() : "";
	}
	
	public boolean hasEntries() {
		return tree.size() > 0;
	}
 
		
	public String toSerialString() {
    	return serializeAll();
    }
	
	
	public String getSummaryKey() {
		// Fixed order: ID, then detailed message, then resolution.
		return  
				(hasId() ? serializeKey(getIdKey()) : "" ) + 
				(hasDetailedMsg() ? serializeKey(getDetailedMsgKey()) : "" ) +
				(hasResolution() ? serializeKey(getResolutionKey()) : "" )
				;
	}
	
	public String getFileAndLineKey() {
		
		
		String f = "";
		if (this.hasFileEntries()) {
			f = tree.get(getFileKey()).get(0).getFirst();						 
		}
		
		String ln = "";
		if (this.hasLineEntries()) {
			ln = tree.get(getLineKey()).get(0).getFirst();						 
		}
		
		return buildFileLine(f, ln);
	}
	
	
	public String buildFileLine(String file, String line) {
				
		StringBuilder buf = new StringBuilder();
		
		if (StringUtils2.isNotEmpty(file))
			buf.append(serializeField(getFileKey(), file));
		
		if (StringUtils2.isNotEmpty(line))
			buf.append(serializeField(getLineKey(), line));
			
		return buf.toString();
		
	}


	/**
	 * Builds the serialized data for a visible meta type when data is present
	 * @param mt
	 * @param data
	 * @param context
	 * @param status
	 * @return
	 */
	public String buildIfPresent(MetaType mt, String data, String context, ProbeGroup status) {
		StringBuilder buf = new StringBuilder();
		
		// Yields an empty string for empty data or for NONE, HD_FILE and HD_LINE.
		if (StringUtils2.isNotEmpty(data) && MetaType.getVisibleTypes().contains(mt)) {
			buf.append(formatEntry(mt.getMetaString(), data, context, status));			
		}
		
		return buf.toString();
	}

	
	public static String msgLimitEntry() {
		return formatEntry(getMsgLimitKey(), "", "", ProbeGroup.UNKNOWN);		
	}

	public static String showAllEntry() {
		return formatEntry(getShowAllMsgKey(), "", "", ProbeGroup.UNKNOWN);		
	}
	
	
	public ProbeGroup getStatus() {
		return status;
	}
	
	public String serializeAll() {
    	
    	StringBuilder buf = new StringBuilder();
    	
    	// HashMap iteration order is unspecified, so key order in the output can vary.
    	for (String key :  tree.keySet()) {
    		buf.append(serializeKey(key));
    	}
    	    	   	
    	return buf.toString();
    	
    }
	
	
	// serializes every value and context stored for the key
	private String serializeKey(String key) {
		
		String data = "";
		String context = "";
		
		// Every value is written, and the status is always UNKNOWN.
		ArrayList<Pair2<String,String>> entries = tree.get(key);
		if (entries.size() > 0) {
			StringBuilder buf = new StringBuilder();
			for (Pair2<String,String> e : entries)
				buf.append(formatEntry(key, e.getFirst(), e.getSecond(), ProbeGroup.UNKNOWN));
			return buf.toString();
		}
		
		return formatEntry(key, data, context, ProbeGroup.UNKNOWN);
    	

    }
	    	

	private String serializeField(String key, String value) {
    	return formatEntry(key, value, "", ProbeGroup.UNKNOWN);
    }
	

    
    private static String formatEntry(String key, String value, String context, ProbeGroup status) {
    	
    	StringBuilder buf = new StringBuilder();
    	buf.append(key).append(SEPARATOR);
    	buf.append(value).append(SEPARATOR);
    	buf.append(context).append(SEPARATOR);
    	// The status is stored by code and read back through ProbeGroup.fromCode. A non-numeric
    	// code reads back as UNKNOWN.
    	buf.append(status.getCode()).append(SEPARATOR);
		return buf.toString();
    	
    }

}
