/*
 * Guide page that shows the company profile title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：公司简介
 */
public class CompanyProfile extends HelpTopicActivity {

    public CompanyProfile() {
        super("公司简介", "平台专注于办公、电脑和视频设备的租赁与销售，为企业和个人提供灵活的用机方案。");
    }
}
