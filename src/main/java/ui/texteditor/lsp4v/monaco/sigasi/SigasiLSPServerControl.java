package ui.texteditor.lsp4v.monaco.sigasi;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Optional;

import com.google.common.collect.ImmutableList;
import com.sigasi.lcm.IProcessManagerListener;
import com.sigasi.sdk.client.LanguageServiceProviderProvider;
import com.sigasi.sdk.client.ProjectAwareLanguageServerProxy;

import ui.texteditor.lsp.LanguageServerLauncher;
import ui.texteditor.lsp.LanguageServerProcessManager;
import ui.texteditor.lsp.LspTextHighlighter;

/**
 * The HDL language server shared by the code editor views: started once, on the first request,
 * and kept until the process ends.
 */
public final class SigasiLSPServerControl {

	private static LanguageServiceProviderProvider provider;

	private static volatile ProjectAwareLanguageServerProxy server;

	private SigasiLSPServerControl() {
	}

	/**
	 * Starts the server process unless it runs already, and connects to it.
	 *
	 * @param launcher the launcher that asks for the server
	 */
	public static synchronized void startLSPServerIfNotRunning(LanguageServerLauncher launcher, String javaLauncher,
			String libraryClasspath, String[] vmArgs, Duration startWaitTimeout, Duration startWaitRetry,
			Duration shutdownWaitTimeout, IProcessManagerListener listener, Optional<File> traceLogFile, boolean daemon,
			Optional<File> cacheDir) throws IOException {
		if (provider != null) {
			return;
		}
		provider = new LanguageServiceProviderProvider(javaLauncher, libraryClasspath, ImmutableList.copyOf(vmArgs),
				startWaitTimeout, startWaitRetry, shutdownWaitTimeout, listener, traceLogFile, daemon, cacheDir);
		LanguageServerProcessManager.registerProcess(provider);
		final LanguageServiceProviderProvider started = provider;
		provider.getLanguageServiceProvider(new LspTextHighlighter())
				.thenAccept(serviceProvider -> server = serviceProvider.getLanguageServer())
				.exceptionally(error -> {
					resetProvider(started);
					return null;
				});
	}

	private static synchronized void resetProvider(LanguageServiceProviderProvider failed) {
		if (provider == failed) {
			provider = null;
		}
	}

	/** The connection to the running server, empty until it is connected. */
	public static Optional<?> getISigasiLanguageServer() {
		return Optional.ofNullable(server);
	}
}
