/*
 * Classifies and describes how a source clock relates to a target clock, and wraps one pair's
 * summary data behind a handle. ClockPairType maps numeric ids read through timingi onto seven
 * categories, each with a display name, a color and a chart Highlight. ClockInteraction turns raw
 * ids into these constants and supplies per-interaction labels. Colors are read from ColorScheme
 * when the enum is first loaded and again whenever refreshColors runs, and every user of a
 * constant shares them. The pair wrapper either creates its own pair info object or wraps a handle
 * passed in, and releaseNative deletes it.
 */
package ui.data.timing;

import com.jidesoft.chart.model.Highlight;

import java.awt.Color;

import ui.data.common.OwnedWrapper;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;

public class ClockInteractionPair extends OwnedWrapper {

	/* Interaction Pair Highlight elements */
	public static final Highlight NO_PATHS_HIGHLIGHT = new Highlight("PAIR_NO_PATHS");
	/**
	 * These and NO_PATHS_HIGHLIGHT above are shared static instances, one per pair type, handed
	 * out by ClockPairType.getHighlight.
	 */
	public static final Highlight UNCONSTRAINED_HIGHLIGHT = new Highlight("PAIR_UNCONSTRAINED");
	public static final Highlight CONSTRAINED_PARTIAL_HIGHLIGHT = new Highlight("PAIR_CONSTRAINED_PARTIAL");
	public static final Highlight CONSTRAINED_FULL_HIGHLIGHT = new Highlight("PAIR_CONSTRAINED_FULL");
	public static final Highlight ALL_CONSTRAINED_UNSAFE_HIGHLIGHT = new Highlight("PAIR_ALL_CONSTRAINED_UNSAFE");
	public static final Highlight SOME_CONSTRAINED_UNSAFE_HIGHLIGHT = new Highlight("PAIR_SOME_CONSTRAINED_UNSAFE");
	public static final Highlight DATAPATH_ONLY_HIGHLIGHT = new Highlight("PAIR_DATAPATH_ONLY");
	
	
	/**
	 * Ids come from timingi getters evaluated when the enum class initializes, so they are fixed
	 * for the run; fromId and getId compare against these stored values.
	 */
	public enum ClockPairType {
		NO_PATH(timingi.get_RCI_PAIR_NO_PATHS(),"No Path",ColorKey.CLOCK_INTERACTION_NO_PATH),
		TIMED(timingi.get_RCI_PAIR_ALL_CONSTRAINED(),"Timed",ColorKey.CLOCK_INTERACTION_TIMED),
		PARTIAL_FALSE_PATH(timingi.get_RCI_PAIR_SOME_CONSTRAINED(),"Partial False Path",ColorKey.CLOCK_INTERACTION_PARTIAL_FALSE_PATH),
		PAIR_DATAPATH_ONLY(timingi.get_RCI_PAIR_DATAPATH_ONLY(),"Max Delay Datapath Only",ColorKey.CLOCK_INTERACTION_PAIR_DATAPATH_ONLY),
		USER_IGNORED_PATHS(timingi.get_RCI_PAIR_UNCONSTRAINED(),"User Ignored Paths",ColorKey.CLOCK_INTERACTION_USER_IGNORED_PATHS),
		TIMED_UNSAFE(timingi.get_RCI_PAIR_ALL_CONSTRAINED_UNSAFE(),"Timed (unsafe)",ColorKey.CLOCK_INTERACTION_TIMED_UNSAFE), 
		PARTIAL_FALSE_PATH_UNSAFE(timingi.get_RCI_PAIR_SOME_CONSTRAINED_UNSAFE(),"Partial False Path (unsafe)",ColorKey.CLOCK_INTERACTION_PARTIAL_FALSE_PATH_UNSAFE),
		;
		
		/**
		 * id is the value exchanged with timingi, m_name is the fallback label, colorKey picks the
		 * scheme entry, and color is the mutable value that refreshColors resets from colorKey.
		 */
		private int id;
		private String m_name;
		private Color color;
		private ColorKey colorKey;

		/**
		 * Looks a constant up by its Java name, such as TIMED, not by its label; an unknown name
		 * makes Enum.valueOf throw IllegalArgumentException.
		 */
		public static ClockPairType fromName(String name) {
			return Enum.valueOf(ClockPairType.class, name);
		}

		ClockPairType(int id, String displayName, ColorKey color) {
			this.id = id;
			this.m_name = displayName;
			this.colorKey = color;
			// Resolves the initial color from the current scheme; refreshColors repeats this
			// lookup later to pick up scheme changes.
			this.color = ColorScheme.getInstance().getColor2(color);
		}

		public int getId() {
			return id;
		}

		/**
		 * With an interaction, the label comes from getPairTypeDescription; with null, the fixed
		 * display name is used, so TIMED gives "Timed".
		 */
		public String getLabel(ClockInteraction inter){
			return inter != null ? inter.getPairTypeDescription(this) : m_name;
		}
		
