/*
 * Dialog that collects an output file path and a table of write options, then writes a programming
 * file for the current design. The pdi flag is fixed in the constructor from the project
 * architecture. It picks the field label, the default file name, the option set loaded into the
 * table, the required extension and the Tcl command. initOptionsTable is called while the body is
 * built and assigns optionsTable, which submit later reads inside a background task. submit checks
 * the extension first and starts the task only when it passes, then refreshes routing in the view
 * once the task finishes.
 */
package ui.dlg.connectnet;

import com.jidesoft.grid.ContextSensitiveTableTransferHandler;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.utils.BasicTransferable;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.bdcmd.TclCommands;
import ui.data.DataTransferUtils;
import ui.data.experiment.Experiment;
import ui.data.experiment.Experiment2;
import ui.data.common.CommonOptionSet;
import ui.dlg.OptionPanel;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.project.ProjectManager;
import ui.resources.PaResourceKey;
import ui.resources.help.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.hints.property.ExperimentItem;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.views.FloorplanView;
import ui.views.fed.utils.FedUtils;
import ui.views.messages.MessageDialogBase;

/**
 * Dialog for creating a programming file from the current design.
 *
 */
public class BitFileDialog extends StandardDialog2 {

	private FloorplanView view;
	/**
	 * True when the project is I2Arch; then the dialog produces a .pdi device image instead of a
	 * .bit bitstream.
	 */
	private boolean pdi;
	private OptionPanel optionsTable;
	private FilePathField outputFile;

	public BitFileDialog(Component parent, FloorplanView view, String title) {
		super(parent, title);
		this.view = view;
		if (this.view.getProject().isI2Arch()) {
			pdi = true;
		}
		// pdi is assigned before init() so that everything built during initialisation sees the
		// final mode.
		init();
	}
	
