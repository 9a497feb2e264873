/*
 * Holds collections of Documentation items read from IconProperties once at class load and answers
 * questions about them and about file groups. The static block builds the full list and a
 * display-name index from every IconProperties entry, then the system set and three small groups
 * from named IconProperties accessors; the getters return those shared AuList instances directly.
 * The other methods compare items by key or by isSameAs, derive display labels with an "Any
 * Language" prefix removed, search FileGroup collections, create a group of a given type through
 * PackagerActions, and map an output language to its item in the first group.
 */
package ui.dlg.busycursor.ipdialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import ui.data.coregen.Component2;
import ui.data.coregen.CoregenObject;
import ui.data.coregen.Documentation;
import ui.data.coregen.FileGroup;
import ui.data.coregen.IconProperties;
import ui.data.coregen.OutputLanguage;
import ui.dlg.hacgp.PackagerActions;

/** Provides catalog information about file group types
 */
public class IpCatalog {
    private static final AuList allItems;
    private static final AuList systemSet;
    private static final AuList groupOne;
    private static final AuList groupTwo;
    private static final AuList groupThree;
    /**
     * Keyed by display name; when two entries share a display name, put keeps the later one, so
     * findByName returns the entry with the higher index.
     */
    private static final HashMap<String, Documentation> itemsByName;

    static {
        allItems = new AuList();
        itemsByName = new HashMap<String, Documentation>();
        for (int i = 0; i < IconProperties.count(); i++) {
            Documentation x = IconProperties.get(i);
            allItems.add(x);
            itemsByName.put(x.getDisplayName(), x);
        }

        // The system set includes the excluded file group type, so isInSystemSet reports true for
        // it.
        systemSet = new AuList(
                IconProperties.systemSetItem1(),
                IconProperties.systemSetItem2(),
                IconProperties.systemSetItem3(),
                IconProperties.systemSetItem4(),
                IconProperties.systemSetItem5(),
                IconProperties.systemSetItem6(),
                IconProperties.excludedFileGroupType(),
                IconProperties.systemSetItem7(),
                IconProperties.systemSetItem8(),
                IconProperties.systemSetItem9(),
                IconProperties.systemSetItem10(),
                IconProperties.systemSetItem11(),
                IconProperties.systemSetItem12()
        );

        groupOne = new AuList(
                IconProperties.exportLanguageTab(),
                IconProperties.productSpecificationTab(),
                IconProperties.ipSystemSettings()
        );
        groupTwo = new AuList(
                IconProperties.customizationTab(),
                IconProperties.implementationParametersTab(),
                IconProperties.xguiFile()
        );
        groupThree = new AuList(
                IconProperties.ipChecksTab(),
                IconProperties.moduleParametersTab(),
                IconProperties.ipPreviewTab()

        );
    }

    public static AuList getSystemSet() {
        return systemSet;
    }

    /**
     * The language bound items
     */
    public static AuList getGroupOne() {
        return groupOne;
    }

    public static AuList getGroupTwo() {
        return groupTwo;
    }


    public static AuList getGroupThree() {
        return groupThree;
    }

    /**
     * Builds a fresh ArrayList on each call, so callers may change it without touching the
     * catalog; it holds the nine items of the three groups plus commonOnlyItem, in an order that
     * interleaves the groups.
     */
    public static ArrayList<Documentation> listCommonItems() {
        return new ArrayList<Documentation>(Arrays.asList(new Documentation[] {
            IconProperties.customizationTab(), IconProperties.exportLanguageTab(),
            IconProperties.implementationParametersTab(), IconProperties.productSpecificationTab(),
            IconProperties.xguiFile(), IconProperties.ipSystemSettings(),
            IconProperties.commonOnlyItem(),
            IconProperties.ipChecksTab(), IconProperties.moduleParametersTab(), IconProperties.ipPreviewTab()
        }));
    }


    public static AuList getAllItems() {
        return allItems;
    }

