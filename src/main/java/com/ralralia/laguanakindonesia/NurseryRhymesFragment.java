/*
 * Shows a list of 47 children's songs and, when one is picked, swaps the list for a player view
 * with a cover image, a seek bar, time texts and play, pause, skip, next, previous and close
 * buttons. Three parallel arrays map a list position to its title, raw audio resource and cover
 * drawable. All playback handlers are installed inside the list's item click and share the
 * mediaPlayer field, currentIndex and the static time fields, while a Runnable reposted every 100
 * ms keeps the seek bar and elapsed text in step. A banner is built once the ad container is laid
 * out, and some song indices trigger an interstitial load.
 */
package com.ralralia.laguanakindonesia;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.concurrent.TimeUnit;

public class NurseryRhymesFragment extends Fragment {

    /**
     * Created on the thread that constructs the fragment and bound to that thread's looper, so the
     * posted progress refreshes run there and can update the views directly.
     */
    private Handler handler = new Handler();

    /**
     * These fields are static, so every instance of this fragment shares one value of each rather
     * than holding its own. seekState is 1 once the seek bar max has been set for the loaded song
     * and 0 after a new song is loaded.
     */
    private static int seekState;
    /**
     * Skip distance in milliseconds for the forward button; backStep below is the same 5000 ms for
     * the backward button.
     */
    private static int forwardStep = 5 * 1000;
    private static int backStep = 5 * 1000;
    /**
     * Both are in milliseconds. duration is read from the player when a song starts;
     * currentPosition is rewritten by the progress refresher every 100 ms and moved by the skip
     * buttons.
     */
    private static int duration;
    private static int currentPosition;
    ImageView coverImage;

    ListView songList;
    LinearLayout imageContainer;
    TableLayout buttonTable;
    private ScrollView scrollView;
    private SeekBar seekBar;
    MediaPlayer mediaPlayer;
    private ImageButton playButton, pauseButton, closeButton, nextButton, prevButton;
    private ImageButton forwardButton, backwardButton;
    private TextView songTimeText, startTimeText;
    /**
     * Index of the loaded song into songTitles, songResIds and coverImages; next and previous keep
     * it within 0 to 46.
     */
    int currentIndex;
    /**
     * Set to 1 when the player view is shown and to 0 when close returns to the list.
     */
    int viewMode;

    /**
     * List rows in display order. Entry i here, songResIds[i] and coverImages[i] describe the same
     * song, and each array holds 47 entries, so any addition or reorder must be made at the same
     * index in all three.
     */
    final String[] songTitles = {"Anak Ayam", "Anak Kambing Saya", "Andai Aku Besar Nanti", "Balonku Ada Lima", "Bangun Tidur", "Bila Kuingat Bunda", "Bintang Kecil", "Bintang Kejora", "Burung Kakatua", "Burung Kutilang", "Cicak Cicak Didinding", "Disini Senang", "Dua Mata Saya", "Gelang Sipaku Gelang", "Gundul Gundul Pacul",
                                "Guruku Tersayang", "Kapal Api", "Aku Seorang Kapiten", "Kepala Pundak Lutut Kaki", "Si Kodok", "Kring Kring Ada Sepeda", "Kupu Kupu", "Libur Tlah Tiba", "Lingkaran Kecil", "Makan Apa", "Menanam Jagung", "Naik Delman", "Naik Kereta", "Naik Ke Puncak Gunung", "Nama Nama Hari", "Nina Bobo", "Paman Datang",
                                "Panjang Umurnya", "Pelangi Pelangi", "Pemandangan", "Pergi Belajar", "Pok Ame Ame", "Potong Bebek Angsa", "Satu Ditambah Satu", "4 Sehat 5 Sempurna", "Semut Semut Kecil", "Si Kancil", "Suka Cita", "Kalau Kau Suka Hati", "Tik Tik Bunyi Hujan", "Topi Saya Bundar", "Kelinciku"};

