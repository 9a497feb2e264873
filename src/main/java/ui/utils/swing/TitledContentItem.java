/*
 * Shows a trimmed title as a hyperlink button whose popup displays that title, with one trailing
 * colon removed, over scrolling text content. The content is either given directly or taken from a
 * resource's description. The popup cannot be pinned.
 */
package ui.utils.swing;

import java.awt.Component;

import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.hyperlink.PopupHyperlinkButton;
import ui.utils.popup.Popup2;

public class TitledContentItem extends PopupHyperlinkButton {

  public TitledContentItem(String title, Resource2 resource) {
    // When isNotNull rejects the resource, the popup text becomes "No content".
    this(title, StringUtils2.isNotNull(resource) ? resource.getDescription(): "No content");

	}

  public TitledContentItem(final String title, final String content) {
    super(title.trim(), null, new Popup2.TitledContent() {
      @Override
      public String getTitle() {
        return stripColon(title);
      }

      @Override
      public Component getComponent() {
        // The scrolling component is created on each call rather than kept.
        return Popup2.createScrollingContent(content);
      }
    });
  }

  private static String stripColon(String title) {
    String title2 = title.trim();
    // Removes only one trailing colon, for example "Name: " becomes "Name".
    if (title2.endsWith(":"))
      title2 = title2.substring(0, title2.length() - 1);
    return title2;
	}

  
	public boolean isPinnable() {
    return false;
	}
}
