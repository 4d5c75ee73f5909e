/*
 * Wraps the fragment_item_list_dialog_item layout, whose root view is itself the TextView. Both
 * inflate overloads end in bind, which only casts the root, so rootView and text refer to the same
 * view.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.talrotia.R;

public final class FragmentItemListDialogItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private FragmentItemListDialogItemBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemListDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params while attaching happens below; attachToParent
    // true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_item_list_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemListDialogItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException.
    TextView text = (TextView) rootView;

    return new FragmentItemListDialogItemBinding((TextView) rootView, text);
  }
}
