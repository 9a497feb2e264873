package ui.utils.swing.mnemonic;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import ui.utils.StringUtils2;
import ui.utils.swing.ComponentFinder;

/**
 * Assigns mnemonics to the components of a container. Mnemonics already in use are collected first, then unused characters are assigned to tabs, buttons and
 * labels. Uppercase characters of the text are preferred, then any letter or digit.<br>
 * <br>
 * Tabs also get an ALT key binding that selects the tab.
 * */
public class MnemonicAssigner
{
	// ////////////////////////////////////////////////////////////////
	//
	// PUBLIC
	//
	// ////////////////////////////////////////////////////////////////
	/**
	 * Walk all children and assign mnemonics to components. By default, the mnemonic will be set immediately, however you can set deferred to true to delay
	 * it until later (i.e. after dialog is showing).
	 * 
	 * @param cmp
	 *            container whose components get mnemonics
	 * @param deferred
	 *            true if you want to delay mnemonic assignment (e.g. until after constructor)
	 */
	public MnemonicAssigner(Container cmp, boolean deferred)
	{
		// When deferred, the walk is queued with invokeLater and runs on the event dispatch
		// thread, so components added before that queued task runs are included.
		if (!deferred)
		{
			applyMnemonics(cmp);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					applyMnemonics(cmp);
				}
			});
		}
	}

	/**
	 * Walk all children and assign mnemonics to components
	 * 
	 * @param cmp
	 *            container whose components get mnemonics
	 */
	public MnemonicAssigner(Container cmp)
	{
		applyMnemonics(cmp);
	}

	// ////////////////////////////////////////////////////////////////
	//
	// PRIVATE
	//
	// ////////////////////////////////////////////////////////////////
	/*
	 * The entry point method.
	 */
	private void applyMnemonics(Container cmp)
	{

		/*
		 * Collect the components of the container and the mnemonics already in use in a single pass.
		 */
		final List l = ComponentFinder.collectComponents(cmp);
		if (l.isEmpty())
		{
			return; // no controls in this container
		}
		// Existing mnemonics must be collected before any assignment so that a new mnemonic never
		// reuses a character already taken.
		collectListMnemonics(l);

		// Tabs are assigned first, so they get first choice of the free characters; buttons come
		// next and labels last.
		assignListTabMnemonics(l);
		// then buttons and labels

		assignListButtonMnemonics(l);
		assignListLabelMnemonics(l);

		// cleanup
		usedMnemonics.clear();
		// The used set is released after the pass, so each instance performs exactly one
		// assignment pass.
		usedMnemonics = null;
		l.clear();
	}

	/*
	 * Collect the mnemonics already in use, walking all children recursively.
	 */
	private void collectExistingMnemonics(Container p)
	{
		final int len = p.getComponentCount();
		for (int i = 0; i < len; i++)
		{
			final Component c = p.getComponent(i);
			if (c instanceof AbstractButton)
			{
				final int mn = ((AbstractButton) c).getMnemonic();
				if (mn > 0)
				{
					usedMnemonics.add(Character.toUpperCase((char) mn));
				}
			}
			else if (c instanceof JLabel)
			{
				final int mn = ((JLabel) c).getDisplayedMnemonic();
				if (mn > 0)
				{
					usedMnemonics.add(Character.toUpperCase((char) mn));
				}
			}
			else if (c instanceof JTabbedPane)
			{
				final JTabbedPane tp = (JTabbedPane) c;
				for (int j = 0; j < tp.getTabCount(); j++)
				{
					final int mn = tp.getMnemonicAt(j);
					if (mn > 0)
					{
						usedMnemonics.add(Character.toUpperCase((char) (mn)));
					}
				}
			}
			if (c instanceof Container)
			{
				collectExistingMnemonics((Container) c);
			}
		}
	}

	/*
	 * Collect the mnemonics already in use by the components in the list.
	 */
	private void collectListMnemonics(List l)
	{
		for (Iterator i = l.iterator(); i.hasNext();)
		{
			final Component c = (Component) i.next();
			// A zero mnemonic means none for buttons and labels, and tabs report -1, so mn > 0
			// skips both. Characters are stored upper-cased, so the used set is case-insensitive
			// and matches what nextMnemonic adds.
			if (c instanceof AbstractButton)
			{
				final int mn = ((AbstractButton) c).getMnemonic();
				if (mn > 0)
				{
					usedMnemonics.add(Character.toUpperCase((char) mn));
				}
			}
			else if (c instanceof JLabel)
			{
				final int mn = ((JLabel) c).getDisplayedMnemonic();
				if (mn > 0)
				{
					usedMnemonics.add(Character.toUpperCase((char) mn));
				}
			}
			else if (c instanceof JTabbedPane)
			{
				final JTabbedPane tp = (JTabbedPane) c;
				for (int j = 0; j < tp.getTabCount(); j++)
				{
					final int mn = tp.getMnemonicAt(j);
					if (mn > 0)
					{
						usedMnemonics.add(Character.toUpperCase((char) (mn)));
					}
				}
			}
		}
	}

	/*
	 * Assign mnemonics to buttons, walking all children recursively. OK and Cancel buttons get the ` mnemonic.
	 */
	private void assignButtonMnemonics(Container p)
	{
		final int len = p.getComponentCount();
		for (int i = 0; i < len; i++)
		{
			final Component c = p.getComponent(i);
			if (c instanceof AbstractButton)
			{
				final int mn = ((AbstractButton) c).getMnemonic();
				final String txt = ((AbstractButton) c).getText();
				if ((txt == null) || txt.isEmpty())
				{
					// leave text blank
				}
				else if (txt.contains("OK") || (txt.contains("Cancel")))
				{
					((AbstractButton) c).setMnemonic('`');
				}
				else if (mn == 0)
				{
					if ((txt != null) && !txt.isEmpty())
					{
						final int unassigned = nextMnemonic(txt);
						if (unassigned > 0)
						{
							((AbstractButton) c).setMnemonic(unassigned);
						}
					}
				}
			}
			if (c instanceof Container)
			{
				assignButtonMnemonics((Container) c);
			}
		}
	}

	/**
	 * Buttons with null or empty text are left untouched. Any text containing "OK" or "Cancel",
	 * even inside a longer word, gets the backtick mnemonic whether or not one was already set,
	 * and that backtick is never added to the used set.
	 */
	private void assignListButtonMnemonics(List l)
	{
		for (Iterator i = l.iterator(); i.hasNext();)
		{
			final Component c = (Component) i.next();
			if (c instanceof AbstractButton)
			{
				final int mn = ((AbstractButton) c).getMnemonic();
				final String txt = ((AbstractButton) c).getText();
				if ((txt == null) || txt.isEmpty())
				{
					// leave text blank
				}
				else if (txt.contains("OK") || (txt.contains("Cancel")))
				{
					((AbstractButton) c).setMnemonic('`');
				}
				else if (mn == 0)
				{
					if ((txt != null) && !txt.isEmpty())
					{

						// Only buttons without a mnemonic get one. When no character of the text
						// is free, nextMnemonic returns 0 and the button stays without a mnemonic.
						final int unassigned = nextMnemonic(txt);
						if (unassigned > 0)
						{
							((AbstractButton) c).setMnemonic(unassigned);
						}
					}
				}
			}
		}
	}

	/*
	 * Assign mnemonics to tabs, walking all children recursively. Each tab also gets an ALT key binding that selects it.
	 */
	@SuppressWarnings("serial")
	private void assignTabMnemonics(Container p)
	{
		final int len = p.getComponentCount();
		for (int i = 0; i < len; i++)
		{
			final Component c = p.getComponent(i);
			if (c instanceof JTabbedPane)
			{
				final JTabbedPane tabs = (JTabbedPane) c;
				for (int j = 0; j < tabs.getTabCount(); j++)
				{
					final int mn = tabs.getMnemonicAt(j);
					/*
					 * Don't set if a mnemonic is already set.
					 */
					if ((mn == -1) && !tabs.getTitleAt(j).isEmpty())
					{
						final int index = nextMnemonic(tabs.getTitleAt(j));
						if (index > 0)
						{
							final KeyStroke keyStroke = KeyStroke.getKeyStroke(index, InputEvent.ALT_DOWN_MASK, false);
							final int mtabIndex = j;
							final AbstractAction action = new AbstractAction()
							{
								public void actionPerformed(ActionEvent e)
								{
									tabs.setSelectedIndex(mtabIndex);
									tabs.requestFocusInWindow();
								}
							};
							tabs.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "ALT_" + index);
							tabs.getActionMap().put("ALT_" + index, action);
							tabs.setMnemonicAt(j, index);
						}
					}
				}
			}
			if (c instanceof Container)
			{
				assignTabMnemonics((Container) c);
			}
		}
	}

	/**
	 * Each tab with no mnemonic (-1) and a non-empty title gets a free character. Alt plus that
	 * character is bound across the focused window to select the tab and focus the tab pane, and
	 * the character is also set as the tab mnemonic.
	 */
	@SuppressWarnings("serial")
	private void assignListTabMnemonics(List l)
	{
		for (Iterator i = l.iterator(); i.hasNext();)
		{
			final Component c = (Component) i.next();
			if (c instanceof JTabbedPane)
			{
				final JTabbedPane tabs = (JTabbedPane) c;
				for (int j = 0; j < tabs.getTabCount(); j++)
				{
					final int mn = tabs.getMnemonicAt(j);
					/*
					 * Don't set if a mnemonic is already set.
					 */
					if ((mn == -1) && !tabs.getTitleAt(j).isEmpty())
					{
						final int index = nextMnemonic(tabs.getTitleAt(j));
						if (index > 0)
						{
							final KeyStroke keyStroke = KeyStroke.getKeyStroke(index, InputEvent.ALT_DOWN_MASK, false);
							// A copy of j that the action can capture, since j itself changes with
							// the loop.
							final int mtabIndex = j;
							final AbstractAction action = new AbstractAction()
							{
								public void actionPerformed(ActionEvent e)
								{
									tabs.setSelectedIndex(mtabIndex);
									tabs.requestFocusInWindow();
								}
							};
							// The binding key is "ALT_" plus the character code, for example 'F'
							// (70) gives "ALT_70". Each character used within one tab pane
							// therefore maps to its own action.
							tabs.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "ALT_" + index);
							tabs.getActionMap().put("ALT_" + index, action);
							// For upper-case ASCII letters and digits, the character code equals
							// the VK_ key code that the mnemonic expects.
							tabs.setMnemonicAt(j, index);
						}
					}
				}
			}
		}
	}

	/*
	 * Assign mnemonics to labels that are set as label for a component, walking all children recursively.
	 */
	private void assignLabelMnemonics(Container p)
	{
		final int len = p.getComponentCount();
		for (int i = 0; i < len; i++)
		{
			final Component c = p.getComponent(i);
			if ((c instanceof JLabel) && (((JLabel) c).getLabelFor() != null))
			{
				final Component ab = ((JLabel) c).getLabelFor();

				/* Sometimes labels are attached to non-editable text fields. These lose their mnemonic. */
				if (!ab.isEnabled())
				{
					continue;
				}
				else if ((ab instanceof JTextField) && !((JTextComponent) ab).isEditable())
				{
					((JLabel) c).setLabelFor(null);
					((JLabel) c).setDisplayedMnemonic('`');
					continue;
				}
				else
				{
					final int mn = ((JLabel) c).getDisplayedMnemonic();
					final String txt = ((JLabel) c).getText();
					if ((mn == 0) && (txt != null) && !txt.isEmpty())
					{
						// Only assign a mnemonic if the label doesn't have one yet.
						final int index = nextMnemonic(txt);
						if (index > 0)
						{
							((JLabel) c).setDisplayedMnemonic(index);
						}
					}
				}
			}
			if (c instanceof Container)
			{
				assignLabelMnemonics((Container) c);
			}
		}
	}

	/**
	 * Only labels with a labelFor target are handled. A disabled target leaves the label
	 * unchanged. A non-editable JTextField target is detached and the label gets the backtick
	 * mnemonic, which is not recorded as used.
	 */
	private void assignListLabelMnemonics(List l)
	{
		for (Iterator i = l.iterator(); i.hasNext();)
		{
			final Component c = (Component) i.next();
			if ((c instanceof JLabel) && (((JLabel) c).getLabelFor() != null))
			{
				final Component ab = ((JLabel) c).getLabelFor();

				/* Sometimes labels are attached to non-editable text fields. These lose their mnemonic. */
				if (!ab.isEnabled())
				{
					// skip
				}
				else if ((ab instanceof JTextField) && !((JTextComponent) ab).isEditable())
				{
					((JLabel) c).setLabelFor(null);
					((JLabel) c).setDisplayedMnemonic('`');
				}
				else
				{
					final int mn = ((JLabel) c).getDisplayedMnemonic();
					final String txt = ((JLabel) c).getText();
					if ((mn == 0) && (txt != null) && !txt.isEmpty())
					{
						// Only assign a mnemonic if the label doesn't have one yet.
						final int index = nextMnemonic(txt);
						if (index > 0)
						{
							((JLabel) c).setDisplayedMnemonic(index);
							continue;
						}
					}
				}
			}
		}
	}

	// PRIMITIVE HELPERS
	/*
	 * Returns the first unused character of the string as mnemonic and marks it as used, or 0 if there is none.
	 */
	private int nextMnemonic(String str)
	{
		// prefer uppercase characters first
		int strLength = str.length();

		// The first pass takes any upper-case character as it stands. The second pass takes any
		// letter or digit, upper-cased. The chosen character is marked used before it is returned.
		// Example: for "Save as" with 'S' taken, the first pass finds nothing and the second
		// returns 'A' from "a".
		for (int i = 0; i < strLength; i++)
		{
			char newMnemonic = str.charAt(i);
			if (Character.isUpperCase(newMnemonic) && !usedMnemonics.contains(Character.valueOf(newMnemonic)))
			{
				usedMnemonics.add(Character.valueOf(newMnemonic));
				return newMnemonic;
			}
		}

		for (int i = 0; i < strLength; i++)
		{
			char newMnemonic = str.charAt(i);
			if (Character.isLetterOrDigit(newMnemonic))
			{
				newMnemonic = Character.toUpperCase(newMnemonic);

				if (!usedMnemonics.contains(Character.valueOf(newMnemonic)))
				{
					usedMnemonics.add(Character.valueOf(newMnemonic));
					return newMnemonic;
				}
			}
		}
		// 0 means every candidate is taken or the text has no letter or digit.
		return 0;
	}

	/**
	 * Upper-case characters already taken in this container. All assign passes share it, so no two
	 * components get the same character.
	 */
	private ArrayList<Character> usedMnemonics = new ArrayList<Character>(15);

}// end class MnemonicAssigner
