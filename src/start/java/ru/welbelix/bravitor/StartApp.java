/*
 * Drives the app end to end under Robolectric with native graphics. It installs four packages,
 * resolves and launches the app's launcher activity, and can click one view and follow the
 * activity that the click starts. It then dumps the view tree to standard output and renders the
 * decor view into a PNG. open and settle are used together each time an activity appears, because
 * the screen's content arrives through background work and main-looper posts.
 */
package ru.welbelix.bravitor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import ru.welbelix.bravitor.ui.Screens;

/**
 * The start command: opens the app in Robolectric as a user would, from the launcher, prints
 * every view of the screen with its id name, text and state, and writes the screen as a PNG.
 * With -Dclick=ID_NAME that view is clicked first and the screen it opens is shown instead.
 * The device has a few apps installed, so that the list screen has rows to show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Two of the four packages get true as the third argument, so the list screen has rows of
        // both kinds.
        Screens.install("com.example.notes", "Notes", false);
        Screens.install("com.example.maps", "Maps", false);
        Screens.install("org.example.camera", "Camera", true);
        Screens.install("com.android.vending", "Play Store", true);

        // Resolving the app's own launcher entry starts whichever activity the manifest marks as
        // the launcher, so no class name is hard-coded.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Activity activity = open(launcher.activityInfo.name, launch);
        // An empty click property, which is the default, skips the click and shows the first
        // screen.
        String click = System.getProperty("click", "");
        if (!click.isEmpty()) {
            // getIdentifier returns 0 for a name the app does not define, so a misspelled -Dclick
            // finds no view and the run fails at performClick.
            int id = activity.getResources().getIdentifier(click, "id", activity.getPackageName());
            View target = activity.findViewById(id);
            System.out.println("click: " + click);
            target.performClick();
            settle();
            // Only an activity started by the click is followed; if the click changes the current
            // screen in place, the same activity is printed as it now looks.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = open(next.getComponent().getClassName(), next);
            }
        }
        View root = activity.getWindow().getDecorView();
        // The cast requires every shown activity to be an AppCompatActivity with a support action
        // bar; any other activity makes this line throw.
        System.out.println("screen: " + activity.getClass().getSimpleName() + " \""
                + ((AppCompatActivity) activity).getSupportActionBar().getTitle() + "\"");
        print(root, "");
        // setup has already laid out the decor view, so its width and height follow the
        // w411dp-h891dp qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The -Dpng property picks the output file, and its parent directory must already exist
        // because FileOutputStream does not create it.
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png);
    }

    private static Activity open(String className, Intent intent) throws Exception {
        // setup runs create, start, post-create, resume and visible, so the window has a laid-out
        // decor view before settle lets the loading finish.
        Activity activity = Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the background loading finish and the main looper run what it posted. */
    private static void settle() throws InterruptedException {
        // About a second of wall time in 10 ms steps, idling the main looper after each step so
        // that results posted from other threads at any point in that window get handled; work
        // that takes longer is not waited for.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void print(View view, String indent) {
        // A gone view and all its children are skipped, while invisible views are still printed.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // Only ids above 0x7f000000, the app's own resource range, have entry names to print;
        // views with no id, a framework id or a generated id are not printed, though their
        // children are still visited.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            StringBuilder line = new StringBuilder(indent).append(view.getResources().getResourceEntryName(view.getId()))
                    .append(" (").append(view.getClass().getSimpleName()).append(")");
            if (view instanceof TextView) {
                line.append(" \"").append(((TextView) view).getText()).append("\"");
            }
            if (view instanceof Checkable) {
                line.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
            }
            // Enabled and unselected views add nothing to the line, so only the unusual states
            // show up.
            line.append(view.isEnabled() ? "" : " disabled").append(view.isSelected() ? " selected" : "");
            System.out.println(line);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
