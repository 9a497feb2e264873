/*
 * Supplies the trigger state machine page of the language style settings. It provides the TSM
 * scheme type, a TokenSetupFourth marker for the preview, a short sample and the default global
 * styles.
 */
package ui.dlg.fonts;

import com.jidesoft.editor.SyntaxStyleSchema;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import ui.dlg.settings.SettingsDialog;
import ui.views.codeedit.EditorStyles.SchemeType;
import ui.views.codeedit.SyntaxSettings;
import ui.views.codeedit.TokenSetupFourth;

public class TsmSyntaxPage extends LanguageDialog {
  public static final String TITLE = "Trigger State Machine";
  
  public TsmSyntaxPage(SettingsDialog dlg) {
    super(dlg, TITLE);
    // Set after super returns, so the base constructor cannot read this value.
    styleType = SchemeType.TSM;
  }

  @Override
  protected String getDescription() {
    return "Specify TSM language styles for Vivado text editor.";
  }

  @Override
  protected TokenMarker createTokenMarker() {
    return new TokenSetupFourth();
  }

  @Override
  protected String getSampleText() {
    // The sample covers a condition, goto branches, a counter reset and a state label for the
    // preview.
    return "# this code is only to demonstrate the syntax coloring for TSM\n"
         + " if (axi_arvalid == 1'b1) then\n"
         + " goto wait_for_rready;\n"
         + " else\n"
         + " goto wait_for_arvalid;\n"
         + " endif\n"
         + " reset_counter $counter0 \n"
         + " state wait_for_rready: \n"
         + " \n";
  }

  @Override
  protected SyntaxStyleSchema getGlobalStyles() {
    return SyntaxSettings.createDefault().getStyles();
  }
}
