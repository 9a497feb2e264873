/*
 * Groups the enumerations used by the Packager dialog, each pairing its constants with a label or
 * display text and offering static lookups that turn text back into a constant. The fromName
 * lookups go through Enum.valueOf and throw on unknown or null input, while fromLabel, fromTitle,
 * parse and the other loops match case-insensitively and return null when nothing matches
 * (ParamKind.fromValue returns OTHER instead). ValueType also validates value text, delegating
 * numeric, bit-string, float and boolean parsing to HdlKeywords and BitStrings. ChoiceKind ties
 * its range kinds to a ValueType, WidgetType limits which ChoiceKinds a widget accepts, and
 * ValueMode converts to and from ValueSource.
 */
package ui.dlg.busycursor;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import ui.data.coregen.BusInterface;
import ui.data.coregen.ParamTypes;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;

/**
 * Container for all enums in the Packager dialog
 *
 */
public class PackagerEnums {

	public static enum Direction {
	    IN,
	    OUT,
	    INOUT,
	    PHANTOM;
	    
		/**
		 * Case-sensitive exact constant name; Enum.valueOf throws IllegalArgumentException for an
		 * unknown name and NullPointerException for null.
		 */
		public static Direction fromName(String name){
			return Direction.valueOf(Direction.class, name);
		}
		
		/**
		 * Case-insensitive lookup that returns null instead of throwing, so "inout" gives INOUT
		 * and null or "x" gives null.
		 */
		public static Direction fromNameIgnoreCase(String name) {
			return findIgnoreCase(name, null);
		}
		
		/**
		 * Returns def when no constant matches; equalsIgnoreCase(null) is false, so a null name
		 * also falls through to def.
		 */
		private static Direction findIgnoreCase(String name, Direction def){
			Direction result = def;
			for (Direction dir : Direction.values()) {
				if (dir.toString().equalsIgnoreCase(name)){
					result = dir;
					break;
				}
			}
			return result;
		}		
		
		/**
		 * Only IN and OUT swap; INOUT and PHANTOM fall through the switch and return themselves,
		 * e.g. INOUT.opposite() is INOUT.
		 */
		public Direction opposite() {
			Direction result = this;
			switch (this) {
			case IN: result = Direction.OUT; break;
			case OUT: result = Direction.IN; break;
			}
			return result;
		}
		
	}
	
	
    /**
     * Supported forms of choice for parameters 
     */
    public enum ChoiceKind {
        /**
         * The first argument is a ValueType only for the two range kinds; LIST, CHECK_BOX and
         * PAIRS pass null, so getValueType returns null for them.
         */
        LIST(null, "List of values"),
        CHECK_BOX(null, "Check box"),
        RANGE_FLOAT(ValueType.FLOAT, "Range of values"),
        RANGE_LONG(ValueType.LONG, "Range of integers"),
        PAIRS(null, "Pairs");
        
        public static ChoiceKind fromName(String name){
			return ChoiceKind.valueOf(ChoiceKind.class, name);
		}
        
        private final ValueType valueType;
        private final String displayName;
        ChoiceKind(ValueType valueType, String displayName) {
            this.valueType = valueType;
            this.displayName = displayName;
        }
        
        /**
         * Matches the display text case-insensitively, e.g. "range of integers" gives RANGE_LONG;
         * null, empty or unknown text gives null, and constant names such as "LIST" do not match
         * because the text is "List of values".
         */
        public static ChoiceKind fromDisplayName(String name) {
        	ChoiceKind result = null;
        	if ((name != null) && (name.length() != 0)) {
        		for (ChoiceKind value: ChoiceKind.values()) {
	        		if (name.equalsIgnoreCase(value.getDisplayName())){
	        			result = value;
	        			break;
	        		}
        		}
        	}
        	return result;
        }
        
        public ValueType getValueType() {
            return valueType;
        }

        public String getDisplayName() {
            return displayName;
        }
        
    };
    
	/** 
	 * Supported sources for parameter or port values
	 */
	public enum ValueSource {
		/**
		 * Labels are not unique: EXPRESSION and PARAMETERNAME share "dependent", which decides
		 * what the label lookups below can return.
		 */
		STATIC("immediate"),
		EXPRESSION("dependent"),
		PARAMETERNAME("dependent"),
		GENERATED("generated"),
		USER("user");
		
		public static ValueSource fromName(String name){
			return ValueSource.valueOf(ValueSource.class, name);
		}
		
