/*
 * Creates views for layout inflation: the create methods build AppCompat versions of common
 * widgets, and createViewByName loads any other View class by name through reflection.
 * Constructors found by reflection are kept in a static cache shared by all instances, keyed by
 * the bare name.
 */
package app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Constructor;

public class ViewInflater {
    public static final Class<?>[] constructorSignature = {Context.class, AttributeSet.class};
    public static final int[] onClickAttrs = {android.R.attr.onClick};
    public static final int[] accessibilityHeadingAttrs = {android.R.attr.accessibilityHeading};
    public static final int[] accessibilityPaneTitleAttrs = {android.R.attr.accessibilityPaneTitle};
    public static final int[] screenReaderFocusableAttrs = {android.R.attr.screenReaderFocusable};
    public static final String[] widgetPackagePrefixes = {"android.widget.", "android.view.", "android.webkit."};
    /**
     * Maps a view name to its (Context, AttributeSet) constructor; entries are never removed.
     */
    public static final SimpleArrayMap constructorCache = new SimpleArrayMap();
    /**
     * Passed as the arguments to every reflective construction, so it must hold the Context and
     * AttributeSet before createViewByName runs.
     */
    public final Object[] constructorArgs = new Object[2];

    public AppCompatSpinner createSpinner(Context context, AttributeSet attrs) {
        return new AppCompatSpinner(context, attrs);
    }

    public AppCompatImageButton createImageView(Context context, AttributeSet attrs) {
        return new AppCompatImageButton(context, attrs, 2130968721);
    }

    public AppCompatCheckBox createCheckBox(Context context, AttributeSet attrs) {
        return new AppCompatCheckBox(context, attrs);
    }

    public AppCompatRadioButton createRadioButton(Context context, AttributeSet attrs) {
        return new AppCompatRadioButton(context, attrs);
    }

    public AppCompatTextView createTextView(Context context, AttributeSet attrs) {
        return new AppCompatTextView(context, attrs);
    }
    public final View createViewByName(Context context, String name, String prefix) {
        // The cache key is the name without prefix, so the first prefix that resolves a name is
        // reused for later calls with any prefix.
        Constructor<? extends View> constructor = (Constructor<? extends View>) ViewInflater.constructorCache.getOrDefault(name, null);
        try {
            if (constructor == null) {
                String fullClassName = prefix != null ? prefix.concat(name) : name;
                // Loads without running static initializers and throws ClassCastException if the
                // class is not a View; both failures end in the catch.
                Class<? extends View> clazz = Class.forName(fullClassName, false, context.getClassLoader()).asSubclass(View.class);
                constructor = clazz.getConstructor(ViewInflater.constructorSignature);
                ViewInflater.constructorCache.put(name, constructor);
            }
            constructor.setAccessible(true);
            return constructor.newInstance(this.constructorArgs);
        } catch (Exception e) {
            // Every failure, including a missing class or constructor and errors thrown by the
            // constructor, yields null instead of an exception.
            return null;
        }
    }
}
