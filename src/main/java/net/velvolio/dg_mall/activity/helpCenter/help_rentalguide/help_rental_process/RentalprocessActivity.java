/*
 * Guide page that shows the five numbered rental-process steps as one multi-line text through
 * HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：租机流程
 */
public class RentalprocessActivity extends HelpTopicActivity {

    public RentalprocessActivity() {
        super("租机流程", "1. 选择设备和租期并提交订单；\n2. 支付租金和押金（可申请免押金）；\n3. 平台发货，签收后开始计租；\n4. 租期结束前可续租、买断或申请归还；\n5. 寄回设备，验机无误后退还押金。");
    }
}
