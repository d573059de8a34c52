/*
 * Starts a ZXing scan from a fragment, so the scan result comes back to that fragment.
 */
package app.about;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * IntentIntegrator for a fragment that also takes the prompt and the head colour of the theme
 * (extra "color") in one call.
 */
public class ScanIntegrator extends IntentIntegrator {

    /**
     * Receives the result because of the startActivityForResult override below.
     */
    public final Fragment fragment;

    public ScanIntegrator(Fragment fragment) {
        // The activity is read once, here, so the fragment should already be attached.
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    public static ScanIntegrator forSupportFragment(Fragment fragment) {
        return new ScanIntegrator(fragment);
    }

    /**
     * Prompt and colour extra must be set before the scan starts, because initiateScan builds the
     * intent from them.
     */
    public void initiateScan(String prompt, String color) {
        setPrompt(prompt);
        addExtra("color", color);
        initiateScan();
    }

    @Override
    protected void startActivityForResult(Intent intent, int code) {
        fragment.startActivityForResult(intent, code);
    }
}
