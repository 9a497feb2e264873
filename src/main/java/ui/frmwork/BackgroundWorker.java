package ui.frmwork;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;

/** Background worker that runs its work on its own thread, calls done() on the
 * event dispatch thread afterwards, and keeps class-wide information on all workers.
 */
public abstract class BackgroundWorker {

  private boolean cancelled;
  /** Set once done() has returned on the dispatch thread. */
  private volatile boolean finished;
  private Object value;

  /** All created workers; the running count of counted workers is checked via isAnyRunning(). */
  private static final ArrayList<BackgroundWorker> workers = new ArrayList<BackgroundWorker>();
  /**
   * Changed only for workers whose isCounted() is true.
   */
  private static AtomicInteger runningCount = new AtomicInteger(0);
  /**
   * Filled only through addActive(). The constructor adds to workers, not here.
   */
  private static final HashSet<BackgroundWorker> activeSet = new HashSet<BackgroundWorker>(3);

  /**
   * Holds the worker thread; cleared once the work has finished or the worker is stopped.
   */
  private ThreadHolder threadHolder;
  private static class ThreadHolder {
    private Thread thread;

    private ThreadHolder(Thread thread) {
      this.thread = thread;
    }

    /** Synchronized because the thread may be read and cleared concurrently */
    synchronized Thread getThread() {
      return thread;
    }

    synchronized void clear() {
      thread = null;
    }
  }

  public BackgroundWorker() {
    // "Rodin" has 5 characters, which is not more than 5, so no " Thread" suffix is added.
    this("Rodin");
  }

  public BackgroundWorker(String thread_name) {
    // The thread is created but not started. Call start().
    init(thread_name, -1  /* priority */);
  }

  public BackgroundWorker(String thread_name, boolean start) {
    init(thread_name, -1  /* priority */);
    if (start) {
      this.start();
    }
  }
  /**
   * Constructor used for setting priority correctly
   */
  public BackgroundWorker(String thread_name, int priority) {
    // A priority of -1 keeps the thread's default priority.
    init(thread_name, priority);
  }
  public synchronized Object getValue() {
    return value;
  }
  private synchronized void setValue(Object value) {
    this.value = value;
  }
  public Thread getThread() {
    return threadHolder.getThread();
  }
  /** The actual call back that does the work.*/
  public abstract Object doInBackground();

  /** The callback that occurs after the completion of the work */
  public void done() {
  }

  /**
   * Cancels the worker thread
   * @param wait_for_thread if true then wait for the thread to finish
   */
  public void cancel(boolean wait_for_thread) {
    // When wait_for_thread is false, the thread is only interrupted and not awaited.
    stopThread(wait_for_thread, 10000);
  }

  /**
   * Cancels the worker thread without waiting for it to finish.
   */
  public void cancel() {
    cancel(false);
  }
  /** Called by cancel() */
  public void stopThread(boolean waitForThread, long waitMillis) {
    cancelled = true;
    Thread t = threadHolder.getThread();
    if (t != null && isInterruptible()) {
      t.interrupt();
    }
    if (waitForThread) {
      joinThreadTimeout(waitMillis);
      if (isThreadAlive()) {
        AppEnvironment.log(getName() + " thread is still running after join(" + waitMillis + ")");
      }
    }
    // Always cleared, even if the thread is still alive. After this, get() returns at once,
    // start() does nothing and isCancelled() relies on the flag alone.
    threadHolder.clear();
  }
  /** May hang if the thread never finishes */
  public void joinThread() {
    Thread t = threadHolder.getThread();
    if (t != null) {
      try {
        t.join(0);
      } catch (InterruptedException e) {}
    }
  }
  /** Waits up to the given time for the thread to finish
   * @param wait milliseconds to wait
   */
  public void joinThreadTimeout(long wait) {
    Thread t = threadHolder.getThread();
    if (t != null) {
      try {
        t.join(wait);
      } catch (InterruptedException e) {}
    }
  }