	@Override
	public void submit() {
		// Final because the anonymous task below reads it after this method has returned.
		final String fileName = outputFile.getFileName();
		// An empty name returns with no message and without calling super.submit().
		if (!StringUtils2.isNotEmpty(fileName)) {
			return;
		}
		String ext = FileUtils3.getFileExtension(fileName);
		// Only "pdi" passes in pdi mode and only "bit" otherwise, in any letter case. A name
		// without an extension is rejected.
		if (ext == null || !ext.toLowerCase().equals(pdi ? "pdi" : "bit")) {
			String msg = "Bit is the required file extension";
			if (pdi) {
				msg = "pdi is the required file extension";
			}
			HOptionPane.showTranslated(view.getWindow(), msg, "Invalid File Name", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Reached only after the extension check has passed, so a rejected name never reaches the
		// base submit.
		super.submit();
		
		MessageDialogBase o = new MessageDialogBase(view) {
			
			@Override
			public String getTaskName() {
				return BitFileDialog.this.getTitle();
			}
			
			@Override
			public String getProgressText() {
				return getTaskName() + "...";
			}
			
			@Override
			public boolean isCancelable() {
				return false;
			}
			
			@Override
			public void execute() {
				// builds the options string
				super.execute();
				// Concatenates the table rows in getProperties order into one argument string. A
				// Boolean row adds its name only when TRUE, a String row adds "name value" when
				// non-empty, and the "More Options" row adds its raw value. Rows of any other type
				// are skipped. Example: rows -a=TRUE, -b=FALSE, -level="3" and More Options="-x y"
				// give " -a -level 3 -x y".
				String optionsString = "";
				for (ExperimentItem item : optionsTable.getProperties()) {
					if (item.getType() == Boolean.class) {
						if (Boolean.TRUE.equals(item.getValue())) {
							optionsString += " " + item.getName();
						}
					} else if (item.getType() == String.class) {
						if (StringUtils2.isNonEmptyObject(item.getValue())) {
							if ("More Options".equals(item.getName())) {
								optionsString += " " + item.getValue();
							} else {
								optionsString += " " + item.getName() + " " + item.getValue();
							}
						}
					}
				}

				// The mode decides between the device-image and the bitstream command; both take
				// the same file name and option string.
				if (pdi) {
					TclCommands.writeDeviceImage(view.getProjectData(), fileName, optionsString);
				} else {
					TclCommands.writeBitstream(view.getProjectData(), fileName, optionsString);
				}
			}

			@Override
			public void finished(int results) {
				super.finished(results);
				// The view refresh is posted to the Swing event thread rather than done directly
				// in finished.
				SwingUtilities.invokeLater(()-> FedUtils.refreshRouting(view));
			}

			@Override
			public boolean isModal() {
				return true;
			}

			@Override
			public boolean isBlocking() {
				return true;
			}
			
		};
		
		// The task is modal and blocking and cannot be cancelled.
		new ProgressDialog(o).start();
	}

	@Override
	protected String getTitleText() {
		return "Create a programming file from the current design";
	}
	
	@Override
	protected Component createBodyComponent() {
		// Must run before optionsTable is placed in the options panel below, because this call is
		// what assigns it.
		initOptionsTable();
		FormPanel form = new FormPanel();
		form.addLabel(0, 0, pdi ? "Pdi File" : "Bit File");
		form.setBorder(ComponentUtils.createEmptyBorder());
		Descriptions.nextDescription = "Output file name. The .bits extension is optional.";
		// In pdi mode the description text set just above is replaced before the field is created.
		if (pdi) {
			Descriptions.nextDescription = "Output file name. The .pdi extension is optional.";
		}
		outputFile = new FilePathField(view.getWindow(),"Output file", null, true, (String[]) null,	PaResourceKey.WriteBitstreamDialog_OUTPUT_FILE);
		// Default path is the project directory, then the project name with the mode's extension.
		// For directory /work/proj and name top in bit mode, this gives /work/proj/top.bit.
		String path = new File(view.getProject().getProjectDirPath()).toString()  + "/" + view.getProject().getName() + (pdi ? ".pdi" : ".bit");
		outputFile.setNormalizedPath(path);
		ComponentUtils.setPreferredWidth(outputFile, ComponentUtils.scaleFloat(300));
		form.addComponentRow(1, 0, outputFile, true);
		
		FormPanel panel = new FormPanel(false, FormPanel.DEFAULT_INSETS);
		panel.setBorder(new TitledBorder2("Options", false));
		panel.addComponentRow(0, 1, optionsTable, true);
		
		FormPanel body = new FormPanel();	
		body.addComponentRow(0, 0, form, true);
		body.addComponentRow(0, 1, panel, true);
		return body;
	}
	
	private void initOptionsTable() {

		ProjectManager project = view.getProject();
		// Falls back to the secondary run when there is no primary one; with neither, no table is
		// built.
		Experiment experiment = project.getPrimaryRun();
		if (experiment == null) {
			experiment = project.getSecondaryRun();
		}
		if (experiment != null) {
			Experiment2 config = experiment.getFlow();
			
			// pdi mode loads the flow's primary option set; bit mode loads the secondary one.
			CommonOptionSet optionSet = experiment.getOptionSet(pdi ? config.getPrimaryOptions() : config.getSecondaryOptions());

			// Empty listener: edits in the table are read only when the task builds the option
			// string, not as they happen.
			PropertyChangeListener changeListener = new PropertyChangeListener() {

				@Override
				public void propertyChange(PropertyChangeEvent evt) {
				}
				
			};
			MouseAdapter mouseListener = new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					handlePopup(e);
				}

				@Override
				public void mousePressed(MouseEvent e) {
					handlePopup(e);
				}

				// Shows a Copy item, and a Paste item for editable cells, only when the trigger
				// lands on a real cell of this table. A click outside any cell leaves the menu
				// empty, so nothing is shown.
				private void handlePopup(MouseEvent e) {
					if (e.isPopupTrigger()) {
						TreeTable primaryTree = optionsTable.getPropertyTable();
						if (primaryTree.equals(e.getSource())) {
							JPopupMenu menu = new ResourcePopupMenu();
							Point point = e.getPoint();
							int row = primaryTree.rowAtPoint(point);
							int column = primaryTree.columnAtPoint(point);
							// rowAtPoint and columnAtPoint return -1 outside the table, so both
							// indexes are checked before they are used.
							if (row >= 0 && row < primaryTree.getRowCount()
									&& column >= 0
									&& column < primaryTree.getColumnCount()) {
								// Makes the clicked cell the lead of the selection;
								// createTransferable below copies exactly that lead cell.
								primaryTree.changeSelection(row, column, false,
										true);

								String copy = "Copy";
								menu.add(new ResourceMenuItem(DataTransferUtils
										.createCopyActionFor(primaryTree),PaResourceKey.WriteBitstreamDialog_COPY));
								if (primaryTree.isCellEditable(row, column)) {
									String paste = "Paste";
									menu.add(new ResourceMenuItem(
											DataTransferUtils
													.createPasteActionFor(primaryTree),PaResourceKey.WriteBitstreamDialog_PASTE));
								}
							}
							if (menu.getComponentCount() > 0) {
								menu.show(primaryTree, point.x, point.y);
							}
						}
					}
				}
			};

			String title = "Options Table";
			optionsTable = new OptionPanel(changeListener, mouseListener,PaResourceKey.WriteBitstreamDialog_OPTIONS_TABLE);
			final PropertyTable propertyTable = optionsTable.getPropertyTable();
			propertyTable
					.setTransferHandler(new ContextSensitiveTableTransferHandler() {
						{
							// Accepting imports is what lets the Paste action write into the
							// table.
							setAcceptImport(true);
						}

						@Override
						protected Transferable createTransferable(
								JComponent component) {
							// copy the lead cell as plain text and as HTML
							int row = propertyTable.getSelectionModel()
									.getLeadSelectionIndex();
							int column = propertyTable.getColumnModel()
									.getSelectionModel()
									.getLeadSelectionIndex();
							// When there is no valid lead cell, the base handler builds the
							// transferable instead.
							if (row >= 0 && row < propertyTable.getRowCount()
									&& column >= 0
									&& column < propertyTable.getColumnCount()) {
								Object obj = propertyTable.getValueAt(row,
										column);
								String cellString = convertElementToString(
										propertyTable, row, column, obj);
								String htmlString = "<html>" + cellString
										+ "</html>";
								return new BasicTransferable(cellString,
										htmlString);
							}
							return super.createTransferable(component);
						}
					});
			// loadSettings takes an iterator, so the single option set is wrapped in a one-element
			// list.
			Iterator iterator = Collections.singletonList(optionSet).iterator();
			optionsTable.loadSettings(iterator, true);
		}
	}
}
