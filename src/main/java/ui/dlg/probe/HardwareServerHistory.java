/*
 * Persists most-recent-first lists of hardware server names, XVC server names and hardware target
 * strings in the shared ColorScheme settings. Readers accept either a single whitespace-separated
 * string or a stored list under the same key, and each read also writes a companion count key. The
 * add methods read the current list, drop a matching entry, put the new one first, cut the list to
 * 15 and write it back as a list with its count. Settings are written out only when the caller
 * asks. Targets are matched on their leading comma-separated parts after an optional host:port
 * prefix is removed.
 */
package ui.dlg.probe;

import java.util.ArrayList;
import java.util.StringTokenizer;

import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;

/**
 * Keeps the lists of recently used hardware servers and hardware targets in the settings.
 */
public class HardwareServerHistory
{
    /**
     * Server name that addRecentServer never records.
     */
    public static final String LOCALHOST = "localhost";

    /**
     * Shared settings store that every method here reads and writes; it is fetched once when the
     * class loads.
     */
    private static final ColorScheme settings = ColorScheme.getInstance();

    public static ArrayList<String> getRecentHardwareServers()
    {
        return loadRecentList("RECENT_HARDWARE_SERVERS", 15, "NUM_RECENT_HARDWARE_SERVERS");
    }

    public static ArrayList<String> getRecentXvcServers()
    {
        return loadRecentList("RECENT_VXC_SERVERS", 15, "NUM_RECENT_XVC_SERVERS");
    }

    /**
     * Reads up to maxEntryCount tokens when the key holds a string, otherwise the whole stored
     * list, and writes the loop counter under countKey as a side effect. The returned ArrayList is
     * new on each call, so callers may change it.
     */
    public static ArrayList<String> loadRecentList(String entryListKey, int maxEntryCount, String countKey) {
        String paths = settings.getString(entryListKey, null);
        ArrayList<String> entries = new ArrayList<String>(maxEntryCount);

        int i = 0;
        // entries stored as a single space separated string
        if (paths != null)
        {
            StringTokenizer tok = new StringTokenizer(paths);
            // The counter is bumped only while another token exists, so a string of three tokens
            // with a limit of 15 gives three entries and a recorded count of 3.
            while (tok.hasMoreTokens() && i++ < maxEntryCount)
            {
                String dir = tok.nextToken();
                if (dir != null)
                {
                    entries.add(dir);
                }
            }
        }
        else
        {
            // load as a list
            entries.addAll(settings.getList(entryListKey, null));
        }
        // record the number of entries read
        settings.setInt(countKey, i);

        return entries;
    }

    /**
     * Moves server to the front of the chosen list, dropping an earlier entry that differs only in
     * letter case, and stores the result; save decides whether settings are written out at once.
     */
    public static void addRecentServer(boolean isXvc, String server, boolean save)
    {
        if (server.equals(LOCALHOST))
        {
            return;
        }
        // isXvc picks both the list read here and the keys written below, so the two histories
        // never mix.
        ArrayList<String> recentServers = isXvc? getRecentXvcServers() : getRecentHardwareServers();
        for (String path : recentServers)
        {
            // Case-insensitive, so "Host1" replaces a stored "host1" instead of sitting beside it.
            if (path.equalsIgnoreCase(server))
            {
                recentServers.remove(path);
                // Leaving the loop right after remove keeps the for-each iterator from advancing
                // over a changed list, which would throw ConcurrentModificationException.
                break;
            }
        }
        recentServers.add(0, server);
        int i = 0;
        // The count stored is min(15, size). With 20 entries it stores 15, and the list is cut to
        // the same 15 entries.
        int maxPaths = Math.min(15, recentServers.size());
        StringBuilder paths = new StringBuilder();
        for (String path : recentServers)
        {
            if (i > 0)
            {
                paths.append(" ");
            }
            paths.append(path);
            i++;
            if (i >= maxPaths)
            {
                break;
            }
        }
        // Example: 15 stored servers plus the new one make 16, the loop stops at i = 15, and
        // subList(15, 16) removes the oldest entry.
        recentServers.subList(i, recentServers.size()).clear();
        if (isXvc)
        {
            settings.setList("RECENT_VXC_SERVERS", recentServers);
            settings.setInt("NUM_RECENT_XVC_SERVERS", i);
        }
        else
        {
            settings.setList("RECENT_HARDWARE_SERVERS", recentServers);
            settings.setInt("NUM_RECENT_HARDWARE_SERVERS", i);
        }
        if (save)
        {
            settings.save();
        }
    }

