/*
 * Each setter writes into one Bundle that build() sets as a new SlideFragment's arguments, so
 * slides built by one builder share it.
 */
package agency.tango.materialintroscreen;

import android.os.Bundle;

/**
 * Stand-in for the material intro library's slide builder: collects a slide's colours, image,
 * texts and needed permissions into the arguments of a SlideFragment.
 */
public class SlideFragmentBuilder {

    private final Bundle args = new Bundle();

    public SlideFragmentBuilder backgroundColor(int colorRes) {
        args.putInt(SlideFragment.BACKGROUND_COLOR, colorRes);
        return this;
    }

    public SlideFragmentBuilder buttonsColor(int colorRes) {
        args.putInt(SlideFragment.BUTTONS_COLOR, colorRes);
        return this;
    }

    public SlideFragmentBuilder image(int drawableRes) {
        args.putInt(SlideFragment.IMAGE, drawableRes);
        return this;
    }

    public SlideFragmentBuilder title(String title) {
        args.putString(SlideFragment.TITLE, title);
        return this;
    }

    public SlideFragmentBuilder description(String description) {
        args.putString(SlideFragment.DESCRIPTION, description);
        return this;
    }

    public SlideFragmentBuilder neededPermissions(String[] permissions) {
        args.putStringArray(SlideFragment.NEEDED_PERMISSIONS, permissions);
        return this;
    }

    public SlideFragment build() {
        SlideFragment slide = new SlideFragment();
        slide.setArguments(args);
        return slide;
    }
}
