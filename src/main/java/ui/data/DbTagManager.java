/*
 * Wraps the native tag manager reached through dbtagsi: each instance method passes the inherited
 * handle and the given type or names to the matching native call, and StringList arguments are
 * filled or read through their native pointers. The default constructor wraps the global manager
 * without taking ownership, and releaseNative does nothing. Changes are announced through one
 * static dispatcher shared by all instances, using event id 108. setActiveTags announces nothing
 * itself, so such a change reaches listeners only when notifyTagsChanged is called, whereas
 * clearAllActiveTags announces on its own.
 */
package ui.data;

import ui.data.common.OwnedWrapper;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.dbcontext.dbtagsi;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;

public class DbTagManager extends OwnedWrapper {

    /**
     * Tag type ids are read from the native library once, at class initialization.
     */
    public static final int UNKNOWN_TYPE = dbtagsi.get_DBT_UNKNOWN_TYPE();
    public static final int INSTANCE = dbtagsi.get_DBT_INSTANCE();
    public static final int INSTTERM = dbtagsi.get_DBT_INSTTERM();
    public static final int TOPLVL_TERM = dbtagsi.get_DBT_TOPLVL_TERM();
    public static final int NET = dbtagsi.get_DBT_NET();
    /**
     * Static, so a listener added once hears events from every instance.
     */
    static GuiEventDispatcher notifier = new GuiEventDispatcher();

    public static void addListener(GuiEventListener listener) {
        notifier.addListener(listener);
    }

    public static void removeListener(GuiEventListener listener) {
        notifier.removeListener(listener);
    }

    public DbTagManager(long handle0, boolean ownership) {
        super(handle0, ownership);
    }

    public DbTagManager() {
        this(dbtagsi.HADTDbTagMgr_getGlobal(), false);
    }

    @Override
    public void releaseNative() {
        //nothing
    }

    public NameIterator getTagNameIter(int type) {
        return new NameIterator(dbtagsi.HADTDbTagMgr_createTagNameIter(handle, type), this);
    }

    public void getActiveTags(int type, StringList tagNames) {
        dbtagsi.HADTDbTagMgr_getActiveTags(handle, type, tagNames.getPointer());
    }

    public String getTagDescription(int type, String tagName) {
        return dbtagsi.HADTDbTagMgr_getTagDescription(handle, type, tagName);
    }

    public void setActiveTags(int type, StringList tagNames) {
        dbtagsi.HADTDbTagMgr_setActiveTags(handle, type, tagNames.getPointer());
    }

    public void notifyTagsChanged() {
        // 108: tags changed event
        GuiEvent e = new GuiEvent(108, this);
        notifier.dispatch(e);

    }

    public int getTagType(String tagName) {
        return dbtagsi.HADTDbTagMgr_getTagType(handle, tagName);
    }

    public void getActiveTagTypes(StringList tagTypeNames) {
        dbtagsi.HADTDbTagMgr_getActiveTagTypes(handle, tagTypeNames.getPointer());
    }

    public void getRegisteredTagTypes(StringList tagTypeNames) {
        dbtagsi.HADTDbTagMgr_getRegisteredTagTypes(handle, tagTypeNames.getPointer());
    }

    public String getTagTypeName(int tagType) {
        return dbtagsi.HADTDbTagMgr_getTagTypeName(handle, tagType);
    }

    /**
     * Empties the active tag list of every registered tag type that has any active tags, skipping
     * types already empty, and dispatches one change event at the end only if at least one type
     * was cleared.
     */
    public void clearAllActiveTags() {
        StringList registeredTagTypes = new StringList();
        getRegisteredTagTypes(registeredTagTypes);
        boolean mgrChanged = false;

        NameIterator it = registeredTagTypes.nameIterator();
        while (it.hasNext()) {
            String tagTypeName = it.nextName();
            boolean typeChanged = false;
            StringList almostAll = new StringList();
            int type = getTagType(tagTypeName);
            getActiveTags(type, almostAll);

            if (almostAll.size() > 0) {
                StringList nothing = new StringList();
                typeChanged = true;
                // Calls the native setter directly, with the same effect as setActiveTags with the
                // empty list.
                dbtagsi.HADTDbTagMgr_setActiveTags(handle, type, nothing.getPointer());
            }

            if (typeChanged) {
                mgrChanged = true;
            }
        }

        if (mgrChanged) {
            GuiEvent e = new GuiEvent(108, this);
                notifier.dispatch(e);
        }

    }

}