    public static Documentation findByName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        if (itemsByName.containsKey(name)) {
            return itemsByName.get(name);
        } else {
            return null;
        }
    }

    /**
     * Matches by key like AuList.contains, but also accepts a null icon and returns false for it.
     */
    public static boolean isInSystemSet(Documentation icon) {
        if (icon == null) {
            return false;
        }
        for (Documentation x: systemSet) {
            if (x.getKey().equals(icon.getKey())) {
                return true;
            }
        }
        return false;
    }

    /** file group, or the item that it refers to, may be renamed
     *
     * @param group the file group
     * @return the label without the "Any Language" prefix
     */
    public static  String getGroupLabel(FileGroup group) {
        Documentation icon = group.getGroupType();
        String label = getItemLabel(icon);
        // The label from getItemLabel is kept only when the group type's target exists and has a
        // label; in every other case, including a null group type, the group's own display name is
        // used instead.
        if (icon != null && icon.getTarget() != null && icon.getTarget().hasLabel()) {
            // label is OK
        } else {
            label = group.getDisplayName();
        }
        return stripAnyLanguage(label);
    }

    /**
     * icon, or the item that it refers to, may be renamed
     *
     * @param icon the file group type
     * @return the label, or null if there is none
     */
    public static  String getItemLabel(Documentation icon) {
        String label = null;
        if (icon != null && icon.getTarget() != null && icon.getTarget().hasLabel()) {
            // usesOwnName picks between the item's own display name and its target's display name.
            if (icon.getTarget().usesOwnName()) {
                label = icon.getDisplayName();
            } else {
                label = icon.getTarget().getDisplayName();
            }
            label = stripAnyLanguage(label);
        }
        return label;
    }

    private static String stripAnyLanguage(String label) {
        // For example, "Any Language Verilog" becomes "Verilog"; replace removes every occurrence,
        // not just the leading one, and labels without the prefix are only trimmed.
        if (label.startsWith("Any Language")) {
            label = label.replace("Any Language", "").trim();
        } else {
            label = label.trim();
        }
        return label;
    }

    public static ArrayList<Documentation> listEnabledItems() {
        ArrayList<Documentation> items = new ArrayList<Documentation>();
        for (int i = 0; i < IconProperties.count(); i++) {
            Documentation x = IconProperties.get(i);
            // Returns a new list on each call, filtered by isEnabled at the time of the call.
            if (x.isEnabled()) {
                items.add(x);
            }
        }
        return items;
    }


    /**
     * Compares only names with equals, not types; the first existing group whose name equals
     * newGroup's name gives true.
     */
    public static boolean containsGroupNamed(Iterable<FileGroup> existingGroups, FileGroup newGroup) {
        for (FileGroup x : existingGroups) {
            if (x.getName().equals(newGroup.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether one of the groups has the given type
     *
     * @param existingGroups the groups to search
     * @param item the file group type
     * @return true if a group of that type exists
     */
    public static boolean containsItemIn(Iterable<FileGroup> existingGroups, Documentation item) {
        for (FileGroup x : existingGroups) {
            if (x.getGroupType() != null) {
                // Uses isSameAs rather than the key comparison of AuList, and groups without a
                // type are skipped.
                if (x.getGroupType().isSameAs((CoregenObject) item)) {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * Whether one of the groups has the file group type of the given name.
     */
    public static boolean hasFileGroup(Iterable<FileGroup> existingGroups, String typeName) {
        for (FileGroup x : existingGroups) {
            // Compares the type name string, so no Documentation instance is needed; untyped
            // groups are skipped.
            if (x.getGroupType() != null && x.getGroupType().getTypeName().equals(typeName)) {
                return true;
            }
        }
        return false;
    }

    public static FileGroup createGroupFor(Component2 k, Documentation item) {
        return PackagerActions.addFileGroup(k, "", item.getTypeName());
    }

    public static Documentation findItemFor(OutputLanguage lang) {
        // Only the first group is searched, in its declaration order, and the first item whose
        // language isSameAs lang is returned.
        for (Documentation x : IpCatalog.getGroupOne()) {
            if (x.getLanguage().isSameAs((CoregenObject) lang)) {
                return x;
            }
        }
        return IconProperties.exportLanguageTab(); // default when no language matches
    }
}
