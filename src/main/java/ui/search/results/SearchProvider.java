package ui.search.results;

import java.util.List;

import ui.c.j.e.entry.Entry;

/**
 * Implemented by reports and folders. GlobalSearch.search creates no group for a provider that
 * returns a null or empty list.
 */
public interface SearchProvider {

	/**
	 * Returns search results using the specified parameters.
	 * 
	 * @param text the search text.
	 * @param matchCase whether to match case.
	 * @param matchWords whether to match whole words only.
	 * @param regex whether to match regular expressions.
	 * @return a list of search results.
	 */
	public List<Entry> search(String text, boolean matchCase,
			boolean matchWords, boolean regex);

}
