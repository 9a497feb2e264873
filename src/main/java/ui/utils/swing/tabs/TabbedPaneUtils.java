/*
 * Static helpers that read titles and find or select tabs on any JTabbedPane, plus a per-tab color
 * provider for ResourceTabbedPane. When runSynch is set and the caller is off the event dispatch
 * thread, the OnEdt variants run the plain helper through SwingUtilities.invokeAndWait. If that
 * throws, the exception is swallowed and they return -1, null or false instead.
 */
package ui.utils.swing.tabs;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import ui.utils.StringUtils2;

public class TabbedPaneUtils {
	
	public static ArrayList<String> getTitles(JTabbedPane pane) {
		// Returns titles in tab order, or an empty list for a pane with no tabs.
		final ArrayList<String> results = new ArrayList<String>(pane.getTabCount());
		for (int i = 0; i < pane.getTabCount(); i++) results.add(pane.getTitleAt(i));
		return results;
	}
	
	public static int findTabIndex(JTabbedPane pane, String s, boolean fuzzyMatch) {
		// Tries an exact match across all tabs first. Only if none matches and fuzzyMatch is set
		// are the query and titles normalized with StringUtils2.normalize and compared ignoring
		// case. A null or empty query, or a pane with no tabs, gives -1.
		if (!StringUtils2.isNotEmpty(s) || pane.getTabCount() == 0) return -1;
		final ArrayList<String> titles = getTitles(pane);
		for (int i = 0, ii = titles.size(); i < ii; i++) {
			if (titles.get(i).equals(s)) return i;
		}
		if (fuzzyMatch) {
			final String ss = StringUtils2.normalize(s);
			for (int i = 0, ii = titles.size(); i < ii; i++) {
				final String tidy = StringUtils2.normalize(titles.get(i));
				if (tidy.equalsIgnoreCase(ss)) return i;
			}
		}
		return -1;
	}

	public static int findTabIndexOnEdt(final JTabbedPane pane, final String s, final boolean fuzzyMatch, boolean runSynch) {
		if (runSynch && !SwingUtilities.isEventDispatchThread()) {
			final ArrayList<Integer> result = new ArrayList<Integer>();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						result.add(findTabIndex(pane, s, fuzzyMatch));
					}
				});
			} catch (Exception e) {
				//do nothing
			}
			return result.isEmpty() ? -1 : result.get(0);
		} else {
			return findTabIndex(pane, s, fuzzyMatch);
		}
		
	}
	
	public static String getSelectedTitle(JTabbedPane tab, boolean fuzzyCompare) {
		// A null pane or no selection gives null; with fuzzyCompare the normalized title is
		// returned.
		if (tab == null) return null;
		int idx = tab.getSelectedIndex();
		if (idx == -1) return null;
		return fuzzyCompare == false ? tab.getTitleAt(idx) : StringUtils2.normalize(tab.getTitleAt(idx));
	}
	
	/**
	 * @param runSynch this has to run safely only on the EDT
	 */
	public static String getSelectedTitleOnEdt(final JTabbedPane tab, final boolean fuzzyCompare, boolean runSynch) {
		if (runSynch && !SwingUtilities.isEventDispatchThread()) {
			final ArrayList<String> result = new ArrayList<String>();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						final String selTitle = getSelectedTitle(tab, fuzzyCompare);
						// On this path an empty title becomes null, while the direct path returns
						// it as is.
						if (StringUtils2.isNotEmpty(selTitle)) result.add(selTitle);
					}
				});
			} catch (Exception e) {
				//do nothing
			}
			return result.isEmpty() ? null : result.get(0);
		} else {
			return getSelectedTitle(tab, fuzzyCompare);			
		}
	}
	
	public static boolean selectTab(JTabbedPane tab, int idx) {
		// Rejects a null pane, index -1 and indices at or past the tab count by returning false;
		// otherwise selects the tab and returns true.
		if (tab == null || idx == -1 || tab.getTabCount() <= idx) return false;
		tab.setSelectedIndex(idx);
		return true;
	}
	
	/**
	 * @param runSynch this has to run safely only on the EDT
	 */
	public static boolean selectTabOnEdt(final JTabbedPane tab, final int idx, boolean runSynch) {
		if (runSynch && !SwingUtilities.isEventDispatchThread()) {
			final ArrayList<Boolean> result = new ArrayList<Boolean>();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						result.add(selectTab(tab, idx));
					}
				});
			} catch (Exception e) {
				//do nothing
			}
			return result.isEmpty() ? false : result.get(0);
		} else {
			return selectTab(tab, idx);
		}
	}
	
	
	public static boolean containsTitle(JTabbedPane pane, String s, boolean fuzzyMatch) {
		// Uses the same two-pass matching as findTabIndex, but does not check for a null or empty
		// query.
		final ArrayList<String> titles = getTitles(pane);
		for (String i : titles) {
			if (i.equals(s)) return true;
		}
		if (fuzzyMatch) {
			final String ss = StringUtils2.normalize(s);
			for (String i : titles) {
				final String tidy = StringUtils2.normalize(i);
				if (tidy.equalsIgnoreCase(ss)) return true;
			}
			return false;
		}
		return false;
	}
	
	/////////////////////////////////////////////////////////
	// Color helpers
	/////////////////////////////////////////////////////////
	public static class TabColors implements JideTabbedPane.ColorProvider {
		
		/**
		 * Kept as given by the six-argument constructor, except -1, which becomes 0.5.
		 */
		private float gradientRatio = 0.5f;
		private Color selectedForeground;
		private Color foreground;
		private Color selectedBackground;
		private Color background;
		private ResourceTabbedPane tabbedPane;
		
		
		public TabColors(ResourceTabbedPane tabbedPane, Color selectedForeground, Color foreground, Color selectedBackground, Color background, float gradientRatio) {
			this.selectedForeground = selectedForeground;
			this.foreground = foreground;
			this.selectedBackground = selectedBackground;
			this.background = background;
			this.gradientRatio = gradientRatio;
			this.tabbedPane = tabbedPane;
			this.initDefaults();
		}
	
		public TabColors(ResourceTabbedPane tabbedPane) {
			this.tabbedPane = tabbedPane;
			this.initDefaults();
		}
		
		/**
		 * Fills null colors with black foregrounds, a white selected background and a (240, 240,
		 * 240) background; the one-argument constructor gets all of these with ratio 0.5.
		 */
		private void initDefaults() {
			this.selectedForeground = selectedForeground == null ? Color.BLACK : selectedForeground;
			this.foreground = foreground == null ? Color.BLACK : foreground;
			this.selectedBackground = selectedBackground == null ? Color.WHITE : selectedBackground;
			this.background = background == null ? new Color(240, 240, 240) : background; 
			this.gradientRatio = gradientRatio == -1.0f ? 0.5f : gradientRatio;
	
		}
		
		public Color getBackgroundAt(int index) {
			// The selected tab gets the selected color and every other tab the plain one;
			// getForegroundAt follows the same rule.
			if (tabbedPane.getSelectedIndex() == index) {
				return selectedBackground;
			} else {
				return background;
			}
		}
	
		public Color getForegroundAt(int index) {
			if (tabbedPane.getSelectedIndex() == index) {
				return selectedForeground;
			} else {
				return foreground;
			}
		}
	
		public float getGradientRatio(int tabIndex) {
			return gradientRatio;
		}
	}
	
}
