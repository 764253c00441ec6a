/*
 * Guide page that shows the lease security agreement title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：租赁安全协议
 */
public class LeasesecurityActivity extends HelpTopicActivity {

    public LeasesecurityActivity() {
        super("租赁安全协议", "平台对用户的身份和订单信息保密；设备归还后平台会清除设备中的数据，请用户提前备份。");
    }
}
