/*
 * Guide page that shows the rental cost explanation title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：租赁费用说明
 */
public class ExpensedescriptionActivity extends HelpTopicActivity {

    public ExpensedescriptionActivity() {
        super("租赁费用说明", "租赁费用包括租金、押金和运费。押金在归还设备验机后退还，免押用户无需支付押金。");
    }
}
