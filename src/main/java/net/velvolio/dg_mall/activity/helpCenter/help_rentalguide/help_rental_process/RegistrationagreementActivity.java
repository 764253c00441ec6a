/*
 * Guide page that shows the user registration agreement title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：用户注册协议
 */
public class RegistrationagreementActivity extends HelpTopicActivity {

    public RegistrationagreementActivity() {
        super("用户注册协议", "用户注册时应提供真实有效的信息，并妥善保管账号和密码。因用户自身原因造成的账号损失由用户自行承担。");
    }
}