		/**
		 * Takes only the first character, upper-cased. With the fixed labels, "Timed" and "Timed
		 * (unsafe)" both give "T" and both false-path types give "P", so short labels do not tell
		 * those pairs apart.
		 */
		public String getShortLabel(ClockInteraction inter){
			String label = getLabel(inter);
			return label.substring(0,1).toUpperCase();
		}

		public Color getColor(){
			return color;
		}
		
		/**
		 * Changes the color for every user of this constant, since each enum constant is a single
		 * shared instance.
		 */
		public void setColor(Color c) {
			color = c;
		}

		/**
		 * Always uses the fixed display name, whatever interaction is in use elsewhere.
		 */
		public String toString(){
			return getLabel(null);
		}

		/**
		 * Scans the constants in declaration order and compares labels built for the same
		 * interaction, so pass the interaction the label came from. label must not be null, and a
		 * label with no match falls back to NO_PATH rather than null.
		 */
		public static ClockPairType findByLabel(String label, ClockInteraction inter){
			for(ClockPairType pt: ClockPairType.values()){
				if(label.equals(pt.getLabel(inter))) {
					return pt;
				}
			}
			return NO_PATH;
		}

		/**
		 * Checks NO_PATH and USER_IGNORED_PATHS first, then folds the ids from
		 * get_RCI_PAIR_ASYNC_GROUPS, get_RCI_PAIR_PHYS_EXCL_GROUPS, get_RCI_PAIR_LGCL_EXCL_GROUPS
		 * and get_RCI_PAIR_HOLD_UNCONSTRAINED into USER_IGNORED_PATHS as well. For example, an id
		 * equal to get_RCI_PAIR_ASYNC_GROUPS() yields USER_IGNORED_PATHS, and an id matching none
		 * of the checks returns null.
		 */
		public static ClockPairType fromId(int targetId) {
			if (targetId == ClockPairType.NO_PATH.getId()) {
				return ClockPairType.NO_PATH;
			} else if (targetId == ClockPairType.USER_IGNORED_PATHS.getId()) {
				return ClockPairType.USER_IGNORED_PATHS;
			} else if (targetId == timingi.get_RCI_PAIR_ASYNC_GROUPS() || targetId == timingi.get_RCI_PAIR_PHYS_EXCL_GROUPS()
					|| targetId == timingi.get_RCI_PAIR_LGCL_EXCL_GROUPS() || targetId == timingi.get_RCI_PAIR_HOLD_UNCONSTRAINED()) {
				return ClockPairType.USER_IGNORED_PATHS;
			} else if (targetId == ClockPairType.TIMED.getId()) {
				return ClockPairType.TIMED;
			} else if (targetId == ClockPairType.PARTIAL_FALSE_PATH.getId()) {
				return ClockPairType.PARTIAL_FALSE_PATH;
			} else if (targetId == ClockPairType.TIMED_UNSAFE.getId()) {
				return ClockPairType.TIMED_UNSAFE;
			} else if (targetId == ClockPairType.PARTIAL_FALSE_PATH_UNSAFE.getId()) {
				return ClockPairType.PARTIAL_FALSE_PATH_UNSAFE;
			} else if (targetId == ClockPairType.PAIR_DATAPATH_ONLY.getId()) {
				return ClockPairType.PAIR_DATAPATH_ONLY;
			} else {
				return null;
			}
		}

		/**
		 * Every current constant has a case; the trailing return only runs if a constant is added
		 * without one.
		 */
		public static Highlight getHighlight ( ClockPairType type ) {
			switch ( type ) {
				case NO_PATH : return NO_PATHS_HIGHLIGHT;
				case USER_IGNORED_PATHS: return UNCONSTRAINED_HIGHLIGHT;
				case PARTIAL_FALSE_PATH : return CONSTRAINED_PARTIAL_HIGHLIGHT;
				case TIMED : return CONSTRAINED_FULL_HIGHLIGHT;
				case TIMED_UNSAFE : return ALL_CONSTRAINED_UNSAFE_HIGHLIGHT;
				case PARTIAL_FALSE_PATH_UNSAFE : return SOME_CONSTRAINED_UNSAFE_HIGHLIGHT;
				case PAIR_DATAPATH_ONLY: return DATAPATH_ONLY_HIGHLIGHT;
			}
			return NO_PATHS_HIGHLIGHT;	
		}

