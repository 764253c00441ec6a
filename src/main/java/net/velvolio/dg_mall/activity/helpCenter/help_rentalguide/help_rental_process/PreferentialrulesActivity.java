/*
 * Guide page that shows the discount rules title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：减免优惠说明
 */
public class PreferentialrulesActivity extends HelpTopicActivity {

    public PreferentialrulesActivity() {
        super("减免优惠说明", "优惠券和满减活动在下单时抵扣租金，不可兑换现金；同一订单仅可使用一张优惠券。");
    }
}
