// Stand-in for the neumorphism library's card, which is not served: a plain card view that
// holds its children and is tapped like any view.
package soup.neumorphism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NeumorphCardView extends FrameLayout {
    public NeumorphCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
