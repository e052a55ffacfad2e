package com.evlalor.volumebooster.apps2019;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start: runs the app in Robolectric as a phone would. It opens Main2Activity, or the activity
 * of the manifest named as its argument (or several, comma-separated, in turn), lets it run a few seconds, prints each shown view and
 * writes the screen to target/screen.png. Not a test: surefire does not run it.
 */
public class Start {
    public static void main(String[] args) {
        // The sandbox loads its own copy of this class, so the name goes through a property.
        System.setProperty("start.activity", args.length > 0 ? args[0] : "Main2Activity");
        Result result = new JUnitCore().run(Screen.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit code is 0 only if the screen test passed, so a script can tell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        @SuppressWarnings("unchecked")
        public void show() throws Exception {
            Host.prepare();
            // Several names, comma-separated, are opened in turn, as a user would go from one to the next.
            Activity shown = null;
            for (String activity : System.getProperty("start.activity").split(",")) {
                // A name with no dot is taken from the app's activity package: Main2Activity
                // becomes com.evlalor.volumebooster.apps2019.AppContent.activity.Main2Activity. An
                // empty name fails in Class.forName.
                String name = activity.contains(".") ? activity
                        : "com.evlalor.volumebooster.apps2019.AppContent.activity." + activity;
                shown = Host.launch((Class<? extends Activity>) Class.forName(name), new Intent());
                Host.run(Duration.ofSeconds(3));
            }
            // shown is the last activity opened. split always gives at least one name, so it is
            // set.
            View screen = shown.getWindow().getDecorView();
            System.out.println(shown.getClass().getSimpleName() + (shown.isFinishing() ? " (finished)" : ""));
            print(screen, "");
            // createBitmap throws for a zero width or height, so the decor view must be laid out
            // by now.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The target folder must exist. An IOException here fails the run.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.out.println("screen written to target/screen.png");
        }

        static void print(View view, String indent) {
            // A hidden view hides its whole subtree.
            if (!view.isShown()) {
                return;
            }
            String id = "";
            // Only app resource ids, package byte 0x7f, get a name: 0x7f0a0012 >>> 24 is 0x7f,
            // while framework ids start with 0x01.
            if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f) {
                id = view.getResources().getResourceEntryName(view.getId()) + " ";
            }
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            // Views with neither id nor text aren't printed, but their children are, still one
            // indent deeper per level.
            if (!id.isEmpty() || !text.isEmpty()) {
                System.out.println(indent + id + view.getClass().getSimpleName() + text);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
