/*
 * Builds file-chooser extension filters from the panel entries of a Documentation item or from
 * entries passed in directly, and keeps a snapshot of every ImageFormats entry taken once at class
 * load. entriesOf walks an item's panel list into a new ArrayList. choicesForItem and
 * choicesForEntries turn each entry into one ExtensionFileFilter through toChoice. setStringValue
 * wraps a single type string in a StringList and hands it to FileProperties.setType for a file.
 */
package ui.dlg.busycursor.ipdialog;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.filter.StringList;
import ui.data.coregen.AppSettings;
import ui.data.coregen.Documentation;
import ui.data.coregen.File2;
import ui.data.coregen.ImageFormats;
import ui.data.coregen.IncrementalPanel;
import ui.data.coregen.IncrementalPanelList;
import ui.dlg.hacgp.FileProperties;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileUtils3;

/**
 * Computes file choice filters for a given item
 *
 */
public class ChoiceHelper {
    /**
     * Filled once in the static block; getEntries returns this same list, so a caller that
     * modifies it changes it for every later caller.
     */
    private static final ArrayList<IncrementalPanel> entries;

    static {
        entries = new ArrayList<>();
        long count = ImageFormats.count();
        for (long i = 0; i < count; i++) {
            IncrementalPanel x = ImageFormats.get(i);
            entries.add(x);
        }
    }

    private static boolean isKnownName(String name) {
        return ImageFormats.getKnownExtensions().contains(name) || ImageFormats.getExtraExtensions().contains(name);
    }

    /**
     * Only the extension that FileUtils3.getExtension extracts from the id is tested, not the
     * whole id.
     */
    public static boolean isKnownId(String id) {
        return isKnownName(FileUtils3.getExtension(id));
    }

    public static ArrayList<IncrementalPanel> getEntries() {
        return entries;
    }

   /**
    * Create a plain file filter
    * @param panel the entry to build the filter for
    * @return the filter, or null if the entry has no extensions
    */
    private static ExtensionFileFilter toChoice(IncrementalPanel panel) {
        ArrayList<String> exts = AppContext3.toList(panel.getExtensions());
        ExtensionFileFilter result = null;
        if (exts.size() != 0) {
            String[] knownExts = exts.toArray(new String[exts.size()]);
            result = new ExtensionFileFilter(knownExts, panel.getDisplayName());
        }
        return result;
    }

   /**
     * One file filter for each entry of the item
     */
    public static Collection<ExtensionFileFilter> choicesForItem(Documentation item) {
        ArrayList<ExtensionFileFilter> fileFilters = new ArrayList<ExtensionFileFilter>();
        for (IncrementalPanel x : entriesOf(item)) {
            // toChoice returns null for an entry without extensions, and that null is added as is,
            // so the result has one element per entry, in entry order, possibly including nulls.
            fileFilters.add(toChoice(x));
        }
        return fileFilters;
    }

   /**
     * One file filter for each given entry
     */
    public static Collection<ExtensionFileFilter> choicesForEntries(IncrementalPanel... args) {
        ArrayList<ExtensionFileFilter> fileFilters = new ArrayList<ExtensionFileFilter>();
        // A null or empty varargs array yields an empty list rather than an error.
        if (args == null || args.length == 0) {
            return fileFilters;
        }
        for (IncrementalPanel x : args) {
            fileFilters.add(toChoice(x));
        }
        return fileFilters;
    }

    private static void applyValues(File2 name, StringList types) {
        FileProperties.setType(name, types);
    }

    public static void setStringValue(File2 file, String type) {
        StringList types = new StringList();
        types.append(type);
        applyValues(file, types);
    }

    public static ArrayList<IncrementalPanel> entriesOf(Documentation item) {
        ArrayList<IncrementalPanel> list = new ArrayList<IncrementalPanel>();
        // A null item and an item without a panel list both give an empty list, never null.
        if (item==null) {
            return list;
        }
        IncrementalPanelList hu = item.getIncrementalPanels();
        if (hu==null) {
            return list;
        }
        AppSettings xs = hu.getIterator();
        while (xs.hasNext()) {
            list.add(xs.nextPanel());
        }
        return list;
    }
}
