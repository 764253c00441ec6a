/*
 * Guide page that shows the return policy title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：退货政策
 */
public class ReturnpolicyActivity extends HelpTopicActivity {

    public ReturnpolicyActivity() {
        super("退货政策", "签收后7天内设备存在质量问题可申请退货，退货运费由平台承担；非质量问题退货运费由用户承担。");
    }
}
