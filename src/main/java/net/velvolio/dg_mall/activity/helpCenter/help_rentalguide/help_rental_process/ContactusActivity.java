/*
 * Guide page that shows the contact title and service hours text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：联系我们
 */
public class ContactusActivity extends HelpTopicActivity {

    public ContactusActivity() {
        super("联系我们", "客服时间：每天 9:00 - 18:00\n订单、发票和售后问题也可在帮助中心查看。");
    }
}
