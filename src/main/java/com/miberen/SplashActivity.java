/*
 * Runs once at launch: onCreate starts MainActivity with an explicit intent and finishes in the
 * same call, so this activity never stays on screen.
 */
package com.miberen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity. It opens MainActivity and finishes, so back from MainActivity leaves the
 * app.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
