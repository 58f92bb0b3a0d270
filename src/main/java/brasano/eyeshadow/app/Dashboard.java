/*
 * Builds the launcher screen in code: a ListView of the six gallery titles, where tapping row n
 * starts the activity at the same index in GALLERIES.
 */
package brasano.eyeshadow.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher (activity 000): the app's name and its six galleries; a tap opens one.
 */
public class Dashboard extends Activity {
    /**
     * Parallel to TITLES: the tapped position indexes both arrays, so they must keep the same
     * length and order; position 2 opens Gallery80557.
     */
    static final Class<?>[] GALLERIES = {Gallery80555.class, Gallery80556.class, Gallery80557.class,
            Gallery80558.class, Gallery80559.class, Gallery80560.class};
    static final int[] TITLES = {R.string.Gallery80555_activity_title, R.string.Gallery80556_activity_title,
            R.string.Gallery80557_activity_title, R.string.Gallery80558_activity_title,
            R.string.Gallery80559_activity_title, R.string.Gallery80560_activity_title};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_name);

        // Resolved once here so the adapter holds plain strings.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }

        // Set as the whole content view, so the list is the content frame's only child, which
        // DashboardTest relies on.
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityLauncher.launch(Dashboard.this, new Intent(Dashboard.this, GALLERIES[position]));
            }
        });
        setContentView(list);
    }
}
