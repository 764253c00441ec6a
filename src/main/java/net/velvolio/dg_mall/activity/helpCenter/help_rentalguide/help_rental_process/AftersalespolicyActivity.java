/*
 * Guide page that shows the after-sales policy title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：售后服务政策
 */
public class AftersalespolicyActivity extends HelpTopicActivity {

    public AftersalespolicyActivity() {
        super("售后服务政策", "售后服务包括退款、退货、换货和维修，可在“售后服务”中提交申请并查看处理进度。");
    }
}
