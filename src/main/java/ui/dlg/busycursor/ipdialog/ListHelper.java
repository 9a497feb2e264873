/*
 * Reads lists and maps out of a component for dialog use: its file groups, the file names and
 * base-name-to-extension map of those groups, its bus interface names, and its user and other
 * parameter names. getFileGroups and getFileQueryMap both walk the component's file group iterator
 * and skip groups of the excluded file group type, and getItemsOf builds on getFileGroups to
 * collect group types into an AuList. Several methods return an empty collection for a null
 * component or group instead of null.
 */
package ui.dlg.busycursor.ipdialog;

import java.util.ArrayList;
import java.util.HashMap;

import ui.data.common.filter.StringList;
import ui.data.coregen.AxiInterfaceVector;
import ui.data.coregen.BusInterface;
import ui.data.coregen.Component2;
import ui.data.coregen.CoregenObject;
import ui.data.coregen.Documentation;
import ui.data.coregen.File2;
import ui.data.coregen.FileGroup;
import ui.data.coregen.FileGroupIterator;
import ui.data.coregen.FileGroupList;
import ui.data.coregen.IconProperties;
import ui.utils.check.FileUtils3;
import ui.utils.collections.tuples.Pair2;

public class ListHelper {
    /**
     * Simple utility to retrieve all File groups of a component
     */
    public static ArrayList<FileGroup> getFileGroups(Component2 k) {
        ArrayList<FileGroup> list = new ArrayList<>();
        if (k == null) {
            return list;
        }
        FileGroupList groupList = k.getFileGroupList();
        if (groupList == null) {
            return list;
        }
        FileGroupIterator xs = groupList.getIterator();
        // A null iterator is treated like an empty group list.
        while (xs != null && xs.hasNext()) {
            FileGroup group = xs.nextGroup();
            // The excluded type is detected with isSameAs; groups with no type are kept.
            if (group.getGroupType()!=null && group.getGroupType().isSameAs((CoregenObject) IconProperties.excludedFileGroupType())) {
                continue; // groups of the excluded type are skipped
            }
            list.add(group);
        }
        return list;
    }


    /**
     * Simple utility to retrieve all File names of a file group
     */
    public static ArrayList<String> getFileNames(FileGroup g) {
        ArrayList<String> list = new ArrayList<String>();
        if (g==null) {
            return list;
        }
        // Null file entries are skipped, so the result can be shorter than the group's file list;
        // names keep the group's order.
        for (File2 f: g.getFiles()) {
            if (f==null) {
                continue;
            }
            list.add(f.getName());
        }
        return list;
    }

    public static HashMap<String, StringList> getFileQueryMap(Component2 k) {
        HashMap<String, StringList> results = new HashMap<>();
        if (k==null) {
            return results;
        }
        FileGroupList groupList = k.getFileGroupList();
        if (groupList == null) {
            return results;
        }
        FileGroupIterator xs = groupList.getIterator();
        while (xs != null && xs.hasNext()) {
            FileGroup group = xs.nextGroup();
            if (group.getGroupType()!=null && group.getGroupType().isSameAs((CoregenObject) IconProperties.excludedFileGroupType())) {
                continue; // groups of the excluded type are skipped
            }
            for (File2 f: group.getFiles()) {
                if (f==null) {
                    continue;
                }
                // The key is the name with its extension stripped by FileUtils3, so files with the
                // same base name in different groups also merge into one entry.
                String fqf = FileUtils3.stripExtension(f.getName());
                // Files with the same base name share one list of extensions. For example,
                // "top.v" then "top.vhd" gives {"top": ["v", "vhd"]}.
                if (!results.containsKey(fqf)) {
                    results.put(fqf, new StringList());
                }
                results.get(fqf).append(FileUtils3.getExtension(f.getName()));
            }
        }
        return results;
    }


    /**
     * Same names and order as getFileNames, as an array; a null group gives an empty array.
     */
    public static String[] getFileNameArray(FileGroup g) {
        ArrayList<String> names = getFileNames(g);
        return names.toArray(new String[names.size()]);
    }

    public static ArrayList<String> getBusInterfaceNames(Component2 k) {
            // Unlike the other methods, k must not be null here; the list is presized to the
            // vector size and null interfaces are skipped.
            AxiInterfaceVector xAI = k.getBusInterfaces();
            ArrayList<String> names = new ArrayList<String>(xAI.size());
            for (BusInterface bif : xAI) {
                if (bif==null) {
                    continue;
                }
                names.add(bif.getName());
            }
            return names;
    }

   /**
     * @param component the component
     * @return - the built user parameter pair list
     */
     public static ArrayList<Pair2<String, String>> getChoicePairs(Component2 component) {
        ArrayList<Pair2<String, String>> params = new ArrayList<Pair2<String, String>>();
        if (component==null) {
            return params;
        }
        StringList parameterNames = new StringList();
        // collectUserParameters fills the list in place; an empty result returns the empty list
        // here without calling toPairs.
        component.collectUserParameters(parameterNames);
        if (parameterNames.isEmpty()) {
            return params;
        }
        return AppContext3.toPairs(parameterNames);
   }
   public static ArrayList<String> getParameterNames(Component2 component) {
        if (component==null) {
            // A null component is still passed through AppContext3.toList, with null in place of
            // the list.
            return AppContext3.toList(null);
        }
        StringList parameterNames = new StringList();
        component.collectParameters(parameterNames);
        return AppContext3.toList(parameterNames);
    }

    /**
     * returns the types of the file groups of the component
     */
    public static AuList getItemsOf(Component2 component) {
        AuList items = new AuList();
        if (component==null) {
            return items;
        }
        // Going through getFileGroups means groups of the excluded type contribute no item, and
        // untyped groups are skipped too; duplicates are kept, since add is not overridden.
        ArrayList<FileGroup> groups = getFileGroups(component);
        for (FileGroup x : groups) {
            Documentation item = x.getGroupType();
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }
}
