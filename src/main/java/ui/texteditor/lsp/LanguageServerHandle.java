/*
 * Gives access to a running language server: a proxy for issuing requests and a close call that
 * releases it, as built by LanguageServerLauncher.getLanguageServer.
 */
package ui.texteditor.lsp;

import com.sigasi.sdk.client.ProjectAwareLanguageServerProxy;

/**
 * See {@link LanguageServerLauncher#getLanguageServer(org.eclipse.lsp4j.services.LanguageClient)}
 */
public interface LanguageServerHandle {
    ProjectAwareLanguageServerProxy getLanguageServerProxy();
    void close() throws java.io.IOException;
}
