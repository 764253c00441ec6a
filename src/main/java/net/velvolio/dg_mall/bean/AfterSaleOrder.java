/*
 * Plain holder for one after-sale record. Every field is a boxed type or a String with a getter
 * and a setter, so any field left unset reads as null.
 */
package net.velvolio.dg_mall.bean;

/**
 * 售后列表的一行：AfterSaleOrderActivity 从售后列表接口逐条填入，AfterSaleOrderAdapter 显示。
 */
public class AfterSaleOrder {

    private Long orderNo;//订单编号
    private Integer productSkuId;//skuID
    private String refundNumber;//退货单号
    /**
     * Holds the image as a string, unlike HotSell's drawable resource id.
     */
    private String image;//商品图片
    private String title;//商品名称
    private Integer quantity;//数量
    private String configuration;//商品配置（副标题）
    /**
     * Reading refund or status into an int unboxes the value and throws if it was never set.
     */
    private Integer refund;//售后类型：1 仅退款，2 退货退款，3 换货，4 维修
    private Integer status;//售后状态

    public Long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Long orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getProductSkuId() {
        return productSkuId;
    }

    public void setProductSkuId(Integer productSkuId) {
        this.productSkuId = productSkuId;
    }

    public String getRefundNumber() {
        return refundNumber;
    }

    public void setRefundNumber(String refundNumber) {
        this.refundNumber = refundNumber;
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

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getConfiguration() {
        return configuration;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public Integer getRefund() {
        return refund;
    }

    public void setRefund(Integer refund) {
        this.refund = refund;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
