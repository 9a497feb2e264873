/*
 * Keeps message counts by severity, keyed by location and design module, in two maps: regular
 * counts and transient ones. increment updates either map without notifying, so callers call
 * fireChanged when done, while reset, remove and clear notify the listener themselves. total reads
 * only the regular map; get reads the regular entry first and a transient one only when the key
 * has no regular entry.
 */
package ui.views.messages2;

import java.util.HashMap;

public class MessageCounter {
  /**
   * Each array holds one slot per bit of the all mask, and a severity's slot is the position of
   * its single mask bit.
   */
  private HashMap<String, int[]> counts = new HashMap<String, int[]>();
  private CountListener listener;
  private HashMap<String, int[]> transientCounts = new HashMap<String, int[]>();
  
  
  public interface CountListener {
    void onChanged();
  }
  
  
  public MessageCounter(CountListener listener) {
    this.listener = listener;
  }
  
  
  public boolean reset(String location, String designModuleName) {
    // Replaces the entry with zeros and leaves transient counts untouched; the listener hears only
    // when an existing entry was replaced, not when one is created.
    boolean oldItem = counts.put(makeKey(location, designModuleName), new int[getSize()]) != null;
    if (oldItem && listener != null)
      listener.onChanged();
    return oldItem;
  }
  
  
  public void increment(String location, String designModuleName, MessageSeverity severity, boolean transientCount) {
    String key = makeKey(location, designModuleName);
    HashMap map = transientCount ? transientCounts : counts;
    int[] newItem = (int[]) map.get(key);
    // A missing key gets a zeroed array first, so the first increment leaves that slot at 1.
    if (newItem == null) {
      map.put(key, new int[getSize()]);
      ((int[]) map.get(key))[indexOf(severity)]++;
    } else
      newItem[indexOf(severity)]++;
  }
  
  
  public void fireChanged() {
    if (listener != null)
      listener.onChanged();
  }
  
  
  public boolean remove(String location, String designModuleName) {
    // Removing the key from both maps keeps get from falling back to a stale transient entry; the
    // result is true if either map held the key.
    int[] newItem = counts.remove(makeKey(location, designModuleName));
    if (newItem == null) {
      newItem = transientCounts.remove(makeKey(location, designModuleName));
    } else {
        transientCounts.remove(makeKey(location, designModuleName));
    }
    if (newItem != null && listener != null)
      listener.onChanged();
    return newItem != null;
  }
  
  
  private int getSize() {
      return Integer.bitCount(MessageSeverity.all.getMask());
  }
  
  
  private int indexOf(MessageSeverity severity) {
      // Relies on a single-bit mask: a mask of binary 100 gives slot 2.
      return Integer.numberOfTrailingZeros(severity.getMask());
  }
  
  
  private String makeKey(String location, String designModuleName) {
    return location + "_" + designModuleName;
  }
  
  
  public int total(MessageSeverity severity) {
    int total = 0;
    
    for (int[] values : counts.values())
      total += values[indexOf(severity)];
    return total;
  }
  
  
  public int get(String location, String designModuleName, MessageSeverity severity) {
    String key = makeKey(location, designModuleName);
    
    int[] code = counts.get(key);
    if (code == null)
      code = transientCounts.get(key);
    return code != null ? code[indexOf(severity)] : 0;
  }
  
  
  public void clear() {
    counts.clear();
    transientCounts.clear();
    if (listener != null)
      listener.onChanged();
  }
}
