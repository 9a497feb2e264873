package ui.data.coregen.blockdesign;

public interface ParamRow extends ParamInfo {
}
