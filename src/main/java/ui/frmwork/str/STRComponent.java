/*
 * Lets a component take a callback and supply a robot command string.
 */
package ui.frmwork.str;

public interface STRComponent
{
   public void  initSTRComponentListener(Runnable runnable);
   public String getRobotCommand();
}
