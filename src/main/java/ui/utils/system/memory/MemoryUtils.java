/*
 * Tracks Java heap use and a separate engine heap size and reacts to memory pressure. Callers
 * invoke checkMemory often; every 1000th call, or any forced call, compares the unavailable share
 * of the maximum heap against 85% and 95%. It then starts background cleanups through
 * scheduleTrashcan and tells registered MemoryListeners about low or critical memory. A repeating
 * ActionTimer built by startMemoryTimer also schedules cleanups when the engine heap grows and at
 * long intervals. All state is static and shared; stopMemoryTimer stops that timer and waits for a
 * running cleanup. The remaining methods read Runtime figures and format them for logs and a
 * memory report.
 */
package ui.utils.system.memory;

import com.jidesoft.swing.JideSwingUtilities;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.lang.management.ThreadMXBean;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import ui.data.common.utils;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.str.STRLog;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.AppEnvironment;
import ui.utils.system.SystemReport;
import ui.utils.timer.ActionTimer;
import ui.utils.time.Clock;
import ui.utils.time.DisplayValue;

public class MemoryUtils {
  /**
   * Counts unforced checkMemory calls; reset to 0 whenever a full check runs.
   */
  private static int checkCounter = 0;
  /**
   * Set on the first critical notification and never cleared in this class, so onCriticalMemory
   * fires at most once per run.
   */
  private static boolean criticalNotified;
  /**
   * Incremented by warning checks that come within 20 seconds of the last recorded cleanup start;
   * set back to 10 after each low-memory notification.
   */
  private static int lowMemoryCount;
  /**
   * True once a synchronous cleanup failed to leave the critical state; any non-critical full
   * check clears it, so the next critical episode tries a cleanup first again.
   */
  private static boolean cleanupDone;
  /**
   * Set only by checkMemory when it actually started a cleanup, whereas lastTimerTrashcanTime is
   * set by every scheduleTrashcan call, started or not.
   */
  private static long lastTrashcanTime;
  private static long lastTimerTrashcanTime;
  private static ArrayList<MemoryListener> listeners = new ArrayList();
  private static final float warnPercent = 85.0F;
  private static final float criticalPercent = 95.0F;
  /**
   * Byte thresholds for logMemoryGrowth; each is raised to 105% of the value that passed it.
   */
  private static long guiThreshold = 3000000L;
  private static long engineThreshold = 152000000L;
  private static long startTime = Clock.nowMillis();
  /**
   * Last engine heap size seen by the timer, in the rounded megabyte units of
   * getEngineHeapRounded.
   */
  private static long lastEngineSize = 400L;
  private static long engineSlack;
  private static ActionTimer memoryTimer;
  private static boolean criticalReached;
  private static final int sampleInterval = 1000;
  private static final long longTrashcanDelay;
  private static final long shortTrashcanDelay;
  private static int sampleCounter;
  private static BackgroundWorker trashcanTask;
  private static Boolean debugEnabled;
  private static Long maxHeapCache;
  private static long peakUsedMemory;

  /**
   * Runs System.gc on a BackgroundWorker at priority 1, yielding first, so the caller doesn't
   * wait.
   */
  public static void runGarbageCollection() {
    (new BackgroundWorker("Garbage Collection") {
      @Override
      public Object doInBackground() {
        Thread.yield();
        MemoryUtils.runGarbageCollector();
        return null;
      }
    }).startWithPriority(1);
  }

  /**
   * Volatile so a flag set on one thread is seen by others without locking.
   */
  private static volatile boolean heavyOperation;

  /** Marks that a memory-heavy operation (such as reading large native data) is running. */
  public static void setHeavyOperation(boolean heavy) {
    heavyOperation = heavy;
  }

  public static boolean isHeavyOperation() {
    return heavyOperation;
  }

  /**
   * Gives back memory after a large structure has been dropped: the garbage collector runs in the
   * background.
   */
  public static void trim() {
    runGarbageCollection();
  }

  public static void runGarbageCollector() {
    System.gc();
  }

  public static void runFinalizationInBackground() {
    (new BackgroundWorker("Run Finalization") {
      @Override
      public Object doInBackground() {
        MemoryUtils.runFinalization();
        return null;
      }
    }).startWithPriority(1);
  }

