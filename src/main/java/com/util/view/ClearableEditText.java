/*
 * A RelativeLayout that inflates a layout holding an EditText and a clear Button, and keeps
 * references to both. The one-argument constructor inflates the default layout and only wires the
 * button. The attribute constructors first read styled attributes, then inflate the chosen layout.
 * They then apply margins, input type, length limit, text style, padding, height, hint and gravity
 * to the inner views before wiring the button. The button is hidden while the text is empty and
 * empties the text when pressed. Several View setters are overridden so they act on the inner
 * EditText instead of the container.
 */
package com.util.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import app.config.Attrs;

import com.galdador.oner.R;

public class ClearableEditText extends RelativeLayout {
    public LayoutInflater layoutInflater = null;
    public EditText editText;
    public Button clearButton;

    // Style attributes
    public int layoutRes;
    public int strokeWidth;
    /**
     * A height in pixels for the EditText; 0 leaves the height from the inflated layout.
     */
    public int height;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    /**
     * When non-zero, used for all four margins in place of the per-side values.
     */
    public int marginAll;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    /**
     * When non-zero, used for all four paddings in place of the per-side values.
     */
    public int paddingAll;
    public int textColor;
    /**
     * Already in pixels, so it is applied with COMPLEX_UNIT_PX and not scaled a second time.
     */
    public int textSize;
    public int backgroundRes;
    public int hintRes;
    /**
     * InputType.TYPE_NULL means no type was given, and plain TYPE_CLASS_TEXT is used instead.
     */
    public int inputType;
    /**
     * 0 means no length filter is installed.
     */
    public Integer maxLength;
    public int gravity;
    public RelativeLayout editLayout;

    public Button getBtn() {
        return clearButton;
    }

    public ClearableEditText(Context context) {
        super(context);

        // On this path the style fields keep their zero defaults and applyAttributes never runs,
        // so the views stay as inflated.
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_clearable_edit, this, true);
        initViews();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

       // readStyleAttributes has to run before inflating, because it sets layoutRes, the layout to
       // inflate. The finally block recycles the array even if inflation throws.
       TypedArray ta = context.obtainStyledAttributes(attrs, Attrs.Styleable.ClearableEditText);
        try {
            readStyleAttributes(context, ta);

            // Load the container view using the layout style's resource attribute
            layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater.inflate(layoutRes, this, true);
        }
        finally {
            ta.recycle();
        }

