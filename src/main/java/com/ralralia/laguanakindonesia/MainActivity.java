package com.ralralia.laguanakindonesia;

import android.app.Activity;
import android.os.Bundle;

/** The launcher activity: it shows the song list and player fragment. */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new NurseryRhymesFragment())
                    .commit();
        }
    }
}