		private ValueSource(String label) {
			this.label = label;
		}
		
		private final String label;
		public String getLabel() {
			return label;
		}
		
		/**
		 * The loop stops at the first match in declaration order, so "dependent" always yields
		 * EXPRESSION and PARAMETERNAME cannot be reached through its label.
		 */
		public static ValueSource fromLabel(String name) {
			ValueSource result = null;
			if ((name != null) && (name.length() != 0)) {
				for (ValueSource item: ValueSource.values()) {
					if (name.equalsIgnoreCase(item.getLabel())) {
						result = item;
						break;
					}
				}
			}
			return result;
		}
		
		/**
		 * Accepts either the constant name or the label, tested per constant in declaration order:
		 * "immediate" gives STATIC, "parametername" gives PARAMETERNAME, and "Dependent" gives
		 * EXPRESSION.
		 */
		public static ValueSource parse(String name) {
			ValueSource result = null;
			if ((name != null) && (name.length() != 0)) {
				for (ValueSource item: ValueSource.values()) {
					if (name.equalsIgnoreCase(item.toString())) {
						result = item;
						break;
					}
					else if (name.equalsIgnoreCase(item.getLabel())) { 
						result = item;
						break;
					}
				}
			}
			return result;
		}
	}
	
    /**
     * Supported types for parameter/port values. One of the most important
     * properties of this enum is the association of each value to a unique 
     * Java Class used to represent the value.  
     */
    public enum ValueType {
        /**
         * toString is overridden to return the label, so text built from a ValueType shows
         * "bitString" rather than "BITSTRING".
         */
        LONG("long", Long.class), 
        FLOAT("float", Float.class), 
        BOOL ("bool", Boolean.class), 
        BITSTRING("bitString", BitStrings.class), 
        STRING("string", String.class);
        
        /**
         * Uses the constant name, not the label that toString returns; fromName("bitString")
         * throws, while fromLabel("bitString") gives BITSTRING.
         */
        public static ValueType fromName(String name){
			return ValueType.valueOf(ValueType.class, name);
		}
        
        private final String label;
        private final Class javaClass;
        ValueType(String label, Class javaClass) {
            this.label = label;
            this.javaClass = javaClass;
        }
        
        public String getLabel() {
            return label;
        }

        @SuppressWarnings("rawtypes")
		public Class getJavaClass() { return this.javaClass; }
        
        /**
         * Matches labels case-insensitively first, then accepts the aliases "short" and "integer"
         * for LONG and "double" for FLOAT, e.g. "Integer" gives LONG; null, empty or unknown text
         * gives null.
         */
        public static ValueType fromLabel(String name) {
        	ValueType result = null;
        	if ((name != null) && (name.length() != 0)) {
	        	for (ValueType type: ValueType.values()) {
	        		if (name.equalsIgnoreCase(type.getLabel())) {
	        			result = type;
	        			break;
	        		}
	        	}
	        	if (result == null) {
	        		if (name.equalsIgnoreCase("short")) {
	        			result = LONG; 
	        		}
	        		else if (name.equalsIgnoreCase("integer")) {
	        			result = LONG;
	        		}
	        		else if (name.equalsIgnoreCase("double")) {
	        			result = FLOAT;
	        		}	        			
	        	}
        	}
        	return result;
        }
        
        /**
        * @param s	String to examine for type of value
        * @return value type 
        */
        public static ValueType resolve(String s) {
    		// STRING is the fallback: null or empty text, text that HdlKeywords.lookup does not
    		// recognise, and a lookup result without a valueType all resolve to STRING.
    		ValueType result = STRING;
    		if ((s != null) && (s.length() != 0)) {
        		HdlKeywords.ParsedValue pv = HdlKeywords.lookup(s);
        		if (pv != null) {
        			ValueType x = pv.valueType;
        			if (x != null) {
        				result = x;
        			}
        		}
    		}
    		return result;
        }

