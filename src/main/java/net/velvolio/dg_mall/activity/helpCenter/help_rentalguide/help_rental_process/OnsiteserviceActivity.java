/*
 * Guide page that shows the on-site service title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：上门服务
 */
public class OnsiteserviceActivity extends HelpTopicActivity {

    public OnsiteserviceActivity() {
        super("上门服务", "部分城市提供上门安装、调试和维修服务，可在订单中申请，服务时间由客服与您约定。");
    }
}
