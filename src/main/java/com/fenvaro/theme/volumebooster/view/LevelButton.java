/*
 * A square-filling image with a centred text label on top, switched between a checked look and an
 * unchecked look. XML attributes can set the label text, the text size, the two image resources,
 * and whether checking plays a pulse animation. setBtnChecked swaps the image and the label
 * colour, and it uses the view's selected state to detect a switch from unchecked to checked,
 * which is the only case that plays the pulse.
 */
package com.fenvaro.theme.volumebooster.view;

import res.Animations;
import res.Colors;
import res.Drawables;
import res.Styleable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class LevelButton extends FrameLayout {

    private ImageView icon;
    private TextView label;
    private int checkedResId;
    private int uncheckedResId;
    private boolean animated = false;

    public LevelButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        checkedResId = Drawables.LEVEL_CHECKED;
        uncheckedResId = Drawables.LEVEL_UNCHECKED;

        String text = "0";
        int textSize = 13;

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleable.LEVEL_BUTTON);
            // getString returns null when the attribute is absent; the "0" default stays then.
            String textAttr = typedArray.getString(Styleable.LEVEL_BUTTON_TEXT);
            if (textAttr != null) {
                text = textAttr;
            }
            // The value is treated as dp when applied below, so 13 means 13 dp.
            textSize = typedArray.getInteger(Styleable.LEVEL_BUTTON_TEXT_SIZE, 13);
            checkedResId = typedArray.getResourceId(Styleable.LEVEL_BUTTON_CHECKED, Drawables.LEVEL_CHECKED);
            uncheckedResId = typedArray.getResourceId(Styleable.LEVEL_BUTTON_UNCHECKED, Drawables.LEVEL_UNCHECKED);
            animated = typedArray.getBoolean(Styleable.LEVEL_BUTTON_ANIMATED, false);
            typedArray.recycle();
        }

        icon = new ImageView(context);
        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        label.setText(text);

        // Applies the unchecked look before the children are added. Because isSelected is false
        // and checked is false, no animation plays here.
        setBtnChecked(false);

        // The image fills the frame; the label wraps its text and sits centred over it.
        LayoutParams iconParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        iconParams.gravity = Gravity.CENTER;
        addView(icon, iconParams);

        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER;
        addView(label, labelParams);
    }

    public void setBtnChecked(boolean checked) {
        icon.setImageResource(checked ? checkedResId : uncheckedResId);
        label.setTextColor(checked ? getContext().getResources().getColor(Colors.ACCENT) : getContext().getResources().getColor(Colors.MUTED));

        // isSelected still holds the previous state here, so calling setBtnChecked(true) twice in
        // a row plays the pulse only once.
        if (!isSelected() && checked) {
            if (animated) {
                Animation animation = AnimationUtils.loadAnimation(getContext(), Animations.PULSE);
                icon.startAnimation(animation);
            }
        }
        // Stored after the check above, so the next call compares against this state.
        setSelected(checked);
    }
}
