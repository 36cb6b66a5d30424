package app.data.model;

/**
 * 选择状态实体类
 * 用于表示某个项目的选择状态
 * 当前只包含一个布尔标志，表示项目是否被选中
 */
public class SelectionState {
    /**
     * This defaults to false until it is set.
     */
    public boolean selected;  // 标记项目是否被选中
}
