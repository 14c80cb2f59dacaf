/*
 * An AppCompatEditText that shows a clear icon while the field holds text and empties the field
 * when the icon is tapped. A TextWatcher shows or hides the icon on every text change. The icon is
 * placed on the left when AppUtils.isRtl() is true and on the right otherwise. A touch listener
 * checks on finger-up whether the touch landed in the icon's strip on whichever side holds a
 * drawable.
 */
package com.fenvaro.eqlibrary.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import app.textcolor.AppUtils;
import res.EqDrawables;


public class MyEditText extends AppCompatEditText {
    private Drawable clearDrawable;

    public MyEditText(Context context, AttributeSet attrs) {
        // Passes the platform editTextStyle so the default EditText look applies.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearButton(context);
    }

    private void initClearButton(Context context) {
        // 获取删除按钮图片
        clearDrawable = ContextCompat.getDrawable(context, EqDrawables.clearIcon);
        if (clearDrawable != null) {
            // setCompoundDrawables draws with the drawable's existing bounds, so without this the
            // icon would have no size.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }

        setClearIconVisible(false);
        // 监听文本变化
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // 处理删除按钮点击事件
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right drawable and index 0 the left. The hit strip runs from
                    // the inner edge of the drawable area, including its padding, to the outer
                    // padding edge.
                    if(getCompoundDrawables()[2] != null) {
                        if (event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
                            setText("");
                        }
                    }else if(getCompoundDrawables()[0] != null){
                        if (event.getX() > getPaddingLeft() && event.getX() < getTotalPaddingLeft()) {
                            setText("");
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
    }

    // 设置删除按钮图标颜色
    public void setClearDrawableColor(int color) {
        if (clearDrawable != null) {
            // SRC_ATOP tints only the icon's opaque pixels and keeps its transparency.
            clearDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        }
    }

    // 更新删除按钮的可见性
    protected void setClearIconVisible(boolean visible) {
        // Passing null as the drawable removes the icon from that side.
        Drawable clearIcon = visible ? clearDrawable : null;

        if (AppUtils.isRtl()){
            setCompoundDrawables(clearIcon,null, null, null);
        }else{
            setCompoundDrawables(null,null, clearIcon, null);
        }
    }
}
