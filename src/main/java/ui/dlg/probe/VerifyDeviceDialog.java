/*
 * Dialog that collects a device, a bitstream file and a mask file for the verify-device command.
 * setup indexes every device by name and picks a device, falling back to the parent's default.
 * createTitleComponent builds one help card per device, and createBodyComponent builds the two
 * file fields, prefilled from the device's programming files. Key releases and browse endings on
 * the bitstream field rescan the bitstream's directory for .msk files and either fill in the mask
 * path or offer a browse prompt. submit records both paths and goes ahead only when neither is
 * null, after which callers read the results through the getters.
 */
package ui.dlg.probe;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.ProgrammingFiles;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.frmwork.CommandId;
import ui.resources.PaResourceKey;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.HtmlTextPanel;
import ui.views.ProjectDesignWindow;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public class VerifyDeviceDialog extends TargetWindowDialog
{
	private ProjectDesignWindow parent;
	/**
	 * Device whose files prefill the body and whose extensions filter the bitstream chooser; the
	 * device combo replaces it on selection.
	 */
	private HwDevice selectedDevice = null;
	/**
	 * Keyed by device name, so devices sharing a name keep only the last one; only its size is
	 * read here, to decide whether a combo is needed.
	 */
	private HashMap<String, HwDevice> devicesByName;

	private ResourceComboBox deviceCombo;
	private CardLayout cardLayout;
	private JPanel cardPanel;
	private FilePathField bitstreamChooser;
	private FilePathField maskChooser;
	/**
	 * Starts empty rather than null so the equals comparison in the listeners works before submit;
	 * both the listeners and submit overwrite it.
	 */
	private String bitstreamPath = "";
	private String maskPath = "";
	/**
	 * Set by findMaskFiles to the bitstream file's parent directory and used to build the full
	 * mask paths.
	 */
	private String maskDir = "";

	public VerifyDeviceDialog(ProjectDesignWindow parent, HwDevice device)
	{
		super(parent.getWindow(), device.getLinkedTarget(), CommandId.VERIFY_DEVICE.getDisplayName(true));
		setup(parent, device);
	}

	protected void setup(ProjectDesignWindow parent, HwDevice device)
	{
		this.parent = parent;

		this.selectedDevice = device != null ? device : DeviceUtils.findDefaultDevice(this.parent);

		String deviceName;

		devicesByName = new HashMap<String, HwDevice>();

		for (HwDevice d : DeviceUtils.getAllDevices())
		{
			deviceName = d.getName();
			devicesByName.put(deviceName, d);

		}

		init();
		configureButtons();
		Dimension dim = this.getPreferredSize();
		// Enforces a minimum of 600 wide and 200 high after adding 20 to the height; for example,
		// a preferred size of 450x190 becomes 600x210.
		setPreferredSize(new Dimension(Math.max(dim.width, 600), Math.max(200, dim.height + 20)));


	}

	private void configureButtons()
	{
		this.okButton.setText("Verify", PaResourceKey.VerifyDeviceDialog_VERIFY);

		ArrayList<javax.swing.AbstractButton> buttons = new ArrayList<javax.swing.AbstractButton>(2);
		buttons.add(okButton);
		buttons.add(cancelButton);

		layoutButtons(buttons);
	}

	@Override
	protected String getTitleText()
	{
		return "Select a bitstream file and a mask file to verify a device.";
	}

	private void createDeviceCombo()
	{
		// A combo is built only when more than one distinct device name exists; otherwise
		// deviceCombo stays null.
		if (devicesByName.size() > 1)
		{

			String title = "Select a device to be verified";

			deviceCombo = new ResourceComboBox("Device", DeviceUtils.getAllDevices().iterator(),
					PaResourceKey.VerifyDeviceDialog_SELECT_DEVICE_TOBE_VERIFIED)
			{
				@Override
				public Icons getItemDecoration(Object item)
				{
					return Icons.DEVICE;
				}
			};

			deviceCombo.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Choosing a device both updates selectedDevice and switches the help card to
					// that device's name.
					selectedDevice = (HwDevice) ((ResourceComboBox) e.getSource()).getSelectedItem();
					showCard(selectedDevice.getName());

				}
			});
		}
		else
		{
			deviceCombo = null;
		}

	}

	@Override
	protected Component createTitleComponent()
	{
		createDeviceCombo();
		cardPanel = new JPanel(cardLayout = new CardLayout());
		cardPanel.setLayout(cardLayout);

		for (HwDevice d : DeviceUtils.getAllDevices())
		{
			// Each card receives the same text, and the shared static description is reassigned
			// before each panel is built.
			Descriptions.verifyDeviceDescription = "Select a bitstream programming file and an associated mask file to verify your hardware device.";
			HtmlTextPanel helpPanel = new HtmlTextPanel(
					Descriptions.verifyDeviceDescription + "\n");
			cardPanel.add(helpPanel, d.getName());

		}

		// Requires selectedDevice to be non-null, since its name selects the initial card.
		cardLayout.show(cardPanel, selectedDevice.getName());

		return cardPanel;
	}

	private void showCard(String deviceName)
	{
		cardLayout.show(cardPanel, deviceName);
	}

	private String getBitstreamFile()
	{
		if (selectedDevice != null)
		{
			ProgrammingFiles files = selectedDevice.getProgrammingFiles();
			if (files != null)
			{
				return files.getBitstreamFile();
			}
		}
		return "";
	}

	private String getMaskFile()
	{
		if (selectedDevice != null)
		{
			ProgrammingFiles files = selectedDevice.getProgrammingFiles();
			if (files != null)
			{
				return files.getMaskFile();
			}
		}
		return "";
	}

	@Override
	protected Component createBodyComponent()
	{
		JPanel panel = createContentPanel();
		FormPanel buttonPanel;

		int row = 0;
		buttonPanel = new FormPanel(true, new Insets(3, 3, 3, 3));

		// Without a device, the default file values in the body come from the parent's default device.
		if (selectedDevice == null)
			selectedDevice = DeviceUtils.findDefaultDevice(parent);

		// These empty defaults remain for devices that are not file based.
		String bitstreamFile = "";
		String maskFile = "";

		// Bitstream file

		if (selectedDevice.isFileBased())
		{
			bitstreamFile = getBitstreamFile();

			// Mask file

			maskFile = getMaskFile();
		}

		String fileTitle = "Specify Bitstream file";
		bitstreamChooser = new FilePathField(this, fileTitle, bitstreamFile, "Bitstream Files", false,
				PaResourceKey.VerifyDeviceDialog_SPECIFY_BITSTREAM_FILE,
				DeviceUtils.getFileExtensions(selectedDevice));
		bitstreamChooser.setNormalizedPath(bitstreamFile);

		// Scans only for a file-based device with no stored mask; exactly one .msk beside the
		// bitstream becomes the full path, while none or several leave the mask empty.
		if (selectedDevice.isFileBased() && StringUtils2.isEmpty(maskFile))
		{
			ArrayList<String> maskFiles = findMaskFiles();
			if (maskFiles != null && maskFiles.size() == 1)
			{
				maskFile = maskDir + FileUtils3.SEPARATOR + maskFiles.get(0);
			}
		}

		buttonPanel.addLabelFor(0, row, "Bitstream file:", bitstreamChooser.getEditor(), null)
				.setDisplayedMnemonic('A');
		buttonPanel.addComponentRow(1, row++, bitstreamChooser, true);

		// Mask file

		fileTitle = "Specify mask file";
		maskChooser = new FilePathField(this, fileTitle, maskFile, "Mask Files", false,
				PaResourceKey.VerifyDeviceDialog_SPECIFY_MASK_FILE, FileFilters.getMaskFileExtensions());
		maskChooser.setNormalizedPath(maskFile);

		buttonPanel.addLabelFor(0, row, "Mask file:", maskChooser.getEditor(), null)
				.setDisplayedMnemonic('k');
		buttonPanel.addComponentRow(1, row++, maskChooser, true);

		panel.add(buttonPanel);

		// Both fields are bound, but the handlers act only for the bitstream field, where isBit is
		// true.
		bindChooser(bitstreamChooser, true);
		bindChooser(maskChooser, false);

		return panel;
	}

	@Override
	public void submit()
	{
		bitstreamPath = bitstreamChooser.getFileName();
		maskPath = maskChooser.getFileName();
		// If either field yields null, the dialog stays open and super.submit is not called.
		if (bitstreamPath == null || maskPath == null)
		{
			return;
		}

		super.submit();
	}

	public HwDevice getSelectedDevice()
	{
		return selectedDevice;
	}

	public String getBitstreamPath()
	{
		return bitstreamPath;
	}

	public String getMaskPath()
	{
		return maskPath;
	}

	private ArrayList<String> findMaskFiles()
	{
		ArrayList<String> maskFiles = new ArrayList<String>();
		try
		{
			// Uses the bitstream field's resolved text; a path that does not exist yields an empty
			// list.
			File f = new File(bitstreamChooser.getResolvedText());

			if (f.exists())
			{
				String ext = FileUtils3.getFileExtension(f);

				String[] bitExt = DeviceUtils.getFileExtensions(selectedDevice);
				for (String s : bitExt)
				{
					// Proceeds only when the file's extension matches one of the device's
					// bitstream extensions, ignoring case; maskDir is set as a side effect and the
					// list is returned after the first match.
					if (ext.equalsIgnoreCase(s)) // bitstream file only
					{
						maskDir = FileUtils3.getParentDirectory(bitstreamChooser.getResolvedText());

						File dir = new File(maskDir);
						if (dir.isDirectory())
						{
							// File.list gives no ordering guarantee, so which mask ends up at
							// index 0 is not fixed.
							for (String name : dir.list())
							{
								if (FileUtils3.getExtension(name).equalsIgnoreCase("msk"))
								{
									maskFiles.add(name);
								}
							}
						}
						return maskFiles;
					}
				}
			}
		}
		catch (Exception e)
		{
		}

		// Any exception during the scan lands here and the names gathered so far are returned.
		return maskFiles;
	}

	private void offerMaskFile(final ArrayList<String> masks)
	{
		if (masks == null || masks.size() == 0)
		{
			return;
		}

		// Deferred onto the event queue so the prompt opens after the current key or browse event
		// finishes.
		SwingUtilities.invokeLater(() -> {
			String options[] = { "Set Mask File", "Cancel" };

			String text = "A mask file, " + masks.get(0) + " exists \nin the same location of bitstream file.\n";
			text += "Would you like to set it as mask file?\n";

			// Prompts only when several masks exist; choosing option 0 clears the mask text,
			// points the browser at maskDir and opens it, while a single mask is handled by the
			// caller instead.
			if (masks.size() > 1 && HOptionPane.showOptions(VerifyDeviceDialog.this, text, "Set Mask File",
					0, 1, options, 0) == 0)
			{
				maskChooser.getEditor().setText("");
				maskChooser.setInitialDirectory(maskDir);
				maskChooser.getBrowseButton().doClick();
			}

		});
	}

	private String getMaskDir()
	{
		String maskData = maskChooser.getResolvedText();

		// Takes a directory only from text ending in .msk, ignoring case; otherwise it returns an
		// empty string, which differs from any non-empty maskDir.
		if (StringUtils2.isNotEmpty(maskData) && maskData.toLowerCase().endsWith(".msk"))
		{
			return FileUtils3.getParentDirectory(maskData);
		}
		return "";
	}

	private void bindChooser(final FilePathField chooser, final boolean isBit)
	{
		if (chooser != null)
		{
			chooser.getEditor().addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e)
				{
					// Runs the directory scan on every key release in either field, before isBit
					// is checked.
					final ArrayList<String> masks = findMaskFiles();

					if (masks == null || masks.size() == 0)
					{
						return;
					}

					if (isBit)
					{
						// Acts only when the mask field does not already point into the scanned
						// directory and the bitstream text differs from the last recorded path;
						// recording bitstreamPath keeps later keystrokes with the same text from
						// repeating the action.
						if (maskDir.compareTo(getMaskDir()) != 0)
						{
							if (!bitstreamPath.equals(bitstreamChooser.getResolvedText()))
							{
								bitstreamPath = bitstreamChooser.getResolvedText();
								maskPath = maskChooser.getResolvedText();

								if (masks.size() == 1)
								{
									maskChooser.getEditor().setText(maskDir + FileUtils3.SEPARATOR + masks.get(0));
								}
								else
								{
									offerMaskFile(masks);
								}
							}
						}
					}

				}

			});

			chooser.setChangeListener(new BrowsableTextField.BrowseListener()
			{
				@Override
				public void onBrowseStart(BrowsableTextField source)
				{
				}

				@Override
				public void onBrowseEnd(BrowsableTextField source)
				{
					// Repeats the key-release logic once the browse dialog closes, so a file
					// picked with the browser is handled the same way as typed text.
					final ArrayList<String> masks = findMaskFiles();
					if (masks == null || masks.size() == 0)
					{
						return;
					}

					if (isBit)
					{
						if (maskDir.compareTo(getMaskDir()) != 0)
						{
							if (!bitstreamPath.equals(bitstreamChooser.getResolvedText()))
							{
								bitstreamPath = bitstreamChooser.getResolvedText();
								maskPath = maskChooser.getResolvedText();

								if (masks.size() == 1)
								{
									maskChooser.getEditor().setText(maskDir + FileUtils3.SEPARATOR + masks.get(0));
								}
								else
								{
									offerMaskFile(masks);
								}
							}
						}
					}

				}

			});
		}
	}
}
