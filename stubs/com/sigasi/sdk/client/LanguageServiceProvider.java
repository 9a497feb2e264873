/*
 * Stand-in for the HDL language server's client library: one client's connection to the server.
 */
package com.sigasi.sdk.client;

/**
 * A client's connection to the language server.
 */
public class LanguageServiceProvider {

  private final ProjectAwareLanguageServerProxy languageServer;

  LanguageServiceProvider(ProjectAwareLanguageServerProxy languageServer) {
    this.languageServer = languageServer;
  }

  public ProjectAwareLanguageServerProxy getLanguageServer() {
    return languageServer;
  }

  /** Closes the connection. */
  public void close() {
  }
}