    final int[] songResIds = {R.raw.anakayam, R.raw.anakkambing, R.raw.andaiaku, R.raw.balonkuadalima, R.raw.banguntidur, R.raw.bilakuingat, R.raw.bintangkecil, R.raw.bintangkejora, R.raw.burungkakatua, R.raw.burungkutilang, R.raw.cicakdinding, R.raw.disinisenang, R.raw.duamatasaya, R.raw.gelang, R.raw.gundulpacul,
                        R.raw.guru,R.raw.kapalapi, R.raw.kapiten, R.raw.kepala,R.raw.kodok,R.raw.kringsepeda,R.raw.kupukupu,R.raw.liburtlahtiba, R.raw.lingkarankecil, R.raw.makanapa, R.raw.menanamjagung, R.raw.naikdelman, R.raw.naikkereta, R.raw.naikpuncakgunung, R.raw.namahari, R.raw.ninabobo, R.raw.pamandatang,
                        R.raw.panjangumurnya, R.raw.pelangi, R.raw.pemandangan, R.raw.pergibelajar, R.raw.pokameame, R.raw.potongbebek, R.raw.satuditambahsatu, R.raw.sehatsempurna, R.raw.semutkecil, R.raw.sikancil, R.raw.sukacita, R.raw.sukahati, R.raw.tiktikhujan, R.raw.topisayabundar,R.raw.kelinciku};

    /**
     * Drawn as the background of imageContainer for the song at the same index.
     */
    private Integer[] coverImages = {R.drawable.anakayam,R.drawable.b_anakkambing,R.drawable.andaibesarnanti,R.drawable.b_balonku,R.drawable.banguntidur,R.drawable.bilakuingat,
            R.drawable.b_bintangkecil,R.drawable.bintangkejora, R.drawable.burungkakatua, R.drawable.b_kutilang, R.drawable.b_cicak,R.drawable.disanasenang,R.drawable.dua_matasaya,
            R.drawable.b_gelang, R.drawable.b_gundulpacul, R.drawable.b_guru, R.drawable.b_kapalapi, R.drawable.b_kapiten, R.drawable.b_kepala, R.drawable.b_kodok, R.drawable.b_kringsepeda,
            R.drawable.b_kupu, R.drawable.b_liburtlahtba, R.drawable.b_lingkarankecil, R.drawable.b_makanapa, R.drawable.b_menanamjagung, R.drawable.b_naekdelman, R.drawable.b_naikkereta,
            R.drawable.b_naikgunung, R.drawable.namanamahari, R.drawable.ninabobo, R.drawable.b_pamandatang,
            R.drawable.b_panjangumur, R.drawable.b_pelangi, R.drawable.b_pemandangan, R.drawable.b_pergibelajar, R.drawable.b_pokame, R.drawable.b_potongbebek, R.drawable.b_satuditambah,
            R.drawable.empatsehat, R.drawable.b_semutkecil, R.drawable.b_sikancil, R.drawable.b_sukacita, R.drawable.b_sukahati, R.drawable.b_bunyihujan, R.drawable.topi, R.drawable.kelinciku};

    private FrameLayout adContainer;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private int pendingIndex = 0;

