/*
 * Pairs each numeric code the server uses with its display text, grouped into request status,
 * after-sale type, the handler flag and after-sale state.
 */
package net.velvolio.dg_mall.common;

/**
 * 状态码：接口返回的 status，售后类型（refund）和售后状态（status），是否有经办人。
 */
public enum StatusCode {

    //请求成功
    SUCCESS(1, "成功"),
    //用户未登录或登录已失效
    NO_LOGIN(10, "用户未登录"),

    //售后类型
    REFUND_ONE(1, "仅退款"),
    REFUND_TWO(2, "退货退款"),
    REFUND_THREE(3, "换货"),
    REFUND_FOUR(4, "维修"),

    //有经办人
    OBTAINED(1, "有经办人"),

    //售后状态（0 未申请售后、6 已完成由 Switch 按售后类型给出文字）
    AFTER_SALE_ONE(1, "待审核"),
    AFTER_SALE_TWO(2, "审核通过"),
    AFTER_SALE_THREE(3, "买家未寄回"),
    AFTER_SALE_FOUR(4, "买家已寄回"),
    AFTER_SALE_FIVES(5, "商家已收货"),
    AFTER_SALE_SEVEN(7, "24小时未填写物流"),
    AFTER_SALE_EIGHT(8, "24小时物流未反馈"),
    AFTER_SALE_NINE(9, "丢件"),
    AFTER_SALE_TEN(10, "未申请"),
    AFTER_SALE_ELEVEN(11, "未申请，1天后自动关闭"),
    AFTER_SALE_TWELVE(12, "审核不通过");

    /**
     * Codes repeat between groups: 1 belongs to SUCCESS, REFUND_ONE, OBTAINED and AFTER_SALE_ONE,
     * so a code identifies an entry only when the caller already knows which group it is checking.
     */
    private final Integer code;
    private final String message;

    StatusCode(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * A boxed Integer, so callers compare it with equals, as CartFragment does with the parsed
     * status.
     */
    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
