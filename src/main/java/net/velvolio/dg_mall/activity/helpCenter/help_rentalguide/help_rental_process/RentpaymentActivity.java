/*
 * Guide page that shows the rent payment rules title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：租金支付规则
 */
public class RentpaymentActivity extends HelpTopicActivity {

    public RentpaymentActivity() {
        super("租金支付规则", "租金按订单约定的周期支付。首期租金在下单时支付，之后每期在到期日前支付；逾期未付将产生欠款并影响免押金额度。");
    }
}
