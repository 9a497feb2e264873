/*
 * Supplies tab colors that cycle through a 40-color gradient for tabs marked as blinking, indexed
 * by the counter kept by TabBlinkManager. Requesting the background of the selected tab switches
 * its blinking off, so a blinking tab stops once it is selected. In the alternative look, default
 * colors are left to the look and feel by returning null, and the gradient ratio is fixed at 1.
 */
package ui.utils.tabblink;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import ui.utils.lnf.LookAndFeelSettings;
import ui.utils.hints.TabColorProvider;

public class TabBlinkUI extends TabColorProvider
{
	public TabBlinkUI(JideTabbedPane tabbedPane)
	{
		super(tabbedPane);
		this.buildGradientColors();
	}
	
	private void buildGradientColors()
	{
		final boolean alternativeLook = LookAndFeelSettings.isAlternativeLook();
		final int redStart = alternativeLook ? 250 : 255;
		final int greenStart = alternativeLook ? 150 : 208;
		final int blueStart = alternativeLook ? 48 : 145;
		final int half = GRADIENT_SIZE / 2;
		
		// The first half fades from white toward the start color and the second half from the
		// start color back toward white; in the default look step 0 is (255, 255, 255), step 19
		// about (255, 210, 150) and step 20 exactly (255, 208, 145).
		for (int i = 0; i < half; i++)
		{
			final float ratio = 1.0f - i * 0.05f;
			final int red = (int)((255 - redStart) * ratio + redStart);
			final int green = (int)((255 - greenStart) * ratio + greenStart);
			final int blue = (int)((255 - blueStart) * ratio + blueStart);
			this.gradientColors.add(new Color(red, green, blue));
		}

		for (int i = 0; i < half; i++)
		{
			final float ratio = 0.0f + i * 0.05f;
			final int red = (int)((255 - redStart) * ratio + redStart);
			final int green = (int)((255 - greenStart) * ratio + greenStart);
			final int blue = (int)((255 - blueStart) * ratio + blueStart);
			this.gradientColors.add(new Color(red, green, blue));
		}
	}

	@Override
	public Color getBackgroundAt(final int tabIndex)
	{
		final Component tab = tabbedPane.getComponentAt(tabIndex);
		if (tabbedPane.getSelectedIndex() == tabIndex)
		{
			if (tab instanceof TabBlinkable)
			{
				// Selecting a tab stops its blinking, and this happens while its background is
				// being requested.
				TabBlinkManager.getInstance().setBlinking(((TabBlinkable)tab), false);
			}
		}
		else if (tab instanceof TabBlinkable
				&& ((TabBlinkable)tab).isBlinking())
		{
			final int ratio = TabBlinkManager.getInstance().getCounter((TabBlinkable)tab);
			// The counter stays within 0..39, so it always indexes into the 40 colors.
			return this.gradientColors.get(ratio);
		}
		// default color for the alternative look
		return LookAndFeelSettings.isAlternativeLook() ? null : super.getBackgroundAt(tabIndex);
	}
	
	@Override
	public Color getForegroundAt(final int tabIndex)
	{
		// default color for the alternative look
		return LookAndFeelSettings.isAlternativeLook() ? null : super.getForegroundAt(tabIndex);
	}
	
	@Override
	public float getGradientRatio(int tabIndex)
	{
		// fixed gradient ratio for the alternative look
		return LookAndFeelSettings.isAlternativeLook() ? 1 : super.getGradientRatio(tabIndex);
	}
	
	public static final int GRADIENT_SIZE = 40;
	private ArrayList<Color> gradientColors = new ArrayList<Color>(GRADIENT_SIZE);
}
