/*
 * Builds MainActivity through setup, runs the main looper's pending tasks, then draws the decor
 * view into an ARGB bitmap of its laid-out size. NATIVE graphics mode makes the drawing produce
 * real pixels for the PNG. printTexts walks the view tree depth first, printing each non-empty
 * TextView and skipping any view that is not visible along with all its children.
 */
package com.mivorio.dev855688.app979713;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's launcher under Robolectric, saves the screen to target/screen.png and prints
 * the screen's title and the texts it shows. Run by README's start command, not by the suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without idling, work posted during startup would be missing from the saved screen and
        // the printed texts.
        shadowOf(activity.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Uses the sizes from the layout pass that setup ran; a view with no layout would have
        // width 0 and the bitmap could not be created.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        printTexts(root);
    }

    private static void printTexts(View view)
    {
        // A hidden parent hides its whole subtree, so recursion stops here rather than printing
        // texts the user can't see.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
