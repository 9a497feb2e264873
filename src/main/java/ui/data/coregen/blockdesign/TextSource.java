package ui.data.coregen.blockdesign;

public interface TextSource extends ParamInfo {
}