        /**
         * Verify that the string represents a legitimate value 
         * @param s	Source string representing the value
         * @param radix	Numeric radix (for numeric types only)
         * @return true if the text represents a valid value
         */
        public boolean isValid(String s, int radix) {
        	boolean result = false;
        	// STRING accepts any text, including null and empty, without looking at radix.
        	if (this == STRING) {
        		result = true;
        	}
        	else {
	        	// Whitespace is trimmed and underscores removed before parsing, so "1_000" is
	        	// tested as "1000"; null stays null and leaves the result false.
	        	s = (s == null) ? null : s.trim().replace("_", "");
	        	if ((s != null) && (s.length() != 0)) {
	        		// "1" and "0" pass for every non-string type before any parsing, so BOOL
	        		// accepts "1" and FLOAT accepts "0" even if their parsers would not.
	        		if (s.contentEquals("1") || s.contentEquals("0")) {
	        			result = true; // 1 and 0 are accepted for every type
	        		}
	        		else {
	        			switch(this) {
	        			case LONG: {
	        				// A radix below 1 falls back to 10, e.g. radix 0 with "ff" fails while
	        				// radix 16 accepts it; radix 1 passes this check, and BigInteger then
	        				// throws NumberFormatException (an IllegalArgumentException), which
	        				// yields false.
	        				if (radix < 1) {
	        					radix = 10;
	        				}
	        				try {
	        					BigInteger x = new BigInteger(s, radix);
	        					// The constructor either returns an object or throws, so reaching
	        					// this line means the text parsed in the given radix.
	        					result = (x != null);
	        				}
	        				catch (IllegalArgumentException e) {
	        					result = false;
	        				}
		        			break;
	        			}
	        			case BITSTRING: {
	        				// Bit strings default to radix 2; a null result or an
	        				// IllegalArgumentException from BitStrings.parseBits both count as
	        				// invalid.
	        				if (radix < 1) {
	        					radix = 2;
	        				}
	        				try {
	        					BitStrings x = BitStrings.parseBits(s, radix);
	        					result = (x != null);
	        				}
	        				catch (IllegalArgumentException e) {
	        					result = false;
	        				}
		        			break;
	        			}
	        			case FLOAT: {
	        				// Passing null as the fallback lets a null return mark text that
	        				// HdlKeywords could not parse as a float.
	        				Float x = HdlKeywords.parseFloat(s, (Float)null);
	        				result = (x != null);
	        				break;
	        			}
	        			case BOOL: {
	        				// Same pattern for booleans: a null return from
	        				// HdlKeywords.parseBoolean marks the text as invalid.
	        				Boolean x = HdlKeywords.parseBoolean(s, null);
	        				result = (x != null);
	        				break;
	        			}
	        			default:
	        				result = false;
	        			}
	        		}
	        	}
        	}
			return result;
        }

        /**
         * Verify that the string represents a legitimate value 
         * @param s	Source string representing the value
         * @return true if the text represents a valid value for the data type
         */        
        public boolean isValidValue(String s) {
        	// Same trimming and "1"/"0" rules as isValid, but with no radix: LONG and BITSTRING go
        	// through HdlKeywords.parseValue instead of BigInteger and BitStrings; null or empty
        	// text is invalid for every type but STRING.
        	boolean result = false;
        	if (this == STRING) {
        		result = true;
        	}
        	else if ((s != null) && (s.length() != 0)){
        		// trim the value and remove underscores
        		s = s.trim().replace("_", "");
        		if (s.contentEquals("1") || s.contentEquals("0")) {
        			result = true; // 1 and 0 are accepted for every type
        		}
        		else {
	    			switch(this) {
	    			case LONG: {
	    				HdlKeywords.ParsedValue pv = HdlKeywords.parseValue(s,this);
	    				if (pv != null) {
	    					// LONG text is valid only when parseValue reports LONG itself, so text
	    					// that parses as some other type is rejected.
	    					result = (pv.valueType == this);
	    				}
	    				break;
	    			}
	    			case BITSTRING: {
	    				HdlKeywords.ParsedValue pv =  HdlKeywords.parseValue(s,this);
	    				if (pv != null) {
	    					// Bit strings are judged by isUsable on the parsed value rather than
	    					// by its reported type.
	    					result = pv.isUsable();
	    				}
	    				break;
	    			}	    				
	    			case FLOAT: {
	    				Float x = HdlKeywords.parseFloat(s, (Float)null);
	    				result = (x != null);
	    				break;
	    			}
	    			case BOOL: {
	    				Boolean x = HdlKeywords.parseBoolean(s, null);
	    				result = (x != null);
	    				break;
	    			}
	    			default:
	    				result = false;
	    			}        			
        		}
        	}
        	return result;
        }
        
        @Override
        public String toString() {
            // Returning the label makes toString differ from name(), which is what valueOf and
            // fromName expect.
            return getLabel();
        }
    }

