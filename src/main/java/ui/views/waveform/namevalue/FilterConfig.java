/*
 * Keeps two independent sets of named filter rule lists, primary and secondary, chosen by a
 * boolean on every method, together with the currently selected name for each side and an enabled
 * flag. A rule list is built from a TristateTree: each path that expandAllWith(CheckState.False)
 * returns becomes a FilterPath, and the list is sorted. Because the lists are sorted, two trees
 * that yield the same paths compare equal in matchesTree. A FilterPath stores the labels along its
 * path plus an occurrence index that tells apart siblings sharing the same label.
 */
package ui.views.waveform.namevalue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.utils.data.state.CheckState;
import ui.utils.swing.tree.tristate.TristateTree;

public class FilterConfig {
	/**
	 * This key is put on both sides by the default constructor, left out of listFilterNames, and
	 * removed again by resetFilters.
	 */
	public final static String DEFAULT_FILTER = "Default Filter";
	
	private boolean enabled;
	
	private String primaryFilter;
	private String secondaryFilter;

	/**
	 * Rule lists by filter name; a name may map to null when copyFilter copies an entry the source
	 * lacks.
	 */
	private Map<String, FilterRules> primaryFilters;
	private Map<String, FilterRules> secondaryFilters;
	
	public FilterConfig() {
		enabled = true;
		primaryFilters = new HashMap<String, FilterRules>();
		primaryFilters.put(DEFAULT_FILTER, new FilterRules());
		secondaryFilters = new HashMap<String, FilterRules>();
		secondaryFilters.put(DEFAULT_FILTER, new FilterRules());

		secondaryFilter = DEFAULT_FILTER;
		primaryFilter = DEFAULT_FILTER;
	}

	/**
	 * Each FilterRules is rebuilt as a sorted copy of its list, so the two configs have separate
	 * lists but share the FilterPath objects in them.
	 */
	public FilterConfig(final FilterConfig other) {
		assert(other != null);
		
		enabled = other.enabled;

		primaryFilters = new HashMap<String, FilterRules>();
		for (final Map.Entry<String, FilterRules> entry : other.primaryFilters.entrySet()) {
			primaryFilters.put(entry.getKey(), new FilterRules(entry.getValue()));
		}
		
		secondaryFilters = new HashMap<String, FilterRules>();
		for (final Map.Entry<String, FilterRules> entry : other.secondaryFilters.entrySet()) {
			secondaryFilters.put(entry.getKey(), new FilterRules(entry.getValue()));
		}

		primaryFilter = other.primaryFilter;
		secondaryFilter = other.secondaryFilter;
	}
	
	public void setEnabled(final boolean isEnabled) {
		enabled = isEnabled;
	}
	
	public void setFilterName(final String newName, final boolean primary) {
		if (primary) {
			primaryFilter = newName;
		}
		else {
			secondaryFilter = newName;
		}
	}

	public String getFilterName(final boolean primary) {
		return primary ? primaryFilter : secondaryFilter;
	}
	
	public boolean isEnabled() {
		return enabled;
	}	
	
	/**
	 * The source's FilterRules instance is stored as is, not copied. If the source has no entry
	 * for the name, a null value is stored, which getFilter returns and getRulesFor treats as an
	 * empty list.
	 */
	public void copyFilter(final String name, final boolean primary, final FilterConfig other) {
		if (other == null) return;
		final FilterRules filterRules = other.filtersFor(primary).get(name);
		putFilter(name, primary, filterRules);
	}
	
	public void putTreeFilter(final String name, final boolean primary, final TristateTree tree) {
		filtersFor(primary).put(name, new FilterRules(tree));
	}
	
	public void putFilter(final String name, final boolean primary, final FilterRules rules) {
		filtersFor(primary).put(name, rules);
	}
	
	public void removeFilter(final String name, final boolean primary) {
		filtersFor(primary).remove(name);
	}
	
	/**
	 * Builds rules from the tree and compares them with the stored entry; a missing or null entry
	 * never matches.
	 */
	public boolean matchesTree(final String name, final boolean primary, final TristateTree tree) {
		return matchesFilter(name, primary, new FilterRules(tree));
	}
	
	public boolean matchesFilter(final String name, final boolean primary, final FilterRules rules) {
		final FilterRules filterRules = getFilter(name, primary);
		return (filterRules != null && filterRules.equals(rules));
	}
	
	public FilterRules getFilter(final String name, final boolean primary) {
		return filtersFor(primary).get(name);
	}
	
	public List<FilterPath> getRules(final boolean primary) {
		return getRulesFor(getFilterName(primary), primary);
	}	
	
	/**
	 * Falls back to an immutable empty list when the name has no rules, so callers must not add to
	 * the result.
	 */
	public List<FilterPath> getRulesFor(final String name, final boolean primary) {
		final FilterRules rules = getFilter(name, primary);
		
		if (rules != null) return(rules.getRules());
		
		return Collections.emptyList();
	}
	
