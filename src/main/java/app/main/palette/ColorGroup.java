/*
 * Wraps one list of color strings as a single palette group.
 */
package app.main.palette;

import java.util.List;

/**
 * 颜色组类
 * 用于存储颜色列表
 */
public class ColorGroup {
    public List<String> colors;
    
    public ColorGroup(List<String> colors) {
        this.colors = colors;
    }
}
