package ui.frmwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

/**
 * The machinery behind the default methods of {@link Task}: the relay between the names of one
 * operation, and the state an interface cannot hold (the end listeners of each task, kept while
 * the task is reachable).
 */
final class TaskRelay {

	private TaskRelay() {
	}

	/** End listeners of one task. */
	private static final class State {
		final List<Task.TaskEndListener> endListeners = new ArrayList<Task.TaskEndListener>();
	}

	/** Per task, as long as the task is reachable; the map compares tasks with equals. */
	private static final Map<Task, State> STATES = Collections.synchronizedMap(new WeakHashMap<Task, State>());

	private static State state(Task task) {
		synchronized (STATES) {
			State s = STATES.get(task);
			if (s == null) {
				s = new State();
				STATES.put(task, s);
			}
			return s;
		}
	}

	static void addEndListener(Task task, Task.TaskEndListener listener) {
		if (listener == null)
			return;
		State s = state(task);
		synchronized (s) {
			if (!s.endListeners.contains(listener))
				s.endListeners.add(listener);
		}
	}

	static List<Task.TaskEndListener> getEndListeners(Task task) {
		State s = state(task);
		synchronized (s) {
			return new ArrayList<Task.TaskEndListener>(s.endListeners);
		}
	}

	/** The groups of alternatives being relayed on this thread, per object. */
	private static final ThreadLocal<Map<Object, List<String>>> RELAYING = ThreadLocal.withInitial(IdentityHashMap::new);

	/**
	 * Runs each alternative once; while it runs, defaults of the same group on the same object
	 * return at once.
	 */
	static void relay(Object target, String group, Runnable... alternatives) {
		Map<Object, List<String>> active = RELAYING.get();
		List<String> groups = active.computeIfAbsent(target, k -> new ArrayList<String>());
		if (groups.contains(group))
			return;
		groups.add(group);
		try {
			for (Runnable alternative : alternatives)
				alternative.run();
		} finally {
			groups.remove(group);
			if (groups.isEmpty())
				active.remove(target);
		}
	}

	/**
	 * @return the first non-null value of the alternatives, or null; while they run, defaults of
	 *         the same group on the same object return null
	 */
	@SafeVarargs
	static String first(Object target, String group, Supplier<String>... alternatives) {
		String[] result = new String[1];
		relay(target, group, () -> {
			for (Supplier<String> alternative : alternatives) {
				result[0] = alternative.get();
				if (result[0] != null)
					return;
			}
		});
		return result[0];
	}

	/**
	 * @return whether a group of alternatives is being relayed for the object on this thread
	 */
	static boolean relaying(Object target, String group) {
		List<String> groups = RELAYING.get().get(target);
		return groups != null && groups.contains(group);
	}
}
