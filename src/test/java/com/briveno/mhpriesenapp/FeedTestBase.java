package com.briveno.mhpriesenapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.briveno.mhpriesenapp.presentation.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import standin.AppStart;
import standin.FeedServer;

/**
 * Runs the app under Robolectric with the feed stand-in serving a fresh copy of the sample data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FeedTestBase {
    protected static final String LEAGUE = "http://statistik.basketball-bundesliga.de/XML/";
    protected FeedServer server;

    @Before
    public void startFeeds() throws IOException {
        // Where the app's classes are instrumented, their clock is Android's: it starts today.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        server = FeedServer.startWithSampleData();
    }

    @After
    public void stopFeeds() {
        server.stop();
    }

    protected static MHPRiesenApp app() {
        return (MHPRiesenApp) RuntimeEnvironment.getApplication();
    }

    protected static <A extends Activity> A launch(Class<A> activity) {
        return launch(activity, new Intent(app(), activity));
    }

    protected static <A extends Activity> A launch(Class<A> activity, Intent intent) {
        return AppStart.launch(activity, intent);
    }

    protected static <T> T runUntil(Supplier<T> supplier) throws InterruptedException {
        return AppStart.runUntil(supplier);
    }

    protected static void runFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lets the app's background work end and its results arrive. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            runFor(Duration.ofMillis(100));
        }
    }

    /** The first start: the splash screen loads everything and opens the dashboard. */
    protected static Intent firstStart() throws InterruptedException {
        SplashScreenActivity splash = launch(SplashScreenActivity.class);
        return runUntil(() -> shadowOf(splash).getNextStartedActivity());
    }

    /** Holds the app's background tasks, unstarted, in the returned list. */
    protected static List<Runnable> holdBackgroundTasks() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Lets the app's background tasks run again, the held ones first. */
    protected static void runHeldTasks(List<Runnable> held) {
        ShadowPausedAsyncTask.reset();
        held.forEach(Runnable::run);
    }

    /** Replaces text in the file that the stand-in serves for url. */
    protected void edit(String url, String from, String to) throws IOException {
        Path file = server.fileFor(url);
        String content = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        if (!content.contains(from)) {
            throw new IllegalArgumentException(from + " not in " + url);
        }
        Files.write(file, content.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the connectivity broadcast with Wi-Fi connected, or no network at all. */
    protected static void setWifi(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setActiveNetworkInfo(connected ? wifi : null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
