/*
 * Plain holder for one hot-sell cell. img is a drawable resource id, while price and num are
 * strings shown as given, so any formatting must be done before setting them.
 */
package net.velvolio.dg_mall.bean;

/**
 * 回收首页网格中的热卖设备：图片、名称、价格和数量
 */
public class HotSell {

    private int img;
    private String name;
    private String price;
    private String num;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
