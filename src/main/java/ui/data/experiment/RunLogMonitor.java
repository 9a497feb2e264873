package ui.data.experiment;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import ui.data.design.FileSet;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.runcmdi;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.AppSettings;
import ui.utils.StringUtils2;
import ui.utils.time.Clock;
import ui.utils.timer.ActionTimer;

/**
 * Abstraction class for monitoring run launching and output in the UI
 */
public class RunLogMonitor implements TclEventListener {
	/**
	 * Various run modes.
	 */
	public static enum RunMode {
		SYNTHESIS("Synthesis"), IMPLEMENTATION("Implementation"), SIMULATION("Simulation");
		private String m_name;

		/**
		 * Parses the string name into the enum
		 * 
		 * @param value enum name
		 * @return the actual enum
		 */
		public static RunMode parse(String value) {
			return Enum.valueOf(RunMode.class, value);
		}

		RunMode(String name) {
			m_name = name;
		}

		public String getName() {
			return m_name;
		}
	}
	
	/**
	 * This cap is checked in two places: against the bytes still waiting in the stream, and
	 * against the characters in the text buffer.
	 */
	private static final int MAX_LOG_SIZE = 5000000;
	/**
	 * One fifth of the cap: 5,000,000 / 5 = 1,000,000 characters are dropped from the front when
	 * the buffer overflows.
	 */
	private static final int LOG_TRIM_SIZE = MAX_LOG_SIZE/5;
	/**
	 * At most this many trailing lines of one poll are printed.
	 */
	private static final int MAX_LOG_LINES = 20000;
	private BufferedInputStream logStream;
	private ActionTimer openTimer;
	private ActionTimer updateTimer;
	private LogPrinter printer;
	private Experiment run;
	private ExpNode flow;
	private FileSet simulation;
	private ProjectManager project;
	private FileInputStream logFile;
	private CharsetDecoder logDecoder;
	private ByteBuffer pendingBytes = ByteBuffer.allocate(0);
	/**
	 * Read once when the monitor is created, so later changes to the setting do not affect this
	 * monitor.
	 */
	private boolean wrapLines = AppSettings.isLineWrapEnabled();
	private RunMode mode;
	private boolean hasNewOutput;
	private boolean detached;

	/**
	 * Callback interface that used to print output from log file
	 */
	public interface LogPrinter {
		void print(String s);
	}

	/**
	 * Creates new RunLogMonitor
	 * 
	 * @param project containing project
	 * @param set file set
	 * @param printer printer
	 */
	public RunLogMonitor(ProjectManager project, FileSet set, LogPrinter printer) {
		this(project, null, set, printer);
	}

	/**
	 * Creates new RunLogMonitor
	 * 
	 * @param project containing project
	 * @param flow flow
	 * @param run run to monitor
	 * @param printer printer
	 */
	public RunLogMonitor(ProjectManager project, ExpNode flow, Experiment run, LogPrinter printer) {
		this(project, flow, run, null, printer);
	}

	private RunLogMonitor(ProjectManager project, Experiment run, FileSet set, LogPrinter printer) {
		this(project, null, run, set, printer);
	}

	/**
	 * A non-null file set wins over the run when choosing the mode. If the log cannot be opened
	 * yet, this monitor does not poll. It waits for a launch event, and a delete event closes it.
	 */
	private RunLogMonitor(ProjectManager project, ExpNode flow, Experiment run, FileSet set, LogPrinter printer) {
		this.printer = printer;
		this.detached = false;
		if (set != null)
			mode = RunMode.SIMULATION;
		else if (run != null)
			mode = modeOf(run);
		this.project = project;
		this.run = run;
		this.simulation = set;
		// open the log file if possible
		boolean opened = openLogFile();
		if (!opened) {
			// the log file was not available, setup watching for the log file
			EventBus.getInstance().addListener(EventType.FILE_SET_DELETE, project.getDesigns(), this);
			if (mode.equals(RunMode.SIMULATION)) {
				// start watching the simulation
				EventBus.getInstance().addListener(EventType.LAUNCH_SIM_LOG, simulation, this);
			} else {
				// start watching the run
				EventBus.getInstance().addListener(EventType.RUN_DELETE, project, this);
				EventBus.getInstance().addListener(EventType.RUN_LAUNCH, project, this);
			}
		}

	}
	
