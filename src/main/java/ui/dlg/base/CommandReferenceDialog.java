/*
 * Shows a command's reference text in a read-only monospaced editor with a close button beneath
 * it. Both constructors prefix the title and store the text before calling buildLayout, which
 * reads commandText, so the text must be set first.
 */
package ui.dlg.base;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JPanel;

import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.codeedit.SourceEditor;

public class CommandReferenceDialog extends BaseDialog
{
  SourceEditor textArea;
  String       commandText;

  public CommandReferenceDialog( Component parent, String name, String text )
  {
    super(parent, "Command Reference: " + name, false, OptionType.CLOSE_OPTION );

    commandText = text;
    buildLayout();
  }

  public CommandReferenceDialog( Dialog parent, String title, String text )
  {
    super(parent, "Command Reference: " + title, false, OptionType.CLOSE_OPTION );

    commandText = text;
    buildLayout();
  }

  private void buildLayout()
  {
    JPanel mainPanel = new JPanel( new BorderLayout() );
    mainPanel.setBorder( ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5 ) );
    mainPanel.setPreferredSize( ComponentUtils.scaledCopy( new Dimension(600, 500)) );

    // Overriding getFont makes every font lookup on the editor return the Monospaced look-and-feel
    // font, whatever font is set on it.
    textArea = new SourceEditor()
    {
      @Override
      public Font getFont()
      {
        return LookAndFeelFonts.getFontByName( "Monospaced" );
      }
    };

    textArea.setLineNumberVisible( false );
    textArea.setText( commandText );
    textArea.setEditable( false );

    ScrollPane scroller = new ScrollPane( textArea );
    // Borders are stripped from the scroll pane and everything inside it, so only the panel's
    // 5-unit empty inset frames the text.
    ComponentUtils.clearBordersRecursive( scroller );

    mainPanel.add( scroller, BorderLayout.CENTER );

    // The buttons come from buildButtonPanel and are recentred by replacing its layout.
    JPanel buttonPanel = buildButtonPanel();
    buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER ) );
    mainPanel.add( buttonPanel, BorderLayout.SOUTH );

    setContentPane( mainPanel );
  }

}