		/**
		 * Returns the Messages key that matches the type; the default branch leaves the key null.
		 */
		public static Resource2 getDescriptionKey(ClockPairType type)
        {
            String descrip = "";
            Messages key = null;
            switch ( type ) {
                case NO_PATH : 
                    descrip = "No logical paths from source clock to destination clock."; 
                    key = Messages.ClockInteractionPair_NO_LOGICAL_PATHS_FROM_SOURCE_CLOCK;
                    break;
                case USER_IGNORED_PATHS: 
                    descrip = "All paths from source clock to destination clock are ignored due to false path, asynchronous clock group, exclusive clock group or hold analysis due to max delay -datapath_only constraint(s).";	
                    key = Messages.ClockInteractionPair_ALL_PATHS_FROM_SOURCE_CLOCK_TO_DESTINATION;
                    break;
                case PARTIAL_FALSE_PATH : 
                    descrip = "The source clock and destination clock have a synchronous relationship and are safely timed together. Some paths are ignored due at least one false path constraint.";
                    key = Messages.ClockInteractionPair_SOURCE_CLOCK_AND_DESTINATION_CLOCK;
                    break;
                case TIMED : 
                    descrip = "The source clock and destination clock have a synchronous relationship and are safely timed together.";
                    key = Messages.ClockInteractionPair_SOURCE_CLOCK_AND_DESTINATION_CLOCK_HAVE;
                    break;
                case TIMED_UNSAFE : 
                    descrip = "The source clock and destination clock have an asynchronous relationship (no common primary clock or no expandable period).";
                    key = Messages.ClockInteractionPair_SOURCE_CLOCK_AND_DESTINATION_CLOCK_HAVE_AN;
                    break;
                case PARTIAL_FALSE_PATH_UNSAFE : 
                    descrip = "The source clock and destination clock have an asynchronous relationship (no common primary clock or no expandable period). Some paths are ignored due at least one false path constraint.";
                    key = Messages.ClockInteractionPair_SOURCE_CLOCK_AND_DESTINATION_CLOCK_HAVE_ASYNCHRONOUS;
                    break;
                case PAIR_DATAPATH_ONLY:
                    descrip = "All the paths from the source clock to the destination clock are covered by a combination of Max Delay Datapath Only and optionally False Path constraints. For hold (min) analysis, Max Delay Datapath Only constraints are treated as False.";
                    key = Messages.ClockInteractionPair_ALL_PATHS_FROM_SOURCE_CLOCK;
                    break;
                default: break;
            }
            return key;
            
        }
		
		

	};
	
	/**
	 * Re-reads all seven colors from the current ColorScheme; call it after the scheme changes,
	 * since the colors are otherwise fixed when the enum loads.
	 */
	public static void refreshColors() {
		ColorScheme colorManager = ColorScheme.getInstance();
		ClockPairType.NO_PATH.setColor( colorManager.getColor2(ClockPairType.NO_PATH.colorKey) );
		ClockPairType.TIMED.setColor( colorManager.getColor2(ClockPairType.TIMED.colorKey) );
		ClockPairType.PARTIAL_FALSE_PATH.setColor( colorManager.getColor2(ClockPairType.PARTIAL_FALSE_PATH.colorKey) );
		ClockPairType.USER_IGNORED_PATHS.setColor(colorManager.getColor2(ClockPairType.USER_IGNORED_PATHS.colorKey) );
		ClockPairType.TIMED_UNSAFE.setColor(colorManager.getColor2(ClockPairType.TIMED_UNSAFE.colorKey) );
		ClockPairType.PARTIAL_FALSE_PATH_UNSAFE.setColor(colorManager.getColor2(ClockPairType.PARTIAL_FALSE_PATH_UNSAFE.colorKey) );
		ClockPairType.PAIR_DATAPATH_ONLY.setColor(colorManager.getColor2(ClockPairType.PAIR_DATAPATH_ONLY.colorKey) );
	}
	
	/**
	 * Creates a fresh pair info object through timingi and wraps it with isNative true;
	 * releaseNative later deletes it through its handle.
	 */
	public ClockInteractionPair() {
		this ( timingi.new_ClockInteractionPairInfo(), true );
	}
	
	/**
	 * Wraps an existing handle; getClockPairInfo in ClockInteraction uses this with isNative true.
	 */
	public ClockInteractionPair ( long id, boolean isNative ) {
		super(id, isNative);
	}

	@Override
	public void releaseNative() {
		timingi.delete_ClockInteractionPairInfo(handle);
	}

	public String getSrcClockName() { return timingi.ClockInteractionPairInfo_srcClkName(handle); }
	public String getTgtClockName() { return timingi.ClockInteractionPairInfo_tgtClkName(handle); }
	/**
	 * Path counts keep their long type here, unlike the int-narrowed per-index counts on
	 * ClockInteraction, and getWns returns a float rather than a double.
	 */
	public long getConstrainedPathCount() { return timingi.ClockInteractionPairInfo_constrainedPathCnt(handle); }
	public long getUnconstrainedPathCount() { return timingi.ClockInteractionPairInfo_unconstrainedPathCnt(handle); }
	public float getWns() {return timingi.ClockInteractionPairInfo_wns(handle); }
	public boolean hasConstrainedPaths() { return timingi.ClockInteractionPairInfo_hasConstrainedPaths(handle); }
	public boolean hasUnconstrainedPaths() { return timingi.ClockInteractionPairInfo_hasUnconstrainedPaths(handle); }
	
}
