package ui.c.j.e.panel;

import ui.c.j.e.entry.EntryCollection;

/**
 * Looks up EntryCollection values by key. containsKey tests one string, and containsAny tests a
 * varargs list. getSecondaryEntries may have nothing to return, per its contract. accept hands a
 * collection to this instance.
 */
public interface ValueProvider2 {

    /**
     * Provides all the EntryCollection associated with this instance.
     * 
     * @return all the EntryCollection associated with this instance
     */
    public EntryCollection getEntries();
    
    /**
     * Provides the secondary EntryCollection of this instance, if any.
     * 
     * @return the secondary EntryCollection of this instance, if any
     */
    public EntryCollection getSecondaryEntries();
    
    /**
     * Reports whether one or more entries are currently selected.
     * 
     * @return {@code true} if one or more entries are currently selected
     */
    public boolean hasSelection();
    
    /**
     * Accepts the EntryCollection associated with this instance for use.
     * 
     * @param entries the EntryCollection to accept
     */
    public void accept(EntryCollection entries);

    /** Sets the entries; the same as {@link #accept(EntryCollection)}. */
    public default void setEntries(EntryCollection entries) {
        accept(entries);
    }
    
    /**
     * Returns whether any of the keys in this instance matches the
     * specified value.
     * 
     * @param value the value
     * @return {@code true} if any of the keys in this instance matches the
     * specified value
     */
    public boolean containsKey(String value);
    
    /**
     * Returns whether any of the specified keys are in this instance's
     * EntryCollection.
     * 
     * @param keys the keys
     * @return {@code true} if any of the specified keys are in this 
     * instance's EntryCollection
     */
    public boolean containsAny(String... keys);
}
