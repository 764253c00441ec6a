/*
 * Shared base for the rental-guide pages. Each subclass passes a fixed title and content through
 * its constructor. onCreate inflates activity_help_topic and puts both strings into tv_title and
 * tv_content, and the back icon and back key both finish the page.
 */
package net.velvolio.dg_mall.activity.helpCenter.help_rentalguide.help_rental_process;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.R;
import net.velvolio.dg_mall.util.StatusBarUtil;

/*
    租赁指南各专题页的共同部分：标题栏（返回键和专题标题）加专题说明，各页只给出自己的标题和说明
 */
public abstract class HelpTopicActivity extends AppCompatActivity implements View.OnClickListener {
    private final String title; // 专题标题，即租赁指南里的名称
    private final String content; // 专题说明

    /**
     * Subclasses need a public no-argument constructor because Android creates activities that
     * way; each one calls this with its own fixed strings.
     */
    protected HelpTopicActivity(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_topic);
        ImageView ic_back = findViewById(R.id.ic_back);
        ic_back.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ic_back) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the page directly, the same as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
