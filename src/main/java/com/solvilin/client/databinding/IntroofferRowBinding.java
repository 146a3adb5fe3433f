/*
 * Binds one inflated introoffer_row tree, exposing its six looked-up children plus the root as
 * typed fields. The inflate overloads inflate the layout and delegate to bind, which checks each
 * required child and throws on the first one it cannot find. The root RelativeLayout is stored
 * twice, as the private rootView returned by getRoot and as the public introOfferMainLayout field.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class IntroofferRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView freeTextView;

  @NonNull
  public final LinearLayout introOfferLayout;

  /**
   * Holds the same object as the root; bind takes it from rootView directly instead of looking it
   * up by ID.
   */
  @NonNull
  public final RelativeLayout introOfferMainLayout;

  @NonNull
  public final LinearLayout introOfferNameLayout;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView priceTextView;

  private IntroofferRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull TextView freeTextView,
      @NonNull LinearLayout introOfferLayout, @NonNull RelativeLayout introOfferMainLayout,
      @NonNull LinearLayout introOfferNameLayout, @NonNull TextView nameTextView,
      @NonNull TextView priceTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.freeTextView = freeTextView;
    this.introOfferLayout = introOfferLayout;
    this.introOfferMainLayout = introOfferMainLayout;
    this.introOfferNameLayout = introOfferNameLayout;
    this.nameTextView = nameTextView;
    this.priceTextView = priceTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroofferRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroofferRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but never lets the inflater attach, so root is
    // always the row itself; attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.introoffer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroofferRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable is set before each lookup and is what the code after this block reports if a
    // lookup returns null.
    missingId: {
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.freeTextView;
      TextView freeTextView = ViewBindings.findChildViewById(rootView, id);
      if (freeTextView == null) {
        break missingId;
      }

      id = R.id.introOfferLayout;
      LinearLayout introOfferLayout = ViewBindings.findChildViewById(rootView, id);
      if (introOfferLayout == null) {
        break missingId;
      }

      // No lookup or null check happens here because the root is the view being bound; the cast
      // throws ClassCastException if it is not a RelativeLayout, before any later lookup runs.
      RelativeLayout introOfferMainLayout = (RelativeLayout) rootView;

      id = R.id.introOfferNameLayout;
      LinearLayout introOfferNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (introOfferNameLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; rootView and introOfferMainLayout are passed
      // as the same reference.
      return new IntroofferRowBinding((RelativeLayout) rootView, descriptionTextView, freeTextView,
          introOfferLayout, introOfferMainLayout, introOfferNameLayout, nameTextView, priceTextView);
    }
    // Converts the ID of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