	public static enum InterfaceRole {
		MASTER("master"),
		SLAVE("slave"),
		SYSTEM("system"),
		MIRROREDMASTER("mirroredMaster"),
		MIRROREDSLAVE("mirroredSlave"),
		MIRROREDSYSTEM("mirroredSystem"),
		MONITOR("monitor");
		
		public static InterfaceRole fromName(String name){
			return Enum.valueOf(InterfaceRole.class, name);
		}
		
		
		private InterfaceRole(String label){
			this.label = label;
		}
		
		private final String label;
		
		public String getLabel(){
			return this.label;
		}
		
		// Helper methods
		public boolean isMirrored() { return (this == MIRROREDSLAVE) || (this == MIRROREDMASTER) || (this == MIRROREDSYSTEM); }
		/**
		 * Each mirrored role counts with its plain counterpart, e.g. MIRROREDSLAVE.isSlave() and
		 * MIRROREDSLAVE.isMirrored() are both true; MONITOR is reported only by isMonitor.
		 */
		public boolean isMaster() { return (this == MASTER) || (this == MIRROREDMASTER); }
		public boolean isSlave() { return (this == SLAVE) || (this == MIRROREDSLAVE); }
		public boolean isMonitor() {return (this == MONITOR); }
		public boolean isSystem() {return (this == SYSTEM) || (this == MIRROREDSYSTEM); }
		
		/**
		 * Matches labels such as "mirroredMaster" case-insensitively; null, empty or unknown text
		 * gives null.
		 */
		public static InterfaceRole fromLabel(String name){
			InterfaceRole result = null;
			if ((name != null) && (name.length() != 0)) {
				for (InterfaceRole value : values()) {
					if (name.equalsIgnoreCase(value.getLabel())) {
						result = value;
						break;
					}
				}
			}
			return result;
		}
		
		/**
		 * Maps the integer interface mode constants of BusInterface to roles; any other code gives
		 * null.
		 */
		public static InterfaceRole fromCode(int code){
			InterfaceRole result = null;
			if (code == BusInterface.INTERFACE_MODE_MASTER) {
				result = MASTER;
			} else if (code == BusInterface.INTERFACE_MODE_SLAVE) {
				result = SLAVE;
			} else if (code == BusInterface.INTERFACE_MODE_SYSTEM) {
				result = SYSTEM;
			} else if (code == BusInterface.INTERFACE_MODE_MIRRORED_MASTER) {
				result = MIRROREDMASTER;
			} else if (code == BusInterface.INTERFACE_MODE_MIRRORED_SLAVE) {
				result = MIRROREDSLAVE;
			} else if (code == BusInterface.INTERFACE_MODE_MIRRORED_SYSTEM) {
				result = MIRROREDSYSTEM;
			} else if (code == BusInterface.INTERFACE_MODE_MONITOR) {
				result = MONITOR;
			}
			return result;
		}
		
		/**
		 * Accepts the constant name or the label; for the mirrored roles these differ only in
		 * case, e.g. "MirroredSlave" matches MIRROREDSLAVE on its name.
		 */
		public static InterfaceRole parse(String name) {
			InterfaceRole result = null;
			if ((name != null) && (name.length() != 0)) {
				for (InterfaceRole value: InterfaceRole.values()){
					if (name.equalsIgnoreCase(value.toString())) {
						result = value;
						break;
					}
					else if (name.equalsIgnoreCase(value.getLabel())) {
						result = value;
						break;
					}
				}
			}
			return result;
		}
		
		/**
		 * Builds a new Vector on each call with five roles in a fixed order, leaving out SYSTEM
		 * and MIRROREDSYSTEM; callers may change it without affecting later calls.
		 */
		public static Vector<InterfaceRole> getSelectableRoles(){
			Vector<InterfaceRole> result = new Vector<InterfaceRole>();
			result.add(MASTER);
			result.add(SLAVE);
			result.add(MONITOR);
			result.add(MIRROREDMASTER);
			result.add(MIRROREDSLAVE);
			return result;
		}
	}
	
	public static enum GroupCategory {
		AXI("AXI"),
		SIGNAL("Signal"),
		IO("IO Interfaces"),
		ADVANCED("Advanced"),
		DISPLAY_ONLY("Display-only"),
		USER("User"),
		CUSTOM("Custom"),
		HIDDEN("Hidden");
		
		public static GroupCategory fromName(String name){
			return GroupCategory.valueOf(GroupCategory.class, name);
		}
		
