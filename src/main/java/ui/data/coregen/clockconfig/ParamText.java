/*
 * Holds a mutable pair of strings, both null until set.
 */
package ui.data.coregen.clockconfig;

class ParamText
{
  public String first  = null;
  public String second = null;
}
