/*
 * Stateless static helpers for view inflation, the host activity's default view model factory,
 * random UUID strings and the int variance constants. Each helper passes a caller-supplied message
 * to Kotlin's Intrinsics checks, which throw when a value is unexpectedly null.
 */
package app.brivovan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.UUID;

import app.ui.runtime.IntArrays;

import kotlin.jvm.internal.Intrinsics;

// Shared helpers for inflating views, view model access and the variance constants (1 = INVARIANT, 2 = IN, 3 = OUT).
public final class ViewUtils {
   public static int[] values() {
      // Delegates to IntArrays.range with the number of variance constants, three.
      return IntArrays.range(3);
   }

   public static int combineHash(double value, int seed, int multiplier) {
      // Double.hashCode folds the value's 64-bit pattern into an int; 0.0 hashes to 0, so seed 7
      // and multiplier 31 give 217.
      return (Double.hashCode(value) + seed) * multiplier;
   }

   public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot, String message) {
      // parent.getContext() runs before any check, so a null parent fails here rather than inside
      // Intrinsics.checkNotNullExpressionValue.
      View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
      Intrinsics.checkNotNullExpressionValue(view, message);
      return view;
   }

   public static ViewModelProvider.Factory activityViewModelFactory(Fragment fragment, String activityMessage, String factoryMessage) {
      // Unlike ShareUtils.activityViewModelStore, this returns the activity's default factory,
      // which creates view models scoped to that activity.
      ComponentActivity activity = fragment.requireActivity();
      Intrinsics.checkNotNull(activity, activityMessage);
      ViewModelProvider.Factory defaultViewModelProviderFactory = activity.getDefaultViewModelProviderFactory();
      Intrinsics.checkNotNull(defaultViewModelProviderFactory, factoryMessage);
      return defaultViewModelProviderFactory;
   }

   public static String randomUuid(String message) {
      // Each call yields a new random version 4 UUID in its 36-character hyphenated form.
      String uuid = UUID.randomUUID().toString();
      Intrinsics.checkNotNullExpressionValue(uuid, message);
      return uuid;
   }

   public static String varianceName(int variance) {
      if (variance == 1) {
         return "INVARIANT";
      }
      if (variance == 2) {
         return "IN";
      }
      if (variance == 3) {
         return "OUT";
      }
      // Values outside 1 to 3 give the text "null", in the same way as
      // ShareUtils.shareTypeToString.
      return "null";
   }
}
