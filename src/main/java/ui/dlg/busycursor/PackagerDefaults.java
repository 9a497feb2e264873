/*
 * Reads Packager preferences from the shared settings store, giving a fallback for each key, and
 * turns list-valued settings into collections: taxonomies are split on commas and excluded
 * extensions on spaces.
 */
package ui.dlg.busycursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import ui.data.coregen.DefaultIpVendor;
import ui.frmwork.ColorScheme;
import ui.utils.StringUtils2;

/**
 * Global preferences for Packager
 */
public class PackagerDefaults {
	
	/**
	 * Fallback taxonomy used when PACKAGER_DEFAULT_TAXONOMY is not set; hasCustomTaxonomy also
	 * compares against it.
	 */
	private static final String DEFAULT_TAXONOMY = "/UserIP";
	
	public static String getDefaultVendor(){
		return ColorScheme.getInstance().getStringSetting("PACKAGER_DEFAULT_VENDOR", DefaultIpVendor.getDefault());
	}

	public static String getDefaultLibrary(){
		return ColorScheme.getInstance().getStringSetting("PACKAGER_DEFAULT_LIBRARY","user");
	}
	
	public static Collection<String> getTaxonomies() {
		String taxonomy = ColorScheme.getInstance().getStringSetting("PACKAGER_DEFAULT_TAXONOMY", DEFAULT_TAXONOMY);
		// Arrays.asList over the array gives a fixed-size list, so callers can replace entries but
		// cannot add or remove them.
		return Arrays.asList(StringUtils2.split(taxonomy, ",").toArray(new String[0]));
	}
	
	public static boolean hasCustomTaxonomy() {
		// Reports a custom taxonomy whenever the configured list does not contain the default
		// entry.
		return !StringUtils2.containsAll(getTaxonomies(), Arrays.asList(DEFAULT_TAXONOMY));
	}
	
	public static ArrayList<String> getExcludedExtensions(){
		ArrayList<String> result = new ArrayList<String>();
		// Trimming first means a setting made only of spaces yields an empty list rather than
		// blank entries.
		String ignoreList = ColorScheme.getInstance().getStringSetting("PACKAGER_EXCLUDE_EXTENSIONS", "").trim();
		if (StringUtils2.hasText(ignoreList)) {		
			result.addAll(Arrays.asList(StringUtils2.split(ignoreList, " ").toArray(new String[0])));
		}
		return result;
	}
	
}
