/*
 * Shows one app's details in a white form grid: name, description, revision, a revision-history
 * button, and optional URL, dependent-board, company and image rows. The first call to populate
 * builds the rows. Later calls only refresh the revision text. refreshImage downloads an https
 * image into a per-app folder under the store's cache directory and then scales it into the icon
 * label. The static helpers turn the app's revision history into an HTML table shown in a
 * scrolling popup.
 */
package ui.dlg.appdetail;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.ProductEnvironment;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.xhub.AppInfo;
import ui.frmwork.xhub.BoardCatalog;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.XHubUtils;
import ui.utils.check.FileUtils3;
import ui.utils.text.TextFormatter;
import ui.utils.popup.Popup2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

/**
 * This panel provides all displayed data for the app details including an image if one is available.
 */
public class AppDetailPanel extends JPanel {
	/**
	 * The populate method builds rows into detailsGrid only once; this flag is what switches it to
	 * the revision-only refresh path.
	 */
	final private MainViewManager host;
	private String displayName;
	private AppInfo appInfo;
	/**
	 * Created once in initGrid and filled by populate.
	 */
	private FormPanel detailsGrid;
	/**
	 * Stays null unless populate found a non-empty app URL; loadImage reads it and so relies on
	 * that row having been built.
	 */
	private JLabel iconLabel;
	/**
	 * Both bounds are set together in populate and clamp the scaled image in finished.
	 */
	private int maxImageWidth;
	private int maxImageHeight;
	/**
	 * Starts as the remote address. It is replaced by the local file path once the file is found
	 * or downloaded, so a click then opens the local copy.
	 */
	private String imageUrl;
	private RecordableLabel nameValue;
	private boolean populated;
	private RecordableLabel revisionValue;

	/**
	 * A null appInfo leaves the grid empty until populate is called with a real app.
	 */
	public AppDetailPanel(final MainViewManager host, final AppInfo appInfo) {
		this.host = host;
		this.appInfo = appInfo;
		setLayout(new BorderLayout());
		setOpaque(false);
		// The display name is taken before the grid exists, so getDisplayName works even when
		// populate is skipped.
		if (this.appInfo != null) {
			displayName = this.appInfo.getDisplayName();
		}
		initGrid();
		if (this.appInfo != null) {
			populate(this.appInfo);
		}
	}

	private void initGrid() {
		detailsGrid = new FormPanel(true, new Insets(4, 4, 4, 4));
		detailsGrid.setOpaque(true);
		detailsGrid.setBackground(Color.white);
		add(detailsGrid, BorderLayout.CENTER);
	}

