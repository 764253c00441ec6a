/*
 * Guide page that shows the merchant onboarding title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：商户入驻
 */
public class BusinessActivity extends HelpTopicActivity {

    public BusinessActivity() {
        super("商户入驻", "拥有设备资源的商户可申请入驻平台，提交营业执照等资料，审核通过后即可发布设备。");
    }
}
