/*
 * Binds a gift card design row: a RelativeLayout root with an inner block layout, a cover
 * ImageView, a SmoothCheckBox and a border layout. inflate builds the view from its resource and
 * delegates to bind, which requires all four children and returns a holder whose fields are set
 * once in its constructor.
 */
package com.solvilin.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.refactor.library.SmoothCheckBox;

import com.solvilin.client.R;

public final class LayoutGiftcardDesignRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a child view: it refers to the same RelativeLayout as rootView.
   */
  @NonNull
  public final RelativeLayout cardView;

  @NonNull
  public final RelativeLayout giftCardDesignBlockLayout;

  @NonNull
  public final ImageView giftCardDesignCover;

  @NonNull
  public final SmoothCheckBox giftCheckBox;

  @NonNull
  public final RelativeLayout layoutBorder;

  private LayoutGiftcardDesignRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cardView, @NonNull RelativeLayout giftCardDesignBlockLayout,
      @NonNull ImageView giftCardDesignCover, @NonNull SmoothCheckBox giftCheckBox,
      @NonNull RelativeLayout layoutBorder) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.giftCardDesignBlockLayout = giftCardDesignBlockLayout;
    this.giftCardDesignCover = giftCardDesignCover;
    this.giftCheckBox = giftCheckBox;
    this.layoutBorder = layoutBorder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGiftcardDesignRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGiftcardDesignRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_giftcard_design_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGiftcardDesignRowBinding bind(@NonNull View rootView) {
    // The root is cast here rather than looked up, because findChildViewById only searches below
    // the view it is given; a root that is not a RelativeLayout throws ClassCastException before
    // any child is checked.
    RelativeLayout cardView = (RelativeLayout) rootView;

    // Each missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.giftCardDesignBlockLayout;
      RelativeLayout giftCardDesignBlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftCardDesignBlockLayout == null) {
        break missingId;
      }

      id = R.id.giftCardDesignCover;
      ImageView giftCardDesignCover = ViewBindings.findChildViewById(rootView, id);
      if (giftCardDesignCover == null) {
        break missingId;
      }

      id = R.id.giftCheckBox;
      SmoothCheckBox giftCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (giftCheckBox == null) {
        break missingId;
      }

      // Checked last; if only the border is missing, id is R.id.layoutBorder at the break and the
      // thrown message names that resource in package:type/entry form.
      id = R.id.layoutBorder;
      RelativeLayout layoutBorder = ViewBindings.findChildViewById(rootView, id);
      if (layoutBorder == null) {
        break missingId;
      }

      // cardView is passed twice, once as the root returned by getRoot and once as the public
      // cardView field.
      return new LayoutGiftcardDesignRowBinding(cardView, cardView, giftCardDesignBlockLayout,
          giftCardDesignCover, giftCheckBox, layoutBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
