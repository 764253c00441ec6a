/*
 * Guide page that shows the invoicing title and explanation through HelpTopicActivity's shared
 * layout.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：开票说明
 */
public class BillinginstructionsActivity extends HelpTopicActivity {

    public BillinginstructionsActivity() {
        super("开票说明", "订单完成后可在“发票管理”中申请开具发票，支持普通发票和增值税专用发票，开票金额为实际支付的租金。");
    }
}
