/*
 * Supplies the Tcl page of the language style settings. It gives the base class the Tcl scheme
 * type, a TclTokenMarker for the preview, a fixed sample text and the default global styles.
 */
package ui.dlg.fonts;

import com.jidesoft.editor.SyntaxStyleSchema;
import com.jidesoft.editor.tokenmarker.TokenMarker;

import ui.dlg.settings.SettingsDialog;
import ui.views.codeedit.EditorStyles.SchemeType;
import ui.views.codeedit.SyntaxSettings;
import ui.views.editor.codeedit.TclTokenMarker;

public class TclSyntaxPage extends LanguageDialog {
  public static final String TITLE = "Tcl";

  public TclSyntaxPage(SettingsDialog dlg) {
    super(dlg, TITLE);
    // The superclass constructor has already run by this line, so anything it read from styleType
    // saw the earlier value.
    styleType = SchemeType.Tcl;
  }

  @Override
  protected String getDescription() {
    return "Specify Tcl language styles for Vivado text editor.";
  }

  @Override
  protected TokenMarker createTokenMarker() {
    return new TclTokenMarker();
  }

  @Override
  protected String getSampleText() {
    // The sample mixes keywords, a command, a # after code and an unterminated string, giving the
    // preview each of these to color.
    return "# this code is only to demonstrate the syntax coloring for Tcl\n"
         + "proc xsplit [list str [list regexp \"\\[\\t \\r\\n\\]+\"]] {\n"
         + "    true false # true false\n"
         + "    open_project # Xilinx tcl command\n"
         + "    set something \"a_string # invalid string\n"
         + "    puts $a_string \n"
         + "    set list  {}\n"
         + "    while "
         + "{[regexp -indices -- $regexp $str match submatch]} {\n"
         + "       lappend list [string range $str 0 [expr [lindex $match 0] -1]]\n"
         + "       set str [string range $str [expr [lindex $match 1]+1] end] \n"
         + "    }\n"
         + "    return $list\n"
         + "}";
  }

  /**
   * Builds a new default SyntaxSettings on each call and returns its styles.
   */
  @Override
  protected SyntaxStyleSchema getGlobalStyles() {
    return SyntaxSettings.createDefault().getStyles();
  }
}