	/**
	 * Returns only user-named filters, sorted alphabetically, excluding DEFAULT_FILTER.
	 */
	public List<String> listFilterNames(final boolean primary) {
		final List<String> names = new ArrayList<String>();
		for (final String name : filtersFor(primary).keySet()) {
			if (!name.equals(DEFAULT_FILTER)) {
				names.add(name);
			}
		}
		
		Collections.sort(names);
		return names;
	}
	
	/**
	 * Removes the default entries from both sides and points both selections at DEFAULT_FILTER, so
	 * getRules returns an empty list until a default entry is put again. FilterRepository calls
	 * this on every config before saving.
	 */
	public void resetFilters() {
		primaryFilters.remove(DEFAULT_FILTER);
		secondaryFilters.remove(DEFAULT_FILTER);
		primaryFilter = DEFAULT_FILTER;
		secondaryFilter = DEFAULT_FILTER;
	}
	

	private Map<String, FilterRules> filtersFor(final boolean primary) {
		return primary ? primaryFilters : secondaryFilters;
	}
	
	/**
	 * The list of paths to filter on
	 */
	public static List<FilterPath> buildRules(final TristateTree tree) {
		// A null tree gives an empty list. The sort gives trees with the same unchecked paths
		// identical lists, which FilterRules.equals needs because it compares position by
		// position.
		final List<FilterPath> rules = new ArrayList<FilterPath>();
		
		if (tree == null) return rules;
		
		for (final TreePath path : tree.expandAllWith(CheckState.False)) {
			rules.add(new FilterPath(path));
		}
		
		Collections.sort(rules);
		
		return rules;
	}
	
	class FilterRules {
		List<FilterPath> rules;
		
		public FilterRules() {
			rules = new ArrayList<FilterPath>();
		}
		
		public FilterRules(final FilterRules other) {
			rules = new ArrayList<FilterConfig.FilterPath>(other.rules);
			Collections.sort(rules);
		}
		
		/**
		 * Lists are compared element by element in order, so equal content in a different order is
		 * not equal; every constructor except the default one yields a sorted list.
		 */
		public boolean equals(Object _other) {
			if (!(_other instanceof FilterRules)) return false;
			
			final FilterRules other = (FilterRules)_other;
			
			if (this.rules.size() != other.rules.size()) return false;
			
			for (int i=0; i < rules.size(); ++i) {
				if (!this.rules.get(i).equals(other.rules.get(i))) return false;
			}
			
			return true;
		}

		public int hashCode() {
			return rules.hashCode();
		}

		public FilterRules(final TristateTree tree) {
			rules = buildRules(tree);
		}
		
		public List<FilterPath> getRules() {
			return rules;
		}
	}
	
	/**
	 * Identifies a tree node by its label path plus an occurrence index, so that same-labelled
	 * siblings are distinct rules.
	 */
	public static class FilterPath implements Comparable {
		public FilterPath(final FilterPath other) {
			this.path = new ArrayList<String>(other.path);
			this.occurrence = other.occurrence;
		}
		List<String> path;
		int occurrence = 0;
		
		public FilterPath(final TreePath treePath) {
			path = new ArrayList<String>(treePath.getPathCount());
			for (Object object : treePath.getPath()) {
				path.add(object.toString());
			}
			
			// Occurrence counts earlier siblings with the same label, stopping when it reaches the
			// node itself. For children "a", "b", "a", the third child gets 1 and the first gets
			// 0. A root node, or a last component that is not a TreeNode, keeps 0.
			if (treePath.getLastPathComponent() instanceof TreeNode) {
				final TreeNode lastNode = (TreeNode)treePath.getLastPathComponent();
				final String name = lastNode.toString();
				final TreeNode parent = lastNode.getParent();
				if (parent == null) {
					return;
				}
				
				int nodeIndex = parent.getIndex(lastNode);
				for (int i=0; i <= nodeIndex; ++i) {
					TreeNode child = parent.getChildAt(i);
					if (child.equals(lastNode)) {
						return;
					}
					if (child.toString().equals(name)) {
						++occurrence;
					}
				}
			}
		}
		
		public boolean equals(Object _other) {
			if (!(_other instanceof FilterPath)) return false;
			
			final FilterPath other = (FilterPath)_other;
			
			if (this.occurrence != other.occurrence) return false;
			
			// Paths are compared through their List.toString forms rather than element by element.
			if (!this.path.toString().equals(other.path.toString())) return false;
			
			return true;
		}
		
		public String toString() {
			return path.toString() + " " + occurrence;
		}

		public int hashCode() {
			return path.hashCode() + occurrence * 31;
		}
		
		public int getOccurrence() {
			return occurrence;
		}
		
		public List<String> getPath() {
			return path;
		}
		
		/**
		 * Orders by the toString form, for example "[root, a] 0" before "[root, b] 0". Equal paths
		 * return 0 before any strings are built.
		 */
		public int compareEntry(final FilterPath other) {
			if (equals(other)) return 0;
            String thisString = this.toString();
            String otherString = other.toString();
            
            return thisString.compareTo(otherString);
		}
		
		public int compareTo(final Object object) {
			return compareEntry((FilterPath)object);
		}
	}
}
