/*
 * Guide page that shows the installment rental title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：分期租机
 */
public class RentalmethodActivity extends HelpTopicActivity {

    public RentalmethodActivity() {
        super("分期租机", "租期较长的订单可按月分期支付租金，每期金额与期数在下单页显示，支付后即可发货。");
    }
}
