/*
 * Keeps a most-recent-first list of IP location paths in memory and mirrors it to the RECENT_IP
 * key of the shared ColorScheme settings, capped by NUM_RECENT_IP (default 5). The constructor
 * loads the list once and registers a settings listener that trims it when the cap key changes.
 * add moves or inserts a path at the front, while remove and clear drop entries, and each of these
 * three writes the list back and saves. getExistingRecent returns the entries, leaving out local
 * paths that no longer exist or can't be read.
 */
package ui.dlg.compatible;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;

public final class RecentIpList {

    //************************************************************
    // Member data
    //************************************************************

    // ========================================
    // Core data
    // ========================================
    private final ColorScheme settings = ColorScheme.getInstance();
    /**
     * Index 0 is the most recent; the list is replaced only by loadRecent and otherwise changed in
     * place.
     */
    private ArrayList<String> recentIps;

    //************************************************************
    // Public methods
    //************************************************************

    public RecentIpList() {
        loadRecent();
    }

    //************************************************************
    // Private methods
    //************************************************************

    private void loadRecent() {
        recentIps = new ArrayList<String>();

        // RECENT_IP is first read as one string of space-separated escaped paths; when getString
        // gives null, the key is read as a string list, the form that add, remove and clear write.
        String projPaths = settings.getString("RECENT_IP", null);
        if (projPaths != null) {
            // there may be blank entries in this list:
            int i = 0, maxRecentProjects = getMaxRecent();
            StringTokenizer list = new StringTokenizer(projPaths);
            // i counts tokens read, including those skipped below, so a token that unescapes to
            // empty still uses a slot: with a cap of 5, at most 5 tokens are examined and fewer
            // than 5 paths may be kept.
            while (list.hasMoreTokens() && i++ < maxRecentProjects) {
                String projPath = FileUtils3.unescapePath(list.nextToken());
                if (projPath.isEmpty())
                    continue; // skip blank entries in the list
                recentIps.add(projPath);
            }
        } else {
            recentIps.addAll(settings.getStringList("RECENT_IP", null));
        }

        settings.addListener(new GuiEventListener() {
            @Override
            public void handleGuiEvent(GuiEvent ge) {
                // For event type 245 the event object is taken as the key that changed, and the
                // list is trimmed only when that key is NUM_RECENT_IP.
                if (ge.getType() == 245) {
                    String key = (String)ge.getObject();
                    if (key.equals("NUM_RECENT_IP"))
                        trimRecent();
                }
            }
        });
    }

    /**
     * Keeps the first max entries, the most recent ones: 7 entries with a cap of 5 keep indexes 0
     * to 4. Only the in-memory list changes; settings are rewritten on the next add, remove or
     * clear.
     */
    private void trimRecent() {
        int max = getMaxRecent();
        if (recentIps.size() <= max)
            return;

        // copy list for iteration
        ArrayList<String> list = new ArrayList<String>(recentIps);
        recentIps.clear();
        int i = 0;
        for (Iterator<String> it = list.iterator(); i++ < max;)
            recentIps.add(it.next());
    }

    int getMaxRecent() {
        return ColorScheme.getInstance().getInt("NUM_RECENT_IP", 5);
    }

    public void add(String ip) {
        // Outside GUI mode, or for a null or empty path, nothing is recorded or saved.
        if (!AppEnvironment.isGuiMode() || ip == null || ip.isEmpty())
            return; // GUI mode only.

        int max = getMaxRecent();

        // A duplicate is removed before reinserting at index 0, so each path appears once. Then at
        // most one trailing entry is dropped: 5 entries with a cap of 5 plus a new path drop the
        // oldest.
        if (StringUtils2.containsString(recentIps, ip)) {
            recentIps.remove(ip);
        }
        recentIps.add(0, ip);
        if (recentIps.size() > max) {
            recentIps.remove(recentIps.size() - 1);
        }

        StringBuilder sb = new StringBuilder();
        for (Iterator<String> it = recentIps.iterator(); it.hasNext();) {
            sb.append(FileUtils3.escapePath(it.next()));

            if (it.hasNext())
                sb.append(" ");
        }

        // save to global settings, most recent first
        settings.setStringList("RECENT_IP", recentIps);
        // Each add is written to RECENT_IP as a list and saved right away when saving is enabled.
        settings.saveIfEnabled();
    }

    public void remove(String ip) {
        // Removes the first equal entry, if any, then writes and saves the list in the same way as
        // add.
        recentIps.remove(ip);

        StringBuilder sb = new StringBuilder();
        for (Iterator<String> it = recentIps.iterator(); it.hasNext();) {
            sb.append(FileUtils3.escapePath(it.next()));

            if (it.hasNext())
                sb.append(" ");
        }

        // save to global settings, most recent first
        settings.setStringList("RECENT_IP", recentIps);
        settings.saveIfEnabled();
    }

    /**
     * The empty list is written to RECENT_IP, so the next load finds no entries.
     */
    public void clear() {
        recentIps.clear();
        settings.setStringList("RECENT_IP", recentIps);
        settings.saveIfEnabled();
    }

    /**
     * Returns a list of the recent IP which were still existent when
     * the list is created/accessed.
     */
    public Collection<String> getExistingRecent() {
        // return list of existing IP.
        Collection<String> c = new ArrayList<String>(recentIps);

        // The loop walks a copy so recentIps can be pruned during it. Only local files are
        // checked, so non-local paths are always kept; pruned entries change the in-memory list
        // but are not written to settings here.
        Collection<String> existing = new ArrayList<String>(recentIps.size());
        for (Iterator<String> it = c.iterator(); it.hasNext();) {
            String path = it.next();

            File f = new File(path);
            if (FileUtils3.isLocalFile(f) && (!f.exists() || !f.canRead()))
                recentIps.remove(path); // cleans up the list.
            else
                existing.add(path);
        }

        return existing;
    }

}