  public static void runFinalization() {
    System.runFinalization();
  }

  /**
   * Starts a background cleanup unless one is already running or the timer is stopped.
   * Returns whether a cleanup was started.
   */
  public static synchronized boolean scheduleTrashcan() {
    // Updated even when no task starts, so the timer's delays count from the last attempt.
    lastTimerTrashcanTime = Clock.nowMillis();
    // A null memoryTimer means the timer was never created or stopMemoryTimer ran; together with
    // the lock this keeps new tasks from starting after shutdown. done clears the field so a later
    // call can start another task.
    if (trashcanTask == null && memoryTimer != null) {
      trashcanTask = new BackgroundWorker("Trashcan") {
        @Override
        public Object doInBackground() {
          MemoryUtils.trashcanNow();
          return null;
        }

        @Override
        public void done() {
          MemoryUtils.trashcanTask = null;
        }
      };
      trashcanTask.startWithPriority(1);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Runs pending finalizers, then collects, all on the calling thread; the sizes are logged only
   * while STRLog is open, and also printed in debug mode.
   */
  public static void trashcanNow() {
    runFinalization();
    runGarbageCollector();
    if (STRLog.isOpen()) {
      String used = getUsedMemoryText();
      String engine = getEngineHeapSizeText();
      AppEnvironment.logMessage("HMemoryUtils.trashcanNow. Engine heap size: " + engine + ". GUI used memory: " + used + ". Current time: " + Clock.formatNow());
      if (isDebugEnabled()) {
        AppEnvironment.printLine("HMemoryUtils.trashcanNow. Engine heap size: " + engine + ". GUI used memory: " + used + ". Current time: " + Clock.formatNow());
      }
    }

  }

  public static void logMemoryStatus() {
    if (STRLog.isOpen()) {
      String used = getUsedMemoryText();
      String engine = getEngineHeapSizeText();
      AppEnvironment.logMessage("Engine heap size: " + engine + ". GUI used memory: " + used + ". Current time: " + Clock.formatNow());
      if (isDebugEnabled()) {
        AppEnvironment.printLine("Engine heap size: " + engine + ". GUI used memory: " + used + ". Current time: " + Clock.formatNow());
      }
    }

  }

  /** Runs the garbage collector until a fresh, unreferenced object has been collected. */
  public static void gcUntilCollected() {
    Object object = new Object();
    WeakReference ref = new WeakReference(object);

    // The loop nulls the only strong reference first, then calls System.gc until the weak
    // reference is cleared; there is no iteration limit.
    for(object = null; ref.get() != null; System.gc()) {
      ;
    }

  }

  public static void startGcWatcher() {
    (new MemoryUtils.GcWatcher()).start();
  }

  public static void gcAndPrintFreeMemory() {
    JideSwingUtilities.runGCAndPrintFreeMemory();
  }

  public static long getTotalMemory() {
    return ToolUtils.runtime.totalMemory();
  }

  /**
   * The maximum heap is fixed for the JVM's life, so the first Runtime value is cached.
   */
  public static long getMaxMemory() {
    if (maxHeapCache == null) {
      maxHeapCache = ToolUtils.runtime.maxMemory();
    }

    return maxHeapCache;
  }

  public static long getFreeMemory() {
    return ToolUtils.runtime.freeMemory();
  }

  /**
   * Committed heap minus its free part, in bytes.
   */
  public static long getUsedMemory() {
    return getTotalMemory() - getFreeMemory();
  }

  public static long getUsedMemoryRounded() {
    return ToolUtils.toMegabytes(getUsedMemory());
  }

  public static String getUsedMemoryText() {
    return ToolUtils.formatMegabytes(getUsedMemory(), true);
  }

  public static long getPeakUsedMemory() {
    return peakUsedMemory;
  }

  public static long getPeakUsedMemoryRounded() {
    return ToolUtils.toMegabytes(getPeakUsedMemory());
  }

  public static String getPeakUsedMemoryText() {
    return ToolUtils.formatMegabytes(getPeakUsedMemory(), true);
  }

  /**
   * Committed heap as a share of the maximum: 512 MB committed of 2048 MB max gives 25.
   */
  public static float getUsedMemoryPercent() {
    return (float)getTotalMemory() / (float)getMaxMemory() * 100.0F;
  }

  /** Percentage of the maximum heap that is not available. */
  public static float getFreeMemoryPercent() {
    return 100.0F - getAvailableMemoryPercent();
  }

  public static String getFreeMemoryPercentText() {
    return StringUtils2.formatPercent(getFreeMemoryPercent()) + "%";
  }

  /**
   * Free space inside the committed heap plus the part not committed yet: free 100 MB, total 600
   * MB and max 1000 MB give 100 + 400 = 500 MB, which getAvailableMemoryPercent turns into 50 and
   * getFreeMemoryPercent into 50.
   */
  public static long getAvailableMemory() {
    return getFreeMemory() + (getMaxMemory() - getTotalMemory());
  }

  public static float getAvailableMemoryPercent() {
    return (float)getAvailableMemory() * 100.0F / (float)getMaxMemory();
  }

  /**
   * Integer division truncates each figure, and used is derived from the truncated total and free;
   * the output order is used / total / max.
   */
  public static String getMemorySummaryKb() {
    long total = ToolUtils.runtime.totalMemory() / 1024L;
    long free = ToolUtils.runtime.freeMemory() / 1024L;
    long max = ToolUtils.runtime.maxMemory() / 1024L;
    long used = total - free;
    return "Memory: " + used + "k / " + total + "k / " + max + "k";
  }

  public static String getMemorySummaryMb() {
    long total = ToolUtils.runtime.totalMemory() / 1048576L;
    long free = ToolUtils.runtime.freeMemory() / 1048576L;
    long max = ToolUtils.runtime.maxMemory() / 1048576L;
    long used = total - free;
    return "Memory: " + used + " MB / " + total + " MB / " + max + " MB";
  }

  /**
   * Engine heap size in bytes from utils.MemUtils_getHeapSize, separate from the Java Runtime
   * figures.
   */
  public static long getEngineHeapSize() {
    return utils.MemUtils_getHeapSize();
  }

  public static String getEngineHeapText() {
    long heapSize = utils.MemUtils_getHeapSize();
    return StringUtils2.formatSize(Long.valueOf(heapSize));
  }

  public static long getEngineHeapRounded() {
    return ToolUtils.toMegabytes(getEngineHeapSize());
  }

  public static String getEngineHeapSizeText() {
    return ToolUtils.formatMegabytes(getEngineHeapSize(), true);
  }

  public static String buildMemoryReport() {
    STRLog.logLine("/*", false, false);
    StringBuilder text = new StringBuilder();
    appendLine("", (StringBuilder)null);
    appendLine("=========================================================================================", (StringBuilder)null);
    appendLine(SystemReport.describeHost(false, false), text);
    appendLine("The amount of used memory by Vivado GUI: " + ToolUtils.formatMegabytes(getUsedMemory(), true), text);
    // getFreeMemoryPercentText is 100 minus the available percentage, the same figure the pressure
    // checks use.
    appendLine("The % of memory used by Vivado GUI: " + getFreeMemoryPercentText(), text);
    appendLine("The amount of available memory (free memory plus never allocated memory): " + ToolUtils.formatMegabytes(getAvailableMemory(), true), text);
    appendLine("The % of available memory (free memory plus never allocated memory): " + StringUtils2.formatPercent(getAvailableMemoryPercent()) + "%", text);
    appendLine("Maximum (-Xmx) amount of memory that the JVM will attempt to use: " + ToolUtils.formatMegabytes(getMaxMemory(), true), text);
    appendLine("", text);
    appendLine("Engine heap size: " + getEngineHeapSizeText(), text);
    appendLine("", text);
    ThreadMXBean thread = ManagementFactory.getThreadMXBean();
    // The format's %n already ends the line, so log=false adds no second newline to text.
    appendLineWithNewline(String.format("Current thread count: %d%n", thread.getThreadCount()), false, text);
    appendLineWithNewline(String.format("Peak thread count: %d%n", thread.getPeakThreadCount()), false, text);
    appendLine("", (StringBuilder)null);
    appendLine(SystemReport.describeEnvironment(true, false), text);
    appendLine("", (StringBuilder)null);
    appendLine("", (StringBuilder)null);
    Iterator<MemoryPoolMXBean> iterator = ManagementFactory.getMemoryPoolMXBeans().iterator();

    // Peak usage, not current usage, for every memory pool the JVM reports.
    while(iterator.hasNext()) {
      MemoryPoolMXBean memory = iterator.next();
      MemoryUsage usage = memory.getPeakUsage();
      appendLine(String.format("Peak '%s' memory used: %s", memory.getName().toLowerCase(), ToolUtils.formatMegabytes(usage.getUsed(), true)), text);
      appendLine(String.format("Peak '%s' memory reserved: %s", memory.getName().toLowerCase(), ToolUtils.formatMegabytes(usage.getCommitted(), true)), text);
    }

    appendLine("=========================================================================================", (StringBuilder)null);
    appendLine("", (StringBuilder)null);
    STRLog.logLine("*/", true, true);
    String s = text.toString();
    return s;
  }

  /**
   * text may be null; the line is then only printed and logged.
   */
  private static void appendLine(String line, StringBuilder text) {
    if (text != null) {
      text.append(line);
      text.append("\n");
    }

    AppEnvironment.printAndLog(line, true, true, true);
  }

  /**
   * Unlike appendLine, text must not be null; log decides both the appended newline and the third
   * printAndLog argument.
   */
  private static void appendLineWithNewline(String line, boolean log, StringBuilder text) {
    text.append(line);
    if (log) {
      text.append("\n");
    }

    AppEnvironment.printAndLog(line, true, log, true);
  }

  /**
   * Allocates up to 128 arrays of 2,000,000,000 bytes from the last slot down until the heap runs
   * out; the OutOfMemoryError is swallowed, and the arrays, unreachable once the block ends, are
   * collected by the following call.
   */
  public static void triggerOutOfMemory() {
    try {
      byte[][] b = new byte[128][];

      for(int i = b.length; i-- != 0; b[i] = new byte[2000000000]) {
        ;
      }
    } catch (OutOfMemoryError e) {
      ;
    }

    runGarbageCollector();
  }

  /**
   * Checks the memory state on every 1000th call, or always when forced, and notifies
   * the listeners on low or critical memory. Returns whether memory is critical.
   */
  public static boolean checkMemory(boolean force) {
    // Unforced calls do real work only when the counter reaches a multiple of 1000, that is, on
    // the 1000th call after the last full check.
    if (!force && ++checkCounter % 1000 != 0) {
      return false;
    } else {
      checkCounter = 0;
      // Peak used memory is sampled only here, so it can lag behind the true peak between full
      // checks.
      peakUsedMemory = Math.max(peakUsedMemory, getUsedMemory());
      if (MemoryUtils.MemoryPressure.isMemoryCritical()) {
        // On the critical path a synchronous cleanup comes first; if memory is still critical,
        // cleanupDone is set and the forced recursive call reaches the notify branch. If the
        // cleanup helped, nothing is reported.
        if (!cleanupDone) {
          trashcanNow();
          if (MemoryUtils.MemoryPressure.isMemoryCritical()) {
            cleanupDone = true;
            checkMemory(true);
          }
        } else if (!criticalNotified) {
          criticalNotified = true;
          criticalReached = true;
          Iterator<MemoryListener> iterator = listeners.iterator();

          while(iterator.hasNext()) {
            MemoryListener listener = iterator.next();
            listener.onCriticalMemory();
          }
        }
      } else if (MemoryUtils.MemoryPressure.isMemoryWarning()) {
        // At most one cleanup per 20 seconds records lastTrashcanTime; within that window a
        // cleanup is still requested, but the call also counts as low memory. The 11th such call
        // notifies onLowMemory and sets the count back to 10, so each later one notifies again.
        if (Clock.nowMillis() - lastTrashcanTime > 20000L) {
          boolean res = scheduleTrashcan();
          if (res) {
            lastTrashcanTime = Clock.nowMillis();
          }
        } else {
          scheduleTrashcan();
          ++lowMemoryCount;
          if (lowMemoryCount > 10) {
            Iterator<MemoryListener> iterator = listeners.iterator();

            while(iterator.hasNext()) {
              MemoryListener listener = iterator.next();
              listener.onLowMemory();
            }

            lowMemoryCount = 10;
          }
        }

        cleanupDone = false;
      } else {
        cleanupDone = false;
      }

      // In debug mode growth is logged on every full check; otherwise on every 5th, which is 5000
      // unforced calls apart.
      if (isDebugEnabled()) {
        logMemoryGrowth(true);
      } else {
        ++sampleCounter;
        if (sampleCounter % 5 == 0) {
          logMemoryGrowth(false);
          sampleCounter = 0;
        }
      }

      // Recomputed rather than remembered, since the cleanups above may have changed the state.
      return MemoryUtils.MemoryPressure.isMemoryCritical();
    }
  }

  /** Logs GUI and engine memory once each has grown past its threshold, then raises the threshold by 5%. */
  public static void logMemoryGrowth(boolean logOnly) {
    boolean logged = false;
    String runningTime = null;
    DisplayValue dv = null;
    long memory = getUsedMemory();
    // Example: with the GUI threshold at 3,000,000 and 100,000,000 bytes used, the line shows
    // +97000kb and the threshold becomes 105,000,000, so the next line needs more than 5% further
    // growth. When logOnly is true the line is also printed.
    if (memory > guiThreshold) {
      dv = new DisplayValue((Clock.nowMillis() - startTime) / 1000L);
      runningTime = dv.toString();
      AppEnvironment.logAndPrint("[GUI Memory]: " + ToolUtils.formatMegabytes(memory, true) + " (+" + (memory - guiThreshold) / 1000L + "kb) [" + runningTime + "]", false, false);
      if (logOnly) {
        AppEnvironment.printLine("[GUI Memory]: " + ToolUtils.formatMegabytes(memory, true) + " (+" + (memory - guiThreshold) / 1000L + "kb) [" + runningTime + "]");
      }

      guiThreshold = (long)((double)memory * 1.05D);
      logged = true;
    }

    // The engine figure is tested the same way against its own threshold, which starts at
    // 152,000,000 bytes.
    memory = getEngineHeapSize();
    if (memory > engineThreshold) {
      dv = new DisplayValue((Clock.nowMillis() - startTime) / 1000L);
      long val = memory;
      runningTime = dv.toString();
      AppEnvironment.logAndPrint("[Engine Memory]: " + ToolUtils.formatMegabytes(memory, true) + " (+" + (memory - engineThreshold) / 1000L + "kb) [" + runningTime + "]", false, false);
      if (logOnly) {
        AppEnvironment.printLine("[Engine Memory]: " + ToolUtils.formatMegabytes(memory, true) + " (+" + (memory - engineThreshold) / 1000L + "kb) [" + runningTime + "]");
      }

      engineThreshold = (long)((double) val * 1.05D);
      logged = true;
    }

    if (logOnly && logged) {
      AppEnvironment.printLine("=====================================================================");
    }

  }

  public static boolean isCriticalReached() {
    return criticalReached;
  }

  public static void addListener(MemoryListener l) {
    listeners.add(l);
  }

  public static void removeListener(MemoryListener l) {
    listeners.remove(l);
  }

  public static void startMemoryTimer() {
    memoryTimer = new ActionTimer(5000, true, "HMemoryUtils Timer") {
      @Override
      public void timerActionPerformed() {
        // Returns at once after stopMemoryTimer has cleared the field.
        if (memoryTimer != null) {
          long engineSize = MemoryUtils.getEngineHeapRounded();
          // Growth beyond the last size plus engineSlack, the 20,000,000 bytes converted by
          // toMegabytes, records the new size, so the next trigger needs another slack's worth of
          // growth. A cleanup then starts only if 15 seconds have passed since the last attempt.
          if (engineSize > MemoryUtils.lastEngineSize + MemoryUtils.engineSlack) {
            if (MemoryUtils.isDebugEnabled()) {
              DisplayValue dv = new DisplayValue((Clock.nowMillis() - MemoryUtils.startTime) / 1000L);
              String runningTime = dv.toString();
              AppEnvironment.printLine("=====================================================================");
              AppEnvironment.printLine("GUI memory: " + MemoryUtils.getUsedMemoryText());
              AppEnvironment.printLine("Engine heap size: " + MemoryUtils.getEngineHeapSizeText() + " [" + runningTime + "] [" + Clock.formatNow() + "]");
              AppEnvironment.printLine("=====================================================================");
            }

            MemoryUtils.lastEngineSize = engineSize;
            if (Clock.nowMillis() - MemoryUtils.lastTimerTrashcanTime > MemoryUtils.shortTrashcanDelay) {
              MemoryUtils.scheduleTrashcan();
            }
          }

          // Independently of growth, a cleanup is attempted once 30 minutes have passed since the
          // last attempt.
          if (Clock.nowMillis() - MemoryUtils.lastTimerTrashcanTime > MemoryUtils.longTrashcanDelay) {
            MemoryUtils.scheduleTrashcan();
          }

        }
      }
    };
  }

  public static boolean isCriticalNotified() {
    return criticalNotified;
  }

  public static boolean isLowMemoryExceeded() {
    return lowMemoryCount > 10;
  }

  /**
   * Synchronized with scheduleTrashcan: once memoryTimer is null no new task starts, and a running
   * one is joined, so no cleanup is in progress on return.
   */
  public static synchronized void stopMemoryTimer() {
    if (memoryTimer != null) {
      memoryTimer.setRepeats(false);
      memoryTimer.stop();
      memoryTimer = null;
    }

    if (trashcanTask != null) {
      trashcanTask.joinThread();
    }

    trashcanTask = null;
  }

  /**
   * Stops the timer first so no background cleanup overlaps the final synchronous one.
   */
  public static void cleanup() {
    stopMemoryTimer();
    trashcanNow();
  }

  /**
   * Read once from AppEnvironment and cached.
   */
  private static boolean isDebugEnabled() {
    if (debugEnabled == null) {
      debugEnabled = AppEnvironment.isMemoryDebugEnabled();
    }

    return debugEnabled;
  }

  static {
    // engineSlack is in toMegabytes units to match getEngineHeapRounded; the two delays are 30
    // minutes and 15 seconds in milliseconds.
    engineSlack = ToolUtils.toMegabytes(20000000L);
    longTrashcanDelay = TimeUnit.MINUTES.toMillis(30L);
    shortTrashcanDelay = TimeUnit.SECONDS.toMillis(15L);
    sampleCounter = 0;
    trashcanTask = null;
    debugEnabled = null;
    maxHeapCache = null;
    peakUsedMemory = 0L;
  }

  /** Keeps creating objects with blocking finalizers until memory becomes critical. */
  private static class GcWatcher extends Thread {
    @Override
    public void run() {
      boolean criticalMemoryReached;
      do {
        // checkMemory(false) counts the call, so memory is actually tested on every 1000th object;
        // the loop ends when that call returns true.
        criticalMemoryReached = false;
        new MemoryUtils.FinalizerBlocker();
      } while(!MemoryUtils.checkMemory(criticalMemoryReached));

    }
  }

  /** Its finalizer never returns, so the finalizer thread stays blocked. */
  private static class FinalizerBlocker {
    /**
     * Once the finalizer thread picks one of these up it never returns, so later finalizable
     * objects wait in the queue and their memory is not reclaimed.
     */
    @Override
    protected void finalize() {
      while(true) {
        Thread.yield();
      }
    }
  }

  /**
   * Both tests use getFreeMemoryPercent, the unavailable share of the maximum heap: warning covers
   * above 85 up to 95, critical anything above 95.
   */
  private static class MemoryPressure {
    private static boolean isMemoryWarning() {
      return MemoryUtils.getFreeMemoryPercent() > 85.0F && !isMemoryCritical();
    }

    private static boolean isMemoryCritical() {
      return MemoryUtils.getFreeMemoryPercent() > 95.0F;
    }
  }

  /**
   * Callbacks run on whichever thread called checkMemory, in the order the listeners were added;
   * onLowMemory can fire repeatedly, onCriticalMemory only once.
   */
  public interface MemoryListener {
    void onLowMemory();

    void onCriticalMemory();
  }
}
