/*
 * Guide page that shows the early delivery and exchange rules through HelpTopicActivity's shared
 * layout.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：提前送货/换机规则
 */
public class ExchangemachineActivity extends HelpTopicActivity {

    public ExchangemachineActivity() {
        super("提前送货/换机规则", "租期内设备不满足使用需要时可申请换机，换机差价按剩余租期计算；需要提前送货的订单请在下单时备注送达时间。");
    }
}
