/*
 * Links a code editor document to a language server session. When the document component opens or
 * closes, or a GUI event switches LSP on or off, an inner listener opens or closes the file at the
 * server. The same listener is registered on the editor as a runnable, so its run method can
 * resync the file later. Every constructor calls registerListeners, so each instance, including
 * copies from createCopy, gets its own listener on the document events and on ColorScheme. Server
 * work runs in thenAccept on the editor's server future, so it happens only once that future
 * completes.
 */
package ui.texteditor.lsp;

import com.jidesoft.document.DocumentComponentAdapter;
import com.jidesoft.document.DocumentComponentEvent;
import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.CodeEditorDocumentComponent;
import com.jidesoft.marker.MarkerArea;

import java.io.File;
import java.net.URI;
import java.util.concurrent.CompletableFuture;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.views.DockableView;
import ui.views.codeedit.CodeEditorDocument;
import ui.views.codeedit.SourceEditor;
import ui.views.editor.CodeView;

/**
 * Code editor document that keeps the opened file in sync with a language server session.
 */
public class LspDocumentComponent extends CodeEditorDocument {

	// Listener for open and close events of this document and for GUI events.
	private LspDocumentListener documentListener;


	/**
	 * The listeners are registered after the superclass is set up, as in every constructor of this
	 * class.
	 */
	public LspDocumentComponent(DockableView owner, String file, String title, Icon icon) {
		super(owner, file, title, icon);
		
		registerListeners();
	}
	
	
	public LspDocumentComponent(CodeView rootPane, SourceEditor textView, String file, String title, Icon icon) {
		super(rootPane, textView, file, title, icon);
		
		registerListeners();
	}
	
	
	/**
	 * Whether the language server handling is turned off for this document.
	 */
	protected boolean isLspSuppressed() {
		// Every instance of this class returns true here, so each listener method skips its work;
		// the listener acts only in a subclass that overrides this to return false.
		return true;
	}


	/**
	 * This copy constructor is used by createCopy, and it registers a separate listener for the
	 * new instance.
	 */
	protected LspDocumentComponent(CodeView rootPane, CodeEditorDocument original) {
		super(rootPane, original);

		registerListeners();
	}


	/**
	 * Creates a copy for another view that keeps this document's suppression setting.
	 */
	@Override
	protected CodeEditorDocument createCopy(CodeView codeView) {
		// The anonymous subclass forwards to the original's isLspSuppressed, so a subclass
		// override carries over to the copy instead of falling back to this class's value.
		return new LspDocumentComponent(codeView, this) {
			@Override
			protected boolean isLspSuppressed() {
				return LspDocumentComponent.this.isLspSuppressed();
			}
		};
	}


	// Show the editor's warning message to the user

	@Override
	protected SyntaxMarkerEyePainter createEyePainter() {
		return new ToolTipArea(); // Shows the editor's warning as tooltip.
	}

	private class ToolTipArea extends SyntaxMarkerEyePainter {

		@Override
		public String getToolTipText(MarkerArea area) {
			// The size warning can only be found when the editor is an LspTextEditor; any other
			// editor gets the superclass tooltip.
			LspTextEditor editor =
				LspDocumentComponent.this.getCodeEditor() instanceof LspTextEditor
					? (LspTextEditor)LspDocumentComponent.this.getCodeEditor() : null;
		
			// A non-empty size warning replaces the marker tooltip completely.
			if (editor != null && StringUtils2.isNotEmpty(editor.getSizeWarning()))
				return editor.getSizeWarning();
			else
				return super.getToolTipText(area);
		}
	}
	

	/**
	 * A new listener is created on each call and overwrites the field, so unregisterListeners
	 * removes only the most recent one.
	 */
	private void registerListeners() {
		documentListener = new LspDocumentListener();
		
		addDocumentComponentListener(documentListener);
		ColorScheme.getInstance().addListener(documentListener);
	}
	
	/**
	 * This is called from closeDocument, so after a close the component receives no more document
	 * or ColorScheme events.
	 */
	private void unregisterListeners() {
		removeDocumentComponentListener(documentListener);
		ColorScheme.getInstance().removeListener(documentListener);
	}


