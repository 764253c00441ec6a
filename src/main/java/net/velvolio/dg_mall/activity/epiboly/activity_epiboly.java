/*
 * Screen that only inflates the activity_epiboly layout; it adds no listeners, data or behaviour
 * of its own.
 */
package net.velvolio.dg_mall.activity.epiboly;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import net.velvolio.dg_mall.activity.R;

public class activity_epiboly extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epiboly);
    }
}
