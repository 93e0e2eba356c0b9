/*
 * Composite input row that inflates a layout holding an optional left icon, an EditText and a
 * delete icon, configures them from styled attributes, and adds the row as its only child. The
 * constructor reads every attribute before initView builds the views, and initListener runs last
 * because its listeners attach to those views. Typed text passes through a TextWatcher to an
 * OnCheckListener, checked according to the input type. When canEidt is false the field acts like
 * a button: it hides the keyboard and reports taps and focus to an OnItemClickListener, unless
 * setNoAutoVisibleShowTouchClick has briefly muted that focus handling.
 */
package com.evvalio.jiagallery.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.KeyboardStatusDetector;
import com.evvalio.jiagallery.utils.Util;

/**
 * 自定义EditView
 */
@NBSInstrumented
public class ImageEditView extends LinearLayout implements View.OnClickListener {

    private Context context;
    /**
     * Values of the iev_type attribute. STRING and AREA report through checkString and PHONE
     * through checkPhone, and initView maps them to text, phone and number input types.
     */
    private static final int STRING = 0;
    private static final int PHONE = 1;
    private static final int AREA = 2;
    private int leftImage;
    private int txtColor;
    private int hintColor;
    private int delMarginRight;
    private int imgMargin;
    private int txtSize;
    private int maxLength;
    private String title;
    private EditText vEtTitle;

    private ImageView vRDel;
    private ImageView vLimage;
    private OnCheckListener listener;

    private int delImage;
    private String hinttitle;
    /**
     * When false the text cannot be typed into. The field then keeps its delete icon shown and
     * forwards taps to clickListener. The default is false.
     */
    private boolean canEidt;
    private int mHeight;
    private int type;
    private View vLine;
    OnItemClickListener clickListener;
    ImageEditView self;
    /**
     * While true, focus changes only set the cursor and selectability, and skip hiding the
     * keyboard and calling the click callback.
     */
    private boolean noAutoClick;//不自动点击

    public ImageEditView(Context context) {
        this(context, null);
    }

