package ui.data.coregen.blockdesign;

public interface ParamInfo {
  String getDescription();
}
