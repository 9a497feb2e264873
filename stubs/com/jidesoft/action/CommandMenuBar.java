// Stand-in for the vendor's menu command bar: a small working replacement on Swing.
package com.jidesoft.action;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * A command bar for the main menu: menus added to it go into a menu bar it holds, so they open
 * and navigate like the menus of a window's menu bar; other components follow that menu bar.
 */
public class CommandMenuBar extends CommandBar {

    private final JMenuBar menus = new JMenuBar();

    public CommandMenuBar(String title) {
        super(title);
        menus.setOpaque(false);
        menus.setBorder(BorderFactory.createEmptyBorder());
        super.addImpl(menus, null, -1);
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        if (comp instanceof JMenu) {
            menus.add(comp);
        }
        else {
            super.addImpl(comp, constraints, index);
        }
    }

    @Override
    public int getMenuCount() {
        return menus.getMenuCount();
    }

    public JMenu getMenu(int index) {
        return menus.getMenu(index);
    }
}
