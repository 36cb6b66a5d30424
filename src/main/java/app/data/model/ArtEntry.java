package app.data.model;

/**
 * 艺术作品条目实体类
 * 用于存储艺术作品的基本信息，包括名称、路径和时间戳
 */
public class ArtEntry {
    public String name;     // 艺术作品的名称
    public String path;     // 艺术作品的文件路径
    /**
     * description and rating from the constructor are discarded, so only these three fields are
     * kept.
     */
    public long timestamp;  // 时间戳
    
    /**
     * 构造函数，创建一个艺术作品条目
     * @param name 作品名称
     * @param path 作品文件路径
     * @param description 未使用
     * @param timestamp 时间戳
     * @param rating 未使用
     */
    public ArtEntry(String name, String path, String description, long timestamp, float rating) {
        this.name = name;
        this.path = path;
        this.timestamp = timestamp;
    }
}
