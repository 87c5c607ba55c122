/*
 * Custom title bar that inflates its own layout, with a back control on the left, a logo or
 * centered title, and on the right either a menu button opening a PopMenu or a caller-defined
 * action. Two XML attributes, read before inflation, decide which: showMenu (default true) and
 * isHomePage (default false), the latter also controlling the menu's language entry. Callers can
 * replace the default back behaviour and handle right-side taps through the two listener
 * interfaces. The right-side text and drawable setters take effect only when the menu is off.
 */
package com.quarevel.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.quarevel.activity.R;
import com.quarevel.tools.DrawableTools;
import com.quarevel.tools.QuareVelConfig;

public class Toolbar extends LinearLayout {
    /**
     * Defaults used when the attribute is absent; init overwrites both.
     */
    private boolean showMenu = true;
    private boolean isHomePage = false;
    private Context mContext;
    private TextView tv_left, tv_right, tv_center;
    private ImageView img_logo;
    private OnToolbarRightClickListener onToolbarRightClickListener;
    private OnToolbarBackClickListener onToolbarBackClickListener;
    private String dTitle;
    private RelativeLayout rl_left, rl_right;
    private PopMenu pop;
    private RelativeLayout title_bar;

    /**
     * This constructor neither reads attributes nor inflates the layout, so the view fields stay
     * unset.
     */
    public Toolbar(Context context) {
        super(context);
        this.mContext = context;
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // init must run before findViews, because findViews chooses the right-hand behaviour from
        // showMenu.
        init(attrs);
        findViews();
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(attrs);
        findViews();
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.toolbar);
        // Read by index, so these depend on the attribute order in the toolbar styleable: 0 is the
        // menu flag, 1 the home-page flag.
        this.showMenu = typedArray.getBoolean(0, true);
        this.isHomePage = typedArray.getBoolean(1, false);
        // Recycling returns the TypedArray to a shared pool, so it must not be read afterwards.
        typedArray.recycle();
    }

    public void setTitle(String title) {
        // The logo is hidden even when the title is empty or null, which leaves the center blank.
        img_logo.setVisibility(GONE);
        if (!TextUtils.isEmpty(title)) {
            tv_center.setText(title);
        }
    }

    public void setRightString(String rightTitle) {
        // Ignored while the menu icon owns the right slot.
        if (!showMenu && !TextUtils.isEmpty(rightTitle)) {
            tv_right.setText(rightTitle);
        }
    }

    public void setRightDrawable(Drawable drawable) {
        // Like the text setter, this does nothing while the menu is enabled or when the drawable
        // is null.
        if (!showMenu && drawable != null) {
            tv_right.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public void removeBackButton() {
        tv_left.setVisibility(View.GONE);
    }

    public void setOnToolbarBackClickListener(OnToolbarBackClickListener onToolbarBackClickListener) {
        this.onToolbarBackClickListener = onToolbarBackClickListener;
    }

    public void setOnToolbarRightClickListener(
            OnToolbarRightClickListener onToolbarRightClickListener) {
        this.onToolbarRightClickListener = onToolbarRightClickListener;
    }

    private void findViews() {
        LayoutInflater.from(mContext).inflate(R.layout.lay_title_bar, this);
        tv_left = (TextView) findViewById(R.id.tv_title_left);
        tv_right = (TextView) findViewById(R.id.tv_title_right);
        tv_center = (TextView) findViewById(R.id.tv_title_center);
        title_bar = (RelativeLayout) findViewById(R.id.lay_title_bar);
        rl_left = (RelativeLayout) findViewById(R.id.rl_title_left);
        rl_right = (RelativeLayout) findViewById(R.id.rl_title_right);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        String language = QuareVelConfig.getLanguage(mContext);
        // Compares against a literal code; every other value, including the Chinese setting, gets
        // the Chinese logo.
        if (language.equals("en")) {
            img_logo.setImageResource(R.drawable.home_icon_en);
        } else {
            img_logo.setImageResource(R.drawable.home_icon_cn);
        }
        rl_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without a listener, the context is cast to Activity and finished, so the toolbar
                // must then sit in an Activity context.
                if (onToolbarBackClickListener != null) {
                    onToolbarBackClickListener.onToolbarBackClick();
                } else {
                    ((Activity) mContext).finish();
                }
            }
        });
        Resources resources = getResources();
        int iconColor = resources.getColor(R.color.blue_theme);
        // getDimension returns pixels as a float, and the cast truncates it to whole pixels.
        int iconSize = (int) resources.getDimension(com.galvalix.common.R.dimen.space8);
        Drawable drawable = DrawableTools.getIconsDrawable(mContext, FontAwesome.Icon.faw_angle_left, iconColor, iconSize);
        tv_left.setCompoundDrawables(drawable, null, null, null);
        if (showMenu) {
            iconSize = (int) resources.getDimension(com.galvalix.common.R.dimen.space10);
            drawable = DrawableTools.getIconsDrawable(mContext, CommunityMaterial.Icon.cmd_menu, iconColor, iconSize);
            tv_right.setCompoundDrawables(null, null, drawable, null);
            // Anchored to the whole title bar so the full-width menu drops below the bar rather
            // than below the button; isHomePage decides whether its language entry appears.
            pop = new PopMenu(mContext, title_bar, isHomePage);
            rl_right.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    pop.showPopWindow();
                }
            });
        } else {
            rl_right.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Right-side taps do nothing until a listener is set.
                    if (onToolbarRightClickListener != null) {
                        onToolbarRightClickListener
                                .onToolbarRightClick();
                    }
                }
            });
        }

    }

    /**
     * Replaces the left control's default behaviour of finishing the activity.
     */
    public interface OnToolbarBackClickListener {
        public void onToolbarBackClick();
    }

    public interface OnToolbarRightClickListener {
        public void onToolbarRightClick();
    }

}
