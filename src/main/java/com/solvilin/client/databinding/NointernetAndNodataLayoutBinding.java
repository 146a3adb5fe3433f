/*
 * Holds typed references to the eight required child views of the nointernet_and_nodata_layout
 * resource, whose root is a RelativeLayout. Both inflate overloads inflate that layout and pass
 * its root to bind. bind looks each child up by id, stops at the first one it cannot find, and
 * otherwise builds the binding through the private constructor. Callers either inflate through
 * this class or call bind on a view tree already inflated from the same layout. In both cases
 * every public field is set and non-null, and getRoot returns the view to put on screen.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilin.client.R;

public final class NointernetAndNodataLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnTryagain;

  @NonNull
  public final RelativeLayout noInternetAndNoDataErrorLayout;

  @NonNull
  public final TextView noInternetDescription;

  @NonNull
  public final ImageView noInternetLogo;

  @NonNull
  public final TextView noInternetTitle;

  @NonNull
  public final TextView or;

  @NonNull
  public final LinearLayout purchasePackageLayout;

  @NonNull
  public final TextView purchasePackageTitle;

  private NointernetAndNodataLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnTryagain, @NonNull RelativeLayout noInternetAndNoDataErrorLayout,
      @NonNull TextView noInternetDescription, @NonNull ImageView noInternetLogo,
      @NonNull TextView noInternetTitle, @NonNull TextView or,
      @NonNull LinearLayout purchasePackageLayout, @NonNull TextView purchasePackageTitle) {
    this.rootView = rootView;
    this.btnTryagain = btnTryagain;
    this.noInternetAndNoDataErrorLayout = noInternetAndNoDataErrorLayout;
    this.noInternetDescription = noInternetDescription;
    this.noInternetLogo = noInternetLogo;
    this.noInternetTitle = noInternetTitle;
    this.or = or;
    this.purchasePackageLayout = purchasePackageLayout;
    this.purchasePackageTitle = purchasePackageTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NointernetAndNodataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build layout params for the root from,
    // so whatever container later receives the root applies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NointernetAndNodataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still lets a non-null parent supply layout params, and attaching
    // separately keeps the layout's own root as the view handed to bind. A true attachToParent
    // needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.nointernet_and_nodata_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NointernetAndNodataLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id before searching, so when a lookup returns null and breaks out, id
    // still holds the view that was missing. Lookups run in the fixed order below and stop at the
    // first miss: with noInternetTitle and or both absent, only noInternetTitle is reported.
    missingId: {
      id = R.id.btnTryagain;
      Button btnTryagain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryagain == null) {
        break missingId;
      }

      id = R.id.noInternetAndNoDataErrorLayout;
      RelativeLayout noInternetAndNoDataErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetAndNoDataErrorLayout == null) {
        break missingId;
      }

      id = R.id.noInternetDescription;
      TextView noInternetDescription = ViewBindings.findChildViewById(rootView, id);
      if (noInternetDescription == null) {
        break missingId;
      }

      id = R.id.noInternetLogo;
      ImageView noInternetLogo = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLogo == null) {
        break missingId;
      }

      id = R.id.noInternetTitle;
      TextView noInternetTitle = ViewBindings.findChildViewById(rootView, id);
      if (noInternetTitle == null) {
        break missingId;
      }

      id = R.id.or;
      TextView or = ViewBindings.findChildViewById(rootView, id);
      if (or == null) {
        break missingId;
      }

      id = R.id.purchasePackageLayout;
      LinearLayout purchasePackageLayout = ViewBindings.findChildViewById(rootView, id);
      if (purchasePackageLayout == null) {
        break missingId;
      }

      id = R.id.purchasePackageTitle;
      TextView purchasePackageTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchasePackageTitle == null) {
        break missingId;
      }

      return new NointernetAndNodataLayoutBinding((RelativeLayout) rootView, btnTryagain,
          noInternetAndNoDataErrorLayout, noInternetDescription, noInternetLogo, noInternetTitle,
          or, purchasePackageLayout, purchasePackageTitle);
    }
    // Reached only after a break; getResourceName gives the package:id/entry form, so the message
    // names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