	public String getDisplayName() {
		return displayName;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	/**
	 * Needs a non-null appInfo. On calls after the first, the name, description and other rows
	 * keep the values from the first call; only the revision label follows the new app.
	 */
	public void populate(final AppInfo appInfo) {
		this.appInfo = appInfo;
		displayName = this.appInfo.getDisplayName();
		if (!populated) {
			// The grid stays hidden while rows are added. It is shown through invokeLater, once
			// the layout has been revalidated.
			detailsGrid.setVisible(false);
			detailsGrid.clear2();
			// Featured-store apps get a square bound of 450, others 350, for example a 350 by 350
			// limit for a regular app.
			maxImageWidth = maxImageHeight = isFeatured() ? 450 : 350;
			// Each add call takes the current row and then advances it, so optional rows simply
			// close up when skipped.
			int row = 0;
			detailsGrid.addLabel(0, row, "Name: ");
			nameValue = detailsGrid.addLabel(1, row++, XHubUtils.getHtmlName(this.appInfo));
			nameValue.setFont(nameValue.getFont().deriveFont(Font.BOLD));
			final String description = XHubUtils.getAppDescriptionText(this.appInfo);
			final ui.utils.swing.label.MultilineBindingLabel descriptionPanel = detailsGrid.addTextAreaWithLabel(0, row++, "Description: ", 10, "", true);
			String summary = XHubUtils.getAppSummary(this.appInfo);
			String installedSuffix = "";
			// The suffix marks an installed app, e.g. a summary "1.2" becomes "1.2 (Installed)"
			// before formatting.
			if (XHubUtils.isInstalled(this.appInfo)) {
				installedSuffix = " (Installed)";
			}
			String revisionText = TextFormatter.format(summary + installedSuffix);
			detailsGrid.addLabel(0, row, "Revision: ");
			revisionValue = detailsGrid.addLabel(1, row++, revisionText);
			detailsGrid.addButton(1, row++, "Revision History", PaResourceKey.XhubAppDetailPanel_REVISION_HISTORY, new ActionListener() {
				@Override
				public void actionPerformed(final ActionEvent evt) {
					// The popup is anchored at the button's on-screen centre, e.g. a 80 by 20
					// button at (100, 200) gives (140, 210). It is cleaned up right after
					// showClamped returns.
					final Popup2 popup = createRevisionDialog(AppDetailPanel.this, AppDetailPanel.this.appInfo);
					final Object source = evt.getSource();
					final Point locationOnScreen = ((Component) source).getLocationOnScreen();
					popup.showClamped(locationOnScreen.x + ((Component) source).getWidth() / 2, locationOnScreen.y + ((Component) source).getHeight() / 2);
					popup.cleanup();
				}
			});
			final String appGroup = XHubUtils.getAppGroup(this.appInfo);
			if (StringUtils2.hasText(appGroup)) {
				detailsGrid.addLabel(0, row, "URL:");
				final String urlLabel = "URL";
				detailsGrid.addButton(1, row++, appGroup, PaResourceKey.XhubAppDetailPanel_URL, new ActionListener() {
					@Override
					public void actionPerformed(final ActionEvent evt) {
						// The app-group text itself is handed to browse as the address to open.
						ProductEnvironment.getInstance().browse(AppDetailPanel.this, appGroup);
					}
				});
			}
			final String dependentBoards = XHubUtils.getAppCategories(this.appInfo);
			if (StringUtils2.hasText(dependentBoards)) {
				addTextRow(row++, "Dependent Boards: ", dependentBoards);
			}
			final String company = this.appInfo.getCompany();
			if (StringUtils2.hasText(company)) {
				addTextRow(row++, "Company: ", company);
			}
			// The image row and the icon label exist only when the app has a URL, which matches
			// the check loadImage makes before touching the label.
			if (StringUtils2.hasText(XHubUtils.getAppUrl(this.appInfo))) {
				iconLabel = new JLabel();
				iconLabel.addMouseListener(new MouseListener() {
					@Override
					public void mouseClicked(final MouseEvent e) {
					}

					@Override
					public void mousePressed(final MouseEvent e) {
						// By the time of a click, imageUrl may already point at the downloaded
						// local file rather than the web address.
						if (StringUtils2.hasText(imageUrl)) {
							AppEnvironment.getProject().open(AppDetailPanel.this, imageUrl);
						}
					}

					@Override
					public void mouseReleased(final MouseEvent e) {
					}

					@Override
					public void mouseEntered(final MouseEvent e) {
						// The enter and exit handlers set the cursor on the enclosing panel, since
						// the listener itself has no cursor.
						final Cursor handCursor = ComponentUtils.HAND_CURSOR;
						setCursor(handCursor);
					}

					@Override
					public void mouseExited(final MouseEvent e) {
						final Cursor defaultCursor = Cursor.getDefaultCursor();
						setCursor(defaultCursor);
					}
				});
				detailsGrid.addComponentRow(0, row++, iconLabel, true);
			}
			descriptionPanel.setText(description);
			descriptionPanel.revalidate();
			SwingUtilities.invokeLater(() -> detailsGrid.setVisible(true));
			populated = true;
		} else {
			// Only the revision text is recomputed here, with the same summary-plus-suffix rule as
			// the first build.
			String summary = XHubUtils.getAppSummary(this.appInfo);
			String installedSuffix = "";
			if (XHubUtils.isInstalled(this.appInfo)) {
				installedSuffix = " (Installed)";
			}
			String revisionText = TextFormatter.format(summary + installedSuffix);
			revisionValue.setText(revisionText);
		}
	}

	public void refreshImage() {
		// Returns early when no app is set, which also covers a panel built with a null appInfo
		// and never populated.
		if (appInfo == null)
			return;
		loadImage(XHubUtils.getAppUrl(appInfo));
	}

	private void loadImage(final String url) {
		// Runs only while the label has no icon yet, so repeated refreshes after a successful load
		// do nothing.
		if (StringUtils2.hasText(url) && iconLabel.getIcon() == null) {
			imageUrl = url;
			MessageDialogBase task = new MessageDialogBase() {
				@Override
				public String getTaskTitle() {
					return "Downloading Image";
				}

				@Override
				public void doInBackground() {
					super.doInBackground();
					// Only addresses containing "https" are downloaded. Any other value is left
					// for finished to treat as a local path.
					if (imageUrl.contains("https")) {
						URL urlResource;
						try {
							String tempDir = FileUtils3.toDirectoryPath(FileUtils3.withSeparator(getCacheDirectory()) + "temp");
							File folder = new File(tempDir);
							if (!folder.exists())
								folder.mkdir();
							// Each app gets its own subfolder, named after the app, inside the
							// temp folder under the cache directory.
							String appDir = FileUtils3.toDirectoryPath(FileUtils3.withSeparator(tempDir) + appInfo.getName() + "/");
							File appFolder = new File(appDir);
							// Throws if the app folder resolves outside temp, for instance when
							// the name contains "..". The outer catch then leaves the image
							// unavailable.
							ensureWithin(folder, appFolder);
							if (!appFolder.exists())
								appFolder.mkdir();
							urlResource = new URL(imageUrl);
							// The local file name is the last segment of the URL path, e.g.
							// ".../img/pic.png" becomes appDir + "pic.png". This must match the
							// name derived in isImageCached.
							String downloaded = appDir + new File(urlResource.getPath()).getName();
							File downloadedImage = new File(downloaded);
							// An existing file is reused as it is, without downloading again.
							if (!downloadedImage.exists()) {
								downloadedImage.createNewFile();
								try (BufferedInputStream in = new BufferedInputStream(urlResource.openStream());
										FileOutputStream out = new FileOutputStream(downloadedImage)) {

									final int bufferSize = 2048;
									byte[] data = new byte[bufferSize];
									long sum = 0;
									int count;
									while ((count = in.read(data, 0, bufferSize)) != -1) {
										out.write(data, 0, count);
										sum += count;
									}
									out.flush();
								} catch (IOException e) {
									// A partial file is removed before the error is rethrown.
									// Otherwise its presence would make later checks treat it as a
									// complete cached copy.
									downloadedImage.delete();
									throw e;
								}
							}
							// From here on imageUrl names the local copy that finished reads.
							imageUrl = downloaded;
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e1) {
							// the image simply stays unavailable
						}
					} // downloadfile
				}

				@Override
				public void finished(int responses) {
					super.finished(responses);
					try {
						if (iconLabel.getIcon() == null) {
							// Reads imageUrl as a local path; if the download failed, the file is
							// missing and no icon is set.
							File localImg = new File(imageUrl);
							if (localImg.exists()) {
								Image image = null;
								/* get the width & height of the image */
								int imageWidth = 0;
								int imageHeight = 0;
								BufferedImage img = ImageIO.read(localImg);
								if (img != null) {
									imageWidth = ComponentUtils.scaleFloat(img.getWidth());
									imageHeight = ComponentUtils.scaleFloat(img.getHeight());
									/* Adjust image to fit within panel. */
									if (imageWidth > maxImageWidth) {
										imageWidth = maxImageWidth;
									}
									if (imageHeight > maxImageHeight) {
										imageHeight = maxImageHeight;
									}
									image = Icons.scaleImage(img, imageWidth, imageHeight);
								}
								if (image != null) {
									iconLabel.setIcon(new ImageIcon(image));
									iconLabel.setPreferredSize(new Dimension(imageWidth, imageHeight));
									iconLabel.repaint();
								}
							}
						}
					} catch (IOException e1) {
					}
				}

				@Override
				public String getTaskMessage() {
					return "Downloading Image...";
				}
			};
			// isImageCached may switch imageUrl to the local path as a side effect. A cached image
			// is shown at once by calling finished on the caller's thread, without the background
			// step.
			if (!isImageCached()) {
				final ProgressDialog progress = new ProgressDialog(task);
				// While another task is running, nothing starts. The icon stays null, so a later
				// refresh can retry.
				if (!AppEnvironment.isTaskRunning()) {
					progress.start();
				}
			} else {
				task.finished(1);
			}
		}
	}

	private String getCacheDirectory() {
		// Uses the default directory unless the app's store maps to a known catalog, whose
		// directory then holds the temp cache.
		String cacheDirectory = FileUtils3.getDefaultDirectory();
		if (appInfo != null && appInfo.getStoreName() != null) {
			BoardCatalog catalog = XHubUtils.findCatalog(appInfo.getStoreName());
			if (catalog != null) {
				cacheDirectory = catalog.getDirectory();
			}
		}
		return cacheDirectory;
	}

	/**
	 * Compares canonical paths, so links and ".." are resolved first. The base plus a separator is
	 * used as the prefix so that "/c/temp2" does not count as inside "/c/temp". The base itself is
	 * accepted.
	 */
	private static void ensureWithin(final File base, final File child) throws IOException {
		String basePath = base.getCanonicalPath();
		String childPath = child.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!childPath.equals(basePath) && !childPath.startsWith(prefix)) {
			throw new IOException("Path is outside of " + basePath + ": " + childPath);
		}
	}

