/*
 * Guide page that shows the join-us title and text through HelpTopicActivity.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

/*
    租赁指南：加入我们
 */
public class JoinusActivity extends HelpTopicActivity {

    public JoinusActivity() {
        super("加入我们", "欢迎有志于设备租赁行业的伙伴加入我们，简历请通过客服渠道提交。");
    }
}
