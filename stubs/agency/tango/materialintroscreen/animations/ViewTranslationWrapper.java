package agency.tango.materialintroscreen.animations;

import android.view.View;

/**
 * Stand-in for the material intro library's translation wrapper: applies the enter translation
 * to its view, fully in on every slide but the first.
 */
public class ViewTranslationWrapper {

    private final View view;
    private IViewTranslation enterTranslation;

    public ViewTranslationWrapper(View view) {
        this.view = view;
    }

    public void setEnterTranslation(IViewTranslation enterTranslation) {
        this.enterTranslation = enterTranslation;
    }

    public void onSlide(int position) {
        if (enterTranslation != null)
            enterTranslation.translate(view, position > 0 ? 1f : 0f);
    }
}