	/**
	 * Repeats doInBackground's folder and file-name derivation; the two must stay in step or a
	 * cached file would be missed. Any exception counts as not cached, which leads to a download
	 * attempt. Addresses without "https" report true.
	 */
	private boolean isImageCached() {
		if (imageUrl.contains("https")) {
			URL urlResource;
			try {
				String tempDir = FileUtils3.toDirectoryPath(FileUtils3.withSeparator(getCacheDirectory()) + "temp");
				File folder = new File(tempDir);
				if (!folder.exists())
					folder.mkdir();
				String appDir = FileUtils3.toDirectoryPath(FileUtils3.withSeparator(tempDir) + appInfo.getName() + "/");
				File appFolder = new File(appDir);
				ensureWithin(folder, appFolder);
				if (!appFolder.exists())
					appFolder.mkdir();
				urlResource = new URL(imageUrl);
				String downloaded = appDir + new File(urlResource.getPath()).getName();
				File downloadedImage = new File(downloaded);

				if (downloadedImage.exists()) {
					imageUrl = downloaded;
					return true;
				}

				return false;
			} catch (Exception e1) {
			}
			return false;
		}
		return true;
	}

	private boolean isFeatured() {
		if (appInfo != null) {
			// Featured means the store name contains the example store name.
			return appInfo.getStoreName().contains(XHubUtils.exampleStoreName);
		} else {
			return false;
		}
	}

