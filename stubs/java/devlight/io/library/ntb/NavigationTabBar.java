// Stand-in for NavigationTabBar (devlight.io) for this project; no vendor source recalled.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A row of tabs, each a badge, an icon and a title, built in code. */
public class NavigationTabBar extends LinearLayout {
    private List<c> models = new ArrayList<>();
    private int index = -1;
    private d listener;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setModels(List<c> models) {
        this.models = models;
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            c model = models.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            model.badgeView = new TextView(getContext());
            model.badgeView.setText(model.badgeTitle);
            model.badgeView.setBackgroundColor(model.color);
            model.badgeView.setVisibility(GONE);
            tab.addView(model.badgeView);
            model.iconView = new ImageView(getContext());
            tab.addView(model.iconView);
            TextView title = new TextView(getContext());
            title.setText(model.title);
            tab.addView(title);
            final int position = i;
            tab.setOnClickListener(v -> a(position, true));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        updateTabs();
    }

    public List<c> getModels() {
        return models;
    }

    /** Selects a tab (no animation here) and tells the listener. */
    public void a(int index, boolean animate) {
        this.index = index;
        updateTabs();
        if (listener != null) {
            listener.a(models.get(index), index);
            listener.b(models.get(index), index);
        }
    }

    public void setOnTabBarSelectedIndexListener(d listener) {
        this.listener = listener;
    }

    /** There is no pager here, so this listener is not called. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    }

    private void updateTabs() {
        for (int i = 0; i < models.size(); i++) {
            c model = models.get(i);
            model.iconView.setImageDrawable(i == index && model.selectedIcon != null ? model.selectedIcon : model.icon);
            getChildAt(i).setSelected(i == index);
        }
    }

    /** Tab model. */
    public static class c {
        final Drawable icon;
        final int color;
        Drawable selectedIcon;
        String title;
        String badgeTitle;
        TextView badgeView;
        ImageView iconView;

        c(a_2 builder) {
            icon = builder.icon;
            color = builder.color;
            selectedIcon = builder.selectedIcon;
            title = builder.title;
            badgeTitle = builder.badgeTitle;
        }

        /** Shows the badge. */
        public void d() {
            if (badgeView != null) {
                badgeView.setVisibility(VISIBLE);
            }
        }

        /** Hides the badge. */
        public void e() {
            if (badgeView != null) {
                badgeView.setVisibility(GONE);
            }
        }

        public static class a_2 {
            private final Drawable icon;
            private final int color;
            private Drawable selectedIcon;
            private String title;
            private String badgeTitle;

            public a_2(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            /** Selected icon. */
            public a_2 a(Drawable selectedIcon) {
                this.selectedIcon = selectedIcon;
                return this;
            }

            /** Title. */
            public a_2 a(String title) {
                this.title = title;
                return this;
            }

            /** Badge title. */
            public a_2 b(String badgeTitle) {
                this.badgeTitle = badgeTitle;
                return this;
            }

            public c a() {
                return new c(this);
            }
        }
    }

    /** Selected-index listener. */
    public interface d {
        void a(c model, int index);

        void b(c model, int index);
    }
}
