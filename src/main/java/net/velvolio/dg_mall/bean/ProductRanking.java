/*
 * Plain holder shared by several product grids. id and categoryId are boxed and can be null, price
 * is a string so each screen decides how to format it, and quantity is a primitive.
 */
package net.velvolio.dg_mall.bean;

/**
 * 产品列表中的一项：产品排行、搜索结果、增值服务和共享产品的网格共用
 */
public class ProductRanking {

    /**
     * Sent as the productskuId extra when a ProductRankingAdapter cell opens the detail screen.
     */
    private Integer id;
    private Integer categoryId;
    private String image;
    private String title;
    private String price;
    private String address;
    private int quantity;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * A primitive, so an unset quantity reads as 0 rather than null.
     */
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
