/*
 * Picks the ButterKnife bind overload from the runtime type of the target or source, falls back to
 * Unbinder.EMPTY, and releases bindings.
 */
package com.thl.mvp.kit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class KnifeKit {
    /**
     * Checks Activity, then Dialog, then View; any other object, null included, yields
     * Unbinder.EMPTY instead of an exception.
     */
    public static Unbinder bind(Object target) {
        if (target instanceof Activity) {
            return ButterKnife.bind((Activity) target);
        }
        if (target instanceof Dialog) {
            return ButterKnife.bind((Dialog) target);
        }
        if (target instanceof View) {
            return ButterKnife.bind((View) target);
        }
        return Unbinder.EMPTY;
    }

    /**
     * Only the source's type selects the overload; target is passed through as given.
     */
    public static Unbinder bind(Object target, Object source) {
        if (source instanceof Activity) {
            return ButterKnife.bind(target, (Activity) source);
        }
        if (source instanceof Dialog) {
            return ButterKnife.bind(target, (Dialog) source);
        }
        if (source instanceof View) {
            return ButterKnife.bind(target, (View) source);
        }
        return Unbinder.EMPTY;
    }

    public static void unbind(Unbinder unbinder) {
        // Skips EMPTY and null, so callers can pass back whatever bind returned.
        if (!(unbinder == Unbinder.EMPTY || unbinder == null)) {
            unbinder.unbind();
        }
    }
}
