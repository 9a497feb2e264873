/*
 * Maps each language type and id to a future that completes with a language server session, so
 * callers can share one session per key. Sessions are created through ServerFactory either by
 * explicit key (getOrStart) or by file (getForFile). getForFile first searches existing sessions
 * for one whose document URIs contain the file, and otherwise derives the type from the file's
 * extension and the id from its project. shutdownFuture shuts a session down and prunes its future
 * from every map. shutdownAll applies it to all futures and then clears the registry.
 */
package ui.texteditor.lsp;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import ui.PlanAhead;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.check.FileFilters;

public class LanguageServerRegistry {

	/*******************************************************************************
	 * Stateful, global view of {@link LanguageServer}s.
	 *
	 ******************************************************************************/
	private static LanguageServerRegistry instance;

	/**
	 * Futures rather than sessions are stored so that a caller gets the same pending startup
	 * instead of starting a second server.
	 */
	private Map<LanguageType, Map<Object, CompletableFuture<? extends LanguageServerSession>>> futuresByType;

	public static void closeServer(LanguageType type, Object id) {
		if (!getInstance().futuresByType.containsKey(type))
			return;

		// Removing the future before shutting it down keeps later getOrStart calls from handing
		// out a session that is being closed.
		Map<?, CompletableFuture<? extends LanguageServerSession>> futuresById = getInstance().futuresByType.get(type);
		CompletableFuture<? extends LanguageServerSession> future = futuresById.remove(id);
		if (future == null)
			return;

		else {
			shutdownFuture(future);
		}
	}

	public static CompletableFuture<? extends LanguageServerSession> getOrStart(LanguageType type, Object id,
			ProjectSettings config) {
		// Creation runs only for a missing key; a failed future stays cached under its key until
		// it is closed or shut down.
		return getInstance().futuresByType//
		        .computeIfAbsent(type, t -> new HashMap<>())//
		        .computeIfAbsent(id, i -> ServerFactory.create(type, config, id));
	}

	public static CompletableFuture<? extends LanguageServerSession> getForFile(File file) {
		URI uri = LspRequests.toUri(file);
		Optional<CompletableFuture<? extends LanguageServerSession>> optional = findByUri(uri);
		if (optional.isPresent()) {
			/* return early if an existing server handles the given file */
			return optional.get();
		}
		try {
			// Passing only the URI makes resolveType match on the file's extension; an unmatched
			// extension throws IllegalArgumentException, which the catch below turns into null.
			LanguageType type = resolveType(null, null, uri);
			Map<?, CompletableFuture<? extends LanguageServerSession>> byId = getInstance().futuresByType.computeIfAbsent(type, (t) -> new HashMap<>());

			// When no project owns the file this returns null, leaving behind the possibly empty
			// type map created on the line above.
			ProjectManager manager = PlanAhead.getInstance().findProjectByFile(file.getAbsolutePath());
			if (manager == null)
				return null;
			// The future is stored under a null key, which HashMap permits, so every file of this
			// type that no session already lists shares one file-started session, created with the
			// project id.
			return byId.computeIfAbsent(null, (i) -> ServerFactory.create(type, buildInitParams(List.of(uri)), manager.getProjectId()));
		} catch (IllegalArgumentException e) {
			/* no language server type matches the given file */
			return null;
		}
	}

	/**
	 * Waits at most 100 ms. If the session is not ready, shutdown runs once it completes, and the
	 * future is still removed from every map and emptied type maps are dropped.
	 */
	public static void shutdownFuture(CompletableFuture<? extends LanguageServerSession> future) {
		try {
			// A session that is not ready within 100 ms is not waited for; other failures such as
			// an exceptional future or an interrupt are swallowed and logged only when
			// AppEnvironment.isAlwaysFalseQ() holds.
			future.get(100, TimeUnit.MILLISECONDS).shutdown();
		} catch (TimeoutException e) {
			future.thenAccept(session -> {
				try {
					session.shutdown();
				} catch (Exception ex) {
					if (AppEnvironment.isAlwaysFalseQ())
						AppEnvironment.logException(ex);
				}
			});
		} catch (Exception e) {
			if (AppEnvironment.isAlwaysFalseQ())
				AppEnvironment.logException(e);
		} finally {
			// The removal runs even when shutdown failed, matching the future by equals across
			// every type, not only the type it was started under.
			getInstance().futuresByType.entrySet().removeIf(e -> {
				e.getValue().entrySet().removeIf(e1 -> e1.getValue().equals(future));
				return e.getValue().isEmpty();
			});
		}
	}

