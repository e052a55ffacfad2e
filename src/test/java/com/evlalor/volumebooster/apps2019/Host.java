package com.evlalor.volumebooster.apps2019;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import medialibrary.MediaLibraryProvider;

/**
 * What a phone does for the app and Robolectric leaves undone, shared by the start and the tests:
 * it gives the media library and the player's media, and creates the services and activities that
 * the app starts.
 */
public class Host {
    /**
     * One controller per service class name, so a second start reaches the running instance, not a
     * new one.
     */
    static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** Registers the media library for the "media" authority and gives the player each file's media. */
    public static void prepare() {
        // The map is static, so prepare drops the controllers of an earlier application.
        services.clear();
        // media is the MediaStore authority, so the app's MediaStore queries reach this provider.
        Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
        String dir = System.getProperty("medialibrary.dir");
        // With no property, or a path that isn't a readable folder, listFiles gives null and no
        // media is added.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                addMedia(file.getAbsolutePath(), file);
            }
        }
        // Sources match by their string, so this must be the exact URI the ringtone is played by.
        addMedia("android.resource://" + app().getPackageName() + "/" + R.raw.ringtone,
                new File("src/main/res/raw/ringtone.wav"));
    }

    static void addMedia(String source, File file) {
        // The duration, in ms from the file, is cut to int. The 0 makes prepare complete with no
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source),
                new ShadowMediaPlayer.MediaInfo((int) MediaLibraryProvider.durationOf(file), 0));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates each service that was asked for, or hands a new start to the one that runs. */
    public static void runStartedServices() {
        Intent intent;
        // Drains the queue, including starts that a service makes while it runs below.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(serviceClass(name), intent).create();
                services.put(name, controller);
            }
            // Every start gets flags 0 and start id 1.
            controller.withIntent(intent).startCommand(0, 1);
        }
    }

    /** Starts a service as the home screen does, and creates it. */
    public static void startService(Class<? extends Service> type) {
        app().startService(new Intent(app(), type));
        runStartedServices();
    }

    /** Destroys a running service, as the system would. */
    public static void destroyService(Class<? extends Service> type) {
        // Removed first, so a later start creates a fresh service.
        ServiceController<? extends Service> controller = services.remove(type.getName());
        if (controller != null) {
            controller.destroy();
        }
    }

    public static <T extends Service> T service(Class<T> type) {
        // Throws NullPointerException for a service that isn't running here.
        return type.cast(services.get(type.getName()).get());
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Service> serviceClass(String name) {
        try {
            return (Class<? extends Service>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens an activity as `am start` would, then creates the services it started. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. setClass changes
        // the given intent.
        T activity = Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
        runStartedServices();
        return activity;
    }

    /** Opens the activity that the app started last, if any. */
    @SuppressWarnings("unchecked")
    public static Activity openStartedActivity() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Intents with no component, as for implicit actions, are skipped: they name no class to
        // launch.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            return launch((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the main looper run for the given time in steps of 100 ms, giving background tasks a
     * moment between steps to post back, and creates the services that it starts.
     */
    public static void run(Duration time) {
        // A time that isn't a multiple of 100 ms rounds up: 150 ms runs two steps, 200 ms in all.
        // Zero runs none.
        for (long step = 0; step < time.toMillis(); step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices();
            try {
                // A real sleep, since the looper's clock is simulated and background threads need
                // wall time.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }
}
