package mobi.zendanix.gamecenter.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

/**
 * A TextView drawn as a small label over another view. When given a target it wraps that target in
 * a new FrameLayout, so the badge can sit on top of it at a corner or in the centre.
 */
public class BadgeView extends TextView {

    /** Badge positions. */
    public static final int TOP_LEFT = 1;

    public static final int TOP_RIGHT = 2;

    public static final int BOTTOM_LEFT = 3;

    public static final int BOTTOM_RIGHT = 4;

    public static final int CENTER = 5;

    /** The default position. */
    private static final int DEFAULT_POSITION = TOP_RIGHT;

    /** The default margin in dip. */
    private static final int DEFAULT_MARGIN_DIP = 5;

    /** The default left and right padding in dip. */
    private static final int DEFAULT_LR_PADDING_DIP = 5;

    /** The default corner radius in dip. */
    private static final int DEFAULT_CORNER_RADIUS_DIP = 8;

    /** The default color. */
    private static final int DEFAULT_BACKGROUND_COLOR = 0xCCFF0000; // 80% red

    /** The default text color. */
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    /** The target view. */
    private View target;

    /** The badge position. */
    private int badgePosition;

    /** The badge horizontal margin. */
    private int horizontalBadgeMargin;

    /** The badge vertical margin. */
    private int verticalBadgeMargin;

    /** The badge color. */
    private int badgeBackgroundColor;

    /** The default background. */
    private ShapeDrawable defaultBackground;

    /** The badge visibility status. */
    private boolean visible;

    /** The context for this application. */
    private Context context;

    /** The TabWidget index. */
    private int tabIndex;

    /** The fade in animation. */
    private static Animation fadeInAnimation;

    /** The fade out animation. */
    private static Animation fadeOutAnimation;

