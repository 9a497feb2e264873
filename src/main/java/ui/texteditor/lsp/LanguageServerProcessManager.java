/*
 * Keeps one process per language type and id, and tears those processes down singly or all at
 * once. It also keeps a separate, synchronized list of operating-system processes pulled out of
 * provider objects by reflection. On Linux, killOrphanedProcesses reads the user's running
 * processes in a background thread and kills matching language server processes whose pid is not
 * in that list. shutdownAll first shuts down the session registry and then every cached process.
 * Both maps live on a lazily created singleton reached through static methods.
 */
package ui.texteditor.lsp;

import com.sigasi.lcm.JavaProcess;
import com.sigasi.lcm.JavaProcessManager;
import com.sigasi.lcm.LspServerJavaProcessManager;
import com.sigasi.sdk.client.LanguageServiceProviderProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import ui.utils.AppEnvironment;
import ui.utils.ToolUtils;
import ui.utils.collections.CollectionUtils;
import ui.utils.time.Clock;

public class LanguageServerProcessManager {

	private static LanguageServerProcessManager instance;

	/**
	 * Two-level cache of language type, then id, then process; inner maps are created on demand
	 * and are not removed when they become empty.
	 */
	private Map<LanguageType, Map<Object, LanguageServerProcess>> serverCache = new HashMap<>();

	/*******************************************************************************
	 * Returns the cached process for the type and id, creating it on first use.
	 */
	static LanguageServerProcess getOrCreate(LanguageType type, Object id, String resourceId) {
		// The id is the cache key, while resourceId is passed only to the factory; a second call
		// with the same type and id returns the existing process even if resourceId differs.
		return getInstance().serverCache.computeIfAbsent(type, t -> new HashMap<>()).computeIfAbsent(id,
		        i -> ServerProcessFactory.create(type, resourceId));
	}

	public static void shutdownAll() {
		if (AppEnvironment.isTclOrBatch()) {
			AppEnvironment.printInternal(
					"Terminating Language Server Processes Start: " + Clock.now(),
					false, true);
		}
		// Sessions are shut down before the processes that back them; a failure in one process's
		// shutdown is swallowed so the loop still reaches the rest, and it is logged only when
		// AppEnvironment.isAlwaysFalseQ() holds.
		LanguageServerRegistry.shutdownAll();
		getInstance().serverCache.values().stream()//
				.flatMap(e -> e.entrySet().stream())//
				.map(Map.Entry::getValue)//
				.forEach(p -> {
					try {
						p.shutdown();
					} catch (Exception e) {
						if (AppEnvironment.isAlwaysFalseQ())
							AppEnvironment.logException(e);
					}
				});
		// Clearing after the loop drops every type map, so the next getOrCreate starts new
		// processes.
		getInstance().serverCache.clear();
		if (AppEnvironment.isTclOrBatch()) {
			AppEnvironment.printInternal(
					"Terminating Language Server Processes Completed: " + Clock.now(),
					false, true);
		}
	}

	public static void shutdownServer(LanguageType type, Object resourceId) {
		var processes = getInstance().serverCache.get(type);
		if (processes == null)
			return;
		var process = processes.remove(resourceId);
		if (process == null)
			return;
		try {
			process.shutdown();
		} catch (Exception e) {
			if (AppEnvironment.isAlwaysFalseQ())
				AppEnvironment.logException(e);
		}
	}

	/**
	 * Counts the per-type maps, not the processes inside them: two cached C processes and one HDL
	 * process give 2.
	 */
	public static long countServers() {
		return getInstance().serverCache.values()//
				.size();
	}

	/**
	 * Process handles whose pids are spared by killOrphanedProcesses; it is synchronized because
	 * the kill thread reads it while other threads may add to it.
	 */
	private static List<Process> processes = Collections.synchronizedList(new ArrayList<>(1));

	public static void registerProcess(LanguageServiceProviderProvider provider) {
		Process p = findProcessOf(provider);
		if (p != null)
			processes.add(p);
	}

