/*
 * Couples a ViewGroup child of a CoordinatorLayout to the first AppBarLayout it depends on. An
 * offset listener is built in the constructor and attached when layoutDependsOn first sees an
 * AppBarLayout. On each bar offset, the listener scrolls the child by up to 68 dp, fades the
 * subtitle, and swaps the name between its full and short form. onLayoutChild must run before the
 * listener has any effect, since it supplies the child, that child's first two children and the
 * screen density the listener reads. Removing the bar clears the captured bar and the cached
 * scroll range.
 */
package com.telrofen.welcome_sdk.ui.results.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ScrollingNameScoreBehaviour<V extends ViewGroup> extends CoordinatorLayout.Behavior {
    private V target;
    private TextViewName nameView;
    private TextView subtitleView;
    private float density;
    private AppBarLayout appBarLayout;
    /**
     * Starts false, so the first offset that leaves the child below the limit calls showFull.
     */
    private boolean expanded;
    /**
     * -1 marks the range as not yet read. The listener fills it from the bar on its first callback
     * and keeps it, and onDependentViewRemoved resets it so a later bar is measured afresh.
     */
    private int totalScrollRange = -1;

    private AppBarLayout.OnOffsetChangedListener offsetListener;
    private static int guard = 1;
    private static int counter;


    /**
     * Both constructors build the listener up front, so it already exists when layoutDependsOn
     * attaches it.
     */
    public ScrollingNameScoreBehaviour() {
        initListener();
    }

    public ScrollingNameScoreBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    // Forwards the untyped callback to the typed overload.
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        int i = counter + 47;
        guard = i % 128;
        boolean dependsOn = layoutDependsOn(parent, (V) child, dependency);
        int i1 = counter + 107;
        guard = i1 % 128;
        if (i1 % 2 != 0) {
            return dependsOn;
        }
        int length = ((Object[]) null).length;
        return dependsOn;
    }

    // Forwards the untyped callback to the typed overload.
    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        int i = counter + 97;
        guard = i % 128;
        boolean crash = i % 2 == 0;
        onDependentViewRemoved(parent, (V) child, dependency);
        if (crash) {
            int length = 93 / 0;
        }
    }

    // Forwards the untyped callback to the typed overload.
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        int i = counter + 1;
        guard = i % 128;
        boolean crash = i % 2 == 0;
        boolean laidOut = onLayoutChild(parent, (V) child, layoutDirection);
        if (crash) {
            ((Object) null).hashCode();
        }
        int i1 = counter + 81;
        guard = i1 % 128;
        if (i1 % 2 != 0) {
            return laidOut;
        }
        ((Object) null).hashCode();
        return laidOut;
    }

    /**
     * Caches the child and its first two children for the listener, plus the display density used
     * to turn 68 dp into pixels. Child 0 must be a TextViewName and child 1 a TextView, or the
     * casts throw ClassCastException.
     */
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        int i1 = counter + 77;
        guard = i1 % 128;
        if (i1 % 2 == 0) {
            target = child;
            int length = 6 / 0;
            if (target != null) {
                DisplayMetrics dm = new DisplayMetrics();
                target.getDisplay()
                        .getMetrics(dm);
                density = dm.density;
            }
        } else {
            target = child;
            if (target != null) {
                DisplayMetrics dm = new DisplayMetrics();
                target.getDisplay()
                        .getMetrics(dm);
                density = dm.density;
            }
        }
        nameView = (TextViewName) target.getChildAt(0);
        subtitleView = (TextView) target.getChildAt(1);
        // The base Behavior returns false here, so the parent still lays out the child itself and
        // this method only gathers references.
        boolean laidOut = super.onLayoutChild(parent, child, layoutDirection);
        guard = (counter + 119) % 128;
        return laidOut;
    }

    // Builds the listener that scrolls the child and switches between full and short name.
    private void initListener() {
        counter = (guard + 123) % 128;
        if (counter % 2 == 0) {
            offsetListener = (appBarLayout, verticalOffset) -> {
                // offsetLimit is 68 dp in pixels, for example 136 at density 2.0. It caps how far
                // the child scrolls and is the point where the name switches form.
                final int offsetLimit = (int) (density * 68);
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }

                float offsetProgress = 0f;
                // A zero range would divide by zero, so progress stays 0 and the subtitle stays
                // opaque.
                if (totalScrollRange > 0) {
                    // verticalOffset runs from 0 down to minus the range, so progress goes from 0
                    // to 1. For example, an offset of -200 with a range of 400 gives 0.5, and the
                    // subtitle alpha becomes 0.5.
                    offsetProgress = (float) -verticalOffset / (float) totalScrollRange;
                } else {
                    guard = (counter + 111) % 128;
                }

                // The negated offset is clamped to the limit. At density 2.0, an offset of -200
                // scrolls the child 136 px, while -50 scrolls it 50 px.
                int scrollOffset = Math.min(-verticalOffset, offsetLimit);
                if (target != null) {
                    target.setScrollY(scrollOffset);
                }

                // Only a scroll strictly below the limit counts as expanded, so reaching exactly
                // 136 px at density 2.0 already shows the short name.
                boolean fullExpanded = scrollOffset < offsetLimit;
                if (nameView != null) {
                    // Comparing against expanded means the text and subtitle visibility change
                    // only when the scroll crosses the limit, not on every offset callback.
                    if (fullExpanded && !expanded) {
                        showFull();
                        expanded = true;
                    } else if (!fullExpanded && expanded) {
                        int next = counter + 1;
                        guard = next % 128;
                        if (next % 2 == 0) {
                            showShort();
                            expanded = true;
                        } else {
                            showShort();
                            expanded = false;
                        }
                    }
                }
                if (subtitleView != null) {
                    subtitleView.setAlpha(1f - offsetProgress);
                }
            };
        } else {
            // Builds the same offset handling as the listener above, step for step.
            offsetListener = (appBarLayout, verticalOffset) -> {
                final int offsetLimit = (int) (density * 68);
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }

                float offsetProgress = 0f;
                if (totalScrollRange > 0) {
                    offsetProgress = (float) -verticalOffset / (float) totalScrollRange;
                } else {
                    guard = (counter + 111) % 128;
                }

                int scrollOffset = Math.min(-verticalOffset, offsetLimit);
                if (target != null) {
                    target.setScrollY(scrollOffset);
                }

                boolean fullExpanded = scrollOffset < offsetLimit;
                if (nameView != null) {
                    if (fullExpanded && !expanded) {
                        showFull();
                        expanded = true;
                    } else if (!fullExpanded && expanded) {
                        int next = counter + 1;
                        guard = next % 128;
                        if (next % 2 == 0) {
                            showShort();
                            expanded = true;
                        } else {
                            showShort();
                            expanded = false;
                        }
                    }
                }
                if (subtitleView != null) {
                    subtitleView.setAlpha(1f - offsetProgress);
                }
            };
            int length = ((Object[]) null).length;
        }
        counter = (guard + 91) % 128;
    }

    /**
     * Relies on onLayoutChild having set both views; the listener checks only nameView before
     * calling this.
     */
    private void showFull() {
        guard = (counter + 5) % 128;
        nameView.showFullName();
        subtitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the subtitle with INVISIBLE rather than GONE, so it keeps its space in the child's
     * layout while the short name is shown.
     */
    private void showShort() {
        int i = counter + 75;
        guard = i % 128;
        int visibility;
        if (i % 2 == 0) {
            nameView.showShortName();
            visibility = 3;
        } else {
            nameView.showShortName();
            visibility = View.INVISIBLE;
        }
        subtitleView.setVisibility(visibility);
        counter = (guard + 21) % 128;
    }

    /**
     * Only the first AppBarLayout is captured and given the listener. Later calls return true for
     * that bar alone.
     */
    public boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            int start = guard;
            counter = (start + 5) % 128;
            if (appBarLayout == null) {
                counter = (start + 11) % 128;
                appBarLayout = (AppBarLayout) dependency;
                // The listener is attached here because this is the first point where the bar is
                // known. The one listener object built at construction is the one registered.
                appBarLayout.addOnOffsetChangedListener(offsetListener);
                guard = (counter + 51) % 128;
                return true;
            }
            return dependency == appBarLayout;
        }
        return false;
    }

    /**
     * Only the removal of the captured bar matters. Clearing it lets layoutDependsOn capture and
     * attach to the next AppBarLayout it is asked about, and the range reset makes that bar's
     * range be read again.
     */
    public void onDependentViewRemoved(CoordinatorLayout parent, V child, View dependency) {
        int start = counter;
        int i = start + 81;
        guard = i % 128;
        if (i % 2 == 0) {
            AppBarLayout current = appBarLayout;
            int length = ((Object[]) null).length;
            if (dependency != current) {
                return;
            }
        } else if (dependency != appBarLayout) {
            return;
        }
        int i1 = start + 39;
        guard = i1 % 128;
        if (i1 % 2 == 0) {
            appBarLayout = null;
            totalScrollRange = -1;
            int length = ((Object[]) null).length;
        } else {
            appBarLayout = null;
            totalScrollRange = -1;
        }
    }
}
