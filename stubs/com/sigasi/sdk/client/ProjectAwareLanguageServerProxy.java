/*
 * Stand-in for the HDL language server's client library: the server as its client sees it, with
 * the project requests beside the protocol's. This stand-in runs no server: it accepts every
 * notification and answers every request with an empty result, so editors work without
 * diagnostics, completion or navigation.
 */
package com.sigasi.sdk.client;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.eclipse.lsp4j.CompletionItem;
import org.eclipse.lsp4j.CompletionList;
import org.eclipse.lsp4j.CompletionParams;
import org.eclipse.lsp4j.DefinitionParams;
import org.eclipse.lsp4j.DidChangeTextDocumentParams;
import org.eclipse.lsp4j.DidCloseTextDocumentParams;
import org.eclipse.lsp4j.DidOpenTextDocumentParams;
import org.eclipse.lsp4j.DidSaveTextDocumentParams;
import org.eclipse.lsp4j.DocumentFormattingParams;
import org.eclipse.lsp4j.DocumentRangeFormattingParams;
import org.eclipse.lsp4j.FoldingRange;
import org.eclipse.lsp4j.FoldingRangeRequestParams;
import org.eclipse.lsp4j.Hover;
import org.eclipse.lsp4j.HoverParams;
import org.eclipse.lsp4j.InitializeResult;
import org.eclipse.lsp4j.InitializedParams;
import org.eclipse.lsp4j.Location;
import org.eclipse.lsp4j.LocationLink;
import org.eclipse.lsp4j.ReferenceParams;
import org.eclipse.lsp4j.ServerCapabilities;
import org.eclipse.lsp4j.TextEdit;
import org.eclipse.lsp4j.jsonrpc.messages.Either;
import org.eclipse.lsp4j.services.TextDocumentService;

import com.sigasi.hdt.project.schema.Project;

/**
 * The language server of a project.
 */
public class ProjectAwareLanguageServerProxy {

  private final TextDocumentService textDocumentService = new TextDocumentService() {
    @Override
    public void didOpen(DidOpenTextDocumentParams params) {
    }

    @Override
    public void didChange(DidChangeTextDocumentParams params) {
    }

    @Override
    public void didClose(DidCloseTextDocumentParams params) {
    }

    @Override
    public void didSave(DidSaveTextDocumentParams params) {
    }

    @Override
    public CompletableFuture<Either<List<CompletionItem>, CompletionList>> completion(CompletionParams position) {
      return CompletableFuture.completedFuture(Either.forLeft(Collections.emptyList()));
    }

    @Override
    public CompletableFuture<Hover> hover(HoverParams params) {
      return CompletableFuture.completedFuture(null);
    }

    @Override
    public CompletableFuture<Either<List<? extends Location>, List<? extends LocationLink>>> definition(
        DefinitionParams params) {
      return CompletableFuture.completedFuture(Either.forLeft(Collections.emptyList()));
    }

    @Override
    public CompletableFuture<List<? extends Location>> references(ReferenceParams params) {
      return CompletableFuture.completedFuture(Collections.emptyList());
    }

    @Override
    public CompletableFuture<List<FoldingRange>> foldingRange(FoldingRangeRequestParams params) {
      return CompletableFuture.completedFuture(Collections.emptyList());
    }

    @Override
    public CompletableFuture<List<? extends TextEdit>> formatting(DocumentFormattingParams params) {
      return CompletableFuture.completedFuture(Collections.emptyList());
    }

    @Override
    public CompletableFuture<List<? extends TextEdit>> rangeFormatting(DocumentRangeFormattingParams params) {
      return CompletableFuture.completedFuture(Collections.emptyList());
    }
  };

  /**
   * Starts a session for a project.
   *
   * @param projectDir the folder of the project file
   * @param project the project
   * @param trace true to log the messages
   * @return the server's answer, with no capabilities
   * @throws IOException when the project can't be sent
   */
  public CompletableFuture<InitializeResult> initialize(File projectDir, Project project, boolean trace)
      throws IOException {
    return CompletableFuture.completedFuture(new InitializeResult(new ServerCapabilities()));
  }

  public void initialized(InitializedParams params) {
  }

  /**
   * Sends a changed project.
   *
   * @throws IOException when the project can't be sent
   */
  public void updateProject(Project project, File projectDir) throws IOException {
  }

  public TextDocumentService getTextDocumentService() {
    return textDocumentService;
  }

  /**
   * @param uri a document
   * @return the server's state of the document; empty, as this stand-in keeps none
   */
  public CompletableFuture<String> getDocumentState(String uri) {
    return CompletableFuture.completedFuture("");
  }

  /** @return the server's build id; empty for this stand-in */
  public CompletableFuture<String> getGitSha() {
    return CompletableFuture.completedFuture("");
  }
}