    /**
     * Constructor - requires a Context.
     * 
     * @param context The application context.
     */
    public BadgeView(Context context) {
        // The cast is needed because a bare null would match both the AttributeSet and the
        // TabWidget three-argument constructors.
        this(context, (AttributeSet) null, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Constructor - requires a Context and a target View.
     * 
     * @param context The application context.
     * @param target The target View.
     */
    public BadgeView(Context context, View target) {
        // A non-null target makes initialize attach instead of show. The tab index 0 is only read
        // when the target is a TabWidget.
        this(context, null, android.R.attr.textViewStyle, target, 0);
    }

    public BadgeView(Context context, TabWidget target, int tabIndex) {
        this(context, null, android.R.attr.textViewStyle, target, tabIndex);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle,
            View target, int tabIndex) {
        super(context, attrs, defStyle);
        initialize(context, target, tabIndex);
    }

    /**
     * Defaults must be set before attaching or showing, because showInternal reads the position
     * and margins. Sizes are dip converted to pixels, e.g. a 5 dip margin at density 2.0 is 10 px.
     */
    private void initialize(Context context, View target, int tabIndex) {
        this.context = context;
        this.target = target;
        this.tabIndex = tabIndex;
        // apply defaults
        badgePosition = DEFAULT_POSITION;
        horizontalBadgeMargin = dipToPixels(DEFAULT_MARGIN_DIP);
        verticalBadgeMargin = horizontalBadgeMargin;
        badgeBackgroundColor = DEFAULT_BACKGROUND_COLOR;
        setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = dipToPixels(DEFAULT_LR_PADDING_DIP);
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setTextColor(DEFAULT_TEXT_COLOR);

        // The animations are static, so every new badge replaces the shared pair and all badges
        // use the pair built last.
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setInterpolator(new DecelerateInterpolator());
        fadeInAnimation.setDuration(200);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
        fadeOutAnimation.setDuration(200);

        visible = false;

        // bind to target, if specified by constructor call
        if (this.target != null) {
            attachToTarget(this.target);
        } else {
            show();
        }
    }

    /**
     * Attach to target.
     * 
     * @param target the target
     */
    private void attachToTarget(View target) {
        // The params and parent are read before the target is moved, so the container can take its
        // place with the same params.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(context);

        // For a TabWidget the badge goes inside the child view at tabIndex, which must be a
        // ViewGroup. The tab view itself is not moved.
        if (target instanceof TabWidget) {
            // set target to the relevant tab child container
            target = ((TabWidget) target).getChildTabViewAt(tabIndex);
            this.target = target;

            ((ViewGroup) target).addView(container,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));

            this.setVisibility(View.GONE);
            container.addView(this);

        } else {
            // TODO verify that parent is indeed a ViewGroup
            ViewGroup group = (ViewGroup) parent;
            // The index is taken before removal so the container lands in the target's old slot.
            // The target must leave its parent before it can be added to the container.
            int index = group.indexOfChild(target);

            group.removeView(target);
            group.addView(container, index, lp);

            // Target first, badge second: FrameLayout draws children in order, so the badge draws
            // over the target.
            container.addView(target);

            this.setVisibility(View.GONE);
            container.addView(this);

            group.invalidate();
        }
    }

    /**
     * Make the badge visible in the UI.
     */
    public void show() {
        showInternal(false, null);
    }

    /**
     * Make the badge visible in the UI.
     * 
     * @param animate animate
     */
    public void show(boolean animate) {
        showInternal(animate, fadeInAnimation);
    }

    /**
     * Make the badge visible in the UI.
     * 
     * @param anim animation
     */
    public void show(Animation anim) {
        showInternal(true, anim);
    }

    /**
     * Make the badge non-visible in the UI.
     */
    public void hide() {
        hideInternal(false, null);
    }

    /**
     * Make the badge non-visible in the UI.
     * 
     * @param animate animate
     */
    public void hide(boolean animate) {
        hideInternal(animate, fadeOutAnimation);
    }

    /**
     * Make the badge non-visible in the UI.
     * 
     * @param anim animation
     */
    public void hide(Animation anim) {
        hideInternal(true, anim);
    }

    /**
     * Toggle the badge visibility in the UI.
     */
    public void toggle() {
        toggleInternal(false, null, null);
    }

    /**
     * Toggle the badge visibility in the UI.
     * 
     * @param animate animate
     */
    public void toggle(boolean animate) {
        toggleInternal(animate, fadeInAnimation, fadeOutAnimation);
    }

    /**
     * Toggle the badge visibility in the UI.
     * 
     * @param animIn animate in
     * @param animOut animate out
     */
    public void toggle(Animation animIn, Animation animOut) {
        toggleInternal(true, animIn, animOut);
    }

    /**
     * Show internal.
     * 
     * @param animate animate
     * @param anim animation
     */
    private void showInternal(boolean animate, Animation anim) {
        // A background the caller has already set is kept. The default shape is built once and
        // reused.
        if (getBackground() == null) {
            if (defaultBackground == null) {
                defaultBackground = getDefaultBackground();
            }
            setBackgroundDrawable(defaultBackground);
        }
        // Layout params are rebuilt on every show, so new position or margin values only take
        // effect at the next show.
        applyLayoutParams();

        if (animate) {
            this.startAnimation(anim);
        }
        this.setVisibility(View.VISIBLE);
        visible = true;
    }

    /**
     * Hide internal.
     * 
     * @param animate animate
     * @param anim animation
     */
    private void hideInternal(boolean animate, Animation anim) {
        // The view becomes GONE first; the fade-out animation still plays on it afterwards.
        this.setVisibility(View.GONE);
        if (animate) {
            this.startAnimation(anim);
        }
        visible = false;
    }

    /**
     * Toggle internal.
     * 
     * @param animate animate
     * @param animIn animate in
     * @param animOut animate out
     */
    private void toggleInternal(boolean animate, Animation animIn,
            Animation animOut) {
        // The choice rests on the visible flag, not the view's real visibility. The animation runs
        // only if animate is true and it is non-null.
        if (visible) {
            hideInternal(animate && (animOut != null), animOut);
        } else {
            showInternal(animate && (animIn != null), animIn);
        }
    }

    /**
     * Increment.
     * 
     * @param offset offset
     * @return inc
     */
    public int increment(int offset) {
        // Text that is null or not an integer counts as 0, e.g. "3" with offset 2 gives "5" and
        // "99+" with offset 1 gives "1". The sum wraps like any int addition.
        CharSequence text = getText();
        int i;
        if (text != null) {
            try {
                i = Integer.parseInt(text.toString());
            } catch (NumberFormatException e) {
                i = 0;
            }
        } else {
            i = 0;
        }
        i = i + offset;
        setText(String.valueOf(i));
        return i;
    }

    /**
     * Decrement.
     * 
     * @param offset the offset
     * @return dec
     */
    public int decrement(int offset) {
        return increment(-offset);
    }

    /**
     * Gets the default background.
     * 
     * @return the default background
     */
    private ShapeDrawable getDefaultBackground() {
        // There are eight radii, an x/y pair per corner, all equal. For example, 8 dip at density
        // 1.5 is 12 px. With no inset or inner radii, the shape is a filled rounded rectangle.
        int r = dipToPixels(DEFAULT_CORNER_RADIUS_DIP);
        float[] outerR = new float[] {
                r,
                r,
                r,
                r,
                r,
                r,
                r, r
        };

        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(badgeBackgroundColor);
        return drawable;
    }

    /**
     * Apply layout params.
     */
    private void applyLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // An unknown position leaves the gravity unset and all margins zero.
        switch (badgePosition) {
            case TOP_LEFT:
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                lp.setMargins(horizontalBadgeMargin, verticalBadgeMargin, 0, 0);
                break;
            case TOP_RIGHT:
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.setMargins(0, verticalBadgeMargin, horizontalBadgeMargin, 0);
                break;
            case BOTTOM_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                lp.setMargins(horizontalBadgeMargin, 0, 0, verticalBadgeMargin);
                break;
            case BOTTOM_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                lp.setMargins(0, 0, horizontalBadgeMargin, verticalBadgeMargin);
                break;
            case CENTER:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;
            default:
                break;
        }
        setLayoutParams(lp);
    }

