/*
 * Lays out the builder's image, title and description in a centred vertical LinearLayout built in
 * code, with white text; nothing here asks for the needed permissions, which the library's slides
 * can request.
 */
package agency.tango.materialintroscreen;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the material intro library's slide: shows the builder's image, title and
 * description; a subclass may override the colours and the view.
 */
public class SlideFragment extends Fragment {

    static final String BACKGROUND_COLOR = "background_color";
    static final String BUTTONS_COLOR = "buttons_color";
    static final String IMAGE = "image";
    static final String TITLE = "title";
    static final String DESCRIPTION = "description";
    static final String NEEDED_PERMISSIONS = "needed_permissions";

    /** Colour resource of the screen behind the slide. */
    public int backgroundColor() {
        return getArguments().getInt(BACKGROUND_COLOR);
    }

    /** Colour resource of the back and next buttons. */
    public int buttonsColor() {
        return getArguments().getInt(BUTTONS_COLOR);
    }

    String[] neededPermissions() {
        return getArguments() == null ? null : getArguments().getStringArray(NEEDED_PERMISSIONS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(getActivity());
        image.setImageResource(getArguments().getInt(IMAGE));
        layout.addView(image);
        TextView title = new TextView(getActivity());
        title.setText(getArguments().getString(TITLE));
        title.setTextSize(20);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);
        TextView description = new TextView(getActivity());
        description.setText(getArguments().getString(DESCRIPTION));
        description.setTextColor(Color.WHITE);
        description.setGravity(Gravity.CENTER);
        layout.addView(description);
        return layout;
    }
}
