/*
 * Binds the etc001_item_group layout, whose single required child is the TextView program_name
 * under a ConstraintLayout root. inflate builds the tree, and bind either wraps it or throws a
 * NullPointerException naming program_name.
 */
package jp.co.talrotia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.talrotia.R;

public final class Etc001ItemGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind finds this view before construction, so it is never null in a built binding.
   */
  @NonNull
  public final TextView programName;

  private Etc001ItemGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView programName) {
    this.rootView = rootView;
    this.programName = programName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Etc001ItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Etc001ItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the item layout itself, which the cast in bind depends on.
    View root = inflater.inflate(R.layout.etc001_item_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Etc001ItemGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A missing program_name leaves id at R.id.program_name, the only id this block can report.
    missingId: {
      id = R.id.program_name;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      return new Etc001ItemGroupBinding((ConstraintLayout) rootView, programName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
