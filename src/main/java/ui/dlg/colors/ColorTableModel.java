/*
 * Two-column table model that lists named colors and writes edits back into a ColorScheme. Each
 * row is a ColorEntry holding a theme, a label and a ColorKey. Reading a color cell asks the
 * theme; setting one stores the color, enables the dialog's Apply button and tells the page to
 * refresh its view.
 */
package ui.dlg.colors;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;

public class ColorTableModel extends AbstractTableModel
{
   protected final static int NAME_COLUMN    = 0;
   protected final static int COLOR_COLUMN   = 1;
   protected final static int EXTRA_COLUMN   = 2;

   protected final String[] columnNames = new String[] { "Name", "Color" };

   SettingsDialog            owner;
   ArrayList<ColorEntry>     entries;
   ColorsPage                page;

   /**
    * Row record bound to one ColorKey of one theme; it holds no color itself, so each read sees
    * the theme's current value.
    */
   public static class ColorEntry
   {
      private String          m_name;
      private ColorKey        colorKey;
      private ColorScheme settings;

      public ColorEntry(ColorScheme settings, String name, ColorKey colorKey)
      {
         this.settings = settings;
         this.m_name = name;
         this.colorKey = colorKey;
      }
      public String getName()
      {
         return m_name;
      }

      public Color getColor()
      {
         return settings.getColor2(colorKey);
      }

      public void setColor(Color color)
      {
         settings.setColor(colorKey, color);
      }

   }

   public ColorTableModel(SettingsDialog owner, ColorsPage page, ArrayList<ColorEntry> entries)
   {
      this.owner = owner;
      this.page = page;
      this.entries = entries;
   }

   @Override
   public int getRowCount()
   {
      // A null list gives an empty table instead of failing.
      return entries != null ? entries.size() : 0;
   }

   public int getColumnCount()
   {
      return 2;
   }

   public String getColumnName(int col)
   {
      return columnNames[col];
   }

   public Object getValueAt(int row, int col)
   {
      Object retVal = null;

      switch (col)
      {
         case NAME_COLUMN:
         {
            retVal = entries.get(row).getName();
            break;
         }
         case COLOR_COLUMN:
         {
            retVal = entries.get(row).getColor();
            break;
         }
         default:
            ;
      }
      // A null value becomes an empty string, so a key with no color shows a blank cell.
      return retVal != null ? retVal : "";
   }

   public void setValueAt(Object obj, int row, int col)
   {

      // The cast expects a Color; a null value is ignored, and nothing is stored or notified.
      Color color = (Color)obj;

      if (color != null)
      {
         entries.get(row).setColor(color);
         owner.enableApplyButton();
         // Runs after setColor, so the page redraws from the value already stored.
         page.onColorsChanged();
         // AbstractTableModel.setValueAt does nothing, so the color is written only through
         // setColor above.
         super.setValueAt(obj, row, col);
      }
   }

   public Class getColumnClass(int col)
   {
      switch (col)
      {
         case NAME_COLUMN:
            return String.class;
         case COLOR_COLUMN:
            return Color.class;
         default:
            return null;
      }
   }

   public boolean isCellEditable(int row, int col)
   {
      if (col != COLOR_COLUMN)
      {
         return false;
      }
      else
      {
         Object obj = getValueAt(row, col);
         // A color cell is editable only when the theme returns a color; cells that show blank for
         // a null color stay read-only.
         return (obj instanceof Color);
      }
   }

}
