/*
 * Holds one value together with a list of string keys, and finds the first entry in a list whose
 * value equals a given one by a linear scan.
 */
package ui.c.j.e.entry;

import java.util.ArrayList;
import java.util.List;

public class Entry {
    public Object value;
    public List<String> keys = new ArrayList<String>();
    
    public Entry(Object value, String key) {
        this.value = value;
        keys.add(key);
    }

    public Entry(Object value, List<String> keys) {
        this.value = value;
        this.keys = keys;
    }

    /**
     * Skips keys already present; the list constructor keeps the caller's list itself, along with
     * any duplicates in it.
     */
    public void addKey(String key) {
        if (!keys.contains(key)) {
            keys.add(key);
        }
    }
    
    public Object getValue() {
        return value;
    }
    
    public List<String> getKeys() {
        return keys;
    }
    
    public boolean hasKey(String key) {
        return keys.contains(key);
    }
    
    /**
     * Returns the first item whose value equals entry's value, or null; a null value in entry
     * throws a NullPointerException.
     */
    public static Entry findEntry(List<Entry> list, Entry entry) {
       
        for (Entry item: list) {
            if (entry.getValue().equals(item.getValue())) {
                return item;
            }
        }
        
        return null;
    }
    
    public static Entry findByValue(List<Entry> list, Object value) {
        for (Entry item: list) {
            if (item.getValue().equals(value)) {
                return item;
            }
        }
        
        return null;
    }
}
