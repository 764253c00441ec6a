/*
 * Plain holder for one subcategory entry. The list position in id can be set but has no getter,
 * while typename, icon and categoryId can be both read and written.
 */
package net.velvolio.dg_mall.bean;

/**
 * 商品分类中的一个小类：名称、图标和服务器的分类id
 */
public class Type {

    /**
     * 在列表中的位置
     */
    private int id;
    private String typename;
    private String icon;
    /**
     * Boxed, so a missing category id stays null.
     */
    private Integer categoryId;

    public void setId(int id) {
        this.id = id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }
}