	/**
	 * The field loses its border and background so that the value blends into the grid like the
	 * label rows.
	 */
	private ResourceTextField addTextRow(final int row, final String label, final String value) {
		final ResourceTextField field = detailsGrid.addTextFieldWithLabel(0, row, label, value, true);
		field.setBorder(ComponentUtils.createEmptyBorder());
		field.setOpaque(false);
		return field;
	}

	public static Popup2 createRevisionDialog(final Component component, final AppInfo appInfo) {
		// getComponent builds fresh revision content from appInfo every time it is called.
		final Popup2 popup = new Popup2(new Popup2.TitledContent() {
			@Override
			public Component getComponent() {
				return buildRevisionContent(appInfo);
			}

			@Override
			public String getTitle() {
				return "Revision History";
			}
		}, component);
		popup.setFocusable(true);
		// Focus starts on the popup's own content.
		popup.setDefaultFocusComponent(popup.getContent());
		return popup;
	}

	private static Component buildRevisionContent(final AppInfo appInfo) {
		final String htmlTable = toHtmlTable(appInfo.getRevisionHistory());
		return createHtmlPane(htmlTable);
	}

	/**
	 * Each line becomes one trimmed, top-left-aligned table row, e.g. "v2\n v1 " gives rows "v2"
	 * and "v1". Empty or null input is returned unchanged.
	 */
	private static String toHtmlTable(final String revisionHistory) {
		if (StringUtils2.hasText(revisionHistory)) {
			final StringBuilder buf = new StringBuilder();
			final String[] lines = revisionHistory.split("\n");
			buf.append("<table cellpadding=5>");
			for (final String line : lines) {
				final String trimmedLine = line.trim();
				buf.append("<tr>");
				buf.append("<td align=\"left\" valign=\"top\">").append(trimmedLine).append("</td>");
				buf.append("</tr>");
			}
			buf.append("</table>");
			return buf.toString();
		} else
			return revisionHistory;
	}

	public static Component createHtmlPane(final String html) {
		final FormPanel panel = new FormPanel();
		panel.setOpaque(false);
		final String htmlDoc = "<html><body>" + html + "</body></html>";
		final HtmlTextPanel text = new HtmlTextPanel(htmlDoc);
		// The width is fixed at 390 and the height is measured for that width. The scroll pane
		// adds 40 pixels of width and caps the visible height at 250.
		final int width = 390;
		text.setPreferredSize(new Dimension(width, text.getPreferredHeightForWidth(width)));
		panel.addComponentRow(0, 0, text, true);

		final JideScrollPane scrollPane = new JideScrollPane(panel, JideScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JideScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.getViewport().setOpaque(false);
		scrollPane.setOpaque(false);
		scrollPane.setPreferredSize(new Dimension(width + 40, 250));
		return scrollPane;
	}
}
