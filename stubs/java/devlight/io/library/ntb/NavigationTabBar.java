// Stand-in for NavigationTabBar (devlight.io) for this project; no vendor source recalled.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A row of tabs, each a badge, an icon and a title, built in code. */
public class NavigationTabBar extends LinearLayout {
    private List<Model> models = new ArrayList<>();
    private int index = -1;
    private OnTabBarSelectedIndexListener listener;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setModels(List<Model> models) {
        this.models = models;
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            // Icon over title, centred; the badge over the icon's top right corner.
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER);
            model.iconView = new ImageView(getContext());
            column.addView(model.iconView);
            TextView title = new TextView(getContext());
            title.setText(model.title);
            title.setTextSize(10);
            title.setSingleLine();
            column.addView(title);
            tab.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            model.badgeView = new TextView(getContext());
            model.badgeView.setText(model.badgeTitle);
            model.badgeView.setTextSize(9);
            model.badgeView.setPadding(dp(3), 0, dp(3), 0);
            model.badgeView.setBackgroundColor(model.color);
            // Dark text on light badges, white on dark ones
            boolean light = Color.red(model.color) * 299 + Color.green(model.color) * 587 + Color.blue(model.color) * 114 > 128000;
            model.badgeView.setTextColor(light ? Color.BLACK : Color.WHITE);
            model.badgeView.setVisibility(GONE);
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            badgeParams.leftMargin = dp(12);
            tab.addView(model.badgeView, badgeParams);
            final int position = i;
            // A tab click goes straight to setModelIndex, whereas the real bar is one drawn view
            // that works out the tapped tab from the touch position.
            tab.setOnClickListener(v -> setModelIndex(position, true));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public List<Model> getModels() {
        return models;
    }

    /** Selects a tab (no animation here) and tells the listener. */
    public void setModelIndex(int index, boolean animate) {
        this.index = index;
        updateTabs();
        if (listener != null) {
            listener.onStartTabSelected(models.get(index), index);
            // Both callbacks fire here back to back, whereas the real bar calls onStartTabSelected
            // when its selection animation starts and onEndTabSelected when it ends.
            listener.onEndTabSelected(models.get(index), index);
        }
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.listener = listener;
    }

    /** There is no pager here, so this listener is not called. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    }

    private void updateTabs() {
        for (int i = 0; i < models.size(); i++) {
            Model model = models.get(i);
            model.iconView.setImageDrawable(i == index && model.selectedIcon != null ? model.selectedIcon : model.icon);
            getChildAt(i).setSelected(i == index);
        }
    }

    public static class Model {
        final Drawable icon;
        final int color;
        Drawable selectedIcon;
        String title;
        String badgeTitle;
        TextView badgeView;
        ImageView iconView;

        Model(Builder builder) {
            icon = builder.icon;
            color = builder.color;
            selectedIcon = builder.selectedIcon;
            title = builder.title;
            badgeTitle = builder.badgeTitle;
        }

        /**
         * This only switches visibility, whereas the real bar animates the badge in and out.
         */
        public void showBadge() {
            if (badgeView != null) {
                badgeView.setVisibility(VISIBLE);
            }
        }

        public void hideBadge() {
            if (badgeView != null) {
                badgeView.setVisibility(GONE);
            }
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private Drawable selectedIcon;
            private String title;
            private String badgeTitle;

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            public Builder selectedIcon(Drawable selectedIcon) {
                this.selectedIcon = selectedIcon;
                return this;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Builder badgeTitle(String badgeTitle) {
                this.badgeTitle = badgeTitle;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }
}
