package ui.c.j.e.entry;

import java.util.ArrayList;
import java.util.List;

import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.i.i.table.ValueStore;

public class EntryCollection {
    /**
     * This stays null until getItems or addEntry runs. locate and locateByKey read the field
     * directly, so on a fresh collection they throw NullPointerException.
     */
    private List<Entry> entries;
    
    public EntryCollection() {}
    
    public EntryCollection(Object value, List<String> keys) {
        super();
        // This goes through getItems, so the list exists after this constructor.
        addEntry(value, keys);
    }
    
    public List<Entry> getItems() {
        if (entries == null) {
            entries = new ArrayList<Entry>(1);
        }
        
        return entries;
    }
    
    public void addEntry(Object value, List<String> keys) {
        getItems().add(new Entry(value, keys));
    }
   
    /**
     * Returns a Pair2 containing the value of the entry matching the
     * specified object and the adjusted index of the key within it.
     * Falls back to {@link #locateByKey(String)}.
     * 
     * @param obj the object provides the selection
     * @param key the key for the target
     * 
     * @return a Pair2 containing the object provided by the EntryCollection
     * and the adjusted index within the key container
     */
    public Pair2<Object, Integer> locate(Object obj, String key) {
        for (Entry item: entries) {
            if (item.value.equals(obj)) {
                // Key positions start at 0 for ValueStore values and at 1 otherwise. For keys [a,
                // b] and key b, the index is 1 for a ValueStore and 2 for any other value.
                int index = (item.value instanceof ValueStore) ?
                        0 : 1;
                for (String next: item.keys) {
                    if (next.equals(key)) {
                        return new Pair2<Object, Integer>(item.value, index);
                    }
                    
                    index++;
                }
            }
        }
        
        // Desperate search....
        return locateByKey(key);
    }

    /**
     * Returns a Pair2 containing the entry containing a key that matches
     * the specified key and the adjusted index within the key container.<p>
     * 
     * @param key the key used to locate the entry
     * @return a Pair2 containing the entry containing a key that matches
     * the specified key and the adjusted index within the key container
     */
    public Pair2<Object, Integer> locateByKey(String key) {
        for (Entry item: entries) {
            int index = (item.value instanceof ValueStore) ?
                    0 : 1;
            for (String next: item.keys) {
                if (next.equals(key)) {
                    return new Pair2<Object, Integer>(item.value, index);
                }
                
                index++;
            }
        }
        
        // null means no entry holds the key.
        return null;
    }
    
    /**
     * Reports whether this instance has entries.
     * 
     * @return {@code true} if this instance has entries
     */
    public boolean isValid() {
        return !isEmpty();
    }

    public boolean isEmpty() {
        return !CollectionUtils.hasItems(entries);
    }

}