		private GroupCategory(String label){
			this.label = label;
		}
		
		private String label;
	
		public String getDisplayName(){
			return label;
		}
		
		/**
		 * Accepts either the display name or the constant name, e.g. "IO Interfaces" and "io" both
		 * give IO; input that StringUtils2.hasText rejects gives null.
		 */
		public static GroupCategory fromLabel(String name) {
			GroupCategory result = null;
			if (StringUtils2.hasText(name)) {
				for (GroupCategory entry : values()) {
					if (name.equalsIgnoreCase(entry.getDisplayName())){
						result = entry;
						break;
					}
					else if (name.equalsIgnoreCase(entry.name())){
						result = entry;
						break;
					}
				}
			}
			return result;
		}
		
	}
	
	/**
	 * Supported kinds of memory spaces (address blocks and bank definitions)
	 */
	public enum SpaceKind {
		ADDRESSBLOCK("addressBlock"),
		BANK("bank"),
		SUBSPACEMAP("subspace");
		
		public static SpaceKind fromName(String name){
			return SpaceKind.valueOf(SpaceKind.class, name);
		}
		
		private SpaceKind(String label) {
			this.label = label;
		}
		
		private final String label;
		public String getLabel() {
			return label;
		}

		/**
		 * Matches labels only, so "subspace" gives SUBSPACEMAP while "subspacemap" gives null.
		 */
		public static SpaceKind fromLabel(String name) {
			SpaceKind result = null;
			if ((name != null) && (name.length() != 0)) {
				for (SpaceKind item: SpaceKind.values()) {
					if (name.equalsIgnoreCase(item.getLabel())) {
						result = item;
						break;
					}
				}
			}
			return result;
		}
		
		/**
		 * Also accepts constant names, so both "subspacemap" and "subspace" give SUBSPACEMAP.
		 */
		public static SpaceKind parse(String name) {
			SpaceKind result = null;
			if ((name != null) && (name.length() != 0)) {
				for (SpaceKind item: SpaceKind.values()) {
					if (name.equalsIgnoreCase(item.toString())) {
						result = item;
						break;
					}
					else if (name.equalsIgnoreCase(item.getLabel())) {
						result = item;
						break;
					}
				}
			}
			return result;
		}
	}
	
    /**
     * Release states of an IP version
     */
    public enum IpState {
        /**
         * Each state carries a display title, an English description and a PAResource3 resource
         * entry.
         */
        BETA("Beta", "This is the state for IP versions released into an Early Access program for Silicon such as Beta-1/2. This would allow tools to differentiate between Beta IP and other production level IP.",
        		PAResource3.PackagerEnums_THIS_STATE_FOR_IP_VERSIONS_RELEASED),
        PREPRODUCTION("Pre-Production", "This state represents unlimited access of IP versions available in IDS and support the Silicon until IP engineering qualifies the IP as Production state.",
        		PAResource3.PackagerEnums_THIS_STATE_REPRESENTS_UNLIMITED_ACCESS),
        PRODUCTION("Production", "This state is where IP versions have been tested by IP engineering to the levels set for Production quality.",
        		PAResource3.PackagerEnums_THIS_STATE_WHERE_IP_VERSIONS_HAVE),
        DISCONTINUED("Discontinued", "This state represents IP versions that you wish to EOL but do not want to go directly to the superseded state.",
        		PAResource3.PackagerEnums_THIS_STATE_REPRESENTS_IP_VERSIONS_THAT),
        SUPERSEDED("Superseded", "This state represents IP versions that will be removed at the next major release. These IP are still available to the external customer through the tools.",
        		PAResource3.PackagerEnums_THIS_STATE_REPRESENTS_IP_VERSIONS_THAT_WILL),
        HIDDEN("Hidden", "This state represents IP versions that need to be shipped in the build to allow for other IP teams to migrate their IP. Example FIFO_Generator. These IP are not available to the external customer.",
        		PAResource3.PackagerEnums_THIS_STATE_REPRESENTS_IP_VERSIONS_THAT_NEED),
        REMOVED("Removed", "This is the state given to IP versions after they have been removed from the build.",
        		PAResource3.PackagerEnums_THIS_STATE_GIVEN_TO_IP_VERSIONS);
        
        public static IpState fromName(String name){
			return IpState.valueOf(IpState.class, name);
		}
        
        private final String title;
        private final String description;
        private final Resource2 m_resource;

