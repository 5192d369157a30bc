/*
 * Static helpers plus a stateless singleton that also serves as a track-selection invalidation
 * listener. The share type is a plain int, and its three mappings treat unknown input differently:
 * shareTypeName throws, shareTypeToString returns the text "null", and shareTypeValueOf throws
 * IllegalArgumentException.
 */
package app.brivovan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.Objects;

import app.ui.runtime.IntArrays;

import kotlin.jvm.internal.Intrinsics;

// Shared helpers for inflating views, view model access and the share type constants (1 = IMAGE, 2 = TEXT).
public final class ShareUtils implements TrackSelector.InvalidationListener {
   /**
    * Holds no state, so this one instance can be registered wherever a
    * TrackSelector.InvalidationListener is needed.
    */
   public static final ShareUtils INSTANCE = new ShareUtils();

   public static int[] values() {
      // Delegates to IntArrays.range with the number of share types, two.
      return IntArrays.range(2);
   }

   public static int combineHash(long value, int seed, int multiplier) {
      // Long.hashCode XORs the upper and lower 32 bits, and int overflow in the product wraps. For
      // example, value 5, seed 1 and multiplier 31 give (5 + 1) * 31 = 186.
      return (Long.hashCode(value) + seed) * multiplier;
   }

   public static View inflate(ViewGroup parent, String paramName, int layoutId, ViewGroup root, boolean attachToRoot) {
      // parent is checked first, naming paramName in the failure, and supplies only the inflater's
      // context; root and attachToRoot go straight to LayoutInflater.inflate.
      Intrinsics.checkNotNullParameter(parent, paramName);
      return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
   }

   public static ViewModelStore activityViewModelStore(Fragment fragment, String activityMessage, String storeMessage) {
      // requireActivity throws IllegalStateException when the fragment is not attached; the checks
      // after it report the caller's messages if the platform returns null.
      ComponentActivity activity = fragment.requireActivity();
      Intrinsics.checkNotNull(activity, activityMessage);
      ViewModelStore viewModelStore = activity.getViewModelStore();
      Intrinsics.checkNotNull(viewModelStore, storeMessage);
      return viewModelStore;
   }

   public static String concat(String prefix, int value, String suffix) {
      return prefix + value + suffix;
   }

   public static String shareTypeName(int type) {
      if (type == 1) {
         return "IMAGE";
      }
      if (type != 2) {
         // throw null raises a NullPointerException, so any value other than 1 or 2 fails here.
         throw null;
      }
      return "TEXT";
   }

   public static String shareTypeToString(int type) {
      if (type == 1) {
         return "IMAGE";
      }
      if (type == 2) {
         return "TEXT";
      }
      // Unknown values give the string "null" instead of an exception.
      return "null";
   }

   public static int shareTypeValueOf(String name) {
      Objects.requireNonNull(name, "Name is null");
      // Matching is exact and case-sensitive, so "image" is rejected.
      if (name.equals("IMAGE")) {
         return 1;
      }
      if (!name.equals("TEXT")) {
         throw new IllegalArgumentException("No enum constant cn.bririlia.animmaker.share.data.ShareData.ShareType."
                 .concat(name));
      }
      return 2;
   }

   @Override
   public void onTrackSelectionsInvalidated() {
      // DownloadHelper's own invalidation listener: the helper never re-selects tracks, so nothing to do.
   }
}
