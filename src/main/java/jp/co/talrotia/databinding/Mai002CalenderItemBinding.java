/*
 * Gives typed access to the date text, day-of-week text and line view of the mai002_calender_item
 * layout, whose root must be a ConstraintLayout. The inflate overloads load that layout and pass
 * it to bind. bind locates the three children in order and throws on the first missing one, so no
 * instance exists with an unbound field.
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

public final class Mai002CalenderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mai002CalendarDate;

  @NonNull
  public final TextView mai002CalendarDateOfWeek;

  /**
   * Typed as plain View, so any view class with the mai002_calendar_line id satisfies the lookup.
   */
  @NonNull
  public final View mai002CalendarLine;

  private Mai002CalenderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mai002CalendarDate, @NonNull TextView mai002CalendarDateOfWeek,
      @NonNull View mai002CalendarLine) {
    this.rootView = rootView;
    this.mai002CalendarDate = mai002CalendarDate;
    this.mai002CalendarDateOfWeek = mai002CalendarDateOfWeek;
    this.mai002CalendarLine = mai002CalendarLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Mai002CalenderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is returned detached, and its layout attributes get no
    // parent to produce LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mai002CalenderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment never happens inside the inflater, so root is always the layout root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.mai002_calender_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mai002CalenderItemBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the lookup that failed. For example, if
    // mai002_calendar_date_of_week is missing, the message names it and mai002_calendar_line is
    // not searched.
    missingId: {
      id = R.id.mai002_calendar_date;
      TextView mai002CalendarDate = ViewBindings.findChildViewById(rootView, id);
      if (mai002CalendarDate == null) {
        break missingId;
      }

      id = R.id.mai002_calendar_date_of_week;
      TextView mai002CalendarDateOfWeek = ViewBindings.findChildViewById(rootView, id);
      if (mai002CalendarDateOfWeek == null) {
        break missingId;
      }

      id = R.id.mai002_calendar_line;
      View mai002CalendarLine = ViewBindings.findChildViewById(rootView, id);
      if (mai002CalendarLine == null) {
        break missingId;
      }

      // Fails with ClassCastException if rootView is not a ConstraintLayout, even when all three
      // children were found.
      return new Mai002CalenderItemBinding((ConstraintLayout) rootView, mai002CalendarDate,
          mai002CalendarDateOfWeek, mai002CalendarLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
