/*
 * Shows an operation trace report as HTML inside a collapsible panel. For an archived report the
 * file's bytes are read as UTF-8 text and handed to the viewer, while otherwise the viewer is
 * given the file itself. The owning report also serves as the viewer's callback handler.
 */
package app.norvelor.view;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

import ui.collapsible.BasePanel;
import ui.core.resources.messages.Messages;
import ui.utils.AppEnvironment;
import ui.utils.callback.CallbackHandler;
import ui.utils.swing.html.fx.HtmlFxViewer;

public class OperationTraceHtmlViewer extends BasePanel {

	private CallbackHandler callbackHandler;


	OperationTraceHtmlViewer(OperationTraceReport owner) {
		super(owner);
		// Stored before addHtmlFxViewer runs, since both viewer constructors receive it.
		callbackHandler = owner;
		addHtmlFxViewer();
	}

	private void addHtmlFxViewer() {
		try {
			if (getOwner().isArchive()) {
				try (InputStream is = getOwner().openStream(getOwner().getFile())) {
					if (is != null) {
						String content = IOUtils.toString(is, StandardCharsets.UTF_8);
						add(new HtmlFxViewer(content, callbackHandler, Messages.OperationTraceReportContainer_HTML_FX_VIEWER, null, null, null));
					}
				}
			} else {
				add(new HtmlFxViewer(getOwner().getFile(), callbackHandler, Messages.OperationTraceReportContainer_HTML_FX_VIEWER));
			}
		} catch (IOException e) {
			AppEnvironment.logException(e);
		}
	}
}
