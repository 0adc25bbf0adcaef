package agency.tango.materialintroscreen.animations;

import android.view.View;

/**
 * Stand-in for the material intro library's view translation: moves a view along with the
 * slide progress (0 to 1).
 */
public interface IViewTranslation {
    void translate(View view, float percentage);
}
