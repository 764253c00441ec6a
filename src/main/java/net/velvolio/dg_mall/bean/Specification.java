/*
 * Immutable record of one SKU choice, set through the constructor. stock is stored but has no
 * getter, so only id, text and productskuId can be read.
 */
package net.velvolio.dg_mall.bean;

/**
 * 产品的一个规格（SKU）：规格名称及其产品id
 */
public class Specification {

    private Integer id;
    private String text;
    private Integer productskuId;
    private Integer stock;

    public Specification(Integer id, String text, Integer productskuId, Integer stock) {
        this.id = id;
        this.text = text;
        this.productskuId = productskuId;
        this.stock = stock;
    }

    public Integer getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public Integer getProductskuId() {
        return productskuId;
    }
}
