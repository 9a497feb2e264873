/*
 * Supplies the XDC page of the language style settings. It provides the XDC scheme type, an
 * XdcTokenMarker for the preview, a sample of variable and property commands, and the default
 * global styles.
 */
package ui.dlg.fonts;

import com.jidesoft.editor.SyntaxStyleSchema;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import ui.dlg.settings.SettingsDialog;
import ui.views.codeedit.EditorStyles.SchemeType;
import ui.views.codeedit.SyntaxSettings;
import ui.views.codeedit.XdcTokenMarker;

public class XdcSyntaxPage extends LanguageDialog {
  public static final String TITLE = "Xdc";
  
  public XdcSyntaxPage(SettingsDialog dlg) {
    super(dlg, TITLE);
    // Set after the superclass constructor returns, so that constructor reads the earlier value.
    styleType = SchemeType.XDC;
  }

  @Override
  protected String getDescription() {
    return "Specify Xdc language styles for Vivado text editor.";
  }

  @Override
  protected TokenMarker createTokenMarker() {
    return new XdcTokenMarker();
  }

  @Override
  protected String getSampleText() {
    // The sample includes an unterminated string on the third line, along with booleans and
    // several set_property commands, so each of these is colored in the preview.
    return "# this code is only to demonstrate the syntax coloring for XDC\n"
         + " set variable \"something\"\n"
         + " set another \"something\n"
         + " puts $variable\n"
         + "\n"
         + "true\n"
         + "false\n"
         + "set_property IOSTANDARD LVCMOS33 [get_ports led]\n" 
         + "set_property IOSTANDARD LVCMOS25 [get_ports switch]\n"
         + "set_property PACKAGE_PIN T22 [get_ports led]\n"
         + "set_property PACKAGE_PIN F22 [get_ports switch]\n";
  }

  /**
   * A fresh default SyntaxSettings is built on every call, and only its styles are returned.
   */
  @Override
  protected SyntaxStyleSchema getGlobalStyles() {
    return SyntaxSettings.createDefault().getStyles();
  }
  
}
