/*
 * Reuses ChangPhoneActivity's send-code-then-confirm flow for an email address, swapping the
 * layout, parameter names, endpoints and validity check.
 */
package net.velvolio.dg_mall.activity.personalCenter;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.common.Path;

/**
 * 更换邮箱：给新邮箱发验证码，验证码正确后绑定新邮箱
 */
public class ChangeEmailMessageActivity extends ChangPhoneActivity {

    public ChangeEmailMessageActivity() {
        layout = R.layout.activity_change_email;
        key = "email";
        codeKey = "emailCode";
        codeUrl = Path.inter.getEmailCode;
        updateUrl = Path.inter.updateEmail;
    }

    /**
     * 邮箱须含 @
     */
    @Override
    protected boolean isLegal(String value) {
        // Only an "@" somewhere in the trimmed value is required, so "a@" passes.
        return value.contains("@");
    }
}
