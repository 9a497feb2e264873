/*
 * Holds one provider's matching entries for display, together with a flag marking folder (file)
 * searches. Its accessors cast the provider to a report or folder, count entries and keys, and
 * collect the distinct File values of a file search.
 */
package ui.search.results;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ui.waveform.report.ReportBase;
import ui.c.j.e.entry.Entry;
import ui.c.j.e.entry.EntryCollection;
import ui.c.j.e.panel.FileItem;
import ui.c.j.e.panel.ValueProvider2;
import ui.utils.collections.CollectionUtils;

public class SearchGroup {
	
	private SearchProvider provider;
	private List<Entry> results;
	/**
	 * Stays false with the two-argument constructor; GlobalSearch sets it to true for folder
	 * providers.
	 */
	private boolean fileSearch;

	public SearchGroup(SearchProvider provider, List<Entry> results) {
		this.provider = provider;
		this.results = results;
	}

	public SearchGroup(SearchProvider provider, List<Entry> results,
			boolean fileSearch) {
		this.provider = provider;
		this.results = results;
		this.fileSearch = fileSearch;
	}

	public SearchProvider getProvider() {
		return provider;
	}
	
	/**
	 * Sums the key counts like countEntries, but requires results to be non-null, whereas
	 * countEntries returns 0 for null or empty.
	 */
	public int countResultItems() {
		int count = 0;
		for (Entry entry : results)	{
			count += entry.getKeys().size();
		}		
		return count;
	}
	
	/**
	 * Counts entries, not keys.
	 */
	public int getCount() {
		return CollectionUtils.isNotEmpty(results) ? results.size() : 0;
	}
	
	public List<Entry> getResults() {
		return results;
	}

	public int countEntries() {
		if (!CollectionUtils.isNotEmpty(results)) return 0;
		
		int count = 0;
		for (Entry entry : results) {
			count += entry.keys.size();
		}
		return count;
	}

	/**
	 * Returns the report's entry collection, a ValueProvider2 folder's secondary entries, or null
	 * for any other provider.
	 */
	public EntryCollection getReport() {
		ReportBase report = asReport();
		if (report != null) {
			return report.getEntryCollection();
		}	
		FileItem folder = asFolder();
		if (folder instanceof ValueProvider2) {
			return ((ValueProvider2)folder).getSecondaryEntries();
		}
		return null;
	}
	
	public ReportBase asReport() {
		return provider instanceof ReportBase ? (ReportBase)provider : null;
	}
	
	public FileItem asFolder() {
		return provider instanceof FileItem ? (FileItem)provider : null;
	}

	public boolean isFileSearch() {
		return fileSearch;
	}

	/**
	 * Entries whose value is not a File are skipped, and repeats are dropped by equals while
	 * keeping first-seen order. Values f1, f2, f1 give [f1, f2].
	 */
	public List<File> getFiles() {
		if (!fileSearch) {
			return new ArrayList<File>();
		}
		
		List<File> files = new ArrayList<File>();
		for (Entry entry : results) {
			if (entry.getValue() instanceof File) {
				File file = (File)entry.getValue();
				if (!files.contains(file)) {
					files.add(file);
				}
			}
		}
		return files;
	}
	
	@Override
	public String toString() {
		return provider.toString() + " " + results;
	}

}
