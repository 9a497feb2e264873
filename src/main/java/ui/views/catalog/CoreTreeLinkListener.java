package ui.views.catalog;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;

class CoreTreeLinkListener implements HyperlinkListener
{
final CoreTreeMouseListener mouseListener;

/**
 * Constructor for CoreTreeLinkListener.
 * @param mouseListener CoreTreeMouseListener
 */
CoreTreeLinkListener(CoreTreeMouseListener mouseListener)
{
	this.mouseListener = mouseListener;
}

@Override
public void hyperlinkUpdate(HyperlinkEvent e)
{
	if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
	{
		URL url = e.getURL();
		if (url == null)
		{
			// A URL that cannot be built leaves url null, so the click does nothing.
			String sURL = e.getDescription();
			if (!ToolUtils.isValidUrl(sURL))
			{
				sURL = "http://" + e.getDescription();
			}
			try
			{
				url = new URL(sURL);
			}
			catch (MalformedURLException ex)
			{
				// url stays null
			}
		}
		if (url != null)
		{
			String s = url.toString();
			if (!StringUtils2.isNotEmpty(s))
			{
				return;
			}
			AppEnvironment.getProject().openUrl(((CoreTreeTable) mouseListener.owner).context.getWindow(), s);
		}
	}
}

}