        // Load and apply any view style attributes using TypedArray
        applyAttributes(context, attrs, ta);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The same sequence, except attributes are resolved through the theme, with defStyleAttr
        // as the default style and no default style resource.
        final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                Attrs.Styleable.ClearableEditText,
                defStyleAttr,
                0);
        try {
            readStyleAttributes(context, ta);

            // Load the container view using the layout style's resource attribute
            layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layoutInflater.inflate(layoutRes, this, true);
        }
        finally {
            ta.recycle();
        }

        // Load and apply any view style attributes using TypedArray
        applyAttributes(context, attrs, ta);
    }



    /**
     * Each value comes from a fixed index of the ClearableEditText styleable array, with a default
     * when the attribute is absent. Defaults are the default layout, zero margins, padding, stroke
     * and height, black text, base_14sp size, the platform edit_text background, the app name as
     * hint, TYPE_NULL input, no length limit and no gravity. The int casts truncate fractional
     * pixel dimensions.
     */
    private void readStyleAttributes(Context context, TypedArray ta) {
        Resources resources = context.getResources();

        // Load all style attributes so that they can be applied
        layoutRes = ta.getResourceId(6,
                R.layout.layout_clearable_edit);
        strokeWidth = (int) ta.getDimension(2,
                0);
        height = ta.getDimensionPixelSize(1,
                0);
        marginLeft = (int) ta.getDimension(9,
                0);
        marginTop = (int) ta.getDimension(11,
                0);
        marginRight = (int) ta.getDimension(10,
                0);
        marginBottom = (int) ta.getDimension(8,
                0);
        marginAll = (int) ta.getDimension(7,
                0);
        paddingAll = (int) ta.getDimension(13,
                0);
        paddingLeft = (int) ta.getDimension(15,
                0);
        paddingTop = (int) ta.getDimension(17,
                0);
        paddingRight = (int) ta.getDimension(16,
                0);
        paddingBottom = (int) ta.getDimension(14,
                0);
        textColor = ta.getColor(18,
                resources.getColor(R.color.colorBlack));
        textSize = ta.getDimensionPixelSize(19,
                resources.getDimensionPixelSize(R.dimen.base_14sp));
        backgroundRes = ta.getResourceId(0,
                android.R.drawable.edit_text);
        hintRes = ta.getResourceId(4,
                R.string.app_name);
        inputType = ta.getInt(5,
                InputType.TYPE_NULL);
        maxLength = ta.getInteger(12,
                0);
        gravity = ta.getInt(3, Gravity.NO_GRAVITY);
    }

    public void applyAttributes(Context context, AttributeSet attrs, TypedArray ta) {
        // Set the RelativeLayout margins
        editLayout = findViewById(R.id.edit_layout);
        // These params are built from the same XML attributes, so the layout_width and
        // layout_height set on this view also size the inner edit_layout. The margins set below
        // replace any layout margins read from attrs.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                context, attrs);
        // Example: marginAll 8 px gives 8 on every side even if marginLeft is 20. Only when
        // marginAll is 0 are the four sides applied separately.
        if (marginAll != 0)
            params.setMargins(marginAll,marginAll,marginAll,marginAll);
        else
            params.setMargins(marginLeft,marginTop,marginRight,marginBottom);

        editLayout.setLayoutParams(params);

        // Find the EditText view
        editText = findViewById(R.id.clearable_edit);

        // Set the inputType for the EditText
        if (inputType != InputType.TYPE_NULL)
            editText.setInputType(inputType);
        else
            editText.setInputType(InputType.TYPE_CLASS_TEXT);

        // Set the maxLength for the EditText
        if (maxLength != 0) {
            // Format max length into a LengthFilter
            InputFilter[] editFilters = new InputFilter[1];
            // setFilters replaces any filters from the layout with this single limit. For example,
            // maxLength 10 cuts typed or pasted input to 10 characters.
            editFilters[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(editFilters);
        }

        // Set the text color of the EditText
        editText.setTextColor(textColor);

        // Set the text size of the EditText
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        editText.setBackgroundResource(backgroundRes);

        // Set the padding of the EditText
        if (paddingAll != 0)
            editText.setPadding(paddingAll,paddingAll,paddingAll,paddingAll);
        else
            editText.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);

        // Set the height of the EditText
        if (height!=0)
            editText.setHeight(height);

        // Set the EditText hint string from the resource id
        editText.setHint(hintRes);

        // Set the gravity of the EditText
        editText.setGravity(gravity);

        clearButton = findViewById(R.id.btn_clear);
        // The button only appears on the next text change, because the watcher is added after
        // this, even if the inflated EditText already holds text.
        clearButton.setVisibility(INVISIBLE);
        setupClearButton();
        addTextWatcher();
    }

    /**
     * The one-argument constructor's wiring: finds both inner views in the default layout without
     * applying any style.
     */
    public void initViews() {
        editText = findViewById(R.id.clearable_edit);
        clearButton = findViewById(R.id.btn_clear);
        clearButton.setVisibility(INVISIBLE);
        setupClearButton();
        addTextWatcher();
    }

    /**
     * Provide functionality to a "clear button" within an EditText. The button will clear the EditText that it is
     * contained within when pressed.
     */
    public void setupClearButton() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text also fires the watcher, which hides the button again.
                editText.setText("");
            }
        });
    }

    public void addTextWatcher() {
        // Only show the clear button when there is text in the edit text box
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int previous, int count) {
                // Runs on every change, including programmatic setText, so the button is visible
                // exactly when the text is non-empty.
                if (s.length() > 0) {
                    clearButton.setVisibility(VISIBLE);
                } else {
                    clearButton.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int length, int count) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    public void setEditTextListeners(OnClickListener listener, OnFocusChangeListener changeListener) {
        editText.setOnClickListener(listener);
        editText.setOnFocusChangeListener(changeListener);
    }

    public void setClearButtonListener(final OnClickListener listener) {
        // Replaces the default listener, so pressing the button no longer clears the text unless
        // the given listener does so.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setClearButtonListenerAndReset(final OnClickListener listener) {
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears first, so the listener already sees an empty field.
                editText.setText("");
                listener.onClick(v);
            }
        });
    }

    // Return the EditText within this ClearableEditText so that typical operations on an EditText can be called
    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    /**
     * Redirects to the inner EditText; the container's own background is left unchanged.
     */
    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        editText.setBackgroundResource(resid);
    }

    /**
     * Click and focus listeners set on the container go to the inner EditText, so the container
     * itself never receives them.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        editText.setOnClickListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Gives the EditText the container's id, so a shared listener that checks v.getId() sees
        // the same id it would for this view.
        editText.setId(getId());
        editText.setOnTouchListener(listener);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }
}
