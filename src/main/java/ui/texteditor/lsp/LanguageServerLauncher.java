/*
 * Starts the Sigasi language server as a separate Java process and gives each launch its own cache
 * directory under a shared root. Construction calls start(), which picks or creates a directory
 * through prepareCacheDirectory(), seeds a new one from a bundled copy, and then claims it with a
 * .lock file whose timestamp a daemon thread refreshes every five minutes. A lock counts as held
 * while its timestamp is under one hour old, so other launchers and cleanStaleCaches() skip
 * directories in use. Depending on ColorScheme.isMonacoEnabled(), the server is started either
 * through SigasiLSPServerControl or through a LanguageServiceProviderProvider registered with
 * LanguageServerProcessManager, and getLanguageServer() returns a handle that matches the path
 * taken. shutdown() closes the provider, stops the heartbeat and deletes the lock.
 */
package ui.texteditor.lsp;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.ImmutableList;
import com.sigasi.lcm.IProcessManager;
import com.sigasi.lcm.IProcessManagerListener;
import com.sigasi.sdk.client.LanguageServiceProviderProvider;
import com.sigasi.sdk.client.ProjectAwareLanguageServerProxy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.LogManager;
import org.eclipse.lsp4j.services.LanguageClient;

import ui.data.ProductEnvironment;
import ui.frmwork.ColorScheme;
import ui.texteditor.lsp4v.monaco.sigasi.SigasiLSPServerControl;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.views.codeedit.SyntaxSettings;

public class LanguageServerLauncher extends LanguageServerProcess {

    /**
     * Number of most recently used index entries that pruning in prepareCacheDirectory() always
     * keeps; older entries are deleted only when their lock is not held.
     */
    private final int keptCacheCount = 3;
    private static int instanceCount = 0;
    private final Optional<String> projectPath;
    /**
     * Bundled cache that is copied into a cache directory the first time that directory is used.
     */
    private final Optional<String> seedCacheDir = Optional.of(ProductEnvironment.getInstance().getRdiDataDir("sigasi/cache") + "/sigasi/cache");
    /**
     * Set only on the non-Monaco path in start(); while it is empty, getLanguageServer() returns
     * its fallback handle.
     */
    private Optional<LanguageServiceProviderProvider> serviceProvider = Optional.empty();
    private File lockFile;
    private Thread lockHeartbeatThread;
    /**
     * prepareCacheDirectory() shows CacheSizeDialog when the whole cache root is strictly larger
     * than this many whole megabytes.
     */
    private static BigInteger cacheSizeLimitMb = BigInteger.valueOf(200);
    private static BigInteger bytesPerMegabyte = BigInteger.valueOf(1_048_576);

    /**
     * The server is launched inside the constructor. A null path never reuses a cache: it always
     * adds a new entry with an empty project path.
     */
    public LanguageServerLauncher(String projectPath) {
        this.projectPath = Optional.ofNullable(projectPath);
        start();
    }

    public LanguageServerLauncher() {
        this(null);
    }