	/**
	 * A detached monitor does not wait for launch events. It retries opening the log every 5000
	 * ms, and the open timer stops and unregisters itself once a try succeeds.
	 */
	public RunLogMonitor(ProjectManager project, ExpNode flow, Experiment run, FileSet set, LogPrinter printer, boolean detached) {
		this.printer = printer;
		this.detached = detached;
		if (set != null)
			mode = RunMode.SIMULATION;
		else if (run != null)
			mode = modeOf(run);
		this.project = project;
		this.run = run;
		this.simulation = set;
		// open the log file if possible
		boolean opened = openLogFile();
		if (!opened) {
			openTimer = new ActionTimer(5000, true, "ExpRunMonitor Open Timer") {
				@Override
				public void timerActionPerformed() {
					// openLogFile reads at once and may close a log that has already finished,
					// which clears openTimer through stopTimers. The null check covers that case.
					if (openLogFile() && openTimer != null) {
						openTimer.stop();
						RunLogMonitor.this.project.unregisterTimer(openTimer);
						openTimer = null;
					}
				}
			};
			// the log file was not available, setup watching for the log file					
			EventBus.getInstance().addListener(EventType.FILE_SET_DELETE, project.getDesigns(), this);
			EventBus.getInstance().addListener(EventType.RUN_DELETE, project, this);
			this.project.registerTimer(openTimer);
		}
	}
	
	/**
	 * Starts the log open watch timer
	 */
	public void startOpenWatch() {
		boolean opened = openLogFile();
		// The null check keeps repeated launch events from starting a second open timer.
		if (!opened && openTimer == null) {
			openTimer = new ActionTimer(5000, true, "ExpRunMonitor Open Timer") {
				@Override
				public void timerActionPerformed() {
					if (openLogFile() && openTimer != null) {
						openTimer.stop();
						RunLogMonitor.this.project.unregisterTimer(openTimer);
						openTimer = null;
					}
				}
			};
			// the log file was not available, setup watching for the log file					
			this.project.registerTimer(openTimer);
		}
	}

	@Override
	public void handleTclEvent(TclEvent event) {
		EventType type = (EventType) event.getType();
		switch (type) {
			case RUN_DELETE:
				// Only the notification sent before the deletion is handled; the post event is
				// ignored.
				if (event.isNotPostEvent()) {
					// respond to the run deleting
					Experiment deletingRun = new Experiment(event.getFirstDataPtr());
					if ((run != null) && (run.equals(deletingRun))) {
						close();
					}
				}
				break;
			case FILE_SET_DELETE:
				long pDeletingSet = event.getFirstDataPtr();
				FileSet delSet = new FileSet(pDeletingSet);
				if ((simulation != null) && (simulation.equals(delSet))) {
					close();
				}
				break;
			case LAUNCH_SIM_LOG:
				startOpenWatch();
				break;
			case RUN_LAUNCH:
				// Launch events arrive for every run in the project, so only the monitored run's
				// pointer starts the open watch.
				if ((run != null) && (run.getPointer() == event.getFirstDataPtr())) {
					startOpenWatch();
				}
				break;
		}
	}

	private RunMode modeOf(Experiment run) {
		RunMode result;
		if (run.isSynthesis()) {
			result = RunMode.SYNTHESIS;
		} else {
			result = RunMode.IMPLEMENTATION;
		}
		return result;
	}

	/**
	 * A run takes precedence over a simulation. An empty path returns false without trying to open
	 * any file.
	 */
	private boolean openLogFile() {
		String logPath = "";
		if (run != null) {
			logPath = run.getLogFilePath();
		} else if (mode.equals(RunMode.SIMULATION) && (simulation != null)) {
			logPath = runcmdi.HTCRunCommands_getCompilationLogFile(simulation.getPointer(), "");
		}
		boolean openResult = StringUtils2.isNotEmpty(logPath) && openLog(logPath);
		return openResult;
	}

