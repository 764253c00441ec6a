/*
 * Guide page that shows the common questions as one multi-line text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：常见问题
 */
public class CommonproblemActivity extends HelpTopicActivity {

    public CommonproblemActivity() {
        super("常见问题", "问：租期可以延长吗？\n答：可以，在订单中申请续租即可。\n问：押金什么时候退还？\n答：设备归还验机无误后退还。");
    }
}
