/*
 * Guide page that shows the multi-rental privilege title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：多租多得用机特权
 */
public class PayasyougoActivity extends HelpTopicActivity {

    public PayasyougoActivity() {
        super("多租多得用机特权", "同时租用多台设备或租期越长，租金单价越低，并可优先获得新机和上门服务。");
    }
}
