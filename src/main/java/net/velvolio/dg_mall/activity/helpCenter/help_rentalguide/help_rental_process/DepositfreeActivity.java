/*
 * Guide page that shows the deposit-free explanation title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：免押金说明
 */
public class DepositfreeActivity extends HelpTopicActivity {

    public DepositfreeActivity() {
        super("免押金说明", "企业用户提交资料通过审核后可获得免押金额度，下单时在额度内免付押金；额度随欠款和冻结情况变化。");
    }
}
