/*
 * Holds six fixed palettes of sixteen color strings each and turns them into ColorGroup objects on
 * request. createColorGroups keeps the palette order, so group index 0 holds PALETTE_1 and index 5
 * holds PALETTE_6.
 */
package app.main.palette;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 颜色调色板类
 * 提供预定义的颜色组合数组
 */
public class ColorPalettes {

    /**
     * Being public static final fixes only the array reference; its entries can still be
     * reassigned, and createColorGroups copies whatever entries the arrays hold at the time of the
     * call.
     */
    public static final String[] PALETTE_1 = {
        "#fef1d5", "#e22300", "#ff6a00", "#ffe400", 
        "#5ac900", "#74a9ff", "#f19737", "#884ffe", 
        "#e53b7b", "#ffadcb", "#ffcb3d", "#c4d116", 
        "#ffe1d7", "#93e4fe", "#fe4015", "#ffa47d"
    };
    
    public static final String[] PALETTE_2 = {
        "#53d5fd", "#ff8d82", "#b0de8d", "#a9c6ff", 
        "#fff895", "#b1de8c", "#ec719f", "#ffa57b", 
        "#ff6150", "#ffd97a", "#caf0fe", "#d8c9fe", 
        "#f9d2ea", "#fff2d5", "#61fdc1", "#cce8b5"
    };
    
    public static final String[] PALETTE_3 = {
        "#e7e34c", "#616161", "#a5f66a", "#0043a8", 
        "#ed6d57", "#54ad32", "#00c7fb", "#8c8dac", 
        "#f5b3bf", "#a3d186", "#01bd9c", "#ce555c", 
        "#f3839b", "#ac3e01", "#83e2bb", "#fab27b"
    };
    
    public static final String[] PALETTE_4 = {
        "#b82d5e", "#f58f98", "#bd6758", "#005200", 
        "#87481f", "#46485f", "#7f7522", "#2e3a1f", 
        "#7fb80e", "#1d953f", "#d1923f", "#c77eb5", 
        "#999d9c", "#004c65", "#d7c857", "#009ad6"
    };
    
    public static final String[] PALETTE_5 = {
        "#decb00", "#596032", "#377c46", "#94d6da", 
        "#ffd400", "#e0861a", "#d3c6a6", "#50b7c1", 
        "#00a6ac", "#00ae9d", "#8b2d3b", "#65c294", 
        "#005344", "#472d56", "#411445", "#77ac98"
    };
    
    public static final String[] PALETTE_6 = {
        "#769149", "#78a353", "#585eaa", "#9b95c9", 
        "#6950a1", "#6f60aa", "#0c212b", "#426ab3", 
        "#5a0f0b", "#444693", "#faa755", "#905d1d", 
        "#ae6642", "#1d953f", "#45b97c", "#375830"
    };

    /**
     * 创建颜色组列表
     * 将所有颜色字符串数组转换为ColorGroup对象
     * 
     * @return 包含所有颜色组的列表
     */
    public static List<ColorGroup> createColorGroups() {
        // 创建结果列表
        List<ColorGroup> groups = new ArrayList();
        
        // 添加所有颜色组
        // 使用Arrays.asList将数组转换为List，然后传递给ColorGroup的构造函数
        groups.add(new ColorGroup(new ArrayList(Arrays.asList(PALETTE_1))));
        // Each group gets its own ArrayList copy of the array, so adding, removing or setting
        // colors in a returned group leaves the palette array and later calls untouched; a bare
        // Arrays.asList view would be fixed-size and would write through to the array.
        groups.add(new ColorGroup(new ArrayList(Arrays.asList(PALETTE_2))));
        groups.add(new ColorGroup(new ArrayList(Arrays.asList(PALETTE_3))));
        groups.add(new ColorGroup(new ArrayList(Arrays.asList(PALETTE_4))));
        groups.add(new ColorGroup(new ArrayList(Arrays.asList(PALETTE_5))));
        // A new list and new groups are built on every call, so separate callers never share group
        // objects.
        groups.add(new ColorGroup(new ArrayList(Arrays.asList(PALETTE_6))));
        
        // 返回结果列表
        return groups;
    }
}
