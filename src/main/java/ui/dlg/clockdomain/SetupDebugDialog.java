/*
 * Asks the user whether to go on when the design has nets with MARK_DEBUG true but no debug core.
 * The mode picks the wording for either closing the design or running implementation. The
 * constructor must call init before buildLayout, because the layout reads the message texts and
 * the Set Up Debug button that init creates. That button cancels the dialog and then opens the
 * debug wizard later on the event queue. submit records the "don't show again" checkbox before the
 * base submit runs.
 */
package ui.dlg.clockdomain;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.wizard.WizardDialogBase;
import ui.views.ProjectDesignWindow;

/**
 * This dialog displays if there are nets with "MARK_DEBUG" TRUE property
 * but there is no debug core in current project
 */
public class SetupDebugDialog extends BaseDialog {
	/**
	 * Any mode other than MODE_CLOSE_DESIGN takes the implementation wording.
	 */
	public static final int MODE_CLOSE_DESIGN = 0;
	public static final int MODE_IMPLEMENTATION = 1;
	
	/**
	 * These texts are static, so all instances share them, and each init rewrites them with the
	 * same values.
	 */
	private static String mainMessage;
	private static String closeDesignHint;
	private static String implementationHint;
	private static String closeDesignCancelText;
	private static String implementationCancelText;
	
	private ProjectDesignWindow view;
	private CheckBox dontShowAgainBox;
	private ToolbarButton setUpDebugButton;
	
	private Resource2 mainMessageKey;
	private Resource2 closeDesignKey;
	private Resource2 implementationKey;
	private Resource2 closeDesignOkKey;
	private Resource2 implementationOkKey;
	
	private int mode;
	
	public SetupDebugDialog(ProjectDesignWindow projectView, String title, int mode) {
		super(projectView.getWindow(), title);
		this.mode = mode;
		this.view = projectView;
		init();
		buildLayout();
	}

	/**
	 * Lays out one row: the mode's cancel sentence, then the Set Up Debug button, then a blank
	 * label that takes up the remaining width. The sentence runs on into the button's caption.
	 */
	private Component buildCancelPanel() {
		FormPanel pnl = new FormPanel(false,new Insets(0, 0, 0, 0));
		
		Resource2 key = implementationKey;
		if (mode == MODE_CLOSE_DESIGN) {
			key = closeDesignKey;
			pnl.addText(0, 0, "Click Cancel to stop close design so that you can run");
		} else {
			pnl.addText(0, 0, "Click Cancel to stop running implementation so that you can run");
		}
		pnl.addComponentRow(1, 0,setUpDebugButton,false);
		pnl.addLabel(2,0," ",true);
		return pnl;
	}
	
	private void buildLayout() {
		FormPanel pnl = new FormPanel();
		pnl.setBorder(ComponentUtils.createEmptyInsetsBorder(15, 15, 15, 15));

		int y = 0;
		pnl.addIcon(0, y, UIManager.getIcon("OptionPane.questionIcon"), false);
		pnl.addLabel(1, y++, mainMessage, true);
		pnl.addComponentRow(1, y++, buildCancelPanel(), true);
		// The tooltip joins the main message, the mode's full cancel sentence and the mode's hint.
		// In close-design mode that is mainMessage + closeDesignCancelText + closeDesignHint.
		String fullString = mainMessage;
		if (mode == MODE_CLOSE_DESIGN) {
			pnl.addLabel(1, y++, closeDesignHint, true);
			fullString = fullString + closeDesignCancelText + closeDesignHint;
		} else {
			pnl.addLabel(1, y++, implementationHint, true);
			fullString = fullString + implementationCancelText + implementationHint;
		}
		pnl.setToolTipText(TextFormatter.toHtml(fullString));

		pnl.addBlankLine(0, y++, true);

		// The checkbox starts unchecked, and submit reads it.
		dontShowAgainBox = pnl.addCheckBox(0, y, "Don't show this dialog again", false, 
				                              PaResource.AlertSetupDebugDialog_DONT_SHOW_THIS_DIALOG_AGAIN, true, true);

		JPanel btnPanel = buildButtonPanel();
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(pnl, BorderLayout.WEST);
		contentPanel.add(btnPanel, BorderLayout.SOUTH);

		setContentPane(contentPanel);
	}
	
	private void init() {
		String t = "The design contains nets with MARK_DEBUG set to true, but there are no debug cores. ";
		mainMessage = t;
		mainMessageKey = PaResource.AlertSetupDebugDialog_DESIGN_CONTAINS_NETS_WITH_MARK_DEBUG;
		t = "Click Cancel to stop close design so that you can run Set up Debug.";
		closeDesignCancelText = t;
		closeDesignKey = PaResource.AlertSetupDebugDialog_CLICK_CANCEL_TO_STOP_CLOSE_DESIGN_SO;
		t = "Click Cancel to stop running implementation so that you can run Set up Debug.";
		implementationCancelText = t;
		implementationKey = PaResource.AlertSetupDebugDialog_CLICK_CANCEL_TO_STOP_RUNNING_IMPLEMENTATION;
		t = "To continue with close design, press OK.";
		closeDesignHint = "Or to continue with close design, press OK.";
		closeDesignOkKey = PaResource.AlertSetupDebugDialog_TO_CONTINUE_WITH_CLOSE_DESIGN_PRESS;
		t = "To continue with implementation, press OK.";
		implementationHint = "Or to continue with implementation, press OK.";
		implementationOkKey = PaResource.AlertSetupDebugDialog_TO_CONTINUE_WITH_IMPLEMENTATION_PRESS;
		
		ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog is cancelled first, so the wizard is opened from a later event-queue
				// turn, after this dialog has closed.
				SetupDebugDialog.super.cancel();
				SwingUtilities.invokeLater(() -> {
					// If checkReadOnlyProject returns false, no wizard opens; otherwise the wizard
					// still needs isDebugSetupAllowed to be true.
					if (!view.checkReadOnlyProject()) {
						return;
					}
					
					if (view.isDebugSetupAllowed()) {
						WizardDialogBase.showWizard(new DebugWizard(view));
					}
				});
			}
		};
		
		setUpDebugButton = new ToolbarButton("Set Up Debug",listener,PaResource.AlertSetupDebugDialog_SET_UP_DEBUG);
		
	}

	/**
	 * When the checkbox is ticked, the key SKIP_RUN_SETUP_DEBUG is written with the value false
	 * into the ColorScheme instance, and then the base submit runs.
	 */
	@Override
	public void submit() {
		if (dontShowAgainBox.isSelected()) {
			// remember the choice not to show this dialog again
			ColorScheme scheme = ColorScheme.getInstance();
			scheme.putBoolean("SKIP_RUN_SETUP_DEBUG", false);
		}

		super.submit();
	}
}
