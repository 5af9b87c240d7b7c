package com.hk1949.gdd;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hk1949.gdd.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: launches the app (MainActivity) with the stand-in server and its seeded doctor
 * signed in, prints the visible text of the topics tab and of the mine tab and writes a picture
 * of each to target/start-topics.png and target/start-mine.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws IOException {
        MainActivity activity = launch(MainActivity.class);
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> feedLoaded(activity));
        show("topics", screen);

        activity.setTabSelection(MainActivity.TAB_MINE);
        String doctorName = server.db.getAsJsonArray("doctors").get(0).getAsJsonObject().get("personName").getAsString();
        waitFor(() -> visibleText(screen).contains(doctorName));
        show("mine", screen);
    }

    /** The feed shows a seeded topic, or its empty state. */
    private boolean feedLoaded(MainActivity activity) {
        View empty = activity.findViewById(R.id.layout_empty);
        if (empty != null && empty.isShown()) {
            return true;
        }
        String text = visibleText(activity.getWindow().getDecorView());
        for (JsonElement topic : server.db.getAsJsonArray("topics")) {
            JsonElement content = ((JsonObject) topic).get("textContent");
            if (content != null && text.contains(content.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static void show(String name, View screen) throws IOException {
        idle();
        System.out.println("===== " + name + " =====");
        System.out.print(visibleText(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getPath());
    }
}
