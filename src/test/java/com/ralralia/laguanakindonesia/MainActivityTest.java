/*
 * Drives the app end to end under Robolectric, starting MainActivity from the package's launch
 * intent and working the list, the player buttons and the seek bar as a user would. Each test
 * starts in start(), which creates, starts and resumes the activity, then finds the song fragment
 * it added. The tests reach it through views looked up on the activity and through the fragment's
 * mediaPlayer field. Time moves only when idle() advances the main looper, so playback position
 * and screen refreshes follow those calls exactly.
 */
package com.ralralia.laguanakindonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

/** Each feature of the app, used through MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Views that belong to the player screen: hidden while the list is up, all shown once a song
     * plays.
     */
    private static final int[] PLAYER_VIEWS = {R.id.imageView, R.id.imageviewku, R.id.tombol, R.id.sBar,
            R.id.btnPause, R.id.btnPrev, R.id.btnNext, R.id.btnBackward, R.id.btnForward, R.id.btnClose};

    /** The length the host's decoder reports for every song: 2 min, 15 sec unless a test sets it. */
    private int songLength = 135_000;
    private Intent launch;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private NurseryRhymesFragment fragment;

    @Before
    public void start() {
        // The lambda reads songLength each time a player gets a data source, so a test can change
        // it before a click and only the next player sees the new length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(songLength, 0));
        launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ralralia.laguanakindonesia");
        // setup() runs create, start, resume and makes the activity visible, so the fragment's
        // views exist before any test looks them up.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        // MainActivity adds the fragment to android.R.id.content on a fresh start, which is where
        // it is looked up here.
        fragment = (NurseryRhymesFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void startShowsTheSongListAndTheBanner() {
        // Lets posted layout and ad setup work run before the screen is checked.
        idle(100);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        ListView list = view(R.id.yusupListView);
        assertTrue(list.isShown());
        assertEquals(47, list.getAdapter().getCount());
        assertEquals("Anak Ayam", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Kelinciku", list.getAdapter().getItem(46));
        for (int id : PLAYER_VIEWS) {
            assertFalse(view(id).isShown());
        }
        FrameLayout adContainer = view(R.id.ad_view_container);
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        // The banner is expected to match the container's measured width.
        assertEquals(adContainer.getWidth(), adContainer.getChildAt(0).getWidth());
        // Prints the 47 titles numbered from 1, while list positions count from 0.
        for (int i = 0; i < 47; i++) {
            System.out.println((i + 1) + ". " + list.getAdapter().getItem(i));
        }
    }

    @Test
    public void pickingASongShowsThePlayerAndPlaysIt() {
        // Position 5 is the sixth row, whose song and cover are checked below.
        pick(5);
        assertFalse(view(R.id.yusupListView).isShown());
        for (int id : PLAYER_VIEWS) {
            assertTrue(view(id).isShown());
        }
        assertSong(R.raw.bilakuingat, R.drawable.bilakuingat);
        // 135_000 ms splits into 2 whole minutes and 15 seconds.
        assertEquals("2 min, 15 sec", text(R.id.txtSongTime));
        assertEquals("0 min, 0 sec", text(R.id.txtStartTime));
        assertEquals(135_000, seekBar().getMax());

        // After 61_000 ms of looper time the label shows 1 min, 1 sec, and the bar's progress
        // equals the position in ms, since its max is the song length in ms.
        idle(61_000);
        assertEquals("1 min, 1 sec", text(R.id.txtStartTime));
        assertEquals(61_000, seekBar().getProgress());

        // leaving the app releases the song and stops the refresh
        MediaPlayer player = fragment.mediaPlayer;
        // Destroying the activity is expected to release the player (END) and to remove every
        // pending refresh, so nothing is left on the main looper.
        controller.pause().stop().destroy();
        assertEquals(State.END, shadowOf(player).getState());
        idle(1_000);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void pauseAndPlay() {
        pick(5);
        idle(1_000);
        click(R.id.btnPause);
        assertFalse(fragment.mediaPlayer.isPlaying());
        assertFalse(view(R.id.btnPause).isShown());
        idle(1_000);
        // The position stays at 1_000 because the second second passed while paused.
        assertEquals(1_000, fragment.mediaPlayer.getCurrentPosition());

        click(R.id.btnPlay);
        assertTrue(fragment.mediaPlayer.isPlaying());
        assertFalse(view(R.id.btnPlay).isShown());
        assertTrue(view(R.id.btnPause).isShown());
        assertEquals("0 min, 1 sec", text(R.id.txtStartTime));
    }

    @Test
    public void backAndForwardMoveFiveSeconds() {
        pick(5);
        idle(1_000);
        click(R.id.btnForward);
        // One forward step from 1_000 lands on 6_000, and one backward step returns to 1_000.
        assertEquals(6_000, fragment.mediaPlayer.getCurrentPosition());
        click(R.id.btnBackward);
        assertEquals(1_000, fragment.mediaPlayer.getCurrentPosition());
        click(R.id.btnPause);
        click(R.id.btnPlay);
        // After pause then play, the play button stays disabled until another button, here
        // forward, enables it again.
        assertFalse(view(R.id.btnPlay).isEnabled());
        click(R.id.btnForward);
        assertTrue(view(R.id.btnPlay).isEnabled());
    }

    @Test
    public void backAndForwardStayWithinTheSong() {
        // With a 10 s song the expected positions run: the start stays put on backward, forward
        // and then backward give 5_000, forward reaches 10_000, and one more forward leaves it
        // there.
        songLength = 10_000;
        pick(5);
        click(R.id.btnPause);
        int start = fragment.mediaPlayer.getCurrentPosition();
        click(R.id.btnBackward);
        assertEquals(start, fragment.mediaPlayer.getCurrentPosition());
        click(R.id.btnForward);
        click(R.id.btnBackward);
        assertEquals(5_000, fragment.mediaPlayer.getCurrentPosition());
        click(R.id.btnForward);
        assertEquals(10_000, fragment.mediaPlayer.getCurrentPosition());
        click(R.id.btnForward);
        assertEquals(10_000, fragment.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void previousAndNextPlayTheNeighbour() {
        pick(5);
        MediaPlayer first = fragment.mediaPlayer;
        // Set before the click, so only the next song's player reports 62_000 ms, which shows as 1
        // min, 2 sec.
        songLength = 62_000;
        click(R.id.btnNext);
        // Moving to a neighbour releases the old player and makes a new one.
        assertEquals(State.END, shadowOf(first).getState());
        assertNotSame(first, fragment.mediaPlayer);
        assertSong(R.raw.bintangkecil, R.drawable.b_bintangkecil);
        assertEquals(62_000, seekBar().getMax());
        assertEquals("1 min, 2 sec", text(R.id.txtSongTime));
        songLength = 10_000;
        click(R.id.btnPrev);
        assertSong(R.raw.bilakuingat, R.drawable.bilakuingat);
        assertEquals(10_000, seekBar().getMax());
        assertEquals("0 min, 10 sec", text(R.id.txtSongTime));
    }

    @Test
    public void previousAndNextStopAtTheEnds() {
        // Position 1, then previous, reaches the first song, where previous is disabled.
        pick(1);
        click(R.id.btnPrev);
        assertSong(R.raw.anakayam, R.drawable.anakayam);
        assertFalse(view(R.id.btnPrev).isEnabled());
        assertTrue(view(R.id.btnNext).isEnabled());
        click(R.id.btnNext);
        assertTrue(view(R.id.btnPrev).isEnabled());
        click(R.id.btnClose);

        // Position 45, then next, reaches position 46, the last of the 47 songs, where next is
        // disabled.
        pick(45);
        click(R.id.btnNext);
        assertSong(R.raw.kelinciku, R.drawable.kelinciku);
        assertFalse(view(R.id.btnNext).isEnabled());
        assertTrue(view(R.id.btnPrev).isEnabled());
        click(R.id.btnPrev);
        assertSong(R.raw.topisayabundar, R.drawable.topi);
        assertTrue(view(R.id.btnNext).isEnabled());
    }

    @Test
    public void touchingTheSeekBarSeeksTheSong() {
        pick(5);
        idle(1_000);
        SeekBar bar = seekBar();
        // Dragging from a quarter to three quarters of the bar's width points at about 0.75 ×
        // 135_000 = 101_250 ms; the check uses 90_000 to leave room for the bar's padding.
        float y = bar.getHeight() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, y);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 3 / 4f, y);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 3 / 4f, y);
        // Runs whatever is due now without moving the clock.
        idle(0);
        assertTrue(bar.getProgress() > 90_000);
        assertEquals(bar.getProgress(), fragment.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void closeStopsTheSongAndShowsTheList() {
        pick(1);
        click(R.id.btnPrev);
        click(R.id.btnPause);
        click(R.id.btnClose);
        // Close only stops the player (STOPPED, not END) and re-enables both previous and next.
        assertEquals(State.STOPPED, shadowOf(fragment.mediaPlayer).getState());
        assertTrue(view(R.id.yusupListView).isShown());
        for (int id : PLAYER_VIEWS) {
            assertFalse(view(id).isShown());
        }
        assertTrue(view(R.id.btnPrev).isEnabled());
        assertTrue(view(R.id.btnNext).isEnabled());

        pick(3);
        click(R.id.btnPause);
        assertFalse(fragment.mediaPlayer.isPlaying());
    }

    @Test
    public void leavingThePageWhilePlayingShowsTheList() {
        pick(5);
        // Hiding the page while a song plays is expected to reset the player to IDLE and return to
        // the list.
        fragment.setUserVisibleHint(false);
        assertEquals(State.IDLE, shadowOf(fragment.mediaPlayer).getState());
        assertTrue(view(R.id.yusupListView).isShown());
        for (int id : PLAYER_VIEWS) {
            assertFalse(view(id).isShown());
        }
    }

    @Test
    public void leavingThePageWhenNotPlayingChangesNothing() {
        pick(5);
        click(R.id.btnPause);
        // Hiding the page while paused, or after close, leaves the player and screen as they were.
        fragment.setUserVisibleHint(false);
        assertEquals(State.PAUSED, shadowOf(fragment.mediaPlayer).getState());
        assertTrue(view(R.id.btnPlay).isShown());
        assertFalse(view(R.id.yusupListView).isShown());

        click(R.id.btnClose);
        fragment.setUserVisibleHint(false);
        assertEquals(State.STOPPED, shadowOf(fragment.mediaPlayer).getState());
        assertTrue(view(R.id.yusupListView).isShown());
    }

    private void pick(int position) {
        ListView list = view(R.id.yusupListView);
        // Selecting the row with idles on both sides lets the list lay it out before the item
        // click.
        idle(100);
        list.setSelection(position);
        idle(100);
        assertTrue(shadowOf(list).performItemClick(position));
    }

    private void assertSong(int song, int cover) {
        // The player is expected to use an android.resource URI built from the song's raw resource
        // id.
        String source = "android.resource://com.ralralia.laguanakindonesia/" + song;
        assertEquals(DataSource.toDataSource(source), shadowOf(fragment.mediaPlayer).getDataSource());
        assertTrue(fragment.mediaPlayer.isPlaying());
        // The cover is checked by the resource id its background drawable was created from.
        assertEquals(cover, shadowOf(view(R.id.imageView).getBackground()).getCreatedFromResId());
    }

    private void click(int id) {
        assertTrue(ShadowView.clickOn(view(id)));
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same, with no meta keys held.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void idle(long millis) {
        // The main looper is paused, so this moves its clock forward and runs only the tasks that
        // fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private SeekBar seekBar() {
        return view(R.id.sBar);
    }

    private String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The unchecked cast lets callers take the type they assign to; a wrong type fails with
        // ClassCastException where the result is used.
        return (T) activity.findViewById(id);
    }
}
