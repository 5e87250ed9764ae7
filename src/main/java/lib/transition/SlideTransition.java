package lib.transition;

import androidx.transition.Slide;

/**
 * A slide in from, or out to, the given edge (a Gravity value).
 */
public class SlideTransition extends Slide {

    public SlideTransition(int gravity) {
        super(gravity);
    }
}