        IpState(String title, String description, Resource2 resource){
            this.title = title;
            this.description = description;
            this.m_resource = resource;
        }


        
        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
        
        /**
         * Matches the title case-insensitively, e.g. "pre-production" gives PREPRODUCTION, while
         * "PREPRODUCTION" finds no title and gives null; fromName handles constant names.
         */
        public static IpState fromTitle(String name) {
        	IpState result = null;
        	if ((name != null) && (name.length() != 0)) {
	        	for (IpState type: IpState.values()) {
	        		if (name.equalsIgnoreCase(type.getTitle())) {
	        			result = type;
	        			break;
	        		}
	        	}
        	}
        	return result;
        }
        

        
        
    }
    
	/**
	 * Kinds of parameter values
	 */
	public enum ParamKind {
    	/**
    	 * Each kind wraps one integer type code from ParamTypes, which fromValue matches against.
    	 */
    	BOOL(ParamTypes.BOOL_TYPE),
    	INT(ParamTypes.INT_TYPE),
    	DOUBLE(ParamTypes.DOUBLE_TYPE),
    	STRING(ParamTypes.STRING_TYPE),
    	STRING_VECTOR(ParamTypes.STRING_VECTOR_TYPE),
    	EXISTENCE(ParamTypes.EXISTENCE_TYPE),
    	OTHER(ParamTypes.OTHER_TYPE);

		public static ParamKind fromName(String name){
			return ParamKind.valueOf(ParamKind.class, name);
		}
    	
    	
    	private ParamKind(int value) {
			this.value = value;
		}
    	
    	private final int value;
    	
    	/**
    	 * Unknown codes map to OTHER rather than null; the first constant in declaration order
    	 * with an equal code wins.
    	 */
    	public static ParamKind fromValue(int value) {
    		ParamKind result = OTHER; // provide default value
    		for (ParamKind entry: values()) {
    			if (entry.value == value) {
    				result = entry;
    				break;
    			}
    		}
    		return result;
    	}
    }
	
	public static enum WidgetType {
		/**
		 * The varargs list the ChoiceKinds each widget accepts: radio groups and combo boxes take
		 * LIST or PAIRS, and spin boxes take the two range kinds.
		 */
		RADIO_GROUP("radioGroup", ChoiceKind.LIST, ChoiceKind.PAIRS),
		COMBO_BOX("comboBox", ChoiceKind.LIST, ChoiceKind.PAIRS),
		SPIN_BOX("spinBox", ChoiceKind.RANGE_LONG, ChoiceKind.RANGE_FLOAT),
		CHECK_BOX("checkBox"),
		TEXT_EDIT("textEdit"),	
		HEX_EDIT("hexEdit");
		
		public static WidgetType fromName(String name){
			return WidgetType.valueOf(WidgetType.class, name);
		}
		
		private WidgetType(String label, ChoiceKind ... allowedChoices){
			this.label = label;
			// Arrays.asList over empty varargs gives an empty list, not null, so for CHECK_BOX,
			// TEXT_EDIT and HEX_EDIT allowsValueSet returns false for every kind.
			this.allowedChoices = Arrays.asList(allowedChoices);
		}
		
		private String label;
		private List<ChoiceKind> allowedChoices;
	
		public String getLabel(){
			return label;
		}
		
		/**
		 * Matches the label or the constant name case-insensitively, e.g. "combobox" gives
		 * COMBO_BOX; a null name never matches and gives null.
		 */
		public static WidgetType parse(String name) {
			WidgetType result = null;
			for (WidgetType type: values()){
				if (type.getLabel().equalsIgnoreCase(name)){
					result = type;
					break;
				}
				else if (type.name().equalsIgnoreCase(name)){
					result = type;
					break;
				}
			}
			return result;
		}
		
		/**
		 * Verify whether a widget type allows the kind of value rules/set
		 * @param valueChoiceKind	value set kind 
		 * @return true if kind is allowed for the widget type
		 */
		public boolean allowsValueSet(ChoiceKind valueChoiceKind) {
			// Example: SPIN_BOX.allowsValueSet(RANGE_LONG) is true and
			// SPIN_BOX.allowsValueSet(LIST) is false.
			return (this.allowedChoices == null || this.allowedChoices.contains(valueChoiceKind));
		}
	}
	
	/**
	 * List of values for the 'enablement' option of a parameter or port 
	 */
	public enum EnablementMode {
		ALWAYS("Yes"),
		EXPRESSION("Dependent"),
		NEVER("No");

