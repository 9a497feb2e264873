/*
 * Shows a confirmation dialog, backed by a preference, that reports how many megabytes the cache
 * occupies. Its primary button is relabelled Clear and runs the supplied cleanup callback before
 * the dialog's normal submit.
 */
package ui.texteditor.lsp;

import java.awt.Component;
import java.math.BigInteger;

import ui.dlg.base.PreferenceConfirmDialog;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;

public class CacheSizeDialog extends PreferenceConfirmDialog {

	private static final String TITLE = "Sigasi Cache Size";
	private final Runnable onClear;

	public CacheSizeDialog (Runnable onClear, BigInteger SizeInMB) {
		this(null, onClear,SizeInMB);
	}
	/**
	 * A popup stating that the cache size limit has been exceeded. Provides
	 * options to clear cache.
	 */
	public CacheSizeDialog(Component parent, Runnable onClear, BigInteger SizeInMB) {
		super(parent, 2, "", "CODE_EDITOR_LSP_CACHE_SIZE_CHECK_ENABLED", TITLE,
				StringUtils2.defaultHelp(), true, true, null);
		this.onClear = onClear;
		setMessage("<html>Sigasi cache is utilizing " + SizeInMB + "MB of disk space. Click on 'Clear' button to clear"
				+ " cache. <br/> To modify other Sigasi cache settings, go to Settings ->" + " Text Editor -> Syntax Checking -> Cache Settings <br/>"
				+ " </html>");
		getPrimaryButton().setText("Clear");
		getDismissButton().setText("OK");
	}

	@Override
	public void submit() {
		try {
			// Any exception from the callback is swallowed and logged only when isAlwaysFalseQ()
			// returns true, so super.submit() still runs and the dialog closes.
			onClear.run();
		} catch (Exception ex) {
			if (AppEnvironment.isAlwaysFalseQ())
				AppEnvironment.logException(ex);
		}
		super.submit();
	}

	@Override
	public boolean isOkAllowed() {
		return false;
	}
}
