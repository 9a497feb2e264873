/*
 * Pushes a subclass onto the system event queue that times the gap between consecutively
 * dispatched events and reports a stalled event thread. The first event seen while a window exists
 * starts a low-priority thread that wakes every 500 ms and captures all thread stacks once the
 * stall passes half the threshold. trackEvent runs before each dispatch; it logs gaps over one
 * second and reports through warnSluggishThread at most once. The two threads share lastEventTime
 * and stackDump, and they take the instance lock when writing both together.
 */
package ui.frmwork.events;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import ui.frmwork.BackgroundWorker;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.AppEnvironment;
import ui.utils.debug.DebugLog;
import ui.utils.time.Clock;

/** Notifies client if dispatching of a GUI event is slow */
public class HangMonitorQueue extends EventQueue {

	/**
	 * Ten seconds. install applies it, and setThreshold and resetThreshold change it later; both
	 * dereference instance, so install must run first.
	 */
	private static int DEFAULT_THRESHOLD = 10*1000;
	private static HangMonitorQueue instance = null;

	/**
	 * Time of the last dispatch seen. A value of 0 means monitoring has not started, which sends
	 * trackEvent down its start-up branch.
	 */
	private volatile long lastEventTime = 0;
	private int slowEventCount = 0;
	private volatile boolean reported = false;
	private volatile String stackDump;
	private volatile int busyCount = 0; // nesting count of busy sections; 0 == not busy

	// millis over which an event taking a really long time
	private int threshold = 0;

	private long lastStartTime = 0;

	public static synchronized void install() {
		if (instance == null) {
			instance = new HangMonitorQueue();
			resetThreshold();
		}
	}

	private HangMonitorQueue() {
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(this);
	}

	@Override
	protected void dispatchEvent(AWTEvent event) {
		// A skipped event bypasses both the timing and the dispatch.
		if (GuiEventUtils.shouldSkipEvent(event)) {
			return;
		}
		try {
			trackEvent(event);
			super.dispatchEvent(event);

		} catch (Exception e) {
			if(RobotScriptWriter.isRobotFailure(e)) {
				AppEnvironment.log(e.toString());
			} else {
				AppEnvironment.logException(e);
			}
		}
	}

	/** Can be toggled on GUI thread, when "busy" code begins and ends */
	public static void markBusy(boolean busy) {
		if (instance == null) {
			return;
		}
		instance.updateBusy(busy);
	}

	public static void setThreshold(int millis) {
		instance.threshold = millis;
	}

	public static void resetThreshold() {
		instance.threshold = DEFAULT_THRESHOLD;
	}

	private synchronized void updateBusy(boolean busy) {
		// Opening or closing a busy section moves the reference time forward, so time spent in
		// busy code is not counted as a stall. Before monitoring starts, the value stays 0.
		if (lastEventTime != 0) {
			lastEventTime = Clock.currentMillis();
		}
		busyCount += busy ? 1 : -1;
		if (busyCount < 0) {
			busyCount = 0;
		}
	}

	public void trackEvent(AWTEvent event) {
		if (lastEventTime == 0) {
			if (AppEnvironment.getCandidateWindows().size() == 0) {
				// no windows: nothing to monitor yet
				return;
			}
			lastStartTime = Clock.currentMillis();
			BackgroundWorker worker = new BackgroundWorker("Monitor HEventQueue") {
				@Override
				public Object doInBackground() {
					try {
						while (true) {
							Thread.sleep(500);
							Thread.yield();
							long now = Clock.currentMillis();
							long deltaStart = now - lastStartTime;
							// The loop sleeps 500 ms, so a gap over 2000 ms means this thread
							// itself was held up. Moving the reference time to now keeps that
							// pause from being counted against the event thread.
							if (deltaStart > 2000) {   // 2 seconds
								// monitor thread was suspended; reset the reference time
								lastEventTime = now;
							}
							lastStartTime = now;
							long eventTime = lastEventTime;
							long delta = now - eventTime;
							// With the default threshold, threshold >> 1 is 5000. A stack dump is
							// therefore taken once the event thread has gone more than 5 s without
							// a new event while no busy section is open.
							if (stackDump == null
									&& eventTime != 0
									&& delta > threshold >> 1
									&& busyCount == 0) {
								// over a certain threshold;
								// let's get a stack dump ready
								String dump =
										DebugLog.captureAllThreadStacks();
								synchronized (HangMonitorQueue.this) {
									// The dump is kept only if no event arrived while it was being
									// taken; otherwise it would describe a stall that has already
									// ended.
									if (stackDump == null && lastEventTime == eventTime) {
										stackDump = dump;
									}
								}
							}
							// check if App still alive.
							if (AppEnvironment.isFlagW() || reported) {
								break;
							}
						}
					} catch (Exception e) {
						// ignore when stop
					}
					return null;
				}
			};
			worker.startWithPriority(Thread.MIN_PRIORITY);
			lastEventTime = Clock.currentMillis();
			return;
		}
		long now = Clock.currentMillis();
		long delta = now - lastEventTime;
		GuiEventStats.recordEvent(lastEventTime, now, event);
		if (delta > 1000) {
			if (!reported) {
				if ((event instanceof MouseEvent)
						|| (event instanceof FocusEvent)) {
					slowEventCount++;
				}
			}
			AppEnvironment.log(
					"WARNING: HEventQueue.dispatchEvent() "
					+ "is taking  " + delta + " ms.");
		} else {
			slowEventCount = 0;
		}

		// Example with the default 10000 ms: a single 12000 ms gap triggers a report. Ten mouse or
		// focus events each over 1000 ms also trigger one, but any gap of 1000 ms or less resets
		// that count to 0.
		if (!reported && (slowEventCount == 10 || (delta > threshold))) {
			StringBuilder stack = new StringBuilder();
			boolean copy = false;

			if (stackDump != null) {
				// Every line of the dump is logged, but only the block for the AWT-EventQueue
				// thread, from its header up to the next thread header, goes into the report.
				for (String line : stackDump.split("\n")) {
					AppEnvironment.log(line);
					if (line.contains("Thread: ")) {
						copy = line.contains("Thread: AWT-EventQueue");
					}
					if (copy) {
						stack.append(line);
						stack.append("\n");
					}
				}
				reported = true;
				AppEnvironment.warnSluggishThread(delta, stack.toString());
			} else if (slowEventCount == 0 && now - lastStartTime < 2000) {
				reported = true;
				String noStack = "No stack";
				AppEnvironment.warnSluggishThread(delta, noStack);
			}
		}

		synchronized (this) {
			// Clearing the dump after every event keeps a later report from using stacks taken
			// during an earlier stall.
			stackDump = null;
			lastEventTime = now;
		}
	}
}
