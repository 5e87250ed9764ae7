// Stand-in for CircleMenu (com.hitomi.cmlibrary), which isn't served here: a main button that
// shows and hides sub buttons placed on a circle around it.
package com.hitomi.cmlibrary;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub is a FrameLayout of ImageButtons, while the library's CircleMenu is a single View that
 * draws its buttons itself.
 */
public class CircleMenu extends FrameLayout {

    private final List<ImageButton> subButtons = new ArrayList<>();
    private final ImageButton mainButton;
    private OnMenuSelectedListener listener;
    private int openIcon;
    private int closeIcon;
    private boolean open;

    public CircleMenu(Context context) {
        this(context, null);
    }

    public CircleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Room for the circle of sub buttons, also when the layout wraps the content.
        setMinimumWidth(dp(200));
        setMinimumHeight(dp(200));
        mainButton = addButton(0, 0, dp(56));
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(!open);
            }
        });
    }

    public CircleMenu setMainMenu(int color, int openIcon, int closeIcon) {
        this.openIcon = openIcon;
        this.closeIcon = closeIcon;
        ((GradientDrawable) mainButton.getBackground()).setColor(color);
        mainButton.setImageResource(open ? closeIcon : openIcon);
        return this;
    }

    public CircleMenu addSubMenu(int color, int icon) {
        final int index = subButtons.size();
        ImageButton button = addButton(color, icon, dp(44));
        button.setVisibility(open ? VISIBLE : GONE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(false);
                if (listener != null) {
                    listener.onMenuSelected(index);
                }
            }
        });
        subButtons.add(button);
        // Spread the sub buttons evenly on the circle, the first one at the top.
        for (int i = 0; i < subButtons.size(); i++) {
            double angle = 2 * Math.PI * i / subButtons.size() - Math.PI / 2;
            subButtons.get(i).setTranslationX((float) (dp(72) * Math.cos(angle)));
            subButtons.get(i).setTranslationY((float) (dp(72) * Math.sin(angle)));
        }
        return this;
    }

    public CircleMenu setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The buttons show and hide at once, with none of the library's animations.
     */
    private void setOpen(boolean open) {
        this.open = open;
        mainButton.setImageResource(open ? closeIcon : openIcon);
        for (ImageButton button : subButtons) {
            button.setVisibility(open ? VISIBLE : GONE);
        }
    }

    private ImageButton addButton(int color, int icon, int size) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        ImageButton button = new ImageButton(getContext());
        button.setBackground(circle);
        button.setImageResource(icon);
        addView(button, new LayoutParams(size, size, Gravity.CENTER));
        return button;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
