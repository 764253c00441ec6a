/*
 * Turns an after-sale status code, paired with a refund type code, into a display string through
 * one static method. Most after-sale codes map straight to a StatusCode message, but codes 0 and 6
 * choose fixed literals by comparing the refund type against StatusCode codes.
 */
package net.velvolio.dg_mall.common;

/*
 * 状态
 * */
public class Switch {

    //订单状态
    public static String afterSaleStatus(Integer refundStatus, Integer afterSaleStatus){
        // This default is returned for any after-sale code outside 0 to 12, and for codes 0 and 6
        // when the refund type matches no branch.
        String str = "未知状态";
        // Switching on the Integer unboxes it, so a null after-sale status throws
        // NullPointerException.
        switch (afterSaleStatus){
            //未申请售后
            case 0:
                // refundStatus is dereferenced only in cases 0 and 6, so a null refund type fails
                // only for those two codes.
                if(refundStatus.equals(StatusCode.REFUND_ONE.getCode()) || refundStatus.equals(StatusCode.REFUND_TWO.getCode())){
                    str = "退款关闭";
                }else if(refundStatus.equals(StatusCode.REFUND_THREE.getCode())){
                    str = "换货关闭";
                }else if(refundStatus.equals(StatusCode.REFUND_FOUR.getCode())){
                    str = "维修关闭";
                }
                break;
            //未审核
            case 1:
                str = StatusCode.AFTER_SALE_ONE.getMessage();
                break;
            //审核通过
            case 2:
                str = StatusCode.AFTER_SALE_TWO.getMessage();
                break;
            //未买家未寄回
            case 3:
                str = StatusCode.AFTER_SALE_THREE.getMessage();
                break;
            //买家已寄回
            case 4:
                str = StatusCode.AFTER_SALE_FOUR.getMessage();
                break;
            //已收货
            case 5:
                str = StatusCode.AFTER_SALE_FIVES.getMessage();
                break;
            //已完成
            case 6:
                // REFUND_ONE and REFUND_TWO have no branch here, so a completed refund-type
                // after-sale keeps the unknown-status text.
                if(refundStatus.equals(StatusCode.REFUND_THREE.getCode())){
                    str = "换货成功";
                }else if(refundStatus.equals(StatusCode.REFUND_FOUR.getCode())){
                    str = "维修成功";
                }
                break;
            //24小时未申请物流
            case 7:
                str = StatusCode.AFTER_SALE_SEVEN.getMessage();
                break;
            //24小时物流未反馈
            case 8:
                str = StatusCode.AFTER_SALE_EIGHT.getMessage();
                break;
            //丢件
            case 9:
                str = StatusCode.AFTER_SALE_NINE.getMessage();
                break;
            //未申请
            case 10:
                str = StatusCode.AFTER_SALE_TEN.getMessage();
                break;
            //未申请1天后自动关闭
            case 11:
                str = StatusCode.AFTER_SALE_ELEVEN.getMessage();
                break;
            //审核不通过
            case 12:
                str = StatusCode.AFTER_SALE_TWELVE.getMessage();
                break;
                default:
                    break;
        }
        return str;
    }
}
