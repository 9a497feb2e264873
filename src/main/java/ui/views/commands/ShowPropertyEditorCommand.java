/*
 * Shows the property editor in the view's document area when there is one. Otherwise it opens a
 * new 800 by 800 dialog centred on screen. Either way it prints the elapsed time as debug output.
 */
package ui.views.commands;

import javax.swing.JDialog;

import ui.frmwork.cmd.CommandHandler;
import ui.utils.AppEnvironment;
import ui.utils.time.Clock;
import ui.views.PlanaheadTab;
import ui.views.propertyeditor.PropertyEditorView;

public class ShowPropertyEditorCommand extends CommandHandler {

	public ShowPropertyEditorCommand(PlanaheadTab i) {
		super(i);
		setTracked(false);
	}

	@Override
	protected boolean isAvailable() {
		return true;
	}

	@Override
	protected void run() {
		long start = Clock.now();
		if(getView().getDocumentArea() != null){
			getView().getDocumentArea().showPropertyEditor();
		}else{
			JDialog dialog = new JDialog();
			// Every run without a document area makes a new dialog, and DISPOSE_ON_CLOSE releases
			// each one when it is closed.
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.getContentPane().add(new PropertyEditorView(view));
			dialog.setSize(800, 800);
			dialog.setLocationRelativeTo(null);
			dialog.setVisible(true);
		}
		AppEnvironment.debugPrint("* elapsed time ShowPropEditor.run(): " + (Clock.now() - start));
	}

	@Override
	public String getHandlerName() {
		return "ShowPropertyEditor";
	}

}
