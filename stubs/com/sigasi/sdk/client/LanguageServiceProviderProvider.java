/*
 * Stand-in for the HDL language server's client library: would start the server process on a Java
 * VM and connect to it. This stand-in starts no process; it hands out a server stand-in that
 * accepts every request and answers empty results (see ProjectAwareLanguageServerProxy).
 */
package com.sigasi.sdk.client;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import org.eclipse.lsp4j.services.LanguageClient;

import com.sigasi.lcm.IProcessManagerListener;
import com.sigasi.lcm.LspServerJavaProcessManager;

/**
 * Starts the language server and hands out connections to it.
 */
public class LanguageServiceProviderProvider {

  /** The server process's manager, null while no process runs; callers read it by reflection. */
  private LspServerJavaProcessManager manager;

  /**
   * @param javaLauncher the java command that would run the server
   * @param libraryClasspath the server's class path
   * @param vmArgs the server VM's options
   * @param startWaitTimeout how long to wait for the server to start
   * @param startWaitRetry how long to wait between tries to connect
   * @param shutdownWaitTimeout how long to wait for the server to stop
   * @param listener told when the server fails beyond recovery
   * @param traceLogFile where to log the messages, if anywhere
   * @param daemon true to stop the server with this program
   * @param cacheDir the server's cache folder, if any
   * @throws IOException when the server can't be started
   */
  public LanguageServiceProviderProvider(String javaLauncher, String libraryClasspath, List<String> vmArgs,
      Duration startWaitTimeout, Duration startWaitRetry, Duration shutdownWaitTimeout,
      IProcessManagerListener listener, Optional<File> traceLogFile, boolean daemon, Optional<File> cacheDir)
      throws IOException {
  }

  /**
   * @param client receives the server's notifications
   * @return a connection to the server for that client
   */
  public CompletableFuture<LanguageServiceProvider> getLanguageServiceProvider(LanguageClient client) {
    return CompletableFuture.completedFuture(new LanguageServiceProvider(new ProjectAwareLanguageServerProxy()));
  }

  /** Stops the server. */
  public void close() {
  }
}
