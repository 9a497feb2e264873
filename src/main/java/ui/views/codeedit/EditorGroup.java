package ui.views.codeedit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.frmwork.ColorScheme;

public enum EditorGroup
{
    CODE_EDITOR_GROUP("CodeEditorGroup"),
    TCL_CONSOLE_GROUP("TclConsoleGroup"),
    WAVEFORM_GROUP("WaveformGroup");

    private String displayName;
    private List<String> recentItems;

    /**
     * Needs the constant name, such as "CODE_EDITOR_GROUP", not the display name. An unknown name
     * throws IllegalArgumentException.
     */
    public static EditorGroup fromName(String name) 
    {
        return Enum.valueOf(EditorGroup.class, name);
    }

    private EditorGroup(String displayName) 
    {
        this(displayName, null);
    }

    /**
     * Constants are built when the enum class loads, so ColorScheme must already be usable at that
     * point.
     */
    private EditorGroup(String displayName, String[] recentItems) 
    {
        this.displayName = displayName;
        setRecentItems(recentItems);
    }

    public void setRecentItems(String[] items)
    {
        if(items == null || items.length == 0)
        {
            int maxItems = ColorScheme.getMaxRecentItems();
            recentItems = new ArrayList<String>(maxItems);
        }
        else
        {
            // copy into a resizable list so items can be added and removed later
            recentItems = new ArrayList<String>(Arrays.asList(items));
        }
    }

    /**
     * An item that is already in the list is not moved to the top. Each call removes at most one
     * item, so the list can exceed the maximum if that maximum is lowered.
     */
    public void addRecentItem(String item)
    {
        if (!recentItems.contains(item))
        {
            // push the file to the top of the recentItems list
            recentItems.add(0, item);

            // remove older items if there are too many
            int maxItems = ColorScheme.getMaxRecentItems();
            if (recentItems.size() > maxItems)
            {
                // remove the last one in the list
                recentItems.remove(recentItems.size() - 1);
            }
        }
    }

    public String[] getRecentItems()
    {
        // Returns a new array each time, so changes to it do not affect the list.
        return recentItems == null ? new String[0] : recentItems.toArray(new String[recentItems.size()]);
    }
}
