/*
 * Guide page that shows the machine rental agreement title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：机器租赁协议
 */
public class RentalagreementActivity extends HelpTopicActivity {

    public RentalagreementActivity() {
        super("机器租赁协议", "用户租用平台设备期间应妥善使用和保管设备，不得转租、抵押或出售；租期届满应按时归还或续租。设备非人为故障由平台负责维修。");
    }
}