	/**
	 * Opens and closes the document at the language server as the document is opened, closed,
	 * or LSP is switched on or off.
	 */
	private class LspDocumentListener 
		extends DocumentComponentAdapter implements Runnable, GuiEventListener
	{
		/**
		 * After the file is sent to the server, the listener is added as an editor runnable so
		 * that run can resync the file later. getServerFuture gives an empty result for a null
		 * editor, so openDocument does nothing in that case.
		 */
		@Override
		public void documentComponentOpened(DocumentComponentEvent e) {
			
			if (!isLspSuppressed()) {
				SourceEditor editor = findEditor(e);
				openDocument(editor);
				assert editor != null;
				editor.addRunnable(this);
			}
		}
		

		/**
		 * The runnable is removed before the close so that run no longer fires for this editor.
		 * closeDocument also unregisters this listener.
		 */
		@Override
		public void documentComponentClosed(DocumentComponentEvent e) {
			
			if (!isLspSuppressed()) {
				SourceEditor editor = findEditor(e);
				assert editor != null;
				editor.removeRunnable(this);
				closeDocument(editor);
			}
		}
	

		/** 
		 * Opens or closes the document when LSP is switched on or off.
		 */
		@Override
		public void handleGuiEvent(GuiEvent e) {
			
			// The current editor is captured before the call to invokeLater, and the open or close
			// is posted to the Swing event thread.
			if (!isLspSuppressed()) {
				if (e.getType() == 245 && e.getObject() == "CODE_EDITOR_LSP_ENABLE_2022_2__") {
					final SourceEditor editor = currentEditor();
					
					if (AppEnvironment.isLspEnabled())
						SwingUtilities.invokeLater(()->openDocument(editor));
					else
						SwingUtilities.invokeLater(()->closeDocument(editor));
				}
			}
		}
		
		private SourceEditor findEditor(DocumentComponentEvent e) {
			// The cast throws ClassCastException if the event's component is not a
			// CodeEditorDocumentComponent.
			CodeEditorDocumentComponent document = (CodeEditorDocumentComponent)e.getDocumentComponent();
			CodeEditor codeEditor = document.getCodeEditor();
			
			return codeEditor instanceof SourceEditor ? (SourceEditor)codeEditor : null;
		}

		private SourceEditor currentEditor() {
			CodeEditor codeEditor = LspDocumentComponent.this.getCodeEditor();
			
			return codeEditor instanceof SourceEditor ? (SourceEditor)codeEditor : null;
		}

		/**
		 * Only an LspTextEditor has a server future. Any other editor, or null, yields an empty
		 * Optional, and then the callers do nothing.
		 */
		private java.util.Optional<CompletableFuture<? extends LanguageServerSession>> getServerFuture(
			final SourceEditor editor)
		{
			if (editor instanceof LspTextEditor)
				return ((LspTextEditor)editor).getServerFuture();
			else
				return java.util.Optional.empty();
		}

		/**
		 * Once the server is ready there are three cases. If the server accepts the URI, the
		 * warning state is cleared and the current text is sent. If it accepts neither open nor
		 * close, the suppressed warning is shown. Otherwise the size warning is set to null.
		 */
		private void openDocument(final SourceEditor editor) {
			
			getServerFuture(editor).ifPresent(future->{
				assert editor != null;
				
				future.thenAccept(server -> {
					File file = editor.getFile();
					URI uri = LspRequests.toUri(file);
					
					if (server.acceptsOpen(uri)) {
						applyLspState(editor, false);
						server.openDocument(file, editor.getText());
					}
					else if (!server.acceptsClose(uri)) {
						applyLspState(editor, true);
					}
					else {
						applyLspMessage(editor, null);
					}
				});
			});
		}
		
		
		/**
		 * The call is forwarded to showSizeLimitWarning; editors that are not LspTextEditor are
		 * ignored.
		 */
		private void applyLspState(final SourceEditor editor, final boolean suppressed) {
			if (editor instanceof LspTextEditor)
				((LspTextEditor)editor).showSizeLimitWarning(editor, suppressed);
		}
		
		
		private void applyLspMessage(final SourceEditor editor, String message) {
			if (editor instanceof LspTextEditor)
				((LspTextEditor)editor).setSizeWarning(message);
		}


		private void closeDocument(final SourceEditor editor) {
			
			// The server close runs asynchronously, but the listeners are unregistered at once,
			// even when the editor has no server future.
			getServerFuture(editor).ifPresent(future->{
				assert editor != null;
				
				future.thenAccept(server -> {
					server.closeDocument(editor.getFile());
				});
			});
			
			unregisterListeners();
		}
		
		
		/**
		 * Syncs the current file of the editor with the language server.
		 */
		@Override
		public void run() {
			// While LSP is disabled in AppEnvironment, run returns without doing anything.
			if (!AppEnvironment.isLspEnabled())
				return;
			
			final SourceEditor editor = currentEditor();
			
			assert editor != null;
			
			getServerFuture(editor).ifPresent(future->{
				
				future.thenAccept(server -> {
					File file = editor.getFile();
					URI uri = LspRequests.toUri(file);
						
					server.onUriChanged(uri);
					
					if (server.acceptsOpen(uri)) {
						server.onInitialized();
						
						// The file is synced only while the document is still open in its pane.
						if (LspDocumentComponent.this.getDocumentPane().isDocumentOpened(
							LspDocumentComponent.this.getName())) { 
							// Under the server lock, the check for an open file and the save or
							// open that follows cannot interleave with other holders of the lock.
							synchronized (server.getLock()) {
								if (server.isOpen(file))
									server.saveDocument(file);
								else {
									editor.setFile(file);
									server.openDocument(file, editor.getText());
								}
							}
						}
						
						applyLspState(editor, false);
					}
					else {
						server.closeDocument(file);
						server.onInitialized();
						
						if (!server.acceptsClose(uri))
							applyLspState(editor, true);
						else {
							applyLspMessage(editor, null);
						}
					}
				});
			});
		}
	}
}