		public static EnablementMode fromName(String name){
			return EnablementMode.valueOf(EnablementMode.class, name);
		}
		
		private EnablementMode(String displayName) {
			this.displayName = displayName;
		}

		private final String displayName;
		/**
		 * Returns the display text such as "Yes", not the constant name that name() returns.
		 */
		public String getName() {
			return displayName;
		}
		
		/**
		 * Matches display text case-insensitively, e.g. "dependent" gives EXPRESSION and "no"
		 * gives NEVER; constant names such as "ALWAYS" give null.
		 */
		public static EnablementMode fromLabel(String name) {
			EnablementMode result = null;
			if ((name != null) && (name.length() != 0)) {
				for (EnablementMode item: EnablementMode.values()) {
					if (item.displayName.equalsIgnoreCase(name)) {
						result = item;
						break;
					}
				}
			}
			return result;
		}
		
	}
	
	/**
	 * List of values for the 'valuesource' option of a parameter or port. 
	 */
	public enum ValueMode {
		CONSTANT("Constant Value"),
		GENERATED("Expression");
		
		public static ValueMode fromName(String name){
			return ValueMode.valueOf(ValueMode.class, name);
		}
		
		private ValueMode(String displayName) {
			this.displayName = displayName;
		}

		private final String displayName;
		public String getName() {
			return displayName;
		}
		
		/** Obtain the value mode for the given value source. */
		public static ValueMode fromValueSource(ValueSource valueSource) {
			// GENERATED, EXPRESSION and PARAMETERNAME map to GENERATED; STATIC and USER map to
			// CONSTANT; null gives null.
			ValueMode result = null;
			if (valueSource != null) {
				if (valueSource == ValueSource.GENERATED) {
					result = GENERATED;
				}
				else if ((valueSource == ValueSource.EXPRESSION) || (valueSource == ValueSource.PARAMETERNAME)) {
					// dependent sources map to an expression
					result = GENERATED;
				}
				else if ((valueSource == ValueSource.STATIC) || (valueSource == ValueSource.USER)){
					// immediate and user sources map to a constant
					result = CONSTANT;
				}
			}
			return result;
		}
		
		/** Obtain the value source for the given value mode. */
		public static ValueSource toValueSource(ValueMode valueMode) {
			// Not an exact inverse of fromValueSource: CONSTANT always gives STATIC and GENERATED
			// gives GENERATED, so EXPRESSION becomes GENERATED after a round trip, and USER
			// becomes STATIC.
			ValueSource result = null;
			if (valueMode != null) {
				if (valueMode == CONSTANT) {
					result = ValueSource.STATIC;
				}
				else if (valueMode == GENERATED) {
					result = ValueSource.GENERATED;
				}
			}
			return result;
		}
		
		/**
		 * Matches display text, e.g. "expression" gives GENERATED and "constant value" gives
		 * CONSTANT; the constant name "GENERATED" gives null.
		 */
		public static ValueMode fromLabel(String name) {
			ValueMode result = null;
			if ((name != null) && (name.length() != 0)) {
				for (ValueMode item: ValueMode.values()) {
					if (item.displayName.equalsIgnoreCase(name)) {
						result = item;
						break;
					}
				}
			}
			return result;
		}
	}
	
	private void declareStateDescriptions() {
		String betaDescription, preproductionDescription, productionDescription, discontinuedDescription, supersededDescription, hiddenDescription, removedDescription;
		betaDescription = "This is the state for IP versions released into an Early Access program for Silicon such as Beta-1/2. This would allow tools to differentiate between Beta IP and other production level IP.";
		preproductionDescription = "This state represents unlimited access of IP versions available in IDS and supports the Silicon until IP engineering qualifies the IP as Production state.";
		productionDescription = "This state is where IP versions have been tested by IP engineering to the levels set for Production quality.";
		discontinuedDescription = "This state represents IP versions that you wish to (end-of-life) EOL but do not want to go directly to the superseded state.";
		supersededDescription = "This state represents IP versions that will be removed at the next major release. These IP are still available to the external customer through the tools.";
		hiddenDescription = "This state represents IP versions that need to be shipped in the build to allow for other IP teams to migrate their IP. Example FIFO_Generator. These IP are not available to the external customer.";
		removedDescription = "This is the state given to IP versions after they have been removed from the build.";

	}
	
}