  /**
   * Cancels the worker and waits for its thread to stop
   */
  public void cancelWorker() {
    this.cancel(true);
  }
  /**
   * Waits until the run clears the holder, then returns the stored value. An interrupt restores
   * the interrupt flag and returns null.
   */
  public Object get() {
    while (true) {
      Thread t = threadHolder.getThread();
      if (t == null) {
        return getValue();
      }
      try {
        t.join();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return null;
      }
    }
  }
  /**
   * Called by the constructor
   * @param thread_name  name of thread to show up when doing debugging
   */
  private void init(String thread_name, int priority) {
    if (thread_name == null) {
      thread_name = "";
    }
    if (StringUtils2.isNotEmpty(thread_name)) {
      // For example, "Export" becomes "Export Thread". "Rodin" and "MyThreadPool" keep their
      // names.
      if (thread_name.length() > 5 && !thread_name.toLowerCase().contains("thread")) {
        thread_name += " Thread";
      }
    }
    cancelled = false;
    Runnable doneRunnable = new Runnable() {
      public void run() {
        // Unregistered before done() runs, so done() sees this worker gone from the workers list.
        unregisterActive();
        done();
        finished = true;
      }
    };
    Runnable runnable = new Runnable() {
      public void run() {
        // Captured before the finally block clears the holder, because getThread() returns null
        // after that.
        Thread thread = getThread();
        try {
          acquireSlot();
          setValue(doInBackground());
        } catch (Exception ex) {
          // an interrupted worker ends silently
          if (!(ex instanceof InterruptedException)) {
            AppEnvironment.logException(ex);
          }
        } catch (Throwable th) {
          AppEnvironment.logThrowable(th);
        } finally {
          // Cleared before done() is posted, so getThread() and getName() are null inside done().
          threadHolder.clear();
        }
        // Called even when acquireSlot was interrupted, which still incremented the count, so the
        // two stay balanced.
        releaseSlot(thread);
        // call done in the dispatch thread
        try {
          SwingUtilities.invokeLater(doneRunnable);
        } catch (Exception e) {
          AppEnvironment.logException(e);
        }
      }
    };
    if (AppEnvironment.isBatchOrGui()) {
      AppEnvironment.logAndPrint("HSwingWorker: '" + thread_name + "'", true, true);
    }
    // Not started here. start() or startWithPriority() must be called exactly once, because
    // Thread.start() throws on a second call.
    Thread thread = new Thread(runnable);
    if (priority != -1) {
      thread.setPriority(priority);
    }
    threadHolder = new ThreadHolder(thread);
    thread.setName(thread_name);
    registerActive();
  }
  /**
   * For counted workers, waits until the GUI is no longer busy and then
   * increments the running count
   */
  private synchronized void acquireSlot() {
    if (isCounted()) {
      while (AppEnvironment.isGuiBusy()) {
        try {
          Thread.sleep(100);
        } catch (InterruptedException ex) {
          Thread.currentThread().interrupt();
          break;  // just exit if interrupted
        }
      }
      runningCount.incrementAndGet();
      return;
    }
  }
  /**
   * Decrements the running count of counted workers, never below zero
   */
  private synchronized void releaseSlot(Thread thread) {
    if (isCounted()) {
      int ival = runningCount.decrementAndGet();
      if (ival < 0) {
        runningCount.set(0);
      }
    }
  }

  /**
   * Returns true if any counted worker is running
   */
  public static synchronized boolean isAnyRunning() {
    return runningCount.get() > 0;
  }
  /**
   * Returns true if the active set is not empty
   */
  public static synchronized boolean hasPendingWorkers() {
    return !activeSet.isEmpty();
  }
  public static synchronized void addActive(BackgroundWorker worker) {
    activeSet.add(worker);
  }
  public static synchronized void removeActive(BackgroundWorker worker) {
    activeSet.remove(worker);
  }
  /** Subclasses that return true are counted by isAnyRunning() */
  protected boolean isCounted() {
    return false;
  }
  /** Whether stopping the worker interrupts its thread; workers that must not be cut off return false. */
  protected boolean isInterruptible() {
    return true;
  }
  public boolean isThreadAlive() {
    Thread thread = getThread();
    return thread != null && thread.isAlive();
  }
  /**
   * Whether the worker is already done: its work has ended and its done() callback has returned.
   * Code running inside done() still sees false.
   */
  public boolean isDone() {
    return finished;
  }
  public boolean isCancelled() {
    // Parsed as (thread != null && interrupted) || cancelled.
    return getThread() != null && getThread().isInterrupted() || cancelled;
  }
  /** All workers are kept in a list so that the main thread has access to them,
   * for example to wait until they are done
   */
  private void registerActive() {
    synchronized (workers) {
      workers.add(this);
    }
  }
  private void unregisterActive() {
    synchronized (workers) {
      removeActive(this);
      workers.remove(this);
    }
  }
  /**
   * Cancels live workers one at a time, waiting up to 10000 ms each, so the total wait grows with
   * the number of workers.
   */
  public static void cancelAll() {
    synchronized (workers) {
      synchronized (BackgroundWorker.class) { activeSet.clear(); }
      for (BackgroundWorker worker : workers) {
        if (worker.isThreadAlive()) {
          worker.cancelWorker();
        }
      }
      workers.clear();
    }
  }
  public static ArrayList<BackgroundWorker> getWorkers() {
    // Returns the live list. Callers should hold its monitor while iterating, as cancelAll() does.
    return workers;
  }
  public void start() {
    Thread thread = threadHolder.getThread();
    if (thread != null) { thread.start(); }
  }
  public void startWithPriority(int priority) {
    Thread thread = threadHolder.getThread();
    if (thread != null) {
      thread.start();
      // The priority is applied only after the thread has started.
      thread.setPriority(priority);
    }
  }
  public String getName() {
    Thread thread = getThread();
    return thread != null ? thread.getName() : null;
  }
  /** Appends the thread name, if any */
  public String toString() {
    String tName = getName();
    String tStr = super.toString();
    return StringUtils2.isNotEmpty(tName) ? tStr + " [" + tName + "]" : tStr;
  }
}