    @Override
    public void start() {
        String libraryClasspath = null;
        try {
            libraryClasspath = getLibraryClasspath();
        } catch (URISyntaxException e) {
            // A URISyntaxException becomes LanguageServerException, so construction fails without
            // starting a server.
            throw new LanguageServerException();
        }
        File traceLogFile = AppEnvironment.isAlwaysFalseQ() ? new File("sigasi-trace.log") : null;
        // Unless isAlwaysFalseQ() is true, the root log4j logger is switched off and
        // java.util.logging is reset, which silences in-process logging.
        org.apache.log4j.Level traceLevelLog4j = (AppEnvironment.isAlwaysFalseQ()
                ? org.apache.log4j.Level.TRACE : org.apache.log4j.Level.OFF);

        LogManager.getRootLogger().setLevel(traceLevelLog4j);
        if (!AppEnvironment.isAlwaysFalseQ())
            java.util.logging.LogManager.getLogManager().reset();
        
        String[] vmArgs;
        // If a log4j.xml exists in the project directory, the child process is pointed at it and
        // its trace file goes next to it, replacing the trace file chosen above even when tracing
        // was off.
        if ( new File(AppEnvironment.getProjectDir()+"log4j/log4j.xml").exists()) {
        	// The child JVM gets a 5 GB maximum heap and 4 MB thread stacks.
        	vmArgs = new String[] {"-Xmx5G", "-Xss4m", "-Dlog4j.configuration=file:"+ AppEnvironment.getProjectDir()+"log4j/log4j.xml" };
        	traceLogFile = new File(AppEnvironment.getProjectDir()+"log4j/sigasi-trace.log");
        } else {
        	vmArgs = new String[] {"-Xmx5G", "-Xss4m" };
        }
        // Starts the server with the same Java runtime that runs this application.
        String javaLauncher = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Duration startWaitTimeout = Duration.of(10, ChronoUnit.SECONDS);
        Duration startWaitRetry = Duration.of(1, ChronoUnit.SECONDS);
        Duration shutdownWaitTimeout = Duration.of(10, ChronoUnit.SECONDS);
        
        // This must run before the lock is created, because it chooses the directory that receives
        // the lock and may delete other unlocked caches.
        File cacheDir = prepareCacheDirectory();

        if (!cacheDir.exists()) {
        	// A new directory is seeded from the bundled cache; if there is no seed or the copy
        	// throws, an empty directory is created instead.
        	if (seedCacheDir.isPresent()) {
        		File sourceDir = new File(seedCacheDir.get());
        		if (sourceDir.exists())
        		{
        			try {
						FileUtils.copyDirectory(sourceDir, cacheDir);
					} catch (IOException e) {
		            	cacheDir.mkdirs();
					}
        		} else 
	            	cacheDir.mkdirs();
        	} else
            	cacheDir.mkdirs();
        }
        
        // Fails the launch if neither the copy nor mkdirs produced the directory.
        if (!cacheDir.exists()) 
        	throw new LanguageServerException();
        
        // The first line of this file is a millisecond timestamp, which isLockHeld() reads to
        // decide whether the cache is in use.
        lockFile = new File(cacheDir, ".lock");
        if (!lockFile.exists()) {
        	try {
        		lockFile.createNewFile();
        	} catch(IOException e) {
        		if (AppEnvironment.isAlwaysFalseQ())
        			AppEnvironment.logException(e);
        		throw new LanguageServerException();
        	}
        }
        // On normal JVM exit without shutdown(), the lock is still removed, so the cache becomes
        // free at once rather than after the one-hour window.
        lockFile.deleteOnExit();

        // Keeps the lock alive by writing the current time into it periodically
        final File heartbeatLockFile = lockFile;
        // The first write happens as soon as the thread runs. After that, a rewrite every five
        // minutes stays well inside the one-hour window. Interrupting the thread, as shutdown()
        // does, ends the loop.
        lockHeartbeatThread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Files.write(heartbeatLockFile.toPath(), Long.toString(System.currentTimeMillis()).getBytes());
                    Thread.sleep(TimeUnit.MINUTES.toMillis(5));
                } catch (InterruptedException e) {
                    return;
                } catch(Exception ignored) { }
            }
        });
        // As a daemon thread, the heartbeat never keeps the JVM alive on its own.
        lockHeartbeatThread.setDaemon(true);
        lockHeartbeatThread.start();
        // Monaco path: SigasiLSPServerControl starts the server with this launcher passed in, and
        // serviceProvider stays empty.
        if (ColorScheme.isMonacoEnabled()) {
            try {
                SigasiLSPServerControl.startLSPServerIfNotRunning(this,
                        javaLauncher, libraryClasspath, vmArgs, startWaitTimeout, startWaitRetry, shutdownWaitTimeout,
                        new ProcessErrorListener(), Optional.ofNullable(traceLogFile),
                        true, Optional.of(cacheDir));
            } catch (IOException e) {
                if (AppEnvironment.isAlwaysFalseQ())
                    AppEnvironment.logException(e);
                throw new LanguageServerException();
            }
        } else {
            try {
            	// Non-Monaco path: the provider starts the server process with the same settings;
            	// the empty braces create an anonymous subclass with no overrides.
            	serviceProvider = Optional.ofNullable(new LanguageServiceProviderProvider(javaLauncher, libraryClasspath,
        			ImmutableList.copyOf(vmArgs), startWaitTimeout, startWaitRetry, shutdownWaitTimeout,
        	        new ProcessErrorListener(), Optional.ofNullable(traceLogFile), true, Optional.of(cacheDir)) {
        			});
            } catch (IOException e) {
                if (AppEnvironment.isAlwaysFalseQ()) 
                    AppEnvironment.logException(e);
                throw new LanguageServerException();
            }
            LanguageServerProcessManager.registerProcess(serviceProvider.orElse(null));
        }
    }

    /**
     * Loads the .cache JSON index in the cache root and either reuses an unlocked cache for the
     * same project or adds a new entry. It then prunes old unlocked caches beyond the newest
     * three, writes the index back, and returns the chosen directory, which may not exist yet.
     */
    private File prepareCacheDirectory() {
        String cacheRoot = ColorScheme.getCacheRootPath();
        File cacheRootFile = new File(cacheRoot);
        if (!cacheRootFile.exists()) cacheRootFile.mkdirs();

        File cacheFile = new File(cacheRootFile, ".cache");
        List<CacheEntry> cacheEntries;
        if (!cacheFile.exists()) {
            cacheEntries = new ArrayList<>();
        } else {
			ObjectMapper mapper = new ObjectMapper();
        	try {
				// If the index cannot be read or parsed, an empty list is used instead. The write
				// below then overwrites the file, dropping the old entries while their directories
				// stay on disk.
				cacheEntries = mapper.readValue(cacheFile, new TypeReference<List<CacheEntry>>() {});
			} catch (IOException unreachable) {
				cacheEntries = new ArrayList<>();
				if (AppEnvironment.isAlwaysFalseQ())
					AppEnvironment.logException(unreachable);
			}
        }

        Optional<CacheEntry> cacheMatch;
        // Only a cache whose lock is not held can be reused, so two launchers for the same project
        // get separate directories.
        if (projectPath.isPresent()) {
            cacheMatch = cacheEntries.stream()
                    .filter(this::matchesProject)
                    .filter(entry -> isCacheUnused(cacheRoot, entry))
                    .findAny();
        } else {
            cacheMatch = Optional.empty();
        }

        long now = System.currentTimeMillis();

        if (!cacheMatch.isPresent()) {
            // A new directory is named cache- followed by the current millisecond time.
            CacheEntry newCache = new CacheEntry(projectPath.orElse(""), "cache-" + now, now);
            cacheEntries.add(newCache);
            cacheMatch = Optional.of(newCache);
        } else {
            // Updating lastUsed sorts the reused entry first, which protects it from pruning.
            cacheMatch.get().lastUsed = now;
        }
        // Sorted newest first, so positions 0 to 2 are kept. For example, with five entries only
        // positions 3 and 4 are candidates, and each is deleted only if it is unlocked.
        List<CacheEntry> orderedUsed = cacheEntries.stream().sorted(this::compareLastUsed).collect(Collectors.toList());
        for (int i = keptCacheCount; i < orderedUsed.size(); i++) {
            CacheEntry entry = orderedUsed.get(i);
            if (isCacheUnused(cacheRoot, entry)) {
                File cacheDirEntry = new File(cacheRoot, entry.cachePath);
                try {
					// If the normal delete throws, a quiet delete is tried. The entry leaves the
					// index only once the directory is actually gone, so a partly deleted cache is
					// tried again on a later launch.
					FileUtils.deleteDirectory(cacheDirEntry);
				} catch (IOException e) {
					FileUtils3.deleteQuietly(cacheDirEntry);
				}
                if (!cacheDirEntry.exists()) {
                    // Entries are removed from cacheEntries while the loop walks the separate
                    // sorted copy, so the list being iterated is never modified.
                    cacheEntries.remove(entry);
                }
            }
        }

        ObjectMapper mapper = new ObjectMapper();
		try {
			// Write failures are ignored, and the launch continues with the chosen directory even
			// if the index was not saved.
			mapper.writeValue(cacheFile, cacheEntries);
		} catch (IOException unreachable) {
			if (AppEnvironment.isAlwaysFalseQ())
				AppEnvironment.logException(unreachable);
		}
        
        if (ColorScheme.isCacheLimitEnabled()) {
            String lSPCache = SyntaxSettings.getInstance().getLspCache();
            // The size check runs only when the cache root is the configured LSP cache;
            // File.equals compares path strings, not resolved locations.
            if (new File(cacheRoot).equals(new File(lSPCache))) {
                File dir = new File(cacheRoot);
                // Counts every cache under the root, not only this project's. Integer division
                // truncates: 209,715,199 bytes gives 199, and 210,763,776 bytes gives 201, the
                // first value above the 200 limit.
                BigInteger sizeInMB = FileUtils.sizeOfDirectoryAsBigInteger(dir).divide(bytesPerMegabyte);
                // The dialog's Clear action runs cleanStaleCaches().
                if(sizeInMB.compareTo(cacheSizeLimitMb) > 0) 
                    new CacheSizeDialog(LanguageServerLauncher::cleanStaleCaches, sizeInMB).showCentered();
            }
        }

        // start() creates or seeds this directory if it does not exist yet.
        return new File(cacheRoot, cacheMatch.get().cachePath);
    }
    /**
     * Clears all caches whose lock is not held
     */
    public static void cleanStaleCaches() {
        // Works from the directories on disk rather than the .cache index. Index entries for
        // deleted directories stay until pruning drops them, and a reused entry whose directory is
        // gone is recreated by start().
        String cacheRoot = ColorScheme.getCacheRootPath();
        File cacheRootFile = new File(cacheRoot);
        if (!cacheRootFile.exists() || !cacheRootFile.isDirectory())
            return;
        for(File child : cacheRootFile.listFiles()) {
        	if (child.isDirectory()) {
        		File lockFile = new File(child, ".lock");
        		// A directory is stale when its .lock is missing, empty, unreadable, not a number,
        		// or at least an hour old.
        		if (!isLockHeld(lockFile)) {
        			try {
						FileUtils.deleteDirectory(child);
					} catch (IOException ignored) {
						FileUtils3.deleteQuietly(child);
					}
        		}
        	}
        }
    }
    private boolean matchesProject(CacheEntry entry) {
        if (projectPath.isPresent()) {
            // Exact string comparison, so different spellings of the same project path get
            // separate caches.
            return projectPath.get().equals(entry.projectPath);
        }
        return false;
    }
    private boolean isCacheUnused(String cacheRoot, CacheEntry entry) {
        // The lock lives at the cache root, then cachePath, then .lock; a missing directory or
        // lock file means the cache is unused.
        File lockFileEntry = new File(cacheRoot, entry.cachePath);
        lockFileEntry = new File(lockFileEntry, ".lock");
        return !isLockHeld(lockFileEntry);
    }
    private int compareLastUsed(CacheEntry a, CacheEntry b) {
        // The arguments are swapped so the sort is descending by lastUsed, newest first.
        return Long.compare(b.lastUsed, a.lastUsed);
    }
    /**
     * A lock is held only when its first line parses as a millisecond time less than one hour old.
     * For example, a heartbeat 59 minutes old is held and one 61 minutes old is not. A timestamp
     * in the future gives a negative difference and also counts as held.
     */
    private static boolean isLockHeld(File lockFile) {
        if (!lockFile.exists()) return false;
        try {
            List<String> heldBy = Files.readAllLines(lockFile.toPath());
            if (heldBy.isEmpty()) return false;
            Long lastHeartbeat = Long.valueOf(heldBy.get(0));
            long difference = System.currentTimeMillis() - lastHeartbeat;
            return TimeUnit.HOURS.toMillis(1) > difference;
        } catch (IOException | NumberFormatException ignored) { }
        return false;
    }
    @Override
    public void shutdown() {
        // On the Monaco path there is no provider to close here; only the heartbeat and the lock
        // are released.
        if (serviceProvider.isPresent()) {
            serviceProvider.get().close();
            serviceProvider = Optional.empty();
        }
        if (lockHeartbeatThread != null) {
            // The heartbeat must stop and be joined before the lock is deleted, because
            // Files.write would otherwise recreate the file with a fresh timestamp.
            lockHeartbeatThread.interrupt();
            try {
                lockHeartbeatThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller if the wait is interrupted.
                Thread.currentThread().interrupt();
            }
            lockHeartbeatThread = null;
        }
        if (lockFile != null) {
            lockFile.delete();
            lockFile = null;
        }
    }

    @Override
    protected CompletableFuture<LanguageServerProjectManager> request(ServerRequest serverRequest) {
        // The request object decides what to do with this launcher.
        return serverRequest.request(this);
    }

    @Override
    public InputStream getStdout() { throw new UnsupportedOperationException(); }

    @Override
    public OutputStream getStdin() { throw new UnsupportedOperationException(); }

    /**
     * gives the classpath by looking in the 'lib/' folder of the installDir
     */
    private String getLibraryClasspath() throws URISyntaxException {
        // Java wildcard classpath: the child JVM loads every jar in lib/sigasi under the install
        // directory.
        return ProductEnvironment.getInstance().getInstallDir("")+"/lib/sigasi/*";
    }

    private static class ProcessErrorListener implements IProcessManagerListener {
        @Override
        public void unrecoverableErrorOccurred(IProcessManager processManager, Throwable unrecoverableThrowable) {
            // Only prints the stack trace; no restart or cleanup follows an unrecoverable server
            // error.
            unrecoverableThrowable.printStackTrace();
        }
    }
    CompletableFuture<LanguageServerHandle> getLanguageServer(LanguageClient localServices) {
        // With a provider, asynchronously requests a service provider for the given client and
        // wraps it in a handle whose close releases that service provider.
        return serviceProvider.map((LanguageServiceProviderProvider lpp) ->
                        lpp.getLanguageServiceProvider(localServices).
                                <LanguageServerHandle>thenApplyAsync(languageServiceProvider -> new LanguageServerHandle() {
                    @Override
                    public ProjectAwareLanguageServerProxy getLanguageServerProxy() {
                        return languageServiceProvider.getLanguageServer();
                    }
                    @Override
                    public void close() {
                        languageServiceProvider.close();
                    }
                }))
                .orElseGet(() -> CompletableFuture.completedFuture(new LanguageServerHandle() {
                    @Override
                    public ProjectAwareLanguageServerProxy getLanguageServerProxy() {
                        Optional<?> iSigasiLanguageServer = SigasiLSPServerControl.getISigasiLanguageServer();
                        // Returns null when no server is available or it is not a
                        // ProjectAwareLanguageServerProxy.
                        if (iSigasiLanguageServer.isPresent() && iSigasiLanguageServer.get() instanceof ProjectAwareLanguageServerProxy){
                            return (ProjectAwareLanguageServerProxy) iSigasiLanguageServer.get();
                        } else {
                            return null;
                        }
                    }
                    @Override
                    public void close() { }
                }));
    }
}