    public NurseryRhymesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_one, container, false);

        // Locks the host activity to portrait while this fragment creates its view.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Init banner ad (request inside container.post to avoid zero width)
        adContainer = view.findViewById(R.id.ad_view_container);

        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // create AdView dynamically
                adView = new AdView(getActivity());
                adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                adContainer.removeAllViews(); // ensure single child
                adContainer.addView(adView);

                // compute width
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                // Once the post has run the container has been measured, so its width is normally
                // non-zero; the full screen width is the fallback if it is still zero.
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // Converts pixels to density-independent units; for example 1080 px at density
                // 2.75 gives 392.7, truncated to 392.
                int adWidth = (int) (adWidthPixels / density);

                // build AdSize
                AdSize adSize = AdSize.a(getActivity(), adWidth);
                adView.setAdSize(adSize);

                // test device + load request
                AdRequest adRequest = new AdRequest.Builder()
                        .a("B3EEABB8EE11C2BE770B684D95219ECB") // test device id
                        .a();
                adView.loadAd(adRequest);
            }
        });

        // Nothing waits on this callback; the banner load in the posted runnable is not gated by
        // it.
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // SDK initialized
            }
        });

        viewMode = 0;

        coverImage = view.findViewById(R.id.imageviewku);
        buttonTable = view.findViewById(R.id.tombol);
        imageContainer = view.findViewById(R.id.imageView);
        songList = view.findViewById(R.id.yusupListView);
        nextButton = view.findViewById(R.id.btnNext);
        prevButton = view.findViewById(R.id.btnPrev);
        backwardButton = view.findViewById(R.id.btnBackward);
        forwardButton = view.findViewById(R.id.btnForward);
        playButton = view.findViewById(R.id.btnPlay);
        pauseButton = view.findViewById(R.id.btnPause);
        closeButton = view.findViewById(R.id.btnClose);
        startTimeText = view.findViewById(R.id.txtStartTime);
        songTimeText = view.findViewById(R.id.txtSongTime);
        scrollView = view.findViewById(R.id.gulung);
        seekBar = view.findViewById(R.id.sBar);
        seekBar.setClickable(false);

        pauseButton.setEnabled(true);

        // Init interstitial ad
        interstitialAd = new InterstitialAd(getContext());
        interstitialAd.setAdUnitId(getString(R.string.inter_ad_unit_id));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.custom_textview, songTitles);
        // The cover stays hidden until a song is picked, so the list is all that shows at first.
        coverImage.setVisibility(View.GONE);
        songList.setAdapter(adapter);

        songList.getSolidColor();

        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row switches to the player view: the list is hidden and the cover,
                // button table and controls are shown.
                viewMode = 1;
                songList.setVisibility(View.GONE);
                buttonTable.setVisibility(View.VISIBLE);
                imageContainer.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.VISIBLE);
                forwardButton.setVisibility(View.VISIBLE);
                backwardButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.VISIBLE);
                pauseButton.setEnabled(true);
                nextButton.setVisibility(View.VISIBLE);
                prevButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);

                // The list position indexes all three arrays directly, so it also becomes
                // currentIndex for next and previous.
                imageContainer.setBackgroundResource(coverImages[position]);
                currentIndex = position;

                // The player from the previous pick, or one left stopped by close, is released
                // before a new one replaces it, so two never play together.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }

                // MediaPlayer.create returns an already prepared player, which is why start can
                // follow without a prepare call.
                mediaPlayer = MediaPlayer.create(getActivity(), songResIds[position]);

                // seekState is cleared and then checked at once, so the max is set from this
                // song's duration and seekState ends at 1 for the play button's check.
                seekState = 0;
                mediaPlayer.start();
                duration = mediaPlayer.getDuration();
                currentPosition = mediaPlayer.getCurrentPosition();
                if (seekState == 0) {
                    seekBar.setMax(duration);
                    seekState = 1;
                }
                else {
                    seekState = 0;
                }

                // Minutes, then the seconds left over; for 125000 ms toMinutes gives 2, toSeconds
                // gives 125, and 125 minus 120 gives "2 min, 5 sec".
                songTimeText.setText(String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)))
                );
                startTimeText.setText(String.format("%d min, %d sec",
                        TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                        TimeUnit.MILLISECONDS.toSeconds(currentPosition) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition)))
                );
                seekBar.setProgress(currentPosition);
                // Starts the 100 ms refresh chain that keeps the elapsed text and the seek bar
                // progress current.
                handler.postDelayed(progressUpdater, 100);
                seekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The player is moved to the bar's progress only while it is playing;
                        // returning false lets the SeekBar still handle the touch and move its
                        // thumb.
                        if (mediaPlayer.isPlaying()) {
                            SeekBar sb = (SeekBar) v;
                            mediaPlayer.seekTo(sb.getProgress());
                        }
                        return false;
                    }
                });

                // Interstitial after selected song for below positions
                if (position == 2
                        || position == 6
                        || position == 10
                        || position == 14
                        || position == 18
                        || position == 22
                        || position == 26
                        || position == 30
                        || position == 34
                        || position == 38
                        || position == 42
                        || position == 45
                        || position == 49) {
                    // create request
                    AdRequest adRequest = new AdRequest.Builder()
                            .a("B3EEABB8EE11C2BE770B684D95219ECB")
                            .a("C04B1BFFB0774708339BC273F8A43708")
                            .a();
                    // The listener is attached to the shared interstitial after its request is
                    // loaded; only its a() callback acts, calling c() on the ad's field a when
                    // that field's a() returns true.
                    interstitialAd.loadAd(adRequest);
                    interstitialAd.setAdListener(new AdListener() {
                        @Override public void onAdFailedToLoad(int errorCode) {}
                        @Override public void a() { if (interstitialAd.a.a()) interstitialAd.a.c(); }
                        @Override public void b() {}
                        @Override public void c() {}
                        @Override public void d() {}
                    });
                }

                // This and the other button listeners below are reassigned on every pick and read
                // the mediaPlayer field when clicked, so they act on whichever player is current,
                // including one swapped in by next or previous.
                playButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // On a paused player start resumes from the paused position.
                        mediaPlayer.start();
                        duration = mediaPlayer.getDuration();
                        currentPosition = mediaPlayer.getCurrentPosition();
                        // The max is only refreshed here when a pick, next or prev has left
                        // seekState at 0; next and prev have already set it for their song.
                        if (seekState == 0) {
                            seekBar.setMax(duration);
                            seekState = 1;
                        }

                        songTimeText.setText(String.format("%d min, %d sec",
                                TimeUnit.MILLISECONDS.toMinutes(duration),
                                TimeUnit.MILLISECONDS.toSeconds(duration) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)))
                        );
                        startTimeText.setText(String.format("%d min, %d sec",
                                TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                                TimeUnit.MILLISECONDS.toSeconds(currentPosition) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition)))
                        );
                        seekBar.setProgress(currentPosition);
                        // Posts the refresher again, in addition to the chain started when the
                        // song was picked.
                        handler.postDelayed(progressUpdater, 100);
                        pauseButton.setVisibility(View.VISIBLE);
                        // Play and pause swap places so only the action that applies is shown and
                        // enabled.
                        playButton.setVisibility(View.GONE);
                        pauseButton.setEnabled(true);
                        playButton.setEnabled(false);
                    }
                });

                pauseButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Pausing keeps the position, so a later play press resumes from the same
                        // spot.
                        mediaPlayer.pause();
                        pauseButton.setEnabled(false);
                        pauseButton.setVisibility(View.GONE);
                        playButton.setVisibility(View.VISIBLE);
                        playButton.setEnabled(true);
                    }
                });

                forwardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The jump is made only if it stays within the song; with duration 90000
                        // and currentPosition 87000 the target 92000 is past the end, so nothing
                        // moves.
                        if ((currentPosition + forwardStep) <= duration) {
                            currentPosition = currentPosition + forwardStep;

                            mediaPlayer.seekTo(currentPosition);
                        }
                        // Re-enables play if it was disabled, as it is after a play press; its
                        // visibility is left unchanged.
                        if(!playButton.isEnabled()){
                            playButton.setEnabled(true);
                        }
                    }
                });

                backwardButton.setOnClickListener (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The jump is made only if the target is above zero; from 3000 the target
                        // would be -2000, and from exactly 5000 it would be 0, so neither seeks.
                        if ((currentPosition - backStep) > 0) {
                            currentPosition = currentPosition - backStep;

                            mediaPlayer.seekTo(currentPosition);
                        }
                        if (!playButton.isEnabled()) {
                            playButton.setEnabled(true);
                        }
                    }
                });

                nextButton.setOnClickListener (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current player is stopped and released before currentIndex changes,
                        // since a released player cannot be reused and a new one is created below.
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        prevButton.setEnabled(true);
                        currentIndex += 1;

                        // clamp at the last song
                        if (currentIndex >= songResIds.length - 1) {
                            currentIndex = songResIds.length - 1;
                            mediaPlayer = MediaPlayer.create(getActivity(), songResIds[currentIndex]);
                            nextButton.setEnabled(false);
                        }
                        else {
                            nextButton.setEnabled(true);
                            mediaPlayer = MediaPlayer.create(getActivity(), songResIds[currentIndex]);
                        }

                        // The seek bar max and the length text follow the new song at once; the
                        // position text follows on the next refresh.
                        seekState = 0;
                        // duration is refreshed and the bar max reset here, while currentPosition
                        // is left for the running refresher to update.
                        mediaPlayer.start();
                        duration = mediaPlayer.getDuration();
                        seekBar.setMax(duration);
                        songTimeText.setText(String.format("%d min, %d sec",
                                TimeUnit.MILLISECONDS.toMinutes(duration),
                                TimeUnit.MILLISECONDS.toSeconds(duration) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)))
                        );
                        // The cover follows the new index so image and audio stay matched.
                        imageContainer.setBackgroundResource(coverImages[currentIndex]);

                        // Interstitial after selected song for below positions
                        if (currentIndex == 2
                                || currentIndex == 6
                                || currentIndex == 10
                                || currentIndex == 14
                                || currentIndex == 18
                                || currentIndex == 22
                                || currentIndex == 26
                                || currentIndex == 30
                                || currentIndex == 34
                                || currentIndex == 38) {
                            AdRequest adRequest = new AdRequest.Builder()
                                    .a("B3EEABB8EE11C2BE770B684D95219ECB")
                                    .a("C04B1BFFB0774708339BC273F8A43708").a();
                            // Next and previous load an interstitial only for indices 2 to 38 in
                            // steps of four, a shorter set than the one checked after a list pick.
                            interstitialAd.loadAd(adRequest);
                            interstitialAd.setAdListener(new AdListener() {
                                @Override public void onAdFailedToLoad(int errorCode) {}
                                @Override public void a() { if (interstitialAd.a.a()) interstitialAd.a.c(); }
                                @Override public void b() {}
                                @Override public void c() {}
                                @Override public void d() {}
                            });
                        }
                    }
                });

                prevButton.setOnClickListener (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors next: the old player is stopped and released before the index
                        // moves down.
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        nextButton.setEnabled(true);
                        currentIndex -= 1;

                        // Pressing previous at index 1 reaches 0, takes this branch and disables
                        // previous; next was re-enabled above.
                        if (currentIndex <= 0) {
                            currentIndex = 0;
                            mediaPlayer = MediaPlayer.create(getActivity(), songResIds[currentIndex]);
                            prevButton.setEnabled(false);
                        }
                        else {
                            prevButton.setEnabled(true);
                            mediaPlayer = MediaPlayer.create(getActivity(), songResIds[currentIndex]);
                        }

                        seekState = 0;
                        mediaPlayer.start();
                        duration = mediaPlayer.getDuration();
                        seekBar.setMax(duration);
                        songTimeText.setText(String.format("%d min, %d sec",
                                TimeUnit.MILLISECONDS.toMinutes(duration),
                                TimeUnit.MILLISECONDS.toSeconds(duration) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)))
                        );
                        imageContainer.setBackgroundResource(coverImages[currentIndex]);

                        // Interstitial after selected song for below positions
                        if (currentIndex == 2
                                || currentIndex == 6
                                || currentIndex == 10
                                || currentIndex == 14
                                || currentIndex == 18
                                || currentIndex == 22
                                || currentIndex == 26
                                || currentIndex == 30
                                || currentIndex == 34
                                || currentIndex == 38) {
                            AdRequest adRequest = new AdRequest.Builder()
                                    .a("B3EEABB8EE11C2BE770B684D95219ECB")
                                    .a("C04B1BFFB0774708339BC273F8A43708").a();
                            interstitialAd.loadAd(adRequest);
                            interstitialAd.setAdListener(new AdListener() {
                                @Override public void onAdFailedToLoad(int errorCode) {}
                                @Override public void a() { if (interstitialAd.a.a()) interstitialAd.a.c(); }
                                @Override public void b() {}
                                @Override public void c() {}
                                @Override public void d() {}
                            });
                        }
                    }
                });

            }

            // Lives in the item-click listener so it is created once with it; each run reads the
            // current player's position, updates the elapsed text and bar, and reposts itself 100
            // ms later, and onDestroy clears these posts.
            private Runnable progressUpdater = new Runnable() {
                @Override
                public void run() {
                    currentPosition = mediaPlayer.getCurrentPosition();
                    startTimeText.setText(String.format("%d min, %d sec",
                            TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                            TimeUnit.MILLISECONDS.toSeconds(currentPosition) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition)))
                    );
                    seekBar.setProgress(currentPosition);
                    handler.postDelayed(this, 100);
                }
            };
        });

        // Set outside the item click, so it is active from the first screen and uses the
        // mediaPlayer field as it stands when clicked.
        closeButton.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is stopped but not released; the next list pick releases it before
                // creating a new one.
                mediaPlayer.stop();
                prevButton.setEnabled(true);
                nextButton.setEnabled(true);
                // Restores the starting layout: every player control hidden and the list visible
                // again.
                viewMode = 0;
                backwardButton.setVisibility(View.GONE);
                forwardButton.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                prevButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                imageContainer.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                songList.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.GONE);
                buttonTable.setVisibility(View.GONE);
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the fragment stops being visible to the user while a song is playing;
        // otherwise the call only forwards to the base class.
        if(!isVisibleToUser && mediaPlayer!= null && mediaPlayer.isPlaying()){
            try {
                // reset returns the player to its idle state; the field still holds it, and the
                // next pick releases it.
                mediaPlayer.reset();
                backwardButton.setVisibility(View.GONE);
                forwardButton.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                prevButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                imageContainer.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                songList.setVisibility(View.VISIBLE);
                coverImage.setVisibility(View.GONE);
                buttonTable.setVisibility(View.GONE);
                return;
            } catch (Exception e) {
                // An exception from the reset or the view changes is only printed, and visibility
                // handling continues normally.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adView stays null until the posted runnable in onCreateView has built it, so the
        // lifecycle calls here and in onPause and onDestroy are skipped before then.
        if (adView != null) adView.a();
    }

    @Override
    public void onPause() {
        if (adView != null) adView.b();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.c();
        // The refresh chain stops and the last song's player is released.
        handler.removeCallbacksAndMessages(null);
        // mediaPlayer is still null if no song was ever picked, hence the check.
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }
}
