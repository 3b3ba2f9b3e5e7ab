/*
 * Builds MainActivity visible on a 360 by 1000 dp screen with native graphics, so drawing gives
 * real pixels. It renders the window's decor view into a bitmap, writes it as a PNG, and prints
 * the title of every card that is laid out.
 */
package com.torsalin.driving.navigation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command, not one of the tests: launches the app as its launcher would, saves
 * the screen as target/screen.png and prints the cards' titles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class StartExample {

    @Test
    public void start() throws Exception {
        // visible() attaches the window so the decor view has a non-zero size, since createBitmap
        // rejects a zero width or height.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Only laid-out children are visited, so cards below the screen's height are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(((CarRecyclerViewItemHolder) list.getChildViewHolder(list.getChildAt(i)))
                    .getCarTitleText().getText());
        }
    }
}