    public ImageEditView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageEditView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The defaults for the dimensions, 14 for text size and 40 for height, are raw pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageEditView);
        txtSize = (int) typedArray.getDimension(R.styleable.ImageEditView_iev_txtSize, 14);
        title = typedArray.getString(R.styleable.ImageEditView_iev_title);
        hinttitle = typedArray.getString(R.styleable.ImageEditView_iev_hintTitle);
        txtColor = typedArray.getColor(R.styleable.ImageEditView_iev_txtColor, 0xff333333);
        hintColor = typedArray.getColor(R.styleable.ImageEditView_iev_hintColor, 0xffcccccc);
        //添加左边的图片资源
        leftImage = typedArray.getResourceId(R.styleable.ImageEditView_iev_leftImage, 0);
        //判断要添加哪种类型的右边的图片资源
        delImage = typedArray.getResourceId(R.styleable.ImageEditView_iev_delImage, R.drawable.img_cm_del);
        maxLength = typedArray.getInt(R.styleable.ImageEditView_iev_maxLength, 30);
        imgMargin = (int) typedArray.getDimension(R.styleable.ImageEditView_iev_imgMargin, 0);
        canEidt = typedArray.getBoolean(R.styleable.ImageEditView_iev_canEdit, false);
        mHeight = (int) typedArray.getDimension(R.styleable.ImageEditView_iev_height, 40);
        delMarginRight = (int) typedArray.getDimension(R.styleable.ImageEditView_iev_delMarginRight, 0);
        // This is read before initView, which picks the EditText input type from it. An unknown
        // value leaves the layout's own input type.
        type = typedArray.getInt(R.styleable.ImageEditView_iev_type, STRING);
        self = this;
        typedArray.recycle();
        // initView must run first because initListener dereferences vEtTitle and vRDel, which
        // initView assigns.
        initView();
        initListener();
    }

    /**
     * Sets noAutoClick and posts a reset to false 500 ms later on the EditText's queue, so a focus
     * change made by code right after this call does not fire the click callback. Each call posts
     * its own reset, so a pending reset from an earlier call can clear a flag set by a later one.
     */
    public void setNoAutoVisibleShowTouchClick(boolean clickOnly) {
        this.noAutoClick = clickOnly;
        vEtTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                noAutoClick = false;
            }
        }, 500);
    }

    private void initListener() {
        // Returning false from onCreateActionMode cancels the selection action mode, so
        // long-pressing the text shows no copy or paste menu.
        vEtTitle.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        // A tap requests focus and sets cursor visibility and touch focusability from canEidt. For
        // a read-only field with a clickListener, it hides the keyboard and reports the tap with
        // this row as the view.
        vEtTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                vEtTitle.requestFocus();
                if (!canEidt) {
                    setCursorVisible(false);
                    vEtTitle.setFocusableInTouchMode(false);
                } else {
                    setCursorVisible(true);
                    vEtTitle.setFocusableInTouchMode(true);
                }
                if (!canEidt && clickListener != null) {
                    ImageEditView.closeKeybord(vEtTitle, context);
                    clickListener.onMyClick(ImageEditView.this);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        vEtTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before,
                                      int count) {
                // Non-empty text shows the delete icon in both modes. PHONE fields report whether
                // Util.isMobile accepts the text, while STRING and AREA always report true along
                // with the text.
                if (charSequence.toString().length() > 0) {
                    if (canEidt) {
                        vRDel.setVisibility(View.VISIBLE);
                    } else {
                        vRDel.setVisibility(View.VISIBLE);
                    }
                    if (listener != null) {
                        if (type == STRING) {
                            listener.checkString(ImageEditView.this, true, charSequence.toString());
                        } else if (type == PHONE) {
                            if (Util.isMobile(charSequence.toString())) {
                                listener.checkPhone(ImageEditView.this, true, charSequence.toString());
                            } else {
                                listener.checkPhone(ImageEditView.this, false, charSequence.toString());
                            }
                        } else if (type == AREA) {
                            listener.checkString(ImageEditView.this, true, charSequence.toString());
                        }
                    }
                } else {
                    // Empty text hides the delete icon only for editable fields (INVISIBLE keeps
                    // its space). Both callbacks then get false and an empty string, whatever the
                    // type.
                    if (canEidt) {
                        vRDel.setVisibility(View.INVISIBLE);
                    } else {
                        vRDel.setVisibility(View.VISIBLE);
                    }
                    if (listener != null) {
                        listener.checkString(ImageEditView.this, false, "");
                        listener.checkPhone(ImageEditView.this, false, "");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        vEtTitle.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // While noAutoClick is set, only the cursor and selectability follow canEidt. The
                // delete icon, keyboard and click callback are left alone.
                if (noAutoClick) {
                    if (canEidt) {
                        setCursorVisible(true);
                        vEtTitle.setTextIsSelectable(false);
                    } else {
                        setCursorVisible(false);
                        vEtTitle.setTextIsSelectable(true);
                    }
                    return;
                }
                // Gaining focus on a read-only field, with or without text, hides the keyboard and
                // reports a click, so focusing it by any means behaves like a tap.
                // KeyboardStatusDetector receives the context cast to Activity, so this path needs
                // the view to be created with an Activity context.
                if (hasFocus) {
                    if (vEtTitle.getText().toString().trim().length() > 0) {
                        vRDel.setVisibility(View.VISIBLE);
                        if (canEidt) {
                            setCursorVisible(true);
                            vEtTitle.setTextIsSelectable(false);
                        } else {
                            setCursorVisible(false);
                            vEtTitle.setTextIsSelectable(true);
                            new KeyboardStatusDetector().hideKeyboard((Activity) context);
                            if (clickListener != null) {
                                ImageEditView.closeKeybord(vEtTitle, context);
                                clickListener.onMyClick(ImageEditView.this);
                            }
                        }
                    } else {
                        // When the field is editable and blank, the delete icon is removed from
                        // layout (GONE) until text arrives through the TextWatcher.
                        if (canEidt) {
                            vEtTitle.setTextIsSelectable(false);
                            vRDel.setVisibility(View.GONE);
                            setCursorVisible(true);
                        } else {
                            setCursorVisible(false);
                            vRDel.setVisibility(View.VISIBLE);
                            vEtTitle.setTextIsSelectable(true);
                            new KeyboardStatusDetector().hideKeyboard((Activity) context);
                            if (clickListener != null) {
                                ImageEditView.closeKeybord(vEtTitle, context);
                                clickListener.onMyClick(ImageEditView.this);
                            }

                        }
                    }
                } else {
                    if (canEidt) {
                        vRDel.setVisibility(View.GONE);
                        vEtTitle.setTextIsSelectable(false);
                    } else {
                        vRDel.setVisibility(View.VISIBLE);
                        vEtTitle.setTextIsSelectable(true);
                    }
                    // On losing focus, an AREA field is normalised to carry exactly one ㎡ suffix.
                    // A trimmed " 12 " becomes "12㎡", and "12㎡" stays "12㎡" because any existing
                    // unit is stripped first. Blank text becomes empty.
                    if (type == AREA) {
                        if ("".equals(vEtTitle.getText().toString().trim())) {
                            vEtTitle.setText("");
                        } else {
                            vEtTitle.setText(vEtTitle.getText().toString().trim().replace("㎡", "") + "㎡");
                        }

                        // setText above runs onTextChanged synchronously, which can make the
                        // delete icon visible again, so hiding it has to come after.
                        vRDel.setVisibility(View.GONE);

                    }

                }
            }
        });
        // Taps on the delete icon are handled by this class's onClick.
        vRDel.setOnClickListener(this);
    }

    public void setCursorVisible(boolean isCouldWrite) {
        vEtTitle.setCursorVisible(isCouldWrite);
    }

    private void initView() {
        // The layout is inflated without a parent, so the explicit LayoutParams below decide its
        // size when it is added: full width, and iev_height pixels tall.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_image_edit_view, null,
                false);
        vLimage = (ImageView) view.findViewById(R.id.l_image);
        vEtTitle = (EditText) view.findViewById(R.id.et_title);
        switch (type) {
            case STRING:
                vEtTitle.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case PHONE:
                vEtTitle.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case AREA:
                vEtTitle.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }

        vRDel = (ImageView) view.findViewById(R.id.img_del);
        // The starting visibility matches what onTextChanged does for empty text.
        if (canEidt) {
            vRDel.setVisibility(View.INVISIBLE);
        } else {
            vRDel.setVisibility(View.VISIBLE);
        }

        vLine = view.findViewById(R.id.line);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, mHeight));

        if (leftImage != 0) {
            vLimage.setVisibility(View.VISIBLE);
            vLimage.setImageResource(leftImage);
        } else {
            vLimage.setVisibility(View.GONE);
        }
        if (vEtTitle != null) {
            vEtTitle.setHintTextColor(hintColor);
            vEtTitle.setHint(hinttitle);
            // txtSize came from getDimension in pixels, so it is applied in PX units rather than
            // the default SP.
            vEtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
            // This replaces any filters set in the layout. Input beyond maxLength characters
            // (default 30) is dropped.
            vEtTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            vEtTitle.setTextColor(txtColor);
        }
        if (vRDel != null) {
            vRDel.setImageResource(delImage);
        }

        addView(view);
    }

    private void setLineShow(boolean isShow) {
        if (vLine != null) {
            vLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 关闭软键盘
     *
     * @param mEditText 输入框
     * @param mContext  上下文
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        // Hides the soft keyboard for the window holding mEditText, with no extra hide flags.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Clearing the text runs onTextChanged with empty input. That sets a read-only field's
        // icon back to VISIBLE and calls both listener callbacks with false.
        if (view.getId() == R.id.img_del) {
            vRDel.setVisibility(View.INVISIBLE);
            vEtTitle.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Null is ignored and keeps the current text. Any other value goes through the TextWatcher
     * just like typed input.
     */
    public void setText(String str) {
        if (str != null) {
            vEtTitle.setText(str);
        }
    }


    public void setOnCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

    public void setOnMyItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Receives results from the TextWatcher. isCheck is false for empty text, and for PHONE fields
     * it is also false when Util.isMobile rejects the text.
     */
    public interface OnCheckListener {
        void checkString(View view, boolean isCheck, String msg);

        void checkPhone(View view, boolean isCheck, String msg);

    }

    /**
     * Called with this row when a read-only field is tapped, or gains focus outside the
     * noAutoClick window.
     */
    public interface OnItemClickListener {
        void onMyClick(View view);
    }

    /**
     * Lets callers reach the delete icon. The view's own text and focus listeners still set its
     * visibility.
     */
    public ImageView getvRDel() {
        return vRDel;
    }
}
