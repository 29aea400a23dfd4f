/*
 * Inflates the user consent layout and exposes its title and content text views and its accept and
 * decline buttons, all four required. inflate checks them in a fixed order and returns a binding
 * only when each is present. Otherwise it throws a NullPointerException naming the first absent
 * view. The binding only holds references and sets no listeners on the buttons.
 */
package com.telrofen.welcome_sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telrofen.welcome_sdk.R;
import com.telrofen.welcome_sdk.views.IncodeButton;
import com.telrofen.welcome_sdk.views.IncodeTextView;

public final class UserConsentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncodeTextView tvTitle;

  @NonNull
  public final IncodeTextView tvContent;

  @NonNull
  public final IncodeButton btnAccept;

  @NonNull
  public final IncodeButton btnDecline;

  private UserConsentBinding(@NonNull ConstraintLayout rootView, @NonNull IncodeTextView tvTitle,
      @NonNull IncodeTextView tvContent, @NonNull IncodeButton btnAccept,
      @NonNull IncodeButton btnDecline) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvContent = tvContent;
    this.btnAccept = btnAccept;
    this.btnDecline = btnDecline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserConsentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent and unattached, so the root has no container layout params until
    // it is added.
    View rootView = inflater.inflate(R.layout.onboard_sdk_user_consent, null, false);
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      // The lookup order is tvTitle, tvContent, btnAccept, btnDecline; a layout missing both
      // btnAccept and btnDecline reports btnAccept.
      id = R.id.tvTitle;
      IncodeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvContent;
      IncodeTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      IncodeButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnDecline;
      IncodeButton btnDecline = ViewBindings.findChildViewById(rootView, id);
      if (btnDecline == null) {
        break missingId;
      }

      return new UserConsentBinding((ConstraintLayout) rootView, tvTitle, tvContent, btnAccept,
          btnDecline);
    }
    // id is the id whose lookup failed, turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
