/*
 * Groups static helpers, all named m, that each make one Android framework call on their first
 * argument and pass the other arguments through unchanged; the first parameter's type decides
 * which overload runs, and no state is kept between calls.
 */
package androidx.tracing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alsaria.atistore.chat_helpers.badge.QBadgeView;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    /**
     * Returns what registerReceiver returns: the first sticky Intent matching the filter, or null
     * if none; i is passed as the flags value.
     */
    public static Intent m(FragmentActivity fragmentActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i) {
        return fragmentActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    /**
     * i and i2 reach the framework as the default style attribute and default style resource, in
     * that order.
     */
    public static void m(ViewPager2 viewPager2, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        viewPager2.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }

    public static void m(RecyclerView recyclerView, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        recyclerView.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }

    /**
     * f is added to the view's elevation to set its z position, in pixels.
     */
    public static void m(QBadgeView qBadgeView, float f) {
        qBadgeView.setTranslationZ(f);
    }
}
