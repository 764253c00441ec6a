/*
 * Plain holder for one valuation item. img is a drawable resource id, not a URL, and description
 * is shown as given.
 */
package net.velvolio.dg_mall.bean;

/**
 * 回收首页横向列表中的热门估价：图片和描述
 */
public class HotValuation {

    private int img;
    private String description;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