	/**
	 * On success, the existing content is read at once and then polled every 2000 ms. Returns
	 * false only when the file cannot be found.
	 */
	private boolean openLog(final String logPath) {
		try {
			FileInputStream newLogFile = new FileInputStream(logPath);
			if (logStream != null) {
				try {
					logStream.close();
				} catch (IOException e) {
					// the previous log is replaced either way
				}
			}
			logFile = newLogFile;
			logStream = new BufferedInputStream(logFile);
		} catch (FileNotFoundException fnfe) {
			return false;
		}
		if (updateTimer != null) {
			updateTimer.stop();
			project.unregisterTimer(updateTimer);
			updateTimer = null;
		}
		logDecoder = null;
		pendingBytes = ByteBuffer.allocate(0);
		// update the content
		readLog();
		// start timer
		final int UPDATE_INTERVAL_MILLIS = 2000;
		updateTimer = new ActionTimer(UPDATE_INTERVAL_MILLIS, true, "ExpRunMonitor Update Timer") {
			@Override
			public void timerActionPerformed() {
				readLog();
			}
		};
		project.registerTimer(updateTimer);
		return true;
	}

	/**
	 * Synchronized with hasOutput so the flag is not read mid-update. Each call reads for at most
	 * about 500 ms, so a large backlog is printed over several polls.
	 */
	private synchronized void readLog() {
		try {
			hasNewOutput = false;
			final long MAX_READ_TIME = 500;
			long start_time = Clock.currentTimeMillis();
			final int BUFSIZE = 2048;
			StringBuilder builder = new StringBuilder(BUFSIZE * 2);
			boolean readSomeCharacters = false;
			// read up to BUFSIZE bytes from the output
			int numBytesReadable = 0;
			while ((logStream != null) && ((Clock.currentTimeMillis() - start_time) < MAX_READ_TIME)
				&& ((numBytesReadable > 0) || ((numBytesReadable = logStream.available()) > 0))) {
				readSomeCharacters = true;
				// The array is twice the read size, which leaves up to 2048 extra bytes for
				// extending a chunk to the next whitespace.
				byte[] b = new byte[BUFSIZE * 2];
				int numBytesRead = logStream.read(b, 0, BUFSIZE);
				numBytesReadable -= numBytesRead;
				if (wrapLines) {
					// if the buffer was filled completely and the last byte of the buffer is not
					// whitespace, read until next whitespace
					if (numBytesRead == BUFSIZE) {
						// With wrapping on, chunks must end on whitespace so a word is not split
						// across two print calls.
						int i = BUFSIZE - 1;
						while (!Character.isWhitespace(b[i])) {
							if ((numBytesReadable > 0) || ((numBytesReadable = logStream.available()) > 0)) {
								// Extension also stops once the 4096-byte array is full, even in
								// the middle of a word.
								if (i < b.length - 1) {
									if (logStream.read(b, ++i, 1) != -1) {
										numBytesReadable--;
									} else {
										break;
									}
								} else {
									break;
								}
							} else {
								break;
							}
						}
						// For example, a full chunk that ends mid-word, followed by 5 more bytes
						// up to a space, gives i = 2052 and 2053 bytes.
						numBytesRead = i + 1;
					}
				}
				// Both the current chunk and the text gathered so far are dropped. Reading
				// continues until the backlog falls under 5,000,000 bytes or the 500 ms budget
				// ends.
				if ((numBytesReadable > MAX_LOG_SIZE) || ((numBytesReadable = logStream.available()) > MAX_LOG_SIZE)) {
					// if the log file is too large to be read in a timely fashion, discard the
					// buffered output
					builder.setLength(0);
					continue;
				}
				if (numBytesRead > 0) {
					// Each chunk is decoded separately with the application encoding.
					String stringRead = decodeChunk(b, numBytesRead);
					builder.append(stringRead);
					// Keeps the buffer bounded: past 5,000,000 characters, the oldest 1,000,000
					// are removed.
					if (builder.length() > MAX_LOG_SIZE) {
						builder.delete(0, LOG_TRIM_SIZE);
					}
				}
			}
			if (builder.length() > 0) {
				int newlines = 0;
				// Counts newlines backwards from the end. At the 20001st newline, everything up to
				// and including it is removed, leaving the last 20000 lines.
				for (int i = builder.length() - 1; i >= 0; i--) {
					char c = builder.charAt(i);
					if (c == '\n') {
						newlines++;
					}
					if (newlines > MAX_LOG_LINES) {
						builder.delete(0, i + 1);
						break;
					}
				}
				hasNewOutput = true;
				printer.print(builder.toString());
			}
			// An empty poll alone does not close the log. The run, or without a run the
			// simulation, must also have stopped, so a slow writer keeps being polled.
			if ((logStream != null) && (!readSomeCharacters)) {
				// no more output and the run is finished, close the log file
				if (((run != null) && !(run.isRunning()))
					|| ((run == null) && !(AppEnvironment.isSimulationRunning()))) {
					logFile.close();
					logStream.close();
					logFile = null;
					logStream = null;
					stopTimers();
				}
			}
		} catch (IOException e) {
			// Any read error ends polling for this monitor.
			stopTimers();
		}
	}

