package ui.data.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import ui.utils.AppEnvironment;
import ui.utils.collections.CollectionUtils;
import ui.utils.timer.ActionTimer;
import ui.utils.time.Clock;

/** Keeps newly created owned wrappers referenced for at least MIN_AGE_MS, so that
    their native objects are not deleted by garbage collection right away.
**/
public class DelayedDeleter
{
  /* Min age of objects before they're released. */
  private static final int MIN_AGE_MS = 1000;

  /**
   * This is the size of a circular buffer. head==tail means empty, and tail wraps to 0 when it
   * reaches the end.
   */
  private static final int CAPACITY = 10000;

  /** When the queue has more than this many objects, check for duplicates. */
  private static final int CLEANUP_THRESHOLD = 1500;

  /** when looking for duplicates, we'll only consider objects that occur more than
      this limit. */
  private static final int MIN_CLEANUP_COUNT = 1000;

  /**
   * timestamps[i] is the time objects[i] was queued. Holding the object here keeps it reachable,
   * so it cannot be finalized while it is still young.
   */
  private static Long[] timestamps = new Long[CAPACITY];
  private static OwnedWrapper[] objects = new OwnedWrapper[CAPACITY];
  private static int tail = 0;
  private static int head = 0;

  private static ActionTimer timer = null;
  private static boolean cleanedUp = false;

  /* Keep track of the deepest queue and the most frequent object types. */
  private static int peakCount = 0;
  private static HashMap<String, Integer> duplicateCounts = new HashMap<String, Integer>();

  /**
   * Appends at tail. After cleanup() has run, the arrays are null and tracking becomes a no-op.
   */
  public static synchronized void track( OwnedWrapper object)
  {
    /* Create timer on first use. */
    if (timer == null && !cleanedUp)
      startTimer();

    if (objects == null)
      return;

    timestamps[tail] = Clock.currentTimeMillis();
    objects[tail] = object;
    ++ tail;
    // Wraps the tail to 0. Entries stay in timestamp order, which the expiry scans rely on.
    if (tail == objects.length)
      tail = 0;
    if (tail == head)
      grow();

    peakCount = Math.max( peakCount, getCount());
  }

  public static int getPeakCount() { return peakCount; }

  public static String getDuplicateSummary()
  {
   if (!CollectionUtils.isNotEmpty( duplicateCounts))
     return "";
   StringBuilder result = new StringBuilder();
   for (String key : duplicateCounts.keySet())
     result.append( key + " (" + duplicateCounts.get( key) + "), ");
   String d = result.toString();
   if (d.endsWith( ", "))
     d = d.substring( 0, d.length() - 2);
   return d;
  }

  public static ArrayList<Long> toPointers( Collection< ? extends NativeWrapper> all)
  {
    ArrayList<Long> result = new ArrayList<Long>( all.size());
    for (NativeWrapper wrapper : all)
      result.add( wrapper.getPointer());
    return result;
  }


  /** Clean up and stop timer. */
  public static synchronized void cleanup()
  {
    // The flag makes any timer tick that is already pending return without touching the arrays
    // that are nulled below.
    cleanedUp = true;

    if (timer != null)
    {
      timer.setRepeats( false);
      timer.stop();
    }

    if (duplicateCounts != null)
      duplicateCounts.clear();

    timer = null;
    duplicateCounts = null;
    timestamps = null;
    objects = null;
  }

  private static void startTimer()
  {
    // The timer repeats every MIN_AGE_MS, so an object stays queued for between one and two
    // intervals.
    timer = new ActionTimer( MIN_AGE_MS, true, "WrapperUtils Delayed Delete Timer")
    {
      @Override
      public void timerActionPerformed()
      {
        if (isCleanedUp())
          return;
        cleanupExpired();
      }
    };
  }

  private static synchronized void cleanupExpired()
  {
    /* Nothing queued? */
    if (head == tail)
      return;

    // One "now" is used for the whole pass. Because entries are in time order, each scan stops at
    // the first entry that is too young.
    long now = Clock.currentTimeMillis();

    /* Wrapped? */
    if (head > tail)
    {
      /* Scan from head to end. */
      for (int i = head; i < timestamps.length; ++ i)
      {
        if (now - timestamps[i] < MIN_AGE_MS)
          break;
        // Dropping the reference lets the wrapper be collected and its native object released by
        // finalize.
        objects[i] = null;
        ++ head;
      }
    }

    /* Wrap to zero? */
    if (head >= timestamps.length)
      head = 0;

    /* Not wrapped? */
    if (head < tail)
    {
      /* Scan from head to tail. */
      for (int i = head; i < tail; ++ i)
      {
        // This second scan covers the unwrapped case, and also the part from 0 to tail after the
        // first scan has wrapped head to 0.
        if (now - timestamps[i] < MIN_AGE_MS)
          break;
        objects[i] = null;
        ++ head;
      }
    }

    // The duplicate report only runs while the queue stays above 1500 entries after expiry.
    if (getCount() > CLEANUP_THRESHOLD)
      reportDuplicates();
  }

  private static synchronized int getCount()
  {
    if (head <= tail)
      return tail - head;
    // In the wrapped case the count is the slots from head to the end plus those before tail. For
    // example, head 9990 and tail 5 give 10 + 5 = 15.
    return (timestamps.length - head) + tail;
  }

  private static synchronized void reportDuplicates()
  {
    // Duplicate statistics are collected only in Tcl or batch mode.
    if (!AppEnvironment.isTclOrBatch())
      return;

    if (getCount() < MIN_CLEANUP_COUNT)
      return;

    /* We need a hash in which to keep track of the number of objects per type name. */
    HashMap<String, Integer> counts = new HashMap<String, Integer>();
    // Every non-null slot is counted by simple class name, not only the live range from head to
    // tail.
    for (OwnedWrapper object : objects)
    {
      if (object == null)
        continue;
      String className = object.getDisplayName3( false);
      Integer count = counts.get( className);
      if (count == null)
        counts.put( className, 1);
      else
        counts.put( className, count + 1);
    }

    /* Scan to find the largest counts. */
    for (String className : counts.keySet())
    {
      int count = counts.get( className);
      // Only types with more than 1000 queued objects are kept, and each keeps the highest count
      // seen so far.
      if (count > MIN_CLEANUP_COUNT)
      {
        if (duplicateCounts.containsKey( className))
        {
          if (count > duplicateCounts.get( className))
            duplicateCounts.put( className, count);
        }
        else
          duplicateCounts.put( className, count);
      }
    }
  }

  private static synchronized boolean isCleanedUp()
  {
    return cleanedUp;
  }

  /** Doubles a full buffer, keeping entries in time order from index 0. */
  private static void grow()
  {
    int n = objects.length;
    Long[] newTimestamps = new Long[n * 2];
    OwnedWrapper[] newObjects = new OwnedWrapper[n * 2];
    for (int i = 0; i < n; ++ i)
    {
      newTimestamps[i] = timestamps[(head + i) % n];
      newObjects[i] = objects[(head + i) % n];
    }
    timestamps = newTimestamps;
    objects = newObjects;
    head = 0;
    tail = n;
  }

}
