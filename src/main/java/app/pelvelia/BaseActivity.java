/*
 * Base activity that sets R.style.AppTheme before super.onCreate, so the theme is in place before
 * the activity builds its views.
 */
package app.pelvelia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import ru.welbelix.bravitor.R;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }
}
