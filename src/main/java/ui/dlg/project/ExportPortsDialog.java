/*
 * Lets the user choose which port listing formats to write and where, then runs
 * PortCommands.exportPorts once per ticked format inside a blocking progress task. Verilog and
 * VHDL are always offered. CSV and XDC controls exist only in the window's extended mode, so every
 * use of them is guarded by isExtendedMode. The check boxes drive field enablement and the OK
 * button through updateEnabledStates, and showCentered first disables controls when the netlist
 * has no ports. submit validates each ticked path before the base submit and the export.
 */
package ui.dlg.project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPanel;

import ui.bdcmd.PortCommands;
import ui.bdcmd.PortCommands.PortFileFormat;
import ui.data.FloorplanDesign;
import ui.data.NetlistTreeView;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.filter.CheckBox;
import ui.views.ProjectDesignWindow;

/**
 * Dialog for exporting I/O ports to HDL and constraint files
 *
 */
public class ExportPortsDialog extends StandardDialog2 {

	private static final String TITLE = "Export I/O Ports";

	private CheckBox verilogCheck;
	private FilePathField verilogField;
	private CheckBox vhdlCheck;
	private FilePathField vhdlField;
	/**
	 * csvCheck, csvField, xdcCheck and xdcField stay null outside extended mode.
	 */
	private CheckBox csvCheck;
	private FilePathField csvField;
	private CheckBox xdcCheck;
	private FilePathField xdcField;
	
	private FloorplanDesign projectData;
	private ProjectManager project;
	private ProjectDesignWindow context;
	
	/**
	 * Creates the dialog
	 *
	 */
	public ExportPortsDialog( Component parent, ProjectDesignWindow context ){
		super( parent, TITLE );
		this.projectData = context.getFloorplanDesign();
		this.project = context.getProject();
		this.context = context;
		init();
	}
	
	private boolean isExtendedMode() {
		return context.isExtendedMode();
	}
	
	/**
	 * Each field is enabled with its own check box, and OK is enabled only while at least one
	 * offered format is ticked.
	 */
	private void updateEnabledStates() {
		verilogField.setEnabled( verilogCheck.isSelected() );
		vhdlField.setEnabled( vhdlCheck.isSelected() );
		if (isExtendedMode()) {
			csvField.setEnabled( csvCheck.isSelected() );
			xdcField.setEnabled( xdcCheck.isSelected() );
		}

		boolean vhdlOrVerilogSelected = verilogCheck.isSelected() || vhdlCheck.isSelected();		
		if (isExtendedMode()) {
			vhdlOrVerilogSelected = vhdlOrVerilogSelected || csvCheck.isSelected() || xdcCheck.isSelected();
		}
		okButton.setEnabled(vhdlOrVerilogSelected);
	}
	
	private FilePathField createOutputField(PortFileFormat fileFormat) {
		String[] fileExtensions = fileFormat.getExtensions().toArray(new String[1]);
		String extension = fileFormat.getDefaultExtension();
		// In extended mode the directory comes from the design's cell name, which checkOutputPath
		// updates after each accepted path; otherwise it is the project directory.
		String path = isExtendedMode() ? projectData.getCellName() : project.getProjectDirPath();
		String fileName;
		// CSV and XDC files are named after the design. HDL files are named after the netlist's
		// top view, or after the project when there is no netlist or it is empty; e.g. top view
		// cpu gives the directory, a separator and cpu with the format's default extension.
		if (fileFormat == PortFileFormat.CSV || fileFormat == PortFileFormat.XDC) {
			fileName = projectData.getName();
		}
		else {
			NetlistTreeView netlistTree = context.getNetlistTree();
			fileName = (netlistTree != null && !netlistTree.isEmpty()) ? netlistTree.getTopView().getName() : project.getName();
		}
		fileName = FileUtils3.withExtension(fileName, extension);
		String filePath = path + FileUtils3.FILE_SEPARATOR + fileName;
		
		String title = "Export I/O Ports in " + fileFormat.getDescription() + " Format";
		FilePathField filePathField = new FilePathField(this, title, filePath, fileFormat.getDescription(), true, PAResource.ExportPortsDialog_EXPORT_IO_PORTS, fileExtensions);
		filePathField.setNormalizedPath(filePath);
		return filePathField;
	}
	
	/**
	 * @see StandardDialog2#submit()
	 */	
	@Override
	public void submit(){
		// check all paths
		if (verilogCheck.isSelected() && !checkOutputPath(verilogField)) {
			return;
		}
		// Like the Verilog check above, any failed path check returns before super.submit and
		// runExport, so nothing is exported.
		if (vhdlCheck.isSelected() && !checkOutputPath(vhdlField)) {
			return;
		}
		if (isExtendedMode()) {
			if (csvCheck.isSelected() && !checkOutputPath(csvField)) {
				return;			
			}
			if (xdcCheck.isSelected() && !checkOutputPath(xdcField)) {
				return;
			}
		}
		// The export starts only after every ticked path has passed, and after the base submit.
		super.submit();
		
		runExport();
	}
	
