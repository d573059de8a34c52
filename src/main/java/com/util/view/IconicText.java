/*
 * A RelativeLayout that wraps an EditText with an icon and a clear button, all from an inflated
 * layout. The attribute constructors read styling from the ClearableEditText attributes into
 * fields, inflate the chosen layout, then apply those fields to the inner views. The one-argument
 * constructor inflates a fixed layout and only wires up the clear button. The clear button is
 * hidden while the text is empty and empties the field when tapped. Most setters here forward to
 * the inner EditText, not to the container.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import app.view.res.ViewAttrs;

import com.galdador.oner.R;

public class IconicText extends RelativeLayout {
    public RelativeLayout editLayout;
    public EditText editText;
    public Button clearButton;
    public ImageView iconView;
    public LayoutInflater inflater = null;

    public int layoutRes;

    public int iconWidth;
    public float iconSize;
    public int editHeight;

    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public int margin;

    public int padding;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public int textColor;
    public int textSize;

    /**
     * background and hint hold resource ids, not a drawable or text.
     */
    public int background;
    public int hint;
    public int gravity;
    public int inputType;
    /**
     * Zero means no length limit.
     */
    public Integer maxLength;


    public IconicText(Context context) {
        super(context);
        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // This path reads no attributes, so the styling fields keep their zero defaults and are
        // never applied to the views.
        inflater.inflate(R.layout.layout_iconic_text, this, true);

        bindViews();
    }

    public IconicText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Resolves attributes through the theme with defStyle, so theme and style defaults fill in
        // values the XML leaves out.
        TypedArray a = context
                .getTheme()
                .obtainStyledAttributes(attrs, ViewAttrs.Styleable.ClearableEditText,
                        defStyle, 0);
        try {
            readAttributes(context, a);

            inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            inflater.inflate(layoutRes, this, true);
        } finally {
            a.recycle();
        }

        // Runs after the array is recycled, so it must work only from the fields readAttributes
        // copied out.
        applyAttributes(context, attrs, a);
    }

    public IconicText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                ViewAttrs.Styleable.ClearableEditText);
        try {
            readAttributes(context, a);

            // 把指定的xml佈局檔載入到此元件中
            inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            inflater.inflate(layoutRes, this, true);
        } finally {
            a.recycle();
        }

        applyAttributes(context, attrs, a);
    }

    // 數字為 ClearableEditText 屬性陣列中的索引
    private void readAttributes(Context context, TypedArray a) {
        Resources res = context.getResources();

        // The inflated layout can be chosen by attribute and falls back to layout_clearable_text.
        layoutRes = a.getResourceId(6,
                R.layout.layout_clearable_text);

        iconWidth = a.getDimensionPixelSize(2, 0);
        editHeight = a
                .getDimensionPixelSize(1, 0);

        // Margins and paddings go through getDimension and an int cast, which truncates (10.7 px
        // becomes 10). The sizes above use getDimensionPixelSize instead.
        marginLeft = (int) a
                .getDimension(9, 0);
        marginTop = (int) a.getDimension(11,
                0);
        marginRight = (int) a.getDimension(
                10, 0);
        marginBottom = (int) a.getDimension(
                8, 0);
        margin = (int) a.getDimension(7, 0);

        padding = (int) a.getDimension(13, 0);
        paddingLeft = (int) a.getDimension(15, 0);
        paddingTop = (int) a.getDimension(17, 0);
        paddingRight = (int) a
                .getDimension(16, 0);
        paddingBottom = (int) a.getDimension(
                14, 0);

        textColor = a.getColor(18,
                res.getColor(android.R.color.black));

        // The size is already in pixels, which is why applyAttributes sets it with
        // COMPLEX_UNIT_PX.
        textSize = a.getDimensionPixelSize(19,
                res.getDimensionPixelSize(R.dimen.base_14sp));

        background = a.getResourceId(0,
                android.R.drawable.edit_text);

        hint = a.getResourceId(4,
                R.string.app_name);

        // The default, InputType.TYPE_NULL, makes applyAttributes fall back to plain text input.
        inputType = a.getInt(5,
                InputType.TYPE_NULL);

        maxLength = a.getInteger(12, 0);

        gravity = a.getInt(3, 0);
    }

    public void bindViews() {
        editText = (EditText) findViewById(R.id.clearable_edit);
        iconView = (ImageView) findViewById(R.id.imv_iconic);
        clearButton = (Button) findViewById(R.id.btn_clear);
        // Starts hidden; the text watcher shows it once the field has text.
        clearButton.setVisibility(View.INVISIBLE);

        initClearButton();
        addTextWatcher();
    }

    public void addTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any non-empty text shows the button and empty text hides it, including text
                // cleared by the button itself.
                if (s.length() > 0)
                    clearButton.setVisibility(View.VISIBLE);
                else
                    clearButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }

    public void applyAttributes(Context context, AttributeSet attrs,
                                TypedArray a) {
        editLayout = (RelativeLayout) findViewById(R.id.edit_layout);
        // Built from the same attribute set, so the inner layout takes this view's layout width
        // and height from XML.
        RelativeLayout.LayoutParams paramLayout = new RelativeLayout.LayoutParams(
                context, attrs);
        // A nonzero shared margin overrides all four side margins; e.g. margin 8 gives 8 on every
        // side, whatever marginLeft holds.
        if (margin != 0)
            paramLayout.setMargins(margin, margin, margin, margin);
        else
            paramLayout.setMargins(marginLeft, marginTop, marginRight,
                    marginBottom);

        editLayout.setLayoutParams(paramLayout);

        editText = (EditText) findViewById(R.id.txt_iconic);
        // TypedValue.TYPE_NULL and InputType.TYPE_NULL are both 0, so an unset attribute lands in
        // the plain text branch.
        if (inputType != TypedValue.TYPE_NULL)
            editText.setInputType(inputType);
        else
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // setFilters replaces any existing filters with this single length limit; e.g. maxLength
        // 20 stops input at 20 characters.
        if (maxLength != 0) {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(fArray);
        }

        editText.setTextColor(textColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setBackgroundResource(background);

        if (padding != 0)
            editText.setPadding(padding, padding, padding, padding);
        else
            editText.setPadding(paddingLeft, paddingTop, paddingRight,
                    paddingBottom);

        // A height of zero leaves the EditText with its own height from the layout.
        if (editHeight != 0)
            editText.setHeight(editHeight);
        editText.setHint(hint);
        editText.setGravity(gravity);

        iconView = (ImageView) findViewById(R.id.imv_iconic);

        clearButton = (Button) findViewById(R.id.btn_clear);
        clearButton.setVisibility(View.INVISIBLE);

        // These repeat the clear button setup for the attribute path, which does not go through
        // bindViews.
        initClearButton();
        addTextWatcher();
    }

    @Override
    public void setBackgroundResource(@DrawableRes int res_) {
        // Overridden to style the inner EditText, so the container's own background never changes
        // through this method.
        editText.setBackgroundResource(res_);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * Replaces the default clear handler. The wrapper still empties the field before calling the
     * given listener, so the listener sees empty text.
     */
    public void setClearClickListener(final View.OnClickListener listener) {
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editText.setText("");
                listener.onClick(v);

            }
        });

    }

    /**
     * Click and focus listeners attach to the inner EditText, not to this container, once the
     * EditText exists.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // While the EditText is not yet looked up, e.g. during construction, the listener goes to
        // the container itself.
        if (editText == null) {
            super.setOnClickListener(listener);
            return;
        }
        editText.setOnClickListener(listener);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        // Unlike setOnClickListener, this has no fallback and needs the EditText to be bound
        // already.
        editText.setOnFocusChangeListener(listener);
    }

    public void setEditListeners(View.OnClickListener listener,
                                 View.OnFocusChangeListener listener2) {
        editText.setOnClickListener(listener);
        editText.setOnFocusChangeListener(listener2);
    }

    public void setTextColor(int colorId) {
        editText.setTextColor(colorId);
    }

    public void initClearButton() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
    }

    public void setEditorActionListener(final View.OnClickListener listener) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the search action is forwarded and consumed; other actions return false so
                // the default editor handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    listener.onClick(v);
                    return true;
                } else
                    return false;
            }

        });
    }

    public ImageView getImgView() {
        return iconView;
    }

    public CharSequence getText() {
        return editText.getText();
    }

    /**
     * Returns the same EditText, typed as a TextView.
     */
    public TextView getTextView() {
        return editText;
    }

}
