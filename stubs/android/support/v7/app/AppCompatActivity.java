// Stand-in for appcompat-v7's AppCompatActivity: a support-v4 FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends FragmentActivity {

    // Needs a theme without a window action bar, as with appcompat.
    public void setSupportActionBar(Toolbar toolbar) {
        // Uses the framework setActionBar, so this works only on API 21 and up, unlike appcompat.
        setActionBar(toolbar);
    }
}