	public static void shutdownAll() {
		try /* shutdown the servers we know about via this registry */{
			// Collecting into a list first matters because shutdownFuture removes entries from
			// these same maps, and doing that during the stream would throw
			// ConcurrentModificationException.
			getInstance().futuresByType.values().stream()//
			        .map(Map::values)//
			        .flatMap(Collection::stream)//
			        .collect(Collectors.toList())//
			        .forEach(LanguageServerRegistry::shutdownFuture);
		} finally {
			/* ensure we don't hang onto old state */
			getInstance().futuresByType.clear();
		}
	}

	private static Optional<CompletableFuture<? extends LanguageServerSession>> findByUri(URI uri) {
		return getInstance().futuresByType.values().stream()//
		        .map(Map::values)//
		        .flatMap(Collection::parallelStream)//
		        .filter(f -> {
			        try {
				        // Each future may block its stream worker for up to 200 seconds; a future
				        // that fails or times out is logged and counted as not handling the URI.
				        return f.get(200, TimeUnit.SECONDS).getDocumentUris().contains(uri);
			        } catch (InterruptedException | ExecutionException | TimeoutException e) {
				        AppEnvironment.logMessage(e.getMessage());
			        }
			        return false;
		        })//
		        .findAny();
	}

	/**
	 * Builds settings with one source group holding one entry per URI, using an anonymous subclass
	 * whose initializer sets sourceGroups.
	 */
	private static ProjectSettings buildInitParams(List<URI> uris) {
		return new BasicProjectSettings() {
			{
				List<SourceEntry> entries = uris.stream().map(uri -> {
					SourceEntry entry = new SourceEntry();
					entry.uri = uri;
					return entry;
				}).collect(Collectors.toList());
				sourceGroups = List.of(new SourceGroup(entries, null));
			}
		};
	}

	/**
	 * Resolution order is the explicit type, then any file listed in the config's diagnostics
	 * groups, then the URI itself; when none yields a type, IllegalArgumentException is thrown.
	 */
	private static LanguageType resolveType(LanguageType inType, ProjectSettings config, URI uri) {
		LanguageType type = inType;
		if (type != null)
			return type;
		if (config != null) {
			Optional<LanguageType> optional = config.getLspDiagnostics().stream()
			        .flatMap(g -> g.files.stream())//
			        .map(e -> LspRequests.toFile(e.uri))//
			        .map(LanguageServerRegistry::typeForFile)//
			        .filter(Optional::isPresent)//
			        .map(Optional::get)//
			        .findAny();
			if (optional.isPresent())
				return optional.get();
		}
		if (uri != null) {
			Optional<LanguageType> optional = typeForFile(LspRequests.toFile(uri));
			if (optional.isPresent())
				return optional.get();
		}
		throw new IllegalArgumentException("could not find LanguageServerType");
	}

	/**
	 * Returns some language type whose extension list matches the file, or empty.
	 */
	private static Optional<LanguageType> typeForFile(File file) {
		return Arrays.stream(LanguageType.values())//
		        .filter(t -> Stream.of(file)//
		                .anyMatch(f -> FileFilters.matchesAnyExtension(f, LanguageType.getFileExtensions(t))))
		        .findAny();
	}

	private static LanguageServerRegistry getInstance() {
		if (instance == null)
			instance = new LanguageServerRegistry();
		return instance;
	}

	private LanguageServerRegistry() {
		futuresByType = new HashMap<>();
	}

}
