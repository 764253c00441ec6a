/*
 * Supplies fixed option lists for a used-computer listing form: brand, memory size, processor
 * tier, graphics, drive, optical drive, screen type and size, and condition grades. Each method
 * builds and returns a new ArrayList on every call, so a caller can add or remove entries without
 * changing what the next caller gets. The icon array holds eleven references to one drawable.
 */
package net.velvolio.dg_mall.bean;

import java.util.ArrayList;
import java.util.List;

import net.velvolio.dg_mall.R;

public class Model {

    /**
     * Eleven entries, all the same drawable.
     */
    public static final int[] icon = { R.drawable.top, R.drawable.top, R.drawable.top,
            R.drawable.top, R.drawable.top, R.drawable.top,R.drawable.top, R.drawable.top, R.drawable.top,
            R.drawable.top,R.drawable.top };


    /**
     * Six brand labels, returned in the order added.
     */
    public static List<String> brand() {
        List<String> brand = new ArrayList<>();
        brand.add("联想");
        brand.add("戴尔");
        brand.add("惠普");
        brand.add("神舟");
        brand.add("宏碁");
        brand.add("华硕");
        return brand;
    }

    /**
     * Nine size labels from "2G" up to "500G", in ascending order.
     */
    public static List<String> ram() {
        List<String> ram = new ArrayList<>();
        ram.add("2G");
        ram.add("4G");
        ram.add("8G");
        ram.add("16G");
        ram.add("32G");
        ram.add("64G");
        ram.add("128G");
        ram.add("256G");
        ram.add("500G");
        return ram;
    }

    /**
     * Three processor labels, lowest tier first.
     */
    public static List<String> processor() {
        List<String> processor = new ArrayList<>();
        processor.add("i3");
        processor.add("i5");
        processor.add("i7");
        return processor;
    }

    /**
     * Three choices: integrated, discrete, or both.
     */
    public static List<String> graphicsType() {
        List<String> graphicsType = new ArrayList<>();
        graphicsType.add("集成显卡");
        graphicsType.add("独立显卡");
        graphicsType.add("集成 + 独立显卡");
        return graphicsType;
    }

    /**
     * Three choices: mechanical, solid-state, or both.
     */
    public static List<String> hardType() {
        List<String> hardType = new ArrayList<>();
        hardType.add("机械硬盘");
        hardType.add("固态硬盘");
        hardType.add("机械 + 固态硬盘");
        return hardType;
    }

    /**
     * Seven options, the first meaning no optical drive.
     */
    public static List<String> driveType() {
        List<String> driveType = new ArrayList<>();
        driveType.add("无光驱");
        driveType.add("DVD刻录");
        driveType.add("CD-ROM");
        driveType.add("DVD-ROM");
        driveType.add("DVD-Combo");
        driveType.add("CD-RW");
        driveType.add("BD-ROM");
        return driveType;
    }

    /**
     * Three screen-quality labels.
     */
    public static List<String> screenType() {
        List<String> screenType = new ArrayList<>();
        screenType.add("超高清屏");
        screenType.add("普通屏");
        screenType.add("全高清屏");
        return screenType;
    }

    /**
     * Three screen-condition levels, from undamaged to cracked or faulty.
     */
    public static List<String> usageStatus() {
        List<String> usageStatus = new ArrayList<>();
        usageStatus.add("屏幕完好，无任何划痕");
        usageStatus.add("屏幕有划痕");
        usageStatus.add("屏幕有缺角/碎裂/脱胶/失灵");
        return usageStatus;
    }

    /**
     * Four casing-condition levels, from no marks to a bent or broken body.
     */
    public static List<String> shellCondition() {
        List<String> shellCondition = new ArrayList<>();
        shellCondition.add("外观完好，无任何使用痕迹");
        shellCondition.add("外观轻微划痕");
        shellCondition.add("外观有磕碰或掉漆");
        shellCondition.add("机身变形或断裂");
        return shellCondition;
    }

    /**
     * Three repair-history levels, from never opened to major repair.
     */
    public static List<String> maintenanceStatus() {
        List<String> maintenanceStatus = new ArrayList<>();
        maintenanceStatus.add("无拆机无维修");
        maintenanceStatus.add("小维修");
        maintenanceStatus.add("修主板/换外壳/严重拆修");
        return maintenanceStatus;
    }

    /**
     * Nine wear grades from ninety percent new down to ten percent new, one step per entry.
     */
    public static List<String> appearanceColor() {
        List<String> appearanceColor = new ArrayList<>();
        appearanceColor.add("九成新");
        appearanceColor.add("八成新");
        appearanceColor.add("七成新");
        appearanceColor.add("六成新");
        appearanceColor.add("五成新");
        appearanceColor.add("四成新");
        appearanceColor.add("三成新");
        appearanceColor.add("二成新");
        appearanceColor.add("一成新");
        return appearanceColor;
    }

    /**
     * Nine screen sizes in inches, from 8.9 up to 19, in ascending order.
     */
    public static List<String> screenSize() {
        List<String> screenSize = new ArrayList<>();
        screenSize.add("8.9英寸");
        screenSize.add("10.2英寸");
        screenSize.add("11.1英寸");
        screenSize.add("13.3英寸");
        screenSize.add("14英寸");
        screenSize.add("15.6英寸");
        screenSize.add("17.4英寸");
        screenSize.add("18.5英寸");
        screenSize.add("19英寸");
        return screenSize;
    }

}
