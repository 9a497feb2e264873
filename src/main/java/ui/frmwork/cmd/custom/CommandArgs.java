package ui.frmwork.cmd.custom;

import java.util.ArrayList;
import java.util.List;

/**
 * The arguments of a custom command, in order.
 */
public class CommandArgs {

  private final ArrayList<CommandArgument> arguments = new ArrayList<CommandArgument>();

  public CommandArgs() {
  }

  /**
   * Copies the arguments of another list; null gives an empty list.
   */
  public CommandArgs(CommandArgs other) {
    if (other != null)
      addAll(other);
  }

  public void add(CommandArgument argument) {
    arguments.add(argument);
  }

  public void addArgument(CommandArgument argument) {
    add(argument);
  }

  /**
   * Adds copies of the arguments of another list.
   */
  public void addAll(CommandArgs other) {
    for (CommandArgument argument : other.arguments)
      arguments.add(new CommandArgument(argument));
  }

  public void clear() {
    arguments.clear();
  }

  public void remove(int index) {
    arguments.remove(index);
  }

  public int size() {
    return arguments.size();
  }

  public CommandArgument getArg(int index) {
    return arguments.get(index);
  }

  public CommandArgument getArgument(int index) {
    return getArg(index);
  }

  /**
   * @return the live list of arguments
   */
  public List<CommandArgument> getArgs() {
    return arguments;
  }

  public List<CommandArgument> getArguments() {
    return arguments;
  }

  public List<CommandArgument> getArgList() {
    return arguments;
  }

  public List<CommandArgument> getArgumentList() {
    return arguments;
  }

  /**
   * Compares by position: the same arguments in another order do not match.
   *
   * @return true if the other list has as many arguments and each matches the one at its place
   */
  public boolean matches(CommandArgs other) {
    if (other == null || other.arguments.size() != arguments.size())
      return false;
    for (int i = 0; i < arguments.size(); i++) {
      if (!arguments.get(i).matches(other.arguments.get(i)))
        return false;
    }
    return true;
  }
}