    /**
     * Gets the target view.
     * 
     * @return the target
     */
    public View getTarget() {
        return target;
    }

    /* (non-Javadoc)
     * @see android.view.View#isShown()
     */
    @Override
    public boolean isShown() {
        // Reports the badge's own flag instead of View's check of the view and its ancestors.
        return visible;
    }

    /**
     * Gets the badge position.
     * 
     * @return the badge position
     */
    public int getBadgePosition() {
        return badgePosition;
    }

    /**
     * Sets the badge position.
     * 
     * @param layoutPosition the new badge position
     */
    public void setBadgePosition(int layoutPosition) {
        // Only applied at the next show, when applyLayoutParams runs.
        this.badgePosition = layoutPosition;
    }

    /**
     * Gets the horizontal badge margin.
     * 
     * @return the horizontal badge margin
     */
    public int getHorizontalBadgeMargin() {
        return horizontalBadgeMargin;
    }
    
    /**
     * Gets the vertical badge margin.
     * 
     * @return the vertical badge margin
     */
    public int getVerticalBadgeMargin() {
        return verticalBadgeMargin;
    }

    /**
     * Sets the badge margin.
     * 
     * @param badgeMargin the new badge margin
     */
    public void setBadgeMargin(int badgeMargin) {
        // Like the position, margins only take effect at the next show.
        this.horizontalBadgeMargin = badgeMargin;
        this.verticalBadgeMargin = badgeMargin;
    }

    /**
     * Sets the horizontal and vertical badge margins.
     * 
     * @param horizontal the horizontal
     * @param vertical the vertical
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalBadgeMargin = horizontal;
        this.verticalBadgeMargin = vertical;
    }

    /**
     * Gets the badge background color.
     * 
     * @return the badge background color
     */
    public int getBadgeBackgroundColor() {
        return badgeBackgroundColor;
    }

    /**
     * Sets the badge background color.
     * 
     * @param badgeColor the new badge background color
     */
    public void setBadgeBackgroundColor(int badgeColor) {
        // The cached drawable is rebuilt and replaces the current background only if that was the
        // default one. showInternal installs it only when the view has no background at all.
        this.badgeBackgroundColor = badgeColor;
        boolean usingDefault = getBackground() == defaultBackground;
        defaultBackground = getDefaultBackground();
        if (usingDefault) {
            setBackgroundDrawable(defaultBackground);
        }
    }

    /**
     * Converts dip to pixels.
     * 
     * @param dip the dip value
     * @return pixels
     */
    private int dipToPixels(int dip) {
        // applyDimension scales by the display density and the cast truncates, e.g. 5 dip at 1.5
        // gives 7.5, stored as 7.
        Resources r = getResources();
        float px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
        return (int) px;
    }

}
