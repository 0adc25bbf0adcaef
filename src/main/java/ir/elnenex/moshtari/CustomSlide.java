/*
 * An onboarding slide for the intro-screen library. It inflates fragment_custom_slide without
 * attaching it to the container, since the fragment system adds the view itself, and gives the
 * library the color resources for the slide's background and its buttons.
 */
package ir.elnenex.moshtari;

import agency.tango.materialintroscreen.SlideFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The last onboarding slide: the user is ready to start.
 */
public class CustomSlide extends SlideFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_slide, container, false);
    }

    @Override
    public int backgroundColor() {
        return R.color.colorDeepPuprple;
    }

    @Override
    public int buttonsColor() {
        return R.color.colorDeepIndigo;
    }
}
