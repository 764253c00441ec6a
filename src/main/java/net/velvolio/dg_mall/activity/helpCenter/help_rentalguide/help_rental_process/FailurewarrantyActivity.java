/*
 * Guide page that shows the repair rules title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：维修规则
 */
public class FailurewarrantyActivity extends HelpTopicActivity {

    public FailurewarrantyActivity() {
        super("维修规则", "租期内设备非人为故障由平台免费维修或换机；人为损坏按维修实际费用收取。");
    }
}