	/**
	 * Kills leftover language server processes that are not registered with this
	 * session.
	 */
	public static void killOrphanedProcesses() {

		if (!AppEnvironment.isLinuxRun())
			return;

		Thread t = new Thread(() -> {
			try {
				var vivados = ToolUtils.filterUserProcesses("-exec vivado");
				// Stops when more than one matching tool process is running, so processes
				// belonging to another running instance are left alone.
				if (CollectionUtils.hasElements(vivados) && vivados.size() > 1)
					return;
				var servers = ToolUtils.filterUserProcesses("com.sigasi.lsp.server.BootstrappedLspServer");
				if (!CollectionUtils.hasElements(servers))
					return;

				// Iterates over a copy because entries are removed from the list itself; only
				// lines containing "vivado" or "titan" are kept as kill candidates.
				for (String server : CollectionUtils.copyOf(servers)) {
					if (!server.contains("vivado") && !server.contains("titan")) {
						servers.remove(server);
					}
				}
				if (AppEnvironment.isFlagY() || AppEnvironment.isFlagW())
					return;
				List<Long> managed = new ArrayList<>(processes.size() + 1);
				// Iterating a synchronized list still needs an explicit lock on it, otherwise a
				// concurrent registerProcess could break the loop.
				synchronized (processes) {
					for (Process p : processes)
						managed.add(p.pid());
				}
				for (String server : servers) {
					Scanner s = new Scanner(server);
					// With non-digits as the delimiter, the first token is the first run of
					// digits, so a line like "4711 java ..." yields pid 4711; a line with no
					// digits throws and the outer catch ends the whole pass.
					s.useDelimiter("\\D+");
					long pid = s.nextLong();
					if (pid > 0L && !managed.contains(pid))
						ToolUtils.killProcess(pid);
				}
			} catch (Exception e) {
				// do nothing, we tried our best
			}
		});

		t.start();

	}

	/**
	 * Follows three private fields by reflection: provider.manager, then that manager's process
	 * field, then the JavaProcess's process field. It returns null for a null provider and
	 * whenever any lookup, cast or read fails.
	 */
	public static Process findProcessOf(LanguageServiceProviderProvider provider) {
		if (provider == null)
			return null;
		// Each field lookup is tried separately and left null on failure; a null first field makes
		// the chain below return null. A null second field while a manager exists makes f2.get
		// throw, which the outer catch turns into null.
		Field f1 = null;
		try {
			f1 = LanguageServiceProviderProvider.class.getDeclaredField("manager");
			f1.setAccessible(true);
		} catch (Exception e) {
		}
		Field f2 = null;
		try {
			f2 = JavaProcessManager.class.getDeclaredField("process");
			f2.setAccessible(true);
		} catch (Exception e) {
		}
		Field f3 = null;
		try {
			f3 = JavaProcess.class.getDeclaredField("process");
			f3.setAccessible(true);
		} catch (Exception e) {
		}
		try {
			LspServerJavaProcessManager javaProcessManager = null;
			if (f1 != null) {
				Object requestedField = f1.get(provider);
				javaProcessManager = (LspServerJavaProcessManager) requestedField;
			}
			JavaProcess javaProcess = null;
			if (javaProcessManager != null) {
				javaProcess = (JavaProcess) f2.get(javaProcessManager);
				if (AppEnvironment.isTclOrBatch())
					AppEnvironment.printObject(javaProcess.getProcessState());
			}
			Process process = null;
			if (javaProcess != null) {
				Object requestedField = f3.get(javaProcess);
				process = (Process) requestedField;
			} else {
				return null;
			}
			return process;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Created on first call without synchronization; every static method goes through here.
	 */
	private static LanguageServerProcessManager getInstance() {
		if (instance == null)
			instance = new LanguageServerProcessManager();
		return instance;
	}

	private LanguageServerProcessManager() {
	}

}