	/**
	 * Decodes a chunk, keeping an incomplete trailing character for the next chunk.
	 */
	private String decodeChunk(byte[] b, int length) {
		if (logDecoder == null) {
			logDecoder = Charset.forName(String.valueOf(AppEnvironment.getEncoding())).newDecoder()
				.onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
		}
		ByteBuffer in = ByteBuffer.allocate(pendingBytes.remaining() + length);
		in.put(pendingBytes).put(b, 0, length);
		in.flip();
		CharBuffer out = CharBuffer.allocate((int) Math.ceil(in.remaining() * (double) logDecoder.maxCharsPerByte()) + 1);
		logDecoder.decode(in, out, false);
		pendingBytes = in;
		out.flip();
		return out.toString();
	}

	/**
	 * Stops and unregisters the timers.
	 */
	private void stopTimers() {
		if (updateTimer != null) {
			updateTimer.stop();
		}
		if (openTimer != null) {
			openTimer.stop();
		}
		project.unregisterTimer(updateTimer);
		project.unregisterTimer(openTimer);
		openTimer = null;
		updateTimer = null;
	}

	/**
	 * Sets the paused value of this monitor
	 * 
	 * @param paused true to pause output
	 */
	public void setPaused(boolean paused) {
		if (paused) {
			if (updateTimer != null) {
				updateTimer.stop();
			}
		} else {
			resumeUpdates();
		}
	}

	/**
	 * Returns whether the log output is paused or not
	 * 
	 * @return true if paused, otherwise false
	 */
	public boolean isPaused() {
		// Paused means an update timer exists but is not running. A monitor with no update timer
		// reports false.
		return (updateTimer != null) && (!updateTimer.isRunning());
	}

	/**
	 * Returns whether there is new output
	 * 
	 * @return true if the last update printed log output
	 */
	public synchronized boolean hasOutput() {
		return hasNewOutput;
	}
	
	/**
	 * Restarts the update timer.
	 */
	private void resumeUpdates() {
		if (updateTimer != null) {
			updateTimer.restart();
		}
	}

	/**
	 * Ensures that listeners and timers are removed and nulled.
	 */
	public void close() {
		// Reached from delete events and from cleanup. After this, getRun returns null and no
		// event on the bus reaches this monitor.
		flow = null;
		run = null;
		simulation = null;
		stopTimers();
		if (logStream != null) {
			try {
				logFile.close();
				logStream.close();
			} catch (IOException e) {
				logStream = null;
				logFile = null;
			}
			logStream = null;
			logFile = null;
		}
		EventBus.getInstance().removeListener(this);
	}

	/**
	 * Returns the monitored run
	 * 
	 * @return the monitored run
	 */
	public Experiment getRun() {
		return run;
	}

	/**
	 * Cleans up this monitor by closing it.
	 */
	public void cleanup() {
		close();
	}

	/**
	 * Stops following the log: the timers that wait for the log file and that read new lines.
	 */
	public void stop() {
		stopTimers();
	}

	/**
	 * Stops waiting for the log file to appear.
	 */
	public void stopOpenWatch() {
		if (openTimer != null) {
			openTimer.stop();
			project.unregisterTimer(openTimer);
			openTimer = null;
		}
	}
}