	private void runExport() {
		// Formats are exported one after another in the order Verilog, VHDL, CSV, XDC. The task
		// cannot be cancelled and reports no progress.
		Task exportTask = new Task() {
			
			@Override
			public String getTitle() {
				return "Export Ports";
			}
			
			@Override
			public String getMessage() {
				return "Exporting ports...";
			}

			@Override
			public boolean isCancelable() {
				return false;
			}

			@Override
			public void execute() {
				PortCommands portCommands = new PortCommands();
				if (ExportPortsDialog.this.verilogCheck.isSelected()) {
					portCommands.exportPorts(
						project,
						ExportPortsDialog.this.projectData,
						verilogField.getPathOrText(false),
						PortFileFormat.VERILOG
					);
				}
				if (ExportPortsDialog.this.vhdlCheck.isSelected()) {
					portCommands.exportPorts(
						project,
						ExportPortsDialog.this.projectData,
						vhdlField.getPathOrText(false),
						PortFileFormat.VHDL
					);
				}
				if (isExtendedMode()) {
					if (ExportPortsDialog.this.csvCheck.isSelected()) {
						portCommands.exportPorts(
							project,
							ExportPortsDialog.this.projectData,
							csvField.getPathOrText(false),
							PortFileFormat.CSV
						);		
					}
					if (ExportPortsDialog.this.xdcCheck.isSelected()) {
						portCommands.exportPorts(
							project,
							ExportPortsDialog.this.projectData,
							xdcField.getPathOrText(false),
							PortFileFormat.XDC
						);		
					}
				}
			}
			
			@Override
			public void updateProgress( int elapsed ) {
			}

			@Override
			public boolean isBlocking() {
				return true;
			}

			@Override
			public boolean isRepeatable() {
				return false;
			}
			
		};
		// The progress dialog is parented to the design window rather than to this dialog.
		ProgressDialog dialog = new ProgressDialog(context.getWindow(), exportTask);
		dialog.start();
	}
	
	/**
	 * Takes the path with getPathOrText(true) and rejects blank text, or non-ASCII characters with
	 * a warning. In extended mode it stores the parent directory as the design's cell name, so the
	 * next default path in createOutputField starts there. The store happens during validation,
	 * even if a later format then fails.
	 */
	private boolean checkOutputPath(FilePathField outputField) {
		String outputPath = outputField.getPathOrText(true);
		boolean valid = StringUtils2.hasText( outputPath );
		
		if (valid && !FileUtils3.isAscii(outputPath)) {
			ComponentUtils.showNonAsciiWarning(this, TITLE, "in file path");
			valid = false;
		}
		if (valid && isExtendedMode()) {
			projectData.setCellName(new File(outputPath).getParent());
		}
		return valid;
	}
	
	@Override
	public void showCentered() {
		// Refreshes before showing, so the port check reflects the current netlist each time the
		// dialog opens.
		refreshEnabledState();
		super.showCentered();
	}
	
	private void refreshEnabledState() {
		// With no netlist tree or no ports, the XDC, Verilog and VHDL check boxes are disabled and
		// their fields made read-only.
		boolean enabled = hasPorts(); 

		if (isExtendedMode()) {
			xdcCheck.setEnabled(enabled);
			xdcField.setEditable(enabled);
		}

		verilogCheck.setEnabled(enabled);
		verilogField.setEditable(enabled);
		vhdlCheck.setEnabled(enabled);
		vhdlField.setEditable(enabled);
	
		updateEnabledStates();
	}
	
	@Override
	protected String getTitleText() {
		return "Export I/O port constraints.";
	}
	
	@Override
	protected Component createBodyComponent() {
		FormPanel top = new FormPanel();
		top.setBorder(new TitledBorder2("Specify Types to Generate"));
		
		int row = 0;
		// The extended mode rows come first: CSV is ticked by default, XDC is not.
		if (isExtendedMode()) {
			PortFileFormat fileFormat = PortFileFormat.CSV;
			csvCheck = top.addCheckBox( 0, row, fileFormat.getDescription(), true, (Resource2) null, true, false );
			csvField = createOutputField(fileFormat);
			top.addComponentRow( 1, row, csvField, true );
			row++;
			
			fileFormat = PortFileFormat.XDC;
			xdcCheck = top.addCheckBox( 0, row, fileFormat.getDescription(), false, (Resource2) null, true, false );
			xdcField = createOutputField(fileFormat);
			top.addComponentRow( 1, row, xdcField, true );
			row++;
		}
		PortFileFormat fileFormat = PortFileFormat.VERILOG;
		// Verilog is ticked by default only outside extended mode; in extended mode CSV is the
		// default instead.
		verilogCheck = top.addCheckBox( 0, row, fileFormat.getDescription(), !isExtendedMode(), (Resource2) null, true, false );
		verilogField = createOutputField(fileFormat);
		top.addComponentRow( 1, row, verilogField, true );
		row++;
		
		fileFormat = PortFileFormat.VHDL;
		vhdlCheck = top.addCheckBox( 0, row, fileFormat.getDescription(), false, (Resource2) null, true, false );
		vhdlField = createOutputField(fileFormat);
		top.addComponentRow( 1, row, vhdlField, true );

		// Installs its own content pane with the form above the button panel, and also returns the
		// form.
		JPanel content = new JPanel(new BorderLayout());
		JPanel buttons = buildButtonPanel();
		content.add(top, BorderLayout.NORTH);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		
		// Runs after all controls exist, since it reads every offered check box and okButton.
		updateEnabledStates();
		
		ActionListener listener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				updateEnabledStates();
			}
		};
		verilogCheck.addActionListener(listener);
		vhdlCheck.addActionListener(listener);
		if (isExtendedMode()) {
			csvCheck.addActionListener(listener);
			xdcCheck.addActionListener(listener);
		}
		// The width is 425 units scaled for the display.
		setPreferredWidth(ComponentUtils.scaleFloat(425.0F));
		
		return top;
	}
	
	/**
	 * True only when a netlist tree exists and its signal tree has a non-null, non-empty port
	 * list.
	 */
	private boolean hasPorts() {
		NetlistTreeView netlistTree = context.getNetlistTree();
		return netlistTree != null && netlistTree.getSigTree().getPorts() != null && !netlistTree.getSigTree().getPorts().isEmpty();
	}
}
