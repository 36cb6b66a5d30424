package app.data.model;

/**
 * 资源项目实体类
 * 用于表示资源项，包括路径、标签和索引信息
 */
public class ResourceItem {
    public String path;    // 资源文件的路径
    public String label;   // 资源的标签或标识符
    /**
     * The path/label constructor leaves index at 0, and the index constructor leaves path and
     * label null.
     */
    public int index = 0;  // 资源项的索引，默认为0
    
    /**
     * 构造函数，创建一个资源项目
     * @param path 资源文件的路径
     * @param label 资源的标签或标识符
     */
    public ResourceItem(String path, String label) {
        this.path = path;
        this.label = label;
    }
    
    /**
     * 构造函数，创建一个只有索引的资源项目
     * @param index 资源项的索引
     */
    public ResourceItem(int index) {
        this.index = index;
    }
}
