package com.ralralia.laguanakindonesia;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/** The launcher activity: it shows the song list and player fragment. */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new NurseryRhymesFragment())
                    .commit();
        }
    }
}