    /**
     * Same reading rules as loadRecentList with a fixed limit of 15, except that tokens from the
     * string form pass through stripServerPrefix; entries from the stored list are returned as
     * stored.
     */
    public static ArrayList<String> getRecentHardwareTargets()
    {
        String paths = settings.getString("RECENT_HARDWARE_TARGETS", null);
        ArrayList<String> recentTargets = new ArrayList<String>(15);

        int i = 0;
        // entries stored as a single space separated string
        if (paths != null)
        {
            StringTokenizer tok = new StringTokenizer(paths);
            while (tok.hasMoreTokens() && i++ < 15)
            {
                String dir = tok.nextToken();
                if (dir != null)
                {
                    // remove any server URL prefix if present
                    recentTargets.add(stripServerPrefix(dir));
                }
            }
        }
        else
        {
            // load as a list
            recentTargets.addAll(settings.getList("RECENT_HARDWARE_TARGETS", null));
        }
        // record the number of entries read
        settings.setInt("NUM_RECENT_HARDWARE_TARGETS", i);

        return recentTargets;
    }

    /**
     * Strips the leading "host:port," part from a target string when present.
     */
    private static String stripServerPrefix(String server)
    {
        // When the environment keeps server prefixes, targets come back unchanged.
        if (!AppEnvironment.keepsServerPrefix())
        {
            String[] parts = server.split(",");
            // Strips only when the first part has a colon and the second has a colon but not
            // "XVC". Example: "a:1,b:2,c" becomes "b:2,c", while "a:1,XVC:2" and "a,b:2" stay as
            // they are.
            if (parts.length >= 2 && parts[0].contains(":") && !parts[1].contains("XVC") && parts[1].contains(":"))
            {
                //strip off URL, keep connection id
                server = server.substring(server.indexOf(',')+1, server.length());
            }
        }
        return server;
    }

    /**
     * Removes the count key, stores an empty list and writes settings immediately.
     */
    public static void clearRecentHardwareTargets() {
        settings.remove("NUM_RECENT_HARDWARE_TARGETS");
        settings.setList("RECENT_HARDWARE_TARGETS", new ArrayList<String>(0));
        settings.save();
    }

    /**
     * Compares the leading comma separated parts of two targets after stripping the server prefix.
     */
    private static boolean sameTarget(String target1, String target2)
    {
        // Both sides are stripped first, so a target with a host:port prefix matches the same
        // target without one.
        target1 = stripServerPrefix(target1);
        target2 = stripServerPrefix(target2);

        String [] parts1 = target1.split(","), parts2 = target2.split(",");
        // Three parts are compared when prefixes are kept, since stripServerPrefix then leaves the
        // prefix as the first part.
        int maxParts = AppEnvironment.keepsServerPrefix()? 3 : 2;
        for (int i = 0; i < maxParts; i++)
        {
            // If one side runs out of parts before the limit, they match only when both have the
            // same count. Example with a limit of 3: "x,y" against "x,y,z" fails at i = 2 because
            // 2 != 3, while a limit of 2 accepts them.
            if (i >= parts1.length || i >= parts2.length)
            {
                return parts1.length == parts2.length;
            }
            // Case-sensitive, unlike the server history.
            if (!parts1[i].equals(parts2[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves target to the front, replacing the first stored entry that sameTarget treats as equal,
     * keeps at most 15 and stores the list and its count. The new target is stored as given,
     * without stripping.
     */
    public static void addRecentHardwareTarget(String target, boolean save) {
        ArrayList<String> paths = getRecentHardwareTargets();
        if (paths != null)
        {
            for (String path : paths)
            {
                if (sameTarget(path, target))
                {
                    paths.remove(path);
                    break;
                }
            }
            paths.add(0, target);
        }
        int i = 0;
        int maxPaths = Math.min(15, paths != null? paths.size() : 0);
        StringBuilder newPaths = new StringBuilder();
        if (paths != null)
        {
            for (String path : paths)
            {
                if (i > 0)
                {
                    newPaths.append(" ");
                }
                newPaths.append(path);
                i++;
                if (i >= maxPaths)
                {
                    break;
                }
            }
            paths.subList(i, paths.size()).clear();
        }
        settings.setList("RECENT_HARDWARE_TARGETS", paths);
        settings.setInt("NUM_RECENT_HARDWARE_TARGETS", i);
        if (save)
        {
            settings.save();
        }
    }
}
