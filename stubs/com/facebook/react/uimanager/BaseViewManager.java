// Stand-in for React Native's BaseViewManager: applies the props every React Native view takes.
// Props a plain Android View has (alpha, scale, translation, rotation, elevation, background,
// shadow color, tag, content description, accessibility) are set on the view; the rest (pointer
// events, radii, outline, filters, transforms, accessibility records, ids) are kept per view,
// where getProp reads them.
package com.facebook.react.uimanager;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseViewManager<T extends View, C> {
    private final Map<View, Map<String, Object>> kept = new WeakHashMap<>();

    public Object getProp(View view, String name) {
        Map<String, Object> props = kept.get(view);
        return props == null ? null : props.get(name);
    }

    private void keep(View view, String name, Object value) {
        Map<String, Object> props = kept.get(view);
        if (props == null) {
            props = new HashMap<>();
            kept.put(view, props);
        }
        props.put(name, value);
    }

    private static float toPixels(View view, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, view.getResources().getDisplayMetrics());
    }

    public void setOpacity(T view, float opacity) { view.setAlpha(opacity); }

    public void setScaleX(T view, float scaleX) { view.setScaleX(scaleX); }

    public void setScaleY(T view, float scaleY) { view.setScaleY(scaleY); }

    public void setTranslateX(T view, float translateX) { view.setTranslationX(toPixels(view, translateX)); }

    public void setTranslateY(T view, float translateY) { view.setTranslationY(toPixels(view, translateY)); }

    public void setRotation(T view, float rotation) { view.setRotation(rotation); }

    public void setElevation(T view, float elevation) { view.setElevation(toPixels(view, elevation)); }

    public void setBackgroundColor(T view, int backgroundColor) { view.setBackgroundColor(backgroundColor); }

    public void setShadowColor(T view, int shadowColor) {
        if (Build.VERSION.SDK_INT >= 28) {
            view.setOutlineAmbientShadowColor(shadowColor);
            view.setOutlineSpotShadowColor(shadowColor);
        }
    }

    /**
     * React Native also stores the test id under its own keyed tag; here only the plain tag is
     * set.
     */
    public void setTestId(T view, String testId) { view.setTag(testId); }

    /**
     * React Native keeps the label in a keyed tag and builds the content description from it
     * together with state and hint; here the label alone becomes the description.
     */
    public void setAccessibilityLabel(T view, String accessibilityLabel) { view.setContentDescription(accessibilityLabel); }

    public void setScreenReaderFocusable(T view, boolean screenReaderFocusable) { view.setScreenReaderFocusable(screenReaderFocusable); }

    public void setRenderToHardwareTexture(T view, boolean useHWTexture) {
        view.setLayerType(useHWTexture ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
    }

    public void setAccessibilityLiveRegion(T view, String liveRegion) {
        view.setAccessibilityLiveRegion(
            "polite".equals(liveRegion) ? View.ACCESSIBILITY_LIVE_REGION_POLITE
                : "assertive".equals(liveRegion) ? View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE
                : View.ACCESSIBILITY_LIVE_REGION_NONE);
    }

    public void setImportantForAccessibility(T view, String important) {
        view.setImportantForAccessibility(
            "yes".equals(important) ? View.IMPORTANT_FOR_ACCESSIBILITY_YES
                : "no".equals(important) ? View.IMPORTANT_FOR_ACCESSIBILITY_NO
                : "no-hide-descendants".equals(important) ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    public void setAccessibilityLabelledBy(T view, Dynamic nativeId) { keep(view, "accessibilityLabelledBy", nativeId.isNull() ? null : nativeId.asString()); }

    /**
     * React Native also applies the z-index to the view and has the parent redo its drawing order;
     * here the value is only kept.
     */
    public void setZIndex(T view, float zIndex) { keep(view, "zIndex", Math.round(zIndex)); }

    /**
     * React Native also tells its view finder that a view with this native id has rendered; here
     * the id is only kept.
     */
    public void setNativeId(T view, String nativeId) { keep(view, "nativeID", nativeId); }

    public void setAccessibilityHint(T view, String accessibilityHint) { keep(view, "accessibilityHint", accessibilityHint); }

    public void setAccessibilityRole(T view, String accessibilityRole) { keep(view, "accessibilityRole", accessibilityRole); }

    public void setRole(T view, String role) { keep(view, "role", role); }

    public void setViewState(T view, ReadableMap accessibilityState) { keep(view, "accessibilityState", accessibilityState); }

    public void setAccessibilityValue(T view, ReadableMap accessibilityValue) { keep(view, "accessibilityValue", accessibilityValue); }

    public void setAccessibilityActions(T view, ReadableArray accessibilityActions) { keep(view, "accessibilityActions", accessibilityActions); }

    public void setAccessibilityCollection(T view, ReadableMap accessibilityCollection) { keep(view, "accessibilityCollection", accessibilityCollection); }

    public void setAccessibilityCollectionItem(T view, ReadableMap accessibilityCollectionItem) { keep(view, "accessibilityCollectionItem", accessibilityCollectionItem); }

    public void setMixBlendMode(T view, String mixBlendMode) { keep(view, "mixBlendMode", mixBlendMode); }

    public void setFilter(T view, ReadableArray filter) { keep(view, "filter", filter); }

    public void setBoxShadow(T view, ReadableArray shadows) { keep(view, "boxShadow", shadows); }

    /**
     * React Native applies the transform to the view's translation, rotation and scale; here it is
     * only kept, so the view does not change.
     */
    public void setTransform(T view, ReadableArray matrix) { keep(view, "transform", matrix); }

    public void setTransformOrigin(T view, ReadableArray transformOrigin) { keep(view, "transformOrigin", transformOrigin); }

    public void setOutlineColor(T view, Integer color) { keep(view, "outlineColor", color); }

    public void setOutlineStyle(T view, String outlineStyle) { keep(view, "outlineStyle", outlineStyle); }

    public void setOutlineWidth(T view, float width) { keep(view, "outlineWidth", width); }

    public void setOutlineOffset(T view, float offset) { keep(view, "outlineOffset", offset); }

    public void setBorderRadius(T view, float borderRadius) { keep(view, "borderRadius", borderRadius); }

    public void setBorderTopLeftRadius(T view, float borderRadius) { keep(view, "borderTopLeftRadius", borderRadius); }

    public void setBorderTopRightRadius(T view, float borderRadius) { keep(view, "borderTopRightRadius", borderRadius); }

    public void setBorderBottomLeftRadius(T view, float borderRadius) { keep(view, "borderBottomLeftRadius", borderRadius); }

    public void setBorderBottomRightRadius(T view, float borderRadius) { keep(view, "borderBottomRightRadius", borderRadius); }

    public void setClick(T view, boolean value) { keep(view, "onClick", value); }

    public void setClickCapture(T view, boolean value) { keep(view, "onClickCapture", value); }

    public void setPointerEnter(T view, boolean value) { keep(view, "onPointerEnter", value); }

    public void setPointerEnterCapture(T view, boolean value) { keep(view, "onPointerEnterCapture", value); }

    public void setPointerLeave(T view, boolean value) { keep(view, "onPointerLeave", value); }

    public void setPointerLeaveCapture(T view, boolean value) { keep(view, "onPointerLeaveCapture", value); }

    public void setPointerMove(T view, boolean value) { keep(view, "onPointerMove", value); }

    public void setPointerMoveCapture(T view, boolean value) { keep(view, "onPointerMoveCapture", value); }

    public void setPointerOver(T view, boolean value) { keep(view, "onPointerOver", value); }

    public void setPointerOverCapture(T view, boolean value) { keep(view, "onPointerOverCapture", value); }

    public void setPointerOut(T view, boolean value) { keep(view, "onPointerOut", value); }

    public void setPointerOutCapture(T view, boolean value) { keep(view, "onPointerOutCapture", value); }
}
