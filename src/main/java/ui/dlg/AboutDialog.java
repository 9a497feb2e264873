/*
 * Shows the about dialog: an HTML document chosen by product variant sits above a panel of build
 * version lines. The constructor sets the title from the product name and builds both panels.
 * showCentered then packs and resizes the dialog, places it relative to the parent and moves it
 * vertically before showing it. getAboutFile resolves the document under the install path. In
 * system view mode it can swap in a help document from the directory named by VSI_INSTALL. If the
 * document cannot be loaded, the content area stays empty and only a debug message is logged.
 */
package ui.dlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.html.HTMLDocument;

import ui.AppWindow;
import ui.data.common.BuildUserInfo;
import ui.dlg.base.BaseDialog;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.HtmlTextPane;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.wrap.ScrollPane;

public class AboutDialog extends BaseDialog 
{

  private static final String ABOUT_VIVADO_DOC = "doc/about_vivado.html";
  private static final String ABOUT_VIVADO_LAB_DOC = "doc/about_vivado_lab_edition.html";
  private static final String ABOUT_VIVADO_LITE_DOC = "doc/about_vivado_lite.html";
  
  private static final String ABOUT_TITAN_DOC = "doc/about_titan.html";

  private static final String HELP_DOC = "common/docs/help.html";
  private static final String ABOUT_VITIS_ANALYZER_DOC = "doc/about_vitis_analyzer.html";
  private static final String ABOUT_PDM_DOC = "doc/about_pdm.html";
  
  public AboutDialog(AppWindow parent)
  {
    super(parent, "About " + AppEnvironment.getProductName());
    buildContent();
  }

  private void buildContent() {
    // The document panel goes in the center and the build stamp along the bottom of a white
    // BorderLayout panel.
    JPanel contentPanel = createDocPanel();
    JPanel buildInfoPanel = createVersionPanel();
    JPanel panel2 = new JPanel();
    panel2.setBackground(Color.white);
    panel2.setLayout(new BorderLayout());
    panel2.add(contentPanel, BorderLayout.CENTER);
    panel2.add(buildInfoPanel, BorderLayout.SOUTH);

    setContentPane(panel2);
  }

  @Override
  public void showCentered()
  {
    pack();
    // Read before the resize; only its height is used to place the dialog vertically.
    Dimension paneSmallSize = ComponentUtils.getScreenSize3();
    // Replaces the size chosen by pack with a fixed 650 by 550 base, scaled by
    // ComponentUtils.scaleFloat.
    setSize(
        ComponentUtils.scaleFloat(650),
        ComponentUtils.scaleFloat(550));
    this.setLocationRelativeTo(getParent());
    Dimension paneLargeSize = getSize();
    // Set dialog Y location 
    int yloc = (paneSmallSize.height - paneLargeSize.height)/4 ;
    this.setLocation(this.getBounds().x, yloc);
    setVisible(true);
  }

  private File getAboutFile()
  {
    BuildUserInfo info = AppEnvironment.getProject();

    // The variant checks run in order and the first match wins. If none matches, the default
    // document stays.
    String aboutLocation = ABOUT_VIVADO_DOC;
    if (AppEnvironment.isVivadoLab())
    {
      aboutLocation = ABOUT_VIVADO_LAB_DOC;
    }
    else if (AppEnvironment.isTitan())
    {
      aboutLocation = ABOUT_TITAN_DOC;
    }
    else if (AppEnvironment.isBbaEnabled())
    {
      aboutLocation = ABOUT_VIVADO_LITE_DOC;
    }
    else if (AppEnvironment.isVitisAnalyzer())
    {
      aboutLocation = ABOUT_VITIS_ANALYZER_DOC;
    }
    else if (AppEnvironment.isPdmMode())
    {
      aboutLocation = ABOUT_PDM_DOC;
    }
    // The install path is resolved for the chosen document before the system-view override, which
    // may replace both the path and the document.
    String installPath = info.resolveInstallPath(aboutLocation);

    // In system view mode, use the help document under VSI_INSTALL if it exists
    if(AppEnvironment.isSystemViewMode())
    {
      String vsiInstallDir = AppEnvironment.getEnvVar( "VSI_INSTALL" );
      if(StringUtils2.isNotEmpty(vsiInstallDir))
      {
        File vsiInstallHelpDoc = new File(vsiInstallDir + "/" + HELP_DOC);
        // The override applies only when the variable is set, is non-empty and the help file
        // exists under it. Otherwise the variant document is kept.
        if(vsiInstallHelpDoc.exists())
        {
          installPath = vsiInstallDir;
          aboutLocation = HELP_DOC;
        }
      }
    }

    // For example, install path "inst" and location "doc/a.html" give "inst/doc/a.html".
    String fileName = installPath + "/" + aboutLocation;
    File aboutFile = new File(fileName);

    return aboutFile;
  }
  private JPanel createDocPanel()
  {
    JPanel panel = new JPanel(new BorderLayout());

    File aboutFile = getAboutFile();

    // The normalized path is turned into a file URL string, which is what the editor pane is
    // given.
    String fileName = "file:///" + FileUtils3.getNormalizedPath(aboutFile);
    
    RichEditorPane textPane = null;
    try
    {
      textPane = new RichEditorPane(fileName,
          PaResource.AboutDialog_ABOUT);
      textPane.setEditable(false);
      TextFormatter.applyStyles((HTMLDocument)textPane.getDocument());

      JScrollPane scrollPane = new ScrollPane(textPane);
      scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      panel.add(scrollPane);
    }
    catch (IOException e)
    {
      // On a missing or unreadable file the panel is returned with nothing in it, so the dialog
      // still opens without the document.
      AppEnvironment.logDebug("System install error. Cannot find file: " + fileName);
    }


    return panel;
  }

  private JPanel createVersionPanel()
  {
    BuildUserInfo info = AppEnvironment.getProject();

    StringBuilder sb = new StringBuilder();
    sb.append(info.getVersionLine()).append("<br>")
    .append(info.getBuildLine());
    
    // The tag line is appended only when non-empty, so the stamp has two or three lines joined by
    // HTML breaks.
    if (! info.getBuildTag().isEmpty())
    {
      sb.append("<br>").append(info.getBuildTag());
    }
    
    String buildStamp = sb.toString();
    
    // The null is cast to Resource2 to pick the constructor overload that takes that type.
    HtmlTextPane buildInfoLabel = new HtmlTextPane(buildStamp, (Resource2)null);

    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING));
    p.add(buildInfoLabel);
    return p;
  }

  @Override
  public void setVisible(boolean b)
  {
    super.setVisible(b);
  }
}
